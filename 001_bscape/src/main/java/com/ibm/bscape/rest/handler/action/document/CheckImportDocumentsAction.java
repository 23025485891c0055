/*
 * Chooses which specialised check action handles an import check request and returns that action's
 * JSON response. execute requires a spaceId, then inspects only the first uploaded attachment. A
 * .vdx name goes to the Visio check. A .icd file that parses as JSON, or a zip holding any .icd
 * entry, goes to the native ICD check. A zip without one goes to the domain check. With no
 * attachments, only the visioMappingUpdate action category is routed, to the Visio check, which
 * then works from an earlier upload. Request errors become 400 responses and other failures 500.
 */
package com.ibm.bscape.rest.handler.action.document;

import com.ibm.bscape.exception.InvalidRequestException;
import com.ibm.bscape.objects.Attachment;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.AbstractAction;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class CheckImportDocumentsAction extends AbstractAction {

	private static final String CLASSNAME = CheckImportDocumentsAction.class
			.getName();

	protected static Logger logger = Logger.getLogger(CLASSNAME, null);
	
	public CheckImportDocumentsAction(){
		super();
	}
	
	public CheckImportDocumentsAction(RestHandler it) {
		super(it);
	}

	public JSONObject execute(Map object) {

		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, "execute");

		JSONObject responseObject = new JSONObject();

		TransactionHandle th = null;
		try {

			String spaceId = (String) object.get("spaceId");
			if (spaceId == null)
				throw new InvalidRequestException(Messages
						.getMessage("BCSP2011E", new Object[] { "spaceId" },
								getLocale()));
			HashMap map = (HashMap) getParameterMap().get(
					"MapFileAttachements");

			// With no upload, only the visioMappingUpdate category produces a result; any other
			// category returns an empty response object, apart from the fromDojo flag added below.
			if ((map == null) || (map.isEmpty())) {// then enter visioMappingUpdate
				String aCategory = (String) getQueryStringMap().get(
						"actionCategory");
				if ("visioMappingUpdate".equals(aCategory)) {
					responseObject = new CheckImportVisioDocumentAction(this.getHandler()).execute(object);
				}
			} else {
				Iterator iter = map.keySet().iterator();
				// Only the first key from the HashMap iterator is examined, so with several
				// attachments the one chosen follows the map's iteration order, not the upload
				// order.
				if (iter.hasNext()) {// get the first file in the map
					Attachment attachment = (Attachment) map.get((String) iter
							.next());
					String fileName = attachment.getFileName();

					File file = new File(attachment.getServerFullPathName());
					// Visio detection relies on the .vdx extension alone, and the ICD checks below
					// open the file, so Visio files never reach them.
					if (isVisioFile(fileName, file))
						responseObject = new CheckImportVisioDocumentAction(
								this.getHandler()).execute(object);
					else {
						// The || short-circuits: a .icd file that parses as JSON skips the zip
						// scan, while any other file is opened as a zip, and one that cannot be
						// read as a zip raises InvalidRequestException and so a 400 response.
						boolean isICD = isSingleICD(fileName, file)
								|| isICDArchive(fileName, file);
						if (isICD) {
							responseObject = new CheckImportNativeDocumentsAction(
									this.getHandler()).execute(object);
						} else {
							// then it is a domain objects zip or a BPMN 2.0 file.
							responseObject = new CheckImportDomainDocumentsAction(
									this.getHandler()).execute(object);
						}
					}
				}
			}
		} catch (InvalidRequestException e) {
			// Errors raised while choosing the route, such as a missing spaceId, become a 400
			// carrying the message passed through parseErrorMessage; unexpected exceptions are
			// logged and become a 500.
			ResponseStatusHelper.setErrorCode(responseObject, AbstractImportAction.parseErrorMessage(e.getMessage(), locale),
					400);
		} catch (Exception e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "execute",
						e.getMessage(), e);
			}
			ResponseStatusHelper.setErrorCode(responseObject, AbstractImportAction.parseErrorMessage(e.getMessage(), locale),
					500);

		} finally {
			if (th != null) {
				TransactionManager.rollback(th);
			}
		}
		// The fromDojo flag is echoed on every path, success or error, whenever the query string
		// has fromDojo=true.
		String fromDojo = (String) getQueryStringMap().get("fromDojo");
		if ((fromDojo != null) && (fromDojo.equals("true"))) {
			responseObject.put("fromDojo", "true");
		}
		return responseObject;
	}

	private boolean isVisioFile(String fileName, File file) throws InvalidRequestException {

		boolean result = false;

		// The match ignores case, so names ending in .VDX or .Vdx count as well.
		if ((fileName != null) && (fileName.toLowerCase().endsWith(".vdx"))) {
			return true;
		}

		return result;
	}

	private boolean isSingleICD(String fileName, File file)
			throws InvalidRequestException {

		boolean result = false;
		// Only names ending in .icd are opened; parsing the whole stream as a JSON object is what
		// confirms the ICD, and an IOException while reading or parsing becomes
		// InvalidRequestException naming the file.
		if ((fileName != null) && (fileName.toLowerCase().endsWith(".icd"))) {

			InputStream icdInputStream = null;
			try {
				icdInputStream = new FileInputStream(file);

				JSONObject.parse(icdInputStream);
				icdInputStream.close();
				result = true;

			} catch (IOException ioe) {
				throw new InvalidRequestException("Invalid ICD file: "
						+ fileName);
			} finally {
				try {
					if (icdInputStream != null) {
						icdInputStream.close();
					}
				} catch (IOException e) {
				}
			}
		}

		return result;
	}

	private boolean isICDArchive(String fileName, File file)
			throws InvalidRequestException {
		boolean isICDArchive = false;
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(file);
			Enumeration entries = zipFile.entries();
			// Directory entries are skipped, and the scan stops at the first file entry whose name
			// ends in .icd in any case, e.g. models/a.ICD.
			while (entries.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) entries.nextElement();
				String entryName = entry.getName();
				if (!entry.isDirectory()) {
					if (entryName.toLowerCase().endsWith(".icd")) {
						isICDArchive = true;
						break;
					}
				}
			}
		} catch (IOException e) {
			// Any IOException here, including one for a file that is not a zip, is reported as
			// BCSP4040E with the uploaded file name.
			throw new InvalidRequestException(Messages.getMessage(
					"BCSP4040E", new Object[] { fileName }, locale));

		} finally {
			try {
				if (zipFile != null) {
					zipFile.close();
				}
			} catch (IOException e) {
			}
		}
		return isICDArchive;

	}
}
