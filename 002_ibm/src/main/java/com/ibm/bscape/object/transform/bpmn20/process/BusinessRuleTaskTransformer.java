package com.ibm.bscape.object.transform.bpmn20.process;

import com.ibm.bscape.bpmn20.objects.TActivity;
import com.ibm.bscape.bpmn20.objects.TBusinessRuleTask;
import com.ibm.bscape.bpmn20.objects.TFlowNode;

import javax.xml.bind.JAXBElement;

/**
 * Business rule task variant. Only the node type and the JAXB element types differ from the base
 * task handling.
 */
public class BusinessRuleTaskTransformer extends TaskTransformer {

	/**
	 * Returns the node type of the business rule task.
	 * 
	 * @return NodeType
	 */
	@Override
	protected String getNodeType() {
		return "BPMN_BUSINESS_RULE_TASK";
	}

	/**
	 * Creates a new instance of TBusinessRuleTask Abstract method so that
	 * runtime type of Subclass used
	 * 
	 * @return TActivity Specific type of BPMN Activity Subclass
	 */
	@Override
	protected TActivity createBPMNElement() {
		return objectFactory.createTBusinessRuleTask();
	}

	/**
	 * Creates a new instance of JAXBElement<? extends TFlowNode> Abstract
	 * method so that runtime type of Subclass used
	 * 
	 * @return JAXBElement<? extends TFlowNode>
	 */
	@Override
	protected JAXBElement<? extends TFlowNode> createJAXBElement(
			TActivity activity) {
		// The cast holds because the activity comes from createBPMNElement.
		return objectFactory.createBusinessRuleTask((TBusinessRuleTask) activity);
	}

}
