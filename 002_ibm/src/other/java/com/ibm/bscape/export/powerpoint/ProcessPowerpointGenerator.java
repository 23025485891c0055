/*
 * Builds a PowerPoint slide show for a process map document: a cover slide, an overview slide
 * placing each process image in a row/column grid with a link to its own slide, a description
 * slide, one slide per image carrying a small locator grid, and then detail tables. The tables
 * come from walking the document's node tree: iterateNodeList fills a list of tables, one main
 * table plus one per BRANCH node with children, and getProcessMapTableData numbers their rows.
 * createDynamicTable renders each table across as many slides as needed. It records each branch
 * row's slide and name box in a map, so the branch's link label can be pointed at the slide where
 * that branch's table starts. Both grids depend on the rowCount and columnCount fields and on each
 * image's row and column index.
 */
package com.ibm.bscape.export.powerpoint;

import com.ibm.bscape.export.util.ExportCommonUtil;
import com.ibm.bscape.export.util.ExportNode;
import com.ibm.bscape.export.util.ExportPowerpointUtil;
import com.ibm.bscape.export.util.ExportRootNode;
import com.ibm.bscape.export.util.ProcessImageInfo;
import com.ibm.bscape.model.IAttribute;
import com.ibm.bscape.model.IDocument;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.resource.Messages;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.ImageIcon;

import org.apache.poi.hslf.model.AutoShape;
import org.apache.poi.hslf.model.Hyperlink;
import org.apache.poi.hslf.model.Picture;
import org.apache.poi.hslf.model.Slide;
import org.apache.poi.hslf.model.TextBox;
import org.apache.poi.hslf.usermodel.RichTextRun;
import org.apache.poi.hslf.usermodel.SlideShow;

/**
 * Receives the document and locale through the superclass constructor; the grid size and image
 * list below are fixed at construction.
 */
public class ProcessPowerpointGenerator extends AbstractPowerpointGenerator {
    private static final String CLASSNAME = ProcessPowerpointGenerator.class.getName();
    /**
     * Six spaces, added per indentation level by getPrefixSpaces for nested rows in the detail
     * tables.
     */
    protected static final String SPACE_PREFIX = "      ";
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);
    /**
     * Grid rows and columns used by both the overview grid and the locator grid; each must be
     * non-zero, because the cell sizes are computed by integer division by them.
     */
    protected int rowCount;
    protected int columnCount;
    /**
     * Images in slide order; each image's row and column index place it in the grids, and its list
     * position fixes its slide number and link.
     */
    protected List<ProcessImageInfo> imageInfos;


    /**
     * The image list is kept by reference, not copied.
     */
    public ProcessPowerpointGenerator(IDocument doc, List<ProcessImageInfo> imageInfos, int rowCount,
            int columnCount, Locale locale) {
        super(doc, locale);
        this.imageInfos = imageInfos;
        this.rowCount = rowCount;
        this.columnCount = columnCount;
    }

    /**
     * Creates slides in a fixed order: cover, overview, description, image slides, then detail
     * tables, with header and footer applied once all slides exist. Any exception is printed and
     * the slides built so far are returned, or null if the SlideShow constructor itself failed.
     */
    @Override
    public SlideShow generatePowerpoint() {
        SlideShow slideShow = null;
        try {
            logger.info("Process Map PPT Start");
            slideShow = new SlideShow();
            String docName = document.getName();
            // Each slide title is a localized label, a " | " separator and the document name.
            String docDesc = new StringBuilder(String.valueOf(Messages.getMessage("BCSP3102S", locale))).append(" | ").append(docName).toString();
            String docOverview = new StringBuilder(String.valueOf(Messages.getMessage("BCSP3202S", locale))).append(" | ").append(docName).toString();
            String docProcess = new StringBuilder(String.valueOf(Messages.getMessage("BCSP3151S", locale))).append(" | ").append(docName).toString();
            
            String docDetails = new StringBuilder(String.valueOf(Messages.getMessage("BCSP3103S", locale))).append(" | ").append(docName).toString();
            
            // add first page i.e. cover page
            addFirstSlide(slideShow);
           
            generateOverviewSlide(slideShow, docOverview);
            
            
            // The index is one-based: i == 1 marks the first image, and the same i is passed to
            // generateLegendSlide to select the highlighted cell.
            for(int i=1; i <= imageInfos.size(); i++ ) {
                 ProcessImageInfo imageInfo = imageInfos.get(i-1);
                 String docTitle = docProcess;
                 // The description slide is created once, just before the first image slide, so it
                 // sits between the overview and the image slides; with no images it is never
                 // created.
                 if(i == 1) {
                     docTitle = docDesc;
                     Slide slide = slideShow.createSlide();
                   ExportPowerpointUtil.addTitledTextBox(slide, docTitle, 24, new Color(192, 192, 192), 0, locale);
                   // HTML in the description is reduced to plain text, entities are unescaped, and
                   // the result is trimmed; a null description is passed on unchanged.
                   String desc = ExportCommonUtil.convertHTMLToPlainText(document.getDescription());
            
                   if(desc != null) {
                       desc = ExportPowerpointUtil.unescapeHTML(desc, 0);
                       desc = desc.trim();
                   }
                   
                   ExportPowerpointUtil.addDetailTextBox(slide, desc, 14, Color.BLACK, 0, new Rectangle(20, 80, 660, 400), false);
                 }
                 // Image slides always use the process title, whichever title the first iteration
                 // used.
                 docTitle =  docProcess;
                 // The image slide is returned so that the locator grid can be drawn onto that
                 // same slide.
                 Slide slide = ExportPowerpointUtil.addTitledImageSlide(slideShow, docTitle, 24, new Color(192,192,192), imageInfo, new Rectangle(50, 100, 500, 300), locale);
                 generateLegendSlide(slide, imageInfos, i);
                 
            }
            
            // The detail tables come after all image slides, so their slide numbers follow those
            // of the image slides.
            List<List> tableData = getProcessMapTableData();
            createDynamicTable(slideShow, tableData, docDetails);      
            addHeaderFooter(slideShow); 
            
            logger.info("Process Map PPT End");
        } catch (Exception e) {
            e.printStackTrace();
        } 
        return slideShow;
    }
    
    /**
     * Draws every image into one grey-outlined cell of a grid covering the box at (20,115), 670 by
     * 335 in size, and gives each cell a text box linking to that image's slide.
     */
    private void generateOverviewSlide(SlideShow ppt, String title) throws IOException {
        
        Slide slide = ppt.createSlide();
        ExportPowerpointUtil.addTitledTextBox(slide, title, 24, new Color(192, 192, 192), 0, locale);
        
        int x = 20; 
        int y = 115; 
        int totalImageWidth = 670; 
        int totalImageHeight = 335; 
        int totalImages = imageInfos.size();
        // Integer division sizes the cells; for example, 2 rows and 3 columns give cells 167 high
        // and 223 wide. A single row or column uses half the span instead, so a lone cell does not
        // fill the whole area.
        int cellHeight = (totalImageHeight / rowCount); 
        int cellWidth = (totalImageWidth / columnCount);
        
       
        if(rowCount == 1) {
            cellHeight = (totalImageHeight / 2); 
        }
        if(columnCount == 1) {
            cellWidth = (totalImageWidth / 2);
        }
         
        // One scale factor, taken from the smaller cell side, is applied to every image so they
        // share a scale; for example, a 167 by 223 cell scales the largest image side to 167.
        float scaleFactor = getScaleFactor((cellHeight < cellWidth) ? cellHeight : cellWidth);
        
        for (int i = 0; i < totalImages; i++) {
            ProcessImageInfo pd = imageInfos.get(i);
            int rowIndex = pd.getRowIndex();
            int columnIndex = pd.getColumnIndex();
            ImageIcon imageIcon = new ImageIcon(pd.getImage());

            logger.info(new StringBuilder("rowIndex ")
                    .append(rowIndex).append(" columnIndex ")
                    .append(columnIndex).toString());
            logger.info(new StringBuilder("imageWidth ")
                    .append(pd.getWidth()).append(" imageHeight ")
                    .append(pd.getHeight()).toString());

            // The cell origin comes from the image's own indexes, not from its list position, so
            // two images with the same indexes overlap.
            int xL = x + (columnIndex * cellWidth);
            int yL = y + (rowIndex * cellHeight);
            int w = imageIcon.getIconWidth();
            int h = imageIcon.getIconHeight();
            w =  (int) (w * scaleFactor);
            h =  (int) (h * scaleFactor);

            int imageX = 0, imageY = 0;

            // Images in column 0 are pushed to the right edge of their cell and images in row 0 to
            // the bottom edge, while all others sit at the left and top edges, so the images
            // gather toward the inner grid lines.
            if (columnIndex - 1 < 0) {
                imageX = xL + (cellWidth - w);
            } else {
                imageX = xL;
            }

            if (rowIndex - 1 < 0) {
                imageY = yL + (cellHeight - h);
            } else {
                imageY = yL;
            }

            // With one row, the bottom-aligned image moves up by half the slack, which centres it;
            // for example, cell height 167 and image height 100 give yL + 67, then yL + 34.
            if(rowCount == 1) {
                imageY -= ((cellHeight - h)/2);
            }

            // Likewise, a single column centres the right-aligned image horizontally.
            if(columnCount == 1) {
                imageX -= ((cellWidth - w)/2);
            }

            // The image data goes into the slide show's picture store, and the returned index ties
            // the Picture shape to it.
            int picIndex = ppt.addPicture(pd.getImage(), 6);
            Picture pic = new Picture(picIndex);
            pic.setAnchor(new Rectangle(imageX, imageY, w, h));

            // Create a new empty autoshape
            AutoShape cellShape = new AutoShape(1);
            cellShape.setAnchor(new Rectangle(xL, yL, cellWidth, cellHeight));
            cellShape.setLineColor(new Color(128, 128, 128));  
            cellShape.setFillColor(Color.WHITE);
            
            // The cell is added before the picture so that the picture is drawn over the white
            // fill.
            slide.addShape(cellShape);
            slide.addShape(pic);
            // The target is 3 + (i + 1), so the first image links to slide 4; this matches the
            // order generatePowerpoint creates slides in when the cover page is one slide.
            int linkSlideNo = 3 + (i + 1);
            String slideLink = new StringBuilder("#").append(linkSlideNo).toString();
            // The link box fills the bottom-left 100 by 25 corner of the cell; its text is a
            // localized label followed by the slide number.
            ExportPowerpointUtil.addHyperLinkTextBox(slide, new StringBuilder(String.valueOf(Messages.getMessage("BCSP3205S", locale))).append(" ").append(linkSlideNo).toString(), slideLink, 14, new Color(115, 115, 115), 0, new Rectangle(xL, (yL + cellHeight) - 25, 100, 25), false);
       
        }
       
       
    }
    
    /**
     * Uses the largest width or the largest height across all images, whichever is bigger, so that
     * the biggest dimension of any image becomes maxSize; the two maxima may come from different
     * images. For example, maxSize 167 with widest 800 and tallest 400 gives 0.20875. Each call
     * decodes every image again.
     */
    private float getScaleFactor(int maxSize) throws IOException {
        float scaleFactor = 1.0f;
        int totalImages = imageInfos.size();
        int maxWidth = 0;
        int maxHeight = 0;
       
        for(int i=0; i< totalImages; i++) {
            ProcessImageInfo pd = imageInfos.get(i);
            ImageIcon imageIcon = new ImageIcon(pd.getImage());
            int w = imageIcon.getIconWidth();
            if(w > maxWidth) {
                maxWidth = w;
            }
            
            int h = imageIcon.getIconHeight();
            if(h > maxHeight) {
                maxHeight = h;
            }
        }
       
        if(maxWidth > maxHeight) {
           scaleFactor = ((float) maxSize / (float) maxWidth);
        } else {
           scaleFactor = ((float) maxSize / (float) maxHeight);
        }
        
        return scaleFactor;
        
    }
            
    /**
     * Draws onto the given image slide and creates no slide of its own: a miniature of the
     * overview grid in the box at (510,410), 190 by 90, with the current image's cell in a
     * highlight fill and every other cell in light grey. Placement follows generateOverviewSlide;
     * for example, 2 rows and 3 columns give cells 45 high and 63 wide, and the largest image side
     * is scaled to 45.
     */
    private void generateLegendSlide(Slide slide, List<ProcessImageInfo> imageInfos, int currentPictureIndex) throws IOException {
        
        int x = 510; 
        int y = 410;
        int totalImageWidth = 190; 
        int totalImageHeight = 90; 
        int totalImages = imageInfos.size();
        int cellHeight = (totalImageHeight / rowCount); 
        int cellWidth = (totalImageWidth / columnCount);
        
       
        if(rowCount == 1) {
            cellHeight = (totalImageHeight / 2); 
        }
        if(columnCount == 1) {
            cellWidth = (totalImageWidth / 2);
        }
         
        float scaleFactor = getScaleFactor((cellHeight < cellWidth) ? cellHeight : cellWidth);
        
        for (int i = 0; i < totalImages; i++) {
            ProcessImageInfo pd = imageInfos.get(i);
            int rowIndex = pd.getRowIndex();
            int columnIndex = pd.getColumnIndex();
            ImageIcon imageIcon = new ImageIcon(pd.getImage());

            logger.info(new StringBuilder("rowIndex ")
                    .append(rowIndex).append(" columnIndex ")
                    .append(columnIndex).toString());
            logger.info(new StringBuilder("imageWidth ")
                    .append(pd.getWidth()).append(" imageHeight ")
                    .append(pd.getHeight()).toString());

            int xL = x + (columnIndex * cellWidth);
            int yL = y + (rowIndex * cellHeight);
            int w = imageIcon.getIconWidth();
            int h = imageIcon.getIconHeight();
                      
            w =  (int) (w * scaleFactor);
            h =  (int) (h * scaleFactor);

            int imageX = 0, imageY = 0;
            if (columnIndex - 1 < 0) {
                imageX = xL + (cellWidth - w);
            } else {
                imageX = xL;
            }

            if (rowIndex - 1 < 0) {
               imageY = yL + (cellHeight - h);
            } else {
               imageY = yL;
            }

            if(rowCount == 1) {
                imageY -= ((cellHeight - h)/2);
            }

            if(columnCount == 1) {
                imageX -= ((cellWidth - w)/2);
            }

            int picIndex = slide.getSlideShow().addPicture(pd.getImage(), 6);
            Picture pic = new Picture(picIndex);
            pic.setAnchor(new Rectangle(imageX, imageY, w, h));

            // Create a new empty autoshape
            AutoShape cellShape = new AutoShape(1);
            cellShape.setAnchor(new Rectangle(xL, yL, cellWidth, cellHeight));
            cellShape.setLineColor(new Color(128, 128, 128));   
            // i is zero-based here, while currentPictureIndex is one-based, hence the minus one.
            if(i == (currentPictureIndex-1)) {
               cellShape.setFillColor(new Color(255, 227, 189)); 
            } else {
               cellShape.setFillColor(new Color(240, 240, 240));
            }

            slide.addShape(cellShape);
            slide.addShape(pic); 
       
        }
           
    }
    
    /**
     * Returns a list of tables, each a list of ProcessMapTableDetail rows, with the main table at
     * index 0. Rows are numbered continuously across the tables in list order; for example, a main
     * table of 4 rows followed by a branch table of 2 gives serial numbers 1 to 4, then 5 to 6.
     */
    private List<List> getProcessMapTableData() {
         List tableData = new LinkedList();
         
         ExportRootNode buildNodeTree = ExportNode.buildNodeTree(document);        
         List<ExportNode> orderedChildren = buildNodeTree.getOrderedChildren();
         List<ProcessMapTableDetail> processDetailsNew = new LinkedList<ProcessMapTableDetail>();
         // The main table must exist before the walk, because top-level calls append to index 0.
         tableData.add(processDetailsNew);
         iterateNodeList(orderedChildren, tableData, null, false);
       
         int index = 0;
         for(Iterator iterator = tableData.iterator(); iterator.hasNext();) {
             List<ProcessMapTableDetail> processDetailList = (List<ProcessMapTableDetail>)iterator.next();
             for (Iterator detailIterator = processDetailList.iterator(); detailIterator.hasNext();) {
                 ProcessMapTableDetail processDetail = (ProcessMapTableDetail) detailIterator.next();
                 ++index;
                 processDetail.setSrNo(index);
             }
         }
         return tableData;
    }
    
    /**
     * Walks the nodes depth first, turning each into a row whose details combine its owner, input,
     * output and measure associations with its description. parent is the row of the node whose
     * children these are, or null at top level; isBranch tells whether the walk is inside a
     * BRANCH's subtree.
     */
    private void iterateNodeList(List<ExportNode> nodes, List<List> tableData, ProcessMapTableDetail parent, boolean isBranch) {
       int size = tableData.size();
       // A call for a BRANCH's children appends to whichever table is last at call time; a deeper
       // call inside a branch appends to the table holding its parent; any other call appends to
       // the main table at index 0. Each row is added before its children, so a table lists nodes
       // in pre-order.
       List<ProcessMapTableDetail> processDetailsNew = isBranch ? tableData.get(size - 1) : tableData.get(0);
       // Inside a branch, rows under a non-BRANCH parent go to the table that already holds that
       // parent. Once a nested branch has appended its own table, that table is no longer the last
       // one.
       if(isBranch && parent != null && !"BRANCH".equals(parent.getElementType())) {
           for(List<ProcessMapTableDetail> table : tableData) {
               if(table.contains(parent)) {
                   processDetailsNew = table;
               }
           }
       }

       for(Iterator iterator = nodes.iterator(); iterator.hasNext();) {
           
           ExportNode exportNode = (ExportNode) iterator.next();
           String elementType = exportNode.getDatabaseNode().getElementType();
           logger.info(new StringBuilder("exportNode Type ").append(elementType).append(" Name ").append(exportNode.getDatabaseNode().getName()).toString());
           
           // The LinkedHashMap keeps the labels in the order owner, input, output, measures, which
           // is the order they take in the row's details.
           Map attr = new LinkedHashMap();
           
           List<IAttribute> inputAttributes = ExportCommonUtil.getAttributesByType(exportNode.getDatabaseNode(), "ACTIVITY_INPUT");
           List<IAttribute> ownerAttributes = ExportCommonUtil.getAttributesByType(exportNode.getDatabaseNode(), "ACTIVITY_OWNER");
          
           List ownerValues = new ArrayList();
           for (Iterator iterator2 = ownerAttributes.iterator(); iterator2.hasNext();) {
               IAttribute attribute = (IAttribute) iterator2.next();           
               ownerValues.add(attribute.getValue());
           }
           
           if(ownerValues.size() > 0) {
              // Labels are wrapped in &sBold; and &eBold; markers; a category with no values gets
              // no entry.
              attr.put(new StringBuilder("&sBold;").append(Messages.getMessage("BCSP3106S", locale)).append("&eBold;").toString(), ownerValues);
           }
           
           List inputValues = new ArrayList();
           for (Iterator iterator2 = inputAttributes.iterator(); iterator2.hasNext();) {
               IAttribute attribute = (IAttribute) iterator2.next();           
               inputValues.add(attribute.getValue());
           }
           
           if(inputValues.size() > 0) {
               attr.put(new StringBuilder("&sBold;").append(Messages.getMessage("BCSP3104S", locale)).append("&eBold;").toString(), inputValues);
           }
           List<IAttribute> outputAttributes = ExportCommonUtil.getAttributesByType(exportNode.getDatabaseNode(), "ACTIVITY_OUTPUT");
           
           List outputValues = new ArrayList();
           for (Iterator iterator2 = outputAttributes.iterator(); iterator2.hasNext();) {
               IAttribute attribute = (IAttribute) iterator2.next();           
               outputValues.add(attribute.getValue());
           }
           
           if(outputValues.size() > 0) {
               attr.put(new StringBuilder("&sBold;").append(Messages.getMessage("BCSP3105S", locale)).append("&eBold;").toString(), outputValues);
           }
           Map<INode,IDocument> measures = ExportCommonUtil.getAssociatedNodes("ASSOCIATION_TYPE_MEASURE", exportNode.getDatabaseNode(), document);
            
       
          List measureValues = new ArrayList();
           
          for (Object o: measures.keySet()) { 
             IDocument doc = measures.get(o);
             INode node = (INode)o;
             // Each measure is shown as its node name followed by its document name in
             // parentheses.
             String measure = new StringBuilder(String.valueOf(node.getName())).append(" ").append("(").append(doc.getName()).append(")").toString();
             measureValues.add(measure);
           }
           if(measureValues.size() > 0) {
              attr.put(new StringBuilder("&sBold;").append(Messages.getMessage("BCSP3107S", locale)).append("&eBold;").toString(), measureValues);
           }
           
           ProcessMapTableDetail pd = new ProcessMapTableDetail();
           pd.setParent(parent);
           pd.setUuid(exportNode.getDatabaseNode().getUUID());
           pd.setElementType(exportNode.getDatabaseNode().getElementType());
           String nodeName = exportNode.getDatabaseNode().getName();
           pd.setName(nodeName);
           String description = exportNode.getDatabaseNode().getDescription();
           // A null description leaves details at its empty default; otherwise the plain-text
           // description follows a bold label.
           if(description != null) {
              description = ExportCommonUtil.convertHTMLToPlainText(description).trim();
              pd.setDetails(new StringBuilder("&sBold;").append(Messages.getMessage("BCSP3102S", locale)).append("&eBold;").append(":").append(" ").append(description).toString());
           }
          
           // This must come after setDetails, because setAttributes prepends the attribute text to
           // the details already set.
           pd.setAttributes(attr);           
           processDetailsNew.add(pd);
           
           List<ExportNode> orderedChildren = exportNode.getOrderedChildren();           
        
           if(orderedChildren != null && orderedChildren.size() > 0) {
               // A BRANCH with children opens a new table for them and records that table's
               // one-based position in linkTo; for example, the first branch table gets 2.
               if("BRANCH".equals(exportNode.getDatabaseNode().getElementType())) {
                   List<ProcessMapTableDetail> branch = new LinkedList<ProcessMapTableDetail>();
                   tableData.add(branch);
                   pd.setLinkTo(tableData.size());
                   iterateNodeList(orderedChildren, tableData, pd, true);
               } else {
                  // Other nodes pass on the current isBranch flag, so deeper descendants of a
                  // branch stay in that branch's table.
                  iterateNodeList(orderedChildren, tableData, pd, isBranch);
               }
            }
       }
                     
    }
    
    /**
     * Renders each table as three columns (serial number, wrapped name, wrapped details) and
     * starts a new slide whenever the summed row heights exceed 405. Tables are processed in list
     * order, and a branch row always sits in an earlier table than the branch's own table, so the
     * map entry recorded for the branch row exists when that table's first slide is made.
     */
    private void createDynamicTable(SlideShow ppt, List<List> tableData, String title) throws Exception {
        int noOfTables = tableData.size();
        Map linkViewDetails = new LinkedHashMap();
        String strDetails = Messages.getMessage("BCSP3152S", locale);
        for(int z=0; z < noOfTables; z++) {
            List<ProcessMapTableDetail> processDetails = tableData.get(z);
            int size = processDetails.size();
            // The per-slide budget for summed row heights, 405.
            int maxTableHeight = 707 - 302;
            int tableHeight = 0;
            
            Slide slide = ppt.createSlide();
            int y = 100;
            
            // These are reset for each table and keep the most recent non-null parent seen in it;
            // in a branch table, the first row's parent is the branch itself.
            String parentName = null;
            String parentUUID = null;
            String parentType = null;
            
            for (int i = 0; i < size; i++) {
                boolean isBold = true;
                ProcessMapTableDetail pd = processDetails.get(i);              
                 
                if(pd.getParent() != null) {
                    parentName = pd.getParent().getName();
                    parentUUID = pd.getParent().getUuid();
                    parentType = pd.getParent().getElementType();
                }
                // Only a table's first row creates the title. A branch table is titled with a
                // localized label, "|" and the branch name, while the main table keeps the title
                // passed in.
                if(i == 0) {
                   if("BRANCH".equals(parentType)) {
                       title = new StringBuilder(String.valueOf(strDetails)).append("|").append(parentName).toString();
                       logger.info(new StringBuilder("** Inside First Branch ").append(title).toString());
                       // Points the branch row's link label, recorded when that row was placed, at
                       // this slide.
                       updateLinkViewDetails(linkViewDetails, slide, parentUUID);
                   }
                   
                   ExportPowerpointUtil.addTitledTextBox(slide, title, 24, new Color(192,192,192), 0, locale);      
                }
                
                int srNo = pd.getSrNo();    
                // The pattern pads to at least two digits: 5 becomes "05", and 123 stays "123".
                DecimalFormat nft = new DecimalFormat("#00.###");
                nft.setDecimalSeparatorAlwaysShown(false);
                String srNoStr = nft.format(srNo);
                String name = pd.getName();
                String details = pd.getDetails();
                if(details == null) {
                    details = "";
                } else {
                    details = ExportPowerpointUtil.unescapeHTML(details, 0);
                }
                
                
                String strViewDetails = Messages.getMessage("BCSP3203S", locale);
               
                int maxHeight = 0;
                // Boxes are first built at provisional anchors only to measure their fitted
                // heights; the row height is the tallest of the three.
                TextBox addSrNoBox = this.getTableTextBox(slide, new StringBuilder().append(srNoStr).toString(), strViewDetails, 12, new Color(128,128,128), 3, new Rectangle(20, y, 20, 25), null, null, false);
                int height2 = (int) addSrNoBox.getAnchor().getHeight();
                maxHeight = height2;
                TextBox addNameBox = null;
                
                ProcessMapTableDetail parent = pd.getParent();
                // Rows under an ACTIVITY, and BRANCH rows that have a parent, are indented by
                // getPrefixSpaces; rows under an ACTIVITY are also set in plain rather than bold.
                if(parent != null && ("ACTIVITY".equals(parent.getElementType()) || "BRANCH".equals(pd.getElementType()))) {
                    name = new StringBuilder(String.valueOf(getPrefixSpaces(pd))).append(name).toString();
                    if("ACTIVITY".equals(parent.getElementType())) {
                       isBold = false;
                    }
                    name = this.wrapTextNew(name, "Arial", 12, 260, isBold ? Font.BOLD : Font.PLAIN);
                    logger.info(new StringBuilder("Inside adding tab ").append(name).toString());
                } else {
                    name = this.wrapTextNew(name, "Arial", 12, 260, isBold ? Font.BOLD : Font.PLAIN);    
                }
                            
                // Only BRANCH rows with children have a non-zero linkTo. Their name gets a second
                // line holding the indented link label, whose characters link to "#" plus the
                // table number; updateLinkViewDetails later adds a link on the same characters to
                // the slide where the branch table actually starts.
                if(pd.getLinkTo() != 0) {
                     String viewDetails = strViewDetails;
                     if("BRANCH".equals(pd.getElementType())){
                         viewDetails =  new StringBuilder(String.valueOf(getPrefixSpaces(pd))).append(strViewDetails).toString();
                     }
                     name = new StringBuilder(String.valueOf(name)).append("\r").append(viewDetails).toString();
                     addNameBox = this.getTableTextBox(slide, name, strViewDetails, 12, new Color(128,128,128), 0, new Rectangle(40, y, 260, 25), strViewDetails, new StringBuilder("#").append(pd.getLinkTo()).toString(), isBold);
                
                } else {
                     addNameBox = this.getTableTextBox(slide, name, strViewDetails, 12, new Color(128,128,128), 0, new Rectangle(40, y, 260, 25), null, null, isBold);
                }
              
                int height3 = (int) addNameBox.getAnchor().getHeight();
                if(height3 > maxHeight) {
                    maxHeight = height3;
                }
                // Details are wrapped to the 380-wide column before their height is measured.
                details = this.wrapTextNew(details, "Arial", 12, 380, Font.PLAIN);
                TextBox addDetailBox = ExportPowerpointUtil.getDetailTableTextBox(slide, details, 12, new Color(128,128,128), 0, new Rectangle(320, y, 380, 25));
                int height4 = (int) addDetailBox.getAnchor().getHeight();
                if(height4 > maxHeight) {
                    maxHeight = height4;
                }
                tableHeight += maxHeight;
                
                // When this row would overflow, a fresh slide is started and the row becomes its
                // first; the row's boxes are not yet on any slide, so they land on the new one. If
                // a branch table's first row overflows, the branch link is redirected to the new
                // slide.
                if(tableHeight > maxTableHeight) {
                    slide = ppt.createSlide();
                    
                    if("BRANCH".equals(parentType)) {
                       title = new StringBuilder(String.valueOf(strDetails)).append("|").append(parentName).toString();
                       logger.info(new StringBuilder("** Inside Branch ").append(title).toString());
                       if(i == 0) {
                           updateLinkViewDetails(linkViewDetails, slide, parentUUID);
                       }
                    }
                    ExportPowerpointUtil.addTitledTextBox(slide, title, 24, new Color(192,192,192), 0, locale);      
                    // The new slide's running height starts with this row's height.
                    tableHeight = maxHeight;
                    y = 100;
                }
                
                // All three boxes are resized to the row height so the columns line up; the serial
                // and name boxes also take their final x and width here.
                addSrNoBox.setAnchor(new Rectangle(20, y, 40, maxHeight));
                addNameBox.setAnchor(new Rectangle(60, y, 260, maxHeight));
                addDetailBox.setAnchor(new Rectangle(320, y, 380, maxHeight));
                
                y += maxHeight;
                
                // Records the slide this row ended up on, plus its name box, keyed by UUID, for
                // updateLinkViewDetails.
                if(pd.getLinkTo() != 0) {
                   List linkDetails = new LinkedList();
                   linkDetails.add(slide);
                   linkDetails.add(addNameBox);
                   linkViewDetails.put(pd.getUuid(), linkDetails);
                }            
                
                slide.addShape(addSrNoBox);
                slide.addShape(addNameBox);
                slide.addShape(addDetailBox);
                // Called for every row, so every slide the table uses, overflow slides included,
                // gets the header row at y 75.
                this.addTableColumns(slide);
                
            }
        }
         
    }
    
    /**
     * Builds a row's indentation: one SPACE_PREFIX for a BRANCH row or for a row under an
     * ACTIVITY, plus the indentation of its ancestors up to the nearest BRANCH. For example, a
     * top-level ACTIVITY gives "", its child gives six spaces, and a non-ACTIVITY grandchild under
     * that child inherits the six spaces; a null detail gives "".
     */
    protected String getPrefixSpaces(ProcessMapTableDetail detail) {
        if(detail == null) {
            return "";
        }
        ProcessMapTableDetail parent = detail.getParent();
        String mine = "";
        if("BRANCH".equals(detail.getElementType())) {
            mine = SPACE_PREFIX;
        } else if(parent != null && "ACTIVITY".equals(parent.getElementType())) {
            mine = SPACE_PREFIX;
        }
       
        if(parent != null) {
            // A BRANCH parent stops the climb, so rows in a branch table are indented relative to
            // the branch only.
            if("BRANCH".equals(parent.getElementType())) {
               return mine;
            }
            return new StringBuilder(String.valueOf(getPrefixSpaces(parent))).append(mine).toString();
        }
        
        return mine;
       
    }
    
    /**
     * Looks up the slide and name box recorded for the branch row with parentUUID, and links the
     * trailing link label in that box to the given slide's number. The map entry must already
     * exist; the table order in createDynamicTable supplies it.
     */
    private void updateLinkViewDetails(Map linkViewDetails, Slide slide, String parentUUID) {
        List linkDetails = (List)linkViewDetails.get(parentUUID);
        Slide linkSlide = (Slide)linkDetails.get(0);
        logger.info(new StringBuilder("** Inside linkSlide ").append(linkSlide).toString());
        TextBox linkBox = (TextBox)linkDetails.get(1);
        Hyperlink link = new Hyperlink();
        logger.info(new StringBuilder("** Address #").append(slide.getSlideNumber()).toString());
        link.setAddress(new StringBuilder("#").append(slide.getSlideNumber()).toString());

        String strViewDetails = Messages.getMessage("BCSP3203S", locale);
        link.setTitle(strViewDetails);
        int linkId = linkSlide.getSlideShow().addHyperlink(link);
        String detail = linkBox.getText();
        // The range covers the trailing label; for example, text length 30 with label length 12
        // links characters 18 to 30.
        linkBox.setHyperlink(linkId, (detail.length() - strViewDetails.length()), detail.length());
        logger.info("** Exit ");
        
    }
    
     /**
      * Adds the three header cells at y 75: an empty serial-number cell 40 wide, then the name and
      * details headers, 260 and 380 wide, at the same x positions (20, 60, 320) as the row boxes.
      */
     private void addTableColumns(Slide slide) {
          for (int i=0; i < 3; i++) {
              TextBox titleBox = new TextBox();
              if(i == 0) {
                  titleBox.setAnchor(new Rectangle(20, 75, 40, 25));
              } 
              if(i == 1) {
                  titleBox.setText(Messages.getMessage("BCSP3101S", locale));
                  titleBox.setAnchor(new Rectangle(60, 75, 260, 25));
              }
              
              if(i == 2) {
                  titleBox.setText(Messages.getMessage("BCSP3103S", locale));
                  titleBox.setAnchor(new Rectangle(320, 75, 380, 25));
              }
              RichTextRun richTextRun = titleBox.getTextRun().getRichTextRuns()[0];
              richTextRun.setFontSize(16);
              richTextRun.setFontName("Arial");
              richTextRun.setFontColor(new Color(115, 115, 115));
              titleBox.getFill().setForegroundColor(new Color(227,227,227));
              titleBox.setLineColor(new Color(169,169,169));
              richTextRun.setAlignment(0);
              slide.addShape(titleBox);
          }
     }
 
    /**
     * Builds a bordered table cell with the given text and style, fits its height to the text, and
     * keeps the anchor's position and width. When linkAddress is given, the last
     * strViewDetails.length() characters of detail get the link, so detail must end with that
     * label. The box is not added to the slide; slide is used only to register the hyperlink with
     * the slide show.
     */
    private TextBox getTableTextBox(Slide slide, String detail, String strViewDetails, int fontSize, Color color, int align, Rectangle anchor, String linkText, String linkAddress, boolean isBold) throws IOException {
        TextBox detailBox = new TextBox();
        detailBox.setLineColor(new Color(169,169,169));
        RichTextRun detailRun =detailBox.getTextRun().getRichTextRuns()[0];
        detailBox.setText(detail);
        if(linkAddress != null) {
            Hyperlink link = new Hyperlink();
            link.setAddress(linkAddress);

            link.setTitle(linkText);
            int linkId = slide.getSlideShow().addHyperlink(link);
            detailBox.setHyperlink(linkId, (detail.length() - strViewDetails.length()), detail.length());        
        }
        detailRun.setFontColor(color);
        detailRun.setFontSize(fontSize);
        detailRun.setFontName("Arial");
        detailRun.setBold(isBold);
        detailRun.setAlignment(align);
        detailBox.setAnchor(anchor);  
        Rectangle2D resizeToFitText = detailBox.resizeToFitText();
        int height = resizeToFitText.getBounds().height;
        // Bold text gets 10% more height; for example, 40 becomes 44.
        if(isBold) {
            height = (int) (height*1.1);
        }
        detailBox.setAnchor(new Rectangle((int) anchor.getX(), (int) anchor.getY(), (int) anchor.getWidth(), height));
        return detailBox;
    }

    /**
     * One table row: node identity, parent row, combined detail text, serial number and, for
     * branch rows with children, the number of the table holding the children.
     */
    class ProcessMapTableDetail {
    
        String uuid;
       
        int srNo;
      
        String title;
       
        String name;
       
        /**
         * Starts empty, so setAttributes still has text to append to when no description is set.
         */
        String details = "";
        String elementType;
        Map attributes;
        ProcessMapTableDetail parent;
        /**
         * Zero means no link; otherwise it holds the one-based table number, which also serves as
         * the provisional link address.
         */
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
         * Also sets the title, trimmed.
         */
        public void setName(String name) {
           this.name = name;
           this.setTitle(this.name);
        }

        public String getTitle() {
           return title;
        }

        public void setTitle(String title) {
           this.title = title;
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
           return this.parent;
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
         * Stores the map and, if it is non-empty, rewrites details as each label, then ": " and
         * its values joined by ", ", with entries separated by two carriage returns, followed by
         * two more and the previous details. For example, owner [A, B] and input [C] over details
         * D give "owner: A, B\r\rinput: C\r\rD". A null or empty map leaves details unchanged.
         */
        public void setAttributes(Map<String, List> attributes) {
           this.attributes = attributes;
           String details = "";
           if(attributes != null && attributes.size() > 0) {
               for (Map.Entry<String, List> e : attributes.entrySet()) {
                   // The separator is added only before the second and later labels, detected by
                   // details no longer being empty.
                   if(!"".equalsIgnoreCase(details)) {
                      details = new StringBuilder(details).append("\r").append("\r").append(e.getKey()).toString();
                   } else {
                      details =  new StringBuilder(details).append(e.getKey()).toString();
                   }
                   List value = (List) e.getValue();
                   int i = 0;
                   for (Iterator iterator = value.iterator(); iterator.hasNext();) {
                      String attrValue = (String) iterator.next();
                      if(i == 0) {
                         details = new StringBuilder(details).append(":").append(" ").append(attrValue).toString();
                      } else {
                         details = new StringBuilder(details).append(",").append(" ").append(attrValue).toString();
                      }
                      ++i;
                   }
               }
           this.details = new StringBuilder(details).append("\r").append("\r").append(this.details).toString();
           }
       }
    }
}
