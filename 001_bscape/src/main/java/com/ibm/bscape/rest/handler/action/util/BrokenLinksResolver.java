/*
 * Resolves links that name their target only by namespace and local part, rewriting each one to
 * point at a repository document or node by UUID. execute gathers the distinct target namespaces
 * from the pending links and loads the documents in each namespace. For each document,
 * checkDocVersion picks a version the user may read, and that checkpoint is loaded and matched
 * against the pending links. A matched link has its namespace, local part and prefix cleared and
 * bumps resolvedCounter, so execute can stop once every link is resolved. Each checkpoint loaded
 * is kept in repositoryDocMap by UUID for the caller to read afterwards.
 */
package com.ibm.bscape.rest.handler.action.util;

import com.ibm.bscape.exception.InvalidDataFormatException;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.object.transform.QNameAndLinkPair;
import com.ibm.bscape.object.transform.TransformerHelper;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Link;
import com.ibm.bscape.objects.Node;
import com.ibm.bscape.repository.db.DocOwnershipsAccessBean;
import com.ibm.bscape.repository.db.DocumentACLAccessBean;
import com.ibm.bscape.repository.db.DocumentAccessBean;
import com.ibm.bscape.repository.db.DocumentActivityAccessBean;
import com.ibm.bscape.repository.db.util.BScapeDBConstants;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BrokenLinksResolver implements BScapeDBConstants{

	private static final String	CLASSNAME				=	BrokenLinksResolver.class.getName();
	protected static Logger logger	=	Logger.getLogger(CLASSNAME, null);
	/**
	 * Holds the caller's Vector itself, so the Link objects inside it are rewritten in place and
	 * the caller sees the results.
	 */
	private Vector<QNameAndLinkPair> unKnownTargetLinks =	null;
	private String strSpaceId	=	null;
	private String strUserDN	=	null;
	
	/**
	 * Each link adds to this at most once, because resolving it nulls its namespace and the
	 * namespace loops then skip it.
	 */
	private int resolvedCounter	=	0;
	/**
	 * A later checkpoint with the same UUID replaces the earlier entry.
	 */
	private HashMap<String,Document> repositoryDocMap	=	new HashMap<String,Document>();
	
	/**
	 * @return the repositoryDocMap
	 */
	public HashMap<String, Document> getRepositoryDocMap() {
		return repositoryDocMap;
	}

	public BrokenLinksResolver(Vector<QNameAndLinkPair>	unKnownTargetLinks,String strUserDN,String strSpaceId){
		this.unKnownTargetLinks			=	unKnownTargetLinks;
		this.strSpaceId								=	strSpaceId;
		this.strUserDN								=	strUserDN;
	}
	
	public void execute() throws SQLException, IOException, InvalidDataFormatException
	{
		// Distinct non-null namespaces in first-seen order, so each namespace is queried once.
		Vector<String>	unknowTargetNSs =	getUnknowTargetNS();
		
		DocumentActivityAccessBean daab	=	new DocumentActivityAccessBean();
		
		for	(String	targetNS	:	unknowTargetNSs)
		{
			Collection<Document> vector	=	daab.getDocumentsByNameSpace(targetNS);
			
			for(Document doc	:	vector)
			{
				
				// A result of -1 means the user may not read this document, so it is skipped and
				// its links stay unresolved.
				long checkpointNo	=	checkDocVersion(doc.getVersionId(),doc.getUUID());
				
				if(checkpointNo	==	-1) continue;
				
				// Matching runs against the checkpoint for the permitted version, not against the
				// document row returned by the namespace query.
				Document targetDoc	=	DocumentUtil.getDocumentCheckpoint(doc.getUUID(), checkpointNo, doc.getElementType(), Locale.ENGLISH);
				
				resolveLinksByNamespace(targetDoc,targetNS);
				// The checkpoint is stored even when none of its ids matched a link.
				repositoryDocMap.put(targetDoc.getUUID(), targetDoc);
				
				// Stops early once every pending link is resolved, which avoids loading the
				// remaining documents.
				if(resolvedCounter	==	unKnownTargetLinks.size()) return;
				
			}
		}
		
	}
	
	private Vector<String> getUnknowTargetNS(){
		
		Vector<String>	unknowTargetNSs	=	new Vector<String>();
		
		for(QNameAndLinkPair	pair	: unKnownTargetLinks)
		{
			Link	link	=	pair.getLink();
			String	strTargetNS	=	link.getTargetNamespace();
			if(strTargetNS!=null)
			{
				// Vector.contains is a linear scan, which is acceptable for a short list of
				// namespaces.
				if(!unknowTargetNSs.contains(strTargetNS))
				{
					unknowTargetNSs.add(strTargetNS);
				}
			}
		}
		
		return	unknowTargetNSs;
	}
	
	private void resolveLinksByNamespace(Document doc,String targetNS){
		
		for(QNameAndLinkPair	pair	: unKnownTargetLinks)
		{
			Link	link	=	pair.getLink();
			
			String	strTargetNS	=	link.getTargetNamespace();
			
			// Resolved links have a null namespace, so this check also skips links that a previous
			// document already matched.
			if(strTargetNS!=null)
			{
				if(strTargetNS.equals(targetNS))
				{
					resolveLinkByDocument(doc,link);
				}
			}
		}
		
	}
	
	private void resolveLinkByDocument(Document doc,Link link){
		
		Collection<INode>	nodes	=	doc.getNodes();
		

		String targetLocalpart	=	link.getTargetLocalpart();
		String docLocalpart	=	doc.getID();
		
		// A match on the document's own id points the link at the document, so the target id and
		// the document id are the same UUID.
		if(targetLocalpart.equals(docLocalpart))
		{
			link.setTarget_docId(doc.getUUID());
			link.setTarget_Id(doc.getUUID());
			link.setTargetLocalpart(null);
			link.setTargetNamespace(null);
			link.setTargetNSPrefix(null);
			resolvedCounter++;
			return;
		}
		
		for(INode node	:	nodes)
		{
			
			String nodeLocalpart	=	node.getID();
			
			// The first node whose id equals the local part wins, and any later nodes with the
			// same id are ignored.
			if(targetLocalpart.equals(nodeLocalpart))
			{
				link.setTarget_docId(doc.getUUID());
				link.setTarget_Id(node.getUUID());
				link.setTargetLocalpart(null);
	   		link.setTargetNamespace(null);
	   		link.setTargetNSPrefix(null);
				
				// Links still typed as unknown get a concrete type worked out from the matched
				// document and node.
				if(link.getElementType().startsWith("LINK_TYPE_UNKNOWN")){
					
					TransformerHelper.resolveUnknonLinkType(link,doc,(Node)node);	
				}
				
				resolvedCounter++;
				
				return;
			}
			
		}
		
		
		
	}
	
	/**
   * check doc version by user DN, strSpaceId and doc id
   * 
   * return the version listed in version table for the doc and user, so
   * the caller will query the version table.
   * 
   * @param	version		-   the version passed-in, use it if no fault.
   * @param	docId	-	the doc
   * 
   */
  private  long	checkDocVersion(long version,String docId)
    throws SQLException	{
  	
  	if (logger.isLoggable(Level.FINER)) {
      logger.entering(CLASSNAME, "checkDocVersion" ,
      		"verion: + " + version + "  spaceId: " +strSpaceId + " docId: " + docId );
    }
    
    DocumentACLAccessBean daab	=	new DocumentACLAccessBean();
    int	perm	=	daab.getDocumentACLBySpace(docId, strSpaceId);
    
    boolean	isSpaceEditor = false;
    boolean	hasPublic	=	false;
    long public_version = -1;
    // Editors and document owners keep the version they passed in; only other users fall through
    // to the public version.
    long returnVersion = version;

    //1 is the editor permission
    if (perm == 1)
    {
    		isSpaceEditor =	true;
    }
        
    if( !isSpaceEditor)
    {
    	// Ownership is queried only when the space is not an editor, which saves a database call
    	// for editors.
    	boolean isDocOwner	=	new DocOwnershipsAccessBean().isDocOwner(strUserDN, docId);

    	if( !isDocOwner)
    	{
    		//check public or not
    		public_version    = new DocumentAccessBean().getPublicVersion(docId);
    		if( public_version != -1 ) {
    				hasPublic = true;
    		}
    		
    		if(hasPublic)
    		{
    			// A user with read access only through public visibility gets the public version,
    			// whatever version was passed in. Example: passed 5 with public version 3 returns
    			// 3.
    			returnVersion	=	public_version;
    		}
    		else
    		{
    			// A -1 result tells execute to skip this document.
    			returnVersion	=	-1;
    		}
    	}   		
    }

  	if (logger.isLoggable(Level.FINER)) {
      logger.exiting(CLASSNAME, "checkDocVersion","spaceId: " +strSpaceId + 
      		" docId: " + docId + "  return " + version );
    }
    
  	return	returnVersion;
  	
  }

}
