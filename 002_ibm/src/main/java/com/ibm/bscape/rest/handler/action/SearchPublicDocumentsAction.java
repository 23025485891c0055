/*
 * Searches public documents for the caller's organizations and returns one page of them as JSON.
 * searchDocuments pulls optional name, type and tags filters from payload.properties. It requires
 * a non-empty organization list from non-site-admins and calls
 * DocumentAccessBean.searchPublicDocuments for rows firstRow through lastRow. Results come back as
 * a "documents" array plus "totalRows". Unlike the owned-by-me search, no user DN is read, so the
 * query gets only filters, organizations and paging bounds.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.BScapeSystemException;
import com.ibm.bscape.model.IDocument;
import com.ibm.bscape.objects.util.JavaBean2JSONHelper;
import com.ibm.bscape.repository.db.DocumentAccessBean;
import com.ibm.bscape.repository.db.util.BScapeJDBCHelper;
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

public class SearchPublicDocumentsAction extends SearchDocumentsAction
{
    private static final String CLASSNAME = SearchPublicDocumentsAction.class.getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

    public SearchPublicDocumentsAction(RestHandler handler)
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
            // The transaction begins before validation; access-denied returns leave the handle
            // non-null, so the finally block rolls back.
            handle = TransactionManager.begin();

            String name = null;
            JSONArray type = null;
            String tags = null;

            // Each filter stays null when its key, the properties object or the payload is absent.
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
            // Escaping applies only to the free-text name; type and tags are forwarded as
            // received.
            if (name != null)
                name = BScapeJDBCHelper.escapeBackSlash(name);

            // Any value other than "true" is treated as a regular user, which triggers the
            // organization checks below.
            String strSiteAdmin = (String) inputs.get("siteAdmin");
            boolean isSiteAdmin = strSiteAdmin.equals("true");
            JSONArray allOrgsForUser = new JSONArray();

            // Example: siteAdmin "false" with allOrgsForUser [] returns access denied without
            // querying, while siteAdmin "true" queries with an empty array.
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
            // The organization array, the filters and the paging bounds all go to the access bean
            // in a single call.
            Map<String, Object> aMap = new DocumentAccessBean().searchPublicDocuments(allOrgsForUser, name, type, tags, firstRow, lastRow);

            if (aMap != null)
            {
                JSONArray documentArray = new JSONArray();
                result.put("documents", documentArray);
                result.put("totalRows", aMap.get("totalRows"));
                @SuppressWarnings("unchecked")
                List<IDocument> documents = (List<IDocument>) aMap.get("documents");
                // Documents are converted in the order the access bean returned them, using the
                // caller's locale and timezone offset.
                for (int i = 0; i < documents.size(); i++)
                {
                    JSONObject docJSON = JavaBean2JSONHelper.getJSONObjectForDocList(documents.get(i), getLocale(), getTimezoneOffset(), true);
                    documentArray.add(docJSON);
                }
            }
            // The commit happens even when aMap is null; in that case the result holds neither
            // key.
            TransactionManager.commit(handle);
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
