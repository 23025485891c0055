/*
 * Draws a legend of eight icon-and-label rows onto a slide of a POI HSLF slideshow. The
 * constructor fills the row table with localized labels, so it must run before decorate. decorate
 * stacks the rows upward from a fixed start near the page bottom, then places a bold title
 * directly above the first row and draws a thin border around the title and all rows.
 * decorateWithSingleImage instead places one prebuilt JPEG at the bottom-left. Both read their
 * images from the servlet context's real path through addImage.
 */
package com.ibm.bscape.export.powerpoint;

import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.servlet.BScapeServerApp;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import org.apache.poi.hslf.model.Line;
import org.apache.poi.hslf.model.PPGraphics2D;
import org.apache.poi.hslf.model.Picture;
import org.apache.poi.hslf.model.ShapeGroup;
import org.apache.poi.hslf.model.Slide;
import org.apache.poi.hslf.model.Table;
import org.apache.poi.hslf.model.TableCell;
import org.apache.poi.hslf.model.TextBox;
import org.apache.poi.hslf.usermodel.RichTextRun;

class LegendDecorator
{

    private static final String IMAGES_PATH = "images/strategy-legend/";

    /**
     * Kept so addLegendTitle can look up the title message in the same language as the row labels.
     */
    private Locale locale;

    // top down ordered [ (string)image file name , (string)legend label ]
    private String[][] LEGEND_ELEMENTS = new String[8][2];

    /**
     * Space left free at the bottom of the page, so the legend ends above the slide footer.
     */
    private static final int FOOTER_HEIGHT = 25;

    /**
     * @param locale
     */
    public LegendDecorator(Locale locale)
    {
        // Array order is the order rows are drawn from top to bottom; each entry pairs an image
        // file name under IMAGES_PATH with its label.
        this.locale = locale;

        String label = Messages.getMessage("BCSP3131S", //$NON-NLS-1$
                        locale);
        LEGEND_ELEMENTS[0] = new String[] { "genericelement.png", label };

        label = Messages.getMessage("BCSP3135S", //$NON-NLS-1$
                        locale);
        LEGEND_ELEMENTS[1] = new String[] { "strength.png", label };

        label = Messages.getMessage("BCSP3136S", //$NON-NLS-1$
                        locale);
        LEGEND_ELEMENTS[2] = new String[] { "weak.png", label };

        label = Messages.getMessage("BCSP3137S", //$NON-NLS-1$
                        locale);
        LEGEND_ELEMENTS[3] = new String[] { "opp.png", label };

        label = Messages.getMessage("BCSP3138S", //$NON-NLS-1$
                        locale);
        LEGEND_ELEMENTS[4] = new String[] { "threat.png", label };

        label = Messages.getMessage("BCSP3133S", //$NON-NLS-1$
                        locale);
        LEGEND_ELEMENTS[5] = new String[] { "goal.png", label };

        label = Messages.getMessage("BCSP3132S", //$NON-NLS-1$
                        locale);
        LEGEND_ELEMENTS[6] = new String[] { "app.png", label };

        label = Messages.getMessage("BCSP3134S", //$NON-NLS-1$
                        locale);
        LEGEND_ELEMENTS[7] = new String[] { "measure.png", label };

    }

    public void decorate(Slide slide)
                    throws IOException
    {

        // Width of the filled spacer to the left of each icon; the title's left margin also uses
        // 7.
        int inset = 7;

        // labels
        Color labelColor = new Color(0x4d, 0x4d, 0x4d);

        // new colors
        Color legendBackgroundColor = new Color(249, 249, 249);

        // create legend
        int x = 1;
        int w = 70;

        // The start y assumes 18 units per row. On a 540-high page: 540 - 25 - 18*8 + 10 = 381.
        int legendSize = LEGEND_ELEMENTS.length;

        // need to know legend size --> get height of button image
        int legendBottom = slide.getSlideShow().getPageSize().height - FOOTER_HEIGHT - (18 * legendSize) + 10;

        // This is the top edge of the first row; the title is later placed so that its bottom edge
        // rests on this value.
        int y = legendBottom; // start drawing here

        // Out-parameter; addLegendRow overwrites it with each row's image size, so after the loop
        // it holds the last row's size.
        Dimension elementHeight = new Dimension(0, 0);

        // every row advances by the height of the first row
        int rowHeight = 0;

        for (int i = 0; i < LEGEND_ELEMENTS.length; i++)
        {
            addLegendRow(slide, LEGEND_ELEMENTS[i][1], (IMAGES_PATH + LEGEND_ELEMENTS[i][0]), x, y, w, inset,
                            labelColor, legendBackgroundColor, elementHeight);

            // Only the first row's image height is used, so every later row advances by that
            // height whatever its own image's height.
            if (rowHeight == 0)
            {
                rowHeight = elementHeight.height;
            }
            y += rowHeight;
        }
        // Uses the last row's image width. Example: 7 inset + 16-wide icon + 70 label = 93.
        int legendWidth = inset + elementHeight.width + w;

        // add title
        Rectangle title = addLegendTitle(slide, x, legendBottom, legendWidth, labelColor, legendBackgroundColor);

        // add border starting with title
        addBorder(slide, new Rectangle(x, title.y, legendWidth, y - title.y), labelColor);
    }

    /**
     * Returns the title's final anchor, so decorate can start the border at the title's top edge.
     */
    private Rectangle addLegendTitle(Slide slide, int x, int y, int width, Color labelColor, Color labelBgColor)
    {
        String title = Messages.getMessage("BCSP3201S", locale); //$NON-NLS-1$

        TextBox titleBox = new TextBox();

        titleBox.setText(title);

        RichTextRun r = titleBox.getTextRun().getRichTextRuns()[0];

        r.setFontSize(12);
        r.setFontName("Arial");
        r.setBold(true);
        r.setFontColor(labelColor);
        r.setAlignment(TextBox.AlignLeft);

        titleBox.setMarginTop(7f);
        titleBox.setMarginBottom(5f);

        titleBox.setMarginLeft(7f);
        titleBox.setMarginRight(0f);

        titleBox.getFill().setForegroundColor(labelBgColor);

        // Must come before reading the anchor: the height depends on the 12pt bold text plus the 7
        // top and 5 bottom margins.
        titleBox.resizeToFitText();

        // need to have the correct size to calculate heights etc.
        Rectangle anchor = titleBox.getAnchor();

        // the title sits directly above the given y position
        anchor.x = x;
        // Lifts the box by its own height so it sits directly above the first row. A 24-high box
        // with y = 381 gets y = 357.
        anchor.y = y - titleBox.getAnchor().height;
        anchor.width = width;

        titleBox.setAnchor(anchor);

        slide.addShape(titleBox);

        return anchor;
    }

    /**
     * The group is anchored to the border rectangle, and the PPGraphics2D draws a 0.25-wide
     * outline of that rectangle into the group.
     */
    private void addBorder(Slide slide, Rectangle borderAnchor, Color borderColor)
    {
        ShapeGroup sg = new ShapeGroup();

        sg.setAnchor(borderAnchor);

        // The group is put on the slide before drawing, so the drawn outline becomes part of a
        // group that is already on the slide.
        slide.addShape(sg);

        Graphics2D g = new PPGraphics2D(sg);
        g.setStroke(new BasicStroke(.25f));
        g.draw(borderAnchor);

    }

    /**
     * Adds three shapes of equal height sharing one fill colour: a spacer of width inset at x, the
     * icon right of it, and a label of width w right of the icon. It then reports the icon's size
     * through dimension.
     */
    private void addLegendRow(Slide slide, String legendLabelText, String imageUrl, int x, int y, int w, int inset,
                    Color fontColor, Color fillColor, Dimension dimension)
                    throws IOException
    {
        Picture imagePane = addImage(slide, imageUrl);

        // move shape to x,y -- with inset
        imagePane.setAnchor(new Rectangle(x + inset, y, imagePane.getAnchor().width, imagePane.getAnchor().height));

        int imageWidth = imagePane.getAnchor().width;
        int packHeight = imagePane.getAnchor().height;

        imagePane.getFill().setForegroundColor(fillColor);

        // add text box right of picture
        TextBox labelBox = new TextBox();

        labelBox.setText(legendLabelText);

        // Label height equals the icon height, so a long label that wraps can be cut off rather
        // than pushing the next row down.
        labelBox.setAnchor(new Rectangle(x + inset + imageWidth, y + 0, w, packHeight));

        RichTextRun r = labelBox.getTextRun().getRichTextRuns()[0];

        r.setFontSize(9);
        r.setFontName("Arial");
        r.setFontColor(fontColor);
        r.setAlignment(TextBox.AlignLeft);

        labelBox.setMarginLeft(0f);
        labelBox.setMarginRight(0f);

        labelBox.setMarginTop(2f);
        labelBox.setMarginBottom(0f);

        labelBox.getFill().setForegroundColor(fillColor);

        slide.addShape(labelBox);

        // add spacer on the left of the picture, filling the inset
        TextBox spacerbox = new TextBox();
        // Covers the inset gap so the fill colour runs without a break from x to the label.
        spacerbox.setAnchor(new Rectangle(x, y, inset, packHeight));

        // set all margins on spacer box to 0 to fill the full space
        spacerbox.setMarginBottom(0);
        spacerbox.setMarginTop(0);
        spacerbox.setMarginLeft(0f);
        spacerbox.setMarginRight(0);

        spacerbox.getFill().setForegroundColor(fillColor);

        slide.addShape(spacerbox);

        // Passes the icon's size back to decorate, which uses it for row spacing and legend width.
        dimension.height = packHeight;
        dimension.width = imageWidth;
    }

    /**
     * Uses the image's own size, only moving it to the left edge.
     */
    public void decorateWithSingleImage(Slide slide)
                    throws IOException
    {

        Picture imagepane = addImage(slide, IMAGES_PATH + "strategy-legend-1.jpg");

        // Bottom of the image lands FOOTER_HEIGHT above the page bottom.
        int y = slide.getSlideShow().getPageSize().height - FOOTER_HEIGHT - imagepane.getAnchor().height;

        imagepane.setAnchor(new Rectangle(0, y, imagepane.getAnchor().width, imagepane.getAnchor().height));

    }

    /**
     * Loads the file and adds its bytes to the slideshow's picture store. It then creates a
     * picture shape that refers to the returned index and adds it to the slide at the default
     * anchor, which callers replace.
     */
    private Picture addImage(Slide slide, String imageUrl)
                    throws IOException
    {
        // Only a ".jpg" ending selects JPEG; every other name is added as PNG. Locale.ENGLISH
        // keeps the lower-casing the same under any server locale.
        int idx = slide.getSlideShow().addPicture(
                        loadFileContent(new File(BScapeServerApp.getServletContext().getRealPath(imageUrl)))
                                        .toByteArray(),
                        imageUrl.toLowerCase(Locale.ENGLISH).endsWith(".jpg") ? Picture.JPEG : Picture.PNG);

        Picture pic = new Picture(idx);
        slide.addShape(pic);
        return pic;
    }

    /**
     * One-column table holding only the label texts, without icons, placed at a fixed position.
     */
    private void addLegendUsingTable(Slide slide)
    {
        // create legend as table
        Table legend = new Table(LEGEND_ELEMENTS.length, 1);

        // populate legend
        for (int i = 0; i < LEGEND_ELEMENTS.length; i++)
        {
            TableCell cell = legend.getCell(i, 0);
            cell.setText(LEGEND_ELEMENTS[i][1]);
            RichTextRun rt = cell.getTextRun().getRichTextRuns()[0];
            rt.setFontName("Arial");
            rt.setFontSize(10);
            cell.setVerticalAlignment(TextBox.AnchorMiddle);
            cell.setHorizontalAlignment(TextBox.AlignCenter);

        }
        Line l = legend.createBorder();
        l.setLineColor(Color.gray);
        l.setLineWidth(1.0);
        legend.setAllBorders(l);

        legend.setColumnWidth(0, 300);
        // set legend
        slide.addShape(legend);
        // Moves the table after it has been added to the slide.
        legend.moveTo(500, 100);
    }

    /**
     * Reads the whole file into memory in 4096-byte chunks and returns the buffer. Closing a
     * ByteArrayOutputStream has no effect, so the returned stream still yields its bytes after the
     * finally block.
     */
    private ByteArrayOutputStream loadFileContent(File file)
                    throws IOException
    {
        InputStream fileInputStream = null;
        ByteArrayOutputStream os = null;

        try
        {
            fileInputStream = new BufferedInputStream(new FileInputStream(file));
            os = new ByteArrayOutputStream();
            byte[] bytes = new byte[4096];
            int len;
            while ((len = fileInputStream.read(bytes)) != -1)
            {
                os.write(bytes, 0, len);
            }

            return os;
        }
        finally
        {
            if (fileInputStream != null)
                fileInputStream.close();
            if (os != null)
                os.close();
        }
    }

}
