/*
 * Handles plain BPMN tasks as activities. It gives the activity base the node type BPMN_TASK, the
 * TTask factory call and the JAXB task wrapper, and ServiceTaskTransformer builds on it.
 */
package com.ibm.bscape.object.transform.bpmn20.process;

import com.ibm.bscape.bpmn20.objects.TActivity;
import com.ibm.bscape.bpmn20.objects.TFlowNode;
import com.ibm.bscape.bpmn20.objects.TTask;

import javax.xml.bind.JAXBElement;

/**
 * TaskTransformer class
 * 
 */
public class TaskTransformer extends ActivityTransformer 
{
	@Override
	protected String getNodeType() {
		return "BPMN_TASK";
	}
	
	@Override
	protected TActivity createBPMNElement() {
		return objectFactory.createTTask();
	}
	
	@Override
	protected JAXBElement<? extends TFlowNode> createJAXBElement(TActivity activity) {
		return objectFactory.createTask((TTask)activity);
	}

}
