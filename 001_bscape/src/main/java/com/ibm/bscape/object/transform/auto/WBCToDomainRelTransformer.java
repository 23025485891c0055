package com.ibm.bscape.object.transform.auto;

import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.model.IRelationship;
import com.ibm.bscape.object.transform.TransformConstants;
import com.ibm.bscape.object.transform.metadata.objects.TRelationshipMetaInfo;
import com.ibm.bscape.objects.Attribute;
import com.ibm.bscape.objects.BaseNode;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Link;
import com.ibm.bscape.objects.Node;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;

/**
 * The Class WBCToDomainRelTransformer for WBC relationships to domain model objects.
 *
 */
public class WBCToDomainRelTransformer extends AbstractTransformer
	implements TransformConstants { 
	
    /** The CLASSNAME. */
    private static final String CLASSNAME = WBCToDomainRelTransformer.class.getName();
	
	/** The logger. */
	protected static Logger logger = Logger.getLogger(CLASSNAME);
	
	/** The owning document transformer. */
	private WBCToDomainDocTransformer docTransformer = null;
	
	/**
	 * Instantiates a new wBC to domain rel transformer.
	 *
	 * @param docTransformer the doc transformer
	 */
	public WBCToDomainRelTransformer(WBCToDomainDocTransformer docTransformer) {
       this.docTransformer = docTransformer;		
	}
	
	/**
	 * Transform relationships.
	 *
	 * @param domainObject the domain object
	 * @param relMetaList the rel meta list
	 * @param node the node
	 * @param document the document
	 * @return true, if successful
	 * @throws TransformException the transform exception
	 * @throws ClassNotFoundException the class not found exception
	 * @throws IllegalAccessException the illegal access exception
	 * @throws InstantiationException the instantiation exception
	 * @throws InvocationTargetException the invocation target exception
	 * @throws JAXBException the jAXB exception
	 * @throws UnsupportedEncodingException the unsupported encoding exception
	 */
	public boolean transformRelationships(Object domainObject, List<TRelationshipMetaInfo> relMetaList, BaseNode node, Document document) 
		throws TransformException, ClassNotFoundException, IllegalAccessException,
			   InstantiationException, InvocationTargetException, JAXBException, UnsupportedEncodingException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "setRelationships");
		}

		// Every relationship metadata entry scans all of the node's outgoing relationships,
		// matching by element type. One relationship can therefore feed several metadata entries
		// that share a type.
		Iterator<TRelationshipMetaInfo> reIte = relMetaList.iterator();
		while (reIte.hasNext()) {
			TRelationshipMetaInfo relationshipMetaInfo = reIte.next();
			String targetType = relationshipMetaInfo.getType();
			
			List<String> relUUIDs = node.getAsSource();
			Iterator<String> ite = relUUIDs.iterator();
		    while (ite.hasNext()) {
		    	String reUUID = ite.next();
		    	// Every UUID in the node's source list must resolve in the document. A null
		    	// relationship here fails on the next line.
		    	IRelationship relatinship = document.getRelationshipByUUID(reUUID);
		        if (relatinship.getElementType().equals(targetType)) {
		        	// Ignored relationships are skipped before the target lookup, so an ignored
		        	// relationship with a missing target never causes a failure.
		        	if (ignoreRelationship(relatinship)) {
		        		if (logger.isLoggable(Level.FINEST)) {
		    		      logger.logp(Level.FINEST, CLASSNAME, "setRelationships", "Ignore the relationship: "+targetType
		    		    		  +" for node: "+node.getUUID()+" node type: "+node.getElementType());
		        		}
		        		
		        		continue; // ignore the relationship
		        	}
		        	
		        	Node targetNode = (Node)document.getNodeByUUID(relatinship.getTarget().getUUID());
		        	// The target node is missing from the document
		        	if (targetNode == null) {
		        		if (logger.isLoggable(Level.SEVERE)) {
		        			logger.logp(Level.SEVERE, CLASSNAME, "setRelationships", "Node: "+node.getUUID()
		        					+" nodeType: "+node.getElementType()+" has broken relationship: "
		        					+reUUID+" missing target node: "+relatinship.getTarget().getUUID());
		        		}
		        		
		        		// The method stops at the first broken relationship. References set before
		        		// this point stay on the domain object, and later relationships are not
		        		// processed.
		        		return false;
		        	}
			        Object targetObject = null;
			        // When the mapped type is QName, the target is referenced by name and the
			        // target node is not transformed.
			        if (relationshipMetaInfo.getTargetType().getLocalPart().equals("QName")) { //$NON-NLS-1$
			            QName q = getRealTarget(relatinship, document);
			            if (q == null) { // The relationship doesn't reference a real target
			            	// The fallback name combines the document namespace with the target
			            	// node's ID.
			            	q = new QName(document.getNameSpace(), targetNode.getID());
			            } else {
			            	if (logger.isLoggable(Level.FINEST)) {
			            		logger.logp(Level.FINEST, CLASSNAME, "setRelationships", "Get the real QName from the relationship attribute.");
			            	}
			            }
			            targetObject = q;
			        } else {
			            // This recursion is guarded by the processed-node map, which returns
			            // objects already being built.
			            targetObject = docTransformer.getNodeTransformer().transformNode((Node) targetNode, document);
			        }
			        // A null target, for example a node type with no metadata, leaves the property
			        // unset.
			        if (targetObject != null) {
			            setReferencedObject(targetObject, relationshipMetaInfo.getName(), domainObject, 
			            		relationshipMetaInfo, targetNode.getID());
			        }
		        }
		    }			 
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "setRelationships");
		}
		return true;
	}	
	
	/**
	 * Checks whether the relationship carries an ignoreRelationship attribute.
	 * 
	 * @param relationship
	 * @return true if can be ignored
	 */
	private boolean ignoreRelationship(IRelationship relationship) {
		// Any attribute of this element type marks the relationship as ignored. Its value is not
		// read.
		Collection<Attribute> attributes = relationship.getAttributes();
		Iterator<Attribute> iter = attributes.iterator();
		while (iter.hasNext()) {
			Attribute att =  iter.next();
			if (att.getElementType().equals("ignoreRelationship")) { //$NON-NLS-1$
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Gets the real target if existed, otherwise it returns null.
	 *
	 * @param rel the rel
	 * @param document the document
	 * @return the real target
	 * @throws TransformException the transform exception
	 */
	private QName getRealTarget(IRelationship rel, Document document) throws TransformException {
		Collection<Attribute> attributes = rel.getAttributes();
		Iterator<Attribute> iter = attributes.iterator();
					
		// Each link attribute is copied by element type. Unknown attributes are skipped, and a
		// repeated attribute keeps its last value.
		Link link = new Link();
		while (iter.hasNext()) {
			Attribute att = iter.next();
			if (att.getElementType().equals("linkSourceDocId")) { //$NON-NLS-1$
				link.setSource_docId(att.getValue());
			} else if (att.getElementType().equals("linkSourceId")) { //$NON-NLS-1$
				link.setSource_Id(att.getValue());
			} else if (att.getElementType().equals("linkTargetDocId")) { //$NON-NLS-1$
				link.setTarget_docId(att.getValue());
			} else if (att.getElementType().equals("linkTargetId")) { //$NON-NLS-1$
				link.setTarget_Id(att.getValue());
			} else if (att.getElementType().equals("linkType")) { //$NON-NLS-1$
				link.setElementType(att.getValue());
			} else if (att.getElementType().equals("linkTargetNS")) { //$NON-NLS-1$
				link.setTargetNamespace(att.getValue());
			} else if (att.getElementType().equals("linkTargetLocalPart")) { //$NON-NLS-1$
				link.setTargetLocalpart(att.getValue());
			} else if (att.getElementType().equals("linkTargetPrefix")) { //$NON-NLS-1$
				link.setTargetNSPrefix(att.getValue());
			}
		}	
		
		QName qname = null;
		// A link type is required before a QName is built. The other link fields may stay null.
		if (link.getElementType() != null) {
			WBCLinkToQNameTransformer transformer = new WBCLinkToQNameTransformer(docTransformer);
			qname = transformer.createQName(document, link);
		}
		
		return qname;	
	}
}
