/*
 * Fills in targets for links that name their target only by namespace and local part. execute
 * collects the distinct namespaces from the pending links and loads each repository document with
 * that namespace at the version chosen by checkDocVersion. Each pending link's local part is then
 * matched against that document's node IDs. A matched link gets the target document and node UUIDs
 * and loses its namespace fields, which keeps it from being matched again. Every loaded document
 * is kept in the map returned by getRepositoryDocMap.
 */
package com.ibm.bscape.rest.handler.action.util;

import com.ibm.bscape.exception.InvalidDataFormatException;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.object.transform.QNameAndLinkPair;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Link;
import com.ibm.bscape.repository.db.DocOwnershipsAccessBean;
import com.ibm.bscape.repository.db.DocumentACLAccessBean;
import com.ibm.bscape.repository.db.DocumentAccessBean;
import com.ibm.bscape.repository.db.DocumentActivityAccessBean;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Resolves links whose targets are given by namespace and local part against
 * the nodes of repository documents with that namespace.
 */
public class BrokenLinksResolver
{
    private static final String           CLASSNAME       = BrokenLinksResolver.class.getName();
    protected static Logger                      logger          = Logger.getLogger(CLASSNAME);

    private Vector<QNameAndLinkPair> unKnownTargetLinks = null;
    private String strSpaceId  = null;
    private String strUserDN   = null;
    /**
     * Number of links resolved so far; execute stops once it equals the number of pending pairs.
     */
    private int resolvedCounter = 0;
    private HashMap<String, Document> repositoryDocMap = new HashMap<String, Document>();

    public HashMap<String, Document> getRepositoryDocMap() {
		return repositoryDocMap;
	}

	public BrokenLinksResolver( Vector<QNameAndLinkPair> unKnownTargetLinks, String strUserDN, String strSpaceId){
    	this.unKnownTargetLinks = unKnownTargetLinks;
    	this.strSpaceId = strSpaceId;
    	this.strUserDN = strUserDN;
    }
    
    /**
     * Stops early once every pending pair is resolved; the document whose scan finished the job is
     * still added to the map before returning.
     */
    public void execute() throws SQLException, IOException, InvalidDataFormatException{
    	long verId = 0;
    	Vector<String> targetNameSpaces = getUnknowTargetNS();
    	DocumentActivityAccessBean docAB = new DocumentActivityAccessBean();

    	for(String strNS: targetNameSpaces){
    		List<Document> documents = docAB.getDocumentsByNameSpace(strNS);
    		for (Document docInfo : documents) {
    			verId = checkDocVersion(docInfo.getVersionId(), docInfo.getUUID());	    					    			
    			Document document = DocumentUtil.getDocumentCheckpoint(docInfo.getUUID(), verId, docInfo.getElementType(), Locale.ENGLISH);			
    			resolveLinksByNamespace(document,strNS);
    			repositoryDocMap.put(document.getUUID(), document);
    			if (resolvedCounter == unKnownTargetLinks.size())
    				return;
    		}
    	}
    			
    }


	/**
	 * Keeps first-seen order and skips null namespaces and repeats, so each namespace is queried
	 * once; for links in ns1, ns2, ns1 the result is ns1, ns2.
	 */
	private Vector<String> getUnknowTargetNS() {	
		Vector<String> targetNameSpaces = new Vector<String> ();

    	String strNameSpace = null;
		for(QNameAndLinkPair pair : unKnownTargetLinks){
			strNameSpace = pair.getLink().getTargetNamespace();
			if(strNameSpace != null){
				if(!targetNameSpaces.contains(strNameSpace))
					targetNameSpaces.add(strNameSpace);
			}
		}
		return targetNameSpaces;
	}
    
    private void resolveLinksByNamespace(Document document, String strNamespace)
    {
        String  targetNS;
        for(QNameAndLinkPair pair : unKnownTargetLinks)
        {
        	targetNS = pair.getLink().getTargetNamespace(); 
        	// Resolved links have a null namespace, so a link matched in an earlier document is
        	// skipped here.
        	if (targetNS !=null && targetNS.equals(strNamespace)){
        		resolveLinkByDocument(document, pair.getLink());
        	}
        }
        
    }

    private void resolveLinkByDocument(Document document, Link link)
    {
        Collection<INode> nodes = document.getNodes();
        Iterator iterator = nodes.iterator();
        while (iterator.hasNext())
        {
            INode node = (INode) iterator.next();
            String localPart = link.getTargetLocalpart();

            // The first node whose ID equals the local part wins; later nodes with the same ID are
            // not examined.
            if (localPart.equals(node.getID()))
            {
            
                link.setTarget_docId(document.getUUID());
                link.setTarget_Id(node.getUUID());
                link.setTargetLocalpart(null);
                link.setTargetNamespace(null);
                link.setTargetNSPrefix(null);
                resolvedCounter++;
                return;
            }
        }
    }
    
    /**
     * Picks the version to load. The given version is kept when the space holds the document with
     * ACL 1 or the user owns it. Otherwise, if the document has a public version, that version is
     * used, and if not, the given version is kept. A result of -1 from the ACL or public-version
     * lookup means no entry.
     */
    private long checkDocVersion(long version,
			String docId) throws SQLException
	{
		final String METHODNAME = "checkDocVersion"; 
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME, "verion: + " + version +"  spaceId: "+ strSpaceId + " docId: "+docId);
		}

		long result = version;
				
		boolean bPublic = false;
		boolean bSpace = false;
		boolean bEditInSpace = false;
		
		
		// check if document belongs to the space with EDIT acl.  If yes, we do not
		// need to do anything else since we care for the latest version
		int iACL = new DocumentACLAccessBean().getDocumentACLBySpace(docId, strSpaceId);
		bSpace = (iACL != -1);
		bEditInSpace = (iACL == 1);
		
		if (!bEditInSpace)
		{	
			// check if the document belongs to the user 
			boolean bUserDoc = new DocOwnershipsAccessBean().isDocOwner(strUserDN, docId);
			if (!bUserDoc)
			{
				// if the user is not a document owner, check if the document is public.
				long iPublicVersion = new DocumentAccessBean().getPublicVersion(docId);
				bPublic = (iPublicVersion != -1);
				
				if (bSpace || bPublic)
				{
					if (bPublic)
					{
						result = iPublicVersion;
					}				
				}
			}
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME, "spaceId: "+ strSpaceId + " docId: "+docId+"  return "+version);
		}

		
		return result;
	}

}
