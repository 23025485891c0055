/*
 * Exports every document in a space that the caller may read as one zip file, written straight to
 * the HTTP response. execute checks that a space id is present. It then calls
 * retrieveDocIdsFromSpace, which fills the inherited allDocIds, docIdsFromRequest and
 * docVersionMap. If dependencies are wanted, it adds them from allDocIds, builds the zip in a
 * temporary file, writes it out and always deletes the file. Retrieval must come first, because
 * the dependency lookup is passed the ids it collects. On failure, the returned JSON object
 * carries an HTTP error code instead of the zip.
 */
package com.ibm.bscape.rest.handler.action.document;

import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DocumentNotExistException;
import com.ibm.bscape.exception.InvalidRequestException;
import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.repository.db.DocumentActivityAccessBean;
import com.ibm.bscape.repository.db.DocumentLocationAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.util.DocumentSecurityHelper;
import com.ibm.bscape.rest.handler.action.util.DocumentVersion;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.File;
import java.net.HttpURLConnection;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ExportAllDocumentsInSpaceAction extends ExportNativeDocumentsAction {

	private static final String CLASSNAME = ExportAllDocumentsInSpaceAction.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	public ExportAllDocumentsInSpaceAction() {
		super();
	}

	public ExportAllDocumentsInSpaceAction(RestHandler handler) {
		super(handler);
	}

	/**
	 * On success this returns an empty JSON object, because the zip has already gone to the
	 * response; on failure the object holds the error status and message.
	 */
	public JSONObject execute(Map args) {
		
		if(logger.isLoggable(Level.FINER)){
			logger.entering(CLASSNAME,"execute","get document content: "+ getDocId()+" space: "+getSpaceId());
		}
		
		JSONObject returnValue = new JSONObject();
		
		TransactionHandle tran = null;
		
		// The user DN is stored on the instance because retrieveDocIdsFromSpace passes it to the
		// ACL check for each document.
		this.strUserDN=(String)args.get("userdn");
		String strUserAgent = (String)args.get("User-Agent");
		
		//check the request for includeDependency, if include Dependency is there and equals false, the dependency will not be included in the exportation
		String includeDependencyFlag = (String)getQueryStringMap().get("includeDependency");
		// Only the string "false", in any case, turns dependencies off; an absent or different
		// value keeps the inherited setting.
		if("false".equalsIgnoreCase(includeDependencyFlag)){
			includeDependency = false;
		}		
			
		if(logger.isLoggable(Level.FINEST)){
			logger.logp(Level.FINEST,CLASSNAME, "execute", "ignoreBrokenLinks=" + ignoreBrokenLinks+"  includeDependency="+includeDependency);		
		}
		
		// This starts as true and is cleared only after the response has been written, so any
		// exception leaves it set and lets the fromDojo marker be added below.
		boolean hasError = true;
		File tempFile = null;
		
		try {
			
			if ( getSpaceId() == null )
				throw new InvalidRequestException( Messages.getMessage("BCSP2011E",new Object[]{"spaceId"}, getLocale()));

			
			
			retrieveDocIdsFromSpace();			
			
			if(this.includeDependency){
				getDocumentDependencies(allDocIds);
			}
			
			tempFile=createZipFile();
			writeResponse(tempFile, strUserAgent);
			
			// directly dump ,not send back the wrapping JSON in the response.
			args.put("directlyDump", "true");
			hasError = false;
			
		} catch (TransformException e) {
			ResponseStatusHelper.setErrorCode(returnValue, e.getMessage(), HttpURLConnection.HTTP_BAD_REQUEST);
		} catch(InvalidRequestException e) {
			ResponseStatusHelper.setErrorCode(returnValue, e.getMessage(), HttpURLConnection.HTTP_BAD_REQUEST);
		} catch(DocumentNotExistException e) {
			ResponseStatusHelper.setErrorCode(returnValue, e.getMessage(), HttpURLConnection.HTTP_NOT_FOUND);
		} catch(DocumentAccessException e) {
			ResponseStatusHelper.setErrorCode(returnValue, e.getMessage(), HttpURLConnection.HTTP_UNAUTHORIZED);
		} catch(SQLException e) {
			if(logger.isLoggable(Level.SEVERE)){
				logger.logp(Level.SEVERE,CLASSNAME, "execute", e.getMessage(), e);
			}
			ResponseStatusHelper.setErrorCode(returnValue, e.getMessage(), HttpURLConnection.HTTP_INTERNAL_ERROR);
		} catch(Exception e){
			if(logger.isLoggable(Level.SEVERE)){
				logger.logp(Level.SEVERE,CLASSNAME, "execute", e.getMessage(), e);
			}
			ResponseStatusHelper.setErrorCode(returnValue, e.getMessage(), HttpURLConnection.HTTP_INTERNAL_ERROR);
		} finally {
		    if(tran!=null){
		    	TransactionManager.rollback(tran);
		    }
		    // The temporary zip is removed whether or not writing succeeded, so failed exports
		    // leave no files behind.
		    if(tempFile!=null){
		    	tempFile.delete();
		    }
		}

		if(hasError){
		
			String fromDojo = (String)getQueryStringMap().get("fromDojo");
			// Unlike includeDependency, this match is case-sensitive: only "true" exactly adds the
			// marker.
			if (fromDojo != null && fromDojo.equals("true")) {
				returnValue.put("fromDojo","true");
			}
		}

		if(logger.isLoggable(Level.FINER)){
			logger.exiting(CLASSNAME,"execute");
		}		
		
		return returnValue;
		
	}

	/**
	 * Rebuilds the id lists on each call. Documents that cannot be found are logged and skipped,
	 * and documents whose ACL check throws are also skipped, so only readable documents are
	 * exported. For example, 5 ids with 1 missing and 1 denied leave 3 in allDocIds. The exit log
	 * reports all 5 ids, not the 3 kept.
	 */
	private void retrieveDocIdsFromSpace() throws SQLException, DocumentAccessException, DocumentNotExistException {
		if(logger.isLoggable(Level.FINER)){
			logger.entering(CLASSNAME,"getAllDocIDsInSpace","strSpaceId: "+ strSpaceId);
		}
		//prepare the docs in space
		DocumentLocationAccessBean docLocationAB = new DocumentLocationAccessBean();
		Vector allDocIDsInSpace = docLocationAB.getAllDocIDsInSpace(strSpaceId);
		
		docIdsFromRequest = new JSONArray();
		allDocIds = new Vector();
		for(Iterator it=allDocIDsInSpace.iterator();it.hasNext();){
			String docId=(String)it.next();
			Document document = new DocumentActivityAccessBean().getDocumentInfo(docId,ignoreMarkAsDeleteFlag());
			if(document==null){
				String msg = Messages.getMessage("BCSP2007E", new Object[]{docId}, getLocale());
				if(logger.isLoggable(Level.SEVERE)){
					logger.logp(Level.SEVERE,CLASSNAME, "getAllDocIDsInSpace", msg);
				}
				continue;
			}else{
				try{
					DocumentVersion docVer=DocumentSecurityHelper.getDocVersionByACL(0L,docId,getSpaceId(),strUserDN,getLocale(),document,isSiteAdmin());
					docVer.setDocType(document.getElementType());
					docVersionMap.put(docId,docVer);
					// The id is added to both lists only after the ACL check passes, which keeps
					// them in step with docVersionMap.
					allDocIds.add(docId);
					docIdsFromRequest.add(docId);
				}catch(DocumentAccessException e){
					if(logger.isLoggable(Level.SEVERE)){
						logger.logp(Level.SEVERE,CLASSNAME, "getAllDocIDsInSpace", e.getMessage());
					}
				}
			}
		}
		
		if(logger.isLoggable(Level.FINER)){
			logger.exiting(CLASSNAME,"getAllDocIDsInSpace","Num of documents in space: "+allDocIDsInSpace.size());
		}
	}
	
}
