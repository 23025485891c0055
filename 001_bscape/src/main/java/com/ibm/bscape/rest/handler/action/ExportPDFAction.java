package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.InvalidDataFormatException;
import com.ibm.bscape.exception.InvalidRequestException;
import com.ibm.bscape.export.powerpoint.PptxModel;
import com.ibm.bscape.export.util.BPMNImageGroup;
import com.ibm.bscape.export.util.BPMNProcessImageInfo;
import com.ibm.bscape.objects.util.JSON2JavaBeanHelper;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.document.AbstractExportAction;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONObject;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXResult;

import org.apache.fop.apps.FOUserAgent;
import org.apache.fop.apps.Fop;
import org.apache.fop.apps.FopFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Action implemntation for exporting business compass data to PDF in FO, and zip them to the repository db.
 * There are two actions for exporting PDF: generate and zip.</br>
 * Generate action is for generating the PDF files, and zip action is for creating a download zip file</br>
 */
public class ExportPDFAction extends AbstractExportAction
{
    private static final String CLASSNAME = ExportPDFAction.class.getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

    /** json object payload for execution */
    protected JSONObject jsobjPayload = null;

    /** field names used in parse image information JSON */
    protected static final String DIAGRAM_INFO_COUNTER = "diagramInfo_counter";

    protected static final String DIAGRAM_INFO_ = "diagramInfo_";

    protected static final String IMAGE_DATA = "_imageData";

    protected static final String PARENT_NODE_ID = "_parentNodeId";

    protected static final String WIDTH = "_width";

    protected static final String HEIGHT = "_height";

    protected static final String IS_EMPTY = "_isEmpty";

    protected static final String LINK2IMAGE = "_link2image";

    protected static final String CONNECTOR_COUNT = "_connectorCount";

    protected static final String CONNECTOR = "_connector_";

    protected static final String INFO = "_info";

    protected static final String COLLABORATION_MSG_FLOW_IDS = "collaboration_msgFlowIds";

    protected static final String DIAGRAM_GROUP_COUNT = "diagramGroup_count";

    protected static final String DIAGRAM_GROUP_ = "diagramGroup_";

    protected static final String PARENT_ID = "_parentId";

    protected static final String IMAGE_COUNT = "_imageCount";

    protected static final String ROW_COUNT = "_rowCount";

    protected static final String COLUMN_COUNT = "_columnCount";

    protected static final String PARENT_EXPANDED = "_parentExpanded";

    protected static final String IMAGE = "_image_";

    protected static final String DATA = "_data";

    protected static final String OVERVIEW_DATA = "_overviewData";

    protected static final String OVERVIEW_WIDTH = "_overviewWidth";

    protected static final String OVERVIEW_HEIGHT = "_overviewHeight";

    protected static final String DIAGRAM_INFO_ROW_COUNT = "diagramInfo_rowCount";

    protected static final String DIAGRAM_INFO_COLUMN_COUNT = "diagramInfo_columnCount";

    protected static final String ROW_INDEX = "_rowIndex";

    protected static final String COLUMN_INDEX = "_columnIndex";

    private static final double PAGE_MARGIN = 12.7;
    
    public ExportPDFAction(RestHandler parentHandler)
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
        strUserDN = (String) properties.get("userdn");
        try
        {
            jsobjPayload = (JSONObject) properties.get("payload");

            if (jsobjPayload == null)
            {
                throw new InvalidRequestException("JSON payload is null for PDF export!!");
            }
            String strActionType = (String) JSON2JavaBeanHelper.getMandatoryProperty(jsobjPayload, "actionType");
            if ("generate".equals(strActionType))
            {
                jsobjResponse = generatePDF(properties);
            }
            else if ("zip".equals(strActionType))
            {
                jsobjResponse = zipExportedFiles(jsobjPayload);
            }
            else
            {
                throw new InvalidRequestException("Invalid action type for PDF export!!");
            }
        }
        catch (Exception e)
        {
            if (logger.isLoggable(Level.SEVERE))
            {
                logger.logp(Level.SEVERE, CLASSNAME, "execute", null, e);
            }
            /* set r/sp Status */
            ResponseStatusHelper.setGeneralThrowableStatus(jsobjResponse, e);
        }
        if (logger.isLoggable(Level.FINER))
        {
            logger.exiting(CLASSNAME, "execute", "return: " + jsobjResponse.toString());
        }
        return jsobjResponse;
    }

    /**
     * This generate PDF using the payload of image data.</br>
     * If there is multiple pages of images, PDF will be formatted multiple pages.
     * Additionally, before PDF generation, all the overview images will be saved to the temporary files, which will be deleted after generating temp PDF file.
     * 
     * @param properties the request properties
     * @return the response object
     * @throws InvalidDataFormatException
     */
    @SuppressWarnings("resource")
    protected JSONObject generatePDF(Map properties) throws InvalidDataFormatException
    {
        if (logger.isLoggable(Level.FINER))
        {
            logger.entering(CLASSNAME, "generatePDF");
        }
        JSONObject jsobjResponse = new JSONObject();

        File tempPdfFile = null;
        File[] imageFiles = null;
        TransactionHandle trxHandle = null;
        try{
            trxHandle = TransactionManager.begin();
            JSONObject jsobjImageInfo = (JSONObject) JSON2JavaBeanHelper.getMandatoryProperty(jsobjPayload,
                "imageInfo");
            List<BPMNImageGroup> listImageGroup = getImageGroups(jsobjImageInfo);
            properties.put("HTTP_REQUEST", request);
            properties.put("HTTP_RESPONSE", response);

            // pick up first page image
            BPMNImageGroup bpmnImage = listImageGroup.get(0);
            
            // every grid cell needs its own image entries in the image info
            if (bpmnImage.getRowCount() < 0 || bpmnImage.getColumnCount() < 0
                || (long) bpmnImage.getRowCount() * bpmnImage.getColumnCount() > jsobjImageInfo.size())
            {
                throw new InvalidRequestException("Invalid image grid size for PDF export!!");
            }
            imageFiles = new File[bpmnImage.getRowCount() * bpmnImage.getColumnCount()];
            String[] imageFileNames = new String[bpmnImage.getRowCount() * bpmnImage.getColumnCount()];
            double widthRatio = 1.0;
            for (int currRowIndex = 0; currRowIndex < bpmnImage.getRowCount(); currRowIndex++)
            {

                for (int currColIndex = 0; currColIndex < bpmnImage.getColumnCount(); currColIndex++)
                {

                    BPMNProcessImageInfo bpmnImgInfo = bpmnImage.getImageInfo(currRowIndex, currColIndex);
                    File imgFile = File.createTempFile("pdf_" + currRowIndex + "_" + currColIndex + "_", ".png");
                    imageFiles[currRowIndex * bpmnImage.getColumnCount() + currColIndex] = imgFile;
                    imageFileNames[currRowIndex * bpmnImage.getColumnCount() + currColIndex] = imgFile.getAbsolutePath();
                    PptxModel.writeBytesToFile(bpmnImgInfo.getOverviewImage(), imgFile);
                    widthRatio = ((double) bpmnImgInfo.getOverviewImageWidth()) / bpmnImgInfo.getOverviewImageHeight();
                }

            }
            String strZipFileName = (String) JSON2JavaBeanHelper.getMandatoryProperty(jsobjPayload,
                "downloadFileName");
            int index = strZipFileName.lastIndexOf(".");
            String nameWithoutExtension = index < 0 ? strZipFileName : strZipFileName.substring(0, index);
            tempPdfFile = File.createTempFile(nameWithoutExtension + "_tmp", ".pdf");
            // create pdf from images
            double pageWidth = ((Number) jsobjImageInfo.get(DIAGRAM_INFO_ + "pageWidth")).doubleValue();
            double pageHieght = ((Number) jsobjImageInfo.get(DIAGRAM_INFO_ + "pageHeight")).doubleValue();
            Document doc = buildFO(pageWidth, pageHieght, PAGE_MARGIN, widthRatio, imageFileNames);
            generatePDF(doc, tempPdfFile);
            jsobjResponse = saveZipForLaterDownload(tempPdfFile, nameWithoutExtension + ".pdf");
            TransactionManager.commit(trxHandle);
             trxHandle = null;
        }
        catch (Exception e)
        {
            logger.logp(Level.SEVERE, CLASSNAME, "generatePDF", "Cannot generate pdf.", e);
            ResponseStatusHelper.setGeneralThrowableStatus(jsobjResponse, e);
        }
        finally
        {
            if (tempPdfFile != null)
                tempPdfFile.delete();

            if (imageFiles != null)
            {
                for (File f : imageFiles)
                {
                    if (f != null)
                        f.delete();
                }
            }
            if (trxHandle != null)
            {
                TransactionManager.rollback(trxHandle);
            }
        }

        if (logger.isLoggable(Level.FINER))
        {
            logger.exiting(CLASSNAME, "generatePDF", "return: " + jsobjResponse.toString());
        }
        return jsobjResponse;
    }

    /**
     * This method returns a list of BPMNImageGroup according to the given JSONOBject input.
     * 
     * @param jsobjImageInfo The JSON object contains information needed to construct List of BPMNImageGroup.
     * @return list of BPMNImageGroup according to the given JSONOBject input.
     */
    public static List<BPMNImageGroup> getImageGroups(JSONObject jsobjImageInfo)
    {
        List<BPMNImageGroup> listBPMNImageGroups;
        // Get the number of image groups from image info JSON
        int iDiagramGroupCount = ((Long) jsobjImageInfo.get(DIAGRAM_GROUP_COUNT)).intValue();
        // Create a list for the diagram group
        listBPMNImageGroups = new ArrayList<BPMNImageGroup>(Math.min(iDiagramGroupCount, jsobjImageInfo.size()));
        // Create images for each of the image group
        for (int i = 0; i < iDiagramGroupCount; i++)
        {
            // only groups with a String parent id are taken
            Object oParentId = jsobjImageInfo.get(DIAGRAM_GROUP_ + i + PARENT_ID);
            if (oParentId instanceof String)
            {
                int iRowCount = ((Long) jsobjImageInfo.get(DIAGRAM_GROUP_ + i + ROW_COUNT)).intValue();
                int iColumnCount = ((Long) jsobjImageInfo.get(DIAGRAM_GROUP_ + i + COLUMN_COUNT)).intValue();
                int iImageCount = ((Long) jsobjImageInfo.get(DIAGRAM_GROUP_ + i + IMAGE_COUNT)).intValue();
                boolean isParentExpanded = (Boolean) jsobjImageInfo.get(DIAGRAM_GROUP_ + i + PARENT_EXPANDED);
                List<BPMNProcessImageInfo> listImageInfos = new ArrayList<BPMNProcessImageInfo>(Math.min(iImageCount, jsobjImageInfo.size()));
                for (int j = 0; j < iImageCount; j++)
                {
                    int iRow = ((Long) jsobjImageInfo.get(DIAGRAM_GROUP_ + i + IMAGE + j + ROW_INDEX)).intValue();
                    int iCol = ((Long) jsobjImageInfo.get(DIAGRAM_GROUP_ + i + IMAGE + j + COLUMN_INDEX)).intValue();
                    Object obImageData = jsobjImageInfo.get(DIAGRAM_GROUP_ + i + IMAGE + j + OVERVIEW_DATA);

                    int iImgWidth = ((Long) jsobjImageInfo.get(DIAGRAM_GROUP_ + i + IMAGE + j + OVERVIEW_WIDTH)).intValue();
                    int iImgHeight = ((Long) jsobjImageInfo.get(DIAGRAM_GROUP_ + i + IMAGE + j + OVERVIEW_HEIGHT)).intValue();
                    if (obImageData instanceof String)
                    {
                        BPMNProcessImageInfo imgInfo = new BPMNProcessImageInfo(j, null, 0, 0, iRow, iCol, false, null, (String) obImageData,
                            iImgWidth, iImgHeight, null);
                        listImageInfos.add(imgInfo);
                    }

                }
                BPMNImageGroup bpmnImageGroup = new BPMNImageGroup((String) oParentId, listImageInfos, iRowCount, iColumnCount, isParentExpanded);
                listBPMNImageGroups.add(bpmnImageGroup);

            }
        }
        return listBPMNImageGroups;
    }

    /**
     * This method is used to generate FO format XML document by specify the parameters
     * 
     * @param pageWidth page width in mm
     * @param pageHeight page height in mm
     * @param margin page margin in mm
     * @param widthRatio image width to height ratio
     * @param fs image file paths, where the images are aligned one by one vertically.
     * @return FO format XML document
     * @throws ParserConfigurationException
     */
    private static Document buildFO(double pageWidth, double pageHeight, double margin, double widthRatio, String[] fs)
        throws ParserConfigurationException
    {
        String widthStr, heightStr, pageWidthStr, pageHeightStr, marginStr, imageMarginLeftStr, imageMarginTopStr, heightMargins;

        double imageWidthD, imageHeightD, imageMarginLeftD, imageMarginTopD;

        // stretch the image to the page
        if (((pageWidth - 2 * margin) / (pageHeight - 2 * margin)) < widthRatio)
        {
            // using width to specify size

            imageWidthD = (pageWidth - 2 * margin);
            imageHeightD = imageWidthD / widthRatio;
            imageMarginLeftD = margin;

            // keep the image in the vertical center of the page
            imageMarginTopD = (pageHeight - imageHeightD) / 2;
        }
        else
        {
            // using height to specify size
            imageHeightD = (pageHeight - 2 * margin);
            imageWidthD = imageHeightD * widthRatio;
            imageMarginTopD = margin;

            // keep the image in the horizontal center of the page
            imageMarginLeftD = (pageWidth - imageWidthD) / 2;

        }

        /**
         * XSL used fo tags: fo:root {fo:layout-master-set{fo:simple-page-master{fo:region-body}} fo:page-sequence{fo:block} }
         */
        // set value string
        pageWidthStr = Double.toString(pageWidth) + "mm";
        pageHeightStr = Double.toString(pageHeight) + "mm";
        marginStr = Double.toString(margin) + "mm";

        heightStr = Double.toString(imageHeightD) + "mm";
        widthStr = Double.toString(imageWidthD) + "mm";
        imageMarginLeftStr = Double.toString(imageMarginLeftD) + "mm";
        imageMarginTopStr = Double.toString(imageMarginTopD) + "mm";

        String elementNS = "http://www.w3.org/1999/XSL/Format";

        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        dbFactory.setNamespaceAware(true);
        DocumentBuilder db = dbFactory.newDocumentBuilder();
        Document doc = db.newDocument();

        // create fo top element
        Element rootEle = doc.createElementNS(elementNS, "fo:root");

        doc.appendChild(rootEle);

        // create layout-master-set element
        Element lay = doc.createElementNS(elementNS, "fo:layout-master-set");
        rootEle.appendChild(lay);

        // create simple-page-master element
        Element simpleMaster = doc.createElementNS(elementNS, "fo:simple-page-master");
        lay.appendChild(simpleMaster);

        // set attributes
        simpleMaster.setAttributeNS(null, "master-name", "Page_0");
        simpleMaster.setAttributeNS(null, "page-width", pageWidthStr);
        simpleMaster.setAttributeNS(null, "page-height", pageHeightStr);
        simpleMaster.setAttributeNS(null, "margin-top", "0mm");
        simpleMaster.setAttributeNS(null, "margin-bottom", "0mm");
        simpleMaster.setAttributeNS(null, "margin-left", marginStr);
        simpleMaster.setAttributeNS(null, "margin-right", marginStr);

        Element bodyRegion = doc.createElementNS(elementNS, "fo:region-body");
        simpleMaster.appendChild(bodyRegion);

        bodyRegion.setAttributeNS(null, "margin-top", marginStr);
        bodyRegion.setAttributeNS(null, "margin-bottom", marginStr);

        Element pageSeq = doc.createElementNS(elementNS, "fo:page-sequence");
        rootEle.appendChild(pageSeq);

        pageSeq.setAttributeNS(null, "master-reference", "Page_0");

        Element flow = doc.createElementNS(elementNS, "fo:flow");
        pageSeq.appendChild(flow);
        flow.setAttributeNS(null, "flow-name", "xsl-region-body");

        if (fs.length != 0)
        {
            /**
             * <fo:block> <fo:external-graphic> </fo:block>
             */
            for (String filePath : fs)
            {
                Element block = doc.createElementNS(elementNS, "fo:block");
                flow.appendChild(block);
                block.setAttributeNS(null, "width", widthStr);
                block.setAttributeNS(null, "height", heightStr);
                // offsets that center the image within the body region
                heightMargins = Double.toString(imageMarginTopD-margin) + "mm";
                block.setAttributeNS(null, "space-before.optimum", heightMargins);
                block.setAttributeNS(null, "space-before.conditionality", "retain");
                heightMargins = Double.toString(imageMarginLeftD-margin) + "mm";
                block.setAttributeNS(null, "margin-left", heightMargins);

                Element extImage = doc.createElementNS(elementNS, "external-graphic");
                block.appendChild(extImage);
                extImage.setAttributeNS(null, "src", filePath);
                extImage.setAttributeNS(null, "content-width", widthStr);
                extImage.setAttributeNS(null, "content-height", heightStr);
            }
        }
        else
        {
            // no images: add an empty block so the flow is not empty
            Element emptyBlock = doc.createElementNS(elementNS, "fo:block");
            flow.appendChild(emptyBlock);
        }
        return doc;
    }

    /**
     * This method is used to generate PDF file by converting FO format XML document
     * 
     * @param doc FO format XML document
     * @param tempFile The temperary PDF file which is used no save the generated PDF file.
     */
    public void generatePDF(Document doc, File tempFile)
    {
        try
        {

            // Setup FOP
            FopFactory userAgent = FopFactory.newInstance();

            FOUserAgent foUserAgent = userAgent.newFOUserAgent();

            FileOutputStream out = new FileOutputStream(tempFile);

            OutputStream outOut = new BufferedOutputStream(out);
            // Construct fop with desired output format
            try
            {
                Fop fFop = userAgent.newFop("application/pdf", foUserAgent, outOut);

                // Setup XSLT
                TransformerFactory factory = TransformerFactory.newInstance();
                Transformer transformer = factory.newTransformer(); // identity

                // Transform object data to FO format by XSLT
                Source src = new DOMSource(doc);

                Result res = new SAXResult(fFop.getDefaultHandler());

                // Start XSLT transformation and FOP processing
                transformer.transform(src, res);
            }
            finally
            {
                outOut.close();
            }

        }
        catch (Exception e)
        {
            e.printStackTrace(System.err);
            throw new IllegalStateException(e);
        }
    }

}
