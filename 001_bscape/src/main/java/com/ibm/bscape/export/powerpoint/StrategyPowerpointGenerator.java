/*
 * Builds a strategy diagram slideshow with Apache POI HSLF. It adds an opening slide, an overview
 * diagram with a legend and a description slide. Then, for each further diagram image, it adds a
 * titled image slide with breadcrumb links to ancestor slides, followed by table slides listing
 * the diagram's parent node and its ordered children with type, description and owners. Two maps
 * shared across the main loop tie slides together: linkBreadCrumbs maps a node id to its diagram
 * slide, and linkViewDetails maps a node id to the table row that should link there. Links resolve
 * only to slides already built, so image order matters.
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

	private static final String CLASSNAME = StrategyPowerpointGenerator.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	/**
	 * Index 0 is the overview diagram; each later entry is a drill-down diagram identified by its
	 * parent node id.
	 */
	protected List<StrategyImageInfo> imageInfos;
	/**
	 * Node id to a two-element list [slide, title text box] for the table row whose trailing
	 * navigation label should link to that node's diagram slide; createDynamicTable fills it and
	 * updateLinkViewDetails reads it.
	 */
	Map linkViewDetails = new LinkedHashMap();
	/**
	 * Node id to the image slide created for that node's diagram; addBreadCrumbs uses these as
	 * link targets.
	 */
	Map linkBreadCrumbs = new LinkedHashMap();

	public StrategyPowerpointGenerator(IDocument docParam, List<StrategyImageInfo> imageInfos, Locale locale) {
		super(docParam, locale);
		this.imageInfos = imageInfos;

	}

	/**
	 * Any exception is printed and swallowed, so the caller gets the slideshow as far as it was
	 * built, or null if the failure came before it was created.
	 */
	public SlideShow generatePowerpoint() {
		SlideShow pptx = null;

		try {

			logger.info("New Strategy PPT Start");
			ExportRootNode root = ExportNode.buildNodeTree(document);

			pptx = new SlideShow();

			addFirstSlide(pptx);

			generateOverviewSlide(pptx);
			addDescriptionSlide(pptx);

			if (imageInfos != null && imageInfos.size() > 0) {

				// Starts at 1 because index 0 was already placed on the overview slide.
				for (int i = 1; i < imageInfos.size(); i++) {
					String title = "";
					StrategyImageInfo imageInfo = (StrategyImageInfo) imageInfos.get(i);

					// Get Table Data
					List<StrategyMapTableDetail> tableDetailsList = getStrategyMapTableData(imageInfo, root);

					if (tableDetailsList != null && tableDetailsList.size() > 0) {
						// Every row from getStrategyMapTableData carries the same "Type | Name"
						// title, so the first row's is enough; a parent id missing from the tree
						// gives an empty list and an empty title.
						title = tableDetailsList.get(0).getTitle();
					}

					Slide slide = ExportPowerpointUtil.addTitledImageSlide(pptx, title, 24,
							new Color(192, 192, 192), imageInfo, new Rectangle(20, 95, 660, 400),
							locale);

					String pid = imageInfo.getParentNodeId();
					// Registering this slide lets diagrams of descendants processed later link
					// back here; breadcrumbs on this slide can only reach ancestors registered in
					// earlier iterations.
					linkBreadCrumbs.put(pid, slide);
					addBreadCrumbs(root, pid, slide);

					// Adding Dynamic Table
					createDynamicTable(pptx, tableDetailsList);
					// The row pointing at this node was registered when an earlier table listed it
					// as a child; if the parent's diagram comes later in imageInfos, no link is
					// set.
					updateLinkViewDetails(linkViewDetails, slide, pid);
				}
			}

			logger.info("Adding Strat Header");
			setHeaderFooter(pptx);
			setOverviewLinks(pptx);

			logger.info("Strategy PPT Complete");

		} catch (Exception ex) {
			ex.printStackTrace();

		}
		return pptx;
	}

	/**
	 * Without any images, neither the overview slide nor the legend is added.
	 */
	private void generateOverviewSlide(SlideShow ppt) throws IOException {
		String title = Messages.getMessage("BCSP3202S", locale) + " | "
				+ document.getName();

		if (imageInfos != null && imageInfos.size() > 0) {
			StrategyImageInfo imageInfo = (StrategyImageInfo) imageInfos.get(0);

			ExportPowerpointUtil.addTitledImageSlide(ppt, title, 24,
					new Color(192, 192, 192), imageInfo, new Rectangle(100, 80, 610, 400),
					locale);

			addLegendToOverviewSlide(ppt);
		}
	}

	private void addLegendToOverviewSlide(SlideShow pptx) throws IOException {
		logger.info("Adding strategy diagram legend...");
		// Expects the overview to be the second slide, right after the one added by addFirstSlide;
		// with fewer slides the legend is skipped and only logged.
		final int OVERVIEW_SLIDE_INDEX = 1;

		if (pptx.getSlides().length > OVERVIEW_SLIDE_INDEX) {
			Slide overviewSlide = (Slide) pptx.getSlides()[OVERVIEW_SLIDE_INDEX];

			LegendDecorator decorator = new LegendDecorator(locale);
			decorator.decorate(overviewSlide);
		} else {
			logger.info("Could not find overview slide in index: " + OVERVIEW_SLIDE_INDEX);
		}
	}

	/**
	 * Lays rows out as a two-column table of separate text boxes, titles at x 20 width 240 and
	 * descriptions at x 260 width 440, starting at y 75 below the slide title, with each row as
	 * tall as its taller box so both columns stay aligned. An empty list adds no slide.
	 */
	private void createDynamicTable(SlideShow ppt, List<StrategyMapTableDetail> tableDetailsList) throws Exception {
		int tableCount = tableDetailsList.size();
		StrategyMapTableDetail tableDetails;
		int linkTo = 0;
		TextBox nodeTitleTB;
		TextBox descriptionTB;

		int initialY = 75;

		int tableMaxHeight = 430;
		int tableCurrentHeight = 0;
		int descriptionHeightAsMergedCells = 0;
		Slide slide = null;
		String title = "";
		if (tableDetailsList != null && tableDetailsList.size() > 0) {
			slide = ppt.createSlide();
			title = tableDetailsList.get(0).getTitle();
			ExportPowerpointUtil.addTitledTextBox(slide, title, 24,
					new Color(192, 192, 192), 0, locale);
		} else {
			return;
		}

		for (int i = 0; i < tableCount; i++) {

			boolean isRectangleElement = false;
			tableDetails = tableDetailsList.get(i);
			String titleText = tableDetails.getName();
			String descriptionText = tableDetails.getDetails();
			if (descriptionText == null) {
				descriptionText = "";
			} else {
				descriptionText = ExportPowerpointUtil.unescapeHTML(descriptionText, 0);
			}
			linkTo = 0;

			// Only rows after the first whose node has its own diagram slide get a navigation link
			String navigatePPTText = Messages.getMessage("BCSP3203S", locale);

			// TAble Creation Content
			if (i != 0 && isNodeIdPresent(tableDetails.getUuid())) {
				// The label must end the text because getTableTextBox links the last
				// navigatePPTText.length() characters; the address is just "#" until
				// updateLinkViewDetails adds a link to the node's slide over the same range.
				nodeTitleTB = getTableTextBox(slide, wrapTextNew(titleText + "\r" + "\r" + navigatePPTText, "Arial", 16,
						240, linkTo), navigatePPTText, 16,
						new Color(77, 77, 77), 3,
						new Rectangle(20, initialY, 240, 25), navigatePPTText, "#",
						isRectangleElement);

			} else {
				nodeTitleTB = getTableTextBox(slide,
						wrapTextNew(titleText, "Arial", 16, 240, linkTo), navigatePPTText, 16,
						new Color(77, 77, 77), 3,
						new Rectangle(20, initialY, 240, 25), null, null,
						isRectangleElement);
			}

			nodeTitleTB.getFill().setForegroundColor(new Color(234, 234, 234));
			// Already grown by getTableTextBox to fit its wrapped text.
			int heightTitleTB = (int) nodeTitleTB.getAnchor().getHeight();

			descriptionTB = ExportPowerpointUtil.getDetailTableTextBox(slide,
					wrapTextNew(descriptionText.toString(), "Arial", 12, 440, 0), 12,
					new Color(128, 128, 128), 3,
					new Rectangle(260, initialY, 440, 25));

			int heightDescriptionTB = (int) descriptionTB.getAnchor().getHeight();

			// if descriptionHeight is greater than titleTB height adjust titleTB height accordingly.
			int cellHeight = heightTitleTB;
			if (heightDescriptionTB > cellHeight) {
				cellHeight = heightDescriptionTB;
			}

			descriptionHeightAsMergedCells = cellHeight;

			// Start a new slide once the accumulated row heights exceed the maximum table height
			tableCurrentHeight = tableCurrentHeight + cellHeight;

			// With rows 200 high, the totals run 200, 400, 600; the third exceeds 430, so a new
			// slide is opened and the total restarts at 200. The second test keeps a row taller
			// than 430 on the current slide when it is the first row there, avoiding an endless
			// run of empty slides.
			if (tableCurrentHeight > tableMaxHeight && tableCurrentHeight > cellHeight) {
				slide = ppt.createSlide();
				ExportPowerpointUtil.addTitledTextBox(slide, title, 24,
						new Color(192, 192, 192), 0, locale);

				tableCurrentHeight = cellHeight;
				initialY = 75;

			}
			// Title Adjustment
			Rectangle rec2 = new Rectangle(20, initialY, 240, cellHeight);
			// Both boxes are re-anchored to the shared row height at the current y, which a page
			// break may just have reset to 75.
			nodeTitleTB.setAnchor(rec2);

			// Description Adjustment
			Rectangle rec5 = new Rectangle(260, initialY, 440,
					descriptionHeightAsMergedCells);

			descriptionTB.setAnchor(rec5);

			// Update the initial Y
			initialY = initialY + cellHeight;

			// Register the link if any
			if (i != 0 && isNodeIdPresent(tableDetails.getUuid())) {
				List linkDetails = new LinkedList();
				linkDetails.add(slide);
				linkDetails.add(nodeTitleTB);
				// Stores the slide the row actually landed on after any page break, together with
				// the title box whose trailing label gets linked.
				linkViewDetails.put(tableDetails.getUuid(), linkDetails);
			}

			// Add the actual shapes.
			slide.addShape(nodeTitleTB);

			slide.addShape(descriptionTB);

		}

	}

	/**
	 * Draws a left-to-right trail of hyperlinked ancestor names at y 65 on the target slide, from
	 * the outermost ancestor to the direct parent, each followed by an orange " > " separator.
	 * Ancestors with no diagram slide in linkBreadCrumbs are left out and the trail closes up.
	 */
	private void addBreadCrumbs(ExportRootNode root, String id, Slide targetSlide) throws IOException {
		int topY = 65;
		int xStart = 15;
		Map linkParentNames = new LinkedHashMap();
		// getBreadCrumbs inserts the direct parent first and the outermost ancestor last; copying
		// the keys to a list lets the loop below walk them backwards.
		getBreadCrumbs(id, root, linkParentNames);
		Set keySet = linkParentNames.keySet();
		List keyStroage = new ArrayList();
		Iterator itr = keySet.iterator();
		while (itr.hasNext()) {
			keyStroage.add(itr.next());
		}

		for (int i = keyStroage.size() - 1; i >= 0; i--) {
			// Reset on each pass; CJK locales widen the spacing to 1.3.
			double magnifyer = 1.1;
			String key = (String) keyStroage.get(i);
			String value = (String) linkParentNames.get(key);
			if (value != null) {
				// Values are always "Type: Name" strings built in getBreadCrumbs, cut to one line
				// at most 150 wide.
				value = ExportPowerpointUtil.wrapTextForNLines(value, locale, "Arial", 12, 0, 150, 1);
			}
			Object obj = linkBreadCrumbs.get(key);
			if (obj != null) {
				Slide linkSlide = (Slide) obj;
				TextBox breadcrumb1 = ExportPowerpointUtil.getHyperLinkTextBox(targetSlide, value,
						"#" + linkSlide.getSlideNumber(), 12, new Color(115, 115, 115), 0,
						new Rectangle(xStart, topY, 150, 30), false);

				if (ExportPowerpointUtil.isCJKLanguage(locale)) {
					magnifyer = 1.3;
				}
				breadcrumb1.resizeToFitText();
				// POI fits the box to its text, and the magnifier widens it for slack.
				int xlen = (int) (magnifyer * breadcrumb1.getAnchor().width);

				breadcrumb1.setAnchor(new Rectangle(xStart, topY, xlen, 30));
				targetSlide.addShape(breadcrumb1);

				FontRenderContext frc = new FontRenderContext(null, true, true);

				Font f = new Font("Arial", Font.PLAIN, 12);

				// The separator position comes from the AWT Arial 12 string width, not from the
				// POI box width.
				Rectangle r2d = f.getStringBounds(value, frc).getBounds();

				// From x 15, a label 80 wide at 1.1 puts the separator at 15 + 88 = 103.
				int valceX = (int) (xStart + (magnifyer) * (r2d.width));

				// Separator arrow after the breadcrumb link
				ExportPowerpointUtil.addDetailTextBox(targetSlide, " > ", 16,
						new Color(245, 138, 0), 0, new Rectangle(valceX, topY, 30, 30),
						false);
				// The next link starts past the separator: a width of 80 from x 15 at 1.1 gives
				// 158.
				xStart = (int) (xStart + magnifyer * (r2d.width + 50));

			}
		}
	}

	/**
	 * If an earlier table row points at nodeId, its label range is linked to the given slide.
	 */
	private void updateLinkViewDetails(Map linkViewDetails, Slide slide, String nodeId) {
		if (linkViewDetails != null && linkViewDetails.get(nodeId) != null) {
			List al = (List) linkViewDetails.get(nodeId);
			Slide linkSlide = (Slide) al.get(0);
			logger.info("** Inside linkSlide " + linkSlide);
			TextBox navigatePPTTextBox = (TextBox) al.get(1);

			Hyperlink link = new Hyperlink();
			logger.info("** Address #" + slide.getSlideNumber());
			link.setAddress("#" + slide.getSlideNumber());
			String navigatePPTText = Messages.getMessage("BCSP3203S", locale);

			link.setTitle(navigatePPTText);

			int hyperLink = linkSlide.getSlideShow().addHyperlink(link);
			String str = navigatePPTTextBox.getText();
			// The range is the last navigatePPTText.length() characters of the box text, where
			// createDynamicTable appended the label; the address is "#" plus the target slide
			// number.
			navigatePPTTextBox.setHyperlink(hyperLink, str.length() - navigatePPTText.length(), str.length());
			logger.info("** Exit ");

		}
	}

	/**
	 * Builds a bordered text box that is not yet on the slide, styled through its first text run;
	 * callers here pass false for isRectangleAutoShape, so the text is not bold. When link is
	 * non-null, the trailing navigatePPTText.length() characters become a hyperlink, so the text
	 * must end with that label.
	 */
	private TextBox getTableTextBox(Slide slide, String text, String navigatePPTText, int fontSize, Color fontColor, int HorizontalAlign,
			Rectangle rectangle, String linkText, String link, boolean isRectangleAutoShape) throws IOException {

		// Creating TextBox
		TextBox nodeTitleTB = new TextBox();
		nodeTitleTB.setLineColor(new Color(0xA9A9A9));
		RichTextRun rich = nodeTitleTB.getTextRun().getRichTextRuns()[0];
		nodeTitleTB.setText(text);

		if (link != null) {
			Hyperlink nodeLink = new Hyperlink();
			nodeLink.setAddress(link);
			nodeLink.setTitle(linkText);
			int linkId = slide.getSlideShow().addHyperlink(nodeLink);
			nodeTitleTB.setHyperlink(linkId, text.length() - navigatePPTText.length(), text.length());

		}

		rich.setFontColor(fontColor);

		rich.setFontSize(fontSize);
		rich.setFontName("Arial");
		rich.setBold(isRectangleAutoShape);

		rich.setAlignment(HorizontalAlign);
		nodeTitleTB.setAnchor(rectangle);

		// Height is the fitted height plus 20 per count from getDoubleCarriageReturnCountAdjusted,
		// times 1.1: a fitted height of 40 with count 1 gives (40 + 20) * 1.1 = 66.
		Rectangle recHeight = nodeTitleTB.resizeToFitText().getBounds();

		int count1 = ExportPowerpointUtil.getDoubleCarriageReturnCountAdjusted(text);

		int heightTitle = recHeight.height + 20 * count1;
		heightTitle = (int) (1.1 * (heightTitle));

		// Only the height changes; x, y and width come from the requested rectangle.
		Rectangle rec2 = new Rectangle((int) rectangle.getX(), (int) rectangle.getY(), (int) rectangle.getWidth(),
				heightTitle);
		nodeTitleTB.setAnchor(rec2);

		return nodeTitleTB;
	}

	/**
	 * Recursively walks up from the node with childUUID, putting each ancestor's uuid and its
	 * "Type: Name" into linkParentNames, nearest first. It stops when the node is not found, has
	 * no parent, or its parent has no database node; a repeated uuid overwrites its value without
	 * moving it.
	 */
	private void getBreadCrumbs(String childUUID, ExportRootNode root, Map linkParentNames) {
		ExportNode linkExportNode = ExportNode.findExportNode(root, childUUID);
		if (linkExportNode == null) {
			return;
		}
		ExportNode linkExportNodeParent = linkExportNode.getParent();
		if (linkExportNodeParent != null && linkExportNodeParent.getDatabaseNode() != null) {
			String nodeType = getNodeType(linkExportNodeParent);

			String linkParentName = linkExportNodeParent.getDatabaseNode().getName();
			String linkParentUUID = linkExportNodeParent.getDatabaseNode().getUUID();
			linkParentNames.put(linkParentUUID, nodeType + ":" + " " + linkParentName);
			logger.info("Inside Bread name " + linkParentName + " UUID " + linkParentUUID);
			getBreadCrumbs(linkExportNodeParent.getDatabaseUUID(), root, linkParentNames);
		} else {
			return;
		}
	}

	/**
	 * Produces the rows for one diagram: the parent node first, then its children in
	 * getOrderedChildrenOf order, all with the title "Type | ParentName". A parent id not in the
	 * tree gives an empty list.
	 */
	private List<StrategyMapTableDetail> getStrategyMapTableData(StrategyImageInfo imageInfo, ExportRootNode root) {
		List<StrategyMapTableDetail> list = new LinkedList<StrategyMapTableDetail>();
		String parentNodeId = imageInfo.getParentNodeId();
		logger.info(" *********** parentNodeId " + parentNodeId);

		ExportNode parentNode = ExportNode.findExportNode(root, parentNodeId);
		if (parentNode != null) {
			String shapeType = getNodeType(parentNode);
			String title = shapeType + " | ";

			INode dbNode = parentNode.getDatabaseNode();
			if (dbNode != null) {
				String dbNodeName = dbNode.getName();
				logger.info(" Parent Node Name " + dbNodeName);
				logger.info(" Parent Node Description " + dbNode.getDescription());
				String elementType = dbNode.getElementType();
				logger.info(" Parent Node getElementType " + elementType);
				title = title + dbNodeName;
			}

			List<ExportNode> orderedChildren = ExportNode.getOrderedChildrenOf(root, parentNode);

			List<ExportNode> allChildren = new ArrayList<ExportNode>(orderedChildren);
			// The parent becomes row 0, the row createDynamicTable never links.
			allChildren.add(0, parentNode);
			Iterator itr = allChildren.iterator();

			while (itr.hasNext()) {
				ExportNode exportNode = (ExportNode) itr.next();

				String name = exportNode.getDatabaseNode().getName();
				String description = exportNode.getDatabaseNode().getDescription();
				String elementType = exportNode.getDatabaseNode().getElementType();
				String uuid = exportNode.getDatabaseNode().getUUID();

				logger.info(" Name " + name);
				logger.info(" Description " + description);
				logger.info(" ElementType " + elementType);

				Map attributeMap = new LinkedHashMap();

				List<IAttribute> nodeOwners = ExportCommonUtil.getAttributesByType(exportNode.getDatabaseNode(), "ACTIVITY_OWNER");
				List<String> owners = new ArrayList<String>();
				Iterator itrOw = nodeOwners.iterator();
				while (itrOw.hasNext()) {
					IAttribute attrOwner = (IAttribute) itrOw.next();
					String ownerName = attrOwner.getValue();
					owners.add(ownerName);
				}

				// The document-level owner list is consulted only when the node has no
				// ACTIVITY_OWNER attributes.
				if (owners.size() == 0) {
					owners = ExportCommonUtil.getNodeOwnerList(document, exportNode.getDatabaseNode());
				}
				if (owners.size() > 0) {
					// The label wrapped in &sBold; and &eBold; becomes the heading that
					// setAttributes writes before the owner names.
					String ownerTitle = "&sBold;" + Messages.getMessage("BCSP3106S", locale) + "&eBold;";
					attributeMap.put(ownerTitle, owners);
				}

				StrategyMapTableDetail detail = new StrategyMapTableDetail();
				shapeType = getNodeType(exportNode);
				// An unrecognised element type gives an empty type, so the name reads ": name".
				detail.setName(shapeType + ":" + " " + name);

				if (description != null) {
					description = ExportCommonUtil.convertHTMLToPlainText(description).trim();
					description = "&sBold;" + Messages.getMessage("BCSP3102S", locale) + "&eBold;" + ":" + " "
							+ description;
					// Must run before setAttributes below, which prepends the owner line to the
					// current details; in the other order the description would replace the owner
					// line.
					detail.setDetails(description);
				}

				detail.setElementType(elementType);
				detail.setUuid(uuid);
				detail.setTitle(title);
				detail.setAttributes(attributeMap);

				list.add(detail);
			}
		} else {
			return list;
		}
		return list;
	}

	/**
	 * True when uuid is the parent id of a drill-down diagram (index 1 onward), meaning the node
	 * gets its own image slide. It scans linearly on every call, and a null uuid gives false.
	 */
	private boolean isNodeIdPresent(String uuid) {

		if (imageInfos != null && imageInfos.size() > 0) {
			for (int i = 1; i < imageInfos.size(); i++) {
				StrategyImageInfo imageInfo = (StrategyImageInfo) imageInfos.get(i);
				String pid = imageInfo.getParentNodeId();
				if (pid != null && pid.equals(uuid)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Maps the element type to a localized label; an untyped node directly under the export root
	 * gets a different label from an untyped node deeper down, and any other type yields "".
	 */
	private String getNodeType(ExportNode parentNode) {

		String type = "";
		String elementType = parentNode.getDatabaseNode().getElementType();
		logger.info(" Parent Node getElementType " + elementType);
		if ("strategyNodeUntyped".equals(elementType)) {
			if (parentNode.getParent() instanceof ExportRootNode) {
				type = Messages.getMessage("BCSP3139S", locale);

			} else {
				type = Messages.getMessage("BCSP3131S", locale);
			}
		} else if ("strategyNodeGoal".equals(elementType)) {
			type = Messages.getMessage("BCSP3133S", locale);

		} else if ("strategyNodeAction".equals(elementType)) {
			type = Messages.getMessage("BCSP3132S", locale);
		} else if ("strategyNodeMeasure".equals(elementType)) {
			type = Messages.getMessage("BCSP3134S", locale);

		} else if ("strategyNodeFactorStrength".equals(elementType)) {
			type = Messages.getMessage("BCSP3135S", locale);

		} else if ("strategyNodeFactorWeakness".equals(elementType)) {
			type = Messages.getMessage("BCSP3136S", locale);

		} else if ("strategyNodeFactorOpportunity".equals(elementType)) {
			type = Messages.getMessage("BCSP3137S", locale);

		} else if ("strategyNodeFactorThreat".equals(elementType)) {
			type = Messages.getMessage("BCSP3138S", locale);
		}

		return type;
	}

	/**
	 * One table row; details holds the right-column text, including any owner lines that
	 * setAttributes puts in front.
	 */
	class StrategyMapTableDetail {

		String uuid;
		String name;
		String details = "";
		String elementType;

		String title;

		int linkTo;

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
		 * Prepends one line per entry, "key: v1, v2", entries separated by \r, then a blank line
		 * before the existing details. Key "Owners" with [A, B] and details "D" gives "Owners: A,
		 * B\r\rD". A null or empty map leaves details unchanged, each call prepends again, and the
		 * values must be lists of String.
		 */
		public void setAttributes(Map<String, List> attributes) {
			this.attributes = attributes;

			String at = "";
			if (attributes != null && attributes.size() > 0) {
				Set<Map.Entry<String, List>> set = attributes.entrySet();
				Iterator<Map.Entry<String, List>> itr = set.iterator();
				while (itr.hasNext()) {
					Map.Entry<String, List> entr = (Map.Entry<String, List>) itr.next();

					if (!"".equalsIgnoreCase(at)) {
						at = at + "\r" + entr.getKey();
					} else {
						at = at + entr.getKey();
					}

					List listOfOwners = (List) entr.getValue();

					int count = 0;
					Iterator itr1 = listOfOwners.iterator();
					while (itr1.hasNext()) {
						String s = (String) itr1.next();
						if (count == 0) {
							at = at + ":" + " " + s;
						} else {
							at = at + "," + " " + s;
						}
						count++;
					}

				}
				details = at + "\r" + "\r" + details;

			}

		}

	}
}
