/*
 * Builds a new baseline snapshot of a document set in one transaction, or reports the existing
 * baseline when nothing has changed. handle reads the latest document set row, the latest
 * baseline, the set's directly included document refs, and the baselines the set references
 * together with their documents. Each included document is matched to a version row for its latest
 * history, and that row is created when it is missing. A new baseline version, with its XML and
 * detail rows, is written only when there is no baseline yet, the set's history differs from the
 * one the last baseline captured, or some document needed a new version. The transaction is
 * committed before the JSON status is written, and the finally block closes the connection and
 * rolls back anything left uncommitted.
 */
package com.ibm.bscape.rest.handler.action.documentSet;

import com.ibm.bscape.exception.DocumentNotExistException;
import com.ibm.bscape.exception.InvalidRequestException;
import com.ibm.bscape.objects.Baseline;
import com.ibm.bscape.objects.BaselineRef;
import com.ibm.bscape.objects.DocumentHistory;
import com.ibm.bscape.objects.DocumentSet;
import com.ibm.bscape.objects.DocumentSetDocRef;
import com.ibm.bscape.objects.util.XML2GenericModelHelper;
import com.ibm.bscape.repository.db.BaselineAccessBean;
import com.ibm.bscape.repository.db.BaselineDetailAccessBean;
import com.ibm.bscape.repository.db.BaselineRefAccessBean;
import com.ibm.bscape.repository.db.DocumentAccessBean;
import com.ibm.bscape.repository.db.DocumentHistoryAccessBean;
import com.ibm.bscape.repository.db.DocumentSetAccessBean;
import com.ibm.bscape.repository.db.DocumentSetDocRefAccessBean;
import com.ibm.bscape.repository.db.VersionAccessBean;
import com.ibm.bscape.repository.db.util.DBConnectionFactory;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.XMLAbstractAction;
import com.ibm.bscape.rest.handler.action.util.DocumentSecurityHelper;
import com.ibm.bscape.rest.util.DateUtil;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONObject;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

/**
 * Create the baseline based on the latest version of the latest document set.
 */
public class CreateBaselineAction extends XMLAbstractAction {
	
	/**
	 * Used both as the logger name and as the source class passed to every logp call.
	 */
	private static final String CLASSNAME = CreateBaselineAction.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);
	
	public CreateBaselineAction() {
		
	}	
	
	public CreateBaselineAction(RestHandler handler) {
		super(handler);
	}
	
	/**
	 *	Handle the Create baseline request.
	 */
	@Override
	public String handle(Map context) {
		
		if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME,"handle");
           
        }
		
		String retValue = null;
		
		TransactionHandle tx = null;
		
		// Read outside the try block; both are recorded as the creator of any document version
		// created below.
		String userDn = (String)context.get("userdn");
		String userCN = (String)context.get("userCN");
		
		Connection con = null;
		
		try{
			String spaceId = (String)context.get("spaceId");
			if (spaceId == null) {
				
				if (logger.isLoggable(Level.SEVERE)) {
					logger.logp(Level.SEVERE, CLASSNAME, "handle", "no space id found.");
				}	
				throw new InvalidRequestException(Messages.getMessage(
						"BCSP2011E", new Object[] { "spaceId" }, this.getLocale()));
			}
			
			// Supplied by the base action; a missing id is reported as a 400 through the
			// InvalidRequestException handler below.
			String docSetUUID = getDocSetId();
			if (docSetUUID == null) {
				if (logger.isLoggable(Level.SEVERE)) {
					logger.logp(Level.SEVERE, CLASSNAME, "handle", "no document set UUID passed in.");	
				}	
				throw new InvalidRequestException(Messages.getMessage(
						"BCSP2011E", new Object[] { "docSetId" }, this.getLocale()));
			}	
			
			String orgId = (String)context.get("org_dn");
			
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, "handle", "start to create baseline: " + docSetUUID);	
			}
			
			// tx is set back to null only after a successful commit, so every exception thrown
			// from here on leaves it non-null and the finally block rolls it back.
			tx = TransactionManager.begin();
			
			// One timestamp is shared by every version and baseline row written in this request.
			String updateDate = DateUtil.getCurrentISODate();
			
			con = DBConnectionFactory.getInstance().getConnection();
			
			// Set to true when any included document lacks a version row for its latest history,
			// which forces a new baseline.
			boolean newVersion = false;
			
			// get latest version of document set.
			DocumentSetAccessBean docSetAccessBean = new DocumentSetAccessBean();
			// The history number of this row scopes both the document refs and the baseline refs
			// read next.
			DocumentSet docSet = docSetAccessBean.getLatestDocSetForUpdate(docSetUUID, con);
			 
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, "handle", "retrieved document set:" + docSetUUID);	
			}
			 
			// get latest baseline.
			BaselineAccessBean baselineAccess = new BaselineAccessBean();
			// May be null when the set has no baseline yet; the checks at 244 and 248 cover that
			// case.
			Baseline baseline = baselineAccess.getLatestVersion(docSetUUID, con);
			
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, "handle", "retrieved baseline:" + docSetUUID);	
			}
			
			// get all included document/set references;
			DocumentSetDocRefAccessBean docSetDocRefAccessBean = new DocumentSetDocRefAccessBean();
			// The last argument 0 selects directly included refs; 1 at 142 selects documents
			// reached through a referenced baseline, matching the type codes
			// CreateDocumentSetAction writes.
			List<DocumentSetDocRef> includedDocRefs = 
				docSetDocRefAccessBean.getAllDocRefs(docSetUUID, docSetUUID, docSet.getHistory(), 0, con);
			
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, "handle", "retrieved all included doc refs:" + docSetUUID + "/" + docSet.getHistory());	
			}
			
			BaselineRefAccessBean baselineRefAccessBean = new BaselineRefAccessBean();
			List<BaselineRef> baselineRefs = baselineRefAccessBean.getAllBaselineRefsForDocSet(
					docSetUUID, docSet.getHistory(), con);
			// set all included document set reference.
			if(baselineRefs != null && baselineRefs.size() > 0){
				// Each referenced baseline gets its documents attached with the versions frozen in
				// that baseline, and is then added to docSet, so both the XML and the detail rows
				// include it.
				for(BaselineRef baselineRef: baselineRefs){
					List<DocumentSetDocRef> refIncludedDocRefs = 
						docSetDocRefAccessBean.getAllDocRefs(docSetUUID, baselineRef.getRefDocSetUUID(), docSet.getHistory(), 1, con);
					if(refIncludedDocRefs != null && refIncludedDocRefs.size() > 0){
						for(DocumentSetDocRef docRef: refIncludedDocRefs){
							DocumentAccessBean docBean = new DocumentAccessBean();
							docRef.setName(docBean.getDocumentName(docRef.getDocUUID(), con).getName());
							BaselineDetailAccessBean baselineDetailAccessBean = new BaselineDetailAccessBean();
							long version = baselineDetailAccessBean.getElementVersion(
									baselineRef.getRefDocSetUUID(), 
									baselineRef.getRefDocSetVersion(),baselineRef.getRefDocSetUUID(), 
									baselineRef.getRefDocSetVersion(),docRef.getDocUUID(), 0, con);
							docRef.setVersion(version);
							baselineRef.getReferedDocRefs().add(docRef);
						}
					}
					docSet.getBaselineRefs().add(baselineRef);
				}
			}
			
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, "handle", "retrieved all referenced doc refs:" + docSetUUID + "/" + docSet.getHistory());	
			}
			
			// These three lists run parallel to includedDocRefs. The first loop only reads and
			// fills them, and the second loop writes, so a missing document stops the request
			// before any version row is created.
			List<DocumentHistory> listDocHistory = new ArrayList<DocumentHistory>();
			List<Long> listDocHistoryVersion = new ArrayList<Long>();
			List<Long> listDocLatestVersion = new ArrayList<Long>();
			
			// handle all the included documents.
			if(includedDocRefs != null && includedDocRefs.size() > 0){
				
				DocumentHistory latestDocHistory = null;
				long docVersion = 0, latestVersion = 0;
				VersionAccessBean versionAccessBean = new VersionAccessBean();
				for(DocumentSetDocRef docRef: includedDocRefs){
					
					/** check if document exists first*/
					try{
						// A missing document is logged and rethrown, so the outer handler returns
						// 400 and the finally block rolls the transaction back.
						DocumentSecurityHelper.checkDocExists(docRef.getDocUUID(),this.getLocale());
					}catch(DocumentNotExistException dnee){
						if(logger.isLoggable(Level.SEVERE)) {
							logger.logp(Level.SEVERE, CLASSNAME, "handle", "Document doesn't exist:" + docRef.getDocUUID());
						}
						throw dnee;
					}  
								
					// set document name.
					DocumentAccessBean docBean = new DocumentAccessBean();
					docRef.setName(docBean.getDocumentName(docRef.getDocUUID(), con).getName());
					
					// get latest doc history of the document. 
					DocumentHistoryAccessBean docHistoryAccessBean = new DocumentHistoryAccessBean();
					latestDocHistory = docHistoryAccessBean.getLastestHistory(docRef.getDocUUID(), true);
					
					// if the latest doc version exists.
					docVersion = versionAccessBean.getDocumentVersionByHistory(
							docRef.getDocUUID(), latestDocHistory.getVersion()); 
					
					// A nonzero docVersion means a version row already points at the latest
					// history, so it is reused. Zero means there is none, so the current highest
					// version number is kept and incremented in the second loop.
					if (docVersion != 0) {
						// don't need to create new version of the document.
						latestVersion = docVersion;
					} else {
						// get the latest version; a new version is created below.
						latestVersion = versionAccessBean.getDocumentLatestVersion(docRef.getDocUUID(), con);
					}
					listDocHistory.add(latestDocHistory);
					listDocHistoryVersion.add(docVersion);
					listDocLatestVersion.add(latestVersion);
				}
					
				for(int i=0; i<includedDocRefs.size(); i++){
					
					DocumentSetDocRef docRef = includedDocRefs.get(i);
					latestDocHistory = listDocHistory.get(i);
					docVersion = listDocHistoryVersion.get(i);
					latestVersion = listDocLatestVersion.get(i);
					
					// Example: if the highest version is 3 and none matches the latest history,
					// version 3 loses its latest flag and version 4 is created. If latestVersion
					// is 0 because no versions exist, no flag is cleared and version 1 is created.
					if(docVersion == 0){
						//at least one new document history created.
						newVersion = true;
							
						// update the latest document version flag.
						if(latestVersion > 0){
							versionAccessBean.updateLatest(docRef.getDocUUID(), latestVersion, false);
						}
						// create new version.
						latestVersion = latestVersion + 1;
						versionAccessBean.create(latestVersion, latestDocHistory.getVersion(),
								null, docRef.getDocUUID(), 0, userDn, userCN,
								latestDocHistory.getCreatedFrom(), latestDocHistory.isReadOnly(),
								updateDate, spaceId, true, con);
					}
					// Either the reused or the new version is stored on the ref before it is added
					// to docSet for the XML and the detail rows.
					docRef.setVersion(latestVersion);
					docSet.getIncludedDocRefs().add(docRef);
				}
			}
			
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, "handle", "versioned all included docs.");	
			}
			
			// When no new baseline is needed, this keeps the existing baseline's version, which
			// the response then reports.
			long baselineVersion = 0;
			boolean createBaselineDetails = false;
			
			if(baseline != null){
				baselineVersion = baseline.getVersion();
			}
			// baseline doesn't exists or new document history exist.
			if(baseline == null || (docSet.getHistory() != baseline.getDocSetHistory()) || newVersion){
				
				createBaselineDetails = true;
				baselineVersion = 1;
				
				if(baseline != null){
					
					baselineVersion = baseline.getVersion();
					// switch the flag.
					baselineAccess.updateLatest(docSetUUID, baselineVersion, false);
					// create a new baseline version.
					baselineVersion = baselineVersion + 1;
				}
		
				// new baseline version should be created.
				byte[] baselineXML = XML2GenericModelHelper.convertDocumentSetToXML(docSet, baselineVersion);
				
				if(logger.isLoggable(Level.FINEST)) {
		            logger.logp(Level.FINEST, CLASSNAME,"handle","generated baseline xml:" + new String(baselineXML));
		          }
				//create baseline object.
				baselineAccess.create(docSetUUID, baselineXML, baselineVersion, docSet.getHistory(), 
						spaceId, updateDate, userDn, orgId, true, con);
				
				if(logger.isLoggable(Level.FINEST)) {
		            logger.logp(Level.FINEST, CLASSNAME,"handle","baseline created:" + docSetUUID + "/" + baselineVersion);
				}
			}
			
			// Detail rows use type 0 for an included document, 1 for a referenced set at its
			// baseline version, and 2 for a document inside that set, keyed by the referenced
			// set's UUID and version rather than this set's.
			if(docSet != null && createBaselineDetails){
				BaselineDetailAccessBean baselineDetailAccessBean = new BaselineDetailAccessBean();
				if(docSet.getIncludedDocRefs() != null){
					for(DocumentSetDocRef docRef: docSet.getIncludedDocRefs()){
						baselineDetailAccessBean.create(docSet.getUUID(), baselineVersion, docSet.getUUID(), baselineVersion, 
								docRef.getDocUUID(), docRef.getVersion(), 0, con);
					}	
				}	
				if(docSet.getBaselineRefs() != null){
					for(BaselineRef baselineRef: docSet.getBaselineRefs()){
						baselineDetailAccessBean.create(docSet.getUUID(), baselineVersion, docSet.getUUID(), baselineVersion, 
								baselineRef.getRefDocSetUUID(), baselineRef.getRefDocSetVersion(), 1, con);
						if(baselineRef.getReferedDocRefs() != null){
							for(DocumentSetDocRef docRef: baselineRef.getReferedDocRefs()){
								baselineDetailAccessBean.create(docSet.getUUID(), baselineVersion, 
										baselineRef.getRefDocSetUUID(), baselineRef.getRefDocSetVersion(), 
										docRef.getDocUUID(), docRef.getVersion(), 2, con);
							}
						}
					}
				}
				
				if(logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST, CLASSNAME, "handle", "baseline details created.");
				}
			}
				
			context.put("HTTP_REQUEST", request);
			context.put("HTTP_RESPONSE", response);
			context.put("timezoneoffset", new Integer(getTimezoneOffset()));
			// Clearing tx after the commit keeps the finally block from rolling back work that is
			// already committed.
			TransactionManager.commit(tx);
			tx = null;
			
			if(logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, "handle", "finish creating baseline: " + docSetUUID);	
			}
			
			JSONObject retObj = new JSONObject();
			// A new baseline returns 201, and an unchanged one returns 200; both carry the
			// baseline version.
			if(createBaselineDetails){
				ResponseStatusHelper.setOkResultStatus(retObj, HttpServletResponse.SC_CREATED, 
						Messages.getMessage("BCSP4021S", getLocale()));
			}else{
				ResponseStatusHelper.setOkResultStatus(retObj, HttpServletResponse.SC_OK, 
						Messages.getMessage("BCSP4023S", getLocale()));
			}
			
			retObj.put("version", baselineVersion);

			ResponseStatusHelper.setResponseStatusMsg(retObj, response);
			
		}catch(DocumentNotExistException dnee){
			ResponseStatusHelper.setErrorCode(dnee.getMessage(),
					HttpServletResponse.SC_BAD_REQUEST, response);
		}catch(InvalidRequestException ire){
			ResponseStatusHelper.setErrorCode(ire.getMessage(),
					HttpServletResponse.SC_BAD_REQUEST, response);
	    }catch (Exception e) {
	    	if(logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "handle", e.getMessage(),e);
			}
			ResponseStatusHelper.setErrorCode(e.getMessage(),
					HttpServletResponse.SC_INTERNAL_SERVER_ERROR, response);
		}finally{
			
			// The connection is closed before any uncommitted transaction is rolled back.
			if(con != null)	{
				DBConnectionFactory.getInstance().closeConnection(con);
			}
			
			if(tx != null){
				TransactionManager.rollback(tx);
			}
		}
		
		if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME,"handle");
        }
		
		return retValue;
	}
}
