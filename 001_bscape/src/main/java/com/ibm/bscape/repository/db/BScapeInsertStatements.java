/*
 * Holds the SQL insert statements of the repository layer as string constants, with no methods and
 * no state beyond these values. Most statements take positional ? markers, so a caller must bind
 * its values in exactly the column order each string lists. The CREATE_NEW_*_VERSION and
 * MARK_*_AS_DELETE statements instead use INSERT ... SELECT to copy an existing row into the same
 * table, keyed by UUID (tags by PARENTID) and VERSION, and copy only rows whose MARKFORDELETE is
 * 0. INSERT_PUBLIC_DOC and INSERT_PUBLIC_NODE likewise copy rows, but from BL_DOC_INFO and
 * BL_CHKPT_NODE into separate public tables.
 */
package com.ibm.bscape.repository.db;

/**
 * insert statements used by BScape
 */
public class BScapeInsertStatements {

//Document statements
  
  public static final String INSERT_DOCUMENT = "INSERT INTO BL_DOCUMENT ( UUID, NAME, TYPE, DESCRIPTION, VERSION, SPACE_UUID, ORG_DN, ID, NAMESPACE, SUBTYPE)"
      + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

  /**
   * Takes twelve values bound in the listed order. ORG_DN comes before SPACE_UUID here, while
   * INSERT_DOCUMENT lists SPACE_UUID before ORG_DN, so code that fills both statements cannot
   * reuse one parameter sequence for the shared fields.
   */
  public static final String INSERT_DOC_SEARCH = "INSERT INTO BL_DOC_SEARCH ( UUID, CREATION_DATE, LASTUPDATE, LOCKEDBY_DN, LOCKEDBY_NAME, LAST_EDITOR, ORG_DN, SPACE_UUID, NAME, DESCRIPTION, TYPE, VERSION  )"
      + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
  
  /**
   * Copies one document row into a new row whose VERSION is the old one plus 100000; for example,
   * UUID u at version 2 yields a second row for u at version 100002. The two markers are the UUID
   * and then the source VERSION. SUBTYPE sits fourth in both column lists here, unlike
   * INSERT_DOCUMENT, and the SELECT list must stay aligned with the INSERT list position by
   * position. If no live row matches, nothing is inserted. MARKFORDELETE is not listed, so the
   * copy takes the column's table default.
   */
  public static final String CREATE_NEW_DOCUMENT_VERSION = "INSERT INTO BL_DOCUMENT ( UUID, NAME, TYPE, SUBTYPE, DESCRIPTION, VERSION, SPACE_UUID, ORG_DN, ID, NAMESPACE) SELECT UUID, NAME, TYPE, SUBTYPE, DESCRIPTION, VERSION+100000, SPACE_UUID, ORG_DN, ID, NAMESPACE  " +
    "FROM BL_DOCUMENT WHERE UUID=? AND VERSION=? AND MARKFORDELETE=0";
  
  /**
   * Binds twenty-one values in the listed order; the tab inside the second literal is only SQL
   * whitespace. The lowercase columns NAMELCASE and TAGSLCASE are separate parameters, so this
   * statement does not derive them from NAME or TAGS itself.
   */
  public static final String INSERT_DOC_INFO = "INSERT INTO BL_DOC_INFO ( UUID, CREATION_DATE, LASTUPDATE, LOCKEDBY_DN, LOCKEDBY_NAME, LAST_EDITOR, ORG_DN, SPACE_UUID, NAME, DESCRIPTION, TYPE, VERSION, NAMELCASE, " +
    "\tTAGS, TAGSLCASE, LOCKED_DATE, LOCKEDBY_SPACE, ID, NAMESPACE, READONLY, SUBTYPE) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
  
 //document parents statement 
  public static final String INSERT_DOC_PARENTS = "INSERT INTO BL_DOC_PARENTS ( DOC_ID, PARENT_TYPE, PARENT_ID, SPACE_UUID, ORG_DN)"
      + " VALUES (?, ?, ?, ?, ?)";
  
  //Ownership statements
  
  public static final String INSERT_DOCUMENT_OWNER = "INSERT INTO BL_DOCOWNERSHIPS ( OWNER_DN, OWNER_NAME, DOC_ID)"
      + " VALUES (?, ?, ?)";
  
  /**
   * Same as INSERT_DOCUMENT_OWNER plus ISSPACEOWNER as a fourth marker. The three-column form
   * leaves ISSPACEOWNER to the table default.
   */
  public static final String INSERT_DOCUMENT_OWNER_WITH_SPACE_OWNER_INDICATOR = "INSERT INTO BL_DOCOWNERSHIPS ( OWNER_DN, OWNER_NAME, DOC_ID, ISSPACEOWNER)"
      + " VALUES (?, ?, ?, ?)";

//Node statements
  
  public static final String INSERT_NODE = "INSERT INTO BL_NODE ( UUID, NAME, NAMELCASE, TYPE, DESCRIPTION, DOC_ID, VERSION, SPACE_UUID, VISIBILITY, READONLY, ID, NAMESPACE)"
      + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
  
  /**
   * Node counterpart of CREATE_NEW_DOCUMENT_VERSION. VERSION is moved after NAMESPACE in both
   * lists, which differs from INSERT_NODE but is harmless because the SELECT mirrors the INSERT
   * columns. Binds the node UUID, then the source VERSION; version 7 becomes 100007.
   */
  public static final String CREATE_NEW_NODE_VERSION = "INSERT INTO BL_NODE ( UUID, NAME, NAMELCASE, TYPE, DESCRIPTION, DOC_ID, READONLY, ID, NAMESPACE, VERSION, SPACE_UUID, VISIBILITY)" +
    " SELECT UUID, NAME, NAMELCASE, TYPE, DESCRIPTION, DOC_ID, READONLY, ID, NAMESPACE, VERSION+100000, SPACE_UUID, VISIBILITY" +
    " FROM BL_NODE N1 WHERE UUID=? AND  VERSION=? AND MARKFORDELETE=0";
  
  /**
   * Marks a node deleted by inserting a copy with VERSION+100000 and a literal MARKFORDELETE of 1,
   * rather than updating or deleting the source row. The source row stays, and because every copy
   * statement filters on MARKFORDELETE=0, the new flagged row is not picked up by later copies.
   * For example, marking UUID n at version 3 adds n at version 100003 with the flag set.
   */
  public static final String MARK_NODE_AS_DELETE = "INSERT INTO BL_NODE ( UUID, NAME, NAMELCASE, TYPE, DESCRIPTION, DOC_ID, VERSION, SPACE_UUID, VISIBILITY, READONLY, ID, NAMESPACE, MARKFORDELETE)" +
    " SELECT UUID, NAME, NAMELCASE, TYPE, DESCRIPTION, DOC_ID, VERSION+100000, SPACE_UUID, VISIBILITY, READONLY, ID, NAMESPACE, 1" +
    " FROM BL_NODE WHERE UUID=? AND VERSION=? AND MARKFORDELETE=0";

//Folder statements  

  public static final String INSERT_FOLDER = "INSERT INTO BL_FOLDER ( UUID, NAME, DESCRIPTION, PARENT_ID, CREATION_DATE, SPACE_UUID)"
    + " VALUES (?, ?, ?, ?, ?, ?)";
  
//Attribute statements
  
  public static final String INSERT_ATTRIBUTE = "INSERT INTO BL_ATTRIBUTE ( UUID, PARENT_ID, PARENTTYPE, NAME, TYPE, VALUE, DOC_ID, DATATYPE, UNITS, REFOBJECTTYPE, VERSION, SPACE_UUID, MANDATORY, REFOBJECT_UUID, ID, NAMESPACE)"
    + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
  
  /**
   * Copies one live attribute row with VERSION raised by 100000. VERSION, SPACE_UUID and MANDATORY
   * are moved to the end of both lists, unlike INSERT_ATTRIBUTE, and MARKFORDELETE is left to its
   * table default. The markers are the attribute UUID, then the source VERSION.
   */
  public static final String CREATE_NEW_ATTRIBUTE_VERSION = "INSERT INTO BL_ATTRIBUTE ( UUID, PARENT_ID, PARENTTYPE, NAME, TYPE, VALUE, DOC_ID, DATATYPE, UNITS, REFOBJECTTYPE, REFOBJECT_UUID, ID, NAMESPACE, VERSION, SPACE_UUID, MANDATORY)" +
    " SELECT UUID, PARENT_ID, PARENTTYPE, NAME, TYPE, VALUE, DOC_ID, DATATYPE, UNITS, REFOBJECTTYPE, REFOBJECT_UUID, ID, NAMESPACE, VERSION+100000, SPACE_UUID, MANDATORY " +
    " FROM BL_ATTRIBUTE WHERE UUID=? AND VERSION=? AND MARKFORDELETE=0";
  
  /**
   * Same as CREATE_NEW_ATTRIBUTE_VERSION except that MARKFORDELETE is appended to the INSERT list
   * and set to the literal 1. Keeping the two column lists identical apart from that flag lets the
   * pair be edited together.
   */
  public static final String MARK_ATTRIBUTE_AS_DELETE = "INSERT INTO BL_ATTRIBUTE ( UUID, PARENT_ID, PARENTTYPE, NAME, TYPE, VALUE, DOC_ID, DATATYPE, UNITS, REFOBJECTTYPE, REFOBJECT_UUID, ID, NAMESPACE, VERSION, SPACE_UUID, MANDATORY, MARKFORDELETE)" +
    " SELECT UUID, PARENT_ID, PARENTTYPE, NAME, TYPE, VALUE, DOC_ID, DATATYPE, UNITS, REFOBJECTTYPE, REFOBJECT_UUID, ID, NAMESPACE, VERSION+100000, SPACE_UUID, MANDATORY, 1 " +
    " FROM BL_ATTRIBUTE WHERE UUID=? AND VERSION=? AND MARKFORDELETE=0";
 
//visual attribute statements
  
  public static final String INSERT_VISUALATTRIBUTE = "INSERT INTO BL_VISUALATTR ( UUID, PARENT_ID, PARENTTYPE, NAME, TYPE, VALUE, DOC_ID, DATATYPE, UNITS, REFOBJECTTYPE, VERSION, SPACE_UUID, VISUALIZATION_ID)"
    + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
  
  /**
   * Visual attribute copy with VERSION+100000. The insert list matches INSERT_VISUALATTRIBUTE
   * column for column, so a new column must be added to all three visual attribute statements at
   * the same position.
   */
  public static final String CREATE_NEW_VISUALATTRIBUTE_VERSION = "INSERT INTO BL_VISUALATTR ( UUID, PARENT_ID, PARENTTYPE, NAME, TYPE, VALUE, DOC_ID, DATATYPE, UNITS, REFOBJECTTYPE, VERSION, SPACE_UUID, VISUALIZATION_ID)" +
    " SELECT UUID, PARENT_ID, PARENTTYPE, NAME, TYPE, VALUE, DOC_ID, DATATYPE, UNITS, REFOBJECTTYPE, VERSION+100000, SPACE_UUID, VISUALIZATION_ID" +
    " FROM BL_VISUALATTR WHERE UUID=? AND VERSION=? AND MARKFORDELETE=0";
  
  /**
   * Writes a flagged copy (MARKFORDELETE = 1) of a live visual attribute row at VERSION+100000,
   * leaving the source row in place. Binds the UUID, then VERSION.
   */
  public static final String MARK_VISUALATTRIBUTE_AS_DELETE = "INSERT INTO BL_VISUALATTR ( UUID, PARENT_ID, PARENTTYPE, NAME, TYPE, VALUE, DOC_ID, DATATYPE, UNITS, REFOBJECTTYPE, VERSION, SPACE_UUID, VISUALIZATION_ID, MARKFORDELETE)" +
    " SELECT UUID, PARENT_ID, PARENTTYPE, NAME, TYPE, VALUE, DOC_ID, DATATYPE, UNITS, REFOBJECTTYPE, VERSION+100000, SPACE_UUID, VISUALIZATION_ID, 1 " +
    " FROM BL_VISUALATTR WHERE UUID=? AND VERSION=? AND MARKFORDELETE=0";
 
//visualization statements 
  public static final String INSERT_VISUALIZATION = "INSERT INTO BL_VISUALIZATION ( UUID, NAME, TYPE, DESCRIPTION, DOC_ID, VERSION, SPACE_UUID)"
    + " VALUES (?, ?, ?, ?, ?, ?, ?)";
  
  /**
   * Visualization copy; seven columns, with VERSION raised by 100000 and keyed by UUID and then
   * the source VERSION.
   */
  public static final String CREATE_NEW_VISUALIZATION_VERSION = "INSERT INTO BL_VISUALIZATION ( UUID, NAME, TYPE, DESCRIPTION, DOC_ID, VERSION, SPACE_UUID)" +
    " SELECT UUID, NAME, TYPE, DESCRIPTION, DOC_ID, VERSION+100000, SPACE_UUID " +
    " FROM BL_VISUALIZATION WHERE UUID=? AND VERSION=? AND MARKFORDELETE=0";  
  
  
  /**
   * Delete-marking copy of a visualization row, held in a single literal. A source at version 1
   * yields a flagged row at version 100001.
   */
  public static final String MARK_VISUALIZATION_AS_DELETE = "INSERT INTO BL_VISUALIZATION ( UUID, NAME, TYPE, DESCRIPTION, DOC_ID, VERSION, SPACE_UUID, MARKFORDELETE) SELECT UUID, NAME, TYPE, DESCRIPTION, DOC_ID, VERSION+100000, SPACE_UUID, 1 FROM BL_VISUALIZATION WHERE UUID=? AND VERSION=? AND MARKFORDELETE=0"; 
  
//relationship statements  
  public static final String INSERT_RELATIONSHIP = "INSERT INTO BL_RELATIONSHIP ( UUID, SOURCE, SOURCETYPE, TARGET, TARGETTYPE, NAME, TYPE, DESCRIPTION, DOC_ID, VERSION, SPACE_UUID, ISCONTAINMENT, MARKFORDELETE)"
    + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
  
  /**
   * INSERT_RELATIONSHIP binds MARKFORDELETE explicitly as its thirteenth value, whereas this copy
   * omits the column and so takes the table default for it. The copy keeps SOURCE and TARGET
   * unchanged, so the new version of a relationship points at the same endpoint identifiers.
   */
  public static final String CREATE_NEW_RELATIONSHIP_VERSION = "INSERT INTO BL_RELATIONSHIP ( UUID, SOURCE, SOURCETYPE, TARGET, TARGETTYPE, NAME, TYPE, DESCRIPTION, DOC_ID, VERSION, SPACE_UUID, ISCONTAINMENT)" +
    " SELECT UUID, SOURCE, SOURCETYPE, TARGET, TARGETTYPE, NAME, TYPE, DESCRIPTION, DOC_ID, VERSION+100000, SPACE_UUID, ISCONTAINMENT " +
    " FROM BL_RELATIONSHIP WHERE UUID=? AND VERSION=? AND MARKFORDELETE=0"; 
  
  /**
   * Flagged copy of a relationship at VERSION+100000, with the literal 1 placed last to match
   * MARKFORDELETE at the end of the INSERT list.
   */
  public static final String MARK_RELATIONSHIP_AS_DELETE = "INSERT INTO BL_RELATIONSHIP ( UUID, SOURCE, SOURCETYPE, TARGET, TARGETTYPE, NAME, TYPE, DESCRIPTION, DOC_ID, VERSION, SPACE_UUID, ISCONTAINMENT, MARKFORDELETE)" +
    " SELECT UUID, SOURCE, SOURCETYPE, TARGET, TARGETTYPE, NAME, TYPE, DESCRIPTION, DOC_ID, VERSION+100000, SPACE_UUID, ISCONTAINMENT, 1 " +
    " FROM BL_RELATIONSHIP WHERE UUID=? AND VERSION=? AND MARKFORDELETE=0"; 
  
  //space statement
  public static final String INSERT_SPACE = "INSERT INTO BL_SPACE ( UUID, NAME, DESCRIPTION, CREATION_DATE, OWNER_DN, OWNER_NAME, " +
      "ORG_DN ) VALUES ( ?, ?, ?, ?, ?, ?, ?)" + " ";
  
  //tags statement
  public static final String INSERT_TAGS = "INSERT INTO BL_TAGS ( NAME, PARENTID, DOC_ID, VERSION, SPACE_UUID ) VALUES ( ?, ?, ?, ?, ?)" + " ";
  
  /**
   * Unlike the other copy statements, this one selects by PARENTID, not by a row UUID, so it
   * copies every live tag of that parent at the given version. A parent with three tags at version
   * 4 gets three new rows at version 100004. The markers are the parent id, then the version.
   */
  public static final String CREATE_NEW_TAG_VERSION = "INSERT INTO BL_TAGS ( NAME, PARENTID, DOC_ID, VERSION, SPACE_UUID ) " +
    " SELECT NAME, PARENTID, DOC_ID, VERSION+100000, SPACE_UUID" +
    " FROM BL_TAGS WHERE PARENTID=? AND VERSION=? AND MARKFORDELETE=0";
  
  //space team statement
  public static final String INSERT_TEAM = "INSERT INTO BL_TEAM ( MEMBER_DN, MEMBER_CN, MEMBER_UID, MEMBER_EMAIL, TYPE, SPACE_UUID, ISOWNER, ORG_DN) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?)" + " ";
  
  /*** doc activity statements *****/
  public static final String INSERT_DOCUMENT_ACTIVITY = "INSERT INTO BL_PZDATA ( USER_DN, DOC_ID, OPERATION, LASTVISIT, SPACE_UUID)"
      + " VALUES (?, ?, ?, ?, ?)";
  
/*** document attachment statements *************/
  public static final String INSERT_ATTACHMENT = "INSERT INTO BL_ATTACHMENT (ATTACHMENT_KEY, ATTACHMENT_NAME, PARENT_ID, DOC_ID, ATTACHMENT, ATT_SIZE," +
                                                 " ISO_DATE, VERSION, SPACE_UUID, FROM_VERSION, ATTACHMENT_TYPE, PUBLICDOC, REFOBJECTTYPE, REFOBJECT_UUID)" +
                                                 " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
  
  /**
   * Variant of INSERT_ATTACHMENT with fifteen markers: NAMESPACE is added as the twelfth column,
   * and PUBLICDOC moves from twelfth to last. A caller switching between the two statements must
   * reorder its bindings, not just append one.
   */
  public static final String INSERT_ATTACHMENT1 = "INSERT INTO BL_ATTACHMENT (ATTACHMENT_KEY, ATTACHMENT_NAME, PARENT_ID, DOC_ID, ATTACHMENT, ATT_SIZE," +
                                                 " ISO_DATE, VERSION, SPACE_UUID, FROM_VERSION, ATTACHMENT_TYPE, NAMESPACE, REFOBJECTTYPE, REFOBJECT_UUID, PUBLICDOC)" +
                                                 " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
  
/****** document version *************/
  public static final String INSERT_DOC_VERSION = "INSERT INTO BL_DOC_HISTORY ( VERSION, NAME, DOC_ID, CREATION_DATE, TYPE, USER_DN, USER_NAME," +
                                                  " CREATEDFROM, READONLY) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
  
/******** new public document *******************/
  public static final String INSERT_PUBLIC_DOC = "INSERT INTO BL_PUBLIC_DOC ( UUID, NAME, TYPE, SUBTYPE, DESCRIPTION, VERSION, SPACE_UUID," +
   " ORG_DN, TAGS, TAGSLCASE, NAMELCASE, ID, NAMESPACE ) SELECT UUID, NAME, TYPE, SUBTYPE, DESCRIPTION, VERSION, SPACE_UUID," +
   " ORG_DN, TAGS, TAGSLCASE, NAMELCASE, ID, NAMESPACE" + " FROM BL_DOC_INFO D1 WHERE D1.UUID=? " 
   + " AND D1.MARKFORDELETE=0";

  
/****** ACL request feature ********/
  public static final String INSERT_ACL_REQUEST = "INSERT INTO BL_ACL_REQUEST (USER_DN, USER_CN, RESOURCE_UUID, RESOURCE_TYPE, REQUEST_TYPE, REQUEST_STATE, SPACE_UUID,CREATION_DATE, REQUEST_REASON, ORG_DN,UUID) VALUES (?, ?, ?, ?, ?, ?, ?,?,?,?,?)";  
  
  /**
   * Three values in order: document id, space UUID, ACL level.
   */
  public static final String INSERT_DOC_ACL = "INSERT INTO BL_DOC_ACL ( DOC_ID, SPACE_UUID, ACL_LEVEL)"
      + " VALUES (?, ?, ?)";  
  
/**** associations *****/
  public static final String INSERT_ASSOCIATION = "INSERT INTO BL_ASSOCIATION ( UUID, SOURCE_DOCID, SOURCE_ID, NAME, DESCRIPTION, VERSION, SPACE_UUID, TYPE)"
    + " VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
  
  /**
   * Association copy at VERSION+100000, keyed by the association UUID and then the source VERSION.
   * SOURCE_DOCID and SOURCE_ID are copied as they are, so the new version keeps the same source.
   */
  public static final String CREATE_NEW_ASSOCIATION_VERSION = "INSERT INTO BL_ASSOCIATION (  UUID, SOURCE_DOCID, SOURCE_ID, NAME," + 
    " DESCRIPTION, VERSION, SPACE_UUID, TYPE) SELECT  UUID, SOURCE_DOCID, SOURCE_ID, NAME," + 
    " DESCRIPTION, VERSION+100000, SPACE_UUID, TYPE FROM BL_ASSOCIATION" + 
    " WHERE UUID=? AND  VERSION=? AND MARKFORDELETE=0";
  
  /**
   * Flagged association copy with the literal 1 last, matching MARKFORDELETE at the end of the
   * INSERT list. Rows already flagged are skipped by the MARKFORDELETE=0 filter, so marking the
   * same source row again copies it again rather than failing.
   */
  public static final String MARK_ASSOCIATION_AS_DELETE = "INSERT INTO BL_ASSOCIATION ( UUID, SOURCE_DOCID, SOURCE_ID, NAME, DESCRIPTION, VERSION, SPACE_UUID, TYPE, MARKFORDELETE)" +
    " SELECT UUID, SOURCE_DOCID, SOURCE_ID, NAME, DESCRIPTION, VERSION+100000, SPACE_UUID, TYPE, 1 " +
    " FROM BL_ASSOCIATION WHERE UUID=? AND VERSION=? AND MARKFORDELETE=0"; 
  
/***** Associations link ******/
  public static final String INSERT_LINK = "INSERT INTO BL_LINK ( UUID, ASSOCIATION_ID, TARGET_DOCID, TARGET_ID, VERSION, SPACE_UUID, SOURCE_DOCID, SOURCE_ID, TYPE, MANDATORY, T_LOCAL_PART, T_NAMESPACE, T_NSPREFIX)"
    + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
  
  /**
   * Link copy at VERSION+100000, carrying over both source and target identifiers and the three T_
   * columns. The INSERT list matches INSERT_LINK in order, and the SELECT list mirrors it.
   */
  public static final String CREATE_NEW_LINK_VERSION = "INSERT INTO BL_LINK (  UUID, ASSOCIATION_ID, TARGET_DOCID, TARGET_ID, VERSION, SPACE_UUID, " + 
  "SOURCE_DOCID, SOURCE_ID, TYPE, MANDATORY, T_LOCAL_PART, T_NAMESPACE, T_NSPREFIX) "
  +"SELECT  UUID, ASSOCIATION_ID, TARGET_DOCID, TARGET_ID, VERSION+100000, SPACE_UUID, " + 
  "SOURCE_DOCID, SOURCE_ID, TYPE, MANDATORY, T_LOCAL_PART, T_NAMESPACE, T_NSPREFIX" + 
  " FROM BL_LINK WHERE UUID=? AND  VERSION=? AND MARKFORDELETE=0";
  
  /**
   * Here MARKFORDELETE sits in the middle of the INSERT list, before T_LOCAL_PART, so the literal
   * 1 in the SELECT must stay in that same eleventh position. Moving either one alone would shift
   * the T_ values into the wrong columns.
   */
  public static final String MARK_LINK_AS_DELETE = "INSERT INTO BL_LINK ( UUID, ASSOCIATION_ID, TARGET_DOCID, TARGET_ID, VERSION, SPACE_UUID, " + 
  "SOURCE_DOCID, SOURCE_ID, TYPE, MANDATORY, MARKFORDELETE, T_LOCAL_PART, T_NAMESPACE, T_NSPREFIX)" +
  " SELECT UUID, ASSOCIATION_ID, TARGET_DOCID, TARGET_ID, VERSION+100000, SPACE_UUID, " +
  "SOURCE_DOCID, SOURCE_ID, TYPE, MANDATORY, 1, T_LOCAL_PART, T_NAMESPACE, T_NSPREFIX " +
  " FROM BL_LINK WHERE UUID=? AND VERSION=? AND MARKFORDELETE=0";
  
/* document content statement */
  public static final String INSERT_DOC_CONTENT = "INSERT INTO BL_DOC_CONTENT (UUID, VERSION, PUBLICDOC, DATA)"
      + " VALUES (?,?,?,?)";
  
/* form content statement */
  public static final String INSERT_FORM_CONTENT = "INSERT INTO BL_ATTACHMENT (ATTACHMENT_KEY, ATTACHMENT_NAME, PARENT_ID, DOC_ID, ATTACHMENT, ATT_SIZE," +
                                                 " ISO_DATE, VERSION, SPACE_UUID, FROM_VERSION, PUBLICDOC, ATTACHMENT_TYPE)" +
                                                 " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
  
/******************** nodes ***************/                                                
  public static final String INSERT_PUBLIC_NODE = "INSERT INTO BL_PUBLIC_NODE (UUID, NAME, NAMELCASE, TYPE, DESCRIPTION, "
      + "DESCLCASE, DOC_ID, DOC_TYPE, VERSION, SPACE_UUID, DOC_NAME, VISIBILITY, READONLY, ID," 
      + " NAMESPACE, ORG_DN)"
      + " SELECT UUID, NAME, NAMELCASE, TYPE, DESCRIPTION, DESCLCASE, DOC_ID, DOC_TYPE, VERSION, SPACE_UUID," 
      +" DOC_NAME, VISIBILITY, READONLY, ID, NAMESPACE, ORG_DN"
      + " FROM BL_CHKPT_NODE WHERE DOC_ID=?";
  
  /******************** checkpoint information ***************/                               
  public static final String INSERT_CHKPT_VERSION = "INSERT INTO BL_CHKPT_VERSION (DOC_ID, VERSION) VALUES (?, ?)";
  
  /******************** searcheable node table statement ***************/
  public static final String INSERT_SEARCHABLE_NODE = "INSERT INTO BL_CHKPT_NODE ( UUID, NAME, TYPE, DESCRIPTION, DOC_ID, DOC_TYPE, VERSION, SPACE_UUID, VISIBILITY, DOC_NAME, ORG_DN, NAMELCASE, DESCLCASE, READONLY, ID, NAMESPACE)"
      + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
  
  /*************** file repo statement **************************/
  public static final String INSERT_FILE_REPOSITORY = "INSERT INTO BL_FILE_REPO (UUID, NAME, DATA, FILE_SIZE, CREATION_DATE, SPACE_UUID, REF_COUNTER, TYPE) "
      + " VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
  
  /**************** Emailmessage stuff ************************************/
  public static final String INSERT_EMAIL_MSG = "INSERT INTO BL_MSGSTORE (MSG_ID, TYPE, MESSAGE_BODY, MESSAGE_SUBJECT, SENDER, RECEIVER, PARENT_ID)"+
    " VALUES (?,?,?,?,?,?,?)";
  
 
  /******************* V E R S I O N I N G  ******************************************************/
  public static final String INSERT_DOCUMENT_VERSION = "INSERT INTO BL_DOC_VERSION (VERSION, HISTORY, NAME, TYPE, CREATEDFROM, " +
                                                      "READONLY, CREATION_DATE, DOC_ID, USER_DN, USER_NAME, SPACE_UUID, IS_LATEST)"+
                                                      " VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
  
  /**
   * Thirteen markers in the listed order, from UUID through IS_LATEST; the tabs inside the
   * literals are SQL whitespace only. PARENT_UUID and ROOT_UUID are plain bound values, so this
   * statement does not check them against existing sets.
   */
  public static final String INSERT_DOCUMENT_SET = "INSERT INTO BL_DOCSET (UUID, PARENT_UUID, ROOT_UUID, " +
  		"NAME, DESCRIPTION, HISTORY, SPACE_UUID, CREATE_DATE, UPDATE_DATE, CREATOR_DN, MODIFIER_DN, ORG_DN, IS_LATEST)"
  		+" VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
  
  /**
   * Six values: set UUID, parent UUID, document UUID, HISTORY, TYPE, ORG_DN.
   */
  public static final String INSERT_DOCUMENT_SET_DOCREF = "INSERT INTO BL_DOCSET_DOCREF (DOCSET_UUID, PARENT_UUID, "
  		+ "DOC_UUID, HISTORY, TYPE, ORG_DN) VALUES (?,?,?,?,?,?)";
  
  /**
   * Six values ending with SEQUENCE, which the caller supplies rather than the statement
   * generating it.
   */
  public static final String INSERT_BASELINE_REF = "INSERT INTO BL_BASELINE_REF (DOCSET_UUID, REFERENCED_DOCSET_UUID, "+
  		"REFERENCED_DOCSET_VERSION, HISTORY, ORG_DN, SEQUENCE) VALUES (?,?,?,?,?,?)";
  
  /**
   * Nine values; DATA is the second marker and IS_LATEST the last.
   */
  public static final String INSERT_BASELINE = "INSERT INTO BL_BASELINE (DOCSET_UUID, DATA, VERSION, DOCSET_HISTORY," +
  		" SPACE_UUID, CREATE_DATE, CREATOR_DN, ORG_DN, IS_LATEST) VALUES (?,?,?,?,?,?,?,?,?)";
  
  /**
   * Seven values, listed as UUID and version pairs for the set, the parent and the element, then
   * TYPE.
   */
  public static final String INSERT_BASELINE_DETAIL = "INSERT INTO BL_BS_DETAIL (DOCSET_UUID, DOCSET_VERSION, PARENT_UUID, PARENT_VERSION," +
    " ELEMENT_UUID, ELEMENT_VERSION, TYPE) VALUES (?,?,?,?,?,?,?)";
 
  /****************** A U T O S A V E   S T A T E M E N T S ***************************************/
  public static final String INSERT_DOC_SYNC = "INSERT INTO BL_DOC_SYNC ( DOC_ID, LATEST_EDITOR_DN, EDS_ID, SPACE_UUID)"
      + " VALUES (?, ?, ?, ?)";
  
  /**
   * Eight values; SEQ is the third marker and is supplied by the caller.
   */
  public static final String INSERT_AUTOSAVE_LOG = "INSERT INTO BL_AUTOSAVE_LOG ( DOC_ID, HISTORY, SEQ, EDITOR_DN, EDITOR_NAME, CREATION_DATE, CONTENT, SPACE_UUID)"
      + " VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
  
  /**
   * Five values: document id, editor DN, editor name, LASTUPDATE, space UUID.
   */
  public static final String INSERT_DOC_EDITORS = "INSERT INTO BL_DOC_EDITORS ( DOC_ID, EDITOR_DN, EDITOR_NAME, LASTUPDATE, SPACE_UUID)"
      + " VALUES (?, ?, ?, ?, ?)";
  
  /********************C O L L A B O R A T I O N    S T A T E M E N T S ***********************/
  public static final String INSERT_REVIEW = "INSERT INTO BL_REVIEW (UUID, BRANCH_ID, SNAPSHOT_ID, NAME, DESCRIPTION, CREATOR_DN, CREATOR_CN, START_DATE, END_DATE," +
      " CREATION_DATE, MODIFIED_DATE, CREATOR_EMAIL, LAST_MODIFIER_DN, LAST_MODIFIER_CN, LAST_MODIFIER_EMAIL)" + 
      " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
  
  /**
   * Six values, ending with LAST_VISIT.
   */
  public static final String INSERT_REVIEW_PARTICIPANT = "INSERT INTO BL_R_PARTICIPANTS (REVIEW_ID, USER_DN, USER_CN, USER_EMAIL, TYPE, LAST_VISIT)" +
  		" VALUES (?, ?, ?, ?, ?, ?)";
  
  /**
   * Five values keyed by review, user, TYPE and document, with STATUS last.
   */
  public static final String INSERT_REVIEW_PARTICIPANT_STATUS = "INSERT INTO BL_R_PARTICIPANTS_S (REVIEW_ID, USER_DN, TYPE, DOC_ID, STATUS)" +
                " VALUES (?, ?, ?, ?, ?)";
  
  /**
   * Four values: review id, document id, document name, document type.
   */
  public static final String INSERT_REVIEW_DOCREF = "INSERT INTO BL_REVIEW_DOCREF (REVIEW_ID, DOC_ID, DOC_NAME, DOC_TYPE)" +
  		" VALUES (?, ?, ?, ?)"  ;
  
  
  /****************** C O M M E N T S *****************************************************************/
  public static final String INSERT_COMMENT = "INSERT INTO BL_COMMENTS (UUID, REVIEW_ID, BRANCH_ID, HISTORY, AUTHOR_DN, AUTHOR_CN, DOC_ID, TARGET_ID," +
  		" PARENT_ID, TEXT, PRIORITY, STATE, CREATION_DATE, MODIFIED_DATE, TARGET_NAME, TARGET_TYPE, THREAD_ID, SEQ, CMT_LEVEL)" + 
  		" VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
  
  /**
   * Three values: comment id, user DN, STATUS.
   */
  public static final String INSERT_COMMENT_PZDATA = "INSERT INTO BL_COMMENTS_PZDATA (COMMENT_ID, USER_DN, STATUS) VALUES (?, ?, ?)";
  
  
  /*** S P  A C E  C O L L A B O R A T I O N   S T A T E M E N T S **********************************/
  
  public static final String INSERT_PROJECT = "INSERT INTO BL_SPACE ( UUID, NAME, DESCRIPTION, CREATION_DATE, OWNER_DN, OWNER_NAME, ORG_DN, DEFAULT_BRANCH_ID, NAMELCASE, MODIFIED_DATE, MODIFIED_USER_DN, MODIFIED_USER_NAME)" 
    + " VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) " ;
  
  /**
   * Fifteen values; the tip snapshot's id and sequence are bound together as the tenth and
   * eleventh markers, with NAMELCASE last.
   */
  public static final String INSERT_BRANCH = "INSERT INTO BL_BRANCH ( UUID, NAME, DESCRIPTION, CREATION_DATE, CREATOR_DN, CREATOR_CN, LAST_MODIFIED, LAST_MODIFIED_USER_DN, " +
  "LAST_MODIFIED_USER_CN, TIP_SNAPSHOT_ID, TIP_SNAPSHOT_SEQ, BASE_SNAPSHOT_ID, PROJECT_ID, ORG_DN, NAMELCASE ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) " ;
  
  /**
   * Fifteen values. The ORIG_ creation fields are bound separately from CREATION_DATE and
   * CREATOR_DN, so a caller can supply them with different values.
   */
  public static final String INSERT_SNAPSHOT = "INSERT INTO BL_SNAPSHOT ( UUID, NAME, DESCRIPTION, CREATION_DATE, CREATOR_DN, CREATOR_CN, SNAPSHOT_SEQ, BRANCH_ID, PROJECT_ID, " +
  		"ORG_DN, ORIG_CREATION_DATE, ORIG_CREATOR_DN, ORIG_CREATOR_CN, IS_PUBLIC, NAMELCASE ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) " ;
  
  /**
   * Six values, with SCOPE last.
   */
  public static final String INSERT_RESGRP_ACL = "INSERT INTO BL_RESGRP_ACL ( RESGRP_ID, MEMBER_DN, MEMBER_CN, ACL_LEVEL, PROJECT_ID, SCOPE)"
      + " VALUES ( ?, ?, ?, ?, ?, ?) ";
  
  /**
   * Four values: branch id, SEQ_NUM, project id, ORG_DN.
   */
  public static final String INSERT_SNAPSHOT_SYNC = "INSERT INTO BL_SNAPSHOT_SYNC ( BRANCH_ID, SEQ_NUM, PROJECT_ID, ORG_DN)"
  		+ " VALUES (?, ?, ?, ?)";
  
  /**
   * Sixteen values; START_SEQ and END_SEQ are the fourteenth and fifteenth markers and SNAPSHOT_ID
   * the last.
   */
  public static final String INSERT_PO_VERSIONS = "INSERT INTO BL_PO_VERSIONS (PROJECT_ID, BRANCH_ID, PO_ID, PO_TYPE, PO_VERSION_ID, HISTORY, " +
  		"PO_ACTION, PO_NAME, PO_NAMELCASE, PO_DESC, USER_DN, USER_NAME, CREATION_DATE, START_SEQ, END_SEQ, SNAPSHOT_ID) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
  
  
  /**
   * Seven values, ending with IS_PUBLIC.
   */
  public static final String INSERT_RESGRP_RES = "INSERT INTO BL_RESGRP_RES (RESGRP_ID, PO_ID, PO_VERSION_ID, PO_TYPE, BRANCH_ID, PROJECT_ID, IS_PUBLIC)" +
    " VALUES (?, ?, ?, ?, ?, ?, ?)";
}
