/*
 * Base class for PowerPoint exporters that build slides for one document in one locale, with the
 * drawing left to ExportPowerpointUtil. The constructor stores the document and locale and works
 * out a long-format date and a localized overview label, which the slide helpers reuse.
 * addFirstSlide and addDescriptionSlide each append a new slide, so the order of calls sets the
 * slide order. setOverviewLinks acts only on slides that already exist, and wrapTextNew breaks
 * text into lines that fit a pixel width.
 */
package com.ibm.bscape.export.powerpoint;

import com.ibm.bscape.export.util.ExportCommonUtil;
import com.ibm.bscape.export.util.ExportPowerpointUtil;
import com.ibm.bscape.model.IDocument;
import com.ibm.bscape.resource.Messages;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.io.IOException;
import java.text.BreakIterator;
import java.util.Locale;

import org.apache.poi.hslf.model.Slide;
import org.apache.poi.hslf.usermodel.SlideShow;

/**
 * Powerpoint generator
 */
public abstract class AbstractPowerpointGenerator implements
		IPowerpointGenerator {

	protected IDocument document = null;
	protected Locale locale = null;
	protected String dateString = null;
	protected String overviewString = null;

	public AbstractPowerpointGenerator(IDocument document, Locale locale) {

		this.document = document;
		this.locale = locale;
		// Worked out once here, so every slide and the footer show the same date and label.
		dateString = ExportPowerpointUtil.getDateLongFormat(locale);
		overviewString = Messages.getMessage("BCSP3202S", locale);
	}

	/**
	 * Utility method to set header and footer for slides
	 * 
	 * @param ppt
	 */
	protected void setHeaderFooter(SlideShow ppt) {
		// The document name is cut to a single line at most 540 wide in 14-point plain Arial
		// before it becomes the header text.
		ExportPowerpointUtil.setHeaderFooter(ppt, ExportPowerpointUtil
				.wrapTextForNLines(document.getName(), locale,
						"Arial", 14, Font.PLAIN, 540, 1),
				dateString, "", new Color(115, 115, 115));
	}

	/**
	 * Utility method to set the Overview hyper links
	 * 
	 * @param ppt
	 * @throws IOException
	 */
	protected void setOverviewLinks(SlideShow ppt) throws IOException {
		Slide[] slide = ppt.getSlides();
		for (int idx = 0; idx < slide.length; idx++) {
			// Slides at indexes 0 and 1 get no link; every later slide gets one in the top-right
			// rectangle.
			if (idx >= 2) {
				ExportPowerpointUtil.addHyperLinkTextBox(slide[idx],
						overviewString, "#2", 14,
						new Color(245, 138, 0),
						2,
						new Rectangle(620, 40, 100, 30), true);
			}
		}
	}

	/**
	 * Utility method to add the first slide
	 * 
	 * @param ppt
	 * @throws IOException
	 */
	protected void addFirstSlide(SlideShow ppt) throws IOException {
		String owners = ExportPowerpointUtil.getDocumentOwners(document);
		String name = ExportPowerpointUtil.wrapTextForTitlePage(
				document.getName(), locale, "Arial",
				28, Font.BOLD, 670, 2);

		ExportPowerpointUtil.addFirstSlide(ppt.createSlide(), name, owners,
				dateString);
	}

	/**
	 * Utility method to add the description slide
	 * 
	 * @param ppt
	 * @throws IOException
	 */
	protected void addDescriptionSlide(SlideShow ppt) throws IOException {
		Slide descriptionSlide = ppt.createSlide();
		String title = Messages.getMessage("BCSP3102S", locale) + " | "
				+ document.getName();
		ExportPowerpointUtil.addTitledTextBox(descriptionSlide, title,
				24,
				new Color(192, 192, 192), 0, locale);
		String descText = ExportCommonUtil.convertHTMLToPlainText(document
				.getDescription());
		// Only non-null text is unescaped and trimmed; a null result is passed on to
		// addDetailTextBox as it is.
		if (descText != null) {
			descText = ExportPowerpointUtil.unescapeHTML(descText,
					0)
					.trim();
		}
		ExportPowerpointUtil.addDetailTextBox(descriptionSlide, descText,
				14, Color.BLACK,
				0, new Rectangle(20, 80, 660, 400), false);
	}

	/**
	 * Utility method to wrap text
	 * 
	 * @param fullText
	 * @param fontName
	 * @param fontSize
	 * @param width
	 * @return The input text with line breaks inserted where a line would
	 *         exceed the available width.
	 */
	protected String wrapTextNew(String fullText, String fontName,
			int fontSize, int width, int fontStyle) {

		// Null or empty input gives an empty string, not null.
		if (fullText == null || fullText.length() == 0) {
			return "";
		}

		//TODO get rid of magical number "0.73"
		int bestWidth = (int) (0.73 * width);

		// Lines are measured against 73 percent of the given width, so a width of 540 allows lines
		// up to 394 pixels.
		FontRenderContext frc = new FontRenderContext(null, true, true);

		Font font = new Font(fontName, fontStyle, fontSize);

		StringBuffer wrappedText = new StringBuffer();
		// start marks where the current output line begins, end marks the last break that still
		// fits, and current marks the break being tried.
		int start = 0;
		BreakIterator wordIterator = BreakIterator.getLineInstance(locale);
		wordIterator.setText(fullText);

		int end = wordIterator.first();

		int current = wordIterator.next();
		while (current != BreakIterator.DONE) {
			String newLineWord = fullText.substring(end, current);
			// A segment ending in a line terminator closes the line: its text is kept without the
			// terminators, "\r" is added, and a new line starts after it.
			if (newLineWord.endsWith("\r\n") || newLineWord.endsWith("\r")
					|| newLineWord.endsWith("\n")) {

				wrappedText.append(fullText.substring(start, end));
				wrappedText.append((newLineWord.replaceAll("\r", "")
						.replaceAll("\n", "")));
				wrappedText.append("\r");
				start = current;
				end = start;
				current = wordIterator.next();
			} else {
				// The bold markers are removed before measuring, so they do not count toward the
				// width.
				Rectangle bounds = font.getStringBounds(
						fullText.substring(start, current)
								.replaceAll("&sBold;", "")
								.replaceAll("&eBold;", "").toString(), frc)
						.getBounds();
				int lineLength = (int) bounds.getWidth();

				if (lineLength > bestWidth) {
					// A word wider than the limit on its own leaves end equal to start, so nothing
					// is emitted yet; on the next pass, current has not moved, so that word is
					// written alone on its own line.
					if (end > start) {
						wrappedText.append(fullText.substring(start, end));
						wrappedText.append("\r");
					}
					start = end;
					end = current;
				} else {
					end = current;
					current = wordIterator.next();
				}
			}

		}

		// Writes out the text of the last line, which is still pending when the break iterator is
		// exhausted.
		wrappedText.append(fullText.substring(start, end));

		return wrappedText.toString();
	}
}
