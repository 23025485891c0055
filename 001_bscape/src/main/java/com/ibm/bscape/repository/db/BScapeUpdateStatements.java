package com.ibm.bscape.repository.db;

/**
 * This file contains sql statements for UPDATE operations
 *
 */
public class BScapeUpdateStatements
{
   /**
    * Update doc parents
    */                             
	public static final String UPDATE_DOC_PARENTS = 
		"UPDATE BL_DOC_PARENTS SET PARENT_ID=?, PARENT_TYPE=?  WHERE DOC_ID=? AND PARENT_ID = ? AND SPACE_UUID = ?";

   /**
    * Update doc access activity
    */ 
	public static final String UPDATE_DOC_ACTIVITY = 
		"UPDATE BL_PZDATA SET LASTVISIT=?, OPERATION=?  WHERE DOC_ID=? AND USER_DN = ? AND SPACE_UUID = ?";

	/**
	 * Cleanup the locks if the users have timed out.
	 */
	public static final String CLEANUP_DOC_LOCK = 
		"update BL_DOC_INFO set LOCKEDBY_DN = null, LOCKEDBY_NAME=null where LOCKEDBY_DN is not null and LOCKEDBY_DN in " +
		"(select USER_DN from BL_PZDATA where LASTVISIT < ? AND OPERATION=3)";
	
   /**
    * Update doc lock info
    */ 
	public static final String UPDATE_DOC_LOCK = 
		"UPDATE BL_DOC_INFO SET LOCKEDBY_DN = ?, LOCKEDBY_NAME = ?, LAST_EDITOR=?, LOCKED_DATE = ?, LOCKEDBY_SPACE=? WHERE UUID=? AND MARKFORDELETE=0";

	/**
	 * Same as UPDATE_DOC_LOCK, but also sets READONLY, which is the 6th parameter, so UUID moves
	 * to 7th. A document with MARKFORDELETE other than 0 matches no row, so its lock is left as it
	 * was.
	 */
	public static final String UPDATE_DOC_LOCK1 = 
		"UPDATE BL_DOC_INFO SET LOCKEDBY_DN = ?, LOCKEDBY_NAME = ?, LAST_EDITOR=?, LOCKED_DATE = ?, LOCKEDBY_SPACE=?, READONLY=?  WHERE UUID=? AND MARKFORDELETE=0";

	/**
    * Update doc unlock info
    */ 
	public static final String UPDATE_DOC_UNLOCK = 
		"UPDATE BL_DOC_INFO SET LOCKEDBY_DN = ?, LOCKEDBY_NAME = ?, LOCKED_DATE = ?, LOCKEDBY_SPACE=? WHERE UUID=? AND LOCKEDBY_DN = ? AND MARKFORDELETE=0";

	/**
	 * Has no MARKFORDELETE filter, so it also clears a lock on a document already marked deleted.
	 * It still updates only when the 6th parameter equals the stored LOCKEDBY_DN.
	 */
	public static final String UPDATE_DOC_UNLOCK_IGNORE_MARKASDELETE =
		"UPDATE BL_DOC_INFO SET LOCKEDBY_DN = ?, LOCKEDBY_NAME = ?, LOCKED_DATE = ?, LOCKEDBY_SPACE=? WHERE UUID=? AND LOCKEDBY_DN = ?";

	/**
	 * Unlock that also sets READONLY. The parameter order is four SET values, READONLY, UUID, then
	 * the current holder DN. It updates zero rows if another DN holds the lock or the document is
	 * marked deleted.
	 */
	public static final String UPDATE_DOC_UNLOCK1 = 
		"UPDATE BL_DOC_INFO SET LOCKEDBY_DN = ?, LOCKEDBY_NAME = ?, LOCKED_DATE = ?, LOCKEDBY_SPACE=?, READONLY=?  WHERE UUID=? AND LOCKEDBY_DN = ? AND MARKFORDELETE=0";
	
   /**
    * Update checkpoint info
    */ 
	public static final String CREATE_CHECKPOINT = 
    "UPDATE BL_DOC_HISTORY SET NAME=?, TYPE=1  WHERE DOC_ID=? AND USER_DN=? AND " +
    " VERSION = (SELECT MAX(VERSION) FROM BL_DOC_HISTORY WHERE DOC_ID=? AND TYPE=0)";
	
   /**
    * Update doc last update timestamp
    */ 
	public static final String UPDATE_LASTUPDATE = 	
		"UPDATE BL_DOC_INFO SET LASTUPDATE = ? WHERE UUID=?";
	
   /**
    * Update public doc
    */ 
	public static final String UPDATE_PUBLIC_DOC = 
		"UPDATE BL_PUBLIC_DOC SET VERSION = ?, NAME=?, DESCRIPTION=?, TYPE=?, PUBLISHDATE=?, PUBLISHER_DN=?, PUBLISHER_NAME=?, TAGS=?, TAGSLCASE=?, NAMELCASE=?, ID=?, NAMESPACE=?, SUBTYPE=? WHERE UUID=?";

	/**
    * update the version and user info for an existing record of publish
    */
	public static final String UPDATE_PUBLIC_DOC_VERSION = 
		"UPDATE BL_PUBLIC_DOC SET VERSION = ?, PUBLISHDATE=?, PUBLISHER_DN=?, PUBLISHER_NAME=? WHERE UUID=?";
	
   /**
    * Update ACL request
    */ 
	public static final String UPDATE_ACL_REQUEST = 
		"UPDATE BL_ACL_REQUEST SET REQUEST_STATE = ?, RESPONSE_REASON = ? WHERE USER_DN=? AND RESOURCE_UUID=? AND REQUEST_TYPE=? AND SPACE_UUID=?";

   /**
    * Update ACL
    */ 
	public static final String UPDATE_DOC_ACL = 
		"UPDATE BL_DOC_ACL SET ACL_LEVEL=? WHERE SPACE_UUID=? AND DOC_ID=?";	
	
	/**
	 * Revoke doc edit permisssion
	 */
	public static final String REVOKE_DOC_EDIT = 
		"UPDATE BL_DOC_ACL SET ACL_LEVEL=0 WHERE SPACE_UUID=? AND DOC_ID=? AND ACL_LEVEL=1";
	
   /**
    * Update doc content
    */ 
	public static final String UPDATE_DOC_CONTENT = 
		"UPDATE BL_DOC_CONTENT SET VERSION=?, DATA=? WHERE UUID=? AND PUBLICDOC=?";
	
   /**
    * Update space owner
    */ 
	public static final String UPDATE_SPACE_OWNER = 
		"UPDATE BL_SPACE SET OWNER_DN=?, OWNER_NAME=? WHERE UUID=?";
	
   /*
    * Assign or revoke owner access
    */ 
	public static final String UPDATE_TEAM_OWNER = 
		"UPDATE BL_TEAM SET ISOWNER=? WHERE MEMBER_DN=? AND SPACE_UUID=?";	
	
   /*
    * Batch update acl request info
    */ 
	public static final String UPDATE_ACL_REQUEST_BATCH = 
		"UPDATE BL_ACL_REQUEST T1 SET REQUEST_STATE = ?, RESPONSE_REASON = ? WHERE REQUEST_STATE = 'pending' AND " +
			"EXISTS (SELECT DOC_ID FROM BL_DOCOWNERSHIPS T2 WHERE T1.RESOURCE_UUID=T2.DOC_ID AND T2.OWNER_DN=?)";	
	
   /*
    * Batched update of doc ownership when a new space owner is specified
    */ 
	public static final String UPDATE_SPACE_OWNER_FOR_DOCS = 
		"UPDATE BL_DOCOWNERSHIPS T1 SET OWNER_DN=?, OWNER_NAME=? WHERE OWNER_DN=? AND ISSPACEOWNER=1 AND " +
			"EXISTS (SELECT UUID FROM BL_DOC_INFO T2 WHERE T1.DOC_ID=T2.UUID AND SPACE_UUID=? AND MARKFORDELETE=0)";		
	
   /*
    * Update doc ownership when deleting a space. This is different from the method
    * UPDATE_SPACE_OWNER_FOR_DOCS which allows ownerships of multiple docs to be transferred to someone else
    * upon space deletion.
    */ 
	public static final String UPDATE_DOC_OWNERSHIPS_WHEN_DELETE_SPACE = 
		"UPDATE BL_DOCOWNERSHIPS T1 SET ISSPACEOWNER=0 WHERE OWNER_DN=? AND ISSPACEOWNER=1 AND " +
			"EXISTS (SELECT UUID FROM BL_DOC_INFO T2 WHERE T1.DOC_ID=T2.UUID AND SPACE_UUID=? AND MARKFORDELETE=0) AND " +
			"NOT EXISTS (SELECT DOC_ID FROM BL_DOCOWNERSHIPS T3 WHERE T3.DOC_ID=T1.DOC_ID AND OWNER_DN=? AND ISSPACEOWNER=0)";		

   /**
    * Update checkpoint node
    */ 
	public static final String UPDATE_DOC_NAME_FOR_CHECKPOINT_NODE = 
		"UPDATE BL_CHKPT_NODE SET DOC_NAME=? WHERE DOC_ID=?";	
	
   /**
    * Update checkpoint max versions
    */ 
	public static final String UPDATE_CHKPT_VERSION = 
		"UPDATE BL_CHKPT_VERSION SET VERSION=? WHERE DOC_ID=?";

   /**
    * Update file repository
    */ 
	public static final String UPDATE_FILE_REPOSITORY =
		"UPDATE BL_FILE_REPO SET REF_COUNTER =? WHERE UUID=?";
	
   /**
    * Update file repository references and type
    */ 
	public static final String UPDATE_FILE_REPOSITORY_1 =
		"UPDATE BL_FILE_REPO SET REF_COUNTER =?, TYPE=? WHERE UUID=?";
	
	/**
	 * Update BL_MSGSTORE
	 */
	public static final String INCREASE_EMAIL_MSG_RETRY = 
		"UPDATE BL_MSGSTORE T1 SET RETRY=? WHERE MSG_ID=?";
	
	/**
	 * Update broken links
	 */
	public static final String UPDATE_BROKEN_LINK = 
		"UPDATE BL_LINK SET TARGET_DOCID=?, TARGET_ID=?, T_LOCAL_PART=?, T_NAMESPACE=?, T_NSPREFIX=? WHERE UUID=? AND VERSION=?";
	
    /**
	 * Update broken caches
	 */
	public static final String UPDATE_BROKEN_CACHE = 
		"UPDATE BL_DOC_CONTENT SET DATA=? WHERE UUID=? AND VERSION=? AND PUBLICDOC=?";
	
	/**
	 * mark docset as deleted
	 */
	public static final String MARK_DOCUMENT_SET_AS_DELETED =
		"UPDATE BL_DOCSET SET MARKFORDELETE=? WHERE UUID=? AND HISTORY=?";
	
	/**
	 * mark doc as deleted
	 */
	public static final String MARK_DOCUMENT_AS_DELETED =
		"UPDATE BL_DOC_INFO SET MARKFORDELETE=1 WHERE UUID=?";
	
	/**
	 * mark doc as deleted in public repo
	 */
	public static final String MARK_PUBLIC_DOCUMENT_AS_DELETED =
		"UPDATE BL_PUBLIC_DOC SET MARKFORDELETE=1 WHERE UUID=?";
	
	/**
	 * update version latest flag
	 */
	public static final String UPDATE_VERSION_LATEST =
		"UPDATE BL_DOC_VERSION SET IS_LATEST=? WHERE DOC_ID=? AND VERSION=?";
	
	/**
	 * update docset latest flag
	 */
	public static final String UPDATE_DOC_SET_LATEST =
		"UPDATE BL_DOCSET SET IS_LATEST=? WHERE UUID=? AND HISTORY=?";
	
	/**
	 * baseline latest flag
	 */
	public static final String UPDATE_BASELINE_LATEST =
		"UPDATE BL_BASELINE SET IS_LATEST=? WHERE DOCSET_UUID=? AND VERSION=?";
	
	/**
	 * update editor's last update timestamp
	 */
	public static final String UPDATE_EDITOR_LAST_UPDATE =
		"UPDATE BL_DOC_EDITORS SET LASTUPDATE =? WHERE DOC_ID=? AND EDITOR_DN=?";
	
   /**
    * Update doc lock info for doc_sync data
    */ 
	public static final String UPDATE_DOC_SYNC_LOCK = 
		"UPDATE BL_DOC_SYNC SET LOCKEDBY_DN = ?, LOCKEDBY_NAME = ?, LAST_EDITOR=?, LOCKED_DATE = ?, LOCKEDBY_SPACE=? WHERE DOC_ID=? AND BRANCH_ID=?";

	/**
    * Update doc unlock info for doc_sync data
    */ 
	public static final String UPDATE_DOC_SYNC_UNLOCK = 
		"UPDATE BL_DOC_SYNC SET LOCKEDBY_DN = ?, LOCKEDBY_NAME = ?, LOCKED_DATE = ?, LOCKEDBY_SPACE=? WHERE DOC_ID=? AND LOCKEDBY_DN = ? AND BRANCH_ID=?";

	/**
	 * BL_DOC_SYNC counterpart of UPDATE_DOC_LOCK1, keyed by DOC_ID and BRANCH_ID with no
	 * MARKFORDELETE check. READONLY is 6th, DOC_ID 7th and BRANCH_ID 8th.
	 */
	public static final String UPDATE_DOC_SYNC_LOCK1 = 
		"UPDATE BL_DOC_SYNC SET LOCKEDBY_DN = ?, LOCKEDBY_NAME = ?, LAST_EDITOR=?, LOCKED_DATE = ?, LOCKEDBY_SPACE=?, READONLY=?  WHERE DOC_ID=? AND BRANCH_ID=?";

	/**
	 * Here BRANCH_ID is bound last, after the holder DN: DOC_ID 6th, LOCKEDBY_DN 7th, BRANCH_ID
	 * 8th. This differs from the lock statement, where BRANCH_ID directly follows DOC_ID.
	 */
	public static final String UPDATE_DOC_SYNC_UNLOCK1 = 
		"UPDATE BL_DOC_SYNC SET LOCKEDBY_DN = ?, LOCKEDBY_NAME = ?, LOCKED_DATE = ?, LOCKEDBY_SPACE=?, READONLY=?  WHERE DOC_ID=? AND LOCKEDBY_DN = ? AND BRANCH_ID=?";
	
	/**
	 * Targets BL_DOC_SYNC and has the same text as UPDATE_DOC_SYNC_UNLOCK. Neither statement
	 * filters on MARKFORDELETE, so the two can be bound identically.
	 */
	public static final String UPDATE_DOC_UNLOCK_IGNORE_MARKASDELETE_1 = 
		"UPDATE BL_DOC_SYNC SET LOCKEDBY_DN = ?, LOCKEDBY_NAME = ?, LOCKED_DATE = ?, LOCKEDBY_SPACE=? WHERE DOC_ID=? AND LOCKEDBY_DN = ? AND BRANCH_ID=?";

	/**
	 * update participant status
	 */
	public static final String UPDATE_REVIEW_PARTICIPANT_STATUS =
		"UPDATE BL_R_PARTICIPANTS_S SET STATUS=? WHERE REVIEW_ID=? AND DOC_ID=? AND USER_DN=? AND TYPE=?";
	
	/*
	 * update the resource group acl
	 */
	public static final String UPDATE_RESGRP_ACL =
		"UPDATE BL_RESGRP_ACL SET ACL_LEVEL = ?, SCOPE = ? WHERE RESGRP_ID=? AND MEMBER_DN=?";
	/**
	 * Writes the branch's sequence number and the DN of its latest user together in one statement,
	 * so the two values change as a pair. A branch without a row is left unchanged.
	 */
	public static final String UPDATE_SNAPSHOT_SYNC =
		"UPDATE BL_SNAPSHOT_SYNC SET SEQ_NUM=?,  LATEST_USER_DN=? WHERE BRANCH_ID=?";
	
    /*
     * close the open PO version by setting its end sequence
     */
	public static final String UPDATE_PREV_MOST_RECENT_PO_VERSION_BY_PO_ID =
		"UPDATE BL_PO_VERSIONS SET END_SEQ = ? WHERE BRANCH_ID = ? AND PO_ID = ? AND END_SEQ IS NULL";
	/*
	 * make the pending PO version (END_SEQ=-1) the open one
	 */
	public static final String UPDATE_CURRENT_PO_VERSION_BY_PO_ID =
			"UPDATE BL_PO_VERSIONS SET START_SEQ = ?, END_SEQ = NULL WHERE BRANCH_ID = ? AND PO_ID = ? AND END_SEQ=-1";	
	/*
	 * mark the PO as deleted by closing its open version
	 */
	public static final String MARK_PO_AS_DELETED =
			"UPDATE BL_PO_VERSIONS SET END_SEQ = ? WHERE BRANCH_ID = ? AND PO_ID = ? AND END_SEQ IS NULL";
	/*
	 * Update the snapshot visibility
	 */
	public static final String UPDATE_SNAPSHOT_VISIBILITY =
		"UPDATE BL_SNAPSHOT SET IS_PUBLIC=? WHERE UUID=?";
	/*
	 * Update resgrp visibility
	 */
	public static final String UPDATE_RESGRP_VISIBILITY =
		"UPDATE BL_RESGRP_RES SET IS_PUBLIC=? WHERE RESGRP_ID=?";
	
	/*
	 * update the pointer to most recent po version
	 */
	public static final String UPDATE_BRANCH_TIP_RESOURCE =
		"UPDATE BL_RESGRP_RES SET PO_VERSION_ID=? WHERE RESGRP_ID = ? AND PO_ID = ?";
}
