package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DocumentNotExistException;
import com.ibm.bscape.exception.RemoteRestCallException;
import com.ibm.bscape.model.IDocument;
import com.ibm.bscape.model.ILink;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.DocumentActivity;
import com.ibm.bscape.objects.Node;
import com.ibm.bscape.objects.util.JavaBean2JSONHelper;
import com.ibm.bscape.repository.db.AssociationAccessBean;
import com.ibm.bscape.repository.db.AttachmentAccessBean;
import com.ibm.bscape.repository.db.AttributeAccessBean;
import com.ibm.bscape.repository.db.DocumentAccessBean;
import com.ibm.bscape.repository.db.DocumentActivityAccessBean;
import com.ibm.bscape.repository.db.DocumentContentAccessBean;
import com.ibm.bscape.repository.db.DocumentHistoryAccessBean;
import com.ibm.bscape.repository.db.LinkAccessBean;
import com.ibm.bscape.repository.db.NodeAccessBean;
import com.ibm.bscape.repository.db.PublicDocumentAccessBean;
import com.ibm.bscape.repository.db.RelationshipAccessBean;
import com.ibm.bscape.repository.db.TagAccessBean;
import com.ibm.bscape.repository.db.UserTaskUIAccessBean;
import com.ibm.bscape.repository.db.VisualAttributeAccessBean;
import com.ibm.bscape.repository.db.VisualizationAccessBean;
import com.ibm.bscape.repository.db.VocabularyAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.util.DocumentSecurityHelper;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.bscape.rest.handler.action.util.DocumentVersion;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/** 
 * The class provides an action to get a document
 */      
public class GetDocumentContentAction extends AbstractAction
{
  private static final String CLASSNAME = GetDocumentContentAction.class.getName();
  protected static Logger logger = Logger.getLogger(CLASSNAME, null);
  private int firstRow = 0;
  private int lastRow = 0;
  String name = null;
  JSONArray types = null;
  private boolean bPartialLoad = false;
  /**
   * Constructor
   */
  public GetDocumentContentAction() {}

  public GetDocumentContentAction(RestHandler handler) {
	  super(handler);
  }

  /**
   * To execute the action 
   * 
   * @param inputs: request inputs
   * @return A JSON object containing the representation of a Document
   */
  @Override
  public JSONObject execute(JSONObject inputs)
  {
    final String METHODNAME = "execute";
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(CLASSNAME, METHODNAME,
        "get document content: " + getDocId() + " space: " + getSpaceId());
    }

    JSONObject result = new JSONObject();
    long version =0;
    TransactionHandle handle = null;
    
    String strUserDN = (String)inputs.get("userdn");
    String strVersion = (String)getQueryStringMap().get("history");
    String strMode = (String)getQueryStringMap().get("mode");
    boolean editMode = "edit".equals(strMode);
    if (strVersion!= null) {
    	try{
    		version = Integer.parseInt(strVersion);
    	} catch (NumberFormatException nfe) {
    	}
    }
    String strFirstRow = (String)getQueryStringMap().get("firstRow");
    String strLastRow = (String)getQueryStringMap().get("lastRow");
    if ( strFirstRow!= null && strLastRow!= null) {
       	try{
    		firstRow = Integer.parseInt(strFirstRow);
    		lastRow = Integer.parseInt(strLastRow);
    	} catch (NumberFormatException nfe) {
    		ResponseStatusHelper.setErrorCode(result, 
    	       		Messages.getMessage("BCSP2028E", new Object[] {"firstRow or lastRow"}, getLocale()), 400);
    		return result;
    	}
       	if (firstRow<1 || lastRow <1 || firstRow> lastRow ) {
    		ResponseStatusHelper.setErrorCode(result, 
    	       		Messages.getMessage("BCSP2028E", new Object[] {"firstRow or lastRow"}, getLocale()), 400);
    		return result;    		
    	}
       	JSONObject jsonObj= (JSONObject)inputs.get("payload");
       	//TODO: need check the payload.
       	if (jsonObj!= null) {
       		JSONObject properties = (JSONObject)jsonObj.get("properties");
           	//TODO: not check the properties keys, should we ?
       		if (properties !=null)	{
       			name = (String)properties.get("name");
       			types = (JSONArray)properties.get("types");
       		}
       	}

       	bPartialLoad = true;
    }
    
    try {
    	//check whether the doc is a form or not.
        DocumentActivity activity = null;
        Document docInfo = new DocumentActivityAccessBean().getDocumentInfo(getDocId());
        
        if ( docInfo != null ) {
        	activity = (DocumentActivity)docInfo.getActivity();
        } else { 
	        throw new DocumentNotExistException(Messages.getMessage("BCSP2007E", new Object[] {getDocId()}, getLocale()));
        }
        
        if(DocumentUtil.isFormDocument(docInfo)){
        	result = getFormContent(getDocId(), getSpaceId(), version, getLocale(), strUserDN, activity, editMode);
        }else{
        	handle = TransactionManager.begin();
        
        	result = getDocumentFromCache(getDocId(), getSpaceId(), version, getLocale(), strUserDN, activity, docInfo.getElementType());
        	
        	if (result.size() == 0) {
    	    	inputs.put("directlyDump", true);
            } 
            
        	TransactionManager.commit(handle);
        	handle = null;
        }
    } catch (DocumentNotExistException ex) {
    	ResponseStatusHelper.setResourceNotFoundStatus(result, Messages.getMessage("BCSP2007E", new Object[] {getDocId()}, getLocale()));
    } catch (DocumentAccessException ex) {
      ResponseStatusHelper.setErrorCode(result, ex.getMessage(), 401);
    } catch (SQLException ex) {
      if (logger.isLoggable(Level.SEVERE)) {
        logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage(), ex);
      }
      ResponseStatusHelper.setSQLExceptionStatus(result, ex);
    } catch (Exception e) {
      if (logger.isLoggable(Level.SEVERE)) {
        logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, e.getMessage(), e);
      }
      ResponseStatusHelper.setGeneralThrowableStatus(result, e);
    } finally {
    	if (handle != null) {
			TransactionManager.rollback(handle);
		}
    }
    
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(CLASSNAME, METHODNAME, "return: " + result.toString());
    }
    return result;
  }

  /**
   * Get document content from repository
   * @param docId    : document ID 
   * @param spaceId  : space ID contains the document
   * @param version  : request retrieve from history
   * @param locale   : local
   * @param strUserDN: user dn
   * @param activity : input document activity 
   * @param strDocType : document type
   * @return the JSON result, empty when the content was written directly to the response
   * @throws SQLException
   * @throws DocumentAccessException
   * @throws DocumentNotExistException
   * @throws IOException
   */
  protected JSONObject getDocumentFromCache(String docId, String spaceId, long version, Locale locale, String strUserDN, DocumentActivity activity, String strDocType) throws SQLException,
	DocumentAccessException, DocumentNotExistException, IOException
  {
	DocumentContentAccessBean ab = new DocumentContentAccessBean();
	DocumentVersion docVersion = DocumentSecurityHelper.checkDocumentACL(version, docId, spaceId, strUserDN, locale, isSiteAdmin());
	docVersion.setDocumentActivity(activity);
	boolean isVocDoc =strDocType.equals("glossaryBusinessDocType");
	  
    JSONObject result = new JSONObject();
    boolean bDocExist = true;
    //----------------------------------------------------get Document----------------------------------------------//
    if ( version == 0 ) {
		//get the lock status
		String currentLocker = null;
		if (activity != null) {
			currentLocker = activity.getLockedByDN();
		}
		if ( currentLocker != null && currentLocker.equalsIgnoreCase(strUserDN)) {
			//get the auto save version
			version = new DocumentHistoryAccessBean().getLastestAutoSaveVersion(docId);
		}
		if ( isVocDoc) {
			if ( bPartialLoad ) {
				bDocExist = listVocNodesByDoc(result, docId, version, name, types, firstRow, lastRow,docVersion, strUserDN);
			} else {
				if (version != 0 && version!= docVersion.getVersion()) {
					docVersion.setVersion(version);
				}
				bDocExist = getDocumentFromRepository(result, docId, spaceId, docVersion, locale, strUserDN);
			}
		} else if (version != 0 && version != docVersion.getVersion()) {
			//get checkpoint version			
			docVersion.setVersion(version);
			bDocExist = getDocumentFromRepository(result, docId, spaceId, docVersion, locale, strUserDN);
		}
		else {
			bDocExist = ab.getDocumentContent(docId, docVersion, response, strUserDN, getLocale());
		}
	} else {
		long latestCheckVersion = new DocumentHistoryAccessBean().getLastestVersionNumber(docId, true);
		docVersion.setVersion(version);
		if ( isVocDoc) {
			///no cache for checkpoint version /////////
			bDocExist = getDocumentFromRepository(result, docId, spaceId, docVersion, locale, strUserDN);
		} else if ( version <= latestCheckVersion ) {
			//get checkpoint version
			bDocExist = ab.getDocumentContent(docId, docVersion, response, strUserDN, getLocale());
		} else {
			bDocExist = getDocumentFromRepository(result, docId, spaceId, docVersion, locale, strUserDN);
		}
	}
	
	//----------------------------------------------------end----------------------------------------------//	
	
    if (!bDocExist) {
        ResponseStatusHelper.setResourceNotFoundStatus(result, Messages.getMessage(
        		"BCSP2007E", new Object[] {docId}, getLocale()));
    }
    
    return result;
  }
  
  /**
   * Get document content from repository
   * @param result  : output JSON object
   * @param docId   : document ID 
   * @param spaceId : space ID contains the document
   * @param docVersion : document version to retrieve
   * @param locale  : local
   * @param strUserDN: user dn
   * @return whether the document exists
   * @throws SQLException
   * @throws DocumentAccessException
   * @throws DocumentNotExistException
   * @throws IOException
   */
  public boolean getDocumentFromRepository(JSONObject result, String docId, String spaceId, DocumentVersion docVersion, Locale locale, String strUserDN) throws SQLException,
  DocumentAccessException, DocumentNotExistException, IOException  {
	
	  	IDocument document = null;
	  	boolean bDocExist = true;
		JSONObject payload = null;
		
		document = getDocumentNoACLCheck(docId, docVersion.getVersion(), locale);
		if (document != null) {
			payload = JavaBean2JSONHelper.getJSONObject(document, getLocale(), getTimezoneOffset());
			DocumentUtil.addACLInfo((JSONObject)payload.get(docId), docVersion, strUserDN,document , getLocale());
		}
		if (payload == null) {
			bDocExist = false;
		} else {
			result.put("payload", payload);
		}
		
	  return bDocExist;
  }
  
 /**
  * Overload to get Document with specific version, if version is 0, it will get the latest version; 
  * @param docId
  * @param spaceId
  * @param version
  * @param strUserDN
  * @param locale
  * @return the document, or null if it does not exist
  * @throws SQLException
  * @throws DocumentAccessException
  * @throws DocumentNotExistException
  */
  public IDocument getDocument(String docId, String spaceId, long version, String strUserDN, Locale locale) throws SQLException,DocumentAccessException, DocumentNotExistException {
	 DocumentVersion docVersion = DocumentSecurityHelper.checkDocumentACL(version, docId, spaceId, strUserDN, locale, isSiteAdmin());
	 return getDocumentNoACLCheck(docId, docVersion.getVersion(), locale);
  }
  
  /**
   * Overload to get Document with specific version, if version is 0, it will get the latest version; take care the autosave version
   * @param docId
   * @param spaceId
   * @param version
   * @param locale
   * @param strUserDN
   * @return the document, or null if it does not exist
   * @throws SQLException
   * @throws DocumentAccessException
   * @throws DocumentNotExistException
   */
  public IDocument getDocument(String docId, String spaceId, long version, Locale locale, String strUserDN) throws SQLException,DocumentAccessException, DocumentNotExistException {
	 DocumentVersion docVersion = DocumentSecurityHelper.checkDocumentACL(version, docId, spaceId, strUserDN, locale, isSiteAdmin());
	 //get the lock status
	 DocumentActivity docLockInfo = new DocumentAccessBean().getDocumentLockInfo(docId);
	 String currentLocker = null;
	 if (docLockInfo != null) {
		currentLocker = docLockInfo.getLockedByDN();
	 }
	 if ( currentLocker != null && currentLocker.equalsIgnoreCase(strUserDN)) {
		//get the auto save version
		version = new DocumentHistoryAccessBean().getLastestAutoSaveVersion(docId);
	 } 
	 if ( version != 0 && version != docVersion.getVersion()) {
		 docVersion.setVersion(version);
	 }
	 
	 //it's save to use getDocumentNoACLCheck. because version has checked with lock status.
	 return getDocumentNoACLCheck(docId, docVersion.getVersion(), locale);
  }

 /**
  * Get the document Javabean without ACL check, it's used inside 
  * @param docId
  * @param version
  * @param locale
  * 
  * @return the document, or null if it does not exist
  * @throws SQLException
  */
  public IDocument getDocumentNoACLCheck(String docId, long version, Locale locale) throws SQLException {
    IDocument document =null;
    
    //only look up positive version numbers
    if ( version >0) {
    	document = new DocumentAccessBean().getDocumentDetails(version,docId);
    }
	
    if (document != null) {
      //set version number
      document.setVersionId(version);

      //get tags and attachments
      document.setTags(new TagAccessBean().getTagsByParentId(document.getUUID(), version));
	  	  
      document.setAttachments(new AttachmentAccessBean().getAllAttachmentsInDoc((Document)document, version));

      document.setAttributes(new AttributeAccessBean().getAllAttributesInDoc((Document)document, version));

      document.setVisualAttributes(new VisualAttributeAccessBean().getAllVisualAttributesInDoc((Document)document, version));
      
      document.setRelationships(new RelationshipAccessBean().getRelationshipsByDoc(version, (Document)document, false));

      document.setVisualizations(new VisualizationAccessBean().getVisualizationsByParentId(document.getUUID(), version));    
      
      HashMap<String, Vector<ILink>> linksMap = new LinkAccessBean().getAllLinksInDoc(docId,version);
      document.setAssociations(new AssociationAccessBean().getAllAssociationsInDoc((Document) document, version, linksMap));      
      
      document.setNodes(new NodeAccessBean().getNodeByParentId(version, (Document)document, false));
    }
    return document;
  }

  private JSONObject getFormContent(String docId, String spaceId, long version, Locale locale, String strUserDN, DocumentActivity activity, boolean editMode) throws SQLException,
	DocumentAccessException, DocumentNotExistException, IOException, RemoteRestCallException
  {
	JSONObject result = new JSONObject();
	IDocument document = null;
    new DocumentAccessBean();
    DocumentVersion docVersion = DocumentSecurityHelper.checkDocumentACL(version, docId, spaceId, strUserDN, locale, false, isSiteAdmin());
    docVersion.setDocumentActivity(activity);
	boolean lockedByMe = false;
    if ( version == 0 ) {
		String currentLocker = null;
		if (activity != null) {
			currentLocker = activity.getLockedByDN();
		}
		if ( currentLocker != null && currentLocker.equalsIgnoreCase(strUserDN)) {
			//get the auto save version
			version = new DocumentHistoryAccessBean().getLastestAutoSaveVersion(docId);
			lockedByMe = true;
		}
		if ( version != 0 && version!= docVersion.getVersion()) {
			docVersion.setVersion(version);
		}
	}
    else {
    	docVersion.setVersion(version);
    }
	document = getDocumentNoACLCheck(docId, docVersion.getVersion(), locale);
	
    JSONObject payload = JavaBean2JSONHelper.getJSONObject(document, locale, getTimezoneOffset());
    
    JSONObject json = (JSONObject)payload.get(document.getUUID());
    String strAccessId = null;
    String strXFDLLocation = null;

    if( DocumentUtil.isTurboFormDocument(document) ) {
		// Obtain a form access id when the form may be edited
		if(editMode || lockedByMe)
		{
			if (!docVersion.isCheckPointReadOnly() && docVersion.isEditable()) {
				byte[] formData = new UserTaskUIAccessBean().getTurboFormXFDL(docId, docVersion);
				strAccessId = DocumentUtil.getFormAccessId(formData, request, response);
				json.put("accessId", strAccessId);
	        }
		}
		// Build the endpoint from the current request
		String strEndpoint = request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort();
		strXFDLLocation  = URLEncoder.encode(strEndpoint + "/BusinessLeader/rest/v2/document/" + docId + "/formXFDL?spaceId=" + spaceId + "&contentType=xml", "UTF-8");
		json.put("xfdlLocation", strXFDLLocation);
	}
	
    DocumentUtil.addACLInfo(json, docVersion, strUserDN,document, getLocale());
    JSONObject generalInfo = (JSONObject)json.get("generalInfo");
    if (strAccessId != null) {
		generalInfo.put("accessId", strAccessId);
	}
    if (strXFDLLocation != null) {
		generalInfo.put("xfdlLocation", strXFDLLocation);
	}
	
    result.put("payload", payload);
    return result;
}


  /**
   * List vocNodes by document and name,type,term
   * 
   * @param result : output json
   * @param docId : document ID
   * @param latestAutoSaveVersion
   * @param name : vocNode name
   * @param types : vocNode types
   * @param firstRow : first row
   * @param lastRow : last row
   * @param docVersion : document version
   * @param strUserDN : user dn
   * @return whether the document exists
   * @throws SQLException
   */
  public boolean listVocNodesByDoc(JSONObject result, String docId,long latestAutoSaveVersion, String name, JSONArray types, int firstRow, int lastRow, DocumentVersion docVersion , String strUserDN) throws SQLException
  {
	  int totalRows = 0;
	  Map<String, Object> aMap = null;
	  IDocument document = null;
	  long latestCheckpointVersion = docVersion.getVersion();
	  if (latestAutoSaveVersion!= 0 && latestAutoSaveVersion != latestCheckpointVersion) {
		  docVersion.setVersion(latestAutoSaveVersion);
	  }
	  
	  if (docVersion.isPublic()) {
		  document = new PublicDocumentAccessBean().getPublicDocSummary(docId);
	  } else {
		  document = new DocumentAccessBean().getDocumentDetails(docVersion.getVersion(),docId);
	  }
	  
	  if (document == null) return false;
	  if (latestAutoSaveVersion!=0 && latestAutoSaveVersion != latestCheckpointVersion) {
		  aMap = new VocabularyAccessBean().searchAllDocumentNodes(docId, name, types, latestAutoSaveVersion, firstRow, lastRow);
	  } else {
		  aMap = new VocabularyAccessBean().searchDocumentNodes(docId, name, types, firstRow, lastRow, docVersion.isPublic());
	  }
	  if ( aMap!= null )
	  {
		  totalRows = ((Integer)aMap.get("totalRows")).intValue();
		  List<Node> nodes = (List<Node>)aMap.get("nodes");
		  document.setNodes(nodes);
	  }	  
	  
	  JSONObject payload = JavaBean2JSONHelper.getJSONObject(document, getLocale(), getTimezoneOffset());
	  DocumentUtil.addACLInfo((JSONObject)payload.get(docId), docVersion, strUserDN,document , getLocale());
	  JSONObject docJSON = (JSONObject)payload.get(docId);
	  docJSON.put("totalRows", totalRows);
	  JSONObject docACLInfoJSON = (JSONObject)docJSON.get("generalInfo");
	  docACLInfoJSON.put("totalRows", totalRows);
	  result.put("payload", payload);
	  return true;
  }  
}
