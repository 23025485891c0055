package com.ibm.bscape.export.powerpoint;

import com.ibm.bscape.export.util.ExportCommonUtil;
import com.ibm.bscape.export.util.ExportPowerpointUtil;
import com.ibm.bscape.model.IDocument;
import com.ibm.bscape.resource.Messages;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.IOException;
import java.util.Locale;

import org.apache.poi.hslf.model.Slide;
import org.apache.poi.hslf.usermodel.SlideShow;

/**
 * Base for slide generators. Holds the document and locale shared by the title, description and
 * header/footer slides.
 */
public abstract class AbstractPowerpointGenerator implements
        IPowerpointGenerator {

    /** The document corresponding to the powerpoint. */
    protected IDocument document;
    
    protected Locale locale;
    
    /**
     * Creates a {@link AbstractPowerpointGenerator}.
     * @param doc  The document corresponding to the powerpoint. Must be not null.
     * @param locale  The locale to be used. Must be not null.
     */
    public AbstractPowerpointGenerator(IDocument doc, Locale locale) {
        this.document = doc;
        this.locale = locale;
    }
    
    /**
     * The powerpoint must have a first slide.
     * @param slideShow  The {@link SlideShow} to insert the first slide. Should not be null.
     * @throws IOException
     */
    protected void addFirstSlide(SlideShow slideShow) throws IOException {
        String date = ExportPowerpointUtil.getDateLongFormat(locale);
        String owners = ExportPowerpointUtil.getDocumentOwners(document);
        String docName = document.getName();
        // The title is wrapped to fit the title slide before it is placed.
        docName = ExportPowerpointUtil.wrapTextForTitlePage(docName, locale, "Arial", 28, Font.BOLD, 670, 2);
        ExportPowerpointUtil.addFirstSlide(slideShow.createSlide(), docName, owners, date);
    }
    
    /**
     * The powerpoint must have a description slide.
     * @param slideShow  The {@link SlideShow} to insert the description slide. Should not be null.
     * @throws IOException
     */
    protected void addDescriptionSlide(SlideShow slideShow) throws IOException {
        org.apache.poi.hslf.model.Slide slide = slideShow.createSlide();
        String docTitle = Messages.getMessage("BCSP3102S", locale) + " | " + document.getName();
        ExportPowerpointUtil.addTitledTextBox(slide, docTitle, 24, new Color(192, 192, 192), 0, locale);
        String desc = ExportCommonUtil.convertHTMLToPlainText(document.getDescription());
        // Unescaping and trimming happen only for a non-null description. A null one is passed on
        // as is.
        if(desc != null) {
            desc = ExportPowerpointUtil.unescapeHTML(desc, 0);
            desc = desc.trim();
        }
        ExportPowerpointUtil.addDetailTextBox(slide, desc, 14, Color.BLACK, 0, new Rectangle(20,80,660,400), false);
    }
    
    /**
     * Add a header and footer for slide 2 to last slide.
     * The slide is gotten from the {@link SlideShow} associated to the powerpoint generation.
     * @param slideShow  The {@link SlideShow} to insert the description slide. Should not be null.
     * @throws IOException
     */
    protected void addHeaderFooter(SlideShow slideShow) throws IOException {
        // Works on the slides that exist when it is called, so it must run after all slides are
        // added. Page labels are 1-based: the third slide gets "3".
        String date = ExportPowerpointUtil.getDateLongFormat(locale);
        org.apache.poi.hslf.model.Slide[] slides = slideShow.getSlides();
        for (int j=0; j < slides.length; j++) {
            if(j == 0) {
                continue; //not add header and footer for 1st page
            }
            Slide slide = slides[j];
            String leftTopTitle = Messages.getMessage("BCSP3202S",  locale);
            if(j == 1) {
                // The second slide shows the document name, date and page number, but an empty
                // left title.
                leftTopTitle = ""; // for 2nd page, do not display titles
            }
            ExportPowerpointUtil.addHeaderFooter(slide, document.getName(), leftTopTitle, date, (j+1)+"", locale);
        }
    }

    /**
     * Wrap the string at the line break positions of the locale so that each line fits the width.
     * 
     * @param text  The text to be wraped
     * @param fontName  The font
     * @param fontSize  The fontSize
     * @param width  Max width in pixels
     * @param fontStyle Font.BOLD/PLAIN/ITALIC
     * @return The wrapped text
     */
    protected String wrapTextNew(String text, String fontName, int fontSize,
            int width, int fontStyle) {
        // Null or empty text gives "", not null.
        if(text == null || text.length() ==0) {
            return "";
        }
        // Lines are measured against 73% of the given width. For example, 670 becomes 489.
        width = (int) (width * 0.73);
        java.text.BreakIterator boundary = null;
        java.awt.font.FontRenderContext frc = new java.awt.font.FontRenderContext(null, true, true);
        java.awt.Font currentFont = new java.awt.Font(fontName, fontStyle, fontSize);

        // break lines one by one
        StringBuffer resultSB = new StringBuffer();

        boundary = java.text.BreakIterator.getLineInstance(this.locale);
        boundary.setText(text);

        int currentLineStart = boundary.first();
        int currentLineEnd = currentLineStart;
        int nextLineEnd = boundary.next();
        while(nextLineEnd != java.text.BreakIterator.DONE) {
            // The segment from the accepted line end to the next break position.
            String currentWord = text.substring(currentLineEnd, nextLineEnd);
            
            // A segment ending in a line break closes the line without a width check. CR and LF
            // are removed and a single "\r" is written instead, so "\r\n" becomes "\r".
            if(currentWord.endsWith("\r\n") || currentWord.endsWith("\r") 
                    || currentWord.endsWith("\n")) {
                resultSB.append(text.substring(currentLineStart, currentLineEnd));
                resultSB.append(currentWord.replaceAll("\r", "").replaceAll("\n", ""));
                resultSB.append("\r");
                
                currentLineStart = nextLineEnd;
                currentLineEnd = currentLineStart;
                nextLineEnd = boundary.next();
            }else {
                String tryout = text.substring(currentLineStart, nextLineEnd);
                // need to remove the tags, in order to calculate the width properly
                tryout = tryout.replaceAll("&sBold;", "");
                tryout = tryout.replaceAll("&eBold;", "");
                java.awt.geom.Rectangle2D rectangle2D = null;
                rectangle2D = currentFont.getStringBounds(tryout.toString(), frc);
                java.awt.Rectangle bound = rectangle2D.getBounds();
                if(bound.getWidth() > width) { // current line end should be at previous end
                    resultSB.append(text.substring(currentLineStart, currentLineEnd));
                    resultSB.append("\r");
                    // old end, new start
                    currentLineStart = currentLineEnd;
                    // nextLineEnd is not moved, so the segment that overflowed is tried again at
                    // the start of the new line.
                    currentLineEnd = nextLineEnd;
                    // try with new end
                }else {
                    currentLineEnd = nextLineEnd;
                    nextLineEnd = boundary.next();
                }
            }
        }
        // Make sure the last part is also added.
        resultSB.append(text.substring(currentLineStart, currentLineEnd));
        return resultSB.toString();
    }
}
