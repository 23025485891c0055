/*
 * Converts a BPMN catch event between its JAXB form and the editor's node-and-relationship model,
 * in both directions. On import, getBLObjects builds one read-only Node for the event. It then
 * appends the elements that inherited helpers produce for each event definition, each data output,
 * the output set and each data output association, passing every helper the relationship type name
 * under which that child hangs off the event node. On export, getDomainObject reads the event node
 * from the first list element and walks the relationships it is the source of. It dispatches on
 * those same relationship type names to rebuild the children. Subclasses supply the node type
 * string, the empty JAXB event object and its wrapping element, and both directions depend on
 * those three agreeing.
 */
package com.ibm.bscape.object.transform.bpmn20.process;

import com.ibm.bscape.bpmn20.objects.TCatchEvent;
import com.ibm.bscape.bpmn20.objects.TDataOutput;
import com.ibm.bscape.bpmn20.objects.TDataOutputAssociation;
import com.ibm.bscape.bpmn20.objects.TDocumentation;
import com.ibm.bscape.bpmn20.objects.TEventDefinition;
import com.ibm.bscape.bpmn20.objects.TFlowNode;
import com.ibm.bscape.bpmn20.objects.TLinkEventDefinition;
import com.ibm.bscape.bpmn20.objects.TMessageEventDefinition;
import com.ibm.bscape.bpmn20.objects.TOutputSet;
import com.ibm.bscape.bpmn20.objects.TTerminateEventDefinition;
import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.model.IRelationship;
import com.ibm.bscape.object.transform.IExportAction;
import com.ibm.bscape.object.transform.IImportAction;
import com.ibm.bscape.objects.DescribableElement;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Node;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBElement;

/**
 * Abstract because the element type, the concrete TCatchEvent object and its JAXB wrapper come
 * from the three abstract methods at the end; the import and export logic shared by every subclass
 * lives here.
 */
public abstract class CatchEventTransformer extends AbstractNodeTransformer {

	private static final String CLASSNAME = CatchEventTransformer.class.getName();

	// Get logger
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	/**
	 * rootElement must be a TCatchEvent; any other type fails the cast inside the try and surfaces
	 * as a TransformException. The event node is always the first element of the returned list,
	 * followed by children in a fixed order: definitions, data outputs, output set, then
	 * associations.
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

			// Transform the Catch Event node
			TCatchEvent catchEvent = (TCatchEvent) rootElement;

			Node catchEventNode = new Node();

			catchEventNode.setID(catchEvent.getId());
			catchEventNode.setElementType(getNodeType());
			// The UUID is read from the extension content returned by getAny; getDomainObject
			// writes it back into the same list with setUUID, so the identifier survives an import
			// followed by an export.
			catchEventNode.setUUID(getUUID(catchEvent.getAny()));
			catchEventNode.setReadOnly(true);
			catchEventNode.setName(catchEvent.getName());
			catchEventNode
					.setDescription(getDescriptionFromDocumentationList(catchEvent
							.getDocumentation()));

			// Added before any child so it sits at index 0, the position getDomainObject reads the
			// event node from.
			result.add(catchEventNode);

			// Transform the event definition nodes (message, terminate, link),
			// depending on the type of each definition

			List<JAXBElement<? extends TEventDefinition>> eventDefinitions = catchEvent.getEventDefinition();
			// A null list is tolerated; an empty one simply adds no definition elements.
			if (eventDefinitions != null) {
				for (int i = 0; i < eventDefinitions.size(); i++) {
					TEventDefinition eventDefinition = eventDefinitions.get(i)
							.getValue();
					// Only message, terminate and link definitions are handled. Any other
					// definition kind is skipped without error, so it is absent from the result
					// and cannot be written back on export.
					if (eventDefinition instanceof TMessageEventDefinition) {
						List<DescribableElement> eventDefResult = transformMessageEventDefinition(
								(TMessageEventDefinition) eventDefinition, catchEventNode,
								"CON_CATCH_EVENT_EVENT_DEFINITIONS",
								document, action);
						result.addAll(eventDefResult);
					} else if (eventDefinition instanceof TTerminateEventDefinition) {
						List<DescribableElement> eventDefResult = transformTerminateEventDefinition(
								(TTerminateEventDefinition) eventDefinition, catchEventNode,
								"CON_CATCH_EVENT_EVENT_DEFINITIONS",
								document, action);
						result.addAll(eventDefResult);
					} else if (eventDefinition instanceof TLinkEventDefinition) {
						List<DescribableElement> eventDefResult = transformLinkEventDefinition(
								(TLinkEventDefinition) eventDefinition, catchEventNode,
								"CON_CATCH_EVENT_EVENT_DEFINITIONS",
								document, action);
						result.addAll(eventDefResult);
					}					
				}
			}
			
			// Transform the Data Output nodes

			List<TDataOutput> dataOutputs = catchEvent.getDataOutput();

			// Each data output becomes its own set of elements, all attached to the event node
			// under the data-outputs relationship type.
			if (dataOutputs != null) {
				for (int i = 0; i < dataOutputs.size(); i++) {
					TDataOutput dataOutput = dataOutputs.get(i);
					List<DescribableElement> dataOutputResult = transformDataOutput(
							dataOutput, catchEventNode,
							"CON_CATCH_EVENT_DATA_OUTPUTS",
							document, action);
					result.addAll(dataOutputResult);
				}
			}

			// Transform the Output Set nodes

			TOutputSet outputSet = catchEvent.getOutputSet();

			// A catch event has at most one output set, so this is a single optional transform
			// rather than a loop.
			if (outputSet != null) {
				List<DescribableElement> outputSetResult = transformOutputSet(
						outputSet, catchEventNode,
						"CON_CATCH_EVENT_OUTPUT_SET", document,
						action);
				result.addAll(outputSetResult);
			}

			// Transform the Data Output Association nodes

			List<TDataOutputAssociation> dataOutputAssociations = catchEvent
					.getDataOutputAssociation();

			// Associations are transformed last; the order of additions here only affects the
			// order of the returned list.
			if (dataOutputAssociations != null) {
				for (int i = 0; i < dataOutputAssociations.size(); i++) {
					TDataOutputAssociation dataOutputAssociation = dataOutputAssociations
							.get(i);
					List<DescribableElement> dataOutputAssociationResult = transformDataOutputAssociation(
							dataOutputAssociation, catchEventNode,
							"CON_CATCH_EVENT_DATA_OUTPUT_ASSOCIATIONS",
							document, action);
					result.addAll(dataOutputAssociationResult);
				}
			}

		} catch (Exception ex) {

			// Any failure, including a bad cast of rootElement, is logged and rethrown as a
			// TransformException that carries only the message, so the cause's type and stack are
			// lost to the caller. The partially filled result is discarded.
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
	 * Returns null for a null or empty list, and also when the first element's type differs from
	 * getNodeType(), so a caller cannot tell those two cases apart from the result.
	 */
	@Override
	public JAXBElement<? extends TFlowNode> getDomainObject(
			List<DescribableElement> blObjects, Document document,
			IExportAction action) {
		String METHODNAME = "getDomainObject";

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME, "blObjects: " + blObjects
					+ " document: " + document + " action: " + action);
		}

		if (blObjects == null || blObjects.size() == 0) {
			return null;
		}

		JAXBElement<? extends TFlowNode> result = null;

		// The first element must be a Node; any other DescribableElement there throws a
		// ClassCastException, which this method does not catch.
		Node node = (Node) blObjects.get(0);
		if (node.getElementType().equals(getNodeType())) {

			TCatchEvent catchEvent = createBPMNElement();

			catchEvent.setId(node.getID());
			setUUID(catchEvent.getAny(), node.getUUID(), document.getNameSpace());
			catchEvent.setName(node.getName());

			// Whitespace-only descriptions produce no documentation element. For example, a
			// description of "  " is trimmed to length 0 and skipped.
			if ((node.getDescription() != null)
					&& (node.getDescription().trim().length() > 0)) {
				TDocumentation desc = objectFactory.createTDocumentation();
				desc.getContent().add(node.getDescription());
				catchEvent.getDocumentation().add(desc);
			}

			// asSource holds the UUIDs of relationships whose source is this node. Each one is
			// resolved through the document to the relationship and then to its target node, and
			// that target is what gets converted.
			Vector<String> asSource = node.getAsSource();

			if (asSource != null) {

				for (int i = 0; i < asSource.size(); i++) {
					String relId = asSource.get(i);
					IRelationship rel = document.getRelationshipByUUID(relId);
					INode targetNode = document.getNodeByUUID(rel.getTarget()
							.getUUID());

					String relType = rel.getElementType();

					// Relationship types not matched by any branch below are ignored. For event
					// definitions, the choice of converter depends on the target node's element
					// type rather than on the relationship type.
					if ("CON_CATCH_EVENT_EVENT_DEFINITIONS"
							.equals(relType)) {
						
						if (targetNode.getElementType().equals("BPMN_MESSAGE_EVENT_DEFINITION")) {
							
							JAXBElement<TMessageEventDefinition> msgEventDefJAXBElement = convertToMessageEventDefinition(targetNode, document.getNameSpace(), action);
							catchEvent.getEventDefinition().add(msgEventDefJAXBElement);
							
						} else if (targetNode.getElementType().equals("BPMN_TERMINATE_EVENT_DEFINITION")) {
							
							JAXBElement<TTerminateEventDefinition> tEventDefJAXBElement = convertToTerminateEventDefinition(targetNode, document.getNameSpace(), action);
							catchEvent.getEventDefinition().add(tEventDefJAXBElement);
							
						} else if (targetNode.getElementType().equals("BPMN_LINK_EVENT_DEFINITION")) {
							
							// The link definition's name is overwritten with the event node's name
							// whenever that name is non-null, so the two always match on export.
							JAXBElement<TLinkEventDefinition> tEventDefJAXBElement = convertToLinkEventDefinition(targetNode, document.getNameSpace(), action);
                            
				            // Pick up the name of the link event captured in the catch/throw event object
				            // and set it on the event definition object
				            if (node.getName() != null) {
					            tEventDefJAXBElement.getValue().setName(node.getName());
				            }
				            
							catchEvent.getEventDefinition().add(tEventDefJAXBElement);
							
						}

					} else if ("CON_CATCH_EVENT_DATA_OUTPUTS"
							.equals(relType)) {
						TDataOutput dataOutput = convertToDataOutput(
								targetNode, document.getNameSpace(), action);

						catchEvent.getDataOutput().add(dataOutput);
					} else if ("CON_CATCH_EVENT_OUTPUT_SET"
							.equals(relType)) {
						// setOutputSet replaces any earlier value, so if several output-set
						// relationships exist, the last one processed wins.
						TOutputSet outputSet = convertToOutputSet(targetNode, document, action);
						catchEvent.setOutputSet(outputSet);
					} else if ("CON_CATCH_EVENT_DATA_OUTPUT_ASSOCIATIONS"
							.equals(relType)) {
						TDataOutputAssociation dataOutputAsso = convertToDataOutputAssociation(
								targetNode, document, action);
						catchEvent.getDataOutputAssociation()
								.add(dataOutputAsso);
					}

				}
			}

			// Wrapping happens only after every relationship has been applied, so the JAXB element
			// holds the fully populated event.
			result = createJAXBElement(catchEvent);
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME, "return: " + result);
		}

		return result;
	}

	// abstract methods

	protected abstract String getNodeType();

	/**
	 * getDomainObject populates whatever object this returns, so each call must return a separate
	 * instance of the subclass's concrete event type.
	 */
	protected abstract TCatchEvent createBPMNElement();

	/**
	 * Receives the fully populated event and wraps it in the JAXB element whose name identifies
	 * this kind of catch event in the output.
	 */
	protected abstract JAXBElement<? extends TFlowNode> createJAXBElement(
			TCatchEvent catchEvent);

}
