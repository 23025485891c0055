/*
 * Serves a REST request that exports one stored document as a PowerPoint .ppt download. execute
 * takes the document id from the request path, reads the document, and picks a slide generator
 * from the pptStyle parameter and the document's element type. Each generator factory reads image
 * data, sizes and grid positions from flat request parameters whose keys are built from the prefix
 * and suffix constants plus numeric indexes. The resulting slide show is written to the response
 * stream after the download headers are set. Read, type and write failures are reported through
 * the returned JSON object, and getDocumentFullDetails separately loads a document with all its
 * child collections inside one transaction.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.document.provider.DocumentProviderFactory;
import com.ibm.bscape.export.powerpoint.BPMNCollabPowerpointGenerator;
import com.ibm.bscape.export.powerpoint.BPMNProcessPowerpointGenerator;
import com.ibm.bscape.export.powerpoint.CapabilityPowerpointGenerator;
import com.ibm.bscape.export.powerpoint.GenericPosterPowerpointGenerator;
import com.ibm.bscape.export.powerpoint.IPowerpointGenerator;
import com.ibm.bscape.export.powerpoint.ProcessPowerpointGenerator;
import com.ibm.bscape.export.powerpoint.StrategyPowerpointGenerator;
import com.ibm.bscape.export.util.BPMNImageGroup;
import com.ibm.bscape.export.util.BPMNProcessImageInfo;
import com.ibm.bscape.export.util.CapabilityImageInfo;
import com.ibm.bscape.export.util.ExportIOUtil;
import com.ibm.bscape.export.util.GenericPosterImageInfo;
import com.ibm.bscape.export.util.ProcessImageInfo;
import com.ibm.bscape.export.util.StrategyImageInfo;
import com.ibm.bscape.model.IDocument;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.repository.db.AttributeAccessBean;
import com.ibm.bscape.repository.db.DocumentAccessBean;
import com.ibm.bscape.repository.db.DocumentHistoryAccessBean;
import com.ibm.bscape.repository.db.NodeAccessBean;
import com.ibm.bscape.repository.db.PZDataAccessBean;
import com.ibm.bscape.repository.db.RelationshipAccessBean;
import com.ibm.bscape.repository.db.TagAccessBean;
import com.ibm.bscape.repository.db.VisualAttributeAccessBean;
import com.ibm.bscape.repository.db.VisualizationAccessBean;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.util.DateUtil;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.poi.hslf.usermodel.SlideShow;

public class ExportDocumentToPowerpointAction extends AbstractAction {
	
	private static final String CLASSNAME = ExportDocumentToPowerpointAction.class.getName();	

	/**
	 * Appended to the file name built from the document name to form the download name.
	 */
	protected static final String DOT_PPT = ".ppt"; //$NON-NLS-1$
	
	/**
	 * Single-diagram key scheme: the count sits under this key, and each diagram's values sit
	 * under DIAGRAM_INFO_ + index + suffix, so width of diagram 3 is read from
	 * "diagramInfo_3_width".
	 */
	protected static final String DIAGRAM_INFO_COUNTER = "diagramInfo_counter"; //$NON-NLS-1$
	protected static final String DIAGRAM_INFO_ = "diagramInfo_"; //$NON-NLS-1$
	protected static final String IMAGE_DATA = "_imageData";//$NON-NLS-1$
	protected static final String PARENT_NODE_ID = "_parentNodeId";//$NON-NLS-1$
	protected static final String WIDTH = "_width";//$NON-NLS-1$
	protected static final String HEIGHT = "_height";//$NON-NLS-1$
	protected static final String IS_EMPTY = "_isEmpty";//$NON-NLS-1$
	protected static final String LINK2IMAGE = "_link2image";	
	
	/**
	 * Holds one string of message flow ids for collaboration exports; it is passed through
	 * unparsed to the collaboration generator.
	 */
	protected static final String COLLABORATION_MSG_FLOW_IDS = "collaboration_msgFlowIds";	
	
	/**
	 * Grouped-diagram key scheme: per-group values use DIAGRAM_GROUP_ + group + suffix, and
	 * per-image values add IMAGE + image index, so image 0 of group 2 has its data under
	 * "diagramGroup_2_image_0_data".
	 */
	protected static final String DIAGRAM_GROUP_COUNT= "diagramGroup_count"; //$NON-NLS-1$
	protected static final String DIAGRAM_GROUP_ = "diagramGroup_"; //$NON-NLS-1$
	protected static final String PARENT_ID = "_parentId"; //$NON-NLS-1$
	protected static final String IMAGE_COUNT= "_imageCount"; //$NON-NLS-1$
	protected static final String ROW_COUNT= "_rowCount"; //$NON-NLS-1$
	protected static final String COLUMN_COUNT= "_columnCount"; //$NON-NLS-1$
	protected static final String IMAGE= "_image_"; //$NON-NLS-1$
	protected static final String DATA= "_data"; //$NON-NLS-1$
	protected static final String OVERVIEW_DATA = "_overviewData";
	
	/**
	 * Overall grid size and per-diagram grid position for the overview layout used by the process
	 * and poster generators.
	 */
	protected static final String DIAGRAM_INFO_ROW_COUNT = "diagramInfo_rowCount"; //$NON-NLS-1$
	protected static final String DIAGRAM_INFO_COLUMN_COUNT = "diagramInfo_columnCount"; //$NON-NLS-1$
	protected static final String ROW_INDEX = "_rowIndex"; //$NON-NLS-1$
	protected static final String COLUMN_INDEX = "_columnIndex"; //$NON-NLS-1$
	
	/**
	 * Any value other than PPT_STYLE_POSTER, including a missing one, leads to the report path
	 * that dispatches on the element type.
	 */
	protected static final String PPT_STYLE = "pptStyle"; 	// report or poster
	protected static final String PPT_STYLE_REPORT = "report";
	protected static final String PPT_STYLE_POSTER = "poster";
	
	/**
	 * Created with a null resource bundle, so messages are logged as given.
	 */
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);
	
	public ExportDocumentToPowerpointAction(RestHandler handler){
		super(handler);
	}

	@Override
	public JSONObject execute(Map parameters) {
		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "execute"); //$NON-NLS-1$
		}
		
		// The document id must be the fifth path segment once a leading slash is removed:
		// "/a/b/c/d/xyz" becomes "a/b/c/d/xyz", splits into five parts, and index 4 yields "xyz".
		// A path with fewer segments throws here, before any try block.
		String requestUri = (String) parameters.get("requestUri"); //$NON-NLS-1$
        // remove the leading / 
        if ( requestUri.startsWith("/")) { //$NON-NLS-1$
        	requestUri = requestUri.substring(1); 
        }
        String[] pathArray = requestUri.split("/");
        String uuid = pathArray[4];

        String spaceId = (String)parameters.get("spaceId");
		String dn = (String)parameters.get("userdn");
		
		JSONObject jsonObj = new JSONObject();
		
		boolean error = false;
		
		IDocument document = null;
		
		try{
			HashMap param = new HashMap();
			// Reads version 0 with an empty parameter map; any exception is logged and turned into
			// a general error status, and the error flag stops all later steps.
			document = DocumentProviderFactory.getInstance().getDefaultGenericDocHandler().readDocument(param, uuid, spaceId, dn, 0l, getLocale(), isSiteAdmin() );
						
		}catch (Exception e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "execute", null, e); //$NON-NLS-1$
			}
			ResponseStatusHelper.setGeneralThrowableStatus(jsonObj, e);
			error = true;
		}		
	
		IPowerpointGenerator slideshow = null;
		if ( !error && document != null) {
			String pptStyle = getStyle();			
			// Poster style takes priority over the element type, so any document type can be
			// exported as a poster.
			if (PPT_STYLE_POSTER.equals(pptStyle)) {
				slideshow = getGenericPosterPowerpointGenerator(document);
			}
			else {
				String elementType = document.getElementType();
				// Only these four element types are supported in report style; any other type gets
				// a 400 status and no slide show.
				if ( "strategyDocType".equals( elementType ) ) {
					slideshow = getStrategyPowerpointGenerator(document);
				}
				else if ( "capabilityDocType".equals( elementType ) ) {
					slideshow = getCapabilityPowerpointGenerator(document);
				}
				else if ( "processDocType".equals( elementType ) ) {
					slideshow = getBPMNProcessPowerpointGenerator(document);				
				}
				else if ( "collaborationProcessDocType".equals( elementType ) ) {
					slideshow = getBPMNCollabPowerpointGenerator(document);				
				}				
				else {
					String errorMsg = "Unsupported Document Type: " + elementType;
					ResponseStatusHelper.setErrorCode(jsonObj, errorMsg, 400);
					error = true;
				}
			}
		}
				
		// Reached when the read returned null without throwing, since each factory method below
		// returns a new generator object; the caller then gets a 404 for the id.
		if ( !error && slideshow == null ) {
			String errorMsg = "Document not found: " + uuid;
			ResponseStatusHelper.setErrorCode(jsonObj, errorMsg, 404);
			error = true;
		}
		
		if ( !error ) {
			
			// Called outside the try block, so only IOException from naming, header setup or
			// writing is caught and reported.
			SlideShow ppt = slideshow.generatePowerpoint();
						
			try {
				String filename = ExportIOUtil.getFileName(document.getName()) + ExportDocumentToPowerpointAction.DOT_PPT;
				// Headers must be set before the body is written, because once the output stream
				// commits the response they can no longer change.
				ExportIOUtil.setDownloadHeader(parameters, response, filename);
				
			    ppt.write(response.getOutputStream());
			}
			catch ( IOException ioex ) {
				if (logger.isLoggable(Level.SEVERE)) {
					logger.logp(Level.SEVERE, CLASSNAME, "execute", null, ioex); //$NON-NLS-1$
				}
				// The status is set on the JSON object even though part of the file may already
				// have been streamed to the client.
				ResponseStatusHelper.setGeneralThrowableStatus(jsonObj, ioex);
			}
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "execute", "return: " + jsonObj.toString());//$NON-NLS-1$
		}
		return jsonObj;
	}

	
	/**
	 * Returns 1 when the parameter is absent, not a String or not an integer, and otherwise clamps
	 * it through boundedCount, so "500" with 20 parameters gives 20 and "-3" gives 0.
	 */
	protected int getDiagramCounter() {
		int imageCounter = 1;
		
		Object oCounter = getParameterMap().get(DIAGRAM_INFO_COUNTER);
		if (oCounter instanceof String) {
			try {
				imageCounter = boundedCount(Integer.parseInt((String) oCounter));
			}
			catch (NumberFormatException nfex) {
				// ignore, return default
			}
		}
		
		return imageCounter;
	}
	
	/**
	 * Returns the raw parameter without case folding, so "Poster" is not treated as poster style.
	 */
	protected String getStyle() {
		String style = PPT_STYLE_REPORT;
		
		Object oStyle = getParameterMap().get(PPT_STYLE);
		if (oStyle instanceof String) {
			style = (String) oStyle;
		}
		
		return style;
	}
	
	/**
	 * Unlike the counters, the overview row and column counts are not clamped; any parsed integer,
	 * negative included, is passed to the generator as is.
	 */
	protected int getOverviewRowCount() {
		int rowCount = 1;
		
		Object oRowCount = getParameterMap().get(DIAGRAM_INFO_ROW_COUNT);
		if (oRowCount instanceof String) {
			try {
				rowCount = Integer.parseInt((String) oRowCount);
			}
			catch (NumberFormatException nfex) {
				// ignore, return default
			}
		}
		
		return rowCount;		
	}

	protected int getOverviewColumnCount() {
		int columnCount = 1;
		
		Object oColCount = getParameterMap().get(DIAGRAM_INFO_COLUMN_COUNT);
		if (oColCount instanceof String) {
			try {
				columnCount = Integer.parseInt((String) oColCount);
			}
			catch (NumberFormatException nfex) {
				// ignore, return default
			}
		}
		
		return columnCount;		
	}

	
	/**
	 * Defaults to row 0 and column 0 in the method below, so diagrams without a position all land
	 * in the first grid cell.
	 */
	protected int getDiagramRowIndex(int diagramIndex) {
		int rowIndex = 0;
		
		Object oRowIndex = getParameterMap().get(DIAGRAM_INFO_ + diagramIndex + ROW_INDEX);
		if (oRowIndex instanceof String) {
			try {
				rowIndex = Integer.parseInt((String) oRowIndex);
			}
			catch (NumberFormatException nfex) {
				// ignore, return default
			}
		}
		
		return rowIndex;
	}

	protected int getDiagramColumnIndex(int diagramIndex) {
		int columnIndex = 0;
		
		Object oColIndex = getParameterMap().get(DIAGRAM_INFO_ + diagramIndex + COLUMN_INDEX);
		if (oColIndex instanceof String) {
			try {
				columnIndex = Integer.parseInt((String) oColIndex);
			}
			catch (NumberFormatException nfex) {
				// ignore, return default
			}
		}
		
		return columnIndex;
	}

	/**
	 * Parsed as a float and truncated toward zero, so "659.8" yields 659; absent or unparseable
	 * values fall back to 660 wide and, in getImageHeight, 400 high.
	 */
	protected int getImageWidth(int imageIndex) {
		float width = 660;
		
		Object oWidth = getParameterMap().get(DIAGRAM_INFO_ + imageIndex + WIDTH);
		if (oWidth instanceof String) {
			try {
				width = Float.parseFloat((String) oWidth);
			}
			catch (NumberFormatException nfex) {
				// ignore, return default
			}
		}
		
		return (int) width;		
	}
	
	protected int getImageHeight(int imageIndex) {
		float height = 400;
		
		Object oHeight = getParameterMap().get(DIAGRAM_INFO_ + imageIndex + HEIGHT);
		if (oHeight instanceof String) {
			try {
				height = Float.parseFloat((String) oHeight);
			}
			catch (NumberFormatException nfex) {
				// ignore, return default
			}
		}
		
		return (int) height;		
	}

	/**
	 * Returns the raw parameter object, possibly null or a non-String; callers keep a diagram only
	 * when this is a String.
	 */
	protected Object getImageData(int imageIndex) {
		return getParameterMap().get(DIAGRAM_INFO_ + imageIndex + IMAGE_DATA);
	}
	protected Object getImageParentNodeId(int imageIndex) {
		return getParameterMap().get(DIAGRAM_INFO_ + imageIndex + PARENT_NODE_ID);
	}

	
	/**
	 * Defaults to one group and is clamped like the diagram counter, so the group loop runs at
	 * most once per request parameter.
	 */
	protected int getDiagramGroupCounter() {
		int counter = 1;
		
		Object oCounter = getParameterMap().get(DIAGRAM_GROUP_COUNT);
		if (oCounter instanceof String) {
			try {
				counter = boundedCount(Integer.parseInt((String) oCounter));
			}
			catch (NumberFormatException nfex) {
				// ignore, return default
			}
		}
		
		return counter;
	}	
	protected int getDiagramGroupImageCount(int diagramIndex) {
		int imageCount = 1;
		
		Object oImageCount = getParameterMap().get(DIAGRAM_GROUP_ + diagramIndex + IMAGE_COUNT);
		if (oImageCount instanceof String) {
			try {
				imageCount = boundedCount(Integer.parseInt((String) oImageCount));
			}
			catch (NumberFormatException nfex) {
				// ignore, return default
			}
		}

		return imageCount;
	}

	/**
	 * Clamps a requested count to between zero and the number of request parameters. Each counted
	 * item needs at least one parameter of its own, so this caps the loops that read them, and the
	 * zero floor keeps the ArrayList constructors from getting a negative capacity, which would
	 * throw IllegalArgumentException.
	 */
	private int boundedCount(int count) {
		return Math.max(0, Math.min(count, getParameterMap().size()));
	}
	
	protected Object getDiagramGroupImageData(int diagramIndex, int imageIndex) {
		return getParameterMap().get(DIAGRAM_GROUP_ + diagramIndex + IMAGE + imageIndex + DATA);
	}
	
	/**
	 * The overview image shares the image index with the main image data; a group image is kept
	 * only when both are present.
	 */
	protected Object getDiagramGroupOverviewImageData(int diagramIndex, int imageIndex) {
		return getParameterMap().get(DIAGRAM_GROUP_ + diagramIndex + IMAGE + imageIndex + OVERVIEW_DATA);
	}
	
	
	protected Object getDiagramGroupParentNodeId(int diagramIndex) {
		return getParameterMap().get(DIAGRAM_GROUP_ + diagramIndex + PARENT_ID);
	}
	
	protected int getDiagramGroupRowCount(int diagramIndex) {
		int rowCount = 1;
		
		Object oRowCount = getParameterMap().get(DIAGRAM_GROUP_ + diagramIndex + ROW_COUNT);
		if (oRowCount instanceof String) {
			try {
				rowCount = Integer.parseInt((String) oRowCount);
			}
			catch (NumberFormatException nfex) {
				// ignore, return default
			}
		}
		
		return rowCount;			
	}

	protected int getDiagramGroupColumnCount(int diagramIndex) {
		int columnCount = 1;
		
		Object oColumnCount = getParameterMap().get(DIAGRAM_GROUP_ + diagramIndex + COLUMN_COUNT);
		if (oColumnCount instanceof String) {
			try {
				columnCount = Integer.parseInt((String) oColumnCount);
			}
			catch (NumberFormatException nfex) {
				// ignore, return default
			}
		}
		
		return columnCount;			
	}
	
	protected int getDiagramGroupImageRowIndex(int diagramIndex, int imageIndex) {
		int rowIndex = 0;
		
		Object oRowIndex = getParameterMap().get(DIAGRAM_GROUP_ + diagramIndex + IMAGE + imageIndex + ROW_INDEX);
		if (oRowIndex instanceof String) {
			try {
				rowIndex = Integer.parseInt((String) oRowIndex);
			}
			catch (NumberFormatException nfex) {
				// ignore, return default
			}
		}
		
		return rowIndex;			
	}
	protected int getDiagramGroupImageColumnIndex(int diagramIndex, int imageIndex) {
		int columnIndex = 0;
		
		Object oColumnIndex = getParameterMap().get(DIAGRAM_GROUP_ + diagramIndex + IMAGE + imageIndex + COLUMN_INDEX);
		if (oColumnIndex instanceof String) {
			try {
				columnIndex = Integer.parseInt((String) oColumnIndex);
			}
			catch (NumberFormatException nfex) {
				// ignore, return default
			}
		}
		
		return columnIndex;			
	}
	
	/**
	 * Same float-to-int truncation and 660 by 400 defaults as the single-diagram size getters,
	 * applied per group image.
	 */
	protected int getDiagramGroupImageWidth(int diagramIndex, int imageIndex) {
		float width = 660;
		
		Object oWidth = getParameterMap().get(DIAGRAM_GROUP_ + diagramIndex + IMAGE + imageIndex + WIDTH);
		if (oWidth instanceof String) {
			try {
				width = Float.parseFloat((String) oWidth);
			}
			catch (NumberFormatException nfex) {
				// ignore, return default
			}
		}
		
		return (int) width;		
	}

	protected int getDiagramGroupImageHeight(int diagramIndex, int imageIndex) {
		float height = 400;
		
		Object oHeight = getParameterMap().get(DIAGRAM_GROUP_ + diagramIndex + IMAGE + imageIndex + HEIGHT);
		if (oHeight instanceof String) {
			try {
				height = Float.parseFloat((String) oHeight);
			}
			catch (NumberFormatException nfex) {
				// ignore, return default
			}
		}
		
		return (int) height;		
	}
	

	/**
	 * Boolean.parseBoolean is case-insensitive, so "TRUE" gives true, while any other string or a
	 * missing value gives false.
	 */
	protected boolean getDiagramGroupImageIsEmpty(int diagramIndex, int imageIndex) {
		boolean isEmpty = false;
		
		Object oIsEmpty = getParameterMap().get(DIAGRAM_GROUP_ + diagramIndex + IMAGE + imageIndex + IS_EMPTY);
		if (oIsEmpty instanceof String) {
			isEmpty = Boolean.parseBoolean((String) oIsEmpty);
		}
		
		return isEmpty;
	}

	/**
	 * Returns null when the key is absent or holds a non-String value.
	 */
	protected String getDiagramGroupImageLink2Image(int diagramIndex, int imageIndex) {
		String link2Image = null;
		
		Object oImage = getParameterMap().get(DIAGRAM_GROUP_ + diagramIndex + IMAGE + imageIndex + LINK2IMAGE);
		if (oImage instanceof String) {
			link2Image = (String) oImage;
		}
		
		return link2Image;
	}
	
	/**
	 * Null when absent; the value goes to the collaboration generator without validation.
	 */
	protected String getMsgFlowIds() {
		String msgFlows = null;
		
		Object oMsgFlows = getParameterMap().get(COLLABORATION_MSG_FLOW_IDS);
		if (oMsgFlows instanceof String) {
			msgFlows = (String) oMsgFlows;
		}

		return msgFlows;
	}

	/**
	 * Keeps a diagram only when both its image data and parent node id are Strings. The original
	 * index is passed along, so with counter 3 and diagram 1 missing its data the list holds
	 * entries 0 and 2.
	 */
	protected IPowerpointGenerator getStrategyPowerpointGenerator(IDocument document) {
		
		int imageCounter = getDiagramCounter(); 

		List<StrategyImageInfo> imageDatas = new ArrayList<StrategyImageInfo>(imageCounter);
		
		for (int i=0; i<imageCounter; i++) {
			Object oImageData = getImageData(i);
			Object oParentNodeId = getImageParentNodeId(i);
			int width = getImageWidth(i);
			int height = getImageHeight(i);
				
			if (oImageData instanceof String && oParentNodeId instanceof String) {
				imageDatas.add(new StrategyImageInfo(i, (String) oImageData, width, height, (String) oParentNodeId));										
			}
		}
		
		return new StrategyPowerpointGenerator( document, imageDatas, getLocale() );
	}
	
	/**
	 * Built the same way as the strategy list, but handed to the capability generator.
	 */
	protected IPowerpointGenerator getCapabilityPowerpointGenerator(IDocument document) {
		
		int imageCounter = getDiagramCounter(); 

		List<CapabilityImageInfo> imageDatas = new ArrayList<CapabilityImageInfo>(imageCounter);
		
		for (int i=0; i<imageCounter; i++) {
			Object oImageData = getImageData(i);
			Object oParentNodeId = getImageParentNodeId(i);
			int width = getImageWidth(i);
			int height = getImageHeight(i);
				
			if (oImageData instanceof String && oParentNodeId instanceof String) {
				imageDatas.add(new CapabilityImageInfo(i, (String) oImageData, width, height, (String) oParentNodeId));										
			}
		}
		
		return new CapabilityPowerpointGenerator( document, imageDatas, getLocale() );
	}

	/**
	 * Unlike the strategy and capability lists, entries here need only image data, and they carry
	 * a grid row and column for the overview whose size is read once before the loop.
	 */
	protected IPowerpointGenerator getProcessPowerpointGenerator(IDocument document) {

		int imageCounter = getDiagramCounter(); 
		int overviewRowCount = getOverviewRowCount();
		int overviewColumnCount = getOverviewColumnCount();
		
		List<ProcessImageInfo> imageDatas = new ArrayList<ProcessImageInfo>(imageCounter);
		
		for (int i=0; i<imageCounter; i++) {
			int rowIndex = getDiagramRowIndex(i); 
			int colIndex = getDiagramColumnIndex(i);
			Object oImageData = getImageData(i);
			int width = getImageWidth(i);
			int height = getImageHeight(i);
				
			if (oImageData instanceof String) {
				imageDatas.add(new ProcessImageInfo(i, (String) oImageData, width, height, rowIndex, colIndex));										
			}
		}
		
		return new ProcessPowerpointGenerator( document, imageDatas, overviewRowCount, overviewColumnCount, getLocale() );
		
	}

	/**
	 * Walks each group and skips it entirely when its parent id is not a String. A kept group is
	 * added even if none of its images pass the filter, so an empty image list can reach the
	 * generator.
	 */
	protected IPowerpointGenerator getBPMNProcessPowerpointGenerator(IDocument document) {
		
		int diagramGroupCount = getDiagramGroupCounter();
		List<BPMNImageGroup> diagramGroups = new ArrayList<BPMNImageGroup>(diagramGroupCount);
		for ( int j=0; j<diagramGroupCount; j++ ) {
			Object oParentNodeId = getDiagramGroupParentNodeId(j);
			if (oParentNodeId instanceof String) {
				
				int diagramRowCount = getDiagramGroupRowCount(j);
				int diagramColumnCount = getDiagramGroupColumnCount(j);
				int imageCount = getDiagramGroupImageCount(j);
				
				List<BPMNProcessImageInfo> imageDatas = new ArrayList<BPMNProcessImageInfo>(imageCount);
				
				for ( int i=0; i<imageCount; i++ ) {
					int rowIdx = getDiagramGroupImageRowIndex(j, i); 
					int colIdx = getDiagramGroupImageColumnIndex(j, i);
					// Read before the data check for every index, including images that are then
					// dropped.
					int w = getDiagramGroupImageWidth(j, i);
					int h = getDiagramGroupImageHeight(j, i);
					Object oImageData = getDiagramGroupImageData(j, i);
					Object oOverviewImageData = getDiagramGroupOverviewImageData(j, i);
					boolean isEmpty = getDiagramGroupImageIsEmpty(j, i);
					String link2Image = getDiagramGroupImageLink2Image(j, i);
					
					if ( oImageData instanceof String && oOverviewImageData instanceof String ) {
						// The same width and height are passed twice, once after the image data
						// and once after the overview data; the trailing null and the false on the
						// group are fixed for every image.
						imageDatas.add(new BPMNProcessImageInfo(i, (String) oImageData, w, h, rowIdx, colIdx, isEmpty, link2Image, (String)oOverviewImageData, w, h, null));										
					}					
				}
				
				BPMNImageGroup bpmnGroup = new BPMNImageGroup((String)oParentNodeId, imageDatas, diagramRowCount, diagramColumnCount, false);
				diagramGroups.add(bpmnGroup);
			}			
		}
		
		return new BPMNProcessPowerpointGenerator( document, diagramGroups, getLocale() );
	}	

	/**
	 * Builds its groups with the same loop as the BPMN process export and adds the message flow id
	 * string for the collaboration generator.
	 */
	protected IPowerpointGenerator getBPMNCollabPowerpointGenerator(IDocument document) {
		
		int diagramGroupCount = getDiagramGroupCounter();
		List<BPMNImageGroup> diagramGroups = new ArrayList<BPMNImageGroup>(diagramGroupCount);
		for ( int j=0; j<diagramGroupCount; j++ ) {
			Object oParentNodeId = getDiagramGroupParentNodeId(j);
			if (oParentNodeId instanceof String) {
				
				int diagramRowCount = getDiagramGroupRowCount(j);
				int diagramColumnCount = getDiagramGroupColumnCount(j);
				int imageCount = getDiagramGroupImageCount(j);
				
				List<BPMNProcessImageInfo> imageDatas = new ArrayList<BPMNProcessImageInfo>(imageCount);
				
				for ( int i=0; i<imageCount; i++ ) {
					int rowIdx = getDiagramGroupImageRowIndex(j, i); 
					int colIdx = getDiagramGroupImageColumnIndex(j, i);
					int w = getDiagramGroupImageWidth(j, i);
					int h = getDiagramGroupImageHeight(j, i);
					Object oImageData = getDiagramGroupImageData(j, i);
					Object oOverviewImageData = getDiagramGroupOverviewImageData(j, i);
					boolean isEmpty = getDiagramGroupImageIsEmpty(j, i);
					String link2Image = getDiagramGroupImageLink2Image(j, i);
					
					if ( oImageData instanceof String && oOverviewImageData instanceof String ) {
						imageDatas.add(new BPMNProcessImageInfo(i, (String) oImageData, w, h, rowIdx, colIdx, isEmpty, link2Image, (String)oOverviewImageData, w, h, null));										
					}					
				}
				
				BPMNImageGroup bpmnGroup = new BPMNImageGroup((String)oParentNodeId, imageDatas, diagramRowCount, diagramColumnCount, false);
				diagramGroups.add(bpmnGroup);
			}			
		}
		
		String msgFlowIds = getMsgFlowIds();
		
		return new BPMNCollabPowerpointGenerator( document, diagramGroups, msgFlowIds, getLocale() );
	}
	

	/**
	 * Same inputs as the process export: images need only data and are placed by row and column
	 * within the overview grid sizes read from the request.
	 */
	protected IPowerpointGenerator getGenericPosterPowerpointGenerator(IDocument document) {

		int imageCounter = getDiagramCounter(); 
		int overviewRowCount = getOverviewRowCount();
		int overviewColumnCount = getOverviewColumnCount();
		
		List<GenericPosterImageInfo> imageDatas = new ArrayList<GenericPosterImageInfo>(imageCounter);
		
		for (int i=0; i<imageCounter; i++) {
			int rowIndex = getDiagramRowIndex(i); 
			int colIndex = getDiagramColumnIndex(i);
			Object oImageData = getImageData(i);
			int width = getImageWidth(i);
			int height = getImageHeight(i);
				
			if (oImageData instanceof String) {
				imageDatas.add(new GenericPosterImageInfo(i, (String) oImageData, width, height, rowIndex, colIndex));										
			}
		}
		
		return new GenericPosterPowerpointGenerator( document, imageDatas, overviewRowCount, overviewColumnCount, getLocale() );		
	}

	/**
	 * Loads a document at one version and attaches its tags, attributes, visual attributes,
	 * relationships, visualizations and nodes read at that same version, all in one transaction.
	 */
	protected IDocument getDocumentFullDetails(String spaceId, String dn, String uuid, JSONObject jsonObj) {
		TransactionHandle tx = null;
		IDocument document = null;
		long version = 0l;
		// The history query value picks the version; absent or non-numeric values leave it at 0,
		// which means the latest version.
		String history = (String) getQueryStringMap().get("history"); //$NON-NLS-1$
		
		if (history != null) {
			try {
				version = Long.parseLong(history);
			}
			catch (NumberFormatException nfex) {
				// ignore, return default
			}
		}
		
		try {
			tx = TransactionManager.begin();					
		
			/* if there is no version, the latest version is used. */
			if ( 0 == version ) {
				// Resolved inside the transaction so the version number and the detail reads that
				// use it come from the same transaction.
				version = new DocumentHistoryAccessBean().getLastestVersionNumber(uuid, false);
			}
			
			DocumentAccessBean documentAccess = new DocumentAccessBean();
			document = documentAccess.getDocumentDetails(version , uuid);

			if ( null != document ) {
				TagAccessBean tagAccessBean = new TagAccessBean();
				Collection tags = tagAccessBean.getTagsByParentId(document.getUUID(), version);
				document.setTags(tags);
				
				AttributeAccessBean attributeAccessBean = new AttributeAccessBean();
				Collection attributes = attributeAccessBean.getAttributesByParentId(document.getUUID(), version);
				document.setAttributes(attributes);
				
				VisualAttributeAccessBean visualAttributeAccessBean = new VisualAttributeAccessBean();			
				Collection visualAttributes = visualAttributeAccessBean.getVisualAttributesByParentId(document.getUUID(), version);			
				document.setVisualAttributes(visualAttributes);
																
				RelationshipAccessBean relationshipBean = new RelationshipAccessBean();
				// Relationships and nodes take the document itself, cast to Document, instead of
				// its id, so getDocumentDetails must return that class or this cast throws and the
				// transaction rolls back.
				Collection relationships = relationshipBean.getRelationshipsByDoc(version, (Document) document, true); 
				document.setRelationships(relationships);
				
				VisualizationAccessBean visualizationBean = new VisualizationAccessBean();
				Collection visualizations = visualizationBean.getVisualizationsByParentId(document.getUUID(), version);
				document.setVisualizations(visualizations);
					
				NodeAccessBean nodeBean = new NodeAccessBean();
				Collection nodes = nodeBean.getNodeByParentId(version, (Document) document, true);			 
				document.setNodes(nodes);					
				
				PZDataAccessBean pzDocAccesBean = new PZDataAccessBean();
				// Records the read for this space and document with the current ISO date and user;
				// it runs only when the document was found.
				pzDocAccesBean.createOrUpdate(spaceId, uuid, 0, DateUtil.getCurrentISODate(), dn);
			}
		
			TransactionManager.commit(tx);
			// Clearing the handle after commit keeps the finally block from rolling back a
			// committed transaction; on any exception the handle stays set and is rolled back.
			tx = null;
		} catch (Exception e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "getDocumentFullDetails", null, e); //$NON-NLS-1$
			}
			// The error goes into the caller's JSON object; the method still returns whatever
			// document was loaded, which may be only partly filled if a later read failed.
			ResponseStatusHelper.setGeneralThrowableStatus(jsonObj, e);
		}  finally {
			if (tx != null) {
				TransactionManager.rollback(tx);
			}
		}
		
		// Null when no document exists for that id and version; the transaction is still committed
		// in that case.
		return document;
	}	
	
}
