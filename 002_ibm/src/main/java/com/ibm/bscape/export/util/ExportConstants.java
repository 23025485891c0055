/*
 * Shared constants for the export code: punctuation for display text and for parsing image link
 * lists, document, node, relationship and attribute type names, and validation codes.
 */
package com.ibm.bscape.export.util;

public interface ExportConstants {
	
	/**
	 * Read from the system property once, when the interface is initialized;
	 * convertHTMLToPlainText puts it after paragraphs and list items.
	 */
	String NEWLINE = System.getProperty("line.separator");
	
	String EMPTY_STRING = "";
	
	String SPACE = " ";
	
	/**
	 * COMMA and COLON split BPMNProcessImageInfo's link list, where each comma-separated token is
	 * a link:image pair such as 3:1.
	 */
	String COMMA = ",";
	
	String COLON = ":";
	
	String DOUBLE_SPACE = "  ";
	
	String DECIMAL_FORMAT = "#00.###";
	
	String CONTINUE = "...";
	
	/**
	 * With SPACE, the brackets build text like 'Approve (HR)' in CollaborationMessageFlowInfo's
	 * source and target strings.
	 */
	String OPEN_BRACKET = "(";

	String CLOSE_BRACKET = ")";
	
	String GREATER_THAN = " > ";
	
	String START_BOLD = "&sBold;";
	
	String END_BOLD = "&eBold;";
	
	String DOC_TYPE_STRATEGY_MAP = "strategyDocType";
	
	String DOC_TYPE_CAPABILITY_MAP = "capabilityDocType";
	
	String DOC_TYPE_PROCESS_MAP = "processDocType";
	
	String DOC_TYPE_COLLABORATION_MAP = "collaborationProcessDocType";
	
	String UI_RELATIONSHIP_CHILD = "CHILD";
	
	/**
	 * These two values are the relationship types that buildNodeTree treats as previous/next
	 * sibling links.
	 */
	String UI_RELATIONSHIP_PRECEDES = "PRECEDES";
	
	String UI_RELATIONSHIP_CONTROL_FLOW = "CONTROL_FLOW";
	
	String UI_ASSOCIATION_ACTIVITY_GOTO = "ACTIVITY_GOTO";
	
	String UI_ASSOCIATION_PROCESS_CALL = "ASSOCIATION_PROCESS_CALL";

	String UI_ASSOCIATION_TO_PROCESS = "ASSOCIATION_TO_PROCESS";
	
	String UI_ASSOCIATION_TYPE_MEASURE = "ASSOCIATION_TYPE_MEASURE";
	
	String UI_ASSOCIATION_ASS_GENERAL = "ASS_GENERAL";
	
	String UI_NODE_STRATEGY_UNTYPED = "strategyNodeUntyped";
	
	String UI_NODE_STRATEGY_ACTION = "strategyNodeAction";
	
	String UI_NODE_STRATEGY_GOAL = "strategyNodeGoal";
	
	String UI_NODE_STRATEGY_MEASURE = "strategyNodeMeasure";
	
	String UI_NODE_STRATEGY_STRENGTH = "strategyNodeFactorStrength";
	
	String UI_NODE_STRATEGY_WEAKNESS = "strategyNodeFactorWeakness";
	
	String UI_NODE_STRATEGY_OPPORTUNITY = "strategyNodeFactorOpportunity";
	
	String UI_NODE_STRATEGY_THREAT = "strategyNodeFactorThreat";

	String UI_NODE_CAPABILITY = "capabilityNode";
	
	String UI_NODE_ACTIVITY = "ACTIVITY";
	
	String UI_NODE_DECISION = "DECISION";
	
	String UI_NODE_BRANCH = "BRANCH";

	String UI_ATTR_ACTIVITY_INPUT = "ACTIVITY_INPUT";
	
	String UI_ATTR_ACTIVITY_OUTPUT = "ACTIVITY_OUTPUT";
	
	String UI_ATTR_ACTIVITY_OWNER = "ACTIVITY_OWNER";

	int VALIDATION_OK = 0;
	
	int VALIDATION_WARNING = 1;
	
	int VALIDATION_ERROR = 2;
	
}
