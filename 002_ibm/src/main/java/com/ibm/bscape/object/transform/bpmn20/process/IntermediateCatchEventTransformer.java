/*
 * Specializes the catch-event transformation for BPMN intermediate catch events. It supplies the
 * BPMN_INTERMEDIATE_CATCH_EVENT node type and creates a TIntermediateCatchEvent to fill. It then
 * wraps that element with createIntermediateCatchEvent, whose cast expects the same element type.
 */
package com.ibm.bscape.object.transform.bpmn20.process;

import com.ibm.bscape.bpmn20.objects.TCatchEvent;
import com.ibm.bscape.bpmn20.objects.TFlowNode;
import com.ibm.bscape.bpmn20.objects.TIntermediateCatchEvent;

import javax.xml.bind.JAXBElement;

public class IntermediateCatchEventTransformer extends CatchEventTransformer {

	@Override
	protected String getNodeType() {
		return "BPMN_INTERMEDIATE_CATCH_EVENT";
	}

	@Override
	protected TCatchEvent createBPMNElement() {
		return objectFactory.createTIntermediateCatchEvent();
	}

	@Override
	protected JAXBElement<? extends TFlowNode> createJAXBElement(TCatchEvent catchEvent) {
		return objectFactory.createIntermediateCatchEvent((TIntermediateCatchEvent) catchEvent);
	}

}
