/*
 * Converts in both directions between a BPMN data store element and one read-only Node of the
 * business-layer model. Import copies the element's id, name, documentation and extension-content
 * UUID onto a new node. When the element has an itemSubjectRef, import passes it to
 * addAssociationLinks. Export rebuilds a TDataStore from the first object in the list. If that
 * node has a DATA_STORE_ITEM_SUBJECT_REF association holding a link of the same type, export pairs
 * that link with the new data store and adds the pair to the action's unknown targets. The two
 * directions share no instance state.
 */
package com.ibm.bscape.object.transform.bpmn20.process;

import com.ibm.bscape.bpmn20.objects.TBaseElement;
import com.ibm.bscape.bpmn20.objects.TDataStore;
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

public class DataStoreTransformer extends AbstractNodeTransformer {
	private final static String CLASSNAME = DataStoreTransformer.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	@Override
	public List<DescribableElement> getBLObjects(Object rootElement, Document document, IImportAction action)
			throws TransformException {
		final String METHODNAME = "getBLObjects";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME,
					"rootElement: " + rootElement + " document: " + document + " action: " + action);
		}
		List<DescribableElement> result = new ArrayList<DescribableElement>();
		try {
			// A root element that is not a TDataStore throws ClassCastException here, which the
			// catch below turns into a TransformException.
			TDataStore dataStore = (TDataStore) rootElement;

			Node dataStoreNode = new Node();
			dataStoreNode.setID(dataStore.getId());
			dataStoreNode.setElementType("BPMN_DATA_STORE");
			dataStoreNode.setUUID(getUUID(dataStore.getAny()));
			// Every imported data store node is marked read-only.
			dataStoreNode.setReadOnly(true);
			dataStoreNode.setName(dataStore.getName());
			dataStoreNode.setDescription(getDescriptionFromDocumentationList(dataStore.getDocumentation()));
			// The node is the only object this method adds to the result.
			result.add(dataStoreNode);

			// If dataStore specifies an itemSubjectRef attr value
			if (null != dataStore.getItemSubjectRef()) {
				// Add association to dataStore.
				// Add the link to a collection and evaluate
				// it when we have processed all nodes
				addAssociationLinks(dataStoreNode, document, action, dataStore.getItemSubjectRef(),
						"DATA_STORE_ITEM_SUBJECT_REF", "DATA_STORE_ITEM_SUBJECT_REF");
			}

		} catch (Exception ex) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage());
			}
			// The stack trace is printed here because the new TransformException carries only the
			// message, not the original exception as its cause.
			ex.printStackTrace();
			throw new TransformException(ex.getMessage());
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME, "return: " + result);
		}
		return result;
	}

	@Override
	public JAXBElement<? extends TBaseElement> getDomainObject(List<DescribableElement> blObjects, Document document,
			IExportAction action) throws TransformException {
		final String METHODNAME = "getDomainObject";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME,
					"blObjects: " + blObjects + " document: " + document + " action: " + action);
		}
		// A null or empty list returns null at once, so the exiting trace is not logged on this
		// path.
		if (blObjects == null || blObjects.size() == 0) {
			// there is no object to transform
			return null;
		} else {
			JAXBElement<? extends TBaseElement> result = null;
			TDataStore dataStore = null;
			// Only the first object is used. This method has no try block, so a non-Node object or
			// a null element type throws directly rather than as a TransformException.
			Node node = (Node) blObjects.get(0);
			// For any other element type, result stays null and the method returns null.
			if (node.getElementType().equals("BPMN_DATA_STORE")) {
				dataStore = objectFactory.createTDataStore();
				dataStore.setId(node.getID());
				// Unlike the gateway transformers, this call passes the document's namespace, so
				// document must not be null.
				setUUID(dataStore.getAny(), node.getUUID(), document.getNameSpace());
				dataStore.setName(node.getName());
				// Blank descriptions add no documentation entry; for example, "  " trims to length
				// 0 and is skipped.
				if (node.getDescription() != null && node.getDescription().trim().length() > 0) {
					TDocumentation desc = objectFactory.createTDocumentation();
					desc.getContent().add(node.getDescription());
					dataStore.getDocumentation().add(desc);
				}

				Collection<Association> associations = node.getAssociations();
				Collection<Link> links = null;
				Iterator<Link> it = null;
				Link link = null;
				Association matchedAsso = null;
				LinkAndDomainObjectPair pair = null;

				if (associations != null) {
					// The first association of the matching type wins, and any later ones are
					// ignored.
					for (Iterator<Association> it0 = associations.iterator(); it0.hasNext();) {
						Association association = it0.next();
						if ("DATA_STORE_ITEM_SUBJECT_REF".equals(association.getElementType())) {
							matchedAsso = association;
							break;
						}
					}

					if (matchedAsso != null) {
						links = matchedAsso.getLinks();
						if (links != null) {
							// Within that association, only the first link of the matching type is
							// queued.
							for (it = links.iterator(); it.hasNext();) {
								link = it.next();
								if ("DATA_STORE_ITEM_SUBJECT_REF".equals(link.getElementType())) {
									pair = new LinkAndDomainObjectPair(link, dataStore);
									// action is only dereferenced here, so a null action fails
									// only when a matching link exists.
									action.getUnknownTargets().add(pair);
									break;
								}
							}
						}
					}

				}
				result = objectFactory.createDataStore(dataStore);
			}
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(CLASSNAME, METHODNAME, "return: " + result);
			}
			return result;
		}
	}

}
