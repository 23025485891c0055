/*
 * Holds the parameterized UPDATE statements that the data access beans prepare. Each placeholder
 * is bound by position, so any change to a statement's column or condition order must be matched
 * in every caller's setXxx calls.
 */
package com.ibm.bscape.repository.db;

public class BScapeUpdateStatements {
	public static final String UPDATE_DOC_PARENTS = "UPDATE BL_DOC_PARENTS SET PARENT_ID=?, PARENT_TYPE=?  WHERE DOC_ID=? AND PARENT_ID = ? AND SPACE_UUID = ?"; //$NON-NLS-1$
	public static final String UPDATE_DOC_ACTIVITY = "UPDATE BL_PZDATA SET LASTVISIT=?, OPERATION=?  WHERE DOC_ID=? AND USER_DN = ? AND SPACE_UUID = ?"; //$NON-NLS-1$
	/**
	 * Clears the lock on any document locked by a user whose BL_PZDATA row has OPERATION=3 and a
	 * LASTVISIT earlier than the bound value. That cutoff is the only placeholder.
	 */
	public static final String CLEANUP_DOC_LOCK = "update BL_DOC_INFO set LOCKEDBY_DN = null, LOCKEDBY_NAME=null where LOCKEDBY_DN is not null and LOCKEDBY_DN in (select USER_DN from BL_PZDATA where LASTVISIT < ? AND OPERATION=3)"; //$NON-NLS-1$	
	public static final String UPDATE_DOC_LOCK = "UPDATE BL_DOC_INFO SET LOCKEDBY_DN = ?, LOCKEDBY_NAME = ?, LAST_EDITOR=?, LOCKED_DATE = ?, LOCKEDBY_SPACE=? WHERE UUID=? AND MARKFORDELETE=0"; //$NON-NLS-1$
	public static final String UPDATE_DOC_LOCK1 = "UPDATE BL_DOC_INFO SET LOCKEDBY_DN = ?, LOCKEDBY_NAME = ?, LAST_EDITOR=?, LOCKED_DATE = ?, LOCKEDBY_SPACE=?, READONLY=?  WHERE UUID=? AND MARKFORDELETE=0"; //$NON-NLS-1$
	/**
	 * The extra LOCKEDBY_DN condition makes the update change nothing unless the lock is held by
	 * the DN bound in the sixth placeholder. In UPDATE_DOC_UNLOCK1 that DN moves to the seventh,
	 * after READONLY.
	 */
	public static final String UPDATE_DOC_UNLOCK = "UPDATE BL_DOC_INFO SET LOCKEDBY_DN = ?, LOCKEDBY_NAME = ?, LOCKED_DATE = ?, LOCKEDBY_SPACE=? WHERE UUID=? AND LOCKEDBY_DN = ? AND MARKFORDELETE=0"; //$NON-NLS-1$
	public static final String UPDATE_DOC_UNLOCK1 = "UPDATE BL_DOC_INFO SET LOCKEDBY_DN = ?, LOCKEDBY_NAME = ?, LOCKED_DATE = ?, LOCKEDBY_SPACE=?, READONLY=?  WHERE UUID=? AND LOCKEDBY_DN = ? AND MARKFORDELETE=0"; //$NON-NLS-1$
	/**
	 * Names the user's newest TYPE 0 history entry and sets its TYPE to 1. The document id is
	 * bound twice, in the second and fourth placeholders. The subquery takes the maximum version
	 * over all TYPE 0 rows of the document regardless of user, so no row changes if that version
	 * belongs to another user.
	 */
	public static final String CREATE_CHECKPOINT = "UPDATE BL_DOC_HISTORY SET NAME=?, TYPE=1  WHERE DOC_ID=? AND USER_DN=? AND  VERSION = (SELECT MAX(VERSION) FROM BL_DOC_HISTORY WHERE DOC_ID=? AND TYPE=0)"; //$NON-NLS-1$
	public static final String UPDATE_LASTUPDATE = "UPDATE BL_DOC_INFO SET LASTUPDATE = ? WHERE UUID=?"; //$NON-NLS-1$
	public static final String UPDATE_PUBLIC_DOC = "UPDATE BL_PUBLIC_DOC SET VERSION = ?, NAME=?, DESCRIPTION=?, TYPE=?, PUBLISHDATE=?, PUBLISHER_DN=?, PUBLISHER_NAME=?, TAGS=?, TAGSLCASE=?, NAMELCASE=?, ID=?, NAMESPACE=?, SUBTYPE=? WHERE UUID=?"; //$NON-NLS-1$
	public static final String UPDATE_PUBLIC_DOC_VERSION = "UPDATE BL_PUBLIC_DOC SET VERSION = ?, PUBLISHDATE=?, PUBLISHER_DN=?, PUBLISHER_NAME=? WHERE UUID=?"; //$NON-NLS-1$
	public static final String UPDATE_ACL_REQUEST = "UPDATE BL_ACL_REQUEST SET REQUEST_STATE = ?, RESPONSE_REASON = ? WHERE USER_DN=? AND RESOURCE_UUID=? AND REQUEST_TYPE=? AND SPACE_UUID=?"; //$NON-NLS-1$
	public static final String UPDATE_DOC_ACL = "UPDATE BL_DOC_ACL SET ACL_LEVEL=? WHERE SPACE_UUID=? AND DOC_ID=?"; //$NON-NLS-1$
	/**
	 * Lowers only entries at ACL_LEVEL 1 to 0 for the document in the space; entries at other
	 * levels are left alone.
	 */
	public static final String REVOKE_DOC_EDIT = "UPDATE BL_DOC_ACL SET ACL_LEVEL=0 WHERE SPACE_UUID=? AND DOC_ID=? AND ACL_LEVEL=1"; //$NON-NLS-1$
	public static final String UPDATE_DOC_CONTENT = "UPDATE BL_DOC_CONTENT SET VERSION=?, DATA=? WHERE UUID=? AND PUBLICDOC=?"; //$NON-NLS-1$
	public static final String UPDATE_SPACE_OWNER = "UPDATE BL_SPACE SET OWNER_DN=?, OWNER_NAME=? WHERE UUID=?"; //$NON-NLS-1$
	public static final String UPDATE_TEAM_OWNER = "UPDATE BL_TEAM SET ISOWNER=? WHERE MEMBER_DN=? AND SPACE_UUID=?"; //$NON-NLS-1$
	/**
	 * Answers every pending request whose resource is a document owned by the DN in the third
	 * placeholder, across all spaces.
	 */
	public static final String UPDATE_ACL_REQUEST_BATCH = "UPDATE BL_ACL_REQUEST T1 SET REQUEST_STATE = ?, RESPONSE_REASON = ? WHERE REQUEST_STATE = 'pending' AND EXISTS (SELECT DOC_ID FROM BL_DOCOWNERSHIPS T2 WHERE T1.RESOURCE_UUID=T2.DOC_ID AND T2.OWNER_DN=?)"; //$NON-NLS-1$
	public static final String UPDATE_SPACE_OWNER_FOR_DOCS = "UPDATE BL_DOCOWNERSHIPS T1 SET OWNER_DN=?, OWNER_NAME=? WHERE OWNER_DN=? AND ISSPACEOWNER=1 AND EXISTS (SELECT UUID FROM BL_DOC_INFO T2 WHERE T1.DOC_ID=T2.UUID AND SPACE_UUID=? AND MARKFORDELETE=0)"; //$NON-NLS-1$
	/**
	 * The two subqueries are correlated on DOC_ID: the first limits rows to live documents of the
	 * space, and the second skips documents where the same DN already has a row with
	 * ISSPACEOWNER=0.
	 */
	public static final String UPDATE_DOC_OWNERSHIPS_WHEN_DELETE_SPACE = "UPDATE BL_DOCOWNERSHIPS T1 SET ISSPACEOWNER=0 WHERE OWNER_DN=? AND ISSPACEOWNER=1 AND EXISTS (SELECT UUID FROM BL_DOC_INFO T2 WHERE T1.DOC_ID=T2.UUID AND SPACE_UUID=? AND MARKFORDELETE=0) AND NOT EXISTS (SELECT DOC_ID FROM BL_DOCOWNERSHIPS T3 WHERE T3.DOC_ID=T1.DOC_ID AND OWNER_DN=? AND ISSPACEOWNER=0)"; //$NON-NLS-1$
	public static final String UPDATE_DOC_NAME_FOR_CHECKPOINT_NODE = "UPDATE BL_CHKPT_NODE SET DOC_NAME=? WHERE DOC_ID=?"; //$NON-NLS-1$
	public static final String UPDATE_CHKPT_VERSION = "UPDATE BL_CHKPT_VERSION SET VERSION=? WHERE DOC_ID=?"; //$NON-NLS-1$
	public static final String UPDATE_FILE_REPOSITORY = "UPDATE BL_FILE_REPO SET REF_COUNTER =? WHERE UUID=?"; //$NON-NLS-1$
	/**
	 * Sets RETRY to the bound value rather than adding to it, so the caller must compute the new
	 * count.
	 */
	public static final String INCREASE_EMAIL_MSG_RETRY = "UPDATE BL_MSGSTORE T1 SET RETRY=? WHERE MSG_ID=?"; 	//$NON-NLS-1$
	/**
	 * VERSION is part of the condition, so only the link row at that exact version is retargeted.
	 */
	public static final String UPDATE_BROKEN_LINK = "UPDATE BL_LINK SET TARGET_DOCID=?, TARGET_ID=?, T_LOCAL_PART=?, T_NAMESPACE=?, T_NSPREFIX=? WHERE UUID=? AND VERSION=?"; //$NON-NLS-1$
	public static final String UPDATE_BROKEN_CACHE = "UPDATE BL_DOC_CONTENT SET DATA=? WHERE UUID=? AND VERSION=? AND PUBLICDOC=?"; //$NON-NLS-1$
}
