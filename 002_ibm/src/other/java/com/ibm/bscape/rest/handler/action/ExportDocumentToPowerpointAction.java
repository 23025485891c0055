/*
 * Exports one stored document as a PowerPoint slide show and streams the file to the HTTP
 * response. execute takes the document id from the request URI and loads the document. It then
 * picks a generator: the poster style uses the generic poster generator for any document, and
 * otherwise the document's element type selects the strategy, capability, BPMN process or
 * collaboration generator. Each builder method reads image descriptions from flat request
 * parameters whose keys join the prefix constants with numeric indexes, and substitutes defaults
 * for absent or unparsable values. Lookup and write failures are logged and stored as a status in
 * the returned JSON object.
 */
package com.ibm.bscape.rest.handler.action;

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
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.poi.hslf.usermodel.SlideShow;

public class ExportDocumentToPowerpointAction extends AbstractAction {

	protected final static String DOT_PPT = ".ppt";
	/**
	 * Key holding how many diagramInfo_ entries were sent; each per-diagram key is DIAGRAM_INFO_
	 * plus the index plus a suffix constant, e.g. diagramInfo_2_width.
	 */
	protected final static String DIAGRAM_INFO_COUNTER = "diagramInfo_counter";
	protected final static String DIAGRAM_INFO_ = "diagramInfo_";
	protected final static String IMAGE_DATA = "_imageData";
	protected final static String PARENT_NODE_ID = "_parentNodeId";
	protected final static String WIDTH = "_width";
	protected final static String HEIGHT = "_height";
	protected final static String IS_EMPTY = "_isEmpty";
	protected final static String LINK2IMAGE = "_link2image";
	protected final static String COLLABORATION_MSG_FLOW_IDS = "collaboration_msgFlowIds";

	/**
	 * Keys for the BPMN builders, nested by group and then by image, e.g.
	 * diagramGroup_1_image_3_overviewData or diagramGroup_1_imageCount.
	 */
	protected final static String DIAGRAM_GROUP_COUNT = "diagramGroup_count";
	protected final static String DIAGRAM_GROUP_ = "diagramGroup_";
	protected final static String PARENT_ID = "_parentId";
	protected final static String IMAGE_COUNT = "_imageCount";
	protected final static String ROW_COUNT = "_rowCount";
	protected final static String COLUMN_COUNT = "_columnCount";
	protected final static String IMAGE = "_image_";
	protected final static String DATA = "_data";
	protected final static String OVERVIEW_DATA = "_overviewData";

	/**
	 * Overall grid size and per-diagram cell position, read by the process and poster builders.
	 */
	protected final static String DIAGRAM_INFO_ROW_COUNT = "diagramInfo_rowCount";
	protected final static String DIAGRAM_INFO_COLUMN_COUNT = "diagramInfo_columnCount";
	protected final static String ROW_INDEX = "_rowIndex";
	protected final static String COLUMN_INDEX = "_columnIndex";
	
	/**
	 * Parameter choosing the layout; a missing value or any value other than poster takes the
	 * per-document-type path in execute.
	 */
	protected final static String PPT_STYLE = "pptStyle";
	protected final static String PPT_STYLE_REPORT = "report";
	protected final static String PPT_STYLE_POSTER = "poster";
	private static final String CLASSNAME = ExportDocumentToPowerpointAction.class
			.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	public ExportDocumentToPowerpointAction(RestHandler handler) {
		super(handler);
	}

	public JSONObject execute(JSONObject inputs) {
		String METHODNAME = "execute";

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME);
		}

		// The document id is the fifth segment once one leading slash is dropped, e.g.
		// "/s0/s1/s2/s3/abc/x" becomes "s0/s1/s2/s3/abc/x" and paths[4] is "abc"; a URI with fewer
		// than five segments makes paths[4] throw ArrayIndexOutOfBoundsException outside any try.
		String uri = (String) inputs.get("requestUri");

		if (uri.startsWith("/"))
			uri = uri.substring(1);
		String[] paths = uri.split("/");
		String docId = paths[4];

		String spaceId = (String) inputs.get("spaceId");
		String strUserDN = (String) inputs.get("userdn");

		JSONObject result = new JSONObject();

		IDocument doc = null;
		boolean error = false;
		try {
			doc = new GetDocumentContentAction().getDocument(docId, spaceId, 0L, getLocale(), strUserDN); // get all info
			
		} catch (Exception e) {
			if (logger.isLoggable(Level.SEVERE)){
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, null, e);
			}
			ResponseStatusHelper.setGeneralThrowableStatus(result, e);
			error = true;
		}
		
        IPowerpointGenerator pptGenerator = null;
        
		// A lookup that returns null without throwing means the document does not exist, so the
		// result gets a 404 instead of the general error status.
		if (!error && doc == null) {
			ResponseStatusHelper.setErrorCode(result, "Document not found: " + docId, 404);
			error = true;
		}
        
		if (!error && doc != null) {
			// The poster style is checked before the element type, so a poster export works for
			// any document type, including types the report branch rejects.
			if (PPT_STYLE_POSTER.equals(this.getStyle())) {
				pptGenerator = getGenericPosterPowerpointGenerator(doc);
			}
			else {
				String docType = doc.getElementType();
				if ("strategyDocType".equals(docType)) { // strategy
					pptGenerator = getStrategyPowerpointGenerator(doc);							
				}			
				else if ("capabilityDocType".equals(docType)) { // capability
					pptGenerator = getCapabilityPowerpointGenerator(doc);							
				}
				else if ("processDocType".equals(docType)) { // process
					pptGenerator = getBPMNProcessPowerpointGenerator(doc);							
				}
				else if ("collaborationProcessDocType".equals(docType)) { // collab
					pptGenerator = getBPMNCollabPowerpointGenerator(doc);							
				}
				else { // unsupported docType
					// An unknown type leaves pptGenerator null and sets error, so the generation
					// and write block below is skipped.
					ResponseStatusHelper.setErrorCode(result, "Unsupported Document Type: " + docType, 400);
					error = true;
				}
			}
		}
			
		// Reaching here without an error means one of the branches above assigned pptGenerator, so
		// it is non-null.
		if (!error) {
		    	// generatePowerpoint runs outside the try, so only IOExceptions from naming,
		    	// headers and writing are caught and turned into a status.
		    	SlideShow ppt = pptGenerator.generatePowerpoint();
	
			try {
				// set out file name 
				String fileFullName = new StringBuilder(String.valueOf(ExportIOUtil.getFileName(doc.getName()))).append(DOT_PPT).toString();
			
				// set download header
	            ExportIOUtil.setDownloadHeader(inputs, response, fileFullName);
	            
	            // write HSLF powerpoint file
	            ppt.write(response.getOutputStream());
	            
			} catch (IOException e) {
				if (logger.isLoggable(Level.SEVERE)){
					logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, null, e);
				}
				// The slide show is streamed directly to the response, so bytes may already have
				// been sent when this status is set.
				ResponseStatusHelper.setGeneralThrowableStatus(result, e);
			}
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME, new StringBuilder("return: ").append(result.toString()).toString());
		}
		
		return result;
	}

	/**
	 * Reads how many diagrams were sent, defaulting to 1 when the key is absent or not an integer,
	 * and then clamps the value through boundedCount.
	 */
	protected int getDiagramCounter() {
		int counter = 1;
		Object s = getParameterMap().get(DIAGRAM_INFO_COUNTER);
		if (s instanceof String) {
			try {
				counter = Integer.parseInt((String) s);				
			} catch (NumberFormatException e) {
				// ignore
			}
		}
		
		return boundedCount(counter);
	}

	/**
	 * Clamps a client-supplied count to the range from zero to the number of request parameters,
	 * so a loop never runs more times than there are parameters; e.g. "50" with 12 parameters
	 * gives 12, and "-3" gives 0.
	 */
	private int boundedCount(int count) {
		// each counted entry is sent with at least one parameter of its own
		return Math.max(0, Math.min(count, getParameterMap().size()));
	}
	
	/**
	 * Returns the raw parameter without normalising it, so "Poster" with a capital letter is
	 * treated as the report style.
	 */
	protected String getStyle() {
		String style = PPT_STYLE_REPORT;
		Object s = getParameterMap().get(PPT_STYLE);
		if (s instanceof String) {
			style = (String)s;
		}
		return style;
	}
	
	/**
	 * Unlike the diagram counter, the grid dimensions are not clamped; a missing or unparsable
	 * value gives a 1-by-1 grid.
	 */
	protected int getOverviewRowCount() {
		int rowCount = 1;
		Object s = getParameterMap().get(DIAGRAM_INFO_ROW_COUNT);
		if (s instanceof String) {
			try {
				rowCount = Integer.parseInt((String) s);
			} catch (NumberFormatException e) {
				// ignore
			}
		}
		
		return rowCount;
	}

	protected int getOverviewColumnCount() {
		int columnCount = 1;
		Object s = getParameterMap().get(DIAGRAM_INFO_COLUMN_COUNT);
		if (s instanceof String) {
			try {
				columnCount = Integer.parseInt((String) s);
			} catch (NumberFormatException e) {
				// ignore
			}
		}
		
		return columnCount;
	}
	
	/**
	 * Cell positions default to row 0 and column 0, so diagrams that omit them all land in the
	 * first cell.
	 */
	protected int getDiagramRowIndex(int diagramIndex) {
		int rowIndex = 0;
		Object s = getParameterMap().get(DIAGRAM_INFO_ + diagramIndex + ROW_INDEX);
		if (s instanceof String) {
			try {
				rowIndex = Integer.parseInt((String) s);
			} catch (NumberFormatException e) {
				// ignore
			}
		}
		
		return rowIndex;
	}

	protected int getDiagramColumnIndex(int diagramIndex) {
		int columnIndex = 0;
		Object s = getParameterMap().get(DIAGRAM_INFO_ + diagramIndex + COLUMN_INDEX);
		if (s instanceof String) {
			try {
				columnIndex = Integer.parseInt((String) s);
			} catch (NumberFormatException e) {
				// ignore
			}
		}
		
		return columnIndex;
	}
	
	/**
	 * Sizes are parsed as floats and truncated toward zero, so "640.7" gives 640; a missing or
	 * unparsable value gives the default of 660 by 400, and negative values pass through
	 * unchanged.
	 */
	protected int getImageWidth(int diagramIndex) {
		float width = 660.0f;
		Object s = getParameterMap().get(DIAGRAM_INFO_ + diagramIndex + WIDTH);
		if (s instanceof String) {
			try {	
				width = Float.parseFloat((String) s);
			} catch (NumberFormatException e) {
				// ignore
			}
		}
		
		return (int)width;
	}

	protected int getImageHeight(int diagramIndex) {
		float height = 400.0f;
		Object s = getParameterMap().get(DIAGRAM_INFO_ + diagramIndex + HEIGHT);
		if (s instanceof String) {
			try {				
				height = Float.parseFloat((String) s);
			} catch (NumberFormatException e) {
				// ignore
			}
		}
		
		return (int)height;
	}
	
	/**
	 * Returns the raw parameter object; the builders keep an entry only when this value is a
	 * String.
	 */
	protected  Object getImageData(int diagramIndex) {
		return getParameterMap().get(DIAGRAM_INFO_ + diagramIndex + IMAGE_DATA);
	}

	protected  Object getImageParentNodeId(int diagramIndex) {
		return getParameterMap().get(DIAGRAM_INFO_ + diagramIndex + PARENT_NODE_ID);
	}

	/**
	 * Builds one StrategyImageInfo for each index that has both image data and a parent node id;
	 * skipped indexes leave gaps, e.g. a counter of 3 with index 1 missing yields infos numbered 0
	 * and 2.
	 */
	protected IPowerpointGenerator getStrategyPowerpointGenerator(IDocument doc) {
		int counter = getDiagramCounter();
		List<StrategyImageInfo> imgInfos = new ArrayList<StrategyImageInfo>(counter);
		for (int i=0;i<counter;i++) {
			Object imgData = getImageData(i);
			Object parentNodeId = getImageParentNodeId(i);
			int imgWidth = getImageWidth(i);
			int imgHeight = getImageHeight(i);
			
			if (imgData instanceof String && parentNodeId instanceof String) {
				StrategyImageInfo imgInfo = new StrategyImageInfo(i, (String)imgData, imgWidth, imgHeight, (String)parentNodeId);
				imgInfos.add(imgInfo);
			}
		}
		return new StrategyPowerpointGenerator(doc, imgInfos, getLocale());
	}
	
	/**
	 * Same collection rule as the strategy builder: an entry needs both image data and a parent
	 * node id, and it keeps its original index.
	 */
	protected IPowerpointGenerator getCapabilityPowerpointGenerator(IDocument doc) {
		int counter = getDiagramCounter();
		List<CapabilityImageInfo> imgInfos = new ArrayList<CapabilityImageInfo>(counter);
		for (int i=0;i<counter;i++) {
			Object imgData = getImageData(i);
			Object parentNodeId = getImageParentNodeId(i);
			int imgWidth = getImageWidth(i);
			int imgHeight = getImageHeight(i);
			
			if (imgData instanceof String && parentNodeId instanceof String) {
				CapabilityImageInfo imgInfo = new CapabilityImageInfo(i, (String)imgData, imgWidth, imgHeight, (String)parentNodeId);
				imgInfos.add(imgInfo);
			}
		}
		return new CapabilityPowerpointGenerator(doc, imgInfos, getLocale());
	}
	
	/**
	 * Collects grid-placed images for a process layout; only image data is required, and a missing
	 * row or column index falls back to 0.
	 */
	protected IPowerpointGenerator getProcessPowerpointGenerator(IDocument doc) {
		int counter = getDiagramCounter();
		int rowCount = getOverviewRowCount();
		int columnCount = getOverviewColumnCount();
		List<ProcessImageInfo> imgInfos = new ArrayList<ProcessImageInfo>(counter);
		for (int i=0;i<counter;i++) {
			int rowIndex = getDiagramRowIndex(i);
			int columnIndex = getDiagramColumnIndex(i);
			Object imgData = getImageData(i);
			int imgWidth = getImageWidth(i);
			int imgHeight = getImageHeight(i);
			
			if (imgData instanceof String) {
				ProcessImageInfo imgInfo = new ProcessImageInfo(i, (String)imgData, imgWidth, imgHeight, rowIndex, columnIndex);
				imgInfos.add(imgInfo);
			}
		}

		return new ProcessPowerpointGenerator(doc, imgInfos, rowCount, columnCount, getLocale());
	}

	/**
	 * Walks the groups and then each group's images; a group is kept only if its parent id is a
	 * String, and inside it an image is kept only if both its full and its overview data are
	 * Strings.
	 */
	protected IPowerpointGenerator getBPMNProcessPowerpointGenerator(IDocument doc) {
		// get group counts
		int groupCounter = getDiagramGroupCounter();
		
		// build image groups
		List<BPMNImageGroup> imageGroups = new ArrayList<BPMNImageGroup>(groupCounter);
		for (int i=0; i<groupCounter; i++) {
			Object parentNodeId = getDiagramGroupParentNodeId(i);
			
			if (parentNodeId instanceof String) {
				int rowCount = getDiagramGroupRowCount(i);
				int columnCount = getDiagramGroupColumnCount(i);
				int imageCount = getDiagramGroupImageCount(i);
				
				// get image infos in the group
				List<BPMNProcessImageInfo> imgInfos = new ArrayList<BPMNProcessImageInfo>(imageCount);
				// The image count is bounded per group, and each image keeps its index j within
				// the group even when earlier images were skipped.
				for (int j=0; j<imageCount; j++) {
					int rowIndex = getDiagramGroupImageRowIndex(i, j);
					int columnIndex = getDiagramGroupImageColumnIndex(i, j);
					int imgWidth = getDiagramGroupImageWidth(i, j);
					int imgHeight = getDiagramGroupImageHeight(i, j);
					Object imgData = getDiagramGroupImageData(i, j);
					Object imgOverviewData = getDiagramGroupOverviewImageData(i, j);
					boolean isEmpty = getDiagramGroupImageIsEmpty(i,j);
					String link2ImageStr = getDiagramGroupImageLink2Image(i,j);
					
					if (imgData instanceof String && imgOverviewData instanceof String) {
						BPMNProcessImageInfo imgInfo = new BPMNProcessImageInfo(j, (String)imgData, imgWidth, imgHeight, rowIndex, columnIndex, isEmpty, link2ImageStr, (String)imgOverviewData);
						
						imgInfos.add(imgInfo);
					}
				}
				
				// construct image group
				BPMNImageGroup imageGroup = new BPMNImageGroup((String)parentNodeId, imgInfos, rowCount, columnCount);
				// A group whose images were all skipped is still added, with an empty image list
				// and its row and column counts.
				imageGroups.add(imageGroup);
			}
		}
		
		return new BPMNProcessPowerpointGenerator(doc, imageGroups, getLocale());
	}

	/**
	 * Collects groups and images exactly as the BPMN process builder does, and also passes along
	 * the message flow ids.
	 */
	protected IPowerpointGenerator getBPMNCollabPowerpointGenerator(IDocument doc) {
		// get group counts
		int groupCounter = getDiagramGroupCounter();
		
		// build image groups
		List<BPMNImageGroup> imageGroups = new ArrayList<BPMNImageGroup>(groupCounter);
		for (int i=0; i<groupCounter; i++) {
			Object parentNodeId = getDiagramGroupParentNodeId(i);
			
			if (parentNodeId instanceof String) {
				int rowCount = getDiagramGroupRowCount(i);
				int columnCount = getDiagramGroupColumnCount(i);
				int imageCount = getDiagramGroupImageCount(i);
				
				// get image infos in the group
				List<BPMNProcessImageInfo> imgInfos = new ArrayList<BPMNProcessImageInfo>(imageCount);
				for (int j=0; j<imageCount; j++) {
					int rowIndex = getDiagramGroupImageRowIndex(i, j);
					int columnIndex = getDiagramGroupImageColumnIndex(i, j);
					int imgWidth = getDiagramGroupImageWidth(i, j);
					int imgHeight = getDiagramGroupImageHeight(i, j);
					Object imgData = getDiagramGroupImageData(i, j);
					Object imgOverviewData = getDiagramGroupOverviewImageData(i, j);
					boolean isEmpty = getDiagramGroupImageIsEmpty(i,j);
					String link2ImageStr = getDiagramGroupImageLink2Image(i,j);
					
					if (imgData instanceof String && imgOverviewData instanceof String) {
						BPMNProcessImageInfo imgInfo = new BPMNProcessImageInfo(j, (String)imgData, imgWidth, imgHeight, rowIndex, columnIndex, isEmpty, link2ImageStr, (String)imgOverviewData);
						
						imgInfos.add(imgInfo);
					}
				}
				
				// construct image group
				BPMNImageGroup imageGroup = new BPMNImageGroup((String)parentNodeId, imgInfos, rowCount, columnCount);
				imageGroups.add(imageGroup);
			}
		}
		
		// getMsgFlowIds returns null when the parameter is absent, and the generator receives that
		// null as is.
		return new BPMNCollabPowerpointGenerator(doc, imageGroups, getMsgFlowIds(), getLocale());
	}

	/**
	 * Uses the same parameter rules as the process builder but passes the result to the poster
	 * generator, which execute selects for every document type when the poster style is requested.
	 */
	protected IPowerpointGenerator getGenericPosterPowerpointGenerator(IDocument doc) {
		int counter = getDiagramCounter();
		int rowCount = getOverviewRowCount();
		int columnCount = getOverviewColumnCount();
		List<GenericPosterImageInfo> imgInfos = new ArrayList<GenericPosterImageInfo>(counter);
		for (int i=0;i<counter;i++) {
			int rowIndex = getDiagramRowIndex(i);
			int columnIndex = getDiagramColumnIndex(i);
			Object imgData = getImageData(i);
			int imgWidth = getImageWidth(i);
			int imgHeight = getImageHeight(i);
			
			if (imgData instanceof String) {
				GenericPosterImageInfo imgInfo = new GenericPosterImageInfo(i, (String)imgData, imgWidth, imgHeight, rowIndex, columnIndex);
				imgInfos.add(imgInfo);
			}
		}

		return new GenericPosterPowerpointGenerator(doc, imgInfos, rowCount, columnCount, getLocale());
	}

	/**
	 * Loads a document version together with its tags, attributes, visual attributes,
	 * relationships, visualizations and nodes inside one transaction, and records a PZ data entry
	 * for the user. Failures are logged, stored in result, and leave the returned document null or
	 * partly filled.
	 */
	protected IDocument getDocumentFullDetails(String strUserId,
			String strSpaceId, String docId, JSONObject result) {
		String METHODNAME = "getDocumentFullDetails";
		TransactionHandle handle = null;
		IDocument document = null;
		long version = 0l;
		// An absent or unparsable history value leaves version at 0, which means the latest
		// version is looked up below.
		String strVersion = (String) getQueryStringMap().get("history");
		if (strVersion != null) {
			try {
				version = Long.parseLong(strVersion);
			} catch (NumberFormatException e) {
			}
		}
		try {
			// get all details
			handle = TransactionManager.begin();
			// The latest version is looked up inside the transaction, so it belongs to the same
			// transaction as the detail reads that follow.
			if (version == 0l) {
				// get last version
				version = new DocumentHistoryAccessBean()
						.getLastestVersionNumber(docId, false);
			}
			document = new DocumentAccessBean().getDocumentDetails(version,
					docId);
			// Every child collection is read for the same version and document UUID, so they all
			// match the loaded document.
			if (document != null) {
				document.setTags(new TagAccessBean().getTagsByParentId(
						document.getUUID(), version));
				document.setAttributes(new AttributeAccessBean()
						.getAttributesByParentId(document.getUUID(), version));
				document.setVisualAttributes(new VisualAttributeAccessBean()
						.getVisualAttributesByParentId(document.getUUID(),
								version));
				// These calls need the concrete Document type; a different IDocument
				// implementation throws ClassCastException, which the catch below reports like any
				// other failure.
				document
						.setRelationships(new RelationshipAccessBean()
								.getRelationshipsByDoc(version,
										(Document) document, true));
				document.setVisualizations(new VisualizationAccessBean()
						.getVisualizationsByParentId(document.getUUID(),
								version));
				document.setNodes(new NodeAccessBean().getNodeByParentId(
						version, (Document) document, true));
				// update PZ data
				new PZDataAccessBean().createOrUpdate(strUserId, docId, 0,
						DateUtil.getCurrentISODate(), strSpaceId);

			}
			TransactionManager.commit(handle);
			// Clearing the handle after a successful commit stops the finally block from rolling
			// back.
			handle = null;
		} catch (Exception e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, null, e);
			}
			ResponseStatusHelper.setGeneralThrowableStatus(result, e);
		} finally {
			// The handle is still set only if an exception came before the commit finished, so
			// this undoes any partial work, including the PZ data update.
			if (handle != null) {
				TransactionManager.rollback(handle);
			}
		}

		return document;
	}
	
	protected int getDiagramGroupColumnCount(int groupIndex) {
		int columnCount = 1;

		Object s = getParameterMap().get(DIAGRAM_GROUP_ + groupIndex + COLUMN_COUNT);
		if (s instanceof String) {
			try {
				columnCount = Integer.parseInt((String) s);
			} catch (NumberFormatException e) {
				// ignore
			}
		}

		return columnCount;
	}

	/**
	 * Reads the number of groups, defaulting to 1, and clamps it like the diagram counter.
	 */
	protected int getDiagramGroupCounter() {
		int counter = 1;

		Object s = getParameterMap().get(DIAGRAM_GROUP_COUNT);
		if (s instanceof String) {
			try {
				counter = Integer.parseInt((String) s);
			} catch (NumberFormatException e) {
				// ignore
			}
		}

		return boundedCount(counter);
	}
	
	protected int getDiagramGroupImageColumnIndex(int groupIndex, int imageIndex) {
		int columnIndex = 0;

		Object s = getParameterMap().get(DIAGRAM_GROUP_ + groupIndex + IMAGE + imageIndex + COLUMN_INDEX);
		if (s instanceof String) {
			try {
				columnIndex = Integer.parseInt((String) s);
			} catch (NumberFormatException e) {
				// ignore
			}
		}

		return columnIndex;
	}	

	/**
	 * Reads a group's image count, defaulting to 1, and clamps it to the parameter count so the
	 * inner loop stays bounded.
	 */
	protected int getDiagramGroupImageCount(int groupIndex) {
		int counter = 1;

		Object s = getParameterMap().get(DIAGRAM_GROUP_ + groupIndex + IMAGE_COUNT);
		if (s instanceof String) {
			try {
				counter = Integer.parseInt((String) s);
			} catch (NumberFormatException e) {
				// ignore
			}
		}

		return boundedCount(counter);
	}

	protected Object getDiagramGroupImageData(int groupIndex, int imageIndex) {
		return getParameterMap().get(DIAGRAM_GROUP_ + groupIndex + IMAGE + imageIndex + DATA);
	}

	protected Object getDiagramGroupOverviewImageData(int groupIndex, int imageIndex) {
		return getParameterMap().get(DIAGRAM_GROUP_ + groupIndex + IMAGE + imageIndex + OVERVIEW_DATA);
	}

	protected int getDiagramGroupImageHeight(int groupIndex, int imageIndex) {
		float height = 400.0f;
		Object s = getParameterMap().get(DIAGRAM_GROUP_ + groupIndex + IMAGE + imageIndex + HEIGHT);
		if (s instanceof String) {
			try {				
				height = Float.parseFloat((String) s);
			} catch (NumberFormatException e) {
				// ignore
			}
		}

		return (int)height;
	}	

	protected int getDiagramGroupImageRowIndex(int groupIndex, int imageIndex) {
		int rowIndex = 0;

		Object s = getParameterMap().get(DIAGRAM_GROUP_ + groupIndex + IMAGE + imageIndex + ROW_INDEX);
		if (s instanceof String) {
			try {
				rowIndex = Integer.parseInt((String) s);
			} catch (NumberFormatException e) {
				// ignore
			}
		}

		return rowIndex;
	}	

	protected int getDiagramGroupImageWidth(int groupIndex, int imageIndex) {
		float width = 660.0f;
		Object s = getParameterMap().get(DIAGRAM_GROUP_ + groupIndex + IMAGE + imageIndex + WIDTH);
		if (s instanceof String) {
			try {	
				width = Float.parseFloat((String) s);
			} catch (NumberFormatException e) {
				// ignore
			}
		}

		return (int)width;
	}	

	protected  Object getDiagramGroupParentNodeId(int groupIndex) {
		return getParameterMap().get(DIAGRAM_GROUP_ + groupIndex + PARENT_ID);
	}

	protected int getDiagramGroupRowCount(int groupIndex) {
		int rowCount = 1;

		Object s = getParameterMap().get(DIAGRAM_GROUP_ + groupIndex + ROW_COUNT);
		if (s instanceof String) {
			try {
				rowCount = Integer.parseInt((String) s);
			} catch (NumberFormatException e) {
				// ignore
			}
		}	

		return rowCount;
	}	
	
	/**
	 * Boolean.parseBoolean ignores case, so "TRUE" gives true, and any other string gives false,
	 * as does a missing key.
	 */
	protected boolean getDiagramGroupImageIsEmpty(int groupIndex, int imageIndex) {
		boolean isEmpty = false;
		Object s = getParameterMap().get(DIAGRAM_GROUP_ + groupIndex + IMAGE + imageIndex + IS_EMPTY);
		if (s instanceof String) {			
			isEmpty = Boolean.parseBoolean((String) s);
		}	
		
		return isEmpty;
	}

	/**
	 * Returns null when the key is absent or not a String; the value is passed unchanged into
	 * BPMNProcessImageInfo.
	 */
	protected String getDiagramGroupImageLink2Image(int groupIndex, int imageIndex) {
		String link2Image = null;
		Object s = getParameterMap().get(DIAGRAM_GROUP_ + groupIndex + IMAGE + imageIndex + LINK2IMAGE);
		if (s instanceof String) {			
			link2Image = (String)s;
		}	
		
		return link2Image;
	}
	
	/**
	 * Returns the raw id string or null; splitting or parsing it is left to the collaboration
	 * generator.
	 */
	protected String getMsgFlowIds() {
		String ids = null;
		Object s = getParameterMap().get(COLLABORATION_MSG_FLOW_IDS);
		if (s instanceof String) {
			ids = (String)s;
		}
		return ids;
	}
}
