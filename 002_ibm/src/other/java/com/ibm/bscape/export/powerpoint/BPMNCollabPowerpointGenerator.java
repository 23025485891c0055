/*
 * Builds an Apache POI HSLF slide show for a BPMN collaboration document: the inherited first
 * slide, an overview image slide, a description slide, one image slide per participant, then a
 * participant table and a message-flow table, and finally the inherited header and footer. Message
 * flows are numbered by where their UUIDs sit in the comma-separated id list given to the
 * constructor. gatherMessageFlowInfos stores those numbers in two participant-keyed maps, and
 * getParticipantTableData reads them, so it must run first. Table rows are CollabMapTableDetail
 * objects whose setAttributes turns an ordered attribute map into the row's details text; the two
 * table methods lay out rows and start new titled slides as the height fills.
 */
package com.ibm.bscape.export.powerpoint;

import com.ibm.bscape.export.util.BPMNExportModelUtil;
import com.ibm.bscape.export.util.BPMNImageGroup;
import com.ibm.bscape.export.util.BPMNProcessImageInfo;
import com.ibm.bscape.export.util.CollaborationMessageFlowInfo;
import com.ibm.bscape.export.util.ExportCommonUtil;
import com.ibm.bscape.export.util.ExportPowerpointUtil;
import com.ibm.bscape.model.IDocument;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.resource.Messages;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.logging.Logger;

import org.apache.poi.hslf.model.Hyperlink;
import org.apache.poi.hslf.model.Picture;
import org.apache.poi.hslf.model.Slide;
import org.apache.poi.hslf.model.TextBox;
import org.apache.poi.hslf.usermodel.RichTextRun;
import org.apache.poi.hslf.usermodel.SlideShow;

public class BPMNCollabPowerpointGenerator extends AbstractPowerpointGenerator {

	private static final String CLASSNAME = BPMNCollabPowerpointGenerator.class.getName();
	
	protected static final String SPACE_PREFIX = "      "; //$NON-NLS-1$
	
	/**
	 * Upper bounds, in slide points, for a scaled diagram image; generateOneImageOverviewSlideNew
	 * only shrinks images to fit them, never enlarges.
	 */
	protected static final int maxImageHeight = 420;
	protected static final int maxImageWidth = 680; 

	// Position of the overview image on the slide
	protected static final int overviewImageX = 20;
	protected static final int overviewImageY = 90;

	protected static Logger logger = Logger.getLogger(CLASSNAME,null);
	
	/**
	 * Element 0 must hold the overview image, and each later element holds one participant's
	 * diagram; only the first image of each group is used.
	 */
	protected List<BPMNImageGroup> imageGroups;
	/**
	 * The position of a UUID in this list becomes that message flow's zero-based index, and so its
	 * displayed number.
	 */
	protected List<String> msgFlowNodeIds;

	/**
	 * Set up by gatherMessageFlowInfos and still null before it runs; each value holds the
	 * participant's one-based flow numbers in ascending order.
	 */
	protected Map<INode, List<Integer>> participantToOutgoingMsgFlowNumberMap;
	protected Map<INode, List<Integer>> participantToIncomingMsgFlowNumberMap;
	
	/**
	 * StringTokenizer skips empty tokens, so "a,,b" gives two ids, and a null or empty string
	 * gives an empty list; tokens are kept as they are, spaces included.
	 */
	public BPMNCollabPowerpointGenerator(IDocument document, List<BPMNImageGroup> imageGroups, String msgFlowIds, Locale locale) {		
		super(document, locale);
		
		this.imageGroups = imageGroups;

		msgFlowNodeIds = new ArrayList<String>();
		if ((msgFlowIds != null) && (msgFlowIds.length() > 0)) {
			StringTokenizer st = new StringTokenizer(msgFlowIds, ",");
			while (st.hasMoreTokens()) {
				msgFlowNodeIds.add(st.nextToken());
			}
		}
		
	}	
	
	/**
	 * Any exception is printed and swallowed, and the partly built slide show is returned; an
	 * empty imageGroups list or an empty first group ends the run this way right after the first
	 * slide.
	 */
	public SlideShow generatePowerpoint() {

		SlideShow slideShow = null;

		try {
			logger.info("Collab Map PPT Start");
			slideShow = new SlideShow();
			String docName = document.getName();
			
			String docDesc = Messages.getMessage("BCSP3102S", locale) + " | " + docName; //$NON-NLS-1$
			String docOverview = Messages.getMessage("BCSP3202S", locale) + " | " + docName; //$NON-NLS-1$
			
			addFirstSlide(slideShow);
			
			// The overview image should be provided in the first element
			BPMNImageGroup overViewGroup = imageGroups.get(0);			
			List<BPMNProcessImageInfo> overViewImageInfos = overViewGroup.getImageInfos();
			// Only the first image of the overview group goes on the slide; any further images in
			// it are ignored.
			BPMNProcessImageInfo overViewImageInfo = overViewImageInfos.get(0);
			
			// PRINT OUT THE DOCUMENT OVERVIEW
			generateOneImageOverviewSlideNew(slideShow, docOverview, overViewImageInfo);
				
			// PRINT OUT THE DOCUMENT OVERVIEW DESCRIPTION
			generateCollabDescSlide(slideShow, docDesc);

			// Follows imageGroups order from index 1; a group whose parent id resolves to no node
			// still gets an image slide, with an empty name in its title, but gets no table row.
			List<INode> orderedParticipants = new ArrayList<INode>();
			
			// PRINT OUT THE PARTICIPANT DIAGRAMS
			for (int i=1; i < imageGroups.size(); ++i) {
				
				BPMNImageGroup imageGroup = imageGroups.get(i);
				List<BPMNProcessImageInfo> imageInfos = imageGroup.getImageInfos();
				BPMNProcessImageInfo imageInfo = imageInfos.get(0);
				
				String parentNodeId = imageGroup.getParentNodeId();
				INode parentNode = BPMNExportModelUtil.getINode(document, parentNodeId);
						
				// Passing a null node is allowed; the title then ends in an empty name.
				generateOneImageOverviewSlideNew(slideShow, parentNode, imageInfo);		
					
				if (parentNode != null) {
					orderedParticipants.add(parentNode);
				}
			}
			
			// PRINT OUT THE PARTICIPANT TABLE
			List<CollaborationMessageFlowInfo> msgFlowInfos = gatherMessageFlowInfos(orderedParticipants);
			// gatherMessageFlowInfos runs above even when there are no participants, so both
			// flow-number maps exist before getParticipantTableData reads them.
			if (orderedParticipants.size() > 0) {
				List<CollabMapTableDetail> tableData = getParticipantTableData(orderedParticipants);
				createDynamicTable(slideShow, tableData);
			}				
			
			// PRINT OUT THE MESSAGE FLOW TABLE
			if (msgFlowInfos.size() > 0) {
				// The message-flow table is added only when the document yields at least one
				// message flow.
				List<CollabMapTableDetail> msgFlowTableData = getMsgFlowTableData(msgFlowInfos);
				createDynamicMsgFlowTable(slideShow, msgFlowTableData);
			}				
			
			// Runs after every slide has been created.
			addHeaderFooter(slideShow);

			logger.info("Collab Map PPT End");

		} catch(Exception ex) {			
			ex.printStackTrace();
		}
		
		return slideShow;
	}
	
	/**
	 * Parse the BPMN2 document to extract information about
	 * the message flows in the collaboration
	 */
	private List<CollaborationMessageFlowInfo> gatherMessageFlowInfos(List<INode> participants) {
		// Both maps are rebuilt on every call, so a second generatePowerpoint call replaces the
		// earlier numbering instead of adding to it.
		participantToOutgoingMsgFlowNumberMap = new HashMap<INode, List<Integer>>(participants.size());
		participantToIncomingMsgFlowNumberMap = new HashMap<INode, List<Integer>>(participants.size());
		
		// The flows come from the document in its own order; sortMessageFlowInfos then assigns
		// indexes from the constructor list and reorders them.
		List<CollaborationMessageFlowInfo> msgFlowInfos = BPMNExportModelUtil.getMessageFlowsInCollab(document);
		sortMessageFlowInfos(msgFlowInfos);

		for (int i=0; i < msgFlowInfos.size(); ++i) {
			CollaborationMessageFlowInfo msgFlowInfo = msgFlowInfos.get(i);
			INode sourceParticipant = msgFlowInfo.getSourceParticipant();
			// Flow numbers are grouped under the source participant's node here and under the
			// target participant's node below; a flow with the same participant at both ends is
			// listed under both maps.
			List<Integer> outgoingFlowNumbers = participantToOutgoingMsgFlowNumberMap.get(sourceParticipant);
			if (outgoingFlowNumbers == null) {
				outgoingFlowNumbers = new ArrayList<Integer>();
				participantToOutgoingMsgFlowNumberMap.put(sourceParticipant, outgoingFlowNumbers);
			}
			// A UUID at position 0 of the constructor list becomes #1; a UUID absent from the list
			// has index -1 and so becomes number 0.
			Integer msgFlowIndex = Integer.valueOf(msgFlowInfo.getIndex() + 1);  // convert from zero-based to one-based
			outgoingFlowNumbers.add(msgFlowIndex);
			
			INode targetParticipant = msgFlowInfo.getTargetParticipant();
			List<Integer> incomingFlowNumbers = participantToIncomingMsgFlowNumberMap.get(targetParticipant);
			if (incomingFlowNumbers == null) {
				incomingFlowNumbers = new ArrayList<Integer>();
				participantToIncomingMsgFlowNumberMap.put(targetParticipant, incomingFlowNumbers);
			}
			incomingFlowNumbers.add(msgFlowIndex);
		}
		
		// make sure the lists are sorted by message flow number
		for (List<Integer> numbers : participantToOutgoingMsgFlowNumberMap.values()) {
			Collections.sort(numbers);
		}
		for (List<Integer> numbers : participantToIncomingMsgFlowNumberMap.values()) {
			Collections.sort(numbers);
		}
		
		return msgFlowInfos;
	}

	/**
	 * Set the index value for each message flow in the list based on the order
	 * of the message flow ids given to the constructor
	 */
	private void sortMessageFlowInfos(List<CollaborationMessageFlowInfo> msgFlowInfos) {

		// indexOf returns the first match, so a UUID repeated in the constructor list takes its
		// first position, and an absent UUID gets -1 and sorts ahead of every listed one.
		for(CollaborationMessageFlowInfo msgFlowInfo : msgFlowInfos) {
			int msgFlowIndex = msgFlowNodeIds.indexOf(msgFlowInfo.getMsgFlowNode().getUUID());
			msgFlowInfo.setIndex(msgFlowIndex);
		}

		// now sort the list by the index values
		Collections.sort(msgFlowInfos, new Comparator<CollaborationMessageFlowInfo>() {
			// Orders by ascending index; Collections.sort is stable, so flows with equal indexes,
			// such as several -1 entries, keep their relative order from the document.
			public int compare(CollaborationMessageFlowInfo info1, CollaborationMessageFlowInfo info2) {
				if (info1.getIndex() < info2.getIndex()) { 
					return -1; 
				}
				else if (info1.getIndex() > info2.getIndex()) {
					return 1;
				}
				else {
					return 0;
				}
			}});
	}
	
	/*
	 * Collaboration CAPABILITY SLIDE
	 */
	private void generateCollabDescSlide(SlideShow ppt, String title) throws IOException
	{
		// A single slide: the description is not split across slides, however long it is.
		Slide slide = ppt.createSlide();

		// Add title text box to top
		ExportPowerpointUtil.addTitledTextBox(slide, title, 24, new Color(192, 192, 192), 0, locale);

		// The description text is going to be in messy HTML, clean up and add a text box
		String desc = ExportCommonUtil.convertHTMLToPlainText(document.getDescription());
		// Only a non-null plain-text result is unescaped and trimmed; a null one is passed on
		// unchanged to the text box call.
		if (desc != null) {
			desc = ExportPowerpointUtil.unescapeHTML(desc, 0);
			desc = desc.trim();    // trim the extra whitespace
		}

		// The text goes below the title
		ExportPowerpointUtil.addDetailTextBox(slide, desc, 14, Color.BLACK, 0, new Rectangle(20, 80, 660, 400), false);				

	}
	
	/**
	 * Titles the slide with the participant label and the node's name, so every participant image
	 * slide shares the same prefix.
	 */
	private void generateOneImageOverviewSlideNew(SlideShow ppt, INode parentNode, BPMNProcessImageInfo imageInfo) throws IOException
	{
		String title = Messages.getMessage("BCSP3335S", locale) + " | " +  (parentNode != null ? parentNode.getName():""); //$NON-NLS-1$
		
		generateOneImageOverviewSlideNew(ppt, title, imageInfo);
	}
	
	/**
	 * Worked scale: a 1360x420 image gives min(1, 680/1360, 420/420) = 0.5 and is drawn 680x210; a
	 * 300x200 image keeps scale 1, and a zero width gives an infinite ratio that leaves the scale
	 * unchanged.
	 */
	private void generateOneImageOverviewSlideNew(SlideShow ppt, String title, BPMNProcessImageInfo imageInfo) throws IOException
	{
		int h = imageInfo.getHeight();
		int w = imageInfo.getWidth();

		// Scale the dimensions down by the largest factor so it fits within the box
		float scale = 1;
		scale = Math.min(scale, (float) maxImageWidth / w);
		scale = Math.min(scale, (float) maxImageHeight / h);

		// The slide is created only after the scale is known, so each call adds exactly one slide.
		Slide slide = ppt.createSlide();

		// Add the title text box
		ExportPowerpointUtil.addTitledTextBox(slide, title, 24, new Color(192, 192, 192), 0, locale);

		// 6 is the PNG picture type
		int picIndex = ppt.addPicture(imageInfo.getImage(), 6);
		// The picture refers to the image data by the index addPicture returned, and is placed at
		// a fixed top-left position with its scaled size truncated to whole points.
		Picture pic = new org.apache.poi.hslf.model.Picture(picIndex);
		pic.setAnchor(new Rectangle(overviewImageX, overviewImageY, (int) (scale * w), (int) (scale * h) ) );
		slide.addShape(pic);
	}
	
	/**
	 * Builds one row per node whose type has a display name, titled with the participant-table
	 * heading; rows keep the order of orderedChildren.
	 */
	private List<CollabMapTableDetail> getParticipantTableData(List<INode> orderedChildren) {
		List<CollabMapTableDetail> participantTableDataList = new LinkedList<CollabMapTableDetail>();
		String title = Messages.getMessage("BCSP3331S", locale) + " | " + document.getName(); //$NON-NLS-1$
		for (INode participantNode : orderedChildren) {

			// Get the node info
			String name = participantNode.getName();
			String description = participantNode.getDescription();
			String elementType = participantNode.getElementType();
			String uuid = participantNode.getUUID();

			logger.info("  Participant: " + name ); //$NON-NLS-1$

			String nodeTypeDisplayName = getNodeTypeDisplayName(participantNode);
			// Nodes of any other element type get no row at all.
			if (nodeTypeDisplayName == null) {
				continue;
			}			
			CollabMapTableDetail sd = new CollabMapTableDetail();
			// setName also sets the title, which setTitle further down replaces with the table
			// heading.
			sd.setName(nodeTypeDisplayName + ":" + " " + name);  //$NON-NLS-1$
			// setDetails must come before setAttributes, because setAttributes puts the existing
			// details text after the attribute text.
			if (description != null) {
				description = ExportCommonUtil.convertHTMLToPlainText(description).trim();
				sd.setDetails("&sBold;" + Messages.getMessage("BCSP3102S", locale) + "&eBold;" + ":" + " " + description);  //$NON-NLS-1$
			}

			// make a map of the attributes for the node
			Map nodeAttributes = new LinkedHashMap();
			
			String partnerName = BPMNExportModelUtil.getPartnerNameForParticipant(participantNode);
			if (partnerName != null) {
				List<String> partnerNames = new ArrayList<String>(1);
				partnerNames.add(partnerName);
				nodeAttributes.put("&sBold;" + Messages.getMessage("BCSP3332S", locale) + "&eBold;", partnerNames);
			}
			
			String processName = BPMNExportModelUtil.getSourceProcessNameForParticipant(document, participantNode);
			if (processName != null) {
				List<String> processNames = new ArrayList<String>(1);
				processNames.add(processName);
				nodeAttributes.put("&sBold;" + Messages.getMessage("BCSP3338S", locale) + "&eBold;", processNames);
			}
			
			// Null means no flows for this participant, and the attribute is then left out instead
			// of shown empty.
			List<String> incomingMsgFlowsNumbers = getMsgFlowNumbers(participantNode, participantToIncomingMsgFlowNumberMap);
			if (incomingMsgFlowsNumbers != null) {
				nodeAttributes.put("&sBold;" + Messages.getMessage("BCSP3339S", locale) + "&eBold;", incomingMsgFlowsNumbers);
			}
			
			List<String> outgoingMsgFlowsNumbers = getMsgFlowNumbers(participantNode, participantToOutgoingMsgFlowNumberMap);
			if (outgoingMsgFlowsNumbers != null) {
				nodeAttributes.put("&sBold;" + Messages.getMessage("BCSP3340S", locale) + "&eBold;", outgoingMsgFlowsNumbers);
			}
			sd.setElementType(elementType);
			sd.setUuid(uuid);
			sd.setTitle(title);
			// Must be the last setter here: it folds the attributes and the description set above
			// into the final details text.
			sd.setAttributes(nodeAttributes);
			participantTableDataList.add(sd);
		}
		
		return participantTableDataList;
	}
	
	/**
	 * Builds one row per message flow in the sorted order, named "#" plus index + 1 so the numbers
	 * match those in the participant table.
	 */
	private List<CollabMapTableDetail> getMsgFlowTableData(List<CollaborationMessageFlowInfo> msgFlowInfos) {
		List<CollabMapTableDetail> msgFlowTableDataList = new LinkedList<CollabMapTableDetail>();
		String title = Messages.getMessage("BCSP3341S", locale) + " | " + document.getName(); //$NON-NLS-1$

		for (int i=0; i < msgFlowInfos.size(); ++i) {
			CollaborationMessageFlowInfo msgFlowInfo = msgFlowInfos.get(i);			
			logger.info("  Message Flow: " + msgFlowInfo.toString() ); //$NON-NLS-1$

			CollabMapTableDetail sd = new CollabMapTableDetail();
			sd.setName("#" + (msgFlowInfo.getIndex() + 1));  //$NON-NLS-1$
          	
			// make a map of the attributes for the node
			Map nodeAttributes = new LinkedHashMap();

			INode msgFlowNode = msgFlowInfo.getMsgFlowNode();

			// add the message flow name
			String msgFlowNodeName = msgFlowNode.getName();
			// The name attribute needs a non-empty name, while the description below only needs to
			// be non-null, so an empty description still adds an empty attribute.
			if (msgFlowNodeName != null && msgFlowNodeName.length() > 0) {
				List<String> msgFlowNames = new ArrayList<String>(1);
				msgFlowNames.add(msgFlowNode.getName()); 
				nodeAttributes.put("&sBold;" + Messages.getMessage("BCSP3101S", locale) + "&eBold;", msgFlowNames);  //$NON-NLS-1$
			} 
			
			// now the source
			List<String> sourceStrings = new ArrayList<String>(1);
			sourceStrings.add(msgFlowInfo.getSourceAsString());
			nodeAttributes.put("&sBold;" + Messages.getMessage("BCSP3342S", locale) + "&eBold;", sourceStrings);

			// now the target
			List<String> targetStrings = new ArrayList<String>(1);
			targetStrings.add(msgFlowInfo.getTargetAsString());
			nodeAttributes.put("&sBold;" + Messages.getMessage("BCSP3343S", locale) + "&eBold;", targetStrings);
			
			// now the message flow description if provided
			String msgFlowNodeDescription = msgFlowNode.getDescription();
			if (msgFlowNodeDescription != null) {
				msgFlowNodeDescription = ExportCommonUtil.convertHTMLToPlainText(msgFlowNodeDescription).trim();
				List<String> msgFlowNodeDescs = new ArrayList<String>(1);
				msgFlowNodeDescs.add(msgFlowNodeDescription);		
				nodeAttributes.put("&sBold;" + Messages.getMessage("BCSP3102S", locale) + "&eBold;", msgFlowNodeDescs);
			}
            		
			// now the message node reference (if any)
			INode msgFlowMessageNode = msgFlowInfo.getMessageNode();
			List<String> msgDefineds = new ArrayList<String>(1);
			// The message-defined attribute is always present, with one of two messages depending
			// on whether the flow references a message node.
			msgDefineds.add(msgFlowMessageNode != null ? Messages.getMessage("BCSP3347S", locale) : Messages.getMessage("BCSP3348S", locale)); //$NON-NLS-1$
			nodeAttributes.put("&sBold;" + Messages.getMessage("BCSP3344S", locale) + "&eBold;", msgDefineds);  //$NON-NLS-1$
			// The message node's name and description attributes are added only when that node
			// exists and the value is non-empty.
			if (msgFlowMessageNode != null) {
				String msgNodeName = msgFlowMessageNode.getName();
				if (msgNodeName != null && msgNodeName.length() > 0) {
					List<String> msgNodeNames = new ArrayList<String>(1);
					msgNodeNames.add(msgNodeName); 
					nodeAttributes.put("&sBold;" + Messages.getMessage("BCSP3345S", locale) + "&eBold;", msgNodeNames);  //$NON-NLS-1$
				}
				String msgNodeDesc = msgFlowMessageNode.getDescription();
				if (msgNodeDesc != null && msgNodeDesc.length() > 0) {
					msgNodeDesc = ExportCommonUtil.convertHTMLToPlainText(msgNodeDesc).trim();
					List<String> msgNodeDescs = new ArrayList<String>(1);
					msgNodeDescs.add(msgNodeDesc); 
					nodeAttributes.put("&sBold;" + Messages.getMessage("BCSP3346S", locale) + "&eBold;", msgNodeDescs);  //$NON-NLS-1$
				}

			}

			sd.setTitle(title);
			sd.setAttributes(nodeAttributes);
			msgFlowTableDataList.add(sd);
		}

		return msgFlowTableDataList;
	}
	
	/**
	 * Lays rows out from y = 75 with a 40-point number column at x 20 and a 640-point details
	 * column at x 60. Each row is as tall as its taller cell, and when the running height passes
	 * 430 the row moves to a new titled slide. With 150-point rows, the first two fill 300 points
	 * and the third (total 450) starts a new slide at y 75 with a running height of 150.
	 */
	private void createDynamicMsgFlowTable(SlideShow ppt, List<CollabMapTableDetail> tableData) throws Exception {
		int size = tableData.size();
		final int maxTableHeight =  430;  			// The height available for the table on one slide
		
		int tableHeight = 0;
		
		Slide slide = ppt.createSlide();
		
		// Add title text box to top
		if (tableData == null || tableData.size() == 0) {
			return;
		}
		CollabMapTableDetail sdData = tableData.get(0);
		String title = sdData.getTitle();
		ExportPowerpointUtil.addTitledTextBox(slide, title, 24, new Color(192, 192, 192), 0, locale);
		
		int y = 75;
		for (int i=0; i<size; i++) {
			boolean isBold = false;
			CollabMapTableDetail sd = tableData.get(i);
			String name = sd.getName();
			String details = sd.getDetails();
			// getDetails holds the text assembled by setAttributes; an empty string stands in for
			// null.
			if (details == null) {
				details = ""; //$NON-NLS-1$
			} else {
				details = ExportPowerpointUtil.unescapeHTML(details, 0);
			}
			
			int maxHeight = 0;
			org.apache.poi.hslf.model.TextBox addNameBox = null;
			 // add name
			addNameBox =  getTableTextBox(slide, wrapTextNew(name, "Arial", 16, 40, 0 ), null, 16, new Color(0x4d,0x4d, 0x4d), 3, new Rectangle(20, y, 40, 25), null, null, isBold); //$NON-NLS-1$
			addNameBox.getFill().setForegroundColor(new Color(0xEA,0xEA,0xEA));
						
			int height1 = (int)addNameBox.getAnchor().getHeight();
			maxHeight = height1;
			
			// add details
			org.apache.poi.hslf.model.TextBox addDetailBox = ExportPowerpointUtil.getDetailTableTextBox(slide, wrapTextNew(details+"", "Arial", 12, 640, 0 ), 12, new Color(0x80, 0x80, 0x80), 3, new Rectangle(60, y, 640, 25));   //$NON-NLS-1$
			int height2 = (int)addDetailBox.getAnchor().getHeight();
			if(height2 > maxHeight) {
				maxHeight = height2;
			}
		
			// The check comes after adding the row, so a row that would overflow is moved whole to
			// the next slide rather than split.
			tableHeight += maxHeight;
			if(tableHeight > maxTableHeight) {
				slide = ppt.createSlide();
				ExportPowerpointUtil.addTitledTextBox(slide, title, 24, new Color(192, 192, 192), 0, locale);
				tableHeight = maxHeight;
				y = 75;
			}
			// Both cells are re-anchored to the shared row height so their borders line up, and
			// shapes are added only after the slide is chosen.
			addNameBox.setAnchor(new Rectangle(20, y, 40, maxHeight));
			addDetailBox.setAnchor(new Rectangle(60, y, 640, maxHeight));
			y+= maxHeight;
			slide.addShape(addNameBox);
			slide.addShape(addDetailBox);
		}
			
	}

	/**
	 * Turns a participant's sorted numbers into labels, for example [2, 5] into ["#2", "#5"]; an
	 * absent or empty list gives null.
	 */
	private List<String> getMsgFlowNumbers(INode participant, Map<INode, List<Integer>> mappings) {
		List<Integer> flowNumbers = mappings.get(participant);
		if (flowNumbers == null || flowNumbers.size() == 0) {
			return null;
		}
		List<String> numberStrings = new ArrayList<String>(flowNumbers.size());
		for (Integer num : flowNumbers) {
			numberStrings.add("#" + num.toString()); //$NON-NLS-1$
		}
		return numberStrings;
	}

	/**
	 * Only BPMN_PARTICIPANT gets a label; every other element type returns null, which makes
	 * getParticipantTableData skip the node.
	 */
	private String getNodeTypeDisplayName (INode node) {

		String elementType = node.getElementType();
		String nodeTypeName = null;
		
		if("BPMN_PARTICIPANT".equals(elementType)) {
			nodeTypeName = Messages.getMessage("BCSP3335S", locale); 
		}
		
		return nodeTypeName;
	}

	/**
	 * Same paging as createDynamicMsgFlowTable, but with a 200-point name column at x 20 and a
	 * 480-point details column at x 220.
	 */
	private void createDynamicTable(SlideShow ppt, List<CollabMapTableDetail> tableData) throws Exception {
		int size = tableData.size();
		final int maxTableHeight =  430;  			// The height available for the table on one slide
		
		int tableHeight = 0;
		
		Slide slide = ppt.createSlide();
		
		// Add title text box to top
		if (tableData == null || tableData.size() == 0) {
			return;
		}
		CollabMapTableDetail sdData = tableData.get(0);
		String title = sdData.getTitle();
		ExportPowerpointUtil.addTitledTextBox(slide, title, 24, new Color(192, 192, 192), 0, locale);
		
		int y= 75;
		for (int i=0; i<size; i++) {
			boolean isBold = false;
			CollabMapTableDetail sd = tableData.get(i);
			String name = sd.getName();
			String details = sd.getDetails();
			if (details == null) {
				details = ""; //$NON-NLS-1$
			} else {
				details = ExportPowerpointUtil.unescapeHTML(details, 0);
			}
			
			int maxHeight = 0;
			org.apache.poi.hslf.model.TextBox addNameBox = null;
			 // add name
			addNameBox =  getTableTextBox(slide, wrapTextNew(name, "Arial", 16, 200, 0 ), null, 16, new Color(0x4d,0x4d, 0x4d), 3, new Rectangle(20, y, 200, 25), null, null, isBold); //$NON-NLS-1$
			addNameBox.getFill().setForegroundColor(new Color(0xEA,0xEA,0xEA));
						
			int height1 = (int)addNameBox.getAnchor().getHeight();
			maxHeight = height1;
			
			// add details
			org.apache.poi.hslf.model.TextBox addDetailBox = ExportPowerpointUtil.getDetailTableTextBox(slide, wrapTextNew(details+"", "Arial", 12, 480, 0 ), 12, new Color(0x80, 0x80, 0x80), 3, new Rectangle(220, y, 480, 25));   //$NON-NLS-1$
			int height2 = (int)addDetailBox.getAnchor().getHeight();
			if(height2 > maxHeight) {
				maxHeight = height2;
			}
		
			tableHeight += maxHeight;
			if(tableHeight > maxTableHeight) {
				slide = ppt.createSlide();
				ExportPowerpointUtil.addTitledTextBox(slide, title, 24, new Color(192, 192, 192), 0, locale);
				tableHeight = maxHeight;
				y = 75;
			}
			addNameBox.setAnchor(new Rectangle(20, y, 200, maxHeight));
			addDetailBox.setAnchor(new Rectangle(220, y, 480, maxHeight));
			y+= maxHeight;
			slide.addShape(addNameBox);
			slide.addShape(addDetailBox);
		}
			
	}	

	/**
	 * Makes a bordered text box styled through its first rich-text run. When linkAddress is set,
	 * the hyperlink covers the last strViewDetails.length() characters, for example characters 4
	 * to 8 of "abc View" with "View". The box is then refitted to its text.
	 */
	private TextBox getTableTextBox(Slide slide, String detail, String strViewDetails, int fontSize, Color color, int align, Rectangle anchor, String linkText, String linkAddress, boolean isBold) throws IOException {
		TextBox detailBox = new TextBox();
		detailBox.setLineColor(new Color(169, 169, 169));
		RichTextRun rtD = detailBox.getTextRun().getRichTextRuns()[0];
		detailBox.setText(detail);

		// link the trailing text to the given address
		if (linkAddress != null) {
			Hyperlink link = new Hyperlink();
			link.setAddress(linkAddress);
			link.setTitle(linkText);
			int linkId = slide.getSlideShow().addHyperlink(link);
			detailBox.setHyperlink(linkId, detail.length() - strViewDetails.length(), detail.length());
		}
		rtD.setFontColor(color);
		rtD.setFontSize(fontSize);
		rtD.setFontName("Arial"); //$NON-NLS-1$
		rtD.setBold(isBold);
		rtD.setAlignment(align);
		detailBox.setAnchor(anchor);

		// fit the height to the text, keeping the given width
		Rectangle2D resizeToFitText = detailBox.resizeToFitText();
		// Only the height is taken from the fitted bounds; x, y and width stay as the caller's
		// anchor gave them.
		int height = resizeToFitText.getBounds().height;
		// Bold text gets 10% more height, truncated, so 40 becomes 44.
		if (isBold) {
			height = (int) (height * 1.1);
		}
		detailBox.setAnchor(new Rectangle((int) anchor.getX(), (int) anchor.getY(), (int) anchor.getWidth(), height));
		return detailBox;
	}

	/**
	 * One table row: the name goes in the left cell, details in the right cell, and title is the
	 * slide heading, read from the first row only.
	 */
	class CollabMapTableDetail {

		int srNo; 			// serial number
		String uuid;
		String title;
		String name;
		/**
		 * Starts as an empty string, so rows that never get details or attributes still render an
		 * empty cell instead of null.
		 */
		String details = "";
		String elementType;
		Map  attributes;

		CollabMapTableDetail parent;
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
		 * Also overwrites the title, so a caller that wants a separate title must call setTitle
		 * after setName.
		 */
		public void setName(String name) {
			this.name = name;
			setTitle(name);
		}

		public String getTitle() {
			return title;
		}

		/**
		 * Stored trimmed; a null title is kept as null.
		 */
		public void setTitle(String title) {
			this.title = title;
			if ( title != null) {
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

		public CollabMapTableDetail getParent() {
			return parent;
		}

		public void setParent(CollabMapTableDetail parent) {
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
		 * Joins each entry as "key: v1, v2" with "\r\r" between entries, then adds "\r\r" and the
		 * earlier details. For example {"P": ["x"], "I": ["#1", "#2"]} with details "D" gives "P:
		 * x\r\rI: #1, #2\r\rD". A null or empty map is stored but leaves details unchanged, and
		 * list elements are cast to String.
		 */
		public void setAttributes(Map<String, List> attributes) {
			this.attributes = attributes;
			String details = "";
			if(attributes != null && attributes.size() > 0) {
				Iterator<Map.Entry<String, List>> entries = attributes.entrySet().iterator();

				while (entries.hasNext()) {
					Map.Entry<String, List> e = entries.next();
					if(!("".equalsIgnoreCase(details))) { //$NON-NLS-1$
						details += "\r" + "\r" + e.getKey(); //$NON-NLS-1$
					} else {
						details += e.getKey();
					}
					List value = e.getValue();
					int i=0;
					for (Iterator iterator = value.iterator(); iterator.hasNext();) {
						String attrValue = (String) iterator.next();
						if(i==0) {
							details += ":" + " " + attrValue; //$NON-NLS-1$
						} else {
							details += "," + " " + attrValue; //$NON-NLS-1$
						}
						i++;
					}
				}
				// Each call puts its attribute text before whatever details already hold, so
				// setDetails has to be called first to get the description after the attributes.
				this.details = details + "\r" + "\r" + this.details; //$NON-NLS-1$
			}
		}
	}	
}
