package com.ibm.bscape.repository.db.util;

/**
 * Association types and link types share one string space, and several pairs below hold the same
 * value so that one string serves as both. Change such a pair together or the two stop matching.
 */
public abstract interface AssociationLinkTypeConstants
{
    //Association type
    public static final String ASSOCIATION_TYPE_TERM_SYNONYMS           = "synonymsAssoType";
    public static final String ASSOCIATION_TYPE_STRUCTURE_REF           = "structureRefAssoType";

    public static final String ASSOCIATION_TYPE_MSG_REF                 = "SVC_OP_MESSAGE_ASSOC";
    public static final String ASSOCIATION_TYPE_ERROR_MSG_REF           = "SVC_OP_ERROR_ASSOC";

    public static final String ASSOCIATION_TYPE_IMPLEMENTED_BY_PROCESS  = "implementedByProcessAssoType";
    public static final String ASSOCIATION_TYPE_CONTEXT_VAR_REF         = "SVC_CTX_VARIABLE_ASSOC";
    
    // ASSOCIATION TYPE FROR MESSAGE EVENT DEFINITION MESSAGE REF
    public static final String ASSOCIATION_TYPE_MESSAGE_EVENT_DEFINITION_MESSAGE_REF = "MESSAGE_EVENT_DEFINITION_MESSAGE_REF";
    
    public static final String ASSOCIATION_TYPE_MESSAGE_EVENT_DEFINITION_OPERATION_REF = "MESSAGE_EVENT_DEFINITION_OPERATION_REF";
    // ASSOCIATION TYPE FOR DATA OUTPUT / INPUT ITEM SUBJECT REF
    public static final String ASSOCIATION_TYPE_DATA_OUTPUT_ITEM_SUBJECT_REF = "DATA_OUTPUT_ITEM_SUBJECT_REF";
   
    
	public final static String ASSOCIATION_TYPE_DATA_INPUT_ITEM_SUBJECT_REF = "DATA_INPUT_ITEM_SUBJECT_REF";
	

    public final static String ASSOCIATION_TYPE_ACTIVITY_RESOURCE_RESOURCE_REF = "ACTIVITY_RESOURCE_RESOURCE_REFS";
    // ASSOCIATION TYPE FOR DATA OBJECT ITEM SUBJECT REF
	public static final String ASSOCIATION_TYPE_DATA_OBJECT_ITEM_SUBJECT_REF = "DATA_OBJECT_ITEM_SUBJECT_REF";
    // ASSOCIATION TYPE FOR CALL ACTIVITY CALLED ELEMENT
	public static final String ASSOCIATION_TYPE_CALL_ACTIVITY_CALLED_ELEMENT = "CALL_ACTIVITY_CALLED_ELEMENT";
	
	/**
	 * The value repeats the constant's own name, ASSOCIATION_TYPE_ prefix included, unlike its
	 * neighbours.
	 */
	public static final String ASSOCIATION_TYPE_DATAINPUT_OUTPUT_TO_SOURCE = "ASSOCIATION_TYPE_DATAINPUT_OUTPUT_TO_SOURCE";
	
	// ASSOCIATION TYPE FOR DATA ASSOCIATION SOURCE REF IN INTERMEDIATE THROW EVENT 
	public static final String ASSOCIATION_TYPE_DATA_ASSOCIATION_SOURCE_REFS_TMP_LINK = "DATA_ASSOCIATION_SOURCE_REFS_TMP_LINK";
	// ASSOCIATION TYPE FOR DATA STORE REFERENCE IN DATA STORE REF ITEM SUBJECT REF
	public static final String ASSOCIATION_TYPE_DATA_STORE_REFERENCE_ITEM_SUBJECT_REF = "DATA_STORE_REFERENCE_ITEM_SUBJECT_REF";
	// ASSOCIATION TYPE FOR DATA STORE REFERENCE IN DATA STORE REF REF
	public static final String ASSOCIATION_TYPE_DATA_STORE_REFERENCE_DATA_STORE_REF = "DATA_STORE_REFERENCE_DATA_STORE_REF";
	
	public final static String ASSOCIATION_TYPE_DATA_STORE_ITEM_SUBJECT_REF = "DATA_STORE_ITEM_SUBJECT_REF";
	// ASSOCIATION TYPE FOR LANE ELEMEMT REF IN LANE PARTITION ELEMENT
	public static final String ASSOCIATION_TYPE_LANE_PARTITION_ELEMENT_REF = "LANE_PARTITION_ELEMENT_REF";
	// ASSOCIATION TYPE FOR OPERATION REF IN SERVICE TASK
	public final static String ASSOCIATION_TYPE_SERVICE_TASK_OPERATION_REF = "SERVICE_TASK_OPERATION_REF";

    //Link type
    public static final String LINK_TYPE_TERM_SYNONYMS                  = "synonymsLinkType";
    public static final String LINK_TYPE_STRUCTURE_REF                  = "structureRefLinkType";

    /**
     * One association type, SVC_OP_MESSAGE_ASSOC, pairs with two link types, input and output,
     * while errors have their own association and link type.
     */
    public static final String LINK_TYPE_IN_MSG_REF                     = "SVC_OP_INPUT_LINK";
    public static final String LINK_TYPE_OUT_MSG_REF                    = "SVC_OP_OUTPUT_LINK";
    public static final String LINK_TYPE_ERROR_MSG_REF                  = "SVC_OP_ERROR_LINK";

    public static final String LINK_TYPE_IMPLEMENTED_BY_PROCESS         = "implementedByProcessLinkType";
    public static final String LINK_TYPE_CONTEXT_VAR_REF                = "SVC_CTX_VARIABLE_LINK";
    
    // LINK TYPE FOR DATA STORE REF
    public final static String LINK_TYPE_DATA_STORE_REFERENCE_ITEM_SUBJECT_REF = "DATA_STORE_REFERENCE_ITEM_SUBJECT_REF";
    public final static String LINK_TYPE_DATA_STORE_REFERENCE_DATA_STORE_REF = "DATA_STORE_REFERENCE_DATA_STORE_REF";
    
    // This is used when the association type and the link type are the same
	public final static String LINK_TYPE_MESSAGE_EVENT_DEFINITION_MESSAGE_REF = "MESSAGE_EVENT_DEFINITION_MESSAGE_REF";
	// This is used when the association type and the link type are the same
	public final static String LINK_TYPE_MESSAGE_EVENT_DEFINITION_OPERATION_REF = "MESSAGE_EVENT_DEFINITION_OPERATION_REF";
	 // This is used when the association type and the link type are the same
	public final static String LINK_TYPE_MESSAGE_EVENT_DEFINITION_INTERFACE_REF = "MESSAGE_EVENT_DEFINITION_INTERFACE_REF";
	// used when the association type and link type are the same
	public final static String LINK_TYPE_DATA_OUTPUT_ITEM_SUBJECT_REF = "DATA_OUTPUT_ITEM_SUBJECT_REF";
	// used when the association type and link type are the same
	public final static String LINK_TYPE_DATA_INPUT_ITEM_SUBJECT_REF = "DATA_INPUT_ITEM_SUBJECT_REF";
	
	
	/**
	 * Performer links use these two types, with LINK_TYPE_UNKNOWN_PERFORMER as their default.
	 */
	public final static String LINK_TYPE_LINK_PERFORMER_ROLE = "LINK_PERFORMER_ROLE";
	public final static String LINK_TYPE_LINK_PERFORMER_ORG_UNIT = "LINK_PERFORMER_ORG_UNIT";
	
	// used when the association type and link type are the same
    public final static String LINK_TYPE_DATA_OBJECT_ITEM_SUBJECT_REF = "DATA_OBJECT_ITEM_SUBJECT_REF";
	
    public final static String LINK_TYPE_CALL_ACTIVITY_CALLED_ELEMENT = "CALL_ACTIVITY_CALLED_ELEMENT";
    
    public final static String LINK_TYPE_DATA_STORE_ITEM_SUBJECT_REF = "DATA_STORE_ITEM_SUBJECT_REF";
    
    public final static String LINK_TYPE_LANE_PARTITION_ELEMENT_REF = "LANE_PARTITION_ELEMENT_REF";
    
    public final static String LINK_TYPE_SERVICE_TASK_OPERATION_REF = "SERVICE_TASK_OPERATION_REF";

    /**
     * The form association type and LINK_TYPE_FORM_REF hold the same value.
     */
    public final static String ASSOCIATION_TYPE_FORM_REF = "ASSOCIATION_TO_FORM";

    public final static String LINK_TYPE_FORM_REF = "ASSOCIATION_TO_FORM";
    
    // default link type
    public final static String LINK_TYPE_UNKNOWN = "LINK_TYPE_UNKNOWN";
    
    // default link type PERFORMER
    public final static String LINK_TYPE_UNKNOWN_PERFORMER = "LINK_TYPE_UNKNOWN_PERFORMER";
    
    /**
     * Same value as LINK_TYPE_MESSAGE_STRUCTURE_REF; keep the two equal.
     */
    public final static String ASSOCIATION_TYPE_MESSAGE_STRUCTURE_REF = "MESSAGE_STRUCTURE_REF";

    public final static String LINK_TYPE_MESSAGE_STRUCTURE_REF = "MESSAGE_STRUCTURE_REF";
}
