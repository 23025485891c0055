/*
 * Exports a stored document as an .icd file download whose content is the document's JSON form,
 * encoded in UTF-8. export takes the document ID from the request URI and the space and user from
 * the inputs. It loads the document through GetDocumentContentAction, converts it to JSON, and
 * writes the header and bytes to the inherited response. The returned JSON carries a status only
 * when something fails; on success it is empty.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.BScapeSystemException;
import com.ibm.bscape.export.util.ExportIOUtil;
import com.ibm.bscape.model.IDocument;
import com.ibm.bscape.objects.util.JavaBean2JSONHelper;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.json.java.JSONObject;

import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.RollbackException;

public class ExportDocumentToICDAction extends AbstractAction {

    private static final String CLASSNAME = ExportDocumentToICDAction.class.getName();
    protected static Logger     logger    = Logger.getLogger(CLASSNAME, null);

    public ExportDocumentToICDAction(RestHandler handler) {
        super(handler);
    }

    public JSONObject execute(JSONObject inputs) {
        final String METHODNAME = "execute";
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, METHODNAME);
        }
        // execute only adds FINER entry and exit logging around export; the empty object created
        // here is replaced by export's result.
        JSONObject jsonResult = new JSONObject();
        jsonResult = export(inputs);

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, METHODNAME, "return: " + jsonResult.toString());
        }
        return jsonResult;
    }

    /**
     * Loads the document and returns its name and JSON content; both are null
     * if the document could not be loaded.
     */
    private String[] getJSONfromDocument(String strUserId, String strSpaceId, String docId) throws SQLException, BScapeSystemException,
            RollbackException {
        final String METHODNAME = "execute";
        String icd = null;
        String name = null;
        JSONObject payload = null;
        IDocument document = null;

        try {
            // Load failures are logged and swallowed here, leaving document null, so the caller
            // sees a null name and raises its own error.
            document = new GetDocumentContentAction().getDocument(docId, strSpaceId, 0L, this.getLocale(), strUserId);
        } catch (Exception e) {
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, null, e);
            }
        }
        if (document != null) {
            payload = JavaBean2JSONHelper.getJSONObject(document, this.getLocale(), this.getTimezoneOffset());
            // The JSON text and the name are set together, so a non-null name always comes with
            // non-null content for the download.
            icd = payload.toString();
            name = document.getName();
        }
        return new String[] { name, icd };
    }

    /**
     * Writes the document as an .icd download to the response; the returned
     * JSON only carries an error status.
     */
    protected JSONObject export(JSONObject inputs) {
        final String METHOD = "export";
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, METHOD);
        }
        JSONObject resultJson = new JSONObject();
        try {
            String uri = (String) inputs.get("requestUri");
            if (uri.startsWith("/")) {
                uri = uri.substring(1);
            }
            String[] paths = uri.split("/");
            // The document ID is the fifth segment: "/a/b/c/d/DOC7/export" strips to
            // "a/b/c/d/DOC7/export", and index 4 gives "DOC7".
            String docId = paths[4];
            String spaceId = (String) inputs.get("spaceId");
            String strUserDN = (String) inputs.get("userdn");

            String[] result = getJSONfromDocument(strUserDN, spaceId, docId);

            String name = result[0];
            // A null or empty name means the load failed. The thrown exception is reported through
            // the catch as a general error instead of writing an empty download.
            if (name == null || name.length() == 0) {
                throw new Exception("Unable to generate ICD!");
            }

            String fileFullName = ExportIOUtil.getFileName(name) + ".icd";

            // Set the download header.
            ExportIOUtil.setDownloadHeader(inputs, response, fileFullName);

            // Set the download content.
            ExportIOUtil.setDownloadContent(response, result[1].getBytes("UTF-8"));
        } catch (Exception e) {
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASSNAME, METHOD, e.getMessage(), e);
            }
            // Every failure, from URI parsing to writing the bytes, ends here and is logged at
            // SEVERE with its message.
            ResponseStatusHelper.setGeneralThrowableStatus(resultJson, e);
        }
        return resultJson;
    }
}
