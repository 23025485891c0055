/*
 * Searches documents owned by the requesting user within one transaction and returns a page of
 * them as JSON. searchDocuments reads the owner DN and optional name, type and tags filters from
 * the request inputs. It then requires non-site-admins to carry a non-empty organization list and
 * asks DocumentAccessBean for rows firstRow through lastRow. Each returned document is converted
 * through JavaBean2JSONHelper into a "documents" array alongside a "totalRows" count. The commit
 * comes only after the result is built; an early return or an exception leaves the handle set, so
 * the finally block rolls it back.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.BScapeSystemException;
import com.ibm.bscape.model.IDocument;
import com.ibm.bscape.objects.util.JavaBean2JSONHelper;
import com.ibm.bscape.repository.db.DocumentAccessBean;
import com.ibm.bscape.repository.db.util.BScapeJDBCHelper;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.transaction.RollbackException;

/**
 * Supplies the owned-by-me query to SearchDocumentsAction by overriding searchDocuments; the
 * paging bounds arrive as parameters.
 */
public class SearchOwnedByMeDocumentsAction extends SearchDocumentsAction
{
    private static final String CLASSNAME = SearchOwnedByMeDocumentsAction.class.getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

    public SearchOwnedByMeDocumentsAction(RestHandler handler)
    {
        super(handler);
    }

    @Override
    protected JSONObject searchDocuments(JSONObject inputs, int firstRow, int lastRow)
            throws SQLException, BScapeSystemException, RollbackException, IOException
    {
        JSONObject result = new JSONObject();
        TransactionHandle handle = null;

        try
        {
            // The transaction starts before any input check, so every early return below ends in
            // the finally block's rollback rather than a commit.
            handle = TransactionManager.begin();

            String ownerDN = (String) inputs.get("userdn");
            String name = null;
            JSONArray type = null;
            String tags = null;

            // Filters are optional: a missing payload or properties object leaves name, type and
            // tags null, and they are passed to the query as null.
            JSONObject jsonObj = (JSONObject) inputs.get("payload");
            if (jsonObj != null)
            {
                JSONObject properties = (JSONObject) jsonObj.get("properties");
                if (properties != null)
                {
                    name = (String) properties.get("name");
                    type = (JSONArray) properties.get("type");
                    tags = (String) properties.get("tags");
                }
            }
            // Backslashes in the name are escaped before it reaches the JDBC layer; a null name
            // skips this.
            if (name != null)
                name = BScapeJDBCHelper.escapeBackSlash(name);

            // Only the exact string "true" grants site-admin scope, and site admins search with an
            // empty organization array.
            String strSiteAdmin = (String) inputs.get("siteAdmin");
            boolean isSiteAdmin = strSiteAdmin.equals("true");
            JSONArray allOrgsForUser = new JSONArray();

            // Non-admins must supply at least one organization; a missing key or an empty array
            // yields an access-denied result without querying.
            if (isSiteAdmin == false)
            {
                if (!inputs.containsKey("allOrgsForUser"))
                {
                    ResponseStatusHelper.setAccessDeniedStatus(result);
                    return result;
                }

                allOrgsForUser =  (JSONArray)inputs.get("allOrgsForUser");
                if (allOrgsForUser.size() == 0)
                {
                    ResponseStatusHelper.setAccessDeniedStatus(result);
                    return result;
                }
            }

            // A missing owner DN is reported as a 400 with message BCSP2011E naming the field;
            // because this check comes after the access checks, an access denial takes precedence.
            if (ownerDN == null)
            {
                ResponseStatusHelper.setErrorCode(result, Messages.getMessage("BCSP2011E", new Object[]
                { "ownerDN" }, getLocale()), 400);
                return result;
            }
            // The owner DN is lower-cased before the query, so the caller's casing does not reach
            // the access bean.
            Map<String, Object> aMap = new DocumentAccessBean().searchOwnedByMeDocuments(allOrgsForUser, ownerDN.toLowerCase(), name, type, tags, firstRow, lastRow);

            // When the access bean returns null, the result has neither documents nor totalRows,
            // but the transaction is still committed.
            if (aMap != null)
            {
                JSONArray documentArray = new JSONArray();
                result.put("documents", documentArray);
                result.put("totalRows", aMap.get("totalRows"));
                @SuppressWarnings("unchecked")
                List<IDocument> documents = (List<IDocument>) aMap.get("documents");
                for (int i = 0; i < documents.size(); i++)
                {
                    // Each document is rendered with the request's locale and timezone offset,
                    // keeping the order the access bean returned.
                    JSONObject docJSON = JavaBean2JSONHelper.getJSONObjectForDocList(documents.get(i), getLocale(), getTimezoneOffset(), true);
                    documentArray.add(docJSON);
                }
            }
            TransactionManager.commit(handle);
            // Clearing the handle after commit tells the finally block that there is nothing to
            // roll back.
            handle = null;
        }
        finally
        {
            if (handle != null)
            {
                TransactionManager.rollback(handle);
            }
        }
        return result;
    }
}
