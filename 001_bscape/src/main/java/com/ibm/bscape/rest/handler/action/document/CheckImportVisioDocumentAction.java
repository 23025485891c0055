/*
 * Checks a Visio import and returns the page and shape mapping data shown to the client for
 * review. checkImportFile either hands a fresh upload to the parent's check or, with no upload,
 * reloads the stored zip named by the zipUUID query parameter and calls parseImportFile with the
 * page and shape choices sent back in the payload. parseImportFile fills the page-to-type and
 * shape-mapping fields through VisioToCompassMapper, and execute reads those fields after
 * checkImportFile returns. Shape icons are stored in the file repository inside a transaction that
 * execute commits, or rolls back on failure.
 */
package com.ibm.bscape.rest.handler.action.document;

import com.ibm.bscape.exception.BScapeApplicationException;
import com.ibm.bscape.exception.BScapeSystemException;
import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DocumentLockException;
import com.ibm.bscape.exception.InvalidDataFormatException;
import com.ibm.bscape.exception.InvalidRequestException;
import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.object.transform.auto.VisioToCompassMapper;
import com.ibm.bscape.repository.db.FileRepositoryAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.context.ApplicationContextFactory;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.RollbackException;

public class CheckImportVisioDocumentAction extends ImportVisioDocumentsAction {

	private static final String CLASSNAME = CheckImportVisioDocumentAction.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);
	/**
	 * Maps each source shape label to a map holding targetType, a nodeName list and optional
	 * visioShapeIcon bytes; parseImportFile replaces it with the mapper's result.
	 */
	private Map responseMapForClient = new HashMap();
	/**
	 * Page name to target type as produced by VisioToCompassMapper; empty until parseImportFile
	 * runs.
	 */
	private Map pageNameToCompassTypeMap = new HashMap();
	/**
	 * Set only on the reload path from the client's payload; parseImportFile treats null as no
	 * page selection.
	 */
	private JSONArray selectedPages = null;
	/**
	 * Consulted only when selectedPages is also non-null.
	 */
	private JSONArray selectedShapeMapping = null;

	public CheckImportVisioDocumentAction(RestHandler it) {
		super(it);
	}

	public JSONObject execute(Map miObj) {
		/*
		 * Analyzes the Visio file and returns the page and shape type mapping
		 * data to the client. Repeat calls refer to the uploaded file by its
		 * zip uuid.
		 */

		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, "execute");
		TransactionHandle th = null;
		JSONObject responseObject = new JSONObject();
		try {
			// The transaction covers the icon uploads below and is committed only after every icon
			// is stored; the finally block rolls it back on any exception, and also when the
			// response has no payload.
			th = TransactionManager.begin();
			responseObject = this.checkImportFile(miObj);

			JSONObject payload = (JSONObject) responseObject.get("payload");
			if (payload != null) {
				payload.put("type", "visioImport");

				Iterator pagesIter = pageNameToCompassTypeMap.entrySet().iterator();
				JSONObject jsonObj = null;
				JSONObject jsonToReceacurrMappingDataObj = null;

				JSONObject jsonToReceacurrShapesDataObj = null;
				byte[] iconBytes = null;

				JSONArray dataArray = new JSONArray();

				/** send pages reg analyze rsults -- for user to select from */
				while (pagesIter.hasNext()) {
					// Each page becomes one {docName, docType} entry listing the mapper's proposed
					// type for that page.
					Map.Entry pairs = (Map.Entry) pagesIter.next();
					jsonObj = new JSONObject();
					jsonObj.put("docName", pairs.getKey());
					jsonObj.put("docType", pairs.getValue());
					dataArray.add(jsonObj);
				}
				payload.put("visioPagesData", dataArray);

				Iterator currentMappingIter = responseMapForClient.entrySet().iterator();
				JSONObject jsonObj1 = null;


				dataArray = new JSONArray();

				Object tempstr = "";
				JSONArray shapeNameArray = null;
				JSONArray instancesArray = null;
				/** send existing shapes/types for user to update */
				while (currentMappingIter.hasNext()) {
					// Each source shape type becomes one entry holding its target type and its
					// node names copied into a JSONArray.
					Map.Entry currMappingPairs = (Map.Entry) currentMappingIter.next();
					jsonObj = new JSONObject();
					shapeNameArray = new JSONArray();



					tempstr = currMappingPairs.getKey();// e.g., Swimlane 1

					jsonObj.put("sourceType", tempstr);
					Map data = (Map) currMappingPairs.getValue();

					tempstr = data.get("targetType");// e.g., orgunit
					jsonObj.put("targetType", tempstr);
					List shapeNameArrayStr = (List) data.get("nodeName");
					shapeNameArray.addAll(shapeNameArrayStr);
					jsonObj.put("nodeName", shapeNameArray);

					dataArray.add(jsonObj);

					/** send icon to client */
					iconBytes = (byte[]) data.get("visioShapeIcon");
					// Icon bytes are not sent inline: they are stored in the repository for the
					// current space under the name iconname, and the value returned by create is
					// what the entry carries.
					if (iconBytes != null) {
						ByteArrayInputStream normalIs = new ByteArrayInputStream(iconBytes);
						tempstr = new FileRepositoryAccessBean().create(ApplicationContextFactory.getInstance().getAppContext().getSpaceId(), 
								"iconname", normalIs, iconBytes.length, 0, 0);
						jsonObj.put("visioShapeIcon", tempstr);
					}

				}

				// th is cleared after commit so the finally block does not roll back a committed
				// transaction.
				TransactionManager.commit(th);
				th = null;
				payload.put("visioShapesData", dataArray);

				// importFileName is the inherited field set while the file was checked; on the
				// reload path it is the name returned by getZipContent.
				payload.put("filename", importFileName);

			}

		} catch (Exception e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "execute",
						e.getMessage(), e);
			}
			// Any failure, including repository errors while storing icons, becomes a 500 with the
			// raw exception message, and finally then rolls back the open transaction.
			ResponseStatusHelper.setErrorCode(responseObject, e.getMessage(),
					500);
		} finally {
			if (th != null) {
				TransactionManager.rollback(th);
			}
		}
		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, "execute", "return: "
					+ responseObject.toString());
		return responseObject;

	}

	@SuppressWarnings("unchecked")
	public JSONObject checkImportFile(Map requestObject) {
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, "checkImportZip");

		JSONObject responseObject = new JSONObject();
		HashMap attachments = (HashMap) getParameterMap().get("MapFileAttachements");
		JSONObject payload = null;
		File temp = null;
		// An upload in this request is handled entirely by the parent's check; otherwise the
		// request refers to a file uploaded earlier and identified by zipUUID.
		if ((attachments != null) && (!attachments.isEmpty())) {
			responseObject = super.checkImportFile(requestObject);
		} else {
			HashMap qsMap = getQueryStringMap();

			FileRepositoryAccessBean frab = new FileRepositoryAccessBean();

			try {
				// strSpaceId and zipUUID are inherited fields written here, not locals.
				strSpaceId = (String) requestObject.get("spaceId");
				if (strSpaceId == null) {
					throw new InvalidRequestException(Messages.getMessage(
							"BCSP2011E", new Object[] { "spaceId" },
							getLocale()));
				}
				payload = (JSONObject) requestObject.get("payload");

				zipUUID = (String) qsMap.get("zipUUID"); 

				// The client's choices are read from the payload and then removed, so the payload
				// echoed in the response keeps only its other fields, and execute refills both
				// keys with fresh results.
				selectedPages = (JSONArray) payload.get("visioPagesData");
				selectedShapeMapping = (JSONArray) payload.get("visioShapesData");

				payload.remove("visioPagesData");

				payload.remove("visioShapesData");


				// The stored zip is copied into a temp file because the mapper reads from a File;
				// the output stream is closed before parsing so all bytes are written.
				temp = File.createTempFile("blDoc", ".tmp");
				FileOutputStream fos = new FileOutputStream(temp);
				try {



					importFileName = frab.getZipContent(zipUUID, fos);
				} finally {

					fos.close();
				}
				// A null file name from getZipContent is treated as a bad request: the temp file
				// is removed and the request fails with BCSP4013E as a 400.
				if (importFileName == null) {
					temp.delete();
					throw new InvalidRequestException(Messages.getMessage(
							"BCSP4013E", getLocale()));
				}
				this.parseImportFile(temp);

				responseObject.put("payload", payload);
			} catch (TransformException e) {
				ResponseStatusHelper.setErrorCode(responseObject,
						parseErrorMessage(e.getMessage(), locale),
						400);

			} catch (InvalidRequestException e) {

				ResponseStatusHelper.setErrorCode(responseObject,
						parseErrorMessage(e.getMessage(), locale),
						400);

			} catch (BScapeApplicationException e) {
				if (logger.isLoggable(Level.SEVERE)) {
					logger.logp(Level.SEVERE, CLASSNAME, "checkImportZip",
							e.getMessage(), e);
				}
				ResponseStatusHelper.setErrorCode(responseObject,
						parseErrorMessage(e.getMessage(), locale),
						500);

			} catch (Exception e) {
				if (logger.isLoggable(Level.SEVERE)) {
					logger.logp(Level.SEVERE, CLASSNAME, "checkImportZip",
							e.getMessage(), e);
				}
				ResponseStatusHelper.setErrorCode(responseObject,
						parseErrorMessage(e.getMessage(), locale),
						500);

			} finally {
				// The temp file is deleted on every outcome, including after a successful parse.
				if (temp != null) {
					temp.delete();
				}
			}
		}
		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, "checkImportZip", "return: "
					+ responseObject.toString());
		return responseObject;
	}

	@Override
	protected void parseImportFile(File temp) throws SQLException,
			InvalidRequestException, IOException, BScapeSystemException,
			BScapeApplicationException, DocumentAccessException,
			DocumentLockException, InvalidDataFormatException,
			RollbackException, TransformException {
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, "parseImportFile");
		Map pagesMap = new HashMap();

		Map shapesMap = new HashMap();

		// Without selectedPages both maps stay empty, even if shape mappings were sent, so the
		// mapper gets no selection.
		if (selectedPages != null) {

			JSONObject jobj = null;
			Iterator pagesIter = selectedPages.iterator();

			while (pagesIter.hasNext()) {
				jobj = (JSONObject) pagesIter.next();
				// A repeated docName or sourceType overwrites the earlier entry, so the last
				// choice in the array wins.
				pagesMap.put(jobj.get("docName"),
						jobj.get("docType"));
			}
			if (selectedShapeMapping != null) {
				Iterator shapesIter = selectedShapeMapping.iterator();
				while (shapesIter.hasNext()) {
					jobj = (JSONObject) shapesIter.next();
					Object sourceLabel = jobj.get("sourceType");
					Object currentTargetType = jobj.get("targetType");
					shapesMap.put(sourceLabel, currentTargetType);
				}
			}
		}

		// The mapper is built on the temp file with this request's locale, and its two result maps
		// replace the fields that execute reads.
		VisioToCompassMapper vci = new VisioToCompassMapper(temp, this
				.getLocale());
		vci.setVisioFileName(importFileName);
		vci.setSelectedPages(pagesMap);
		vci.setSelectedShapes(shapesMap);
		vci.generateVisioToCompassMapping();
		responseMapForClient = vci.getResponseMapForClient();

		pageNameToCompassTypeMap = vci.getPageNameToCompassTypeMap();

	}
}
