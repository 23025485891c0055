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
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Checks an import of icd, policy or bpmn documents.
 */
public class CheckImportDocumentsAction extends AbstractAction {
	private static final String CLASSNAME = CheckImportDocumentsAction.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	/**
	 * Implicit constructor.
	 */
	public CheckImportDocumentsAction() {
	}

	/**
	 * Constructor for initializing the rest handler.
	 *
	 * @param handler the <code>RestHandler</code>
	 */
	public CheckImportDocumentsAction(RestHandler handler) {
		super(handler);
	}

	/**
	 * Check the uploaded file, delegating to the ICD or the BPMN check.
	 *
	 * @param inputs the <code>JSONObject</code>
	 * @return        the response JSONObject with error code and message.
	 */
	public JSONObject execute(JSONObject inputs) {
		final String METHODNAME = "execute";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME);
		}
		JSONObject result = new JSONObject();
		TransactionHandle handle = null;
		try {
			String strSpaceId = (String)inputs.get("spaceId");
			// The space id is mandatory; a missing value is turned into a 400 response by the
			// InvalidRequestException handler below.
			if(strSpaceId == null){
				throw new InvalidRequestException( Messages.getMessage("BCSP2011E", new Object[]{"spaceId"}, getLocale()) );
			}
			Map multiPartMap = getParameterMap();
			HashMap attachmentMap = (HashMap)multiPartMap.get("MapFileAttachements");

			// With no attachment uploaded nothing is checked, and the result comes back without an
			// error code or payload.
			if (attachmentMap != null && !attachmentMap.isEmpty()) {
				Set setKeys = attachmentMap.keySet();

				Iterator iterator = setKeys.iterator();
				// Only the first key the iterator yields is examined; any further attachments are
				// not looked at.
				if (iterator.hasNext()) {
					String strKey = (String)iterator.next();
					Attachment attachment = (Attachment)attachmentMap.get(strKey);
					String importFileName = attachment.getFileName();	
					File file = new File(attachment.getServerFullPathName());
					// The single-file test runs first because it needs only the name; the archive
					// is scanned only when the name does not end in .icd. isICDArchive throws when
					// it finds no candidate, so the BPMN check runs only when a .bpmn or .policy
					// entry comes before any .icd entry.
					boolean isICDImport = isSingleICD(importFileName, file);
					if (!isICDImport) {
						isICDImport = isICDArchive(importFileName, file);
					}
					if(isICDImport){
						CheckImportNativeDocumentsAction action = new CheckImportNativeDocumentsAction(getHandler());
						result = action.execute(inputs);
					}else{
						CheckImportBPMNDocumentsAction action = new CheckImportBPMNDocumentsAction(getHandler());
						result = action.execute(inputs);
					}
				}
			}

		}catch (InvalidRequestException e) {
			ResponseStatusHelper.setErrorCode(result, e.getMessage(), HttpURLConnection.HTTP_BAD_REQUEST);
		}catch (Exception e) {
			if ( logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, e.getMessage(), e);
			}
			ResponseStatusHelper.setErrorCode(result, e.getMessage(), HttpURLConnection.HTTP_INTERNAL_ERROR);
		} finally {
			if (handle != null) {
				TransactionManager.rollback(handle);
			}
		}
		// Flag responses to requests coming from dojo.
		String fromDojo = (String) getQueryStringMap().get("fromDojo");
		if (fromDojo != null && fromDojo.equals("true")) {
			result.put("fromDojo", "true");
		}
		return result;
	}

  /**
   * Determine if the input is a single ICD document.
   * 
   * @return true if the input is a single document; false otherwise.
   */
	private boolean isSingleICD(String importFileName, File file) throws InvalidRequestException {
		boolean result = false;
		// The extension test ignores case. A file counts as a single ICD only if its content
		// parses as JSON, and an IOException while reading it is reported as an invalid ICD file
		// rather than falling through to the archive check.
		if (importFileName != null && importFileName.toLowerCase().endsWith(".icd")) {
			try {
				InputStream in = new FileInputStream(file);
				try {
					JSONObject.parse(in);
				} finally {
					in.close();
				}
				result = true;
			}catch (java.io.IOException e) {
				throw new InvalidRequestException("Invalid ICD file: " + importFileName);
			}
		}
		return result;
	}

  /**
   * Determine if the input is an ICD archive.
   * 
   * @return true if an ICD document is found in the archive before any
   *         bpmn or policy file; false if a bpmn or policy file comes first.
   * @throws InvalidRequestException if the archive cannot be read or
   *         contains none of these files.
   */
	private boolean isICDArchive(String importFileName, File file)
	   throws InvalidRequestException {
		ZipFile zf = null;
		try {
			zf = new ZipFile(file);
			Enumeration<? extends ZipEntry> entries = zf.entries();
			while(entries.hasMoreElements()){
				final ZipEntry entry = entries.nextElement();
				final String fileName = entry.getName();
				// The first matching entry in archive order decides the result, and directories
				// are skipped. Unlike the single-file test, these suffixes are case-sensitive.
				if(entry.isDirectory()){
				  // do nothing.
				} else if (fileName.endsWith(".bpmn") || fileName.endsWith(".policy")) {
					return false;
				} else if(fileName.endsWith(".icd")){
          return true;	
				}
			}
			// Reached when the archive holds no .icd, .bpmn or .policy entry; the caller reports
			// it as a 400.
			throw new InvalidRequestException( "The archive file does not contain icd or bpmn files.");
		}
		catch (java.io.IOException e){
			throw new InvalidRequestException("Invalid archive file: " + importFileName);
		}
		finally {
			// Close failures are ignored so they cannot replace the result already returned or the
			// exception already thrown.
			try{
			if(zf != null){
			    zf.close();
			}
			}catch(java.io.IOException e){
			  // Ignore any exception.
			}
		}
	}
		
}
