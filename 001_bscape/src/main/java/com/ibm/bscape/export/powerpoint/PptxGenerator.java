/*
 * Fills a PowerPoint template package from an XML model. {tag} placeholders get XPath results
 * defined per template slide, slides and table rows repeat per selected node, and text or tables
 * that overflow continue on extra slides. Diagram images become tiled overview slides and per-tile
 * detail slides. run() groups the template slides, fills the layouts, removes the template slides
 * and writes numbered slide parts. It then turns the _BSC_ marker attributes left on elements into
 * slide numbers and jump links, since target numbers exist only once all slides are written. run()
 * closes the package, so an instance serves one run.
 */
package com.ibm.bscape.export.powerpoint;

import com.ibm.bscape.export.util.BPMNImageGroup;
import com.ibm.bscape.export.util.BPMNProcessImageInfo;
import com.ibm.bscape.export.util.ReportPageConnectorInfo;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.openxml4j.opc.PackagePart;
import org.apache.poi.openxml4j.opc.PackagePartName;
import org.apache.poi.openxml4j.opc.PackageRelationship;
import org.apache.poi.openxml4j.opc.PackageRelationshipCollection;
import org.apache.poi.openxml4j.opc.PackagingURIHelper;
import org.apache.poi.openxml4j.opc.TargetMode;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The fields hold the inputs and the slide group tree. The per-run maps and lists are created in
 * run() and passed through the generation methods as parameters.
 */
public class PptxGenerator {
    private static final String CLASSNAME = PptxGenerator.class.getName();
    /**
     * Added to the text box width, in points, before measuring; with its value of -0.0 the width
     * stays as computed.
     */
    private static final float TEXT_CONTAINER_WIDTH_ADJ = -0.0f;
    /**
     * Fraction of the available height that pagination may fill, leaving a margin for measurement
     * error; a 400pt text box gets a 376pt budget.
     */
    private static final float PAGINATE_HEIGHT_FACTOR = 0.94f;
    
    /**
     * Class-level logger named after the class. run() logs entry and exit at FINER, and
     * generateTextFormatted() logs parse failures at WARNING.
     */
    protected static Logger logger = Logger.getLogger(CLASSNAME, null); 

    /**
     * XML data document that template XPath expressions are evaluated against; slides, rows and
     * child groups pass narrower nodes of it down as their context.
     */
    private Document model;
    /**
     * Template package. It is modified in place, new parts are added to it, and run() closes it in
     * its finally block.
     */
    private OPCPackage pptx;
    /**
     * Pre-rendered diagram images. A group is matched to a diagram by comparing its parent node id
     * with the string an XPath yields, and its tiles are addressed by row and column.
     */
    private List<BPMNImageGroup> imageGroups;
    /**
     * Built by createSlideGroups() at the start of run(), then read by generateSlideLayouts() and
     * generateTemplateSlideGroup(); it is null until run() is called.
     */
    private TemplateSlideGroup rootSlideGroup;

    /**
     * Stores the inputs as given and registers the namespace prefixes that template XPath
     * expressions may use. The remaining prefixes are registered only when the registerNS call for
     * the ibm prefix returns null.
     */
    public PptxGenerator(Document model, OPCPackage pptx, List<BPMNImageGroup> imageGroups) {
        this.model = model;
        this.pptx = pptx;
        this.imageGroups = imageGroups;
        if (XPathExtension.registerNS("ibm", "http://com.ibm.compass") == null) { //$NON-NLS-1$ //$NON-NLS-2$
            XPathExtension.registerNS("bpmn", "http://schema.omg.org/spec/BPMN/2.0"); //$NON-NLS-1$ //$NON-NLS-2$
            XPathExtension.registerNS("ns2", "http://www.omg.com/di/1.0.0"); //$NON-NLS-1$ //$NON-NLS-2$
            XPathExtension.registerNS("bpmnx", "http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessVocabulary"); //$NON-NLS-1$ //$NON-NLS-2$
            XPathExtension.registerNS("map", "http://www.ibm.com/xmlns/bpmnx/7.0.0/Map"); //$NON-NLS-1$ //$NON-NLS-2$
            XPathExtension.registerNS("ns5", "http://www.omg.com/dd/1.0.0"); //$NON-NLS-1$ //$NON-NLS-2$
            XPathExtension.registerNS("bpmnx2", "http://www.ibm.com/BPMN/2.0/Ext/Process"); //$NON-NLS-1$ //$NON-NLS-2$
            XPathExtension.registerNS("xsi", "http://www.w3.org/2001/XMLSchema-instance"); //$NON-NLS-1$ //$NON-NLS-2$
            XPathExtension.registerNS("xmi", "http://www.omg.org/XMI"); //$NON-NLS-1$ //$NON-NLS-2$
            XPathExtension.registerNS("xsd", "http://www.w3.org/2001/XMLSchema"); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

    /**
     * The steps depend on their order. createSlideGroups() reads the slide list from coreDoc
     * before removeAllSlides() is called on it. Slide numbers count up from 0 as parts are added.
     * runPass2() needs the complete number map, and slide DOMs are saved only after pass two has
     * edited them. Exceptions from any step propagate after the package is closed.
     */
    public void run() throws SAXException, IOException, ParserConfigurationException, TransformerException, InvalidFormatException {
    	final String METHOD_NAME = "generatePowerPoint";
    	
    	if (logger.isLoggable(Level.FINER)) logger.entering(CLASSNAME, METHOD_NAME);
        // Set only after everything is saved; it decides whether a failure to close the package is
        // rethrown.
        boolean saved = false;
        
    	try {
            PackagePart pptxDoc = PptxModel.getCoreDocument(pptx);
            Document coreDoc = PptxModel.readDom(pptxDoc);
            // Groups consecutive template slides; a group decides which slides repeat together per
            // model node.
            createSlideGroups(pptxDoc, coreDoc);
            // Layouts are filled with the first template slide's tag definitions before any slide
            // is generated.
            generateSlideLayouts(pptx, rootSlideGroup, model);
            PptxModel.removeAllSlides(pptxDoc, coreDoc);

            Map<Document, PackagePart> slideParts = new HashMap<Document, PackagePart>();
            final ArrayList<Element> elements = new ArrayList<Element>();
            final Map<String, Integer> slideNumbers = new HashMap<String, Integer>();
            List<PackagePart> partsToDelete = new ArrayList<PackagePart>();
            // Returns how many slides were written; they are named slide1.xml up to slideN.xml in
            // generation order.
            int slideNum = generateTemplateSlideGroup(pptxDoc, coreDoc, rootSlideGroup, model, 0, slideParts, slideNumbers, elements, partsToDelete);
            // Hyperlinks and slide-number text can be resolved only now, when slideNumbers holds
            // the number of every generated overview and detail slide.
            runPass2(slideParts, slideNumbers, elements);
            // Each generated slide DOM is written back to its part only after pass two has edited
            // it.
            for (Document slideDoc : slideParts.keySet()) {
                PptxModel.savePartDom(slideParts.get(slideDoc), slideDoc);
            }

            // Rebuilds the presentation's slide list with one p:sldId per generated slide, linked
            // through a new slide relationship. Ids count up from 256, so slide 3 gets id 258.
            // Without an sldIdLst element no slide is listed.
            Node sldIdLst = PptxModel.getFirstNode(coreDoc, "//p:sldIdLst"); //$NON-NLS-1$
            if (sldIdLst != null) {
                PackageRelationship rel;
                Element sldId;
                for (int i = 1; i <= slideNum; i++) {
                    rel = pptxDoc.addRelationship(PackagingURIHelper.createPartName("/ppt/slides/slide" + i + ".xml"), TargetMode.INTERNAL, //$NON-NLS-1$ //$NON-NLS-2$
                            "http://schemas.openxmlformats.org/officeDocument/2006/relationships/slide"); //$NON-NLS-1$
                    sldId = coreDoc.createElement("p:sldId"); //$NON-NLS-1$
                    sldId.setAttribute("id", Integer.toString(255+i)); //$NON-NLS-1$
                    sldId.setAttribute("r:id", rel.getId()); //$NON-NLS-1$
                    sldIdLst.appendChild(sldId);
                }
            }
            
            // The presentation part is saved first; then the placeholder image parts queued during
            // generation are deleted from the package.
            PptxModel.savePartDom(pptxDoc, coreDoc);
            PptxModel.deletePackageParts(pptx, partsToDelete);
            saved = true;
        } finally {
            if (pptx != null) {
                try {
                    pptx.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    if (saved) {
                        throw e;
                    }
                }
            }
        }
    	
    	if (logger.isLoggable(Level.FINER)) logger.exiting(CLASSNAME, METHOD_NAME, "return: "); //$NON-NLS-1$
    }

    /**
     * Second pass over the elements that generation tagged with _BSC_ marker attributes. An
     * element's owner document identifies its slide part, which receives any new slide
     * relationship. Cloned shapes stay in the same document, so the lookup works for them too.
     * Each marker is removed as it is read, so none reach the saved XML.
     */
    private void runPass2(Map<Document, PackagePart> slideParts, Map<String, Integer> slideNumbers, ArrayList<Element> elements) throws InvalidFormatException {
        for (Element element : elements) {
            Document doc = element.getOwnerDocument();
            PackagePart slide = slideParts.get(doc);
            
            // Turns an rPr or cNvPr into a jump to the slide recorded for the key; when the key
            // has no slide number, nothing is added.
            if (element.hasAttribute("_BSC_HLINKCLICK")) {
                String id = element.getAttribute("_BSC_HLINKCLICK");
                element.removeAttribute("_BSC_HLINKCLICK");
                createSlideNumberHyperlink(slide, doc, element, slideNumbers.get(id));
            }
            // Writes the target slide number as the element's text; an unknown key leaves the text
            // as it was.
            if (element.hasAttribute("_BSC_SLIDE_NUM")) {
                String id = element.getAttribute("_BSC_SLIDE_NUM");
                element.removeAttribute("_BSC_SLIDE_NUM");
                Integer numObj = slideNumbers.get(id);
                if (numObj != null) {
                    element.setTextContent(numObj.toString());
                }
            }
            // Used by navigation arrows, where the marker sits on an a:t, and by link-event boxes,
            // where it sits on the whole p:sp. With a known target, the number is written and the
            // shape's cNvPr gets the hyperlink. With an unknown target, the whole shape is
            // removed: an {N} arrow on the top tile row, whose key uses row -1, disappears.
            if (element.hasAttribute("_BSC_SLIDE_NUM_NAV")) {
                Element textElement = PptxModel.localNameEquals(element, "t") ?
                            element : (Element) PptxModel.getFirstNode(element, ".//a:t"); //$NON-NLS-1$
                String id = element.getAttribute("_BSC_SLIDE_NUM_NAV"); //$NON-NLS-1$
                element.removeAttribute("_BSC_SLIDE_NUM_NAV"); //$NON-NLS-1$
                Integer numObj = slideNumbers.get(id);
                Element sp = PptxModel.getAncestorElement(textElement, "sp");
                if (numObj != null) {
                    textElement.setTextContent(numObj.toString());
                    createSlideNumberHyperlink(slide, doc, PptxModel.getFirstChildElement(PptxModel.getFirstChildElement(sp,
                            "nvSpPr"), "cNvPr"), numObj);
                } else {
                    sp.getParentNode().removeChild(sp);
                }
            }
            
            // Aligns the link-event text by connector direction, keeping the number next to the
            // picture. Direction 0 (box on the picture's right edge) aligns left, 2 (left edge)
            // aligns right, and any other value centres.
            if (element.hasAttribute("_BSC_LINK_EVENT_DIRECTION")) { //$NON-NLS-1$
                String value = element.getAttribute("_BSC_LINK_EVENT_DIRECTION"); //$NON-NLS-1$
                element.removeAttribute("_BSC_LINK_EVENT_DIRECTION"); //$NON-NLS-1$
                
                Element pPr = PptxModel.getOrCreateFirstChildElement((Element) PptxModel.getFirstNode(element,
                        ".//a:p"), "a:pPr"); //$NON-NLS-1$
                if (value.equals(Integer.toString(0))) {
                    pPr.setAttribute("algn", "l"); //$NON-NLS-1$ //$NON-NLS-2$
                } else if (value.equals(Integer.toString(2))) {
                    pPr.setAttribute("algn", "r"); //$NON-NLS-1$ //$NON-NLS-2$
                } else {
                    pPr.setAttribute("algn", "ctr"); //$NON-NLS-1$ //$NON-NLS-2$
                }
            }
        }
    }

    /**
     * Adds a relationship from this slide to slide<num>.xml and points an a:hlinkClick at it with
     * the jump-to-slide action. A null element or number leaves the slide untouched. An existing
     * hlinkClick child is reused; otherwise a new one is inserted ahead of the named siblings that
     * follow it. A new relationship is added on every call, even when the hlinkClick is reused.
     */
    private void createSlideNumberHyperlink(PackagePart slide, Document doc, Element element, Integer num)
            throws InvalidFormatException {
        if (element == null || num == null) {
            return;
        }
        PackageRelationship rel = slide.addRelationship(PackagingURIHelper.createPartName("/ppt/slides/slide" + num + ".xml"), //$NON-NLS-1$ //$NON-NLS-2$
                TargetMode.INTERNAL, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/slide"); //$NON-NLS-1$
        Element hlinkClick = PptxModel.getFirstChildElement(element, "hlinkClick");
        if (hlinkClick == null) {
            hlinkClick = doc.createElement("a:hlinkClick"); 
            // insert before hlinkMouseOver or extLst of rPr
            element.insertBefore(hlinkClick, 
                    PptxModel.localNameEquals(element, "rPr") ?
                    PptxModel.getFirstChildElement(element, "hlinkMouseOver", "extLst"):
                    PptxModel.getFirstChildElement(element, "cNvPicPr", "nvPr"));
        }
        hlinkClick.setAttribute("r:id", rel.getId()); //$NON-NLS-1$
        hlinkClick.setAttribute("action", "ppaction://hlinksldjump"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Replaces {tag} placeholders in every slide layout, using the first slide of the first group
     * and the whole model as context. Only layouts whose a:t text actually changed are saved.
     * Nothing happens when the template has no slides.
     */
    private void generateSlideLayouts(OPCPackage pptx, TemplateSlideGroup rootSlideGroup, Document model)
            throws SAXException, IOException, ParserConfigurationException, TransformerException {
        List<TemplateSlideGroup> firstGroups = rootSlideGroup.getChildGroups();
        if (firstGroups.isEmpty() || firstGroups.get(0).getSlides().isEmpty()) {
            return;
        }
        TemplateSlide firstSlide = firstGroups.get(0).getSlides().get(0);
        boolean updated; 
        for (PackagePart slideLayout : pptx.getPartsByContentType("application/vnd.openxmlformats-officedocument.presentationml.slideLayout+xml")) { //$NON-NLS-1$
            Document doc = PptxModel.readDom(slideLayout);
            updated = false;
            NodeList nodes = PptxModel.getNodes(doc, "//a:t");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element textElement = (Element) nodes.item(i);
                String oldValue = textElement.getTextContent();
                generateText(firstSlide, textElement, model);
                if (!oldValue.equals(textElement.getTextContent())) {
                    updated = true;
                }
            }
            if (updated) {
                PptxModel.savePartDom(slideLayout, doc);
            }
        }
    }

    /**
     * Renders one group for one model context and returns the updated slide counter. The first
     * slide's "slide" xpath selects the repeating nodes, sorted by its sort settings. Without an
     * xpath the group runs once with the given context; an XPath error gives zero repetitions and
     * skips the group and its child groups. Per node m, the first slide renders with m, later
     * slides render once per result of their own xpath relative to m, and child groups recurse
     * with m. Example: slides A (two processes) and B (tasks) give A B B B A B for three and one
     * tasks.
     */
    private int generateTemplateSlideGroup(PackagePart pptxDoc, Document coreDoc, TemplateSlideGroup slideGroup, Node model,
            int slideNumCount, Map<Document, PackagePart> slideParts, Map<String, Integer> slideNumbers, ArrayList<Element> elements, List<PackagePart> partsToDelete)
            throws InvalidFormatException, TransformerException, SAXException, IOException, ParserConfigurationException {
        TemplateSlide slide = slideGroup.getSlides().isEmpty() ? null : slideGroup.getSlides().get(0); 
        Node[] slideModels = new Node[] { model };
        if (slide != null) {
            String xpath = (String) slide.getAttribute("slide", "xpath"); //$NON-NLS-1$
            if (xpath != null && !xpath.isEmpty()) {
                try {
                    Object result = evaluateXPath(model, xpath, XPathConstants.NODESET);
                    if (result instanceof NodeList) {
                        slideModels = PptxModel.nodeListToArray((NodeList) result);
                        sortNodes(slideModels, slide.getAttributeMap("slide")); //$NON-NLS-1$
                    }
                } catch (XPathExpressionException e) {
                    slideModels = new Node[0];
                }
            }
        }

        for (Node m : slideModels) {
            for (TemplateSlide s : slideGroup.getSlides()) {
                Node[] slideModels_s = null;
                if (slideGroup.getSlides().indexOf(s) == 0) {
                    slideModels_s = new Node[] { m };
                } else {
                    String xpath = (String) s.getAttribute("slide", "xpath"); //$NON-NLS-1$
                    if (xpath != null && !xpath.isEmpty()) {
                        try {
                            Object result = evaluateXPath(m, xpath, XPathConstants.NODESET);
                            if (result instanceof NodeList) {
                                slideModels_s = PptxModel.nodeListToArray((NodeList) result);
                                sortNodes(slideModels_s, s.getAttributeMap("slide")); //$NON-NLS-1$
                            }
                        } catch (XPathExpressionException e) {
                            slideModels_s = new Node[0];
                        }
                    }
                }
                for (Node sm : slideModels_s) {
                    slideNumCount = generateTemplateSlide(pptxDoc, coreDoc, s, sm, slideNumCount, slideParts, slideNumbers, elements, partsToDelete);
                }
            }
            for (TemplateSlideGroup childGroup : slideGroup.getChildGroups()) {
                slideNumCount = generateTemplateSlideGroup(pptxDoc, coreDoc, childGroup, m, slideNumCount, slideParts, slideNumbers, elements, partsToDelete);
            }
        }

        return slideNumCount;
    }

    /**
     * Renders one template slide for one model node on a deep clone, so the template DOM stays
     * intact for the next repetition. Tables are filled before free text, so a paginating table
     * takes precedence over paginating text. The chosen element splits the slide into pages, and a
     * page may split again into one document per detail-diagram tile. Each resulting document gets
     * the next slide number, its own part, its diagrams and an entry in slideParts.
     */
    private int generateTemplateSlide(PackagePart pptxDoc, Document coreDoc, TemplateSlide slide, Node model, int slideNumCount,
            Map<Document, PackagePart> slideParts, Map<String, Integer> slideNumbers, ArrayList<Element> elements, List<PackagePart> partsToDelete)
            throws InvalidFormatException, TransformerException, SAXException, IOException, ParserConfigurationException {
        Document cloneSlideDoc = (Document) slide.getDoc().cloneNode(true);
        Element elementToPaginate = null;
        NodeList tables = PptxModel.getNodes(cloneSlideDoc, "//a:tbl");
        for (int i = 0; i < tables.getLength(); i++) {
            if (generateTable(slide, (Element) tables.item(i), model) && elementToPaginate == null) {
                Element tbl = PptxModel.getAncestorElement(tables.item(i), "tbl");
                if (tbl != null) {
                    elementToPaginate = tbl;
                }
            }
        }
        NodeList nodes = PptxModel.getNodes(cloneSlideDoc, "//a:t");
        for (int i = 0; i < nodes.getLength(); i++) {
            if (generateText(slide, (Element) nodes.item(i), model) && elementToPaginate == null) {
                Element sp = PptxModel.getAncestorElement(nodes.item(i), "sp");
                if (sp != null) {
                    elementToPaginate = sp;
                }
            }
        }
        
        // When nothing paginates, the clone comes back as the single page.
        List<Document> slides = paginateSlide(pptxDoc, slide, cloneSlideDoc, elementToPaginate);
        for (Document slideDoc : slides) {
            for (Document slideDocClone : cloneDetailDiagramDocuments(slide, slideDoc, model)) {
                // Incremented before addSlide(), so numbering starts at 1 and matches the part
                // name slideN.xml.
                ++slideNumCount;
                PackagePart part = addSlide(pptxDoc, slide, slideDocClone, slideNumCount);
                generateOverviewDiagram(slide, part, slideDocClone, model, slideNumCount, slideNumbers, elements, partsToDelete);
                generateDetailDiagram(slide, part, slideDocClone, slideNumCount, slideNumbers, elements, partsToDelete);
                slideParts.put(slideDocClone, part);
            }
        }
        
        return slideNumCount;
    }
    
    /**
     * Returns the documents a page becomes when the slide defines a "detail diagram". Without it,
     * or without the picture (chosen by size rank, default 1), the image group or an r:embed, the
     * page stays one document. Otherwise the picture is tagged _BSC_PIC before cloning, so every
     * copy carries the tag. One document is made per non-empty tile, its root stamped with the
     * element id, row and column for generateDetailDiagram(). The last tile index uses the
     * original document; if every tile is empty, the list is empty and the page yields no slide.
     */
    private List<Document> cloneDetailDiagramDocuments(TemplateSlide slide, Document slideDoc, Node model) {
        List<Document> result = new ArrayList<Document>();
        result.add(slideDoc);
        if (slide.getAttributeMap("detail diagram") == null) { //$NON-NLS-1$
            return result;
        }
        
        Node element = PptxModel.getShapeBySize(slideDoc, "//p:pic", 
                PptxModel.parseInt(slide.getAttribute("detail diagram", "picture"), 1)); //$NON-NLS-1$
        String xpath = slide.getAttribute("detail diagram", "xpath");
        String parentNodeId = null;
        try {
            // An XPath error leaves parentNodeId null, so no image group matches and the page is
            // returned unchanged.
            Object result1 = evaluateXPath(model, xpath, XPathConstants.STRING);
            parentNodeId = (result1 instanceof String) ? (String) result1 : null;
        } catch (XPathExpressionException e) {}
        
        BPMNImageGroup imageGroup = null;
        for (BPMNImageGroup g : imageGroups) {
            if (g.getParentNodeId().equals(parentNodeId)) {
                imageGroup = g;
                break;
            }
        }
        Attr pictureRelId = (Attr) PptxModel.getFirstNode(element, ".//attribute::r:embed"); //$NON-NLS-1$
        if (element == null || imageGroup == null || pictureRelId == null) {
            return result;
        }
        
        ((Element) element).setAttribute("_BSC_PIC", ""); //$NON-NLS-1$ //$NON-NLS-2$
        int diagramCount = imageGroup.getImageInfos().size();
        result.clear();
        for (int i = 0; i < diagramCount; ++i) {
            BPMNProcessImageInfo imageInfo = imageGroup.getImageInfos().get(i);
            if (imageInfo.isEmpty()) {
                continue;
            }

            Document slideDocClone = (i != diagramCount -1) ?(Document) slideDoc.cloneNode(true) : slideDoc;
            slideDocClone.getDocumentElement().setAttribute("_BSC_PIC_ELEMENT_ID", parentNodeId); //$NON-NLS-1$
            slideDocClone.getDocumentElement().setAttribute("_BSC_ROW", Integer.toString(imageInfo.getRowIndex())); //$NON-NLS-1$
            slideDocClone.getDocumentElement().setAttribute("_BSC_COL", Integer.toString(imageInfo.getColumnIndex())); //$NON-NLS-1$
            result.add(slideDocClone);
        }
        return result;
    }
    
    /**
     * Fills the detail slide for the tile stamped on the document root; a document without the
     * stamp is left alone. The stamps and the _BSC_PIC tag are removed first, so they never reach
     * the saved slide. If a separate thumbnail picture exists (size rank from "thumbnail diagram",
     * default 999), the overview is tiled into it with this tile highlighted, plus borders. The
     * placeholder image is then dropped, the tile's PNG part created, and the picture resized and
     * repointed. Link events and arrows follow.
     */
    private void generateDetailDiagram(TemplateSlide slide, PackagePart slidePart, Document slideDoc, int slideNum,
            Map<String, Integer> slideNumbers, ArrayList<Element> elements, List<PackagePart> partsToDelete)
            throws InvalidFormatException, IOException {
        Element docElement = slideDoc.getDocumentElement();
        String pictureElementId = docElement.getAttribute("_BSC_PIC_ELEMENT_ID"); //$NON-NLS-1$
        if (pictureElementId.isEmpty()) {
            return;
        }
        
        int row = Integer.valueOf(docElement.getAttribute("_BSC_ROW")); //$NON-NLS-1$
        int col = Integer.valueOf(docElement.getAttribute("_BSC_COL")); //$NON-NLS-1$
        Element element = (Element) PptxModel.getFirstNode(docElement, "//p:pic[@_BSC_PIC]"); //$NON-NLS-1$
        docElement.removeAttribute("_BSC_PIC_ELEMENT_ID"); //$NON-NLS-1$
        docElement.removeAttribute("_BSC_ROW"); //$NON-NLS-1$
        docElement.removeAttribute("_BSC_COL"); //$NON-NLS-1$
        element.removeAttribute("_BSC_PIC"); //$NON-NLS-1$
        
        BPMNImageGroup imageGroup = null;
        for (BPMNImageGroup g : imageGroups) {
            if (g.getParentNodeId().equals(pictureElementId)) {
                imageGroup = g;
                break;
            }
        }
        Node element_d_tiled = PptxModel.getShapeBySize(slideDoc, "//p:pic", //$NON-NLS-1$
                PptxModel.parseInt(slide.getAttribute("thumbnail diagram", "picture"), 999)); //$NON-NLS-1$ //$NON-NLS-2$
        if (element_d_tiled != element) {
            Rectangle[][] rects = generateTiledDiagram(slide, slidePart, element_d_tiled, pictureElementId,
                    imageGroup, row, col, elements, partsToDelete);
            generateTiledDiagramBorder(slideDoc, pictureElementId, rects, elements);
        }
        deleteSpaceHoldingImage(slidePart, element, partsToDelete);

        createPngPart(pictureElementId, row, col, imageGroup, false);
        
        // The r:embed attribute is still present after deleteSpaceHoldingImage() removed its
        // relationship; it is overwritten below with the new image's relationship id.
        Attr node = (Attr) PptxModel.getFirstNode(element, ".//attribute::r:embed"); //$NON-NLS-1$
        Rectangle pictureRect = new Rectangle(
                PptxModel.getShapeContentOffsetInEmu(slide, element, "x"), //$NON-NLS-1$
                PptxModel.getShapeContentOffsetInEmu(slide, element, "y"), //$NON-NLS-1$
                PptxModel.getShapeContentExtentInEmu(slide, element, "cx"), //$NON-NLS-1$
                PptxModel.getShapeContentExtentInEmu(slide, element, "cy")); //$NON-NLS-1$

        BPMNProcessImageInfo imageInfo = imageGroup.getImageInfo(row, col);
        Dimension d = new Dimension(imageInfo.getWidth(), imageInfo.getHeight());
        // Fits the tile image into the placeholder box, keeping the aspect ratio and centring on
        // the short axis. Example: a 9,144,000 x 5,143,500 EMU box at (0,0) and an 800 x 600 image
        // give scale min(8572.5, 11430) = 8572.5. The picture becomes 6,858,000 x 5,143,500 at
        // left 1,143,000, top 0.
        float scaleFactor = Math.min((float) pictureRect.height / d.height, (float) pictureRect.width / d.width);
        int top = (int) (pictureRect.y + (pictureRect.height - scaleFactor * d.height) / 2);
        int left = (int) (pictureRect.x + (pictureRect.width - scaleFactor * d.width) / 2);
        Rectangle newPictureRect = new Rectangle(left, top, (int) (imageInfo.getWidth() * scaleFactor),
                (int) (imageInfo.getHeight() * scaleFactor));

        PackageRelationship nodeRel = slidePart.addRelationship(
                getImagePartName(pictureElementId, "d", row, col), TargetMode.INTERNAL, //$NON-NLS-1$
                "http://schemas.openxmlformats.org/officeDocument/2006/relationships/image"); //$NON-NLS-1$
        node.setValue(nodeRel.getId());
        PptxModel.updateShapeOffsetAndExtent(element, newPictureRect);
        
        generateDetailDiagramLinkEvent(slideDoc, imageInfo, newPictureRect, pictureElementId, elements);
        // {N} is the row above, {E} the next column, {S} the row below and {W} the previous
        // column. Keys for tiles outside the grid have no slide number, so pass two removes those
        // arrows.
        generateDetailDiagramNavigation(slideDoc, pictureElementId, row-1, col, "{N}", elements);
        generateDetailDiagramNavigation(slideDoc, pictureElementId, row, col+1, "{E}", elements);
        generateDetailDiagramNavigation(slideDoc, pictureElementId, row+1, col, "{S}", elements);
        generateDetailDiagramNavigation(slideDoc, pictureElementId, row, col-1, "{W}", elements);
        
        // Detail slides are registered under "<id>_d_<row>_<col>", the key that overview tiles,
        // borders, arrows and link events point to.
        slideNumbers.put(getImageKey(pictureElementId, "d", row, col), slideNum);
    }

    /**
     * For each page connector of the tile, places a copy of the shape whose text is exactly "{link
     * event}", tagged so pass two shows and links the target tile's slide number. Direction 0 uses
     * the right edge, 2 the left, 3 the top and 1 the bottom. The box overlaps the picture by 914
     * EMU and is centred on the connector offset, scaled from image units to the picture size.
     * Example, direction 0: picture x 1,000,000, y 0, 6,000,000 x 4,500,000; image height 600,
     * offset 300; box 500,000 x 300,000. Result: x 6,999,086, y 2,100,000.
     */
    private void generateDetailDiagramLinkEvent(Document slideDoc, BPMNProcessImageInfo imageInfo, 
            Rectangle pictureRect, String pictureElementId, ArrayList<Element> elements) {
        Element shape = (Element) PptxModel.getFirstNode(slideDoc, "//p:sp[.//a:t[string() = '{link event}']]"); //$NON-NLS-1$
        if (shape == null) {
            return;
        }
        // The text is cleared so the box shows nothing until pass two writes the slide number.
        NodeList textElements = PptxModel.getNodes(shape, ".//a:t");
        for (int i = 0; i < textElements.getLength(); ++i) {
            ((Element) textElements.item(i)).setTextContent(null);
        }
        
        Dimension d = new Dimension(PptxModel.getShapeContentExtentInEmu(null, shape, "cx"),
                PptxModel.getShapeContentExtentInEmu(null, shape, "cy"));
        Dimension d2 = new Dimension(imageInfo.getWidth(), imageInfo.getHeight());
        ReportPageConnectorInfo[] pageConnectors = imageInfo.getConnectors().toArray(
                new ReportPageConnectorInfo[imageInfo.getConnectors().size()]);
        for (int i = 0; i < pageConnectors.length; ++i) {
            ReportPageConnectorInfo pageConnector = pageConnectors[i];
            String key = getImageKey(pictureElementId, "d", pageConnector.getTargetPageRow(), //$NON-NLS-1$
                    pageConnector.getTargetPageColumn());
            Rectangle offset = null;
            if (pageConnector.getEdgeDirection() == 0) {
                offset = new Rectangle(pictureRect.x + pictureRect.width - 914,
                        (int) (pictureRect.y + (float) pageConnector.getOffset() / d2.height * pictureRect.height - d.height / 2),
                        d.width, d.height);
            } else if (pageConnector.getEdgeDirection() == 2) {
                offset = new Rectangle(pictureRect.x - d.width + 914,
                        (int) (pictureRect.y + (float) pageConnector.getOffset() / d2.height * pictureRect.height - d.height / 2),
                        d.width, d.height);
            } else if (pageConnector.getEdgeDirection() == 3) {
                offset = new Rectangle((int) (pictureRect.x + (float) pageConnector.getOffset() / d2.width * pictureRect.width - d.width / 2),
                        pictureRect.y - d.height + 914,
                        d.width, d.height);
            } else if (pageConnector.getEdgeDirection() == 1) {
                offset = new Rectangle((int) (pictureRect.x + (float) pageConnector.getOffset() / d2.width * pictureRect.width - d.width / 2),
                        pictureRect.y + pictureRect.height - 914,
                        d.width, d.height);
            }
            
            // clone if not last connector to reuse the text box container
            Element sp = (i < pageConnectors.length - 1) ? (Element) shape.cloneNode(true) : shape;
            // Copies go before the original, and the last connector reuses the original shape
            // itself.
            if (sp != shape) {
                shape.getParentNode().insertBefore(sp, shape);
            }
            sp.setAttribute("_BSC_SLIDE_NUM_NAV", key); //$NON-NLS-1$
            sp.setAttribute("_BSC_LINK_EVENT_DIRECTION", Integer.toString(pageConnector.getEdgeDirection())); //$NON-NLS-1$
            PptxModel.updateShapeOffsetAndExtent(sp, offset);
            
            // defer until hyperlinks are processed
            elements.add(sp);
        }
        // With no connectors the original never received a marker, so the unused template box is
        // removed.
        if (!shape.hasAttribute("_BSC_SLIDE_NUM_NAV")) { //$NON-NLS-1$
            shape.getParentNode().removeChild(shape);
        }
    }
    
    /**
     * Finds the first shape whose whole text equals the token, such as "{N}", blanks its a:t
     * elements and tags them with the neighbour tile's key. Pass two writes the neighbour's slide
     * number and links it, or removes the shape when that tile has no slide. A slide without the
     * token is left unchanged.
     */
    private void generateDetailDiagramNavigation(Document slideDoc, String parentNodeId, int row, int col, 
            String navigation, ArrayList<Element> elements) {
        Node shape = PptxModel.getFirstNode(slideDoc, "//p:sp[string() = '" + navigation + "']"); //$NON-NLS-1$ //$NON-NLS-2$
        if (shape == null) {
            return;
        }
        NodeList textElements = PptxModel.getNodes(shape, ".//a:t"); //$NON-NLS-1$
        for (int i = 0; i < textElements.getLength(); ++i) {
            Element t = (Element) textElements.item(i);
            t.setTextContent(null);
            t.setAttribute("_BSC_SLIDE_NUM_NAV", getImageKey(parentNodeId, "d", row, col)); //$NON-NLS-1$ //$NON-NLS-2$
            
            // defer until hyperlinks are processed
            elements.add(t);
        }
    }

    /**
     * Creates /ppt/media/<id>_<o|d>_<row>_<col>.png from the tile's overview or detail bytes
     * unless that part already exists, so slides showing the same tile share one image part.
     * Detail images are skipped for empty tiles; overview images are written regardless.
     */
    private void createPngPart(String pictureElementId, int row, int col, BPMNImageGroup imageGroup, boolean isOverview)
            throws InvalidFormatException, IOException {
        BPMNProcessImageInfo imageInfo = imageGroup.getImageInfo(row, col);
        PackagePartName partName = getImagePartName(pictureElementId, isOverview ? "o" : "d", row, col); //$NON-NLS-1$ //$NON-NLS-2$
        if (!pptx.containPart(partName) && (isOverview || !imageInfo.isEmpty())) {
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {
                baos.write(isOverview ? imageInfo.getOverviewImage() : imageInfo.getImage());
                pptx.createPart(partName, "image/png", baos).close();  //$NON-NLS-1$
            } finally {
                PptxModel.close(baos);
            }
        }
    }

    /**
     * Detaches the template picture's own image from this slide. If no other p:pic in the same
     * slide document refers to the same relationship id, the relationship is removed and the
     * target part is queued once in partsToDelete. run() deletes the queued parts after saving.
     */
    private void deleteSpaceHoldingImage(PackagePart slidePart, Element element, List<PackagePart> partsToDelete) {
        String id = ((Attr) PptxModel.getFirstNode(element, ".//attribute::r:embed")).getValue(); //$NON-NLS-1$
        PackagePart partToBeDeleted = PptxModel.getRelationTargetPart(pptx, slidePart.getRelationship(id));
        NodeList nodes = PptxModel.getNodes(element.getOwnerDocument(), "//p:pic[.//*[@r:embed='" + id + "']]"); //$NON-NLS-1$ //$NON-NLS-2$
        boolean isUsed = false;
        for (int i = 0; i < nodes.getLength(); ++i) {
            if (nodes.item(i) != element) {
                isUsed = true;
                break;
            }
        }
        if (!isUsed) {
            slidePart.removeRelationship(id);
            if (!partsToDelete.contains(partToBeDeleted)) {
                partsToDelete.add(partToBeDeleted);
            }
        }
    }

    /**
     * Handles a slide whose template defines an "overview diagram". The picture is chosen by size
     * rank (default 1), the xpath yields the diagram's parent node id, and the matching image
     * group is tiled into the picture with no tile selected, so every tile links to its detail
     * slide. Borders are drawn only when tiling returned rectangles. The slide number is recorded
     * under "<id>_o_0_0" either way.
     */
    private void generateOverviewDiagram(TemplateSlide slide, PackagePart slidePart, Document slideDoc, Node model, int slideNum, Map<String, Integer> slideNumbers, ArrayList<Element> elements, List<PackagePart> partsToDelete) throws InvalidFormatException, IOException {
        if (slide.getAttributeMap("overview diagram") == null) { //$NON-NLS-1$
            return;
        }

        Node element = PptxModel.getShapeBySize(slideDoc, "//p:pic", //$NON-NLS-1$
                PptxModel.parseInt(slide.getAttribute("overview diagram", "picture"), 1)); //$NON-NLS-1$ //$NON-NLS-2$
        String xpath = slide.getAttribute("overview diagram", "xpath");
        String parentNodeId = null;
        try {
            Object result = evaluateXPath(model, xpath, XPathConstants.STRING);
            parentNodeId = (result instanceof String) ? (String) result : null;
        } catch (XPathExpressionException e) {}
        
        BPMNImageGroup imageGroup = null;
        for (BPMNImageGroup g : imageGroups) {
            if (g.getParentNodeId().equals(parentNodeId)) {
                imageGroup = g;
                break;
            }
        }
        
        Rectangle[][] rects = generateTiledDiagram(slide, slidePart, element, parentNodeId, imageGroup, -1, -1,
                elements, partsToDelete);
        if (rects != null) {
            generateTiledDiagramBorder(slideDoc, parentNodeId, rects, elements);
        }
        slideNumbers.put(getImageKey(parentNodeId, "o", 0, 0), slideNum); //$NON-NLS-1$
    }

    /**
     * Draws one border shape per tile rectangle, cloned from a template shape. The "{overview
     * diagram border}" shape is preferred, then the "{thumbnail diagram border}" shape; with
     * neither, nothing is drawn. An overview border shape without any a:t is left untouched.
     * Overview borders get a text marker for the detail slide number and an rPr marker for the
     * jump link; thumbnail borders only outline the tiles. The last rectangle reuses the template
     * shape.
     */
    private void generateTiledDiagramBorder(Document doc, String pictureElementId, 
            Rectangle[][] rects, ArrayList<Element> elements) {
        boolean isFragnetDiagram = false;
        Node shape = PptxModel.getFirstNode(doc, "//p:sp[string() = '{overview diagram border}']"); //$NON-NLS-1$
        if (shape == null) {
            isFragnetDiagram = true;
            shape = PptxModel.getFirstNode(doc, "//p:sp[string() = '{thumbnail diagram border}']"); //$NON-NLS-1$
            if (shape == null) {
                return;
            }
        }
        
        NodeList textElements = PptxModel.getNodes(shape, ".//a:t");
        if (!isFragnetDiagram && textElements.getLength() == 0) {
            return;
        }
        for (int i = 0; i < textElements.getLength(); ++i) {
            ((Element) textElements.item(i)).setTextContent(null);
        }
        
        for (int r = 0; r < rects.length; ++r) {
            for (int c = 0; c < rects[r].length; ++c) {
                Element sp = (Element) ((r < rects.length - 1 || c < rects[r].length - 1 ) ?
                        shape.cloneNode(true) : shape);
                if (shape != sp) {
                    shape.getParentNode().insertBefore(sp, shape);
                }
                if (!isFragnetDiagram) {
                    Element text = (Element) PptxModel.getFirstNode(sp, ".//a:t"); //$NON-NLS-1$
                    text.setAttribute("_BSC_SLIDE_NUM", getImageKey(pictureElementId, "d", r, c)); //$NON-NLS-1$ //$NON-NLS-2$
                    Element rPr = PptxModel.getOrCreateFirstChildElement((Element) text.getParentNode(), "a:rPr");
                    rPr.setAttribute("_BSC_HLINKCLICK", getImageKey(pictureElementId, "d", r, c)); //$NON-NLS-1$ //$NON-NLS-2$
                
                    // defer until hyperlinks are processed
                    elements.add(text);
                    elements.add(rPr);
                }
                
                PptxModel.updateShapeOffsetAndExtent(sp, rects[r][c]);
            }
        }
    }

    /**
     * Replaces a template picture with a grid of overview tile pictures and returns the tile
     * rectangles, or null when the picture, image group or r:embed is missing. The placeholder's
     * relationship and image part are dropped as in deleteSpaceHoldingImage(), and overview PNG
     * parts are created for the group's tiles. With no selection (sel_row or sel_column below 0),
     * every placed tile gets a hyperlink marker to its detail slide. With a selection, the other
     * tiles get an alpha value of 0 in the picture's solid fill.
     */
    private Rectangle[][] generateTiledDiagram(TemplateSlide slide, PackagePart slidePart, Node element,
            String parentNodeId, BPMNImageGroup imageGroup, int sel_row, int sel_column, ArrayList<Element> elements, 
            List<PackagePart> partsToDelete)
            throws InvalidFormatException, IOException {
        final Attr pictureRelId = (Attr) PptxModel.getFirstNode(element, ".//attribute::r:embed"); //$NON-NLS-1$
        if (element == null || imageGroup == null || pictureRelId == null) {
            return null;
        }
        
        String id = pictureRelId.getValue();
        PackagePart partToBeDeleted = PptxModel.getRelationTargetPart(pptx, slidePart.getRelationship(id));
        NodeList nodes = PptxModel.getNodes(element.getOwnerDocument(), "//p:pic[.//*[@r:embed='" + id + "']]"); //$NON-NLS-1$ //$NON-NLS-2$
        boolean isUsed = false;
        for (int i = 0; i < nodes.getLength(); ++i) {
            if (nodes.item(i) != element) {
                isUsed = true;
                break;
            }
        }
        if (!isUsed) {
            slidePart.removeRelationship(id);
            if (!partsToDelete.contains(partToBeDeleted)) {
                partsToDelete.add(partToBeDeleted);
            }
        }

        for (BPMNProcessImageInfo imageInfo : imageGroup.getImageInfos()) {
            createPngPart(parentNodeId, imageInfo.getRowIndex(), imageInfo.getColumnIndex(),
                    imageGroup, true);
        }

        boolean isDiagramSelected = (sel_row >= 0 && sel_column >= 0);

        Rectangle[][] rects = getDiagramTileRects(slide, element, imageGroup);
        for (int r = 0; r < rects.length; ++r) {
            for (int c = 0; c < rects[r].length; ++c) {
                PackagePartName key = getImagePartName(parentNodeId, "o", r, c);
                if (pptx.containPart(key)) {
                    PackageRelationship nodeRel = slidePart.addRelationship(
                            getImagePartName(parentNodeId, "o", r, c), TargetMode.INTERNAL, //$NON-NLS-1$
                            "http://schemas.openxmlformats.org/officeDocument/2006/relationships/image"); //$NON-NLS-1$
                    // The new relationship id is written into the template picture before cloning,
                    // so the clone carries this tile's image; the last tile keeps the template
                    // picture itself.
                    pictureRelId.setValue(nodeRel.getId());

                    // copy if not last slot to reuse this picture
                    Node slottedElement = (r < rects.length-1 || c < rects[r].length-1) ? 
                            element.cloneNode(true) : element;
                    if (slottedElement != element) {
                        element.getParentNode().insertBefore(slottedElement, element);
                    }

                    PptxModel.updateShapeOffsetAndExtent((Element) slottedElement, rects[r][c]);
                    if (!isDiagramSelected) {
                        Element cNvPr = (Element) PptxModel.getFirstNode(slottedElement, "p:nvPicPr/p:cNvPr");
                        cNvPr.setAttribute("_BSC_HLINKCLICK", getImageKey(parentNodeId, "d", r, c)); //$NON-NLS-1$ //$NON-NLS-2$

                        // defer until hyperlinks are processed
                        elements.add(cNvPr);
                    }
                
                    if (isDiagramSelected && (r != sel_row || c != sel_column)) {
                        Element a = (Element) PptxModel.getFirstNode(slottedElement, "p:spPr/a:solidFill//a:alpha");
                        if (a != null) {
                            a.setAttribute("val", "0"); //$NON-NLS-1$ //$NON-NLS-2$
                        }
                    }
                } else if (r == rects.length - 1 && c == rects[r].length - 1) {
                    element.getParentNode().removeChild(element);
                }
            }
        }

        return rects;
    }
    
    /**
     * Maps a tile key to its media part name; id P1, type d, row 0, column 2 gives
     * /ppt/media/P1_d_0_2.png.
     */
    private PackagePartName getImagePartName(String pictureElementId, String type, int row, int col)
            throws InvalidFormatException {
        return PackagingURIHelper.createPartName("/ppt/media/" + getImageKey(pictureElementId, type, row, col) + ".png"); //$NON-NLS-1$ //$NON-NLS-2$
    }
    
    /**
     * Key format shared by media part names, the slideNumbers map and the _BSC_ marker values; "o"
     * marks overview and "d" detail images. A null id yields a key starting with "null".
     */
    private String getImageKey(String pictureElementId, String type, int row, int col) {
        return pictureElementId + "_" + type + "_" + row + "_" + col; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    }

    /**
     * Lays the tiles out inside the picture box. The whole overview (its total dimension) is
     * scaled to fit with its aspect ratio kept and centred. Tiles are then placed row by row, each
     * sized by its own overview image times the common scale, and a row's height step comes from
     * its last tile. Example: a 6,000,000 x 3,000,000 EMU box at (0,0), total 400 x 300, two 200 x
     * 300 tiles. Scale is min(10000, 15000) = 10000; the tiles sit at x 1,000,000 and 3,000,000,
     * each 2,000,000 x 3,000,000.
     */
    private Rectangle[][] getDiagramTileRects(TemplateSlide slide, Node element, BPMNImageGroup imageGroup) {
        Rectangle pictureRect = new Rectangle(
                PptxModel.getShapeContentOffsetInEmu(slide, element, "x"), //$NON-NLS-1$
                PptxModel.getShapeContentOffsetInEmu(slide, element, "y"), //$NON-NLS-1$
                PptxModel.getShapeContentExtentInEmu(slide, element, "cx"), //$NON-NLS-1$
                PptxModel.getShapeContentExtentInEmu(slide, element, "cy")); //$NON-NLS-1$
        
        Dimension overviewTotalDimension = imageGroup.getOverviewTotalDimension();
        float scaleFactor = Math.min((float) pictureRect.height / overviewTotalDimension.height,
                (float) pictureRect.width / overviewTotalDimension.width);
        int top, left;
        BPMNProcessImageInfo imageInfo = null;
        top = (int) (pictureRect.y + (pictureRect.height - scaleFactor * overviewTotalDimension.height) / 2);
        
        Rectangle[][] rects = new Rectangle[imageGroup.getRowCount()][imageGroup.getColumnCount()];
        for (int r = 0; r < imageGroup.getRowCount(); ++r) {
            left = (int) (pictureRect.x + (pictureRect.width - scaleFactor * overviewTotalDimension.width) / 2);
            for (int c = 0; c < imageGroup.getColumnCount(); ++c) {
                imageInfo = imageGroup.getImageInfo(r, c);
                
                rects[r][c] = new Rectangle(left, top, (int) (imageInfo.getOverviewImageWidth() * scaleFactor),
                        (int) (imageInfo.getOverviewImageHeight() * scaleFactor));
                left += (int) (imageInfo.getOverviewImageWidth() * scaleFactor);
            }
            top += (int) (imageInfo.getOverviewImageHeight() * scaleFactor);
        }
        return rects;
    }
    
    /**
     * Dispatches on the element chosen for pagination: none yields the slide as a single page, an
     * a:tbl splits by table rows, and a p:sp splits by text lines.
     */
    private List<Document> paginateSlide(PackagePart slidePart, TemplateSlide slide, Document slideDoc, Element shapeTreeElement) throws InvalidFormatException,
            SAXException, IOException, ParserConfigurationException {
        ArrayList<Document> result = new ArrayList<Document>();
        if (shapeTreeElement == null) {
            result.add(slideDoc);
        } else if (PptxModel.localNameEquals(shapeTreeElement, "tbl")) {
            paginateSlideByTable(slidePart, slide, slideDoc, shapeTreeElement, result);
        } else if (PptxModel.localNameEquals(shapeTreeElement, "sp")) {
            paginateSlideByText(slide, slideDoc, shapeTreeElement, result);
        }
        return result;
    }
    
    /**
     * Splits a paginating table across slides. The height budget comes from the layout placeholder
     * matching the graphic frame's idx, then the master, in points; otherwise from the table, cut
     * to 94%. For each page i, break positions are written as _BSC_PB_NBR_i_j attributes (j =
     * column, value = offset) before cloning. Node references do not carry into a clone, but
     * attributes do. The last page reuses the source, and each clone drops rows and text outside
     * its range, then all markers.
     */
    private void paginateSlideByTable(PackagePart slidePart, TemplateSlide slide, Document slideDoc, Element shapeTreeElement,
            ArrayList<Document> result) throws InvalidFormatException, SAXException, IOException, ParserConfigurationException {
        Node ph = PptxModel.getFirstNode(shapeTreeElement, 
                "ancestor::p:graphicFrame/p:nvGraphicFramePr/p:nvPr/p:ph/@idx");
        Node cy = PptxModel.getFirstNodeFromSpInLayout(slide, ph, "p:spPr/a:xfrm/a:ext/@cy");
        if (cy == null) {
            cy = PptxModel.getFirstNodeFromSpInMaster(slide, ph, "p:spPr/a:xfrm/a:ext/@cy");
        }
        float containerHeight = cy != null ? (float) PptxModel.emuToPt(cy.getNodeValue()) : PptxModel.getTableContentExtent(shapeTreeElement, "cy");
        float containerHeightWithoutSafetyArea = containerHeight * PAGINATE_HEIGHT_FACTOR;
        
        List<TablePageBreak> pageBreaks = paginateTable(slidePart, slide, shapeTreeElement, 
        		PptxModel.getTableContentExtent(shapeTreeElement, "cx"), containerHeightWithoutSafetyArea);
        if (pageBreaks.size() != 1) {
            boolean firstRow = PptxModel.getAttributeInBoolean(PptxModel.getFirstChildElement(shapeTreeElement, "tblPr"), "firstRow", false);
            shapeTreeElement.setAttribute("_BSC_PB_ELEMENT", "");
            for (int i = 0; i < pageBreaks.size(); i++) {
                TablePageBreak pb = pageBreaks.get(i);
                for (int j = 0; j < pb.poses.length; j++) {
                    if (pb.poses[j] != null) {
                        pb.poses[j].element.setAttribute(getPageBreakAttrName(i, j), String.valueOf(pb.poses[j].offset));
                    }
                }
                
                Document cloneSlidePageDoc = (i == pageBreaks.size()-1)? slideDoc : (Document) slideDoc.cloneNode(true);
                shapeTreeElement = (Element) PptxModel.getFirstNode(cloneSlidePageDoc, "//a:tbl[@_BSC_PB_ELEMENT]");
                // Later pages drop the rows before the previous break, except a header row when
                // firstRow is set. In the row holding that break, each cell loses its text up to
                // the next page start. The row goes when no cell continues.
                if (i > 0) {
                    int r = 0;
                    for (Element tr : PptxModel.getChildElements(shapeTreeElement, "tr")) {
                        if (firstRow && r == 0) {
                            ++r;
                        } else if (PptxModel.getFirstNode(tr, ".//attribute::*[starts-with(local-name(), '" + getPageBreakAttrName(i-1) + "')]") == null) {
                            shapeTreeElement.removeChild(tr);
                        } else {
                            boolean toBeRemoved = true;
                            for (int j = 0; j < pb.poses.length; j++) {
                                Element pEl = (Element) PptxModel.getFirstNode(cloneSlidePageDoc, "//*[@" + getPageBreakAttrName(i-1, j) + "]");
                                if (pEl != null) {
                                    Pos p = new Pos(pEl, Integer.valueOf(pEl.getAttribute(getPageBreakAttrName(i-1, j))));
                                    Pos lastP = p;
                                    Pos nextP2 = nextPageStartPosByText(p);
                                    if (nextP2 != null) {
                                        toBeRemoved = false;
                                        for (p = nextPos(p); p.element != nextP2.element || p.offset != nextP2.offset; p = nextPos(p)) {
                                            lastP = p;
                                        }
                                    }
                                    paginateSlideDeleteRangeTo(lastP);
                                }
                            }
                            if (toBeRemoved) {
                                shapeTreeElement.removeChild(tr);
                            }
                            // Only the first row carrying previous-break markers is trimmed;
                            // leaving the loop keeps the rows below it for this page.
                            break;
                        }
                    }
                }
                
                // The row holding this page's break ends the page. Every row after it is removed,
                // and each cell's text after its break position is cut off.
                Element tr = (Element) PptxModel.getFirstNode(shapeTreeElement, 
                        ".//attribute::*[starts-with(local-name(), '" + getPageBreakAttrName(i) + "')]/ancestor::a:tr");
                Node n = tr.getNextSibling();
                while (PptxModel.localNameEquals(n, "tr")) {
                    Node n2 = n;
                    n = n.getNextSibling();
                    shapeTreeElement.removeChild(n2);
                }
                
                for (int j = 0; j < pb.poses.length; j++) {
                    Element pEl = (Element) PptxModel.getFirstNode(cloneSlidePageDoc, "//*[@" + getPageBreakAttrName(i, j) + "]");
                    if (pEl != null) {
                        Pos p = new Pos(pEl, Integer.valueOf(pEl.getAttribute(getPageBreakAttrName(i, j))));
                        p = nextPos(p);
                        paginateSlideDeleteRangeFrom(p);
                    }
                }
                // A break row whose cells ended up with no text is dropped rather than shown as a
                // blank row.
                if (tr.getTextContent().isEmpty()) {
                    shapeTreeElement.removeChild(tr);
                }
                
                // Every _BSC_PB_NBR marker is stripped before the page is kept, including those
                // for other pages that the clone copied.
                NodeList attributes = PptxModel.getNodes(cloneSlidePageDoc, "//attribute::*[starts-with(local-name(), '" + getPageBreakAttrName() + "')]");
                for (int j = 0; j < attributes.getLength(); j++) {
                    Attr a = (Attr) attributes.item(j);
                    a.getOwnerElement().removeAttribute(a.getNodeName());
                }
                shapeTreeElement.removeAttribute("_BSC_PB_ELEMENT");
                
                result.add(cloneSlidePageDoc);
            }
        } else {
            result.add(slideDoc);
        }
    }
    
    /**
     * Builds marker names: (2, 1) gives "_BSC_PB_NBR_2_1", (2) gives "_BSC_PB_NBR_2", and no
     * argument gives the bare prefix used to find every marker at once.
     */
    private String getPageBreakAttrName(int... index) {
        String attr = "_BSC_PB_NBR";
        for (int i : index) {
            attr += "_" + String.valueOf(i);
        }
        return attr;
    }
    
    /**
     * Splits a text shape across slides. Width and height are the shape's size in points minus the
     * text insets, and the height budget is 94% of that. For autofit shapes, the font may shrink
     * to 92.5% or 85% with line spacing at 90% or 80% before a break is forced; otherwise only
     * full size is tried. Each page's break is stored as a _BSC_PB_NBR_i attribute before cloning.
     * The clone keeps only its range, and the chosen scales go into its normAutofit.
     */
    private void paginateSlideByText(TemplateSlide slide, Document slideDoc,
            Element shapeTreeElement, ArrayList<Document> result) {
        final TextStyle textStyle = PptxModel.getTextStyle(slide, shapeTreeElement, null);
        float containerWidth = PptxModel.getShapeContentExtentInPt(slide, shapeTreeElement, "cx") - textStyle.getEffectiveHorizontalInset() + TEXT_CONTAINER_WIDTH_ADJ;
        float containerHeight = PptxModel.getShapeContentExtentInPt(slide, shapeTreeElement, "cy") - textStyle.getEffectiveVerticalInset();
        
        float containerHeightWithoutSafetyArea = containerHeight * PAGINATE_HEIGHT_FACTOR;
        float[] fontScaleSteps = (textStyle.getAutofit() != null && textStyle.getAutofit()) ? new float[]{0.85f, 0.925f, 1} : new float[]{1};
        float[] spaceScaleSteps = (textStyle.getAutofit() != null && textStyle.getAutofit()) ? new float[]{0.8f, 0.9f, 1} : new float[]{1};
        
        List<TextPageBreak> pageBreaks = paginateText(slide, shapeTreeElement, containerWidth, containerHeightWithoutSafetyArea,
        		fontScaleSteps, spaceScaleSteps);
        if (pageBreaks.size() != 1) {
            // The shape is tagged only for autofit, so the clone's copy can be found again when
            // its scale is written.
            if (Boolean.TRUE.equals(textStyle.getAutofit())) {
                shapeTreeElement.setAttribute("_BSC_PB_ELEMENT", "");
            }
            for (int i = 0; i < pageBreaks.size(); i++) {
                TextPageBreak pb = pageBreaks.get(i);
                pb.pos.element.setAttribute(getPageBreakAttrName(i), String.valueOf(pb.pos.offset));
                
                Document cloneSlidePageDoc = (i == pageBreaks.size()-1)? slideDoc : (Document) slideDoc.cloneNode(true);
                // Removes everything up to the previous page's break. The loop walks from that
                // break to the next page start to find the last position before it, so whitespace
                // and line breaks between the pages are deleted too.
                if (i > 0) {
                    Element pEl = (Element) PptxModel.getFirstNode(cloneSlidePageDoc, "//*[@" + getPageBreakAttrName(i-1) + "]");
                    Pos p = new Pos(pEl, Integer.valueOf(pEl.getAttribute(getPageBreakAttrName(i-1))));
                    Pos lastP = p;
                    Pos nextP2 = nextPageStartPosByText(p);
                    for (p = nextPos(p); p.element != nextP2.element || p.offset != nextP2.offset; p = nextPos(p)) {
                        lastP = p;
                    }
                    paginateSlideDeleteRangeTo(lastP);
                }
                // Text after this page's break is removed starting one position after it, so the
                // break character itself stays on this page.
                Element pEl = (Element) PptxModel.getFirstNode(cloneSlidePageDoc, "//*[@" + getPageBreakAttrName(i) + "]");
                Pos p = new Pos(pEl, Integer.valueOf(pEl.getAttribute(getPageBreakAttrName(i))));
                p = nextPos(p);
                paginateSlideDeleteRangeFrom(p);

                NodeList attributes = PptxModel.getNodes(cloneSlidePageDoc, "//attribute::*[starts-with(name(), '" + getPageBreakAttrName() + "')]");
                for (int j = 0; j < attributes.getLength(); j++) {
                    Attr a = (Attr) attributes.item(j);
                    a.getOwnerElement().removeAttribute(a.getNodeName());
                }
                
                if (Boolean.TRUE.equals(textStyle.getAutofit())) {
                    Element textFrameElement = (Element) PptxModel.getFirstNode(cloneSlidePageDoc, "//*[@_BSC_PB_ELEMENT]");
                    updateNormAutofitScale(textFrameElement, textStyle, pb.tryFontScale, pb.trySpaceScale);
                    textFrameElement.removeAttribute("_BSC_PB_ELEMENT");
                }
                
                result.add(cloneSlidePageDoc);
            }        
        } else {
            // A single page keeps the original document, but an autofit shape still receives the
            // scales that made its text fit.
            if (Boolean.TRUE.equals(textStyle.getAutofit())) {
                updateNormAutofitScale(shapeTreeElement, textStyle, pageBreaks.get(0).tryFontScale, pageBreaks.get(0).trySpaceScale);
            }
            result.add(slideDoc);
        }
    }

    /**
     * Writes a normAutofit element on a p:sp's bodyPr, creating it after a leading prstTxWarp or
     * else as the first child; other elements are ignored. fontScale is the chosen step times the
     * shape's existing font scale (NaN counts as 1) in thousandths of a percent, so 0.85 gives
     * about 85000. lnSpcReduction is 1 minus the spacing step times the effective line space
     * scale, so 0.9 with a scale of 1 gives about 10000.
     */
    private void updateNormAutofitScale(Element textFrameElement, TextStyle textStyle,
            float fontScale, float spaceScale) {
        if ("sp".equals(PptxModel.getLocalName(textFrameElement))) {
            float scale = Float.isNaN(textStyle.getFontScale()) ? 1 : textStyle.getFontScale();
            Element bodyPr = PptxModel.getFirstChildElement(PptxModel.getFirstChildElement(textFrameElement, "txBody"), "bodyPr");
            Element autofit = PptxModel.getFirstChildElement(bodyPr, "normAutofit");
            if (autofit == null) {
                autofit = bodyPr.getOwnerDocument().createElement("a:normAutofit");
                Node prstTxWarp = bodyPr.getFirstChild();
                if (prstTxWarp != null && "prstTxWarp".equals(PptxModel.getLocalName(prstTxWarp))) {
                    bodyPr.insertBefore(autofit, prstTxWarp.getNextSibling());
                } else {
                    bodyPr.insertBefore(autofit, prstTxWarp);
                }
            }
            autofit.setAttribute("fontScale", String.valueOf((int) (fontScale * scale * 100000))); //$NON-NLS-1$
            autofit.setAttribute("lnSpcReduction", String.valueOf((int) ((1 - spaceScale*textStyle.getEffectiveLineSpaceScale()) * 100000))); //$NON-NLS-1$ 
        }
    }
    
    /**
     * Deletes the text body from its start up to and including pos. Inside an a:t, the characters
     * up to pos are cut: offset 5 in "Hello world" leaves "world". When the kept text no longer
     * starts its paragraph, the bullet settings become buNone with indent 0, so the continuation
     * does not look like a new item. Earlier runs and line breaks in the paragraph then go, the
     * paragraph too when empty, and every earlier paragraph is removed.
     */
    private void paginateSlideDeleteRangeTo(Pos pos) {
        Element el = pos.element;
        
        // A paragraph-start position points at the preceding sibling, so that paragraph and those
        // before it are removed while this one stays.
        if (PptxModel.localNameEquals(el, "p") &&
        		pos.offset == -1) {
            el = (Element) el.getPreviousSibling();
        }
        
        if ("t".equals(PptxModel.getLocalName(el))) {
            el.setTextContent(el.getTextContent().substring(pos.offset + 1));
            
            el = (Element) el.getParentNode().getPreviousSibling();
            Element pPrCT = (Element) pos.element.getParentNode().getParentNode();            
            if (pos.offset > 0 ||
                    (el != null && !PptxModel.localNameEquals((Node) el, "pPr"))) {
                // not at the start of the paragraph, so drop the bullet
                Element pPr = PptxModel.getOrCreateFirstChildElement(pPrCT, "a:pPr");
                PptxModel.removeChildElements(pPr, "buAutoNum", "buBlip",
                        "buFont", "buChar", "buClr",
                        "buClrTx", "buFontTx",
                        "buSzPct", "buSzPts", "buSzTx");
                PptxModel.getOrCreateFirstChildElement(pPr, "a:buNone", "lnSpc",
                        "spcBef", "spcAft");
                pPr.setAttribute("indent", "0"); //$NON-NLS-1$ //$NON-NLS-2$ 
            }
            
            if (el == null) {
                if (pPrCT.getTextContent().isEmpty()) {
                    el = pPrCT;
                } else {
                    el = (Element) pPrCT.getPreviousSibling();
                }
            }
        }

        String localName = PptxModel.getLocalName(el);
        if ("r".equals(localName) ||
        		"br".equals(localName) ||
        		"pPr".equals(localName)) {
            Element pPrCT = (Element) el.getParentNode();
            Node n = el;
            while (n != null) {
                Node n2 = n.getPreviousSibling();
                if ("r".equals(PptxModel.getLocalName(n)) ||
                        "br".equals(PptxModel.getLocalName(n))) {
                    n.getParentNode().removeChild(n);
                }
                n = n2;
            }
            
            if (pPrCT.getTextContent().isEmpty()) {
                el = pPrCT;
            } else {
                el = (Element) pPrCT.getPreviousSibling();
            }
        }

        if ("p".equals(PptxModel.getLocalName(el))) {
            Node n = el;
            while (n != null) {
                Node n2 = n.getPreviousSibling();
                if ("p".equals(PptxModel.getLocalName(n))) {
                    PptxModel.removeParagraphNode((Element) n);
                }
                n = n2;
            }
        }
    }

    /**
     * Deletes from pos, inclusive, to the end of the text body; a null pos, meaning the break was
     * at the end, changes nothing. Inside an a:t the characters from pos on are cut: offset 5 in
     * "Hello world" leaves "Hello". The following runs and line breaks of that paragraph then go,
     * and every later paragraph is removed.
     */
    private void paginateSlideDeleteRangeFrom(Pos pos) {
        if (pos == null) {
            return;
        }
        Element el = pos.element;
        
        if ("t".equals(PptxModel.getLocalName(el))) {
            el.setTextContent(el.getTextContent().substring(0, pos.offset));
            
            el = (Element) el.getParentNode().getNextSibling();
            if (el == null) {
                el = (Element) ((Element) pos.element.getParentNode().getParentNode()).getNextSibling();
            }
        }

        String localName = PptxModel.getLocalName(el);
        if ("r".equals(localName) ||
        		"br".equals(localName) ||
        		"endParaRPr".equals(localName)) {
            Element pPrCT = (Element) el.getParentNode();
            Node n = el;
            while (n != null) {
                Node n2 = n.getNextSibling();
                if ("r".equals(PptxModel.getLocalName(n)) ||
                        "br".equals(PptxModel.getLocalName(n))) {
                    n.getParentNode().removeChild(n);
                }
                n = n2;
            }
            
            el = (Element) pPrCT.getNextSibling();
        }

        if ("p".equals(PptxModel.getLocalName(el))) {
            Node n = el;
            while (n != null) {
                Node n2 = n.getNextSibling();
                if ("p".equals(PptxModel.getLocalName(n))) {
                    n.getParentNode().removeChild(n);
                }
                n = n2;
            }
        } 
    }

    /**
     * Finds the text breaks, one per page. Each page is first measured at the largest scales. If
     * text is left over, the smaller steps are tried in order. When even the smallest leaves text
     * over, the full-size break is used and another page follows. Otherwise the largest smaller
     * step that fits is used, and the text ends on this page. Without autofit there is one step,
     * so the full-size break is taken directly. Each later page starts again at full size.
     */
    private List<TextPageBreak> paginateText(
            TemplateSlide slide,
            Element shapeTreeElement,
            float containerWidth,
            float containerHeight,
            float[] fontScaleSteps,
            float[] spaceScaleSteps) {
        List<TextPageBreak> result = new ArrayList<TextPageBreak>();
        boolean toBreak;
        do {
            toBreak = false;
            
            TextPageBreak lastPageBreak = result.isEmpty() ? null : result.get(result.size()-1);
            TextPageBreak finalPageBreak = nextPageBreakByText(slide, shapeTreeElement, containerWidth, containerHeight,
                    fontScaleSteps[fontScaleSteps.length-1], spaceScaleSteps[spaceScaleSteps.length-1], lastPageBreak, null);
            if (nextPageStartPosByText(finalPageBreak.pos) != null) {
                TextPageBreak pb = finalPageBreak;
                for (int i = 0; i < fontScaleSteps.length - 1; i++) {
                    TextPageBreak newPb = nextPageBreakByText(slide, shapeTreeElement, containerWidth, containerHeight, 
                            fontScaleSteps[i], spaceScaleSteps[i], lastPageBreak, null);
                    if (nextPageStartPosByText(newPb.pos) != null) {
                        result.add(pb);
                        toBreak = true;
                        break;
                    } else if (i == fontScaleSteps.length - 2 && nextPageStartPosByText(newPb.pos) == null) {
                        result.add(newPb);
                        toBreak = true;
                        break;
                    }
                    pb = newPb;
                }
            }
            
            if (!toBreak) {
                result.add(finalPageBreak);
            }
        } while (nextPageStartPosByText(result.get(result.size()-1).pos) != null);
        return result;
    }

    /**
     * Finds the table breaks, adding pages while text remains after the last break. Column widths
     * come from tblGrid in points, and the firstRow flag marks a header row whose height is
     * reserved on later pages. The table style named by tableStyleId is looked up among the
     * slide's table style parts and passed along.
     */
    private List<TablePageBreak> paginateTable(PackagePart slidePart, TemplateSlide slide, Element shapeTreeElement,
            float tableWidth, float tableHeight) throws InvalidFormatException, SAXException, IOException, ParserConfigurationException {
        List<TablePageBreak> result = new ArrayList<TablePageBreak>();
        
        boolean firstRow = PptxModel.getAttributeInBoolean(PptxModel.getFirstChildElement(shapeTreeElement, 
        		"tblPr"), "firstRow", false);
        Element tblGrid = PptxModel.getFirstChildElement(shapeTreeElement, "tblGrid");
        List<Element> gridCols = PptxModel.getChildElements(tblGrid, "gridCol");
        float[] colWidths = new float[gridCols.size()];
        for (int i = 0; i < colWidths.length; i++) {
            colWidths[i] = (float) PptxModel.emuToPt(PptxModel.getAttributeInDouble(gridCols.get(i),
                    "w", 0));
        }

        Element tblStyle = PptxModel.getFirstChildElement(PptxModel.getFirstChildElement(shapeTreeElement, 
        		"tblPr"), "tableStyle");
        if (tblStyle != null) {
            Element tblStyleIdElement = PptxModel.getFirstChildElement(PptxModel.getFirstChildElement(shapeTreeElement, 
            		"tblPr"), "tableStyleId");
            if (tblStyleIdElement != null) {
                String tblStyleId = tblStyleIdElement.getTextContent();
                for (PackageRelationship rel : slidePart.getRelationshipsByType("http://schemas.openxmlformats.org/officeDocument/2006/relationships/tableStyles")) {
                    Document tblStyleDoc = PptxModel.readDom(PptxModel.getRelationTargetPart(pptx, rel));
                    tblStyle = (Element) PptxModel.getFirstNode(tblStyleDoc, "/a:tblStyleLst/a:tblStyle[@styleId = '" + tblStyleId + "']");
                    if (tblStyle != null) {
                        break;
                    }
                }
            }
        }
        
        do {
            result.add(nextPageBreakByTable(slide, shapeTreeElement, tableWidth, tableHeight, 
                    firstRow, colWidths, tblStyle, result.isEmpty() ? null : result.get(result.size()-1)));
        } while (nextPageStartPosByTable(result.get(result.size()-1).poses) != null);
        
        return result;
    }


    /**
     * Measures rows from the table start, or just after the previous break, until one no longer
     * fits, and returns the last positions that fit. Each cell is laid out with the theme's minor
     * fonts and its margins: default 91440 EMU (7.2pt) left and right, 45720 EMU (3.6pt) top and
     * bottom. The row height is the tallest cell plus its vertical inset, but at least the row's
     * h. A cell whose text exceeds the page height is cut inside the row, and its end position
     * becomes that column's break.
     */
    private TablePageBreak nextPageBreakByTable(TemplateSlide slide, Element shapeTreeElement,
            float tableWidth, float tableHeight, boolean firstRow,
            float[] colWidths, Element tblStyle, TablePageBreak lastPageBreak) {
        Pos[] poses = new Pos[colWidths.length];
        Pos[] startPoses;
        float height = 0;
        float firstRowHeight = 0;
        if (lastPageBreak == null) {
            startPoses = new Pos[colWidths.length];
            List<Element> tcs = PptxModel.getChildElements(PptxModel.getFirstChildElement(
            		shapeTreeElement, "tr"), "tc");
            for (int c = 0; c < tcs.size(); c++) {
                Element txBody = PptxModel.getFirstChildElement(tcs.get(c), "txBody");
                startPoses[c] = new Pos(PptxModel.getFirstChildElement(txBody, "p"), -1);
            }
        } else {
            startPoses = nextPageStartPosByTable(lastPageBreak.poses);
            // With a header row, later pages start with the header's height already used.
            if (firstRow) {
                height = lastPageBreak.firstRowHeight;
                firstRowHeight = height;
            }
        }

        TextStyle textStyle = new TextStyle(null);
        textStyle.setTypeface(0, PptxModel.getTypefaceFromTheme(slide, "minorFont", "latin"));
        textStyle.setTypeface(1, PptxModel.getTypefaceFromTheme(slide, "minorFont", "ea"));
        textStyle.setTypeface(2, PptxModel.getTypefaceFromTheme(slide, "minorFont", "cs"));
        while (startPoses != null) {
            float maxRowHeight = 0;
            Element tr = null;
            for (int c = 0; c < startPoses.length; c++) {
                Pos startPos = startPoses[c];
                if (startPos == null) {
                    continue;
                }
                
                Element tctx = PptxModel.getAncestorElement(startPos.element, "tc");
                if (tr == null && tctx != null) {
                    tr = (Element) tctx.getParentNode();
                }
                
                Element tcPr = PptxModel.getFirstChildElement(tctx, "tcPr");
                textStyle.setLeftInset((float) PptxModel.emuToPt(PptxModel.getAttributeInDouble(tcPr, 
                        "marL", 91440)));
                textStyle.setRightInset((float) PptxModel.emuToPt(PptxModel.getAttributeInDouble(tcPr,
                		"marR", 91440)));
                textStyle.setTopInset((float) PptxModel.emuToPt(PptxModel.getAttributeInDouble(tcPr,
                		"marT", 45720)));
                textStyle.setBottomInset((float) PptxModel.emuToPt(PptxModel.getAttributeInDouble(tcPr,
                		"marB", 45720)));
                
                TextPageBreak pb = nextPageBreakByText(slide, null, colWidths[c] - 
                        textStyle.getEffectiveHorizontalInset() + TEXT_CONTAINER_WIDTH_ADJ,
                        tableHeight - firstRowHeight - textStyle.getEffectiveVerticalInset(), 1, 1,
                        new TextPageBreak(startPos, 1, 1, 0), textStyle);
                if (pb != null) {
                    startPoses[c] = pb.pos;
                    maxRowHeight = Math.max(maxRowHeight, pb.height + textStyle.getEffectiveVerticalInset());
                } else {
                    startPoses[c] = null;
                }
            }
            
            maxRowHeight = Math.max(maxRowHeight, (float) PptxModel.emuToPt(PptxModel.getAttributeInFloat(tr, "h", 0)));
            // The first measured row sets the header height on the first page; later pages inherit
            // it from the previous break.
            if (firstRowHeight == 0) {
                firstRowHeight = maxRowHeight;
            }
            
            // A row that would overflow is left for the next page; poses still hold the end of the
            // previous row.
            if (height + maxRowHeight > tableHeight) {
                break;
            }
            
            height += maxRowHeight;
                        
            for (int c = 0; c < poses.length; c++) {
                poses[c] = startPoses[c];
            }
            startPoses = nextPageStartPosByTable(startPoses);
        }
        
        return new TablePageBreak(poses, height, firstRowHeight);
    }

    /**
     * Lays out text word by word from the shape start, or just after the previous break, and
     * returns where the page ends plus the height used. It returns null when the previous break
     * was at the end. word is the last placed word and word2 the lookahead. A line closes at a
     * paragraph start, an a:br, the end of the text, or when word2 would exceed the width. When
     * the height passes the limit after a line was placed, the page ends at the previous line's
     * end.
     */
    private TextPageBreak nextPageBreakByText(TemplateSlide slide, Element shapeTreeElement,
            float containerWidth, float containerHeight, float fontScale, float spaceScale,
            TextPageBreak lastPageBreak, TextStyle defaultStyle) {
        Pos endPos = null;
        Word word = null;
        Line lastLine = new Line();
        Line line = new Line();
        float height = 0;
        float lastHeight = 0;
        Pos startPos;
        if (lastPageBreak == null) {
            Element txBody = PptxModel.getFirstChildElement(shapeTreeElement, "txBody");
            startPos =  new Pos(PptxModel.getFirstChildElement(txBody, "p"), -1);
        } else {
            startPos = nextPageStartPosByText(lastPageBreak.pos);
            if (startPos == null) {
                return null;
            }
        }
        Word word2 = new Word(slide, startPos, containerWidth, fontScale, defaultStyle);
        do {
            if ("\t".equals(word2.text)) {
                word2.width = 72; // a tab counts as a fixed 72pt width
            }
            String tag = word2.start == null ? null : PptxModel.getLocalName(word2.start.element);
            if ("p".equals(tag) || "br".equals(tag) || tag == null ||
                    line.leftMargin + line.width + word2.width > containerWidth) {
                lastHeight = height;
                if (word != null) {
                    TextStyle ts = word.style;
                    float lineSpacing;
                    if (Float.isNaN(ts.getLineSpacePoint())) {
                        float spacingMultiple = Float.isNaN(ts.getLineSpaceScale()) ? 1 : ts.getLineSpaceScale();
                        lineSpacing = spacingMultiple * (line.ascent + line.descent + line.leading);
                    } else {
                        lineSpacing = ts.getLineSpacePoint();
                    }
                    
                    // Only the part of the line spacing beyond ascent plus descent is scaled.
                    // Example: ascent 10, descent 3, leading 2 and no explicit spacing give a
                    // spacing of 15, so 2 is added and the line takes 15pt. An explicit 18pt
                    // spacing makes the line take 18pt.
                    lineSpacing = (lineSpacing - line.ascent - line.descent) * ts.getEffectiveLineSpaceScale();
                    height += line.ascent + line.descent + lineSpacing;
                    if ("p".equals(tag)) {
                        // A paragraph start also adds the previous line's space after and this
                        // line's space before.
                        height += (lastLine.after + line.before) * ts.getEffectiveLineSpaceScale();
                    }
                }
                
                // The first line is placed even if it alone exceeds the limit, since lastLine.end
                // is still null then.
                if (height > containerHeight && lastLine.end != null) {
                    // A break after an a:br, or at a paragraph start, is moved back to the last
                    // character of the preceding run, or onto the preceding element when there is
                    // no run, so the break points at kept text.
                    if (PptxModel.localNameEquals(lastLine.end.element, "br") && 
                    		lastLine.end.element.getPreviousSibling() != null) {
                        Element prevEl = (Element) lastLine.end.element.getPreviousSibling();
                        int offset = -1;
                        if (PptxModel.localNameEquals(prevEl, "r")) {
                            prevEl = PptxModel.getFirstChildElement(prevEl, "t");
                            offset = prevEl.getTextContent().length() - 1;
                        }
                        endPos = new Pos(prevEl, offset);
                    } else if (PptxModel.localNameEquals(lastLine.end.element, 
                    		"p") && lastLine.end.element.getPreviousSibling() != null) {
                        Element prevEl = (Element) lastLine.end.element.getPreviousSibling();
                        if (PptxModel.localNameEquals(prevEl, "p")) {
                            List<Element> runs = PptxModel.getChildElements(prevEl, "r");
                            int offset = -1;
                            if (runs.size() > 0) {
                                prevEl = PptxModel.getFirstChildElement(runs.get(runs.size() - 1), "t");
                                offset = prevEl.getTextContent().length() - 1;
                                endPos = new Pos(prevEl, offset);
                            } else {
                                endPos = new Pos(prevEl, offset);
                            }
                        }
                    } else {
                        endPos = lastLine.end;
                    }
                    // The overflowing line is not counted in the returned height.
                    height = lastHeight;
                    break;
                }
    
                if (tag != null) {
                    if (line.leftMargin + line.width + word2.width > containerWidth) {
                        line.end = word.end;
                        while (word2.text.length() == 1 && Character.isWhitespace(word2.text.charAt(0))) { // skip whitespace at the line break
                            word2 = new Word(slide, word2.nextPos, containerWidth - line.leftMargin, fontScale, defaultStyle);
                        }
                    } else {
                        line.end = word2.end;
                    }
                    lastLine = line;
                    line = new Line();
                    
                    // An empty line from an a:br or an empty paragraph has no words of its own, so
                    // it inherits the previous line's metrics to get a height.
                    if ("br".equals(tag) || ("p".equals(tag) && word2.start != null && word2.start.element.getTextContent().isEmpty())) {
                        line.ascent = lastLine.ascent;
                        line.descent = lastLine.descent;
                        line.leading = lastLine.leading;
                    }
                } else {
                    // End of the text: the page ends at the last placed word.
                    endPos = word.end;
                    break;
                }
            }
    
            // Space before and after is the largest over the line's words, either a multiple of
            // the font size or a point value, and is scaled by spaceScale.
            if (word2.style != null) {
                if (!Float.isNaN(word2.style.getSpaceAfterScale())) {
                    line.after = Math.max(line.after, word2.fontSize * word2.style.getSpaceAfterScale() * spaceScale);
                } else if (!Float.isNaN(word2.style.getSpaceAfterPoint())) {
                    line.after = Math.max(line.after, word2.style.getSpaceAfterPoint() * spaceScale);
                }
                if (!Float.isNaN(word2.style.getSpaceBeforeScale())) {
                    line.before = Math.max(line.before, word2.fontSize * word2.style.getSpaceBeforeScale() * spaceScale);
                } else if (!Float.isNaN(word2.style.getSpaceBeforePoint())) {
                    line.before = Math.max(line.before, word2.style.getSpaceBeforePoint() * spaceScale);
                }
                if (!Float.isNaN(word2.style.getLeftMargin())) {
                    line.leftMargin = word2.style.getLeftMargin();
                }
                line.width += word2.width;
                line.ascent = Math.max(line.ascent, word2.ascent);
                line.descent = Math.max(line.descent, word2.descent);
                line.leading = Math.max(line.leading, word2.leading);
            }
    
            word = word2;
            word2 = new Word(slide, word2.nextPos, containerWidth - line.leftMargin, fontScale, defaultStyle);
        } while (true);
        return new TextPageBreak(endPos, fontScale, spaceScale, height);
    }
    
    /**
     * Advances every column past its current position; null entries mark columns with nothing
     * left. When no column has text left, it moves to the first paragraph of each cell in the next
     * row. It returns null when nothing remains.
     */
    private Pos[] nextPageStartPosByTable(Pos[] poses) {
        if (poses == null) {
            return null;
        }
        
        boolean isNull = true;
        Element tr = null;
        Pos[] nextPoses = new Pos[poses.length];
        Pos pos;
        for (int c = 0; c < poses.length; c++) {
            pos = poses[c];
            nextPoses[c] = nextPageStartPosByText(pos);
            if (nextPoses[c] != null) {
                isNull = false;
            }
            if (tr == null && pos != null) {
                tr = PptxModel.getAncestorElement(pos.element, "tr");
            }
        }
        
        if (isNull && tr != null) {
            List<Element> tcs = PptxModel.getChildElements((Element) tr.getNextSibling(), "tc");
            nextPoses = new Pos[tcs.size()];
            for (int c = 0; c < nextPoses.length; c++) {
                Element txBody = PptxModel.getFirstChildElement(tcs.get(c), "txBody");
                nextPoses[c] = new Pos(PptxModel.getFirstChildElement(txBody, "p"), -1);
                if (nextPoses[c] != null) {
                    isNull = false;
                }
            }
        }
        if (isNull) {
            nextPoses = null;
        }
        return nextPoses;
    }
    
    /**
     * Next position where a page may start, skipping a:br elements and whitespace characters but
     * not paragraph starts; null at the end of the text.
     */
    private Pos nextPageStartPosByText(Pos pos) {
        Pos lastPos = nextPos(pos);
        while (lastPos != null &&
                (PptxModel.localNameEquals(lastPos.element, "br") ||
                        (lastPos.offset >= 0 && 
                                Character.isWhitespace(lastPos.element.getTextContent().charAt(lastPos.offset))))) { // skip line breaks and whitespace
            lastPos = nextPos(lastPos);
        } 
        return lastPos;
    }
    
    /**
     * Steps a cursor through a text body in document order. A position is a paragraph or a:br
     * (offset -1), or a character index in an a:t; empty runs are skipped. From a paragraph it
     * moves to the first a:br or character, else the next paragraph. From a run's last character
     * it moves to the next a:br or non-empty run, else the next paragraph. It returns null at the
     * end; in a run "ab", (t,0) goes to (t,1) and then past the run.
     */
    public static Pos nextPos(Pos pos) {
        if (pos == null) {
            return null;
        }
        
        Pos newPos;
        newPos = null;
        if ("p".equals(PptxModel.getLocalName(pos.element))) {
            List<Element> children = PptxModel.getChildElements(pos.element, "r", "br");
            for (Element c : children) {
                if ("br".equals(PptxModel.getLocalName(c))) {
                    newPos = new Pos(c, -1);
                    break;
                }
                
                Element t = PptxModel.getFirstChildElement(c, "t");
                if (t.getTextContent().length() > 0) {
                    newPos = new Pos(t, 0);
                    break;
                }
            }
            
            if (newPos == null) {
                Element c = (Element) pos.element.getNextSibling();
                while (c != null) {
                    if ("p".equals(PptxModel.getLocalName(c))) {
                        newPos = new Pos(c, -1);
                        break;
                    }
                    c = (Element) c.getNextSibling();
                }
            }
        } else if ("br".equals(PptxModel.getLocalName(pos.element)) || 
        		"r".equals(PptxModel.getLocalName(pos.element))) {
            Element pEl = (Element) pos.element.getParentNode();
            List<Element> children = PptxModel.getChildElements(pEl, "r", "br");
            int idx = children.indexOf(pos.element);
            
            for (int i = idx+1; i < children.size(); i++) {
                Element c = children.get(i); 
                if ("br".equals(PptxModel.getLocalName(c))) {
                    newPos = new Pos(c, -1);
                    break;
                }
                
                Element t = PptxModel.getFirstChildElement(c, "t");
                if (t.getTextContent().length() > 0) {
                    newPos = new Pos(t, 0);
                    break;
                }
            }
            
            if (newPos == null) {
                Element p = (Element) pEl.getNextSibling();
                if (p != null) {
                    newPos = new Pos(p, -1);
                }
            }
        } else if ("t".equals(PptxModel.getLocalName(pos.element))) {
            if (pos.offset + 1 >= pos.element.getTextContent().length()) {
                Element rEl = (Element) pos.element.getParentNode();
                Element c = (Element) rEl.getNextSibling();
                while (c != null) {
                    if ("br".equals(PptxModel.getLocalName(c))) {
                        newPos = new Pos(c, -1);
                        break;
                    } else if ("r".equals(PptxModel.getLocalName(c))) {
                        Element t = PptxModel.getFirstChildElement(c, "t");
                        if (t.getTextContent().length() > 0) {
                            newPos = new Pos(t, 0);
                            break;
                        }
                    }
                    
                    c = (Element) c.getNextSibling();
                }
                
                if (newPos == null) {
                    Element pEl = (Element) rEl.getParentNode();
                    c = (Element) pEl.getNextSibling();
                    while (c != null) {
                        if ("p".equals(PptxModel.getLocalName(c))) {
                            newPos = new Pos(c, -1);
                            break;
                        }
                        c = (Element) c.getNextSibling();
                    }
                }
            } else {
                newPos = new Pos(pos.element, pos.offset + 1);
            }
        }
        
        return newPos;
    }

    /**
     * Creates slide<N>.xml in the package, clears any relationships it has, and copies the
     * template slide's relationships except the notes slide. When a copy gets a different id, any
     * attribute in the slide whose value equals the old id is rewritten. Rewritten attributes are
     * remembered so a later mapping cannot change them again, as when rId1 and rId2 swap.
     */
    private PackagePart addSlide(PackagePart slidePart, TemplateSlide slide, Document slideDoc, int slideNumber)
            throws InvalidFormatException, TransformerException {
        PackagePart pPart = slidePart.getPackage()
                .createPart(PackagingURIHelper.createPartName("/ppt/slides/slide" + slideNumber + ".xml"),  //$NON-NLS-1$ //$NON-NLS-2$
                        "application/vnd.openxmlformats-officedocument.presentationml.slide+xml"); //$NON-NLS-1$
        PackageRelationshipCollection prs = pPart.getRelationships();
        for (int i = 0; i < prs.size(); i++) {
            pPart.removeRelationship(prs.getRelationship(i).getId());
        }
        prs = slide.getRelationships();
        List<Attr> updatedRelAttrs = new ArrayList<Attr>();
        for (int i = 0; i < prs.size(); i++) {
            PackageRelationship pr = prs.getRelationship(i);
            if ("http://schemas.openxmlformats.org/officeDocument/2006/relationships/notesSlide".equals(pr.getRelationshipType())) {  // don't copy notes slide
                continue;
            }
            
            PackageRelationship newPr = pPart.addRelationship(pr.getTargetURI(),
                    pr.getTargetMode(), pr.getRelationshipType());
            String newRelId = newPr.getId();
            String oldRelId = pr.getId();
            if (!oldRelId.equals(newRelId)) {
                NodeList nl = PptxModel.getNodes(slideDoc, "//attribute::*[.='" + oldRelId + "']");
                Attr n;
                for (int j = 0; j < nl.getLength(); j++) {
                    n = (Attr) nl.item(j);
                    if (!updatedRelAttrs.contains(n)) {
                        n.setValue(newRelId);
                        updatedRelAttrs.add(n);
                    }
                }
            }
        }
        return pPart;
    }
    
    /**
     * @return true if this document has pagination element
     */
    private boolean generateTable(TemplateSlide slide, Element tbl, Node model) {
        // Columns are removed first; a table that lost every column is already deleted, so nothing
        // else happens.
        if (!generateTableRemoveColumn(slide, tbl, model)) {
            return false;
        }

        boolean hasPagination = false;
        // Rows are processed from last to first. Within a row, the first tag with a "row" xpath
        // drives repetition, and any tag with a paginate option marks the table for pagination.
        NodeList nl = PptxModel.getNodes(tbl, "./a:tr");
        for (int r = nl.getLength() - 1; r >= 0; r--) {
            Element tr = (Element) nl.item(r);
            NodeList tns = PptxModel.getNodes(tr, ".//a:t");
            
            String tag = null;
            String xpath = null;
            for (int tn = 0; tn < tns.getLength(); tn++) {
                List<String> tags = getTagNames(slide, (Element) tns.item(tn));
                for (String t : tags) {
                    if (tag == null) {
                        tag = t;
                        xpath = (String) slide.getAttribute(tag, "row"); //$NON-NLS-1$
                        if (xpath == null) {
                            tag = null;
                        }
                    }
                    
                    if (!hasPagination) {
                        String option = (String) slide.getAttribute(t, "option"); //$NON-NLS-1$
                        if (option != null && option.indexOf("paginate") >= 0) { //$NON-NLS-1$
                            hasPagination = true;
                        }
                    }
                    
                    if (tag != null && hasPagination) {
                        break;
                    }
                }
                
                if (tag != null && hasPagination) {
                    break;
                }
            }
            
            // Each row xpath result, sorted by the tag's sort settings, gets a copy of the row
            // filled with that node as context. Copies are inserted before the template row, which
            // is reused for the last result. A row without a row xpath is filled once with the
            // slide's model; zero results or an XPath error remove the row.
            Node[] rowModels = null;
            if (xpath != null) {
                try {
                    Object result = evaluateXPath(model, xpath, XPathConstants.NODESET);
                    if (result instanceof NodeList) {
                        rowModels = PptxModel.nodeListToArray((NodeList) result);
                        sortNodes(rowModels, slide.getAttributeMap(tag));
                    }
                } catch (XPathExpressionException e) {
                    rowModels = new Node[0];
                }
            } else {
                rowModels = new Node[] { model };
            }

            if (rowModels.length == 0) {
                tbl.removeChild(tr);
                continue;
            }
            
            for (int i = 0; i < rowModels.length; i++) {
                Element trToProcess;
                if (i < rowModels.length - 1) { // clone except for last row
                    trToProcess = (Element) tr.cloneNode(true);
                    tbl.insertBefore(trToProcess, tr);
                } else {
                    trToProcess = tr;
                }
                
                NodeList tns_c = PptxModel.getNodes(trToProcess, ".//a:t");
                for (int tn = 0; tn < tns_c.getLength(); tn++) {
                    Element txt = (Element) tns_c.item(tn);
                    generateText(slide, txt, rowModels[i]);
                }
            }
        }
        
        // A table left without rows is removed and reports no pagination.
        if (PptxModel.getFirstNode(tbl, "./a:tr")  == null) {
            PptxModel.removeTableNode(tbl);
            hasPagination = false;
        }
        return hasPagination;
    }

    /**
     * @return false if every column was removed and the table was deleted
     */
    private boolean generateTableRemoveColumn(TemplateSlide slide,
            Element tbl, Node model) {
        // A column is removed when a tag in any of its cells has a "removeColumn" xpath that
        // evaluates true against the slide model; an XPath error keeps the column. Cells are
        // matched to columns by their position in the row.
        boolean allColumnsKept = true;
        NodeList gridCols = PptxModel.getNodes(tbl, "./a:tblGrid/a:gridCol"); //$NON-NLS-1$
        boolean[] toRemove = new boolean[gridCols.getLength()];
        
        NodeList rows = PptxModel.getNodes(tbl, "./a:tr");
        for (int r = 0; r < rows.getLength(); r++) {
            NodeList tcs = PptxModel.getNodes(rows.item(r), "./a:tc");
            for (int c = 0; c < tcs.getLength(); c++) {
                if (toRemove[c]) {
                    continue;
                }
                
                NodeList tns = PptxModel.getNodes(tcs.item(c), ".//a:t");
                for (int tn = 0; tn < tns.getLength(); tn++) {
                    List<String> tags = getTagNames(slide, (Element) tns.item(tn));
                    for (String t : tags) {
                        String removeFlagXpath = (String) slide.getAttribute(t, "removeColumn"); //$NON-NLS-1$
                        if (removeFlagXpath == null) {
                            continue;
                        }

                        boolean removeFlag = false;
                        try {
                            Object result = evaluateXPath(model, removeFlagXpath, XPathConstants.BOOLEAN);
                            removeFlag = result instanceof Boolean ? ((Boolean) result).booleanValue() : false;
                            if (removeFlag) {
                                toRemove[c] = true;
                                allColumnsKept = false;
                                break;
                            }
                        } catch (XPathExpressionException e) {}
                    }
                }
            }
        }
        
        if (allColumnsKept) {
            return true;
        }
        
        // Cells are removed from the right, so the positions of those still to be checked do not
        // shift.
        for (int r = 0; r < rows.getLength(); r++) {
            Node tr = rows.item(r);
            NodeList tcs = PptxModel.getNodes(tr, "./a:tc");
            for (int c = tcs.getLength() - 1; c >= 0; c--) {
                if (toRemove[c]) {
                    tr.removeChild(tcs.item(c));
                }
            }
        }
        
        // The remaining columns are widened so the table keeps its total width. Widths 100, 200
        // and 300 with the 200 removed give a scale of 600 / 400 = 1.5, so 150 and 450. When the
        // kept widths sum to 0, the table is deleted instead.
        int totalLen = 0;
        int keptLen = 0;
        for (int c = gridCols.getLength() - 1; c >= 0; c--) {
            int originalLen = PptxModel.getAttributeInInteger((Element) gridCols.item(c), "w", 0); //$NON-NLS-1$
            totalLen += originalLen;
            if (!toRemove[c]) {
                keptLen += originalLen;
            }
        }
        if (keptLen == 0) {
            PptxModel.removeTableNode(tbl);
            return false;
        }

        double scaleFactor = (double) totalLen / (double) keptLen;
        for (int c = gridCols.getLength() - 1; c >= 0; c--) {
            Element tableGridCol = (Element) gridCols.item(c);
            if (toRemove[c]) {
                tableGridCol.getParentNode().removeChild(tableGridCol);
            } else {
                tableGridCol.setAttribute("w", String.valueOf( //$NON-NLS-1$
                        Math.round(PptxModel.getAttributeInDouble(tableGridCol, "w", 0) * scaleFactor))); //$NON-NLS-1$
            }
        }
        
        return true;
    }

    /**
     * Collects {tag} names from right to left, trimmed, so "{a} x {b}" gives ["b", "a"]. Scanning
     * stops at a "}" in the first position or at a "}" with no "{" before it.
     */
    private List<String> getTagNames(TemplateSlide slide, Element textElement) {
        List<String> tags = new ArrayList<String>();
        String text = textElement.getTextContent();
        int start;
        int end = text.lastIndexOf("}"); //$NON-NLS-1$
        while (end > 0) {
            start = text.lastIndexOf("{", end); //$NON-NLS-1$
            if (start < 0) {
                break;
            }
            
            tags.add(text.substring(start + 1, end).trim());
            end = text.lastIndexOf("}", start - 1); //$NON-NLS-1$
        }
        
        return tags;
    }

    /**
     * Merge tag values into text element and its nearest ancestor 'p' element
     * 
     * @return true if this document has pagination element
     */
    private boolean generateText(TemplateSlide slide, Element textElement, Node model) {
        // Placeholders are resolved from right to left, so replacing one does not shift the
        // positions of those still to its left. A tag without an xpath stays as literal text, but
        // its options still count. An XPath error becomes an empty string. Values wrapped in
        // TEXTFORMAT markup are set aside and replaced by {_BSC_TEXTFORMAT_n} placeholders, which
        // are expanded into styled runs after the plain text is written.
        StringBuffer text = new StringBuffer(textElement.getTextContent());
        int end = text.lastIndexOf("}"); //$NON-NLS-1$
        int start;
        
        boolean removeParaIfEmptyResult = false;
        boolean hasPagination = false;
        boolean hasXpath = false;
        List<String> textFormattedValues = new ArrayList<String>();
        while (end > 0) {
            start = text.lastIndexOf("{", end); //$NON-NLS-1$
            if (start < 0) {
                break;
            }
            
            String tag = text.substring(start + 1, end).trim();
            // process flags
            String option = (String) slide.getAttribute(tag, "option"); //$NON-NLS-1$
            if (option != null && option.indexOf("removeParagraphIfEmpty") >= 0) { //$NON-NLS-1$
                removeParaIfEmptyResult = true;
            }
            if (option != null && option.indexOf("paginate") >= 0) { //$NON-NLS-1$
                hasPagination = true;
            }

            // process xpath
            String xpath = (String) slide.getAttribute(tag, "xpath"); //$NON-NLS-1$
            if (xpath != null && !xpath.isEmpty()) {
                hasXpath = true;
                String value;
                
                try {
                    Object result = evaluateXPath(model, xpath, XPathConstants.STRING);
                    value = result instanceof String ? (String) result : ""; //$NON-NLS-1$
                } catch (XPathExpressionException e) {
                    value = ""; //$NON-NLS-1$
                }

                if (value.startsWith("<TEXTFORMAT") && value.endsWith("</TEXTFORMAT>")) { //$NON-NLS-1$ //$NON-NLS-2$
                    textFormattedValues.add(value);
                    value = "{_BSC_TEXTFORMAT_" + (textFormattedValues.size() - 1) + "}"; //$NON-NLS-1$ //$NON-NLS-2$
                }
                
                text.replace(start, end + 1, value);
            }
            
            end = text.lastIndexOf("}", start); //$NON-NLS-1$
        }
        
        // Only text with at least one xpath tag is rewritten. Each result line but the last gets a
        // copy of the text element's parent inserted before it. An a:br follows, carrying the
        // paragraph's font size in hundredths of a point (18pt gives 1800), so the break gets the
        // right height. With removeParagraphIfEmpty and a blank result, the paragraph is removed
        // instead; the pagination flag is cleared when the removal reports true.
        if (hasXpath) {
            String result = text.toString();
            Element paragraph = PptxModel.getAncestorElement(textElement, "p");
            if (!removeParaIfEmptyResult || !result.trim().isEmpty()) {
                String[] lines = result.split("\n"); //$NON-NLS-1$
                Element paragraph_orig = (Element) textElement.getParentNode();
                for (int i = 0; i < lines.length; i++) {
                    result = lines[i];
                    Element lineText;
                    if (i < lines.length - 1) { // clone new lines except for last line
                        Element element = (Element) paragraph_orig.cloneNode(true);
                        paragraph.insertBefore(element, paragraph_orig);
                        
                        // insert br
                        Element lineBreak = paragraph_orig.getOwnerDocument().createElement("a:br");
                        TextStyle ts = PptxModel.getTextStyle(slide, paragraph_orig, null);
                        if (!Float.isNaN(ts.getSize())) {
                            Element rPr = paragraph_orig.getOwnerDocument().createElement("a:rPr");
                            rPr.setAttribute("sz", Integer.toString((int) (ts.getSize() * 100))); //$NON-NLS-1$ 
                            lineBreak.appendChild(rPr);
                        }
                        paragraph.insertBefore(lineBreak, paragraph_orig);
                        lineText = PptxModel.getFirstChildElement(element, "t");
                    } else {
                        lineText = textElement;
                    }
                    
                    lineText.setTextContent(result);
                }
            } else {
                hasPagination = !PptxModel.removeParagraphNode(paragraph) ? hasPagination : false;
            }
            
            for (int i = 0; i < textFormattedValues.size(); i++) {
                generateTextFormatted(paragraph, "{_BSC_TEXTFORMAT_" + i + "}", textFormattedValues.get(i)); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        
        return hasPagination;
    }

    /**
     * Builds the slide groups from the presentation's slide order. A slide starts a new group
     * under the root when its "slide" xpath is empty or absolute, or when the previous slide had
     * none. A slide with a relative xpath that follows a slide with an xpath joins that slide's
     * group and repeats within each of its nodes.
     */
    private void createSlideGroups(PackagePart pptxDoc, Document coreDoc) throws InvalidFormatException,
            SAXException, IOException, ParserConfigurationException {
        String prevXpath = null;
        rootSlideGroup = new TemplateSlideGroup(null);
        TemplateSlideGroup currentGroup = null;
        for (String slideId : PptxModel.getSlideRids(coreDoc)) {
            PackageRelationship rel = pptxDoc.getRelationship(slideId);
            PackagePart templateSlide = PptxModel.getRelationTargetPart(pptx, rel);
            TemplateSlide s = new TemplateSlide(templateSlide);
            String xpath = (String) s.getAttribute("slide", "xpath"); //$NON-NLS-1$
            
            if (currentGroup == null || prevXpath == null || prevXpath.isEmpty() || xpath == null ||
                    xpath.isEmpty() || xpath.trim().startsWith("/")) { //$NON-NLS-1$
                currentGroup = new TemplateSlideGroup(rootSlideGroup);
            }
            
            currentGroup.addSlide(s);
            prevXpath = xpath;
        }
    }

    /**
     * Result of measuring one text page: the last position kept on the page, the font and spacing
     * scales used, and the height used in points.
     */
    class TextPageBreak {
        Pos pos;
        float tryFontScale;
        float trySpaceScale;
        float height;
        
        TextPageBreak(Pos pos, float tryFontScale, float trySpaceScale, float height) {
            this.pos = pos;
            this.tryFontScale = tryFontScale;
            this.trySpaceScale = trySpaceScale;
            this.height = height;
        }
    }
    
    /**
     * Result of measuring one table page: the last position kept per column (null for a column
     * with nothing left), the height used, and the header row height.
     */
    class TablePageBreak {
        Pos[] poses;
        float height;
        float firstRowHeight;
        
        TablePageBreak(Pos[] poses, float height, float firstRowHeight) {
            this.poses = poses;
            this.height = height;
            this.firstRowHeight = firstRowHeight;
        }
    }
    
    /**
     * Running measurements of the line being built; space after and before, ascent, descent and
     * leading are maxima over its words.
     */
    static class Line {
        Pos end = null;
        float after = 0;
        float before = 0;
        float leftMargin = 0;
        float width = 0;
        float ascent = 0;
        float descent = 0;
        float leading = 0;
    }

    /**
     * Cursor in a text body; for a paragraph or a:br element the offset is -1, and for an a:t it
     * is a character index.
     */
    static class Pos {
        Element element;
        int offset;
        
        Pos(Element el, int offset) {
            this.element = el;
            this.offset = offset;
        }
        
        /**
         * Returns the character under the cursor, or the char value 0 for an element that is not
         * an a:t.
         */
        public char getFirstChar() {
            if ("t".equals(PptxModel.getLocalName(element))) {
                return element.getTextContent().charAt(offset);
            } else {
                return 0;
            }
        }

        @Override
        public String toString() {
            // Debug text listing the element's local name, the offset and the element's whole
            // text.
            return super.toString() + 
                    "\nelement=" + PptxModel.getLocalName(element) + " offset=" + offset + "\n" + (element != null ? element.getTextContent() : "") + "\n";
        }
    }
    
    /**
     * Sorts the array in place by the tag's "sort" and "sortOption" entries.
     */
    private void sortNodes(Node[] nodes, Map<String, String> attributesMap) throws XPathExpressionException {
        XPathExtension.sortNodes(nodes, attributesMap.get("sort"), attributesMap.get("sortOption")); //$NON-NLS-1$ //$NON-NLS-2$
    }
    
    /**
     * Compiles the expression on every call and returns null for a null or empty xpath. Callers
     * test the result's type, so null counts as no result.
     */
    protected static Object evaluateXPath(Node model, String xpath, QName xpathConstants) throws XPathExpressionException {
        Object result = null;
        if (xpath != null && !xpath.isEmpty()) {
            final XPathExpression xpathExp = XPathExtension.compileXPathExpression(xpath);
            if (xpathConstants != null) {
                result = xpathExp.evaluate(model, xpathConstants);
            } else {
                result = xpathExp.evaluate(model);
            }
        }
        return result;
    }
    
    /**
     * Expands one {_BSC_TEXTFORMAT_n} placeholder into styled paragraphs and runs. It is cut from
     * the first run text holding it; if text follows, the run is split there, so "Desc:
     * {_BSC_TEXTFORMAT_0} end" becomes "Desc: " and " end" with formatted runs between. The markup
     * is transformed and parsed into plain text, style ranges and bullet line indexes, and
     * generateTextFormattedParagraph() writes each line. If this fails, a warning is logged and
     * the placeholder stays removed with nothing in its place.
     */
    protected void generateTextFormatted(Element paragraph, String targetString, String formattedText) {
        // find the first text element that contains targetString
        NodeList rls = PptxModel.getNodes(paragraph, "a:r/a:t"); //$NON-NLS-1$
        Element text = null;
        int index = -1;
        int dummy;
        for (dummy = 0; dummy < rls.getLength(); ++dummy) {
            index = rls.item(dummy).getTextContent().indexOf(targetString);
            if (index >= 0) {
                text = (Element) rls.item(dummy);
                break;
            }
        }
        
        // remove targetString
        String t = text.getTextContent().replace(targetString, ""); //$NON-NLS-1$
        text.setTextContent(t);
        
        // split another run if necessary
        Element run = null;
        Element run_extra = (Element) text.getParentNode();
        
        // New paragraphs are inserted before whatever follows the original paragraph, so
        // successive lines keep their order.
        Node nextRunNode = run_extra.getParentNode().getNextSibling();
        if (t.length() > index) {   // text follows the position of the target string
            // split
            run = (Element) run_extra.cloneNode(true);
            Element text2 = PptxModel.getFirstChildElement(run, "t");
            run_extra.getParentNode().insertBefore(run, run_extra.getNextSibling());
            text.setTextContent(text.getTextContent().substring(0, index));
            text2.setTextContent(text2.getTextContent().substring(index));
        } else {
            // With no text after the placeholder, formatted runs go before the run's next sibling,
            // or at the paragraph end when there is none.
            run = (Element) run_extra.getNextSibling();
        }
        
        // add new paragraphs and new runs
        RichTextWidgetUtil parser = null;
        try {
            String rtString = new CommentTransformer().transform(formattedText);
            parser = new RichTextWidgetUtil();
            parser.parseRichTextString(rtString);
        } catch (Exception e) {
            logger.logp(Level.WARNING, CLASSNAME, "generateTextFormatted",
                    "Cannot transform or parse formatted string: " + formattedText, e);
            return;
        }
        
        String s = parser.getRichTextString();
        StyleRange[] sr = parser.getSrArray();
        List<Integer> bulletLines = parser.getBulletLines();
        int lineIndex = -1;
        int end;
        for (int start = 0; s.length() > start; start = end + 1) {
            ++lineIndex;
            end = s.indexOf('\n', start);
            if (end < 0) {
                end = s.length();
            }
            generateTextFormattedParagraph(nextRunNode, run_extra, run, sr, s, start, end, bulletLines.contains(lineIndex));
        }
    }
    
    /**
     * Writes one line of formatted text. A first line that is not a bullet goes into the current
     * paragraph. Other lines get a new paragraph with copies of pPr and endParaRPr, and every run
     * from run onward moves into it, so the text after the placeholder stays after the last line.
     * New paragraphs get zero space before and after. Bullet lines get a hanging indent (marL
     * 365760 EMU, 0.4 inch; indent -256032) and an Arial bullet character. Each style range
     * becomes a copy of the original run.
     */
    private void generateTextFormattedParagraph(Node nextRunNode, Element run_extra, Element run, StyleRange[] sr, String s, int start, int end, boolean isBullet) {
        Element currentParagraph = (Element) run_extra.getParentNode();
        
        Element paragraph = null;
        if (start > 0 || isBullet) {
            paragraph = (Element) currentParagraph.cloneNode(false);
            // copy original attributes + pPr + endParaRPr
            List<Element> els = PptxModel.getChildElements(currentParagraph, "pPr",
            		"endParaRPr");
            for (Element el : els) {    // keep run pointing at the cloned endParaRPr
                if (PptxModel.localNameEquals(run, "endParaRPr") &&
                        el == run) {
                    run = (Element) paragraph.appendChild(el.cloneNode(true));
                } else {
                    paragraph.appendChild(el.cloneNode(true));
                }
            }
            currentParagraph.getParentNode().insertBefore(paragraph, nextRunNode);

            // move remaining runs
            
            Element endParaRPr = PptxModel.getFirstChildElement(paragraph, "endParaRPr");
            Node next;
            Node child = run;
            while (child != null && !PptxModel.localNameEquals(child, "endParaRPr")) {
                next = child.getNextSibling();
                paragraph.insertBefore(child, endParaRPr);
                child = next;
            }
            
            Element pPr = PptxModel.getOrCreateFirstChildElement(paragraph, "a:pPr");
            Element spcBef = PptxModel.getOrCreateFirstChildElement(pPr, "a:spcBef", 
                    "lnSpc");
            Element spcAft = PptxModel.getOrCreateFirstChildElement(pPr, "a:spcAft", 
                    "lnSpc", "spcBef");
            // remove spcPct
            PptxModel.removeChildElements(spcBef, "spcPct");
            PptxModel.removeChildElements(spcAft, "spcPct");
            Element spcPts = PptxModel.getOrCreateFirstChildElement(spcBef, "a:spcPts");
            spcPts.setAttribute("val", "0"); //$NON-NLS-1$ //$NON-NLS-2$ 
            spcPts = PptxModel.getOrCreateFirstChildElement(spcAft, "a:spcPts");
            spcPts.setAttribute("val", "0"); //$NON-NLS-1$ //$NON-NLS-2$ 
        } else {
            paragraph = currentParagraph;
        }
        
        Element pPr = PptxModel.getOrCreateFirstChildElement(paragraph, "a:pPr");
        if (isBullet) {
            pPr.setAttribute("indent", "-256032"); //$NON-NLS-1$ //$NON-NLS-2$ 
            pPr.setAttribute("marL", "365760");  //$NON-NLS-1$ //$NON-NLS-2$ 
            
            String[] c = new String[] {"buNone", "buAutoNum", "buBlip", "buFont", "buClr"};
            PptxModel.removeChildElements(pPr, c);
            c = new String[] {"a:buClrTx", "lnSpc", "spcBef", "spcAft"};
            PptxModel.getOrCreateFirstChildElement(pPr, c);
            c = new String[] {"a:buFont", "lnSpc", "spcBef", "spcAft", "buClrTx", "buClr",
                    "buSzPct", "buSzPts", "buSzTx"};
            Element y = PptxModel.getOrCreateFirstChildElement(pPr, c);
            y.setAttribute("charset", "0"); //$NON-NLS-1$ //$NON-NLS-2$ 
            y.setAttribute("pitchFamily", "34"); //$NON-NLS-1$ //$NON-NLS-2$ 
            y.setAttribute("typeface", "Arial"); //$NON-NLS-1$ //$NON-NLS-2$ 
            c = new String[] {"a:buChar", "lnSpc", "spcBef", "spcAft", "buClrTx", "buClr",
                    "buSzPct", "buSzPts", "buSzTx", "buFontTx", "buFont"};
            PptxModel.getOrCreateFirstChildElement(pPr, c).setAttribute("char", "\u0095"); //$NON-NLS-1$ //$NON-NLS-2$ 
        }
        
        // When no following run was given, the new runs are inserted before endParaRPr.
        if (run == null) {
        	run = PptxModel.getFirstChildElement(paragraph, "endParaRPr");
        }
        for (StyleRange r : getCompleteStyleRanges(sr, start, end)) {
            Element newRun = (Element) run_extra.cloneNode(true);
            paragraph.insertBefore(newRun, run);
            PptxModel.getOrCreateFirstChildElement(newRun, "t", "rPr")
                    .setTextContent(s.substring(r.start, r.start + r.length));
            Element rPr = PptxModel.getOrCreateFirstChildElement(newRun, "a:rPr");
            // fontStyle bit 1 sets bold and bit 2 sets italic; underline is written as single or
            // none, so every run states all three explicitly.
            rPr.setAttribute("b", (r.fontStyle & 1) != 0 ? "1" : "0");    //$NON-NLS-1$ //$NON-NLS-2$ 
            rPr.setAttribute("i", (r.fontStyle & 2) != 0 ? "1" : "0");  //$NON-NLS-1$ //$NON-NLS-2$ 
            if (r.underline) {
                rPr.setAttribute("u", "sng");    //$NON-NLS-1$ //$NON-NLS-2$ 
            } else {
                rPr.setAttribute("u", "none");    //$NON-NLS-1$ //$NON-NLS-2$ 
            }
            // A foreground colour replaces any existing fill on the run with a solid sRGB fill.
            if (r.foreground != null) {
                String [] c = new String[] {"noFill", "gradFill", "blipFill", "pattFill", "grpFill", "solidFill"};
                PptxModel.removeChildElements(rPr, c);
                c = new String[] {"a:solidFill", "ln"};
                rPr = PptxModel.getOrCreateFirstChildElement(rPr, c);
                c = new String[] {"a:srgbClr"};
                rPr = PptxModel.getOrCreateFirstChildElement(rPr, c);
                rPr.setAttribute("val", getRGBHexString(r.foreground.getRed(), r.foreground.getGreen(), r.foreground.getBlue())); //$NON-NLS-1$            
            }
        }
    }

    /**
     * Concatenates the three components as two-digit lowercase hex, so (255, 8, 0) gives "ff0800".
     */
    public static String getRGBHexString(int r, int g, int b) {
        String rS = Integer.toHexString(r);
        if (rS.length() < 2) {
            rS = "0" + rS;
        }
        String gS = Integer.toHexString(g);
        if (gS.length() < 2) {
            gS = "0" + gS;
        }
        String bS = Integer.toHexString(b);
        if (bS.length() < 2) {
            bS = "0" + bS;
        }
        return rS + gS + bS;
    }
    
    /**
     * Clips the style ranges to [start, end) and fills the gaps with unstyled ranges, so every
     * character of the line falls in a range. A line [10, 20) with ranges at 8 length 4 and at 15
     * length 2 gives [10, 12) styled, [12, 15) plain, [15, 17) styled and [17, 20) plain. With no
     * overlapping range, one plain range covers the whole line.
     */
    public static List<StyleRange> getCompleteStyleRanges(
            StyleRange[] from, int start, int end) {
        List<StyleRange> stdSr = new ArrayList<StyleRange>();
        for (StyleRange r : from) {
            if (r.start + r.length <= start || end <= r.start) {
                continue;
            }
            
            int lastEnd = stdSr.isEmpty() ? start : stdSr.get(stdSr.size() - 1).start + stdSr.get(stdSr.size() - 1).length;
            if (lastEnd < r.start) {    // fill the unstyled gap
                StyleRange rDummy = new StyleRange();
                rDummy.start = lastEnd;
                rDummy.length = r.start - lastEnd;
                stdSr.add(rDummy);
            }
            
            r = (StyleRange) r.clone();
            if (start > r.start) {
                r.length = r.length + r.start - start;
                r.start = start;
            }
            if (end - r.start < r.length) {
                r.length = end - r.start;
            }
            stdSr.add(r);
        }
        if (stdSr.isEmpty()) {
            StyleRange r = new StyleRange();
            r.start = start;
            r.length = end - start;
            stdSr.add(r);
        } else {
            StyleRange lastR = stdSr.get(stdSr.size() - 1);
            if (lastR.start + lastR.length < end) {    // fill the unstyled rest
                StyleRange rDummy = new StyleRange();
                rDummy.start = lastR.start + lastR.length;
                rDummy.length = end - rDummy.start;
                stdSr.add(rDummy);
            }
        }
        return stdSr;
    }
}
