/*
 * String constants for writing the modeler XML: punctuation, a two-space indentation unit, tag and
 * attribute names, default display names, and prebuilt fragments for the document's opening and
 * closing sections. All fields are implicitly public static final because they sit in an
 * interface, so the concatenations and StringBuilder chains are evaluated once when the interface
 * is initialised. NEWLINE, used below, is not declared here, so it comes from ExportConstants.
 */
package com.ibm.bscape.export.modeler;

import com.ibm.bscape.export.util.ExportConstants;

public interface ModelerXMLConstants extends ExportConstants {
	
	// constants
	public static final String UNDER_SCORE = "_";
	
	/**
	 * One nesting level; the fragments below repeat INDENT once per depth.
	 */
	public static final String INDENT = "  ";
	public static final String OPEN_BRACKET = "<";
	public static final String OPEN_BRACKET_SLASH = "</";
	public static final String CLOSE_BRACKET = ">";
	/**
	 * Closes an element that has no content.
	 */
	public static final String SLASH_CLOSE_BRACKET = "/>";
	public static final String EQUAL = "=";
	public static final String QUOTE = "\"";
	
	// attributes and tag names
	public static final String PREFIX = "wbim";
	/**
	 * Joined with UNDER_SCORE and a counter for nodes with blank names, e.g. "Task_1".
	 */
	public static final String DEFAULT_TASK_NAME_PREFIX = "Task";
	public static final String PROCESS = "process";
	public static final String DESCRIPTION = "description";
	public static final String INPUTS = "inputs";
	public static final String INPUT = "input";
	public static final String INPUT_NO_DATA = "inputNoData";
	public static final String ADDITIONAL_INPUT = "additionalInput";
	public static final String OUTPUTS = "outputs";
	public static final String OUTPUT = "output";
	public static final String OUTPUT_NO_DATA = "outputNoData";
	public static final String ADDITIONAL_OUTPUT = "additionalOutput";
	/**
	 * Go-to tag names, used for the generated input/output pair that links a go-to node to its
	 * target.
	 */
	public static final String INPUT_GOTO = "inputGoTo";
	public static final String OUTPUT_GOTO = "outputGoTo";
	public static final String BI_GOTO = "biGoTo";
	public static final String FLOW_CONTENT = "flowContent";
	public static final String START_NODE = "startNode";
	/**
	 * Display names, as opposed to the tag names START_NODE and STOP_NODE.
	 */
	public static final String START_NODE_NAME = "Start Node";
	public static final String STOP_NODE = "stopNode";
	public static final String STOP_NODE_NAME = "Terminate Node";
	public static final String TASK = "task";
	public static final String CONNECTION = "connection";
	public static final String SOURCE = "source";
	public static final String TARGET = "target";
	public static final String CALL_TO_PROCESS = "callToProcess";
	public static final String DECISION = "decision";
	public static final String INPUT_BRANCH = "inputBranch";
	public static final String OUTPUT_BRANCH = "outputBranch";
	public static final String CONDITION = "condition";
	public static final String OPERATIONAL_DATA = "operationalData";
	public static final String PROBABILITY = "probability";
	public static final String LITERAL_VALUE = "literalValue";
	public static final String ANNOTATION = "annotation";
	public static final String ANNOTATION_TEXT = "annotationText";
	public static final String ANNOTATED_NODE = "annotatedNode";
	public static final String MERGE = "merge";
	/**
	 * Name used for merge elements.
	 */
	public static final String MERGE_NAME = "MergeTo";
	public static final String BUSINESS_ITEM = "businessItem";
	public static final String COMPLEX_DATA_TYPE = "complexDataType";
	public static final String RESOURCES = "resources";
	public static final String ROLE = "role";
	public static final String ROLE_REQUIREMENT = "roleRequirement";
	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String ASSOCIATED_DATA = "associatedData";
	public static final String NODE = "node";
	public static final String CONTACT_POINT = "contactPoint";
	/**
	 * These prefixes end with a space, so text appended to them stays separate.
	 */
	public static final String INPUT_BRANCH_NAME_PREFIX = "Input Branch ";
	public static final String OUTPUT_BRANCH_NAME_PREFIX = "Output Branch ";
	/**
	 * Catalog ids referenced in CATALOGS_START: one for business items and one for resources; the
	 * third is not used there.
	 */
	public static final String CATALOG_ID_BI = "LeaderBI";
	public static final String CATALOG_ID_RE = "LeaderRE";
	public static final String CATALOG_ID_PR = "LeaderPR";

	// specific tags
	public static final String XML_DECLARATION = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
	/**
	 * Root element opening, which binds PREFIX to the schema namespace and sets the schema version
	 * attribute.
	 */
	public static final String MODEL_START = "<"+PREFIX+":model xmlns:"+PREFIX+"=\"http://www.ibm.com/wbim/bomSchema1.0\" schemaVersion=\"6.2.0\">";
	public static final String MODEL_END = "</"+PREFIX+":model>";

	/**
	 * Section fragments carry their own indentation, one INDENT for a section and two for its list
	 * element, with no trailing newline.
	 */
	public static final String PROCESS_MODEL_START = INDENT+OPEN_BRACKET+PREFIX+":processModel>";
	public static final String PROCESS_MODEL_END = INDENT+OPEN_BRACKET_SLASH+PREFIX+":processModel>";
	public static final String PROCESSES_START = INDENT+INDENT+OPEN_BRACKET+PREFIX+":processes>";
	public static final String PROCESSES_END = INDENT+INDENT+OPEN_BRACKET_SLASH+PREFIX+":processes>";

	/**
	 * Data model section and its business items list, indented like the process section.
	 */
	public static final String DATA_MODEL_START = INDENT+OPEN_BRACKET+PREFIX+":dataModel>";
	public static final String DATA_MODEL_END = INDENT+OPEN_BRACKET_SLASH+PREFIX+":dataModel>";
	public static final String BUSINESS_ITEMS_START = INDENT+INDENT+OPEN_BRACKET+PREFIX+":businessItems>";
	public static final String BUSINESS_ITEMS_END = INDENT+INDENT+OPEN_BRACKET_SLASH+PREFIX+":businessItems>";

	/**
	 * Resource model section and its roles list.
	 */
	public static final String RESOURCE_MODEL_START = INDENT+OPEN_BRACKET+PREFIX+":resourceModel>";
	public static final String RESOURCE_MODEL_END = INDENT+OPEN_BRACKET_SLASH+PREFIX+":resourceModel>";
	public static final String ROLES_START = INDENT+INDENT+OPEN_BRACKET+PREFIX+":roles>";
	public static final String ROLES_END = INDENT+INDENT+OPEN_BRACKET_SLASH+PREFIX+":roles>";
	
	public static final String CATALOG = "catalog";
	/**
	 * Display name for the root process catalog.
	 */
	public static final String CATALOG_NAME_PR_ROOT = "Processes";
	/**
	 * Opens the catalogs block: a data catalog with one self-closed business items catalog, a
	 * resource catalog with one self-closed resources catalog, then an open processCatalogs
	 * element with no trailing newline, so process catalog entries are written after it.
	 */
	public static final String CATALOGS_START = new StringBuilder(INDENT).append(OPEN_BRACKET).append(PREFIX).append(":catalogs>").append(NEWLINE)
																			.append(INDENT).append(INDENT).append(OPEN_BRACKET).append(PREFIX).append(":dataCatalogs>").append(NEWLINE)
																			.append(INDENT).append(INDENT).append(INDENT).append(OPEN_BRACKET).append(PREFIX).append(":catalog ")
																			.append(ID).append(EQUAL).append(QUOTE).append(CATALOG_ID_BI).append(QUOTE).append(" ")
																			.append(NAME).append(EQUAL).append(QUOTE).append("Business items").append(QUOTE)
																			.append(SLASH_CLOSE_BRACKET).append(NEWLINE)
																			.append(INDENT).append(INDENT).append(OPEN_BRACKET_SLASH).append(PREFIX).append(":dataCatalogs>").append(NEWLINE)
																			.append(INDENT).append(INDENT).append(OPEN_BRACKET).append(PREFIX).append(":resourceCatalogs>").append(NEWLINE)
																			.append(INDENT).append(INDENT).append(INDENT).append(OPEN_BRACKET).append(PREFIX).append(":catalog ")
																			.append(ID).append(EQUAL).append(QUOTE).append(CATALOG_ID_RE).append(QUOTE).append(" ")
																			.append(NAME).append(EQUAL).append(QUOTE).append("Resources").append(QUOTE)
																			.append(SLASH_CLOSE_BRACKET).append(NEWLINE)
																			.append(INDENT).append(INDENT).append(OPEN_BRACKET_SLASH).append(PREFIX).append(":resourceCatalogs>").append(NEWLINE)
																			.append(INDENT).append(INDENT).append(OPEN_BRACKET).append(PREFIX).append(":processCatalogs>")
																			.toString();
	/**
	 * Closes processCatalogs and then catalogs, matching the elements left open by CATALOGS_START.
	 */
	public static final String CATALOGS_END = new StringBuilder(INDENT).append(INDENT).append(OPEN_BRACKET_SLASH).append(PREFIX).append(":processCatalogs>").append(NEWLINE)
																			.append(INDENT).append(OPEN_BRACKET_SLASH).append(PREFIX).append(":catalogs>")
																			.toString();
}
