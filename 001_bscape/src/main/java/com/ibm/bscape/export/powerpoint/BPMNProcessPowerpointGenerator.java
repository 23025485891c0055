/*
 * Builds an Apache POI HSLF slide show from the document's BPMN image groups. generatePowerpoint
 * adds a first slide, then hands each group to generatePowerpointOfGroup. That method emits an
 * overview slide with a grid of linked thumbnails, a description slide, one slide per non-empty
 * image with a small highlighted navigation grid, and then table slides describing the elements
 * under the group's parent node. Table rows are collected by getTableDataUnderParent into
 * ProcessMapTableDetail objects, whose details text is assembled from an ordered attribute map.
 * Link targets are computed from slide numbers, so the order in which slides are created must stay
 * as it is.
 */
package com.ibm.bscape.export.powerpoint;

import com.ibm.bscape.export.util.BPMNExportModelUtil;
import com.ibm.bscape.export.util.BPMNImageGroup;
import com.ibm.bscape.export.util.BPMNProcessImageInfo;
import com.ibm.bscape.export.util.ExportCommonUtil;
import com.ibm.bscape.export.util.ExportPowerpointUtil;
import com.ibm.bscape.model.IAttribute;
import com.ibm.bscape.model.IDocument;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.model.IRelationship;
import com.ibm.bscape.resource.Messages;

import java.awt.Color;
import java.awt.Rectangle;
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
 * Slide generator for BPMN process maps. All slides go into one SlideShow, and each image group
 * adds its own contiguous run of slides, in list order.
 */
public class BPMNProcessPowerpointGenerator extends AbstractPowerpointGenerator {
	private static final String CLASSNAME = ProcessPowerpointGenerator.class.getName();
	/**
	 * Groups are processed in list order. Beyond the main loop, isNodeIdPresent scans this list to
	 * decide which table rows get a link caption.
	 */
	protected List<BPMNImageGroup> imageGroups;
	protected final static String SPACE_PREFIX = "      ";
	/**
	 * Width and height bounds passed to getScaleInSlide when scaling the detail images of a group.
	 */
	protected final static int maxImageInSlideWidth = 720;
	protected final static int maxImageInSlideHeight = 360;
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	public BPMNProcessPowerpointGenerator(IDocument document, List<BPMNImageGroup> imageGroups, Locale locale) {
		super(document, locale);
		this.imageGroups = imageGroups;
	}

	/**
	 * Generate Powerpoint Slide Show for BPMN Processes.
	 * 
	 * @return SlideShow
	 */
	public SlideShow generatePowerpoint() {
		// Stays null only if constructing the SlideShow throws. Otherwise the caller gets whatever
		// was built before any exception.
		SlideShow ss = null;

		try {
			logger.info("Process Map PPT Start");
			ss = new SlideShow();

			// set first slide
			this.addFirstSlide(ss);

			// Each group's slides are appended after the previous group's. Header/footer and
			// overview links are applied only after this loop, once every group's slides exist.
			for (int j = 0; j < this.imageGroups.size(); j++) {
				BPMNImageGroup imageGroup = this.imageGroups.get(j);
				List<BPMNProcessImageInfo> imgInfo = imageGroup.getImageInfos();
				int rowCount = imageGroup.getRowCount();
				int colCount = imageGroup.getColumnCount();
				String parentNodeId = imageGroup.getParentNodeId();
				generatePowerpointOfGroup(ss, imgInfo, rowCount, colCount, parentNodeId);
			}

			// set slide footer
			this.setHeaderFooter(ss);

			// set overview links
			this.setOverviewLinks(ss);

			logger.info("Process Map PPT End");

		} catch (Exception e) {
			// A failure stops the remaining groups and is only printed. The partially built show
			// is still returned.
			e.printStackTrace();
		}
		return ss;
	}

	/**
	 * Creates slides in a fixed order: overview, description, one slide per non-empty image, then
	 * table slides. generateOverviewSlide relies on this order to compute its link page numbers.
	 * Any exception abandons the rest of the group but keeps the slides already added.
	 */
	private SlideShow generatePowerpointOfGroup(SlideShow ss, List<BPMNProcessImageInfo> imageInfoList, int rowCount, int colCount, String parentNodeId) {
		try {
			logger.info(" Group Start");
			String docTitle = "";
			String elementType = "";
			String imageTitle = "";
			String detailTitle = "";
			int detailSlideNumber = 0;
			// Computed once, from the first image, and reused for every image slide of the group.
			float scale = 1f;

			// If this lookup yields null, the next line throws and the catch below abandons the
			// whole group.
			INode parentNode = BPMNExportModelUtil.getINode(this.document, parentNodeId);
			elementType = parentNode.getElementType();

			// A top-level process is titled by the document name. Any other parent, such as a
			// sub-process, is titled by its own node name. Both get a localized prefix and " | ".
			if ("BPMN_PROCESS".equals(elementType)) {
				docTitle = this.document.getName(); // get document name
				imageTitle = Messages.getMessage("BCSP3151S", this.locale) + " | " + docTitle;
			} else {
				docTitle = parentNode.getName();
				imageTitle = Messages.getMessage("BCSP3305S", this.locale) + " | " + docTitle;
			}
			detailTitle = Messages.getMessage("BCSP3102S", this.locale) + " | " + docTitle;

			// Generate overview page
			String overviewTitle = Messages.getMessage("BCSP3202S", this.locale) + " | " + docTitle;
			// Created before any other slide of the group, so its slide number is the base from
			// which the overview's link targets are counted.
			generateOverviewSlide(ss, overviewTitle, imageInfoList, rowCount, colCount);

			// Generate all Detail Images pages
			for (int i = 0; i < imageInfoList.size(); i++) {
				BPMNProcessImageInfo image = imageInfoList.get(i);
				String currentImageTitle = imageTitle;
				// The first iteration also creates the description slide just before the first
				// image slide. This happens even when the first image is empty, which keeps the
				// overview's page arithmetic valid.
				if (i == 0) {
					String title = detailTitle;
					Slide slide = ss.createSlide(); // Create slide
					// Remembered so the link tables can translate image indexes into slide
					// numbers. The first image slide is detailSlideNumber + 1.
					detailSlideNumber = slide.getSlideNumber();
					currentImageTitle = title;

					ExportPowerpointUtil.addTitledTextBox(slide, currentImageTitle, 24, new Color(192, 192, 192), 0, locale);

					// The description comes from the document for a top-level process, or from the
					// parent node otherwise. HTML is converted to plain text, and entities are
					// unescaped only when the result is non-null.
					String description = "";
					if ("BPMN_PROCESS".equals(elementType)) {
						description = document.getDescription();	// Document Description
						description = ExportCommonUtil.convertHTMLToPlainText(description);
					} else {
						description = parentNode.getDescription();
						description = ExportCommonUtil.convertHTMLToPlainText(description);
					}
					if (description != null) {
						description = ExportPowerpointUtil.unescapeHTML(description, 0);
						description = description.trim();
					}

					// The description fills a 660 by 400 area below the title.
					ExportPowerpointUtil.addDetailTextBox(slide, description, 14, Color.BLACK, 0, new Rectangle(20, 80, 660, 400), false);

					// scale down image for big images
					scale = ExportPowerpointUtil.getScaleInSlide(image, maxImageInSlideWidth, maxImageInSlideHeight);
				}
				// Empty images produce no slide, but they keep their cell in the thumbnail grids.
				// The overview subtracts them when numbering its links.
				if (!image.isEmpty()) {
					// Each image slide uses imageTitle. The detail title appears only on the
					// description slide.
					Slide slide = ExportPowerpointUtil.addTitledImageSlideNew(ss, imageTitle, 24, new Color(192, 192, 192), image, scale, new Rectangle(0, 65, 720, 360), locale);
					// Passing i highlights this image's cell in the small grid drawn in the
					// slide's lower right corner.
					generateThumbnailGrid(slide, imageInfoList, i, rowCount, colCount);
					SortedMap<Integer, Integer> link2images = image.getLinks2Images();
					// The table is added only when the image has link entries. Values are shifted
					// by the first image slide's number; for example, with the description on
					// slide 3, an entry 2→0 shows page 2 over slide 4.
					if (link2images != null && link2images.size() > 0) {
						createLink2ImageTable(slide, link2images, detailSlideNumber + 1);
					}
				}
			}

			// Table slides are created only when at least one row exists, so a group with no
			// describable elements gets no empty table slide.
			List<ProcessMapTableDetail> elements = getTableDataUnderParent(parentNodeId);
			if (elements.size() > 0) {
				createDynamicTable(ss, elements, imageInfoList, parentNodeId);
			}

			logger.info(" Group End");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ss;
	}

	/**
	 * Lays out every image of the group in a 680 by 400 area starting at (20, 100), using one box
	 * size derived from the first image. Each non-empty image gets a link to its detail slide.
	 */
	private void generateOverviewSlide(SlideShow ss, String title, List<BPMNProcessImageInfo> imageInfoList, int rowCount, int colCount) throws IOException {
		int offsetX = 20;
		int offsetY = 100;
		final int BOX_W = 680;
		final int BOX_H = 400;

		// Create slide
		Slide slide = ss.createSlide();

		ExportPowerpointUtil.addTitledTextBox(slide, title, 24, new Color(192, 192, 192), 0, locale);

		// Calculate image box size in Layout
		float max_w = 1.0f;
		float box_w = 0.0f;
		float box_h = 0.0f;
		float hw_ratio = 0.5f;
		float wh_ratio = 1 / hw_ratio;
		float scale;

		// Calculate image size in Layout
		BPMNProcessImageInfo image = imageInfoList.get(0);
		// Single image: the box is 480 by 360 and the scale never exceeds 1. For a 960 by 400
		// image, scale = min(1, 480/960) = 0.5, then min(0.5, 360/400) = 0.5.
		if (rowCount == 1 && colCount == 1) {
			// single image in Layout
			box_w = 480;
			scale = Math.min(max_w, Math.min(box_w, image.getWidth()) / image.getWidth());
			box_h = 360;
			scale = Math.min(scale, Math.min(box_h, image.getHeight()) / image.getHeight());
			offsetX = 90;
			offsetY = 100;
		} else if (rowCount == 1) {
			// single row images in Layout
			box_w = (float) BOX_W / colCount;
			scale = box_w / image.getWidth();
			box_h = box_w * hw_ratio;
			if (BOX_H - box_h > 70f) {
				offsetY = (int) (offsetY - 35 + ((BOX_H - box_h) / 2));
			}
		} else if (colCount == 1) {
			// single column images in Layout
			box_h = (float) BOX_H / rowCount;
			scale = box_h / image.getHeight();
			box_w = box_h * wh_ratio;
			if (BOX_W - box_w > 100f) {
				offsetX = (int) (offsetX - 50 + ((BOX_W - box_w) / 2));
			}
		} else {
			// multi rows and columns images in Layout
			scale = Math.min(max_w, (float) BOX_W / colCount / image.getWidth());
			scale = Math.min(scale, (float) BOX_H / rowCount / image.getHeight());
			box_w = scale * image.getWidth();
			box_h = scale * image.getHeight();
			if ((BOX_W - box_w * colCount) > 100f) {
				offsetX = (int) (offsetX - 50 + ((BOX_W - box_w * colCount) / 2));
			}
			if ((BOX_H - box_h * rowCount) > 70f) {
				offsetY = (int) (offsetY - 35 + ((BOX_H - box_h * rowCount) / 2));
			}
		}

		Color boxLine_color = new Color(128, 128, 128);
		Color textLine_color = new Color(115, 115, 115);
		// Counts empty images seen so far. They have no detail slide, so every later link number
		// is shifted down by this count.
		int empty_count = 0;

		for (int i = 0; i < imageInfoList.size(); i++) {
			// Create each image box
			image = (BPMNProcessImageInfo) imageInfoList.get(i);
			int row_index = image.getRowIndex();
			int col_index = image.getColumnIndex();

			// Positions come from each image's own row and column indexes, not its list position.
			// box_w and box_h are truncated to int before multiplying.
			int boxX = offsetX + (int) box_w * col_index;
			int boxY = offsetY + (int) box_h * row_index;

			float image_w = box_w;
			float image_h = box_h;
			// Only images in the last column or row are sized by their own dimensions, because
			// edge tiles can be smaller. Every other image stretches to fill its box.
			if (col_index == colCount - 1) {
				// image width is shorter than box width
				image_w = image.getWidth() * scale;
			}
			if (row_index == rowCount - 1) {
				// image height is shorter than box height
				image_h = image.getHeight() * scale;
			}

			// Create a image box shape
			AutoShape box = new AutoShape(ShapeTypes.Rectangle);
			box.setAnchor(new Rectangle(boxX, boxY, (int) box_w, (int) box_h));
			box.setLineColor(boxLine_color);
			box.setFillColor(Color.WHITE);
			slide.addShape(box);

			// Create a picture
			int idx = ss.addPicture(image.getOverviewImage(), Picture.PNG);
			Picture pict = new Picture(idx);

			int posX = boxX;
			int posY = boxY;
			// Centering inside the box happens only for single-row or single-column layouts. Grid
			// layouts keep pictures at the box's top left.
			if (rowCount == 1 && image_h < box_h) {
				// image height is shorter than box height
				posY = (int) (boxY + (box_h - image_h) / 2);
			}
			if (colCount == 1 && image_w < box_w) {
				// image width is shorter than box width
				posX = (int) (boxX + (box_w - image_w) / 2);
			}
			pict.setAnchor(new Rectangle(posX, posY, (int) image_w, (int) image_h));
			slide.addShape(pict);

			// Create a hyperlink text box
			if (image.isEmpty()) {
				empty_count++;
			} else {
				// The overview is slide n, the description slide is n+1 and the first image slide
				// is n+2. With the overview on slide 2 and images [A, empty, C], A links to 4 and
				// C to 2 + 2 + 2 - 1 = 5.
				int pageNum = i + 2 + slide.getSlideNumber() - empty_count;
				String address = "#" + pageNum;
				String title_text = Messages.getMessage("BCSP3205S", this.locale) + " " + pageNum;
				// The link caption sits in the box's bottom-left corner, 100 by 25, with an
				// address of the form "#page".
				ExportPowerpointUtil.addHyperLinkTextBox(slide, title_text, address, 14, textLine_color, 0, new Rectangle(boxX, boxY + (int) box_h - 25, 100, 25), false);
			}
		}
	}

	/**
	 * Draws a miniature of the overview layout in a 140 by 80 area at (560, 430), using the same
	 * box-size rules but without re-centering the whole grid. The cell at selectedIndex is filled
	 * with a highlight colour. There are no links.
	 */
	private void generateThumbnailGrid(Slide slide, List<BPMNProcessImageInfo> imageInfoList, int selectedIndex, int rowCount, int colCount) throws IOException {
		int gridX = 560;
		int gridY = 430;
		final int GRID_W = 140;
		final int GRID_H = 80;

		// Calculate image box size in Layout
		float max_w = 1.0f;
		float box_w = 0.0f;
		float box_h = 0.0f;
		float hw_ratio = 0.5f;
		float wh_ratio = 1 / hw_ratio;
		float scale;

		// Calculate image size in Layout
		BPMNProcessImageInfo image = imageInfoList.get(0);
		if (rowCount == 1 && colCount == 1) {
			// single image in Layout
			box_w = GRID_W;
			scale = Math.min(max_w, Math.min(box_w, image.getWidth()) / image.getWidth());
			box_h = GRID_H;
			scale = Math.min(scale, Math.min(box_h, image.getHeight()) / image.getHeight());
		} else if (rowCount == 1) {
			// single row images in Layout
			box_w = (float) GRID_W / colCount;
			scale = box_w / image.getWidth();
			box_h = box_w * hw_ratio;
		} else if (colCount == 1) {
			// single column images in Layout
			box_h = (float) GRID_H / rowCount;
			scale = box_h / image.getHeight();
			box_w = box_h * wh_ratio;
		} else {
			// multi rows and columns images in Layout
			scale = Math.min(max_w, (float) GRID_W / colCount / image.getWidth());
			scale = Math.min(scale, (float) GRID_H / rowCount / image.getHeight());
			box_w = scale * image.getWidth();
			box_h = scale * image.getHeight();
		}

		Color boxLine_color = new Color(128, 128, 128);
		Color boxFill_color = new Color(255, 227, 189);

		for (int i = 0; i < imageInfoList.size(); i++) {
			// Create each image box
			image = (BPMNProcessImageInfo) imageInfoList.get(i);
			int row_index = image.getRowIndex();
			int col_index = image.getColumnIndex();

			int boxX = gridX + (int) box_w * col_index;
			int boxY = gridY + (int) box_h * row_index;

			float image_w = box_w;
			float image_h = box_h;
			if (col_index == colCount - 1) {
				// image width is shorter than box width
				image_w = image.getWidth() * scale;
			}
			if (row_index == rowCount - 1) {
				// image height is shorter than box height
				image_h = image.getHeight() * scale;
			}

			// Create a image box shape
			AutoShape box = new AutoShape(ShapeTypes.Rectangle);
			box.setAnchor(new Rectangle(boxX, boxY, (int) box_w, (int) box_h));
			box.setLineColor(boxLine_color);

			// Highlighting uses the list index, so selectedIndex must be the image's position in
			// imageInfoList.
			if (i == selectedIndex) {
				// fill color if current image
				box.setFillColor(boxFill_color);
			} else {
				box.setFillColor(Color.WHITE);
			}

			slide.addShape(box);

			// Create a picture
			int idx = slide.getSlideShow().addPicture(image.getOverviewImage(), Picture.PNG);
			Picture pict = new Picture(idx);

			int posX = boxX;
			int posY = boxY;
			if (rowCount == 1 && image_h < box_h) {
				// image height is shorter than box height
				posY = (int) (boxY + (box_h - image_h) / 2);
			}
			if (colCount == 1 && image_w < box_w) {
				// image width is shorter than box width
				posX = (int) (boxX + (box_w - image_w) / 2);
			}
			pict.setAnchor(new Rectangle(posX, posY, (int) image_w, (int) image_h));
			slide.addShape(pict);
		}

	}

	/**
	 * This function is used for getting the table data of all the children
	 * for the given parent node.
	 * 
	 * @param parentNodeId
	 * @return
	 */
	private List<ProcessMapTableDetail> getTableDataUnderParent(String parentNodeId) {

		// Returns an empty list when the parent node is not found. Rows are ordered as follows:
		// sub-process input row, sub-process output row, then one row per child element that has a
		// display name.
		List elements = new LinkedList();
		List<String> outputs = null;

		INode parentNode = BPMNExportModelUtil.getINode(this.document, parentNodeId);
		if (parentNode != null) {

			String parentElementType = parentNode.getElementType();
			String parentName = "";
			if ("BPMN_PROCESS".equals(parentElementType)) {
				parentName = this.document.getName();
				parentName = Messages.getMessage("BCSP3151S", this.locale) + " | " + parentName;
			} else {
				parentName = parentNode.getName();
				parentName = Messages.getMessage("BCSP3305S", this.locale) + " | " + parentName;
			}

			// Only sub-process parents get their own input and output rows. A top-level process
			// parent starts directly with its children.
			if ("BPMN_SUB_PROCESS".equals(parentElementType)) {
				// ***************** Add Subprocess Input Row ***********************
				outputs = BPMNExportModelUtil.getTaskIoList(this.document, parentNode, this.locale, "CON_IO_SPECIFICATION_DATA_INPUTS", "DATA_INPUT_ITEM_SUBJECT_REF");
				// outputs is reused for inputs too. A row is added only when the IO specification
				// yields at least one entry.
				if (outputs.size() > 0) {
					ProcessMapTableDetail element = this.new ProcessMapTableDetail();
					String name = Messages.getMessage("BCSP3104S", this.locale);
					String inputDetailName = Messages.getMessage("BCSP3104S", this.locale);
					element.setName(name);
					Map<String, List> attributes = new LinkedHashMap<String, List>();
					// Every attribute label in this method is wrapped in &sBold; and &eBold;
					// markers.
					inputDetailName = "&sBold;" + inputDetailName + "&eBold;";
					attributes.put(inputDetailName, outputs);
					element.setAttributes(attributes);
					element.setTitle(parentName);
					element.setUuid(parentNode.getUUID());
					element.setElementType(parentElementType);
					elements.add(element);
				}
				// ***************** Add Subprocess Output Row ***********************
				outputs = BPMNExportModelUtil.getTaskIoList(this.document, parentNode, this.locale,
						"CON_IO_SPECIFICATION_DATA_OUTPUTS", "DATA_OUTPUT_ITEM_SUBJECT_REF");
				if (outputs.size() > 0) {
					ProcessMapTableDetail element = this.new ProcessMapTableDetail();
					String name = Messages.getMessage("BCSP3105S", this.locale);
					String outputDetailName = Messages.getMessage("BCSP3105S", this.locale);
					element.setName(name);
					Map<String, List> attributes = new LinkedHashMap<String, List>();
					outputDetailName = "&sBold;" + outputDetailName + "&eBold;";
					attributes.put(outputDetailName, outputs);
					element.setAttributes(attributes);
					element.setTitle(parentName);
					element.setUuid(parentNode.getUUID());
					element.setElementType(parentElementType);
					elements.add(element);
				}
			}
			
			// Children are processed in the order the utility returns them, and that order becomes
			// the table row order.
			List<INode> tasks = BPMNExportModelUtil.getElemntsUnderProcessNode(document, parentNodeId);
			for (int j = 0; j < tasks.size(); j++) {
				INode node = (INode) tasks.get(j);
				String taskName = node.getName();

				// A missing name becomes empty, so the row reads as the type label followed by ":
				// ".
				if (taskName == null) {
					taskName = "";
				}
				String des = node.getDescription();
				String elementType = node.getElementType();
				String uuId = node.getUUID();

				logger.info(" Name " + taskName);
				logger.info(" Description " + des);
				logger.info(" ElementType " + elementType);

				// A null display name skips the node entirely. This happens for unlisted types and
				// for start or end events without a message definition.
				String elementTypeAsDisplayName = getNodeTypeDisplayName(node);
				if (elementTypeAsDisplayName != null) {
					ProcessMapTableDetail element = this.new ProcessMapTableDetail();
					element.setName(elementTypeAsDisplayName + ":" + " " + taskName);

					// setDetails runs before setAttributes below, because setAttributes prepends
					// the attribute text to the details already stored. Reversing the order would
					// lose the description.
					if (des != null) {
						des = ExportCommonUtil.convertHTMLToPlainText(des);
						des = des.trim();
						String desName = Messages.getMessage("BCSP3102S", this.locale);
						desName = "&sBold;" + desName + "&eBold;";
						des = desName + ":" + " " + des;
						element.setDetails(des);
					}
					// Insertion order is kept: performers, then inputs and outputs, then measures,
					// then text. This is the order in which the details text lists them.
					Map<String, List> attributes = new LinkedHashMap<String, List>();

					List<String> performers = BPMNExportModelUtil.getTaskPerformerList(this.document, node);
					if (performers.size() > 0) {
						String performerDetailName = Messages.getMessage("BCSP3337S", this.locale);
						performerDetailName = "&sBold;" + performerDetailName + "&eBold;";
						attributes.put(performerDetailName, performers);
					}

					// Data input and data output nodes show only their single item name. Every
					// other node type lists its IO specification inputs and outputs.
					if ("BPMN_DATA_INPUT".equals(elementType)) {
						String outputDetailName = BPMNExportModelUtil.getIoItemNodeName(document, node, locale, "DATA_INPUT_ITEM_SUBJECT_REF");
						if (outputDetailName != null) {
							outputs = new ArrayList(1);
							outputs.add(outputDetailName);
							String ioName = Messages.getMessage("BCSP3371S", this.locale);
							ioName = "&sBold;" + ioName + "&eBold;";
							attributes.put(ioName, outputs);
						}
					} else if ("BPMN_DATA_OUTPUT".equals(elementType)) {
						String outputDetailName = BPMNExportModelUtil.getIoItemNodeName(document, node, locale, "DATA_OUTPUT_ITEM_SUBJECT_REF");
						if (outputDetailName != null) {
							outputs = new ArrayList(1);
							outputs.add(outputDetailName);
							String ioName = Messages.getMessage("BCSP3371S", this.locale);
							ioName = "&sBold;" + ioName + "&eBold;";
							attributes.put(ioName, outputs);
						}
					} else {

						// ********* Add Input Row for this node
						outputs = BPMNExportModelUtil.getTaskIoList(this.document, node, this.locale, "CON_IO_SPECIFICATION_DATA_INPUTS", "DATA_INPUT_ITEM_SUBJECT_REF");
						if (outputs.size() > 0) {
							String inputName = Messages.getMessage("BCSP3104S", this.locale);
							inputName = "&sBold;" + inputName + "&eBold;";
							attributes.put(inputName, outputs);
						}

						// ********* Add Output Row for this node
						outputs = BPMNExportModelUtil.getTaskIoList(this.document, node, this.locale,
								"CON_IO_SPECIFICATION_DATA_OUTPUTS", "DATA_OUTPUT_ITEM_SUBJECT_REF");
						if (outputs.size() > 0) {
							String outputName = Messages.getMessage("BCSP3105S", this.locale);
							outputName = "&sBold;" + outputName + "&eBold;";
							attributes.put(outputName, outputs);
						}
					}

					// ********* Add Measures
					String measuresName = "";
					String measureDocName = "";
					String measureDetailName = Messages.getMessage("BCSP3107S", this.locale);
					measureDetailName = "&sBold;" + measureDetailName + "&eBold;";

					List<String> measures = new ArrayList<String>();
					// Each associated measure is listed as "name (document name)". The key is
					// added only when at least one measure exists.
					Map<INode, IDocument> measureMap = ExportCommonUtil.getAssociatedNodes("ASSOCIATION_TYPE_MEASURE", node, this.document);
					if (measureMap.size() > 0) {
						for (Iterator iterator = measureMap.keySet().iterator(); iterator.hasNext();) {
							INode measureNode = (INode) iterator.next();
							IDocument measureDoc = (IDocument) measureMap.get(measureNode);
							measuresName = measureNode.getName();
							measureDocName = measureDoc.getName();
							measuresName = measuresName + " " + "(" + measureDocName + ")";
							measures.add(measuresName);
						}
						attributes.put(measureDetailName, measures);
					}

					// *********** Add Text Row for this node
					if ("BPMN_TEXT_ANNOTATION".equals(elementType)) {
						String textName = Messages.getMessage("BCSP3109S", this.locale);
						textName = "&sBold;" + textName + "&eBold;";
						String textValue = "";
						List<String> textVal = new ArrayList<String>();
						List<IAttribute> textAttributeList = ExportCommonUtil.getAttributesByType(node, "TEXT");
						if (textAttributeList.size() > 0) {
							textValue = textAttributeList.get(0).getValue();
							if (textValue != null && textValue.trim().length() > 0) {
								textValue = textValue.trim();
								textVal.add(textValue);
								attributes.put(textName, textVal);
							}
						}
					}
					element.setElementType(elementType);
					element.setUuid(uuId);
					// This replaces the title that setName set. createDynamicTable uses the first
					// row's title as the heading of every table slide.
					element.setTitle(parentName);
					element.setAttributes(attributes);
					elements.add(element);
				}
			}
			// Both return paths give the same list. It is empty when the parent lookup fails.
			return elements;
		}
		return elements;
	}

	/**
	 * This is a internal class which is used for holding the table data
	 */
	class ProcessMapTableDetail {
		/**
		 * Row data for one table entry. name and details feed the two cells, and uuid decides
		 * whether the name cell gets a link caption.
		 */
		String uuid;
		int srNo;
		String title;
		String name;
		/**
		 * Starts empty, so setAttributes without an earlier setDetails yields the attribute text
		 * followed by two line breaks.
		 */
		String details = "";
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
			// setName also overwrites the title. Callers wanting a different title must call
			// setTitle afterwards.
			this.name = name;
			this.setTitle(name);
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
			// A non-null title is stored trimmed. A null title is stored as null.
			if (title != null) {
				this.title = title.trim();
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
		 * Builds lines of the form "key: v1, v2", separated by two carriage returns, then appends
		 * the existing details. For example, {Performers: [A, B]} with details "Desc: x" gives
		 * "Performers: A, B\r\rDesc: x". An empty or null map leaves details unchanged.
		 */
		public void setAttributes(Map<String, List> attributes) {
			this.attributes = attributes;
			String details = "";
			if (attributes != null) {
				if (attributes.size() > 0) {
					for (Map.Entry<String, List> entry : attributes.entrySet()) {
						// Only tests whether text has been written yet, so the separator goes
						// before every key except the first.
						if (!"".equalsIgnoreCase(details)) {
							details = details + "\r" + "\r" + entry.getKey();
						} else {
							details = details + entry.getKey();
						}
						List<String> attributeValues = entry.getValue();
						// The first value follows ": " and later values follow ", ".
						int count = 0;
						for (String str : attributeValues) {
							if (count == 0) {
								details = details + ":" + " " + str;
							} else {
								details = details + "," + " " + str;
							}
							count++;
						}
					}
					this.details = details + "\r" + "\r" + this.details;
				}
			}
		}

	}

	/**
	 * Below method is responsible to return Display name for Node.
	 * 
	 * @param node
	 * @return
	 */
	private String getNodeTypeDisplayName(INode node) {
		// Maps a node's element type to a localized label. It returns null for any type not listed
		// here, which makes the caller leave the node out of the table.
		String elementType = node.getElementType();
		String elementTypeToName = null;
		if ("BPMN_TASK".equals(elementType)) {
			elementTypeToName = Messages.getMessage("BCSP3301S", this.locale);
		} else if ("BPMN_BUSINESS_RULE_TASK".equals(elementType)) {
			elementTypeToName = Messages.getMessage("BCSP3304S", this.locale);
		} else if ("BPMN_USER_TASK".equals(elementType)) {
			elementTypeToName = Messages.getMessage("BCSP3302S", this.locale);
		} else if ("BPMN_SERVICE_TASK".equals(elementType)) {
			elementTypeToName = Messages.getMessage("BCSP3303S", this.locale);
		} else if ("BPMN_EXCLUSIVE_GATEWAY".equals(elementType)) {
			elementTypeToName = Messages.getMessage("BCSP3307S", this.locale);
		} else if ("BPMN_INCLUSIVE_GATEWAY".equals(elementType)) {
			elementTypeToName = Messages.getMessage("BCSP3309S", this.locale);
		} else if ("BPMN_PARALLEL_GATEWAY".equals(elementType)) {
			elementTypeToName = Messages.getMessage("BCSP3308S", this.locale);
		} else if ("BPMN_SUB_PROCESS".equals(elementType)) {
			elementTypeToName = Messages.getMessage("BCSP3305S", this.locale);
		} else if ("BPMN_CALL_ACTIVITY".equals(elementType)) {
			elementTypeToName = Messages.getMessage("BCSP3306S", this.locale);
		} else if ("BPMN_DATA_OBJECT".equals(elementType)) {
			elementTypeToName = Messages.getMessage("BCSP3321S", this.locale);
		} else if ("BPMN_DATA_STORE_REFERENCE".equals(elementType)) {
			elementTypeToName = Messages.getMessage("BCSP3322S", this.locale);
		} else if ("BPMN_DATA_INPUT".equals(elementType)) {
			elementTypeToName = Messages.getMessage("BCSP3326S", this.locale);
		} else if ("BPMN_DATA_OUTPUT".equals(elementType)) {
			elementTypeToName = Messages.getMessage("BCSP3327S", this.locale);
		} else if ("BPMN_INTERMEDIATE_THROW_EVENT".equals(elementType)) {
			elementTypeToName = Messages.getMessage("BCSP3328S", this.locale);
		} else if ("BPMN_INTERMEDIATE_CATCH_EVENT".equals(elementType)) {
			elementTypeToName = Messages.getMessage("BCSP3329S", this.locale);
		} else if ("BPMN_START_EVENT".equals(elementType)) {
			// Start and end events get a label only when they carry a message event definition.
			// Otherwise they yield null and are skipped.
			elementTypeToName = getMessageStartEventNodeType(node);
		} else if ("BPMN_END_EVENT".equals(elementType)) {
			elementTypeToName = getMessageEndEventNodeType(node);
		} else if ("BPMN_TEXT_ANNOTATION".equals(elementType)) {
			elementTypeToName = Messages.getMessage("BCSP3372S", this.locale);
		}
		return elementTypeToName;
	}

	/**
	 * This method is used for fetching messages for StartEvent
	 * 
	 * @param node
	 * @return
	 */
	private String getMessageStartEventNodeType(INode node) {

		// Get all nodes & relationships
		Map allNodeMap = BPMNExportModelUtil.getAllNodeMap(this.document);
		// Both model-wide maps are fetched on every call. The node's source list holds
		// relationship UUIDs, which are resolved through them.
		Map allRelationshipMap = BPMNExportModelUtil.getAllRelationshipMap(this.document);

		for (Iterator iterator = node.getAsSource().iterator(); iterator.hasNext();) {
			Object obj = (Object) iterator.next();
			// Only String entries are treated as relationship UUIDs. Anything else in the source
			// list is ignored.
			if (obj instanceof String) {
				String ssUUID = (String) obj;
				IRelationship rel = (IRelationship) allRelationshipMap.get(ssUUID);
				if (rel != null) {
					// Looks for a catch-event definition link whose target is a message
					// definition. The first match returns the label immediately; if none matches,
					// the result is null.
					if ("CON_CATCH_EVENT_EVENT_DEFINITIONS".equals(rel.getElementType())) {
						String ttUUID = rel.getTarget().getUUID();
						INode targetNode = (INode) allNodeMap.get(ttUUID);
						if (targetNode != null) {
							String tgtElementType = targetNode.getElementType();
							if ("BPMN_MESSAGE_EVENT_DEFINITION".equals(tgtElementType)) {
								String messageType = Messages.getMessage("BCSP3311S", this.locale);
								return messageType;
							}
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * This method is used for fetching messages for EndEvent
	 * 
	 * @param node
	 * @return
	 */
	private String getMessageEndEventNodeType(INode node) {

		// Get all nodes & relationships
		Map allNodeMap = BPMNExportModelUtil.getAllNodeMap(this.document);
		// Same lookup as for start events, but it follows throw-event definition links instead.
		Map allRelationshipMap = BPMNExportModelUtil.getAllRelationshipMap(this.document);

		for (Iterator iterator = node.getAsSource().iterator(); iterator.hasNext();) {
			Object obj = (Object) iterator.next();
			if (obj instanceof String) {
				String ssUUID = (String) obj;
				IRelationship rel = (IRelationship) allRelationshipMap.get(ssUUID);
				if (rel != null) {
					// The label is returned only when a throw-event definition relationship points
					// to a message event definition node.
					if ("CON_THROW_EVENT_EVENT_DEFINITIONS".equals(rel.getElementType())) {
						String ttUUID = rel.getTarget().getUUID();
						INode targetNode = (INode) allNodeMap.get(ttUUID);
						if (targetNode != null) {
							String tgtElementType = targetNode.getElementType();
							if ("BPMN_MESSAGE_EVENT_DEFINITION".equals(tgtElementType)) {
								String messageType = Messages.getMessage("BCSP3330S", this.locale);
								return messageType;
							}
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * This method is used for creating link to image corresponding to different
	 * detail slide
	 * 
	 * @throws Exception
	 */
	private void createLink2ImageTable(Slide slide, SortedMap<Integer, Integer> link2images, int startImageNumber) throws Exception {

		// Draws a two-row table at (20, 430): a 70-wide header column, then one 35-wide column per
		// key. With three keys, the columns start at x = 90, 125 and 160.
		int offsetX = 20;
		int offsetY = 430;
		int height = 25;
		int first_w = 70;
		int nth_w = 35;

		String pageTitle = Messages.getMessage("BCSP3325S", this.locale);
		String link_title = Messages.getMessage("BCSP3205S", this.locale);

		ExportPowerpointUtil.addDetailTextBoxWithBorder(slide, pageTitle, 14, Color.BLACK, 0, new Rectangle(offsetX, offsetY, first_w, height), false);
		// Add a textbox.
		ExportPowerpointUtil.addDetailTextBoxWithBorder(slide, link_title, 14, Color.BLACK, 0, new Rectangle(offsetX, offsetY + height, first_w, height), false);

		// The keys of a SortedMap come out in ascending order, so the columns are ordered by key.
		Object[] objs = link2images.keySet().toArray();

		for (int i = 0; i < objs.length; i++) {
			Integer key = (Integer) objs[i];
			Integer value = link2images.get(key);
			// Converts the stored image offset into a slide number. For example, offset 1 with
			// startImageNumber 4 shows 5.
			value = value.intValue() + startImageNumber;

			//page number
			ExportPowerpointUtil.addDetailTextBoxWithBorder(slide, key.toString(), 12, Color.BLACK, 0, new Rectangle(offsetX + first_w + i * nth_w, offsetY, nth_w, height), false);

			//link2image
			ExportPowerpointUtil.addDetailTextBoxWithBorder(slide, value.toString(), 12, Color.BLACK, 0, new Rectangle(offsetX + first_w + i * nth_w, offsetY + height, nth_w, height), false);
		}

	}

	/**
	 * This method is used for creating dynamic table slides
	 * 
	 * @param dataList
	 * @param imageInfoList
	 * @param parentNodeId
	 * @throws Exception
	 */
	private void createDynamicTable(SlideShow ss, List<ProcessMapTableDetail> dataList, List<BPMNProcessImageInfo> imageInfoList, String parentNodeId) throws Exception {

		/*
		 * A row is never split across slides: when the next row does not fit
		 * on the current slide, a new slide is created and the row is placed
		 * there.
		 */

		int pageYStart = 430;

		// Rows are stacked from y = 75. When their accumulated height exceeds 430, the row moves
		// to a new slide.
		int dataLength = dataList.size();
		int sumOfSlideBlockHeight = 0;

		ProcessMapTableDetail data = null;
		TextBox detailsBox;
		String name = "";
		String details = "";

		// The first table slide is created before the loop. Every table slide repeats the first
		// row's title as its heading.
		Slide slide = ss.createSlide();
		if (dataList != null && dataList.size() > 0) {
			data = dataList.get(0);
			String objTitle = data.getTitle();
			ExportPowerpointUtil.addTitledTextBox(slide, objTitle, 24, new Color(192, 192, 192), 0, locale);
		}

		int slideBlockHeight = 0;
		int offsetY = 75;

		for (int i = 0; i < dataLength; i++) {
			boolean hyperLink = false;
			data = dataList.get(i);
			name = data.getName();
			details = data.getDetails();
			// A null details value becomes empty. Otherwise HTML entities are unescaped before
			// wrapping.
			if (details == null) {
				details = "";
			} else {
				details = ExportPowerpointUtil.unescapeHTML(details, 0);
			}

			int maxHeight = 0;
			TextBox tableLinkTextBox = null;
			String tableLinkText = Messages.getMessage("BCSP3203S", this.locale);

			// Rows whose node is the parent of some image group get two line breaks plus a link
			// caption with address "#". Other rows show only the wrapped name.
			if (isNodeIdPresent(data.getUuid(), imageInfoList, parentNodeId)) {
				String text = name + "\r" + "\r" + tableLinkText;
				text = wrapTextNew(text, "Arial", 16, 260, 0);
				// hyperLink is false here, so the name cell is not bold and its height gets no 10%
				// increase.
				tableLinkTextBox = getTableTextBox(slide, text, tableLinkText, 16, new Color(77, 77, 77), 3, new Rectangle(20, offsetY, 260, 25), tableLinkText, "#", hyperLink);
			} else {
				String text = wrapTextNew(name, "Arial", 16, 260, 0);
				tableLinkTextBox = getTableTextBox(slide, text, tableLinkText, 16, new Color(77, 77, 77), 3, new Rectangle(20, offsetY, 260, 25), null, null, hyperLink);
			}

			tableLinkTextBox.getFill().setForegroundColor(new Color(234, 234, 234));
			// The row height is the taller of the two cells after each has been resized to fit its
			// text.
			maxHeight = (int) tableLinkTextBox.getAnchor().getHeight();

			// Wrapped to 420, matching the width of the details cell.
			details = wrapTextNew(details + "", "Arial", 12, 420, 0);
			detailsBox = ExportPowerpointUtil.getDetailTableTextBox(slide, details, 12, Color.gray, 3, new Rectangle(280, offsetY, 420, 25));
			int detailsHeight = (int) detailsBox.getAnchor().getHeight();
			if (detailsHeight > maxHeight) {
				maxHeight = detailsHeight;
			}

			// The check comes after adding the row. For rows of 200, 180 and 100, the third brings
			// the total to 480 > 430, so it starts a new slide at y = 75 with a running total of
			// 100.
			slideBlockHeight = slideBlockHeight + maxHeight;
			if (slideBlockHeight > pageYStart) {
				// Create a new slide
				slide = ss.createSlide();
				offsetY = 75;
				if (dataList != null && dataList.size() > 0) {
					String objTitle = dataList.get(0).getTitle();
					ExportPowerpointUtil.addTitledTextBox(slide, objTitle, 24, new Color(192, 192, 192), 0, locale);
				}
				// Resets the running total to this row's height, since it is the first row on the
				// new slide.
				slideBlockHeight = maxHeight;
			}

			// Both cells are re-anchored to the row height so they line up. The name cell spans x
			// 20 to 280 and the details cell 280 to 700.
			tableLinkTextBox.setAnchor(new Rectangle(20, offsetY, 260, maxHeight));
			detailsBox.setAnchor(new Rectangle(280, offsetY, 420, maxHeight));
			offsetY = offsetY + maxHeight;

			if (isNodeIdPresent(data.getUuid(), imageInfoList, parentNodeId)) {
				List<Object> slides2BeLinked = new LinkedList<Object>();
				slides2BeLinked.add(slide); // slide
				slides2BeLinked.add(tableLinkTextBox); // textbox
			}

			// now slide has been used to create a new slide if required so add new shapes on the latest slide
			slide.addShape(tableLinkTextBox);
			slide.addShape(detailsBox);
		}

	}

	/**
	 * Returns true when uuid is the parent node of one of the image groups.
	 */
	private boolean isNodeIdPresent(String uuid, List<BPMNProcessImageInfo> infoList, String parentNodeId) {
		// Returns false when infoList is null or empty, or when uuid is null. Otherwise it returns
		// true on the first group whose parent node ID equals uuid.
		boolean present = false;

		if (infoList != null && infoList.size() > 0) {
			for (int i = 0; i < imageGroups.size(); i++) {
				if (uuid != null && uuid.equals(imageGroups.get(i).getParentNodeId())) {
					return true;
				}
			}
		}
		return present;
	}

	/**
	 * This method is only used for getting the textbox on table slide as it is specific to code
	 * 
	 * @param slide
	 * @param text
	 * @param tableLinkText
	 * @param fontSize
	 * @param textColor
	 * @param textAlignment
	 * @param bounds
	 * @param title
	 * @param address
	 * @param isBold
	 * @return
	 * @throws IOException
	 */
	private TextBox getTableTextBox(Slide slide, String text, String tableLinkText, int fontSize, Color textColor, int textAlignment, Rectangle bounds, String title, String address, boolean isBold) throws IOException {
		// Add a textbox.
		TextBox textbox = null;
		// The text box is only built and sized here. The caller adds it to a slide, which may be a
		// different slide from the one passed in.
		textbox = new TextBox();
		// The border colour is set here. Fill, font and alignment are set by the caller or further
		// down.
		textbox.setLineColor(new Color(169, 169, 169));
		RichTextRun[] richtexts = textbox.getTextRun().getRichTextRuns();
		RichTextRun rt = richtexts[0];
		textbox.setText(text);

		if (address != null) {
			// Create a Hyperlink objectof the link to other slide.
			Hyperlink link = new Hyperlink();
			link.setAddress(address);
			link.setTitle(title);

			// create hyperlink in the text
			textbox.setHyperlink(slide.getSlideShow().addHyperlink(link), text.length() - tableLinkText.length(), text.length());
		}

		rt.setFontColor(textColor);
		rt.setFontSize(fontSize);
		rt.setFontName("Arial");
		rt.setBold(isBold);
		rt.setAlignment(textAlignment);

		// Anchoring before resizing makes resizeToFitText use the requested width and position.
		textbox.setAnchor(bounds);

		// Uses the height after fitting the text. Bold text gets 10% more, so a fitted height of
		// 40 becomes 44.
		int height = textbox.resizeToFitText().getBounds().height;
		if (isBold) {
			height = (int) (height * 1.1);
		}
		// Only the height changes; x, y and width keep the requested bounds.
		bounds = new Rectangle((int) bounds.getX(), (int) bounds.getY(), (int) bounds.getWidth(), height);
		textbox.setAnchor(bounds);

		return textbox;
	}

}
