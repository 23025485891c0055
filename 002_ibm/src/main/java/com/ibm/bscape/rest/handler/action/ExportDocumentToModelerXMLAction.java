/*
 * Either validates a stored document for Modeler XML export or generates that XML and sends it as
 * a process.xml download, depending on the "validation" query parameter. export reads the document
 * ID from the request URI and the space and user from the inputs. It builds a ModelerXMLGenerator
 * with the locale and site-admin flag, then calls validate or generateXML on it. Validation
 * outcomes and failures are reported as statuses on the returned JSON, while a successful download
 * leaves it empty.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.export.modeler.ModelerXMLGenerator;
import com.ibm.bscape.export.util.ExportIOUtil;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.json.java.JSONObject;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

public class ExportDocumentToModelerXMLAction extends AbstractAction {

    private static final String CLASSNAME = ExportDocumentToModelerXMLAction.class.getName();
    protected static Logger     logger    = Logger.getLogger(CLASSNAME, null);

    public ExportDocumentToModelerXMLAction(RestHandler handler) {
        super(handler);
    }

    public JSONObject execute(JSONObject inputs) {
        final String METHODNAME = "execute";
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, METHODNAME);
        }
        JSONObject jsonResult = new JSONObject();
        jsonResult = export(inputs);

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, METHODNAME, "return: " + jsonResult.toString());
        }
        return jsonResult;
    }

    /**
     * Validates the document when the "validation" query parameter is "true",
     * otherwise writes it as a Modeler XML download to the response.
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
            // The layout matches the ICD export: after stripping the leading slash, index 4 is the
            // document ID, so "/a/b/c/d/DOC7" gives "DOC7".
            String docId = paths[4];
            String spaceId = (String) inputs.get("spaceId");
            String strUserDN = (String) inputs.get("userdn");

            ModelerXMLGenerator generator = new ModelerXMLGenerator(spaceId, strUserDN, getLocale(), isSiteAdmin());

            Object o = getQueryStringMap().get("validation");
            // Only the exact string "true" selects validation; any other value, or no parameter at
            // all, produces the XML download.
            if ("true".equals(o)) {
                int code = generator.validate(docId);
                // 2 = errors, 1 = warnings
                if (code == 2) {
                    // Errors are reported with 204 and warnings with 206, each with the
                    // generator's message. Any other code yields 200 with a fixed OK text, and all
                    // three go through setErrorCode.
                    ResponseStatusHelper.setErrorCode(resultJson, generator.getErrorMessage(), HttpServletResponse.SC_NO_CONTENT);
                } else if (code == 1) {
                    ResponseStatusHelper.setErrorCode(resultJson, generator.getWarningMessage(), 206);
                } else {
                    ResponseStatusHelper.setErrorCode(resultJson, "Validation OK!", HttpServletResponse.SC_OK);
                }
            } else {
                String xml = generator.generateXML(docId);

                // The download name is fixed, whatever the document is called.
                String fileName = "process.xml";

                // Set the download header.
                ExportIOUtil.setDownloadHeader(inputs, response, fileName);
                // Set the download content.
                ExportIOUtil.setDownloadContent(response, xml.getBytes("UTF-8"));
            }
        } catch (Exception e) {
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASSNAME, METHOD, e.getMessage(), e);
            }
            ResponseStatusHelper.setGeneralThrowableStatus(resultJson, e);
        }

        return resultJson;
    }

}
