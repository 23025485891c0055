/*
 * Builds a PowerPoint deck for a process document with Apache POI HSLF. The deck holds the slides
 * from addFirstSlide, an overview grid of all process images with per-cell slide links, a
 * description slide, one slide per image with a highlighted thumbnail legend, and then table
 * slides listing every node. generatePowerpoint drives this sequence. The two grid drawers share
 * the rowCount, columnCount and imageInfos fields and size every picture through getScaleFactor.
 * getProcessMapTableData walks the node tree with iterateNodeList into a main table plus one table
 * per branch, then numbers every row. createDynamicTable lays those tables out across slides and
 * links each branch row to its table through updateLinkViewDetails.
 */
package com.ibm.bscape.export.powerpoint;

import com.ibm.bscape.export.util.ExportCommonUtil;
import com.ibm.bscape.export.util.ExportNode;
import com.ibm.bscape.export.util.ExportPowerpointUtil;
import com.ibm.bscape.export.util.ProcessImageInfo;
import com.ibm.bscape.model.IAttribute;
import com.ibm.bscape.model.IDocument;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.resource.Messages;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import javax.swing.ImageIcon;

import org.apache.poi.hslf.model.AutoShape;
import org.apache.poi.hslf.model.Hyperlink;
import org.apache.poi.hslf.model.Picture;
import org.apache.poi.hslf.model.ShapeTypes;
import org.apache.poi.hslf.model.Slide;
import org.apache.poi.hslf.model.TextBox;
import org.apache.poi.hslf.usermodel.RichTextRun;
import org.apache.poi.hslf.usermodel.SlideShow;

/**
 * Relies on the superclass for the document and locale fields and for addFirstSlide,
 * setHeaderFooter, setOverviewLinks and wrapTextNew, which are called here but not defined in this
 * class.
 */
public class ProcessPowerpointGenerator extends AbstractPowerpointGenerator{
	private final static String CLASSNAME=ProcessPowerpointGenerator.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME,null);


	/**
	 * Grid dimensions used as divisors for cell sizes in both grid drawers, so a zero value throws
	 * ArithmeticException there.
	 */
	protected int rowCount;
	protected int columnCount;
	/**
	 * Each entry carries its grid row and column index; list order also fixes the image slide
	 * order and the overview link numbers.
	 */
	protected List<ProcessImageInfo> imageInfos;

	/**
	 * One indentation step in the activity column; getPrefixSpaces stacks one copy per nesting
	 * level.
	 */
	protected static final String SPACE_PREFIX="      ";

	public ProcessPowerpointGenerator(IDocument document,List<ProcessImageInfo> imageInfos,int rowCount,int columnCount,Locale locale){
		super(document,locale);
		this.imageInfos=imageInfos;
		this.rowCount=rowCount;
		this.columnCount=columnCount;
	}

	/**
	 * Returns null only if the SlideShow constructor itself fails; any later failure returns the
	 * slides built so far.
	 */
	public SlideShow generatePowerpoint() {
		SlideShow ppt=null;
		try{
			logger.info("Process Map PPT Start");
			ppt=new SlideShow();	

			String docName=document.getName();

			// Each title is the localized label, " | " and the document name.
			String firstSlideTitle=Messages.getMessage("BCSP3102S",locale)+" | "+docName;
			String processOverView=Messages.getMessage("BCSP3202S",locale)+" | "+docName;
			String processImageTitle=Messages.getMessage("BCSP3151S",locale)+" | "+docName;
			String processTableTitle=Messages.getMessage("BCSP3103S",locale)+" | "+docName;


			// Create first slide
			addFirstSlide(ppt);

			generateOverviewSlide(ppt,processOverView);
			//generate image per slide
			for(int i=1;i<=imageInfos.size();i++){
				ProcessImageInfo processImageInfo=imageInfos.get(i-1);
				String slideTitle=processImageTitle;
				// Only on the first pass is a description slide created, so it sits between the
				// overview slide and the first image slide.
				if(i==1){
					slideTitle=firstSlideTitle;
					Slide firstSlide=ppt.createSlide();
					ExportPowerpointUtil.addTitledTextBox(firstSlide, slideTitle, 24, new Color(192,192,192),0,locale);

					//add description
					String description=document.getDescription();
					// The null check only guards unescapeHTML and trim; the detail box is still
					// added with whatever value results.
					description=ExportCommonUtil.convertHTMLToPlainText(description);
					if(description!=null){
						description=ExportPowerpointUtil.unescapeHTML(description, 0).trim();
					}

					ExportPowerpointUtil.addDetailTextBox(firstSlide,description, 14, Color.BLACK,0, new java.awt.Rectangle(20, 80, 660, 400),false);					

				}
				// Every image slide uses processImageTitle; slideTitle only affects the
				// description slide.
				Slide imageSlide=ExportPowerpointUtil.addTitledImageSlide(ppt, processImageTitle, 24, new Color(192,192,192), processImageInfo,new Rectangle(50,100,500,300),locale);

				//genrate legend for Image slide
				generateLegendSlide(imageSlide,imageInfos,i);
			}

			//generate Data Table Diagram
			List<List> processMapTableList=getProcessMapTableData();
			
			// Table slides come after all image slides, so slide numbers read inside
			// createDynamicTable are positions in the finished deck.
			createDynamicTable(ppt,processMapTableList,processTableTitle);
			
			

			// Header, footer and overview links are applied only after every slide exists.
			setHeaderFooter(ppt);
			setOverviewLinks(ppt);

			logger.info("Process Map PPT End");
		}catch(Exception e){
			e.printStackTrace();
		}

		return ppt;
	}

	/**
	 * Draws every image into one rowCount by columnCount grid starting at (20,115), each cell
	 * framed by a box and labelled with a link to that image's slide.
	 */
	private void generateOverviewSlide(SlideShow ppt, String title)
			throws IOException {

		Slide slide =ppt.createSlide();

		ExportPowerpointUtil.addTitledTextBox(slide, title, 24, new Color(192,192,192),0,locale);
		int startx = 20;
		int starty =115;
		// Despite the names, 670 is the horizontal extent divided by columns and 335 the vertical
		// extent divided by rows.
		int imagesSlideHeight=670;
		int imagesSlideWidth =335;
		int numberOfImages=imageInfos.size();

		// Example: rowCount 2 and columnCount 3 give cells 167 high and 223 wide.
		int imageHeight =imagesSlideWidth/rowCount;
		int imageWidth = imagesSlideHeight/columnCount;
		
		// If we have only one row or one column then we need to adjust the height divisor to get better imagess
		if (rowCount == 1) {
			imageHeight = imagesSlideWidth / 2;
		}
		
		if (columnCount == 1) {
			imageWidth = imagesSlideHeight / 2;
		}
		

		//get the image scaling based on image width and height
		float imageAdjustScale = imageHeight < imageWidth ? getScaleFactor(imageHeight) : getScaleFactor(imageWidth);

		//draw each image
		for (int i = 0; i < numberOfImages; i++) {
			ProcessImageInfo imgInfo=imageInfos.get(i);				
			//calculate coordinate for the image
			int rowIndex = imgInfo.getRowIndex();
			int columIndex = imgInfo.getColumnIndex();
			ImageIcon image = new ImageIcon(imgInfo.getImage());


			logger.info("rowIndex "+rowIndex+" columnIndex "+columIndex);
			logger.info("imageWidth "+imgInfo.getWidth()+" imageHeight "+imgInfo.getHeight());
			//for the border.
			int x = startx+ columIndex * imageWidth ;
			int y = starty + rowIndex * imageHeight ;

			int imgX = x ;
			int imgY = y ;

			int imageWidthScalled = (int) (image.getIconWidth() * imageAdjustScale);
			int imageHeightScalled = (int) (image.getIconHeight() * imageAdjustScale);

			//images of the first row and column are pushed towards the middle of the grid
			int ms = imageWidth - imageWidthScalled;
			if (columIndex - 1 < 0) {
				imgX += ms;
			}

			ms = imageHeight - imageHeightScalled;
			if (rowIndex - 1 < 0) {
				imgY += ms;
			}

		
			//with a single row or column the image is centered in its square
			if (rowCount == 1) {
				ms = imageHeight  - imageHeightScalled;
				imgY -= ms/2;
			}

			if (columnCount == 1) {
				ms = imageWidth - imageWidthScalled;
				imgX -= ms/2;
			}

			/*
			 * 	DRAWING IMGAE BOX AND IMAGE
			 */
			int pictureIdx = ppt.addPicture(imgInfo.getImage(), Picture.PNG);
			Picture pict = new Picture(pictureIdx);
			pict.setAnchor(new java.awt.Rectangle(imgX, imgY, imageWidthScalled, imageHeightScalled));


			// The box is added before the picture so the picture is drawn on top of the white
			// fill.
			AutoShape box = new AutoShape(ShapeTypes.Rectangle);
			box.setAnchor(new java.awt.Rectangle(x, y, imageWidth, imageHeight));
			box.setLineColor(new Color(128,128,128));
			box.setFillColor(Color.WHITE);


			slide.addShape(box);
			slide.addShape(pict);

			
			// Image i is expected on slide i+4, which holds only while exactly three slides
			// precede the first image slide: those from addFirstSlide, the overview and the
			// description slide.
			int slideNo = i+4;
			String hypRef = "#" + slideNo;
			
			// The link label sits in the lower-left corner of the cell, 25 high.
			ExportPowerpointUtil.addHyperLinkTextBox(slide, Messages.getMessage("BCSP3205S",locale)+" "+slideNo,hypRef, 14, new Color(115,115,115),0, new java.awt.Rectangle(x,y+imageHeight-25,100,25),false);
		}
	}

	/**
	 * Returns targetImageSize divided by the larger of the widest image width and the tallest
	 * image height over all images, so every image scaled by it fits within targetImageSize on
	 * both sides.
	 */
	private float getScaleFactor(int targetImageSize) throws IOException {	

		float factor=1.0f;
		int numberOfImages=imageInfos.size();
		int maxWidthImage=0;
		int maxHeightImages=0;

		for (int i = 0; i < numberOfImages; i++) {		
			ProcessImageInfo imgInfo=imageInfos.get(i);
			ImageIcon imageIcon = new ImageIcon(imgInfo.getImage());			
			int imageWidth=imageIcon.getIconWidth();
			if(imageWidth>maxWidthImage){
				maxWidthImage=imageWidth;
			}			
			int imageHeight=imageIcon.getIconHeight();
			if(imageHeight>maxHeightImages){
				maxHeightImages=imageHeight;
			}
		}

		// Width and height maxima may come from different images; e.g. widths up to 800 and
		// heights up to 900 give factor target/900. With an empty list both maxima are 0 and the
		// float division yields Infinity, but then nothing is drawn.
		if(maxWidthImage>maxHeightImages){
			factor=((float)targetImageSize/(float)maxWidthImage);
		}else{
			factor=((float)targetImageSize/(float)maxHeightImages);
		}

		return factor;
	}	


	/**
	 * Draws a small copy of the image grid at (510,410) on an image slide, filling the cell of the
	 * image shown on that slide in a highlight colour.
	 */
	private void generateLegendSlide(Slide slide,List<ProcessImageInfo> imageInfos,int highLightIndex)
			throws IOException {

		int startx = 510;
		int starty =410;
		// As in the overview, 190 is the horizontal extent divided by columns and 90 the vertical
		// extent divided by rows.
		int imagesSlideHeight=190;
		int imagesSlideWidth =90;
		int numberOfImages=imageInfos.size();

		int imageHeight =imagesSlideWidth/rowCount;
		int imageWidth = imagesSlideHeight/columnCount;
		
		// If we have only one row or one column then we need to adjust the height divisor to get better imagess
		if (rowCount == 1) {
			imageHeight = imagesSlideWidth / 2;
		}
		
		if (columnCount == 1) {
			imageWidth = imagesSlideHeight / 2;
		}
		//get the image scaling based on image width and height
		float imageAdjustScale =  imageHeight < imageWidth ? getScaleFactor(imageHeight) :getScaleFactor(imageWidth);

		//draw each image
		for (int i = 0; i < numberOfImages; i++) {
			ProcessImageInfo imgInfo=imageInfos.get(i);				
			int index = i;
			//calculate coordinate for the image
			int rowIndex = imgInfo.getRowIndex();
			int columIndex = imgInfo.getColumnIndex();
			ImageIcon image = new ImageIcon(imgInfo.getImage());

			logger.info("rowIndex "+rowIndex+" columnIndex "+columIndex);
			logger.info("imageWidth "+imgInfo.getWidth()+" imageHeight "+imgInfo.getHeight());
			//for the border.
			int x = startx+ columIndex * imageWidth ;
			int y = starty + rowIndex * imageHeight ;

			int imgX = x ;
			int imgY = y ;

			int imageWidthScalled = (int) (image.getIconWidth() * imageAdjustScale);
			int imageHeightScalled = (int) (image.getIconHeight() * imageAdjustScale);

			//images of the first row and column are pushed towards the middle of the grid
			int ms = imageWidth - imageWidthScalled;
			if (columIndex - 1 < 0) {
				imgX += ms;
			}

			ms = imageHeight - imageHeightScalled;
			if (rowIndex - 1 < 0) {
				imgY += ms;
			}

			//with a single row or column the image is centered in its square
			if (rowCount == 1) {
				ms = imageHeight  - imageHeightScalled;
				imgY -= ms/2;
			}

			if (columnCount == 1) {
				ms = imageWidth - imageWidthScalled;
				imgX -= ms/2;
			}

			/*
			 * 	DRAWING IMGAE BOX AND IMAGE
			 */
			int pictureIdx = slide.getSlideShow().addPicture(imgInfo.getImage(), Picture.PNG);
			Picture pict = new Picture(pictureIdx);
			pict.setAnchor(new java.awt.Rectangle(imgX, imgY, imageWidthScalled, imageHeightScalled));

			AutoShape box = new AutoShape(ShapeTypes.Rectangle);
			box.setAnchor(new java.awt.Rectangle(x, y, imageWidth, imageHeight));
			box.setLineColor(new Color(128,128,128));

			// highLightIndex is 1-based from generatePowerpoint while index is 0-based.
			if(index==highLightIndex-1){
				box.setFillColor(new java.awt.Color(0xFFE3BD)); //highlight the image shown on this slide
			}else{
				box.setFillColor(new java.awt.Color(0xF0F0F0));
			}

			slide.addShape(box);
			slide.addShape(pict);
		}
	}

	/**
	 * Create a data structure to hold table data for process map
	 * This list will have activity details along with branches down the path of the activity as
	 * a List of ProcessMapTable details
	 */
	private List<List> getProcessMapTableData(){
		List<List> listTableData=new LinkedList<List>();
		
		//get start node and extract all in a sequence
		List<ExportNode> exportNodes = ExportNode.buildNodeTree(document).getOrderedChildren();
		List<ProcessMapTableDetail> listOfDetails=new LinkedList<ProcessMapTableDetail>();
		// Table 0 must exist before iterateNodeList runs, because non-branch calls always write to
		// index 0.
		listTableData.add(listOfDetails);
		
		iterateNodeList(exportNodes,listTableData,null,false);
		
		//Need a sequence number 
		int order=0;
		// Numbering happens only after the whole tree is walked, so branch rows follow every
		// main-path row.
		for (Iterator iterator = listTableData.iterator(); iterator.hasNext();) {
			List pathExportNodes = (List) iterator.next();
			
			for (Iterator iterator2 = pathExportNodes.iterator(); iterator2.hasNext();) {
				ProcessMapTableDetail processMapTableDetail = (ProcessMapTableDetail) iterator2.next();
				order++;
				processMapTableDetail.setSrNo(order);
			}
		}
		
		
		return listTableData;
	}
	
	/**
	 * Iterate the node list to gather all related information for each node
	 * @param exportNodes
	 * @param listTableData
	 * @param parent
	 * @param isBranch add the nodes to the last table instead of the first one
	 */
	private void iterateNodeList(List<ExportNode> exportNodes, List<List> listTableData,ProcessMapTableDetail parent,boolean isBranch) {
		// The target table is chosen once per sibling list; branch tables appended while siblings
		// are processed do not change it.
		int size = listTableData.size();
		List<ProcessMapTableDetail> listOfDetails=null;
		if(isBranch){
			// Inside a branch the newest table is the default, but a non-branch parent is looked
			// up by the table that holds it, because nested branches processed meanwhile may have
			// appended later tables.
			listOfDetails=listTableData.get(size-1);
			if(parent!=null && !"BRANCH".equals(parent.getElementType())){
				for (List table : listTableData) {
					if (table.contains(parent)) {
						listOfDetails = table;
					}
				}
			}
		}else{
			// Outside branches every node, at any depth, goes to the main table.
			listOfDetails=listTableData.get(0);
		}
		
		for (Iterator iterator = exportNodes.iterator(); iterator.hasNext();) {
			ExportNode exportNode = (ExportNode) iterator.next();	
			
			
			
			String elementType=exportNode.getDatabaseNode().getElementType();
			logger.info("exportNode Type "+elementType+" Name "+exportNode.getDatabaseNode().getName());
			ProcessMapTableDetail processMapTableDetail=null;
			
			// LinkedHashMap keeps the line order owners, inputs, outputs, measures; each key wraps
			// its localized label in &sBold; and &eBold; markers, and an entry is added only when
			// its list is non-empty.
			Map<String,List> attributeList=new LinkedHashMap<String,List>();
			
			//gather inputs and owners
			List<IAttribute> listIps=ExportCommonUtil.getAttributesByType(exportNode.getDatabaseNode(), "ACTIVITY_INPUT");
			List<IAttribute> listOwners=ExportCommonUtil.getAttributesByType(exportNode.getDatabaseNode(), "ACTIVITY_OWNER");
			List<String> listStrOwners=new ArrayList<String>();
			for (IAttribute iAttribute : listOwners) {
				listStrOwners.add(iAttribute.getValue());
			}
			
			if(listStrOwners.size()>0){
				attributeList.put("&sBold;"+Messages.getMessage("BCSP3106S",locale)+"&eBold;", listStrOwners);
			}
			
			List<String> listStrIps=new ArrayList<String>();
			for (IAttribute iAttribute : listIps) {
				listStrIps.add(iAttribute.getValue());
			}
		
			if(listStrIps.size()>0){
				attributeList.put("&sBold;"+Messages.getMessage("BCSP3104S",locale)+"&eBold;", listStrIps);
			}
			
			//gather outputs
			List<IAttribute> listOps=ExportCommonUtil.getAttributesByType(exportNode.getDatabaseNode(), "ACTIVITY_OUTPUT");
			List<String> listStrOps=new ArrayList<String>();
			for (IAttribute iAttribute : listOps) {
				listStrOps.add(iAttribute.getValue());
			}
			
			if(listStrOps.size()>0){
				attributeList.put("&sBold;"+Messages.getMessage("BCSP3105S",locale)+"&eBold;", listStrOps);
			}
			
			//gather associated measures
			Map associatedNodes = ExportCommonUtil.getAssociatedNodes("ASSOCIATION_TYPE_MEASURE", exportNode.getDatabaseNode(), this.document);
			List<String> listStrMeasures=new ArrayList<String>();
			String measureDocName;
			INode measure;
			
			for (Iterator measureIterator = associatedNodes.keySet().iterator(); measureIterator.hasNext();) {
				Object measureKey = measureIterator.next();
				IDocument doc = (IDocument) associatedNodes.get(measureKey);
				measure = (INode) measureKey;
							
				measureDocName=measure.getName()+" ("+doc.getName()+")";
				listStrMeasures.add(measureDocName);
			}
			
			if(listStrMeasures.size()>0){
				attributeList.put("&sBold;"+Messages.getMessage("BCSP3107S",locale)+"&eBold;", listStrMeasures);
			}
			
			processMapTableDetail=new ProcessMapTableDetail();	
			processMapTableDetail.setParent(parent);
			processMapTableDetail.setUuid(exportNode.getDatabaseNode().getUUID());
			processMapTableDetail.setElementType(exportNode.getDatabaseNode().getElementType());
			processMapTableDetail.setName(exportNode.getDatabaseNode().getName());
			
			//set the details of the element
			String documentDescription=exportNode.getDatabaseNode().getDescription();
			// Without a node description details stays empty, so only the attribute lines appear.
			if(documentDescription!=null){
				documentDescription=ExportCommonUtil.convertHTMLToPlainText(documentDescription).trim();
				
				processMapTableDetail.setDetails("&sBold;"+Messages.getMessage("BCSP3102S",locale)+"&eBold;"+":"+" "+documentDescription);
			}
			
			// Must follow setDetails, because setAttributes prepends the attribute lines to the
			// current details; the other order would lose them.
			processMapTableDetail.setAttributes(attributeList);
			
			//set process map table details
			listOfDetails.add(processMapTableDetail);
			
			List<ExportNode> orderedChildren=exportNode.getOrderedChildren();
			if(orderedChildren!=null){
				size = orderedChildren.size();
				if(size>0){
					// A branch's children get a fresh table; linkTo records its 1-based table
					// number (always 2 or more, so 0 can mean no link) and the branch row links
					// there.
					if("BRANCH".equals(exportNode.getDatabaseNode().getElementType())){
						//We have a branch, its children go to a table of their own
						listTableData.add(new LinkedList<ProcessMapTableDetail>());								
						
						int linkTo=listTableData.size();				
						processMapTableDetail.setLinkTo(linkTo);
						
						iterateNodeList(orderedChildren,listTableData,processMapTableDetail,true);		
					}else{
						// Children of non-branch nodes stay in the same kind of table as their
						// parent, indented later by getPrefixSpaces.
						iterateNodeList(orderedChildren,listTableData,processMapTableDetail,isBranch);								
					}	
				}
			}			
		}
				
	}
	
	/**
	 * Renders each table on its own slides: every row gets a number box, an activity box and a
	 * details box sharing the tallest of their heights, and a new slide starts when the rows
	 * exceed 405 points. Branch rows are recorded by UUID so that the first slide of their table
	 * can link back to them.
	 */
	private void createDynamicTable(SlideShow ppt,List<List> listTableData,String processTableTitle)throws Exception{
		List<ProcessMapTableDetail> rowDetails=null;
		// This local rowCount is the row count of the current table and shadows the grid field.
		int rowCount=0;
		ProcessMapTableDetail rowDetail=null;
		Slide tableSlide=null;
		int startPos=40;
		int startDescPos=320;
		int maxYPos=405;		
		int rowY=100;		
		int srNoWidth=20;
		int actWidth=260;
		int startSecColPos=60;
		
		TextBox textBoxSrNo=null;
		TextBox textBox=null;
		TextBox textBoxDescription=null;
		String name = null;	
		String description = null;
		String parentElementName = null;
		String parentElementUuid = null;
		String parentElementType = null;
		int cummulativeHeight=0;
		Map<String,List> slidesTextBoxList=new LinkedHashMap<String,List>();
		
		String branchTitle=Messages.getMessage("BCSP3152S",locale);
		//iterate through each table (main path and branches)
		for (Iterator iterator = listTableData.iterator(); iterator.hasNext();) {
				rowDetails = (List<ProcessMapTableDetail>) iterator.next();
				rowCount=rowDetails.size();
				cummulativeHeight=0;
				maxYPos=405;
				tableSlide=ppt.createSlide();
				rowY=100;
				parentElementName = null;
				parentElementUuid = null;
				parentElementType = null;
				//iterate through each data row
				for (int i = 0; i < rowCount; i++) {
					boolean showExpandableIcon=true;								
					rowDetail=rowDetails.get(i);	
					if (rowDetail.getParent() != null) {
						parentElementName = rowDetail.getParent().getName();
						parentElementUuid = rowDetail.getParent().getUuid();
						parentElementType = rowDetail.getParent().getElementType();
					}
					// The first row of a branch table has the branch row as parent; that row sits
					// in an earlier table, already rendered and recorded in slidesTextBoxList,
					// since tables are processed in creation order.
					if (i == 0) {
						if ("BRANCH".equals(parentElementType)) {
							 processTableTitle =branchTitle + "|" + parentElementName;
							 logger.info("** Inside First Branch "+processTableTitle);
							 updateLinkViewDetails(slidesTextBoxList, tableSlide, parentElementUuid);
						}	

						ExportPowerpointUtil.addTitledTextBox(tableSlide, processTableTitle, 24, new Color(192,192,192),0,locale);					
					}

					int srNo=rowDetail.getSrNo();
					// Pads to at least two digits: 3 becomes "03", while 12 and 123 stay as they
					// are.
					DecimalFormat srNoFormat = new DecimalFormat("#00.###");
					srNoFormat.setDecimalSeparatorAlwaysShown(false);
					String srNoStr = srNoFormat.format(srNo);
					
					name = rowDetail.getName();
					description = rowDetail.getDetails();

					if (description == null) {
						description = "";
					}else{
						description = ExportPowerpointUtil.unescapeHTML(description,0);
					}
					
					String srNoHyperLink = Messages.getMessage("BCSP3203S",locale);
					int rowHeightActnShape = 0;
					
					textBoxSrNo=this.getTableTextBox(tableSlide, srNoStr,srNoHyperLink, 12, new Color(128,128,128), 3, new java.awt.Rectangle(20,rowY,srNoWidth,25),null,null,false);
					rowHeightActnShape = (int)textBoxSrNo.getAnchor().getHeight(); 

					String activityText=name;
					
					// Children of activities and branch rows are indented; rows whose parent is an
					// activity are also not bold.
					if (rowDetail.getParent() != null && ("ACTIVITY".equals(rowDetail.getParent().getElementType()) || "BRANCH".equals(rowDetail.getElementType()))) {
						activityText = this.getPrefixSpaces(rowDetail) + activityText;
						if ("ACTIVITY".equals(rowDetail.getParent().getElementType())) {
							//children of an activity are indented and not bold
							showExpandableIcon = false;
						}
						activityText=wrapTextNew(activityText, "Arial", 12, actWidth, showExpandableIcon?1:0);
						logger.info("Inside adding tab "+activityText);
					}else{
						activityText=wrapTextNew(activityText, "Arial", 12, actWidth, showExpandableIcon?1:0);
					}
					
					
					if(rowDetail.getLinkTo()!=0){
						String linkLabel=srNoHyperLink;
						if ("BRANCH".equals(rowDetail.getElementType())) {
							linkLabel = this.getPrefixSpaces(rowDetail)+linkLabel;
						}
						// The link label is the last line and the hyperlink covers only its final
						// srNoHyperLink.length() characters, so any indentation before it stays
						// unlinked.
						activityText=activityText+"\r"+linkLabel;						
						textBox=this.getTableTextBox(tableSlide, activityText,srNoHyperLink, 12, new Color(128,128,128), 0, new java.awt.Rectangle(startPos,rowY,actWidth,25),srNoHyperLink,"#"+rowDetail.getLinkTo(),showExpandableIcon);
					}else{
						textBox=this.getTableTextBox(tableSlide, activityText,srNoHyperLink, 12, new Color(128,128,128), 0, new java.awt.Rectangle(startPos,rowY,actWidth,25),null,null,showExpandableIcon);
					}
					int actionHeight = (int)textBox.getAnchor().getHeight();
					if(actionHeight>rowHeightActnShape){
						rowHeightActnShape=actionHeight;
					}
					

					//template for caculate the with and height for details Lobel View Area
					textBoxDescription = ExportPowerpointUtil.getDetailTableTextBox(tableSlide, wrapTextNew(description, "Arial", 12, 380, 0), 12, new Color(128,128,128), 0, new java.awt.Rectangle(startDescPos,rowY,380,25));
					int rowHeightDetailsShape = (int)textBoxDescription.getAnchor().getHeight(); 
					if ( rowHeightDetailsShape > rowHeightActnShape){
						rowHeightActnShape = rowHeightDetailsShape;
					}
					
					// Example: with 100 already used, a row of 320 makes 420, above 405, so the
					// row moves to a new slide whose running height restarts at 320.
					cummulativeHeight+=rowHeightActnShape;
					//If row cannot fit in a slide create a new slide
					if(cummulativeHeight>maxYPos){
						tableSlide=ppt.createSlide();
						if ("BRANCH".equals(parentElementType)) {
							 processTableTitle = branchTitle + "|" + parentElementName;
							 logger.info("** Inside Branch "+processTableTitle);
						}		
						ExportPowerpointUtil.addTitledTextBox(tableSlide, processTableTitle, 24, new Color(192,192,192),0,locale);					
						cummulativeHeight=rowHeightActnShape;
						rowY=100;
					}
					//set the y location and the common row height
					textBoxSrNo.setAnchor(new java.awt.Rectangle(20, rowY, 40, rowHeightActnShape));
					textBox.setAnchor(new java.awt.Rectangle(startSecColPos, rowY, actWidth, rowHeightActnShape));
					textBoxDescription.setAnchor(new java.awt.Rectangle(startDescPos, rowY, 380, rowHeightActnShape));

					rowY=rowY+rowHeightActnShape;
					
					// Recorded after any page break, so the stored slide is the one that actually
					// holds the branch row.
					if(rowDetail.getLinkTo()!=0){
						List viewDetailsLink = new LinkedList();						
						viewDetailsLink.add(tableSlide);
						viewDetailsLink.add(textBox);						
						slidesTextBoxList.put(rowDetail.getUuid(),viewDetailsLink);
					}

					tableSlide.addShape(textBoxSrNo);
					tableSlide.addShape(textBox);
					tableSlide.addShape(textBoxDescription);

					//Put Title
					addTableColumns(tableSlide);
				
				}
		}
		
	}
	
	/**
	 * Builds indentation by walking up parents until a branch or the root: one step if the node is
	 * a branch or its parent is an activity, plus the parent's own prefix unless the parent is a
	 * branch. Example: root activity A gives "", its child gives 6 spaces, that child's child
	 * gives 12.
	 */
	protected String getPrefixSpaces(ProcessMapTableDetail tableDetail) {
		if (tableDetail == null) {
			return "";
		}
		ProcessMapTableDetail parent = tableDetail.getParent();
		String returnValue = "";
		if ("BRANCH".equals(tableDetail.getElementType())) {
			returnValue = SPACE_PREFIX;
		} else if (parent != null && "ACTIVITY".equals(parent.getElementType())) {
			returnValue = SPACE_PREFIX;
		}
		if (parent != null) {
			if("BRANCH".equals(parent.getElementType())){
				return returnValue;
			}
			return getPrefixSpaces(parent) + returnValue;
		}
		return returnValue;
	}
	
	/**
	 * Puts a hyperlink to tableSlide on the last srNoHyperLink.length() characters of the branch
	 * row's recorded text box.
	 */
	private void updateLinkViewDetails(Map slidesTextBoxList, Slide tableSlide, String parentElementUuid) {
		// Throws NullPointerException if no row with this UUID was recorded; the calling order
		// guarantees it was.
		List viewDetailsObjects = (List) slidesTextBoxList.get(parentElementUuid);
		Slide parentSlide = (Slide) viewDetailsObjects.get(0);
		logger.info("** Inside linkSlide "+parentSlide);
		TextBox textBox = (TextBox) viewDetailsObjects.get(1);
		Hyperlink link = new Hyperlink();		
		logger.info("** Address #"+tableSlide.getSlideNumber());
		link.setAddress("#"+tableSlide.getSlideNumber());
		String  srNoHyperLink = Messages.getMessage("BCSP3203S",locale);
		link.setTitle(srNoHyperLink);						
		int id = parentSlide.getSlideShow().addHyperlink(link);
		String elementTitle=textBox.getText();
		// The link covers the trailing label appended in createDynamicTable, measured by its
		// length from the end of the box text.
		textBox.setHyperlink(id, elementTitle.length() - srNoHyperLink.length(), elementTitle.length());
		logger.info("** Exit ");
	}

	/**
	 * Draws the three column headers at y 75, matching the row column positions; the first header
	 * has no text.
	 */
	private void addTableColumns(Slide tableSlide) {
		for(int i=0;i<3;i++){
			TextBox titleRectangle=new TextBox();
	
			if(i == 0) {
				titleRectangle.setAnchor(new Rectangle(20,75,40,25));
				
			}
			
			if(i == 1) {
				titleRectangle.setText(Messages.getMessage("BCSP3101S",locale));
				titleRectangle.setAnchor(new Rectangle(60,75,260,25));
				
			}
			if(i == 2) {
				titleRectangle.setText(Messages.getMessage("BCSP3103S",locale));
				titleRectangle.setAnchor(new Rectangle(320,75,380,25));
			}

			RichTextRun rt=titleRectangle.getTextRun().getRichTextRuns()[0];
			rt.setFontSize(16);			
			rt.setFontName("Arial");
			rt.setFontColor(new Color(115,115,115));							
			titleRectangle.getFill().setForegroundColor(new Color(227,227,227));
			titleRectangle.setLineColor(new Color(169,169,169));
			rt.setAlignment(0);

			tableSlide.addShape(titleRectangle);		
			
		}
				
	}
	
	/**
	 * Creates a bordered Arial text box whose height is fitted to its text; width and position
	 * come from rectangle. When linkAddress is set, the last number.length() characters become a
	 * hyperlink. centerText only controls bold.
	 */
	private TextBox getTableTextBox(Slide slide,String text,String number, int fontSize, Color cs,int alignment,Rectangle rectangle,String linkDesc,String linkAddress,boolean centerText) throws IOException{
		TextBox textBox=new TextBox();
		
		textBox.setLineColor(new Color(169,169,169));
		
		RichTextRun rt=textBox.getTextRun().getRichTextRuns()[0];
		textBox.setText(text);
		if(linkAddress!=null){
			Hyperlink link = new Hyperlink();					
			link.setAddress(linkAddress);
			link.setTitle(linkDesc);					
			int id = slide.getSlideShow().addHyperlink(link);
			textBox.setHyperlink(id, text.length() - number.length(), text.length());
		}		
		rt.setFontColor(cs);
		rt.setFontSize(fontSize);			
		rt.setFontName("Arial");
		rt.setBold(centerText);
		rt.setAlignment(alignment);
		textBox.setAnchor(rectangle);		
	
		// Example: a fitted height of 40 becomes 44 for bold text.
		int rowHeight = (int) textBox.resizeToFitText().getBounds().height;
		// Bold text takes 10% more height
		if (centerText) {
			rowHeight = (int) (1.1 * rowHeight);
		}
		
		textBox.setAnchor(new Rectangle((int)rectangle.getX(), (int) rectangle.getY(), (int)rectangle.getWidth(), rowHeight));

		return textBox;
	}

	/**
	 * One table row: a node's name, type, UUID, parent row, sequence number, branch table link and
	 * the text shown in the details column.
	 */
	class ProcessMapTableDetail{
		String uuid;
		int srNo;
		String title;
		String name;
		/**
		 * Defaults to empty so setAttributes can prepend to it without null text.
		 */
		String details="";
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
		/**
		 * Also stores a trimmed copy as the title.
		 */
		public void setName(String name) {
			this.name = name;
			setTitle(name);
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
			if(title!=null){
				this.title=title.trim();
			}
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
		 * Builds "Label: v1, v2" per key, separated by blank lines, and puts the result in front
		 * of details with another blank line. Example: owner values o1 and o2, input i1 and
		 * details "D" give "Owner: o1, o2\r\rInput: i1\r\rD", with the keys still carrying their
		 * bold markers. A null or empty map leaves details unchanged.
		 */
		public void setAttributes(Map<String,List> attributes) {
			this.attributes = attributes;
			
			String strDetails="";
			if(attributes!=null && attributes.size()>0){
				//prepend the attribute lines to the details
				Set keys=attributes.keySet();
				for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
					String key = (String) iterator.next();
					if(!"".equalsIgnoreCase(strDetails)){
						strDetails=strDetails+"\r"+"\r"+key;
					}else{
						strDetails=strDetails+key;
					}
					List<String> valueList=(List<String>)attributes.get(key);
					int index=0;
					for (Iterator iterator2 = valueList.iterator(); iterator2
							.hasNext();) {
						String str = (String) iterator2.next();
						if(index==0){
							strDetails=strDetails+":"+" "+str;
						}else{
							strDetails=strDetails+","+" "+str;
						}						index++;
					}
				}
				
				details=strDetails+"\r"+"\r"+details;

			}
			
			
			
		}
				
				
	}
	
	
}
