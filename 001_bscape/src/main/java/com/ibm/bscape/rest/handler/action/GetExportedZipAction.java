/*
 * Streams a stored export zip, picked by a segment of the request path, to the servlet response as
 * a download, then removes it from the repository. The download name comes from the request
 * parameters or the query string, with a fixed default, and a form post can override it. The file
 * name is cleaned, then written into a Content-Disposition header whose format depends on the
 * User-Agent.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.repository.db.FileRepositoryAccessBean;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletOutputStream;

public class GetExportedZipAction extends AbstractAction{
    private static final String CLASSNAME = GetExportedZipAction.class.getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);
    
    public GetExportedZipAction(RestHandler parentHandler)
    {
        super(parentHandler);

    }

    @Override
    public JSONObject execute(Map properties)
    {
        if (logger.isLoggable(Level.FINER))
        {
            logger.entering(CLASSNAME, "execute");
        }
        JSONObject jsobjResponse = new JSONObject();
        String requestUri = (String) properties.get("requestUri");
        if (requestUri.startsWith("/"))
        {
            requestUri = requestUri.substring(1);
        }
        // Dropping the leading slash first keeps index 0 from being an empty token, so for
        // "/a/b/c/d/z1" the split gives five tokens and tokens[4] is "z1".
        String[] tokens = requestUri.split("/");

        String userAgent = (String)properties.get("User-Agent");
        String strZipName = tokens[4];
        String fileName = (String)parameterMap.get("downloadFileName");
        // The name is looked up first in the parameter map, then in the query string, and falls
        // back to "BusinessCompassExport.zip" only when both are null.
        if (fileName == null)
        {
            fileName = (String) queryStringMap.get("downloadFileName");
            if (fileName == null)
                fileName = "BusinessCompassExport.zip";
        }
        Map paramMap = getParameterMap();
        // For a form post, a non-blank downloadFileName from getParameterMap() replaces the name
        // chosen above, trimmed; a blank or non-String value keeps the earlier choice.
        if ("true".equals((String) paramMap.get("isForm")))
        {
            Object nameObj = paramMap.get("downloadFileName");
            if (nameObj instanceof String && ((String)nameObj).trim().length() > 0)
            {
                fileName = ((String)nameObj).trim();
            }
        }
        // keep the header value from being split or broken out of its quotes
        fileName = fileName.replaceAll("[\\r\\n\"]", "");
        try
            {

                FileRepositoryAccessBean zipAB = new FileRepositoryAccessBean();
                // set the response
                ServletOutputStream sos = response.getOutputStream();

                response.setContentType("application/download; Charset=UTF-8");
                // User agents containing "MSIE" get the plain quoted filename plus no-store and
                // expires headers; all other agents get the RFC 5987 filename* form.
                if(userAgent!=null&&(userAgent.indexOf("MSIE") > -1)){
                          
                    response.setHeader("Content-Disposition", "attachment; filename=\""+fileName+"\";");
                    response.setHeader("Cache-Control", "no-store");
                    response.setHeader("expires", "0");
                }else{
                    // URLEncoder turns spaces into "+" and leaves "*" as is, so both are
                    // rewritten: "my file*.zip" becomes "my%20file%2A.zip".
                    response.setHeader("Content-Disposition", "attachment; filename*=UTF-8\'en\'"+URLEncoder.encode(fileName, "UTF-8").replace("+", "%20").replace("*", "%2A"));      
                }
                // The zip is deleted only after its content has been written; if getZipContent
                // throws, the delete is skipped and the entry stays for a retry.
                zipAB.getZipContent(strZipName, sos);
                // Marks that the body has already been written to the response stream, rather than
                // carried in the returned JSON.
                properties.put("directlyDump", "true");
                zipAB.delete(strZipName);
            }
            catch (IOException e)
            {
                // An IOException and an SQLException both set an error status on the JSON, but
                // only the SQLException is written to the logger.
                e.printStackTrace();
                ResponseStatusHelper.setGeneralThrowableStatus(jsobjResponse, e);
            }
            catch (SQLException e)
            {
                if (logger.isLoggable(Level.SEVERE))
                {
                    logger.logp(Level.SEVERE, CLASSNAME, "execute", e.getMessage(), e);
                }
                ResponseStatusHelper.setSQLExceptionStatus(jsobjResponse, e);
            }
        if (logger.isLoggable(Level.FINER))
        {
            logger.exiting(CLASSNAME, "execute", "return: " + jsobjResponse.toString());
        }
        return jsobjResponse;
    }

}
