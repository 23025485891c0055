/*
 * Builds the full view of one document set and returns it as a JAXB-marshalled XML response
 * message. handle validates the id and then, inside one transaction, reads the latest history of
 * the set, the baseline refs for that history, the directly included doc refs and, for each
 * baseline ref, the doc refs reached through it. Each list is attached to the DocumentSet object
 * when it is non-empty. After the commit, writeResponseMsg turns that object and a status JSON
 * into XSD types: status entries become name/value pairs and the set goes into a data area, which
 * is marshalled to the response writer. Failures map to 400, 404 or 500, and the finally block
 * closes the connection and rolls back any uncommitted transaction.
 */
package com.ibm.bscape.rest.handler.action.documentSet;

import com.ibm.bscape.exception.DocumentNotExistException;
import com.ibm.bscape.exception.InvalidRequestException;
import com.ibm.bscape.objects.BaselineRef;
import com.ibm.bscape.objects.DocumentSet;
import com.ibm.bscape.objects.DocumentSetDocRef;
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
import com.ibm.bscape.xsd.objects.BLWResponseMsgType;
import com.ibm.bscape.xsd.objects.NameValuePairType;
import com.ibm.bscape.xsd.objects.ObjectFactory;
import com.ibm.bscape.xsd.objects.ResponseStatusType;
import com.ibm.bscape.xsd.objects.TBaseLineRef;
import com.ibm.bscape.xsd.objects.TDataArea;
import com.ibm.bscape.xsd.objects.TDocumentSet;
import com.ibm.bscape.xsd.objects.TIncludedDocRef;
import com.ibm.bscape.xsd.objects.TIncludedDocRefs;
import com.ibm.bscape.xsd.objects.TReferencedDocRef;
import com.ibm.bscape.xsd.objects.TReferencedDocRefs;
import com.ibm.bscape.xsd.objects.util.JAXBHelper;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.sql.Connection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

/**
 * REST action for reading one document set with its included and referenced documents; handle
 * loads the data and writeResponseMsg serializes it.
 */
public class GetDocumentSetDetailsAction extends XMLAbstractAction {
    
    private static final String CLASSNAME = GetDocumentSetDetailsAction.class.getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME);

    public GetDocumentSetDetailsAction() {
        super();
    }
    
    public GetDocumentSetDetailsAction(RestHandler restHandler) {
        super(restHandler);
    }

    @Override
    public String handle(Map props) {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "handle");
        }

        String result = null;

        TransactionHandle handle = null;
        Connection conn = null;
        try {
            String docset = getDocSetId();
            // Both null and whitespace-only ids are rejected with BCSP2011E naming "docSetId",
            // which ends as a 400.
            if (docset == null || docset.trim().length() == 0) {
                //No or empty docset ID found
                if (logger.isLoggable(Level.SEVERE)) {
                    logger.logp(Level.SEVERE, CLASSNAME, "handle", "no doc set id passed in.");
                }
                throw new InvalidRequestException(Messages.getMessage("BCSP2011E", new Object[] { "docSetId" }, getLocale()));
            }

            if (logger.isLoggable(Level.FINEST)) {
                logger.logp(Level.FINEST, CLASSNAME, "handle", "start to get documentSet details: " + docset);
            }
           
            handle = TransactionManager.begin();
            conn = DBConnectionFactory.getInstance().getConnection();

            //get latest history of document set
            DocumentSetAccessBean docSetBean = new DocumentSetAccessBean();
            // Loads the newest history row of the set; its history value scopes every ref lookup
            // below.
            DocumentSet docSetWithoutRef = docSetBean.getLatestDocSet(docset, conn);

            // No row for this id means the set does not exist, which becomes a 404 with BCSP4025E.
            if (docSetWithoutRef == null) {
                if (logger.isLoggable(Level.SEVERE)) {
                    logger.logp(Level.SEVERE, CLASSNAME, "handle", "no document set found for the specified docSetId=" + docset);
                }
                throw new DocumentNotExistException(Messages.getMessage("BCSP4025E", getLocale()));
            }

            //get referenced document set and versions
            BaselineRefAccessBean baselineBean = new BaselineRefAccessBean();
            List<BaselineRef> baselineRefs = (List<BaselineRef>)
                    baselineBean.getAllBaselineRefsForDocSet(docset, docSetWithoutRef.getHistory(), conn);            
            // A null or empty list is not attached, so writeResponseMsg later finds no baseline
            // refs and emits no referenced section.
            if(baselineRefs != null && baselineRefs.size() > 0) {
                docSetWithoutRef.setBaselineRefs(baselineRefs);
            }
           
            if (logger.isLoggable(Level.FINEST)) {
                logger.logp(Level.FINEST, CLASSNAME, "handle", "finished getting baseline refs");
            }

            //get included document refs
            DocumentSetDocRefAccessBean docRefBean = new DocumentSetDocRefAccessBean();
            // Included refs pass the set's own id in the second position and 0 in the fourth; the
            // per-baseline lookup below passes the referenced set's UUID and 1 instead.
            List<DocumentSetDocRef> includedDocRefs = (List<DocumentSetDocRef>)
                    docRefBean.getAllDocRefs(docset, docset, docSetWithoutRef.getHistory(), 0, conn);
            if(includedDocRefs != null && includedDocRefs.size() > 0) {
                docSetWithoutRef.setIncludedDocRefs(includedDocRefs);
            }

            if (logger.isLoggable(Level.FINEST)) {
                logger.logp(Level.FINEST, CLASSNAME, "handle", "finished getting included doc refs");
            }

            //get referenced doc refs for each referenced doc set version
            if (baselineRefs != null) {
                // Each baseline ref costs one more query on the same connection, e.g. three refs
                // mean three calls; the lists are stored on the same BaselineRef objects already
                // attached to the set, so they reach the output.
                for (BaselineRef baseRef : baselineRefs) {
                    List<DocumentSetDocRef> referedDocRefs = (List<DocumentSetDocRef>)
                            docRefBean.getAllDocRefs(docset, baseRef.getRefDocSetUUID(), docSetWithoutRef.getHistory(), 1, conn);
                    if(referedDocRefs != null && referedDocRefs.size() > 0) {
                        baseRef.setReferedDocRefs(referedDocRefs);
                    }
                }
            }

            if (logger.isLoggable(Level.FINEST)) {
                logger.logp(Level.FINEST, CLASSNAME, "handle", "finished getting referenced doc refs");
            }

            props.put("HTTP_REQUEST", request);
            props.put("HTTP_RESPONSE", response);
            props.put("timezoneoffset", new Integer(getTimezoneOffset()));
            props.put("directlyDump", "true");
            // The commit comes before the response is built, so a marshalling failure is reported
            // as 500 without a rollback.
            TransactionManager.commit(handle);
            handle = null; //transaction committed
            
            if (logger.isLoggable(Level.FINEST)) {
                logger.logp(Level.FINEST, CLASSNAME, "handle", "finish getting documentSet details: " + docset);
            }
            
            JSONObject statusInfo = new JSONObject();
            // The 200 status message BCSP4030S is formatted with the set id.
            ResponseStatusHelper.setOkResultStatus(statusInfo, 200, Messages.getMessage("BCSP4030S", new Object[] { docset }, getLocale()));
            
            writeResponseMsg(docSetWithoutRef, statusInfo, response);
            
        } catch (DocumentNotExistException ex) {
            ResponseStatusHelper.setErrorCode(ex.getMessage(), HttpServletResponse.SC_NOT_FOUND, response);
        } catch (InvalidRequestException ex) {
            ResponseStatusHelper.setErrorCode(ex.getMessage(), HttpServletResponse.SC_BAD_REQUEST, response);
        } catch (Exception e) {
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASSNAME, "handle", e.getMessage(), e);
            }
            ResponseStatusHelper.setErrorCode(e.getMessage(), HttpServletResponse.SC_INTERNAL_SERVER_ERROR, response);
        } finally {
            // The connection is closed before any rollback; a non-null handle means an exception
            // struck between begin and commit.
            if(conn !=null) {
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

    /**
     * Write response message and status.
     * 
     * @param docSet The document set details to be returned.
     * @param status The status properties.
     * @param response The HttpServletResponse.
     */
    private void writeResponseMsg(DocumentSet docSet, JSONObject status, HttpServletResponse response) throws JAXBException, IOException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "writeResponseMsg");
        }
        
        
        // UTF-8 XML with an Expires value of -1, which marks the response as already expired so
        // clients should not reuse a cached copy.
        response.setCharacterEncoding("UTF-8");
        response.addHeader("Expires", "-1");
        response.setContentType("text/xml");

        Marshaller marshaller = JAXBHelper.getInstance().getMarshaller(JAXBHelper.BLW_BASE_XML_PACKAGE);
        ObjectFactory factory = new ObjectFactory();
        BLWResponseMsgType resp = factory.createBLWResponseMsgType();
        ResponseStatusType respStatus = factory.createResponseStatusType();
        
        // Tries the "status" key first and falls back to "Status Code", so either key sets the
        // HTTP status.
        Integer statusCode = (Integer) status.get("status");
        if(statusCode == null) {
            //fall back to the alternative status key
            statusCode = (Integer) status.get("Status Code");
        }
        
        // The Integer is unboxed into setStatus(int).
        response.setStatus(statusCode);

        //copy all status properties
        Set<String> keys = status.keySet();
        for (String key : keys) {
            NameValuePairType nameValuePairType = factory.createNameValuePairType();
            nameValuePairType.setName(key);
            Object value = status.get(key);
            if(value != null) {
                if(value instanceof String) {
                    nameValuePairType.setValue((String) value);                
                }            
                else {
                    nameValuePairType.setValue(value.toString());            
                }
                respStatus.getNameValuePair().add(nameValuePairType);
            }
        }
        resp.setResponseStatus(respStatus);

        if (logger.isLoggable(Level.FINEST)) {
            logger.logp(Level.FINEST, CLASSNAME, "writeResponseMsg", "finished writing response message and status");
        }
        
        //copy all data to Object model
        TDocumentSet tDocSet = new TDocumentSet();
        tDocSet.setUUID(docSet.getUUID());
        tDocSet.setName(docSet.getName());

        // The included section is created only for a non-empty list and otherwise stays unset on
        // the set.
        if(docSet.getIncludedDocRefs() != null && docSet.getIncludedDocRefs().size() > 0) {
            //copy included docrefs data to object model
            TIncludedDocRefs tIncludedDocRefs = new TIncludedDocRefs();
            tDocSet.setIncludedDocRefs(tIncludedDocRefs);
            List<DocumentSetDocRef> includedDocRefs = docSet.getIncludedDocRefs();
            for (DocumentSetDocRef docRef : includedDocRefs) {
                TIncludedDocRef tDocRef = new TIncludedDocRef();
                // The element is added to the list before its fields are filled; the list holds
                // the same object, so the later setters still show up in the output.
                tIncludedDocRefs.getIncludedDocRef().add(tDocRef);
                tDocRef.setDocUUID(docRef.getDocUUID());
                tDocRef.setDocName(docRef.getName());
            }
        }

        // One TBaseLineRef per baseline ref carries the referenced set's UUID and version, with
        // nested referenced docs when that ref has any.
        if(docSet.getBaselineRefs() != null && docSet.getBaselineRefs().size() > 0) {
            //copy referenced docs data to object model
            TReferencedDocRefs referencedDocRefs = new TReferencedDocRefs();
            tDocSet.setReferencedDocRefs(referencedDocRefs);
    
            List<BaselineRef> baselineRefs = docSet.getBaselineRefs();
            for (BaselineRef baselineRef : baselineRefs) {
                TBaseLineRef tBaselineRef = new TBaseLineRef();
                referencedDocRefs.getBaseLineRef().add(tBaselineRef);
    
                tBaselineRef.setDocSetUUID(baselineRef.getRefDocSetUUID());
                tBaselineRef.setDocSetVersion(baselineRef.getRefDocSetVersion());
    
                if(baselineRef.getReferedDocRefs() != null && baselineRef.getReferedDocRefs().size() > 0) {
                    List<DocumentSetDocRef> referedDocRefs = baselineRef.getReferedDocRefs();
                    for (DocumentSetDocRef docRef : referedDocRefs) {
                        TReferencedDocRef tDocRef = new TReferencedDocRef();
                        tBaselineRef.getReferencedDocRef().add(tDocRef);
    
                        tDocRef.setDocUUID(docRef.getDocUUID());
                        tDocRef.setDocName(docRef.getName());
                    }
                }
            }
        }
        
        if (logger.isLoggable(Level.FINEST)) {
            logger.logp(Level.FINEST, CLASSNAME, "writeResponseMsg", "finished transforming to XSD objects");
        }
        
        TDataArea dataArea = new TDataArea();
        // The factory wraps the set in a JAXBElement so it marshals with its element name inside
        // the data area's content list.
        dataArea.getContent().add(factory.createDocumentSet(tDocSet));
        resp.setDataArea(dataArea);

        // Marshals the whole message to the response writer and flushes it so the body is sent.
        marshaller.marshal(resp, response.getWriter());
        response.getWriter().flush();
        
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "writeResponseMsg");
        }
    }
    
}
