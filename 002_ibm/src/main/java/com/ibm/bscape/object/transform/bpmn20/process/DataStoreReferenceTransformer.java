/*
 * Converts a BPMN data store reference between its JAXB form and a single model Node. On import,
 * it builds the read-only node and records each of two optional QName references, dataStoreRef and
 * itemSubjectRef, as association links, each under its own type name. On export, it rebuilds the
 * JAXB object from the first node and adds the first matching link of each reference type to the
 * action's unknown-target list, tagged with that type. The node type, the empty JAXB object and
 * its wrapper come from the three protected methods at the end, which both directions call.
 */
package com.ibm.bscape.object.transform.bpmn20.process;

import com.ibm.bscape.bpmn20.objects.TBaseElement;
import com.ibm.bscape.bpmn20.objects.TDataStoreReference;
import com.ibm.bscape.bpmn20.objects.TDocumentation;
import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.object.transform.IExportAction;
import com.ibm.bscape.object.transform.IImportAction;
import com.ibm.bscape.object.transform.LinkAndDomainObjectPair;
import com.ibm.bscape.objects.Association;
import com.ibm.bscape.objects.DescribableElement;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Link;
import com.ibm.bscape.objects.Node;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

public class DataStoreReferenceTransformer extends AbstractNodeTransformer {

	private static final String CLASSNAME = DataStoreReferenceTransformer.class.getName();

	// Get logger
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);
	
	/**
	 * rootElement must be a TDataStoreReference; any failure is logged, printed and rethrown as a
	 * TransformException. The result always holds exactly one Node.
	 */
	@Override
	public List<DescribableElement> getBLObjects(Object rootElement,
			Document document, IImportAction action) throws TransformException {
		String METHODNAME = "getBLObjects";

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME, "rootElement: " + rootElement
					+ " document: " + document + " action: " + action);
		}

		List<DescribableElement> result = new ArrayList<DescribableElement>();

		try {

			TDataStoreReference dsRef = (TDataStoreReference) rootElement;

			Node dsNode = new Node();

			dsNode.setID(dsRef.getId());
			dsNode.setElementType(getNodeType());
			dsNode.setUUID(getUUID(dsRef.getAny()));
			dsNode.setReadOnly(true);
			dsNode.setDescription(getDescriptionFromDocumentationList(dsRef
					.getDocumentation()));
			dsNode.setName(dsRef.getName());

			result.add(dsNode);

			QName dsRefEle = dsRef.getDataStoreRef();
			// Each reference is optional and handled on its own, so a node may end up with zero,
			// one or two associations. The association and its links share one type name per
			// reference kind.
			if (dsRefEle != null) {
				addAssociationLinks(dsNode,document,action,dsRefEle,"DATA_STORE_REFERENCE_DATA_STORE_REF","DATA_STORE_REFERENCE_DATA_STORE_REF");
			}
			
			QName isRefEle = dsRef.getItemSubjectRef();
			if (isRefEle != null) {
				addAssociationLinks(dsNode,document,action,isRefEle,"DATA_STORE_REFERENCE_ITEM_SUBJECT_REF","DATA_STORE_REFERENCE_ITEM_SUBJECT_REF");
			}
				
		} catch (Exception ex) {

			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME,
						ex.getMessage());
			}

			ex.printStackTrace();

			throw new TransformException(ex.getMessage());

		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME, "return: " + result);
		}

		return result;
	}

	/**
	 * Returns null for a null or empty list, or when the first element's type is not
	 * getNodeType(). A non-Node first element throws a ClassCastException, which this method does
	 * not catch.
	 */
	@Override
	public JAXBElement<? extends TBaseElement> getDomainObject(List<DescribableElement> blObjects,
			Document document, IExportAction action) throws TransformException {
		String METHODNAME = "getDomainObject";

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME, "blObjects: " + blObjects
					+ " document: " + document + " action: " + action);
		}

		if (blObjects == null || blObjects.size() == 0) {
			return null;
		}

		JAXBElement<? extends TBaseElement> result = null;

		Node node = (Node) blObjects.get(0);
		if (node.getElementType().equals(getNodeType())) {

			TDataStoreReference dsRef = createBPMNElement();

			dsRef.setId(node.getID());
			// The UUID goes into the extension content together with the document's namespace,
			// which mirrors how getBLObjects reads it back with getUUID.
			setUUID(dsRef.getAny(), node.getUUID(), document.getNameSpace());
			dsRef.setName(node.getName());

			if ((node.getDescription() != null)
					&& (node.getDescription().trim().length() > 0)) {
				TDocumentation desc = objectFactory.createTDocumentation();
				desc.getContent().add(node.getDescription());
				dsRef.getDocumentation().add(desc);
			}

			Collection<Association> associations = node.getAssociations();

			// A node with no associations is exported without any queued reference.
			if (associations != null) {
				for (Iterator<Association> i = associations.iterator(); i.hasNext();) {
					Association association = i.next();
					// The pair carries the type name as well as the link and dsRef. This
					// distinguishes the two reference kinds, which both point at the same dsRef
					// object.
					if ("DATA_STORE_REFERENCE_DATA_STORE_REF".equals(association.getElementType())) {
						Collection<Link> links = association.getLinks();
						if (links != null) {
							for (Iterator<Link> i2 = links.iterator(); i2.hasNext();) {
								Link link = i2.next();
								String linkType = link.getElementType();
								if ("DATA_STORE_REFERENCE_DATA_STORE_REF".equals(linkType)) {									
									LinkAndDomainObjectPair pair = new LinkAndDomainObjectPair(
											link, dsRef,"DATA_STORE_REFERENCE_DATA_STORE_REF");
									action.getUnknownTargets().add(pair);
									// Only the first link of this type in the association is
									// queued; the break leaves any later ones unused.
									break;
								}
							}
						}
						
					} else if ("DATA_STORE_REFERENCE_ITEM_SUBJECT_REF".equals(association.getElementType())) {
						// Same handling for the item subject reference: only the first matching
						// link is queued, tagged with its own type name.
						Collection<Link> links = association.getLinks();
						if (links != null) {
							for (Iterator<Link> i2 = links.iterator(); i2.hasNext();) {
								Link link = i2.next();
								String linkType = link.getElementType();
								if ("DATA_STORE_REFERENCE_ITEM_SUBJECT_REF".equals(linkType)) {									
									LinkAndDomainObjectPair pair = new LinkAndDomainObjectPair(
											link, dsRef,"DATA_STORE_REFERENCE_ITEM_SUBJECT_REF");
									action.getUnknownTargets().add(pair);
									break;
								}
							}
						}	
					}
				}
			}

			// Wraps the populated reference only after every association has been scanned.
			result = createJAXBElement(dsRef);
		}

		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME, "return: " + result);
		}

		return result;
	}

	/**
	 * Used both to stamp imported nodes and to check the node type on export, so the two always
	 * agree.
	 */
	protected String getNodeType() {
		return "BPMN_DATA_STORE_REFERENCE";
	}
	
	/**
	 * getDomainObject populates whatever object this returns, so each call must return a separate
	 * instance.
	 */
	protected TDataStoreReference createBPMNElement() {
		return objectFactory.createTDataStoreReference();
	}
	
	/**
	 * Receives the fully populated reference and wraps it in its JAXB element.
	 */
	protected JAXBElement<? extends TDataStoreReference> createJAXBElement(
			TDataStoreReference dsRef) {
		return objectFactory.createDataStoreReference(dsRef);
	}

}
