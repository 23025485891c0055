/*
 * Creates a named checkpoint of an existing document and answers with a JSON status payload. The
 * request is checked first, and a bad request gets a 400 result without opening a transaction.
 * Then, in one transaction, the method checks that the document exists and can be edited, syncs
 * the document and hands the checkpoint work to the generic document handler for the document's
 * element type. With shared edit on, it also trims old autosave log entries. The protected helpers
 * read history versions, build checkpoint content and search data, and add history rows for
 * subclasses and callers to use.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.document.provider.DocumentProviderFactory;
import com.ibm.bscape.exception.DataAccessException;
import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DocumentNotExistException;
import com.ibm.bscape.exception.InvalidPayloadException;
import com.ibm.bscape.exception.InvalidRequestException;
import com.ibm.bscape.model.IDocument;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.util.JSON2JavaBeanHelper;
import com.ibm.bscape.objects.util.JavaBean2JSONHelper;
import com.ibm.bscape.repository.db.AutoSaveLogAccessBean;
import com.ibm.bscape.repository.db.DocEditorsAccessBean;
import com.ibm.bscape.repository.db.DocumentAccessBean;
import com.ibm.bscape.repository.db.DocumentActivityAccessBean;
import com.ibm.bscape.repository.db.DocumentContentAccessBean;
import com.ibm.bscape.repository.db.DocumentHistoryAccessBean;
import com.ibm.bscape.repository.db.DocumentSyncAccessBean;
import com.ibm.bscape.repository.db.TagAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.context.ApplicationContextFactory;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.bscape.rest.servlet.BScapeServerApp;
import com.ibm.bscape.rest.util.DateUtil;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

public class CreateCheckpointAction extends AbstractAction {
	
	private static final String CLASSNAME  = CreateCheckpointAction.class.getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);
    /**
     * Default number of checkpoints passed to the autosave log cleanup when the
     * "numOfCheckpoints.autosavelog" setting is absent or cannot be parsed.
     */
    private final static int NUM_OF_CHKPTS_FOR_AUTOSAVELOG_CLEANUP = 2;
	
	public CreateCheckpointAction() {
		super();
	}
	
	public CreateCheckpointAction(RestHandler handler) {
		super(handler);
	}

	public JSONObject execute(Map contextData) {
		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "execute");
		}
		JSONObject result = new JSONObject();
		
		String userDN = (String) contextData.get("userdn");
		String userCN = (String) contextData.get("userCN");
		String accessId = (String) getQueryStringMap().get("accessId");
		String formDirty = (String) getQueryStringMap().get("formDirty");
		
		// Read once, up front, because it decides both the lock check and whether the autosave
		// cleanup runs later.
		boolean isShareEditEnabled = allowShareEdit();
		
		// Stays null when validation fails, which is how the transactional block below is skipped
		// and the 400 result is returned on its own.
		String checkpointName = null;
		// request validation 
		try {
			if (getSpaceId() == null) {
				throw new InvalidRequestException(Messages.getMessage("BCSP2011E",
						new Object[] { "spaceId" }, getLocale()));
			}
			
			// chekpoint name is mandatory in the request body
			JSONObject checkpointObj = null;
			JSONObject payload = (JSONObject) contextData.get("payload");
			if (payload != null) {
				checkpointObj = (JSONObject)payload.get("checkpoint");
			}
			
			if (checkpointObj == null) {
		    	throw new InvalidPayloadException("Checkpoint object is missing in the request payload.");
		    }
			
			checkpointName = (String)JSON2JavaBeanHelper.getMandatoryProperty(checkpointObj, "name", "Checkpoint");
			
		} catch(Exception e) {
			ResponseStatusHelper.setErrorCode(result, e.getMessage(), HttpServletResponse.SC_BAD_REQUEST);
		}
		
		if (checkpointName != null) {
			
			TransactionHandle tx = null;
			try {
				// The lookup, the sync, the handler's checkpoint and the cleanup all run in this
				// transaction, so a failure at any step rolls all of them back.
				tx = TransactionManager.begin();
				DocumentActivityAccessBean accessBean2 = new DocumentActivityAccessBean();
				Document doc = accessBean2.getDocumentInfo(getDocId());
	
				// A missing document gives a 404 through the DocumentNotExistException catch
				// below.
				if (doc == null) {
					throw new DocumentNotExistException(Messages.getMessage("BCSP2007E",
							new Object[] { getDocId() }, locale));
				}
				
				// check ACL to see if the user has EDIT acl of the document
				checkEditACL();
	
				DocumentAccessBean accessBean = new DocumentAccessBean();
				// In shared edit, any current lock by someone else blocks the checkpoint. Without
				// shared edit, the caller must pass canUpdateDocument instead. Both failures give
				// a 401.
				if (isShareEditEnabled) {
					if (doc.getActivity().getLockedByDN() != null) {
						// someone is editing the doc, so we can't proceed 
						throw new DocumentAccessException(Messages.getMessage("BCSP4037E",
								new Object[] { doc.getActivity().getLockedByName() }, 
								getLocale()));
					}
				} else {
					// pessimistic edit, the user must be allowed to update the document
					boolean isEditable = accessBean.canUpdateDocument(getDocId(), userDN);
					if (!isEditable) {
						throw new DocumentAccessException(Messages.getMessage("BCSP2083E",
								new Object[] { userCN }, getLocale()));
					}
				}
				
				DocumentSyncAccessBean docSyncAccessBean = new DocumentSyncAccessBean();
				// The document is synced before it is read again, so the checkpoint handler gets
				// the state after the sync.
				docSyncAccessBean.syncDocUpdate(getDocId(), userDN, userCN, null, getSpaceId());
				
				// Loaded again rather than reusing doc, so the copy placed in the context reflects
				// the sync above.
				IDocument document = new DocumentActivityAccessBean().getDocumentInfo(getDocId());
				
				// The handler reads the request, response, locale and other request data from this
				// shared context map.
				contextData.put("accessId", accessId);
				contextData.put("HTTP_REQUEST", request);
				contextData.put("HTTP_RESPONSE", response);
				contextData.put("timezoneoffset", new Integer(getTimezoneOffset() ));
				contextData.put("formDirty", formDirty);
				contextData.put("document", document);
				// site admin or not
				contextData.put("IS_SITE_ADMIN", isSiteAdmin());
				contextData.put("LOCALE", getLocale());
				
				DocumentProviderFactory
						.getInstance().getGenericDocHandler(
								"generic", document.getElementType())
						.createCheckpoint(contextData, getDocId(), getSpaceId(), 
						userDN, userCN, getLocale(), isSiteAdmin(), checkpointName);
				
				// The cleanup depends on checkpoint history, so it runs after the handler has
				// created the new checkpoint.
				if (isShareEditEnabled) {
					String numOfCheckpointBeforCleanup = BScapeServerApp.getConfiguration("numOfCheckpoints.autosavelog");
					int numToBeKept = NUM_OF_CHKPTS_FOR_AUTOSAVELOG_CLEANUP;
					if (numOfCheckpointBeforCleanup != null) {
						// A value that is not a number, such as "abc", leaves numToBeKept at 2. A
						// value of "5" gives 5.
						try {
							numToBeKept = Integer.parseInt((String)numOfCheckpointBeforCleanup);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					DocumentHistoryAccessBean histBean = new DocumentHistoryAccessBean();
					long veresionFrom = 0;
					// The returned version marks the cutoff that cleanupOldAutosaveLog uses for
					// this document, worked out from the last numToBeKept checkpoints.
					veresionFrom = histBean.getCheckpointForAutoSaveLogCleanup(strDocId, numToBeKept);
					
					AutoSaveLogAccessBean logBean = new AutoSaveLogAccessBean();
					logBean.cleanupOldAutosaveLog(strDocId, veresionFrom);
					
					DocEditorsAccessBean docEditorsAccessBean = new DocEditorsAccessBean();
					docEditorsAccessBean.updateLastUpdate(strDocId, userDN, userCN, getSpaceId());
				}
				
				TransactionManager.commit(tx);
				// Cleared after a successful commit so the finally block does not roll back a
				// committed transaction.
				tx = null;
				
				JSONObject rp = new JSONObject();
				ResponseStatusHelper.setOkResultStatus(rp, HttpServletResponse.SC_CREATED, 
							Messages.getMessage("BCSP2047S", getLocale()));
				// These ids are read from the application context after the handler has run, and
				// are returned to the client with the 201 status.
				rp.put("poVersionId", 
						ApplicationContextFactory.getInstance().getAppContext().getPoVersionId());
				rp.put("snapshotId", 
						ApplicationContextFactory.getInstance().getAppContext().getSnapshotId());
				result.put("payload", rp);
				
			} catch (DataAccessException e) {
				ResponseStatusHelper.setErrorCode(result, e.getMessage(), HttpServletResponse.SC_UNAUTHORIZED);
			} catch (DocumentAccessException e) {
				ResponseStatusHelper.setErrorCode(result, e.getMessage(), HttpServletResponse.SC_UNAUTHORIZED);
			} catch (DocumentNotExistException e) {
				ResponseStatusHelper.setErrorCode(result, e.getMessage(), HttpServletResponse.SC_NOT_FOUND);
			} catch (Exception e) {
				if (logger.isLoggable(Level.SEVERE)) {
					logger.logp(Level.SEVERE, CLASSNAME, "execute", e.getMessage(), e);
				}
				ResponseStatusHelper.setGeneralThrowableStatus(result, e);
			} finally {
				if (tx != null) {
					TransactionManager.rollback(tx);
				}
			}
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "execute", "return: " + result.toString());
		}
		return result;

	}
	
	/**
	 * Reads the given version without an ACL check and clears its owners. It then stores the
	 * version's JSON form, built in English with the request's timezone offset, as checkpoint
	 * content. Nothing is stored when the version is not found.
	 */
	protected void createDocContentForCheckpoint(String docId, long versionNumber) 
			throws DocumentAccessException, SQLException, IOException, UnsupportedEncodingException {
		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "createDocContentForCheckpoint");
		}
		IDocument doc = DocumentUtil.getDocumentNoACLCheck(docId, versionNumber, Locale.ENGLISH);
		if (doc != null) {
			// owners should be cleaned up for checkpoint
			doc.getOwners().clear();
			JSONObject docObj = JavaBean2JSONHelper.getJSONObject(doc, Locale.ENGLISH, getTimezoneOffset());
			// save the content into the DB
			DocumentContentAccessBean accessBean2 = new DocumentContentAccessBean();
			accessBean2.createDocContentForCheckpoint(docId, versionNumber, docObj);
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "createDocContentForCheckpoint");
		}	
	}
	
	/**
	 * Builds an object with "id", the tags and name/description the access beans add for that
	 * version, and "version". Tags are added first, then name and description, so a later writer
	 * of the same key wins.
	 */
	protected JSONObject createDataForSearch(String docId, long versionNumber) throws SQLException {
		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "createDataForSearch");
		}
		JSONObject result = new JSONObject();
		result.put("id", docId);
		TagAccessBean tagAccessBean = new TagAccessBean();
		tagAccessBean.getTagByParentIdAndVersion(docId, versionNumber, result);

		DocumentAccessBean accessBean2 = new DocumentAccessBean();
		accessBean2.getNameAndDescByDocIdAndVersion(docId, versionNumber, result);
		
		result.put("version", versionNumber);
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "createDataForSearch");
		}	
		return result;
	}
	
	/**
	 * Asks the history bean for the latest version number of the document, passing true as the
	 * flag.
	 */
	protected long getLastCheckpointVersion(String docId) throws SQLException {
		DocumentHistoryAccessBean historyAcessBean = new DocumentHistoryAccessBean();
		return historyAcessBean.getLastestVersionNumber(docId, true);
	}
	
	protected long getLastAutoSaveVersion(String docId) throws SQLException {
		DocumentHistoryAccessBean historyAcessBean = new DocumentHistoryAccessBean();
		return historyAcessBean.getLastestAutoSaveVersion(docId);
	}
	
	/**
	 * Adds a history row stamped with the current ISO date. It passes null and 0 for the two
	 * fields this method does not expose.
	 */
	protected void createNewDocVersion(long newVersionNumber, String docId, 
			String userDN, String comment, String activity, boolean isCheckpoint) throws SQLException {
		
		DocumentHistoryAccessBean historyAcessBean = 
				new DocumentHistoryAccessBean();
		// create a new version in the history
		historyAcessBean.create(newVersionNumber, docId, null, 
				DateUtil.getCurrentISODate(),
				0, userDN, comment, activity, isCheckpoint);
	}
	
}
