/*
 * Builds a PowerPoint slideshow for a poster that was cut into a grid of image tiles. It adds a
 * first slide, then an overview slide that reassembles all tiles in their row and column cells
 * (only when there is more than one tile), then one slide per tile. The tiles, each with its row
 * and column index, and the grid's row and column counts come in through the constructor and are
 * only read afterwards. The first tile sets the centering offsets used by every tile slide. The
 * last tile is scaled by its own rule because it may be smaller.
 */
package com.ibm.bscape.export.powerpoint;

import com.ibm.bscape.export.util.AbstractImageInfo;
import com.ibm.bscape.export.util.GenericPosterImageInfo;
import com.ibm.bscape.model.IDocument;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.logging.Logger;

import org.apache.poi.hslf.model.AutoShape;
import org.apache.poi.hslf.model.Picture;
import org.apache.poi.hslf.model.ShapeTypes;
import org.apache.poi.hslf.model.Slide;
import org.apache.poi.hslf.usermodel.SlideShow;

public class GenericPosterPowerpointGenerator extends AbstractPowerpointGenerator {

    private final static String CLASSNAME = GenericPosterPowerpointGenerator.class.getName();

    private static Logger logger = Logger.getLogger(CLASSNAME, null);

    /**
     * Tile slides are fitted inside 720 by 540 points, and the single-image, single-row and
     * single-column offsets are centered against these same bounds.
     */
    private static final int imageMaxWidth = 720;

    private static final int imageMaxHeight = 540;

    private static final int overviewImageTotalMargin = 20;

    private static final int overviewImageMaxWidth = 700;

    private static final int overviewImageMaxHeight = 520;

    // image height divided by width
    private static final float imageH2W = 3f / 4f;

    // image width divided by height
    private static final float imageW2H = 4f / 3f;

    /**
     * Sizes are divided by this 4/3 factor, so a 960 by 720 tile is placed as 720 by 540.
     */
    private static final float fixedScaleFactor = imageW2H;

    private int rowCount;

    private int columnCount;

    /**
     * Tiles in list order, each with its own image bytes, picture type, pixel size and grid
     * position; the first tile is taken as the size of a full cell.
     */
    private List<GenericPosterImageInfo> imageInfos;

    public GenericPosterPowerpointGenerator(IDocument doc, List<GenericPosterImageInfo> imageInfos, int rowCount,
            int columnCount, Locale locale) {
        super(doc, locale);
        this.imageInfos = imageInfos;
        this.rowCount = rowCount;
        this.columnCount = columnCount;
    }

    @Override
    public SlideShow generatePowerpoint() {

        // Stays null only if the SlideShow constructor fails; any later exception, such as get(0)
        // on an empty list, is printed and the slideshow built so far is returned.
        SlideShow slideShow = null;
        try {
            logger.info("Poster PPT Start");
            slideShow = new SlideShow();

            // add first title slide
            addFirstSlide(slideShow);

            // generate the strategy overview slide
            generateOverviewSlide(slideShow);

            // draw image slides
            // center the image by setting reasonable margins
            GenericPosterImageInfo imageInfo = imageInfos.get(0);
            // Example: a single 600 by 450 tile becomes 450 by 337, giving x = (720 - 450) / 2 =
            // 135 and y = (540 - 337) / 2 = 101. A grid with several rows and columns keeps x and
            // y at 0.
            int imageWidth = (int) (imageInfo.getWidth() / fixedScaleFactor);
            int imageHeight = (int) (imageInfo.getHeight() / fixedScaleFactor);

            int x = 0;
            int y = 0;
            if (imageInfos.size() == 1) {
                // single image
                if (imageWidth < imageMaxWidth) {
                    x = (imageMaxWidth - imageWidth) / 2;
                }
                if (imageHeight < imageMaxHeight) {
                    y = (imageMaxHeight - imageHeight) / 2;
                }
            } else if (rowCount == 1) {
                // single row
                if (imageHeight < imageMaxHeight) {
                    y = (imageMaxHeight - imageHeight) / 2;
                }
            } else if (columnCount == 1) {
                // single column
                if (imageWidth < imageMaxWidth) {
                    x = (imageMaxWidth - imageWidth) / 2;
                }
            }

            // Every image except the last is scaled by addOneImageSlide(..., AbstractImageInfo),
            // which never exceeds 720 by 540. The last image is placed at its size divided by
            // fixedScaleFactor, or by more where that would pass 720 by 540.
            for (int i = 0; i < imageInfos.size() - 1; i++) {
                imageInfo = imageInfos.get(i);
                addOneImageSlide(slideShow, x, y, imageInfo);
            }

            imageInfo = imageInfos.get(imageInfos.size() - 1);
            // Example: a last tile of 1200 by 600 gives ratios 1.67 and 1.11; against 1.33 the
            // largest is 1.67, so it is placed as 720 by 360. A 300 by 300 last tile keeps 1.33
            // and becomes 225 by 225.
            float lastScaleFactor = Math.max(fixedScaleFactor,
                    Math.max((float) imageInfo.getWidth() / imageMaxWidth, (float) imageInfo.getHeight() / imageMaxHeight));
            addOneImageSlide(slideShow, x, y, (int) (imageInfo.getWidth() / lastScaleFactor),
                    (int) (imageInfo.getHeight() / lastScaleFactor), imageInfo.getImage(), imageInfo.getType());

            logger.info("Poster PPT End");

            return slideShow;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return slideShow;

    }

    /**
     * Fits the image inside 720 by 540 without enlarging it, since the scale starts at 1. Example:
     * 1440 by 540 gives min(1, 0.5, 1) = 0.5, so 720 by 270.
     */
    private void addOneImageSlide(SlideShow ppt, int x, int y, AbstractImageInfo imageInfo) throws IOException {

        float scale = 1f;
        scale = Math.min(scale, (float) imageMaxWidth / imageInfo.getWidth());
        scale = Math.min(scale, (float) imageMaxHeight / imageInfo.getHeight());

        addOneImageSlide(ppt, x, y, (int) (imageInfo.getWidth() * scale), (int) (imageInfo.getHeight() * scale),
                imageInfo.getImage(), imageInfo.getType());
    }

    /**
     * Each call creates a new slide and registers the bytes in the slideshow again before
     * anchoring the picture.
     */
    private void addOneImageSlide(SlideShow ppt, int x, int y, int width, int height, byte[] imageData, int imageType)
            throws IOException {

        Slide slide = ppt.createSlide();
        int picIndex = ppt.addPicture(imageData, imageType);
        Picture pic = new Picture(picIndex);
        pic.setAnchor(new Rectangle(x, y, width, height));
        slide.addShape(pic);
    }

    private void generateOverviewSlide(SlideShow ppt) throws IOException {

        int imageCount = imageInfos.size();

        if (imageCount == 1) {
            // don't generate overview image for single image poster report
            return;
        }

        int imageX = 10;
        int imageY = 10;
        float scale = 1f;
        float cellWidth = 0;
        float cellHeight = 0;
        GenericPosterImageInfo image0 = imageInfos.get(0);
        // Example for one row of 4 columns: cellWidth = 175, cellHeight = 175 * 3/4 = 131.25, and
        // imageY = (int)(10 + 194.375) = 204, which centers the row vertically. The scale comes
        // from the first tile's width only.
        if (rowCount == 1) {
            // put all images in one row
            cellWidth = (float) overviewImageMaxWidth / columnCount;
            scale = cellWidth / image0.getWidth();
            cellHeight = cellWidth * imageH2W;

            if (overviewImageMaxHeight > cellHeight) {
                imageY += (overviewImageMaxHeight - cellHeight) / 2;
            }
        } else if (columnCount == 1) {
            // put all images in one column
            cellHeight = (float) overviewImageMaxHeight / rowCount;
            scale = cellHeight / image0.getHeight();
            cellWidth = cellHeight * imageW2H;

            if (overviewImageMaxWidth > cellWidth) {
                imageX += (overviewImageMaxWidth - cellWidth) / 2;
            }
        } else {
            // put all images in a grid

            scale = Math.min(scale, (float) overviewImageMaxWidth / columnCount / (float) image0.getWidth());
            // Example: 2 rows by 3 columns of 640 by 480 gives min(1, 0.365, 0.542) = 0.365 and
            // cells of 233 by 175. imageX stays 10 because 700 is filled, and imageY = 10 + (520 -
            // 350) / 2 = 95.
            scale = Math.min(scale, (float) overviewImageMaxHeight / rowCount / (float) image0.getHeight());

            cellWidth = scale * image0.getWidth();
            cellHeight = scale * image0.getHeight();

            float totalCellWidth = cellWidth * columnCount;
            if (overviewImageMaxWidth > totalCellWidth) {
                imageX += (overviewImageMaxWidth - totalCellWidth) / 2;
            }

            float totalCellHeight = cellHeight * rowCount;
            if (overviewImageMaxHeight > totalCellHeight) {
                imageY += (overviewImageMaxHeight - totalCellHeight) / 2;
            }
        }

        Slide slide = ppt.createSlide();
        Color lineColor = new Color(128, 128, 128);
        for (int i = 0; i < imageCount; i++) {
            GenericPosterImageInfo imageInfo = imageInfos.get(i);
            int rowIndex = imageInfo.getRowIndex();
            int columnIndex = imageInfo.getColumnIndex();
            // The cast applies to cellWidth before the multiply, so with a 233.33 cell, column 2
            // starts at imageX + 466.
            int posX = imageX + (int) cellWidth * columnIndex;
            int posY = imageY + (int) cellHeight * rowIndex;

            float myCellWidth = cellWidth;
            float myCellHeight = cellHeight;

            // for the last column and last row, calculate the image size again according to its size
            // the image in the last column may have different size, width of that column should be
            // its actual width
            if (columnIndex == columnCount - 1) {
                // Example: with scale 0.365, a 320 wide last-column tile is drawn 116 wide, while
                // its frame below keeps the full cell width.
                myCellWidth = imageInfo.getWidth() * scale;
            }

            if (rowIndex == rowCount - 1) {
                myCellHeight = imageInfo.getHeight() * scale;
            }

            AutoShape as = new AutoShape(ShapeTypes.Rectangle);
            // The gray-outlined white frame always has the full cell size, so a smaller last tile
            // sits inside a visible frame.
            as.setAnchor(new Rectangle(posX, posY, (int) cellWidth, (int) cellHeight));
            as.setLineColor(lineColor);
            as.setFillColor(Color.white);
            slide.addShape(as);

            int myPosX = posX;
            int myPosY = posY;
            // Centering within the cell happens only for a single row (vertically) or a single
            // column (horizontally); in a grid a smaller last tile stays at the cell's top-left
            // corner.
            if (rowCount == 1) {
                // image should be centered vertically
                if (myCellHeight < cellHeight) {
                    myPosY = (int) (posY + (cellHeight - myCellHeight) / 2);
                }
            }
            if (columnCount == 1) {
                // image should be centered horizontally
                if (myCellWidth < cellWidth) {
                    myPosX = (int) (posX + (cellWidth - myCellWidth) / 2);
                }
            }

            // Overview pictures are always registered as PNG, whatever type the tile reports.
            int picIndex = ppt.addPicture(imageInfo.getImage(), Picture.PNG);
            Picture pic = new Picture(picIndex);
            pic.setAnchor(new Rectangle(myPosX, myPosY, (int) myCellWidth, (int) myCellHeight));

            slide.addShape(pic);

        }
    }

}
