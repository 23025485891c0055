/*
 * Declares string constants whose values are message keys of the form BCSP, four digits and one
 * trailing letter, with two plain-word values mixed in. The keys fall into number ranges: 0009 and
 * 0010 for the scheduler, the 2000s for names about documents, spaces, folders, members and
 * access, the 3000s for export, BPMN, collaboration and Visio text, and the 4000s for the document
 * service API. Position in the class does not follow numeric order, so the number for a new key
 * has to be found by scanning the whole range, not by reading the last line of a group. Each field
 * is a static final String set from a literal, so the compiler copies its value into every class
 * that reads it, and a changed value takes effect only in classes that are recompiled.
 */
package com.ibm.bscape.resource;

/**
 * Defines the property keys that refer to the error or information messages
 *
 */

public class BScapeMessageKeys {
	
    /**
     * Both scheduler keys sit far below every other number; their trailing letters follow their
     * names, S on RUN_OK and E on RUN_FAILED, while the 3000-range keys further down all end in S
     * whatever their names say.
     */
    public final static String S_SCHEDULER_RUN_OK = "BCSP0009S";
    public final static String E_SCHEDULER_RUN_FAILED = "BCSP0010E";
	
    /**
     * The 2000 range has gaps: no key in the class uses 2003 to 2006, so the numbers are not dense
     * and a free number cannot be found by counting lines.
     */
    public final static String UNSUPPORTED_URI = "BCSP2001E";
    public final static String DATABASE_ERROR = "BCSP2002E";
    public final static String DOCUMENT_NOT_EXISTS = "BCSP2007E";
    public final static String DOCUMENT_CREATE_OK = "BCSP2008S";
    public final static String DOCUMENT_UPDATE_OK = "BCSP2009S";
    public final static String REQUEST_CONTENT_EMPTY = "BCSP2010E";
    public final static String PARAM_MISSING_IN_REQUEST_URL = "BCSP2011E";
    public final static String BAD_REQUEST_DATA = "BCSP2012E";
    public final static String SPACE_CREATE_OK = "BCSP2013S";
    /**
     * This key takes 2015 rather than 2014, and no key in the class uses 2014.
     */
    public final static String SPACE_UPDATE_OK = "BCSP2015S";
    public final static String PAYLOAD_IS_NOT_VALID_JSON = "BCSP2016E";
    public final static String HTTP_METHOD_NOT_ALLOWED = "BCSP2017E";
    public final static String MISSING_PARAM_IN_URI = "BCSP2018E";
    public final static String MISSING_PARAM_IN_PAYLOAD = "BCSP2019E";
    public final static String DELETE_MEMBER_FROM_SPACE = "BCSP2020S";
    public final static String SPACE_NOT_EXISTS = "BCSP2021E";
    public final static String DOCUMENT_DELETE_OK = "BCSP2022S";
	public final static String FOLDER_CREATE_OK = "BCSP2023S";
	public final static String FOLDER_UPDATE_OK = "BCSP2024S";
	public final static String FOLDER_DELETE_OK = "BCSP2025S";
    /**
     * This W key, 2042, is declared among the folder keys 2023 to 2026, so keys are placed next to
     * related names rather than in numeric order.
     */
    public final static String FOLDER_DELETE_OK_WITH_WARNING = "BCSP2042W";
	public final static String FOLDER_NOT_EXISTS = "BCSP2026E";
	public final static String URI_NOT_SUPPORTED = "BCSP2027E";
	public final static String PARAMETER_NOT_VALID = "BCSP2028E";
	public final static String USER_NOT_TEAM_MEMBER = "BCSP2029E";
	public final static String SPACEID_MISSING = "BCSP2030E";
	public final static String USER_NOT_EXIST_IN_REPOSITORY = "BCSP2031E";
	public final static String IMAGE_UPLOAD_OK = "BCSP2032S";
	public final static String IMAGE_UPLOAD_MISSING_IMAGE = "BCSP2033E";
	public final static String PHOTO_NOT_FOUND = "BCSP2034E";
	public final static String DELETE_MEMBER_PHOTO_OK = "BCSP2035S";
	public final static String DOCUMENT_LOCK_FAIL = "BCSP2036E";
	/**
	 * Numbered 2039 but declared before 2037 and 2038, so the neighbours here do not show the next
	 * free number in this range.
	 */
	public final static String DOCUMENT_UNLOCK_FAIL_NOT_LOCKED = "BCSP2039E";
	public final static String DOCUMENT_UNLOCK_FAIL = "BCSP2037E";
	public final static String DUPLICATE_KEY_EXCEPTION = "BCSP2038E";
	public final static String IMAGE_NOT_SUPPORTED = "BCSP2040E";
	public final static String GROUP_NOT_EXIST_IN_REPOSITORY = "BCSP2041E";
	public final static String DOCUMENT_MOVE_OK = "BCSP2043S";
	public final static String DOCUMENT_LOCK_OK = "BCSP2044S";
	public final static String DOCUMENT_UNLOCK_OK = "BCSP2045S";
	public final static String MEMBER_TYPE_INVALID = "BCSP2046E";
	public final static String CHECKPOINT_CREATE_OK = "BCSP2047S";
	public final static String CHECKPOINT_CREATE_FAILED = "BCSP2048E";
	public final static String INVALID_VERSION_NUMBER = "BCSP2049E";
	public final static String CHECKPOINT_DELETE_OK = "BCSP2050S";
	public final static String CHECKPOINT_DELETE_FAILED = "BCSP2051E";
	public final static String NO_PERMISSION_TO_UPDATE_NOT_LOCKED = "BCSP2052E";
	public final static String MEMBER_CREATED_OK = "BCSP2053S";
	public final static String MEMBER_DELETE_OK = "BCSP2054S";
	public final static String MEMBER_DOESNT_EXIST = "BCSP2055S";
	/**
	 * The W ending here is the same letter used by FOLDER_DELETE_OK_WITH_WARNING and by both
	 * duplicate-request keys.
	 */
	public final static String BATCH_EMPTY = "BCSP2056W";
	
	/**
	 * Keys 2057 to 2069 split cleanly by ending: every name ending in _OK has an S code, and the
	 * ownership, ACL-level and permission keys have E codes.
	 */
	public final static String OWNER_ADD_OK = "BCSP2057S";
	public final static String OWNER_REMOVDE_OK = "BCSP2058S";
	public final static String PUBLISH_DOC_OK = "BCSP2059S";
	public final static String ACL_ASSIGN_OK = "BCSP2060S";
	public final static String ACL_REMOVE_OK = "BCSP2061S";
	public final static String NOT_DOC_OWNER = "BCSP2062E";
	public final static String ADD_DOCS_INTO_SPACE_OK = "BCSP2063S";
	public final static String REMOVE_DOCS_FROM_SPACE_OK = "BCSP2064S";
	public final static String MOVE_DOCS_FROM_SPACE_OK = "BCSP2065S";
	public final static String INVALID_ACL_LEVEL ="BCSP2066E";
	public final static String NO_PERMISSION_TO_VIEW_HISTORY = "BCSP2067E";
	public final static String NO_READ_PERMISSION = "BCSP2068E";
	public final static String NO_EDIT_PERMISSION = "BCSP2069E";
	public final static String REQUEST_CREATE_OK = "BCSP2070S";
        /**
         * REQUEST_UPDATED_OK is 2074 yet is declared before 2071 to 2073, again out of numeric
         * order.
         */
        public final static String REQUEST_UPDATED_OK = "BCSP2074S";
        public final static String DOC_COPY_OK = "BCSP2071S";
        public final static String DELETE_ATTACHMENTS_OK = "BCSP2072S";
        public final static String ATTACHMENT_NOT_EXIST = "BCSP2073E";
        public final static String EXPORT_MODELER_WARNING_CONNECTIONS_IGNORED = "BCSP2075W";
        public final static String EXPORT_MODELER_ANNOTATION_CONNECTION_IGNORED = "BCSP2076W";
        public final static String CANNOT_ASSIGN_READ_ACL ="BCSP2077E";
        public final static String CANNOT_ASSIGN_EDIT_ACL ="BCSP2078E";
        /**
         * The single and batch duplicate-request keys use 2079 and 2085, so the two variants have
         * separate texts and are not adjacent in number.
         */
        public final static String DUPLICATE_REQUEST_ACTION ="BCSP2079W";
        public final static String DUPLICATE_REQUEST_ACTION_BATCH ="BCSP2085W"; 
        public final static String SPACE_OWNER_NOT_ALLOWED_REMOVED_FROM_DOC_OWNER ="BCSP2080E";
        public final static String EXPORT_MODELER_WARNING_CALL_PROCESSES_IGNORED = "BCSP2081W";
        public final static String EXPORT_MODELER_ANNOTATION_CALL_PROCESS_IGNORED = "BCSP2082W";
        public final static String NO_PERMISSION_TO_CREATE_CHECKPOINT_NOT_LOCKED = "BCSP2083E";
        public final static String NO_PERMISSION_TO_DELETE_DOCUMENT_LOCKED = "BCSP2084W";
        
        /**
         * 2086 follows the 2085 batch key; the next number, 2087, is declared much further down as
         * DOCUMENT_IMPORT_OK.
         */
        public final static String INVALID_UPLOAD_FILE_SIZE = "BCSP2086E";
        
    	/**
    	 * 2088 is the highest number in the 2000 range in this class, so the next unused number
    	 * above it is 2089.
    	 */
    	public final static String NODE_NOT_EXISTS = "BCSP2088E";
        
	/**
	 * The value repeats the constant's own name instead of a BCSP code, so it belongs to no
	 * numbered range.
	 */
	public final static String NEW_DOCUMENT = "NEW_DOCUMENT";
	
	// exporting constants
	
	public final static String EXPORT_MODELER_CATALOG_BUSINESS_ITEMS = "BCSP3001S";
	/**
	 * 3001 to 3003 open the 3000 range; every key in that range ends in S, including those whose
	 * names describe labels or node types rather than outcomes.
	 */
	public final static String EXPORT_MODELER_CATALOG_RESOURCES = "BCSP3002S";
	public final static String EXPORT_MODELER_CATALOG_PROCESSES = "BCSP3003S";
    /**
     * EXPORT_PPT labels take 3101 to 3109 and EXPORT_PPT node names take 3131 to 3139, 3151 to
     * 3152 and 3171, leaving unused numbers between the sub-blocks.
     */
    public final static String EXPORT_PPT_LABEL_NAME = "BCSP3101S";
    public final static String EXPORT_PPT_LABEL_DESC = "BCSP3102S";
	public final static String EXPORT_PPT_LABEL_DETAILS = "BCSP3103S";
	public final static String EXPORT_PPT_LABEL_INPUTS = "BCSP3104S";
	public final static String EXPORT_PPT_LABEL_OUTPUTS = "BCSP3105S";
	public final static String EXPORT_PPT_LABEL_OWNERS = "BCSP3106S";
	public final static String EXPORT_PPT_LABEL_MEASURES = "BCSP3107S";
	public final static String EXPORT_PPT_LABEL_SUPPORTING_PROCESSES = "BCSP3108S";
	public final static String EXPORT_PPT_LABEL_TEXT = "BCSP3109S";
	public final static String EXPORT_PPT_NODE_GENERIC = "BCSP3131S";	
	public final static String EXPORT_PPT_NODE_ACTION = "BCSP3132S";
	public final static String EXPORT_PPT_NODE_GOAL = "BCSP3133S";
	public final static String EXPORT_PPT_NODE_MEASURE = "BCSP3134S";
	public final static String EXPORT_PPT_NODE_STRENGTH = "BCSP3135S";
	public final static String EXPORT_PPT_NODE_WEAKNESS = "BCSP3136S";
	public final static String EXPORT_PPT_NODE_OPPORTUNITY = "BCSP3137S";
	public final static String EXPORT_PPT_NODE_THREAT = "BCSP3138S";
	public final static String EXPORT_PPT_NODE_STRATEGY = "BCSP3139S";
	public final static String EXPORT_PPT_NODE_PROCESS = "BCSP3151S";
	public final static String EXPORT_PPT_NODE_BRANCH = "BCSP3152S";
	public final static String EXPORT_PPT_NODE_CAPABILITY = "BCSP3171S";
	/**
	 * The remaining EXPORT_PPT labels continue at 3201 to 3205, one more block with a gap before
	 * it.
	 */
	public final static String EXPORT_PPT_LABEL_LEGEND = "BCSP3201S";
	public final static String EXPORT_PPT_LABEL_OVERVIEW = "BCSP3202S";
	public final static String EXPORT_PPT_LABEL_VIEW_DETAILS = "BCSP3203S";
	public final static String EXPORT_PPT_LABEL_NUMBER = "BCSP3204S";
	public final static String EXPORT_PPT_LABEL_SLIDE = "BCSP3205S";
	/**
	 * 3325 falls between 3322 and 3326 of the BPMN block below, and 3323 and 3324 appear nowhere
	 * in the class, so a number chosen in this area has to be checked against both groups.
	 */
	public final static String EXPORT_PPT_LABEL_LINK = "BCSP3325S";
	
	/**
	 * BPMN node keys run from 3301 to 3322 with no gaps, then resume at 3326 to 3330.
	 */
	public final static String BPMN_NODE_TASK = "BCSP3301S";
	public final static String BPMN_NODE_USER_TASK = "BCSP3302S";
	public final static String BPMN_NODE_SERVICE_TASK = "BCSP3303S";
	public final static String BPMN_NODE_RULE_TASK = "BCSP3304S";
	public final static String BPMN_NODE_SUB_PROCESS = "BCSP3305S";
	public final static String BPMN_NODE_GLOBAL_PROCESS = "BCSP3306S";
	public final static String BPMN_NODE_EXCLUSIVE_GATEWAY = "BCSP3307S";
	public final static String BPMN_NODE_PARALLEL_GATEWAY = "BCSP3308S";
	public final static String BPMN_NODE_INCLUSIVE_GATEWAY = "BCSP3309S";
	public final static String BPMN_NODE_START_EVENT = "BCSP3310S";
	public final static String BPMN_NODE_MSG_START_EVENT = "BCSP3311S";
	public final static String BPMN_NODE_INTERMEDIATE_EVENT = "BCSP3312S";
	public final static String BPMN_NODE_INTERM_MSG_CATCH_ENV = "BCSP3313S";
	public final static String BPMN_NODE_INTERM_MSG_THROW_ENV = "BCSP3314S";
	public final static String BPMN_NODE_LINK_SRC_ENV = "BCSP3315S";
	public final static String BPMN_NODE_LINK_TRG_ENV = "BCSP3316S";
	public final static String BPMN_NODE_END_EVENT = "BCSP3317S";
	public final static String BPMN_NODE_MSG_END = "BCSP3318S";
	public final static String BPMN_NODE_TERMINATE = "BCSP3319S";
	public final static String BPMN_NODE_NOTE = "BCSP3320S";
	public final static String BPMN_NODE_DATA_OBJECT = "BCSP3321S";
	public final static String BPMN_NODE_DATA_STORE = "BCSP3322S";
	public final static String BPMN_NODE_DATA_INPUT = "BCSP3326S";
	public final static String BPMN_NODE_DATA_OUTPUT = "BCSP3327S";
	public final static String BPMN_NODE_MSG_SEND_EVENT = "BCSP3328S";
	public final static String BPMN_NODE_MSG_RECEIVE_EVENT = "BCSP3329S";
	public final static String BPMN_NODE_MSG_END_EVENT = "BCSP3330S";
	/**
	 * Collaboration node keys take 3331 to 3335; 3336 is absent, BPMN_STR_PERFORMERS takes 3337,
	 * and the COLLA_STR keys follow at 3338 to 3346.
	 */
	public final static String COLLA_NODE_COLLABORATION = "BCSP3331S";
	public final static String COLLA_NODE_PARTICIPANT = "BCSP3332S";
	public final static String COLLA_NODE_MSG_FLOW = "BCSP3333S";
	public final static String COLLA_NODE_MSG = "BCSP3334S";
	public final static String COLLA_NODE_POOL = "BCSP3335S";
	public final static String BPMN_STR_PERFORMERS = "BCSP3337S";	
	public final static String COLLA_STR_SOURCE_PROCESS = "BCSP3338S";
	public final static String COLLA_STR_INCOMING_MSG_FLOWS = "BCSP3339S";
	public final static String COLLA_STR_OUTGOING_MSG_FLOWS = "BCSP3340S";
	public final static String COLLA_STR_MSG_FLOWS = "BCSP3341S";
	public final static String COLLA_STR_SOURCE = "BCSP3342S";
	public final static String COLLA_STR_TARGET = "BCSP3343S";
	public final static String COLLA_STR_MSG_DEFINED = "BCSP3344S";
	public final static String COLLA_STR_MSG_NAME = "BCSP3345S";
	public final static String COLLA_STR_MSG_DESC = "BCSP3346S";
	/**
	 * After these two keys (3347 and 3348) the numbers skip to 3355 and then to 3364, so 3349 to
	 * 3354 and 3356 to 3363 are unused here.
	 */
	public final static String STRING_YES = "BCSP3347S";
	public final static String STRING_NO = "BCSP3348S";
	public final static String CALLED_PROCESS = "BCSP3355S";
	/**
	 * Data type names use 3364 to 3370, with 3371 for BPMN_STR_DATA_TYPE and 3372 for the
	 * annotation node; 3373 is absent.
	 */
	public final static String BPMN_DATA_TYPE_TEXT = "BCSP3364S";
	public final static String BPMN_DATA_TYPE_BOOLEAN = "BCSP3365S";
	public final static String BPMN_DATA_TYPE_DATE = "BCSP3366S";
	public final static String BPMN_DATA_TYPE_TIME = "BCSP3367S";
	public final static String BPMN_DATA_TYPE_NUMBER = "BCSP3368S";
	public final static String BPMN_DATA_TYPE_BUSINESS_ITEM = "BCSP3369S";
	public final static String BPMN_DATA_TYPE_UNSPECIFIED = "BCSP3370S";
	public final static String BPMN_STR_DATA_TYPE = "BCSP3371S";
	public final static String BPMN_NODE_ANNOTATION = "BCSP3372S";
	/**
	 * Visio import texts take 3374 to 3379, and 3379 is the highest number in the 3000 range of
	 * this class.
	 */
	public final static String VISIO_IMPORT_UNNAMED_TEXT = "BCSP3374S";
	public final static String VISIO_IMPORT_ELEMENT_NAME = "BCSP3375S";
	public final static String VISIO_IMPORT_NEWPOOL_NAME = "BCSP3376S";
	public final static String VISIO_IMPORT_NOCONTENT_TEXT = "BCSP3377S";
	public final static String VISIO_IMPORT_LINK_OUTGOING_TEXT = "BCSP3378S";
	public final static String VISIO_IMPORT_LINK_INCOMING_TEXT = "BCSP3379S";
	public final static String BPMN_NODE_SEQUENCE_FLOW = "BCSP3333S";

	/**
	 * Although it is declared after the 3000 range, this key is 2087 and fills the only number
	 * between INVALID_UPLOAD_FILE_SIZE (2086) and NODE_NOT_EXISTS (2088).
	 */
	public final static String DOCUMENT_IMPORT_OK = "BCSP2087S";
	
	// Document Service API related messages
	public final static String DOCUMENT_NOT_CREATED_OR_UPDATED_IN_BL = "BCSP4000I";
	public final static String CHECKPOINT_NOT_CREATED_IN_BL = "BCSP4001S";
	public final static String FORM_UPDATED_OK = "BCSP4002S";
	public final static String LOCK_REQUIRED_FALSE_NOT_ALLOWED = "BCSP4003E";
	/**
	 * Like NEW_DOCUMENT, this value is a plain word rather than a BCSP code, and it differs from
	 * the constant's own name.
	 */
	public final static String CHKPT_NAME_IMPORT_DOCUMENT = "IMPORT_DOCUMENT";
	public final static String CAN_NOT_LOCK_READONLY_DOC = "BCSP4004E"; 
	public final static String CAN_NOT_EDIT_VOCAB_DUE_TO_READONLYLOCK = "BCSP4005E";
	public final static String FORM_IMAGE_NOT_EXIST="BCSP4006E";
	public final static String LINK_TARGET_CAN_NOT_SOLVED="BCSP4007E"; 
	public final static String XML_CONTENTS_NOT_SUPPORTED_IN_BL = "BCSP4008E";
	public final static String RELATIONSHIP_TARGET_CAN_NOT_SOLVED="BCSP4009E";
	public final static String NO_TRANSFORMER_FOR_DOC = "BCSP4010E";
	public final static String NO_TRANSFORMER_FOR_DOMAIN_OBJ = "BCSP4011E";
	public final static String DOC_TYPE_NOT_SUPPORTED = "BCSP4012E";
	public final static String UPLOADED_FILE_EXPIRED = "BCSP4013E";
	public final static String NO_READ_ACL_FOR_REFERENCED_DOC="BCSP4014E";
	public final static String MISSING_NAME_FOR_CROSS_DOCUMENTS_SEARCH="BCSP4015W";
	public final static String DOC_LOCKED_BY_ME = "BCSP4016E";
	public final static String LINK_TARGET_NODE_CAN_NOT_SOLVED="BCSP4017E";
	public final static String PARAM_MISSING_OR_INVALID_IN_QUERYSTRING = "BCSP4018E";
	public final static String DOCUMENTS_LOCKED = "BCSP4019E";
	public final static String DOCUMENT_SET_CREATED_OK = "BCSP4020S";
	public final static String DOCUMENT_SET_BASELINE_CREATED_OK = "BCSP4021S";
	public final static String EMAIL_SENT_OK = "BCSP4022S";
	public final static String DOCUMENT_SET_BASELINE_EXISTS = "BCSP4023S";
	public final static String NO_DOCUMENT_SET_BASELINE_FOUND = "BCSP4024E";
	public final static String NO_DOCUMENT_SET_FOUND = "BCSP4025E";
	public final static String GET_DOCUMENT_SETS_OK = "BCSP4026S";
	public final static String INVALID_XML= "BCSP4027E";	
	/**
	 * After INVALID_XML at 4027, this line and the next jump to 4038 and 4039 before the numbers
	 * drop back to 4028, so the 4000 range is also out of numeric order.
	 */
	public final static String INVALID_VDX= "BCSP4038E";
	public final static String VISIO_IMPORT_FAILED= "BCSP4039E";
	public final static String CAN_NOT_LOAD_JAXB_PACKAGE= "BCSP4028E";
	public final static String DOCUMENT_SET_DELETED_OK = "BCSP4029S";
	public final static String GET_DOCUMENT_SET_OK ="BCSP4030S";
	public final static String UPDATE_DOCUMENT_SET_OK ="BCSP4031S";
	public final static String MAX_DOCUMENTS_ALLOWED_LIMIT = "BCSP4032E";
	public final static String DOC_LOCKED_BY_ME_CAN_NOT_IMPORT = "BCSP4033E";
	public final static String DOC_LOCKED_FAILED_CAN_NOT_IMPORT = "BCSP4034E";
	public final static String EMAIL_FEATURE_OFF="BCSP4035W";
	public final static String REST_API_RUN_OK ="BCSP4036S";
	public final static String CONCURRENT_EDIT_NOT_ALLOWED = "BCSP4037E";
	public final static String INVALID_SPECIFIED_FILE="BCSP4040E";
	/**
	 * 4041 is the highest number in the 4000 range, so the next unused number above it is 4042.
	 */
	public final static String UPLOAD_FAILED_SYSTEM_ERROR="BCSP4041E";
	
}
