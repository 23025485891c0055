/*
 * Static permission checks used before a document is read or its ACLs are changed: ownership,
 * space edit permission, existence, and which version a caller may see. checkDocumentACL turns the
 * space ACL value (1 for editor, -1 for no row), ownership and the public version into a
 * DocumentVersion, or it throws DocumentAccessException or DocumentNotExistException.
 * getDocVersionByACL adds document metadata on top of that result. checkDocLockInfo may then swap
 * in the newest autosave version for a current-version request. Site administrators skip the owner
 * and edit-ACL checks and are treated as editors when a version is resolved.
 */
package com.ibm.bscape.rest.handler.action.util;

import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DocumentNotExistException;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.DocumentActivity;
import com.ibm.bscape.objects.DocumentHistory;
import com.ibm.bscape.repository.db.DocEditorsAccessBean;
import com.ibm.bscape.repository.db.DocOwnershipsAccessBean;
import com.ibm.bscape.repository.db.DocumentACLAccessBean;
import com.ibm.bscape.repository.db.DocumentAccessBean;
import com.ibm.bscape.repository.db.DocumentActivityAccessBean;
import com.ibm.bscape.repository.db.DocumentHistoryAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.context.ApplicationContextFactory;
import com.ibm.bscape.rest.servlet.BScapeServerApp;

import java.sql.SQLException;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DocumentSecurityHelper {

	private static final String CLASSNAME = DocumentSecurityHelper.class
			.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	/**
	 * check if the user is the owner of the document
	 * @param strUserDN
	 * @param docId
	 * @param locale
	 * @throws SQLException 
	 * @throws DocumentAccessException 
	 */
	public static void checkDocOwner(String strUserDN, String docId, Locale locale, boolean isSiteAdmin) throws SQLException,DocumentAccessException 
	{
		if (logger.isLoggable(Level.FINER)) 
		{
			logger.entering(CLASSNAME, "checkDocOwner", "strUserDN: "+strUserDN+" docId: "+docId+" isSiteAdmin:" + isSiteAdmin);
		}
		//Site administrators can bypass the check for document ownership
		if(!isSiteAdmin)
		{			
			// Only non-administrators reach this check, and a non-owner is refused with BCSP2062E.
			if (!new DocOwnershipsAccessBean().isDocOwner(strUserDN, docId))
			{
				if (logger.isLoggable(Level.SEVERE)) 
				{
					logger.logp(Level.SEVERE, CLASSNAME, "checkDocOwner", "The user "+strUserDN+" is not the owner of the document: "+docId);
				}
				throw new DocumentAccessException(Messages.getMessage("BCSP2062E", locale));
			}
		}
		if (logger.isLoggable(Level.FINER)) 
		{
			logger.exiting(CLASSNAME, "checkDocOwner", "strUserDN: "+strUserDN+" docId: "+docId+" passed ");
		}
	} 

	/**
   * check if added space_id has edit permission for the doc
   *
   * @param	docId	-	the doc
   * @param spaceId  -   the space_id will be added
   * @throws SQLException 
   * @throws DocumentAccessException 
   */
	public static void checkEditACL(String docId,String spaceId,Locale locale, boolean isSiteAdmin)
    throws SQLException, DocumentAccessException {

  	if (logger.isLoggable(Level.FINER)) 
  	{
      logger.entering(CLASSNAME, "checkEditACL" ,"spaceId: " + spaceId + 
      		" docId: " + docId + " isSiteAdmin: " + isSiteAdmin);
    }
  	
  	//Site administrators can bypass the check for edit permission
  	if(!isSiteAdmin)
  	{
  		// Any value other than 1 is refused, including -1 when the space has no ACL row at all.
  		int perm = new DocumentACLAccessBean().getDocumentACLBySpace(docId, spaceId);

  		//1 is the editor permission
  		if (perm != 1) 
  		{
  			if (logger.isLoggable(Level.SEVERE))
  			{
  				logger.logp(Level.SEVERE, CLASSNAME, "checkEditACL",
  						"The spaceId "+spaceId+" do not have edit permission for doc : "+docId);
  			}
  			throw new DocumentAccessException(Messages.getMessage("BCSP2069E", locale));
  		}
  	}
  	
  	if (logger.isLoggable(Level.FINER)) 
  	{
      logger.exiting(CLASSNAME, "checkEditACL" ,"spaceId: " + spaceId + 
      		" docId: " + docId + " passed "  );
  	}
  }
	
	
	/**
   * check doc version by user DN, strSpaceId and doc id
   * 
   * @param	version		-   the version passed-in
   * @param	docId	-	the doc
   * @param	strSpaceId	-	the space
   * @param	strUserDN - the user
   * 
   * @return	the DocumentVersion
   * 
   */
  public  static DocumentVersion checkDocumentACL(long version,String docId,String strSpaceId,
  		String strUserDN,Locale locale, boolean isSiteAdmin)
    throws SQLException, DocumentAccessException, DocumentNotExistException	{
  	// Checks that the doc exists first.
  	return checkDocumentACL(version, docId, strSpaceId, strUserDN, locale, true, isSiteAdmin);
  }

  /**
   * A version of 0 asks for the current content, and any other value asks for that exact history
   * version. Passing isCheckDocExists false skips the existence query for callers that already
   * loaded the document.
   */
  public  static DocumentVersion checkDocumentACL(long version,String docId,String strSpaceId,
  		String strUserDN,Locale locale, boolean isCheckDocExists, boolean isSiteAdmin)
    throws SQLException, DocumentAccessException, DocumentNotExistException	{
  	
  	if (logger.isLoggable(Level.FINER)) {
      logger.entering(CLASSNAME, "checkDocumentACL" ,
      		"verion: + " + version + "  spaceId: " + strSpaceId + " docId: " + docId+" isSiteAdmin:"+isSiteAdmin);
    }
    
  	if(isCheckDocExists) 
  	{
  		// A missing document fails here, before any ACL lookups run.
  		checkDocExists(docId, locale);
  	}

    DocumentVersion docVersion = new DocumentVersion();
  	
    docVersion.setUUID(docId);
    
    boolean hasACL = false;
    boolean isEditable	=	false;
    
    if(strSpaceId !=	null)
    {
    	int perm = new DocumentACLAccessBean().getDocumentACLBySpace(docId, strSpaceId);

        // When strSpaceId is null, hasACL and isEditable both stay false, so access then depends
        // on ownership, public state or administrator status.
        hasACL	=	perm != -1;
        //1 is the editor permission
        isEditable	=	perm == 1;
    }

    //Site administrators can bypass this check by setting isEditable to true
    if(isSiteAdmin)
    {
    	// Administrators become editable, but hasACL still reflects the real ACL row.
    	isEditable	=	true;
    }

    docVersion.setInSpace(hasACL);
    
    boolean hasPublic = false;
    
    docVersion.setEditable(isEditable);
    
    // Version 0 is resolved in this order: editors get the latest history, then owners get the
    // latest version number, then others get the public version if one exists. Failing that,
    // others get the latest version only if the space has an ACL row, and otherwise they are
    // refused.
    if(version	==	0)
    {
    	if( isEditable)
    	{
    		DocumentHistory history = new DocumentHistoryAccessBean().getLastestHistory(docId,true);
    		
    		docVersion.setVersion(history.getVersion());
      	docVersion.setPublic(false);
    		
    		// For a read-only history entry, the checkpoint flag and its source are recorded on
    		// the result.
    		if(history.isReadOnly())
    		{
    			docVersion.setCheckPointReadOnly(true);
    			docVersion.setCreatedFrom(history.getCreatedFrom());
    		}
    	}
    	else if( new DocOwnershipsAccessBean().isDocOwner(strUserDN, docId))
    	{
    		version = new DocumentHistoryAccessBean().getLastestVersionNumber(docId,true);
    		
    		docVersion.setVersion(version);
      	docVersion.setPublic(false);
    	}
    	else
    	{
    		//check public or not
    		version    = new DocumentAccessBean().getPublicVersion(docId);
    		if( version != -1 ) {
    				hasPublic = true;
    		}
    		
    		// Example: a space with no ACL row (perm -1) on a document with no public version (-1)
    		// is refused with BCSP2068E.
    		if (!hasACL && !hasPublic)
      	{
      		if (logger.isLoggable(Level.SEVERE))
      		{
     					logger.logp(Level.SEVERE, CLASSNAME, "checkDocumentACL",
     					"it is a private doc ("+ docId + "), but do not have acl " +
     					"in BL_DOC_ACL for space " + strSpaceId + ", so no read permission");
      		}
     				throw new DocumentAccessException(Messages.getMessage("BCSP2068E",locale));
      	}
    		else if(!hasPublic)
    		{
    			// A space with an ACL row that is not an editor gets the latest version, marked as
    			// not public.
    			version = new DocumentHistoryAccessBean().getLastestVersionNumber(docId,true);
    			docVersion.setVersion(version);
    	    docVersion.setPublic(false);
    		}
    		else
    		{
    			// A public version takes priority over a read ACL row for users who are neither
    			// editors nor owners.
    			docVersion.setVersion(version);
    	    docVersion.setPublic(true);
    		}
    	}
    }
    else
    {
    	// An explicit version must exist in the document's history; if it does not, the error
    	// message names both the document id and the version.
    	if(!isVersionValid(docId,version))
    	{
    		if (logger.isLoggable(Level.SEVERE))
    		{
    			logger.logp(Level.SEVERE, CLASSNAME, "checkDocumentACL",
    			"invalid version: docId="+docId+" version="+version);
    		}
    		throw new DocumentNotExistException(Messages.getMessage("BCSP2007E", new Object[]{docId+"  version:"+version},locale));
    	}
    	// Viewing a specific history version needs edit permission or ownership, and a plain read
    	// ACL is not enough.
    	if(!isEditable)
    	{
    		if(!new DocOwnershipsAccessBean().isDocOwner(strUserDN, docId))
    		{
    		//not permitted to looking at history
    			if (logger.isLoggable(Level.SEVERE))
    			{
    				logger.logp(Level.SEVERE, CLASSNAME, "checkDocumentACL",
    				"without edit acl, you can not specify the version to look at histories.");
    			}
    			throw new DocumentAccessException(Messages.getMessage("BCSP2067E",locale));
    		}
    	}
    	docVersion.setVersion(version);
    	docVersion.setPublic(false);
    	// Results for explicit versions are flagged as history, so they are distinguished from
    	// current-version results.
    	docVersion.setHistory(true);
    }    	

  	if (logger.isLoggable(Level.FINER)) {
      logger.exiting(CLASSNAME, "checkDocumentACL","spaceId: " +strSpaceId + 
      		" docId: " + docId + "  return " + version );
    }
    
  	return docVersion;
  }
	
  /**
   * 
   * @param docId
   * @param version
   * @return
   * @throws SQLException
   */
  private static boolean isVersionValid(String docId,long version) throws SQLException
  {
  	// A non-null result from validateVersion means the version exists for this document.
  	if(new DocumentHistoryAccessBean().validateVersion(docId,version)!=null) return true;
  	else return false;
  }
   
  /**
   * 
   * @param docId
   * @param locale
   * @throws SQLException
   * @throws DocumentNotExistException
   */
	public static void checkDocExists(String docId,Locale locale) throws SQLException,DocumentNotExistException	{
 	
  	// Throws BCSP2007E with the document id when no such document exists.
  	if(!new DocumentAccessBean().isDocExists(docId))
  	 {
  	 	throw new DocumentNotExistException(Messages.getMessage("BCSP2007E", new Object[]{docId},locale));
  	 }
  }
	
	/**
	 * 
	 * @param docId
	 * @param cType
	 * @throws SQLException
	 */
	public static boolean checkDocContentExists(String docId,int cType)
		throws SQLException
	{
		return new DocumentAccessBean().isDocContentExists(docId,cType);
	}
	
	/**
	 * Check if the author has rights to assign read permiss
	 * @param strUserDN
	 * @param docId
	 * @throws SQLException
	 * @throws DocumentAccessException
	 */
	public static void canAssignReadACL(String docId,String strUserDN,Locale locale)throws SQLException, DocumentAccessException{
  	
  	if (logger.isLoggable(Level.FINER)) 
  	{
      logger.entering(CLASSNAME, "canAssignReadACL" ,"strUserDN: "+strUserDN+" docId: "+docId);
    }
  	boolean canAssignReadACL	=	true;
  	
  	// A public document lets any caller assign read ACLs, and only non-public documents require
  	// ownership.
  	long public_version    = new DocumentAccessBean().getPublicVersion(docId);//check public or not
		if( public_version != -1 ) //it is public doc
		{
  			//Checking on priviliges for checkpoint or document or not
		}
		else
		{
	  	// For a non-public document, a caller who is not the owner is refused below.
	  	Boolean isDocOwner	=	new DocOwnershipsAccessBean().isDocOwner(strUserDN, docId);
	  	
			if (!isDocOwner) //not permitted to assign read acl
	  	{
	  		canAssignReadACL	=false;
	  	}
		}
		
		if(!canAssignReadACL)
		{
			if (logger.isLoggable(Level.SEVERE))
			{
				logger.logp(Level.SEVERE, CLASSNAME, "canAssignReadACL", 
						Messages.getMessage("BCSP2077E",new Object[]{docId},locale));
			}
			// The same BCSP2077E message, with the document id, is both logged and thrown.
			throw new DocumentAccessException(Messages.getMessage("BCSP2077E",new Object[]{docId}, locale));
		}
		
  	if (logger.isLoggable(Level.FINER)) 
  	{
      logger.exiting(CLASSNAME, "canAssignReadACL" ,"strUserDN: "+strUserDN+" docId: "+docId+" passed ");
  	} 
  }

	/**
	 * Check if the author has rights to assign edit permiss
	 * @param strUserDN
	 * @param docId
	 * @throws SQLException
	 * @throws DocumentAccessException
	 */
	public static void canAssignEditACL(String docId,String strUserDN,Locale locale)throws SQLException, DocumentAccessException{
  	boolean canAssignEditACL	=	true;
  	if (logger.isLoggable(Level.FINER)) 
  	{
      logger.entering(CLASSNAME, "canAssignEditACL" ,"strUserDN: "+strUserDN+" docId: "+docId);
    }
  	
  	// Unlike read ACLs, edit ACLs can be assigned only by the owner, whether or not the document
  	// is public.
  	Boolean isDocOwner	=	new DocOwnershipsAccessBean().isDocOwner(strUserDN, docId);

  	if (!isDocOwner) //not permitted to assign edit acl
  	{
  		canAssignEditACL	=false;
  	}
  	
  	if(!canAssignEditACL)
  	{
  		if (logger.isLoggable(Level.SEVERE))
  		{
  			logger.logp(Level.SEVERE, CLASSNAME, "canAssignEditACL", 
  					Messages.getMessage("BCSP2078E",new Object[]{docId},locale));
  		}
  		throw new DocumentAccessException(Messages.getMessage("BCSP2078E",new Object[]{docId}, locale));
  	}
  	
  	if (logger.isLoggable(Level.FINER)) 
  	{
      logger.exiting(CLASSNAME, "canAssignEditACL" ,"strUserDN: "+strUserDN+" docId: "+docId+" passed ");
  	}
  }
	
	
	public static DocumentVersion getDocVersionByACL(long version, String docId,String strSpaceId,
			String strUserDN, Locale locale, boolean isSiteAdmin) throws SQLException, DocumentAccessException, DocumentNotExistException
	{
		Document document	=	new DocumentActivityAccessBean().getDocumentInfo(docId, false);
		// A null document row is reported as a missing document with BCSP2007E.
		if(document==null){
			throw new DocumentNotExistException(Messages.getMessage("BCSP2007E", new Object[]{docId},locale));
		}
		
		return getDocVersionByACL(version,docId,strSpaceId,strUserDN,locale,document,isSiteAdmin);
	}
	
	public static DocumentVersion getDocVersionByACL(long version, String docId,String strSpaceId,
			String strUserDN, Locale locale, Document document,boolean isSiteAdmin) throws SQLException, DocumentAccessException, DocumentNotExistException
	{
		String elementType = document.getElementType();
		// Existence is not re-checked because the document was already loaded.
		DocumentVersion docVersion = checkDocumentACL(version,docId,strSpaceId,strUserDN,locale,false,isSiteAdmin);
		docVersion.setDocumentActivity((DocumentActivity) document.getActivity());
		docVersion.setDocType(elementType);
		docVersion.setUUID(docId);
		docVersion.setID(document.getID());
		docVersion.setNameSpace(document.getNameSpace());
		// This replaces any checkpoint read-only flag that checkDocumentACL set from history with
		// the document's own flag.
		docVersion.setCheckPointReadOnly(document.isReadOnly());
		// Passes the caller's original version, so the autosave logic runs only when the request
		// was for version 0.
		checkDocLockInfo(docVersion,document, version);
		
		return docVersion;
	}
	
	/**
	 * Builds a DocumentVersion with full edit rights and no ACL query. A version of 0 maps to the
	 * document's current versionId.
	 */
	private static DocumentVersion getDocVersion(Document document,long version)
	{
		DocumentVersion docVersion = new DocumentVersion();
		docVersion.setUUID(document.getUUID());
		docVersion.setNameSpace(document.getNameSpace());
		docVersion.setAutosave(false);
		docVersion.setDocType(document.getElementType());
		docVersion.setDocumentActivity((DocumentActivity) document.getActivity());
		docVersion.setCheckPointReadOnly(document.isReadOnly());
		docVersion.setID(document.getID());
		
		docVersion.setInSpace(true);
		docVersion.setEditable(true);
		docVersion.setPublic(false);
		
		if(version == 0)
		{
			docVersion.setVersion(document.getVersionId());	
		}
		else
		{
			docVersion.setVersion(version);
		}
		
		return docVersion;
	}
	
	private static void checkDocLockInfo(DocumentVersion docVersion,Document document,long version)
			throws SQLException
	{
		// Explicit history requests are returned unchanged.
		if( version == 0 )
		{
			// The lock owner is compared with the user of the current request context.
			String userDN =	ApplicationContextFactory.getInstance().getAppContext().getUserDN();
			String lockBy = null;
			if(document != null)
			{
				lockBy = document.getActivity().getLockedByDN();
			}
			
			// When the requester holds the lock (DNs compared case-insensitively), they get the
			// newest autosave version and the result is marked as locked by them.
			if (lockBy != null && lockBy.equalsIgnoreCase(userDN))
			{
				version = new DocumentHistoryAccessBean().getLastestAutoSaveVersion(document.getUUID());
				docVersion.setLockedBy(true);
			}
			else if( (lockBy == null) && docVersion.isEditable() )
			{
				// For an unlocked, editable document, the autosave version replaces the current
				// one only if it is newer. Example: current version 5 with autosave 7 gives 7,
				// while autosave 4 keeps 5. A document locked by another user skips both branches.
				long autoSaveVersion = new DocumentHistoryAccessBean().getLastestAutoSaveVersion(document.getUUID());
				//we may copy from checkpoint version, ie, readonly and current version number
				//is larger than autoSaveVersion
				if(autoSaveVersion>docVersion.getVersion())
				{
					version = autoSaveVersion;
				}
				
				// A missing or non-"true" setting leaves concurrent editing off, so no editor list
				// is attached.
				String bConcurrentEditSupport = BScapeServerApp.getConfiguration("concurrent_edit.enable");
				if( Boolean.parseBoolean(bConcurrentEditSupport) ) 
				{
					docVersion.setEditors(new DocEditorsAccessBean().getDocumentEditors( document.getUUID() ));
				}
			}
			
			// The local version is still 0 unless an autosave was chosen, and an autosave equal to
			// the resolved version changes nothing.
			if ((version != 0) && (version != docVersion.getVersion()))
			{ 
				docVersion.setVersion( version );
				docVersion.setAutosave( true );
			}
		}
	}

}
