package com.ibm.bscape.resource;

/**
 * Holds the Message keys defined in the message.properties
 **/
public class BScapeMessageKeys {
    
    /**
     * Each value is a key looked up in the message bundle. Messages.getMessage(key) returns the
     * key text itself and logs at SEVERE when the bundle lacks it, so a changed value with no
     * matching properties entry shows the raw key to users. These are compile-time constants, so
     * other classes copy the literal at compile time; a changed value reaches them only after they
     * are recompiled.
     */
    public static final String S_SCHEDULER_RUN_OK = "BCSP0009S";
    /**
     * Scheduler keys sit apart from the 2xxx request keys below. The value, not the constant name,
     * is what must match the bundle entry.
     */
    public static final String E_SCHEDULER_RUN_FAILED = "BCSP0010E";
    
    /**
    *URI not supported
    */
    public static final String UNSUPPORTED_URI = "BCSP2001E";

    /**
    *DATABASE ERROR
    */
    public static final String DATABASE_ERROR = "BCSP2002E";
    
    /**
     * Document does not exist
     */
    public static final String DOCUMENT_NOT_EXISTS = "BCSP2007E";
    
    /**
     * Document is created OK
     */
    public static final String DOCUMENT_CREATE_OK = "BCSP2008S";
    
    /**
     * Document is updated OK
     */
    public static final String DOCUMENT_UPDATE_OK = "BCSP2009S";
    
    /**
     * request content is empty
     */
    public static final String REQUEST_CONTENT_EMPTY = "BCSP2010E";

    /**
     * missing query string parameter
     */
    public static final String PARAM_MISSING_IN_QUERYSTRING = "BCSP2011E";

    /**
     * Bad request data
     */
    public static final String BAD_REQUEST_DATA = "BCSP2012E";
    
    /**
     * Space is created OK
     */
    public static final String SPACE_CREATE_OK = "BCSP2013S";
    
    /**
     * Space is updated OK
     */
    public static final String SPACE_UPDATE_OK = "BCSP2015S";
    
    /**
     * payload is not valid json format 
     */
    public static final String PAYLOAD_IS_NOT_VALID_JSON = "BCSP2016E";
    
    /**
     * http method is not allowed
     */
    public static final String HTTP_METHOD_NOT_ALLOWED = "BCSP2017E";

    
    /**
     * missing parameter in uri
     */
    public static final String MISSING_PARAM_IN_URI = "BCSP2018E";
    
    /**
     * missing parameter in json payload
     */
    public static final String MISSING_PARAM_IN_PAYLOAD = "BCSP2019E";

    
    /**
     Member deleted from space
     */
    public static final String DELETE_MEMBER_FROM_SPACE = "BCSP2020S";

    /**
     Space does not exist
     */
    public static final String SPACE_NOT_EXISTS = "BCSP2021E";

    /**
    * Document deleted successfully
    */
   public static final String DOCUMENT_DELETE_OK = "BCSP2022S";

   /**
    Folder created successfully
    */
   public static final String FOLDER_CREATE_OK = "BCSP2023S";
   
   /**
   Folder updated successfully
   */
  public static final String FOLDER_UPDATE_OK = "BCSP2024S";

  /**
  Folder deleted successfully
  */
 public static final String FOLDER_DELETE_OK = "BCSP2025S";
 
 /**
 Folder deleted successfully with warning
 */
public static final String FOLDER_DELETE_OK_WITH_WARNING = "BCSP2042W";

 /**
 Folder does'nt exist
 */
public static final String FOLDER_NOT_EXISTS = "BCSP2026E";

/**
URI not supported
*/
public static final String URI_NOT_SUPPORTED = "BCSP2027E";

/**
Parameter is not valid
*/
public static final String PARAMETER_NOT_VALID = "BCSP2028E";

/**
User is not space member
*/
public static final String USER_NOT_TEAM_MEMBER = "BCSP2029E";

/**
* spaceId is missing
*/
public static final String SPACEID_MISSING = "BCSP2030E";

/**
* User does not exist in repository
*/
public static final String USER_NOT_EXIST_IN_REPOSITORY = "BCSP2031E";

/**
* Image uploaded successfully
*/
public static final String IMAGE_UPLOAD_OK = "BCSP2032S";

/**
* Image missing in upload
*/
public static final String IMAGE_UPLOAD_MISSING_IMAGE = "BCSP2033E";

/**
* Photo does not exist for the user
*/
public static final String PHOTO_NOT_FOUND = "BCSP2034E";

/**
* Photo deleted successfully
*/
public static final String DELETE_MEMBER_PHOTO_OK = "BCSP2035S";

/**
* Failed to lock document
*/
public static final String DOCUMENT_LOCK_FAIL = "BCSP2036E";

/**
* Failed to unlock document
*/
public static final String DOCUMENT_UNLOCK_FAIL = "BCSP2037E";

/**
* Duplicate key
*/
public static final String DUPLICATE_KEY_EXCEPTION = "BCSP2038E";

/**
 * Failed to unlock because document is not locked
 */
public static final String DOCUMENT_UNLOCK_FAIL_NOT_LOCKED = "BCSP2039E";

/**
* Image not supported
*/
public static final String IMAGE_NOT_SUPPORTED = "BCSP2040E";

/**
* Group does not exist in repository
*/
public static final String GROUP_NOT_EXIST_IN_REPOSITORY = "BCSP2041E";

/**
Document moved successfully
*/
public static final String DOCUMENT_MOVE_OK = "BCSP2043S";


/**
Document locked successfully
*/
public static final String DOCUMENT_LOCK_OK = "BCSP2044S";

/**
Document unlocked successfully
*/
public static final String DOCUMENT_UNLOCK_OK = "BCSP2045S";

/**
member type invalid
*/
public static final String MEMBER_TYPE_INVALID = "BCSP2046E";

/**
Check point created success
*/
public static final String CHECKPOINT_CREATE_OK = "BCSP2047S";

/**
Check point created failure
*/
public static final String CHECKPOINT_CREATE_FAILED = "BCSP2048E";

/**
Invalid version number
*/
public static final String INVALID_VERSION_NUMBER = "BCSP2049E";

/**
Check point deleted success
*/
public static final String CHECKPOINT_DELETE_OK = "BCSP2050S";

/**
Check point deleted failure
*/
public static final String CHECKPOINT_DELETE_FAILED = "BCSP2051E";

/**
No permission to update document
*/
public static final String NO_PERMISSION_TO_UPDATE_NOT_LOCKED = "BCSP2052E";

/**
Member created successfully
*/
public static final String MEMBER_CREATED_OK = "BCSP2053S";

/**
Member deleted successfully
*/
public static final String MEMBER_DELETE_OK = "BCSP2054S";

/**
Member doesn't exist 
*/
public static final String MEMBER_DOESNT_EXIST = "BCSP2055S";

/**
Batch empty
*/
public static final String BATCH_EMPTY = "BCSP2056W";

/**
 * new document id
 */
public static final String NEW_DOCUMENT = "NEW_DOCUMENT";

/**
 * owner added OK
 */
public static final String OWNER_ADD_OK = "BCSP2057S";

/**
 * owner removed OK
 */
public static final String OWNER_REMOVDE_OK = "BCSP2058S";

/**
 * document is published OK
 */
public static final String PUBLISH_DOC_OK = "BCSP2059S";


/**
 * ACL level changed OK
 */
public static final String ACL_ASSIGN_OK = "BCSP2060S";

/**
 * ACL removed OK
 */
public static final String ACL_REMOVE_OK = "BCSP2061S";

/**
 * The user is not document owner
 */
public static final String NOT_DOC_OWNER = "BCSP2062E";

/**
 * documents added into space ok
 */
public static final String ADD_DOCS_INTO_SPACE_OK = "BCSP2063S"; 

/**
 * documents removed from space ok
 */
public static final String REMOVE_DOCS_FROM_SPACE_OK = "BCSP2064S"; 

/**
 * documents moved from space ok
 */
public static final String MOVE_DOCS_FROM_SPACE_OK = "BCSP2065S"; 

/**
 * Invalid  ACL  level 
 */
public static final String INVALID_ACL_LEVEL = "BCSP2066E"; 

/**
 * User doesn't have permission to view document history 
 */
public static final String NO_PERMISSION_TO_VIEW_HISTORY = "BCSP2067E";

/**
 * User doesn't have permission to read document
 */
public static final String NO_READ_PERMISSION = "BCSP2068E";

/**
 * User doesn't have permission to update document
 */
public static final String NO_EDIT_PERMISSION = "BCSP2069E";

/**
* request created OK
*/
public static final String REQUEST_CREATE_OK = "BCSP2070S";

/**
* request updated success
*/
public static final String REQUEST_UPDATED_OK = "BCSP2074S";

/**
* Document copied ok
*/
public static final String DOC_COPY_OK = "BCSP2071S";

/**
* Delete attachments OK
*/
public static final String DELETE_ATTACHMENTS_OK ="BCSP2072S";

/**
* attachment does'nt exist
*/
public static final String ATTACHMENT_NOT_EXIST = "BCSP2073E";
    
/**
 * This key and the next carry no doc comment. Their bundle texts go through MessageFormat whenever
 * parameters are passed, so a single quote in the text must be doubled to appear.
 */
public static final String EXPORT_MODELER_WARNING_CONNECTIONS_IGNORED = "BCSP2075W";

/**
 * A new key here should take a number not already used in this class; 2075 and 2076 follow 2074
 * above.
 */
public static final String EXPORT_MODELER_ANNOTATION_CONNECTION_IGNORED = "BCSP2076W";

/**
 * Cannot assign read ACL to the document.
 */
public static final String CANNOT_ASSIGN_READ_ACL = "BCSP2077E";

/**
 * Cannot assign edit ACL to the document.
 */
public static final String CANNOT_ASSIGN_EDIT_ACL = "BCSP2078E";

/**
 * duplicated request action
 */
public static final String DUPLICATE_REQUEST_ACTION = "BCSP2079W";

/**
* space owner is not allowed be removed from document owner.
*/
public static final String SPACE_OWNER_NOT_ALLOWED_REMOVED_FROM_DOC_OWNER = "BCSP2080E";

/**
* Warnings for Exporting modeler.  call processes are ignored
*/
public static final String EXPORT_MODELER_WARNING_CALL_PROCESSES_IGNORED = "BCSP2081W";

/**
* Annotations cannot have connections and process call
*/
public static final String EXPORT_MODELER_ANNOTATION_CALL_PROCESS_IGNORED = "BCSP2082W";

/**
 * User doesn't have permission to create checkpoint for unlocked doc
 */
public static final String NO_PERMISSION_TO_CREATE_CHECKPOINT_NOT_LOCKED = "BCSP2083E";

/**
 * User doesn't have permission to delete locked document
 */
public static final String NO_PERMISSION_TO_DELETE_DOCUMENT_LOCKED = "BCSP2084W";

/**
 * duplicated request action for batches
 */
public static final String DUPLICATE_REQUEST_ACTION_BATCH = "BCSP2085W";

/**
 * invalid upload file size
 */
public static final String INVALID_UPLOAD_FILE_SIZE = "BCSP2086E";

/**
 * document is imported successful 
 */
public static final String DOCUMENT_IMPORT_OK = "BCSP2087S";

/**
 * Node does not exist
 */
public static final String NODE_NOT_EXISTS = "BCSP2088E";

/**
* Document Business Logic related Keys
*/
public static final String DOCUMENT_NOT_CREATED_OR_UPDATED_IN_BL = "BCSP4000I";
/**
 * The business logic keys run from 4000 to 4022 with no gaps. The next new key in this group would
 * be 4023.
 */
public static final String CHECKPOINT_NOT_CREATED_IN_BL = "BCSP4001S";
public static final String FORM_UPDATED_OK = "BCSP4002S"; 
public static final String LOCK_REQUIRED_FALSE_NOT_ALLOWED = "BCSP4003E";
/**
 * Unlike its neighbours this value is a plain word, not a BCSP key. A lookup through Messages
 * returns it unchanged unless the bundle has this exact key.
 */
public static final String CHKPT_NAME_IMPORT_DOCUMENT ="IMPORT_DOCUMENT";
public static final String CAN_NOT_LOCK_READONLY_DOC="BCSP4004E";
public static final String CAN_NOT_EDIT_VOCAB_DUE_TO_READONLYLOCK="BCSP4005E";
public static final String FORM_IMAGE_NOT_EXIST = "BCSP4006E";
public static final String LINK_TARGET_CAN_NOT_SOLVED = "BCSP4007E";
public static final String XML_CONTENTS_NOT_SUPPORTED_IN_BL = "BCSP4008E";
public static final String RELATIONSHIP_TARGET_CAN_NOT_SOLVED = "BCSP4009E";
public static final String NO_TRANSFORMER_FOR_DOC = "BCSP4010E";
public static final String NO_TRANSFORMER_FOR_DOMAIN_OBJ = "BCSP4011E";
public static final String DOC_TYPE_NOT_SUPPORTED = "BCSP4012E";
public static final String UPLOADED_FILE_EXPIRED = "BCSP4013E"; 
public static final String NO_READ_ACL_FOR_REFERENCED_DOC = "BCSP4014E";
public static final String MISSING_NAME_FOR_CROSS_DOCUMENTS_SEARCH = "BCSP4015W";
public static final String DOC_LOCKED_BY_ME = "BCSP4016E";
public static final String LINK_TARGET_NODE_CAN_NOT_SOLVED = "BCSP4017E";
/**
 * This key differs from PARAM_MISSING_IN_QUERYSTRING, which is 2011E. Callers choose one or the
 * other by constant, so the two must not be merged by value.
 */
public static final String PARAM_MISSING_OR_INVALID_IN_QUERYSTRING = "BCSP4018E";
public static final String DOCUMENTS_LOCKED = "BCSP4019E";

/**
 * These three keys continue the 40xx numbering directly after DOCUMENTS_LOCKED at 4019.
 */
public static final String DOCUMENT_SET_CREATED_OK = "BCSP4020S";
public static final String DOCUMENT_SET_BASELINE_CREATED_OK = "BCSP4021S";
public static final String EMAIL_SENT_OK = "BCSP4022S";

/**
 * The export catalog keys use 3001 to 3003. The presentation export keys below start at 3101,
 * leaving this range separate.
 */
public static final String EXPORT_MODELER_CATALOG_BUSINESS_ITEMS = "BCSP3001S";
public static final String EXPORT_MODELER_CATALOG_RESOURCES = "BCSP3002S";
public static final String EXPORT_MODELER_CATALOG_PROCESSES = "BCSP3003S";

/**
 * Label numbers in this group are 3101 to 3108. The node keys that follow jump to 3131 to 3139,
 * then 3151 to 3152, then 3171. Numbers inside those gaps are not used in this class.
 */
public static final String EXPORT_PPT_LABEL_NAME = "BCSP3101S";
public static final String EXPORT_PPT_LABEL_DESC = "BCSP3102S";
public static final String EXPORT_PPT_LABEL_DETAILS = "BCSP3103S";
public static final String EXPORT_PPT_LABEL_INPUTS = "BCSP3104S";
public static final String EXPORT_PPT_LABEL_OUTPUTS = "BCSP3105S";
public static final String EXPORT_PPT_LABEL_OWNERS = "BCSP3106S";
public static final String EXPORT_PPT_LABEL_MEASURES = "BCSP3107S";
public static final String EXPORT_PPT_LABEL_SUPPORTING_PROCESSES = "BCSP3108S";

/**
 * Looking up these node names with a Locale goes through the per-locale bundle cache in Messages.
 * With no Locale, the default bundle loaded at class start is used.
 */
public static final String EXPORT_PPT_NODE_GENERIC = "BCSP3131S";
public static final String EXPORT_PPT_NODE_ACTION = "BCSP3132S";
public static final String EXPORT_PPT_NODE_GOAL = "BCSP3133S";
public static final String EXPORT_PPT_NODE_MEASURE = "BCSP3134S";
public static final String EXPORT_PPT_NODE_STRENGTH = "BCSP3135S";
public static final String EXPORT_PPT_NODE_WEAKNESS = "BCSP3136S";
public static final String EXPORT_PPT_NODE_OPPORTUNITY = "BCSP3137S";
public static final String EXPORT_PPT_NODE_THREAT = "BCSP3138S";
public static final String EXPORT_PPT_NODE_STRATEGY = "BCSP3139S";
public static final String EXPORT_PPT_NODE_PROCESS = "BCSP3151S";
public static final String EXPORT_PPT_NODE_BRANCH = "BCSP3152S";
public static final String EXPORT_PPT_NODE_CAPABILITY = "BCSP3171S";

/**
 * The overview labels use 3201 to 3205. The link label below is numbered differently from the rest
 * of its group.
 */
public static final String EXPORT_PPT_LABEL_LEGEND = "BCSP3201S";
public static final String EXPORT_PPT_LABEL_OVERVIEW = "BCSP3202S";
public static final String EXPORT_PPT_LABEL_VIEW_DETAILS = "BCSP3203S";
public static final String EXPORT_PPT_LABEL_NUMBER = "BCSP3204S";
public static final String EXPORT_PPT_LABEL_SLIDE = "BCSP3205S";
/**
 * Its value 3325 lies in the BPMN 33xx range, between DATA_STORE at 3322 and DATA_INPUT at 3326.
 * That number is therefore taken and must not be reused for a BPMN key.
 */
public static final String EXPORT_PPT_LABEL_LINK = "BCSP3325S";

/**
 * The BPMN node keys run 3301 to 3322, then 3326 to 3330. The values 3323 and 3324 are not used in
 * this class, and 3325 belongs to EXPORT_PPT_LABEL_LINK.
 */
public static final String BPMN_NODE_TASK = "BCSP3301S";
public static final String BPMN_NODE_USER_TASK = "BCSP3302S";
public static final String BPMN_NODE_SERVICE_TASK = "BCSP3303S";
public static final String BPMN_NODE_RULE_TASK = "BCSP3304S";
public static final String BPMN_NODE_SUB_PROCESS = "BCSP3305S";
public static final String BPMN_NODE_GLOBAL_PROCESS = "BCSP3306S";
public static final String BPMN_NODE_EXCLUSIVE_GATEWAY = "BCSP3307S";
public static final String BPMN_NODE_PARALLEL_GATEWAY = "BCSP3308S";
public static final String BPMN_NODE_INCLUSIVE_GATEWAY = "BCSP3309S";
public static final String BPMN_NODE_START_EVENT = "BCSP3310S";
public static final String BPMN_NODE_MSG_START_EVENT = "BCSP3311S";
public static final String BPMN_NODE_INTERMEDIATE_EVENT = "BCSP3312S";
public static final String BPMN_NODE_INTERM_MSG_CATCH_ENV = "BCSP3313S";
public static final String BPMN_NODE_INTERM_MSG_THROW_ENV = "BCSP3314S";
public static final String BPMN_NODE_LINK_SRC_ENV = "BCSP3315S";
public static final String BPMN_NODE_LINK_TRG_ENV = "BCSP3316S";
public static final String BPMN_NODE_END_EVENT = "BCSP3317S";
public static final String BPMN_NODE_MSG_END = "BCSP3318S";
public static final String BPMN_NODE_TERMINATE = "BCSP3319S";
public static final String BPMN_NODE_NOTE = "BCSP3320S";
public static final String BPMN_NODE_DATA_OBJECT = "BCSP3321S";
public static final String BPMN_NODE_DATA_STORE = "BCSP3322S";
public static final String BPMN_NODE_DATA_INPUT = "BCSP3326S";
public static final String BPMN_NODE_DATA_OUTPUT = "BCSP3327S";
public static final String BPMN_NODE_MSG_SEND_EVENT = "BCSP3328S";
public static final String BPMN_NODE_MSG_RECEIVE_EVENT = "BCSP3329S";
public static final String BPMN_NODE_MSG_END_EVENT = "BCSP3330S";

/**
 * The collaboration node keys use 3331 to 3335. The next group starts at 3337, so 3336 is not used
 * in this class.
 */
public static final String COLLA_NODE_COLLABORATION = "BCSP3331S";
public static final String COLLA_NODE_PARTICIPANT = "BCSP3332S";
public static final String COLLA_NODE_MSG_FLOW = "BCSP3333S";
public static final String COLLA_NODE_MSG = "BCSP3334S";
public static final String COLLA_NODE_POOL = "BCSP3335S";

/**
 * The key BPMN_STR_PERFORMERS shares the 3337 to 3346 run with the collaboration strings. Its BPMN
 * prefix does not move it out of that numbering.
 */
public static final String BPMN_STR_PERFORMERS="BCSP3337S";
public static final String COLLA_STR_SOURCE_PROCESS="BCSP3338S";
public static final String COLLA_STR_INCOMING_MSG_FLOWS="BCSP3339S";
public static final String COLLA_STR_OUTGOING_MSG_FLOWS="BCSP3340S";
public static final String COLLA_STR_MSG_FLOWS="BCSP3341S";
public static final String COLLA_STR_SOURCE="BCSP3342S";
public static final String COLLA_STR_TARGET="BCSP3343S";
public static final String COLLA_STR_MSG_DEFINED="BCSP3344S";
public static final String COLLA_STR_MSG_NAME="BCSP3345S";
public static final String COLLA_STR_MSG_DESC="BCSP3346S";

/**
 * These shared yes and no words are looked up like any other key. With the Locale overload, a key
 * missing from the bundle comes back unchanged instead of translated.
 */
public static final String STRING_YES="BCSP3347S";
public static final String STRING_NO="BCSP3348S";

/**
 * Data type names use 3364 to 3371. The values 3349 to 3363 are not used in this class.
 */
public static final String BPMN_DATA_TYPE_TEXT="BCSP3364S";
public static final String BPMN_DATA_TYPE_BOOLEAN="BCSP3365S";
public static final String BPMN_DATA_TYPE_DATE="BCSP3366S";
public static final String BPMN_DATA_TYPE_TIME="BCSP3367S";
public static final String BPMN_DATA_TYPE_NUMBER="BCSP3368S";
public static final String BPMN_DATA_TYPE_BUSINESS_ITEM="BCSP3369S";
public static final String BPMN_DATA_TYPE_UNSPECIFIED="BCSP3370S";
public static final String BPMN_STR_DATA_TYPE="BCSP3371S";

}
