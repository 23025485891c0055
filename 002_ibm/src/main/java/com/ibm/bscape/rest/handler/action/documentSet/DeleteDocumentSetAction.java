/*
 * Deletes one or more document sets in a single transaction. The set id comes from the URL path
 * through getDocSetId. When that is missing or blank, the XML payload in props is unmarshalled
 * with JAXB and the set UUIDs are read from the request message. For each id, the set itself, its
 * included doc refs and its baseline refs are deleted on one shared connection, and then an OK
 * status is written to the response. Invalid requests become 400 and other failures 500, while the
 * finally block closes the connection and rolls back whenever the commit was not reached.
 */
package com.ibm.bscape.rest.handler.action.documentSet;

import com.ibm.bscape.exception.InvalidRequestException;
import com.ibm.bscape.objects.util.XML2GenericModelHelper;
import com.ibm.bscape.repository.db.BaselineRefAccessBean;
import com.ibm.bscape.repository.db.DocumentSetAccessBean;
import com.ibm.bscape.repository.db.DocumentSetDocRefAccessBean;
import com.ibm.bscape.repository.db.util.DBConnectionFactory;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.XMLAbstractAction;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.bscape.xsd.objects.BLWRequestMsgType;
import com.ibm.bscape.xsd.objects.util.JAXBHelper;
import com.ibm.json.java.JSONObject;

import java.io.StringReader;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Unmarshaller;

/**
 * REST action whose only entry point is handle; it reports the outcome by writing a status into
 * the inherited response, and the returned string is always null.
 */
public class DeleteDocumentSetAction extends XMLAbstractAction {
    
    private static final String CLASSNAME = DeleteDocumentSetAction.class.getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME);

    public DeleteDocumentSetAction() {
        super();
    }
    
    public DeleteDocumentSetAction(RestHandler restHandler) {
        super(restHandler);
    }

    /**
     * Gathers the ids, deletes each set with its dependent rows, publishes request data into props
     * and commits before writing the status.
     */
    @Override
    public String handle(Map props) {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "handle");
        }

        String result = null;

        TransactionHandle handle = null;
        Connection conn = null;
        try {
            // An empty list lets a single path id and a list of payload ids go through the same
            // delete loop.
            List<String> docSets = new ArrayList<String>();

            String docSet = getDocSetId();
            // A whitespace-only id counts as absent, e.g. "  " trims to length 0 and the payload
            // is tried instead.
            if (docSet == null || docSet.trim().length() == 0) {
                //try to get docsetid from payload
                String payload = (String) props.get("payload");
                
                // Neither a path id nor a payload: the request is rejected with BCSP2010E before
                // any transaction opens, which ends as a 400.
                if (payload == null) {
                    // no docset id found in both urlpath and payload data
                    if (logger.isLoggable(Level.SEVERE)) {
                        logger.logp(Level.SEVERE, CLASSNAME, "handle", "no doc set id passed in, and no payload data passed either.");
                    }
                    throw new InvalidRequestException(Messages.getMessage("BCSP2010E", getLocale()));
                }
                
                try {
                    StringReader reader = new StringReader(payload);
                    Unmarshaller unmarshaller = JAXBHelper.getInstance().getUnmarshaller(JAXBHelper.BLW_BASE_XML_PACKAGE);
                    // The unmarshaller yields a JAXBElement wrapper and getValue unwraps the
                    // request message; any parse or cast failure is caught below and turned into
                    // BCSP2012E, also a 400.
                    BLWRequestMsgType msg = (BLWRequestMsgType) ((JAXBElement) unmarshaller.unmarshal(reader)).getValue();
                    docSets = XML2GenericModelHelper.getDocumentSetUUIDs(msg);
                } catch (Exception ex) {
                    if (logger.isLoggable(Level.SEVERE)) {
                        logger.logp(Level.SEVERE, CLASSNAME, "handle", "parsing xml error:" + payload);
                        logger.logp(Level.SEVERE, CLASSNAME, "handle", ex.getMessage(), ex);
                    }
                    throw new InvalidRequestException(Messages.getMessage("BCSP2012E", getLocale()));
                }
            } else {
                docSets.add(docSet);
            }

            // If the payload yields a null or empty list, no transaction begins and no status is
            // set on the response.
            if (docSets != null && docSets.size() > 0) {
                // The three deletes for every set run on this one connection inside this
                // transaction, so they are committed together at the end of the loop.
                handle = TransactionManager.begin();
                conn = DBConnectionFactory.getInstance().getConnection();

                DocumentSetAccessBean accessBean = new DocumentSetAccessBean();
                DocumentSetDocRefAccessBean docRefBean = new DocumentSetDocRefAccessBean();
                BaselineRefAccessBean baselineRefBean = new BaselineRefAccessBean();
                for (String docset : docSets) {
                    if (logger.isLoggable(Level.FINEST)) {
                        logger.logp(Level.FINEST, CLASSNAME, "handle", "start to delete documentSet: " + docset);
                    }
                    
                    //delete document set
                    accessBean.delete(docset, conn);

                    // delete included doc refs for the doc set
                    docRefBean.deleteByDocSet(docset, conn);

                    // delete baseline refs for the doc set
                    baselineRefBean.delete(docset, conn);

                    if (logger.isLoggable(Level.FINEST)) {
                        logger.logp(Level.FINEST, CLASSNAME, "handle", "finish deleting documentSet: " + docset);
                    }
                }

                // Request, response and timezone offset go into the caller's map so code holding
                // the same map can reach them after handle returns.
                props.put("HTTP_REQUEST", request);
                props.put("HTTP_RESPONSE", response);
                props.put("timezoneoffset", new Integer(getTimezoneOffset()));
                TransactionManager.commit(handle);
                // Clearing the handle tells the finally block the commit happened, so it skips the
                // rollback.
                handle = null; //transaction committed

                // Builds a 200 status with message BCSP4029S and writes it to the response; this
                // happens only after the commit has succeeded.
                JSONObject statusInfo = new JSONObject();
                ResponseStatusHelper.setOkResultStatus(statusInfo, 200, Messages.getMessage("BCSP4029S", getLocale()));
                ResponseStatusHelper.setResponseStatusMsg(statusInfo, response);

            }
        } catch (InvalidRequestException ex) {
            // Both throw sites already logged the cause, so only the localized message is sent as
            // a 400.
            ResponseStatusHelper.setErrorCode(ex.getMessage(), HttpServletResponse.SC_BAD_REQUEST, response);
        } catch (Exception e) {
            // Unexpected failures, including failures in the delete calls, are logged with their
            // stack trace and reported as 500.
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASSNAME, "handle", e.getMessage(), e);
            }
            ResponseStatusHelper.setErrorCode(e.getMessage(), HttpServletResponse.SC_INTERNAL_SERVER_ERROR, response);
        } finally {
            // The connection is closed first; a non-null handle means an exception struck between
            // begin and commit, so that work is rolled back.
            if (conn != null) {
                DBConnectionFactory.getInstance().closeConnection(conn);
            }

            if (handle != null) {
                TransactionManager.rollback(handle);
            }
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "handle");
        }
        return result;
    }

}
