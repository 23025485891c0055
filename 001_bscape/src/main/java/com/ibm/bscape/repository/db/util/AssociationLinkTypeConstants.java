/*
 * Names the association types and link types that the database code stores to tie model elements
 * together, one string constant per type. Most association constants have a link constant with the
 * same string value, so a bare string cannot tell which of the two kinds it came from. Some pairs
 * use different values, and a few constants stand alone. BScapeDBConstants extends this interface,
 * so its constants are also reachable through that one.
 */
package com.ibm.bscape.repository.db.util;

/**
 * This class defines BPMN specific association and link types used in the database
 *
 */
public interface AssociationLinkTypeConstants
{
	/**
	 * The first group uses different values for each side: "synonymsAssoType" is the association
	 * and "synonymsLinkType" the link. Comparisons must use the matching constant and not a value
	 * copied from the other kind.
	 */
	public static final String ASSOCIATION_TYPE_TERM_SYNONYMS = "synonymsAssoType";
	public static final String ASSOCIATION_TYPE_STRUCTURE_REF = "structureRefAssoType";
	/**
	 * One message association type covers messages, but input and output messages each get their
	 * own link type, SVC_OP_INPUT_LINK and SVC_OP_OUTPUT_LINK.
	 */
	public static final String ASSOCIATION_TYPE_MSG_REF = "SVC_OP_MESSAGE_ASSOC";
	public static final String ASSOCIATION_TYPE_ERROR_MSG_REF = "SVC_OP_ERROR_ASSOC";
	public static final String ASSOCIATION_TYPE_IMPLEMENTED_BY_PROCESS = "implementedByProcessAssoType";
	public static final String ASSOCIATION_TYPE_CONTEXT_VAR_REF = "SVC_CTX_VARIABLE_ASSOC";

	/**
	 * These link values are not the association values with a suffix changed in every case. For
	 * example, the structure pair ends in AssoType and LinkType, while the message pair ends in
	 * _ASSOC and _LINK.
	 */
	public static final String LINK_TYPE_TERM_SYNONYMS = "synonymsLinkType";
	public static final String LINK_TYPE_STRUCTURE_REF = "structureRefLinkType";
	public static final String LINK_TYPE_IN_MSG_REF = "SVC_OP_INPUT_LINK";
	public static final String LINK_TYPE_OUT_MSG_REF = "SVC_OP_OUTPUT_LINK";
	public static final String LINK_TYPE_ERROR_MSG_REF = "SVC_OP_ERROR_LINK";
	public static final String LINK_TYPE_IMPLEMENTED_BY_PROCESS = "implementedByProcessLinkType";
	public static final String LINK_TYPE_CONTEXT_VAR_REF = "SVC_CTX_VARIABLE_LINK";

	/**
	 * From here on, each association constant holds exactly the same string as its link
	 * counterpart. Changing one value without the other makes that pair differ in storage.
	 */
	public static final String ASSOCIATION_TYPE_MESSAGE_EVENT_DEFINITION_MESSAGE_REF = "MESSAGE_EVENT_DEFINITION_MESSAGE_REF";
	public static final String ASSOCIATION_TYPE_MESSAGE_EVENT_DEFINITION_OPERATION_REF = "MESSAGE_EVENT_DEFINITION_OPERATION_REF";
	public static final String ASSOCIATION_TYPE_DATA_OUTPUT_ITEM_SUBJECT_REF = "DATA_OUTPUT_ITEM_SUBJECT_REF";

	public static final String LINK_TYPE_MESSAGE_EVENT_DEFINITION_MESSAGE_REF = "MESSAGE_EVENT_DEFINITION_MESSAGE_REF";
	public static final String LINK_TYPE_MESSAGE_EVENT_DEFINITION_OPERATION_REF = "MESSAGE_EVENT_DEFINITION_OPERATION_REF";
	/**
	 * An interface reference exists only as a link type; no association constant uses this value.
	 */
	public static final String LINK_TYPE_MESSAGE_EVENT_DEFINITION_INTERFACE_REF = "MESSAGE_EVENT_DEFINITION_INTERFACE_REF";
	public static final String LINK_TYPE_DATA_OUTPUT_ITEM_SUBJECT_REF = "DATA_OUTPUT_ITEM_SUBJECT_REF";
	
	public static final String ASSOCIATION_TYPE_DATA_INPUT_ITEM_SUBJECT_REF = "DATA_INPUT_ITEM_SUBJECT_REF";
	public static final String LINK_TYPE_DATA_INPUT_ITEM_SUBJECT_REF = "DATA_INPUT_ITEM_SUBJECT_REF";
	
	
	/**
	 * The stored value ends in REFS while the name ends in REF. Code should compare against this
	 * constant rather than build the string from the name.
	 */
	public static final String ASSOCIATION_TYPE_ACTIVITY_RESOURCE_RESOURCE_REF = "ACTIVITY_RESOURCE_RESOURCE_REFS";
	/**
	 * Two performer link types, one for roles and one for organisation units, sit beside the
	 * single activity resource association.
	 */
	public static final String LINK_TYPE_LINK_PERFORMER_ROLE= "LINK_PERFORMER_ROLE";
	public static final String LINK_TYPE_LINK_PERFORMER_ORG_UNIT = "LINK_PERFORMER_ORG_UNIT";
	
	public static final String ASSOCIATION_TYPE_DATA_OBJECT_ITEM_SUBJECT_REF = "DATA_OBJECT_ITEM_SUBJECT_REF";
	public static final String LINK_TYPE_DATA_OBJECT_ITEM_SUBJECT_REF = "DATA_OBJECT_ITEM_SUBJECT_REF";	
	
	public static final String ASSOCIATION_TYPE_DATA_OBJECT_REFERENCE_ITEM_SUBJECT_REF = "DATA_OBJECT_REFERENCE_ITEM_SUBJECT_REF";
	public static final String LINK_TYPE_DATA_OBJECT_REFERENCE_ITEM_SUBJECT_REF = "DATA_OBJECT_REFERENCE_ITEM_SUBJECT_REF";	
	
	public static final String ASSOCIATION_TYPE_DATA_OBJECT_REFERENCE_DATA_OBJECT_REF = "DATA_OBJECT_REFERENCE_DATA_OBJECT_REF";
	public static final String LINK_TYPE_DATA_OBJECT_REFERENCE_DATA_OBJECT_REF = "DATA_OBJECT_REFERENCE_DATA_OBJECT_REF";	
			
	public static final String ASSOCIATION_TYPE_CALL_ACTIVITY_CALLED_ELEMENT = "CALL_ACTIVITY_CALLED_ELEMENT";
	public static final String LINK_TYPE_CALL_ACTIVITY_CALLED_ELEMENT = "CALL_ACTIVITY_CALLED_ELEMENT";			

	/**
	 * Unlike its neighbours, this value repeats the ASSOCIATION_TYPE_ prefix, and it has no link
	 * constant.
	 */
	public static final String ASSOCIATION_TYPE_DATAINPUT_OUTPUT_TO_SOURCE = "ASSOCIATION_TYPE_DATAINPUT_OUTPUT_TO_SOURCE";
	/**
	 * An association type with no link counterpart, even though its value ends in TMP_LINK.
	 */
	public static final String ASSOCIATION_TYPE_DATA_ASSOCIATION_SOURCE_REFS_TMP_LINK = "DATA_ASSOCIATION_SOURCE_REFS_TMP_LINK";	
	
	public static final String ASSOCIATION_TYPE_DATA_STORE_REFERENCE_ITEM_SUBJECT_REF = "DATA_STORE_REFERENCE_ITEM_SUBJECT_REF";
	public static final String LINK_TYPE_DATA_STORE_REFERENCE_ITEM_SUBJECT_REF = "DATA_STORE_REFERENCE_ITEM_SUBJECT_REF";	
	
	public static final String ASSOCIATION_TYPE_DATA_STORE_REFERENCE_DATA_STORE_REF = "DATA_STORE_REFERENCE_DATA_STORE_REF";
	public static final String LINK_TYPE_DATA_STORE_REFERENCE_DATA_STORE_REF = "DATA_STORE_REFERENCE_DATA_STORE_REF";	
	
	public static final String ASSOCIATION_TYPE_DATA_STORE_ITEM_SUBJECT_REF = "DATA_STORE_ITEM_SUBJECT_REF";
	public static final String LINK_TYPE_DATA_STORE_ITEM_SUBJECT_REF = "DATA_STORE_ITEM_SUBJECT_REF";	
	
	public static final String ASSOCIATION_TYPE_LANE_PARTITION_ELEMENT_REF = "LANE_PARTITION_ELEMENT_REF";
	public static final String LINK_TYPE_LANE_PARTITION_ELEMENT_REF = "LANE_PARTITION_ELEMENT_REF";	
	
	public static final String ASSOCIATION_TYPE_SERVICE_TASK_OPERATION_REF="SERVICE_TASK_OPERATION_REF";
	public static final String LINK_TYPE_SERVICE_TASK_OPERATION_REF = "SERVICE_TASK_OPERATION_REF";
	
	public static final String ASSOCIATION_TYPE_FORM_REF="ASSOCIATION_TO_FORM";
	public static final String LINK_TYPE_FORM_REF="ASSOCIATION_TO_FORM";
	
	/**
	 * Both unknown link types are link-only and have no association constant.
	 */
	public static final String LINK_TYPE_UNKNOWN = "LINK_TYPE_UNKNOWN";
	public static final String LINK_TYPE_UNKNOWN_PERFORMER = "LINK_TYPE_UNKNOWN_PERFORMER";
	
	public static final String ASSOCIATION_TYPE_MESSAGE_STRUCTURE_REF = "MESSAGE_STRUCTURE_REF";
	public static final String LINK_TYPE_MESSAGE_STRUCTURE_REF = "MESSAGE_STRUCTURE_REF";
	
	
	public static final String ASSOCIATION_TYPE_PARTICIPANT_PROCESS_REF = "PARTICIPANT_PROCESS_REF";
	public static final String LINK_TYPE_PARTICIPANT_PROCESS_REF = "PARTICIPANT_PROCESS_REF";
	
	/**
	 * This pair and the participant owner pair below use camel-case values instead of upper-case
	 * ones.
	 */
	public static final String ASSOCIATION_TYPE_PUBLIC_NODE_REF = "publicNodeReference";
	public static final String LINK_TYPE_PUBLIC_NODE_REF = "publicNodeReference";
	
	public static final String ASSOCIATION_TYPE_PROCESS_SUPPORTS = "PROCESS_SUPPORTS";
	public static final String LINK_TYPE_PROCESS_SUPPORTS = "PROCESS_SUPPORTS";

	public static final String ASSOCIATION_TYPE_PARTICIPANT_OWNER = "participantOwner";
	public static final String LINK_TYPE_PARTICIPANT_OWNER = "participantOwner";
}
