package com.ibm.bscape.rest.util;

/**
 * Shared constants, visible unqualified in any class that implements this interface. Each String
 * and int here is a compile-time constant copied into the classes that use it, so a changed value
 * takes effect there only after those classes are recompiled.
 */
public interface RestConstants {
	
	/** copyright */
	public static final String COPYRIGHT = "(C) Copyright IBM Corporation 2007, 2009."; //$NON-NLS-1$

	// Query string
	public static final String QUERYSTRING      = "queryString";
	/**
	 * Not the same key as PayloadKeyConstants.SECURITY_URI ("URI").
	 */
	public static final String URI               = "requestUri";	
	public static final String SERVER_NAME      = "serverName";
	public static final String SERVER_PORT      = "serverPort";
	public static final String SCHEME        	= "scheme";
	/**
	 * Lowercase and containing a space, unlike PayloadKeyConstants.CONTEXT_ROOT ("Context Root");
	 * the two never match.
	 */
	public static final String CONTEXT_ROOT    = "context root";
	/**
	 * Charset name that ResponseStatusHelper passes to setCharacterEncoding before writing XML.
	 */
	public static final String UTF_8           = "UTF-8";
 	/**
 	 * HTTP method tokens are case-sensitive; these constants are the uppercase standard forms.
 	 */
 	public static final String POST					= "POST";
 	public static final String PUT					= "PUT";
 	public static final String GET					= "GET";
 	public static final String CONTENT_TYPE_JSON = "application/json";
	/**
	 * An implementing class that declares its own CLASSNAME hides this value. Classes that do not
	 * declare one inherit "URIHandler".
	 */
	public static final String CLASSNAME      	 = "URIHandler";
	public static final String MONDB           = "MONDB";

	public final static String URI_PATHS      	= "paths";
	
	/**
	 * ERROR and STATUS are the JSON result keys that ResponseStatusHelper fills, and its XML
	 * writer uses the same literal names for its pairs.
	 */
	public static final String ERROR           = "error";
	/**
	 * Fallback error text used by setAccessDeniedStatus when its message is null or empty.
	 */
	public static final String ACCESS_DENIED   = "access_denied";
	public static final String PAYLOAD         = "payload";
	/**
	 * Results store an int HTTP code under this key, unlike the string codes such as
	 * STATUS_CODE_OK further down.
	 */
	public static final String STATUS          = "status";
	
	/**
	 * The user keys here differ from the payload ones: "userdn" against
	 * PayloadKeyConstants.SECURITY_USER_DN "UserDN", and "userID" against "UID".
	 */
	public static final String USER_DN          = "userdn";
	public static final String USER_EMAIL          = "email";
	public static final String USER_CN          = "userCN";
	public static final String USER_PRINCIPLENAME      = "userPrincipleName";
	public static final String UID             = "userID";	
	
	public static final String SYSTEM_UID       = "{com.ibm.bspace}system"; //$NON-NLS-1$

	public static final String SECURITY_ENABLED = "securityEnabled"; //$NON-NLS-1$
	public static final String ROLES 			= "roles"; //$NON-NLS-1$

	public static final String WILDCARD 		= "*"; //$NON-NLS-1$

	/**
	 * The default page size is 10. Metric value lists use 100 instead.
	 */
	public static final int DEFAULT_PAGE_SIZE   = 10;
        
	public static final int METRIC_VALUE_LIST_DEFAULT_PAGE_SIZE = 100;
    
	/**
	 * The default page is 1, not 0.
	 */
	public static final int DEFAULT_PAGE_NUMBER = 1;
	public static final String PAGE_NUMBER      = "page";
	/**
	 * Written with no separator; the payload form is "Page Size".
	 */
	public static final String PAGE_SIZE        = "pagesize";	
	public static final String SORTBY			= "sortby"; //$NON-NLS-1$
	public static final String SORTORDER       	= "order";
	public static final String SORT_ASC        	= "asc";	
    public static final String SORT_DESC        = "desc";	    
    /**
     * Defined by reference to SORT_ASC, so it always equals that value ("asc").
     */
    public static final String DEFAULT_SORT_ORDER=SORT_ASC;

    /**
     * The *_PARM constants hold short lowercase names. Their unsuffixed twins (FILTER, LOCALE,
     * TIMEZONE, SEARCH_STRING, TIMEZONE_OFFSET) hold capitalised, often spaced forms. No pair is
     * equal, so one cannot stand in for the other.
     */
    public static final String FILTER_PARM    = "filter"; //$NON-NLS-1$
    public static final String FILTER = "Filter"; //$NON-NLS-1$
    
    public static final String LOCALE_PARM       = "locale";
    /**
     * Same string as PayloadKeyConstants.LOCALE.
     */
    public static final String LOCALE = "Locale";
    public static final String DECIMAL = "Decimal";
    
    /**
     * Read as java.text.SimpleDateFormat letters, this gives a four-digit year through seconds
     * with no separators, always 14 characters. HH is the 0-23 hour, so no AM/PM marker is needed.
     */
    public static final String TIMESTAMP_FORMAT       = "yyyyMMddHHmmss"; //$NON-NLS-1$
    public static final String TIMEZONE = "Time Zone"; //$NON-NLS-1$
    public static final String TIMEZONE_PARM    = "timezone"; //$NON-NLS-1$
    public static final String TIMEZONE_OFFSET = "Time Zone Offset"; //$NON-NLS-1$
    public static final String TIMEZONE_OFFSET_PARM    = "timezoneoffset"; //$NON-NLS-1$
    
    public static final String SEARCH_STRING = "Search String"; //$NON-NLS-1$
    public static final String SEARCH_STRING_PARM    = "search"; //$NON-NLS-1$
    
    public static final String VALUE_TYPE_ELEMENT = "valueType"; //$NON-NLS-1$
    public static final String VALUE_ELEMENT = "value"; //$NON-NLS-1$
    
    /**
     * Same value as LOCALE_PARM. REQUEST_LOCALE_JAVA is a separate key.
     */
    public static final String REQUEST_LOCALE = "locale"; //$NON-NLS-1$
    public static final String REQUEST_LOCALE_JAVA = "localeJava"; //$NON-NLS-1$
    /**
     * A third spelling of a status key, besides "status" and "Status Code". setResponseStatusMsg
     * reads only those two.
     */
    public static final String HTTP_STATUS_CODE = "HttpStatusCode";  //$NON-NLS-1$  
    public static final String MULTIPART_MAP    = "MultipartMap"; //$NON-NLS-1$
    public static final String MAP_FILE_ATTACHMENTS    = "MapFileAttachements"; //$NON-NLS-1$
    public static final String ACTION_TYPE    = "actionType"; //$NON-NLS-1$
    public static final String RESULT_TYPE    = "resultType"; //$NON-NLS-1$
    public static final String SEARCH_TYPE    = "searchType"; //$NON-NLS-1$
    public static final String DOCUMENT_UPDATE_BATCH = "batch"; //$NON-NLS-1$
    public static final String DOCUMENT_UPDATE_MOVE_PARENT = "move"; //$NON-NLS-1$
    public static final String DOCUMENT_UPDATE_ADD_OWNER = "addOwner"; //$NON-NLS-1$
    public static final String DOCUMENT_UPDATE_REMOVE_OWNER = "removeOwner"; //$NON-NLS-1$
    public static final String DOCUMENT_UPDATE_ADD_SPACE = "grantSpaceAccess"; //$NON-NLS-1$
    public static final String DOCUMENT_UPDATE = "update"; //$NON-NLS-1$    
    public static final String DOCUMENT_UPDATE_REVERT = "revert"; //$NON-NLS-1$
    public static final String DOCUMENT_UPDATE_PUBLISH = "markAsPublic"; //$NON-NLS-1$
    public static final String DOCUMENT_UNLOCK_BY_OWNER = "unlockByOwner"; //$NON-NLS-1$
    public static final String DOCUMENT_OPEN_FORM = "openForm"; //$NON-NLS-1$
    public static final String DOCUMENT_DISPLAY_FORM = "displayForm"; //$NON-NLS-1$
    
    public static final String DOCUMENT_LOCK = "lock"; //$NON-NLS-1$
    public static final String DOCUMENT_UNLOCK = "unlock"; //$NON-NLS-1$
    public static final String DOCUMENT_EXPORT = "export"; //$NON-NLS-1$
    public static final String DOCUMENT_EXPORT_VALIDATION = "validation"; //$NON-NLS-1$
    public static final String DOCUMENT_EXPORT_MODELER_XML = "exportToModelerXML"; //$NON-NLS-1$
    public static final String DOCUMENT_EXPORT_PPT = "exportToPPT"; //$NON-NLS-1$
    public static final String DOCUMENT_EXPORT_ICD = "exportToICD"; //$NON-NLS-1$
    public static final String DOCUMENTS_IMPORT_CHECK = "importCheck"; //$NON-NLS-1$
    public static final String DOCUMENT_UPLOAD_ICD = "uploadICD"; //$NON-NLS-1$
    public static final String DOCUMENT_MOVE_ORIGINAL_LOCATION_ID    = "originalLocationId"; //$NON-NLS-1$
    public static final String DOCUMENT_MOVE_NEW_LOCATION_ID    = "newLocationId"; //$NON-NLS-1$
    public static final String SPACE_UUID = "spaceId"; //$NON-NLS-1$
    public static final String FOLDER_UUID = "folderId"; //$NON-NLS-1$
    public static final String RESPONSE_LEVEL    = "responseLevel"; //$NON-NLS-1$
    
    
    public static final String DOCUMENT_SUMMARY     = "summary"; //$NON-NLS-1$
    public static final String DOCUMENT_CONTENT     = "content"; //$NON-NLS-1$
    public static final String DOCUMENT_LOCK_DETAILS = "lockDetails"; //$NON-NLS-1$
    public static final String DOCUMENT_FORM_XFDL = "formXFDL"; //$NON-NLS-1$
    
    public static final String DOCUMENT_NODES   = "nodes"; //$NON-NLS-1$
    public static final String DOCUMENT_LINKS   = "links"; //$NON-NLS-1$
    public static final String RESPONSE_LEVEL_DETAILS    = "details"; //$NON-NLS-1$
    public static final String DOC_PARENT_TYPE_SPACE = "space"; //$NON-NLS-1$
    public static final String DOC_PARENT_TYPE_FOLDER = "folder"; //$NON-NLS-1$
    
    public static final String DESCRIPTION_ONLY        = "descriptionOnly"; //$NON-NLS-1$
    public static final String FIRST_ROW = "firstRow"; //$NON-NLS-1$
    public static final String LAST_ROW = "lastRow"; //$NON-NLS-1$
    
    /** current user in request*/
    public static final String CURRENT_USER = "currentuser"; //$NON-NLS-1$
    /** fromDojo */
    public static final String FROM_DOJO = "fromDojo"; //$NON-NLS-1$
    
    /** photo */
    public static final String PHOTO = "photo"; //$NON-NLS-1$

    /** request user agent */
    public static final String USER_AGENT = "User-Agent"; //$NON-NLS-1$
    
    /** DUMMY_SPACEID */
    public static final String DUMMY_SPACEID = "DUMMY_SPACEID"; //$NON-NLS-1$
    /** DUMMY_DOCID */
    public static final String DUMMY_DOCID = "DUMMY_DOCID"; //$NON-NLS-1$
    
    /** user groups*/
    public static final String USER_GROUPS = "userGroups"; //$NON-NLS-1$

    /** orgDN */
    public static final String ORG_DN = "org_dn"; //$NON-NLS-1$
    /**
     * LDAP distinguished name, written with the most specific component first.
     */
    public static final String DEFAULT_ORG_DN = "ou=businessleader,o=bpm,dc=ibm,dc=com"; //$NON-NLS-1$

    /** locked by*/
    public static final String LOCKED_BY = "lockedby"; //$NON-NLS-1$
    public static final String LOCKED_BY_DN = "lockedby_dn"; //$NON-NLS-1$
    public static final String LOCKED_BY_ME = "lockedbyMe"; //$NON-NLS-1$
    
    /** additionalErrorInfo */
    public static final String ADDITIONALERRORINFO = "lockedby"; //$NON-NLS-1$

    /**request obj*/
    public static final String REQUEST_OBJ = "request_obj"; //$NON-NLS-1$

    /** documentVersionDetails */
    public static final String HISTORY = "history"; //$NON-NLS-1$
    /**
     * Lowercase, so it does not match PayloadKeyConstants.MODEL_VERSION ("Version"); keys are
     * case-sensitive.
     */
    public static final String VERSION    = "version"; //$NON-NLS-1$
    
    /** whether the document is a form*/
    public static final String IS_FORM = "isForm"; //$NON-NLS-1$
        
    /** refresh the team*/
    public static final String REFRESH_TEAM = "refreshTeam"; //$NON-NLS-1$
    
    /** Add owners*/
    public static final String ADD_OWNERS = "addOwners"; //$NON-NLS-1$
    
    /**Remove owners*/
    public static final String REMOVE_OWNERS = "removeOwners"; //$NON-NLS-1$
    
    /**History autosave full*/
    public static final String HISTORY_AUTOSAVE = "autosave"; //$NON-NLS-1$
    
    /** History autosave up to checkpoint*/
    public static final String HISTORY_CHECKPOINT = "checkpoint"; //$NON-NLS-1$
    
    /** Add documents and folders into a space */
    public static final String ADD_DOCS_INTO_SPACE = "addDocsToSpace";    
    
    /** Remove folders and documents from a space */
    public static final String REMOVE_FOLDERS_AND_DOCS = "removeFoldersAndDocsFromSpace";    
    
    /** Move folders and documents */
    public static final String MOVE_FOLDERS_AND_DOCS = "moveFoldersAndDocs";    
    
    /**Assign ACL*/
    public static final String ASSIGN_ACL = "assignACLs";   
    
    /**Remove ACL*/
    public static final String REMOVE_ACL = "removeACLs";    
    
    /** list spaces by doc acl*/
    public static final String LIST_SPACES_BY_DOC_ACL = "listSpaces";
    
    /** acl level*/
    public static final String ACL_LEVEL = "aclLevel";
    /**
     * READ_ACL and EDIT_ACL share their values with READ_MODE and EDIT_MODE, so a string
     * comparison cannot tell an ACL level from a mode.
     */
    public static final String READ_ACL = "read";
    public static final String EDIT_ACL = "edit";
    
    /**Document*/
    public static final String DOCUMENT = "document";    
    
    /**Documents*/
    public static final String DOCUMENTS = "documents";    
    
    /**public*/
    public static final String DOCUMENTS_TYPE_PUBLIC = "public";    
    
    /** ownedByMe*/
    public static final String DOCUMENTS_TYPE_OWNED_BY_ME = "ownedByMe";    
    
    /** document name */
    public static final String PARAM_NAME = "name";    
    
    /** document type */
    public static final String PARAM_TYPE = "type";  
    
    /** document types */
    public static final String PARAM_TYPES = "types";    
    
    /** document tags */
    public static final String PARAM_TAGS = "tags";    
    
    /** the dn of the owner*/
    public static final String PARAM_OWNER_DN = "ownerDN";    
    
    /** document copy */
    public static final String DOCUMENT_COPY = "copy"; 
    
    /** Document public Docs */
    public static final String PUBLIC_DOCUMENTS = "publicDocs";
    
    /** checkpoint documents */
    public static final String CHECKPOINT_DOCUMENTS = "checkpointDocs";    
    
    /** top level only folders and documents*/
    public static final String TOP_LEVEL_ONLY_FOLDERS_AND_DOCS = "topLevelOnly";    
    
    /** editable document*/
    public static final String EDITABLE_DOCUMENTS = "editableDocs";
    
    /** directly dump*/
    public static final String DIRECTLY_DUMP = "directlyDump";
    
    public static final String EDITABLE = "editable";
    /** boolean flag with true value*/
    public static final String BOOLEAN_VALUE_TRUE = "true"; //$NON-NLS-1$
    /** boolean flag with false value*/
    public static final String BOOLEAN_VALUE_FALSE = "false"; //$NON-NLS-1$
    
    public static final String RESULT_TYPE_FLAT = "flat"; //$NON-NLS-1$
    
    /** list of document uuids */
    public static final String DOCUMENT_IDS = "docIds"; //$NON-NLS-1$
    
    /** check result type*/
    public static final String RESULT_CHECK = "check"; //$NON-NLS-1$
    
    /** document link details */
    public static final String DOCUMENT_LINK_DETAILS = "linkDetails"; //$NON-NLS-1$
    
    /** parentId (document) in linking details*/
    public static final String PARENT_ID = "parentId"; //$NON-NLS-1$
    
    /** docId, used in linking details*/
    public static final String DOCUMENT_ID = "docId"; //$NON-NLS-1$
    
    /** attachment ids*/
    public static final String ATTACHMENT_IDS = "attachmentIds"; //$NON-NLS-1$
    
    /** create checkpoint*/
    public static final String CREATE_CHECKPOINT = "createCheckpoint"; //$NON-NLS-1$
    
    /** attachmentKey*/
    public static final String ATTACHMENT_KEY = "attachmentKey";    //$NON-NLS-1$
    
    /** owner json field*/
    public static final String OWNER = "owner";    //$NON-NLS-1$
    
    /** acl request is pending*/
    public static final String ACL_REQUEST_PENDING = "pending";    //$NON-NLS-1$
    
    /** acl request rejected */
    public static final String ACL_REQUEST_REJECT = "reject";    //$NON-NLS-1$
    
   /** acl request approved */
    public static final String ACL_REQUEST_APPROVE = "approve";    //$NON-NLS-1$
    
    /** duplicated acl request*/
    public static final String ACL_REQUEST_DUPLICATE = "duplicate";    //$NON-NLS-1$
    
    /** ownerUID*/
	public static final String OWNER_UID = "ownerUID";   //$NON-NLS-1$
	
	/** all orgs that the user belongs to*/
	public static final String ALL_ORGS_FOR_USER = "allOrgsForUser";    //$NON-NLS-1$

	public static final String RESOURCE_ID = "resourceId";    //$NON-NLS-1$

	public static final String SITE_ADMIN = "siteAdmin";    //$NON-NLS-1$

	public static final String REVOKE_EDIT = "revokeEdit";    //$NON-NLS-1$
    
    /** content type param*/
	public static final String CONTENT_TYPE = "contentType";
	
	/** xml content type*/
	public static final String CONTENT_TYPE_XML = "xml";
	
	/**
	 * Same value as BPMN, so a comparison against either constant matches both.
	 */
	public static final String BPMN20_IMPORT_EXPORT = "BPMN20";
	
	/**import check*/
	public static final String IMPORT_CHECK = "check";
	
	/**
	 * The value is "text/xml", the same media type ResponseStatusHelper sets for its XML replies.
	 */
	public static final String CONTENT_TYPE_APPLICATION_XML = "text/xml";

	/** doc type*/
	public static final String DOC_TYPE = "docType";
	
	/**form access id*/
	public static final String FORM_ACCESS_ID = "accessId";
	
	/**form dirty flag*/
	public static final String FORM_DIRTY_FLAG = "formDirty";
	
	/** mode*/
	public static final String MODE = "mode";
	
	/** allow edit*/
	public static final String ALLOW_EDIT = "allowEdit";
	
	/** edit mode*/
	public static final String EDIT_MODE = "edit";
	
	/** read mode*/
	public static final String READ_MODE = "read";
			
	/**document creation origin*/
	public static final String DOC_CREATED_FROM = "createdFrom";
	/**modeler*/
	public static final String MODELER = "modeler";
	/**business compass*/
	public static final String BUSINESS_COMPASS = "compass";
	
	/**lock required*/
	public static final String LOCK_REQUIRED = "lockRequired";
	
	/**referTo*/
	public static final String DOCUMENT_REFER_TO = "referTo";
	
	/**latest version */
	public static final String LATEST_VERSION = "latestVersion";
	
	/**status 200*/
	public static final String STATUS_CODE_OK = "200";
	
	/** error code 404*/
	public static final String ERROR_CODE_NOT_EXISTS = "404";

	/** error code 401*/
	public static final String ERROR_CODE_NO_ACCESS = "401";
	
	/** node Id*/
	public static final String NODE_ID = "nodeId";
	
	/** document dependency*/
	public static final String DOCUMENT_DEPENDENCY = "dependencies";
	
	public static final String DOC_SUB_TYPE = "docSubType";
	
	public static final String DOCUMENT_UPDATE_UPDATE_SUB_TYPE = "updateSubType"; //$NON-NLS-1$
	
	/** document type */
	public static final String TYPE = "type";
	
	/** image type documents*/
	public static final String IMAGE_TYPE = "image";
	
	/** form image*/
	public static final String FORM_IMAGE = "formImage";
	
	/** request for edit acl*/
	public static final String EMAIL_TYPE_REQUEST_EDIT_ACL = "requestEditACL";	
	
	/** request for edit acl approved*/
	public static final String EMAIL_TYPE_EDIT_ACL_APPROVE = "editACLApprove";
	
	/** request for edit acl rejected*/
	public static final String EMAIL_TYPE_EDIT_ACL_REJECT = "editACLReject";	
		
	/** ignore broken links*/
	public static final String IGNORE_BROKEN_LINKS = "ignoreBrokenLinks";
	
	/** include dependency*/
	public static final String INCLUDE_DEPENDENCY = "includeDependency";
	
	/** bpmn only*/
	public static final String BPMN_ONLY = "bpmnOnly";
	
	/**REST url prefix, version 1*/
	public static final String REST_URL_PREFIX_V1 = "/BusinessLeader/rest/v1";
	
	public static final String ZIP_UUID = "zipUUID";
	
	/** icd extension name*/
	public static final String ICD_EXT = ".icd";
	
	/** icd*/
	public static final String ICD = "ICD";
	
	/** bpmn*/
	public static final String BPMN = "BPMN20";
	
	/** clone documents*/
	public static final String CLONE_DOCUMENTS = "cloneDocuments"; //$NON-NLS-1$
	
	/** sample file*/
	public static final String SAMPLE_FILE_NAME = "sampleFile"; //$NON-NLS-1$
	
	/** configuration*/
	public static final String CONFIGURATION = "configuration"; //$NON-NLS-1$
	
	/** ping turbo indicator*/
	public static final String PING_TURBO = "pingTurbo"; //$NON-NLS-1$
	
	/** fail if the space check does not pass*/
	public static final String FAIL_IF_NOT_PASS_SPACE_CHECK = "failIfNotPassSpaceCheck"; //$NON-NLS-1$

}
