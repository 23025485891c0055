/*
 * Handles a REST export request that either builds a PowerPoint deck for a stored document or zips
 * earlier exports, chosen by the payload's actionType. For "generate", it first reads the document
 * and records its ACL-derived version. Process documents in "report" style become PPTX: a DOM
 * model is built and annotated with owners, image groups and options, then a generator runs it
 * against a copy of a servlet template. Every other case picks a type-specific generator that
 * builds an HSLF slide show from client-sent images, which arrive as a flat JSON object whose keys
 * are built from the string constants. Both branches write a temp file, save it for later download
 * inside a transaction, and delete the temp file.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.document.provider.DocumentProviderFactory;
import com.ibm.bscape.exception.DocumentNotExistException;
import com.ibm.bscape.exception.InvalidDataFormatException;
import com.ibm.bscape.exception.InvalidRequestException;
import com.ibm.bscape.export.powerpoint.BPMNCollabPowerpointGenerator;
import com.ibm.bscape.export.powerpoint.BPMNProcessPowerpointGenerator;
import com.ibm.bscape.export.powerpoint.CapabilityPowerpointGenerator;
import com.ibm.bscape.export.powerpoint.GenericPosterPowerpointGenerator;
import com.ibm.bscape.export.powerpoint.IPowerpointGenerator;
import com.ibm.bscape.export.powerpoint.PptxDomCreator;
import com.ibm.bscape.export.powerpoint.PptxGenerator;
import com.ibm.bscape.export.powerpoint.PptxModel;
import com.ibm.bscape.export.powerpoint.StrategyPowerpointGenerator;
import com.ibm.bscape.export.util.BPMNImageGroup;
import com.ibm.bscape.export.util.BPMNProcessImageInfo;
import com.ibm.bscape.export.util.CapabilityImageInfo;
import com.ibm.bscape.export.util.GenericPosterImageInfo;
import com.ibm.bscape.export.util.ReportPageConnectorInfo;
import com.ibm.bscape.export.util.StrategyImageInfo;
import com.ibm.bscape.model.IDocOwnerships;
import com.ibm.bscape.model.IDocument;
import com.ibm.bscape.objects.BaseAttribute;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.util.JSON2JavaBeanHelper;
import com.ibm.bscape.repository.db.DocumentActivityAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.document.AbstractExportAction;
import com.ibm.bscape.rest.handler.action.util.DocumentSecurityHelper;
import com.ibm.bscape.rest.handler.action.util.DocumentVersion;
import com.ibm.bscape.rest.servlet.BScapeServerApp;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.poi.hslf.usermodel.SlideShow;
import org.apache.poi.openxml4j.opc.OPCPackage;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This action class supports PowerPoint generation and zipping of exported files.
 */
public class ExportPowerPointAction extends AbstractExportAction{

	private static final String CLASSNAME = ExportPowerPointAction.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME,(String)null);
	
	/**
	 * Request payload stored by execute and read directly by generatePowerPoint, so
	 * generatePowerPoint depends on execute having set it first.
	 */
	protected JSONObject jsobjPayload = null;
	/**
	 * Key parts for the flat imageInfo JSON; per-diagram keys are DIAGRAM_INFO_ + index + suffix,
	 * e.g. diagram 0's base64 data is under "diagramInfo_0_imageData".
	 */
	protected static final String DIAGRAM_INFO_COUNTER = "diagramInfo_counter";	
	protected static final String DIAGRAM_INFO_ = "diagramInfo_";	
	protected static final String IMAGE_DATA = "_imageData";	
	protected static final String PARENT_NODE_ID = "_parentNodeId";	
	protected static final String WIDTH = "_width";	
	protected static final String HEIGHT = "_height";	
	protected static final String IS_EMPTY = "_isEmpty";
	protected static final String LINK2IMAGE = "_link2image";
	/**
	 * Connector keys extend an image key, e.g. "diagramGroup_1_image_2_connector_0_info" holds a
	 * JSON object for connector 0 of image 2 in group 1.
	 */
	protected static final String CONNECTOR_COUNT = "_connectorCount";
	protected static final String CONNECTOR = "_connector_";
	protected static final String INFO = "_info";
	
	/**
	 * Top-level key read only when building the collaboration generator.
	 */
	protected static final String COLLABORATION_MSG_FLOW_IDS = "collaboration_msgFlowIds";	
	
	/**
	 * Group keys are DIAGRAM_GROUP_ + index + suffix, e.g. "diagramGroup_0_rowCount" for the first
	 * group's row count.
	 */
	protected static final String DIAGRAM_GROUP_COUNT = "diagramGroup_count";	
	protected static final String DIAGRAM_GROUP_ = "diagramGroup_";	
	protected static final String PARENT_ID = "_parentId";	
	protected static final String IMAGE_COUNT = "_imageCount";	
	protected static final String ROW_COUNT = "_rowCount";	
	protected static final String COLUMN_COUNT = "_columnCount";
	protected static final String PARENT_EXPANDED = "_parentExpanded";
	/**
	 * Per-image keys inside a group are DIAGRAM_GROUP_ + i + IMAGE + j + suffix, e.g.
	 * "diagramGroup_0_image_3_data" for image 3 of group 0.
	 */
	protected static final String IMAGE = "_image_";	
	protected static final String DATA = "_data";
	protected static final String OVERVIEW_DATA = "_overviewData";
	protected static final String OVERVIEW_WIDTH = "_overviewWidth";
	protected static final String OVERVIEW_HEIGHT = "_overviewHeight";
	/**
	 * Overall grid size, read only by the poster generator.
	 */
	protected static final String DIAGRAM_INFO_ROW_COUNT = "diagramInfo_rowCount";
	protected static final String DIAGRAM_INFO_COLUMN_COUNT = "diagramInfo_columnCount";
	protected static final String ROW_INDEX = "_rowIndex";	
	protected static final String COLUMN_INDEX = "_columnIndex";	
	
	

	public ExportPowerPointAction(RestHandler handler) {
		super(handler);
	}

	/**
	 * Dispatches on the payload's actionType: "generate" or "zip". A missing payload, any other
	 * action, or an exception escaping either branch is logged and written as an error status into
	 * the returned object instead of being thrown.
	 */
	public JSONObject execute(Map headerMap) {
		
		if ( logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "execute");
		}
		
		JSONObject resultObject = new JSONObject();
		// Set in the inherited field before the payload is checked, so it is populated even when
		// the request is rejected.
		strUserDN = (String)headerMap.get("userdn");
		
		try{

			jsobjPayload = (JSONObject)headerMap.get("payload");
			if ( jsobjPayload == null ){
				throw new InvalidRequestException("JSON payload is null for PowerPoint export!!");
			}

			String actionType = (String)JSON2JavaBeanHelper.getMandatoryProperty(jsobjPayload, "actionType");
			if ( "generate".equals(actionType) ){
				resultObject =  generatePowerPoint(headerMap);
			}else{				
				if ( "zip".equals(actionType)){			
					resultObject = zipExportedFiles(jsobjPayload);
				}else{
					throw new InvalidRequestException("Invalid action type for PowerPoint export!!");
				}
			}
			
		} catch (Exception e){
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "execute", null, e);
			}	
			// When a branch throws, resultObject is still the empty object created above, so the
			// response carries only the error status.
			ResponseStatusHelper.setGeneralThrowableStatus(resultObject, e);
		}	
		
		if ( logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "execute", "return: "+resultObject.toString());
		}

		return resultObject;
	}

	/**
	 * Generate powerpoint slide show 
	 * 
	 * @param headerMap payload, userId, etc
	 * @return JSONObject - ResponseStatus, etc
	 * @throws InvalidDataFormatException
	 */
	@SuppressWarnings("rawtypes")
	protected JSONObject generatePowerPoint( Map headerMap)  
			throws InvalidDataFormatException {

		// Works in three phases guarded by two flags: error skips every later phase after a failed
		// document read, and pptxDone skips the slide-show phases once the report branch has run,
		// whether it succeeded or failed.
		if ( logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "generatePowerPoint");
		} 

		JSONObject resultObject = new JSONObject();  
		String userId = (String)headerMap.get("userdn");			
		IPowerpointGenerator ppGenerator = null;
		IDocument doc = null;
		boolean error = false;
		try{
			
			String docId = (String)JSON2JavaBeanHelper.getMandatoryProperty(jsobjPayload, "docId");
			// Reads the document with an empty option map and version 0; a null result is turned
			// into a not-exist error below.
			doc = DocumentProviderFactory.getInstance().getDefaultGenericDocHandler()
					.readDocument(new HashMap<String,Object>(), docId, getSpaceId(), userId, 0, getLocale(), isSiteAdmin());			
			if ( doc == null ){
				throw new DocumentNotExistException(Messages.getMessage("BCSP2007E", new Object[] {docId}, getLocale()));
			}
			
			// The ACL-derived version is stored under docId in the inherited docVersionMap, which
			// the report branch later hands to PptxDomCreator.
			Document docActivity = (new DocumentActivityAccessBean()).getDocumentInfo(docId);
			DocumentVersion docVersion = DocumentSecurityHelper.getDocVersionByACL(0, docId, getSpaceId(),
					userId, getLocale(), docActivity, isSiteAdmin());			
			docVersionMap.put(docId, docVersion);
		
		}
		catch(Exception e){
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "generatePowerPoint", null, e);
			}		
			ResponseStatusHelper.setGeneralThrowableStatus(resultObject, e);
			error = true;
		}
		
		boolean pptxDone = false;
		// Short-circuiting means style is read here only for a process document without an earlier
		// error; other types fall through to the slide-show branch.
		if (!error &&
			"processDocType".equals(doc.getElementType()) &&
			"report".equals((String)JSON2JavaBeanHelper.getMandatoryProperty(jsobjPayload, "style"))) {
			pptxDone = true;
			File outputFile = null;
			TransactionHandle txnHandle = null;
			try {
				// The transaction starts before image groups are parsed, so a parse failure also
				// ends in the rollback in finally.
				txnHandle = TransactionManager.begin();
				List<BPMNImageGroup> bpmnGroupList =getImageGroups(
						(JSONObject)JSON2JavaBeanHelper.getMandatoryProperty(jsobjPayload, "imageInfo"));

				// Request and response are placed in headerMap so getDomInputStream can reach
				// them.
				headerMap.put("HTTP_REQUEST", request);
				headerMap.put("HTTP_RESPONSE", response);
				
				PptxDomCreator pptxDomCreator = new PptxDomCreator(getSpaceId(),
						userId, getLocale(), isSiteAdmin(), docVersionMap);
		        org.w3c.dom.Document dom = PptxModel.readDom(
		        		pptxDomCreator.getDomInputStream(doc, headerMap, (String)getQueryStringMap().get("bpmnVersion")));
		        // Add options.
		        // <option><detail><numbering/></detail><locale>en</locale></option>
		        // <model>
		        // <owners><owner name="owner 1" /></owners>
		        // <closedNodes><node nodeId="nodeID-2" /></closedNodes>
		        // <images><image nodeId="nodeID-2" imageCount="1" /></images>
		        // </model>
		        addOptions(dom, doc, bpmnGroupList);
		        // get template
		        URL templateUrl = BScapeServerApp.getServletContext().getResource(
		        		"/pptx_templates/"+doc.getElementType()+"/default.pptx");
		        // generate output file
	        	String outputFileName = (String) JSON2JavaBeanHelper.getMandatoryProperty(
	        			jsobjPayload, "downloadFileName");
	        	// Index of the last dot, or the full length if none: "plan.v2.ppt" gives 7, so the
	        	// base is "plan.v2" and the download name "plan.v2.pptx"; "plan" gives 4 and
	        	// "plan.pptx".
	        	int index = outputFileName.lastIndexOf(".") < 0 ? outputFileName.length() : outputFileName.lastIndexOf(".");
				// The template path comes from the element type, which on this branch is
				// processDocType, giving "/pptx_templates/processDocType/default.pptx"; it is
				// copied to a temp file so the generator works on a copy, not the servlet
				// resource.
				if (templateUrl != null) {
					// getName drops directory parts of the client-supplied name from the temp
					// prefix, and the "_tmp" tail keeps the prefix at least three characters, as
					// createTempFile requires.
					outputFile = File.createTempFile(new File(outputFileName.substring(0, index)).getName() + "_tmp", ".pptx");
					copyfile(templateUrl, outputFile);
				}
				else {
					ResponseStatusHelper.setErrorCode(resultObject, "Unsupported Document Type: "+doc.getElementType(),400);
				}
				OPCPackage pp = OPCPackage.open(outputFile.getAbsolutePath());

				// create PPTX file
				PptxGenerator pptxGenerator = new PptxGenerator(dom, pp, bpmnGroupList);
				pptxGenerator.run();
				// The PPTX is saved for download before finally deletes the temp file; the
				// returned object replaces resultObject and is named with the base plus ".pptx".
				resultObject = saveZipForLaterDownload(outputFile, outputFileName.substring(0, index)+".pptx");
				// Commit only after the save succeeds; nulling the handle stops finally from
				// rolling back a committed transaction.
				TransactionManager.commit(txnHandle);
				txnHandle = null;
			} catch (Exception e) {
				logger.logp(Level.SEVERE, CLASSNAME, "generatePowerPoint", "Cannot generate pptx.", e);
				ResponseStatusHelper.setGeneralThrowableStatus(resultObject, e);
	        } finally {
	        	// Any failure above leaves the handle set, so the transaction is rolled back here.
	        	if (txnHandle != null) {
	    			TransactionManager.rollback(txnHandle);
	    		}
	        	if (outputFile != null) {
	        		outputFile.delete();
	        	}
	        }
		}

		if ( !error && !pptxDone) {
			String style = (String)JSON2JavaBeanHelper.getMandatoryProperty(jsobjPayload, "style");
			JSONObject imageInfo =  (JSONObject)JSON2JavaBeanHelper.getMandatoryProperty(jsobjPayload, "imageInfo");
			
			// "poster" style overrides document type: any document, including a process one in
			// this style, gets the generic poster generator.
			if ( "poster".equals(style) ){				
				ppGenerator = getGenericPosterPowerpointGenerator(doc, imageInfo);
			}else{
				String docType = doc.getElementType();
				if ( "strategyDocType".equals(docType)){
					ppGenerator = getStrategyPowerpointGenerator(doc, imageInfo);
				}
				else if ( "capabilityDocType".equals(docType)){					
					ppGenerator = getCapabilityPowerpointGenerator(doc, imageInfo);
				}
				else if ( "processDocType".equals(docType)){	
					// A process document reaches here only when its style is not "report".
					ppGenerator = getBPMNProcessPowerpointGenerator(doc, imageInfo);
				}
				else if ( "collaborationProcessDocType".equals(docType)){	
					ppGenerator = getBPMNCollabPowerpointGenerator(doc, imageInfo);
				}else{
					// Setting error skips the generation phase below, leaving only this 400
					// status.
					error = true;
					ResponseStatusHelper.setErrorCode(resultObject, "Unsupported Document Type: "+docType,400);
				}
			}		
		}

		if ( !error && !pptxDone) {		
			// Runs outside the try below, so an exception here propagates to execute, which turns
			// it into an error status.
			SlideShow slideShow = ppGenerator.generatePowerpoint();			
			String downloadFileName = 
					(String)JSON2JavaBeanHelper.getMandatoryProperty(jsobjPayload, "downloadFileName");			
			TransactionHandle txnHandle = null;
			FileOutputStream out = null;	
			File outputFile = null;
			try{				
				txnHandle = TransactionManager.begin();

				// The temp file keeps the download name's extension as its suffix, e.g. "deck.ppt"
				// gives prefix "deck_tmp" and suffix ".ppt".
				String tempFileName = new File(downloadFileName).getName();
				int index = tempFileName.lastIndexOf(".") < 0 ? tempFileName.length() : tempFileName.lastIndexOf(".");
				outputFile = File.createTempFile(tempFileName.substring(0, index) + "_tmp",
						tempFileName.substring(index));					
				out = new FileOutputStream(outputFile);
				slideShow.write(out);
				// Unlike the report branch, the download name is the client's downloadFileName
				// unchanged.
				resultObject = saveZipForLaterDownload(outputFile, downloadFileName);
				TransactionManager.commit(txnHandle);
				txnHandle = null;
			} catch (Exception e){
				if (logger.isLoggable(Level.SEVERE)) {
					logger.logp(Level.SEVERE, CLASSNAME, "generatePowerPoint", null, e);
				}	
				ResponseStatusHelper.setGeneralThrowableStatus(resultObject, e);
			} finally{
				// The stream is closed in finally; a close failure overwrites the status with an
				// error even after a successful save.
				if ( out != null ){
					try {
						out.close();
					} catch (IOException e) {
						if (logger.isLoggable(Level.SEVERE)) {
							logger.logp(Level.SEVERE, CLASSNAME, "generatePowerPoint", null, e);
						}	
						ResponseStatusHelper.setGeneralThrowableStatus(resultObject, e);						
					}
				}	
				if ( txnHandle != null ){
					TransactionManager.rollback(txnHandle);
				}
				if (outputFile != null) {
					outputFile.delete();
				}
			}
		}	

			
		if ( logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "generatePowerPoint", "return: "+resultObject.toString());
		}
		
		return resultObject;
	}
	
    /**
     * Annotates the DOM model in place: adds an owners list of distinct nonempty owner names,
     * closedNodes and images lists built from the image groups, numbering and locale options, and
     * attaches the document to the definitions element. It does nothing when the DOM's first child
     * is not an element.
     */
    private void addOptions(org.w3c.dom.Document dom, IDocument doc, List<BPMNImageGroup> processImageInfo) {
        Node root = dom.getFirstChild();
        if (!(root instanceof Element)) {
            return;
        }

        Element owners = dom.createElement("owners");
        root.appendChild(owners);
        List<String> ownerNames = new ArrayList<String>();
        for (Object owner: doc.getOwners()) {
            if (!(owner instanceof IDocOwnerships)) {
                continue;
            }
            String name = ((IDocOwnerships)owner).getOwnerName();
            // Duplicates are filtered against the names already added, so each owner name appears
            // once, in first-seen order.
            if (name != null && !name.isEmpty() && !ownerNames.contains(name)) {
                ownerNames.add(name);
                Element e = dom.createElement("owner");
                e.setAttribute("name", name);
                owners.appendChild(e);
            }
        }
        
        // The root must contain a model element, since closedNodes and images are appended to it
        // directly.
        Element model = PptxModel.getFirstChildElement(
        		(Element)root, "model");
        Element closedNodes = dom.createElement("closedNodes");
        model.appendChild(closedNodes);
        Element images = dom.createElement("images");
        model.appendChild(images);
        // A group is listed as closed only when its parent node is not expanded and every image
        // has nonempty base64 data; any image with missing data keeps the group off the list.
        for (BPMNImageGroup group: processImageInfo) {
            boolean emptyImages = false;
            for (BPMNProcessImageInfo info: group.getImageInfos()) {
                if (info.getEncodedData64() == null || info.getEncodedData64().isEmpty()) {
                    emptyImages = true;
                    break;
                }
            }
            if (!emptyImages && !group.getParentNodeExpanded()) {
                Element node = dom.createElement("node");
                closedNodes.appendChild(node);
                node.setAttribute("nodeId", group.getParentNodeId());
            }
            Element image = dom.createElement("image");
            images.appendChild(image);
            image.setAttribute("nodeId", group.getParentNodeId());
            // imageCount is the grid size, not the number of parsed images: 2 rows by 3 columns
            // gives "6".
            image.setAttribute("imageCount", Integer.toString(group.getRowCount()*group.getColumnCount()));
        }
        
		// getOrCreate reuses option elements already present in the model instead of adding
		// duplicates.
		Element options = PptxModel.getOrCreateFirstChildElement(
        		(Element)root, "option");
		Element detail = PptxModel.getOrCreateFirstChildElement(options, "detail");
		if (isNumberingOn(doc)) {
			PptxModel.getOrCreateFirstChildElement(detail, "numbering");
		}
		PptxModel.getOrCreateFirstChildElement(options, "locale").setTextContent(getLocale().toString());
		
		Element definitions = PptxModel.getFirstChildElement(model, "definitions");
		if (definitions != null) {
			// The document travels as DOM user data under the key "IDocument", so later DOM
			// consumers can reach it; no handler is registered for clone or import.
			definitions.setUserData("IDocument", doc, null);
		}
    }

	/**
	 * factory method for generating generic poster powerpoint generator
	 * 
	 * @param doc
	 * @param imageInfo
	 * @return IPowerpointGenerator
	 */
	protected IPowerpointGenerator getGenericPosterPowerpointGenerator(IDocument doc, JSONObject imageInfo)
	{		
		// Every numeric key must be present as a Long, as the JSON parser yields for integers; a
		// missing key fails on unboxing and a wrong type on the cast. Entries without string image
		// data are skipped but keep their index i as id, so ids can have gaps.
		int counter = ((Long)imageInfo.get(DIAGRAM_INFO_COUNTER)).intValue();
		int rowCount = ((Long)imageInfo.get(DIAGRAM_INFO_ROW_COUNT)).intValue();
		int columnCount = ((Long)imageInfo.get(DIAGRAM_INFO_COLUMN_COUNT)).intValue();			
		List<GenericPosterImageInfo> imageInfoList = new ArrayList<GenericPosterImageInfo>(counter);		
		for ( int i=0; i < counter; i++){	
			
			int rowIndex = ((Long)imageInfo.get(DIAGRAM_INFO_+i+ROW_INDEX)).intValue();			
			int columnIndex = ((Long)imageInfo.get(DIAGRAM_INFO_+i+COLUMN_INDEX)).intValue();			
			Object base64 = imageInfo.get(DIAGRAM_INFO_+i+IMAGE_DATA);			
			int width = ((Long)imageInfo.get(DIAGRAM_INFO_+i+WIDTH)).intValue();			
			int height = ((Long)imageInfo.get(DIAGRAM_INFO_+i+HEIGHT)).intValue();			
			
			if ( base64 instanceof String ){
				GenericPosterImageInfo info = new GenericPosterImageInfo(i, (String)base64, width, height, rowIndex, columnIndex);				
				imageInfoList.add(info);
			}	
		}	

		return new GenericPosterPowerpointGenerator(doc, imageInfoList, rowCount, columnCount, getLocale());
	}

	/**
	 * factory method for generating strategy powerpoint generator
	 * 
	 * @param doc
	 * @param imageInfo
	 * @return IPowerpointGenerator
	 */
	protected IPowerpointGenerator getStrategyPowerpointGenerator(IDocument doc, JSONObject imageInfo)
	{		
		int counter = ((Long)imageInfo.get(DIAGRAM_INFO_COUNTER)).intValue();		
		List<StrategyImageInfo> imageInfoList = new ArrayList<StrategyImageInfo>(counter);		
		for ( int i=0; i < counter; i++){			
			Object base64 = imageInfo.get(DIAGRAM_INFO_+i+IMAGE_DATA);
			Object parentNodeId = imageInfo.get(DIAGRAM_INFO_+i+PARENT_NODE_ID);
			// Strategy images carry no size; -1 is passed for width and height.
			int width = -1;
			int height = -1;

			// An entry is kept only when both image data and parent node id are strings; otherwise
			// it is silently skipped.
			if ( base64 instanceof String && parentNodeId instanceof String){
				StrategyImageInfo info = new StrategyImageInfo(i, (String)base64, width, height, (String)parentNodeId);
				imageInfoList.add(info);						
			}	
		}	
	
		return new StrategyPowerpointGenerator(doc, imageInfoList, getLocale());
	}
	
	/**
	 * factory method for generating capability powerpoint generator
	 * 
	 * @param doc
	 * @param imageInfo
	 * @return IPowerpointGenerator
	 */
	protected IPowerpointGenerator getCapabilityPowerpointGenerator(IDocument doc, JSONObject imageInfo)
	{
		// Same parsing as the strategy generator: no size (-1), and entries lacking string image
		// data or parent node id are skipped.
		int counter = ((Long)imageInfo.get(DIAGRAM_INFO_COUNTER)).intValue();	
		List<CapabilityImageInfo> imageInfoList = new ArrayList<CapabilityImageInfo>(counter);		
		for ( int i=0; i < counter; i++){			
			Object base64 = imageInfo.get(DIAGRAM_INFO_+i+IMAGE_DATA);
			Object parentNodeId = imageInfo.get(DIAGRAM_INFO_+i+PARENT_NODE_ID);
			int width = -1;
			int height = -1;			
			if ( base64 instanceof String && parentNodeId instanceof String){
				CapabilityImageInfo info = new CapabilityImageInfo(i, (String)base64, width, height, (String)parentNodeId);
				imageInfoList.add(info);						
			}	
		}	

		return new CapabilityPowerpointGenerator(doc, imageInfoList, getLocale()); 
	}
	
	/**
	 * factory method for generating BPMN process powerpoint generator
	 * 
	 * @param doc
	 * @param imageInfo
	 * @return IPowerpointGenerator
	 */
	protected IPowerpointGenerator getBPMNProcessPowerpointGenerator( IDocument doc, JSONObject imageInfo)
	{	
		// Uses the same group parser as the report branch, so both accept the same key layout.
		List<BPMNImageGroup> bpmnGroupList =getImageGroups(imageInfo);
				
		return new BPMNProcessPowerpointGenerator(doc, bpmnGroupList, getLocale());
	}
	
	/**
	 * Create ImageGroups from JSONObject-formatted imageinfo parameters from client.
	 *
	 * @param imageinfo JSONObject-formatted imageinfo
	 * @return List of reverse-engineered ImageGroups
	 */
	public static List<BPMNImageGroup> getImageGroups(JSONObject imageinfo) {
		// Static parser shared by the report and process branches. Groups without a string parent
		// id are skipped entirely. Inside a group every numeric and boolean field is unboxed
		// before the data check, so a missing key throws even for an image that would later be
		// skipped.
		int groupCount = ((Long)imageinfo.get(DIAGRAM_GROUP_COUNT)).intValue();	
		List<BPMNImageGroup> bpmnGroupList = new ArrayList<BPMNImageGroup>(groupCount);		
		for ( int i=0; i < groupCount; i++){			
			
			Object parentId = imageinfo.get(DIAGRAM_GROUP_+i+PARENT_ID);
			
			if ( parentId instanceof String ){
				
				int rowCount = ((Long)imageinfo.get(DIAGRAM_GROUP_+i+ROW_COUNT)).intValue();				
				int columnCount = ((Long)imageinfo.get(DIAGRAM_GROUP_+i+COLUMN_COUNT)).intValue();				
				int imageCount = ((Long)imageinfo.get(DIAGRAM_GROUP_+i+IMAGE_COUNT)).intValue();	
				// The expanded flag must be present as a Boolean; addOptions uses it to decide
				// which groups are closed.
				boolean isExanded = ((Boolean)imageinfo.get(DIAGRAM_GROUP_+i+PARENT_EXPANDED)).booleanValue();
				List<BPMNProcessImageInfo> imageInfoList = new ArrayList<BPMNProcessImageInfo>(imageCount);				
			
				for ( int j=0; j < imageCount; j++){			
										
					int rowIndex = ((Long)imageinfo.get(DIAGRAM_GROUP_+i+IMAGE+j+ROW_INDEX)).intValue();				
					int columnIndex = ((Long)imageinfo.get(DIAGRAM_GROUP_+i+IMAGE+j+COLUMN_INDEX)).intValue();				
					int width = ((Long)imageinfo.get(DIAGRAM_GROUP_+i+IMAGE+j+WIDTH)).intValue();			
					int height = ((Long)imageinfo.get(DIAGRAM_GROUP_+i+IMAGE+j+HEIGHT)).intValue();	
					
					Object base64 = imageinfo.get(DIAGRAM_GROUP_+i+IMAGE+j+DATA);					
					Object overviewBase64 = imageinfo.get(DIAGRAM_GROUP_+i+IMAGE+j+OVERVIEW_DATA);						
					int overviewWidth = ((Long)imageinfo.get(DIAGRAM_GROUP_+i+IMAGE+j+OVERVIEW_WIDTH)).intValue();			
					int overviewHeight = ((Long)imageinfo.get(DIAGRAM_GROUP_+i+IMAGE+j+OVERVIEW_HEIGHT)).intValue();	

					boolean isEmpty = ((Boolean)imageinfo.get(DIAGRAM_GROUP_+i+IMAGE+j+IS_EMPTY)).booleanValue();					
					int connectorCount = ((Long)imageinfo.get(DIAGRAM_GROUP_+i+IMAGE+j+CONNECTOR_COUNT)).intValue();
					// Connectors go into a HashSet, so how duplicates are handled depends on
					// ReportPageConnectorInfo's equality.
					Set<ReportPageConnectorInfo> connectors = new HashSet<ReportPageConnectorInfo>(connectorCount);
					for ( int k=0; k < connectorCount; k++){	
						Object infoObject = imageinfo.get(DIAGRAM_GROUP_+i+IMAGE+j+CONNECTOR+k+INFO);
						// A connector entry that is not a JSON object is skipped; inside one, all
						// four numeric fields must be present.
						if ( infoObject instanceof JSONObject ){
							JSONObject infoJson = (JSONObject)infoObject;
							int edgeSide = ((Long)infoJson.get("edgeSide")).intValue();			
							int offset = ((Long)infoJson.get("offset")).intValue();
							int pageRow = ((Long)infoJson.get("targetPageRow")).intValue();			
							int pageColumn = ((Long)infoJson.get("targetPageColumn")).intValue();							
							connectors.add(new ReportPageConnectorInfo(pageRow, pageColumn, edgeSide, offset));
						}
					}

					// An image is kept only when both main and overview data are strings; its list
					// index is j, so gaps follow skipped images.
					if ( base64 instanceof String && overviewBase64 instanceof String){							
						BPMNProcessImageInfo info = new BPMNProcessImageInfo(j, 
								(String)base64, width, height, rowIndex, columnIndex, isEmpty, null, 
								(String)overviewBase64, overviewWidth, overviewHeight, connectors);
						imageInfoList.add(info);					
					}	
				}
				// Row and column counts come from the group keys, not from the images actually
				// parsed.
				BPMNImageGroup group = new BPMNImageGroup((String)parentId, imageInfoList, rowCount, columnCount, isExanded);
				bpmnGroupList.add(group);	
			}
		}
		return bpmnGroupList;
	}

	/**
	 * factory method for generating BPMN collaboration powerpoint generator
	 * 
	 * @param doc
	 * @param imageInfo
	 * @return IPowerpointGenerator
	 */
	protected IPowerpointGenerator getBPMNCollabPowerpointGenerator( IDocument doc, JSONObject imageInfo)
	{	
		// Same group and image key layout as getImageGroups, but without overview data, connectors
		// or expanded flag; every group is built as not expanded.
		int groupCount = ((Long)imageInfo.get(DIAGRAM_GROUP_COUNT)).intValue();	
		List<BPMNImageGroup> bpmnGroupList = new ArrayList<BPMNImageGroup>(groupCount);		
		for ( int i=0; i < groupCount; i++){			
			
			Object parentId = imageInfo.get(DIAGRAM_GROUP_+i+PARENT_ID);
			
			if ( parentId instanceof String ){
				
				int rowCount = ((Long)imageInfo.get(DIAGRAM_GROUP_+i+ROW_COUNT)).intValue();				
				int columnCount = ((Long)imageInfo.get(DIAGRAM_GROUP_+i+COLUMN_COUNT)).intValue();						
				int imageCount = ((Long)imageInfo.get(DIAGRAM_GROUP_+i+IMAGE_COUNT)).intValue();
				List<BPMNProcessImageInfo> imageInfoList = new ArrayList<BPMNProcessImageInfo>(imageCount);				
			
				for ( int j=0; j < imageCount; j++){			
										
					int rowIndex = ((Long)imageInfo.get(DIAGRAM_GROUP_+i+IMAGE+j+ROW_INDEX)).intValue();				
					int columnIndex = ((Long)imageInfo.get(DIAGRAM_GROUP_+i+IMAGE+j+COLUMN_INDEX)).intValue();				
					int width = ((Long)imageInfo.get(DIAGRAM_GROUP_+i+IMAGE+j+WIDTH)).intValue();			
					int height = ((Long)imageInfo.get(DIAGRAM_GROUP_+i+IMAGE+j+HEIGHT)).intValue();	
					
					Object base64 = imageInfo.get(DIAGRAM_GROUP_+i+IMAGE+j+DATA);					
					// Overview data is fixed to an empty string, so the string check below depends
					// only on base64.
					Object overviewBase64 = "";
					
					boolean isEmpty = ((Boolean)imageInfo.get(DIAGRAM_GROUP_+i+IMAGE+j+IS_EMPTY)).booleanValue();					
					// Cast directly: an absent key gives null, a non-string value throws
					// ClassCastException.
					String link2image = (String)imageInfo.get(DIAGRAM_GROUP_+i+IMAGE+j+LINK2IMAGE);

					if ( base64 instanceof String && overviewBase64 instanceof String){							
						BPMNProcessImageInfo info = new BPMNProcessImageInfo(j, 
								(String)base64, width, height, rowIndex, columnIndex, isEmpty, link2image,
								(String)overviewBase64, 0, 0, null);
						imageInfoList.add(info);					
					}	
				}
				BPMNImageGroup group = new BPMNImageGroup((String)parentId, imageInfoList, rowCount, columnCount, false);
				bpmnGroupList.add(group);	
			}
		}
		// Read once from the top level; an absent key passes null to the generator.
		String msgFlowIds = (String)imageInfo.get(COLLABORATION_MSG_FLOW_IDS);
		
		return new BPMNCollabPowerpointGenerator(doc, bpmnGroupList, msgFlowIds, getLocale());
	}

    /**
     * Copies the URL's stream to dest in 4096-byte chunks until read returns end of stream,
     * overwriting any existing file; both streams are closed through PptxModel.close even when
     * copying fails.
     */
    private static void copyfile(URL source, File dest) throws IOException {

        InputStream in = null;
        OutputStream out = null;
        try {
            in = source.openStream();
            out = new FileOutputStream(dest);
            final byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } finally {
        	PptxModel.close(in);
            PptxModel.close(out);
        }
    }
    
    /**
     * Scans the document's attributes for the first BaseAttribute with the numbering name and
     * returns whether its value equals the ON constant; that first match decides. A null document,
     * null attributes or no match gives false.
     */
    private static boolean isNumberingOn(IDocument doc) {
    	if (doc == null || doc.getAttributes() == null) {
    		return false;
    	}
    	Iterator<?> attributes = doc.getAttributes().iterator();
    	while (attributes.hasNext()) {
    		Object attr = attributes.next();
    		if (!(attr instanceof BaseAttribute)) { 
    			continue;
    		}
    		if (NUMBER_NAME.equals(((BaseAttribute)attr).getName())) {
    			return OPTION_NUMBER_ON.equals(((BaseAttribute)attr).getValue());
    		}
    	}
		return false;
	}
    /**
     * Attribute name and value that turn on numbering in the report options.
     */
    private static final String NUMBER_NAME = "_editor_state_numbering";
    private static final String OPTION_NUMBER_ON = "EDITOR_STATE_NUMBERING_ON";
}
