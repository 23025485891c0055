/*
 * Imports documents from a zip archive into a space or folder, usually in two requests.
 * checkImportFile parses an uploaded archive, sorts its documents into new, editable and not
 * editable ones, and stores the archive. execute later loads that archive by zipUUID with the
 * chosen docIds, or takes a sample, a URL or an attachment, and imports it through importDocuments
 * and saveDocuments. Parsed documents live in docNameSpaceMap, keyed by namespace; the subclass's
 * parseImportFile fills it, and locking, saving, cloning and broken-link repair all walk it.
 * Existing documents are locked in one transaction, then each document is saved and unlocked in
 * its own.
 */
package com.ibm.bscape.rest.handler.action.document;

import com.ibm.bscape.document.provider.DocumentProviderFactory;
import com.ibm.bscape.exception.BScapeApplicationException;
import com.ibm.bscape.exception.BScapeException;
import com.ibm.bscape.exception.BScapeSystemException;
import com.ibm.bscape.exception.DataAccessException;
import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DocumentLockException;
import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.exception.InvalidDataFormatException;
import com.ibm.bscape.exception.InvalidRequestException;
import com.ibm.bscape.exception.RemoteRestCallException;
import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.model.IDocOwnerships;
import com.ibm.bscape.model.ILink;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.model.ISpace;
import com.ibm.bscape.objects.Attachment;
import com.ibm.bscape.objects.Attribute;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.DocumentActivity;
import com.ibm.bscape.objects.Link;
import com.ibm.bscape.objects.Member;
import com.ibm.bscape.objects.Node;
import com.ibm.bscape.objects.Space;
import com.ibm.bscape.objects.lifecycle.POActionType;
import com.ibm.bscape.objects.util.JSON2JavaBeanHelper;
import com.ibm.bscape.repository.db.DocOwnershipsAccessBean;
import com.ibm.bscape.repository.db.DocumentACLAccessBean;
import com.ibm.bscape.repository.db.DocumentAccessBean;
import com.ibm.bscape.repository.db.DocumentActivityAccessBean;
import com.ibm.bscape.repository.db.DocumentContentAccessBean;
import com.ibm.bscape.repository.db.DocumentHistoryAccessBean;
import com.ibm.bscape.repository.db.DocumentSyncAccessBean;
import com.ibm.bscape.repository.db.FileRepositoryAccessBean;
import com.ibm.bscape.repository.db.FolderAccessBean;
import com.ibm.bscape.repository.db.LinkAccessBean;
import com.ibm.bscape.repository.db.SpaceAccessBean;
import com.ibm.bscape.repository.db.TeamAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.context.ApplicationContextFactory;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.AbstractAction;
import com.ibm.bscape.rest.handler.action.LockDocumentAction;
import com.ibm.bscape.rest.handler.action.util.DocumentSecurityHelper;
import com.ibm.bscape.rest.handler.action.util.DocumentUUIDGenerator;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.bscape.rest.handler.action.util.FileRepositoryUtil;
import com.ibm.bscape.rest.servlet.BScapeServerApp;
import com.ibm.bscape.rest.util.BScapeHelper;
import com.ibm.bscape.rest.util.DateUtil;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.rest.util.UIDGenerator;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.servlet.http.HttpServletResponse;
import javax.transaction.RollbackException;

/**
 * Subclasses supply parseImportFile to fill docNameSpaceMap and may override
 * getNumOfDocumentsInZip and uploadAttachments, which here return 0 and do nothing. Most fields
 * gather state across the steps of one import; only keyMap is cleared, at the end of execute.
 */
public abstract class AbstractImportAction extends AbstractAction {

	private final static String CLASSNAME = AbstractImportAction.class
			.getName();

	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	/**
	 * Path under the servlet context where archives named by the sampleFile query parameter are
	 * looked up.
	 */
	protected static final String SAMPE_FOLDER = "/DocumentSamples/";

	/**
	 * Parsed documents grouped by namespace, read by every pass over the documents. Read it
	 * through getDocumentsByNS, which returns an empty list rather than null for an unknown
	 * namespace.
	 */
	protected HashMap<String, List<Document>> docNameSpaceMap = new HashMap<String, List<Document>>();

	/**
	 * UUIDs that getBPMNDocId accepts as real document ids without searching process or service
	 * nodes.
	 */
	protected List<String> documentUUIDs = new ArrayList<String>();

	/**
	 * Stored links that are broken toward a namespace being imported, keyed by that namespace.
	 * getBrokenLinksFromDB fills it before saving, and fixBrokenLinksInDB uses it after saving.
	 */
	protected HashMap<String, List<ILink>> existingBrokenLinksMap = new HashMap<String, List<ILink>>();

	/**
	 * Read-only flag each existing document had when it was locked. saveDocuments uses it to
	 * restore the flag when it releases locks after a failure.
	 */
	protected HashMap<String, Boolean> docsReadOnlyMap = new HashMap<String, Boolean>(); // key: doc UUID

	/**
	 * Archive entry name for each document UUID, reported as filename by checkDocumentStatus.
	 */
	protected HashMap<String, String> docUUIDAndZipEntryNameMap = new HashMap<String, String>();

	/**
	 * Name reported for the archive. It is also the CREATED_FROM_TEMPLATE value when no zipFileURL
	 * was given.
	 */
	protected String importFileName = null;

	/**
	 * Taken from the zipFileURL query parameter; when set, it is preferred over importFileName as
	 * the template attribute value.
	 */
	protected String strZipFileURL = null;

	protected boolean ignoreBrokenLinks = false;

	protected boolean createdFromTemplate = false;

	protected String strUserDN = null;

	protected String zipUUID = null;

	/**
	 * Documents the user selected. An empty array means every document is imported (see
	 * needToImport), so each branch of execute assigns it before importing.
	 */
	protected JSONArray docIdsFromRequest = null;

	/**
	 * The three arrays below are filled by checkDocumentStatus and returned by checkImportFile.
	 */
	protected JSONArray newDocuments = new JSONArray();

	protected JSONArray documentsWithEditACL = new JSONArray();

	protected JSONArray documentsWithoutEditACL = new JSONArray();

	/**
	 * Entries for committed documents (importedDocumentsInfo) and for the document whose save
	 * failed (importedFailedDocumentsInfo). execute reports them even when an error ends the
	 * import.
	 */
	protected JSONArray importedDocumentsInfo = new JSONArray();

	protected JSONArray importedFailedDocumentsInfo = new JSONArray();

	/**
	 * When true, documents get fresh keys, no existing document is locked and broken links are
	 * neither read nor repaired.
	 */
	protected boolean cloneDocuments = false;

	/**
	 * Limit compared with getNumOfDocumentsInZip. It can be replaced by the maxNumOfDocuments
	 * query parameter or by the import.archive.maxNumOfDocuments setting.
	 */
	protected int maxNumOfDocuments = 300;

	protected int maxNumOfDocumentsInBatch = 30;

	/**
	 * Original-to-clone key pairs collected by cloneDocuments. getOrigUUID searches it in reverse,
	 * and execute clears it after each import.
	 */
	HashMap<String, String> keyMap = new HashMap<String, String>();

	/**
	 * Returns the document list from the map docNameSpaceMap. The method also
	 * guarantees the return from the method is not null.
	 * 
	 * @param aNS
	 * @return
	 */
	public List<Document> getDocumentsByNS(String aNS) {
		// Putting an empty list for an unknown namespace lets callers iterate without a null
		// check, but it also adds that namespace as a key of docNameSpaceMap.
		if (!docNameSpaceMap.containsKey(aNS)) {
			docNameSpaceMap.put(aNS, new ArrayList<Document>());
		}

		return docNameSpaceMap.get(aNS);
	}

	public AbstractImportAction() {
	}

	public AbstractImportAction(RestHandler restHandler) {
		super(restHandler);
	}

	/**
	 * Reads the target parent and options from the query string, picks the archive source, runs
	 * importDocuments, and turns any exception into an error status in the returned JSON. Sources
	 * are tried in order: sampleFile, zipFileURL, an uploaded attachment when no zipUUID is given,
	 * and otherwise the archive stored earlier under zipUUID with the docIds from the payload.
	 */
	@SuppressWarnings("unchecked")
	public JSONObject execute(Map map) {

		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, "execute");
		JSONObject jsonReturn = new JSONObject();
		strUserDN = (String) map.get("userdn");
		String strUserName = (String) map.get("userCN");

		String strSpaceId;
		String parentType;

		try {

			strSpaceId = getSpaceId();
			if (strSpaceId == null) {
				throw new InvalidRequestException(Messages.getMessage(
						"BCSP2011E", new Object[] { "spaceId" }, getLocale()));
			}

			// From here on the local value is the strSpaceId field, not the getSpaceId result
			// checked above.
			strSpaceId = this.strSpaceId;
			parentType = "space";
			HashMap<String, String> qaHashMap = getQueryStringMap();

			FolderAccessBean folderAccessBean = null;
			// A valid folderId replaces the space as parent. For example, folderId F1 puts
			// parentId F1 and parentType folder into the request map, which importDocuments later
			// reads.
			if (qaHashMap.containsKey("folderId")) {
				String folderId = (String) qaHashMap.get("folderId");

				folderAccessBean = new FolderAccessBean();
				if (!folderAccessBean.isFolderIdValid(folderId)) {
					throw new InvalidRequestException(Messages.getMessage(
							"BCSP2026E", new Object[] { folderId },
							getLocale()));
				}
				strSpaceId = folderId;
				parentType = "folder";
			}

			map.put("parentId", strSpaceId);
			map.put("parentType", parentType);

			zipUUID = (String) qaHashMap.get("zipUUID");
			String strMaxNum = (String) qaHashMap.get("maxNumOfDocuments");
			if (strMaxNum == null) {
				strMaxNum = BScapeServerApp
						.getConfiguration("import.archive.maxNumOfDocuments");
			}

			// An unparsable number is only logged, leaving the current limit (300 by default) in
			// force.
			if (strMaxNum != null) {
				try {
					this.setMaxNumOfDocuments(Integer.parseInt(strMaxNum));
				} catch (Exception e) {
					if (logger.isLoggable(Level.SEVERE))
						logger.logp(Level.SEVERE, CLASSNAME, "execute",
								e.getMessage(), e);
				}
			}

			String ignoreBrokenLinksStr = (String) qaHashMap
					.get("ignoreBrokenLinks");

			// Only a case-insensitive "true" sets these flags. Any other value, or none, leaves
			// them as they were.
			if ("true".equalsIgnoreCase(ignoreBrokenLinksStr)) {
				ignoreBrokenLinks = true;
			}

			String cloneDocs = (String) qaHashMap.get("cloneDocuments");

			if ("true".equalsIgnoreCase(cloneDocs)) {
				cloneDocuments = true;
			}

			String fromTemplate = (String) qaHashMap.get("createdFromTemplate");
			if ("true".equalsIgnoreCase(fromTemplate)) {
				createdFromTemplate = true;
			}

			String sampleFileName = (String) qaHashMap.get("sampleFile");
			strZipFileURL = (String) qaHashMap.get("zipFileURL");
			File importFile = null;
			FileRepositoryAccessBean fileRepositoryAccessBean = new FileRepositoryAccessBean();

			// A sample archive is a web application resource copied into a file. The empty
			// selection imports everything in it.
			if (sampleFileName != null) {
				importFileName = sampleFileName;

				InputStream sampleFileStream = BScapeServerApp
						.getServletContext()
						.getResource(SAMPE_FOLDER + sampleFileName)
						.openStream();

				importFile = BScapeHelper
						.getFileFromInputStream(sampleFileStream);
				docIdsFromRequest = new JSONArray();

			} else if (strZipFileURL != null) {

				// The downloaded file must open as a zip. validateZipFile deletes it and throws
				// otherwise.
				importFile = BScapeHelper.getFileByURL(strZipFileURL, request);
				validateZipFile(importFile);
				docIdsFromRequest = new JSONArray();

			} else if (zipUUID == null) {

				// it is possible that there is no zip file, just do nothing
				HashMap<String, Attachment> attachmentsMap = (HashMap<String, Attachment>) getParameterMap()
						.get("MapFileAttachements");

				// Only the first attachment in the map's iteration order is used. With none,
				// importFile stays null and nothing is imported.
				if (attachmentsMap != null && !attachmentsMap.isEmpty()) {
					Iterator<String> itor = attachmentsMap.keySet().iterator();
					if (itor.hasNext()) {
						Attachment attachment = attachmentsMap.get(itor.next());
						importFileName = attachment.getFileName();
						importFile = new File(
								attachment.getServerFullPathName());
					}
				}

				docIdsFromRequest = new JSONArray();

			} else {
				// Second request after checkImportFile: the payload must carry properties.docIds,
				// and the stored archive is copied into a temp file. A null name from
				// getZipContent is treated as a missing archive, so the temp file is removed and
				// the request is rejected.
				JSONObject docIDs = (JSONObject) map.get("payload");
				handleDocIDs(docIDs);
				importFile = File.createTempFile("blDoc", ".tmp");
				FileOutputStream fos = new FileOutputStream(importFile);
				try {
					importFileName = fileRepositoryAccessBean.getZipContent(
							zipUUID, fos);
				} finally {
					// Closing in finally releases the stream even if copying the archive fails.
					fos.close();
				}

				if (importFileName == null) {
					importFile.delete();
					throw new InvalidRequestException(Messages
							.getMessage("BCSP4013E", getLocale()));
				}

			}

			if (importFile != null) {

				try {

					// Marks the current application context with the Imported action before
					// anything is saved.
					ApplicationContextFactory.getInstance().getAppContext()
							.setPoAction(POActionType.Imported);

					jsonReturn = importDocuments(importFile, map,
							ignoreBrokenLinks, cloneDocuments, getLocale());
				} finally {
					// Runs whether the import succeeded or not. The working file is deleted, the
					// stored archive is removed except for ImportVisioDocumentsAction, and the
					// clone key map is emptied.
					importFile.delete();

					if (zipUUID != null) {
						if (!(this instanceof ImportVisioDocumentsAction)) {
							fileRepositoryAccessBean.delete(zipUUID);
						}
					}
					keyMap.clear();
				}

			}

		} catch (TransformException ex) {
			ResponseStatusHelper.setErrorCode(jsonReturn,
					parseErrorMessage(ex.getMessage(), locale),
					HttpServletResponse.SC_BAD_REQUEST);
		} catch (InvalidRequestException ex) {
			ResponseStatusHelper.setErrorCode(jsonReturn,
					parseErrorMessage(ex.getMessage(), locale),
					HttpServletResponse.SC_BAD_REQUEST);
		} catch (DocumentAccessException ex) {
			ResponseStatusHelper.setErrorCode(jsonReturn,
					parseErrorMessage(ex.getMessage(), locale),
					HttpServletResponse.SC_UNAUTHORIZED);
		} catch (DataAccessException ex) {
			ResponseStatusHelper.setErrorCode(jsonReturn,
					parseErrorMessage(ex.getMessage(), locale),
					HttpServletResponse.SC_UNAUTHORIZED);
		}

		catch (DuplicateKeyException ex) {
			if (logger.isLoggable(Level.SEVERE))
				logger.logp(Level.SEVERE, CLASSNAME, "execute", ex.getMessage(),
						ex);
			// The exception message is split on ": " and the pieces become the message arguments;
			// for example "key: value" yields two arguments.
			ResponseStatusHelper
					.setErrorCode(
							jsonReturn,
							Messages.getMessage("BCSP2038E",
									ex.getMessage().split(": "),
									getLocale()),
							HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		} catch (BScapeApplicationException ex) {
			if (logger.isLoggable(Level.SEVERE))
				logger.logp(Level.SEVERE, CLASSNAME, "execute", ex.getMessage(),
						ex);
			ResponseStatusHelper.setErrorCode(jsonReturn,
					parseErrorMessage(ex.getMessage(), locale),
					HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}

		catch (DocumentLockException ex) {
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, "execute", ex.getMessage());
			}
			// A lock conflict returns 409, with the holder's details in additionErrorInfo; the
			// wrapping step below flattens them.
			jsonReturn.put("status",
					HttpServletResponse.SC_CONFLICT);
			jsonReturn.put("Error", ex.getMessage());
			if (ex.getLockedBy() != null) {
				JSONObject lockedinfo = new JSONObject();
				lockedinfo.put("lockedby", ex.getLockedBy());
				lockedinfo.put("lockedby_dn", ex.getLockedBy_DN());
				lockedinfo.put("lockedbyMe", ex.isLockedByMe());
				jsonReturn
						.put("additionErrorInfo", lockedinfo);
			}
		} catch (Exception ex) {
			if (logger.isLoggable(Level.SEVERE))
				logger.logp(Level.SEVERE, CLASSNAME, "execute", ex.getMessage(),
						ex);
			ResponseStatusHelper.setErrorCode(jsonReturn,
					parseErrorMessage(ex.getMessage(), locale),
					HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}

		String fromDojo = (String) getQueryStringMap().get("fromDojo");
		if (fromDojo != null && fromDojo.equals("true")) {
			jsonReturn.put("fromDojo", "true");
		}

		// If documents were imported or failed but no payload was set, an error stopped the import
		// part-way. The error fields are then moved under payload beside the document lists, the
		// lock details are lifted out of additionErrorInfo, and status is renamed "Status Code".
		// Example: an error while saving the third selected document gives two entries in
		// documents and one in importFailedDocuments.
		if (!jsonReturn.containsKey("payload")) {
			if (importedDocumentsInfo.size() > 0
					|| importedFailedDocumentsInfo.size() > 0) {
				JSONObject result = new JSONObject();
				if (importedDocumentsInfo.size() > 0) {
					jsonReturn.put("documents", importedDocumentsInfo);
				}
				if (importedFailedDocumentsInfo.size() > 0) {
					jsonReturn.put("importFailedDocuments",
							importedFailedDocumentsInfo);
				}

				if (jsonReturn.containsKey("additionErrorInfo")) {
					JSONObject addInfo = (JSONObject) jsonReturn
							.get("additionErrorInfo");
					jsonReturn.remove("additionErrorInfo");
					jsonReturn.put("lockedby", addInfo.get("lockedby"));
					jsonReturn.put("lockedby_dn", addInfo.get("lockedby_dn"));
					jsonReturn.put("lockedbyMe", addInfo.get("lockedbyMe"));
				}

				if (jsonReturn.containsKey("status")) {
					int statusCode = ((Integer) jsonReturn.get("status"))
							.intValue();
					jsonReturn.remove("status");
					jsonReturn.put("Status Code", new Integer(statusCode));
				}
				result.put("payload", jsonReturn);
				jsonReturn = result;
			}

		}
		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, "execute", "return: "
					+ jsonReturn.toString());
		return jsonReturn;
	}

	/**
	 * Requires payload.properties.docIds to be a non-empty JSON array and keeps it as the
	 * selection. A missing properties object, a value that is not an array, or an empty array
	 * makes the request invalid.
	 */
	@SuppressWarnings("unchecked")
	protected void handleDocIDs(JSONObject docIDs)
			throws InvalidRequestException, InvalidDataFormatException {
		JSONObject properties = null;
		if (docIDs != null) {
			properties = (JSONObject) docIDs.get("properties");
		}

		if (properties == null) {
			throw new InvalidRequestException(Messages.getMessage(
					"BCSP2019E", new Object[] { "properties" },
					getLocale()));
		}

		Object objectIds = JSON2JavaBeanHelper.getMandatoryProperty(properties,
				"docIds");
		if (objectIds instanceof JSONArray) {
			docIdsFromRequest = (JSONArray) objectIds;
			if (docIdsFromRequest.size() == 0) {
				throw new InvalidRequestException(
						"There is no documents selected");
			}
		} else {
			throw new InvalidRequestException(Messages.getMessage(
					"BCSP2012E", getLocale()));
		}

	}

	/**
	 * Saves the parsed documents over several transactions: one to lock existing documents, one to
	 * load the space, broken links and current versions, then one per document covering sync,
	 * attachments, save, unlock and response info. A document committed in its own transaction
	 * stays saved if a later one fails. On failure the open transaction is rolled back, locks
	 * still held are released, and the failing document is reported. Broken links are repaired
	 * afterwards in a separate transaction whose errors are only logged.
	 */
	protected JSONObject saveDocuments(File importFile,
			Map<String, Object> properties, String strSpaceId, String strUserDN,
			String strUserName, String parentId, String parentType,
			String strOrgDN) throws DuplicateKeyException, SQLException,
			InvalidRequestException, IOException, RollbackException,
			BScapeException, DocumentAccessException, DocumentLockException,
			InvalidDataFormatException, RemoteRestCallException,
			IllegalAccessException, InstantiationException,
			ClassNotFoundException {

		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, "saveDocuments");

		Document proposedDocument = null;

		JSONObject jsonReturn = new JSONObject();
		TransactionHandle txHandle = null;
		Vector<String> docList = new Vector<String>();
		Vector<String> existingDocVector = null;
		boolean needToUnlockDocs = false;
		ZipFile zipFile = null;

		// BPMN imports build node index and source/target data for new documents before they are
		// saved.
		boolean isBPMN = this instanceof ImportBPMNDocumentsAction;

		try {

			txHandle = TransactionManager.begin();
			Iterator<String> itor = docNameSpaceMap.keySet().iterator();

			// Clones carry new keys that no stored document can match, so nothing is locked. The
			// empty vector makes every clone count as new.
			if (cloneDocuments) {
				if (logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST, CLASSNAME, "saveDocuments",
							"No need to lock documents for clone");
				}
				existingDocVector = new Vector<String>();
			} else {
				if (logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST, CLASSNAME, "saveDocuments",
							"Lock documents");
				}

				existingDocVector = lockDocumentsIfExists(strUserDN,
						strUserName);

				if (logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST, CLASSNAME, "saveDocuments",
							"Lock documents: done");
				}
			}

			// Committing here makes the locks durable before saving starts. From now on a failure
			// must release them, which needToUnlockDocs tells the finally block.
			TransactionManager.commit(txHandle);
			txHandle = null;

			needToUnlockDocs = true;

			txHandle = TransactionManager.begin();

			// A caller may already supply the space, as importDocuments with a path does;
			// otherwise it is loaded here. The finally block removes it again.
			if (!properties.containsKey("SPACE_OBJECT")) {
				// no space object, retrieve it in the import transaction
				SpaceAccessBean spaceAB = new SpaceAccessBean();
				ISpace space = spaceAB.getSpaceDetails(strSpaceId);
				if (space != null) {
					properties.put("SPACE_OBJECT", space);
				}
			}

			if (!cloneDocuments) {
				getBrokenLinksFromDB();
			}

			// Get version of existing documents
			HashMap<String, Long> existingDocVersionTable = getExistingDoumentsVersion(existingDocVector);

			// Versions are read only for documents in existingDocVector, which is exactly the set
			// looked up below when isDocExist is true.
			TransactionManager.commit(txHandle);
			txHandle = null;

			// Only the domain-document import opens the archive here, so that it can read each
			// document's own XML below.
			if (this instanceof ImportDomainDocumentsAction) {
				zipFile = new ZipFile(importFile);
			}

			while (itor.hasNext()) {
				for (Document doc : getDocumentsByNS(itor.next())) {

					if (needToImport(doc.getUUID())) {

						proposedDocument = doc;

						if (logger.isLoggable(Level.FINEST)) {
							logger.logp(Level.FINEST, CLASSNAME,
									"saveDocuments",
									"start to import document: "
											+ doc.getUUID());
						}

						doc.setOrgDN(strOrgDN);

						if (createdFromTemplate) {
							createDocAttrIfImportFromTemplate(doc);
						}

						boolean isDocExist = existingDocVector.contains(doc
								.getUUID());

						// default to zero
						long currentVersion = 0;

						// New documents are saved with version 0. Existing ones pass the latest
						// history version read before the loop.
						if (!isDocExist) {
							if (isBPMN) {
								doc.populateNodeIndexMap();
								doc.populateAsSourceAndTargetForNodes();
							}
						} else {
							currentVersion = existingDocVersionTable.get(doc
									.getUUID());
						}

						// Each selected document gets its own transaction, so one failure does not
						// undo documents already committed.
						txHandle = TransactionManager.begin();

						DocumentSyncAccessBean syncAB = new DocumentSyncAccessBean();
						syncAB.syncDocUpdate(doc.getUUID(), strUserDN,
								strUserName, null, getSpaceId());

						// upload attachments for documents
						uploadAttachments(importFile, existingDocVersionTable,
								doc);

						properties.put("HTTP_REQUEST", request);
						properties.put("HTTP_RESPONSE", response);
						properties.put("timezoneoffset",
								new Integer(getTimezoneOffset()));

						if (zipFile != null) {

							String docXMLPath = null;

							// The archive path of the document XML comes from the first attribute
							// of type filePathAttrType. The XML is read only when
							// wle.integration.enable is set to true.
							for (Iterator aItor = doc
									.getAttributes().iterator(); aItor
									.hasNext();) {
								Attribute attribute = (Attribute) aItor.next();
								if ("filePathAttrType"
										.equals(attribute.getElementType())) {
									docXMLPath = attribute.getValue();
									break;
								}
							}

							if (BScapeServerApp
									.getConfiguration("wle.integration.enable") != null
									&& Boolean
											.parseBoolean(BScapeServerApp
													.getConfiguration("wle.integration.enable"))
									&& docXMLPath != null) {
								ZipEntry zipEntry = zipFile
										.getEntry(docXMLPath);
								InputStream iStream = zipFile
										.getInputStream(zipEntry);
								byte[] data = BScapeHelper
										.readDataFromInputStream(iStream);
								if (data != null) {
									properties.put("DOC_XML", data);
								}

								iStream.close();
							}
						}

						DocumentProviderFactory factory = DocumentProviderFactory
								.getInstance();
						// The provider factory picks a handler by the document's element type. It
						// receives the existence flag, the current version and the IMPORT_DOCUMENT
						// marker.
						factory.getGenericDocHandler("generic",
								doc.getElementType()).saveDocument(properties,
								doc, strSpaceId, strUserDN, strUserName,
								parentId, parentType, strOrgDN, currentVersion,
								getLocale(), "IMPORT_DOCUMENT", isDocExist);

						// unlock document should be before commit
						if (isDocExist) {
							if (logger.isLoggable(Level.FINEST)) {
								logger.logp(Level.FINEST, CLASSNAME,
										"saveDocuments", "unlock the document: "
												+ doc.getUUID());
							}
							// Only documents locked earlier are unlocked. If the commit then
							// fails, the unlock is rolled back with the save and the finally block
							// releases the lock instead.
							unlockDocument(properties, jsonReturn, doc);
						}

						addImportedDocInfoForResponse(doc);

						if (logger.isLoggable(Level.FINEST)) {
							logger.logp(Level.FINEST, CLASSNAME,
									"saveDocuments",
									"finish importing document: "
											+ doc.getUUID());
						}

						TransactionManager.commit(txHandle);
						txHandle = null;
						// docList records committed documents so that the failure path does not
						// touch their locks.
						docList.add(doc.getUUID());
						// Removing DOC_XML keeps one document's XML from being passed to the next
						// document, which may have none.
						properties.remove("DOC_XML");

						// Clearing it means a failure between documents does not report this one
						// as failed.
						proposedDocument = null;
					}
				}
			}

			txHandle = null;
			JSONObject result = new JSONObject();
			ResponseStatusHelper.setOkResultStatus(result,
					HttpServletResponse.SC_CREATED,
					Messages.getMessage("BCSP2087S", getLocale()));
			result.put("documents", importedDocumentsInfo);

			jsonReturn.put("payload", result);

		} finally {
			// A non-null handle means an exception left a transaction open. Example: with existing
			// A, B and C locked and A committed, a failure on B rolls back B's work and unlocks B
			// and C, restoring read-only as 1 or 0 from docsReadOnlyMap.
			if (txHandle != null) {
				TransactionManager.rollback(txHandle);

				if (needToUnlockDocs) {
					txHandle = TransactionManager.begin();
					DocumentAccessBean docAB = new DocumentAccessBean();
					for (int i = 0; i < existingDocVector.size(); i++) {
						if (!docList.contains(existingDocVector.get(i))) {

							boolean isReadOnly = docsReadOnlyMap
									.get(existingDocVector.get(i));

							int readonly = 0;
							if (isReadOnly) {
								readonly = 1;
							}

							docAB.updateDocumentLockForImportReadOnlyDoc(
									existingDocVector.get(i), strUserDN,
									strUserName, false, strSpaceId,
									(short) readonly);
						}
					}
					TransactionManager.commit(txHandle);
					txHandle = null;
				}
				if (proposedDocument != null) {
					addImportedFailedDocInfoForResponse(proposedDocument);
				}
			}

			if (zipFile != null) {
				zipFile.close();
			}

			// The space object is removed even on failure, so it does not leak into a later use of
			// the same properties map.
			properties.remove("SPACE_OBJECT");
		}

		// Skipped for clones because no broken links were collected. A failure is logged and
		// rolled back without failing the import.
		if (!cloneDocuments) {
			// Fix broken links newly created in imported
			try {
				txHandle = TransactionManager.begin();
				fixBrokenLinksInDB();
				TransactionManager.commit(txHandle);
				txHandle = null;

			} catch (Exception e) {
				if (logger.isLoggable(Level.SEVERE))
					logger.logp(Level.SEVERE, CLASSNAME, "saveDocuments",
							"fix broken links failed: " + e.getMessage());
				e.printStackTrace();

			} finally {
				if (txHandle != null) {
					TransactionManager.rollback(txHandle);
				}
			}

		}

		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, "saveDocuments");

		return jsonReturn;
	}

	protected abstract void parseImportFile(File importFile)
			throws SQLException, InvalidRequestException, IOException,
			BScapeException, DocumentAccessException, DocumentLockException,
			InvalidDataFormatException, RollbackException, TransformException;

	/**
	 * Reads the latest history version of each locked document, giving one map entry per UUID in
	 * the vector.
	 */
	protected HashMap<String, Long> getExistingDoumentsVersion(
			Vector<String> docUUIDs) throws SQLException {
		HashMap<String, Long> existingDocVersionTable = new HashMap<String, Long>();

		for (int i = 0; i < docUUIDs.size(); i++) {
			String existingDocUUID = docUUIDs.get(i);

			DocumentHistoryAccessBean docHisAB = new DocumentHistoryAccessBean();
			long currentVersion = docHisAB.getLastestVersionNumber(
					existingDocUUID, true);

			existingDocVersionTable.put(existingDocUUID, new Long(currentVersion));
		}

		return existingDocVersionTable;
	}

	/**
	 * Returns true only when a stored document with this UUID exists, is selected, passes the edit
	 * ACL check and is locked for this user. A stored document of a different element type rejects
	 * the request even when it is not selected. The stored read-only flag is recorded, and the
	 * stored creation date is copied onto the imported document.
	 */
	protected boolean lockDocumentIfExists(String strUserDN,
			String strUserName, Document doc) throws SQLException,
			DocumentAccessException, DocumentLockException,
			BScapeSystemException, InvalidRequestException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "lockDocumentIfExists",
					"strUserDN: " + strUserDN + " strUserName: " + strUserName
							+ " document uuid: " + doc.getUUID()
							+ " docment name: " + doc.getName()
							+ " document type: " + doc.getElementType());
		}

		JSONObject jsonReturn = new JSONObject();
		JSONObject user = new JSONObject();
		user.put("userdn", strUserDN);
		user.put("userCN", strUserName);
		boolean isDocExist = false;

		DocumentActivityAccessBean activityAB = new DocumentActivityAccessBean();
		Document docInfo = activityAB.getDocumentInfo(doc.getUUID());

		if (docInfo != null) {

			if (!doc.getElementType().equals(docInfo.getElementType())) {
				if (logger.isLoggable(Level.SEVERE)) {
					logger.logp(Level.SEVERE, CLASSNAME,
							"lockDocumentIfExists", "The document type \""
									+ doc.getElementType()
									+ "\" does not match the existing document type \""
									+ docInfo.getElementType()
									+ "\" in the system.");
				}

				throw new InvalidRequestException("The document type \""
						+ doc.getElementType()
						+ "\" does not match the existing document type \""
						+ docInfo.getElementType() + "\" in the system.");
			}

			if (needToImport(doc.getUUID())) {

				if (logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST, CLASSNAME,
							"lockDocumentIfExists", "Check edit ACL");
				}

				DocumentSecurityHelper.checkEditACL(doc.getUUID(), getSpaceId(), getLocale(),
						isSiteAdmin());

				if (logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST, CLASSNAME,
							"lockDocumentIfExists", "Check edit ACL: passed");
				}

				LockDocumentAction lockAction = new LockDocumentAction();

				// The document's read-only flag is passed to the lock as a short, 1 or 0.
				int readOnly = 0;
				if (doc.isReadOnly()) {
					readOnly = 1;
				}

				if (logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST, CLASSNAME,
							"lockDocumentIfExists",
							"readonly document: " + doc.isReadOnly());
				}

				int result = 0;
				try {
					result = lockAction.lockDocument(user, jsonReturn,
							doc.getUUID(), true, getSpaceId(), true, getLocale(),
							(short) readOnly);
				} catch (DocumentLockException e) {
					String userdn = e.getLockedBy();
					String msg = Messages.getMessage(
							"BCSP4034E", new Object[] { doc.getName(), userdn },
							getLocale());

					if (e.isLockedByMe()) {
						msg = Messages.getMessage(
								"BCSP4033E",
								new Object[] { doc.getName() },
								getLocale());
					}
					throw new DocumentLockException(msg, e.getLockedBy(),
							e.getLockedBy_DN(), e.isLockedByMe());
				}
				if (logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST, CLASSNAME,
							"lockDocumentIfExists", "Lock document done: "
									+ result);
				}
				// A result other than DOCUMENT_LOCK_OR_UNLOCK_OK that comes without an exception
				// is still treated as a system failure.
				if (result != LockDocumentAction.DOCUMENT_LOCK_OR_UNLOCK_OK) {
					throw new BScapeSystemException(
							"Can not locked the document");
				}

				docsReadOnlyMap.put(docInfo.getUUID(), docInfo.isReadOnly());

				if (doc.getActivity() == null) {
					doc.setActivity(new DocumentActivity());
				}
				doc.getActivity().setCreationDate(
						docInfo.getActivity().getCreationDate());

				isDocExist = true;
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "lockDocumentIfExists", "isDocExist: "
					+ isDocExist);
		}

		return isDocExist;
	}

	/**
	 * Locks documents in namespace order, then list order, and stops at the first failure. Locks
	 * already taken belong to the caller's open transaction, which saveDocuments then rolls back.
	 */
	protected Vector<String> lockDocumentsIfExists(String strUserDN,
			String strUserName) throws SQLException, DocumentAccessException,
			DocumentLockException, BScapeSystemException,
			InvalidRequestException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "lockDocumentsIfExists", "strUserDN: "
					+ strUserDN + " strUserName: " + strUserName);
		}

		Iterator<String> itor = docNameSpaceMap.keySet().iterator();
		Vector<String> docUUIDs = new Vector<String>();
		while (itor.hasNext()) {
			for (Document doc : getDocumentsByNS(itor.next())) {
				if (lockDocumentIfExists(strUserDN, strUserName, doc)) {
					docUUIDs.add(doc.getUUID());
				}
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "lockDocumentsIfExists");
		}
		return docUUIDs;
	}

	/**
	 * Runs inside each document's transaction in saveDocuments, before the document is saved.
	 */
	protected void uploadAttachments(File importFile,
			HashMap<String, Long> existingDocVersionTable, Document doc)
			throws IOException, SQLException {
		// to be implemented in sub classes
	}

	/**
	 * Asks for stored links broken toward each imported namespace. Namespaces with none are left
	 * out, so fixBrokenLinksInDB returns at once when no namespace has any.
	 */
	protected void getBrokenLinksFromDB() throws SQLException {
		// Get existing broken links
		LinkAccessBean linkAB = new LinkAccessBean();

		Iterator<String> itor = docNameSpaceMap.keySet().iterator();

		while (itor.hasNext()) {
			String ns = itor.next();
			List<ILink> brokenLinks = linkAB.getBrokenLinksByTargetNS(ns);
			if (brokenLinks.size() > 0) {
				existingBrokenLinksMap.put(ns, brokenLinks);
			}

		}

	}

	/**
	 * Tries each collected broken link against the parsed documents of the namespace it points to.
	 * Namespaces without links or without documents are skipped.
	 */
	private void fixBrokenLinks() throws SQLException {

		Iterator<String> itor = docNameSpaceMap.keySet().iterator();

		while (itor.hasNext()) {

			String ns = itor.next();
			List<ILink> links = existingBrokenLinksMap.get(ns);

			if (links == null || links.size() == 0)
				continue;

			List<Document> docList = this.getDocumentsByNS(ns);
			if (docList.size() == 0)
				continue;

			for (ILink link : links) {
				fixBrokenLink(docList, link);
			}

		}

	}

	/**
	 * Retargets the link to the first node, in list order, whose ID equals the link's target local
	 * part, skipping the document the link starts from, and stores the change. Example: a link
	 * from D1 with local part N7 is pointed at D2 and that node's UUID if D2 holds a node with ID
	 * N7. Without a match the link is left unchanged.
	 */
	protected void fixBrokenLink(List<Document> docList, ILink link)
			throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "fixBrokenLink", " broken Link: "
					+ link.toString());
		}

		LinkAccessBean linkAB = new LinkAccessBean();
		for (Document document : docList) {
			String docId = document.getUUID();

			if (docId.equals(link.getSource_docId()))
				continue;

			// The cast requires getNodes to return an ArrayList.
			ArrayList nodes = (ArrayList) document.getNodes();
			for (int i = 0; i < nodes.size(); i++) {
				Node node = (Node) nodes.get(i);
				if (link.getTargetLocalpart() != null
						&& link.getTargetLocalpart().equals(node.getID())) {

					link.setTarget_docId(docId);
					link.setTarget_Id(node.getUUID());
					linkAB.fixBrokenLink((Link) link);

					if (logger.isLoggable(Level.FINER)) {
						logger.exiting(CLASSNAME, "fixBrokenLink",
								"fixed one: " + link.toString()
										+ " new targetId: " + node.getUUID());
					}

					return;
				}
			}

		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "fixBrokenLink");
		}

	}

	/**
	 * Groups broken links by the document they start from, with the lowest link version per source
	 * document and the imported document list of the target namespace. It then fixes the links in
	 * memory and hands each source document's links, version and list to
	 * DocumentContentAccessBean.fixBrokenLinks.
	 */
	protected void fixBrokenLinksInDB() throws SQLException, IOException,
			InvalidDataFormatException {

		if (existingBrokenLinksMap.size() == 0)
			return;

		HashMap<String, Vector<ILink>> brokenLinksByDocId = new HashMap<String, Vector<ILink>>();
		HashMap<String, List<Document>> docListByDocId = new HashMap<String, List<Document>>();
		HashMap<String, Long> lowestVersionByDocId = new HashMap<String, Long>();

		DocumentContentAccessBean docContentAB = new DocumentContentAccessBean();

		Iterator<String> itor = docNameSpaceMap.keySet().iterator();

		while (itor.hasNext()) {

			String ns = itor.next();

			List<ILink> links = existingBrokenLinksMap.get(ns);

			if (links == null || links.size() == 0)
				continue;

			List<Document> docList = this.getDocumentsByNS(ns);

			long lowestVersion = 0;

			for (ILink link : links) {

				String docId = link.getSource_docId();

				Vector<ILink> l = brokenLinksByDocId.get(link.getSource_docId());
				if (l == null) {
					l = new Vector<ILink>();
					brokenLinksByDocId.put(docId, l);
				}
				l.add(link);

				// A stored 0 counts as unset. Example: links with versions 5, 3 and 8 from one
				// source document leave 3.
				lowestVersion = lowestVersionByDocId.containsKey(docId) ? lowestVersionByDocId
						.get(docId) : 0;
				if (lowestVersion == 0 || link.getVersionId() < lowestVersion) {
					lowestVersion = link.getVersionId();
				}
				lowestVersionByDocId.put(docId, lowestVersion);

				// If one source document has broken links into several namespaces, only the first
				// namespace's document list is kept.
				if (!docListByDocId.containsKey(docId)) {
					docListByDocId.put(docId, docList);
				}
			}
		}

		// fix broken links in memory
		this.fixBrokenLinks();

		// The in-memory fix ran first, so the links passed below already carry their new targets.
		for (String docId : brokenLinksByDocId.keySet()) {

			Vector<ILink> links = brokenLinksByDocId.get(docId);
			if (links == null || links.size() == 0)
				continue;

			List<Document> docList = (List<Document>) docListByDocId.get(docId);

			if (docList.size() > 0) {
				docContentAB.fixBrokenLinks(docId,
						lowestVersionByDocId.get(docId), links, docList);
			}

		}

	}

	/**
	 * An empty selection imports every document; otherwise only listed UUIDs are imported.
	 * cloneDocuments swaps clone UUIDs into the list so it still matches after rekeying.
	 */
	protected boolean needToImport(String strDocId) {
		if (docIdsFromRequest.size() == 0) {
			return true;
		} else {
			if (docIdsFromRequest.contains(strDocId)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * First request of an import: parses the uploaded archive without saving documents, sorts them
	 * into new, editable and not editable ones, stores the archive and returns its zipUUID for
	 * execute. Only the first attachment is examined; without one the result is empty JSON. The
	 * uploaded file is deleted in every case, since execute reads the stored copy.
	 */
	@SuppressWarnings("unchecked")
	public JSONObject checkImportFile(Map map) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "checkImportZip");
		}

		TransactionHandle txHandle = null;
		JSONObject jsonReturn = new JSONObject();
		strUserDN = (String) map.get("userdn");

		File importFile = null;
		String strZipFileId;

		try {
			// Unlike execute, the space id here comes from the request map.
			strSpaceId = (String) map.get("spaceId");
			if (strSpaceId == null) {
				throw new InvalidRequestException(Messages.getMessage(
						"BCSP2011E", new Object[] { "spaceId" }, getLocale()));
			}

			String ignoreBrokenLinksStr = (String) getQueryStringMap().get(
					"ignoreBrokenLinks");

			if ("true".equalsIgnoreCase(ignoreBrokenLinksStr)) {
				ignoreBrokenLinks = true;
			}

			String cloneDocs = (String) getQueryStringMap().get(
					"cloneDocuments");

			if ("true".equalsIgnoreCase(cloneDocs)) {
				cloneDocuments = true;
			}

			String strMaxNum = (String) getQueryStringMap().get(
					"maxNumOfDocuments");
			if (strMaxNum == null) {
				strMaxNum = BScapeServerApp.getConfiguration("import.archive.maxNumOfDocuments");
			}

			if (strMaxNum != null) {
				try {
					this.maxNumOfDocuments = Integer.parseInt(strMaxNum);
				} catch (Exception e) {
					if (logger.isLoggable(Level.SEVERE))
						logger.logp(Level.SEVERE, CLASSNAME, "checkImportZip",
								e.getMessage(), e);
				}
			}

			HashMap<String, Attachment> attachmentsMap = (HashMap<String, Attachment>) getParameterMap()
					.get("MapFileAttachements");

			if (attachmentsMap != null && !attachmentsMap.isEmpty()) {
				Iterator<String> itor = attachmentsMap.keySet().iterator();
				if (itor.hasNext()) {
					Attachment attachment = attachmentsMap.get(itor.next());
					importFileName = attachment.getFileName();
					importFile = new File(attachment.getServerFullPathName());

					// With the default getNumOfDocumentsInZip of 0 this passes. Subclasses that
					// count entries make archives over the limit fail before parsing.
					if (this.getNumOfDocumentsInZip(importFile) > this
							.getMaxNumOfDocuments()) {
						String errMsg = Messages
								.getMessage(
										"BCSP4032E",
										new Object[] { new Integer(
												this.getMaxNumOfDocuments()) },
										getLocale());
						if (logger.isLoggable(Level.SEVERE)) {
							logger.logp(Level.SEVERE, CLASSNAME,
									"checkImportZip", errMsg);
						}
						throw new InvalidRequestException(errMsg);
					}

					parseImportFile(importFile);

					// Status checks, owner lookup and storing the archive share one transaction.
					// If any step fails, the finally block rolls back and no zipUUID is returned.
					txHandle = TransactionManager.begin();
					checkDocumentStatus();
					getOwnersOfDocumentsWithoutEditACL();

					strZipFileId = FileRepositoryUtil.saveZipFile(importFile,
							importFileName, 0, getSpaceId());

					TransactionManager.commit(txHandle);
					txHandle = null;

					JSONObject result = new JSONObject();
					result.put("zipUUID", strZipFileId);
					result.put("newDocuments", newDocuments);
					result.put("documentsWithEditACL", documentsWithEditACL);
					result.put("documentsWithoutEditACL",
							documentsWithoutEditACL);
					jsonReturn.put("payload", result);
				}
			}

		} catch (TransformException e) {
			ResponseStatusHelper.setErrorCode(jsonReturn,
					parseErrorMessage(e.getMessage(), locale),
					HttpServletResponse.SC_BAD_REQUEST);
		} catch (InvalidRequestException ex) {
			ResponseStatusHelper.setErrorCode(jsonReturn,
					parseErrorMessage(ex.getMessage(), locale),
					HttpServletResponse.SC_BAD_REQUEST);
		} catch (BScapeApplicationException ex) {
			if (logger.isLoggable(Level.SEVERE))
				logger.logp(Level.SEVERE, CLASSNAME, "checkImportZip",
						ex.getMessage(), ex);
			ResponseStatusHelper.setErrorCode(jsonReturn,
					parseErrorMessage(ex.getMessage(), locale),
					HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		} catch (Exception ex) {
			if (logger.isLoggable(Level.SEVERE))
				logger.logp(Level.SEVERE, CLASSNAME, "checkImportZip",
						ex.getMessage(), ex);
			ResponseStatusHelper.setErrorCode(jsonReturn,
					parseErrorMessage(ex.getMessage(), locale),
					HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		} finally {
			if (txHandle != null) {
				TransactionManager.rollback(txHandle);
			}

			if (importFile != null) {
				importFile.delete();
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "checkImportZip", "return: "
					+ jsonReturn.toString());
		}

		return jsonReturn;
	}

	/**
	 * Adds an owners array of distinct owner names to each entry of documentsWithoutEditACL.
	 * Entries without owners get no owners key.
	 */
	@SuppressWarnings("unchecked")
	protected void getOwnersOfDocumentsWithoutEditACL() throws SQLException,
			InvalidDataFormatException {
		for (int i = 0; i < documentsWithoutEditACL.size(); i++) {
			JSONObject doc = (JSONObject) documentsWithoutEditACL.get(i);
			String id = (String) JSON2JavaBeanHelper.getMandatoryProperty(doc,
					"id");
			DocOwnershipsAccessBean ownerAB = new DocOwnershipsAccessBean();
			Collection<IDocOwnerships> owners = ownerAB.getOwners(id);
			if (owners != null && owners.size() != 0) {
				JSONArray ownerArr = new JSONArray();
				for (IDocOwnerships owner : owners) {
					String name = owner.getOwnerName();
					if (!ownerArr.contains(name)) {
						ownerArr.add(name);
					}
				}
				doc.put("owners", ownerArr);
			}
		}
	}

	/**
	 * Builds one JSON entry per parsed document. A document found in the database goes to
	 * documentsWithEditACL or documentsWithoutEditACL; any other goes to newDocuments. With
	 * cloneDocuments every document is new because the database is not asked. When security checks
	 * are off every existing document counts as editable; otherwise only an ACL value of 1 does.
	 */
	@SuppressWarnings("unchecked")
	protected void checkDocumentStatus() throws SQLException {
		Iterator<String> itor = docNameSpaceMap.keySet().iterator();

		while (itor.hasNext()) {
			for (Document doc : getDocumentsByNS(itor.next())) {
				JSONObject result = new JSONObject();
				result.put("name", doc.getName());
				result.put("type", doc.getElementType());
				result.put("filename",
						docUUIDAndZipEntryNameMap.get(doc.getUUID()));

				Document docInfo = null;

				if (!cloneDocuments) {
					DocumentActivityAccessBean accessBean = new DocumentActivityAccessBean();
					docInfo = accessBean.getDocumentInfo(doc.getUUID());
				}

				if (docInfo != null) {

					result.put("id", doc.getUUID());

					if (docInfo.getActivity() != null) {
						result.put("lastUpdateLong", DateUtil
								.getTime(docInfo.getActivity().getLastUpdate()));

						result.put("creationDateLong", DateUtil
								.getTime(docInfo.getActivity()
										.getCreationDate()));

						// A zero offset formats dates with the locale alone; any other offset is
						// passed along as well.
						int timezoneOffset = this.getTimezoneOffset();
						if (timezoneOffset == 0) {
							result.put("lastUpdate", DateUtil
									.getLocalizedDateTime(docInfo.getActivity()
											.getLastUpdate(), getLocale()));

							result.put("creationDate", DateUtil
									.getLocalizedDateTime(docInfo.getActivity()
											.getCreationDate(), getLocale()));
						} else {
							result.put(
									"lastUpdate",
									DateUtil.getLocalizedDateTime(docInfo
											.getActivity().getLastUpdate(),
											getLocale(), timezoneOffset));

							result.put(
									"creationDate",
									DateUtil.getLocalizedDateTime(docInfo
											.getActivity().getCreationDate(),
											getLocale(), timezoneOffset));
						}
						result.put("lastUpdatedBy", docInfo
								.getActivity().getLast_editor());
					}

					if (!BScapeServerApp.securityCheck) {
						documentsWithEditACL.add(result);
					} else {
						DocumentACLAccessBean docACLAB = new DocumentACLAccessBean();
						int permission = docACLAB.getDocumentACLBySpace(
								doc.getUUID(), getSpaceId());

						if (permission == 1) {
							documentsWithEditACL.add(result);
						} else {
							documentsWithoutEditACL.add(result);
						}
					}
				} else {
					// New documents report getDocumentPrimaryNodeIdIfNeeded, which can be a node
					// UUID. getBPMNDocId maps such ids back when the selection returns.
					result.put("id",
							getDocumentPrimaryNodeIdIfNeeded(doc));
					newDocuments.add(result);
				}
			}
		}

	}

	/**
	 * Searches all namespaces in order and returns the first document with this UUID, or null.
	 */
	protected Document getDocumentByUUIDFromCache(String uuid) {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getDocumentByUUIDFromCache");
		}

		Iterator<String> itor = docNameSpaceMap.keySet().iterator();

		while (itor.hasNext()) {
			for (Document doc : getDocumentsByNS(itor.next())) {
				if (doc.getUUID().equals(uuid)) {
					if (logger.isLoggable(Level.FINER)) {
						logger.exiting(CLASSNAME, "getDocumentByUUIDFromCache");
					}
					return doc;
				}
			}
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "getDocumentByUUIDFromCache",
					" can't find the document");
		}
		return null;
	}

	/**
	 * For BPMN check imports, a process or service document with a generated UUID is identified by
	 * the UUID of its first BPMN_PROCESS or SVC_INTERFACE node. A UUID that was not generated is
	 * kept, as it is when no such node exists.
	 */
	protected String getDocumentPrimaryNodeIdIfNeeded(Document doc) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getDocumentPrimaryNodeIdIfNeeded");
		}
		String docPrimaryId = doc.getUUID();
		if (this instanceof CheckImportBPMNDocumentsAction) {
			if (DocumentUtil.isServiceDocument(doc)
					|| DocumentUtil.isProcessDocument(doc)) {
				if (!doc.isUUIDGenerated()) {
					if (logger.isLoggable(Level.FINEST)) {
						logger.logp(
								Level.FINEST,
								CLASSNAME,
								"getDocumentPrimaryNodeIdIfNeeded",
								"Existing document or the UUID is get from the import document xml.");
					}
					docPrimaryId = doc.getUUID();
				} else {

					String nodeType = "BPMN_PROCESS";
					if (DocumentUtil.isServiceDocument(doc)) {
						nodeType = "SVC_INTERFACE";
					}
					List serviceNodes = doc.getNodeByType(nodeType);

					if (serviceNodes.size() > 0) {
						INode serviceNode = (INode) serviceNodes.get(0);
						docPrimaryId = serviceNode.getUUID();
					}
				}
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "getDocumentPrimaryNodeIdIfNeeded");
		}
		return docPrimaryId;
	}

	/**
	 * Replaces each selected id by the document UUID that getBPMNDocId resolves, keeping order.
	 * Example: [N1], where N1 is the BPMN_PROCESS node of document D1, becomes [D1]. Ids that
	 * cannot be resolved stay as they are.
	 */
	protected void adjustRequestDocIdsForBPMNServiceAndProcess() {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "adjustRequestDocIdsForBPMNServiceAndProcess", "docIdsFromRequest: " + docIdsFromRequest.toString());
		}
		JSONArray docIds = new JSONArray();
		for (int i = 0; i < docIdsFromRequest.size(); i++) {
			String strId = (String) docIdsFromRequest.get(i);

			strId = getBPMNDocId(strId);

			docIds.add(strId);

		}
		docIdsFromRequest = docIds;
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "adjustRequestDocIdsForBPMNServiceAndProcess", "docIdsFromRequest: " + docIdsFromRequest.toString());
		}
	}

	/**
	 * Ids found in documentUUIDs are returned unchanged. Otherwise each process or service
	 * document is asked whether the id belongs to one of its primary nodes, and the first owning
	 * document's UUID wins.
	 */
	protected String getBPMNDocId(String strId) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getBPMNDocId", "strId: " + strId);
		}
		for (int j = 0; j < documentUUIDs.size(); j++) {
			String docUUID = documentUUIDs.get(j);

			if (strId.equals(docUUID)) {
				if (logger.isLoggable(Level.FINER)) {
					logger.exiting(CLASSNAME, "getBPMNDocId", "return: " + strId);
				}
				return strId;
			}
		}

		Iterator<String> itor = docNameSpaceMap.keySet().iterator();

		while (itor.hasNext()) {
			for (Document doc : getDocumentsByNS(itor.next())) {
				if (DocumentUtil.isProcessDocument(doc)
						|| DocumentUtil.isServiceDocument(doc)) {
					String realId = getDocumentIdByPrimaryNodeId(doc, strId);
					if (realId != null) {
						if (logger.isLoggable(Level.FINER)) {
							logger.exiting(CLASSNAME, "getBPMNDocId",
									"found document UUID: " + realId + " in "
											+ doc.getElementType());
						}
						return realId;
					}
				}
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "getBPMNDocId",
					"can't resolve the real document Id by: " + strId);
		}
		return strId;
	}

	/**
	 * Service documents are matched on SVC_INTERFACE nodes and all others on BPMN_PROCESS nodes.
	 * Returns null when no node has this UUID.
	 */
	protected String getDocumentIdByPrimaryNodeId(Document doc, String strId) {
		String nodeType = "BPMN_PROCESS";
		if (DocumentUtil.isServiceDocument(doc)) {
			nodeType = "SVC_INTERFACE";
		}
		List serviceNodes = doc.getNodeByType(nodeType);

		for (int k = 0; k < serviceNodes.size(); k++) {
			INode serviceNode = (INode) serviceNodes.get(k);
			if (serviceNode.getUUID().equals(strId)) {
				return doc.getUUID();
			}
		}

		return null;

	}

	/**
	 * Gives each selected document new keys through DocumentUUIDGenerator.replaceKeys, collecting
	 * old-to-new pairs in keyMap. Cross-document links are repointed only after all selected
	 * documents are rekeyed, because that step needs the complete map.
	 */
	protected void cloneDocuments() {
		Iterator<String> itor = docNameSpaceMap.keySet().iterator();

		while (itor.hasNext()) {
			for (Document doc : getDocumentsByNS(itor.next())) {
				if (needToImport(doc.getUUID())) {
					String oldId = doc.getUUID();
					Hashtable<String, String> htable = DocumentUUIDGenerator
							.replaceKeys(doc, true);
					keyMap.putAll(htable);
					// remove is false when the selection lacks the id, including an empty
					// import-all selection, which therefore stays empty.
					if (docIdsFromRequest.remove(oldId))
						docIdsFromRequest.add(doc.getUUID());
				}
			}
		}

		this.replaceTargetLinkUUIDs(keyMap);
	}

	// for clone
	protected void replaceTargetLinkUUIDs(HashMap<String, String> keyMap) {
		Iterator<String> itor = docNameSpaceMap.keySet().iterator();

		while (itor.hasNext()) {
			for (Document doc : getDocumentsByNS(itor.next())) {
				DocumentUUIDGenerator.replaceCrossDocLinks(
						doc.getAssociations(), keyMap);

				Collection<Node> nodes = doc.getNodes();

				for (Node node : nodes) {
					DocumentUUIDGenerator.replaceCrossDocLinks(
							node.getAssociations(), keyMap);

					// fix node references in attribute values if the document is an org chart
					String elementType = doc.getElementType();
					if ("orgChartDocType"
							.equals(elementType)) {
						DocumentUUIDGenerator.replaceAttrValueForOrgCharts(
								node, keyMap);
					}
				}
			}
		}
	}

	// for clone
	protected String getOrigUUID(String cloneUUID) {
		// Reverse lookup: returns the original key whose clone value equals cloneUUID, or null.
		// The whole map is scanned on each call.
		Iterator<String> iItor = keyMap.keySet().iterator();
		String origUUID = null;
		while (iItor.hasNext()) {
			String uuid = iItor.next();
			if (cloneUUID.equals(keyMap.get(uuid))) {
				origUUID = uuid;
				break;
			}
		}
		return origUUID;
	}

	// for clone
	protected String getOrigUUID(String cloneUUID, Map<String, String> keyMap) {
		Iterator<String> iItor = keyMap.keySet().iterator();
		String origUUID = null;
		while (iItor.hasNext()) {
			String uuid = iItor.next();
			if (cloneUUID.equals(keyMap.get(uuid))) {
				origUUID = uuid;
				break;
			}
		}
		return origUUID;
	}

	/**
	 * Opening the file as a zip is the test. On failure the file's text is read, the file is
	 * deleted, and the text is searched case-insensitively for login, password or userid. A match
	 * is reported as an access error on the URL; anything else is reported as an invalid zip.
	 */
	private void validateZipFile(File importFile)
			throws InvalidRequestException, DataAccessException, IOException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "validateZipFile");
		}

		if (importFile == null) {
			throw new InvalidRequestException("The input is not valid");
		}
		try {
			ZipFile zipFile = new ZipFile(importFile);
			zipFile.close();
		} catch (Exception e) {
			InputStream is = new FileInputStream(importFile);
			byte[] data = new byte[is.available()];
			is.read(data);
			is.close();

			importFile.delete();

			String respone = new String(data);
			String lowerStr = respone.toLowerCase();
			int indexLogin = lowerStr.indexOf("login");
			int index2 = lowerStr.indexOf("password");
			int index3 = lowerStr.indexOf("userid");
			if (indexLogin > -1 || index2 > -1 || index3 > -1) {
				if (logger.isLoggable(Level.SEVERE)) {
					logger.logp(Level.SEVERE, CLASSNAME, "validateZipFile",
							"respone: " + respone);
				}

				throw new DataAccessException("Can't access the url");
			} else {
				throw new InvalidRequestException("The input is not a valid zip file");
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "validateZipFile");
		}
	}

	/**
	 * Imports every document of an archive on disk. It checks the space, resolves the user as a
	 * space member (or the default user when strUserDN is null), checks an optional folder and
	 * verifies that the file opens as a zip. Errors come back as error codes in the JSON, as in
	 * execute.
	 */
	@SuppressWarnings("unchecked")
	protected JSONObject importDocuments(String strUserDN, String spaceId,
			String folderId, String strZipFilePath,
			boolean ignoreBrokenLinks, boolean cloneDocuments, Locale locale) {

		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, "importDocuments");

		this.locale = locale;
		this.strSpaceId = spaceId;

		JSONObject jsonReturn = new JSONObject();
		String orgDN;
		String strUserName;
		File zipFile = null;
		Space space;

		String strSpaceId;
		String parentId;
		String parentType;

		try {
			strSpaceId = spaceId;
			if (strSpaceId == null) {
				throw new InvalidRequestException("The strSpaceId is null.");
			} else {
				// check space
				SpaceAccessBean spaceAB = new SpaceAccessBean();
				space = spaceAB.checkSpaceId(strSpaceId);
				if (space == null) {
					throw new InvalidRequestException(
							"The strSpaceId is invalid, does not exist.");
				} else {
					orgDN = space.getOrgDN();

					if (strUserDN == null) {
						this.strUserDN = BScapeServerApp.DEFAULT_USER_NAME;
						strUserName = BScapeServerApp.DEFAULT_USER_NAME;
					} else {
						TeamAccessBean teamAB = new TeamAccessBean();
						Member member = teamAB
								.getTeamMemberBySpaceIdAndMemberUID(strSpaceId,
										strUserDN);

						if (member == null) {
							throw new InvalidRequestException("The user "
									+ strUserDN
									+ " is not member of the space: "
									+ strSpaceId);
						} else {
							this.strUserDN = member.getMember_dn();
							strUserName = member.getCN();
						}
					}

					parentId = strSpaceId;
					parentType = "space";
					if (folderId != null) {
						FolderAccessBean folderAccessBean = new FolderAccessBean();
						if (!folderAccessBean.isFolderIdValid(folderId)) {
							throw new InvalidRequestException(Messages
									.getMessage("BCSP2026E",
											new Object[] { folderId },
											getLocale()));
						}
						parentId = folderId;
						parentType = "folder";
					}
				}
			}

			if (strZipFilePath == null) {
				throw new InvalidRequestException("The strZipFilePath is null");
			}

			try {
				zipFile = new File(strZipFilePath);
				ZipFile zFile = new ZipFile(zipFile);
				zFile.close();
			} catch (Exception e) {
				throw new InvalidRequestException("Invalid zip file: "
						+ strZipFilePath);
			}

			// Empty selection: every document in the archive is imported.
			docIdsFromRequest = new JSONArray();

			importFileName = strZipFilePath;

			if (zipFile != null) {
				Map<String, Object> propertiesMap = new HashMap<String, Object>();
				propertiesMap.put("userCN", strUserName);
				propertiesMap.put("parentId", parentId);
				propertiesMap.put("parentType", parentType);
				propertiesMap.put("org_dn", orgDN);
				// Passing the space here means saveDocuments does not load it again.
				propertiesMap.put("SPACE_OBJECT", space);

				jsonReturn = importDocuments(zipFile, propertiesMap,
						ignoreBrokenLinks, cloneDocuments, getLocale());
			}

		} catch (TransformException e) {
			ResponseStatusHelper.setErrorCode(jsonReturn,
					parseErrorMessage(e.getMessage(), locale),
					HttpServletResponse.SC_BAD_REQUEST);
		} catch (InvalidRequestException ex) {
			ResponseStatusHelper.setErrorCode(jsonReturn,
					parseErrorMessage(ex.getMessage(), locale),
					HttpServletResponse.SC_BAD_REQUEST);
		} catch (DocumentAccessException ex) {
			ResponseStatusHelper.setErrorCode(jsonReturn,
					parseErrorMessage(ex.getMessage(), locale),
					HttpServletResponse.SC_UNAUTHORIZED);
		} catch (DuplicateKeyException ex) {
			if (logger.isLoggable(Level.SEVERE))
				logger.logp(Level.SEVERE, CLASSNAME, "importDocuments",
						ex.getMessage(), ex);
			ResponseStatusHelper
					.setErrorCode(
							jsonReturn,
							Messages.getMessage("BCSP2038E",
									ex.getMessage().split(": "),
									getLocale()),
							HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		} catch (BScapeApplicationException ex) {
			if (logger.isLoggable(Level.SEVERE))
				logger.logp(Level.SEVERE, CLASSNAME, "importDocuments",
						ex.getMessage(), ex);
			ResponseStatusHelper.setErrorCode(jsonReturn,
					parseErrorMessage(ex.getMessage(), locale),
					HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}

		catch (DocumentLockException ex) {
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, "importDocuments",
						ex.getMessage());
			}
			jsonReturn.put("status",
					HttpServletResponse.SC_CONFLICT);
			jsonReturn.put("Error", ex.getMessage());
			// Unlike execute, only lockedby is reported for a lock conflict here.
			if (ex.getLockedBy() != null) {
				JSONObject lockedinfo = new JSONObject();
				lockedinfo.put("lockedby", ex.getLockedBy());
				jsonReturn
						.put("additionErrorInfo", lockedinfo);
			}
		} catch (Exception ex) {
			if (logger.isLoggable(Level.SEVERE))
				logger.logp(Level.SEVERE, CLASSNAME, "importDocuments",
						ex.getMessage(), ex);
			ResponseStatusHelper.setErrorCode(jsonReturn,
					parseErrorMessage(ex.getMessage(), locale),
					HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}

		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, "importDocuments");

		return jsonReturn;
	}

	/**
	 * Shared pipeline: enforce the document limit, parse, map BPMN node ids in the selection back
	 * to document UUIDs, clone if asked, save, then purge old temp files. Adjustment comes before
	 * cloning so that the selection holds real UUIDs when cloning swaps them. The organisation DN
	 * comes from the application context, not from propertiesMap.
	 */
	protected JSONObject importDocuments(File importFile,
			Map propertiesMap, boolean ignoreBrokenLinks,
			boolean cloneDocuments, Locale locale) throws DuplicateKeyException,
			SQLException, InvalidRequestException, IOException,
			RollbackException, BScapeException, DocumentAccessException,
			DocumentLockException, InvalidDataFormatException,
			RemoteRestCallException, IllegalAccessException,
			InstantiationException, ClassNotFoundException, TransformException {

		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, "importDocuments2");

		if (this.getNumOfDocumentsInZip(importFile) > this
				.getMaxNumOfDocuments()) {
			String errMsg = Messages.getMessage(
					"BCSP4032E", new Object[] { new Integer(
							this.getMaxNumOfDocuments()) }, getLocale());
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "importDocuments2", errMsg);
			}
			throw new InvalidRequestException(errMsg);
		}

		// parse for import
		parseImportFile(importFile);

		if (this instanceof ImportBPMNDocumentsAction) {
			adjustRequestDocIdsForBPMNServiceAndProcess();
		}

		if (cloneDocuments) {
			cloneDocuments();
		}

		String strUserName = (String) propertiesMap.get("userCN");
		String parentId = (String) propertiesMap.get("parentId");
		String parentType = (String) propertiesMap.get("parentType");
		String orgDN = ApplicationContextFactory.getInstance().getAppContext()
				.getOrgDN();

		JSONObject jsonReturn = saveDocuments(importFile, propertiesMap, getSpaceId(),
				strUserDN, strUserName, parentId, parentType, orgDN);

		// after import, delete old temp files
		deleteOldUploadFiles();

		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, "importDocuments2");

		return jsonReturn;
	}

	/**
	 * Uses its own transaction after saving. A failure propagates even though the documents are
	 * already committed.
	 */
	protected void deleteOldUploadFiles() throws SQLException,
			RollbackException, BScapeSystemException {
		// use a separate transaction to delete the old temp files

		TransactionHandle txHandle2 = null;
		try {
			txHandle2 = TransactionManager.begin();
			FileRepositoryAccessBean fileRepositoryAccessBean = new FileRepositoryAccessBean();
			fileRepositoryAccessBean.deleteOldTempFiles();
			TransactionManager.commit(txHandle2);
			txHandle2 = null;
		} finally {
			if (txHandle2 != null) {
				TransactionManager.rollback(txHandle2);
			}
		}
	}

	/**
	 * Releases the lock through LockDocumentAction with the request properties map. A failure is
	 * logged and rethrown, which in saveDocuments rolls back the current document's transaction.
	 */
	protected void unlockDocument(Map unlockReqProperties,
			JSONObject jsonReturn, Document doc) throws DocumentLockException,
			SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "unlockDocument");
		}
		try {
			LockDocumentAction unLockAction = new LockDocumentAction();
			unLockAction.lockDocument(unlockReqProperties, jsonReturn,
					doc.getUUID(), false, getSpaceId(), true, getLocale());
		} catch (DocumentLockException e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "unlockDocument",
						"Can not unlocked the document: " + doc.getName()
								+ " --- uuid: " + doc.getUUID());
			}
			throw e;
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "unlockDocument");
		}
	}

	/**
	 * Adds a CREATED_FROM_TEMPLATE string attribute recording the source: the zipFileURL when
	 * given, otherwise the import file name.
	 */
	protected void createDocAttrIfImportFromTemplate(Document doc) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "createDocAttrIfImportFromTemplate");
		}

		Attribute attr = new Attribute();
		attr.setUUID(UIDGenerator.getUID("ATT"));
		attr.setElementType("CREATED_FROM_TEMPLATE");

		attr.setDataType("string");
		attr.setName("CREATED_FROM_TEMPLATE");
		if (strZipFileURL != null) {
			attr.setValue(strZipFileURL);
		} else {
			attr.setValue(importFileName);
		}
		attr.setParentId(doc.getUUID());
		attr.setParentType("document");
		doc.addAttributes(attr);

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "createDocAttrIfImportFromTemplate");
		}
	}

	@SuppressWarnings("unchecked")
	protected void addImportedDocInfoForResponse(Document doc) {
		addDocInfoForResponse(doc, importedDocumentsInfo);
	}

	@SuppressWarnings("unchecked")
	protected void addImportedFailedDocInfoForResponse(Document doc) {
		addDocInfoForResponse(doc, importedFailedDocumentsInfo);
	}

	/**
	 * Builds the response entry with id, name, description, type and timestamps. The document must
	 * have an activity, since its dates are read.
	 */
	@SuppressWarnings("unchecked")
	protected void addDocInfoForResponse(Document doc, JSONArray jsonArr) {
		JSONObject resultDoc = new JSONObject();
		resultDoc.put("id", doc.getUUID());
		resultDoc.put("name", doc.getName());
		resultDoc.put("desc", doc.getDescription());
		resultDoc.put("type", doc.getElementType());
		resultDoc.put("lastUpdateLong", DateUtil.getTime(doc
				.getActivity().getLastUpdate()));
		resultDoc.put("creationDateLong", DateUtil.getTime(doc
				.getActivity().getCreationDate()));
		jsonArr.add(resultDoc);
	}

	/**
	 * Returning 0 makes the limit checks pass unless a subclass counts the archive's entries.
	 */
	protected int getNumOfDocumentsInZip(File importFile) throws IOException {
		return 0;
	}

	public int getMaxNumOfDocuments() {
		return maxNumOfDocuments;
	}

	public void setMaxNumOfDocuments(int maxNumOfDocuments) {
		this.maxNumOfDocuments = maxNumOfDocuments;
	}

	public int getMaxNumOfDocumentsInBatch() {
		return maxNumOfDocumentsInBatch;
	}

	public void setMaxNumOfDocumentsInBatch(int maxNumOfDocumentsInBatch) {
		this.maxNumOfDocumentsInBatch = maxNumOfDocumentsInBatch;
	}

	/**
	 * True only when a non-directory entry has exactly the name checked below; an entry of that
	 * name inside a folder does not match.
	 */
	protected boolean hasVersionFile(ZipFile zipFile) {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "hasVersionFile");
		}

		boolean result = false;

		// Iterate through the file, processing each entry
		for (Enumeration<?> e = zipFile.entries(); e.hasMoreElements();) {
			ZipEntry zipEntry = (ZipEntry) e.nextElement();
			String path = zipEntry.getName();
			if (!zipEntry.isDirectory()) {
				if (path
						.equals("BusinessCompassVersion.xml")) {
					result = true;
					break;
				}
			}

		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "hasVersionFile", "result=" + result);
		}

		return result;
	}

	/**
	 * Falls back to message BCSP4041E when the exception message is null or empty, so error
	 * responses always carry text.
	 */
	public static String parseErrorMessage(String message, Locale locale) {
		String result = message;
		if (message == null || message.length() <= 0) {
			result = Messages.getMessage("BCSP4041E", locale);
		}

		return result;
	}

}
