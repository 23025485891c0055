/*
 * Builds an Apache POI HSLF slide show for a BPMN document from precomputed image groups, each
 * holding the image slices of one process or subprocess laid out in a grid. generatePowerpoint
 * adds a first slide and then, for each group, calls generatePowerpointOfGroup. That method
 * appends, in order, an overview slide of linked thumbnails, a description slide, one slide per
 * non-empty image (each with a small position grid and an optional link table), and detail table
 * slides built from getTableDataUnderParent. Slide-number links are computed from that creation
 * order, so the order of slide creation must not change. Every method reads the inherited document
 * and locale and the imageGroups field.
 */
package com.ibm.bscape.export.powerpoint;

import com.ibm.bscape.export.util.BPMNExportModelUtil;
import com.ibm.bscape.export.util.BPMNImageGroup;
import com.ibm.bscape.export.util.BPMNProcessImageInfo;
import com.ibm.bscape.export.util.ExportCommonUtil;
import com.ibm.bscape.export.util.ExportPowerpointUtil;
import com.ibm.bscape.model.IDocument;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.model.IRelationship;
import com.ibm.bscape.resource.Messages;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SortedMap;
import java.util.logging.Logger;

import org.apache.poi.hslf.model.AutoShape;
import org.apache.poi.hslf.model.Hyperlink;
import org.apache.poi.hslf.model.Picture;
import org.apache.poi.hslf.model.ShapeTypes;
import org.apache.poi.hslf.model.Slide;
import org.apache.poi.hslf.model.TextBox;
import org.apache.poi.hslf.usermodel.RichTextRun;
import org.apache.poi.hslf.usermodel.SlideShow;

/**
 * @see {@link AbstractPowerpointGenerator} 
 */
public class BPMNProcessPowerpointGenerator extends AbstractPowerpointGenerator{
	
	private static final String CLASSNAME = ProcessPowerpointGenerator.class.getName();
	
	protected static final String SPACE_PREFIX = "      "; //$NON-NLS-1$

	/**
	 * Size bound handed to getScaleInSlide; it matches the 660x330 rectangle each image slide
	 * places its picture in.
	 */
	protected static final int maxImageInSlideWidth = 660;
	protected static final int maxImageInSlideHeight = 330;
	
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);
	
	/**
	 * Each group lists the images under one parent node. isNodeIdPresent also reads this list to
	 * decide whether a table row gets a view-details link.
	 */
	protected List<BPMNImageGroup> imageGroups;
	
	public BPMNProcessPowerpointGenerator(IDocument doc, List<BPMNImageGroup> imageGroups, Locale locale){
		super(doc, locale);
		this.imageGroups = imageGroups;
	}
	
	/**
	 * Create the ppt report
	 * @return the generated slide show
	 */
	@Override
	public SlideShow generatePowerpoint(){		
		// Stays null if constructing the SlideShow throws; otherwise the partly or fully built
		// show is returned even after an exception.
		SlideShow slideShow = null;
				
		try{
							
			logger.info("Process Map PPT Start"); //$NON-NLS-1$
			
			slideShow = new SlideShow();
			
			//create the powerpoint first slide
			addFirstSlide(slideShow);
			 			
			// Groups append to the same show in list order, so slide numbers of a later group
			// continue after those of the earlier ones.
			for (int i=0; i<imageGroups.size(); i++){
				BPMNImageGroup imageGroup = imageGroups.get(i);
				List<BPMNProcessImageInfo> imageInfos = imageGroup.getImageInfos();
						
				int rowCount = imageGroup.getRowCount();
				int columnCount = imageGroup.getColumnCount();
				String parentNodeId = imageGroup.getParentNodeId();
							
				generatePowerpointOfGroup(slideShow, imageInfos, rowCount, columnCount, parentNodeId);	 				
			}
							
			logger.info("Process Map PPT End"); //$NON-NLS-1$
									 		
			return slideShow;
						 
		}catch(Exception e){
			e.printStackTrace();
		}
				
		return slideShow;
	}
		
	/**
	 * Create the ppt report with an image group.
	 * @param slideShow
	 * @param imageInfos List of image info under a process or sub process
	 * @param rowCount row count for displaying the images
	 * @param columnCount column count for displaying the images
	 * @param parentNodeId id of the process or sub process
	 * @return SlideShow the ppt report
	 */
	private SlideShow generatePowerpointOfGroup(SlideShow slideShow, List<BPMNProcessImageInfo> imageInfos, int rowCount, int columnCount, String parentNodeId){
		
		try{
			
			logger.info(" Group Start"); //$NON-NLS-1$
			
			// If no node matches, getElementType throws a NullPointerException; it is caught below
			// and printed, and this group's remaining slides are not added.
			INode parentNode = BPMNExportModelUtil.getINode(document, parentNodeId);
			String parentType = parentNode.getElementType();
			
			String groupParentName = null;
			
			String groupParentTitle = null;
			// The top-level process takes its display name from the document; a subprocess takes
			// it from its own node.
			if ("BPMN_PROCESS".equals(parentType)){
				groupParentName = document.getName();
				groupParentTitle = Messages.getMessage("BCSP3151S", locale) + " | " +groupParentName; //$NON-NLS-1$ //$NON-NLS-2$
			}
			else {
				groupParentName = parentNode.getName();
				groupParentTitle = Messages.getMessage("BCSP3305S", locale) + " | " +groupParentName; //$NON-NLS-1$ //$NON-NLS-2$
			}
				
			String groupParentDesc = Messages.getMessage("BCSP3102S", locale) + " | " +groupParentName; //$NON-NLS-1$ //$NON-NLS-2$
						
			String groupParentOverview = Messages.getMessage("BCSP3202S", locale) + " | " +groupParentName; //$NON-NLS-1$ //$NON-NLS-2$
			
			//Add a overview slide which shows all the pictures with the name as links
			generateOverviewSlide(slideShow, groupParentOverview, imageInfos, rowCount, columnCount);
			
			// Number of the description slide; image-link table values are offset by this plus
			// one, so link value 0 points at the slide right after the description.
			int slideNoOfDes = 0;
			
			// Computed once from the first image and reused for every image slide of the group, so
			// all slices are drawn at the same zoom.
			float scale = 1.0f;

			for (int i=0; i<imageInfos.size(); i++){
				
				BPMNProcessImageInfo imageInfo = imageInfos.get(i);
				String docTitle = groupParentTitle;
				
				//add a slide for process description
				if (i==0){
					docTitle = groupParentDesc;
					Slide slide = slideShow.createSlide();
					slideNoOfDes = slide.getSlideNumber();
					ExportPowerpointUtil.addTitledTextBox(slide, docTitle, 24, new java.awt.Color(192, 192, 192), 0, locale);
					
					String desc = null;
					if ("BPMN_PROCESS".equals(parentType))
						desc =  ExportCommonUtil.convertHTMLToPlainText(document.getDescription());
					else
						desc =  ExportCommonUtil.convertHTMLToPlainText(parentNode.getDescription());

					// convertHTMLToPlainText may return null; only a non-null result is unescaped
					// and trimmed.
					if (desc !=null) {
						desc = ExportPowerpointUtil.unescapeHTML(desc, 0);
						desc = desc.trim();
					}
					
					ExportPowerpointUtil.addDetailTextBox(slide, desc,14,
							java.awt.Color.BLACK, TextBox.AlignLeft, new Rectangle(20,80,660,400),false);
					scale = ExportPowerpointUtil.getScaleInSlide(imageInfo, maxImageInSlideWidth, maxImageInSlideHeight);
				}

				// Empty images get no slide; generateOverviewSlide subtracts them when it computes
				// the target slide number of each link.
				if (!imageInfo.isEmpty()){
					docTitle = groupParentTitle;
					Slide slide = ExportPowerpointUtil.addTitledImageSlideNew(slideShow,
							docTitle,
							24,
							new java.awt.Color(192, 192, 192),
							imageInfo, 
							scale,
							new Rectangle(30, 85, 660, 330),
							locale);
					
					//generate the small cursor overview slide
					generateThumbnailGrid(slide, imageInfos, i, rowCount, columnCount);
					
					// Maps link numbers to image positions. With slideNoOfDes 3 the offset is 4,
					// so a value of 2 is shown as slide 6.
					SortedMap<Integer, Integer> link2Image = imageInfo.getLinks2Images();
					if (link2Image!=null && link2Image.size()>0){
						createLink2ImageTable(slide, link2Image, slideNoOfDes+1);
					}
				}
			}
			
			//list the task details of the elements under the parent
			List<ProcessMapTableDetail> tableData = getTableDataUnderParent(parentNodeId);
			if(tableData.size()>0)
				createDynamicTable(slideShow, tableData, imageInfos, parentNodeId);
			
			//add header footer
			addHeaderFooter(slideShow);
			logger.info(" Group End"); //$NON-NLS-1$
			return slideShow;
		}catch(Exception e){
			e.printStackTrace();
		}
		return slideShow;
	}
	
	/**
	 * Draws a rowCount x columnCount grid of thumbnails inside a 680x400 area starting at
	 * (20,100). Cell size is derived from the first image, and each non-empty image gets a link
	 * labelled with the slide number that shows it.
	 */
	private void generateOverviewSlide(SlideShow ppt, String title, List<BPMNProcessImageInfo> imageInfos, int rowCount, int columnCount) throws IOException{

		Slide slide = ppt.createSlide();
		
		//add the title for this slide
		ExportPowerpointUtil.addTitledTextBox(slide, title, 24, new java.awt.Color(192, 192, 192), 0, locale);
		
		//adjust thumbnail image size for displaying
		int imageX = 20;
		int imageY = 100;
		int imageWidth = 680;
		int imageHeight = 400;
		
		float scale = 1f;
		//cell width and cell height in the table for displaying the thumbnails
		float cellWidth = 0;
		float cellHeight = 0;
		
		// Single-row and single-column grids use a fixed 1:2 height-to-width cell shape rather
		// than the image's own aspect ratio.
		float h2wRatio = 1f/2f;
		float w2hRatio = 1f/h2wRatio;
				
		BPMNProcessImageInfo image0 = imageInfos.get(0);
		// A single cell is at most 480x360, and the scale is capped at 1 so small images are not
		// enlarged. For example, a 960x540 image gives min(1, 0.5) then min(0.5, 0.667), so 0.5.
		if (rowCount==1 && columnCount==1){ //only one cell
			
			cellWidth = 480;
			scale = Math.min(scale, Math.min(cellWidth, image0.getWidth())/((float)image0.getWidth()));
			cellHeight = 360;
			scale = Math.min(scale, Math.min(cellHeight, image0.getHeight())/((float)image0.getHeight()));

			imageX = 90;
			imageY = 100;
		}else if (rowCount==1){ //only 1 row
			cellWidth = (float)imageWidth/(float)columnCount;
			scale = cellWidth/(float)image0.getWidth();
			cellHeight = cellWidth*h2wRatio;
			
			if (imageHeight - cellHeight>70)
				imageY = (int)(imageY - 35 + (imageHeight - cellHeight)/2);
			
		}else if (columnCount==1){ //only 1 column
			cellHeight = (float)imageHeight/(float)rowCount;
			scale = cellHeight/(float)image0.getHeight();
			cellWidth = cellHeight*w2hRatio;
			
			if (imageWidth - cellWidth>100)
				imageX = (int)(imageX - 50 + (imageWidth - cellWidth)/2);
		}else{
			
			scale = Math.min(scale, ((float)imageWidth/(float)columnCount)/image0.getWidth());
			scale = Math.min(scale, ((float)imageHeight/(float)rowCount)/image0.getHeight());
			cellWidth = scale*(float)image0.getWidth();
			cellHeight = scale*(float)image0.getHeight();
			
			float totalCellWidth = cellWidth*columnCount;
			if (imageWidth-totalCellWidth>100)
				imageX = (int)(imageX - 50 + (imageWidth - totalCellWidth)/2);
			
			float totalCellHeight = cellHeight*rowCount;
			if (imageHeight-totalCellHeight>70)
				imageY = (int)(imageY - 35 +(imageHeight - totalCellHeight)/2);

		}		
				
		Color lineColor = new Color(128, 128, 128);
		Color linkColor = new Color(115, 115, 115);
		
		int emptyImageCount = 0;
		for (int i=0; i<imageInfos.size(); i++){
			
			BPMNProcessImageInfo imageInfo = imageInfos.get(i);
			
			int rowIndex = imageInfo.getRowIndex();
			int columnIndex = imageInfo.getColumnIndex();
			
			// Cell sizes are truncated to int before multiplying, so neighbouring cells abut on
			// whole-point positions.
			int posX = imageX + ((int)cellWidth)*columnIndex;
			int posY = imageY + ((int)cellHeight)*rowIndex;
			
			//the cell width should be the image width in the last cell
			float myCellWidth = cellWidth; 
			// Slices in the last column or row can be smaller than the first image, so the picture
			// there uses its own scaled size.
			if (columnIndex==(columnCount-1)){
				myCellWidth = imageInfo.getWidth()*scale;
			}
			//the cell height should be the image height in the last row
			float myCellHeight = cellHeight; 
			if (rowIndex==(rowCount-1)){
				myCellHeight = imageInfo.getHeight()*scale;
			}
			
			AutoShape as = new AutoShape(ShapeTypes.Rectangle);
			// The border rectangle always spans the full cell, even when the picture inside is
			// smaller.
			as.setAnchor(new Rectangle(posX, posY, (int)cellWidth,(int)cellHeight));
			as.setLineColor(lineColor); // gray border
			as.setFillColor(Color.WHITE); // white fill
			slide.addShape(as);
			
			int picIndex = ppt.addPicture(imageInfo.getOverviewImage(), Picture.PNG);
			Picture pic = new Picture(picIndex);
			int myPosX = posX;
			int myPosY = posY;
			// In a single row or column, a smaller edge picture is centred within its cell along
			// the short axis.
			if (rowCount==1 && myCellHeight<cellHeight)
				myPosY = (int)(posY + (cellHeight - myCellHeight)/2);
			if (columnCount==1 && myCellWidth<cellWidth)
				myPosX = (int)(posX + (cellWidth - myCellWidth)/2);
								
			pic.setAnchor(new Rectangle(myPosX, myPosY, (int)myCellWidth, (int)myCellHeight));
			slide.addShape(pic);
			
			//Create a link for the image by using proper link and name
			if (imageInfo.isEmpty()){
				//empty images get no slide of their own
				emptyImageCount++;
			}else{
				// This slide is n, the description slide is n+1 and the first image slide is n+2.
				// Each earlier empty image shifts later targets down by one. With n=2, i=3 and one
				// empty image before it, the target is 2+3+2-1 = 6.
				int linkSlideNo = i+2 + slide.getSlideNumber() - emptyImageCount;
				String slideLink = "#" + linkSlideNo;
				// The link text box sits in the bottom-left 100x25 of the cell and uses an
				// internal "#number" address.
				ExportPowerpointUtil.addHyperLinkTextBox(slide, Messages.getMessage("BCSP3205S", locale) + " " + linkSlideNo , slideLink,14,linkColor, TextBox.AlignLeft, new Rectangle(posX, posY + (int)cellHeight -25, 100, 25),false);
			}
			
		} //end for
	
	}
	
	/**
	 * Adding a cursor overview on the right bottom of the slide to display the current location
	 * @param slide
	 * @param imageInfos
	 * @param currentPictureIndex
	 * @param rowCount
	 * @param columnCount
	 * @throws IOException
	 */
	private void generateThumbnailGrid(Slide slide, List<BPMNProcessImageInfo> imageInfos, int currentPictureIndex, int rowCount, int columnCount) throws IOException{
		
		int gridX = 560;
		int gridY = 425;
		
		int gridWidth = 140;
		int gridHeight = 80;
		
		float scale = 1f;
		//cell width and cell height in the table for displaying the thumbnails
		float cellWidth = 0;
		float cellHeight = 0;
		
		float h2wRatio = 1f/2f;
		float w2hRatio = 1f/h2wRatio;
				
		BPMNProcessImageInfo image0 = imageInfos.get(0);
		if (rowCount==1 && columnCount==1){ //only one cell
			cellWidth = gridWidth;
			scale = Math.min(scale, Math.min(cellWidth, image0.getWidth())/((float)image0.getWidth()));
			cellHeight = gridHeight;
			scale = Math.min(scale, Math.min(cellHeight, image0.getHeight())/((float)image0.getHeight()));
		}else if (rowCount==1){ //only 1 row
			cellWidth = (float)gridWidth/(float)columnCount;
			scale = cellWidth/(float)image0.getWidth();
			cellHeight = cellWidth*h2wRatio;
		}else if (columnCount==1){ //only 1 column
			cellHeight = (float)gridHeight/(float)rowCount;
			scale = cellHeight/(float)image0.getHeight();
			cellWidth = cellHeight*w2hRatio;
		}else{
			scale = Math.min(scale, ((float)gridWidth/(float)columnCount)/image0.getWidth());
			scale = Math.min(scale, ((float)gridHeight/(float)rowCount)/image0.getHeight());
			cellWidth = scale*(float)image0.getWidth();
			cellHeight = scale*(float)image0.getHeight();
		}		

		Color lineColor = new Color(128, 128, 128);
		Color highlightColor = new Color(255, 227, 189);
		
		for (int i=0; i<imageInfos.size(); i++){
			
			BPMNProcessImageInfo imageInfo = imageInfos.get(i);
			
			int rowIndex = imageInfo.getRowIndex();
			int columnIndex = imageInfo.getColumnIndex();
			
			int posX = gridX + ((int)cellWidth)*columnIndex;
			int posY = gridY + ((int)cellHeight)*rowIndex;
			
			//the cell width should be the image width in the last cell
			float myCellWidth = cellWidth; 
			if (columnIndex==(columnCount-1)){
				myCellWidth = imageInfo.getWidth()*scale;
			}
			//the cell height should be the image height in the last row
			float myCellHeight = cellHeight; 
			if (rowIndex==(rowCount-1)){
				myCellHeight = imageInfo.getHeight()*scale;
			}
			
			AutoShape as = new AutoShape(ShapeTypes.Rectangle);

			as.setAnchor(new Rectangle(posX, posY, (int)cellWidth,(int)cellHeight));

			as.setLineColor(lineColor); // gray border

			// Only the cell whose list index equals currentPictureIndex is highlighted; all others
			// are white.
			if (i == currentPictureIndex)
				as.setFillColor(highlightColor);
			else
				as.setFillColor(Color.WHITE); // white fill

			slide.addShape(as);
			
			// The picture data is added to the slide's parent show, since a Slide has no picture
			// store of its own.
			int picIndex = slide.getSlideShow().addPicture(imageInfo.getOverviewImage(), Picture.PNG);
			Picture pic = new Picture(picIndex);
			int myPosX = posX;
			int myPosY = posY;
			if (rowCount==1 && myCellHeight<cellHeight)
				myPosY = (int)(posY + (cellHeight - myCellHeight)/2);
			if (columnCount==1 && myCellWidth<cellWidth)
				myPosX = (int)(posX + (cellWidth - myCellWidth)/2);
								
			pic.setAnchor(new Rectangle(myPosX, myPosY, (int)myCellWidth, (int)myCellHeight));
			slide.addShape(pic);

		}
		
	}
	
	/**
	 * Collects one table row per child node of the parent that has a display name; nodes of other
	 * types are skipped. Returns an empty list when the parent node is not found. Every row
	 * carries the same title, which createDynamicTable reads from the first row.
	 */
	private List<ProcessMapTableDetail> getTableDataUnderParent(String parentNodeId){
		
		List<ProcessMapTableDetail> processMapDataList = new LinkedList<ProcessMapTableDetail>();

		INode parentNode = BPMNExportModelUtil.getINode(document, parentNodeId);
		if (parentNode != null){
			
			String parentType = parentNode.getElementType();
			String title = null;
			if ("BPMN_PROCESS".equals(parentType)){
				title = Messages.getMessage("BCSP3151S", locale) + " | " +document.getName(); //$NON-NLS-1$ //$NON-NLS-2$
			}else{
				title = Messages.getMessage("BCSP3305S", locale) + " | " +parentNode.getName(); //$NON-NLS-1$ //$NON-NLS-2$
			}
			
			List<INode> childNodes = BPMNExportModelUtil.getElemntsUnderProcessNode(document, parentNodeId);
	        for (Iterator iterator = childNodes.iterator(); iterator.hasNext();) {
	        	INode exportNode = (INode) iterator.next();
		        
		        String name = exportNode.getName();
		        // A null name becomes empty so the row label still reads "Type: ".
		        if (name == null) {
		            name = ""; //$NON-NLS-1$
		        }
		        String description = exportNode.getDescription();
		        String elementType    = exportNode.getElementType();
		        String uuid = exportNode.getUUID();
		        
		        logger.info(" Name " + name); //$NON-NLS-1$
		        logger.info(" Description " + description); //$NON-NLS-1$
		        logger.info(" ElementType " + elementType); //$NON-NLS-1$		        
		        
		        String nodeTypeDisplayName = getNodeTypeDisplayName(exportNode);
		        
				if (nodeTypeDisplayName != null){
					ProcessMapTableDetail sd = new ProcessMapTableDetail();
					// setName also overwrites the title; the setTitle call further down must come
					// after it to restore the report title.
					sd.setName(nodeTypeDisplayName +":" + " " + name); //$NON-NLS-1$ //$NON-NLS-2$
	
					// Details are set before setAttributes, because setAttributes appends the
					// existing details text after the attribute lines.
					if (description != null) {
						description = ExportCommonUtil.convertHTMLToPlainText(description);
						description = description.trim();
						// The label is wrapped in literal &sBold; and &eBold; tokens, kept as text
						// in the details string.
						sd.setDetails("&sBold;" + Messages.getMessage("BCSP3102S", locale) + "&eBold;" + ":" + " "+description);
					}
					// LinkedHashMap keeps insertion order, so attribute lines appear as
					// performers, then type or inputs/outputs, then measures.
					Map nodeAttributes = new LinkedHashMap();
					List <String> performers = BPMNExportModelUtil.getTaskPerformerList(document, exportNode);
					if (performers.size()>0){
						nodeAttributes.put("&sBold;" + Messages.getMessage("BCSP3337S", locale) + "&eBold;", performers); //$NON-NLS-1$ //$NON-NLS-2$
					}
					
					// Data input and output nodes show their single item type under one label
					// instead of input and output lists.
					if ("BPMN_DATA_INPUT".equals(elementType)){
						String type = BPMNExportModelUtil.getIoItemNodeName(document, exportNode, locale, "DATA_INPUT_ITEM_SUBJECT_REF");
						if (type != null){
							List<String> types = new ArrayList<String>(1);
							types.add(type);
							nodeAttributes.put("&sBold;" + Messages.getMessage("BCSP3371S", locale) + "&eBold;" , types); //$NON-NLS-1$ //$NON-NLS-2$
						}
					}else if ("BPMN_DATA_OUTPUT".equals(elementType)){
						String type = BPMNExportModelUtil.getIoItemNodeName(document, exportNode, locale, "DATA_OUTPUT_ITEM_SUBJECT_REF");
						if (type != null){
							List<String> types = new ArrayList<String>(1);
							types.add(type);
							nodeAttributes.put("&sBold;" + Messages.getMessage("BCSP3371S", locale) + "&eBold;" , types); //$NON-NLS-1$ //$NON-NLS-2$
						}
					}else{
						List<String> inputs = BPMNExportModelUtil.getTaskIoList(document, exportNode, locale, "CON_IO_SPECIFICATION_DATA_INPUTS", "DATA_INPUT_ITEM_SUBJECT_REF");
						if (inputs.size()>0){
							nodeAttributes.put("&sBold;" + Messages.getMessage("BCSP3104S", locale) + "&eBold;", inputs); //$NON-NLS-1$ //$NON-NLS-2$
						}
						List<String> outputs = BPMNExportModelUtil.getTaskIoList(document, exportNode, locale, "CON_IO_SPECIFICATION_DATA_OUTPUTS", "DATA_OUTPUT_ITEM_SUBJECT_REF");
						if (outputs.size()>0){
							nodeAttributes.put("&sBold;"+ Messages.getMessage("BCSP3105S", locale) +"&eBold;", outputs); //$NON-NLS-1$ //$NON-NLS-2$
						}
					}
									
					//get associated measure nodes with their document names
					Map<INode, IDocument> measures = ExportCommonUtil.getAssociatedNodes("ASSOCIATION_TYPE_MEASURE", exportNode, document);
					if (measures.size()>0){
						List<String> measureValues = new ArrayList<String>(measures.size());

						for (INode measureNode : measures.keySet()) {
							IDocument measureDoc = measures.get(measureNode);
							measureValues.add(measureNode.getName() + " " + "(" + measureDoc.getName() + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
						}

						nodeAttributes.put("&sBold;"+ Messages.getMessage("BCSP3107S", locale)+"&eBold;" , measureValues); //$NON-NLS-1$ //$NON-NLS-2$
					}
					
					sd.setElementType(elementType);
					sd.setUuid(uuid);
					sd.setTitle(title);
					sd.setAttributes(nodeAttributes);
					
					processMapDataList.add(sd);
				}//end if
			}
		
		}
		
		return processMapDataList;
	}
	
	/**
	 * Maps a node's element type to a localized label, or null for types not listed, which
	 * excludes the node from the detail table. Start and end events get a label only when they
	 * carry a message event definition.
	 */
	private String getNodeTypeDisplayName(INode node){
		
		String elementType = node.getElementType();
		
		String nodeTypeName = null;
		if ("BPMN_TASK".equals(elementType)){
			nodeTypeName = Messages.getMessage("BCSP3301S", locale); //$NON-NLS-1$
			
		}else if ("BPMN_BUSINESS_RULE_TASK".equals(elementType)){
			nodeTypeName = Messages.getMessage("BCSP3304S", locale); //$NON-NLS-1$
			
		}else if ("BPMN_USER_TASK".equals(elementType)){
			nodeTypeName = Messages.getMessage("BCSP3302S", locale); //$NON-NLS-1$
			
		}else if ("BPMN_SERVICE_TASK".equals(elementType)){
			nodeTypeName = Messages.getMessage("BCSP3303S", locale); //$NON-NLS-1$
			
		}else if ("BPMN_EXCLUSIVE_GATEWAY".equals(elementType)){
			nodeTypeName = Messages.getMessage("BCSP3307S", locale); //$NON-NLS-1$
			
		}else if ("BPMN_INCLUSIVE_GATEWAY".equals(elementType)){ 
			nodeTypeName = Messages.getMessage("BCSP3309S", locale); //$NON-NLS-1$
			
		}else if ("BPMN_PARALLEL_GATEWAY".equals(elementType)){
			nodeTypeName = Messages.getMessage("BCSP3308S", locale); //$NON-NLS-1$
			
		}else if ("BPMN_SUB_PROCESS".equals(elementType)){
			nodeTypeName = Messages.getMessage("BCSP3305S", locale); //$NON-NLS-1$
			
		}else if ("BPMN_CALL_ACTIVITY".equals(elementType)){
			nodeTypeName = Messages.getMessage("BCSP3306S", locale); //$NON-NLS-1$
			
		}
		
		else if ("BPMN_DATA_OBJECT".equals(elementType)){
			nodeTypeName = Messages.getMessage("BCSP3321S", locale); //$NON-NLS-1$
			
		}else if ("BPMN_DATA_STORE_REFERENCE".equals(elementType)){ 
			nodeTypeName = Messages.getMessage("BCSP3322S", locale); //$NON-NLS-1$
			
		}else if ("BPMN_DATA_INPUT".equals(elementType)){
			nodeTypeName = Messages.getMessage("BCSP3326S", locale); //$NON-NLS-1$
			
		}else if ("BPMN_DATA_OUTPUT".equals(elementType)){
			nodeTypeName = Messages.getMessage("BCSP3327S", locale); //$NON-NLS-1$
			
		}
		
		else if ("BPMN_INTERMEDIATE_THROW_EVENT".equals(elementType)){
			nodeTypeName = Messages.getMessage("BCSP3328S", locale); //$NON-NLS-1$
			
		}else if ("BPMN_INTERMEDIATE_CATCH_EVENT".equals(elementType)){ 
			nodeTypeName = Messages.getMessage("BCSP3329S", locale); //$NON-NLS-1$
			
		}else if ("BPMN_START_EVENT".equals(elementType)){ 
			nodeTypeName = getMessageStartEventNodeType(node);
			
		}else if ("BPMN_END_EVENT".equals(elementType)){
			nodeTypeName = getMessageEndEventNodeType(node);
			
		}
		
		return nodeTypeName; 
	}
	
	//display name for start events that have a message event definition, otherwise null
	private String getMessageStartEventNodeType(INode event){
		
		Map<String, INode> uuid2Node = BPMNExportModelUtil.getAllNodeMap(document);
		Map<String, IRelationship> uuid2Rel = BPMNExportModelUtil.getAllRelationshipMap(document);
		
		for (Object o : event.getAsSource()){
			if (!(o instanceof String))
				continue;
			String relUUID = (String) o;
			IRelationship rel = uuid2Rel.get(relUUID);
			if (rel == null || !"CON_CATCH_EVENT_EVENT_DEFINITIONS".equals(rel.getElementType()))
				continue;
			INode targetNode = uuid2Node.get(rel.getTarget().getUUID());
			if (targetNode != null && "BPMN_MESSAGE_EVENT_DEFINITION".equals(targetNode.getElementType())){
				return Messages.getMessage("BCSP3311S", locale); //$NON-NLS-1$
			}
		}
		
		return null;
	}
	
	//display name for end events that have a message event definition, otherwise null
	private String getMessageEndEventNodeType(INode event){
		
		Map<String, INode> uuid2Node = BPMNExportModelUtil.getAllNodeMap(document);
		Map<String, IRelationship> uuid2Rel = BPMNExportModelUtil.getAllRelationshipMap(document);
		
		for (Object o : event.getAsSource()){
			if (!(o instanceof String))
				continue;
			String relUUID = (String) o;
			IRelationship rel = uuid2Rel.get(relUUID);
			if (rel == null || !"CON_THROW_EVENT_EVENT_DEFINITIONS".equals(rel.getElementType()))
				continue;
			INode targetNode = uuid2Node.get(rel.getTarget().getUUID());
			if (targetNode != null && "BPMN_MESSAGE_EVENT_DEFINITION".equals(targetNode.getElementType())){
				return Messages.getMessage("BCSP3330S", locale); //$NON-NLS-1$
			}
		}
		
		return null;
	}
	
	//create a table with links
	private void createLink2ImageTable(Slide slide, SortedMap<Integer, Integer> link2Image, int slideOffset) throws Exception{

		int x = 20;
		int y = 425;
		int cellHeight = 25;
		int cellWidth= 70;
		int cellWidthForNo = 35;
		
		String linkLabel =  Messages.getMessage("BCSP3325S", locale); //$NON-NLS-1$
		String slideLabel = Messages.getMessage("BCSP3205S", locale); //$NON-NLS-1$
		
		ExportPowerpointUtil.addDetailTextBoxWithBorder(slide, linkLabel, 14, java.awt.Color.BLACK, TextBox.AlignLeft, new Rectangle(x, y, cellWidth, cellHeight),false);
		ExportPowerpointUtil.addDetailTextBoxWithBorder(slide, slideLabel, 14, java.awt.Color.BLACK, TextBox.AlignLeft, new Rectangle(x, y + cellHeight, cellWidth, cellHeight),false);
		
		Object[] listOfKey = link2Image.keySet().toArray();
		
		for (int i=0; i<listOfKey.length; i++){
			
			Integer linkNo = (Integer)listOfKey[i];
			
			Integer chartNo = link2Image.get(linkNo) + slideOffset;
			
			ExportPowerpointUtil.addDetailTextBoxWithBorder(slide, linkNo.toString(), 12, java.awt.Color.BLACK, TextBox.AlignLeft, new Rectangle(x+cellWidth + i*cellWidthForNo, y, cellWidthForNo, cellHeight),false);
			ExportPowerpointUtil.addDetailTextBoxWithBorder(slide, chartNo.toString(), 12, java.awt.Color.BLACK, TextBox.AlignLeft, new Rectangle(x+cellWidth + i*cellWidthForNo, y + cellHeight, cellWidthForNo, cellHeight),false);

		}

	}
	
	/**
	 * Lays out rows as a 260-wide name box at x=20 and a 420-wide details box at x=280, starting
	 * at y=75 under the title. When the running height passes 430, a new titled slide starts. For
	 * example, row heights 200, 150 and 100 total 450 on the third row, so that row moves to a new
	 * slide at y=75 and the running height restarts at 100.
	 */
	private void createDynamicTable(SlideShow ppt, List<ProcessMapTableDetail> tableData, List<BPMNProcessImageInfo> imageInfos, String parentNodeId) throws Exception{

		int size = tableData.size();
		
		int y = 75;
		
		int maxTableHeight = 430;
		
		int tableHeight = 0;
		
		Slide slide = ppt.createSlide();
		
		if(tableData!=null && tableData.size()>0) {
			
			ProcessMapTableDetail sdData = tableData.get(0);
			String title = sdData.getTitle();
			
			ExportPowerpointUtil.addTitledTextBox(slide, title, 24, new java.awt.Color(192, 192, 192), 0, locale);
  
		    for(int i=0; i<size;i++){
		    	
		    	boolean isBold=false;
		    	
		    	ProcessMapTableDetail sd = tableData.get(i);

		    	String name = sd.getName();
		    	
		    	String details = sd.getDetails();
		    	if (details == null) 
		    		details = "";
		    	else{
		    		// Details text is unescaped here; names are not.
		    		details = ExportPowerpointUtil.unescapeHTML(details, 0);
		    	}
		    	
		    	int maxHeight = 0;
		    	TextBox addNameBox = null;
		    	
				String strViewDetails = Messages.getMessage("BCSP3203S", locale); //$NON-NLS-1$
				// Rows for nodes that own an image group get two line breaks and a localized
				// view-details text appended. That trailing text becomes a hyperlink with address
				// "#".
				if( isNodeIdPresent(sd.getUuid(), imageInfos, parentNodeId)){
					name =  name + "\r" + "\r" + strViewDetails;
					//link the view details text
					String strViewDet= wrapTextNew(name, "Arial", 16, 260, 0);
					addNameBox = getTableTextBox(slide, strViewDet, strViewDetails,16,new Color(77, 77, 77), 3, new Rectangle(20, y, 260, 25),strViewDetails, "#",isBold); //$NON-NLS-1$
				}else{
					String strViewDet= wrapTextNew(name, "Arial", 16, 260, 0);
					addNameBox = getTableTextBox(slide, strViewDet, strViewDetails,16,new Color(77, 77, 77), 3, new Rectangle(20, y, 260, 25),null, null,isBold); //$NON-NLS-1$
				}
				
				addNameBox.getFill().setForegroundColor(new java.awt.Color(234, 234, 234));
 						
 				// Both boxes are created 25 high and resized to fit their text. The taller one
 				// sets the row height so the two cells line up.
 				int height1 = (int)addNameBox.getAnchor().getHeight();
 				maxHeight = height1;
 				
 				TextBox addDetailBox = ExportPowerpointUtil.getDetailTableTextBox(slide, wrapTextNew(details +"", "Arial", 12, 420, 0), 12,new Color(128, 128, 128), 3, new Rectangle(280, y, 420, 25));

				int height2 = (int)addDetailBox.getAnchor().getHeight();				
				if (height2>maxHeight){
					maxHeight = height2; 
				}
				
				tableHeight += maxHeight;
				
				// The break is checked after the row's height is added, so a row that overflows
				// moves whole to the new slide.
				if(tableHeight > maxTableHeight){
					slide = ppt.createSlide();

					//write main report name heading to detail table
					ExportPowerpointUtil.addTitledTextBox(slide, title, 24, new java.awt.Color(192, 192, 192), 0, locale);

					tableHeight = maxHeight;	
					y = 75;

				}
				
				//setting anchor for textboxes
				addNameBox.setAnchor(new Rectangle(20, y, 260, maxHeight));
				addDetailBox.setAnchor(new Rectangle(280, y, 420, maxHeight));

				y = y + maxHeight;
	
				if(isNodeIdPresent(sd.getUuid(), imageInfos, parentNodeId)){
					List linkDetails = new LinkedList();
					linkDetails.add(slide);
					linkDetails.add(addNameBox);
				}
				
				// Shapes are added to whichever slide is current after the break check.
				slide.addShape(addNameBox);
				slide.addShape(addDetailBox);
		    }
					
	  }
		
	}
	
	/**
	 * Returns true when nodeId equals the parent node id of any group in imageGroups, meaning the
	 * node has its own image slides. Returns false when imageInfos is null or empty, or when
	 * nodeId is null.
	 */
	private boolean isNodeIdPresent(String nodeId, List<BPMNProcessImageInfo> imageInfos, String parentNodeId){
		boolean isPresent = false;
		
		if (imageInfos!=null && imageInfos.size() > 0){
			for (int i=0; i< imageGroups.size(); i++){
				if (nodeId!=null && nodeId.equals(imageGroups.get(i).getParentNodeId())){
					isPresent = true;
					break;
				}
			}
		}
		return isPresent;
	}
	
	/**
	 * Builds a bordered text box styled through its first rich text run. When linkAddress is
	 * given, it links the last strViewDetails.length() characters of detail; a 20-character text
	 * ending in a 4-character label links characters 16 to 20. The box is then resized to fit its
	 * text, keeping x, y and width from anchor.
	 */
	private TextBox getTableTextBox(Slide slide, String detail,String strViewDetails, int fontSize, java.awt.Color color, int align, Rectangle anchor, String linkText, String linkAddress,boolean isBold) throws IOException{
		
		TextBox detailBox = new TextBox();
		
		detailBox.setLineColor(new Color(169, 169, 169));
		
		RichTextRun rtD = detailBox.getTextRun().getRichTextRuns()[0];
		detailBox.setText(detail);
		
		//create a hyperlink on the trailing view details text
		if (linkAddress != null){
			Hyperlink link = new Hyperlink();
			link.setAddress(linkAddress);
			link.setTitle(linkText);				
	    	int linkId = slide.getSlideShow().addHyperlink(link);
	    	detailBox.setHyperlink(linkId, detail.length()-strViewDetails.length(), detail.length());
		}
				
		rtD.setFontColor(color);
		rtD.setFontSize(fontSize);
		rtD.setFontName("Arial");											
		rtD.setBold(isBold);
		rtD.setAlignment(align);		

		detailBox.setAnchor(anchor);
		
		Rectangle2D resizeToFitText = detailBox.resizeToFitText();
		
		int height = resizeToFitText.getBounds().height;
		if (isBold){
			// Bold text gets 10 percent extra height, e.g. 40 becomes 44.
			height = (int)(height* 1.1);
		}
		detailBox.setAnchor(new Rectangle((int)anchor.getX(), (int)anchor.getY(), (int)anchor.getWidth(), height));

		return detailBox;
	}
	
	/**
	 * Holds one detail table row. setAttributes folds the attribute map into the details text, and
	 * setName doubles as a title setter.
	 */
	class ProcessMapTableDetail{
		String uuid;
		int srNo;
		String title;
		String name;
		/**
		 * Defaults to empty, so setAttributes still works when setDetails was never called; the
		 * result then ends with two line breaks.
		 */
		String details ="";
		String elementType;
		Map attributes;
		ProcessMapTableDetail parent;
		int linkTo;
		
		public int getSrNo() {
			return srNo;
		}
		
		public void setSrNo(int srNo) {
			this.srNo = srNo;
		}
		
		public String getName() {
			return name;
		}
		
		public void setName(String name) {
			
			this.name = name;
			// The title is trimmed; the name is stored as given.
			setTitle(name);
		}
		
		public String getTitle() {
			return title;
		}
		
		public void setTitle(String title) {
			this.title = title;
			if(title!=null)
				this.title = title.trim();
		}

		public String getDetails() {
			return details;
		}
		
		public void setDetails(String details) {
			this.details = details;
		}
		
		public String getElementType() {
			return elementType;
		}
		
		public void setElementType(String elementType) {
			this.elementType = elementType;
		}
		
		public Map getAttributes() {
			return attributes;
		}
		
		public ProcessMapTableDetail getParent() {
			return parent;
		}
		
		public void setParent(ProcessMapTableDetail parent) {
			this.parent = parent;
		}
		
		public int getLinkTo() {
			return linkTo;
		}
		
		public void setLinkTo(int linkTo) {
			this.linkTo = linkTo;
		}
		
		public String getUuid() {
			return uuid;
		}
		
		public void setUuid(String uuid) {
			this.uuid = uuid;
		}
		
		/**
		 * Builds the details text as one "key: v1, v2" block per entry, blank-line separated, then
		 * appends the previous details. For example, {P:[A,B], I:[X]} with details "D" gives "P:
		 * A, B\r\rI: X\r\rD". A null or empty map leaves details unchanged.
		 */
		public void setAttributes(Map<String, List> attributes) {
			
			this.attributes = attributes;
			
			String details ="";
			if(attributes!=null && attributes.size()>0){
				
					for (Map.Entry<String, List> e : attributes.entrySet()) {
	    			    String key = e.getKey();
	    			    if(!"".equalsIgnoreCase(details))
							details += "\r" + "\r" + key;
						else
							details += key;
						List value = e.getValue();					
						int i=0;
						//iterate through all values in list.
						for (Iterator iterator = value.iterator(); iterator.hasNext();) {
							// Each attribute value is cast to String; a non-String element throws
							// ClassCastException.
							String attrValue = (String) iterator.next();
							if(i == 0)
								details += ":" + " " + attrValue;
							else
								details += "," + " " + attrValue;
							i++;
						}
					}
				
				this.details = details  + "\r" + "\r" + this.details;
			}
		}
		
	}

}
