/*
 * Draws a strategy legend in the lower-left corner of a slide, above a footer strip. decorate
 * builds it from shapes: eight rows, each made of a filler strip, an icon read from the web
 * application's image folder and a localized label, topped by a bold title and wrapped in a thin
 * border. decorateWithSingleImage instead places one prepared legend picture at the same bottom
 * edge. Labels are looked up once for the constructor's locale, while images are read from disk on
 * every call.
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
import org.apache.poi.hslf.usermodel.SlideShow;

class LegendDecorator {
    /**
     * Points kept free at the bottom of the page; both legend variants end this far above the
     * page's lower edge.
     */
    private static final int FOOTER_HEIGHT = 25;

    private static final String IMAGES_PATH = "images/strategy-legend/";

    /**
     * Eight pairs of icon file name under IMAGES_PATH and localized label; array order is the
     * top-to-bottom row order in decorate.
     */
    private String[][] LEGEND_ELEMENTS = new String[8][2];

    private Locale locale;

    public LegendDecorator(Locale locale) {
        this.locale = locale;

        // Row labels are resolved once here, while the title's label is looked up each time a
        // title is added.
        String tmpLabel = Messages.getMessage("BCSP3131S", locale);
        LEGEND_ELEMENTS[0] = new String[] { "genericelement.png", tmpLabel };

        tmpLabel = Messages.getMessage("BCSP3135S", locale);
        LEGEND_ELEMENTS[1] = new String[] { "strength.png", tmpLabel };

        tmpLabel = Messages.getMessage("BCSP3136S", locale);
        LEGEND_ELEMENTS[2] = new String[] { "weak.png", tmpLabel };

        tmpLabel = Messages.getMessage("BCSP3137S", locale);
        LEGEND_ELEMENTS[3] = new String[] { "opp.png", tmpLabel };

        tmpLabel = Messages.getMessage("BCSP3138S", locale);
        LEGEND_ELEMENTS[4] = new String[] { "threat.png", tmpLabel };

        tmpLabel = Messages.getMessage("BCSP3133S", locale);
        LEGEND_ELEMENTS[5] = new String[] { "goal.png", tmpLabel };

        tmpLabel = Messages.getMessage("BCSP3132S", locale);
        LEGEND_ELEMENTS[6] = new String[] { "app.png", tmpLabel };

        tmpLabel = Messages.getMessage("BCSP3134S", locale);
        LEGEND_ELEMENTS[7] = new String[] { "measure.png", tmpLabel };

    }

    public void decorate(Slide slide) throws IOException {
        Color backgroundColor = new Color(249, 249, 249);
        Color foregroundColor = new Color(77, 77, 77);
        // ROW_HEIGHT only sets where the first row starts; the actual step between rows is the
        // first icon's height.
        int ROW_HEIGHT = 18;
        int TEXT_BOX_WIDTH = 70;
        int LEFT_SEPARATOR_WIDTH = 7;
        int legendBoxX = 1;
        int legendBoxYOffset = 10;

        SlideShow ppt = slide.getSlideShow();
        int legendBoxBottom = ppt.getPageSize().height - FOOTER_HEIGHT;
        // Example: with a 540 point page, legendBoxBottom is 515 and the first row starts at 515 -
        // 18 * 8 + 10 = 381; with 18 point icons the eight rows end at 525.
        int initialRowY = legendBoxBottom - ROW_HEIGHT * LEGEND_ELEMENTS.length + legendBoxYOffset;
        int rowY = initialRowY;
        int boxHeight = 0;

        // Out parameter that each addLegendRow call overwrites with its icon size, so after the
        // loop it holds the last icon's size, which sets the box width.
        Dimension iconDim = new Dimension(0, 0);
        for (int i = 0; i < LEGEND_ELEMENTS.length; i++) {
            addLegendRow(slide, LEGEND_ELEMENTS[i][1], IMAGES_PATH + LEGEND_ELEMENTS[i][0], legendBoxX, rowY,
                    TEXT_BOX_WIDTH, LEFT_SEPARATOR_WIDTH, foregroundColor, backgroundColor, iconDim);
            // The step is fixed from the first row, so every later row advances by that height
            // regardless of its own icon.
            if (boxHeight == 0) {
                boxHeight = iconDim.height;
            }
            rowY += boxHeight;
        }

        // legendBoxWidth = iconWidth + descTextBoxWidth + leftSeparatorWidth
        int legendBoxWidth = iconDim.width + TEXT_BOX_WIDTH + LEFT_SEPARATOR_WIDTH;

        // The title sits just above the first row, so its top becomes the border's top, and the
        // border runs from there down to rowY, the end of the last row.
        Rectangle titleBounds = addLegendTitle(slide, legendBoxX, initialRowY, legendBoxWidth, foregroundColor,
                backgroundColor);
        int legendBoxY = titleBounds.y;
        int legendBoxHeight = rowY - legendBoxY;

        Rectangle bounds = new Rectangle(legendBoxX, legendBoxY, legendBoxWidth, legendBoxHeight);
        addBorder(slide, bounds, foregroundColor);
    }

    /**
     * Sizes the box to its text, then keeps only that height: x and width are overwritten, and y
     * is set so the bottom edge meets rowY. Returns the final anchor for the border.
     */
    private Rectangle addLegendTitle(Slide slide, int rowX, int rowY, int boxWidth, Color foregroundColor,
            Color backgroundColor) {
        TextBox box = new TextBox();
        box.setText(Messages.getMessage("BCSP3201S", locale));
        // set format
        RichTextRun rt = box.getTextRun().getRichTextRuns()[0];
        rt.setFontSize(12);
        rt.setFontName("Arial");
        rt.setBold(true);
        rt.setFontColor(foregroundColor);
        rt.setAlignment(TextBox.AlignLeft);

        box.setMarginTop(7f);
        box.setMarginBottom(5f);
        box.setMarginLeft(7f);
        box.setMarginRight(0f);

        box.getFill().setForegroundColor(backgroundColor);
        box.resizeToFitText();

        Rectangle anchor = box.getAnchor();
        anchor.x = rowX;
        anchor.y = rowY - box.getAnchor().height;
        anchor.width = boxWidth;
        box.setAnchor(anchor);

        slide.addShape(box);
        return anchor;
    }

    /**
     * The group is anchored on the legend bounds and the rectangle is drawn into it through
     * PPGraphics2D with a 0.25 point stroke, giving an outline with no fill.
     */
    private void addBorder(Slide slide, Rectangle bounds, Color borderColor) {
        ShapeGroup group = new ShapeGroup();
        group.setAnchor(bounds);
        slide.addShape(group);
        Graphics2D graphics = new PPGraphics2D(group);
        graphics.setStroke(new BasicStroke(0.25f));
        graphics.draw(bounds);
    }

    /**
     * Lays out one row from left to right: a filler box leftSeparatorWidth wide, the icon at its
     * natural size, then a label box boxWidth wide. All three share the icon's height and the
     * background color. The icon size is written into iconDim for the caller.
     */
    private void addLegendRow(Slide slide, String legendText, String legendIconPath, int x, int y, int boxWidth,
            int leftSeparatorWidth, Color foregroundColor, Color backgroundColor, Dimension iconDim) throws IOException {

        Picture pic = addImage(slide, legendIconPath);
        // The picture's own anchor supplies its natural width and height; only its position
        // changes.
        pic.setAnchor(new Rectangle(x + leftSeparatorWidth, y, pic.getAnchor().width, pic.getAnchor().height));

        int iconWidth = pic.getAnchor().width;
        int iconHeight = pic.getAnchor().height;
        pic.getFill().setForegroundColor(backgroundColor);

        TextBox descBox = new TextBox();
        descBox.setText(legendText);
        int descBoxYCorrection = 0;
        descBox.setAnchor(new Rectangle(x + leftSeparatorWidth + iconWidth, y + descBoxYCorrection, boxWidth, iconHeight));

        // set format
        RichTextRun rt = descBox.getTextRun().getRichTextRuns()[0];
        rt.setFontSize(9);
        rt.setFontName("Arial");
        rt.setFontColor(foregroundColor);
        rt.setAlignment(TextBox.AlignLeft);
        // remove margin
        descBox.setMarginBottom(0);
        descBox.setMarginTop(2); // manually decrease the top margin to put text to the center vertically
        descBox.setMarginLeft(0);
        descBox.setMarginRight(0);
        // actually descBox can directly contain the image. however, due to the restriction of the tool, the text places
        // at the center of the image, so has to add text box and picture

        descBox.getFill().setForegroundColor(backgroundColor);

        slide.addShape(descBox);

        // add left separator
        TextBox sepBox = new TextBox();
        // This text-less box only paints the strip left of the icon in the background color.
        sepBox.setAnchor(new Rectangle(x, y, leftSeparatorWidth, iconHeight));
        sepBox.setMarginBottom(0);
        sepBox.setMarginTop(0);
        sepBox.setMarginLeft(0);
        sepBox.setMarginRight(0);
        sepBox.getFill().setForegroundColor(backgroundColor);
        slide.addShape(sepBox);

        // statistics
        iconDim.height = iconHeight;
        iconDim.width = iconWidth;
    }

    /**
     * The picture keeps its anchor size and is moved to x = 0, with its bottom edge FOOTER_HEIGHT
     * above the page bottom.
     */
    public void decorateWithSingleImage(Slide slide) throws IOException {
        // use size e.g 1, 2, 3 to differentiate
        Picture pic = addImage(slide, IMAGES_PATH + "strategy-legend-1.jpg");

        SlideShow ppt = slide.getSlideShow();
        int imageY = ppt.getPageSize().height - FOOTER_HEIGHT - pic.getAnchor().height;

        pic.setAnchor(new Rectangle(0, imageY, pic.getAnchor().width, pic.getAnchor().height));
    }

    /**
     * Reads the file from the web application's directory and registers it as JPEG or PNG, by file
     * extension, on the slide's own slideshow.
     */
    private Picture addImage(Slide slide, String imagePath) throws IOException {
        SlideShow ppt = slide.getSlideShow();
        File legendFile = new File(BScapeServerApp.getServletContext().getRealPath(imagePath));
        ByteArrayOutputStream baos = loadFileContent(legendFile);
        byte[] imageBytes = baos.toByteArray();

        // Only a name ending exactly in ".jpg" is registered as JPEG; any other name, including
        // ".jpeg", is registered as PNG.
        int picIndex = ppt.addPicture(imageBytes, imagePath.endsWith(".jpg") ? Picture.JPEG : Picture.PNG);
        Picture pic = new Picture(picIndex);

        slide.addShape(pic);
        return pic;
    }

    private void addLegendUsingTable(Slide slide) {
        Table table = new Table(LEGEND_ELEMENTS.length, 1);
        for (int i = 0; i < LEGEND_ELEMENTS.length; i++) {
            // decide image cell
            TableCell imageCell = table.getCell(i, 0);
            // TODO: insert image for each cell instead of text

            // insert text
            imageCell.setText(LEGEND_ELEMENTS[i][1]);
            RichTextRun rt = imageCell.getTextRun().getRichTextRuns()[0];
            rt.setFontName("Arial");
            rt.setFontSize(10);
            imageCell.setVerticalAlignment(TextBox.AnchorMiddle);
            imageCell.setHorizontalAlignment(TextBox.AlignCenter);

        }

        Line border = table.createBorder();
        border.setLineColor(Color.gray);
        border.setLineWidth(1.0);
        table.setAllBorders(border);

        // force the width to 300 (do not force it for height, since
        // the height is calculated by the engine based on the row
        // alignment and row capacity)
        table.setColumnWidth(0, 300);
        slide.addShape(table);
        table.moveTo(500, 100);

    }

    /**
     * Copies the file into memory in 4096-byte chunks until read returns -1. If the file cannot be
     * opened, the FileInputStream constructor throws and the exception reaches the caller. Closing
     * a ByteArrayOutputStream keeps its contents, so toByteArray still works on the returned
     * stream.
     */
    private ByteArrayOutputStream loadFileContent(File imageFile) throws IOException {
        InputStream in = null;
        ByteArrayOutputStream out = null;

        try {
            in = new BufferedInputStream(new FileInputStream(imageFile));
            out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int bytesRead;
            while ((bytesRead = in.read(buf)) != -1) {
                out.write(buf, 0, bytesRead);
            }
        } finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        }

        return out;
    }
}
