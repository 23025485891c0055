/*
 * Builds a PowerPoint slide show for a strategy document: a first slide, an overview image slide
 * with a legend, a description slide, then for each later strategy image a titled image slide
 * followed by table slides that list the children of that image's parent node. The node tree is
 * built once and used to find each image's parent node, its ordered children and its ancestors for
 * breadcrumbs. Two maps carry state across loop iterations: linkBreadCrumbs holds the image slide
 * of each parent node, and linkViewDetails holds table name boxes whose trailing label is linked
 * once that node's own image slide exists. Links therefore form only when a parent's image comes
 * earlier in imageInfos than its descendants' images. Header and footer are added last, over all
 * slides.
 */
package com.ibm.bscape.export.powerpoint;

import com.ibm.bscape.export.util.ExportCommonUtil;
import com.ibm.bscape.export.util.ExportNode;
import com.ibm.bscape.export.util.ExportPowerpointUtil;
import com.ibm.bscape.export.util.ExportRootNode;
import com.ibm.bscape.export.util.StrategyImageInfo;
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

public class StrategyPowerpointGenerator extends AbstractPowerpointGenerator {

	private static final String CLASSNAME = StrategyPowerpointGenerator.class
			.getName();

	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	/**
	 * Index 0 is the overview image; entries from index 1 on each describe one parent node,
	 * identified by getParentNodeId.
	 */
	protected List<StrategyImageInfo> imageInfos;

	/**
	 * Maps a child node uuid to a two-element list of the slide and the name TextBox whose text
	 * ends with the view-details label; filled by createDynamicTable and read by
	 * updateLinkViewDetails.
	 */
	Map linkViewDetails = new LinkedHashMap();

	/**
	 * Maps a parent node id to the image slide created for it, so breadcrumbs on later slides can
	 * link back to it.
	 */
	Map linkBreadCrumbs = new LinkedHashMap();

	public StrategyPowerpointGenerator(IDocument doc,
			List<StrategyImageInfo> imageInfos, Locale locale) {
		super(doc, locale);
		this.imageInfos = imageInfos;
	}

	@Override
	public SlideShow generatePowerpoint() {
		SlideShow slideShow = null;
		// Any exception is printed and whatever was built so far is returned, or null if the
		// SlideShow was never created.
		try {
			logger.info("New Strategy PPT Start");
			ExportRootNode buildNodeTree = ExportNode.buildNodeTree(document);
			slideShow = new SlideShow();
			addFirstSlide(slideShow);
			// addLegendToOverviewSlide looks for the overview at slide index 1, so the first slide
			// must be added before it.
			generateOverviewSlide(slideShow);

			// Add the description slide after the overview slide
			addDescriptionSlide(slideShow);

			// Adding Individual strategy image slides
			if (imageInfos != null && imageInfos.size() > 0) {
				// Starts at 1 because the image at index 0 is already used by
				// generateOverviewSlide.
				for (int i = 1; i < imageInfos.size(); i++) {
					String docTitle = "";
					StrategyImageInfo strategyImageInfo = imageInfos.get(i);
					// Every row carries the same parent title, so the first row supplies the slide
					// title.
					List<StrategyMapTableDetail> tableData = getStrategyMapTableData(strategyImageInfo, buildNodeTree);
					// add imageSlide

					if (tableData != null && tableData.size() > 0) {
						StrategyMapTableDetail sdData = tableData.get(0);
						docTitle = sdData.getTitle();
					}
					Slide slide = ExportPowerpointUtil.addTitledImageSlide(slideShow, docTitle, 24,
							new Color(192, 192, 192), strategyImageInfo, new Rectangle(20,
									95, 660, 400), locale);

					String parentNodeId = strategyImageInfo.getParentNodeId();
					// Recorded before the breadcrumbs are drawn, but getBreadCrumbs starts at the
					// parent's own parent, so this entry only serves later slides.
					linkBreadCrumbs.put(parentNodeId, slide);
					addBreadCrumbs(buildNodeTree, parentNodeId, slide);
					// getStrategyMapTableData always returns a list; when it is empty
					// createDynamicTable adds no slide.
					createDynamicTable(slideShow, tableData); // add
																// details
																// if any
																// for the
																// parent
																// Node
					updateLinkViewDetails(linkViewDetails, slide,parentNodeId); // Link
																// the parent's
																// view details
																// entry to
																// this slide
					
				}
			}
			
			logger.info("Adding Strat Header");
			addHeaderFooter(slideShow);
			logger.info("Strategy PPT Complete");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return slideShow;
	}

	private void generateOverviewSlide(SlideShow ppt) throws IOException {
		String docOverviewTitle = new StringBuilder(
				String.valueOf(Messages.getMessage("BCSP3202S", locale))).append(" | ")
				.append(document.getName()).toString();
		// Without any image there is neither an overview slide nor a legend.
		if (imageInfos != null && imageInfos.size() > 0) {
			StrategyImageInfo strategyImageInfo = imageInfos.get(0);
			ExportPowerpointUtil.addTitledImageSlide(ppt, docOverviewTitle, 24, new Color(
					192, 192, 192), strategyImageInfo, new Rectangle(20, 80,
					660, 400), locale);
			addLegendToOverviewSlide(ppt);
		}
	}

	private void addLegendToOverviewSlide(SlideShow ppt) throws IOException {
		logger.info("Adding strategy diagram legend...");
		
		//if there are slides present, then decorate the second (index = 1) 
		//slide i.e. overview slide with legend
		final int OVERVIEW_SLIDE_INDEX = 1;
		// The index is checked against the slide count so a missing overview only logs instead of
		// throwing.
		if (ppt.getSlides().length > OVERVIEW_SLIDE_INDEX) {
			Slide slide = (Slide) ppt.getSlides()[OVERVIEW_SLIDE_INDEX];

			LegendDecorator decorator = new LegendDecorator(locale);
			decorator.decorate(slide);
		} else {
			logger.info("Could not find overview slide in index: " + OVERVIEW_SLIDE_INDEX);
		}
	}

	private void createDynamicTable(SlideShow ppt,
			List<StrategyMapTableDetail> tableData) throws Exception {
		int size = tableData.size();

		// Rows start at y = 75 and one slide holds at most 430 units of summed row height before a
		// new slide with the same title is started.
		int maxTableHeight = 430;
		int tableHeight = 0;
		
		Slide slide = null;
		String title = null;
		if (tableData != null && tableData.size() > 0) {
			slide = ppt.createSlide();
			StrategyMapTableDetail sdData = tableData.get(0);
			title = sdData.getTitle();
			ExportPowerpointUtil.addTitledTextBox(slide, title, 24, new Color(192,
					192, 192), 0, locale);
		}else {
			return;
		}
		int y = 75;
		for (int i = 0; i < size; i++) {
			boolean isBold = false;
			StrategyMapTableDetail sd = tableData.get(i);
			String name = sd.getName();
			String details = sd.getDetails();
			if (details == null) {
				details = "";
			} else {
				details = ExportPowerpointUtil.unescapeHTML(details, 0);
			}
			int maxHeight = 0;
			TextBox addNameBox = null;
			String strViewDetails = Messages.getMessage("BCSP3203S", locale);
			
			// Only children that have their own image slide get the label and a hyperlink.
			if (isNodeIdPresent(sd.getUuid())) {
				// Two carriage returns put the label on its own line, and getTableTextBox links
				// exactly the last label-length characters, so the label must stay at the end of
				// the text.
				name = name + "\r" + "\r" + strViewDetails;
				addNameBox = getTableTextBox(slide, wrapTextNew(name, "Arial", 16,
						240, 0), strViewDetails, 16,
						new Color(77, 77, 77), 3, new Rectangle(20, y, 240,
								25), strViewDetails, "#", isBold);
			} else {
				// A null link address makes getTableTextBox skip the hyperlink, though the label
				// is still passed.
				addNameBox = getTableTextBox(slide, wrapTextNew(name, "Arial", 16,
						240, 0), strViewDetails, 16,
						new Color(77, 77, 77), 3, new Rectangle(20, y, 240,
								25), null, null, isBold);
			}
			
			// Name box fill color
			addNameBox.getFill().setForegroundColor(new Color(234, 234, 234));

			// calculation of name box max height
			int nameBoxHeight = (int) addNameBox.getAnchor().getHeight();
			maxHeight = nameBoxHeight;			

			TextBox addDetailBox = ExportPowerpointUtil.getDetailTableTextBox(slide,
					wrapTextNew(new StringBuilder().append(details).toString(),
							"Arial", 12, 440, 0), 12, new Color(128, 128, 128), 3,
					new Rectangle(260, y, 440, 25));
			
			// calculation of details box max height
			int detailBoxHeight = (int) addDetailBox.getAnchor().getHeight();

			// Both cells of a row take the taller of the two heights so the row lines up.
			if (detailBoxHeight > maxHeight) {
				maxHeight = detailBoxHeight;
			}

			// calculate the table total height
			tableHeight += maxHeight;

			// Example: row heights 200, 180 and 100 sum to 200, 380, then 480 > 430, so the third
			// row starts a new slide at y = 75 with tableHeight reset to 100.
			if (tableHeight > maxTableHeight) {
				slide = ppt.createSlide();
				ExportPowerpointUtil.addTitledTextBox(slide, title, 24, new Color(192,
						192, 192), 0, locale);
				// if the table exceeds the max height, then start afresh
				tableHeight = maxHeight;
				y = 75;
			}

			// Both boxes are re-anchored to the shared row height at the current y.
			addNameBox.setAnchor(new Rectangle(20, y, 240, maxHeight));
			addDetailBox.setAnchor(new Rectangle(260, y, 440, maxHeight));
			y += maxHeight;
		
			// Stored after any slide switch, so the recorded slide is the one the box is actually
			// placed on.
			if (isNodeIdPresent(sd.getUuid())) {
				List linkDetails = new LinkedList();
				linkDetails.add(slide);
				linkDetails.add(addNameBox);
				linkViewDetails.put(sd.getUuid(), linkDetails);
			}
				
			// Shapes are added only here, after a possible overflow, so each row lands on the
			// current slide.
			slide.addShape(addNameBox);
			slide.addShape(addDetailBox);
		}

	}

	/**
	 * Draws a left-to-right chain of hyperlinks to ancestor image slides at y = 65, each followed
	 * by a " > " separator.
	 */
	private void addBreadCrumbs(ExportRootNode buildNodeTree,
			String parentNodeId, Slide linkSlide) throws IOException {
		Map<String, String> uuidTitleList = new LinkedHashMap<String, String>();
		getBreadCrumbs(parentNodeId, buildNodeTree, uuidTitleList);
		Set<String> keySet = uuidTitleList.keySet();
		List keyList = new ArrayList();
		Iterator iterator = keySet.iterator();
		while (iterator.hasNext()) {
			String key = (String) iterator.next();
			keyList.add(key);
		}
		int x = 15;
		int y = 65;
		int size = keyList.size() - 1;
		// getBreadCrumbs stores the nearest ancestor first, so walking backward draws the top-most
		// ancestor at the left.
		for (int i = size; i >= 0; i--) {
			String parentId = (String) keyList.get(i);
			String name = uuidTitleList.get(parentId);
			
			if (name != null) {
			  // Each crumb is cut to a single line of at most 150 units wide in Arial 12.
			  name = ExportPowerpointUtil.wrapTextForNLines(name, locale, "Arial", 12, 0, 150, 1);
			}
			
			Object object = linkBreadCrumbs.get(parentId);
			// Ancestors without an image slide are skipped without leaving a gap, because x
			// advances only inside this branch.
			if (object != null) {
				Slide parentSlide = (Slide) object;
				String slideLink = "#" + parentSlide.getSlideNumber();
				
				TextBox hyperLinkTextBox = ExportPowerpointUtil.getHyperLinkTextBox(linkSlide, name,
						slideLink, 12, new Color(115, 115, 115), 0, new Rectangle(
								x, y, 150, 30), false);
				
			    // Measured widths are scaled up, more so for CJK text, to leave room for the
			    // rendered glyphs.
			    double widthVar = ExportPowerpointUtil.isCJKLanguage(locale) 
				                                       ? 1.3
				                                       : 1.1;

				
				hyperLinkTextBox.resizeToFitText();
				int linkTextBoxWidth = hyperLinkTextBox.getAnchor().width;
				int linkTextBoxWidthVar = (int) (widthVar * linkTextBoxWidth);
				hyperLinkTextBox.setAnchor(new Rectangle(x, y, linkTextBoxWidthVar, 30));
				linkSlide.addShape(hyperLinkTextBox);
				// The separator and the next crumb are placed from the AWT-measured width of the
				// name. Example: with width 100 and factor 1.1 the separator sits at x + 110 and
				// the next crumb at x + 165.
				FontRenderContext frc = new FontRenderContext(null, true, true);
				Font font = new Font("Arial", Font.PLAIN, 12);
				Rectangle2D bounds = font.getStringBounds(name, frc);
				Rectangle bounds2 = bounds.getBounds();
				int xVar = (int)(x + widthVar * bounds2.width);
				ExportPowerpointUtil.addDetailTextBox(linkSlide, " > ", 16, new Color(
						245, 138, 0), 0, new Rectangle(xVar, y, 30,
						30), false);
				x = (int) (x + widthVar * (bounds2.width + 50));
			}
		}

	}

	/**
	 * Attaches a hyperlink to the given slide over the trailing label of the name box recorded for
	 * parentUUID; it returns at once when no box was recorded for that node.
	 */
	private void updateLinkViewDetails(Map linkViewDetails, Slide slide,
			String parentUUID) {
		if (linkViewDetails == null  || linkViewDetails.get(parentUUID) == null ) {
			return;			
		}
		
		List linkDetails = (List) linkViewDetails.get(parentUUID);
		Slide linkSlide = (Slide) linkDetails.get(0);
		logger.info("** Inside linkSlide " + linkSlide);
		TextBox linkBox = (TextBox) linkDetails.get(1);
		Hyperlink link = new Hyperlink();
		logger.info("** Address #" + slide.getSlideNumber());
		link.setAddress("#" + slide.getSlideNumber());
		String strViewDetails = Messages.getMessage("BCSP3203S", locale);
		link.setTitle(strViewDetails);
		int linkId = linkSlide.getSlideShow().addHyperlink(link);

		String detail = linkBox.getText();

		// The range covers the last label-length characters. Example: text of length 30 with a
		// label of length 12 links characters 18 to 30.
		linkBox.setHyperlink(linkId, detail.length()
				- strViewDetails.length(), detail.length());
		logger.info("** Exit ");

	}

	/**
	 * Creates a bordered, styled text box and derives its height from the fitted text plus 20 per
	 * adjusted double carriage return, scaled by 1.1. Example: fitted height 50 with one count
	 * gives 70, then 77.
	 */
	private TextBox getTableTextBox(Slide slide, String detail, String strViewDetails,
			int fontSize, Color color, int align, Rectangle anchor,
			String linkText, String linkAddress, boolean isBold) throws IOException {
		TextBox detailBox = new TextBox();
		detailBox.setLineColor(new Color(169, 169, 169));
		RichTextRun rtD = detailBox.getTextRun().getRichTextRuns()[0];
		detailBox.setText(detail);

		if (linkAddress != null) {
			Hyperlink link = new Hyperlink();
			link.setAddress(linkAddress);
			link.setTitle(linkText);
			int linkId = slide.getSlideShow().addHyperlink(link);
			// The linked range assumes the text ends with strViewDetails, as createDynamicTable
			// arranges.
			detailBox.setHyperlink(linkId, detail.length()-strViewDetails.length(), detail.length());
		}
		// font styling of the text
		rtD.setFontColor(color);
		rtD.setFontSize(fontSize);
		rtD.setFontName("Arial");
		rtD.setBold(isBold);
		rtD.setAlignment(align);
		detailBox.setAnchor(anchor);
		// Styling is set before fitting so the fitted height reflects the font size.
		Rectangle2D resizeToFitText = detailBox.resizeToFitText();
		int height = resizeToFitText.getBounds().height;

		int doubleCarriageReturnCount = ExportPowerpointUtil
				.getDoubleCarriageReturnCountAdjusted(detail);
		height += doubleCarriageReturnCount * 20;

		detailBox.setAnchor(new Rectangle((int) anchor.getX(), (int) anchor
				.getY(), (int) anchor.getWidth(), (int) (height * 1.1)));
		return detailBox;
	}

	/**
	 * Walks up from the node, adding "<type>: <name>" for each ancestor that has a database node,
	 * nearest first. It stops at a parent that is null or has no database node, and looks each
	 * ancestor up again by uuid in the tree.
	 */
	private void getBreadCrumbs(String parentNodeId,
			ExportRootNode buildNodeTree, Map uidTitleMap) {
		ExportNode currentNode = ExportNode.findExportNode(buildNodeTree,
				parentNodeId);
		ExportNode parent = currentNode.getParent();
		if (parent != null && parent.getDatabaseNode() != null) {
			String nodeType = getNodeType(parent);
			String name = parent.getDatabaseNode().getName();
			String uuid = parent.getDatabaseNode().getUUID();
			String linkTitle = nodeType + ":" + " " + name;
			uidTitleMap.put(uuid, linkTitle);
			logger.info("Inside Bread name " + name + " UUID " + uuid);
			getBreadCrumbs(parent.getDatabaseUUID(), buildNodeTree,
					uidTitleMap);
		}
	}

	/**
	 * Builds one table row per ordered child of the image's parent node, all titled "<type> |
	 * <parent name>". It returns an empty list when the parent id is not found in the tree.
	 */
	private List<StrategyMapTableDetail> getStrategyMapTableData(
			StrategyImageInfo strategyImageInfo, ExportRootNode buildNodeTree) {
		List<StrategyMapTableDetail> strategyMapDataList = new LinkedList<StrategyMapTableDetail>();
		String parentNodeId = strategyImageInfo.getParentNodeId();
		logger.info(" *********** parentNodeId " + parentNodeId);
		ExportNode parentNode = ExportNode.findExportNode(buildNodeTree,
				parentNodeId);

		if (parentNode == null) {
			return strategyMapDataList;
		}

		String title = getNodeType(parentNode) + " | ";
		INode databaseNode = parentNode.getDatabaseNode();
		if (databaseNode != null) {
			String parentName = databaseNode.getName();
			logger.info(" Parent Node Name " + parentName);
			logger.info(" Parent Node Description "
					+ databaseNode.getDescription());
			String parentType = databaseNode.getElementType();
			logger.info(" Parent Node getElementType " + parentType);
			title += parentName;
		}

		List<ExportNode> childNodes = ExportNode.getOrderedChildrenOf(
				buildNodeTree, parentNode);
		Iterator iterator = childNodes.iterator();
		while (iterator.hasNext()) {
			ExportNode exportNode = (ExportNode) iterator.next();
			String name = exportNode.getDatabaseNode().getName();
			String description = exportNode.getDatabaseNode().getDescription();
			String elementType = exportNode.getDatabaseNode().getElementType();
			String uuid = exportNode.getDatabaseNode().getUUID();
			logger.info(" Name " + name);
			logger.info(" Description " + description);
			logger.info(" ElementType " + elementType);
			Map nodeAttributes = new LinkedHashMap();
			List<IAttribute> ownersList = ExportCommonUtil.getAttributesByType(
					exportNode.getDatabaseNode(), "ACTIVITY_OWNER");
			List ownerValues = new ArrayList();
			Iterator ownerListIterator = ownersList.iterator();
			while (ownerListIterator.hasNext()) {
				IAttribute attribute = (IAttribute) ownerListIterator.next();
				ownerValues.add(attribute.getValue());
			}
			// The owner label is wrapped in the same bold markers as the description label.
			if (ownerValues.size() > 0)
				nodeAttributes.put("&sBold;"
						+ Messages.getMessage("BCSP3106S", locale)
						+ "&eBold;", ownerValues);

			StrategyMapTableDetail sd = new StrategyMapTableDetail();
			String nodeType = getNodeType(exportNode);
			sd.setName(nodeType + ":" + " " + name);
			if (description != null) {
				description = ExportCommonUtil.convertHTMLToPlainText(
						description).trim();
				sd.setDetails("&sBold;"
						+ Messages.getMessage("BCSP3102S", locale)
						+ "&eBold;" + ":" + " " + description);
			}
			sd.setElementType(elementType);
			sd.setUuid(uuid);
			// setAttributes prepends owner text to the details already set, so it must run after
			// setDetails.
			sd.setTitle(title);
			sd.setAttributes(nodeAttributes);
			strategyMapDataList.add(sd);
		}
		return strategyMapDataList;
	}

	/**
	 * Returns true when some image from index 1 on belongs to this node, meaning the node has its
	 * own image slide; it scans the list on each call.
	 */
	private boolean isNodeIdPresent(String nodeId) {
		boolean isPresent = false;
		if (imageInfos != null && imageInfos.size() > 0) {
			for (int i = 1; i < imageInfos.size(); i++) {
				StrategyImageInfo strategyImageInfo = imageInfos.get(i);
				String parentNodeId = strategyImageInfo.getParentNodeId();
				if (parentNodeId != null && parentNodeId.equals(nodeId)) {
					isPresent = true;
					break;
				}
			}
		}
		return isPresent;
	}
	

	/**
	 * Maps the element type to a localized label; unknown types give an empty string.
	 */
	private String getNodeType(ExportNode exportNode) {
		String elementType = exportNode.getDatabaseNode().getElementType();
		logger.info(" Parent Node getElementType " + elementType);
		String nodeName = "";
		if ("strategyNodeUntyped".equals(elementType)) {
			// Untyped nodes directly under the root get a different label from nested untyped
			// nodes.
			if (exportNode.getParent() instanceof ExportRootNode) {
				nodeName = Messages.getMessage("BCSP3139S", locale);
			} else {
				nodeName = Messages.getMessage("BCSP3131S", locale);
			}
		} else if ("strategyNodeGoal".equals(elementType)) {
			nodeName = Messages.getMessage("BCSP3133S", locale);
		} else if ("strategyNodeAction".equals(elementType)) {
			nodeName = Messages.getMessage("BCSP3132S", locale);
		} else if ("strategyNodeMeasure".equals(elementType)) {
			nodeName = Messages.getMessage("BCSP3134S", locale);
		} else if ("strategyNodeFactorStrength".equals(elementType)) {
			nodeName = Messages.getMessage("BCSP3135S", locale);
		} else if ("strategyNodeFactorWeakness".equals(elementType)) {
			nodeName = Messages.getMessage("BCSP3136S", locale);
		} else if ("strategyNodeFactorOpportunity".equals(elementType)) {
			nodeName = Messages.getMessage("BCSP3137S", locale);
		} else if ("strategyNodeFactorThreat".equals(elementType)) {
			nodeName = Messages.getMessage("BCSP3138S", locale);
		}
		return nodeName;
	}

	/**
	 * One table row: name and details text, with title and uuid used for slide titles and links.
	 */
	class StrategyMapTableDetail {
		String name;
		/**
		 * Defaults to an empty string so setAttributes can prepend to it even when no description
		 * was set.
		 */
		String details = "";
		String elementType;
		String title;
		int linkTo;
		String uuid;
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

		public int getLinkTo() {
			return linkTo;
		}

		public void setLinkTo(int linkTo) {
			this.linkTo = linkTo;
		}

		public Map getAttributes() {
			return attributes;
		}

		/**
		 * Prepends the attributes as text: each key on its own line, followed by its values joined
		 * by ", " after ": ", then a blank line and the existing details. Example: {Owner: [A, B]}
		 * with details "Desc: x" gives "Owner: A, B\r\rDesc: x"; an empty or null map leaves the
		 * details unchanged.
		 */
		public void setAttributes(Map<String, List> attributes) {
			this.attributes = attributes;
			String details = "";
			if (attributes != null && attributes.size() > 0) {
				for (Map.Entry<String, List> e : attributes.entrySet()) {
					// Only keys after the first are preceded by a carriage return.
					if (!"".equalsIgnoreCase(details)) {
						details += "\r" + e.getKey();
					} else {
						details += e.getKey();
					}

					List value = e.getValue();
					int i = 0;
					Iterator iterator = value.iterator();
					while (iterator.hasNext()) {
						String attrValue = (String) iterator.next();
						if (i == 0) {
							details += ":" + " " + attrValue;
						} else {
							details += ("," + " " + attrValue);
						}
						i++;
					}
				}
				this.details = details + "\r" + "\r" + this.details;
			}

		}

	}

}
