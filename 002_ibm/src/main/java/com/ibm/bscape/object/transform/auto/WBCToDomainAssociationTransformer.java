/*
 * Copies a node's association links onto a domain object by reflection. Each association metadata
 * entry and each of its link entries are matched against the BaseNode's associations and links by
 * element type. Every matching link is turned into a QName by a WBCLinkToQNameTransformer built on
 * the shared document transformer. That QName is either appended to a list read through a getter
 * or passed to a setter. Property names come from the association metadata and fall back to the
 * link metadata when blank.
 */
package com.ibm.bscape.object.transform.auto;

import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.model.IAssociation;
import com.ibm.bscape.model.ILink;
import com.ibm.bscape.object.transform.metadata.objects.TAssociationMetaInfo;
import com.ibm.bscape.object.transform.metadata.objects.TLinkMetaInfo;
import com.ibm.bscape.objects.BaseNode;
import com.ibm.bscape.objects.Document;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;

public class WBCToDomainAssociationTransformer extends AbstractTransformer {
	private static final String CLASSNAME = WBCToDomainAssociationTransformer.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME,null);
	
	/**
	 * Shared document transformer, passed to every WBCLinkToQNameTransformer this class creates.
	 */
	private WBCToDomainDocTransformer docTransformer = null;

	public WBCToDomainAssociationTransformer(WBCToDomainDocTransformer transformer) {
		docTransformer = transformer;
	}

	public void transformAssociations(Object domainObject, BaseNode baseNodeObject, Document rootDocument, List<TAssociationMetaInfo> associationsMetaInfo) throws InvocationTargetException, IllegalAccessException, TransformException, JAXBException, UnsupportedEncodingException {
		if(logger.isLoggable(Level.FINER)){
			logger.entering(CLASSNAME, "transformAssociations", "domainObject: " + domainObject.getClass().getName() + "  linkSource: uuid="+baseNodeObject.getUUID()+ " type="+baseNodeObject.getElementType()+"  document: uuid="+rootDocument.getUUID()+ " type="+ rootDocument.getElementType());
		}
		// for each association 
		for(TAssociationMetaInfo associationMetaInfo : associationsMetaInfo ) {
			if(logger.isLoggable(Level.FINEST)){
				logger.logp(Level.FINEST, CLASSNAME, "transformAssociations", "association:  methodName="+associationMetaInfo.getMethodName() + " type=" + associationMetaInfo.getType());
			}
			// for each link or connection in the association
			for(TLinkMetaInfo linkMetaInfo : associationMetaInfo.getLinkMetaInfo() ){
			    // Names prefer the association-level metadata, and null or whitespace-only values
			    // fall back to the link's names: an association method name of " " with a link
			    // method name of "getTargets" resolves to "getTargets".
			    String propName = associationMetaInfo.getMethodName(); 
			    String anyPropName = associationMetaInfo.getName(); 
				if (propName == null || propName.trim().length() == 0) {
					propName = linkMetaInfo.getMethodName(); 
				}
				if(anyPropName == null || anyPropName.trim().length() == 0)
					anyPropName = linkMetaInfo.getName();	
			    // Decided once per link metadata entry, before scanning the node, and it selects
			    // between adding to the getter's list and calling the setter.
			    boolean isList = isList(domainObject, propName);
				// find corresponding link in base object
			    for (IAssociation association : (Collection<IAssociation>) baseNodeObject.getAssociations()) {
					// Only the metadata type is trimmed, so a metadata type of "Foo " matches a
					// node association typed "Foo", but not the reverse.
					if (association.getElementType().equals(associationMetaInfo.getType().trim())) {						
						for (ILink iLink : (Collection<ILink>) association.getLinks()) {
							if (iLink.getElementType().equals(linkMetaInfo.getType().trim())) {
								WBCLinkToQNameTransformer linkToQNameTransformer = new WBCLinkToQNameTransformer(docTransformer);
								QName qname = linkToQNameTransformer.createQName(rootDocument, iLink);
								// A null QName skips only this link; the remaining links and
								// associations are still processed.
								if(qname == null) continue;// unable to determine referenced doc
								if(isList)
								{ // get list using get method
									Method getterMethod = getMethod(propName, domainObject.getClass());
									// The list returned by the getter is appended in place, so
									// several matching links accumulate in order of discovery.
									List list = (List) getterMethod.invoke(domainObject);
									list.add(qname);
								}
								else
								{	
									// call setter with QName instance
									final Method setterMethod = getMethod(getSetterName(anyPropName), domainObject.getClass());
									// For a single-valued property each matching link calls the
									// setter again, so the last match found is the value that
									// remains.
									setterMethod.invoke(domainObject, qname);
								}
							}
						
						}						
					}	
				
				}
			}
		}
		if(logger.isLoggable(Level.FINER)){
			logger.exiting(CLASSNAME, "transformAssociations");
		}
	}
}
