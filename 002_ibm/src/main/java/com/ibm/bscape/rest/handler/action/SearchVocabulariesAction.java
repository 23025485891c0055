/*
 * Searches vocabulary nodes in the current space by name, types and document type, returning one
 * page as a "nodes" array with a "totalRows" count. searchDocuments acts only when the request
 * carries payload.properties. Only then does it open a transaction, normalize the name pattern,
 * apply the site-admin and organization checks, and call VocabularyAccessBean.searchAllNodes. Each
 * node is converted with JavaBean2JSONHelper.getJSONObjectForSearch. A request without payload or
 * properties returns an empty JSON object without opening a transaction.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.BScapeSystemException;
import com.ibm.bscape.objects.Node;
import com.ibm.bscape.objects.util.JavaBean2JSONHelper;
import com.ibm.bscape.repository.db.VocabularyAccessBean;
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

public class SearchVocabulariesAction extends SearchDocumentsAction
{
    private static final String CLASSNAME = SearchVocabulariesAction.class.getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

    public SearchVocabulariesAction(RestHandler handler)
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
            JSONObject jsonObj = (JSONObject) inputs.get("payload");
            // Without payload or properties, no transaction is opened and the empty result is
            // returned with no error status.
            if (jsonObj != null)
            {
                JSONObject properties = (JSONObject) jsonObj.get("properties");
                if (properties != null)
                {
                    // The transaction begins only here, so the finally block has a handle to roll
                    // back only for requests that reached this point.
                    handle = TransactionManager.begin();
                    String spaceId = getSpaceId();
                    String userDN = (String) inputs.get("userdn");
                    String name = null;
                    JSONArray types = null;
                    // ffnr is always false in this method and is passed unchanged to
                    // searchAllNodes.
                    boolean ffnr = false;

                    name = (String) properties.get("name");
                    // A blank name or a lone "*" means no name filter.
                    if (name == null || name.trim().length() == 0 || "*".equals(name.trim()))
                    {
                        name = null;
                    }
                    else
                    {
                        // strip leading and trailing wildcards
                        while (name.startsWith("*") && name.length() > 0)
                        {
                            name = name.substring(1);
                        }
                        // Only the outer asterisks are removed: "*ab*c*" becomes "ab*c" after both
                        // loops, keeping the inner one.
                        while (name.endsWith("*") && name.length() > 0)
                        {
                            name = name.substring(0, name.length() - 1);
                        }
                        // A name made only of asterisks, such as "***", is emptied by the loops
                        // and becomes null here.
                        if (name.length() == 0)
                            name = null;
                    }

                    // Escaping follows the wildcard stripping, so it works on the final search
                    // text.
                    if (name != null)
                        name = BScapeJDBCHelper.escapeBackSlash(name);
                    // The type filter key here is "types", plural, unlike the "type" key that the
                    // document searches read.
                    types = (JSONArray) properties.get("types");
                    // docType defaults to "glossaryBusinessDocType" when the key is absent; a key
                    // that is present with a null value overrides the default with null.
                    String docType = "glossaryBusinessDocType";
                    if (properties.containsKey("docType"))
                        docType = (String) properties.get("docType");
                    
                    // The access checks run after the transaction has begun, so a denial returns
                    // through the finally block's rollback.
                    String strSiteAdmin = (String) inputs.get("siteAdmin");
                    boolean isSiteAdmin = strSiteAdmin.equals("true");
                    JSONArray allOrgsForUser = new JSONArray();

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

                    Map<String, Object> aMap = null;

                    // The space id from the request context and the caller's userDN are passed
                    // along with the filters and paging bounds.
                    aMap = new VocabularyAccessBean().searchAllNodes(allOrgsForUser, spaceId, name, docType, types, userDN, firstRow, lastRow, ffnr);

                    if (aMap != null)
                    {
                        JSONArray nodeArray = new JSONArray();
                        result.put("nodes", nodeArray);
                        result.put("totalRows", aMap.get("totalRows"));
                        @SuppressWarnings("unchecked")
                        List<Node> nodes = (List<Node>) aMap.get("nodes");
                        for (int i = 0; i < nodes.size(); i++)
                        {
                            // Nodes use the search-specific converter, which takes no locale or
                            // timezone, unlike the document searches.
                            JSONObject docJSON = JavaBean2JSONHelper.getJSONObjectForSearch(nodes.get(i));
                            nodeArray.add(docJSON);
                        }
                    }
                    TransactionManager.commit(handle);
                    handle = null;
                }
            }
            // This return is reached both after a committed search and when payload or properties
            // were missing.
            return result;
        }
        finally
        {
            if (handle != null)
            {
                TransactionManager.rollback(handle);
            }
        }
    }
}
