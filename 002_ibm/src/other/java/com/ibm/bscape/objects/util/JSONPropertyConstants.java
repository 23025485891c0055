/*
 * Defines the string values used as JSON property names, and some of their fixed values, that
 * other classes share when they read or write JSON. Examples of fixed values are node types,
 * member types and action types. Every member is a public static final String set from a literal,
 * so the class holds no state and needs no instance or call order. Several constants with
 * different names hold the same text. Code that keys a map or compares with equals cannot tell
 * those constants apart, so they stand for one property wherever they meet.
 */
package com.ibm.bscape.objects.util;

/**
 * Each field is a compile-time constant, so Java copies its literal into every class that refers
 * to it. A changed value only reaches callers once they are recompiled.
 */
public class JSONPropertyConstants {
     /**
      * The value uses an underscore ("org_dn") while most keys here are camelCase. JSON keys match
      * only on exact text, so the value's spelling is what matters, not the constant's name.
      */
     public static final String ORG_DN = "org_dn";

     /**
      * The constant is named UUID but its text is "id". A property read under the name "uuid"
      * would not match this key.
      */
     public static final String UUID = "id";

     public static final String NAME = "name";

     public static final String TYPE = "type";

     public static final String SUBTYPE = "subType";

     public static final String DESC = "desc";

     public static final String SPACE_ID = "spaceId";
     
     /**
      * VERSION and FROM_VERSION below are separate keys, so both can sit in the same object
      * without clashing.
      */
     public static final String VERSION = "version";
     public static final String FROM_VERSION = "fromVersion";
     
     /**
      * This key and LASTUPDATE_LONG further down differ only by the "Long" suffix. Each of the
      * CREATIONDATE, PUBLISH_DATE and LOCKED_DATE groups pairs an _NLS key with a _LONG key in the
      * same way.
      */
     public static final String LASTUPDATE_NLS = "lastUpdate";
     /**
      * "editable" is also the value of EDITABLE_IN_BLW and FORM_EDITABLE, so the three constants
      * name one and the same JSON property.
      */
     public static final String EDITABLE = "editable";
     public static final String VERSION_READONLY = "versionReadOnly";
     
     public static final String LASTUPDATE_LONG = "lastUpdateLong";

     /**
      * The constant name is LASTUPDTEDBY, but its text is "lastUpdatedBy".
      */
     public static final String LASTUPDTEDBY = "lastUpdatedBy";
     
     public static final String CREATIONDATE_NLS = "creationDate";
     
     public static final String CREATIONDATE_LONG = "creationDateLong";

     /**************************************************************************
      * * For invites rest services
      * *
      * *************************************************************************/

     public static final String SPACE = "space";

     /**
      * SPACES is the plural "spaces". SPACE and NODE_TYPE_SPACE both hold the singular "space".
      */
     public static final String SPACES = "spaces";

     public static final String PROPERTIES = "properties";

     public static final String USERS = "users";

     public static final String GROUPS = "groups";

     public static final String MEMBER = "member";

     /**
      * MEMBERTYPE is the key. The two values this file gives for it are MEMBERTYPE_GROUP and
      * MEMBERTYPE_USER below.
      */
     public static final String MEMBERTYPE = "memberType";
     
     public static final String VMMID = "vmmId";

     /**
      * "group" differs from GROUPS ("groups") by one letter, so the singular and plural are
      * different keys.
      */
     public static final String MEMBERTYPE_GROUP = "group";

     /**
      * USER further down holds the same text "user", so the member-type value and that key compare
      * equal.
      */
     public static final String MEMBERTYPE_USER = "user";

     public static final String MEMBER_DN = "memberDN";

     public static final String MEMBER_CN = "memberCN";
     
     public static final String MEMBER_UID = "memberUID";

     /**
      * EMAIL in the participants block holds the same "email", so the two constants are
      * interchangeable.
      */
     public static final String MEMBER_EMAIL = "email";
     
     /**
      * ISOWNER and OWNER both hold "owner", so a boolean flag and an owner value under these names
      * would land on one key.
      */
     public static final String ISOWNER = "owner";
     
     public static final String HASIMAGE = "hasImage";
     
     public static final String TOP_LEVEL = "toplevel";
     
     public static final String SUBGROUP = "subgroup";
     
     public static final String REGISTRYSEARCH = "registrySearch";

     public static final String REGISTRY_SEARCH_STRING = "searchString";
     
     public static final String LIMIT = "limit";
     
     public static final String FILTER = "filter";

     public static final String FOLDERS = "folders";
     
     public static final String FOLDER = "folder";
     
     public static final String SUB_FOLDERS = "subFolders";
     
     public static final String DOCUMENTS = "documents";
     
     public static final String OBJECTS = "objects";
     
     public static final String RELATIONSHIPS = "relationships";
     
     //Constants for tree builder
     public static final String NODES = "nodes";
     
     /**
      * The values simply repeat the constant names in lower case, suffix included. They are
      * distinct from NODES ("nodes").
      */
     public static final String NODES_401 = "nodes_401";
     
     public static final String NODES_404 = "nodes_404";

     public static final String TAGS = "tags";
     
     public static final String NODE_TYPE = "nodeType";
     
     public static final String NODE_ID = "nodeId";
     
     public static final String NODE_DESC = "nodeDesc";
     
     public static final String NODE_NAME = "nodeName";
     
     /**
      * The three NODE_TYPE values equal SPACE, FOLDER and DOCUMENT, so a node type compares equal
      * to those keys as well.
      */
     public static final String NODE_TYPE_SPACE = "space";
     
     public static final String NODE_TYPE_FOLDER = "folder";
     
     public static final String NODE_TYPE_DOCUMENT = "document";
     
     /**
      * CHILDREN is a key separate from NODES, so one object can carry both.
      */
     public static final String CHILDREN = "children";
     
     /**************************************************************************
      * * For folder/doc rest services
      * *
      * *************************************************************************/
     public static final String GROUP_ATTRIBUTES = "groupAttributes";
     
     public static final String ATTRIBUTES = "attributes";
     
     public static final String VISUAL_ATTRIBUTES = "visualAttributes";
     
     public static final String VISUALIZATIONS = "visualizations";
     
     public static final String OWNERS = "owners";

     /**
      * "owner" here equals ISOWNER. OWNERS is the only plural in this group.
      */
     public static final String OWNER = "owner";
     
     public static final String OWNER_CN = "ownerCN";
     
     public static final String OWNER_DN = "ownerDN";
     
     public static final String LOCKED = "locked";
     
     public static final String LOCK = "lock";
     
     public static final String USER_LOCKED = "userLocked";

     /**
      * The value mixes camelCase and an underscore ("userLocked_dn"). The exact text must be used
      * when matching.
      */
     public static final String USER_LOCKED_DN = "userLocked_dn";
     
     public static final String PARENT_ID = "parentId";

     public static final String PARENT_TYPE = "parentType";
     
     /**
      * The value ends in "UUID", unlike PARENT_ID whose text ends in "Id". The two keys are
      * distinct.
      */
     public static final String PARENT_FOLDER_ID = "parentFolderUUID";
     
     
     //specific to name value pair
     public static final String VISUALIZATION_ID = "visualizationId";

     public static final String VALUE = "value";
     
     public static final String UNITS = "units";
     
     public static final String DATATYPE = "dataType";
     
     //specific to attribute, relationship
     public static final String REFOBJECTTYPE = "refObjectType";
     
     /**
      * The constant name says UUID but the text is "refObjectId", matching the "Id" spelling of
      * PARENT_ID rather than PARENT_FOLDER_ID.
      */
     public static final String REFOBJECT_UUID = "refObjectId";
     
     /**
      * This value is all upper case. Exact matching means a lower-case "hruid" would not be found.
      */
     public static final String HRUID = "HRUID";

     public static final String NAMESPACE = "nameSpace";

     public static final String ELEMENT = "element";
      
     //attachments
     public static final String ATTACHMENTS = "attachments";

     //Add source, target, sourceType, targetType for relationship
     public static final String SOURCE = "source";
     
     /**
      * SOURCE and TARGET are distinct from SOURCE_ID and TARGET_ID, whose text is "source_id" and
      * "target_id".
      */
     public static final String TARGET = "target";
    
     public static final String SOURCE_TYPE = "sourceType";
    
     public static final String TARGET_TYPE = "targetType";
     
     /**
      * "asSource" and "asTarget" are keys separate from "source" and "target".
      */
     public static final String AS_SOURCE = "asSource";
     
     public static final String AS_TARGET = "asTarget";
     
     public static final String NODE = "node";
     
     public static final String DOCUMENT = "document";
     
     public static final String FORM = "form";
     
     public static final String ATTRIBUTE = "attribute";
     
     public static final String RELATIONSHIP = "relationship";
     
     public static final String VISUALIZATION = "visualization";
     
     public static final String VISUAL_ATTRIBUTE = "visualAttribute";
     
     /**************************************************************************
      * * For document/node rest services
      * *
      * *************************************************************************/
     //use to indicate what type of actions this rest call needs to process
     public static final String ACTION_TYPE = "actionType";
     
     /**
      * ACTIONS ("actions") is a key of its own, separate from ACTION_TYPE ("actionType").
      */
     public static final String ACTIONS = "actions";
     
     /**
      * Each action value joins a verb (add, update, delete) with an object name in camelCase, for
      * example "updateDoc". Every verb is spelled out in full.
      */
     public static final String ACTION_TYPE_UPDATE_DOC = "updateDoc";

     public static final String ACTION_TYPE_UPDATE_FORM = "updateForm";

     public static final String ACTION_TYPE_ADD_NODE = "addNode";

     public static final String ACTION_TYPE_UPDATE_NODE = "updateNode";

     public static final String ACTION_TYPE_DELETE_NODE = "deleteNode";
     
     public static final String ACTION_TYPE_ADD_ATTRIBUTE = "addAttribute";

     public static final String ACTION_TYPE_UPDATE_ATTRIBUTE = "updateAttribute";

     public static final String ACTION_TYPE_DELETE_ATTRIBUTE = "deleteAttribute";
     
     public static final String ACTION_TYPE_ADD_RELATIONSHIP = "addRelationship";
     
     public static final String ACTION_TYPE_UPDATE_RELATIONSHIP = "updateRelationship";

     public static final String ACTION_TYPE_DELETE_RELATIONSHIP = "deleteRelationship";
     
     public static final String ACTION_TYPE_ADD_VISUALIZATION = "addVisualization";
     
     public static final String ACTION_TYPE_UPDATE_VISUALIZATION = "updateVisualization";

     public static final String ACTION_TYPE_DELETE_VISUALIZATION = "deleteVisualization";
     
     public static final String ACTION_TYPE_ADD_VISUALATTRIBUTE = "addVisualAttribute";
     
     public static final String ACTION_TYPE_UPDATE_VISUALATTRIBUTE = "updateVisualAttribute";

     public static final String ACTION_TYPE_DELETE_VISUALATTRIBUTE = "deleteVisualAttribute";
     
     /**
      * The association and link actions follow the same add/update/delete pattern as those above.
      * Their keys are defined under the relationships heading further down.
      */
     public static final String ACTION_TYPE_ADD_ASSOCIATION = "addAssociation";
     
     public static final String ACTION_TYPE_UPDATE_ASSOCIATION = "updateAssociation";

     public static final String ACTION_TYPE_DELETE_ASSOCIATION = "deleteAssociation";
     
     public static final String ACTION_TYPE_ADD_LINK = "addLink";
     
     public static final String ACTION_TYPE_UPDATE_LINK = "updateLink";

     public static final String ACTION_TYPE_DELETE_LINK = "deleteLink";
     
     /**************************************************************************
      * * For participants docs rest services
      * *
      * *************************************************************************/

     public static final String CN = "cn";
     
     /**
      * Same text as MEMBER_EMAIL, so both constants name one property.
      */
     public static final String EMAIL = "email";
     
     public static final String DN = "dn";
     
     /**
      * The constant name is PRICINPLENAME, and its text is "principalName".
      */
     public static final String PRICINPLENAME = "principalName";
     
     public static final String DOC_ID = "docId";

     /**
      * DOC_IDS differs from DOC_ID only by the trailing "s".
      */
     public static final String DOC_IDS = "docIds";
	 
	 public static final String DOC_NAME = "docName";
	 
	 public static final String DOC_DESC = "docDesc";
	  
	 public static final String DOC_TYPE = "docType";
	  
	 /**
	  * The value starts with "is" like other boolean-looking keys here, such as IS_READONLY and
	  * IS_MANDATORY.
	  */
	 public static final String IS_DOCUMENT = "isDocument";
	  
	 /**
	  * "checkpoint" differs from IS_CHKPOINT, whose text is "isCheckpoint", so the two are
	  * separate keys.
	  */
	 public static final String CHECKPOINT = "checkpoint";
	 
	 public static final String AUTOSAVE = "autosave";
	 
	 public static final String KEEPONLIVE = "keeponlive";
           
     public static final String SERVER_ADDR = "serverAddr";
     
     public static final String USER = "user";
     
     public static final String USER_DN = "userDN";
     
     public static final String USER_CN = "userCN";
     
     public static final String HISTORIES = "histories";
     
     /**
      * The value is camelCase "totalRows", not snake case.
      */
     public static final String TOTALROWS = "totalRows";

     //protect at field level
     public static final String ACCESS_CONTROL = "acls";
     
     /**
      * ACCESS_CONTROL_LEVEL, DOCUMENT_LEVEL and NODE_LEVEL use underscores ("acl_level",
      * "document_level", "node_level"), unlike most keys in this class.
      */
     public static final String ACCESS_CONTROL_LEVEL = "acl_level";
     
     public static final String DOCUMENT_LEVEL = "document_level";
     
     public static final String NODE_LEVEL = "node_level";

     /**
      * READ_ACL and EDIT_ACL hold the plain words "read" and "edit".
      */
     public static final String READ_ACL = "read";

     public static final String EDIT_ACL = "edit";
     
     /**************************************************************************
      * * For general document
      * *
      * *************************************************************************/
     public static final String EDITABLE_IN_BLW = "editable";
     
     public static final String DOC_CREATE_FROM = "docCreatedFrom";
     
     /**
      * ORIG_LOCATION_ID and LOCATION_ID differ only by the "original" prefix in their text.
      */
     public static final String ORIG_LOCATION_ID = "originalLocationId";
     
     public static final String LOCATION_ID = "locationId";
     
     public static final String LOCATION_TYPE = "locationType";
     
     public static final String PUBLISH_DATE_NLS = "publishDate";
     
     public static final String PUBLISH_DATE_LONG = "publishDateLong";
     
     /**
      * PUBLISHER_DN ends in upper-case "DN", like MEMBER_DN and OWNER_DN. The plain DN key is
      * lower-case "dn".
      */
     public static final String PUBLISHER_DN = "publisherDN";
     
     public static final String PUBLISHER_NAME = "publisherName";
	 
     /**************************************************************************
      * * For document/node rest services relationships defintion
      * *
      * *************************************************************************/     
     public static final String ASSOCIATIONS = "associations";
     
     /**
      * ASSOCIATION is the singular, ASSOCIATIONS the plural. LINK and LINKS pair up the same way.
      */
     public static final String ASSOCIATION = "association";
     
     public static final String LINKS = "links";
     
     public static final String LINK = "link";
     
     /**
      * These relationship keys are snake case, for example "target_docId" and "source_id". They
      * differ from the camelCase DOC_ID ("docId").
      */
     public static final String TARGET_DOCID = "target_docId";
     
     public static final String TARGET_ID = "target_id";
     
     public static final String SOURCE_DOCID = "source_docId";
     
     public static final String SOURCE_ID = "source_id";
     
     public static final String ASSOCIATION_ID = "association_id";
     
     public static final String REFERENCE_DOC_IDS = "reference_docIds";
     
     /**
      * The text is "link_type", with an underscore, unlike camelCase keys such as NODE_TYPE
      * ("nodeType").
      */
     public static final String LINK_TYPE = "link_type";
     
     /**************************************************************************
      * * For inline json
      * *
      * *************************************************************************/   	 
     public static final String TARGET_LOCALPART = "targetLocalPart";
     
     /**
      * The value uses a lower-case "s" ("targetNamespace"), while NAMESPACE holds "nameSpace".
      * Matching is exact, so the two spellings are different keys.
      */
     public static final String TARGET_NAMESPACE = "targetNamespace";
     
     public static final String TARGET_NSPREFIX = "targetNSPrefix";
     
     /**
      * The Java escape makes this a one-character string holding only a double quote. It and the
      * punctuation constants that follow are single characters that can be joined to build JSON
      * text.
      */
     public static final String DOUBLE_QUOTE = "\"";
     
     public static final String COLON = ":";
     
     public static final String LEFT_SQUARE_BRACKET = "[";
     
     public static final String RIGHT_SQUARE_BRACKET = "]";
     
     public static final String LEFT_CURLY_BRACKET = "{";
     
     public static final String RIGHT_CURLY_BRACKET = "}";
     
     /**
      * A one-character string, "," used like the brackets and colon above.
      */
     public static final String COMMA = ",";
     
     /**
      * The constant is named EXISTS but its text is "isExist".
      */
     public static final String EXISTS = "isExist";
     
     public static final String IS_WIDER = "isWider";
     
     /**
      * "error" is a single plain word, with no prefix.
      */
     public static final String ERROR = "error";
     
	 /**************************************************************************
      * * For attachment
      * *
      * *************************************************************************/
     public static final String ATTACHMENT_SIZE = "size";

     /**
      * "uploadTime" is camelCase, while ATTACHMENT_SIZE above has the plain text "size".
      */
     public static final String UPLOADTIME = "uploadTime";

     /**
      * The value is "packagedFileName", which differs from FILE_NAME's all lower-case "filename".
      */
     public static final String ATTACHMENT_PACKAGED_FILENAME = "packagedFileName";

     public static final String HAS_BATCH_UPDATE = "hasBatchUpdate";
     
     /**
      * The text is plural ("hasUploadChanges") although the constant name is singular.
      */
     public static final String HAS_UPLOAD_CHANGE = "hasUploadChanges";
     
     public static final String IS_DOC_OWNER = "isDocOwner";
     
     /**
      * The text is spelled out ("isCheckpoint") although the constant name uses CHKPOINT.
      */
     public static final String IS_CHKPOINT = "isCheckpoint";
     
     public static final String ATTACHMENT_KEY = "attachmentKey";
     
     /**
      * All lower case, so "fileName" or "FileName" would not match this key.
      */
     public static final String FILE_NAME = "filename";
	 
	 /**************************************************************************
      * * For document, node lock
      * *
      * *************************************************************************/
     public static final String LOCKED_BY_CURRENT_USER = "lockedByCurrentUser";
     
     /**
      * The text is the single lower-case word "spaceowner", with no camelCase break.
      */
     public static final String SPACE_OWNER = "spaceowner";
     
     /**
      * LOCKED_DATE_NLS and LOCKED_DATE_LONG follow the same _NLS/_LONG pairing as the creation and
      * update dates.
      */
     public static final String LOCKED_DATE_NLS = "lockedDate";
     
     public static final String LOCKED_DATE_LONG = "lockedDateLong";
     
     /**************************************************************************
      * * For adding documents to the space
      * *
      * *************************************************************************/
     public static final String IS_DOC_IN_SPACE = "isInSpace";
     
     /**
      * The constant names are long but the text is short: "docsAdded" here, and "docsSkipped" for
      * DOCUMENTS_ALREADY_IN_SPACE.
      */
     public static final String DOCUMENTS_ADDED_TO_SPACE = "docsAdded"; 
     
     public static final String DOCUMENTS_ALREADY_IN_SPACE = "docsSkipped";
     
     /**************************************************************************
      * * For document size
      * *
      * *************************************************************************/
     public static final String MAX_UPLOAD_SIZE = "maxUploadSize";
     
     /**
      * "measures" is a key separate from MAX_UPLOAD_SIZE ("maxUploadSize").
      */
     public static final String MEASURES = "measures";
     
     /**************************************************************************
      * * For web form server,translator
      * *
      * *************************************************************************/
     public static final String FORM_ACCESS_ID = "accessId";
     
     /**
      * FORM_XFDL's text is "xfdlLocation", and FORM_IMAGE's is "imageLocation".
      */
     public static final String FORM_XFDL = "xfdlLocation";
     
     public static final String FORM_IMAGE = "imageLocation";
     
     public static final String FORM_SERVER_ENDPOINT = "formServerEndpoint";
     
     /**
      * The constant says TRANSLATOR but its text is "webFormEndpoint". FORM_SERVER_ENDPOINT holds
      * "formServerEndpoint".
      */
     public static final String FORM_TRANSLATOR_ENDPOINT = "webFormEndpoint";
     
     /**
      * A third constant holding "editable", equal to EDITABLE and EDITABLE_IN_BLW.
      */
     public static final String FORM_EDITABLE = "editable";
     
     public static final String IS_MANDATORY = "isMandatory";
     
     public static final String VISIBILITY = "visibility";
     
     public static final String IS_READONLY = "isReadonly";
     
     /**
      * "readOnlyLock" uses a capital O, while IS_READONLY's text is "isReadonly". The two
      * spellings differ.
      */
     public static final String READONLY_LOCK = "readOnlyLock"; 
     
     /**************************************************************************
      * * For add document operation details
      * *
      * *************************************************************************/  
     public static final String NODE_DETAILS = "details";
     
     /**
      * The constant above, NODE_DETAILS, has the plain text "details". This key and
      * REL_IS_CONTAINMENT are camelCase booleans by name.
      */
     public static final String MARKED_AS_DELETED = "markedAsDeleted";
     
     public static final String REL_IS_CONTAINMENT = "isContainment";
     
     /**************************************************************************
      * * For update document different use case details
      * *
      * *************************************************************************/  
     public static final String READ_LOCK = "readLock";
     
     /**
      * The constant is DOC_GENERAL_INFO, and its text is "generalInfo".
      */
     public static final String DOC_GENERAL_INFO = "generalInfo";
     
     public static final String NEW_DOCUMENTS = "newDocuments";
     
     /**
      * These two keys differ only by "With" and "Without" in their text, so both can sit in one
      * object.
      */
     public static final String DOCUMENTS_WITH_EDIT_ACL = "documentsWithEditACL";
     
     public static final String DOCUMENTS_WITHOUT_EDIT_ACL = "documentsWithoutEditACL";
     
     /**************************************************************************
      * * For zip file import
      * *
      * *************************************************************************/ 
     public static final String ZIP_UUID = "zipUUID";
     
     /**************************************************************************
      * * For attachment , uplopaded type.
      * 
      * *************************************************************************/
     public static final String ATTACHMENT_TYPE = "attachmentType";
     /*************************************************************************
      * * For initializing, starting, stopping, getting status text analytics server
     
      * *************************************************************************/
     public static final String TURBO_SERVER_STATUS = "turboServerStatus"; 
}
