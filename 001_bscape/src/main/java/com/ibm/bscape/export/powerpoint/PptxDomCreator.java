package com.ibm.bscape.export.powerpoint;

import com.ibm.bscape.document.provider.DocumentProviderFactory;
import com.ibm.bscape.exception.BScapeException;
import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DocumentNotExistException;
import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.export.modeler.XMLString;
import com.ibm.bscape.model.IDocument;
import com.ibm.bscape.object.transform.BLNamespacePrefixMapper;
import com.ibm.bscape.object.transform.DomainDocumentWrapper;
import com.ibm.bscape.object.transform.auto.WBCToDomainDocTransformer;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.repository.db.DocumentAccessBean;
import com.ibm.bscape.repository.db.DocumentActivityAccessBean;
import com.ibm.bscape.rest.context.ApplicationContextFactory;
import com.ibm.bscape.rest.handler.action.util.DocumentSecurityHelper;
import com.ibm.bscape.rest.handler.action.util.DocumentVersion;
import com.ibm.bscape.xsd.objects.util.JAXBHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

/**
 * Builds one XML document: a root element holding a model element. Inside the model is the
 * marshalled domain XML of a document followed by every readable document reachable from it
 * through associations.
 */
public class PptxDomCreator
{
    protected String spaceId;

    protected String userDN;

    protected Locale locale;

    protected boolean isSiteAdmin;

    protected HashMap<String, DocumentVersion> docVersionMap;

    /**
     * The version map is shared, not copied. getReferencedDocIds adds an entry for every document
     * it reaches, and the map must already hold the starting document's id.
     */
    public PptxDomCreator(String pSpaceId, String pUserDN, Locale pLocale, boolean pIsSiteAdmin,
                    HashMap<String, DocumentVersion> pDocVersionMap)
    {
        spaceId = pSpaceId;
        userDN = pUserDN;
        locale = pLocale;
        isSiteAdmin = pIsSiteAdmin;
        docVersionMap = pDocVersionMap;
    }

    /**
     * Retrieves the DOM for this document and the documents that it references through the
     * association mechanism.
     * 
     * @param pDoc
     * @param pOptions
     * @param pDomainVersion identifies which domain document version to create:
     *            <p>
     *            "bpmnFinal" - bpmn final version<br>
     *            any other value - bpmn beta version<br>
     * @return
     * @throws BScapeException
     * @throws SQLException
     * @throws IOException
     * @throws TransformException
     * @throws ClassNotFoundException
     * @throws IllegalAccessException
     * @throws InstantiationException
     * @throws InvocationTargetException
     * @throws JAXBException
     */
    public InputStream getDomInputStream(IDocument pDoc, Map pOptions, String pDomainVersion)
                    throws BScapeException, SQLException, IOException, TransformException,
                    ClassNotFoundException, IllegalAccessException, InstantiationException,
                    InvocationTargetException, JAXBException
    {
        // Set the domain version to the input value. Processing of the referenced documents below
        // assumes these to be in the same domain version
        if ("bpmnFinal".equals(pDomainVersion))
            ApplicationContextFactory.getInstance().getAppContext().setDomainVersion("bpmnFinal");
        else
            ApplicationContextFactory.getInstance().getAppContext().setDomainVersion("bpmnBeta");

        XMLString vDOM = new XMLString(0);

        // No encoding is declared. The bytes are produced as UTF-8 below, which is the XML
        // default.
        vDOM.add("<?xml version=\"1.0\"?>");
        vDOM.addLine();

        vDOM.startElement("root");
        vDOM.startElement("model");

        // get all docs referenced and process each document separately
        Set vRefSet = getReferencedDocs(pDoc.getID(), pDoc.getVersionId());

        // Create a hashmap for both name -> count and uuid to name mapping ... push into the map
        Map vNameCounterMap = new HashMap();
        Map vNameIdMap = new HashMap();
        // The same options map and its name maps serve every addXMLSegment call. Name counters and
        // renamed ids therefore carry over from one document to the next.
        pOptions.put("docVersionMap", docVersionMap);
        pOptions.put("nameCounterMap", vNameCounterMap);
        pOptions.put("uuidNewNameMap", vNameIdMap);

        // The starting document always comes first. Referenced documents follow in HashSet
        // iteration order, which is unspecified.
        addXMLSegment(pDoc, pOptions, vDOM);

        for (Iterator iterator = vRefSet.iterator(); iterator.hasNext();)
        {
            IDocument refDoc = (IDocument) iterator.next();
            addXMLSegment(refDoc, pOptions, vDOM);
        }

        // Closes model, then root.
        vDOM.endElement();
        vDOM.endElement();

        InputStream vDOMInputStream = new ByteArrayInputStream(vDOM.toString().getBytes("UTF-8"));

        return vDOMInputStream;
    }

    /**
     * Traverses the associations of this document recursively to retrieve the ones that are read allowed. The processing is the
     * same as for native association export
     * 
     * @param pDocId
     * @param pVersionId
     * @return
     * @throws BScapeException
     * @throws SQLException
     */
    protected Set<IDocument> getReferencedDocs(String pDocId, long pVersionId)
                    throws BScapeException, SQLException
    {
        Set<IDocument> vRefSet = new HashSet<IDocument>();
        Set<String> vProcessedRefDocIds = new HashSet();
        vProcessedRefDocIds.add(pDocId);

        // The version walked is the one recorded in docVersionMap for pDocId. A missing entry
        // fails with a NullPointerException.
        getReferencedDocIds(pDocId, docVersionMap.get(pDocId).getVersion(), vProcessedRefDocIds);
        vProcessedRefDocIds.remove(pDocId);

        // Now fetch these documents by id
        for (Iterator iterator = vProcessedRefDocIds.iterator(); iterator.hasNext();)
        {
            String vRefDocId = (String) iterator.next();
            // Documents that readDocument returns as null are left out of the export.
            IDocument vRefDoc = DocumentProviderFactory.getInstance().getDefaultGenericDocHandler().readDocument(
                            new HashMap(), vRefDocId, spaceId, userDN, 0, locale, isSiteAdmin);
            if (vRefDoc != null)
                vRefSet.add((IDocument) vRefDoc);
        }

        return vRefSet;
    }

    /**
     * Traverse the associations to fetch the (target) document ids
     * 
     * @param pDocId
     * @param pVersionId
     * @param pProcessedDocIdSet
     * @throws SQLException
     * @throws DocumentNotExistException
     * @throws DocumentAccessException
     */
    protected void getReferencedDocIds(String pDocId, long pVersionId, Set<String> pProcessedDocIdSet)
                    throws SQLException, DocumentAccessException, DocumentNotExistException
    {
        // Depth-first walk. Each id is recorded before recursing, so association cycles end, and
        // recursion depth equals the longest association chain.
        DocumentAccessBean vDocumentDao = new DocumentAccessBean();
        Collection vTargetDocIds = vDocumentDao.getTargetDocIds(pDocId, pVersionId);

        for (Iterator vIter = vTargetDocIds.iterator(); vIter.hasNext();)
        {
            String vTargetDocId = (String) vIter.next();
            if (pProcessedDocIdSet.contains(vTargetDocId))
                continue;
            else
            {
                Document vDocInfo = new DocumentActivityAccessBean().getDocumentInfo(vTargetDocId);

                // Ids without document info are not recorded. They are looked up again if reached
                // from another document.
                if (vDocInfo == null)
                    continue;

                pProcessedDocIdSet.add(vTargetDocId);
                // get the appropriate version to use from ACL
                DocumentVersion docVersion = DocumentSecurityHelper.getDocVersionByACL(0, vTargetDocId, spaceId, userDN, locale,
                                vDocInfo, isSiteAdmin);
                docVersionMap.put(vTargetDocId, docVersion);
                getReferencedDocIds(vTargetDocId, vDocInfo.getVersionId(), pProcessedDocIdSet);
            }
        }
    }

    /**
     * @param pDoc
     * @param pOptions
     * @param vDOM
     * @throws TransformException
     * @throws ClassNotFoundException
     * @throws IllegalAccessException
     * @throws InstantiationException
     * @throws InvocationTargetException
     * @throws JAXBException
     * @throws IOException
     */
    protected void addXMLSegment(IDocument pDoc, Map pOptions, XMLString vDOM)
                    throws TransformException, ClassNotFoundException, IllegalAccessException,
                    InstantiationException, InvocationTargetException, JAXBException, IOException
    {
        // Appends nothing when the transformer yields no domain document.
        DomainDocumentWrapper vDomainDoc;
        Marshaller vMarshaller;
        StringWriter vContentWriter = new StringWriter();

        try
        {
            vDomainDoc = new WBCToDomainDocTransformer(userDN, spaceId, null, 0, isSiteAdmin, true, locale, pOptions).getDomainDocument((Document) pDoc);
            if (vDomainDoc != null)
            {
                String jaxbPacakgeStr = vDomainDoc.getJaxbPackage();
                vMarshaller = JAXBHelper.getInstance().getMarshaller(jaxbPacakgeStr);

                BLNamespacePrefixMapper nsMapper = new BLNamespacePrefixMapper(vDomainDoc.getNSPrefixMap());
                // This property name is recognised by the JAXB reference implementation. Other
                // implementations reject unknown properties with a PropertyException.
                vMarshaller.setProperty("com.sun.xml.bind.namespacePrefixMapper", nsMapper);

                vMarshaller.marshal(vDomainDoc.getJaxbElement(), vContentWriter);
            }
        }
        finally
        {
            // Closing a StringWriter has no effect, so toString still returns the content.
            vContentWriter.close();
        }
        // skip the XML declaration line of the marshalled fragment
        String xmlString = (String) vContentWriter.toString();
        // Everything up to and including the first newline is dropped, because the combined
        // document has its own declaration. Output with no newline is not appended at all.
        if (xmlString != null && xmlString.indexOf("\n") > -1)
        {
            vDOM.addWithinElement(xmlString.substring(xmlString.indexOf("\n") + 1));
        }
    }

}
