package com.ibm.bscape.document.provider;

import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DocumentLockException;
import com.ibm.bscape.exception.DocumentNotExistException;
import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.exception.InvalidDataFormatException;
import com.ibm.bscape.exception.InvalidDocVersionException;
import com.ibm.bscape.exception.RemoteRestCallException;
import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.object.transform.DomainDocumentWrapper;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.DocumentHistory;
import com.ibm.bscape.rest.handler.action.util.DocumentVersion;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.Locale;
import java.util.Map;

public interface IDocumentProvider {
	
	
	/**
	 * save document
	 * 
	 * 
	 * @param doc
	 * 		Document bean
	 * @param docId
	 * 		document UFUI
	 * @param strSpaceId
	 * @param strUserDN
	 * @param lastModifiedDate
	 * @param etag
	 * @param contentType
	 * 		document structure type
	 * @return
	 * 		0 new doc saved
	 * 		1 existing doc saved
	 * 		-1 error
	 * @throws SQLException
	 * @throws DuplicateKeyException
	 * @throws IOException
	 */
	public int saveDocument(Map param, Document doc, String docId, String strSpaceId, 
			String strUserDN, String lastModifiedDate, String etag, 
			String contentType, long checkPoint, Locale locale, String strMessage )
	        throws SQLException, DuplicateKeyException, IOException, InvalidDataFormatException,
	        RemoteRestCallException;

	/**
	 * saveDocument
	 * 
	 * save document
	 * 
	 * @param doc
	 * 		Document bean
	 * @param docId
	 * 		document UFUI
	 * @param strSpaceId
	 * @param strUserDN
	 * @param lastModifiedDate
	 * @param etag
	 * @param contentType
	 * 		document structure type
	 * @param markCheckPoint boolean true mark document as latest checkpoint, false otherwise
	 * @return
	 * 		0 new doc saved
	 * 		1 existing doc saved
	 * 		-1 error
	 * @throws SQLException
	 * @throws DuplicateKeyException
	 * @throws IOException
	 */
	public int saveDocument(Map param, Document doc, String docId, String strSpaceId,
			String strUserDN, String lastModifiedDate, String etag, 
			String contentType, long checkPoint,Locale localeParam, String strMessage,
			boolean markCheckPoint) throws SQLException, DuplicateKeyException, 
			IOException, InvalidDataFormatException, RemoteRestCallException;
	
	/**
	 * readDocument
	 *
	 * get document from database
	 * 
	 * @param docId (UUID)
	 * @param strSpaceId
	 * @param strUserDN
	 * @param checkPoint
	 * @param localeParam
	 * @param includeFlag
	 * 		 0 contents are not included
	 * 		 1 top layer document contents are included
	 * 		 2 entire document content tree are included and nested documents in the content are expanded
	 * @param includeGraph
	 * 		true if graph is to be included
	 * @param filterWireProperties
	 * 		true if wire properties are to be filtered
	 * @param contentsLimit
	 * @param contentsOffset
	 * @return JSONObject
	 * 		document in JSON format
	 * @throws DocumentNotExistException
	 * @throws DocumentAccessException 
	 * @throws SQLException
	 * @throws IOException 
	 */
    JSONObject readDocument(Map param, String docId, String strSpaceId, String strUserDN,
            long checkPoint, Locale localeParam, int includeFlag,
            boolean includeGraph, boolean filterWireProperties, int contentsLimit, int contentsOffset)
            throws DocumentNotExistException, DocumentAccessException,
            SQLException, InvalidDocVersionException, IOException, RemoteRestCallException;

	
    /**
     * readDocument
     *
     * get document from database
     * 
     * @param param
     * 		parameter 
     * @param docId (UUID)
     * @param strSpaceId
     * @param strUserDN
     * @param dv
     * 		document version wrapper 
     * @param localeParam
     * @param includeFlag
     * 		 0 contents are not included
     * 		 1 top layer document contents are included
     * 		 2 entire document content tree are included and nested documents in the content are expanded
     * @param includeGraph
     * 		true if graph is to be included
     * @param filterWireProperties 
     * 		true if wire properties are to be filtered
     * @param contentsLimit
     * @param contentsOffset
     * @return JSONObject
     * 		document in JSON format
     * @throws DocumentNotExistException
     * @throws DocumentAccessException 
     * @throws SQLException
     * @throws IOException 
     * @throws RemoteRestCallException 
     */
    JSONObject readDocument(Map param, String docId, String strSpaceId, String strUserDN,
            DocumentVersion dv, Locale localeParam, int includeFlag,
            boolean includeGraph, boolean filterWireProperties, int contentsLimit, int contentsOffset)
            throws DocumentNotExistException, DocumentAccessException,
            SQLException, InvalidDocVersionException, IOException, RemoteRestCallException;

    /**
	 * readDocument return document java bean
	 * 
	 * @param param
	 * @param docId
	 * @param strSpaceId
	 * @param strUserDN
	 * @param checkPoint
	 * @param localeParam
	 * @param getContent
	 * @return
	 * @throws DocumentNotExistException
	 * @throws DocumentAccessException
	 * @throws SQLException
	 * @throws InvalidDataFormatException
	 * @throws IOException
	 */
	Document readDocument(Map param, String docId, String strSpaceId, String strUserDN,
			long checkPoint, Locale localeParam, boolean getContent)
			throws DocumentNotExistException, DocumentAccessException, SQLException, 
			InvalidDataFormatException, IOException;

	
	/**
	 * deleteDocument
	 * 
	 * deletes document record & all records that reference the deleted document in the database.  
	 * If the deleted document is embedded by other document, the content of the DB_UUID of deleted one
	 * is replaced by SEARCH_UUID.
	 *  delete in cascade
	 *  
	 * if an error occurs during the delete process, an exception is returned back and recovery process
	 * will restore the data. 
	 * 
	 * @param docId
	 * 		document UUID
	 * @param docName
	 * 		document name
	 * @param localeParam
	 * @param hardDelete
	 * @param isTemplate
	 * @param notifyEvent
	 * @throws SQLException 
	 * @throws DocumentNotExistException 
	 * @throws DocumentAccessException 
	 * @throws IOException 
	 */
	int deleteDocument(String docId, String docName, Locale localeParam, boolean hardDelete,  boolean isTemplate, boolean notifyEvent)
		    throws SQLException, DocumentNotExistException, DocumentAccessException, IOException;
	
    /**
     * deleteDocument
     * 
     * deletes document record & all records that reference the deleted document in the database.  
     * If the deleted document is embedded by other document, the content of the DB_UUID of deleted one
     * is replaced by SEARCH_UUID.
     *  delete in cascade
     *  
     * if an error occurs during the delete process, an exception is returned back and recovery process
     * will restore the data. 
     * 
     * @param param
     * 		parameter
     * @param docId
     * 		document UFUI
     * @param docName
     * 		document name 
     * @param localeParam
     * 		locale
     * @param hardDelete
     * @param isTemplate
     * @param notifyEvent
     * @return int 0 means deleted the entire document otherwise # of checkpoints deleted.
     * 
     * @throws SQLException 
     * @throws DocumentNotExistException 
     * @throws DocumentAccessException 
     * @throws IOException 
     * @throws DocumentLockException 
     */
    int deleteDocument(Map param, String docId, String docName, Locale localeParam, boolean hardDelete,  boolean isTemplate, boolean notifyEvent)
    	    throws SQLException, DocumentNotExistException, DocumentAccessException, IOException, DocumentLockException;
	
	/**
	 * Sets whether the document is public according to isPublic. Unlike most methods here it takes
	 * no param map, so implementations get no HTTP request or response.
	 */
	void markDocAsPublic (String documentId, String strDocName,
	            String strSpaceId, String strUserDN, Locale locale, boolean isPublic)
	            throws SQLException, IOException, DocumentNotExistException, DocumentAccessException;
	
    /**
     * Revert the document to given checkpoint
     * 
     * @param param
     * 	   HTTP_REQUEST
     *     HTTP_RESPONSE
     * @param documentId
     * 		document UUID
     * @param spaceId
     * @param source
     * 		current version of the document
     * @param target
     * 		target version which needs to revert to
     * @param userDN
     * @param responseHeaderETag
     * @param responseHeaderLastModifiedDate
     * @param comment
     * @throws DocumentAccessException 
     * @throws IOException 
     * @throws UnsupportedEncodingException 
     */
    public void revert ( Map param, String documentId, String spaceId, DocumentHistory source, DocumentHistory target, 
            String userDN, String responseHeaderETag, String responseHeaderLastModifiedDate, String comment ) 
            throws SQLException, DocumentAccessException, IOException, RemoteRestCallException, UnsupportedEncodingException, DuplicateKeyException;

    /**
     * Create checkpoint with given label for given document
     * 
     * @param param
     * @param documentId
     * @param strSpaceId
     * @param strUserDN
     * @param strLabel
     * @param localeParam
     * @param isComment
     * @param userName
     * @throws SQLException
     * @throws IOException
     * @throws DocumentNotExistException
     * @throws DocumentAccessException
     * @throws RemoteRestCallException 
     * @throws DuplicateKeyException 
     */
    public void createCheckpoint(Map param, String documentId, String strSpaceId,
            String strUserDN, String strLabel,
            Locale localeParam, boolean isComment, String userName) throws SQLException, IOException,
            DocumentNotExistException, DocumentAccessException, RemoteRestCallException, DuplicateKeyException;
	/**
	 * export
	 * 
	 * export process converts document from BSpace content object to domain document,
	 * 
	 * @param param parameter
	 * @param documentId document UUID
	 * @param strSpaceId space ID
	 * @param strUserDN user ID
	 * @param locale current locale
	 * @param getContent true if document content is included, false otherwise
	 * @param entireDocTree true export entire tree of document, false otherwise
	 * @return
	 * @throws SQLException
	 * @throws DocumentNotExistException
	 * @throws DocumentAccessException
	 * @throws TransformException
	 * @throws IOException
	 * @throws InvalidDataFormatException
	 */
	DomainDocumentWrapper export(Map param, String documentId, String strSpaceId, 
			String strUserDN, Locale locale, boolean getContent, 
			boolean entireDocTree) throws SQLException,	DocumentNotExistException,
			DocumentAccessException, TransformException, IOException, InvalidDataFormatException;	
	
    /**
     * export
     * 
     * export process converts document from BSpace content object to domain document @see DomainDocumentWrapper,
     * 
     * @param os output stream
     * @param param parameter
     * @param doc document bean
     * @param documentId document UUID
     * @param strSpaceId space ID
     * @param strUserDN user ID
     * @param locale current locale
     * @param getContent true if document content is included, false otherwise
     * @param autoSave save exported document into database, false otherwise
     * @return
     * 		domain document wrapper 
     * @see DomainDocumentWrapper 
     * @throws SQLException
     * @throws DocumentNotExistException
     * @throws DocumentAccessException
     * @throws TransformException
     * @throws IOException
     * @throws InvalidDataFormatException
     */
    DomainDocumentWrapper export(OutputStream os, Map param, Document doc, String documentId, String strSpaceId, 
            String strUserDN, Locale locale, boolean getContent, 
            boolean autoSave) throws SQLException,  DocumentNotExistException,
            DocumentAccessException, TransformException, IOException, InvalidDataFormatException;    
	
    /**
     * createVersion
     * 
     * API to create new version into db
     * 
     * @param documentId
     * @param strSpaceId
     * @param strUserDN
     * @param lastModifiedDate
     * @return long version id
     * @throws SQLException
     */
    public long createVersion( String documentId, String strSpaceId,
            String strUserDN, String lastModifiedDate ) throws SQLException;
    
    /**
     * lockDocument 
     * 
     * lock document
     * 
     * @param param
     * 		parameter
     * @param docId
     * 		document UFUI
     * @param strSpaceId
     * 		Space id
     * @param forceLock
     * 		Force lock
     * @param locale
     * @param lockTimeoutSec
     * @return
     * 		boolean true if locking is successful, false otherwise
     * @throws SQLException
     * @throws DocumentLockException 
     * @throws DocumentNotExistException 
     */
    public boolean lockDocument( Map param, String docId, String strSpaceId, boolean forceLock, 
            Locale locale, short lockTimeoutSec) throws SQLException, DocumentLockException, DocumentNotExistException;

    /**
     * unlockDocument
     * 
     * unlock document
     * 
     * @param param
     * 		parameter
     * @param docId
     * 		document UFUI
     * @param strSpaceId
     * 		Space id
     * @param forceUnlock
     * 		Force unlock
     * @param locale
     * @param lockTimeoutSec
     * @return
     * 		boolean true if unlocking is successful, false otherwise
     * @throws SQLException
     * @throws DocumentLockException 
     * @throws DocumentNotExistException 
     */    
    public boolean unlockDocument( Map param, String docId, String strSpaceId, boolean forceUnlock, 
            Locale locale, short lockTimeoutSec) throws SQLException, DocumentLockException, DocumentNotExistException;
}
