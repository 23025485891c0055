package com.ibm.bscape.document.provider;

import com.ibm.bscape.exception.BScapeException;
import com.ibm.bscape.model.IDocument;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.util.JavaBean2JSONHelper;
import com.ibm.bscape.repository.db.DocumentAccessBean;
import com.ibm.bscape.repository.db.PublicDocumentAccessBean;
import com.ibm.bscape.repository.db.VocabularyAccessBean;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.bscape.rest.handler.action.util.DocumentVersion;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.sql.SQLException;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This implementation of the IDocumentProvider interface handles the readDocument operation specifically for genericDoctype Business Vocabulary (BV) documents.
 * {@link IDocumentProvider}
 * 
 *
 */
public class VocabDocumentProvider extends DefaultGenericDocumentProvider {

	private static final String CLASSNAME = VocabDocumentProvider.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);
	
	public static final int NEW_DOCUMENT = 0;
	public static final int EXISTING_DOCUMENT = 1;
	public static final int ERROR = -1;

	/**
     * Retrieves the document from the backend without an ACL check and adds the ACL info.
     * If getNodes is set, the vocabulary nodes of the document are listed instead,
     * filtered by the name and types in the context payload.
     * 
     * @param strDocId  Document ID
     * @param strSpaceId SpaceID
     * @param strUserDN User DN
     * @param version  Document version to retrieve
     * @param getNodes  If true, lists the document's vocabulary nodes
     * @return Returns a JSONObject holding the document payload
     * @throws BScapeException 
     * 
     */
    @Override
    public JSONObject readDocument( java.util.Map context,
    								String strDocId,
    								String strSpaceId,
    								String strUserDN,
    								DocumentVersion version,
    								Locale locale,
    								int lOptions,
    	                            boolean bGetTxtProperties,
    	                            boolean getNodes,
    			                    int offset,
    			                    int fetchSize
                                  )
    throws BScapeException 
    {
    	if (logger.isLoggable(java.util.logging.Level.FINER)) {
    		logger.entering(CLASSNAME, "readDocument", "get document content: "+strDocId + " strSpaceId: "+strSpaceId + " strUserDN:" + strUserDN);
    	}
 		
    	JSONObject result = new JSONObject();
    	//get generic document info
    	try {
    		// With getNodes set, the payload comes from listVocNodesByDoc, and the plain document
    		// read below is skipped.
    		if(getNodes){
    			String nodeName=null;
    			JSONArray nodeTypes=null;
    			// The filters are optional; a missing payload or properties object leaves name and
    			// types null, and they are passed on as they are.
    			JSONObject workflowContext = (JSONObject)context.get("payload");
    			if(workflowContext != null){
    				JSONObject json_properties = (JSONObject)workflowContext.get("properties");
    				if(json_properties != null){
    					nodeName=(String) json_properties.get("name");
    					nodeTypes=(JSONArray) json_properties.get("types");
    				}
    			}

    			// The number from version is passed both on its own and inside version; only
    			// autosave and history searches use the number.
    			result = listVocNodesByDoc(strDocId,version.getVersion(), nodeName, nodeTypes, offset, fetchSize, version, strUserDN, locale, lOptions);
    		}
    		else{
    			Document document = (Document) DocumentUtil.getDocumentNoACLCheck(strDocId, version.getVersion(), locale);
    			JSONObject readDocProperties = JavaBean2JSONHelper.getJSONObject( document, locale, lOptions );
                // The converted JSON is looked up by strDocId, so it must hold an entry under that
                // key for addACLInfo to receive it.
                DocumentUtil.addACLInfo(((JSONObject)readDocProperties.get(strDocId)), version, strUserDN, document, locale);
    			result.put("payload", readDocProperties);
    		}
    	} catch ( SQLException e ) {
    		if (logger.isLoggable(Level.SEVERE)) {
    			logger.logp(Level.SEVERE, CLASSNAME, "readDocument", e.getMessage(), e);
    		}
    		// Only the message is passed on; the stack trace survives only in the log.
    		throw new BScapeException(e.getMessage());
    	}
 		if (logger.isLoggable(java.util.logging.Level.FINER)) {
 			logger.exiting(CLASSNAME, "readDocument");
 		}
    	return result;
    }
	
    /**
     * This method creates a JSONObject that represents the payload with the node list for Vocabulary documents.
     * 
     * @param strDocId the document identifier
     * @param lVersionNum the version number of the document
     * @param strName the name (pattern) of the nodes that match the node list 
     * @param strNodeTypes the type names of the nodes that match the node list
     * @param iOffset the offset
     * @param iFetchSize the limit, or maximum number of nodes we will retrieve and include in the response
     * @param version DocumentVersion of the document
     * @param strUserDN  The user credential
     * @param locale The locale
     * @param nOption The option that indicates which document properties should be obtained.
     * @return result a JSONObject that represents the payload for the specified Vocabulary document
     */
	private JSONObject listVocNodesByDoc(String strDocId, long lVersionNum, 
			String strName, JSONArray strNodeTypes, int iOffset, int iFetchSize, 
			DocumentVersion version, String strUserDN, Locale locale, int nOption) throws SQLException {
		// The result to return
		JSONObject result = new JSONObject();
		// Stays 0 when the search returns no map, and is still written into the payload.
		int totalRows = 0;
		// The map containing the nodes
		Map nodesMap = null;
		// Get the document
		IDocument doc = null;
		// Public versions read a summary from the public store; the others read details for the
		// requested version.
		if (version.isPublic()){
			doc= new PublicDocumentAccessBean().getPublicDocSummary(strDocId);
		}else{
			DocumentAccessBean docAccessBean = new DocumentAccessBean();
			doc=docAccessBean.getDocumentDetails(version.getVersion(), strDocId);
		}

		// Autosave and history versions are searched by version number; all others search the
		// current nodes, public or not.
		if (version.isAutosave() || version.isHistory())
		{
			// Get the nodes from history
			VocabularyAccessBean vocAccessBean = new VocabularyAccessBean();
			nodesMap = vocAccessBean.searchAllDocumentNodes(strDocId, strName, strNodeTypes, lVersionNum, iOffset, iFetchSize);
		}
		else
		{
			// Get the nodes
			VocabularyAccessBean vocAccessBean = new VocabularyAccessBean();
			nodesMap = vocAccessBean.searchDocumentNodes(strDocId, strName, strNodeTypes, iOffset, iFetchSize, version.isPublic());
		}
		// Populate the document
		if (nodesMap != null)
		{
			// The map must hold an Integer under totalRows and a List under nodes; a missing
			// totalRows throws NullPointerException on unboxing.
			totalRows = ((Integer)nodesMap.get("totalRows")).intValue();			
			doc.setNodes((List)nodesMap.get("nodes"));
		}
		
		//Convert the object to a JSON object, and add ACL info
		JSONObject translatedProperties = JavaBean2JSONHelper.getJSONObject( doc, locale, nOption );				
		DocumentUtil.addACLInfo(((JSONObject)translatedProperties.get(strDocId)), version, strUserDN, doc, locale);						
		
		// Add the total rows to the doc general info
		JSONObject main = (JSONObject) translatedProperties.get(strDocId);
		// Written both on the document entry and on its generalInfo, so clients can read it from
		// either place.
		main.put( "totalRows", totalRows );
		JSONObject generalInfo = (JSONObject) main.get("generalInfo");
		generalInfo.put( "totalRows", totalRows );
				
		// Add the translated properties
		result.put("payload", translatedProperties);
		
		return result;
	}
}
