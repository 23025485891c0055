/*
 * Adds form handling to checkpoint creation, passing all state through one untyped map. preAction
 * may fetch form bytes from the Turbo service and store them under "formData".
 * needToCreateCheckpoint reads whether that key is present, and miscellaneousAction consumes the
 * bytes to write a new version with its stored form and image, then removes the key. preAction
 * must run first for form data to reach the other two.
 */
package com.ibm.bscape.document.provider.util;

import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.RemoteRestCallException;
import com.ibm.bscape.model.IDocument;
import com.ibm.bscape.repository.db.UserTaskUIAccessBean;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormDocCheckpointCreator extends DefaultCheckpointCreator {

    private static final String CLASSNAME = FormDocCheckpointCreator.class.getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

    /**
     * A missing accessId or the literal string "null" skips all remote calls. With unlock "true"
     * the session ends and its bytes are kept unless formDirty is exactly "false", so a missing
     * formDirty keeps them. Otherwise bytes are fetched only when formDirty is "true".
     */
    public void preAction(Map map) throws SQLException, IOException, RemoteRestCallException {
        String accessId = (String) map.get("accessId");
        HttpServletRequest request = (HttpServletRequest) map.get("HTTP_REQUEST");
        HttpServletResponse response = (HttpServletResponse) map.get("HTTP_RESPONSE");
        String formDirty = (String) map.get("formDirty");
        String unlock = (String) map.get("unlock");

        byte[] formData = (byte[]) null;
        if ((accessId != null) && (!accessId.equals("null"))) {
            if ("true".equals(unlock)) {
                formData = DocumentUtil.endTurboFormSession(accessId, request, response);
                if ("false".equals(formDirty)) {
                    // The form is not dirty. Do not create a new version, just unlock the form.
                    formData = (byte[]) null;
                }
            } else if ("true".equals(formDirty)) {
                /* Have a dirty form, get the latest XFDL from Turbo. */
                formData = DocumentUtil.getLatestTurboFormXFDL(accessId, request, response);
            }
        }
        
        // Storing only non-null data means the key's presence alone signals new form content.
        if (formData != null) {
            map.put("formData", formData);
        }
    }

    /**
     * Acts only for a Turbo form with form data present. The document must be non-null, and in
     * that branch latestHistory and latestCheckpoint must be Long values or unboxing throws.
     */
    public void miscellaneousAction(Map map) throws SQLException, IOException, RemoteRestCallException {
        IDocument document = (IDocument) map.get("document");
        String uuid = document.getUUID();
        boolean isForm = DocumentUtil.isTurboFormDocument(document);

        byte[] formData = (byte[]) map.get("formData");
        if (isForm && (formData != null)) {
            String strCreateFrom = (String) map.get("strCreateFrom");
            HttpServletRequest request = (HttpServletRequest) map.get("HTTP_REQUEST");
            String spaceId = (String) map.get("spaceId");
            String userdn = (String) map.get("userdn");
            String userCN = (String) map.get("userCN");
            JSONObject docSearchDataJSON = (JSONObject)map.get("docSearchDataJSON");
            long latestHistory = ((Long)map.get("latestHistory")).longValue();
            long latestCheckpoint = ((Long)map.get("latestCheckpoint")).longValue();
            // A positive history wins over the checkpoint; e.g. latestHistory 0 and
            // latestCheckpoint 5 give base 5, so every write below uses version 100005.
            long baseVersion = latestHistory > 0 ? latestHistory : latestCheckpoint;

            // This is a form document. Create a new history for this form.
            createNewDocVersion(baseVersion + 100000, uuid, userdn, userCN, strCreateFrom, false);

            // Now store the XFDL data.
            UserTaskUIAccessBean bean = new UserTaskUIAccessBean();
            bean.createForm(uuid, baseVersion + 100000, formData, spaceId, false, 1);

            // Generate the image for this form.
            DocumentUtil.getTurboImage(uuid, spaceId, baseVersion + 100000, formData, request);

            // Missing search data gets a new object keyed by uuid, put back in the map so it also
            // carries the new version.
            if (docSearchDataJSON == null) {
                docSearchDataJSON = new JSONObject();
                docSearchDataJSON.put("id", uuid);
                map.put("docSearchDataJSON", docSearchDataJSON);
            }
            docSearchDataJSON.put("version", baseVersion + 100000);
            map.put("latestHistory", new Long(baseVersion + 100000));
            // Removing the bytes makes a repeat call with the same map do nothing, and stops
            // needToCreateCheckpoint from seeing them.
            map.remove("formData");
            formData = (byte[]) null;
        }
        
        
    }
    
    /**
     * Only logs entry and exit at FINER, so no cache is built here.
     */
    public void createDocumentCache(String uuid, long historyversion,
            int checkpointVersion) throws DocumentAccessException,
            SQLException, IOException, UnsupportedEncodingException {

        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "createDocumentCache");
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "createDocumentCache");
        }
    }

    public boolean needToCreateCheckpoint(long checkpointVersion,
            Map info) {
        boolean create = true;
        // Returns false only for a zero or negative checkpointVersion with no "formData" key; any
        // positive version means true.
        if (checkpointVersion <= 0) {
            if (! info.containsKey("formData")) {
                create = false; // No new form data to store.
            }
        }
        return create;
    }

}
