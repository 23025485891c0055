package com.ibm.bscape.rest.handler.action.document;

import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DocumentNotExistException;
import com.ibm.bscape.exception.InvalidRequestException;
import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.util.JavaBean2JSONHelper;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.bind.JAXBException;

/**
 * Export ICD document(s) into a zip archive.
 * It works as follows:
 * <p>
 * 1. it validates the request and collects the document ids.
 * 
 * 2. it optionally resolves the document dependencies and reads in all the
 * documents to export.
 * 
 * 3. it writes each document as an .icd entry, together with its attachments
 * and a version file, into a temporary .zip file sent as the response.
 * <p>
 */
public class ExportNativeDocumentsAction extends AbstractExportAction {
	private static final String CLASSNAME = ExportNativeDocumentsAction.class
			.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	/**
	 * Constructor
	 */
	public ExportNativeDocumentsAction() {
	}

	/**
	 * Constructor for initializing the rest handler.
	 * 
	 * @param handler
	 *            the <code>RestHandler</code>
	 */
	public ExportNativeDocumentsAction(RestHandler handler) {
		super(handler);
	}

	/**
	 * Export Native Documents and their dependencies.
	 * 
	 * @return the response JSONObject with error code and message.
	 */
	public JSONObject execute(JSONObject inputs) {
		final String METHODNAME = "execute";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME, "get document content: "
					+ getDocId() + " space: " + getSpaceId());
		}
		JSONObject result = new JSONObject();

		TransactionHandle handle = null;
		strUserDN = (String) inputs.get("userdn");
		String strUserAgent = (String) inputs.get("User-Agent");
		
		String strIgnoreBrokenLinks = (String) this.getQueryStringMap().get(
				"ignoreBrokenLinks");
		// Only "true", in any case, enables the flag; any other value leaves the current setting
		// unchanged.
		if ("true".equalsIgnoreCase(strIgnoreBrokenLinks)) {
			ignoreBrokenLinks = true;
		}
		
		String strIncludeDependency = (String) this.getQueryStringMap().get(
				"includeDependency");
		// Dependencies are included unless the request explicitly passes "false".
		if ("false".equalsIgnoreCase(strIncludeDependency)) {
			this.includeDependency = false;
		}
		if (logger.isLoggable(Level.FINEST)) {
			logger.logp(Level.FINEST, CLASSNAME,"execute", "ignoreBrokenLinks=" + ignoreBrokenLinks + "  includeDependency=" + includeDependency);
		}
	
		// Cleared only after the archive has been streamed to the client. The dojo flag is
		// therefore added only to error responses, since on success the response body was already
		// written directly.
		boolean isError = true;
		try {
			// validate the request
			allDocIds = validateRequest(inputs);

			if (includeDependency) {
				// resolve dependencies
				getDocumentDependencies(allDocIds);
			}

			// read all documents
			readAllDocumentsForExport(allDocIds);

			// pack the documents into a zip file
			File file = createZipFile();
			try {
				// write it to output stream
				writeResponse(file, strUserAgent);

				// mark the response as already written
				inputs.put("directlyDump", "true");
			} finally {
				// delete the temp file
				file.delete();
			}
			isError = false;
		} catch (TransformException te) {
			ResponseStatusHelper.setErrorCode(result, te.getMessage(),
					HttpURLConnection.HTTP_BAD_REQUEST);
		} catch (InvalidRequestException e) {
			ResponseStatusHelper.setErrorCode(result, e.getMessage(),
					HttpURLConnection.HTTP_BAD_REQUEST);
		} catch (DocumentNotExistException e) {
			ResponseStatusHelper.setErrorCode(result, e.getMessage(),
					HttpURLConnection.HTTP_NOT_FOUND);
		} catch (DocumentAccessException dae) {
			ResponseStatusHelper.setErrorCode(result, dae.getMessage(),
					HttpURLConnection.HTTP_UNAUTHORIZED );
		} catch (SQLException sqle) {
			if ( logger.isLoggable( Level.SEVERE )) {
				logger.logp( Level.SEVERE, CLASSNAME, METHODNAME,
						sqle.getMessage(), sqle );
			}
			ResponseStatusHelper.setErrorCode(result, sqle.getMessage(),
					HttpURLConnection.HTTP_INTERNAL_ERROR);
		} catch (Exception e) {
			if ( logger.isLoggable( Level.SEVERE )) {
				logger.logp( Level.SEVERE, CLASSNAME, METHODNAME,
						e.getMessage(), e );
			}
			ResponseStatusHelper.setErrorCode(result, e.getMessage(),
					HttpURLConnection.HTTP_INTERNAL_ERROR);
		} finally {
			if (handle != null) {
				TransactionManager.rollback(handle);
			}
		}
		if (isError) {
			// Flag error responses to requests coming from dojo.
			String fromDojo = (String) getQueryStringMap().get("fromDojo");
			if (fromDojo != null && fromDojo.equals("true")) {
				result.put("fromDojo", "true");
			}
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME);
		}
		return result;
	}

	/*
	 * Generate a zip file which contains all the ICD documents.
	 */
	private File createZipFile() throws IOException, JAXBException,
	    SQLException, TransformException {

		// The temporary file holds zip data despite its .tmp suffix; execute deletes it once the
		// response has been written.
		File tempFile = File.createTempFile("docExport", ".tmp");
		System.out.println("tempFile: " + tempFile.getAbsolutePath());
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(tempFile));
		try {
		// Entries are added without a size or CRC, which DEFLATED allows; STORED entries would
		// need both set before putNextEntry.
		out.setMethod(ZipOutputStream.DEFLATED);

		for (int i = 0; i < allDocIds.size(); i++) {
			final String strDocId = allDocIds.get(i);
			// Ids that fail this check stay in allDocIds but produce no entry in the archive.
			if (this.needToExport(strDocId)) { 
				Document document = documentMap.get(strDocId);
				JSONObject docJSON = JavaBean2JSONHelper.getJSONObject(document,
				   getLocale(), getTimezoneOffset());
		
				// Entry names must be unique within the archive, and ZipOutputStream rejects a
				// duplicate name with a ZipException.
				final String filePath = document.getUUID() + ".icd";
				out.putNextEntry(new ZipEntry(filePath));
				out.setMethod(ZipOutputStream.DEFLATED);
				docJSON.serialize(out);
				out.closeEntry();
				
				//export attachments (if any) 
				exportAttachment( out, document, strDocId, attachmentIdVec, attachmentPathVec );
				//collect attachments in nodes
				Collection<INode> nodes = document.getNodes();
				// Attachments of the document itself and of every node go into the same archive.
				for(INode node : nodes){
					exportAttachment( out, node, strDocId, attachmentIdVec, attachmentPathVec );
				}
			}
		}
    
		// The version file is written last, after every document entry.
		writeVersionFile(out);
		} finally {
		// Closing writes the zip central directory; the file is only a complete archive after this
		// call.
		out.close();
		}
		return tempFile;
	}
}
