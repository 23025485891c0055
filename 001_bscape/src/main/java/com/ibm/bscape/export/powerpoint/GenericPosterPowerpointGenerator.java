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
import org.apache.poi.hslf.model.Slide;
import org.apache.poi.hslf.usermodel.SlideShow;

/**
 * Builds slides for a poster cut into a grid of images: an overview when there are several images,
 * then one slide per image.
 */
public class GenericPosterPowerpointGenerator extends AbstractPowerpointGenerator {

	private static final String CLASSNAME = GenericPosterPowerpointGenerator.class.getName();
	private static Logger logger = Logger.getLogger(CLASSNAME, null);

	//width*height=4:3(similar to typical ppt size)
	private static final int imageMaxWidth = 720;
	private static final int imageMaxHeight = 540;
	/**
	 * The overview grid fits 700x520, leaving a margin of 10 on each side of the 720x540 area.
	 */
	private static final int overviewImageTotalMargin = 20;
	private static final int overviewImageMaxWidth = 700;
	private static final int overviewImageMaxHeight = 520;
	//4:3 ratio scale factor
	private static final float fixedScaleFactor = (float)4 / (float)3;

	/**
	 * Grid size. The row and column indexes of each image are expected to lie within it.
	 */
	private int rowCount;
	private int columnCount;

	private List<GenericPosterImageInfo> imageInfos;
	
	public GenericPosterPowerpointGenerator(IDocument document, List<GenericPosterImageInfo> imageInfos, int rowCount, int columnCount, Locale locale) {
		super(document, locale);
		this.imageInfos = imageInfos;
		this.rowCount = rowCount;
		this.columnCount = columnCount;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.bscape.export.powerpoint.AbstractPowerpointGenerator#generatePowerpoint()
	 */
	@Override
	public SlideShow generatePowerpoint() {
		// Failures are printed and swallowed, so the caller gets the slides built so far. The
		// result is null only if the slide show itself could not be created. An empty image list
		// fails at get(0).
		SlideShow generatedSlideShow = null;
		try {
			logger.info("Poster PPT Start");

			// Begin creating powerpoint
			generatedSlideShow = new SlideShow();

			// Add a slide containing the title of this process presentation
			addFirstSlide(generatedSlideShow);

			// Generate overview slide for multiple image case
			generateOverviewSlide(generatedSlideShow);

			//If the powerpoint's aspect ratio is not 4:3, the picture's original size mapped to powerpoint will be little different
			//Considering this, dividing the "fixed scale factor"(4:3)
			GenericPosterImageInfo firstImageInfo = imageInfos.get(0);
			// Margins come from the first image only and apply to every slide. Dividing by 4/3
			// turns 480x360 into 360x270, which gives margins of 180 and 135 on the 720x540 area.
			int originalWidth = (int) ((float)firstImageInfo.getWidth() / fixedScaleFactor);
			int originalHeight = (int) ((float)firstImageInfo.getHeight() / fixedScaleFactor);
			int upperLeftMarginX = 0;
			int upperLeftMarginY = 0;
			// One image is centred on both axes. With several images, a single row centres only
			// vertically, a single column only horizontally, and any other grid keeps 0,0.
			if(imageInfos.size() == 1){
				if(originalWidth < imageMaxWidth){
					upperLeftMarginX = (imageMaxWidth - originalWidth) / 2;
				}

				if(originalHeight < imageMaxHeight){
					upperLeftMarginY = (imageMaxHeight - originalHeight) / 2;
				}
			}else{
				//Row is 1 or column is 1
				if(rowCount==1){
					if(originalHeight < imageMaxHeight){
						upperLeftMarginY = (imageMaxHeight - originalHeight) / 2;
					}
				}else if(columnCount==1){
					if(originalWidth < imageMaxWidth){
						upperLeftMarginX = (imageMaxWidth - originalWidth) / 2;
					}
				}
			}
			//All images but the last one are resized to fit the size of the powerpoint
			for(int i=0;i<imageInfos.size()-1;i++){
				// With one image this loop does not run, and that image takes the 4/3 path below.
				addOneImageSlide(generatedSlideShow, upperLeftMarginX, upperLeftMarginY, imageInfos.get(i));
			}
			//The last image is only divided by the fixed scale factor, or more where it would not fit
			GenericPosterImageInfo lastImageInfo = imageInfos.get(imageInfos.size()-1);
			float lastScaleFactor = Math.max(fixedScaleFactor, Math.max((float)lastImageInfo.getWidth() / imageMaxWidth, (float)lastImageInfo.getHeight() / imageMaxHeight));
			addOneImageSlide(generatedSlideShow,upperLeftMarginX,upperLeftMarginY,(int)((float)lastImageInfo.getWidth() / lastScaleFactor),(int)((float)lastImageInfo.getHeight() / lastScaleFactor),lastImageInfo.getImage(),lastImageInfo.getType());

			logger.info("Poster PPT End");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return generatedSlideShow;
	}

	/**
	 * Generate one image slide. This includes the image described by the given
	 * image info, scaled down to fit the slide.
	 * Give the upperleft coordinates go calculate the image region
	 *
	 * @param generatedSlideShow The powerpoint slide show required by the SlideShow library.
	 * @param upperLeftMarginX
	 * @param upperLeftMarginY
	 * @param imageInfo image info
	 * @throws IOException
	 */
	private void addOneImageSlide(SlideShow generatedSlideShow, int upperLeftMarginX, int upperLeftMarginY, AbstractImageInfo imageInfo) throws IOException {

		// The scale never exceeds 1, so images only shrink, e.g. 1440x540 gives min(1, 0.5, 1) =
		// 0.5 and a size of 720x270.
		float fixedScale = Math.min(Math.min(
											(float) 1, 
											(float) imageMaxWidth / imageInfo.getWidth()),
											(float) imageMaxHeight / imageInfo.getHeight());

		addOneImageSlide(generatedSlideShow, 
				upperLeftMarginX, 
				upperLeftMarginY, 
				(int) (imageInfo.getWidth() * fixedScale),
				(int) (imageInfo.getHeight() * fixedScale), 
				imageInfo.getImage(),
				imageInfo.getType());
	}

	/**
	 * Generate one slide containing a single image, placed at the given
	 * position with the given size.
	 *
	 * @param generatedSlideShow
	 * @param upperLeftMarginX
	 * @param upperLeftMarginY
	 * @param imageWidth
	 * @param imageHeight
	 * @param image Image bytes
	 * @param imageType
	 * @throws IOException
	 */
	private void addOneImageSlide(SlideShow generatedSlideShow, int upperLeftMarginX, int upperLeftMarginY, int imageWidth, int imageHeight, byte[] image,int imageType) throws IOException{

		// Create a slide with image in it
		Slide imageSlide = generatedSlideShow.createSlide();

		// put the image in the slide
		int idx = generatedSlideShow.addPicture(image, imageType);
		Picture imageShape = new org.apache.poi.hslf.model.Picture(idx);
		imageShape.setAnchor(new java.awt.Rectangle(
						upperLeftMarginX,
						upperLeftMarginY, 
						imageWidth,
						imageHeight));
		imageSlide.addShape(imageShape);

	}

	/**
	 * Generate overview slide. Scale is calculated by the
	 * SubImage's width or height and the number of column or row.
	 *
	 * @param generatedSlideShow
	 * @throws IOException
	 */
	private void generateOverviewSlide(SlideShow generatedSlideShow) throws IOException{
		int size = imageInfos.size();
		//If size is 1, doesnot create a overview slide.
		if(size == 1){
			return;
		}

		//Upper left margin for 1st shape(not overview image)
		int upperLeftMarginX = overviewImageTotalMargin/2;
		int upperLeftMarginY = overviewImageTotalMargin/2;
		float maxScaleFactor = 1.0f;

		//GenericPosterImageInfo to size the subimage scale 
		GenericPosterImageInfo info = imageInfos.get(0);
		//Size the subimage to fit into powerpoint based on the original size
		float fixedScale = Math.min(Math.min(
				maxScaleFactor, 
				(float) (overviewImageMaxWidth) / (float)columnCount / info.getWidth()),
				(float) (overviewImageMaxHeight) / (float)rowCount / info.getHeight());
		// The cell size comes from the first image, never enlarged. Example: a 2x2 grid of 400x300
		// images gives min(1, 0.875, 0.867) and cells of about 347x260, and the grid is offset to
		// 13,10.
		float subImageWidth = fixedScale * info.getWidth();
		float subImageHeight = fixedScale * info.getHeight();
		float totalSubImagesWidth = subImageWidth * (float)columnCount;
		float totalSubImagesHeight = subImageHeight * (float)rowCount;
		
		//If subImages' width sum and height sum is not the max size, shift the whole image by half size to make the concentricity
		if(overviewImageMaxWidth > totalSubImagesWidth){
			upperLeftMarginX += (int) ((overviewImageMaxWidth - totalSubImagesWidth) / 2.0f);
		}
		if(overviewImageMaxHeight > totalSubImagesHeight){
			upperLeftMarginY += (int) ((overviewImageMaxHeight - totalSubImagesHeight) / 2.0f);
		}
		//create the overview slide
		Slide overviewSlide = generatedSlideShow.createSlide();

		Color borderColor = new Color(128,128,128);
		for(int index=0;index<size;index++){
			GenericPosterImageInfo oriImage = imageInfos.get(index);
			int rowIndex = oriImage.getRowIndex();
			int columnIndex = oriImage.getColumnIndex();

			//calculate the upeerleft coordinates
			int upperLeftX = upperLeftMarginX + (int) subImageWidth * columnIndex;
			// The cast binds to the cell size before the multiply, so positions step by the
			// truncated size, e.g. 346 per column.
			int upperLeftY = upperLeftMarginY + (int) subImageHeight * rowIndex;

			//The last column and last row use the image's own size
			float subImageWidthForRectangle = subImageWidth;
			// The last column and row may hold a smaller remainder tile, so the picture uses its
			// own scaled size. The border keeps the full cell size.
			if(columnIndex == (columnCount - 1)){
				subImageWidthForRectangle = fixedScale * oriImage.getWidth();
			}
			float subImageHeightForRectangle = subImageHeight;
			if(rowIndex == (rowCount - 1)){
				subImageHeightForRectangle = fixedScale * oriImage.getHeight();
			}

			//Create the boder of the original image
			AutoShape border = new org.apache.poi.hslf.model.AutoShape(org.apache.poi.hslf.model.ShapeTypes.Rectangle);
			border.setAnchor(new java.awt.Rectangle(upperLeftX,
					upperLeftY, 
					(int)subImageWidth,
					(int)subImageHeight));
			border.setLineColor(borderColor);
			border.setFillColor(Color.WHITE);
			// Added before the picture, so the picture is drawn over it.
			overviewSlide.addShape(border);

			//To align images horizontally or vertically
			int upperLeftXForImage = upperLeftX;
			int upperLeftYForImage = upperLeftY;
			// A smaller edge tile is centred only along a single row or column.
			if(rowCount == 1){
				//Row number is 1, align image vertically
				if(subImageHeightForRectangle < subImageHeight){
					upperLeftYForImage += (int) ((float)(subImageHeight - subImageHeightForRectangle) / 2.0f);
				}
			}
			if(columnCount == 1){
				//Column number is 1, align image horizontally
				if(subImageWidthForRectangle < subImageWidth){
					upperLeftXForImage += (int) ((float)(subImageWidth - subImageWidthForRectangle) / 2.0f);
				}
			}

			int idx = generatedSlideShow.addPicture(oriImage.getImage(), 6);
			Picture pict = new org.apache.poi.hslf.model.Picture(idx);
			pict.setAnchor(new java.awt.Rectangle(upperLeftXForImage, upperLeftYForImage, (int)subImageWidthForRectangle, (int)subImageHeightForRectangle));
			overviewSlide.addShape(pict);
		}
	}
}
