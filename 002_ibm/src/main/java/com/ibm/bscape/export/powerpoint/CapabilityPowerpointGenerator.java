/*
 * Builds an HSLF slide show for a capability document. It adds a first slide, an overview slide
 * showing the first image and a description slide. Then, for each captured capability-map image,
 * it adds a table of the child nodes under that image's parent node. Images after the first also
 * get their own titled image slide with breadcrumb links to earlier image slides of ancestor
 * nodes, followed by their table. Two maps shared across the build tie slides together: table rows
 * whose node has its own image slide are kept so their trailing label can be linked once that
 * slide exists, and each image slide is kept by parent node id for later breadcrumbs. These links
 * only form when an image info comes after the info it refers to, so the order of imageInfos
 * matters.
 */
package com.ibm.bscape.export.powerpoint;

import com.ibm.bscape.export.util.CapabilityImageInfo;
import com.ibm.bscape.export.util.ExportCommonUtil;
import com.ibm.bscape.export.util.ExportNode;
import com.ibm.bscape.export.util.ExportPowerpointUtil;
import com.ibm.bscape.export.util.ExportRootNode;
import com.ibm.bscape.model.IAttribute;
import com.ibm.bscape.model.IDocument;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.resource.Messages;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import org.apache.poi.hslf.model.Hyperlink;
import org.apache.poi.hslf.model.Slide;
import org.apache.poi.hslf.model.TextBox;
import org.apache.poi.hslf.usermodel.RichTextRun;
import org.apache.poi.hslf.usermodel.SlideShow;

/**
 * This class generates a Powerpoint charts, for Capability.
 */
public class CapabilityPowerpointGenerator extends AbstractPowerpointGenerator 
{
	private static final String CLASSNAME = CapabilityPowerpointGenerator.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	/**
	 * Index 0 feeds the overview slide and the first table; each later entry gets an image slide
	 * plus a table, and isNodeIdPresent looks only at entries from index 1 on.
	 */
	protected List<CapabilityImageInfo> imageInfos;
	/**
	 * Node UUID to a two-element list of the table slide and that row's name box, filled by
	 * createDynamicTable and read by updateLinkViewDetails.
	 */
	Map linkViewDetails = new LinkedHashMap();
	/**
	 * Parent node id to the image slide made for it; addBreadCrumbs draws only ancestors found
	 * here, so only slides already built can be breadcrumb targets.
	 */
	Map linkBreadCrumbs = new LinkedHashMap();

	public CapabilityPowerpointGenerator(IDocument doc,
									 List<CapabilityImageInfo> imageInfos, Locale locale)
	{
		super(doc, locale);
		this.imageInfos = imageInfos;
	}

	/**
	 * Any exception stops the build and is printed; what was built so far is returned, or null if
	 * the failure comes before the slide show is created.
	 */
	public SlideShow generatePowerpoint()
	{
		SlideShow slideShow = null;

		try {
			logger.info("Capability PPT Start");
			// The node tree is built once and reused for table rows, breadcrumb lookup and
			// ancestor walks.
			ExportRootNode buildNodeTree = ExportNode.buildNodeTree(document);
			slideShow = new SlideShow();

			//Add First Page
			addFirstSlide(slideShow);
			
			// Create Overview Slide
			generateOverviewSlide(slideShow);
			
			// Create Description Slide
			addDescriptionSlide(slideShow);
			
			if (imageInfos != null && imageInfos.size() > 0)
			{
				for(int i=0;i<imageInfos.size();i++){
					String docTitle = "";
					CapabilityImageInfo capabilityImageInfo = (CapabilityImageInfo)imageInfos.get(i);					
					List tableData = this.getCapabilityMapTableData(capabilityImageInfo,buildNodeTree);
					// The first image already appears on the overview slide, so only its table is
					// added, titled with the document name.
					if(i == 0){
						docTitle = 	Messages.getMessage("BCSP3171S", locale) + " | " + document.getName();
						createDynamicTable(slideShow,tableData,docTitle);
					}
					else {
						if(tableData != null && tableData.size()>0){
							// All rows of one table carry the same title, built from the parent
							// node's name, so the first row supplies it; with no children the
							// title stays empty.
							CapabilityMapTableDetail cdData = (CapabilityMapTableDetail)tableData.get(0);
							docTitle = cdData.getTitle();
						}
						Slide slide  = ExportPowerpointUtil.addTitledImageSlide(slideShow, docTitle, 24, 
								new Color(192,192,192),capabilityImageInfo,
								new Rectangle(20,95 ,660,400 ),locale);
						String parentNodeId = ((CapabilityImageInfo)imageInfos.get(i)).getParentNodeId();
						// Recorded before the next image infos are processed, so deeper images can
						// link their breadcrumbs back to this slide.
						linkBreadCrumbs.put(parentNodeId,slide);
						addBreadCrumbs(buildNodeTree,parentNodeId,slide);  
						createDynamicTable(slideShow,tableData,docTitle);
						// Points the view-details label in an earlier table row for this node at
						// the image slide just made; nothing happens if that row has not been
						// created yet.
						updateLinkViewDetails(linkViewDetails,slide,((CapabilityImageInfo)imageInfos.get(i)).getParentNodeId());
					}
				}
			}

			// Add Footer to each slide
			setHeaderFooter(slideShow);

			logger.info("Capability PPT Complete");
		} 
		catch (Exception e) {
			e.printStackTrace();
		}

		return slideShow;
	}


	/**
	 * Adds one image slide for the first image info, anchored at y 80 rather than the 95 used for
	 * per-node image slides; no slide is added when there are no images.
	 */
	private void generateOverviewSlide(SlideShow ppt) throws IOException {
		String docOverviewTitle = Messages.getMessage("BCSP3202S", locale) + " | " + document.getName();
		if (imageInfos != null && imageInfos.size() > 0)
		{
			CapabilityImageInfo capabilityImageInfo = (CapabilityImageInfo)imageInfos.get(0);
			ExportPowerpointUtil.addTitledImageSlide(ppt, docOverviewTitle, 24, 
					new Color(192,192,192),capabilityImageInfo,
					new Rectangle(20,80 ,660,400 ),locale);
		}
	}

	/**
	 * Draws a row of hyperlinked ancestor names at y 65, root-most first, each followed by an
	 * orange " > " separator; ancestors with no recorded slide are skipped and leave no gap.
	 */
	private void addBreadCrumbs(ExportRootNode buildNodeTree, String parentNodeId, Slide slide) throws IOException {
		Map uuidTitleList = new LinkedHashMap();
		this.getBreadCrumbs(parentNodeId,buildNodeTree,uuidTitleList); 

		// getBreadCrumbs stores the nearest ancestor first, so copying the keys into a list and
		// walking it backward gives root-to-leaf order.
		Set keySet = uuidTitleList.keySet();
		List keyList = new ArrayList();
		for(Iterator iterator = keySet.iterator(); iterator.hasNext();)
		{
			String key = (String)iterator.next();
			keyList.add(key);
		}

		int x = 15;
		int y = 65;
		
		int size = keyList.size()-1;
		for(int i=size;i>=0;i--){
			String parentId = (String)keyList.get(i);
			String name = (String)uuidTitleList.get(parentId);
			if (name != null) {
				// Each name goes through wrapTextForNLines with width 150 and a single line before
				// it is placed.
				name = ExportPowerpointUtil.wrapTextForNLines(name, locale, "Arial", 12,
						Font.PLAIN, 150, 1);	
			}
			Object object = linkBreadCrumbs.get(parentId);
			if(object != null){
				Slide parentSlide = (Slide)object;
				// The link address is "#" followed by the target slide's number.
				String slideLink = "#"+ parentSlide.getSlideNumber();    

				TextBox hyperLinkTextBox = ExportPowerpointUtil.getHyperLinkTextBox(slide,name, slideLink, 
						12, new java.awt.Color(115,115,115), Font.PLAIN, new Rectangle(x,y,150 ,30 ), false);

				// Padding factor: both the fitted box width and the separator offset are scaled by
				// it, with a larger value for CJK locales.
				double widthVar = 1.1;
				if (ExportPowerpointUtil.isCJKLanguage(locale)) {
					widthVar = 1.3;
				}
				hyperLinkTextBox.resizeToFitText();
				int linkTextBoxWidth = hyperLinkTextBox.getAnchor().width;
				int linkTextBoxWidthVar = (int)(widthVar * linkTextBoxWidth);
				hyperLinkTextBox.setAnchor(new Rectangle(x,y,linkTextBoxWidthVar,30));  
				slide.addShape(hyperLinkTextBox);

				// The separator position comes from measuring the name with AWT font metrics, not
				// from the text box width.
				FontRenderContext frc = new FontRenderContext(null, true, true);     	
				Font font = new Font("Arial", Font.PLAIN, 12);
				Rectangle2D bounds = font.getStringBounds(name, frc);
				Rectangle bounds2 = bounds.getBounds();
				// Example with x 15 and a name 100 wide at factor 1.1: xVar is 125, and the next x
				// is the largest of 165, 155 and 15 plus the scaled box width.
				int xVar = (int)(x + widthVar * bounds2.width);
				ExportPowerpointUtil.addDetailTextBox(slide," > ", 16,new java.awt.Color(245,138,0), 
						Font.PLAIN, new Rectangle(xVar,y,30,30),false);

				// (int)widthVar is 1 for both 1.1 and 1.3, so each step is at least the text width plus 50,
				// and far enough to clear both the separator and the scaled link box.
				x = Math.max(x + bounds2.width + ((int)widthVar) * 50, Math.max(xVar + 30, x + linkTextBoxWidthVar));

			}
		}    


	}

	/**
	 * Walks up from the node recursively, adding each ancestor's UUID and name, nearest first. It
	 * stops at the first parent that is null or has no database node; that parent is not listed,
	 * and neither is the starting node.
	 */
	private void getBreadCrumbs(String parentNodeId,
			ExportRootNode buildNodeTree, Map uidTitleMap){
		ExportNode currentNode = ExportNode.findExportNode(buildNodeTree, parentNodeId);
		ExportNode parent = currentNode.getParent();
		if(parent != null && parent.getDatabaseNode() != null){

			String name= parent.getDatabaseNode().getName();
			String uuid= parent.getDatabaseNode().getUUID();
			String linkTitle = name;
			uidTitleMap.put(uuid, linkTitle);
			logger.info("Inside Bread name "+name+" UUID "+ uuid);
			this.getBreadCrumbs(parent.getDatabaseUUID(),buildNodeTree,uidTitleMap); 
		}



	}
	
	/**
	 * Lays out each row as two side-by-side boxes under the title, starting at y 75: the name at x
	 * 20 and 240 wide, the details at x 260 and 440 wide. A continuation slide with the same title
	 * starts when the summed row heights pass 430. A slide is always created, but the title is
	 * only added when there are rows.
	 */
	private void createDynamicTable(SlideShow ppt,List tableData, String title)throws Exception{
		int size = tableData.size();
		int maxTableHeight = 430;
		int tableHeight = 0;
		Slide slide = ppt.createSlide();
		if(tableData != null && tableData.size() >0){
			ExportPowerpointUtil.addTitledTextBox(slide,title,24,
					new java.awt.Color(192,192,192),Font.PLAIN ,locale);
			    	int y=75;
                    for(int i=0;i< size;i++){
                      boolean isBold = false;
                      CapabilityMapTableDetail sd = (CapabilityMapTableDetail)tableData.get(i);
					  String name = sd.getName();
					  String details = sd.getDetails();
					  if(details == null){
						  details = "";
					  }
					  else {
						  details = ExportPowerpointUtil.unescapeHTML(details,Font.PLAIN);  
					  }

					  int maxHeight = 0;

					  TextBox addNameBox = null;
					  
					  String strViewDetails = Messages.getMessage("BCSP3203S", locale);
					  // Rows whose node has its own image slide get the view-details label after
					  // two carriage returns, linked with the placeholder address "#";
					  // updateLinkViewDetails later puts a link to the real slide over the same
					  // characters.
					  if(this.isNodeIdPresent(sd.getUuid())){
						  name = name + "\r" + "\r" + strViewDetails;
						  addNameBox = getTableTextBox(slide,wrapTextNew(name, "Arial", 12, 240,0),
								strViewDetails,12,new java.awt.Color(77,77,77), 3,new Rectangle(20,y,240 ,25 ),
								strViewDetails,"#", isBold);
					  }
					  else {
						  addNameBox = getTableTextBox(slide,wrapTextNew(name, "Arial", 12, 240,0),
								 strViewDetails,12,new java.awt.Color(77,77,77), 3,new Rectangle(20,y,240 ,25 ),
								 null,null, isBold);	  
					  }

					  addNameBox.getFill().setForegroundColor(new java.awt.Color(234,234,234));
					  int height1 = (int) addNameBox.getAnchor().getHeight();
					  maxHeight = height1;

					  TextBox addDetailBox = ExportPowerpointUtil.getDetailTableTextBox(slide,wrapTextNew(details +"", "Arial", 12, 440,0),
							  12,new java.awt.Color(128,128,128), 3,new Rectangle(260,y,440 ,25 ));
					  int height2 = (int) addDetailBox.getAnchor().getHeight();

					  // Each box is first sized to its own text; the taller one sets the row
					  // height so the two cells line up.
					  if(height2 > maxHeight){
						  maxHeight = height2;
					  }

					  tableHeight = tableHeight + maxHeight;            
					  // Example: rows of 200, 150 and 100 sum to 200, 350, then 450; the third
					  // passes 430, so it moves to a new slide at y 75 and the running total
					  // restarts at 100.
					  if(tableHeight > maxTableHeight){
						  slide = ppt.createSlide();
						  ExportPowerpointUtil.addTitledTextBox(slide,title,24,
							new java.awt.Color(192,192,192),Font.PLAIN,locale );
						  tableHeight = maxHeight;
						  y = 75;
					  }
					  // Re-anchored after the page check so both cells sit at the possibly reset y
					  // and share one height.
					  addNameBox.setAnchor(new Rectangle(20,y,240,maxHeight)); 
					  addDetailBox.setAnchor(new Rectangle(260,y,440 ,maxHeight));

					  y = y + maxHeight;
					   
					  if(this.isNodeIdPresent(sd.getUuid())){
						  // Stores the slide the row actually landed on, which may be a
						  // continuation slide.
						  List linkDetails = new LinkedList();
						  linkDetails.add(slide);
						  linkDetails.add(addNameBox);
						  linkViewDetails.put(sd.getUuid(), linkDetails);
					  }	  
					  slide.addShape(addNameBox);
					  slide.addShape(addDetailBox);
				}

			}
	   }
	
	
	 /**
	  * Registers a new hyperlink to the given slide and applies it to the last characters of the
	  * stored name box, as many as the view-details label has; the box text must still end with
	  * that label.
	  */
	 private void updateLinkViewDetails(Map linkViewDetails,Slide slide,String parentUUID){
	    	
	    	if(linkViewDetails != null && linkViewDetails.get(parentUUID) != null){
	    		List linkDetails = (List) linkViewDetails.get(parentUUID);
	    		Slide linkSlide = (Slide) linkDetails.get(0);
	    		logger.info("** Inside linkSlide "+linkSlide);
	    		TextBox linkBox = (TextBox) linkDetails.get(1);
	        	Hyperlink link = new Hyperlink();
	    		logger.info("** Address #"+slide.getSlideNumber());
	        	link.setAddress("#"+slide.getSlideNumber());
	        	
	        	String strViewDetails = Messages.getMessage("BCSP3203S", locale);
	        	link.setTitle(strViewDetails);

	        	// Hyperlinks are registered on the whole slide show, reached through the stored
	        	// slide.
	        	int linkId = linkSlide.getSlideShow().addHyperlink(link);
	        	String detail = linkBox.getText();
	        	linkBox.setHyperlink(linkId,  detail.length() - strViewDetails.length(), detail.length());
	        	logger.info("** Exit ");
	    		
	    	}
	    
	    }

	/**
	 * Builds a bordered text box that is not yet added to the slide. When linkAddress is non-null,
	 * its last strViewDetails-length characters become a hyperlink. The height is fitted to the
	 * text, padded by 10 per count from getDoubleCarriageReturnCountAdjusted, then scaled by 1.1;
	 * x, y and width are kept from anchor.
	 */
	private TextBox getTableTextBox(Slide slide, String detail,String strViewDetails,
			int fontSize, Color color, int align, Rectangle anchor,String linkText,String linkAddress,boolean isBold) throws IOException{
		TextBox detailBox = new TextBox();
		detailBox.setLineColor(new Color(169,169,169));
		RichTextRun rtD = detailBox.getTextRun().getRichTextRuns()[0];
		detailBox.setText(detail);
		if(linkAddress != null){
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
		int height = ((Rectangle2D)resizeToFitText).getBounds().height;
		int doubleCarriageReturnCount = ExportPowerpointUtil.getDoubleCarriageReturnCountAdjusted(detail);
		// Example: a fitted height of 40 with a count of 2 gives 60, so the final anchor height is
		// 66.
		height = height + (doubleCarriageReturnCount * 10);
		detailBox.setAnchor(new Rectangle((int)anchor.getX(),(int)anchor.getY(), (int)anchor.getWidth(),(int)(height * 1.1)));     
		return detailBox;
	} 
	
	/**
	 * True when any image info from index 1 onward names this node as its parent; index 0 is
	 * excluded, and a null nodeId never matches because equals is called on the stored id.
	 */
	private boolean isNodeIdPresent(String nodeId) {
		boolean isPresent = false;
		
		if (imageInfos != null && imageInfos.size() > 0)
		{
				for (int i = 1; i < imageInfos.size(); i++) 
				{
					CapabilityImageInfo capabilityImageInfo = (CapabilityImageInfo) imageInfos.get(i);
					String parentNodeId = capabilityImageInfo.getParentNodeId();
						
					if (parentNodeId != null && parentNodeId.equals(nodeId)) {
						isPresent = true;
						return isPresent;
					}
				}
				return isPresent;
		}
		return isPresent;		
		
	}
	
	/**
	 * Builds one row per ordered child of the image's parent node, or returns an empty list when
	 * that node is not in the tree. The title is the table label plus the parent's name; if the
	 * parent has no database node, the label keeps a trailing " | ".
	 */
	private List getCapabilityMapTableData(CapabilityImageInfo capabilityImageInfo, 
			ExportRootNode buildNodeTree){
		List capabilityMapDataList = new LinkedList();
		String parentNodeId = capabilityImageInfo.getParentNodeId();
		logger.info(" *********** parentNodeId "+ parentNodeId);
		ExportNode parentNode = ExportNode.findExportNode(buildNodeTree, parentNodeId);
		if(parentNode != null){
			String title  = Messages.getMessage("BCSP3171S", locale) + " | ";
			INode databaseNode = parentNode.getDatabaseNode();
			if(databaseNode != null){
				String parentName = databaseNode.getName();
				logger.info(" Parent Node Name "+parentName);
				logger.info(" Parent Node Description "+databaseNode.getDescription());
				String parentType = databaseNode.getElementType();
				logger.info(" Parent Node getElementType "+parentType);
				title =  title + parentName;
			}
			
			List<ExportNode> childNodes = ExportNode.getOrderedChildrenOf(buildNodeTree,parentNode);

			for (Iterator iterator = childNodes.iterator(); iterator.hasNext();)
			{
				ExportNode exportNode = (ExportNode) iterator.next();
				String name = exportNode.getDatabaseNode().getName();
				String description = exportNode.getDatabaseNode().getDescription();
				String elementType = exportNode.getDatabaseNode().getElementType();
				String uuid = exportNode.getDatabaseNode().getUUID();
				logger.info(" Name "+name);
				logger.info(" Description "+description);
				logger.info(" ElementType "+ elementType);
				Map nodeAttributes = new LinkedHashMap();
				// Owner attribute values and associated process names are each gathered under a
				// bold-marked label, added only when at least one value exists.
				List ownersList = ExportCommonUtil.getAttributesByType(exportNode.getDatabaseNode(), "ACTIVITY_OWNER");
				List ownerValues = new ArrayList();
				for (Iterator iterator2 = ownersList.iterator(); iterator2.hasNext();)
				{
					IAttribute attribute = (IAttribute) iterator2.next();
					ownerValues.add(attribute.getValue());
				}
				if(ownerValues.size() > 0)
				 nodeAttributes.put("&sBold;"+Messages.getMessage("BCSP3106S", locale)+"&eBold;",ownerValues );

				Set<IDocument> processes = ExportCommonUtil.getAssociatedDocuments("ASSOCIATION_TO_PROCESS", exportNode.getDatabaseNode(), document);

				List processValues = new ArrayList();
				for (Iterator iterator2 = processes.iterator(); iterator2.hasNext();)
				{
					// This loop variable shadows the document field; the field is only used in the
					// call just above the loop.
					IDocument document = (IDocument) iterator2.next();
					processValues.add(document.getName());
				}
				if(processValues.size() > 0)
				 nodeAttributes.put("&sBold;"+Messages.getMessage("BCSP3108S", locale)+"&eBold;", processValues);           				
				
				CapabilityMapTableDetail cd = new CapabilityMapTableDetail();
				cd.setName(name);
				// Without a description, details keeps its empty default.
				if(description != null){
					description = ExportCommonUtil.convertHTMLToPlainText(description).trim();
					cd.setDetails("&sBold;" + Messages.getMessage("BCSP3102S", locale) + "&eBold;" + ":"+" "+description);
				}
				cd.setElementType(elementType);
				cd.setUuid(uuid);
				cd.setTitle(title);				
				// Must come after setDetails, since setAttributes folds the current details in
				// behind the attribute lines.
				cd.setAttributes(nodeAttributes);
				capabilityMapDataList.add(cd);
			}
		}
		return capabilityMapDataList;
	}
	/**
	 * Row data for one child node; details holds the text for the right-hand cell, built from the
	 * description and attributes.
	 */
	class CapabilityMapTableDetail{

		String uuid;
		String name;
		String details= "";
		String elementType;
		String title;
		Map attributes;

		public String getUuid() {
			return uuid;
		}

		public void setUuid(String uuid) {
			this.uuid = uuid;
		}

		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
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

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public Map getAttributes() {
			return attributes;
		}

		/**
		 * Rewrites details as one "label: v1, v2" line per attribute, joined by carriage returns,
		 * then two carriage returns and the previous details. A null or empty map leaves details
		 * unchanged. Example: one entry with values A and B and prior details D gives the label,
		 * then ": A, B\r\rD". Calling it twice prepends the lines again.
		 */
		public void setAttributes(Map<String, List> attributes) {
			this.attributes = attributes;
			String details = "";
			if (attributes != null && attributes.size() > 0) {

	           Set entrySet = attributes.entrySet();
	           for(Iterator iter = entrySet.iterator(); iter.hasNext();){
	        	   Map.Entry e = (Map.Entry)iter.next(); 
	        	   // A carriage return goes before each key except the first.
	        	   if(!"".equalsIgnoreCase(details)){
	        		   details = details + "\r" + e.getKey();
	        	   }
	        	   else {
	        		   details = details + e.getKey();
	        	   }

	        	   List value = (List)e.getValue();
	        	   int i=0;
	        	   for(Iterator iter1 = value.iterator(); iter1.hasNext();){
	        		   String attrValue = (String)iter1.next();
	        		   // The first value follows ": " and each later one follows ", ".
	        		   if(i == 0){
	        			   details = details + ":" + " " + attrValue;
	        		   }
	        		   else {
	        			   details = details + "," + " " + attrValue ; 
	        		   }
	        		   i++;
	        	   }


	           }  
	        	details = details +"\r"+  "\r"+ this.details;
	        	this.details =  details;		        
	        }
		}
		

	}
}
