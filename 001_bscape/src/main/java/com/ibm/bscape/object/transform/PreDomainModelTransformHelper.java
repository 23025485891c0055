/*
 * Rewrites parsed BPMN 2.0 objects in place before they are mapped into the domain model, and
 * updates the Node or Document that will stand for them. needPreTransform tells which objects
 * qualify. performPreNodeTransform then picks one branch by the object's type: intermediate events
 * become tasks, looping subprocesses take their condition's documentation, processes and
 * non-looping subprocesses drop boundary and compensation elements, and definitions holding only
 * data stores relabel the document. The private helpers edit the flow element and artifact lists
 * that the process branch passes in, so every change shows up in the caller's JAXB model.
 */
package com.ibm.bscape.object.transform;

import com.ibm.bscape.bpmn20.fn.objects.TArtifact;
import com.ibm.bscape.bpmn20.fn.objects.TAssociation;
import com.ibm.bscape.bpmn20.fn.objects.TBaseElement;
import com.ibm.bscape.bpmn20.fn.objects.TBoundaryEvent;
import com.ibm.bscape.bpmn20.fn.objects.TCompensateEventDefinition;
import com.ibm.bscape.bpmn20.fn.objects.TConditionalEventDefinition;
import com.ibm.bscape.bpmn20.fn.objects.TDataStore;
import com.ibm.bscape.bpmn20.fn.objects.TDefinitions;
import com.ibm.bscape.bpmn20.fn.objects.TDocumentation;
import com.ibm.bscape.bpmn20.fn.objects.TEventDefinition;
import com.ibm.bscape.bpmn20.fn.objects.TFlowElement;
import com.ibm.bscape.bpmn20.fn.objects.TIntermediateCatchEvent;
import com.ibm.bscape.bpmn20.fn.objects.TIntermediateThrowEvent;
import com.ibm.bscape.bpmn20.fn.objects.TMultiInstanceLoopCharacteristics;
import com.ibm.bscape.bpmn20.fn.objects.TProcess;
import com.ibm.bscape.bpmn20.fn.objects.TRootElement;
import com.ibm.bscape.bpmn20.fn.objects.TSequenceFlow;
import com.ibm.bscape.bpmn20.fn.objects.TSignalEventDefinition;
import com.ibm.bscape.bpmn20.fn.objects.TStandardLoopCharacteristics;
import com.ibm.bscape.bpmn20.fn.objects.TSubProcess;
import com.ibm.bscape.bpmn20.fn.objects.TTimerEventDefinition;
import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.object.transform.metadata.objects.TNodeMetaInfo;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Node;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

/**
 * Holds only static methods and no instance state; the JAXB objects, Node and Document passed in
 * are the only state that is changed.
 */
public class PreDomainModelTransformHelper {

	private final static String CLASSNAME = TransformerHelper.class.getName();

	protected static Logger logger = Logger.getLogger(CLASSNAME);

	/**
	 * Tells whether the given BPMN object has to go through the pre-transformation.
	 * 
	 * @param obj
	 * @return true for processes, subprocesses, definitions, intermediate events and timer/conditional event definitions
	 */
	public static boolean needPreTransform(Object obj) {
		// Timer and conditional definitions passed on their own also return true, yet
		// performPreNodeTransform has no branch for them and returns without changing anything.
		if (obj instanceof TProcess
				|| obj instanceof TIntermediateCatchEvent
				|| obj instanceof TTimerEventDefinition
				|| obj instanceof TConditionalEventDefinition
				|| obj instanceof TSubProcess || obj instanceof TDefinitions || obj instanceof TIntermediateThrowEvent) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Pre-transformation Rules:
	 * 
	 * 1) Turn intermediate events into tasks.
	 * 2) Move loop and completion condition documentation to the subprocess.
	 * 3) Remove compensation elements and boundary events from processes.
	 * 4) Mark definitions holding only data stores as a global data store document.
	 */
	public static void performPreNodeTransform(TNodeMetaInfo preTransInfo, Object initialModel,
			Document document, Node node) throws TransformException {
	
		// ---------------------------------------------------------------
		// 1) Convert intermediate events to tasks.
		// Signal, timer and compensate definitions are dropped; for a conditional
		// definition, the condition's documentation is moved to the event first.
		// ---------------------------------------------------------------
		if (initialModel instanceof TIntermediateCatchEvent) {
			TIntermediateCatchEvent event = (TIntermediateCatchEvent)initialModel;
			// Only the first event definition is examined. An event with none still becomes a
			// task, while any other definition type, such as a message definition, leaves both the
			// node and the event unchanged.
			List<JAXBElement<? extends TEventDefinition> > defs = event.getEventDefinition();
			if(defs.size() == 0){
				node.setElementType("BPMN_TASK");
				return ;
			}
			JAXBElement<? extends TEventDefinition> jbe = defs.get(0);
			// For signal, timer and compensate definitions the node is retyped and the definition
			// dropped, so later mapping sees a plain task.
			if (jbe.getValue() instanceof TSignalEventDefinition
					|| jbe.getValue() instanceof TTimerEventDefinition
					|| jbe.getValue() instanceof TCompensateEventDefinition
					) {
				node.setElementType("BPMN_TASK");
				event.getEventDefinition().remove(0);			
			} else if(jbe.getValue() instanceof TConditionalEventDefinition) {
				TConditionalEventDefinition conditional = (TConditionalEventDefinition)jbe.getValue();
				if(conditional != null && conditional.getCondition() != null && 
						conditional.getCondition().getContent() != null && 
						conditional.getCondition().getContent().size() > 0){
					// The first content item is taken off the condition. Only when it wraps a
					// TDocumentation does it become the event's documentation, either added to an
					// empty list or replacing entry 0 so that later entries stay.
					Object theObject = conditional.getCondition().getContent().remove(0);
					if(theObject instanceof JAXBElement<?> && ((JAXBElement<?>) theObject).getValue() instanceof TDocumentation){ 
						TDocumentation doc = (TDocumentation) ((JAXBElement<?>) theObject).getValue();
						if(event.getDocumentation().size() == 0){
							event.getDocumentation().add(doc);
						} else {
							event.getDocumentation().set(0, doc);
						}
					}
				}
				// Retyping happens even when the condition had no content, so every conditional
				// event ends as a task without its definition.
				node.setElementType("BPMN_TASK");
				event.getEventDefinition().remove(0);
			}
		} else if (initialModel instanceof TIntermediateThrowEvent ) {	
			// Same rules as the catch event. For example, a throw event whose only definition is a
			// signal ends with an empty definition list and element type BPMN_TASK.
			TIntermediateThrowEvent event = (TIntermediateThrowEvent) initialModel;
			List<JAXBElement<? extends TEventDefinition> > defs = event.getEventDefinition();
			if(defs.size() == 0){
				node.setElementType("BPMN_TASK");
				return ;
			}
			JAXBElement<? extends TEventDefinition> jbe = defs.get(0);	
			if (jbe.getValue() instanceof TSignalEventDefinition
					|| jbe.getValue() instanceof TTimerEventDefinition
					|| jbe.getValue() instanceof TCompensateEventDefinition) {	
				node.setElementType("BPMN_TASK");
				event.getEventDefinition().remove(0);
			} else if(jbe.getValue() instanceof TConditionalEventDefinition) {				
				TConditionalEventDefinition conditional = (TConditionalEventDefinition)jbe.getValue();
				if(conditional != null && conditional.getCondition() != null && 
						conditional.getCondition().getContent() != null && 
						conditional.getCondition().getContent().size() > 0){
					Object theObject = conditional.getCondition().getContent().remove(0);
					if(theObject instanceof JAXBElement<?> && ((JAXBElement<?>) theObject).getValue() instanceof TDocumentation){ 
						TDocumentation doc = (TDocumentation) ((JAXBElement<?>) theObject).getValue();
						if(event.getDocumentation().size() == 0){
							event.getDocumentation().add(doc);
						} else {
							event.getDocumentation().set(0, doc);
						}
					}
				}
				node.setElementType("BPMN_TASK");	
				event.getEventDefinition().remove(0);
			}
		}
		// ---------------------------------------------------------------
		// 2) Process loop information
		// for a standard loop, the loop condition's documentation becomes the
		// subprocess documentation.
		// ---------------------------------------------------------------
		else if(initialModel instanceof TSubProcess && 
				((TSubProcess) initialModel).getLoopCharacteristics() != null &&
				((TSubProcess) initialModel).getLoopCharacteristics().getValue() instanceof TStandardLoopCharacteristics){
			// Reached only for a standard loop. Because the branches form an else-if chain, a
			// looping subprocess never reaches the boundary-event branch below, so its boundary
			// events and compensation children stay in place.
			TSubProcess sub = (TSubProcess)initialModel;
			TStandardLoopCharacteristics loop = (TStandardLoopCharacteristics)sub.getLoopCharacteristics().getValue();
			if(loop != null &&  loop.getLoopCondition() != null 
					&& 	loop.getLoopCondition().getContent() != null && 
					loop.getLoopCondition().getContent().size() > 0 ){
				// The first loop-condition item is removed, as with event conditions, and kept as
				// the subprocess's first documentation only if it wraps a TDocumentation.
				Object theObject = loop.getLoopCondition().getContent().remove(0);
				if(theObject instanceof JAXBElement<?> && ((JAXBElement<?>) theObject).getValue() instanceof TDocumentation){ 
					TDocumentation doc = (TDocumentation) ((JAXBElement<?>) theObject).getValue();
					if(sub.getDocumentation().size() == 0){
						sub.getDocumentation().add(doc);
					} else {
						sub.getDocumentation().set(0, doc);
					}
				}
			}
		}
		// For a multi-instance loop, the completion condition's documentation becomes the subprocess documentation
		else if(initialModel instanceof TSubProcess && 
				((TSubProcess) initialModel).getLoopCharacteristics() != null &&
				((TSubProcess) initialModel).getLoopCharacteristics().getValue() instanceof TMultiInstanceLoopCharacteristics){
			// Multi-instance loops use the completion condition instead of a loop condition; its
			// first content item is handled the same way.
			TSubProcess sub = (TSubProcess)initialModel;
			TMultiInstanceLoopCharacteristics loop = (TMultiInstanceLoopCharacteristics)sub.getLoopCharacteristics().getValue();
			if(loop != null &&  loop.getCompletionCondition() != null 
					&& 	loop.getCompletionCondition().getContent() != null && 
					loop.getCompletionCondition().getContent().size() > 0 ){
				Object theObject = loop.getCompletionCondition().getContent().remove(0);
				if(theObject instanceof JAXBElement<?> && ((JAXBElement<?>) theObject).getValue() instanceof TDocumentation){ 
					TDocumentation doc = (TDocumentation) ((JAXBElement<?>) theObject).getValue();
					if(sub.getDocumentation().size() == 0){
						sub.getDocumentation().add(doc);
					} else {
						sub.getDocumentation().set(0, doc);
					}
				}
			}
		}
		// Remove boundary events and compensation subprocesses, together with their sequence flows and associations
		else if (initialModel instanceof TProcess || initialModel instanceof TSubProcess)
		{
			List<JAXBElement<? extends TFlowElement>> flowElements = null;
			List<JAXBElement<? extends TArtifact>> artifacts = null;
			if(initialModel instanceof TProcess)
			{
				flowElements = ((TProcess)initialModel).getFlowElement();
				artifacts = ((TProcess)initialModel).getArtifact();
			}
			else if(initialModel instanceof TSubProcess)
			{
				flowElements = ((TSubProcess)initialModel).getFlowElement();
				artifacts = ((TSubProcess)initialModel).getArtifact();
			}
			
			JAXBElement<? extends TFlowElement> tempJBE = null;
			
			TFlowElement element = null;
			// Collects each removed element whose sequence flows and associations must also go.
			// Boundary events redirected to their host are not added, since their flows now point
			// at the host.
			ArrayList<TFlowElement> processedObjects = new ArrayList<TFlowElement>();
			// Removal goes through the iterator so the list can shrink while it is walked. The
			// inner lookup only reads the list and the redirection only changes flow objects, so
			// the iterator stays valid.
			Iterator<JAXBElement<? extends TFlowElement>> itr = flowElements.iterator();
			
			while(itr.hasNext())
			{
				tempJBE = itr.next();
				if(tempJBE.getValue() instanceof TBoundaryEvent)
				{
					element = (TFlowElement)tempJBE.getValue();
					// A boundary event whose first definition is a compensate definition is
					// dropped together with its connections.
					if(((TBoundaryEvent)element).getEventDefinition() != null && ((TBoundaryEvent)element).getEventDefinition().size() > 0 &&
							((TBoundaryEvent)element).getEventDefinition().get(0).getValue() instanceof TCompensateEventDefinition)
					{
						processedObjects.add(element);
						//remove the TBoundaryEvent object from the list.
						itr.remove();
					}
					else
					{
						QName ref = ((TBoundaryEvent)element).getAttachedToRef();
						if(ref != null)
						{
							//Find the element the boundary event is attached to
							TBaseElement attachedElement = null;

							// Matches the local part of attachedToRef against element ids. For
							// example, a ref with local part Task_1 finds the element with id
							// Task_1, and the first match wins.
							for( JAXBElement<? extends TFlowElement> jbe : flowElements)
							{
								if (jbe.getValue() instanceof TBaseElement && ref.getLocalPart().equals(((TBaseElement)jbe.getValue()).getId()))
								{
									attachedElement = (TBaseElement)jbe.getValue();
									break;
								}
							}
							// When the host is found, flows from or to the boundary event are
							// rewired to it, so an outgoing flow Boundary_1 -> Task_2 becomes
							// Task_1 -> Task_2 and the path survives the removal.
							if(attachedElement != null)
							{
								//redirect the sequence flows of the boundary event to the attached element
								searchAndReplaceSequenceFlow(attachedElement, (TBaseElement)element, flowElements);
								//remove the TBoundaryEvent object from the list.
								itr.remove();
							}
							else
							{
								// A host that cannot be found, like a missing attachedToRef below,
								// makes the event removable together with its flows.
								processedObjects.add(element);
								//remove the TBoundaryEvent object from the list.
								itr.remove();
							}
						}
						else
						{
							processedObjects.add(element);
							//remove the TBoundaryEvent object from the list.
							itr.remove();
						}
					}
				}
				else if (tempJBE.getValue() instanceof TSubProcess && ((TSubProcess)tempJBE.getValue()).isIsForCompensation())
				{
					// Subprocesses flagged for compensation are removed and collected like
					// compensate boundary events.
					processedObjects.add((TSubProcess)tempJBE.getValue());
					//remove the compensation subprocess from the list.
					itr.remove();
				}
			}
			// Flows are removed from the same flowElements list and associations from the
			// container's artifacts; nothing happens when no element was collected.
			if(processedObjects.size() > 0)
			{
				//remove the sequence flows and associations connected to the removed elements
				removeSequenceFlow(processedObjects, flowElements);
				removeAssociation(processedObjects, artifacts);
			}			
		} // Definitions holding data stores but no process become a global data store document.
		else if(initialModel instanceof TDefinitions)
		{
			TDataStore dataStore = null;
			List<JAXBElement<? extends TRootElement>> rootElements = ((TDefinitions)initialModel).getRootElement();
			boolean foundDataStore = false;
			boolean foundProcess = false;
			// The outcome depends only on which types occur, not on their order or count.
			for(JAXBElement<? extends TRootElement> jbe : rootElements)
			{
				
				if(jbe.getValue() instanceof TDataStore)
				{
					foundDataStore = true;
				}
				else if (jbe.getValue() instanceof TProcess)
				{
					foundProcess = true;
				}
			}
			// For example, root elements [TDataStore, TDataStore] relabel the document, while
			// [TDataStore, TProcess] or [TProcess] leave it unchanged. Name and description are
			// copied from the node, so the node must already carry them.
			if(foundDataStore && !foundProcess)
			{

				document.setName(node.getName());
				document.setDescription(node.getDescription());
				document.setElementType("BPMN_GLOBAL_DATASTORE");
				return;
			}
		}
		return ;
	}
	

	/**
	 * Deletes each sequence flow whose source or target is one of the removed elements. The refs
	 * are compared with equals against the element objects themselves, not their ids. The break
	 * stops checking once a flow has been removed.
	 */
	private static void removeSequenceFlow(List<TFlowElement> processedObjects, List<JAXBElement<? extends TFlowElement>> flowElements)
	{
		JAXBElement<? extends TFlowElement> jbe = null;
		Iterator<JAXBElement<? extends TFlowElement>> flowItr = flowElements.iterator();
		TSequenceFlow flow = null;
		while (flowItr.hasNext())
		{
			jbe = flowItr.next();
			if (jbe.getValue() instanceof TSequenceFlow)
			{
				flow = ((TSequenceFlow)jbe.getValue());
				for(TFlowElement element: processedObjects)
				{
					if(flow.getSourceRef().equals(element) || flow.getTargetRef().equals(element))
					{
						flowItr.remove();
						break;
					}
				}
			}
		}
	}
	
	
	/**
	 * Associations refer to elements by QName, so their local parts are compared with element ids.
	 * For example, an association targeting Boundary_1 is deleted when a removed element has id
	 * Boundary_1.
	 */
	private static void removeAssociation(List<TFlowElement> processedObjects, List<JAXBElement<? extends TArtifact>> artifacts)
	{
		JAXBElement<? extends TArtifact> jbea = null;
		Iterator<JAXBElement<? extends TArtifact>> artifactItr = artifacts.iterator();
		TAssociation association = null;
		while (artifactItr.hasNext())
		{
			jbea = artifactItr.next();
			if (jbea.getValue() instanceof TAssociation)
			{
				association = ((TAssociation)jbea.getValue());
				for(TFlowElement element: processedObjects)
				{
					if(association.getSourceRef().getLocalPart().equals(element.getId()) || association.getTargetRef().getLocalPart().equals(element.getId()))				{
						artifactItr.remove();
						break;
					}
				}
			}
		}
	}
	
	/**
	 * The caller passes the host element as newFlow and the boundary event as oldFlow. Both ends
	 * of every sequence flow are checked, so a flow that starts and ends at oldFlow has both ends
	 * rewired.
	 */
	private static void searchAndReplaceSequenceFlow(TBaseElement newFlow, TBaseElement oldFlow, List<JAXBElement<? extends TFlowElement>> flowElements)
	{
	
		for( JAXBElement<? extends TFlowElement> jbe : flowElements)
		{
			if (jbe.getValue() instanceof TSequenceFlow)
			{
				if(((TSequenceFlow)jbe.getValue()).getSourceRef().equals(oldFlow))
				{
					((TSequenceFlow)jbe.getValue()).setSourceRef(newFlow);
				}
				if(((TSequenceFlow)jbe.getValue()).getTargetRef().equals(oldFlow))
				{
					((TSequenceFlow)jbe.getValue()).setTargetRef(newFlow);
				}
			}
			
		}
	}
}
