/*
 * Supplies the three GatewayTransformer hooks for parallel gateways: the node type string, a new
 * TParallelGateway, and its wrapping JAXB element.
 */
package com.ibm.bscape.object.transform.bpmn20.process;

import com.ibm.bscape.bpmn20.objects.TFlowElement;
import com.ibm.bscape.bpmn20.objects.TGateway;
import com.ibm.bscape.bpmn20.objects.TParallelGateway;

import javax.xml.bind.JAXBElement;

public class ParallelGatewayTransformer extends GatewayTransformer {

	@Override
	protected String getNodeType() {
		return "BPMN_PARALLEL_GATEWAY";
	}

	@Override
	protected TGateway createBPMNElement() {
		return objectFactory.createTParallelGateway();
	}

	@Override
    protected JAXBElement< ? extends TFlowElement> createJAXBElement(TGateway gateway) {
		// The cast relies on the gateway having been created by createBPMNElement above.
		return objectFactory.createParallelGateway((TParallelGateway) gateway);
	}

}
