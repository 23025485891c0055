/*
 * Gathers the database-layer constants in one interface that extends the attribute, node,
 * relationship, document and association/link constant interfaces, so a class that uses it sees
 * all of them under one name. The values cover document version numbers, JDBC operation kinds,
 * history and checkpoint kinds, ACL levels, ID prefixes, attachment kinds and flags stored as
 * small numbers. Several groups give both int and String forms of the same value, and callers must
 * pick the form that matches the column or API.
 */
package com.ibm.bscape.repository.db.util;

/**
 * This interface defines various constants used by the DAO classes
 *
 */
@SuppressWarnings("nls")
public interface BScapeDBConstants extends AttributeTypeConstants, NodeTypeConstants,
	RelationshipTypeConstants, DocumentTypeConstants, AssociationLinkTypeConstants
{
	
	
	/**
	 * A version is stored as major*100000 + minor. The first document version is 1.0, stored as
	 * 100000, and version 2.3 is stored as 2*100000 + 3 = 200003. A minor part that reaches 100000
	 * would carry over into the major part.
	 */
	public static final  long INITIAL_DOC_VERSION =  100000; // major=1*100000 minor=0
	public static final  long DOC_VERSION_MAJOR_UNIT = 100000; // 1 unit of major version = 100000
	public static final long DOC_VERSION_MINOR_UNIT = 1; // 1 unit of minor version = 1
	// JDBC operation types
	public static final int OPERATION_READ = 0;
	/**
	 * These operation kinds are plain ints; 0 is read, and create, update and ping follow in
	 * order.
	 */
	public static final int OPERATION_CREATE = 1;
	public static final int OPERATION_UPDATE = 2;
	public static final int OPERATION_PING = 3; 
	// Document history types

	public static final int HISTORY_TYPE_AUTOSAVE = 0;
	/**
	 * History kinds 0 to 2. Autosave and checkpoint match the autosave and checkpoint document
	 * categories below in meaning but not in number.
	 */
	public static final int HISTORY_TYPE_CHECKPOINT = 1;
	public static final int HISTORY_TYPE_OTHER = 2;

	public static final int MEMBER_IS_USER = 0;
	public static final int MEMBER_IS_GROUP = 1;

	// Document checkpoint action types
	public static final String CHECKPOINT_NAME_IMPORT_DOCUMENT= "IMPORT_DOCUMENT";
	/**
	 * Checkpoint names are stored as text, so any renamed value stops matching rows that were
	 * written earlier.
	 */
	public static final String CHECKPOINT_NAME_NEW_DOCUMENT= "NEW_DOCUMENT";
	public static final String CHECKPOINT_NAME_NEW_BRANCH= "NEW_BRANCH";
	public static final String CHECKPOINT_NAME_MIGRATED_DOCUMENT = "MIGRATED_DOCUMENT";
	public static final String CHECKPOINT_NAME_RENAME_DOCUMENT= "RENAME_DOCUMENT";	
	public static final String CHECKPOINT_NAME_UNLOCKED_BY_SYSTEM= "UNLOCKED_BY_SYSTEM";	
	

	// Document category
	public static final int DOCUMENT_CATEGORY_PUBLIC = 0;
	/**
	 * Category 0 is public, 1 is checkpoint and 2 is autosave, which is not the same order as the
	 * history kinds.
	 */
	public static final int DOCUMENT_CATEGORY_CHECKPOINT = 1;
	public static final int DOCUMENT_CATEGORY_AUTOSAVE = 2;
	/**
	 * ACL levels exist as ints and as the matching one-character strings "0" and "1". The two
	 * forms must be kept equal.
	 */
	public static final int READ_ACL = 0;
	public static final int EDIT_ACL = 1;
	public static final String STR_READ_ACL = "0";
	public static final String STR_EDIT_ACL = "1";	

	/**
	 * Three-letter prefixes for generated IDs of each kind of stored object. Each one is exactly
	 * three characters.
	 */
	public static final String PREFIX_SPACE = "SPA";
	public static final String PREFIX_FOLDER = "FLD";
	public static final String PREFIX_DOCUMENT = "DOC";
	public static final String PREFIX_ATTRIBUTE = "ATT";
	public static final String PREFIX_VISUAL_ATTRIBUTE ="VAT";	
	public static final String PREFIX_VISUALIZATION = "VLN";
	public static final String PREFIX_RELATIONSHIP = "REL";
	public static final String PREFIX_NODE = "NOD";
	public static final String PREFIX_ASSOCIATION = "ASO";
	public static final String PREFIX_LINK = "LNK";
	public static final String PREFIX_ATTACHMENT = "ATA";

	public static final int DOCUMENT_PUBLIC = 0;
	public static final int DOCUMENT_PRIVATE = 1;

	public static final String USER_TASK_UI_TYPE_FORM = "form";
	
	/**
	 * Attachment kinds run from 0 to 5, with 0 for any kind not listed.
	 */
	public static final int ATTACHMENT_TYPE_OTHERS = 0;
	public static final int ATTACHMENT_TYPE_UI_FORM_XFDL = 1;
	public static final int ATTACHMENT_TYPE_UI_FORM_IMAGE = 2;
	public static final int ATTACHMENT_TYPE_XSD_WSDL = 3;
	public static final int ATTACHMENT_TYPE_PI_ZIP_REF = 4;		
	public static final int ATTACHMENT_TYPE_VISIO_MAPPING = 5;	
	
	public static final int NODE_VISIBILITY_GLOBAL = 0;
	public static final int NODE_VISIBILITY_PRIVATE = 1;
	
	public static final int ATTRIBUTE_NEEDED_OPTIONAL = 0;
	public static final int ATTRIBUTE_NEEDED_MANDATORY = 1;
	
	/**
	 * Declared short, unlike most flags here, to match short-typed values such as those bound by
	 * BScapeJDBCHelper.setParameters.
	 */
	public static final short READONLY_NO = 0;
	public static final short READONLY_YES = 1;
	
	/**
	 * BScapeJDBCHelper.getDocumentNameSpace appends the document ID to this prefix to form a
	 * namespace.
	 */
	public static final String DOCUMENT_NAMESPACE_PREFIX = "http://www.acme.example/xmlns/bpm/document/";

	// Relationship source types
	public static final String REL_SOURCE_TYPE_NODE = "node";
	public static final String REL_SOURCE_TYPE_DOCUMENT = "document";

	public static final String ZIP_FILE = "ZIPFILE";
	public static final String VISIO_FILE = "VDX";
	/**
	 * Names used to mark link and relationship targets whose destination is broken.
	 */
	public static final String BROKEN_LINK_TARGET_DOCID = "BROKEN_LINK_TARGET_DOCID";
	public static final String BROKEN_LINK_TARGET_ID =  "BROKEN_LINK_TARGET_ID";
	public static final String BROKEN_RELATIONSHIP_TARGET_ID =  "BROKEN_RELATIONSHIP_TARGET_ID";

	/**
	 * Temporary is 0 and permanent is 1.
	 */
	public static final int PI_ZIP_PERMINENT = 1;
	public static final int PI_ZIP_TEMP = 0;

	public static final String DOCUMENT_DOMAIN_TYPE_GENERIC = "generic";
	public static final String DOCUMENT_DOMAIN_TYPE_BPMN = "bpmn";	
	
	public static final int MARK_AS_DELETED = 1;
	
	// project related constants
	public static final String INCLUDED_DOC_REF = "includedDocRef";
	public static final String REFERENCED_DOC_REF = "referencedDocRef";
	
	/**
	 * Numeric forms of the includedDocRef and referencedDocRef strings above, in the same order.
	 */
	public static final int INCLUDED_DOC_REF_TYPE = 0;  
	public static final int REFERENCED_DOC_REF_TYPE = 1;
	
	public static final int IS_LATEST_TRUE = 1;
	public static final int IS_LATEST_FALSE = 0; 	
	
	/**
	 * Baseline detail element kinds 0 to 2; the referenced-document kind comes after the baseline
	 * reference kind.
	 */
	public static final int BASELINE_DETAIL_ELEMENT_TYPE_INCLUDED_DOC =0;
	public static final int BASELINE_DETAIL_ELEMENT_TYPE_BASELINE_REF =1;
	public static final int BASELINE_DETAIL_ELEMENT_TYPE_REFERENCED_DOC =2;
	public static final String DUMMY_NAME = "dummy";	
	/**
	 * Cache kinds for JSON (0) and XML (1) content.
	 */
	public static final int JSON_CACHE = 0;
	public static final int XML_CACHE = 1;	
	
	/**
	 * Fixed IDs that stand in when no real project or branch ID is given.
	 */
	public static final String DEFAULT_PROJECT_ID= "DummyProjectId";
	public static final String DEFAULT_BRANCH_ID= "DummyBranchId";		
	
	/**
	 * Comment levels are short: 0 is a top-level comment and 1 is a response.
	 */
	public static final short COMMENT_LEVEL_TOP = 0;
	public static final short COMMENT_LEVEL_RESPONSE = 1;
	public static final int COMMENT_SEQ_TOP = 9999;	
}
