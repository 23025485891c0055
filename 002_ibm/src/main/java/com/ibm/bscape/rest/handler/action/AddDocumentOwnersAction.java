/*
 * Adds a list of users as owners of the current document. execute pulls payload.properties.owners
 * and answers 400 if properties is absent, or if owners is missing or not a JSON array; otherwise
 * addDocOwners does the work. That method opens a transaction and makes a caller who is not a site
 * administrator pass the document owner check. It then resolves each user in the registry and
 * writes one ownership row per user before committing. Its failures come back as a status inside
 * the returned JSONObject, and work not yet committed is rolled back.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.InvalidDataFormatException;
import com.ibm.bscape.objects.Member;
import com.ibm.bscape.objects.util.JSON2JavaBeanHelper;
import com.ibm.bscape.repository.db.DocOwnershipsAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.util.DocumentSecurityHelper;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.security.UserRegistryManager;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.net.HttpURLConnection;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AddDocumentOwnersAction extends AbstractAction {

    private static final String CLASSNAME = AddDocumentOwnersAction.class.getName();

    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

    /**
     *
     * @see AbstractAction#AbstractAction(RestHandler)
     */
    public AddDocumentOwnersAction(RestHandler handler) {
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

        // Read from the flag copied off the handler at construction; a site administrator skips
        // the ownership check entirely.
        boolean isSiteAdmin = isSiteAdmin();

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
                // The instanceof test rejects a single string or object, so {"owners": "uid=a"}
                // gets BCSP2012E and 400 rather than being treated as one owner.
                Object owners = JSON2JavaBeanHelper.getMandatoryProperty(jsobjProps, "owners");
                if (owners instanceof JSONArray) {
                    JSONArray ownersArray = (JSONArray) jsobjProps.get("owners");
                    result = addDocOwners(ownersArray, strUserDN, isSiteAdmin);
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
     * Adds the users which are in the owners JSON array to the document as owners.
     *
     * @param owners
     *            The array of owners
     *
     * @return A JSONObject containing the results data
     */
    private JSONObject addDocOwners(JSONArray owners, String strUserDN, boolean isSiteAdmin) {

        final String METHODNAME = "addDocOwners";
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, METHODNAME, "owners=" + owners.toString() + "  docId=" + getDocId());
        }
        JSONObject jsonResult = new JSONObject();
        // Stays null until begin succeeds and is reset to null only after commit, so the finally
        // block rolls back exactly when work started but was not committed.
        TransactionHandle handle = null;
        // Holds the profile from the last loop pass; the code after the loop reads it to decide
        // whether every user was found.
        Member member = null;

        try {
            handle = TransactionManager.begin();

            if (!isSiteAdmin) {
                // If this throws DocumentAccessException, the catch below answers 401 with its
                // message before any row is written. On this branch isSiteAdmin() is false, so the
                // helper always receives false.
                DocumentSecurityHelper.checkDocOwner(strUserDN, getDocId(), getLocale(), isSiteAdmin());
            }

            for (int i = 0; i < owners.size(); i++) {
                // Elements must be strings; a number or object in the array throws
                // ClassCastException, which the generic catch turns into a general error status.
                String userDN = (String) owners.get(i);
                member = UserRegistryManager.getManager().getProfile(userDN);
                if (member != null) {
                    String userName = member.getCN();
                    DocOwnershipsAccessBean docOwner = new DocOwnershipsAccessBean();
                    // the owner is stored with a lower case userDN
                    docOwner.create(userDN.toLowerCase(), userName, getDocId());
                } else {
                    if (logger.isLoggable(Level.SEVERE)) {
                        logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, "can't find " + userDN + " in the user repository.");
                    }
                    String strErrorMsg = Messages.getMessage("BCSP2031E", new Object[] { userDN }, getLocale());
                    ResponseStatusHelper.setErrorCode(jsonResult, strErrorMsg, HttpURLConnection.HTTP_INTERNAL_ERROR);
                    // Stopping at the first unknown user leaves member null, which skips the
                    // commit. For owners [a, b, c] with b unknown, the row already written for a
                    // is rolled back and c is never tried.
                    break;
                }
            }

            // On an empty owners array the loop never runs and member stays null too, so nothing
            // is committed and jsonResult is returned without any status set.
            if (member != null) {
                TransactionManager.commit(handle);
                // Clearing the handle keeps the finally block from rolling back a committed
                // transaction.
                handle = null;
                ResponseStatusHelper.setOkResultStatus(jsonResult, HttpURLConnection.HTTP_OK,
                        Messages.getMessage("BCSP2057S", getLocale()));
            }
        } catch (DocumentAccessException dae) {
            ResponseStatusHelper.setErrorCode(jsonResult, dae.getMessage(), HttpURLConnection.HTTP_UNAUTHORIZED);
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



}
