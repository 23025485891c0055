/*
 * Maps BPMN start events to business-layer nodes of type BPMN_START_EVENT. It gives the
 * catch-event base only the node type, the TStartEvent factory call and the JAXB start-event
 * wrapper.
 */
package com.ibm.bscape.object.transform.bpmn20.process;

import com.ibm.bscape.bpmn20.objects.TCatchEvent;
import com.ibm.bscape.bpmn20.objects.TFlowNode;
import com.ibm.bscape.bpmn20.objects.TStartEvent;

import javax.xml.bind.JAXBElement;

/**
 * StartEventTransformer class
 * 
 */
public class StartEventTransformer extends CatchEventTransformer {

	@Override
	protected String getNodeType() {
		return "BPMN_START_EVENT";
	}
	
	@Override
	protected TCatchEvent createBPMNElement() {
		return objectFactory.createTStartEvent();
	}
	
	@Override
	protected JAXBElement<? extends TFlowNode> createJAXBElement(TCatchEvent catchEvent) {
		return objectFactory.createStartEvent((TStartEvent)catchEvent);
	}
}
