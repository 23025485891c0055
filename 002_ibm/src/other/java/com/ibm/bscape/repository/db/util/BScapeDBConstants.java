package com.ibm.bscape.repository.db.util;

/**
 * <p>This interface defines BScapeViewer specific constants which
 * are relevant for data access and database interaction with the
 * WPS-DI repository database.</p>
 * <p>It is typically included in implementation classes related to
 * data access.</p>
 */

public interface BScapeDBConstants

    extends AttributeTypeConstants,
            NodeTypeConstants,
            RelationshipTypeConstants,
            DocumentTypeConstants,
            AssociationLinkTypeConstants
{
    // start version number for new documents
    public static final long INITIAL_DOC_VERSION          = 100000;
    // identifies the major version unit
    public static final long DOC_VERSION_MAJOR_UNIT       = 100000;
    // identifies the minor version unit
    public static final long DOC_VERSION_MINOR_UNIT       = 1;

    //REST operations
    public static final int  OPERATION_READ               = 0;
    /**
     * Codes for the REST operations, starting from OPERATION_READ = 0. Each value must stay
     * distinct.
     */
    public static final int  OPERATION_CREATE             = 1;
    public static final int  OPERATION_UPDATE             = 2;
    public static final int  OPERATION_PING               = 3;

    // History record types
    public static final int  HISTORY_TYPE_AUTOSAVE        = 0;
    /**
     * History record types. The numbering differs from the DOCUMENT_CATEGORY_ codes below, where
     * autosave is 2, so the two cannot stand in for each other.
     */
    public static final int  HISTORY_TYPE_CHECKPOINT      = 1;
    public static final int  HISTORY_TYPE_OTHER           = 2;

    // Different for user and groups
    public static final int  MEMBER_IS_USER               = 0;
    public static final int  MEMBER_IS_GROUP              = 1;

    // Checkpoint names
    public static final String CHECKPOINT_NAME_IMPORT_DOCUMENT = "IMPORT_DOCUMENT";
    public static final String CHECKPOINT_NAME_NEW_DOCUMENT    = "NEW_DOCUMENT";
    public static final String CHECKPOINT_NAME_RENAME_DOCUMENT = "RENAME_DOCUMENT";
    public static final String CHECKPOINT_NAME_UNLOCKED_BY_SYSTEM = "UNLOCKED_BY_SYSTEM";
    
    // Document version category
    public static final int  DOCUMENT_CATEGORY_PUBLIC         = 0;
    /**
     * Checkpoint is 1 and autosave is 2 here, while in the HISTORY_TYPE_ codes autosave is 0.
     */
    public static final int  DOCUMENT_CATEGORY_CHECKPOINT     = 1;
    public static final int  DOCUMENT_CATEGORY_AUTOSAVE       = 2 ;  
    
    // ACL Constants
    public static final int  READ_ACL                     = 0;
    public static final int  EDIT_ACL                     = 1;

    /**
     * String forms of READ_ACL and EDIT_ACL. Each must stay equal to String.valueOf of its int,
     * "0" and "1".
     */
    public static final String STR_READ_ACL               = "0";
    public static final String STR_EDIT_ACL               = "1";
    
    // Prefixes for ids
    public static final String PREFIX_SPACE               = "SPA";
    /**
     * Every id prefix is three letters and distinct, so the prefix alone tells the kind of object
     * an id names.
     */
    public static final String PREFIX_FOLDER              = "FLD";
    public static final String PREFIX_DOCUMENT            = "DOC";
    public static final String PREFIX_ATTRIBUTE           = "ATT";
    public static final String PREFIX_VISUAL_ATTRIBUTE    = "VAT";
    public static final String PREFIX_VISUALIZATION       = "VLN";
    public static final String PREFIX_RELATIONSHIP        = "REL";
    public static final String PREFIX_NODE                = "NOD";
    public static final String PREFIX_ASSOCIATION         = "ASO";
    public static final String PREFIX_LINK                = "LNK";    
    public static final String PREFIX_ATTACHMENT          = "ATA";
    
    
    
    
    /*-- Document visibility */
    public static final int DOCUMENT_PUBLIC               = 0;
    /**
     * Visibility codes, 0 for public and 1 for private.
     */
    public static final int DOCUMENT_PRIVATE              = 1;
    
    /* Possible values for the UserTask Node ui_type attribute */
    public static final String USER_TASK_UI_TYPE_FORM     = "form";
    
    // Attachment Type
    public static final int ATTACHMENT_TYPE_OTHERS                 = 0;
    /**
     * Attachment type codes. 0 covers all types not listed.
     */
    public static final int ATTACHMENT_TYPE_UI_FORM_XFDL           = 1;
    public static final int ATTACHMENT_TYPE_UI_FORM_IMAGE          = 2;
    public static final int ATTACHMENT_TYPE_XSD_WSDL               = 3;
    public static final int ATTACHMENT_TYPE_PI_ZIP_REF             = 4;

    // Node scope
    public static final int NODE_VISIBILITY_GLOBAL        = 0;
    public static final int NODE_VISIBILITY_PRIVATE       = 1;
    
    // Node Attribute needed in contribution
    public static final int ATTRIBUTE_NEEDED_OPTIONAL     = 0;
    public static final int ATTRIBUTE_NEEDED_MANDATORY    = 1;
    
    // Read-only flags
    public static final short READONLY_NO                 = 0;
    /**
     * These flags are short, not int.
     */
    public static final short READONLY_YES                = 1;
    
    //Document namespace prefix
    public static final String DOCUMENT_NAMESPACE_PREFIX  = "http://www.ibm.com/xmlns/bpm/document/";
    
    //Relationship constants
    public static final String REL_SOURCE_TYPE_NODE       = "node";
    /**
     * Values telling whether a relationship's source is a node or a document.
     */
    public static final String REL_SOURCE_TYPE_DOCUMENT   = "document";

    
    public static final String ZIP_FILE = "ZIPFILE";
    
    
    /**
     * Marker values that stand in for the target of a broken link.
     */
    public final static String BROKEN_LINK_TARGET_DOCID = "BROKEN_LINK_TARGET_DOCID";
    public final static String BROKEN_LINK_TARGET_ID = "BROKEN_LINK_TARGET_ID";
    
    // link id is used as both relation and link id
    public final static String BROKEN_RELATIONSHIP_TARGET_ID = "BROKEN_RELATIONSHIP_TARGET_ID";
    
    
    // Possible values for the PI_ZIP_REF Table PERMANENT 
    public static final int  PI_ZIP_PERMINENT = 1;
    /**
     * 1 marks a PI_ZIP_REF row as permanent (the constant above keeps its spelling) and 0 as
     * temporary.
     */
    public static final int  PI_ZIP_TEMP = 0;
}
