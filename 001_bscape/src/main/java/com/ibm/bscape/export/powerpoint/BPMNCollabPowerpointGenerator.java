/*
 * Builds a PowerPoint slideshow for a BPMN collaboration document using Apache POI's HSLF API. The
 * slides come in this order: a first slide, an overview image of the participants, a description
 * slide, one image slide per participant, then paged tables of participants and annotations and of
 * message flows. generatePowerpoint drives the sequence. gatherMessageFlowInfos orders the message
 * flows by the id list given to the constructor and fills the two participant-to-number maps,
 * which getParticipantTableData reads afterwards. Each table row is a CollabMapTableDetail whose
 * attribute map is flattened into one details string; the two createDynamic methods lay rows out
 * as pairs of text boxes and start a new slide when a column grows too tall.
 */
package com.ibm.bscape.export.powerpoint;

import com.ibm.bscape.export.util.BPMNExportModelUtil;
import com.ibm.bscape.export.util.BPMNImageGroup;
import com.ibm.bscape.export.util.BPMNProcessImageInfo;
import com.ibm.bscape.export.util.CollaborationMessageFlowInfo;
import com.ibm.bscape.export.util.ExportCommonUtil;
import com.ibm.bscape.export.util.ExportPowerpointUtil;
import com.ibm.bscape.model.IAttribute;
import com.ibm.bscape.model.IDocument;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.resource.Messages;

import java.awt.Color;
import java.awt.Rectangle;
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
import java.util.Map.Entry;
import java.util.StringTokenizer;
import java.util.logging.Logger;

import org.apache.poi.hslf.model.Hyperlink;
import org.apache.poi.hslf.model.Picture;
import org.apache.poi.hslf.model.Slide;
import org.apache.poi.hslf.model.TextBox;
import org.apache.poi.hslf.usermodel.RichTextRun;
import org.apache.poi.hslf.usermodel.SlideShow;

/**
 * Expects imageGroups to hold the participants overview group at index 0 and one group per
 * participant after it. Only the first image info of each group is used, and each is cast to
 * BPMNProcessImageInfo.
 */
public class BPMNCollabPowerpointGenerator extends AbstractPowerpointGenerator {

	private static final String CLASSNAME = BPMNCollabPowerpointGenerator.class.getName();

	protected List<BPMNImageGroup> imageGroups;

	protected static final String SPACE_PREFIX = "      ";

	/**
	 * Upper bounds for a scaled overview picture. An image larger in either dimension is shrunk
	 * proportionally to fit; a smaller one keeps its size.
	 */
	protected static final int maxImageHeight = 420;

	protected static final int maxImageWidth = 680;

	/**
	 * Top-left anchor position shared by every overview picture.
	 */
	protected static final int overviewImageX = 20;

	protected static final int overviewImageY = 90;

	/**
	 * Message flow node UUIDs in the order given to the constructor. A flow's position in this
	 * list becomes its zero-based index and so its displayed number.
	 */
	protected List<String> msgFlowNodeIds;
	/**
	 * Filled by gatherMessageFlowInfos and keyed by participant INode. Each list holds the
	 * one-based numbers of the flows that participant sends (this map) or receives (the next map).
	 * Both maps are null until that method runs.
	 */
	protected Map<INode,List<Integer>> participantToOutgoingMsgFlowNumberMap;
	protected Map<INode,List<Integer>> participantToIncomingMsgFlowNumberMap;

	protected static Logger logger = Logger.getLogger(CLASSNAME, null);


	/**
	 * Constructor
	 * 
	 * @param document
	 * @param imageGroups - image groups for the export; the first image of each group is used for an overview slide
	 * @param msgFlowNodeIdList - comma separated message flow node ids, giving the order of the message flows
	 * @param locale
	 */
	public BPMNCollabPowerpointGenerator(IDocument document, List<BPMNImageGroup> imageGroups, 
			String msgFlowNodeIdList, Locale locale) {
		super(document, locale);
		this.imageGroups = imageGroups;
		msgFlowNodeIds = new ArrayList<String>();
		// StringTokenizer drops empty tokens, so "a,,b" yields [a, b]. A null or empty list leaves
		// msgFlowNodeIds empty, and then every flow later gets index -1.
		if (msgFlowNodeIdList != null && msgFlowNodeIdList.length() > 0) {
			StringTokenizer st = new StringTokenizer(msgFlowNodeIdList,",");
			while (st.hasMoreTokens()) msgFlowNodeIds.add(st.nextToken());
		}
	}

	/**
	 * Returns a SlideShow, for the Collaboration diagram as well as the Process diagrams
	 * 
	 * @return
	 */
	public SlideShow generatePowerpoint() {
		// Any exception below is caught. The caller then gets the slides built so far, or null if
		// the SlideShow itself could not be created.
		SlideShow ppt = null;
		try {
			logger.info("Collab Map PPT Start");
			ppt = new SlideShow();
			String docName = document.getName();

			// Each title is a localized message, a " | " separator and the document name.
			String collabTitle = Messages.getMessage("BCSP3102S", locale) + " | " + docName;
			String participantsTitle = Messages.getMessage("BCSP3202S", locale) + " | " + docName;

			//First Slide.
			addFirstSlide(ppt);

			//Participants Overview.
			BPMNImageGroup participantsImageGroup = imageGroups.get(0);
			// get(0) throws if imageGroups is empty; the catch below then returns the partly built
			// slideshow.
			BPMNProcessImageInfo participantImageInfo = (BPMNProcessImageInfo)participantsImageGroup.getImageInfos().get(0);
			generateOneImageOverviewSlideNew(ppt, participantsTitle, participantImageInfo);

			//Collaboration Description Slide
			generateCollabDescSlide(ppt, collabTitle);
			
			//Individual Process Slides
			List<INode> participants = new ArrayList<INode>();
			// Starts at 1 because group 0 was the participants overview. Each group's parent node
			// id is resolved to its participant node.
			for (int i=1; i<imageGroups.size(); i++) {
				BPMNImageGroup imageGroup = imageGroups.get(i);
				BPMNProcessImageInfo imageInfo = (BPMNProcessImageInfo)imageGroup.getImageInfos().get(0);
				String participantId = imageGroup.getParentNodeId();
				INode participant = BPMNExportModelUtil.getINode(document, participantId);
				// A slide is produced even when the id does not resolve, with an empty name in its
				// title. Only resolved participants reach the tables and the flow numbering.
				generateOneImageOverviewSlideNew(ppt, participant, imageInfo);
				if (participant != null) participants.add(participant);
			}

			// Must come before getParticipantTableData, which reads the flow-number maps this call
			// fills.
			List<CollaborationMessageFlowInfo> msgFlows = gatherMessageFlowInfos(participants);
			
			// Participants come first and annotations after them, which fixes the row order of the
			// combined table.
			List<INode> tableItems = new ArrayList<INode>(participants);
			List<INode> annotations = BPMNExportModelUtil.getAnnotationsInCollab(document);
			tableItems.addAll(annotations);

			//Participants and Annotations Table
			if (tableItems.size() > 0) {
				List<CollabMapTableDetail> participantsTabDetails = getParticipantTableData(tableItems);
				createDynamicTable(ppt, participantsTabDetails);
			}

			//Message Flows Table
			if (msgFlows.size() > 0) {
				List<CollabMapTableDetail> mfTabDetails = getMsgFlowTableData(msgFlows);
				createDynamicMsgFlowTable(ppt, mfTabDetails);
			}

			//Header and footer.
			setHeaderFooter(ppt);

			//Overview links.
			setOverviewLinks(ppt);

			logger.info("Collab Map PPT End");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ppt;
	}

	private List<CollaborationMessageFlowInfo> gatherMessageFlowInfos(List<INode> participants) {
		// The maps are rebuilt on each call, so numbers never pile up across calls.
		participantToOutgoingMsgFlowNumberMap = new HashMap<INode, List<Integer>>(participants.size());
		participantToIncomingMsgFlowNumberMap = new HashMap<INode, List<Integer>>(participants.size());

		List<CollaborationMessageFlowInfo> msgFlowInfos = BPMNExportModelUtil.getMessageFlowsInCollab(document, participants);

		// Sorting also sets each info's index, which the loop below turns into the flow's number.
		sortMessageFlowInfos(msgFlowInfos);

		for (int i=0; i<msgFlowInfos.size(); i++) {
			CollaborationMessageFlowInfo info = (CollaborationMessageFlowInfo)msgFlowInfos.get(i);
			//first, note the outgoing msg flow
			INode sourceParticipant = info.getSourceParticipant();
			List<Integer> outgoingNumbers = participantToOutgoingMsgFlowNumberMap.get(sourceParticipant);
			if (outgoingNumbers == null) { 
				outgoingNumbers = new ArrayList<Integer>();
				participantToOutgoingMsgFlowNumberMap.put(sourceParticipant, outgoingNumbers);
			}
			//one-based
			Integer msgFlowNumber = new Integer(info.getIndex() + 1);
			outgoingNumbers.add(msgFlowNumber);
				
			//second, note the incoming msg flow
			INode targetParticipant = info.getTargetParticipant();
			List<Integer> incomingNumbers = participantToIncomingMsgFlowNumberMap.get(targetParticipant);
			if (incomingNumbers == null) {
				incomingNumbers = new ArrayList<Integer>();
				participantToIncomingMsgFlowNumberMap.put(targetParticipant, incomingNumbers);
			}
			incomingNumbers.add(msgFlowNumber);			
		}

		for (List<Integer> numbers : participantToOutgoingMsgFlowNumberMap.values()) Collections.sort(numbers);
		for (List<Integer> numbers : participantToIncomingMsgFlowNumberMap.values()) Collections.sort(numbers);

		return msgFlowInfos;
	}

	private void sortMessageFlowInfos(List<CollaborationMessageFlowInfo> msgFlowInfos) {

		//set the index so we can sort them by index
		for (CollaborationMessageFlowInfo infoEntry : msgFlowInfos) {
			// indexOf returns -1 for a UUID not in the list. Such flows sort ahead of all listed
			// ones and are numbered #0.
			infoEntry.setIndex(msgFlowNodeIds.indexOf(infoEntry.getMsgFlowNode().getUUID()));
		}
		
		// Collections.sort is stable, so flows sharing an index, such as several at -1, keep the
		// order getMessageFlowsInCollab returned.
		Collections.sort(msgFlowInfos,new Comparator<CollaborationMessageFlowInfo>() {
			public int compare(CollaborationMessageFlowInfo first, CollaborationMessageFlowInfo second) {
				if (first.getIndex() < second.getIndex()) return -1;
				else if (first.getIndex() > second.getIndex()) return 1;
				return 0;
			}

		});
	}

	/**
	 * Creates a simple Collaboration Description slide
	 * 
	 * @param ppt
	 * @param collabTitle
	 * @throws IOException
	 */
	private void generateCollabDescSlide(SlideShow ppt, String collabTitle) throws IOException {
		Slide slide = ppt.createSlide();  
		ExportPowerpointUtil.addTitledTextBox(slide, collabTitle, 24, new Color(192,192,192), 0,locale);

		// The description is converted by ExportCommonUtil and then unescaped and trimmed. The
		// null check guards only the second step, so a null is passed on to the text box
		// unchanged.
		String description = ExportCommonUtil.convertHTMLToPlainText(document.getDescription());
		if (description != null) {
			description = ExportPowerpointUtil.unescapeHTML(description, 0).trim();
		}

		// The text box spans x 20 to 680 and y 80 to 480 on the slide.
		ExportPowerpointUtil.addDetailTextBox(slide, description, 14, Color.BLACK, 0, new Rectangle(20,80,660,400), false);

	}

	/**
	 * Creates a slide with the overview image and the participant name in the title. Used for incorporating an
	 * overview of a process into the collab export.
	 * @param ppt
	 * @param currentDocument
	 * @param imageInfo
	 * @throws IOException
	 */
	private void generateOneImageOverviewSlideNew(SlideShow ppt, INode currentDocument, BPMNProcessImageInfo imageInfo)
	throws IOException {
		String message = Messages.getMessage("BCSP3335S", locale) + " | ";
		// A null participant yields a title that ends in the separator with no name after it.
		String title = message + ((currentDocument != null) ? currentDocument.getName() : "");
		generateOneImageOverviewSlideNew(ppt,title,imageInfo);
	}

	/**
	 * Creates a slide with the overview image and the specified title. Used for incorporating an
	 * overview of a process into the collab export.
	 * @param ppt
	 * @param docName
	 * @param imageInfo
	 * @throws IOException
	 */
	private void generateOneImageOverviewSlideNew(SlideShow ppt, String docName, BPMNProcessImageInfo imageInfo) throws IOException {

		int height = imageInfo.getHeight();
		int width = imageInfo.getWidth();

		// Scale starts at 1.0, so an image is never enlarged; it then drops to the tighter of the
		// width and height ratios. Example: a 1360 x 420 image gives min(1, 0.5, 1.0) = 0.5 and is
		// drawn at 680 x 210.
		float scale = 1.0f;
		scale = Math.min(scale,(float)maxImageWidth/width);
		scale = Math.min(scale, (float)maxImageHeight/height);

		Slide slide = ppt.createSlide();
		ExportPowerpointUtil.addTitledTextBox(slide, docName, 24, new Color(192,192,192), 0, locale);

		//add the overview picture
		int overviewPicIndex = ppt.addPicture(imageInfo.getImage(), Picture.PNG);
		Picture pict = new Picture(overviewPicIndex);  
		Rectangle contentAnchor = new Rectangle(overviewImageX, overviewImageY, (int)(scale*width), (int)(scale*height));
		pict.setAnchor(contentAnchor);
		slide.addShape(pict);

	}

	/**
	 * Builds the rows of the Participants and Annotations table
	 * 
	 * @param dls
	 * @return
	 */
	private List<CollabMapTableDetail> getParticipantTableData(List<INode> dls) {
		List<CollabMapTableDetail> tableDetails = new LinkedList<CollabMapTableDetail>();

		// Every participant row carries this title. The table method takes the first row's title
		// for each slide it creates.
		String docTitle = Messages.getMessage("BCSP3331S", locale) + " | " + document.getName();

		for (INode documentNode : dls) {
			String name = documentNode.getName();
			if (name==null) name = "";
			String description = documentNode.getDescription();
			String elementTypeStr = documentNode.getElementType();
			String uuid = documentNode.getUUID();

			logger.info("  Participant Table Node: " + name);
			String displayName = getNodeTypeDisplayName(documentNode);
			// Nodes that are neither participants nor text annotations get no display name and are
			// skipped, so they produce no row.
			if (displayName==null) continue;

			CollabMapTableDetail tableDet = new CollabMapTableDetail();
			// setName also sets the title, but setTitle(docTitle) below overrides it.
			tableDet.setName(displayName+ ":" + " " + name);

			// The description goes into details. setAttributes later puts the attribute lines in
			// front of it, so the description ends up last in the row text.
			if (description != null) {
				description = ExportCommonUtil.convertHTMLToPlainText(description).trim();
				tableDet.setDetails("&sBold;" + Messages.getMessage("BCSP3102S", locale) + "&eBold;" + ":" + " " + description);
			}

			// LinkedHashMap keeps insertion order, which sets the label order in the row text:
			// partner, process, receiving, sending, then annotation text.
			Map<String, List> attrs = new LinkedHashMap<String, List>();			
			String partnerName = BPMNExportModelUtil.getPartnerNameForParticipant(documentNode);
			if (partnerName != null) {
				List<String> partnerNames = new ArrayList<String>(1);
				partnerNames.add(partnerName);
				attrs.put("&sBold;" + Messages.getMessage("BCSP3332S", locale) + "&eBold;", partnerNames);
			}

			String processName = BPMNExportModelUtil.getSourceProcessNameForParticipant(document,documentNode);
			if (processName != null) {
				List<String> processNames = new ArrayList<String>(1);
				processNames.add(processName);
				attrs.put("&sBold;" + Messages.getMessage("BCSP3338S", locale) + "&eBold;", processNames);
			}

			//receiving #'s
			List<String> receivingNums = getMsgFlowNumbers(documentNode, participantToIncomingMsgFlowNumberMap);
			if (receivingNums != null) attrs.put("&sBold;" + Messages.getMessage("BCSP3339S", locale) + "&eBold;",receivingNums);

			//sending #'s
			List<String> sendingNums = getMsgFlowNumbers(documentNode, participantToOutgoingMsgFlowNumberMap);
			if (sendingNums != null) attrs.put("&sBold;" + Messages.getMessage("BCSP3340S", locale) + "&eBold;",sendingNums);

			// Only text annotations get a text entry. It comes from the first TEXT attribute and
			// only when that value has non-blank content.
			if ("BPMN_TEXT_ANNOTATION".equals(elementTypeStr)) {
				List<IAttribute> attributes = ExportCommonUtil.getAttributesByType(documentNode, "TEXT");
				if (attributes.size() > 0) {
					IAttribute attribute = (IAttribute)attributes.get(0);
					String textVal = attribute.getValue();
					if (textVal != null && textVal.trim().length() > 0) {
						List<String> textValues = new ArrayList<String>(1);
						textValues.add(textVal.trim());
						attrs.put("&sBold;" + Messages.getMessage("BCSP3109S", locale) + "&eBold;", textValues);
					}
				}
			}

			tableDet.setElementType(elementTypeStr);
			tableDet.setUuid(uuid);
			tableDet.setTitle(docTitle);
			// Must follow setDetails, because setAttributes combines the attribute text with the
			// details already stored.
			tableDet.setAttributes(attrs);

			tableDetails.add(tableDet);

		}

		return tableDetails;
	}

	private List<CollabMapTableDetail> getMsgFlowTableData(List<CollaborationMessageFlowInfo> msgFlowInfos) {
		List<CollabMapTableDetail> tableDetails = new LinkedList<CollabMapTableDetail>();

		String docTitle = Messages.getMessage("BCSP3341S", locale) + " | " + document.getName();

		for (int i=0; i<msgFlowInfos.size(); i++) {
			CollaborationMessageFlowInfo info = msgFlowInfos.get(i);
			logger.info("  Message Flow: " + info.toString());

			CollabMapTableDetail tabDet = new CollabMapTableDetail();
			// The row label is the one-based flow number, matching the numbers listed in the
			// participant rows.
			tabDet.setName("#" + Integer.toString(info.getIndex()+1)); //one-based

			Map<String, List> attrs = new LinkedHashMap<String, List>();

			//get message flow data
			INode msgFlowNode = info.getMsgFlowNode();
			String name = msgFlowNode.getName();
			if (name != null && name.length() > 0) {
				List<String> names = new ArrayList<String>(1);
				names.add(msgFlowNode.getName());
				attrs.put("&sBold;" + Messages.getMessage("BCSP3101S", locale) + "&eBold;", names);
			}

			// The from and to entries are always present, even when the optional entries are left
			// out.
			List<String> fromNames = new ArrayList<String>(1);
			fromNames.add(info.getSourceAsString());
			attrs.put("&sBold;" + Messages.getMessage("BCSP3342S", locale) + "&eBold;", fromNames);

			List<String> toNames = new ArrayList<String>(1);
			toNames.add(info.getTargetAsString());
			attrs.put("&sBold;" + Messages.getMessage("BCSP3343S", locale) + "&eBold;", toNames);

			String description = msgFlowNode.getDescription();
			if (description != null) {
				description = ExportCommonUtil.convertHTMLToPlainText(description).trim();
				List<String> msgFlowDescriptions = new ArrayList<String>(1);
				msgFlowDescriptions.add(description);
				attrs.put("&sBold;" + Messages.getMessage("BCSP3102S", locale) + "&eBold;", msgFlowDescriptions);
			}

			INode msg = info.getMessageNode();
			List<String> msgNodeExists = new ArrayList<String>(1);
			// Always records whether a message node is attached, as one of two localized values.
			// The message's name and description follow only when the node exists and those values
			// are non-empty.
			msgNodeExists.add((msg != null) ? Messages.getMessage("BCSP3347S", locale) : Messages.getMessage("BCSP3348S", locale));
			attrs.put("&sBold;" + Messages.getMessage("BCSP3344S", locale) + "&eBold;",msgNodeExists);

			if (msg != null) {
				name = msg.getName();
				if (name != null && name.length() > 0) {
					List<String> messageNames = new ArrayList<String>(1);
					messageNames.add(name);
					attrs.put("&sBold;" + Messages.getMessage("BCSP3345S", locale) + "&eBold;", messageNames);
				}

				description = msg.getDescription();
				if (description != null && description.length() > 0) {
					description = ExportCommonUtil.convertHTMLToPlainText(description).trim();
					List<String> messageDescriptions = new ArrayList<String>(1);
					messageDescriptions.add(description);
					attrs.put("&sBold;" + Messages.getMessage("BCSP3346S", locale) + "&eBold;", messageDescriptions);
				}
			}
			tabDet.setTitle(docTitle);
			// setDetails is never called here, so details stays "". The row text is just the
			// flattened attributes followed by two carriage returns.
			tabDet.setAttributes(attrs);

			tableDetails.add(tabDet);
		}

		return tableDetails;
	}

	private void createDynamicMsgFlowTable(SlideShow ppt,List<CollabMapTableDetail> tableDetails) 
	throws Exception {
		// Callers must pass a non-null list, since size() is called before any check.
		// generatePowerpoint only calls this with a non-empty list.
		int max = tableDetails.size();
		// maxHeight is the column height one slide may hold. Rows start at y = 75 on each slide.
		int maxHeight = 430;
		int addHeight = 0;

		// The first slide is created even for an empty list, but it gets a title and rows only
		// when rows exist.
		Slide slide = ppt.createSlide();
		if (tableDetails != null && tableDetails.size() > 0 ) {
			CollabMapTableDetail tmpDet = tableDetails.get(0);
			String docTitle = tmpDet.getTitle();

			ExportPowerpointUtil.addTitledTextBox(slide, docTitle, 24, new Color(192,192,192), 0, locale);
			int curHeight = 75;
			for(int i=0; i < max; i++) {				
				boolean bold = false;

				CollabMapTableDetail tableDetail = tableDetails.get(i);
				String nodeName = tableDetail.getName();
				String actName = tableDetail.getDetails();
				String details;

				if (actName == null) {
					details = "";
				} else {
					details = ExportPowerpointUtil.unescapeHTML(actName, 0);
				}

				int slideNum = 0;
				Object linkObj = null;

				// The number cell is 40 wide at x = 20 and the detail cell 640 wide at x = 60.
				// Each box is first sized to fit its wrapped text from a placeholder height of 25.
				TextBox nameTextBox = getTableTextBox(slide, wrapTextNew(nodeName, "Arial", 16, 40, 0), null, 16, new Color(77,77,77), 3, new Rectangle(20, curHeight, 40, 25), null, null, bold);
				nameTextBox.getFill().setForegroundColor(new Color(234,234,234));
				int maxTextBoxHeight = (int)nameTextBox.getAnchor().getHeight();

				TextBox activityTextBox = ExportPowerpointUtil.getDetailTableTextBox(slide, 
						wrapTextNew(details, "Arial", 12, 640, 0), 
						12, new Color(128,128,128), 3, new Rectangle(60, curHeight, 640, 25));
				int actTextBoxHeight = (int)activityTextBox.getAnchor().getHeight();

				//Set uniform height for all the text boxes based on the maximum textbox height. 
				if(actTextBoxHeight > maxTextBoxHeight) {
					maxTextBoxHeight = actTextBoxHeight;
				} 

				addHeight = addHeight + maxTextBoxHeight; 

				//create a new slide when the rows exceed the available height.
				if (addHeight > maxHeight) {
					slide = ppt.createSlide();
					ExportPowerpointUtil.addTitledTextBox(slide, docTitle, 24, new Color(192,192,192), 0, locale);
					addHeight = maxTextBoxHeight;
					curHeight = 75;					
				}	

				//#
				nameTextBox.setAnchor(new Rectangle (20, curHeight, 40, maxTextBoxHeight));

				//ACT
				activityTextBox.setAnchor(new Rectangle (60, curHeight, 640, maxTextBoxHeight));

				curHeight = curHeight + maxTextBoxHeight;

				// Shapes are added after the page-break check, so they land on the slide the row
				// was placed on.
				slide.addShape(nameTextBox);
				slide.addShape(activityTextBox);
			}

		}

	}


	/**
	 * A row of either table. name is the left cell, details the right cell text, and title the
	 * slide title the table methods read from the first row.
	 */
	class CollabMapTableDetail {
		String uuid;
		int srNo;
		String title;
		String name;
		String details = "";
		String elementType;
		Map attributes;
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

		public void setName(String name) {
			this.name = name;
			// The title mirrors the name until setTitle is called explicitly.
			setTitle(name);
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
			// Non-null titles are trimmed; a null title is stored as null.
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
		 * Flattens the map into details. Each key is followed by ": " and its values joined with
		 * ", ", and entries are separated by two carriage returns. The result is placed before the
		 * existing details, with two more carriage returns between. Example: {A=[x], B=[y, z]}
		 * with details "D" gives "A: x\r\rB: y, z\r\rD". A null or empty map leaves details
		 * unchanged. Keys and values are cast to String.
		 */
		public void setAttributes(Map<String, List> attributes) {
			this.attributes = attributes;
			String details1 = "";
			if (attributes != null && attributes.size() > 0) {
				for (Iterator itr = attributes.entrySet().iterator(); itr.hasNext();) {
					Map.Entry entry = (Entry)itr.next();
					// details1 is empty only before the first entry, so no separator is added
					// ahead of it.
					if (!"".equalsIgnoreCase(details1)) {
						details1 = details1 + "\r" + "\r" + (String)entry.getKey();
					} else {
						details1 = details1 + (String)entry.getKey();
					}
					List value = (List) entry.getValue();
					int intCount = 0;
					for(Iterator valueIterator = value.iterator(); valueIterator.hasNext();) {
						String itemValue = (String) valueIterator.next();
						if (intCount == 0) {
							details1 = details1 + ":" + " " + itemValue;
						} else {
							details1 = details1 + "," + " " + itemValue;
						}
						intCount++;
					}
				}

				details = details1 + "\r" + "\r" + details;

			}

		}	
	}

	/**
	 * converts message numbers to strings and returns them in a list.
	 * namely prepends a '#' to the number
	 */
	private List<String> getMsgFlowNumbers(INode node, Map<INode,List<Integer>> participantMap) {
		// Example: [2, 5] becomes ["#2", "#5"]. A missing or empty list yields null, not an empty
		// list, which callers use to leave the label out.
		List<String> results = null;
		List<Integer> numbers = participantMap.get(node);
		if (numbers == null || numbers.size() == 0) {
			//do nothing
		}
		else {
			//first convert them to strings w/ the leading '#'
			results = new ArrayList<String>(numbers.size());
			for (Integer number : numbers) {
				results.add("#"+number.toString());
			}
		}
		return results;
	}

	/**
	 * Returns null for any other element type; the participant table uses that to skip the node.
	 */
	private String getNodeTypeDisplayName(INode currentNode) {
		String elementTypeStr = currentNode.getElementType();
		String displayName = null;
		if ("BPMN_PARTICIPANT".equals(elementTypeStr)) {
			displayName = Messages.getMessage("BCSP3335S", locale);
		} else if ("BPMN_TEXT_ANNOTATION".equals(elementTypeStr)) {
			displayName = Messages.getMessage("BCSP3372S", locale);
		}

		return displayName;
	}

	/**
	 * Creates the Participants and Annotations tables
	 */
	private void createDynamicTable(SlideShow ppt,
			List<CollabMapTableDetail> tableDetails)
	throws Exception {
		// As with the message flow table, the list must be non-null because size() runs first.
		int max = tableDetails.size();
		int maxHeight = 430;
		int addHeight = 0;

		Slide slide = ppt.createSlide();
		if (tableDetails != null && tableDetails.size() > 0 ) {
			CollabMapTableDetail tmpDet = tableDetails.get(0);
			String docTitle = tmpDet.getTitle();
			ExportPowerpointUtil.addTitledTextBox(slide, docTitle, 24, new Color(192,192,192), 0, locale);
			int curHeight = 75;
			for(int i=0; i < max; i++) {				
				boolean bold = false;

				CollabMapTableDetail tableDetail = tableDetails.get(i);
				String nodeName = tableDetail.getName();
				String actName = tableDetail.getDetails();
				String details;

				if (actName == null) {
					details = "";
				} else {
					details = ExportPowerpointUtil.unescapeHTML(actName, 0);
				}

				int slideNum = 0;
				Object linkObj = null;

				// The label cell is 200 wide at x = 20 and the details cell 480 wide at x = 220,
				// so a row spans x 20 to 700. Paging follows the same 430 limit, and the row
				// height is the taller of the two fitted heights.
				TextBox elementLabelTextBox = getTableTextBox(slide, wrapTextNew(nodeName, "Arial", 16, 200, 0), null, 16, new Color(77,77,77), 3, new Rectangle(20, curHeight, 200, 25), null, null, bold);
				elementLabelTextBox.getFill().setForegroundColor(new Color(234,234,234));
				int currentHeight = (int)elementLabelTextBox.getAnchor().getHeight();

				TextBox connectedTextBox = ExportPowerpointUtil.getDetailTableTextBox(slide, 
						wrapTextNew(details, "Arial", 12, 480, 0), 
						12, new Color(128,128,128), 3, new Rectangle(220, curHeight, 480, 25));
				int connectedTextBoxHeight = (int)connectedTextBox.getAnchor().getHeight();

				//Set uniform height for all the text boxes based on the maximum textbox height. 
				if(connectedTextBoxHeight > currentHeight) {
					currentHeight = connectedTextBoxHeight;
				} 

				addHeight = addHeight + currentHeight; 

				//create a new slide when the rows exceed the available height.
				if (addHeight > maxHeight) {
					slide = ppt.createSlide();
					ExportPowerpointUtil.addTitledTextBox(slide, docTitle, 24, new Color(192,192,192), 0, locale);
					// The running total restarts at the height of the row that overflowed, which
					// becomes the first row of the new slide.
					addHeight = currentHeight;
					curHeight = 75;					
				}	

				//#
				elementLabelTextBox.setAnchor(new Rectangle (20, curHeight, 200, currentHeight));

				//Details
				connectedTextBox.setAnchor(new Rectangle (220, curHeight, 480, currentHeight));

				curHeight = curHeight + currentHeight;

				slide.addShape(elementLabelTextBox);
				slide.addShape(connectedTextBox);
			}

		}

	}

	/*
	 * Creates a bordered table cell text box, sized to fit its text and optionally hyperlinked. 
	 */
	private TextBox getTableTextBox(Slide slide, String title, String linkText, int fontSize, 
			Color fontColor, int fontAlign, Rectangle bounds, String hyperlinkplaceHolder, String linkAddress, boolean bold) throws IOException {
		TextBox nameTextBox = new TextBox();
		// Only the border colour is set here. Callers set the fill colour on the box they get
		// back.
		nameTextBox.setLineColor(new Color(169,169,169));

		RichTextRun rt = nameTextBox.getTextRun().getRichTextRuns()[0];
		nameTextBox.setText(title);

		if (linkAddress != null) {
			Hyperlink link = new Hyperlink();
			link.setAddress(linkAddress);
			link.setTitle(hyperlinkplaceHolder);
			// The hyperlink covers the last linkText.length() characters of title, so linkText
			// must end title whenever linkAddress is set. Example: title "See Docs" with linkText
			// "Docs" links characters 4 to 8.
			nameTextBox.setHyperlink(slide.getSlideShow().addHyperlink(link),(title.length() - linkText.length()),title.length());
		}	

		rt.setFontColor(fontColor);		
		rt.setFontSize(fontSize);
		rt.setFontName("Arial");
		rt.setBold(bold);
		rt.setAlignment(fontAlign);

		nameTextBox.setAnchor(bounds);
		// The box is anchored at the given bounds first, so resizeToFitText measures the text at
		// that width. Only the fitted height is kept.
		int nameHeight = nameTextBox.resizeToFitText().getBounds().height;
		if(bold) {
			// Bold text gets 10% extra height, truncated to an int: 40 becomes 44.
			nameHeight = (int)(nameHeight*1.1);
		}	
		// x, y and width come from bounds and only the height changes. Callers then re-anchor the
		// box once the final row height and position are known.
		nameTextBox.setAnchor(new Rectangle((int)bounds.getX(), (int)bounds.getY(), (int)bounds.getWidth(), nameHeight));

		return nameTextBox;
	}
}
