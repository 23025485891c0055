/*
 * Holds the SQL DELETE statements the repository layer runs, as string constants with positional ?
 * markers that callers bind in the order they appear. Some remove one row by key, some remove
 * everything tied to a document, space or parent, and the AUTOSAVE and CHECKPOINT groups prune
 * older versions of versioned rows. The batch statements have a fixed number of id markers, so
 * callers must bind every slot.
 */
package com.ibm.bscape.repository.db;

/**
 * Provides SQL statements to delete data from the persistent store  
 * 
 */
public class BScapeDeleteStatements
{

    /**
     * 
     * SQL statement to delete the document
     * 
     */
    public final static String DELETE_DOCUMENT = "DELETE FROM BL_DOCUMENT WHERE UUID=?";  

    /**
     * 
     * SQL statement to delete document parent 
     * 
     */
    public final static String DELETE_DOC_PARENTS = "DELETE FROM BL_DOC_PARENTS WHERE DOC_ID=? AND PARENT_ID=? AND SPACE_UUID=?";  

    /**
     * 
     * SQL statement to delete document parent 
     * 
     */
    public final static String DELETE_DOC_PARENTS_BY_DOCID = "DELETE FROM BL_DOC_PARENTS WHERE DOC_ID=?";  

    /**
     * 
     * SQL statement to delete document parent 
     * 
     */
    public final static String DELETE_DOC_PARENTS_BY_DOCID_AND_PARENTID = "DELETE FROM BL_DOC_PARENTS WHERE DOC_ID=? AND PARENT_ID=?";  

    /**
     * 
     * SQL statement to delete document owner
     * 
     */
    public final static String DELETE_DOCOWNER = "DELETE FROM BL_DOCOWNERSHIPS WHERE DOC_ID=? AND OWNER_DN=?";  

    /**
     * 
     * SQL statement to delete document info
     * 
     */
    public final static String DELETE_DOCINFO_BY_UUID = "DELETE FROM BL_DOC_INFO WHERE UUID=?";  

    /**
     * 
     * SQL statement to delete document owner
     * 
     */
    public final static String DELETE_DOCOWNER_BY_DOCID = "DELETE FROM BL_DOCOWNERSHIPS WHERE DOC_ID=?";  

    /**
     * 
     * SQL statement to delete tags
     * 
     */
    public final static String DELETE_TAG = "DELETE FROM BL_TAGS WHERE PARENTID=? AND VERSION=?"; 

    /**
     * 
     * SQL statement to delete tags
     * 
     */
    public final static String DELETE_TAG_BY_DOCID = "DELETE FROM BL_TAGS WHERE DOC_ID=?"; 

    /**
     * 
     * SQL statement to delete tags
     * 
     */
    public final static String DELETE_TAG_BY_PARENTID = "DELETE FROM BL_TAGS WHERE PARENTID=?"; 

    /**
     * 
     * SQL statement to delete nodes
     * 
     */
    public final static String DELETE_NODE = "DELETE FROM BL_NODE WHERE UUID=? AND VERSION=?"; 

    /**
     * 
     * SQL statement to delete nodes
     * 
     */
    public final static String DELETE_NODE_BY_DOCID = "DELETE FROM BL_NODE WHERE DOC_ID=?"; 

    /**
     * 
     * SQL statement to delete folder
     * 
     */
    public final static String DELETE_FOLDER = "DELETE FROM BL_FOLDER WHERE UUID=? AND SPACE_UUID=?"; 

    /**
     * 
     * SQL statement to delete attribute
     * 
     */
    public final static String DELETE_ATTRIBUTE = "DELETE FROM BL_ATTRIBUTE WHERE UUID=? AND VERSION=?"; 

    /**
     * 
     * SQL statement to delete attribute
     * 
     */
    public final static String DELETE_ATTRIBUTE_BY_DOCID = "DELETE FROM BL_ATTRIBUTE WHERE DOC_ID=?"; 

    /**
     * 
     * SQL statement to delete attribute
     * 
     */
    public final static String DELETE_ATTRIBUTE_BY_PARENTID = "DELETE FROM BL_ATTRIBUTE WHERE PARENT_ID=?"; 

    /**
     * 
     * SQL statement to delete visual attribute
     * 
     */
    public final static String DELETE_VISUALATTR = "DELETE FROM BL_VISUALATTR WHERE UUID=? AND VERSION=?"; 

    /**
     * 
     * SQL statement to delete visual attribute
     * 
     */
    public final static String DELETE_VISUALATTR_BY_DOCID = "DELETE FROM BL_VISUALATTR WHERE DOC_ID=?"; 

    /**
     * 
     * SQL statement to delete visual attribute
     * 
     */
    public final static String DELETE_VISUALATTR_BY_PARENTID = "DELETE FROM BL_VISUALATTR WHERE PARENT_ID=?"; 

    /**
     * 
     * SQL statement to delete visualization
     * 
     */
    public final static String DELETE_VISUALIZATION = "DELETE FROM BL_VISUALIZATION WHERE UUID=? AND VERSION=?"; 

    /**
     * 
     * SQL statement to delete visualization
     * 
     */
    public final static String DELETE_VISUALIZATION_BY_DOCID = "DELETE FROM BL_VISUALIZATION WHERE DOC_ID=?"; 

    /**
     * 
     * SQL statement to delete relationship
     * 
     */
    public final static String DELETE_RELATIONSHIP = "DELETE FROM BL_RELATIONSHIP WHERE UUID=? AND VERSION=?"; 

    /**
     * 
     * SQL statement to delete relationship
     * 
     */
    public final static String DELETE_RELATIONSHIP_BY_DOCID = "DELETE FROM BL_RELATIONSHIP WHERE DOC_ID=?"; 

    /**
     * 
     * SQL statement to delete relationship
     * 
     */
    public final static String DELETE_RELATIONSHIP_BY_SOURCE = "DELETE FROM BL_RELATIONSHIP WHERE SOURCE=? OR TARGET = ?"; 
    /**
     * 
     * SQL statement to delete attributes by relationship source and target
     * 
     */
    public final static String DELETE_ATTRIBUTES_BY_RELATIONSIHPS = "DELETE FROM BL_ATTRIBUTE WHERE PARENT_ID IN  (SELECT UUID FROM BL_RELATIONSHIP WHERE (SOURCE=? OR TARGET = ?))"; 

    /**
     * 
     * SQL statement to delete visual attributes by relationship source and target
     * 
     */
    public final static String DELETE_VISUALATTRIBUTES_BY_RELATIONSIHPS = "DELETE FROM BL_VISUALATTR WHERE PARENT_ID IN  (SELECT UUID FROM BL_RELATIONSHIP WHERE (SOURCE=? OR TARGET = ?))"; 


    /**
     * 
     * deletes a project by uuid of the project
     * 
     */
    public final static String DELETE_SPACE_BY_UUID = "DELETE FROM BL_SPACE WHERE UUID = ?";
    /**
     * Needs both the member DN and the space id, so it removes one membership row and leaves the
     * member's other spaces alone.
     */
    public final static String DELETE_TEAM_MEMBER_BY_PRIMARYKEY = "DELETE FROM BL_TEAM WHERE MEMBER_DN=? AND SPACE_UUID=?";
    /**
     * Filters on ISOWNER=0, so any team row in the space with another ISOWNER value survives a
     * space-wide member purge.
     */
    public final static String DELETE_ALL_TEAM_MEMBERS_IN_SPACE = "DELETE FROM BL_TEAM WHERE SPACE_UUID=? AND ISOWNER=0";
    /**
     * Removes every BL_PZDATA row of the document whatever its OWNER_ID, SPACE_UUID or OPERATION.
     */
    public final static String DELETE_DOC_ACTIVITY_BY_DOCID = "DELETE FROM BL_PZDATA WHERE DOC_ID=?";	
    /**
     * Three markers bound as document, owner, space, so only that owner's activity for that
     * document in that space goes.
     */
    public final static String DELETE_DOC_ACTIVITY = "DELETE FROM BL_PZDATA WHERE DOC_ID=? AND OWNER_ID=? AND SPACE_UUID=?";
    /**
     * Keyed on PARENT_ID, so it removes attachments of one parent element rather than of a whole
     * document.
     */
    public final static String DELETE_ATTACHMENT_BY_PARENT =  "DELETE FROM BL_ATTACHMENT WHERE PARENT_ID=?";
    public final static String DELETE_ATTACHMENT_BY_DOCID = "DELETE FROM BL_ATTACHMENT WHERE DOC_ID=?";

    /**
     * Deletes OPERATION=3 rows from every document whose LASTVISIT is older than the bound cutoff;
     * other operations are kept regardless of age.
     */
    public final static String CLEANUP_DOC_PINGS = "DELETE FROM BL_PZDATA WHERE LASTVISIT < ? AND OPERATION=3";
    /**
     * Same OPERATION=3 filter as the cutoff purge but limited to one document and with no time
     * limit.
     */
    public final static String CLEANUP_PING_PER_DOC = "DELETE FROM BL_PZDATA WHERE DOC_ID=? AND OPERATION=3";

    /**
     * Removes the document's entire history, while DELETE_DOC_HISTORY below removes one entry.
     */
    public final static String DELETE_DOC_VERSION_BY_DOCID = "DELETE FROM BL_DOC_HISTORY WHERE DOC_ID=?";

    /**
     * Four markers bound as document, version, user DN, type; all must match, so it targets a
     * single history entry.
     */
    public final static String DELETE_DOC_HISTORY = "DELETE FROM BL_DOC_HISTORY WHERE DOC_ID=? AND VERSION=? AND USER_DN=? AND TYPE=?";

    /**
     * Keeps the newest version of the document and any version at or below the bound floor,
     * deleting the versions strictly between. Example: versions 3, 5, 7, 9 with floor 4 delete 5
     * and 7 and keep 3 and 9.
     */
    public final static String AUTOSAVE_DOCUMENT_CLEANUP = "DELETE FROM BL_DOCUMENT D1 WHERE UUID=? AND VERSION<(SELECT MAX(VERSION) FROM BL_DOCUMENT D2 WHERE D1.UUID=D2.UUID) AND VERSION>?";
    /**
     * Finds the newest version at or below the bound limit and deletes every older one. Example:
     * versions 3, 5, 7, 9 with limit 6 pick 5 and delete only 3; 5, 7 and 9 stay.
     */
    public final static String CHECKPOINT_DOCUMENT_CLEANUP = "DELETE FROM BL_DOCUMENT D1 WHERE UUID=? AND VERSION<(SELECT MAX(VERSION) FROM BL_DOCUMENT D2 WHERE D1.UUID=D2.UUID AND VERSION<=?)";
    /**
     * Filtered by DOC_ID but the newest version is found per node UUID, so each node keeps its own
     * latest row.
     */
    public final static String AUTOSAVE_NODE_CLEANUP = "DELETE FROM BL_NODE T1 WHERE DOC_ID=? AND VERSION<(SELECT MAX(VERSION) FROM BL_NODE T2 WHERE T1.UUID=T2.UUID) AND VERSION>?";
    public final static String CHECKPOINT_NODE_CLEANUP = "DELETE FROM BL_NODE T1 WHERE DOC_ID=? AND VERSION<(SELECT MAX(VERSION) FROM BL_NODE T2 WHERE T1.UUID=T2.UUID AND VERSION<=?)";
    public final static String AUTOSAVE_RELATIONSHIP_CLEANUP = "DELETE FROM BL_RELATIONSHIP T1 WHERE DOC_ID=? AND VERSION<(SELECT MAX(VERSION) FROM BL_RELATIONSHIP T2 WHERE T1.UUID=T2.UUID) AND VERSION>?";
    public final static String CHECKPOINT_RELATIONSHIP_CLEANUP = "DELETE FROM BL_RELATIONSHIP T1 WHERE DOC_ID=? AND VERSION<(SELECT MAX(VERSION) FROM BL_RELATIONSHIP T2 WHERE T1.UUID=T2.UUID AND VERSION<=?)";
    /**
     * The newest version is found per ATTACHMENT_KEY, so each attachment keeps its latest row.
     */
    public final static String AUTOSAVE_ATTACHMENT_CLEANUP = "DELETE FROM BL_ATTACHMENT T1 WHERE DOC_ID=? AND VERSION<(SELECT MAX(VERSION) FROM BL_ATTACHMENT T2 WHERE T1.ATTACHMENT_KEY=T2.ATTACHMENT_KEY) AND VERSION>?";
    /**
     * Unlike the per-key attachment cleanup, the newest version here is found over all attachment
     * rows of the document. Example: key A at version 8 and key B at version 4 with floor 2 delete
     * B's version 4 because it is below 8.
     */
    public final static String AUTOSAVE_FORM_CLEANUP = "DELETE FROM BL_ATTACHMENT T1 WHERE DOC_ID=? AND VERSION<(SELECT MAX(VERSION) FROM BL_ATTACHMENT T2 WHERE T1.DOC_ID=T2.DOC_ID) AND VERSION>?";
    public final static String AUTOSAVE_ATTRIBUTE_CLEANUP = "DELETE FROM BL_ATTRIBUTE T1 WHERE DOC_ID=? AND VERSION<(SELECT MAX(VERSION) FROM BL_ATTRIBUTE T2 WHERE T1.UUID=T2.UUID) AND VERSION>?";
    public final static String CHECKPOINT_ATTRIBUTE_CLEANUP = "DELETE FROM BL_ATTRIBUTE T1 WHERE DOC_ID=? AND VERSION<(SELECT MAX(VERSION) FROM BL_ATTRIBUTE T2 WHERE T1.UUID=T2.UUID AND VERSION<=?)";
    public final static String AUTOSAVE_VISUALATTR_CLEANUP = "DELETE FROM BL_VISUALATTR T1 WHERE DOC_ID=? AND VERSION<(SELECT MAX(VERSION) FROM BL_VISUALATTR T2 WHERE T1.UUID=T2.UUID) AND VERSION>?";
    public final static String CHECKPOINT_VISUALATTR_CLEANUP = "DELETE FROM BL_VISUALATTR T1 WHERE DOC_ID=? AND VERSION<(SELECT MAX(VERSION) FROM BL_VISUALATTR T2 WHERE T1.UUID=T2.UUID AND VERSION<=?)";
    public final static String AUTOSAVE_VISUALIZATION_CLEANUP = "DELETE FROM BL_VISUALIZATION T1 WHERE DOC_ID=? AND VERSION<(SELECT MAX(VERSION) FROM BL_VISUALIZATION T2 WHERE T1.UUID=T2.UUID) AND VERSION>?";
    public final static String CHECKPOINT_VISUALIZATION_CLEANUP = "DELETE FROM BL_VISUALIZATION T1 WHERE DOC_ID=? AND VERSION<(SELECT MAX(VERSION) FROM BL_VISUALIZATION T2 WHERE T1.UUID=T2.UUID AND VERSION<=?)";
    /**
     * The newest version is found per PARENTID, so tags are pruned per tagged element.
     */
    public final static String AUTOSAVE_TAG_CLEANUP = "DELETE FROM BL_TAGS T1 WHERE DOC_ID=? AND VERSION<(SELECT MAX(VERSION) FROM BL_TAGS T2 WHERE T1.PARENTID=T2.PARENTID) AND VERSION>?";
    public final static String CHECKPOINT_TAG_CLEANUP = "DELETE FROM BL_TAGS T1 WHERE DOC_ID=? AND VERSION<(SELECT MAX(VERSION) FROM BL_TAGS T2 WHERE T1.PARENTID=T2.PARENTID AND VERSION<=?)";
    /**
     * Filtered by SOURCE_DOCID, with the newest version found per association UUID.
     */
    public final static String AUTOSAVE_ASSOCIATION_CLEANUP = "DELETE FROM BL_ASSOCIATION T1 WHERE SOURCE_DOCID=? AND VERSION<(SELECT MAX(VERSION) FROM BL_ASSOCIATION T2 WHERE T1.UUID=T2.UUID) AND VERSION>?";
    public final static String CHECKPOINT_ASSOCIATION_CLEANUP = "DELETE FROM BL_ASSOCIATION T1 WHERE SOURCE_DOCID=? AND VERSION<(SELECT MAX(VERSION) FROM BL_ASSOCIATION T2 WHERE T1.UUID=T2.UUID AND VERSION<=?)";
    public final static String AUTOSAVE_LINK_CLEANUP = "DELETE FROM BL_LINK T1 WHERE SOURCE_DOCID=? AND VERSION<(SELECT MAX(VERSION) FROM BL_LINK T2 WHERE T1.UUID=T2.UUID) AND VERSION>?";
    public final static String CHECKPOINT_LINK_CLEANUP = "DELETE FROM BL_LINK T1 WHERE SOURCE_DOCID=? AND VERSION<(SELECT MAX(VERSION) FROM BL_LINK T2 WHERE T1.UUID=T2.UUID AND VERSION<=?)";
    /**
     * Has no subquery: both bounds come from the caller, bound as document, upper limit, lower
     * limit, and only versions strictly between them go.
     */
    public final static String AUTOSAVE_DOC_HISTORY_CLEANUP = "DELETE FROM BL_DOC_HISTORY T1 WHERE DOC_ID=? AND VERSION<? AND VERSION>?";
    /**
     * Deletes every history entry of the document below the bound version, keeping that version
     * and later ones.
     */
    public final static String CHECKPOINT_DOC_HISTORY_CLEANUP = "DELETE FROM BL_DOC_HISTORY T1 WHERE DOC_ID=? AND VERSION<?";

    /**
     * Only rows with PUBLICDOC=1 below the bound version are deleted; other content rows of the
     * document remain.
     */
    public final static String CHECKPOINT_DOC_CONTENT_CLEANUP = "DELETE FROM BL_DOC_CONTENT T1 WHERE UUID=? AND VERSION<? AND PUBLICDOC=1";
    /**
     * Binds the document id twice, then the version limit. The subquery takes the newest
     * attachment version of the whole document at or below the limit, and only PUBLICDOC=1 rows
     * older than it are deleted.
     */
    public final static String CHECKPOINT_FORM_CLEANUP = "DELETE FROM BL_ATTACHMENT T1 WHERE DOC_ID=? AND VERSION<(SELECT MAX(VERSION) FROM BL_ATTACHMENT T2 WHERE T2.DOC_ID=? AND VERSION<=?) AND PUBLICDOC=1";

    public final static String REMOVE_PUBLIC_DOC = "DELETE FROM BL_PUBLIC_DOC WHERE UUID = ?";

    /**
     * Markers are bound space first, then document.
     */
    public final static String REMOVE_ACL_BY_PRIMARYKEY = "DELETE FROM BL_DOC_ACL WHERE SPACE_UUID=? AND DOC_ID = ?";

    /**
     * Removes the document's ACL rows in every space.
     */
    public final static String REMOVE_ACL_BY_DOCID = "DELETE FROM BL_DOC_ACL WHERE DOC_ID = ?";
    public final static String REMOVE_ACL_BY_SPACEID = "DELETE FROM BL_DOC_ACL WHERE SPACE_UUID = ?";

    /**
     * Four markers bound as space, document, space, document. The ACL row is deleted only when no
     * BL_DOC_PARENTS row links that document in that space, so the statement removes nothing if it
     * runs before those parent links are deleted.
     */
    public final static String REMOVE_ACL_IF_NEEDED = "DELETE FROM BL_DOC_ACL T1 WHERE T1.SPACE_UUID=? AND T1.DOC_ID = ? " +
    " AND NOT EXISTS (SELECT DOC_ID FROM BL_DOC_PARENTS T2 WHERE T2.SPACE_UUID=? AND T2.DOC_ID=?)";

    /**
     * Same rows as REMOVE_ACL_BY_PRIMARYKEY but markers are bound document first, then space.
     */
    public final static String REMOVE_ACL_BY_DOCID_AND_SPACEID = "DELETE FROM BL_DOC_ACL T1 WHERE T1.DOC_ID = ? AND T1.SPACE_UUID=? ";

    /**
     * A fixed IN list of document-id markers followed by the space id as the last marker; every
     * marker must be bound, and a repeated id matches the same rows, so duplicates do not widen
     * the delete.
     */
    public final static String REMOVE_ACL_FOR_MULTIPLE_DOCS_IN_SPACE = "DELETE FROM BL_DOC_ACL T1 WHERE T1.DOC_ID IN (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) AND T1.SPACE_UUID=? ";

    /**
     * Two markers, parent id then space id. The parent lookup is not limited to the space, but the
     * outer SPACE_UUID filter restricts which ACL rows go.
     */
    public final static String REMOVE_ACL_BY_FOLDERS_IN_SPACE = "DELETE FROM BL_DOC_ACL T1 WHERE T1.DOC_ID IN " +
    " (SELECT DOC_ID FROM BL_DOC_PARENTS T2 WHERE T2.PARENT_ID = ?) " +
    " AND T1.SPACE_UUID=? ";
    /**
     * Exactly 40 parent-id markers followed by the space id as marker 41; every one of the 41 must
     * be bound before execution.
     */
    public final static String DELETE_DOC_PARENTS_BY_PARENTID_BATCH_40 = "DELETE FROM BL_DOC_PARENTS WHERE PARENT_ID IN (?,?,?,?,?,?,?,?,?,?,"+
            "?,?,?,?,?,?,?,?,?,?,"+
            "?,?,?,?,?,?,?,?,?,?,"+
            "?,?,?,?,?,?,?,?,?,?"+
    ") AND SPACE_UUID=?"; 
    /**
     * Single-parent form of the batch above, bound as parent, then space.
     */
    public final static String DELETE_DOC_PARENTS_BY_PARENTID_AND_SPACEID = "DELETE FROM BL_DOC_PARENTS WHERE PARENT_ID = ?  AND SPACE_UUID=?"; 
    /**
     * Exactly 40 folder UUID markers, then the space id as marker 41, matching the layout of the
     * parent-link batch.
     */
    public final static String DELETE_FOLDERS_BATCH_40 = "DELETE FROM BL_FOLDER WHERE UUID IN (?,?,?,?,?,?,?,?,?,?,"+
            "?,?,?,?,?,?,?,?,?,?,"+
            "?,?,?,?,?,?,?,?,?,?,"+
            "?,?,?,?,?,?,?,?,?,?"+
    ") AND SPACE_UUID=?";
    /**
     * Matches on SOURCE_DOCID, the document column, whereas DELETE_ASSOCIATION_BY_SOURCE_ID below
     * matches on SOURCE_ID.
     */
    public final static String DELETE_ASSOCIATION_BY_SOURCE_DOCID = "DELETE FROM BL_ASSOCIATION WHERE SOURCE_DOCID=?"; 
    public final static String DELETE_LINK_BY_SOURCE_DOCID = "DELETE FROM BL_LINK WHERE SOURCE_DOCID=?"; 

    public final static String DELETE_DOC_CONTENT = "DELETE FROM BL_DOC_CONTENT WHERE UUID=?";
    /**
     * Removes every version row of one attachment, since VERSION is not in the filter.
     */
    public final static String DELETE_ATTACHMENT = "DELETE FROM BL_ATTACHMENT WHERE ATTACHMENT_KEY=?";
    /**
     * Bound as owner DN, then space id. Only ISSPACEOWNER=1 rows go, and only for documents whose
     * BL_DOC_INFO row is in that space with MARKFORDELETE=0.
     */
    public final static String DELETE_DOC_OWNERSHIPS_WHEN_DELETE_SPACE = "DELETE FROM BL_DOCOWNERSHIPS T1 WHERE OWNER_DN=? AND ISSPACEOWNER=1" +
    " AND EXISTS (SELECT UUID FROM BL_DOC_INFO T2 WHERE T1.DOC_ID=T2.UUID AND SPACE_UUID=? AND MARKFORDELETE=0)";

    /**
     * Same text as DELETE_ATTACHMENT_BY_DOCID, so it removes every attachment row of the document.
     */
    public final static String DELETE_FORM = "DELETE FROM BL_ATTACHMENT WHERE DOC_ID=?";
    public final static String DELETE_PUBLIC_NODE = "DELETE FROM BL_PUBLIC_NODE WHERE DOC_ID=?"; 
    /**
     * Removes all checkpoint node rows of a document, while DELETE_CHKPT_NODE_BY_ID removes one by
     * its UUID.
     */
    public final static String DELETE_CHKPT_NODE = "DELETE FROM BL_CHKPT_NODE WHERE DOC_ID=?"; 
    public final static String DELETE_ASSOCIATION_BY_SOURCE_ID = "DELETE FROM BL_ASSOCIATION WHERE SOURCE_ID=?"; 
    public final static String DELETE_LINK_BY_SOURCE_ID = "DELETE FROM BL_LINK WHERE SOURCE_ID=?"; 
    /**
     * Removes every BL_CHKPT_VERSION row of the document.
     */
    public final static String DELETE_CHKPT_VERSION = "DELETE FROM BL_CHKPT_VERSION WHERE DOC_ID=?"; 
    public final static String DELETE_CHKPT_NODE_BY_ID = "DELETE FROM BL_CHKPT_NODE T1 WHERE UUID=?"; 
    public final static String DELETE_FILE_REPOSITORY = "DELETE FROM BL_FILE_REPO WHERE UUID=?";

    public final static String DELETE_EMAIL_MSG_BY_ID = "DELETE FROM BL_MSGSTORE WHERE MSG_ID=?";
    /**
     * Removes only TYPE=0 entries whose CREATION_DATE is earlier than the bound cutoff; other
     * types are never touched.
     */
    public final static String DELETE_TEMP_FILE_REPOSITORY = "DELETE FROM BL_FILE_REPO WHERE TYPE=0 AND CREATION_DATE < ?";
    
}
