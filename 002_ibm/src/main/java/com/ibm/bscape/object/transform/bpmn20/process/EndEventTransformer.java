/*
 * Specializes the throw-event transformation for BPMN end events: it supplies the BPMN_END_EVENT
 * node type, creates a TEndEvent to fill, and wraps it with createEndEvent.
 */
package com.ibm.bscape.object.transform.bpmn20.process;

import com.ibm.bscape.bpmn20.objects.TEndEvent;
import com.ibm.bscape.bpmn20.objects.TFlowNode;
import com.ibm.bscape.bpmn20.objects.TThrowEvent;

import javax.xml.bind.JAXBElement;

public class EndEventTransformer extends ThrowEventTransformer {

	@Override
	protected String getNodeType() {
		return "BPMN_END_EVENT";
	}

	@Override
	protected TThrowEvent createBPMNElement() {
		return objectFactory.createTEndEvent();
	}

	@Override
	protected JAXBElement<? extends TFlowNode> createJAXBElement(TThrowEvent throwEvent) {
		return objectFactory.createEndEvent((TEndEvent) throwEvent);
	}
}
