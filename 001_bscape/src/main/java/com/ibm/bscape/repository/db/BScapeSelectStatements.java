/*
 * Holds the SQL SELECT text for the relational tables as public static final strings, with no
 * methods and no state beyond the constants themselves. Most queries on versioned tables pick, for
 * each UUID, the row with the highest VERSION not above a bound version, and then drop that row
 * when MARKFORDELETE is not 0. Queries without that bound read the newest row instead. Some
 * constants are not whole statements but clauses or halves, and their leading and trailing spaces
 * let them be joined; several also contain an empty IN () with no ? markers. Every ? is a
 * positional parameter, bound in the order it appears in the text.
 */
package com.ibm.bscape.repository.db;

/**
 * BScapeSelectStatements
 * <br>Contains static DB select statements for RDB
 */
public class BScapeSelectStatements {

	/* =========================== select statement for Folder ===================== */
	public static final String SELECT_FOLDER = "SELECT * FROM BL_FOLDER WHERE PARENT_ID=? AND SPACE_UUID=?";
	
	/* =========================== select statement for BL_DOC_PARENTS ===================== */
	public static final String SELECT_PARENTID_BY_DOCID = "SELECT PARENT_ID FROM BL_DOC_PARENTS WHERE DOC_ID=?";
	/**
	 * Same table as the query above, narrowed by space. A returned row means the document has a
	 * parent entry in that space, and no row means it does not. Bind the document id first, then
	 * the space UUID.
	 */
	public static final String SELECT_IS_DOC_IN_SPACE = "SELECT PARENT_ID FROM BL_DOC_PARENTS WHERE DOC_ID=? AND SPACE_UUID=?";
	/**
	 * Works the other way from the two queries above: given a parent and a space, it lists the
	 * DOC_ID of each child entry. Parameters are the parent id, then the space UUID.
	 */
	public static final String SELECT_DOC_PARENTS = "SELECT DOC_ID FROM BL_DOC_PARENTS WHERE PARENT_ID=? AND SPACE_UUID=?";
	/**
	 * Returns every BL_DOC_PARENTS column for all entries in one space, with no parent filter. A
	 * document with several parent entries in that space appears once per entry.
	 */
	public static final String SELECT_ALL_DOCIDS_IN_SPACE = "SELECT * FROM BL_DOC_PARENTS WHERE SPACE_UUID=?";

	/* =========================== select statement for BL_DOCUMENT ===================== */
	public static final String SELECT_DOCUMENT_BY_PRIMARYKEY = "SELECT * FROM BL_DOCUMENT WHERE UUID=? AND VERSION=?";
	/**
	 * Reads BL_DOC_INFO only and takes no version parameter, so name, description, types and
	 * ORG_DN are whatever that one info row holds. A document flagged with MARKFORDELETE yields no
	 * row.
	 */
	public static final String SELECT_DOCUMENT_NAME = "SELECT D1.NAME, D1.UUID, D1.DESCRIPTION, D1.TYPE, D1.SUBTYPE, D1.ORG_DN FROM BL_DOC_INFO D1 WHERE D1.UUID = ? AND D1.MARKFORDELETE=0";
	/**
	 * Joins the versioned BL_DOCUMENT rows (alias D1) to BL_DOC_INFO (alias DF1). The subquery
	 * picks the highest version not above the second parameter: with stored versions 1, 4 and 6
	 * and a bound 5, it returns version 4's name and description. Dates, lock holder and READONLY
	 * come from the unversioned info row. Both tables must have MARKFORDELETE=0, so a flagged info
	 * row suppresses the result. Bind the UUID, then the version.
	 */
	public static final String SELECT_DOCUMENT_DETAILS = "SELECT D1.UUID AS UUID, D1.NAME AS NAME, D1.DESCRIPTION AS DESCRIPTION, DF1.CREATION_DATE AS CREATION_DATE, DF1.LASTUPDATE AS LASTUPDATE, D1.TYPE AS TYPE, D1.SUBTYPE AS SUBTYPE, D1.ID AS ID, D1.NAMESPACE AS NAMESPACE, DF1.LOCKEDBY_DN AS LOCKEDBY_DN, DF1.LOCKEDBY_NAME AS LOCKEDBY_NAME, DF1.LAST_EDITOR AS UPDATEDBY, DF1.READONLY AS READONLY, DF1.LOCKEDBY_SPACE LOCKEDBY_SPACE FROM BL_DOCUMENT D1, BL_DOC_INFO DF1 WHERE D1.UUID = ? AND D1.UUID=DF1.UUID AND D1.VERSION=(SELECT MAX(VERSION) FROM BL_DOCUMENT D2 WHERE D1.UUID=D2.UUID AND VERSION <= ?) AND D1.MARKFORDELETE=0 AND DF1.MARKFORDELETE=0";
	/**
	 * Same columns and version choice as SELECT_DOCUMENT_DETAILS, but only D1.MARKFORDELETE is
	 * tested. A row is therefore returned even when the BL_DOC_INFO row is flagged for deletion.
	 */
	public static final String SELECT_DOCUMENT_DETAILS_V2 = "SELECT D1.UUID AS UUID, D1.NAME AS NAME, D1.DESCRIPTION AS DESCRIPTION, DF1.CREATION_DATE AS CREATION_DATE, DF1.LASTUPDATE AS LASTUPDATE, D1.TYPE AS TYPE, D1.SUBTYPE AS SUBTYPE, D1.ID AS ID, D1.NAMESPACE AS NAMESPACE, DF1.LOCKEDBY_DN AS LOCKEDBY_DN, DF1.LOCKEDBY_NAME AS LOCKEDBY_NAME, DF1.LAST_EDITOR AS UPDATEDBY, DF1.READONLY AS READONLY, DF1.LOCKEDBY_SPACE LOCKEDBY_SPACE FROM BL_DOCUMENT D1, BL_DOC_INFO DF1 WHERE D1.UUID = ? AND D1.UUID=DF1.UUID AND D1.VERSION=(SELECT MAX(VERSION) FROM BL_DOCUMENT D2 WHERE D1.UUID=D2.UUID AND VERSION <= ?) AND D1.MARKFORDELETE=0";
	/**
	 * Takes only the document UUID. Every column, VERSION included, comes from the single
	 * BL_DOC_INFO row, so the version reported is the one stored there rather than one chosen by a
	 * subquery.
	 */
	public static final String SELECT_DOC_DETAILS_FOR_LATEST_CHKPOINT = "SELECT D1.UUID AS UUID, D1.NAME AS NAME, D1.DESCRIPTION AS DESCRIPTION, D1.CREATION_DATE AS CREATION_DATE, D1.LASTUPDATE AS LASTUPDATE, D1.TYPE AS TYPE, D1.SUBTYPE AS SUBTYPE, D1.LOCKEDBY_DN AS LOCKEDBY_DN, D1.LOCKEDBY_NAME AS LOCKEDBY_NAME, D1.LAST_EDITOR AS UPDATEDBY, D1.VERSION FROM BL_DOC_INFO D1 WHERE D1.UUID = ? AND D1.MARKFORDELETE=0";
	/**
	 * The space UUID is bound twice, first for the BL_DOC_PARENTS join and then for the ACL check,
	 * and only documents holding ACL_LEVEL=1 in that space pass. A document with two parent
	 * entries in the space is joined twice and appears twice. Ordering by LASTUPDATE descending
	 * puts the most recently updated first.
	 */
	public static final String SELECT_MOST_RECENT_DOCUMENTS_BY_SPACE_ORDERBY_LASTUPDATE = "SELECT D1.UUID AS UUID, D1.NAME AS NAME, D1.DESCRIPTION AS DESCRIPTION, D1.CREATION_DATE AS CREATION_DATE, D1.LASTUPDATE AS LASTUPDATE, D1.TYPE AS TYPE, D1.SUBTYPE AS SUBTYPE, D1.LOCKEDBY_DN AS LOCKEDBY_DN, D1.LOCKEDBY_NAME AS LOCKEDBY_NAME, D1.LAST_EDITOR AS UPDATEDBY FROM BL_DOC_INFO D1, BL_DOC_PARENTS O WHERE O.SPACE_UUID=? AND O.DOC_ID=D1.UUID AND D1.MARKFORDELETE=0 AND EXISTS (SELECT DOC_ID FROM BL_DOC_ACL A WHERE A.DOC_ID=D1.UUID AND A.SPACE_UUID=? AND A.ACL_LEVEL=1)  ORDER BY LASTUPDATE desc";

	/* =========================== select statement for BL_LINKS ===================== */
	public static final String SELECT_ALL_LINKS_IN_DOC = "SELECT * FROM BL_LINK A1 WHERE SOURCE_DOCID=? AND VERSION=(SELECT MAX(VERSION) FROM BL_LINK A2 WHERE A1.UUID=A2.UUID AND VERSION<=?) AND MARKFORDELETE=0";

	/* =========================== select statement for BL_ASSOCIATION ===================== */
	public static final String SELECT_ALL_ASSOCIATIONS_IN_DOC = "SELECT UUID, SOURCE_ID, NAME, DESCRIPTION, TYPE FROM BL_ASSOCIATION A1 WHERE SOURCE_DOCID=? AND VERSION=(SELECT MAX(VERSION) FROM BL_ASSOCIATION A2 WHERE A1.UUID=A2.UUID AND VERSION<=?) AND MARKFORDELETE=0";

	/* =========================== select statement for BL_ATTRIBUTE ===================== */
	public static final String SELECT_ATTRIBUTE_BY_PARENTID = "SELECT UUID, TYPE, NAME, VALUE, DATATYPE, UNITS, REFOBJECTTYPE, REFOBJECT_UUID, ID, NAMESPACE FROM BL_ATTRIBUTE A1 WHERE PARENT_ID=? AND VERSION=(SELECT MAX(VERSION) FROM BL_ATTRIBUTE A2 WHERE A1.UUID=A2.UUID AND VERSION<=?) AND MARKFORDELETE=0";
	/**
	 * Unlike SELECT_ATTRIBUTE_BY_PARENTID it has no version bound: the subquery takes the overall
	 * maximum VERSION per attribute UUID, so only the parent id is bound. If that newest row is
	 * flagged MARKFORDELETE, the attribute is left out even when older rows are not flagged.
	 */
	public static final String SELECT_LATEST_ATTRIBUTE_BY_PARENTID = "SELECT UUID, TYPE, NAME, VALUE, DATATYPE, UNITS, REFOBJECTTYPE, REFOBJECT_UUID, ID, NAMESPACE FROM BL_ATTRIBUTE A1 WHERE PARENT_ID=? AND VERSION=(SELECT MAX(VERSION) FROM BL_ATTRIBUTE A2 WHERE A1.UUID=A2.UUID) AND MARKFORDELETE=0";
	/**
	 * Selects by DOC_ID rather than by parent and adds PARENT_ID and PARENTTYPE. One call thus
	 * covers the attributes of a whole document at the bound version, and each row's owner can be
	 * told apart. Bind the document id, then the version.
	 */
	public static final String SELECT_ALL_ATTRIBUTES_IN_DOC = "SELECT UUID, TYPE, NAME, VALUE, DATATYPE, UNITS, REFOBJECTTYPE, REFOBJECT_UUID, PARENT_ID, PARENTTYPE, ID, NAMESPACE FROM BL_ATTRIBUTE A1 WHERE DOC_ID=? AND VERSION=(SELECT MAX(VERSION) FROM BL_ATTRIBUTE A2 WHERE A1.UUID=A2.UUID AND VERSION<=?) AND MARKFORDELETE=0";

	/* =========================== select statement for BL_ATTACHMENT ===================== */
	public static final String SELECT_ALL_ATTACHMENTS_IN_DOC = "SELECT * FROM BL_ATTACHMENT T1 WHERE T1.DOC_ID=? AND VERSION=(SELECT MAX(VERSION) FROM BL_ATTACHMENT T2 WHERE T1.ATTACHMENT_KEY=T2.ATTACHMENT_KEY  AND T2.VERSION<=?) AND T1.MARKFORDELETE=0";

	/* =========================== select statement for BL_VISUALATTR ===================== */
	public static final String SELECT_VISUALATTRIBUTE_BY_PARENTID = "SELECT UUID, TYPE, NAME, VALUE, DATATYPE, UNITS, REFOBJECTTYPE, VISUALIZATION_ID FROM BL_VISUALATTR V1 WHERE PARENT_ID=? AND VERSION=(SELECT MAX(VERSION) FROM BL_VISUALATTR V2 WHERE V1.UUID=V2.UUID AND VERSION<=?) AND MARKFORDELETE=0";
	/**
	 * Document-wide counterpart of SELECT_VISUALATTRIBUTE_BY_PARENTID, returning PARENT_ID and
	 * PARENTTYPE with each row. Example of the version rule: a visual attribute written at
	 * versions 2 and 8 and read with bound 7 comes back as its version 2 row. Read with bound 1,
	 * it is absent, because no version qualifies and MAX yields NULL.
	 */
	public static final String SELECT_ALL_VISUALATTRIBUTES_IN_DOC = "SELECT UUID, TYPE, NAME, VALUE, DATATYPE, UNITS, REFOBJECTTYPE, VISUALIZATION_ID, PARENT_ID, PARENTTYPE FROM BL_VISUALATTR V1 WHERE DOC_ID=? AND VERSION=(SELECT MAX(VERSION) FROM BL_VISUALATTR V2 WHERE V1.UUID=V2.UUID AND VERSION<=?) AND MARKFORDELETE=0";

	/* =========================== select statement for BL_VISUALIZATION ===================== */
	public static final String SELECT_VISUALIZATION_BY_PARENTID = "SELECT UUID, TYPE, NAME, DESCRIPTION FROM BL_VISUALIZATION V1 WHERE DOC_ID=? AND VERSION=(SELECT MAX(VERSION) FROM BL_VISUALIZATION V2 WHERE V1.UUID=V2.UUID AND VERSION<=?) AND MARKFORDELETE=0";

	/* =========================== select statement for BL_RELATIONSHIP ===================== */
	public static final String SELECT_RELATIONSHIPS_BY_DOCID = "SELECT UUID, SOURCE, SOURCETYPE, TARGET, TARGETTYPE, TYPE, NAME, DESCRIPTION, ISCONTAINMENT FROM BL_RELATIONSHIP R1 WHERE DOC_ID=? AND VERSION=(SELECT MAX(VERSION) FROM BL_RELATIONSHIP R2 WHERE R1.UUID=R2.UUID AND VERSION<=?) AND MARKFORDELETE=0";

	/* =========================== select statement for BL_NODE ===================== */
	public static final String SELECT_NODES_BY_PARENTID = "SELECT UUID, TYPE, NAME, DESCRIPTION, ID, NAMESPACE, VISIBILITY, READONLY FROM BL_NODE N1 WHERE DOC_ID=? AND VERSION=(SELECT MAX(VERSION) FROM BL_NODE N2 WHERE N1.UUID=N2.UUID AND VERSION<=?) AND MARKFORDELETE=0";
	/**
	 * The node UUID is bound twice, once for the outer row and once inside the subquery, so the
	 * parameters are UUID, UUID, version. Both UUIDs must be the same value for the subquery's
	 * maximum to belong to the outer row.
	 */
	public static final String SELECT_NODE_BY_NODEID_AND_VERSION = "SELECT UUID, TYPE, NAME, DESCRIPTION, VISIBILITY FROM BL_NODE N1 WHERE UUID=? AND VERSION=(SELECT MAX(VERSION) FROM BL_NODE N2 WHERE N2.UUID=? AND VERSION<=?) AND MARKFORDELETE=0";

	/* =========================== select statement for BL_TAGS ===================== */
	public static final String SELECT_TAGS_BY_PARENTID = "SELECT NAME FROM BL_TAGS T1 WHERE PARENTID=? AND VERSION=(SELECT MAX(VERSION) FROM BL_TAGS T2 WHERE T1.PARENTID=T2.PARENTID AND VERSION<=?) AND MARKFORDELETE=0";
	/**
	 * Its text is identical to SELECT_TAGS_BY_PARENTID, so either constant gives the same rows.
	 * The version subquery groups by PARENTID, not by tag name, so all tags of a parent share one
	 * chosen version and only the names stored at that version are returned.
	 */
	public static final String SELECT_TAGS_BY_PARENTID_AND_VERSION = "SELECT NAME FROM BL_TAGS T1 WHERE PARENTID=? AND VERSION=(SELECT MAX(VERSION) FROM BL_TAGS T2 WHERE T1.PARENTID=T2.PARENTID AND VERSION<=?) AND MARKFORDELETE=0";

	/* =========================== select statement for BL_DOCOWNERSHIPS ===================== */
	public static final String SELECT_DOCUMENT_NAME_DESC_BY_DOCID_AND_VERSION = "SELECT NAME, DESCRIPTION FROM BL_DOCUMENT T1 WHERE UUID=? AND VERSION=(SELECT MAX(VERSION) FROM BL_DOCUMENT T2 WHERE T1.UUID=T2.UUID AND VERSION<=?) AND MARKFORDELETE=0";
	/**
	 * Has no version or MARKFORDELETE condition, so it returns every ownership row for the
	 * document together with each row's ISSPACEOWNER flag.
	 */
	public static final String SELECT_DOC_OWNERS_BY_DOCID = "SELECT OWNER_NAME, OWNER_DN, ISSPACEOWNER FROM BL_DOCOWNERSHIPS WHERE DOC_ID=?";

	/* =========================== select statement for BL_TEAM ===================== */
	public static final String SELECT_ALL_GROUPS_IN_SPACE = "SELECT * FROM BL_TEAM WHERE SPACE_UUID=? AND TYPE=1";
	/**
	 * Parameters are the member DN first, then the space UUID. This is the reverse of
	 * SELECT_TEAM_MEMBER_BY_SPACEID_MEMBERUID below.
	 */
	public static final String SELECT_TEAM_MEMBER_BY_PRIMARYKEY = "SELECT * FROM BL_TEAM WHERE MEMBER_DN=? AND SPACE_UUID=? ";

	/**
	 * Takes the space UUID first, then MEMBER_UID, and looks the member up by uid rather than by
	 * DN.
	 */
	public static final String SELECT_TEAM_MEMBER_BY_SPACEID_MEMBERUID = "SELECT * FROM BL_TEAM WHERE SPACE_UUID=? AND MEMBER_UID=?";

	/* =========================== select statement for Space ===================== */
	public static final String SELECT_SPACE_BY_SPACEID = "SELECT * FROM BL_SPACE WHERE UUID=?";

	/* =========================== select statement for Folder ===================== */
	public static final String SELECT_FOLDER_BY_FOLDERID = "SELECT * FROM BL_FOLDER WHERE UUID=?";
	/**
	 * Returns all folders of a space sorted by NAME, with no parent filter. The hierarchy is
	 * present only through each row's PARENT_ID.
	 */
	public static final String SELECT_FOLDER_BY_SPACEID = "SELECT * FROM BL_FOLDER WHERE SPACE_UUID = ? ORDER BY NAME ";
	/**
	 * Returns only direct children. The SQL does not recurse, so walking a whole subtree takes one
	 * call per level.
	 */
	public static final String SELECT_SUB_FOLDERS = "SELECT UUID FROM BL_FOLDER WHERE PARENT_ID = ?";

	/* =========================== select statement for Space ===================== */
	public static final String SELECT_DOC_PARENTS_BY_SPACEID_AND_VERSION = "SELECT D.UUID AS UUID, D.NAME AS NAME,"
	+ " D.DESCRIPTION AS DESCRIPTION, D.CREATION_DATE AS CREATION_DATE,"
	+ "D.LASTUPDATE AS LASTUPDATE,       " + " D.TYPE AS TYPE, D.LOCKEDBY_DN AS LOCKEDBY_DN, "
	+ "D.LOCKEDBY_NAME AS LOCKEDBY_NAME, D.VERSION AS VERSION, D.SPACE_UUID AS SPACE_UUID,"
	+ " P.PARENT_ID AS PARENT_ID "
	+ "FROM BL_DOC_INFO D, BL_DOC_PARENTS P WHERE P.SPACE_UUID = ? AND P.DOC_ID = D.UUID "
	+ " AND D.MARKFORDELETE=0 ORDER BY NAME ";

	/* =========================== select statement to query attachment ===================== */
	public static final String SELECT_ATTACHMENT_BY_PARENTID = "SELECT * FROM BL_ATTACHMENT WHERE PARENT_ID = ? AND VERSION=?";
	/**
	 * Picks the newest version of the keyed attachment not above the bound version. A lookup at
	 * version 9 for an attachment written at 3 and 7 returns the version 7 row. Bind the
	 * attachment key, then the version.
	 */
	public static final String SELECT_ATTACHMENT_BY_ATTACHMENT_KEY = "SELECT * FROM BL_ATTACHMENT T1 WHERE ATTACHMENT_KEY = ? AND VERSION =(SELECT MAX(VERSION) FROM BL_ATTACHMENT T2 WHERE T1.ATTACHMENT_KEY=T2.ATTACHMENT_KEY AND VERSION<=?) AND MARKFORDELETE=0 ";
	/**
	 * Requires an exact version match. Unlike SELECT_ATTACHMENT_BY_ATTACHMENT_KEY, it returns
	 * nothing when the attachment was not written at that very version.
	 */
	public static final String SELECT_ATTACHMENT_BY_FROM_VERSION = "SELECT * FROM BL_ATTACHMENT T1 WHERE ATTACHMENT_KEY = ? AND VERSION = ? AND MARKFORDELETE=0 ";
	/**
	 * Returns keys only, for rows stored at exactly the bound version. Attachments last written at
	 * an earlier version are not found.
	 */
	public static final String SELECT_ATTACHMENT_BY_PARENTID_ID_ONLY = "SELECT ATTACHMENT_KEY FROM BL_ATTACHMENT WHERE PARENT_ID = ? AND VERSION=?";
	/**
	 * Uses the same exact-version match as the key-only query above and also returns the
	 * ATTACHMENT content column.
	 */
	public static final String SELECT_ATTACHMENT_CONTENT_BY_PARENTID_ID_ONLY = "SELECT ATTACHMENT_KEY, ATTACHMENT FROM BL_ATTACHMENT WHERE PARENT_ID = ? AND VERSION=?";
	/**
	 * Same text as SELECT_ATTACHMENT_BY_PARENTID_ID_ONLY, so both give the same rows.
	 */
	public static final String SELECT_ATTACHMENT_KEY_BY_PARENTID_ID_ONLY = "SELECT ATTACHMENT_KEY FROM BL_ATTACHMENT WHERE PARENT_ID = ? AND VERSION=?";
	/* =========================== select from BL_DOC_INFO FOR UPDATE ===================== */
	public static final String SELECT_DOCUMENT_FOR_LOCK = "SELECT LOCKEDBY_DN, LOCKEDBY_NAME, READONLY FROM BL_DOC_INFO WHERE UUID=? AND MARKFORDELETE=0 FOR UPDATE";
	/**
	 * Returns a row only when the document is locked by the bound DN. No row covers both an
	 * unlocked document and one locked by someone else. Bind the UUID, then the DN.
	 */
	public static final String SELECT_CAN_DOCUMENT_UPDATE = "SELECT LOCKEDBY_DN FROM BL_DOC_INFO WHERE UUID=? AND LOCKEDBY_DN = ? AND MARKFORDELETE=0 ";

	/* =========================== select from BL_DOC_HISTORY ===================== */
	public static final String SELECT_LATEST_HISTORY_VERSION_NUMBER = "SELECT max(version) from BL_DOC_HISTORY WHERE DOC_ID=? ";
	/**
	 * SELECT_LATEST_HISTORY_VERSION_NUMBER yields one maximum; this query returns every history
	 * row, newest first. The first row is the latest version, with its CREATEDFROM and READONLY
	 * values, and an unknown document gives no rows rather than a NULL.
	 */
	public static final String SELECT_LATEST_HISTORY_VERSION_NUMBER_1 = "SELECT VERSION, CREATEDFROM, READONLY FROM BL_DOC_HISTORY WHERE DOC_ID=? ORDER BY VERSION DESC";
	/**
	 * Restricted to TYPE=1 history rows. As an aggregate without GROUP BY it returns one row,
	 * which holds NULL when the document has no such rows.
	 */
	public static final String SELECT_LATEST_CHECKPOINT_VERSION = "SELECT max(version) from BL_DOC_HISTORY WHERE TYPE=1 AND DOC_ID=?";
	/**
	 * Row-returning form of SELECT_LATEST_CHECKPOINT_VERSION. It lists TYPE=1 rows newest first,
	 * so reading just the first row gives the latest version with its extra columns.
	 */
	public static final String SELECT_LATEST_CHECKPOINT_VERSION_1 = "SELECT VERSION, CREATEDFROM, READONLY FROM BL_DOC_HISTORY WHERE TYPE=1 AND DOC_ID=? ORDER BY VERSION DESC";
	/**
	 * TYPE=0 counterpart of SELECT_LATEST_CHECKPOINT_VERSION, with the same result of a single row
	 * that holds NULL when nothing matches.
	 */
	public static final String SELECT_LATEST_AUTOSAVE_VERSION = "SELECT max(version) from BL_DOC_HISTORY WHERE TYPE=0 AND DOC_ID=?";
	/**
	 * Exact match on document and version. A returned row means that version exists in the
	 * history, and it carries CREATEDFROM and READONLY for that version.
	 */
	public static final String VALIDATE_VERSION = "SELECT VERSION, CREATEDFROM, READONLY FROM BL_DOC_HISTORY WHERE DOC_ID=? AND VERSION=?";
	/**
	 * Ascending order, so the oldest TYPE=1 version comes first, unlike the descending checkpoint
	 * queries above.
	 */
	public static final String SELECT_CHECKPOINT_FOR_CLEANUP = "SELECT VERSION FROM BL_DOC_HISTORY WHERE DOC_ID=? AND TYPE=1 ORDER BY VERSION";

	/**
	 * Latest stored version of a document, regardless of MARKFORDELETE. Like the other MAX queries
	 * below, it returns one row holding NULL when no row has the UUID.
	 */
	public static final String SELECT_LATEST_DOCUMENT_VERSION_BY_UUID = "SELECT MAX(VERSION) FROM BL_DOCUMENT WHERE UUID=?";
	/**
	 * Per-node counterpart of the query above, with the same rule: one row, NULL when the UUID is
	 * absent.
	 */
	public static final String SELECT_LATEST_NODE_VERSION_BY_UUID = "SELECT MAX(VERSION) FROM BL_NODE WHERE UUID=?";
	/**
	 * Highest stored version of one relationship, flagged rows included.
	 */
	public static final String SELECT_LATEST_RELATIONSHIP_VERSION_BY_UUID = "SELECT MAX(VERSION) FROM BL_RELATIONSHIP WHERE UUID=?";
	/**
	 * Highest stored version of one visual attribute, flagged rows included.
	 */
	public static final String SELECT_LATEST_VISUALATTR_VERSION_BY_UUID = "SELECT MAX(VERSION) FROM BL_VISUALATTR WHERE UUID=? ";
	/**
	 * Highest stored version of one attribute, with no MARKFORDELETE test.
	 */
	public static final String SELECT_LATEST_ATTRIBUTE_VERSION_BY_UUID = "SELECT MAX(VERSION) FROM BL_ATTRIBUTE WHERE UUID=? ";
	/**
	 * Highest stored version of one visualization.
	 */
	public static final String SELECT_LATEST_VISUALIZATION_VERSION_BY_UUID = "SELECT MAX(VERSION) FROM BL_VISUALIZATION WHERE UUID=?";
	/**
	 * Keyed by PARENTID rather than by a tag UUID, which matches the per-parent versioning of the
	 * tag queries above.
	 */
	public static final String SELECT_LATEST_TAGS_VERSION_BY_UUID = "SELECT MAX(VERSION) FROM BL_TAGS WHERE PARENTID=?";
	/**
	 * Keyed by ATTACHMENT_KEY, the same key the attachment version subqueries group on.
	 */
	public static final String SELECT_LATEST_FORM_VERSION = "SELECT MAX(VERSION) FROM BL_ATTACHMENT WHERE ATTACHMENT_KEY=? ";
	/**
	 * Highest stored version of one association.
	 */
	public static final String SELECT_LATEST_ASSOCIATION_VERSION_BY_UUID = "SELECT MAX(VERSION) FROM BL_ASSOCIATION WHERE UUID=?";
	/**
	 * Highest stored version of one link.
	 */
	public static final String SELECT_LATEST_LINK_VERSION_BY_UUID = "SELECT MAX(VERSION) FROM BL_LINK WHERE UUID=?";
	/**
	 * All TYPE=0 history rows of a document, newest first.
	 */
	public static final String SELECT_AUTOSAVE_HISTORY_BY_DOC = "SELECT * FROM BL_DOC_HISTORY WHERE DOC_ID=? and type=0 order by version desc";
	/**
	 * All TYPE=1 history rows, newest first; same shape as the TYPE=0 query above.
	 */
	public static final String SELECT_CHECKPOINT_HISTORY_BY_DOC = "SELECT * FROM BL_DOC_HISTORY WHERE DOC_ID=? and type=1 order by version desc";
	/**
	 * Finds locked documents whose lock holder's DN appears in BL_PZDATA with OPERATION=3 and a
	 * LASTVISIT earlier than the single bound value. For example, with a cutoff of noon, a lock
	 * held by a user whose OPERATION=3 row shows LASTVISIT at 11:00 is returned, and one at 13:00
	 * is not. Each row gives the document UUID and its current lock holder.
	 */
	public static final String GET_DOC_FOR_UNLOCK = "SELECT UUID, LOCKEDBY_DN FROM BL_DOC_INFO WHERE LOCKEDBY_DN IS NOT NULL AND LOCKEDBY_DN IN (SELECT USER_DN FROM BL_PZDATA WHERE LASTVISIT < ? AND OPERATION=3) AND MARKFORDELETE=0 ";

	/* =========================== select statement for BL_TEAM ===================== */
	public static final String SELECT_ORDERED_SPACE_MEMBERS = "SELECT * FROM BL_TEAM WHERE SPACE_UUID=? ORDER BY ISOWNER DESC, TYPE, MEMBER_CN";

	/* =========================== select statement for document publishing ===================== */
	public static final String SELECT_DOCUMENT_TO_PUBLISH = " SELECT UUID, NAME, TYPE, SUBTYPE, DESCRIPTION, VERSION, SPACE_UUID, ORG_DN, TAGS "
	+ " FROM BL_DOC_INFO D1 WHERE D1.UUID=?  AND D1.MARKFORDELETE=0";

	/* =========================== select statement for BL_DOCOWNERSHIPS ===================== */
	public static final String SELECT_IS_DOC_OWNER = "SELECT OWNER_DN, ISSPACEOWNER FROM BL_DOCOWNERSHIPS WHERE DOC_ID=? AND OWNER_DN=?";

	/* =========================== select statement for BL_DOC_ACLs ===================== */
	public static final String LIST_SPACES_BY_DOC_ACL = "SELECT T1.UUID, T1.NAME, T2.ACL_LEVEL FROM BL_SPACE T1, BL_DOC_ACL T2 WHERE T1.UUID=T2.SPACE_UUID AND T2.DOC_ID=? ORDER BY NAME";

	/* =========================== select statement for BL_ACL_REQUEST ===================== */
	public static final String SELECT_REQUEST_FOR_USER = "SELECT * FROM BL_ACL_REQUEST where USER_DN = ?";
	/**
	 * Returns every DOC_ID owned by the DN, without checking MARKFORDELETE on the documents.
	 */
	public static final String SELECT_DOCUMENTS_OF_INTEREST = "SELECT DOC_ID FROM BL_DOCOWNERSHIPS WHERE OWNER_DN=?";
	/**
	 * The 'pending' literal limits results to requests in that state. Bind the space UUID, then
	 * the resource UUID.
	 */
	public static final String SELECT_REQUEST_FOR_DOC_AND_SPACE = "SELECT * FROM BL_ACL_REQUEST where REQUEST_STATE = 'pending' AND SPACE_UUID = ? AND RESOURCE_UUID = ?";

	/* =========================== select statement for BL_PUBLIC_DOC ===================== */
	public static final String SELECT_PUBLIC_DOCUMENTS_SELECT_CLAUSE = ("SELECT D1.UUID AS UUID, D1.NAME AS NAME,"
	+ " D1.DESCRIPTION AS DESCRIPTION, D1.TYPE AS TYPE, D1.SUBTYPE AS SUBTYPE," + " D1.VERSION AS VERSION,"
	+ " D1.PUBLISHDATE AS PUBLISHDATE, D1.PUBLISHDATE AS CREATION_DATE, D1.PUBLISHER_DN AS PUBLISHER_DN,"
	+ " D1.PUBLISHER_NAME AS PUBLISHER_NAME FROM BL_PUBLIC_DOC D1 WHERE D1.ORG_DN IN () ");
	/**
	 * Depends on the select clause ending in a space after IN (), so the ORDER BY text joins
	 * cleanly. It has no ? markers of its own. PUBLISHDATE is returned twice, the second time as
	 * CREATION_DATE, so public rows carry the same column name the other document listings use.
	 */
	public static final String SELECT_PUBLIC_DOCUMENTS = SELECT_PUBLIC_DOCUMENTS_SELECT_CLAUSE + "ORDER BY D1.NAME";
	// To search Public Documents by Name, type and tags
	public static final String SEARCH_PUBLIC_DOCUMENTS_BY_NAME = SELECT_PUBLIC_DOCUMENTS_SELECT_CLAUSE
	+ "AND D1.NAMELCASE LIKE ? ESCAPE '\\' ORDER BY D1.NAME";
	/**
	 * Adds a second empty IN () for types and has no ? markers at all, so no values are bound as
	 * parameters.
	 */
	public static final String SEARCH_PUBLIC_DOCUMENTS_BY_TYPE = SELECT_PUBLIC_DOCUMENTS_SELECT_CLAUSE
	+ "AND D1.TYPE IN () ORDER BY D1.NAME";
	/**
	 * Takes one parameter, the pattern for TAGSLCASE. The Java literal '\\' becomes a single
	 * backslash in SQL, which is the escape character, so a literal % or _ in the tags must be
	 * written \% or \_ in the bound pattern.
	 */
	public static final String SEARCH_PUBLIC_DOCUMENTS_BY_TAGS = SELECT_PUBLIC_DOCUMENTS_SELECT_CLAUSE
	+ "AND D1.TAGSLCASE LIKE ? ESCAPE '\\' ORDER BY D1.NAME";
	/**
	 * Takes one parameter, the name pattern, escaped the same way. The type filter is the IN ()
	 * with no markers.
	 */
	public static final String SEARCH_PUBLIC_DOCUMENTS_BY_NAME_AND_TYPE = SELECT_PUBLIC_DOCUMENTS_SELECT_CLAUSE
	+ "AND D1.NAMELCASE LIKE ? ESCAPE '\\' AND D1.TYPE IN () ORDER BY D1.NAME";
	/**
	 * Takes two parameters in order: the name pattern, then the tags pattern.
	 */
	public static final String SEARCH_PUBLIC_DOCUMENTS_BY_NAME_AND_TAGS = SELECT_PUBLIC_DOCUMENTS_SELECT_CLAUSE
	+ "AND D1.NAMELCASE LIKE ? ESCAPE '\\' AND D1.TAGSLCASE LIKE ? ESCAPE '\\' ORDER BY D1.NAME";
	/**
	 * Takes one parameter, the tags pattern; types go through the empty IN ().
	 */
	public static final String SEARCH_PUBLIC_DOCUMENTS_BY_TYPE_AND_TAGS = SELECT_PUBLIC_DOCUMENTS_SELECT_CLAUSE
	+ "AND D1.TYPE IN () AND D1.TAGSLCASE LIKE ? ESCAPE '\\' ORDER BY D1.NAME";
	/**
	 * Takes two parameters, the name pattern and then the tags pattern; both IN () lists stay
	 * empty in the text.
	 */
	public static final String SEARCH_PUBLIC_DOCUMENTS_BY_NAME_AND_TYPE_AND_TAGS = SELECT_PUBLIC_DOCUMENTS_SELECT_CLAUSE
	+ "AND D1.NAMELCASE LIKE ? ESCAPE '\\' AND D1.TYPE IN () AND D1.TAGSLCASE LIKE ? ESCAPE '\\' ORDER BY D1.NAME";

	//Queries to get all documents for site admin.
	public static final String SELECT_DOCUMENTS_FOR_SITE_ADMIN_BASIC_CLAUSE = "SELECT D1.UUID AS UUID, D1.NAME AS NAME,"
	+ " D1.DESCRIPTION AS DESCRIPTION, D1.TAGS AS TAGS, D1.TYPE AS TYPE, D1.SUBTYPE AS SUBTYPE,"
	+ " D1.VERSION AS VERSION, D1.CREATION_DATE AS CREATION_DATE, D1.LASTUPDATE AS LASTUPDATE,"
	+ " D1.LOCKEDBY_DN AS LOCKEDBY_DN, D1.LOCKEDBY_NAME AS LOCKEDBY_NAME, D1.LAST_EDITOR AS UPDATEDBY,"
	+ " D1.READONLY AS READONLY, D1.LOCKED_DATE AS LOCKED_DATE FROM BL_DOC_INFO D1 WHERE ";
	/**
	 * The site-admin fragments fit together because SELECT_DOCUMENTS_FOR_SITE_ADMIN_BASIC_CLAUSE
	 * ends in WHERE and this clause ends in AND. Placing this clause before one of the tails below
	 * limits results to documents the bound DN owns, and that DN becomes the first parameter. For
	 * example, the basic clause plus this clause plus SEARCH_DOCUMENTS_OWNED_BY_ME_BY_NAME binds
	 * the owner DN, then the name pattern.
	 */
	public static final String SELECT_DOCUMENTS_OWNED_BY_ME_OWNER_WHERE_CLAUSE = "EXISTS (SELECT DOC_ID FROM BL_DOCOWNERSHIPS O WHERE OWNER_DN=? AND O.DOC_ID=D1.UUID) AND ";
	/**
	 * A tail with no parameters. After the basic clause alone it lists every non-deleted document
	 * by name; after the owner clause it lists only that owner's documents.
	 */
	public static final String SELECT_DOCUMENTS_OWNED_BY_ME = "D1.MARKFORDELETE=0 ORDER BY D1.NAME";
	/**
	 * Adds one parameter, the lowercase-name pattern, escaped with backslash.
	 */
	public static final String SEARCH_DOCUMENTS_OWNED_BY_ME_BY_NAME = "D1.NAMELCASE LIKE ? ESCAPE '\\' AND D1.MARKFORDELETE=0 ORDER BY D1.NAME";
	/**
	 * No parameters; the type list is the empty IN ().
	 */
	public static final String SEARCH_DOCUMENTS_OWNED_BY_ME_BY_TYPE = "D1.TYPE IN () AND D1.MARKFORDELETE=0 ORDER BY D1.NAME";
	/**
	 * Adds one parameter, the tags pattern.
	 */
	public static final String SEARCH_DOCUMENTS_OWNED_BY_ME_BY_TAGS = "D1.TAGSLCASE LIKE ? ESCAPE '\\' AND D1.MARKFORDELETE=0 ORDER BY D1.NAME";
	/**
	 * Adds one parameter, the name pattern, followed by the type list with no markers.
	 */
	public static final String SEARCH_DOCUMENTS_OWNED_BY_ME_BY_NAME_AND_TYPE = "D1.NAMELCASE LIKE ? ESCAPE '\\' AND D1.TYPE IN () "
	+ "AND D1.MARKFORDELETE=0 ORDER BY D1.NAME";
	/**
	 * Adds two parameters: the name pattern, then the tags pattern.
	 */
	public static final String SEARCH_DOCUMENTS_OWNED_BY_ME_BY_NAME_AND_TAGS = "D1.NAMELCASE LIKE ? ESCAPE '\\' AND D1.TAGSLCASE LIKE ? ESCAPE '\\' "
	+ "AND D1.MARKFORDELETE=0 ORDER BY D1.NAME";
	/**
	 * Adds one parameter, the tags pattern, placed after the type list.
	 */
	public static final String SEARCH_DOCUMENTS_OWNED_BY_ME_BY_TYPE_AND_TAGS = "D1.TYPE IN () "
	+ "AND D1.TAGSLCASE LIKE ? ESCAPE '\\' AND D1.MARKFORDELETE=0 ORDER BY D1.NAME";
	/**
	 * Adds two parameters, the name pattern and then the tags pattern, with the type IN () between
	 * them.
	 */
	public static final String SEARCH_DOCUMENTS_OWNED_BY_ME_BY_NAME_AND_TYPE_AND_TAGS = "D1.NAMELCASE LIKE ? ESCAPE '\\' "
	+ "AND D1.TYPE IN () AND D1.TAGSLCASE LIKE ? ESCAPE '\\' AND D1.MARKFORDELETE=0 ORDER BY D1.NAME";

	//Queries to get all accessible spaces for a given document and ACL level.
	public static final String LIST_SPACES_WITH_DOC_EDIT_ACL = "SELECT T1.UUID, T1.NAME "
	+ " FROM BL_SPACE T1, BL_DOC_ACL T2 WHERE T1.UUID=T2.SPACE_UUID AND T2.DOC_ID=? AND T2.ACL_LEVEL=1 ORDER BY NAME";
	/**
	 * Same shape as LIST_SPACES_WITH_DOC_EDIT_ACL but filters on ACL_LEVEL=0 instead of 1. A space
	 * with a row at each level for the document appears in both lists.
	 */
	public static final String LIST_SPACES_WITH_DOC_READ_ACL = "SELECT T1.UUID, T1.NAME "
	+ "FROM BL_SPACE T1, BL_DOC_ACL T2 WHERE T1.UUID=T2.SPACE_UUID AND T2.DOC_ID=? AND T2.ACL_LEVEL=0 ORDER BY NAME";
	/**
	 * Takes no parameters and ignores ACLs, listing every space by name.
	 */
	public static final String LIST_ALL_SPACES_FOR_PUBLIC_READ_ACL = "SELECT T1.UUID, T1.NAME "
	+ "FROM BL_SPACE T1 ORDER BY NAME";

	//Queries to check if a public document exists.
	public static final String SELECT_IS_PUBLIC = " SELECT VERSION "
	+ " FROM BL_PUBLIC_DOC WHERE UUID=? ";

	//Query to get the ACL level of a document in a space.
	public static final String SELECT_ACL_BY_DOC_AND_SPACE = "SELECT ACL_LEVEL "
	+ " FROM BL_DOC_ACL WHERE DOC_ID=? AND SPACE_UUID=? ";
	/**
	 * Existence check. A returned UUID means a non-deleted info row exists; no row means the
	 * document is absent or flagged.
	 */
	public static final String SELECT_CHECK_DOC_EXISTS = "SELECT UUID FROM BL_DOC_INFO WHERE UUID=? "
	+ "AND MARKFORDELETE=0";

	//Queries to get checkpoint documents for joining Space and Documents
	public static final String SELECT_CHECKPOINTS_EDITABLE_DOCUMENTS_BY_SPACE_ID_AND_NOT_READLOCK = "SELECT D1.UUID AS UUID, D1.NAME AS NAME,"
	+ " D1.DESCRIPTION AS DESCRIPTION, D1.TAGS AS TAGS, D1.TYPE AS TYPE, D1.SUBTYPE AS SUBTYPE,"
	+ " D1.VERSION AS VERSION, D1.CREATION_DATE AS CREATION_DATE, D1.LASTUPDATE AS LASTUPDATE,"
	+ " D1.LOCKEDBY_DN AS LOCKEDBY_DN, D1.LOCKEDBY_NAME AS LOCKEDBY_NAME, D1.LAST_EDITOR AS UPDATEDBY,"
	+ " D1.READONLY AS READONLY, O.PARENT_ID AS PARENT_ID "
	+ "FROM BL_DOC_INFO D1, BL_DOC_PARENTS O WHERE D1.READONLY=0 AND O.SPACE_UUID=? AND O.DOC_ID=D1.UUID"
	+ " AND EXISTS (SELECT DOC_ID FROM BL_DOC_ACL A WHERE A.DOC_ID=D1.UUID AND SPACE_UUID=? AND ACL_LEVEL=1)"
	+ " AND D1.MARKFORDELETE=0 ";

	/**
	 * Same as the NOT_READLOCK form above but without D1.READONLY=0, so read-only documents are
	 * included. Bind the space UUID twice: once for BL_DOC_PARENTS, then once for the level-1 ACL.
	 * The trailing space lets more text follow.
	 */
	public static final String SELECT_CHECKPOINTS_EDITABLE_DOCUMENTS_BY_SPACE_ID = "SELECT D1.UUID AS UUID, D1.NAME AS NAME,"
	+ " D1.DESCRIPTION AS DESCRIPTION, D1.TAGS AS TAGS, D1.TYPE AS TYPE, D1.SUBTYPE AS SUBTYPE,"
	+ " D1.VERSION AS VERSION, D1.CREATION_DATE AS CREATION_DATE, D1.LASTUPDATE AS LASTUPDATE,"
	+ " D1.LOCKEDBY_DN AS LOCKEDBY_DN, D1.LOCKEDBY_NAME AS LOCKEDBY_NAME, D1.LAST_EDITOR AS UPDATEDBY,"
	+ " D1.READONLY AS READONLY, O.PARENT_ID AS PARENT_ID "
	+ "FROM BL_DOC_INFO D1, BL_DOC_PARENTS O WHERE O.SPACE_UUID=? AND O.DOC_ID=D1.UUID AND EXISTS "
	+ "(SELECT DOC_ID FROM BL_DOC_ACL A WHERE A.DOC_ID=D1.UUID AND SPACE_UUID=? AND ACL_LEVEL=1)"
	+ " AND D1.MARKFORDELETE=0 ";

	/**
	 * Level-0 counterpart of the editable query. It excludes any document with a BL_PUBLIC_DOC
	 * row; such a document, when it has level 0 and a parent entry in the space, is returned
	 * instead by SELECT_PUBLIC_DOCUMENTS_BY_SPACE_ID from the public table. The space UUID is
	 * bound twice.
	 */
	public static final String SELECT_CHECKPOINTS_READONLY_DOCUMENTS_BY_SPACE_ID = "SELECT D1.UUID AS UUID, D1.NAME AS NAME,"
	+ " D1.DESCRIPTION AS DESCRIPTION, D1.TAGS AS TAGS, D1.TYPE AS TYPE, D1.SUBTYPE AS SUBTYPE,"
	+ " D1.VERSION AS VERSION, D1.CREATION_DATE AS CREATION_DATE, D1.LASTUPDATE AS LASTUPDATE,"
	+ " D1.LOCKEDBY_DN AS LOCKEDBY_DN, D1.LOCKEDBY_NAME AS LOCKEDBY_NAME, D1.LAST_EDITOR AS UPDATEDBY,"
	+ " D1.READONLY AS READONLY, O.PARENT_ID AS PARENT_ID "
	+ "FROM BL_DOC_INFO D1, BL_DOC_PARENTS O WHERE O.SPACE_UUID=? AND O.DOC_ID=D1.UUID AND "
	+ "EXISTS (SELECT DOC_ID FROM BL_DOC_ACL A WHERE A.DOC_ID=D1.UUID AND SPACE_UUID=? AND ACL_LEVEL=0)"
	+ " AND NOT EXISTS (SELECT UUID FROM BL_PUBLIC_DOC P WHERE P.UUID=D1.UUID)"
	+ " AND D1.MARKFORDELETE=0 ";

	//Queries to get public documents for joining Space and Documents
	public static final String SELECT_PUBLIC_DOCUMENTS_BY_SPACE_ID = "SELECT D1.UUID AS UUID, D1.NAME AS NAME,"
	+ " D1.DESCRIPTION AS DESCRIPTION, D1.TAGS AS TAGS, D1.TYPE AS TYPE, D1.SUBTYPE AS SUBTYPE,"
	+ " D1.VERSION AS VERSION, D1.PUBLISHDATE AS CREATION_DATE, D1.PUBLISHDATE AS PUBLISH_DATE,"
	+ " D1.PUBLISHER_DN AS PUBLISHER_DN, D1.PUBLISHER_NAME AS PUBLISHER_NAME, P.PARENT_ID AS PARENT_ID"
	+ " FROM BL_PUBLIC_DOC D1, BL_DOC_PARENTS P WHERE P.SPACE_UUID=?"
	+ " AND P.DOC_ID=D1.UUID AND EXISTS (SELECT DOC_ID FROM BL_DOC_ACL O "
	+ "WHERE O.DOC_ID=D1.UUID AND SPACE_UUID=? AND ACL_LEVEL=0)";

	/**
	 * Full BL_PUBLIC_DOC row for one UUID, unlike SELECT_IS_PUBLIC, which returns only VERSION.
	 */
	public static final String SELECT_PUBLIC_DOCUMENTS_BY_UUID = "SELECT * FROM BL_PUBLIC_DOC WHERE UUID=?";

	//===========================  select statement for Folder ========================= 
	public static final String SELECT_FLAT_FOLDERS_BY_SPACEID = "SELECT * FROM BL_FOLDER WHERE SPACE_UUID=?";

	//===========================  select statement for BL_DOC_CONTENT ========================= 
	public static final String CHECK_DOC_CONTENT_EXISTS = "SELECT UUID FROM BL_DOC_CONTENT WHERE UUID=? AND PUBLICDOC=?";
	/**
	 * Matches on UUID and the PUBLICDOC flag with no version, so any content rows sharing both
	 * values are all returned.
	 */
	public static final String SELECT_DOC_CONTENT = "SELECT * FROM BL_DOC_CONTENT WHERE UUID=? AND PUBLICDOC=?";

	/**
	 * Adds an exact VERSION match. Bind the UUID, the version, then PUBLICDOC.
	 */
	public static final String SELECT_DOCUMENT_CONENT_BY_UUID = "SELECT * FROM BL_DOC_CONTENT WHERE UUID=? AND VERSION=? AND PUBLICDOC=?";

	//===========================  select statement for BL_DOC_INFO ========================= 
	public static final String SELECT_DOCUMENT_INFO = "SELECT * FROM BL_DOC_INFO WHERE UUID=? AND MARKFORDELETE=0 ";
	/**
	 * Omits the MARKFORDELETE test, so rows flagged for deletion are still returned.
	 */
	public static final String SELECT_DOCUMENT_INFO_IGNORE_MARKASDELETE = "SELECT * FROM BL_DOC_INFO WHERE UUID=?";
	/**
	 * Returns only ORG_DN, and only for non-deleted documents.
	 */
	public static final String SELECT_DOC_ORG_DN = "SELECT ORG_DN FROM BL_DOC_INFO WHERE UUID=? AND MARKFORDELETE=0";

	//===========================  select statement for BL_ACL_REQUEST ========================= 
	public static final String SELECT_ACL_REQUEST_OF_INTEREST = "SELECT " + "USER_DN, RESOURCE_UUID, SPACE_UUID, REQUEST_TYPE " + "FROM BL_ACL_REQUEST T1 "
	+ "WHERE REQUEST_STATE = 'pending' AND EXISTS (SELECT DOC_ID FROM BL_DOCOWNERSHIPS T2 WHERE T1.RESOURCE_UUID=T2.DOC_ID AND T2.OWNER_DN=?)";

	/**
	 * Unlike SELECT_ACL_REQUEST_OF_INTEREST, it does not require REQUEST_STATE='pending', so
	 * requests in any state count. Bind the space UUID, then the owner DN.
	 */
	public static final String SELECT_HAS_EXISTING_JOB = "SELECT RESOURCE_UUID FROM BL_ACL_REQUEST T1 WHERE T1.SPACE_UUID=?"
	+ " AND EXISTS(SELECT DOC_ID FROM BL_DOCOWNERSHIPS T2 WHERE T1.RESOURCE_UUID = T2.DOC_ID and OWNER_DN=?)";

	/**
	 * Returns the CREATION_DATE of every history row, newest version first, so the first row holds
	 * the date of the latest version.
	 */
	public static final String SELECT_DOCUMENT_LASTUPDATE = "SELECT CREATION_DATE FROM BL_DOC_HISTORY WHERE DOC_ID=? ORDER"
	+ " BY VERSION DESC";

	/**
	 * Lists documents under one parent that are locked and whose LOCKEDBY_SPACE equals the bound
	 * space. Bind the parent id, then the space UUID.
	 */
	public static final String SELECT_LOCKED_DOC_FOR_FOLDER = ("SELECT UUID FROM BL_DOC_INFO T1, "
	+ "BL_DOC_PARENTS T2 WHERE T1.UUID=T2.DOC_ID AND T2.PARENT_ID=? AND "
	+ "T1.LOCKEDBY_DN IS NOT NULL AND T1.LOCKEDBY_SPACE=? AND T1.MARKFORDELETE=0 ");

	//Queries to get checkpoint documents for a parent id (Folder or collection)
	public static final String SELECT_CHECKPOINTS_EDITABLE_DOCUMENTS_BY_PARENTID = "SELECT D1.UUID AS UUID, D1.NAME AS NAME,"
	+ " D1.DESCRIPTION AS DESCRIPTION, D1.TAGS AS TAGS, D1.TYPE AS TYPE, D1.SUBTYPE AS SUBTYPE,"
	+ " D1.VERSION AS VERSION, D1.CREATION_DATE AS CREATION_DATE, D1.LASTUPDATE AS LASTUPDATE,"
	+ " D1.LOCKEDBY_DN AS LOCKEDBY_DN, D1.LOCKEDBY_NAME AS LOCKEDBY_NAME, D1.LAST_EDITOR AS UPDATEDBY,"
	+ " O.PARENT_ID AS PARENT_ID "
	+ "FROM BL_DOC_INFO D1, BL_DOC_PARENTS O WHERE O.PARENT_ID=? AND O.DOC_ID=D1.UUID AND "
	+ "EXISTS (SELECT DOC_ID FROM BL_DOC_ACL A WHERE A.DOC_ID=D1.UUID AND SPACE_UUID=? AND ACL_LEVEL=1)"
	+ " AND D1.MARKFORDELETE=0 ";

	/**
	 * Parent-scoped version of SELECT_CHECKPOINTS_READONLY_DOCUMENTS_BY_SPACE_ID, which likewise
	 * excludes published documents. Bind the parent id, then the space UUID for the level-0 ACL
	 * test. Unlike the space-scoped forms, it does not return READONLY.
	 */
	public static final String SELECT_CHECKPOINTS_READONLY_DOCUMENTS_BY_PARENTID = "SELECT D1.UUID AS UUID, D1.NAME AS NAME,"
	+ " D1.DESCRIPTION AS DESCRIPTION, D1.TAGS AS TAGS, D1.TYPE AS TYPE, D1.SUBTYPE AS SUBTYPE,"
	+ " D1.VERSION AS VERSION, D1.CREATION_DATE AS CREATION_DATE, D1.LASTUPDATE AS LASTUPDATE,"
	+ " D1.LOCKEDBY_DN AS LOCKEDBY_DN, D1.LOCKEDBY_NAME AS LOCKEDBY_NAME, D1.LAST_EDITOR AS UPDATEDBY,"
	+ " O.PARENT_ID AS PARENT_ID "
	+ "FROM BL_DOC_INFO D1, BL_DOC_PARENTS O WHERE O.PARENT_ID=? AND O.DOC_ID=D1.UUID AND "
	+ "EXISTS (SELECT DOC_ID FROM BL_DOC_ACL A WHERE A.DOC_ID=D1.UUID AND SPACE_UUID=? AND ACL_LEVEL=0)"
	+ " AND NOT EXISTS (SELECT UUID FROM BL_PUBLIC_DOC P WHERE P.UUID=D1.UUID)"
	+ " AND D1.MARKFORDELETE=0 ";

	/**
	 * Parent-scoped public listing. Bind the parent id, then the space UUID. Rows come from
	 * BL_PUBLIC_DOC, and no MARKFORDELETE condition is applied.
	 */
	public static final String SELECT_PUBLIC_DOCUMENTS_BY_PARENTID = "SELECT D1.UUID AS UUID, D1.NAME AS NAME,"
	+ " D1.DESCRIPTION AS DESCRIPTION, D1.TAGS AS TAGS, D1.TYPE AS TYPE, D1.SUBTYPE AS SUBTYPE,"
	+ " D1.VERSION AS VERSION, D1.PUBLISHDATE AS CREATION_DATE, D1.PUBLISHDATE AS PUBLISH_DATE,"
	+ " D1.PUBLISHER_DN AS PUBLISHER_DN, D1.PUBLISHER_NAME AS PUBLISHER_NAME, P.PARENT_ID AS PARENT_ID"
	+ " FROM BL_PUBLIC_DOC D1, BL_DOC_PARENTS P WHERE P.PARENT_ID=?"
	+ " AND P.DOC_ID=D1.UUID AND EXISTS (SELECT DOC_ID FROM BL_DOC_ACL O "
	+ "WHERE O.DOC_ID=D1.UUID AND SPACE_UUID=? AND ACL_LEVEL=0)";

	//===========================  select statement for BL_FOLDER ========================= 
	public static final String SELECT_SUB_FOLDERS_BY_PARENTID = "SELECT * FROM BL_FOLDER WHERE PARENT_ID=?";

	/**
	 * Uses the same version rule as the other node queries, limited to nodes whose TYPE is the
	 * literal 'strategyNodeMeasure', and returns only UUID and NAME. Bind the document id, then
	 * the version.
	 */
	public static final String SELECT_STRATEGY_MAP_MEASURES_BY_DOCID = "SELECT UUID, NAME FROM BL_NODE T1 "
	+ "WHERE T1.DOC_ID=? AND T1.VERSION=(SELECT MAX(VERSION) FROM BL_NODE T2 WHERE T1.UUID=T2.UUID AND "
	+ "VERSION<=?) AND T1.TYPE='strategyNodeMeasure' AND T1.MARKFORDELETE=0";
	
	/**
	 * Looks up one URL by endpoint NAME; an unknown name gives no row.
	 */
	public static final String SELECT_ENDPOINT_URL = "SELECT URL FROM BL_ENDPOINTS WHERE NAME=?";

	// ========================= Select attachment ========================
	public static final String SELECT_FORM_CONTENT = "SELECT * FROM BL_ATTACHMENT T1 "
	+ "WHERE T1.DOC_ID=? AND ATTACHMENT_TYPE=? "
	+ " AND VERSION=(SELECT MAX(VERSION) FROM BL_ATTACHMENT T2 WHERE T1.ATTACHMENT_KEY=T2.ATTACHMENT_KEY AND VERSION<=?) AND PUBLICDOC=?";

	/**
	 * Key-only form of SELECT_FORM_CONTENT, with the same four parameters in order: document id,
	 * attachment type, version, PUBLICDOC. Neither form tests MARKFORDELETE.
	 */
	public static final String SELECT_FORM_ATTACHMENT_KEY = "SELECT ATTACHMENT_KEY FROM BL_ATTACHMENT T1 "
	+ "WHERE T1.DOC_ID=? AND ATTACHMENT_TYPE= ? "
	+ " AND VERSION=(SELECT MAX(VERSION) FROM BL_ATTACHMENT T2 WHERE T1.ATTACHMENT_KEY=T2.ATTACHMENT_KEY AND VERSION<=?) AND PUBLICDOC=?";

	//=============================== Select From BL_LINK ============================
	public static final String SELECT_LATEST_TARGET_DOCID_BY_SOURCE_DOCID = "SELECT TARGET_DOCID, TYPE FROM BL_LINK T1 "
	+ "WHERE SOURCE_DOCID=? AND MARKFORDELETE=0 AND "
	+ "VERSION=(SELECT MAX(VERSION) FROM BL_LINK T2 WHERE T1.UUID=T2.UUID)";

	/**
	 * Aliases TARGET_DOCID as DOCID, so its rows read like the association queries below. The
	 * version is chosen first and MARKFORDELETE is tested afterwards. A link whose newest
	 * qualifying row is flagged therefore disappears instead of falling back to an older row.
	 */
	public static final String SELECT_TARGET_DOCID_BY_SOURCE_DOCID_AND_VERION = "SELECT TARGET_DOCID AS DOCID, TYPE FROM BL_LINK T1 "
	+ "WHERE SOURCE_DOCID=? AND MARKFORDELETE=0 AND VERSION=(SELECT MAX(VERSION) "
	+ "FROM BL_LINK T2 WHERE T1.UUID=T2.UUID AND T2.VERSION <= ?)";

	//========================= Select from BL_ASSOCIATION and BL_LINK ===========================
	public static final String SELECT_ASSOCIATION_AND_TARGET_DOCID_BY_SOURCE_DOCID_AND_VERSION = "SELECT T1.UUID AS ASSOCIATION_ID, T1.TYPE AS ASSOCIATION_TYPE, "
	+ "T1.NAME AS NAME, T1.DESCRIPTION AS DESCRIPTION, T2.UUID AS LINK_ID, T2.SOURCE_ID AS SOURCE_ID, T2.TARGET_DOCID AS DOCID, "
	+ "T2.TYPE AS LINK_TYPE, T2.TARGET_ID AS TARGET_ID FROM BL_ASSOCIATION T1, BL_LINK T2 "
	+ "WHERE T2.SOURCE_DOCID=? AND "
	+ "T2.MARKFORDELETE=0 AND T2.VERSION=(SELECT MAX(VERSION) FROM BL_LINK T3 WHERE T2.UUID=T3.UUID AND T3.VERSION <= ?)"
	+ " AND T1.UUID=T2.ASSOCIATION_ID";

	/**
	 * Reverse of the source-based query above. It matches on TARGET_DOCID and swaps the aliases
	 * (TARGET_ID AS SOURCE_ID, SOURCE_DOCID AS DOCID, SOURCE_ID AS TARGET_ID), so each row
	 * describes the link from the bound document's side with the same column names. Only the
	 * newest link version is used, and there is no version parameter.
	 */
	public static final String SELECT_ASSOCIATION_AND_LATEST_SOURCE_DOCID_BY_TARGET_DOCID = "SELECT T1.UUID AS ASSOCIATION_ID, T1.TYPE AS ASSOCIATION_TYPE, "
	+ "T1.NAME AS NAME, T1.DESCRIPTION AS DESCRIPTION, T2.UUID AS LINK_ID, T2.TARGET_ID AS SOURCE_ID, T2.SOURCE_DOCID AS DOCID, "
	+ "T2.TYPE AS LINK_TYPE, T2.SOURCE_ID AS TARGET_ID FROM BL_ASSOCIATION T1, BL_LINK T2 WHERE "
	+ "T2.TARGET_DOCID=? AND T2.MARKFORDELETE=0 AND T2.VERSION=(SELECT MAX(VERSION) FROM BL_LINK T3 WHERE T2.UUID=T3.UUID) "
	+ "AND T1.UUID=T2.ASSOCIATION_ID";

	/**
	 * Narrows the source-based form to one source element. Parameters are the source document id,
	 * the source element id, then the version.
	 */
	public static final String SELECT_ASSOCIATION_AND_TARGET_DOCID_BY_SOURCE_ID_AND_VERSION = "SELECT T1.UUID AS ASSOCIATION_ID, "
	+ "T1.TYPE AS ASSOCIATION_TYPE, T1.NAME AS NAME, T1.DESCRIPTION AS DESCRIPTION, T2.UUID AS LINK_ID, "
	+ "T2.TARGET_DOCID AS DOCID, T2.TYPE AS LINK_TYPE, T2.TARGET_ID AS TARGET_ID FROM BL_ASSOCIATION T1, BL_LINK T2 "
	+ "WHERE T2.SOURCE_DOCID=? AND T2.SOURCE_ID=? "
	+ "AND T2.MARKFORDELETE=0 AND T2.VERSION=(SELECT MAX(VERSION) FROM BL_LINK T3 WHERE "
	+ "T2.UUID=T3.UUID AND T3.VERSION <= ?) "
	+ "AND T1.UUID=T2.ASSOCIATION_ID";

	/**
	 * Target-side counterpart that also fixes TARGET_ID. Bind the target document id, then the
	 * target element id. The aliases are swapped as in
	 * SELECT_ASSOCIATION_AND_LATEST_SOURCE_DOCID_BY_TARGET_DOCID, and the newest link version is
	 * used.
	 */
	public static final String SELECT_ASSOCIATION_AND_LATEST_SOURCE_DOCID_BY_TARGET_ID = "SELECT T1.UUID AS ASSOCIATION_ID, "
	+ "T1.TYPE AS ASSOCIATION_TYPE, T1.NAME AS NAME, T1.DESCRIPTION AS DESCRIPTION, T2.UUID AS LINK_ID, "
	+ "T2.SOURCE_DOCID AS DOCID, T2.TYPE AS LINK_TYPE, T2.SOURCE_ID AS TARGET_ID FROM BL_ASSOCIATION T1, "
	+ "BL_LINK T2 WHERE T2.TARGET_DOCID=? AND T2.TARGET_ID=? AND T2.MARKFORDELETE=0 "
	+ "AND T2.VERSION=(SELECT MAX(VERSION) FROM BL_LINK T3 WHERE T2.UUID=T3.UUID) "
	+ "AND T1.UUID=T2.ASSOCIATION_ID";

	//=====================  For Searching Nodes in Published and Access Controlled Documents ========================
	//queries to search nodes by document types. 
	public static final String SEARCH_ALL_NODES_BY_NAME_AND_TYPE_FIRST_HALF = "(SELECT UUID, NAME, NAMELCASE, TYPE, "
	+ "DESCRIPTION, DOC_ID, DOC_NAME FROM BL_CHKPT_NODE T1 WHERE DOC_TYPE=? AND ";

	/**
	 * Admits a checkpoint node when any of three tests passes: the bound DN owns the document; the
	 * space holds ACL level 1 for it; or the space holds level 0 and the document has no
	 * BL_PUBLIC_DOC row. Parameters are owner DN, space UUID, space UUID, in that order. Its
	 * parentheses are balanced, so it fits after the FIRST_HALF text, which ends in AND.
	 */
	public static final String SEARCH_ALL_NODES_BY_NAME_AND_TYPE_WHERE_CLAUSE_1 = "("
	+ "EXISTS (SELECT DOC_ID FROM BL_DOCOWNERSHIPS T2 WHERE T2.DOC_ID=T1.DOC_ID AND OWNER_DN=?) OR "
	+ "EXISTS (SELECT DOC_ID FROM BL_DOC_ACL T3 WHERE T3.DOC_ID=T1.DOC_ID AND SPACE_UUID=? AND ACL_LEVEL=1) OR "
	+ "EXISTS (SELECT DOC_ID FROM BL_DOC_ACL T4 WHERE T4.DOC_ID=T1.DOC_ID AND SPACE_UUID=? AND ACL_LEVEL=0 AND "
	+ "NOT EXISTS (SELECT UUID FROM BL_PUBLIC_DOC T5 WHERE T5.UUID=T4.DOC_ID))) ";

	/**
	 * Adds a UNION ALL branch over BL_NODE. UNION ALL needs the same columns in each branch, so
	 * the constant 'dummy' fills the DOC_NAME position that the other branches read from their
	 * tables.
	 */
	public static final String SEARCH_ALL_NODES_LOCKED_DOCUMENT_FIRST_HALF = " UNION ALL "
	+ "SELECT UUID, NAME, NAMELCASE, TYPE, DESCRIPTION, DOC_ID, 'dummy' AS DOC_NAME "
	+ "FROM BL_NODE T1 WHERE ";

	/**
	 * Completes the BL_NODE branch with the newest-version rule and no version parameter, so this
	 * branch reads the latest row of each node.
	 */
	public static final String SEARCH_ALL_NODES_LOCKED_DOCUMENT_SECOND_HALF = " VERSION=(SELECT MAX(VERSION) FROM BL_NODE T2 "
	+ "WHERE T1.UUID=T2.UUID) AND MARKFORDELETE=0 ";

	/**
	 * Opens the BL_PUBLIC_NODE branch. Its DOC_TYPE takes a parameter, and the text ends in AND
	 * for the where clause that follows.
	 */
	public static final String SEARCH_ALL_NODES_BY_NAME_AND_TYPE_SECOND_HALF = " UNION ALL SELECT UUID, NAME, NAMELCASE, TYPE, "
	+ "DESCRIPTION, DOC_ID, DOC_NAME FROM BL_PUBLIC_NODE T1 WHERE DOC_TYPE=? AND ";

	/**
	 * Binds the space UUID first and the owner DN second, the reverse of WHERE_CLAUSE_1. It skips
	 * a public node when the user owns the document or the space has level 1 on it. Clause 1's
	 * level-0 test already excludes published documents, so a document that passes clause 1's
	 * owner or level-1 test is not read again here. UNION ALL keeps duplicates, so this is what
	 * stops such a document from being listed twice.
	 */
	public static final String SEARCH_ALL_NODES_BY_NAME_AND_TYPE_WHERE_CLAUSE_2 = "("
	+ "NOT EXISTS (SELECT DOC_ID FROM BL_DOC_ACL T2 WHERE T2.DOC_ID=T1.DOC_ID AND SPACE_UUID=? "
	+ "AND ACL_LEVEL=1) AND NOT EXISTS (SELECT DOC_ID FROM BL_DOCOWNERSHIPS T3 WHERE "
	+ "T3.DOC_ID=T1.DOC_ID AND OWNER_DN=?)) ";

	/**
	 * Adds the lowercase-name pattern for one branch; backslash is the escape character.
	 */
	public static final String SEARCH_ALL_NODES_NAME_LIKE_CLAUSE = " AND NAMELCASE LIKE ? ESCAPE '\\' ";
	/**
	 * Applies the same pattern test, but its ')' closes the '(' that opens the FIRST_HALF strings,
	 * the only unbalanced one among these fragments. ORDER BY NAMELCASE therefore sorts the
	 * combined union rather than a single branch.
	 */
	public static final String SEARCH_ALL_NODES_NAME_LIKE_ORDER_BY_CLAUSE = " AND NAMELCASE LIKE ? ESCAPE '\\') ORDER BY NAMELCASE";

	//queries to search nodes for whole documents repository. 
	public static final String SEARCH_ALL_NODES_BY_NAME_FIRST_HALF = "(SELECT UUID, NAME, NAMELCASE, TYPE, "
	+ "DESCRIPTION, DOC_ID, DOC_NAME FROM BL_CHKPT_NODE T1 WHERE DOC_TYPE=? AND "
	+ "(EXISTS (SELECT DOC_ID FROM BL_DOCOWNERSHIPS T2 WHERE T2.DOC_ID=T1.DOC_ID AND OWNER_DN=?) OR "
	+ "EXISTS (SELECT DOC_ID FROM BL_DOC_ACL T3 WHERE T3.DOC_ID=T1.DOC_ID AND SPACE_UUID=? AND ACL_LEVEL=1) OR "
	+ "EXISTS (SELECT DOC_ID FROM BL_DOC_ACL T4 WHERE T4.DOC_ID=T1.DOC_ID AND SPACE_UUID=? AND ACL_LEVEL=0 AND "
	+ "NOT EXISTS (SELECT UUID FROM BL_PUBLIC_DOC T5 WHERE T5.UUID=T4.DOC_ID))) ";

	/**
	 * A complete public-node branch for the whole repository. Its parameters are document type,
	 * space UUID, then owner DN. It starts with UNION ALL and no leading space, which works
	 * because the first half ends in a space.
	 */
	public static final String SEARCH_ALL_NODES_BY_NAME_SECOND_HALF = "UNION ALL SELECT UUID, NAME, NAMELCASE, TYPE, "
	+ "DESCRIPTION, DOC_ID, DOC_NAME FROM BL_PUBLIC_NODE T1 WHERE DOC_TYPE=? AND ("
	+ "NOT EXISTS (SELECT DOC_ID FROM BL_DOC_ACL T2 WHERE T2.DOC_ID=T1.DOC_ID AND SPACE_UUID=? AND"
	+ " ACL_LEVEL=1) AND NOT EXISTS (SELECT DOC_ID FROM BL_DOCOWNERSHIPS T3 WHERE "
	+ "T3.DOC_ID=T1.DOC_ID AND OWNER_DN=?)) ";

	//=========================  For Searching Nodes in Document ===========================
	public static final String SEARCH_ALL_NODES_FOR_DOCUMENT_BY_TYPES_FIRST_HALF = "SELECT UUID, NAME, NAMELCASE, TYPE, "
	+ "DESCRIPTION FROM BL_NODE T1 WHERE DOC_ID=? ";

	/**
	 * Follows SEARCH_ALL_NODES_FOR_DOCUMENT_BY_TYPES_FIRST_HALF, which ends after DOC_ID=? and a
	 * space, leaving room for type conditions in between. Bind the document id first and the
	 * version last; any parameters placed between them go in their textual position.
	 */
	public static final String SEARCH_ALL_NODES_FOR_DOCUMENT_BY_TYPES_SECOND_HALF = "AND VERSION=(SELECT MAX(VERSION) FROM BL_NODE "
	+ "T2 WHERE T1.UUID=T2.UUID AND VERSION<=?) AND MARKFORDELETE=0 ORDER BY NAMELCASE";

	/**
	 * Public-node form with no version subquery. Only the document id is bound, and the trailing
	 * space lets conditions be appended.
	 */
	public static final String SEARCH_PUBLIC_NODES_FOR_DOCUMENT_BY_TYPES = "SELECT UUID, NAME, NAMELCASE, TYPE, "
	+ "DESCRIPTION FROM BL_PUBLIC_NODE WHERE DOC_ID=? ";

	/**
	 * Checkpoint-node form, with the same single document id parameter and open end.
	 */
	public static final String SEARCH_CHKPT_NODES_FOR_DOCUMENT_BY_TYPES = "SELECT UUID, NAME, NAMELCASE, TYPE, "
	+ "DESCRIPTION FROM BL_CHKPT_NODE WHERE DOC_ID=? ";

	//=========================== Select from BL_CHKPT_VERSION ================================
	public static final String SELECT_CHKPT_VERSION = "SELECT VERSION "
	+ "FROM BL_CHKPT_VERSION WHERE DOC_ID=? FOR UPDATE ";

	//=========================== Select from BL_RELATIONSHIP ===========================
	public static final String SELECT_RELATIONSHIPS_BY_SOURCE_AND_VERSION = "SELECT * FROM BL_RELATIONSHIP T1 "
	+ "WHERE SOURCE=? AND VERSION=(SELECT MAX(VERSION) FROM "
	+ "BL_RELATIONSHIP T2 WHERE T1.UUID=T2.UUID AND VERSION<=?) AND MARKFORDELETE=0";

	/**
	 * Same as SELECT_RELATIONSHIPS_BY_SOURCE_AND_VERSION, but returns only rows whose TYPE is the
	 * literal 'CHILD'. Bind the source, then the version.
	 */
	public static final String SELECT_RELATIONSHIPS_BY_SOURCE_AND_VERSION_CHILDONLY = "SELECT * FROM BL_RELATIONSHIP T1 "
	+ "WHERE SOURCE=? AND VERSION=(SELECT MAX(VERSION) FROM "
	+ "BL_RELATIONSHIP T2 WHERE T1.UUID=T2.UUID AND VERSION<=?) AND "
	+ "TYPE='CHILD' AND MARKFORDELETE=0";

	//======================== Select from BL_ASSOCIATION ===============================
	public static final String SELECT_ASSOCIATIONS_BY_SOURCE_AND_VERSION = "SELECT * FROM BL_ASSOCIATION T1 "
	+ "WHERE SOURCE_ID=? AND VERSION=(SELECT MAX(VERSION) "
	+ "FROM BL_ASSOCIATION T2 WHERE T1.UUID=T2.UUID AND VERSION<=?) "
	+ "AND MARKFORDELETE=0";

	//======================== Select from BL_LINK ========================================
	public static final String SELECT_LINKS_BY_ASSOCIATION_AND_SOURCE_AND_VERSION = "SELECT * FROM BL_LINK T1 "
	+ "WHERE ASSOCIATION_ID=? AND SOURCE_ID=? AND VERSION=(SELECT MAX(VERSION) "
	+ "FROM BL_LINK T2 WHERE T1.UUID=T2.UUID AND VERSION<=?) AND MARKFORDELETE=0";

	/**
	 * DISTINCT folds many links to the same document into one row, and TARGET_DOCID<>SOURCE_DOCID
	 * drops links within the document itself. Bind the source document id, then the version.
	 */
	public static final String SELECT_LATEST_TARGET_DOC_INFO_BY_SOURCE_DOCID = "SELECT DISTINCT TARGET_DOCID FROM BL_LINK T1 "
	+ "WHERE SOURCE_DOCID=? AND MARKFORDELETE=0 AND TARGET_DOCID<>SOURCE_DOCID AND "
	+ "VERSION=(SELECT MAX(VERSION) FROM BL_LINK T2 WHERE T1.UUID=T2.UUID AND VERSION <= ?)";

	//======================== Select from BL_FILE_REPO ===================================
	public static final String SELECT_FILE_CONTENT_FROM_REPOSITORY = "SELECT * FROM BL_FILE_REPO WHERE UUID=?";
	/**
	 * FOR UPDATE locks the selected row until the transaction ends. A read of REF_COUNTER followed
	 * by an update in the same transaction is therefore not interleaved with another transaction
	 * doing the same.
	 */
	public static final String SELECT_FILE_REF_COUNT_FROM_REPOSITORY = "SELECT REF_COUNTER FROM BL_FILE_REPO WHERE UUID=? FOR UPDATE ";
	/**
	 * Covers attachment rows of every version, not just one, and skips NULL references and flagged
	 * rows. DISTINCT returns each referenced file once.
	 */
	public static final String SELECT_FILE_REPO_IDS = "SELECT DISTINCT REFOBJECT_UUID FROM BL_ATTACHMENT WHERE DOC_ID=? "
	+" AND REFOBJECT_UUID IS NOT NULL AND MARKFORDELETE=0";

	//======================== Select from BL_CONFIG ===================================
	public static final String SELECT_CONFIGURATION = "SELECT * FROM BL_CONFIG";

	//======================== Select from BL_MSGSTORE ===================================
	public static final String GET_MSG_IDS = "SELECT MSG_ID FROM BL_MSGSTORE WHERE RETRY<? ORDER BY MSG_ID";
	/**
	 * Locks the message row until the transaction ends. A second transaction running this query
	 * for the same MSG_ID waits until the first one ends.
	 */
	public static final String GET_MSG_DETAILS = "SELECT * FROM BL_MSGSTORE WHERE MSG_ID=? FOR UPDATE ";

	//======================== Select from BL_NODE ===================================
	public static final String SELECT_NODE_BY_UUID = "SELECT UUID, TYPE, NAME, DESCRIPTION, ID, NAMESPACE, VISIBILITY, "
	+ "READONLY, DOC_ID FROM BL_NODE N1 WHERE UUID=? AND VERSION=(SELECT MAX(VERSION) FROM BL_NODE N2 WHERE N2.UUID=?) "
	+ "AND MARKFORDELETE=0";

	//======================== Select from BL_RELATIONSHIP ===================================
	public static final String SELECT_TARGETID_BY_SOURCE_AND_PARENT = "SELECT * FROM BL_RELATIONSHIP T1 WHERE TARGET=? AND "
	+ "TYPE=? AND VERSION=(SELECT MAX(VERSION) FROM BL_RELATIONSHIP T2 WHERE T1.UUID=T2.UUID) AND MARKFORDELETE=0";
	
	//======================== Select from BL_LINK ===================================
	public static final String SELECT_BROKEN_LINKS_BY_NAMESPACE = "SELECT * FROM BL_LINK T1 WHERE T_NAMESPACE=? AND MARKFORDELETE=0";
	
	//==========================  select statement for backup and restore ================
	public static final String  SELECT_DOCUMENT_CONENT_BY_UUID_AND_VERSION  = "SELECT * FROM BL_DOC_CONTENT WHERE UUID=? AND VERSION>=?";
	/**
	 * Returns all non-deleted info rows in one namespace.
	 */
	public static final String  SELECT_DOCUMENT_BY_NS  = "SELECT * FROM BL_DOC_INFO WHERE NAMESPACE=? AND MARKFORDELETE=0 ";
	/**
	 * Reads every row of BL_DOC_HANLDER_REG; takes no parameters.
	 */
	public static final String  SELECT_DOCUMENT_HANDLER_REG  = "SELECT * FROM BL_DOC_HANLDER_REG";
	/**
	 * Reads every row of BL_DOMAIN_PACKAGE_REG; takes no parameters.
	 */
	public static final String  SELECT_DOMAIN_PACKAGE  = "SELECT * FROM BL_DOMAIN_PACKAGE_REG";
	/**
	 * Returns all columns of one node at a bound version. Parameters are the UUID, the same UUID
	 * again for the subquery, then the version.
	 */
	public static final String  SELECT_NODE_ID_BY_UUID_AND_VERSION  = "SELECT * FROM BL_NODE N1 WHERE N1.UUID=? AND "
		+ "N1.VERSION=(SELECT MAX(VERSION) FROM BL_NODE N2 WHERE N2.UUID=? AND N2.VERSION<=?) AND N1.MARKFORDELETE=0";
	
	//==========================  select from BL_DOC_VERSION  ===========================
	public static final String  SELECT_DOCUMENT_HISTORY_BY_VERSION = "SELECT HISTORY FROM BL_DOC_VERSION WHERE DOC_ID=? AND " +
			"VERSION=?";
	/**
	 * Locks and returns the row flagged IS_LATEST=1. While the lock is held, another transaction
	 * running this query for the same document waits until the first one ends.
	 */
	public static final String  SELECT_DOCUMENT_LATEST_VERSION = "SELECT VERSION FROM BL_DOC_VERSION WHERE DOC_ID=? " +
			"AND IS_LATEST=1 FOR UPDATE";
	/**
	 * Inverse of SELECT_DOCUMENT_HISTORY_BY_VERSION: it maps a HISTORY value back to its VERSION.
	 * Bind the document id, then the history.
	 */
	public static final String  SELECT_DOCUMENT_VERSION_BY_HISTORY = "SELECT VERSION FROM BL_DOC_VERSION WHERE DOC_ID=? " +
			"AND HISTORY=?";
	
	//==========================  select from BL_DOCSET  ================================
	public static final String  SELECT_DOCUMENT_SET = "SELECT * FROM BL_DOCSET WHERE UUID=? AND HISTORY=?";
	/**
	 * Locking form of SELECT_DOCUMENT_SET_LATEST_VERSION; the IS_LATEST=1 row stays locked until
	 * the transaction ends.
	 */
	public static final String  SELECT_DOCUMENT_SET_LATEST_VERSION_FOR_UPDATE = "SELECT * FROM BL_DOCSET WHERE " +
			"UUID=? AND IS_LATEST=1 AND MARKFORDELETE=0 FOR UPDATE"; 
	/**
	 * Non-locking read of the same IS_LATEST=1 row.
	 */
	public static final String  SELECT_DOCUMENT_SET_LATEST_VERSION = "SELECT * FROM BL_DOCSET WHERE UUID=? AND IS_LATEST=1 AND MARKFORDELETE=0"; 

	//==========================  BL_DOCSET_DOCREF  ================================
	public static final String  SELECT_DOCUMENT_SET_DOCREF = "SELECT * FROM BL_DOCSET_DOCREF WHERE DOCSET_UUID=?" +
				" AND PARENT_UUID=? AND HISTORY=? AND DOC_UUID=? AND TYPE=?";
	/**
	 * Same filter as SELECT_DOCUMENT_SET_DOCREF but without DOC_UUID, so it returns every
	 * reference of that type under the parent. Parameters are docset UUID, parent UUID, history,
	 * then type.
	 */
	public static final String  SELECT_DOCUMENT_SET_DOCREFS_BY_TYPE ="SELECT * FROM BL_DOCSET_DOCREF WHERE DOCSET_UUID=?" +
				" AND PARENT_UUID=? AND HISTORY=? AND TYPE=?";
	
	//==========================  BL_BASELINE_REF======= ============================
	public static final String  SELECT_BASELINE_REF = "SELECT * FROM BL_BASELINE_REF WHERE DOCSET_UUID=? " +
			"AND HISTORY=? AND REFERENCED_DOCSET_UUID=?"; 
	/**
	 * Returns all baseline references of one docset history, without the referenced-docset filter
	 * of SELECT_BASELINE_REF.
	 */
	public static final String  SELECT_BASELINE_REFS_FOR_DOCSET = "SELECT * FROM BL_BASELINE_REF WHERE " +
			"DOCSET_UUID=? AND HISTORY=?"; 
	
	 //==========================  select from BL_BASELINE  ================================
	public static final String  SELECT_BASELINE = "SELECT * FROM BL_BASELINE WHERE DOCSET_UUID=? AND VERSION=?";
	/**
	 * Locks the IS_LATEST=1, non-deleted baseline of a docset until the transaction ends.
	 */
	public static final String  SELECT_BASELINE_LATEST_VERSION = "SELECT * FROM BL_BASELINE WHERE DOCSET_UUID=? " +
			"AND IS_LATEST=1 AND MARKFORDELETE=0 FOR UPDATE"; 
	 
	 //==========================  Select from BL_DOCSET and BL_DOCSET_DOCREF ========================
	public static final String  SELECT_DOCUMENT_SETS_FOR_INCLUDED_DOC = "SELECT UUID, NAME FROM BL_DOCSET T1 WHERE " +
											"EXISTS (SELECT UUID FROM BL_DOCSET_DOCREF T2 WHERE T1.UUID=T2.DOCSET_UUID " +
											"AND T1.HISTORY=T2.HISTORY AND DOC_UUID=? AND TYPE=?) AND " +
											"IS_LATEST=1 AND MARKFORDELETE=0";
	 
	//==========================  select from BL_FILE_REPO  ================================
	public static final String  SELECT_BOTTON_UP_ZIP_BY_DOC_AND_VERSION = "SELECT * FROM BL_FILE_REPO " +
			"WHERE UUID IN (SELECT REFOBJECT_UUID FROM BL_ATTACHMENT A1 WHERE DOC_ID=? AND " +
			"VERSION=(SELECT MAX(VERSION) FROM BL_ATTACHMENT A2 WHERE " +
			"A2.ATTACHMENT_KEY=A1.ATTACHMENT_KEY AND VERSION<=?) AND ATTACHMENT_TYPE=4 AND MARKFORDELETE=0)";
	
	//==========================  Select from BL_ATTACHMENT  ================================
	public static final String  SELECT_ATTACHMENT_BY_PARENT_AND_VERSION_AND_TYPE = "SELECT * FROM BL_ATTACHMENT A1 " +
	"WHERE PARENT_ID=? AND " +
	"ATTACHMENT_TYPE=? AND " +
	"VERSION=(SELECT MAX(VERSION) FROM BL_ATTACHMENT A2 WHERE A2.ATTACHMENT_KEY=A1.ATTACHMENT_KEY AND VERSION<=?) " +
	"AND MARKFORDELETE=0";
	
	//==========================  select statement for BL_ATTRIBUTE ===================== 
	public static final String SELECT_ATTRIBUTE_BY_PARENT_AND_TYPE_AND_VERSION = "SELECT UUID, TYPE, NAME, VALUE, " +
			"DATATYPE, UNITS, REFOBJECTTYPE, REFOBJECT_UUID, ID, NAMESPACE FROM BL_ATTRIBUTE A1 WHERE " +
			"PARENT_ID=? AND TYPE=? AND VERSION=(SELECT MAX(VERSION) FROM BL_ATTRIBUTE A2 " +
			"WHERE A1.UUID=A2.UUID AND VERSION<=?) AND MARKFORDELETE=0";
	
	//==========================  Select from BL_BS_DETAIL  ==========================
	public static final String  SELECT_BASELINE_BY_DOCID = "SELECT DISTINCT DOCSET_UUID " +
			"FROM BL_DOCSET_DOCREF T1 WHERE T1.DOC_UUID=? AND T1.MARKFORDELETE=0 AND EXISTS (" +
			"SELECT DOCSET_UUID FROM BL_BASELINE T2 WHERE " +
			"T2.DOCSET_UUID=T1.DOCSET_UUID AND T2.DOCSET_HISTORY=T1.HISTORY AND T2.MARKFORDELETE=0)";
	
	/**
	 * Takes six parameters in order: docset UUID, docset version, parent UUID, parent version,
	 * element UUID, then type.
	 */
	public static final String  SELECT_ELEMENT_VERSION_FOR_BASELINE = "SELECT ELEMENT_VERSION FROM BL_BS_DETAIL " +
			"WHERE DOCSET_UUID=? AND DOCSET_VERSION=? AND " +
			"PARENT_UUID=? AND PARENT_VERSION=? AND ELEMENT_UUID=? AND TYPE=?";
	
	/**
	 * Same filter without ELEMENT_UUID, so it takes five parameters and returns every matching
	 * detail row.
	 */
	public static final String  SELECT_BASELINE_REFS_FOR_BASELINE = "SELECT * FROM BL_BS_DETAIL " +
			"WHERE DOCSET_UUID=? AND DOCSET_VERSION=? AND " +
			"PARENT_UUID=? AND PARENT_VERSION=? AND TYPE=?";
	
	//==========================  Select from BL_DOC_INFO  ================================
	public static final String  GET_DOC_COUNT = "SELECT COUNT(UUID) FROM BL_DOC_INFO";
	
	//==========================  Select from BL_NODE  ================================
	public static final String SELECT_NODE_BY_HRID_AND_HISTORY = "SELECT * FROM BL_NODE N1 WHERE N1.DOC_ID=? AND N1.ID=? AND " +
																	"N1.VERSION=(SELECT MAX(VERSION) FROM BL_NODE N2 " +
																		"WHERE N2.UUID=N1.UUID AND " +
																		"N2.VERSION<=?) " +
																		"AND N1.MARKFORDELETE=0";
	
	//==========================  Select from BL_LINK  ================================
	public static final String SELECT_LINK_TARGET_BY_SOURCE_AND_HISTORY = "SELECT * FROM BL_LINK T1 " +
															"WHERE T1.SOURCE_DOCID=? AND T1.SOURCE_ID=? AND " +
															"T1.VERSION=(SELECT MAX(VERSION) FROM BL_LINK T2 WHERE T1.UUID=T2.UUID AND T2.VERSION<=?) " +
															"AND T1.MARKFORDELETE=0";
	
	//select statement to get locked-by-me documents for a given document type 
	public static final String SELECT_DOC_LIST_LOCKED_BY_ME = "SELECT UUID, NAME FROM BL_DOC_INFO WHERE TYPE=? AND LOCKEDBY_DN=?";
	
	//select statement to get locked-by-me documents plus unlocked documents editable in a given space
	public static final String SELECT_DOC_LIST_FOR_SEARCHING = "SELECT UUID, NAME FROM BL_DOC_INFO WHERE TYPE=? AND LOCKEDBY_DN=? UNION ALL "
																+ "SELECT UUID, NAME FROM BL_DOC_INFO T1 WHERE TYPE=? AND LOCKEDBY_DN IS NULL AND "
																+ "EXISTS (SELECT DOC_ID FROM BL_DOC_HISTORY T2 WHERE T1.UUID=T2.DOC_ID AND T2.TYPE=0 AND "
																+ "T2.VERSION=(SELECT MAX(VERSION) FROM BL_DOC_HISTORY T3 WHERE T2.DOC_ID=T3.DOC_ID)) AND "
																+ "EXISTS (SELECT DOC_ID FROM BL_DOC_ACL T4 WHERE T1.UUID=T4.DOC_ID AND T4.ACL_LEVEL=1 AND T4.SPACE_UUID=?)";
	
	/**
	 * Same text as SELECT_DOC_LIST_LOCKED_BY_ME. Bind the type, then the DN. Neither query tests
	 * MARKFORDELETE.
	 */
	public static final String SELECT_LOCKED_BY_ME_DOCUMENTS_BY_TYPE = "SELECT UUID, NAME FROM BL_DOC_INFO WHERE TYPE=? AND LOCKEDBY_DN=?";
	
	//=========================== Select from BL_DOC_SYNC =======================================
	public static final String  SYNC_DOC_FOR_UPDATE = "SELECT * FROM BL_DOC_SYNC WHERE DOC_ID=? FOR UPDATE ";


	//========================== Select from BL_AUTOSAVE_LOG =============================
	public static final String  SELECT_DELTA_AUTOSAVE_LOGS = "SELECT * FROM BL_AUTOSAVE_LOG WHERE DOC_ID=? " +
			"AND HISTORY>? ORDER BY HISTORY ASC, SEQ ASC ";

	//========================== Select from BL_DOC_EDITORS =============================
	public static final String  SELECT_DOC_EDITORS = "SELECT * FROM BL_DOC_EDITORS WHERE DOC_ID=? ";

	//========================== Select from BL_DOC_HISTORY ===================================
	public static final String GET_WLE_DOC_ID = "SELECT * FROM BL_DOC_HISTORY WHERE DOC_ID=? AND VERSION=?";

	//========================== Select from BL_DOC_SYNC ===================================
	public static final String SELECT_CAN_DOCUMENT_UPDATE_1 = "SELECT LOCKEDBY_DN FROM BL_DOC_SYNC WHERE DOC_ID=? AND " +
			"LOCKEDBY_DN = ? AND BRANCH_ID=? ";

	/**
	 * Returns the full lock row for one document and branch, or no row when none exists.
	 */
	public static final String SELECT_LOCK_INFO = "SELECT * FROM BL_DOC_SYNC WHERE DOC_ID=? AND BRANCH_ID=?";

	//========================== Select from BL_DOC_HISTORY ===================================
	public static final String  GET_PO_ID  = "SELECT PO_ID FROM BL_DOC_HISTORY WHERE DOC_ID=? AND BRANCH_ID=? " +
			"AND PO_ID IS NOT NULL";

	//========================== Select from BL_PO_VERSIONS ===================================
	public static final String  GET_DOC_HISTORY_BY_PO_VERSION = "SELECT * FROM BL_PO_VERSIONS WHERE PO_VERSION_ID=?";

	//========================== Selects from BL_REVIEW ===============================
	public static final String SELECT_ALL_REVIEWS_IN_BRANCH = "SELECT * FROM BL_REVIEW WHERE BRANCH_ID=?";
	/**
	 * Returns only SNAPSHOT_ID for each review in the branch; the narrow counterpart of
	 * SELECT_ALL_REVIEWS_IN_BRANCH.
	 */
	public static final String SELECT_ALL_SNAPSHOTS_IN_REVIEWS_BY_BRANCH = "SELECT SNAPSHOT_ID FROM BL_REVIEW WHERE BRANCH_ID=?";

	/**
	 * Returns one review by UUID.
	 */
	public static final String SELECT_REVIEW_BY_PRIMARY_KEY = "SELECT * FROM BL_REVIEW WHERE UUID=?";

	//========================== Selects from BL_R_PARTICIPANTS ===============================
	public static final String SELECT_REVIEW_PARTICIPANTS = "SELECT * FROM BL_R_PARTICIPANTS WHERE REVIEW_ID=?";

	/**
	 * Returns one participant row, keyed by review and user DN.
	 */
	public static final String SELECT_REVIEW_PARTICIPANT_BY_PRIMARY_KEY = "SELECT * FROM BL_R_PARTICIPANTS " +
			"WHERE REVIEW_ID=? AND USER_DN=?";

	//========================== Selects from BL_REVIEW_DOCREF ===============================
	public static final String SELECT_REVIEW_DOC_REFS = "SELECT * FROM BL_REVIEW_DOCREF WHERE REVIEW_ID=?";

	//========================== Selects from BL_COMMENTS ===============================
	public static final String SELECT_COMMENT_NODES_AND_COUNTS_BY_DOCID_A = "SELECT TARGET_ID, TARGET_TYPE, TARGET_NAME, " +
			"COUNT(*) AS NUM_OF_COMMENTS FROM BL_COMMENTS " +
			"WHERE BRANCH_ID=? AND DOC_ID=? AND PARENT_ID IS NULL ";

	/**
	 * Review-keyed twin of the _A query above, which filters by BRANCH_ID instead. Both count only
	 * comments with PARENT_ID IS NULL, and the text ends in a space so more can be appended.
	 */
	public static final String SELECT_COMMENT_NODES_AND_COUNTS_BY_DOCID_R = "SELECT TARGET_ID, TARGET_TYPE, TARGET_NAME, " +
			"COUNT(*) AS NUM_OF_COMMENTS FROM BL_COMMENTS " +
			"WHERE REVIEW_ID=? AND DOC_ID=? AND PARENT_ID IS NULL ";

	/**
	 * A comment counts as unread when no BL_COMMENTS_PZDATA row links it to the bound user.
	 * Parameters are branch id, document id, then user DN.
	 */
	public static final String SELECT_UNREAD_COMMENT_NODES_AND_COUNTS_BY_DOCID_A = "SELECT TARGET_ID, TARGET_TYPE, TARGET_NAME, " +
			"COUNT(*) AS NUM_OF_COMMENTS FROM BL_COMMENTS T1 " +
			"WHERE BRANCH_ID=? AND DOC_ID=? AND PARENT_ID IS NULL " +
			"AND NOT EXISTS (SELECT STATUS FROM BL_COMMENTS_PZDATA T2 " +
			"WHERE T1.UUID=T2.COMMENT_ID AND T2.USER_DN=?) ";

	/**
	 * Applies the same unread test keyed by REVIEW_ID. Parameters are review id, document id, then
	 * user DN.
	 */
	public static final String SELECT_UNREAD_COMMENT_NODES_AND_COUNTS_BY_DOCID_R = "SELECT TARGET_ID, TARGET_TYPE, TARGET_NAME, " +
			"COUNT(*) AS NUM_OF_COMMENTS FROM BL_COMMENTS T1 " +
			"WHERE REVIEW_ID=? AND DOC_ID=? AND PARENT_ID IS NULL " +
			"AND NOT EXISTS (SELECT STATUS FROM BL_COMMENTS_PZDATA T2 " +
			"WHERE T1.UUID=T2.COMMENT_ID AND T2.USER_DN=?) ";

	/**
	 * DISTINCT returns each author once. PARENT_ID is not tested, so authors of replies are
	 * included.
	 */
	public static final String SELECT_COMMENT_REVIEWERS_BY_REVIEWID_DOCID_A = "SELECT DISTINCT AUTHOR_DN, AUTHOR_CN " +
			"FROM BL_COMMENTS WHERE BRANCH_ID=? AND DOC_ID=? ";

	/**
	 * Review-keyed twin of the branch author query above.
	 */
	public static final String SELECT_COMMENT_REVIEWERS_BY_REVIEWID_DOCID_R = "SELECT DISTINCT AUTHOR_DN, AUTHOR_CN " +
			"FROM BL_COMMENTS WHERE REVIEW_ID=? AND DOC_ID=? ";

	/**
	 * Returns one comment by UUID.
	 */
	public static final String SELECT_COMMENT_BY_PRIMARY_KEY = "SELECT * FROM BL_COMMENTS WHERE UUID=?";


	/**
	 * Returns the status row for one comment and user. Bind the UUID, then the DN.
	 */
	public static final String SELECT_COMMENT_STATUS_BY_PRIMARY_KEY = "SELECT * FROM BL_COMMENTS_PZDATA WHERE UUID=? " +
			"AND USER_DN=?";

	/**
	 * Counts every comment with the thread id, under the alias COUNT. An unknown thread gives 0,
	 * not an empty result.
	 */
	public static final String SELECT_COUNT_FOR_COMMENTS_BY_THREAD_ID = "SELECT COUNT(*) AS COUNT " +
			"FROM BL_COMMENTS WHERE THREAD_ID=?";

	//==============================Selects from BL_SPACE ===============================
	public static final String SELECT_PROJECT_BY_PRIMARYKEY = "SELECT * FROM BL_SPACE WHERE UUID=?";

	/**
	 * Existence check: a returned UUID means the space exists. It reads the same table as
	 * SELECT_PROJECT_BY_PRIMARYKEY, which returns all columns.
	 */
	public static final String IS_VALID_PROJECT_ID = "SELECT UUID FROM BL_SPACE WHERE UUID=?";

	//==============================Selects from BL_BRANCH ===============================
	public static final String SELECT_BRANCH_BY_PRIMARYKEY = "SELECT * FROM BL_BRANCH WHERE UUID=?";

	/**
	 * Existence check for a branch; no row means the id is unknown.
	 */
	public static final String IS_VALID_BRANCH_ID = "SELECT UUID FROM BL_BRANCH WHERE UUID=?";

	//==============================Selects from BL_SNAPSHOT ===============================
	public static final String SELECT_SNAPSHOT_BY_PRIMARYKEY = "SELECT * FROM BL_SNAPSHOT WHERE UUID=?";

	/**
	 * Uses exact equality on NAMELCASE rather than LIKE, so % and _ in the bound name are not
	 * wildcards. Bind the branch id, then the name.
	 */
	public static final String SELECT_SNAPSHOT_BY_BRANCH_AND_NAME = "SELECT * FROM BL_SNAPSHOT " +
			"WHERE BRANCH_ID=? AND NAMELCASE=?";

	/**
	 * Exact NAMELCASE equality across all spaces.
	 */
	public static final String SELECT_PROJECT_BY_NAME = "SELECT * FROM BL_SPACE WHERE NAMELCASE=?";

	//=========================== Select from BL_SNAPSHOT_SYNC ===============================
	public static final String SYNC_SNAPSHOT_FOR_UPDATE = "SELECT * FROM BL_SNAPSHOT_SYNC WHERE BRANCH_ID=? " +
			"FOR UPDATE ";

	//=========================== Select from BL_PO_VERSIONS ===============================
	public static final String SELECT_PO_VERSION_BY_PRIMARYKEY = "SELECT * FROM BL_PO_VERSIONS WHERE PO_VERSION_ID=?";

	/**
	 * Returns only START_SEQ of one PO version row.
	 */
	public static final String GET_START_SEQ = "SELECT START_SEQ FROM BL_PO_VERSIONS WHERE PO_VERSION_ID=?";

	//=========================== Select from BL_RESGRP_RES ===============================
	public static final String GET_RESGRP_BY_PO_ID = "SELECT RESGRP_ID FROM BL_RESGRP_RES WHERE PO_ID=?";

	/**
	 * A returned RESGRP_ID means the resource is recorded for that branch. Bind the branch id,
	 * then the PO id.
	 */
	public static final String CHECK_BRANCH_TIP_RESOURCE_EXIST = "SELECT RESGRP_ID FROM BL_RESGRP_RES " +
			"WHERE BRANCH_ID=? AND PO_ID=?";

	/**
	 * Newest first by CREATION_DATE, with no row limit in the SQL.
	 */
	public static final String LIST_MOST_RECENT_PO_CHANGES_IN_BRANCH = "SELECT * FROM BL_PO_VERSIONS WHERE BRANCH_ID = ? " +
			"ORDER BY CREATION_DATE DESC";

	/**
	 * Returns attachments of type 5 under one parent, newest ISO_DATE first. It has no version or
	 * MARKFORDELETE filter, so every stored row of each attachment is returned.
	 */
	public static final String SELECT_VISIO_MAPPINGS = "SELECT * FROM BL_ATTACHMENT WHERE PARENT_ID=? AND ATTACHMENT_TYPE=5 ORDER BY ISO_DATE DESC";
	/**
	 * Matches on the key only, so every version row of that attachment comes back, unlike
	 * SELECT_ATTACHMENT_BY_ATTACHMENT_KEY.
	 */
	public static final String SELECT_VISIO_MAPPING = "SELECT * FROM BL_ATTACHMENT WHERE ATTACHMENT_KEY = ? ";
	
}
