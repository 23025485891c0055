/*
 * Places a batch of documents into the current space with a read or edit access level, reporting
 * which were added and which were already there. execute requires payload.properties.documents to
 * be a JSON array and passes it, with the caller's DN and org DN, to addDocsIntoSpace. That method
 * opens a transaction and lets validateRequest split the array into documents to skip and
 * documents to add. It then writes an ACL row for each remaining document, then a location row for
 * each, and commits. Errors become statuses in the returned JSONObject, and uncommitted work is
 * rolled back in the finally block.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.InvalidDataFormatException;
import com.ibm.bscape.objects.util.JSON2JavaBeanHelper;
import com.ibm.bscape.repository.db.DocumentACLAccessBean;
import com.ibm.bscape.repository.db.DocumentLocationAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.util.DocumentSecurityHelper;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.net.HttpURLConnection;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AddDocumentsIntoSpaceAction extends AbstractAction {

    private static final String CLASSNAME = AddDocumentsIntoSpaceAction.class.getName();

    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

    /**
     *
     * @see AbstractAction#AbstractAction(RestHandler)
     */
    public AddDocumentsIntoSpaceAction(RestHandler handler) {
        super(handler);
    }

    @Override
    public JSONObject execute(JSONObject inputs) {

        final String METHODNAME = "execute";
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, METHODNAME);
        }
        JSONObject result = new JSONObject();
        String strUserDN = (String) inputs.get("userdn");
        // Organization DN from the handler inputs; it is stored on every location row created.
        String strOrgDN = (String) inputs.get("org_dn");

        JSONObject jsobjProps = null;

        JSONObject jsobjPayload = (JSONObject) inputs.get("payload");
        if (jsobjPayload != null) {
            jsobjProps = (JSONObject) jsobjPayload.get("properties");
        }
        if (jsobjProps == null) {
            String strErrorMsg = Messages.getMessage("BCSP2019E", new Object[] { "properties" }, getLocale());
            ResponseStatusHelper.setErrorCode(result, strErrorMsg, HttpURLConnection.HTTP_BAD_REQUEST);
        } else {
            try {
                Object docs = JSON2JavaBeanHelper.getMandatoryProperty(jsobjProps, "documents");
                if (docs instanceof JSONArray) {
                    JSONArray docsArray = (JSONArray) jsobjProps.get("documents");
                    result = addDocsIntoSpace(docsArray, strUserDN, strOrgDN);
                } else {
                    ResponseStatusHelper.setErrorCode(result, Messages.getMessage("BCSP2012E", getLocale()),
                            HttpURLConnection.HTTP_BAD_REQUEST);
                }
            } catch (InvalidDataFormatException ex) {
                ResponseStatusHelper.setErrorCode(result, ex.getMessage(), HttpURLConnection.HTTP_BAD_REQUEST);
            }
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, METHODNAME, "return: " + result.toString());
        }
        return result;
    }

    /**
     * Add the given docs to the given space
     *
     * @param docs
     *            The array of docs to add
     *
     */

    private JSONObject addDocsIntoSpace(JSONArray docs, String strUserDN, String orgDN) {
        final String METHODNAME = "addDocsIntoSpace";
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, METHODNAME, "docs=" + docs.toString());
        }

        JSONObject jsonResult = new JSONObject();
        TransactionHandle handle = null;

        try {
            handle = TransactionManager.begin();
            JSONArray docsToSkip = new JSONArray();
            // Must run before both loops. It rewrites docs in place so they only see documents not
            // yet in the space, and it throws before any row is written if a field is missing or
            // the caller may not grant the requested level.
            validateRequest(docs, docsToSkip, strUserDN);

            // add all docs to the doc acl table of the given space.
            for (int i = 0; i < docs.size(); i++) {
                JSONObject document = (JSONObject) docs.get(i);
                String docId = (String) JSON2JavaBeanHelper.getMandatoryProperty(document, "id");
                String strACLLevel = (String) JSON2JavaBeanHelper.getMandatoryProperty(document, "acl_level");
                // Only the exact, case-sensitive "edit" gives 1; any other value, such as "read",
                // "view" or a typo, maps to 0.
                int acl_level = 0;

                if ("edit".equals(strACLLevel)) {
                    acl_level = 1;
                } else {
                    acl_level = 0;
                }

                DocumentACLAccessBean docACLAccessBean = new DocumentACLAccessBean();
                docACLAccessBean.create(docId, getSpaceId(), acl_level);
            }

            // now that all ACLs have been represented then, add the doc / parent records
            for (int i = 0; i < docs.size(); i++) {
                JSONObject document = (JSONObject) docs.get(i);
                String docId = (String) JSON2JavaBeanHelper.getMandatoryProperty(document, "id");
                String locationId = (String) JSON2JavaBeanHelper.getMandatoryProperty(document, "locationId");
                String locationType = (String) JSON2JavaBeanHelper.getMandatoryProperty(document, "locationType");

                DocumentLocationAccessBean docLocationToAdd = new DocumentLocationAccessBean();
                // The request's space id and the caller's org DN are stored together with the
                // document's own location id and type.
                docLocationToAdd.create(getSpaceId(), docId, locationId, locationType, orgDN);
            }

            TransactionManager.commit(handle);
            handle = null;

            JSONObject payload = new JSONObject();
            ResponseStatusHelper.setOkResultStatus(payload, HttpURLConnection.HTTP_OK,
                    Messages.getMessage("BCSP2063S", getLocale()));
            // docs now holds only the documents that passed validation, so docsAdded excludes the
            // ones listed in docsSkipped.
            payload.put("docsAdded", docs);
            payload.put("docsSkipped", docsToSkip);
            jsonResult.put("payload", payload);

        } catch (InvalidDataFormatException ex) {
            ResponseStatusHelper.setErrorCode(jsonResult, ex.getMessage(), HttpURLConnection.HTTP_BAD_REQUEST);
        } catch (DocumentAccessException ex) {
            // A fixed localized message replaces the exception's own text, while the response
            // still carries 401.
            ResponseStatusHelper.setErrorCode(jsonResult, Messages.getMessage("BCSP2062E", getLocale()),
                    HttpURLConnection.HTTP_UNAUTHORIZED);
        } catch (Exception ex) {
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage(), ex);
            }
            ResponseStatusHelper.setGeneralThrowableStatus(jsonResult, ex);
        } finally {
            // see if any DB update failure has occurred / rollback if so
            if (handle != null) {
                TransactionManager.rollback(handle);
            }
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, METHODNAME, " return: " + jsonResult.toString());
        }
        return jsonResult;
    }

    /**
     * Splits docs into documents already in the space and documents to add, checking each new one
     * before anything is written. The caller relies on docs being replaced by the add list when
     * this returns normally.
     */
    private void validateRequest(JSONArray docs, JSONArray docsToSkip, String strUserDN) throws SQLException, InvalidDataFormatException,
            DocumentAccessException {
        final String METHODNAME = "validateRequest";
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, METHODNAME, "docs=" + docs.toString() + "  docId=" + getDocId());
        }

        // Collected separately and copied into docs only after the loop, so an exception midway
        // leaves the caller's array untouched.
        JSONArray docsToAdd = new JSONArray();

        DocumentLocationAccessBean docLocAB = new DocumentLocationAccessBean();

        for (int i = 0; i < docs.size(); i++) {
            JSONObject document = (JSONObject) docs.get(i);
            String docId = (String) JSON2JavaBeanHelper.getMandatoryProperty(document, "id");

            // A non-null parent id sends the document to the skip list with no permission check.
            String parentId = docLocAB.getParentIdByDocAndSpace(docId, getSpaceId());
            if (parentId != null) {
                // the document is already present in this space so we'll skip it
                JSONObject docToSkip = new JSONObject();
                docToSkip.put("id", docId);
                docToSkip.put("locationId", parentId);
                // For space S1, a parent of S1 yields locationType "space", while a parent F7
                // yields "folder"; locationId always carries the parent id.
                if (parentId.equals(getSpaceId())) {
                    docToSkip.put("locationType", "space");
                } else {
                    docToSkip.put("locationType", "folder");
                }
                docsToSkip.add(docToSkip);
            } else {
                // Results are discarded; these calls only make a new document without locationId
                // or locationType fail here, before the write loops run.
                JSON2JavaBeanHelper.getMandatoryProperty(document, "locationId");
                JSON2JavaBeanHelper.getMandatoryProperty(document, "locationType");
                String strACLLevel = (String) JSON2JavaBeanHelper.getMandatoryProperty(document, "acl_level");

                if ("edit".equals(strACLLevel)) {
                    // Edit has its own permission check; every other acl_level value is checked as
                    // read, matching the 0 it will be stored as.
                    DocumentSecurityHelper.canAssignEditACL(docId, strUserDN, getLocale());
                } else {
                    DocumentSecurityHelper.canAssignReadACL(docId, strUserDN, getLocale());
                }

                docsToAdd.add(document);
            }
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, METHODNAME);
        }

        // For three documents with one already in the space, docs ends with two entries and
        // docsToSkip with one.
        docs.clear();
        docs.addAll(docsToAdd);

    }

}
