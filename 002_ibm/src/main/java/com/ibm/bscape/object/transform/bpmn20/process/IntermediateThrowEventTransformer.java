/*
 * Specializes the throw-event transformation for BPMN intermediate throw events. It supplies the
 * BPMN_INTERMEDIATE_THROW_EVENT node type and creates a TIntermediateThrowEvent to fill. It then
 * wraps that element with createIntermediateThrowEvent, whose cast expects the same element type.
 */
package com.ibm.bscape.object.transform.bpmn20.process;

import com.ibm.bscape.bpmn20.objects.TFlowNode;
import com.ibm.bscape.bpmn20.objects.TIntermediateThrowEvent;
import com.ibm.bscape.bpmn20.objects.TThrowEvent;

import javax.xml.bind.JAXBElement;

public class IntermediateThrowEventTransformer extends ThrowEventTransformer {

	@Override
	protected String getNodeType() {
		return "BPMN_INTERMEDIATE_THROW_EVENT";
	}

	@Override
	protected TThrowEvent createBPMNElement() {
		return objectFactory.createTIntermediateThrowEvent();
	}

	@Override
	protected JAXBElement<? extends TFlowNode> createJAXBElement(TThrowEvent throwEvent) {
		return objectFactory.createIntermediateThrowEvent((TIntermediateThrowEvent) throwEvent);
	}
}
