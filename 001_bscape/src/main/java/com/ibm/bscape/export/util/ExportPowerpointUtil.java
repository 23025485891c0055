package com.ibm.bscape.export.util;

import com.ibm.bscape.model.IDocOwnerships;
import com.ibm.bscape.model.IDocument;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.io.IOException;
import java.text.BreakIterator;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.poi.hslf.model.Hyperlink;
import org.apache.poi.hslf.model.Picture;
import org.apache.poi.hslf.model.Slide;
import org.apache.poi.hslf.model.TextBox;
import org.apache.poi.hslf.usermodel.RichTextRun;
import org.apache.poi.hslf.usermodel.SlideShow;

/**
 * Static helpers that put text boxes, hyperlinks and images on the slides of a slide show. Slides
 * are 720 x 540 points: titles go in the top band, the footer in the bottom 30 points. Text is
 * Arial. Where a helper takes an alignment, it is one of the TextBox.Align constants.
 */
public class ExportPowerpointUtil {

	private static final String FONT_NAME = "Arial";

	/**
	 * The title band, left of the overview link that sits at x 620.
	 */
	private static final Rectangle TITLE_BOUNDS = new Rectangle(20, 20, 600, 40);

	/**
	 * Border color of table cells.
	 */
	private static final Color BORDER_COLOR = new Color(169, 169, 169);

	/**
	 * Text between these markers is set in bold; the markers are not shown.
	 */
	private static final String BOLD_START = "&sBold;";
	private static final String BOLD_END = "&eBold;";

	private static final String ELLIPSIS = "...";

	private static final FontRenderContext FRC = new FontRenderContext(null, true, true);

	/**
	 * Today's date in the long style of the locale, e.g. "January 12, 2024".
	 */
	public static String getDateLongFormat(Locale locale) {
		return DateFormat.getDateInstance(DateFormat.LONG, locale).format(new Date());
	}

	/**
	 * Chinese, Japanese and Korean text is wider per character, which callers allow for.
	 */
	public static boolean isCJKLanguage(Locale locale) {
		String language = locale.getLanguage();
		return "zh".equals(language) || "ja".equals(language) || "ko".equals(language);
	}

	/**
	 * The names of the document's owners, each once, separated by ", ". Empty when it has none.
	 */
	public static String getDocumentOwners(IDocument document) {
		List<String> names = new ArrayList<String>();
		if (document.getOwners() != null) {
			for (Object owner : document.getOwners()) {
				if (owner instanceof IDocOwnerships) {
					String name = ((IDocOwnerships) owner).getOwnerName();
					if (name != null && !name.isEmpty() && !names.contains(name)) {
						names.add(name);
					}
				}
			}
		}
		StringBuffer result = new StringBuffer();
		for (String name : names) {
			result.append(result.length() > 0 ? ", " : "").append(name);
		}
		return result.toString();
	}

	/**
	 * Replaces the HTML entities found from index start on by their characters: the named
	 * entities lt, gt, amp, quot, apos and nbsp, and numeric ones such as &amp;#39; or &amp;#x27;.
	 * Other entities, such as the bold markers, are kept. Null gives null.
	 */
	public static String unescapeHTML(String text, int start) {
		if (text == null) {
			return null;
		}
		StringBuffer result = new StringBuffer(text.substring(0, Math.min(start, text.length())));
		int i = Math.min(start, text.length());
		while (i < text.length()) {
			int semicolon = text.indexOf(';', i);
			String replacement = null;
			if (text.charAt(i) == '&' && semicolon > i + 1) {
				replacement = getEntityCharacter(text.substring(i + 1, semicolon));
			}
			if (replacement != null) {
				result.append(replacement);
				i = semicolon + 1;
			} else {
				result.append(text.charAt(i));
				i++;
			}
		}
		return result.toString();
	}

	private static String getEntityCharacter(String entity) {
		if ("lt".equals(entity)) {
			return "<";
		} else if ("gt".equals(entity)) {
			return ">";
		} else if ("amp".equals(entity)) {
			return "&";
		} else if ("quot".equals(entity)) {
			return "\"";
		} else if ("apos".equals(entity)) {
			return "'";
		} else if ("nbsp".equals(entity)) {
			return " ";
		} else if (entity.startsWith("#")) {
			try {
				int codePoint = (entity.startsWith("#x") || entity.startsWith("#X")) ? Integer.parseInt(
						entity.substring(2), 16) : Integer.parseInt(entity.substring(1));
				return new String(Character.toChars(codePoint));
			} catch (IllegalArgumentException e) {
				// not a number or not a character: the entity stays as it is
			}
		}
		return null;
	}

	/**
	 * Counts the blank lines of text wrapped with "\r": each carriage return right after another
	 * one. Fitting a text box to its text leaves them out, so callers add height for each.
	 * Example: "name\r\rView details" gives 1.
	 */
	public static int getDoubleCarriageReturnCountAdjusted(String text) {
		int count = 0;
		if (text != null) {
			for (int i = text.indexOf("\r\r"); i >= 0; i = text.indexOf("\r\r", i + 1)) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Breaks the text at the line break positions of the locale so that each line fits width
	 * points in the font, and keeps at most lineCount lines joined by "\r". When text is left
	 * over, the last line ends with "..." within the width. Existing line breaks count as spaces.
	 * A word wider than the width keeps a line of its own. Null or empty text is returned as is.
	 */
	public static String wrapTextForNLines(String text, Locale locale, String fontName, int fontSize, int fontStyle,
			int width, int lineCount) {
		if (text == null || text.isEmpty()) {
			return text;
		}
		String source = text.replace("\r\n", " ").replace('\r', ' ').replace('\n', ' ');
		Font font = new Font(fontName, fontStyle, fontSize);

		List<String> lines = new ArrayList<String>();
		BreakIterator breaks = BreakIterator.getLineInstance(locale);
		breaks.setText(source);
		int lineStart = 0;
		int lastBreak = 0;
		for (int next = breaks.next(); next != BreakIterator.DONE; next = breaks.next()) {
			if (lastBreak > lineStart && getWidth(font, source.substring(lineStart, next).trim()) > width) {
				lines.add(source.substring(lineStart, lastBreak).trim());
				lineStart = lastBreak;
			}
			lastBreak = next;
		}
		lines.add(source.substring(lineStart).trim());

		if (lines.size() > lineCount) {
			lines = new ArrayList<String>(lines.subList(0, Math.max(1, lineCount)));
			String last = lines.get(lines.size() - 1);
			while (last.length() > 0 && getWidth(font, last + ELLIPSIS) > width) {
				last = last.substring(0, last.length() - 1);
			}
			lines.set(lines.size() - 1, last.trim() + ELLIPSIS);
		}

		StringBuffer result = new StringBuffer();
		for (String line : lines) {
			result.append(result.length() > 0 ? "\r" : "").append(line);
		}
		return result.toString();
	}

	/**
	 * The document name on the title page is wrapped the same way as any other label.
	 */
	public static String wrapTextForTitlePage(String text, Locale locale, String fontName, int fontSize,
			int fontStyle, int width, int lineCount) {
		return wrapTextForNLines(text, locale, fontName, fontSize, fontStyle, width, lineCount);
	}

	private static double getWidth(Font font, String text) {
		return font.getStringBounds(text, FRC).getWidth();
	}

	/**
	 * The scale, at most 1, that fits the image into maxWidth x maxHeight.
	 */
	public static float getScaleInSlide(BPMNProcessImageInfo image, int maxWidth, int maxHeight) {
		float scale = 1.0f;
		scale = Math.min(scale, (float) maxWidth / image.getWidth());
		scale = Math.min(scale, (float) maxHeight / image.getHeight());
		return scale;
	}

	// ------------------------------------------------------------------------------ slides

	/**
	 * The title page: the document name large and bold, then the owners and the date.
	 */
	public static void addFirstSlide(Slide slide, String name, String owners, String date) {
		slide.addShape(createTextBox(name, 28, new Color(77, 77, 77), TextBox.AlignCenter, new Rectangle(25, 150,
				670, 100), true));
		slide.addShape(createTextBox(owners, 16, new Color(115, 115, 115), TextBox.AlignCenter, new Rectangle(25,
				270, 670, 30), false));
		slide.addShape(createTextBox(date, 16, new Color(115, 115, 115), TextBox.AlignCenter, new Rectangle(25, 310,
				670, 30), false));
	}

	/**
	 * Puts a footer on every slide but the title page: the title on the left, then the date and
	 * the 1-based slide number on the right, all in the color. A non-empty header is shown at the
	 * top left.
	 */
	public static void setHeaderFooter(SlideShow ppt, String title, String date, String header, Color color) {
		Slide[] slides = ppt.getSlides();
		for (int i = 1; i < slides.length; i++) {
			if (header != null && !header.isEmpty()) {
				slides[i].addShape(createTextBox(header, 12, color, TextBox.AlignLeft, new Rectangle(20, 0, 400, 25),
						false));
			}
			slides[i].addShape(createTextBox(title, 12, color, TextBox.AlignLeft, new Rectangle(20, 510, 470, 25),
					false));
			slides[i].addShape(createTextBox(date, 12, color, TextBox.AlignRight, new Rectangle(490, 510, 170, 25),
					false));
			slides[i].addShape(createTextBox(String.valueOf(i + 1), 12, color, TextBox.AlignRight, new Rectangle(660,
					510, 40, 25), false));
		}
	}

	/**
	 * The slide title, cut to one line of the title band.
	 */
	public static void addTitledTextBox(Slide slide, String title, int fontSize, Color color, int alignment,
			Locale locale) {
		String line = wrapTextForNLines(title, locale, FONT_NAME, fontSize, Font.PLAIN, TITLE_BOUNDS.width, 1);
		slide.addShape(createTextBox(line, fontSize, color, alignment, TITLE_BOUNDS, false));
	}

	public static void addDetailTextBox(Slide slide, String text, int fontSize, Color color, int alignment,
			Rectangle bounds, boolean bold) {
		slide.addShape(createTextBox(text, fontSize, color, alignment, bounds, bold));
	}

	/**
	 * Like addDetailTextBox, framed like a table cell.
	 */
	public static void addDetailTextBoxWithBorder(Slide slide, String text, int fontSize, Color color, int alignment,
			Rectangle bounds, boolean bold) {
		TextBox box = createTextBox(text, fontSize, color, alignment, bounds, bold);
		box.setLineColor(BORDER_COLOR);
		slide.addShape(box);
	}

	public static void addHyperLinkTextBox(Slide slide, String text, String address, int fontSize, Color color,
			int alignment, Rectangle bounds, boolean bold) {
		slide.addShape(getHyperLinkTextBox(slide, text, address, fontSize, color, alignment, bounds, bold));
	}

	/**
	 * A text box whose whole text links to the address, such as "#3" for the third slide. It is
	 * not added to the slide, so the caller can still size it.
	 */
	public static TextBox getHyperLinkTextBox(Slide slide, String text, String address, int fontSize, Color color,
			int alignment, Rectangle bounds, boolean bold) {
		TextBox box = createTextBox(text, fontSize, color, alignment, bounds, bold);
		Hyperlink link = new Hyperlink();
		link.setAddress(address);
		link.setTitle(text);
		box.setHyperlink(slide.getSlideShow().addHyperlink(link), 0, box.getText().length());
		return box;
	}

	/**
	 * A framed table cell with the text, where parts between "&amp;sBold;" and "&amp;eBold;" are
	 * bold. Its height fits the text, plus 10 points for each blank line and then a tenth. It is
	 * not added to the slide, so the caller can still line up the row.
	 */
	public static TextBox getDetailTableTextBox(Slide slide, String text, int fontSize, Color color, int alignment,
			Rectangle bounds) {
		String[] parts = (text == null ? "" : text).split(BOLD_START + "|" + BOLD_END, -1);
		// The parts alternate plain and bold, since the text starts outside a bold marker.
		TextBox box = createTextBox(parts[0], fontSize, color, alignment, bounds, false);
		for (int i = 1; i < parts.length; i++) {
			if (parts[i].isEmpty()) {
				continue;
			}
			RichTextRun run = box.getTextRun().appendText(parts[i]);
			setStyle(run, fontSize, color, alignment, i % 2 == 1);
		}
		box.setLineColor(BORDER_COLOR);

		int height = box.resizeToFitText().getBounds().height;
		height += 10 * getDoubleCarriageReturnCountAdjusted(text);
		box.setAnchor(new Rectangle(bounds.x, bounds.y, bounds.width, (int) (height * 1.1)));
		return box;
	}

	/**
	 * A new slide with the title and the image, scaled down to fit bounds where needed and
	 * centered in them.
	 */
	public static Slide addTitledImageSlide(SlideShow ppt, String title, int fontSize, Color color,
			AbstractImageInfo imageInfo, Rectangle bounds, Locale locale) throws IOException {
		float scale = 1.0f;
		scale = Math.min(scale, (float) bounds.width / imageInfo.getWidth());
		scale = Math.min(scale, (float) bounds.height / imageInfo.getHeight());
		return addTitledImageSlide(ppt, title, fontSize, color, imageInfo.getImage(), imageInfo.getType(),
				(int) (imageInfo.getWidth() * scale), (int) (imageInfo.getHeight() * scale), bounds, locale);
	}

	/**
	 * A new slide with the title and the PNG image at the given scale, centered in bounds.
	 */
	public static Slide addTitledImageSlideNew(SlideShow ppt, String title, int fontSize, Color color,
			BPMNProcessImageInfo image, float scale, Rectangle bounds, Locale locale) throws IOException {
		return addTitledImageSlide(ppt, title, fontSize, color, image.getImage(), Picture.PNG,
				(int) (image.getWidth() * scale), (int) (image.getHeight() * scale), bounds, locale);
	}

	private static Slide addTitledImageSlide(SlideShow ppt, String title, int fontSize, Color color, byte[] image,
			int pictureType, int width, int height, Rectangle bounds, Locale locale) throws IOException {
		Slide slide = ppt.createSlide();
		addTitledTextBox(slide, title, fontSize, color, TextBox.AlignLeft, locale);
		Picture picture = new Picture(ppt.addPicture(image, pictureType));
		picture.setAnchor(new Rectangle(bounds.x + (bounds.width - width) / 2, bounds.y + (bounds.height - height) / 2,
				width, height));
		slide.addShape(picture);
		return slide;
	}

	// ------------------------------------------------------------------------------ text boxes

	/**
	 * A word-wrapping text box at bounds; null text gives an empty box.
	 */
	private static TextBox createTextBox(String text, int fontSize, Color color, int alignment, Rectangle bounds,
			boolean bold) {
		TextBox box = new TextBox();
		box.setText(text == null ? "" : text);
		setStyle(box.getTextRun().getRichTextRuns()[0], fontSize, color, alignment, bold);
		box.setWordWrap(TextBox.WrapSquare);
		box.setAnchor(bounds);
		return box;
	}

	private static void setStyle(RichTextRun run, int fontSize, Color color, int alignment, boolean bold) {
		run.setFontName(FONT_NAME);
		run.setFontSize(fontSize);
		run.setFontColor(color);
		run.setAlignment(alignment);
		run.setBold(bold);
	}
}
