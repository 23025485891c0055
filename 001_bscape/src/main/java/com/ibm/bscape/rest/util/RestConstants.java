/*
 * Declares an interface made only of constant fields, string literals plus three int defaults,
 * that give one shared spelling to names and values such as request parameters, map and attribute
 * keys, action and mode words, HTTP method and header names, media types and version segments.
 * There is no state and there are no methods, so no call order applies; code either implements the
 * interface to use the names unqualified or reads them as RestConstants.NAME. Every field is a
 * compile-time constant that javac copies into each class reading it, so after a value changes
 * every dependent class must be recompiled.
 */
package com.ibm.bscape.rest.util;

/**
 * Fields in an interface are implicitly public, static and final, so the modifiers on each line
 * add nothing; a class implementing this and another interface that declares a field of the same
 * name must qualify that name or it will not compile.
 */
public interface RestConstants {

	public final static String COPYRIGHT = "(C) Copyright Example Vendor 2007, 2011.";
	public final static String QUERYSTRING = "queryString";
	public final static String URI = "requestUri";
	public final static String SERVER_NAME = "serverName";
	public final static String SERVER_PORT = "serverPort";
	public final static String SCHEME = "scheme";
	/**
	 * Unlike the other keys here, this value contains a space, so it only matches where the space
	 * is kept exactly.
	 */
	public final static String CONTEXT_ROOT = "context root";
	/**
	 * A charset name in the form taken by JDK methods that accept a charset as a String, such as
	 * String.getBytes(String) and URLEncoder.encode(String, String); UTF-8 is a charset every Java
	 * platform must support, so those calls do not fail on the name.
	 */
	public final static String UTF_8 = "UTF-8";
	/**
	 * HTTP method tokens are case-sensitive, so these three must stay upper-case to equal a method
	 * name as sent in a request line.
	 */
	public final static String POST = "POST";
	public final static String PUT = "PUT";
	public final static String GET = "GET";
	/**
	 * A received Content-Type header may carry parameters, as in "application/json;
	 * charset=UTF-8", so an exact equals against this value fails there while a startsWith test
	 * matches.
	 */
	public final static String CONTENT_TYPE_JSON = "application/json";
	public final static String CLASSNAME = "URIHandler";
	public final static String MONDB = "MONDB";
	public final static String URI_PATHS = "paths";

	/**
	 * ERROR and L_ERROR differ only in the case of the first letter; String.equals and map lookups
	 * treat them as two distinct keys, so writing under one and reading under the other finds
	 * nothing.
	 */
	public final static String ERROR = "Error";
	/**
	 * The annotation makes javac warn at each use of L_ERROR from non-deprecated code, while the
	 * field keeps working with its lower-case value.
	 */
	@Deprecated
	public final static String L_ERROR = "error"; /*use ERROR("Error") instead. */
	public final static String ACCESS_DENIED = "access_denied";

	public final static String PAYLOAD = "payload";
	public final static String PROPERTIES = "properties";
	public final static String STATUS = "status";

	public final static String USER_DN = "userdn";
	public final static String USER_EMAIL = "email";
	public final static String USER_CN = "userCN";
	public final static String USER_PRINCIPLENAME = "userPrincipleName";
	public final static String UID = "userID";
	public final static String SYSTEM_UID = "{com.ibm.bspace}system";
	public final static String SECURITY_ENABLED = "securityEnabled";
	public final static String ROLES = "roles";
	/**
	 * A lone asterisk is not a valid regular expression, so passing this value to String.matches,
	 * String.split or Pattern.compile throws PatternSyntaxException; it only works as a literal,
	 * e.g. with equals.
	 */
	public final static String WILDCARD = "*";

	/**
	 * These three defaults are ints while the matching parameter names PAGE_NUMBER and PAGE_SIZE
	 * are strings, so a value such as "25" read under "pagesize" is text and must go through
	 * Integer.parseInt before it can be compared with the default of 10.
	 */
	public final static int DEFAULT_PAGE_SIZE = 10;
	public final static int METRIC_VALUE_LIST_DEFAULT_PAGE_SIZE = 100;
	public final static int DEFAULT_PAGE_NUMBER = 1;
	public final static String PAGE_NUMBER = "page";
	public final static String PAGE_SIZE = "pagesize";
	public final static String SORTBY = "sortby";
	public final static String SORTORDER = "order";
	public final static String SORT_ASC = "asc";
	public final static String SORT_DESC = "desc";
	/**
	 * Defined from SORT_ASC rather than its own literal, so it is also "asc" and still a
	 * compile-time constant; changing SORT_ASC changes both, while ORDER_BY_ASC further down is a
	 * separate upper-case "ASC".
	 */
	public final static String DEFAULT_SORT_ORDER = SORT_ASC;
	/**
	 * Each *_PARM value is a lower-case word such as "filter", while its unsuffixed partner is a
	 * capitalized label such as "Filter" or "Time Zone"; equals keeps every pair apart, but
	 * equalsIgnoreCase would merge FILTER_PARM with FILTER and LOCALE_PARM with LOCALE, though not
	 * the spaced time zone and search labels.
	 */
	public final static String FILTER_PARM = "filter";
	public final static String FILTER = "Filter";
	public final static String LOCALE_PARM = "locale";
	public final static String LOCALE = "Locale";
	public final static String DECIMAL = "Decimal";
	/**
	 * A date pattern for SimpleDateFormat or DateTimeFormatter: yyyy year, MM month, dd day, HH
	 * hour from 0 to 23, mm minutes, ss seconds, with no separators, so four-digit years give
	 * 14-digit text that sorts lexically in time order; swapping MM and mm would mix months and
	 * minutes.
	 */
	public final static String TIMESTAMP_FORMAT = "yyyyMMddHHmmss";
	public final static String TIMEZONE = "Time Zone";
	public final static String TIMEZONE_PARM = "timezone";
	public final static String TIMEZONE_OFFSET = "Time Zone Offset";
	public final static String TIMEZONE_OFFSET_PARM = "timezoneoffset";
	public final static String SEARCH_STRING = "Search String";
	public final static String SEARCH_STRING_PARM = "search";

	public final static String VALUE_TYPE_ELEMENT = "valueType";
	public final static String VALUE_ELEMENT = "value";

	/**
	 * REQUEST_LOCALE holds the same "locale" value as LOCALE_PARM, so storing under one and
	 * reading under the other reaches the same entry; REQUEST_LOCALE_JAVA is a separate key.
	 */
	public final static String REQUEST_LOCALE = "locale";
	public final static String REQUEST_LOCALE_JAVA = "localeJava";

	public final static String HTTP_STATUS_CODE = "HttpStatusCode";
	public final static String MULTIPART_MAP = "MultipartMap";
	/**
	 * The value is not spelled the same as the constant name, so only code going through this
	 * constant, or copying its value letter for letter, reaches the same map entry.
	 */
	public final static String MAP_FILE_ATTACHMENTS = "MapFileAttachements";

	public final static String ACTION_TYPE = "actionType";
	public final static String RESULT_TYPE = "resultType";
	public final static String SEARCH_TYPE = "searchType";

	public final static String	DOCUMENT_UPDATE_BATCH = "batch";
	public final static String	DOCUMENT_UPDATE_MOVE_PARENT = "move";
	public final static String	DOCUMENT_UPDATE_ADD_OWNER = "addOwner";
	public final static String	DOCUMENT_UPDATE_REMOVE_OWNER = "removeOwner";
	public final static String	DOCUMENT_UPDATE_ADD_SPACE = "grantSpaceAccess";
	public final static String	DOCUMENT_UPDATE = "update";
	public final static String	DOCUMENT_UPDATE_REVERT = "revert";
	public final static String	DOCUMENT_UPDATE_PUBLISH = "markAsPublic";
	public final static String	DOCUMENT_UNLOCK_BY_OWNER = "unlockByOwner";
	public final static String	DOCUMENT_OPEN_FORM = "openForm";
	public final static String	DOCUMENT_DISPLAY_FORM = "displayForm";
	public final static String	DOCUMENT_LOCK = "lock";
	/**
	 * DOCUMENT_UNLOCK and UNLOCK both hold "unlock", so a switch on a String cannot list both as
	 * separate case labels; javac rejects duplicate case constants.
	 */
	public final static String	DOCUMENT_UNLOCK = "unlock";
	public final static String	DOCUMENT_DISCARD_AUTOSAVE = "discardAutoSave";
	
	public final static String DOCUMENT_EXPORT = "export";
	public final static String	DOCUMENT_EXPORT_VALIDATION = "validation";
	public final static String	DOCUMENT_EXPORT_MODELER_XML = "exportToModelerXML";
	public final static String	DOCUMENT_EXPORT_PPT = "exportToPPT";
	public final static String	DOCUMENT_EXPORT_ICD = "exportToICD";
	public final static String	DOCUMENTS_IMPORT_CHECK = "importCheck";
	public final static String	DOCUMENT_UPLOAD_ICD = "uploadICD";

	public final static String DOCUMENT_MOVE_ORIGINAL_LOCATION_ID = "originalLocationId";
	public final static String DOCUMENT_MOVE_NEW_LOCATION_ID = "newLocationId";
	public final static String	SPACE_UUID = "spaceId";
	public final static String	DOCUMENT_SET_UUID = "docSetId";
	public final static String	FOLDER_UUID = "folderId";
	public final static String	RESPONSE_LEVEL = "responseLevel";

	public final static String  CMT_LEVEL = "level";
	public final static String	DOCUMENT_SUMMARY = "summary";
	public final static String  DOCUMENT_CONTENT = "content";
	public final static String  DOCUMENT_LOCK_DETAILS = "lockDetails";
	public final static String  DOCUMENT_FORM_XFDL = "formXFDL";
	public final static String  DOCUMENT_NODES = "nodes";
	public final static String	DOCUMENT_LINKS = "links";
	public final static String	RESPONSE_LEVEL_DETAILS = "details";
	public final static String DOC_PARENT_TYPE_SPACE = "space";
	public final static String DOC_PARENT_TYPE_FOLDER = "folder";

	public final static String	DESCRIPTION_ONLY = "descriptionOnly";
	public final static String	FIRST_ROW = "firstRow";
	public final static String	LAST_ROW = "lastRow";
	public final static String	ORDER_BY = "orderBy";
	public final static String	ORDER_TYPE = "orderType";

	public final static String	CURRENT_USER = "currentuser";
	public final static String FROM_DOJO = "fromDojo";

	public final static String 	PHOTO = "photo";

	/**
	 * HTTP header field names are case-insensitive, so a lookup through an API that ignores case
	 * also finds "user-agent", while a plain Map keyed by this exact string does not.
	 */
	public final static String USER_AGENT = "User-Agent";

	public final static String DUMMY_SPACEID = "DUMMY_SPACEID";
	public final static String DUMMY_DOCID = "DUMMY_DOCID";


	public final static String USER_GROUPS = "userGroups";
	public final static String ORG_DN = "org_dn";
	/**
	 * An LDAP-style distinguished name with components separated by commas, most specific first;
	 * comparing DNs as raw strings is sensitive to spacing and case that LDAP matching of these
	 * attributes ignores.
	 */
	public final static String DEFAULT_ORG_DN = "ou=businessleader,o=bpm,dc=ibm,dc=com";
	public final static String ALL_AUTHENTICATED_USER_GROUP = "all authenticated portal users";

	public final static String LOCKED_BY = "lockedby"; 
	public final static String LOCKED_BY_DN = "lockedby_dn";
	public final static String LOCKED_BY_ME = "lockedbyMe";
	/**
	 * As with MAP_FILE_ATTACHMENTS, the value "additionErrorInfo" is not simply the name
	 * lower-cased, so the constant must be used rather than a literal guessed from its name.
	 */
	public final static String ADDITIONALERRORINFO = "additionErrorInfo";
	public final static String REQUEST_OBJ = "request_obj";
	public final static String HISTORY = "history";
	public final static String VERSION = "version";
	public final static String IS_FORM = "isForm";
	public final static String REFRESH_TEAM = "refreshTeam";
	public final static String ADD_OWNERS = "addOwners";
	public final static String REMOVE_OWNERS = "removeOwners";
	public final static String HISTORY_AUTOSAVE = "autosave";
	public final static String HISTORY_CHECKPOINT = "checkpoint"; 

	public final static String ADD_DOCS_INTO_SPACE = "addDocsToSpace";
	public final static String REMOVE_FOLDERS_AND_DOCS = "removeFoldersAndDocsFromSpace";
	public final static String MOVE_FOLDERS_AND_DOCS = "moveFoldersAndDocs";
	
	public final static String ASSIGN_ACL = "assignACLs";
	public final static String REMOVE_ACL = "removeACLs";
	public final static String LIST_SPACES_BY_DOC_ACL = "listSpaces";
	public final static String ACL_LEVEL = "aclLevel";
	/**
	 * READ_ACL and EDIT_ACL hold the same values as READ_MODE and EDIT_MODE further down, so one
	 * string "read" or "edit" passes either comparison.
	 */
	public final static String READ_ACL = "read";
	public final static String EDIT_ACL = "edit";

	public final static String DOCUMENT = "document";
	public final static String DOCUMENTS = "documents";
	public final static String DOCUMENTS_TYPE_PUBLIC = "public";
	public final static String DOCUMENTS_TYPE_OWNED_BY_ME = "ownedByMe";
	
	public final static String PARAM_NAME = "name";
	/**
	 * PARAM_TYPE and TYPE further down both hold "type", so they are interchangeable as keys
	 * despite sitting in different groups.
	 */
	public final static String PARAM_TYPE = "type";
	public final static String PARAM_TYPES = "types";
	public final static String PARAM_TAGS = "tags";
	public final static String PARAM_OWNER_DN = "ownerDN";
	public final static String DOCUMENT_COPY = "copy";
	
	public final static String PUBLIC_DOCUMENTS = "publicDocs";
	public final static String CHECKPOINT_DOCUMENTS = "checkpointDocs";

	public final static String TOP_LEVEL_ONLY_FOLDERS_AND_DOCS = "topLevelOnly";
	public final static String EDITABLE_DOCUMENTS = "editableDocs";

	public final static String DIRECTLY_DUMP = "directlyDump";  

	public final static String EDITABLE = "editable";

	/**
	 * Boolean.parseBoolean accepts "TRUE" or "True" as true and turns null or any other text into
	 * false, whereas equals against BOOLEAN_VALUE_TRUE matches only the exact lower-case "true".
	 */
	public final static String BOOLEAN_VALUE_TRUE = "true";
	public final static String BOOLEAN_VALUE_FALSE = "false";
	public final static String RESULT_TYPE_FLAT = "flat";
	public final static String DOCUMENT_IDS = "docIds";
	/**
	 * RESULT_CHECK and IMPORT_CHECK both hold "check", while DOCUMENTS_IMPORT_CHECK is the
	 * different value "importCheck".
	 */
	public final static String RESULT_CHECK = "check";

	public final static String DOCUMENT_LINK_DETAILS = "linkDetails";

	public final static String PARENT_ID = "parentId";
	public final static String PARENT_TYPE = "parentType";
	public final static String DOCUMENT_ID = "docId";
	public final static String ATTACHMENT_IDS = "attachmentIds";

	public final static String CREATE_CHECKPOINT = "createCheckpoint";
	public final static String ATTACHMENT_KEY = "attachmentKey";
	public final static String OWNER = "owner";
	
	public final static String ACL_REQUEST_PENDING = "pending";
	public final static String ACL_REQUEST_REJECT = "reject";
	public final static String ACL_REQUEST_APPROVE = "approve";
	public final static String ACL_REQUEST_DUPLICATE = "duplicate";
	public final static String OWNER_UID = "ownerUID";
	public final static String ALL_ORGS_FOR_USER = "allOrgsForUser";
	public final static String RESOURCE_ID = "resourceId";
	public final static String SITE_ADMIN = "siteAdmin";
	public final static String REVOKE_EDIT = "revokeEdit";
	public final static String CONTENT_TYPE = "contentType";
	public final static String CONTENT_TYPE_XML = "xml";
	/**
	 * BPMN20_IMPORT_EXPORT and BPMN both hold "BPMN20", while BPMN_VERSION is the unrelated key
	 * "bpmnVersion".
	 */
	public final static String BPMN20_IMPORT_EXPORT = "BPMN20";
	public final static String DOMAIN_CONTENTS = "domainContent";
	public final static String VISIO_IMPORT = "visioImport";
	public final static String IMPORT_CHECK = "check";
	
	public final static String CONTENT_TYPE_APPLICATION_XML = "text/xml";
	public final static String DOC_TYPE = "docType";
	
	public final static String FORM_ACCESS_ID = "accessId";
	public final static String FORM_DIRTY_FLAG = "formDirty";
	public final static String MODE = "mode";
	public final static String ALLOW_EDIT = "allowEdit";
	public final static String EDIT_MODE = "edit";
	public final static String READ_MODE = "read";
	/**
	 * DOC_CREATED_FROM is "createdFrom" but CREATED_FROM further down is "strCreateFrom", so the
	 * two are not interchangeable despite their names; CREATED_FROM_TEMPLATE is a third distinct
	 * key.
	 */
	public final static String DOC_CREATED_FROM = "createdFrom";
	public final static String MODELER = "modeler";
	public final static String BUSINESS_COMPASS = "compass";
	public final static String LOCK_REQUIRED = "lockRequired";
	
	public final static String DOCUMENT_REFER_TO = "referTo";
	public final static String LATEST_VERSION = "latestVersion";
	/**
	 * These codes are strings, not ints, so a numeric status needs conversion first:
	 * String.valueOf(404).equals(ERROR_CODE_NOT_EXISTS) is true, while
	 * Integer.valueOf(404).equals(ERROR_CODE_NOT_EXISTS) is false.
	 */
	public final static String STATUS_CODE_OK = "200";
	public final static String ERROR_CODE_NOT_EXISTS = "404";
	public final static String ERROR_CODE_NO_ACCESS = "401";
	
	public final static String NODE_ID = "nodeId";
	public final static String DOCUMENT_DEPENDENCY = "dependencies";
	public final static String DOC_SUB_TYPE =  "docSubType";
	public final static String DOCUMENT_UPDATE_UPDATE_SUB_TYPE = "updateSubType";
	public final static String TYPE = "type";
	public final static String IMAGE_TYPE = "image";
	public final static String FORM_IMAGE = "formImage";
	
	public final static String EMAIL_TYPE_REQUEST_EDIT_ACL = "requestEditACL";
	public final static String EMAIL_TYPE_EDIT_ACL_APPROVE = "editACLApprove";
	public final static String EMAIL_TYPE_EDIT_ACL_REJECT = "editACLReject";
	
	public final static String EMAIL_TYPE_GENERAL = "general";
	
	public final static String IGNORE_BROKEN_LINKS = "ignoreBrokenLinks";
	
	public final static String INCLUDE_DEPENDENCY = "includeDependency";
	public final static String BPMN_ONLY = "bpmnOnly";
	public final static String DIRECT_DOWNLOAD = "directDownload";
	
	/**
	 * The prefix has a leading slash and no trailing slash, so appending "/documents" yields
	 * "/BusinessLeader/rest/v1/documents"; its "v1" is a separate literal from REST_API_V1, so
	 * changing one leaves the other as it was.
	 */
	public final static String REST_URL_PREFIX_V1 = "/BusinessLeader/rest/v1";
	
	public final static String ZIP_UUID = "zipUUID";
	
	/**
	 * ICD_EXT keeps its leading dot, so "model" + ICD_EXT gives "model.icd"; ICD is "ICD" without
	 * a dot, and a case-sensitive endsWith(ICD_EXT) does not match "MODEL.ICD".
	 */
	public final static String ICD_EXT = ".icd";
	public final static String ICD = "ICD";
	public final static String BPMN = "BPMN20";
	public final static String CLONE_DOCUMENTS = "cloneDocuments";
	
	public final static String SAMPLE_FILE_NAME = "sampleFile";
	public final static String ZIP_FILE_URL = "zipFileURL";
	
	public final static String CONFIGURATION = "configuration";
	public final static String PING_TURBO = "pingTurbo";
    
	public final static String FAIL_IF_NOT_PASS_SPACE_CHECK = "failIfNotPassSpaceCheck";
	
	public final static String DOC_LOCK_CHECK = "lockCheck";
	public final static String FORM_DATA = "formData";
	public final static String CREATED_FROM = "strCreateFrom";
	
	public final static String HTTP_REQUEST = "HTTP_REQUEST";
	public final static String HTTP_RESPONSE = "HTTP_RESPONSE";
	public final static String INPUTS_JSON = "INPUTS_JSON";
	public final static String OUTPUTS_JSON = "OUTPUTS_JSON";
    public final static String DOCUMENT_SEARCH_DATA_JSON = "docSearchDataJSON";
	
	public final static String LATEST_HISTORY = "latestHistory";
	public final static String LATEST_CHECKPOINT = "latestCheckpoint";
	public final static String UNLOCK = "unlock";
	
	//domain specific
	public final static String DOMAIN = "domain";

	//response string
	public final static String RESPONSE_STRING = "responseString";
	public final static String RESPONSE_JSON = "responseJSON";
	
	public final static String DOCUMENT_SET = "documentSet";
	public final static String DOCUMENT_SETS = "documentSets";
	public final static String BASELINE = "baseline";
	public final static String DOCSET_UUID = "docSetUUID";
	public final static String DOCSET_VERSION = "docSetVersion";
	
	public final static String READONLY = "readOnly";
	
	public final static String INCLUDED_DOC_ID = "includedDocId";
	
	public final static String DOWNLOAD_FILE_NAME = "downloadFileName";
	
	// EMAIL NOTIFICATION
	public final static String EMAIL_SENDER = "sender";
	public final static String EMAIL_RECIPIENTS = "recipients";
	public final static String EMAIL_SUBJECT = "subject";
	public final static String EMAIL_BODY = "body";
	public final static String EMAIL_NOTIFICATION_TYPE = "notificationType";
	
	public final static String SPACE_OBJECT = "SPACE_OBJECT";
	
	public final static String CREATED_FROM_TEMPLATE = "createdFromTemplate";
	public final static String ACTION_TYPE_ADD = "add";
	public final static String ACTION_TYPE_DELETE = "delete";
	
	public final static String MAX_NUM_DOCUMENTS_IN_ARCHIVE = "maxNumOfDocuments";
	public final static String NAME_COUNTER_MAP = "nameCounterMap";
	public final static String UUID_NEW_NAME_MAP = "uuidNewNameMap";
	public final static String DOC_VERSION_MAP = "docVersionMap";
	public final static String SHARE_EDIT = "shareEdit";
	public final static String DOC_DELTA = "delta";
    public final static String DOC_UPDATED_SCRIPTS = "updatedCurrentScript";
    public final static String DOC_EDITORS = "editors";
    public final static String XML_CONTENT = "xmlContent";
	public final static String JSON_CONTENT = "jsonContent";
	
	// BPMN
	public final static String PROJECT_ID = "projectId";
	public final static String PROJECT = "project";
	public final static String PROJECTS = "projects";
	public final static String BRANCH = "branch";
	public final static String SNAPSHOT = "snapshot";
	public final static String SNAPSHOTS = "snapshots";	
	public final static String BRANCH_ID = "branchId";
	public final static String HISTORIES = "histories";	
	public final static String PO_ID = "poId";
	public final static String PO_VERSION_ID = "poVersionId";
	public final static String SNAPSHOT_ID = "snapshotId";
	public final static String DOC_HISTORY = "docHistory";	
	
	// Review
	public final static String REVIEWS = "reviews";
	public final static String REVIEW = "review";
	public final static String REVIEW_ID = "reviewId";
	public final static String REVIEW_PARTICIPANTS = "participants";
	public final static String REVIEW_PARTICIPANT = "participant";
	public final static String REVIEW_DOCUMENTREFS = "documentRefs";
	public final static String REVIEW_DOCUMENTREF = "documentRef";
	

	public final static String REVIEW_APPROVED = "approved";
	public final static String REVIEW_REVIEWED = "reviewed";

	public final static String REVIEW_ADD_REVIEW_DOC = "addReviewDoc";
	public final static String REVIEW_ADD_PARTICIPANT = "addParticipant";	
	public final static String REVIEW_DELETE_REVIEW_DOC = "deleteReviewDoc";
	public final static String REVIEW_DELETE_PARTICIPANT = "deleteParticipant";	
	public final static String REVIEW_UPDATE_PARTICIPANT_STATUS = "updateParticipantStatus";

	
	public final static String COMMENT = "comment";
	public final static String COMMENTS = "comments";
	
	public final static String COMMENT_ELEMENTS = "commentElements";
	public final static String COMMENT_AUTHORS = "commentAuthors";
	
	public final static String TARGET_ID = "targetId";
	public final static String CMT_ACTION_MARK_FOR_READ = "markForRead";
	/**
	 * Upper-case "ASC" and "DESC", unlike the lower-case SORT_ASC and SORT_DESC, so equals between
	 * the two sets is false and code accepting either form must convert case or check both.
	 */
	public final static String ORDER_BY_ASC = "ASC";
	public final static String ORDER_BY_DESC = "DESC";
	public final static String INCLUDE_RESPONSE = "includeResponse";
	public final static String COMMENT_RESPONSES = "responses";
	
	//BPMN20 specific
	public final static String BPMN_VERSION = "bpmnVersion";
	
	/**
	 * Bare version segments with no slashes; since REST_URL_PREFIX_V1 already ends in "v1",
	 * joining it with "/" and REST_API_V1 gives a path ending in "/v1/v1".
	 */
	public final static String REST_API_V1 = "v1";
	public final static String REST_API_V2 = "v2";
	public final static String REST_API_V3 = "v3";
	// Business Compass: Visio Import specific
	public final static String VISIO_ICON = "visioIcon";
	public final static String ACTION_CATEGORY = "actionCategory";
	public final static String VISIO_PAGES_DATA = "visioPagesData";
	public final static String VISIO_SHAPES_DATA = "visioShapesData";
	public final static String VISIO_MAPPING_UPDATE  = "visioMappingUpdate";
}
