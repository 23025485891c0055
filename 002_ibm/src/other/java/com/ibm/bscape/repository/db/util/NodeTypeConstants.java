/*
 * Defines the string keys for each kind of node, grouped by family: strategy map, glossary,
 * service, policy, BPMN process elements and org chart. Fields declared in an interface are
 * implicitly public, static and final, so any class that implements or names the interface can
 * read them. Because these are compile-time constants, callers get the values inlined, and
 * changing one needs every class that reads it to be rebuilt.
 */
package com.ibm.bscape.repository.db.util;

public interface NodeTypeConstants {
	/**
	 * Strategy-map node key; unlike the rest its name starts with STRATEGY_MAP_ rather than
	 * NODE_TYPE_, while its value keeps the lower-camel family prefix.
	 */
	static final String STRATEGY_MAP_NODE_TYPE_MEASURE = "strategyNodeMeasure";
	
	/**
	 * Glossary node keys all share the lower-camel value prefix glossaryNode, which sets them
	 * apart from every other family shown here.
	 */
	static final String NODE_TYPE_ITEM_DEFINITION = "glossaryNodeItemDefinition";	
	static final String NODE_TYPE_MESSAGE = "glossaryNodeMessage";
	static final String NODE_TYPE_ERROR = "glossaryNodeError";
	static final String NODE_TYPE_TERM = "glossaryNodeTerm";
	static final String NODE_TYPE_PARTNER_ROLE = "glossaryNodePTRole";
	static final String NODE_TYPE_ROLE = "glossaryNodeUserRole";
	static final String NODE_TYPE_DATASTORE = "glossaryNodeDataStore";
	static final String NODE_TYPE_CHANNEL = "glossaryNodeChannel";
	static final String NODE_TYPE_CHANNEL_EVENT_DEFINITON = "glossaryNodeChannelEventDefinition";
	static final String NODE_TYPE_ALIAS = "glossaryNodeAlias";
	
	/**
	 * Service node keys use short upper-case SVC_ values, while the action key below keeps the
	 * lower-camel bpmnService form.
	 */
	static final String NODE_TYPE_BPMN_INTERFACE = "SVC_INTERFACE";
	
	static final String NODE_TYPE_BPMN_OPERATION = "SVC_OPERATION";
	static final String NODE_TYPE_BPMN_VARIATION = "SVC_VARIATION";
	static final String NODE_TYPE_BPMN_CONDITIONS = "SVC_CONDITION";
	static final String NODE_TYPE_BPMN_CONTEXT_CONDITION = "SVC_CTX_CONDITION";
	static final String NODE_TYPE_BPMN_ACTION = "bpmnServiceNodeVariationContextAction";

	/**
	 * Policy node keys all share the lower-camel bpmnPolicy value prefix.
	 */
	static final String NODE_TYPE_POLICY_RULE = "bpmnPolicyRule";
	
	static final String NODE_TYPE_POLICY_IF = "bpmnPolicyIf";
	
	static final String NODE_TYPE_POLICY_THEN = "bpmnPolicyThen";
	
	static final String NODE_TYPE_POLICY_REQUIRE = "bpmnPolicyRequireInCtx";
	
	/**
	 * BPMN element keys: each value is the constant name with its NODE_TYPE_ prefix dropped, so
	 * NODE_TYPE_BPMN_START_EVENT holds BPMN_START_EVENT.
	 */
	static final String NODE_TYPE_BPMN_START_EVENT = 					"BPMN_START_EVENT"; 
	static final String NODE_TYPE_BPMN_MESSAGE_EVENT_DEFINITION = 		"BPMN_MESSAGE_EVENT_DEFINITION";
	static final String NODE_TYPE_BPMN_DATA_OUTPUT = 					"BPMN_DATA_OUTPUT"; 
	static final String NODE_TYPE_BPMN_OUTPUT_SET = 					"BPMN_OUTPUT_SET"; 
	static final String NODE_TYPE_BPMN_DATA_OUTPUT_ASSOCIATION = 		"BPMN_DATA_OUTPUT_ASSOCIATION";
	static final String NODE_TYPE_BPMN_TASK = 							"BPMN_TASK"; 
	static final String NODE_TYPE_BPMN_DATA_INPUT_ASSOCIATION = 		"BPMN_DATA_INPUT_ASSOCIATION";
	static final String NODE_TYPE_BPMN_IO_SPECIFICATION = 				"BPMN_IO_SPECIFICATION"; 
	static final String NODE_TYPE_BPMN_DATA_INPUT = 					"BPMN_DATA_INPUT";
	static final String NODE_TYPE_BPMN_INPUT_SET = 						"BPMN_INPUT_SET";
	static final String NODE_TYPE_BPMN_ACTIVITY_RESOURCE = 				"BPMN_ACTIVITY_RESOURCE";
	static final String NODE_TYPE_BPMN_SEQUENCE_FLOW = 					"BPMN_SEQUENCE_FLOW";
	static final String NODE_TYPE_BPMN_END_EVENT = 						"BPMN_END_EVENT";
	static final String NODE_TYPE_BPMN_DATA_OBJECT = 					"BPMN_DATA_OBJECT";
	static final String NODE_TYPE_BPMN_PARALLEL_GATEWAY = 				"BPMN_PARALLEL_GATEWAY"; 
	static final String NODE_TYPE_BPMN_EXCLUSIVE_GATEWAY = 				"BPMN_EXCLUSIVE_GATEWAY"; 
	static final String NODE_TYPE_BPMN_INCLUSIVE_GATEWAY = 				"BPMN_INCLUSIVE_GATEWAY"; 
	static final String NODE_TYPE_BPMN_INTERMEDIATE_CATCH_EVENT = 		"BPMN_INTERMEDIATE_CATCH_EVENT";
	static final String NODE_TYPE_BPMN_INTERMEDIATE_THROW_EVENT = 		"BPMN_INTERMEDIATE_THROW_EVENT";
	static final String NODE_TYPE_BPMN_USER_TASK = 						"BPMN_USER_TASK";
	static final String NODE_TYPE_BPMN_SERVICE_TASK = 					"BPMN_SERVICE_TASK"; 
	static final String NODE_TYPE_BPMN_SUB_PROCESS = 					"BPMN_SUB_PROCESS"; 
	static final String NODE_TYPE_BPMN_BUSINESS_RULE_TASK = 			"BPMN_BUSINESS_RULE_TASK"; 
	static final String NODE_TYPE_BPMN_BPMNASSOCIATION =				"BPMN_BPMNASSOCIATION";
	static final String NODE_TYPE_BPMN_CALL_ACTIVITY =					"BPMN_CALL_ACTIVITY";
	static final String NODE_TYPE_BPMN_DATA_STORE_REFERENCE =			"BPMN_DATA_STORE_REFERENCE";
	static final String NODE_TYPE_BPMN_TEXT_ANNOTATION =				"BPMN_TEXT_ANNOTATION";
	static final String NODE_TYPE_BPMN_DEFINITIONS = 					"BPMN_DEFINITIONS";
	/**
	 * Node key for a BPMN process element, distinct from the document-type key processDocType that
	 * marks a whole process document.
	 */
	static final String NODE_TYPE_BPMN_PROCESS = 						"BPMN_PROCESS";
	static final String NODE_TYPE_BPMN_DATA_STORE = 					"BPMN_DATA_STORE";
	static final String NODE_TYPE_BPMN_LANE =							"BPMN_LANE";
	static final String NODE_TYPE_BPMN_LANE_SET =						"BPMN_LANE_SET";
	static final String NODE_TYPE_BPMN_TERMINATE_EVENT_DEFINITION =		"BPMN_TERMINATE_EVENT_DEFINITION";
	static final String NODE_TYPE_BPMN_LINK_EVENT_DEFINITION =			"BPMN_LINK_EVENT_DEFINITION";
	static final String NODE_TYPE_BPMN_PERFORMER = 						"BPMN_PERFORMER";
	static final String NODE_TYPE_BPMN_MESSAGE = 						"BPMN_MESSAGE";
	
	/**
	 * Org-chart node key, lower-camel like the orgChartDocType document key.
	 */
	static final String NODE_TYPE_ORG_UNIT =							"orgChartNodeOrgUnit";

}
