/*
 * Holds the SQL DELETE statements of the repository layer as string constants, each with
 * positional ? parameters that a caller binds in the order they appear. Most remove rows by one
 * key, such as a UUID, document id, parent id or space. Others remove rows by a set of keys or by
 * version range. The version cleanup groups keep the latest row of each entity and drop older ones
 * below or above a given bound. The discard group drops a given version and every later one. The
 * 40-slot batch forms need every placeholder bound on each run.
 */
package com.ibm.bscape.repository.db;

/**
 * DB delete statements
 * 
 */

public class BScapeDeleteStatements {

	// Document & tree hierarchy delete statements
	public static final String DELETE_DOCUMENT = "DELETE FROM BL_DOCUMENT WHERE UUID=?";
	/**
	 * Removes one parent link; the three parameters are the document id, the parent id and the
	 * space, in that order.
	 */
	public static final String DELETE_DOC_PARENTS = "DELETE FROM BL_DOC_PARENTS WHERE DOC_ID=? AND PARENT_ID=? AND SPACE_UUID=?";
	/**
	 * Drops every parent link of a document in all spaces, unlike the two narrower forms around
	 * it.
	 */
	public static final String DELETE_DOC_PARENTS_BY_DOCID = "DELETE FROM BL_DOC_PARENTS WHERE DOC_ID=?";
	public static final String DELETE_DOC_PARENTS_BY_DOCID_AND_PARENTID = "DELETE FROM BL_DOC_PARENTS WHERE DOC_ID=? AND PARENT_ID=?";
	/**
	 * Removes a single owner entry, while DELETE_DOCOWNER_BY_DOCID below removes all owners of the
	 * document.
	 */
	public static final String DELETE_DOCOWNER = "DELETE FROM BL_DOCOWNERSHIPS WHERE DOC_ID=? AND OWNER_DN=?";
	public static final String DELETE_DOCINFO_BY_UUID = "DELETE FROM BL_DOC_INFO WHERE UUID=?";
	public static final String DELETE_DOCOWNER_BY_DOCID = "DELETE FROM BL_DOCOWNERSHIPS WHERE DOC_ID=?";
	
	// Document tags delete statements
	public static final String DELETE_TAG = "DELETE FROM BL_TAGS WHERE PARENTID=? AND VERSION=?";
	/**
	 * Matches on DOC_ID, so it drops tags of every version of the document; DELETE_TAG_BY_PARENTID
	 * matches the PARENTID column instead.
	 */
	public static final String DELETE_TAG_BY_DOCID = "DELETE FROM BL_TAGS WHERE DOC_ID=?";
	public static final String DELETE_TAG_BY_PARENTID = "DELETE FROM BL_TAGS WHERE PARENTID=?";
	
	// Document nodes delete statements
	public static final String DELETE_NODE = "DELETE FROM BL_NODE WHERE UUID=? AND VERSION=?";
	/**
	 * Has no version filter, so it removes every version of every node in the document.
	 */
	public static final String DELETE_NODE_BY_DOCID = "DELETE FROM BL_NODE WHERE DOC_ID=?";

	// Folder delete statements
	public static final String DELETE_FOLDER = "DELETE FROM BL_FOLDER WHERE UUID=? AND SPACE_UUID=?";
	
	// Document attributes delete statements
	public static final String DELETE_ATTRIBUTE = "DELETE FROM BL_ATTRIBUTE WHERE UUID=? AND VERSION=?";
	/**
	 * Matches DOC_ID, whereas the PARENT_ID form below removes only the attributes hung on one
	 * owning element.
	 */
	public static final String DELETE_ATTRIBUTE_BY_DOCID = "DELETE FROM BL_ATTRIBUTE WHERE DOC_ID=?";
	public static final String DELETE_ATTRIBUTE_BY_PARENTID = "DELETE FROM BL_ATTRIBUTE WHERE PARENT_ID=?";
	public static final String DELETE_VISUALATTR = "DELETE FROM BL_VISUALATTR WHERE UUID=? AND VERSION=?";
	public static final String DELETE_VISUALATTR_BY_DOCID = "DELETE FROM BL_VISUALATTR WHERE DOC_ID=?";
	public static final String DELETE_VISUALATTR_BY_PARENTID = "DELETE FROM BL_VISUALATTR WHERE PARENT_ID=?";	
	
	// Document visualizations delete statements
	public static final String DELETE_VISUALIZATION = "DELETE FROM BL_VISUALIZATION WHERE UUID=? AND VERSION=?";
	public static final String DELETE_VISUALIZATION_BY_DOCID = "DELETE FROM BL_VISUALIZATION WHERE DOC_ID=?";

	// Document relationships delete statements
	public static final String DELETE_RELATIONSHIP = "DELETE FROM BL_RELATIONSHIP WHERE UUID=? AND VERSION=?";
	public static final String DELETE_RELATIONSHIP_BY_DOCID = "DELETE FROM BL_RELATIONSHIP WHERE DOC_ID=?";
	/**
	 * Matches rows whose SOURCE or TARGET equals its parameter; the two parameters are bound
	 * separately, so passing the same id to both removes every relationship touching that element.
	 */
	public static final String DELETE_RELATIONSHIP_BY_SOURCE = "DELETE FROM BL_RELATIONSHIP WHERE SOURCE=? OR TARGET = ?";
	/**
	 * Finds its rows through BL_RELATIONSHIP, so it must run before DELETE_RELATIONSHIP_BY_SOURCE;
	 * once the relationships are gone the subquery matches nothing and these attributes stay.
	 */
	public static final String DELETE_ATTRIBUTES_BY_RELATIONSIHPS = "DELETE FROM BL_ATTRIBUTE WHERE PARENT_ID IN " +
			" (SELECT UUID FROM BL_RELATIONSHIP WHERE (SOURCE=? OR TARGET = ?))";
	/**
	 * Same ordering rule as the attribute statement above: run it while the relationships still
	 * exist.
	 */
	public static final String DELETE_VISUALATTRIBUTES_BY_RELATIONSIHPS = "DELETE FROM BL_VISUALATTR WHERE PARENT_ID IN " +
			" (SELECT UUID FROM BL_RELATIONSHIP WHERE (SOURCE=? OR TARGET = ?))";

	// Other delete statements
	public static final String DELETE_SPACE_BY_UUID = "DELETE FROM BL_SPACE WHERE UUID = ?";
	public static final String DELETE_TEAM_MEMBER_BY_PRIMARYKEY = "DELETE FROM BL_TEAM WHERE MEMBER_DN=? AND SPACE_UUID=?";
	/**
	 * Rows with ISOWNER other than 0 are kept, so the space's owners survive this removal.
	 */
	public static final String DELETE_ALL_TEAM_MEMBERS_IN_SPACE = "DELETE FROM BL_TEAM WHERE SPACE_UUID=? AND ISOWNER=0";
	public static final String DELETE_DOC_ACTIVITY_BY_DOCID = "DELETE FROM BL_PZDATA WHERE DOC_ID=?";
	/**
	 * Narrows the by-document form to one owner in one space; parameters are document, owner,
	 * space.
	 */
	public static final String DELETE_DOC_ACTIVITY = "DELETE FROM BL_PZDATA WHERE DOC_ID=? AND OWNER_ID=? AND SPACE_UUID=?";
	public static final String DELETE_ATTACHMENT_BY_PARENT = "DELETE FROM BL_ATTACHMENT WHERE PARENT_ID=?";	
	public static final String DELETE_ATTACHMENT_BY_DOCID = "DELETE FROM BL_ATTACHMENT WHERE DOC_ID=?";
	/**
	 * Removes only rows with OPERATION=3 whose LASTVISIT is earlier than the bound cutoff, across
	 * all documents.
	 */
	public static final String CLEANUP_DOC_PINGS = "DELETE FROM BL_PZDATA WHERE LASTVISIT < ? AND OPERATION=3";
	/**
	 * Removes the OPERATION=3 rows of one document regardless of their LASTVISIT.
	 */
	public static final String CLEANUP_PING_PER_DOC = "DELETE FROM BL_PZDATA WHERE DOC_ID=? AND OPERATION=3";

	// Versioning delete statements - BEGIN
	public static final String DELETE_DOC_VERSION_BY_DOCID = "DELETE FROM BL_DOC_HISTORY WHERE DOC_ID=?";
	/**
	 * Removes one history entry, which is identified by document, version, user and type together.
	 */
	public static final String DELETE_DOC_HISTORY = "DELETE FROM BL_DOC_HISTORY WHERE DOC_ID=? AND VERSION=? AND USER_DN=? AND TYPE=?";
	
	/**
	 * Keeps both the bound version and the latest version and drops what lies strictly between
	 * them: for versions 3, 4, 5, 6 and bound 3 it deletes 4 and 5.
	 */
	public static final String AUTOSAVE_DOCUMENT_CLEANUP = "DELETE FROM BL_DOCUMENT D1 WHERE UUID=? AND " +
			"VERSION<(SELECT MAX(VERSION) FROM BL_DOCUMENT D2 WHERE D1.UUID=D2.UUID) AND VERSION>?";
	/**
	 * Drops everything older than the highest version not above the bound: for versions 3, 4, 5, 6
	 * and bound 5 the inner maximum is 5, so 3 and 4 go. If no version is at or below the bound
	 * the maximum is NULL and no row is deleted.
	 */
	public static final String CHECKPOINT_DOCUMENT_CLEANUP = "DELETE FROM BL_DOCUMENT D1 WHERE UUID=? AND " +
			"VERSION<(SELECT MAX(VERSION) FROM BL_DOCUMENT D2 WHERE D1.UUID=D2.UUID AND VERSION<=?)";
	/**
	 * The subquery is correlated on UUID, so each node keeps its own latest version; nodes last
	 * changed at different versions are trimmed separately.
	 */
	public static final String AUTOSAVE_NODE_CLEANUP = "DELETE FROM BL_NODE T1 WHERE DOC_ID=? AND " +
			"VERSION<(SELECT MAX(VERSION) FROM BL_NODE T2 WHERE T1.UUID=T2.UUID) AND VERSION>?";
	/**
	 * Per-node form of the checkpoint rule; each node UUID keeps its newest version at or below
	 * the bound and everything after it.
	 */
	public static final String CHECKPOINT_NODE_CLEANUP = "DELETE FROM BL_NODE T1 WHERE DOC_ID=? AND " +
			"VERSION<(SELECT MAX(VERSION) FROM BL_NODE T2 WHERE T1.UUID=T2.UUID AND VERSION<=?)";
	/**
	 * Same autosave rule as nodes, applied per relationship UUID.
	 */
	public static final String AUTOSAVE_RELATIONSHIP_CLEANUP = "DELETE FROM BL_RELATIONSHIP T1 WHERE DOC_ID=? AND " +
			"VERSION<(SELECT MAX(VERSION) FROM BL_RELATIONSHIP T2 WHERE T1.UUID=T2.UUID) AND VERSION>?";
	public static final String CHECKPOINT_RELATIONSHIP_CLEANUP = "DELETE FROM BL_RELATIONSHIP T1 WHERE DOC_ID=? AND " +
			"VERSION<(SELECT MAX(VERSION) FROM BL_RELATIONSHIP T2 WHERE T1.UUID=T2.UUID AND VERSION<=?)";
	/**
	 * Correlated on ATTACHMENT_KEY, so each attachment keeps its own latest version.
	 */
	public static final String AUTOSAVE_ATTACHMENT_CLEANUP = "DELETE FROM BL_ATTACHMENT T1 WHERE DOC_ID=? AND " +
			"VERSION<(SELECT MAX(VERSION) FROM BL_ATTACHMENT T2 WHERE T1.ATTACHMENT_KEY=T2.ATTACHMENT_KEY) AND VERSION>?";
	/**
	 * Correlated on DOC_ID rather than a per-row key, so the maximum is taken over all attachment
	 * rows of the document: with rows at versions 2, 4 and 7 and bound 1, rows 2 and 4 go even if
	 * they belong to different attachments.
	 */
	public static final String AUTOSAVE_FORM_CLEANUP = "DELETE FROM BL_ATTACHMENT T1 WHERE DOC_ID=? AND " +
			"VERSION<(SELECT MAX(VERSION) FROM BL_ATTACHMENT T2 WHERE T1.DOC_ID=T2.DOC_ID) AND VERSION>?";
	/**
	 * Per-attribute form of the autosave rule, keyed on UUID.
	 */
	public static final String AUTOSAVE_ATTRIBUTE_CLEANUP = "DELETE FROM BL_ATTRIBUTE T1 WHERE DOC_ID=? AND " +
			"VERSION<(SELECT MAX(VERSION) FROM BL_ATTRIBUTE T2 WHERE T1.UUID=T2.UUID) AND VERSION>?";
	public static final String CHECKPOINT_ATTRIBUTE_CLEANUP = "DELETE FROM BL_ATTRIBUTE T1 WHERE DOC_ID=? AND " +
			"VERSION<(SELECT MAX(VERSION) FROM BL_ATTRIBUTE T2 WHERE T1.UUID=T2.UUID AND VERSION<=?)";
	public static final String AUTOSAVE_VISUALATTR_CLEANUP = "DELETE FROM BL_VISUALATTR T1 WHERE DOC_ID=? AND " +
			"VERSION<(SELECT MAX(VERSION) FROM BL_VISUALATTR T2 WHERE T1.UUID=T2.UUID) AND VERSION>?";
	public static final String CHECKPOINT_VISUALATTR_CLEANUP = "DELETE FROM BL_VISUALATTR T1 WHERE DOC_ID=? AND " +
			"VERSION<(SELECT MAX(VERSION) FROM BL_VISUALATTR T2 WHERE T1.UUID=T2.UUID AND VERSION<=?)";
	public static final String AUTOSAVE_VISUALIZATION_CLEANUP = "DELETE FROM BL_VISUALIZATION T1 WHERE DOC_ID=? AND " +
			"VERSION<(SELECT MAX(VERSION) FROM BL_VISUALIZATION T2 WHERE T1.UUID=T2.UUID) AND VERSION>?";
	public static final String CHECKPOINT_VISUALIZATION_CLEANUP = "DELETE FROM BL_VISUALIZATION T1 WHERE DOC_ID=? AND " +
			"VERSION<(SELECT MAX(VERSION) FROM BL_VISUALIZATION T2 WHERE T1.UUID=T2.UUID AND VERSION<=?)";
	/**
	 * Tags are grouped by PARENTID, so each tagged element keeps its latest tag version.
	 */
	public static final String AUTOSAVE_TAG_CLEANUP = "DELETE FROM BL_TAGS T1 WHERE DOC_ID=? AND " +
			"VERSION<(SELECT MAX(VERSION) FROM BL_TAGS T2 WHERE T1.PARENTID=T2.PARENTID) AND VERSION>?";
	public static final String CHECKPOINT_TAG_CLEANUP = "DELETE FROM BL_TAGS T1 WHERE DOC_ID=? AND " +
			"VERSION<(SELECT MAX(VERSION) FROM BL_TAGS T2 WHERE T1.PARENTID=T2.PARENTID AND VERSION<=?)";
	/**
	 * Associations are selected by SOURCE_DOCID, not DOC_ID, and trimmed per UUID.
	 */
	public static final String AUTOSAVE_ASSOCIATION_CLEANUP = "DELETE FROM BL_ASSOCIATION T1 WHERE SOURCE_DOCID=? AND " +
			"VERSION<(SELECT MAX(VERSION) FROM BL_ASSOCIATION T2 WHERE T1.UUID=T2.UUID) AND VERSION>?";
	public static final String CHECKPOINT_ASSOCIATION_CLEANUP = "DELETE FROM BL_ASSOCIATION T1 WHERE SOURCE_DOCID=? AND " +
			"VERSION<(SELECT MAX(VERSION) FROM BL_ASSOCIATION T2 WHERE T1.UUID=T2.UUID AND VERSION<=?)";
	/**
	 * Links follow the association pattern, filtered on SOURCE_DOCID.
	 */
	public static final String AUTOSAVE_LINK_CLEANUP = "DELETE FROM BL_LINK T1 WHERE SOURCE_DOCID=? AND " +
			"VERSION<(SELECT MAX(VERSION) FROM BL_LINK T2 WHERE T1.UUID=T2.UUID) AND VERSION>?";
	public static final String CHECKPOINT_LINK_CLEANUP = "DELETE FROM BL_LINK T1 WHERE SOURCE_DOCID=? AND " +
			"VERSION<(SELECT MAX(VERSION) FROM BL_LINK T2 WHERE T1.UUID=T2.UUID AND VERSION<=?)";
	/**
	 * History has no per-row latest version, so both bounds are explicit; parameters are document,
	 * upper bound, lower bound: with 9 and 3, versions 4 to 8 go.
	 */
	public static final String AUTOSAVE_DOC_HISTORY_CLEANUP = "DELETE FROM BL_DOC_HISTORY T1 WHERE DOC_ID=? AND " +
			"VERSION<? AND VERSION>?";
	/**
	 * Drops all history entries below the bound with no version kept.
	 */
	public static final String CHECKPOINT_DOC_HISTORY_CLEANUP = "DELETE FROM BL_DOC_HISTORY T1 WHERE DOC_ID=? AND " +
			"VERSION<?";
	/**
	 * Only rows flagged PUBLICDOC=1 are removed; other content rows below the bound remain.
	 */
	public static final String CHECKPOINT_DOC_CONTENT_CLEANUP = "DELETE FROM BL_DOC_CONTENT T1 WHERE UUID=? AND " +
			"VERSION<? AND PUBLICDOC=1";
	/**
	 * Takes three parameters: the document id for the outer row, the same id again for the
	 * subquery, then the version bound; only PUBLICDOC=1 rows are removed.
	 */
	public static final String CHECKPOINT_FORM_CLEANUP = "DELETE FROM BL_ATTACHMENT T1 WHERE DOC_ID=? AND " +
			"VERSION<(SELECT MAX(VERSION) FROM BL_ATTACHMENT T2 WHERE T1.DOC_ID=T2.DOC_ID AND T2.DOC_ID=? AND VERSION<=?) AND PUBLICDOC=1";
	// Versioning delete statements - END

	// Publicdoc delete statements
	public static final String REMOVE_PUBLIC_DOC = "DELETE FROM BL_PUBLIC_DOC WHERE UUID = ?";

	// ACL delete statements
	public static final String REMOVE_ACL_BY_PRIMARYKEY = "DELETE FROM BL_DOC_ACL WHERE SPACE_UUID=? AND DOC_ID = ?";
	/**
	 * Drops the document's ACL rows in every space, where the primary key form needs one space.
	 */
	public static final String REMOVE_ACL_BY_DOCID = "DELETE FROM BL_DOC_ACL WHERE DOC_ID = ?";
	public static final String REMOVE_ACL_BY_SPACEID = "DELETE FROM BL_DOC_ACL WHERE SPACE_UUID = ?";
	/**
	 * Removes the ACL row only when the document has no parent link left in that space, so it
	 * takes effect only after the parent links are deleted; parameters are space, document, space,
	 * document.
	 */
	public static final String REMOVE_ACL_IF_NEEDED = "DELETE FROM BL_DOC_ACL T1 WHERE T1.SPACE_UUID=? AND T1.DOC_ID = ? " +
			" AND NOT EXISTS (SELECT DOC_ID FROM BL_DOC_PARENTS T2 WHERE T2.SPACE_UUID=? AND T2.DOC_ID=?)";
	/**
	 * Same rows as REMOVE_ACL_BY_PRIMARYKEY, but the parameters are document first and space
	 * second.
	 */
	public static final String REMOVE_ACL_BY_DOCID_AND_SPACEID = "DELETE FROM BL_DOC_ACL T1 WHERE T1.DOC_ID = ? AND T1.SPACE_UUID=? ";
	/**
	 * Binds 40 document ids and then the space as the 41st parameter; every slot must be bound on
	 * each run, and a list longer than 40 needs several runs.
	 */
	public static final String REMOVE_ACL_FOR_MULTIPLE_DOCS_IN_SPACE = "DELETE FROM BL_DOC_ACL T1 " +
			"WHERE T1.DOC_ID IN (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) AND T1.SPACE_UUID=? ";
	/**
	 * Finds documents through BL_DOC_PARENTS, so it must run before the parent links of that
	 * folder are removed; the subquery does not filter on space, only the outer delete does.
	 */
	public static final String REMOVE_ACL_BY_FOLDERS_IN_SPACE = "DELETE FROM BL_DOC_ACL T1 WHERE T1.DOC_ID IN " +
			" (SELECT DOC_ID FROM BL_DOC_PARENTS T2 WHERE T2.PARENT_ID = ?) " +
			" AND T1.SPACE_UUID=? ";

	/**
	 * Binds 40 parent ids followed by the space as the 41st parameter.
	 */
	public static final String DELETE_DOC_PARENTS_BY_PARENTID_BATCH_40 = "DELETE FROM BL_DOC_PARENTS WHERE PARENT_ID IN (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?," +
			"?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) AND SPACE_UUID=?";
	public static final String DELETE_DOC_PARENTS_BY_PARENTID_AND_SPACEID = "DELETE FROM BL_DOC_PARENTS WHERE PARENT_ID = ?  AND SPACE_UUID=?";
	/**
	 * Binds 40 folder ids followed by the space; same slot rule as the other batch forms.
	 */
	public static final String DELETE_FOLDERS_BATCH_40 = "DELETE FROM BL_FOLDER WHERE UUID IN (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) " +
			"AND SPACE_UUID=?";
	/**
	 * Matches SOURCE_DOCID, whereas the SOURCE_ID forms further down match a different column.
	 */
	public static final String DELETE_ASSOCIATION_BY_SOURCE_DOCID = "DELETE FROM BL_ASSOCIATION WHERE SOURCE_DOCID=?";
	public static final String DELETE_LINK_BY_SOURCE_DOCID = "DELETE FROM BL_LINK WHERE SOURCE_DOCID=?";
	public static final String DELETE_DOC_CONTENT = "DELETE FROM BL_DOC_CONTENT WHERE UUID=?";
	public static final String DELETE_ATTACHMENT = "DELETE FROM BL_ATTACHMENT WHERE ATTACHMENT_KEY=?";
	/**
	 * Removes an owner's space-owner rows only for documents in the given space whose BL_DOC_INFO
	 * row has MARKFORDELETE=0; parameters are owner then space.
	 */
	public static final String DELETE_DOC_OWNERSHIPS_WHEN_DELETE_SPACE = "DELETE FROM BL_DOCOWNERSHIPS T1 " +
			"WHERE OWNER_DN=? AND ISSPACEOWNER=1 AND EXISTS (SELECT UUID FROM BL_DOC_INFO T2 WHERE T1.DOC_ID=T2.UUID AND SPACE_UUID=? AND MARKFORDELETE=0)";
	/**
	 * Same SQL as DELETE_ATTACHMENT_BY_DOCID.
	 */
	public static final String DELETE_FORM = "DELETE FROM BL_ATTACHMENT WHERE DOC_ID=?";
	
    /** Delete the public nodes of a document */
    public static final String DELETE_PUBLIC_NODE = "DELETE FROM BL_PUBLIC_NODE WHERE DOC_ID=?";
    public static final String DELETE_CHKPT_NODE = "DELETE FROM BL_CHKPT_NODE WHERE DOC_ID=?";
    /**
     * Matches SOURCE_ID, not SOURCE_DOCID as the earlier association form does.
     */
    public static final String DELETE_ASSOCIATION_BY_SOURCE_ID = "DELETE FROM BL_ASSOCIATION WHERE SOURCE_ID=?";
    public static final String DELETE_LINK_BY_SOURCE_ID = "DELETE FROM BL_LINK WHERE SOURCE_ID=?";
    public static final String DELETE_CHKPT_VERSION = "DELETE FROM BL_CHKPT_VERSION WHERE DOC_ID=?";
	public static final String DELETE_CHKPT_NODE_BY_ID = "DELETE FROM BL_CHKPT_NODE T1 WHERE UUID=?";
	public static final String DELETE_FILE_REPOSITORY = "DELETE FROM BL_FILE_REPO WHERE UUID=?";
	public static final String DELETE_EMAIL_MSG_BY_ID = "DELETE FROM BL_MSGSTORE WHERE MSG_ID=?";
	/**
	 * Removes TYPE=0 entries whose CREATION_DATE is before the bound cutoff.
	 */
	public static final String DELETE_TEMP_FILE_REPOSITORY = "DELETE FROM BL_FILE_REPO WHERE TYPE=0 AND CREATION_DATE < ?";
	
	// DISCARD statements
	public static final String AUTOSAVE_DOCUMENT_DISCARD = "DELETE FROM BL_DOCUMENT D1 WHERE UUID=? AND VERSION>=?";
	/**
	 * Discard forms remove the bound version and every later one: with bound 5, rows at versions
	 * 5, 6 and 7 go and 4 stays.
	 */
	public static final String AUTOSAVE_NODE_DISCARD = "DELETE FROM BL_NODE T1 WHERE DOC_ID=? AND VERSION>=?";
	public static final String AUTOSAVE_RELATIONSHIP_DISCARD = "DELETE FROM BL_RELATIONSHIP T1 WHERE DOC_ID=? AND VERSION>=?";
	public static final String AUTOSAVE_ATTACHMENT_DISCARD = "DELETE FROM BL_ATTACHMENT T1 WHERE DOC_ID=? AND VERSION>=?";
	public static final String AUTOSAVE_ATTRIBUTE_DISCARD = "DELETE FROM BL_ATTRIBUTE T1 WHERE DOC_ID=? AND VERSION>=?";
	public static final String AUTOSAVE_VISUALATTR_DISCARD = "DELETE FROM BL_VISUALATTR T1 WHERE DOC_ID=? AND VERSION>=?";
	public static final String AUTOSAVE_VISUALIZATION_DISCARD = "DELETE FROM BL_VISUALIZATION T1 WHERE DOC_ID=? AND VERSION>=?";
	public static final String AUTOSAVE_TAG_DISCARD = "DELETE FROM BL_TAGS T1 WHERE DOC_ID=? AND VERSION>=?";
	public static final String AUTOSAVE_ASSOCIATION_DISCARD = "DELETE FROM BL_ASSOCIATION T1 WHERE SOURCE_DOCID=? AND VERSION>=?";
	public static final String AUTOSAVE_LINK_DISCARD = "DELETE FROM BL_LINK T1 WHERE SOURCE_DOCID=? AND VERSION>=?";
	public static final String AUTOSAVE_DOC_HISTORY_DISCARD = "DELETE FROM BL_DOC_HISTORY T1 WHERE DOC_ID=? AND VERSION>=?";
	/**
	 * Compares the HISTORY column rather than VERSION, keeping the same at-or-above rule.
	 */
	public static final String AUTOSAVE_LOG_DISCARD = "DELETE FROM BL_AUTOSAVE_LOG T1 WHERE DOC_ID=? AND HISTORY>=?";
	/**
	 * Complements the discard above: with the same bound the two statements together cover every
	 * log row of the document.
	 */
	public static final String DELETE_OLD_AUTOSAVE_LOG = "DELETE FROM BL_AUTOSAVE_LOG T1 WHERE DOC_ID=? AND HISTORY<?";

	// Document Sets delete statements
	public static final String DELETE_DOCUMENT_SET_BY_ID = "DELETE FROM BL_DOCSET WHERE UUID=?";
	public static final String DELETE_DOCUMENT_SET_DOC_REF_BY_DOCSET_ID = "DELETE FROM BL_DOCSET_DOCREF WHERE DOCSET_UUID=?";
	/**
	 * Five parameters in order: document set, parent, document, history, type.
	 */
	public static final String DELETE_DOCUMENT_SET_DOC_REF_BY_PRIMARY_KEY = "DELETE FROM BL_DOCSET_DOCREF WHERE DOCSET_UUID=? AND PARENT_UUID=?" +
			" AND DOC_UUID=? AND HISTORY=? AND TYPE=?";
	/**
	 * Drops every document reference under one parent for a given history and type, whatever the
	 * document.
	 */
	public static final String DELETE_DOCUMENT_SET_DOC_REF_BY_DOCSET_AND_PARENT = "DELETE FROM BL_DOCSET_DOCREF WHERE DOCSET_UUID=? AND PARENT_UUID=?" +
			" AND HISTORY=? AND TYPE=?";
	public static final String DELETE_BASELINE_REF_BY_DOCSET_ID = "DELETE FROM BL_BASELINE_REF WHERE DOCSET_UUID=?";
	/**
	 * Removes one baseline reference, keyed by the set, the referenced set, its version and the
	 * history value.
	 */
	public static final String DELETE_BASELINE_REF_BY_DOCSET_AND_REFER_DOCSET = "DELETE FROM BL_BASELINE_REF WHERE DOCSET_UUID=? " +
			"AND REFERENCED_DOCSET_UUID=? AND REFERENCED_DOCSET_VERSION=? AND HISTORY=?";
	
	// Document sync delete statements
    public static final String DELETE_DOC_SYNC = "DELETE FROM BL_DOC_SYNC WHERE DOC_ID=?";
    /**
     * Limits removal to one branch, where DELETE_DOC_SYNC removes all of the document's rows.
     */
    public static final String DELETE_DOC_SYNC_1 = "DELETE FROM BL_DOC_SYNC WHERE DOC_ID=? AND BRANCH_ID=?";
    
	/**
	 * Removes all autosave log rows of a document, with no HISTORY bound.
	 */
	public static final String DELETE_AUTOSAVE_LOG = "DELETE FROM BL_AUTOSAVE_LOG WHERE DOC_ID=?";
	
	// Document editors delete statements
	public static final String DELETE_DOC_EDITORS = "DELETE FROM BL_DOC_EDITORS WHERE DOC_ID=?";
	public static final String DELETE_DOC_EDITOR = "DELETE FROM BL_DOC_EDITORS WHERE DOC_ID=? AND EDITOR_DN=?";
	/**
	 * Removes editors across all documents whose LASTUPDATE is at or before the cutoff.
	 */
	public static final String DELETE_IN_ACTIVE_EDITORS = "DELETE FROM BL_DOC_EDITORS WHERE LASTUPDATE<=?";

	// Review delete statements
	public static final String DELETE_REVIEW = "DELETE FROM BL_REVIEW WHERE UUID=?";
	public static final String DELETE_REVIEW_DOCREF = "DELETE FROM BL_REVIEW_DOCREF WHERE REVIEW_ID=? AND DOC_ID=?";
	/**
	 * Drops every document reference of the review, where the previous form drops one.
	 */
	public static final String DELETE_REVIEW_DOCREF_BY_REVIEWID = "DELETE FROM BL_REVIEW_DOCREF WHERE REVIEW_ID=?";
	public static final String DELETE_REVIEW_PARTICIPANT = "DELETE FROM BL_R_PARTICIPANTS WHERE REVIEW_ID=? AND USER_DN=?";
	public static final String DELETE_REVIEW_PARTICIPANT_BY_REVIEWID = "DELETE FROM BL_R_PARTICIPANTS WHERE REVIEW_ID=?";
	/**
	 * Targets BL_R_PARTICIPANTS_S, a separate table from the participant statements above.
	 */
	public static final String DELETE_REVIEW_PARTICIPANT_S_BY_REVIEWID = "DELETE FROM BL_R_PARTICIPANTS_S WHERE REVIEW_ID=?";

	// Comment delete statements
	public static final String DELETE_COMMENT = "DELETE FROM BL_COMMENTS WHERE UUID=?";
	/**
	 * Both parameters take the same comment id; only direct replies match PARENT_ID, so replies to
	 * replies are not removed.
	 */
	public static final String DELETE_COMMENT_AND_CHILDREN = "DELETE FROM BL_COMMENTS WHERE UUID=? OR PARENT_ID=?";
	/**
	 * Removes all comments of a review in one statement, replies included.
	 */
	public static final String DELETE_COMMENT_BY_REVIEWID = "DELETE FROM BL_COMMENTS WHERE REVIEW_ID=?";

	// Project delete statements
	public static final String DELETE_PROJECT_BY_UUID = "DELETE FROM BL_SPACE WHERE UUID = ?";
	
	// Branch delete statements
	public static final String DELETE_BRANCH_BY_UUID = "DELETE FROM BL_BRANCH WHERE UUID = ?";
	/**
	 * Removes all snapshots of a project, keyed on PROJECT_ID.
	 */
	public static final String DELETE_SNAPSHOT_BY_PROJECT = "DELETE FROM BL_SNAPSHOT WHERE PROJECT_ID=?";
	/**
	 * Removes every branch of a project, where DELETE_BRANCH_BY_UUID removes one.
	 */
	public static final String DELETE_BRANCH_BY_PROJECT = "DELETE FROM BL_BRANCH WHERE PROJECT_ID = ?";
	
	// Resource group delete statements
	public static final String DELETE_RESGRP_ACL = "DELETE FROM BL_RESGRP_ACL WHERE RESGRP_ID = ? AND MEMBER_DN = ?";
	
	// Snapshot delete statements
	public static final String DELETE_SNAPSHOT_SYNC_BY_PROJECT = "DELETE FROM BL_SNAPSHOT_SYNC WHERE PROJECT_ID=?";
	
	// PO Version delete statements
	public static final String DELETE_PO_VERSION_BY_PROJECT = "DELETE FROM BL_PO_VERSIONS WHERE PROJECT_ID = ?";
	
	// Resource Group resource delete statements
	public static final String DELETE_RESGRP_RESOURCE_BY_PROJECT = "DELETE FROM BL_RESGRP_RES WHERE PROJECT_ID=?";
	/**
	 * Removes one resource from one resource group; parameters are group then resource id.
	 */
	public static final String DELETE_RESOURCE_FROM_BRANCH_TIP = "DELETE FROM BL_RESGRP_RES WHERE RESGRP_ID=? AND PO_ID=?";

}
