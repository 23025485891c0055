/*
 * Measures one word of slide text for line layout. Starting at a text position, it appends
 * characters across consecutive runs until it reaches whitespace, a paragraph or line-break
 * element, an empty position or the width limit. It records the text, total width and the largest
 * leading, ascent, descent and font size seen. Paragraph and break positions yield a style with no
 * text, and nextPos marks the first position not taken into the word.
 */
package com.ibm.bscape.export.powerpoint;

import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;

import org.w3c.dom.Element;

public class Word {

	/**
	 * Identity transform with antialiasing and fractional metrics, shared by every measurement.
	 */
	static final FontRenderContext frc = new FontRenderContext(null, true, true);
	public String text = "";
	public PptxGenerator.Pos start;
	public PptxGenerator.Pos end;
	public PptxGenerator.Pos nextPos;
	public TextStyle style;
	public float width;
	public float leading;
	public float ascent;
	public float descent;
	public float fontSize;

	private Element run;
	private String runText = "";
	private float runWidth;

	Word(TemplateSlide templateSlide, PptxGenerator.Pos start, double maxWidth, float fontSizeScale, TextStyle defaultStyle) {
		this.start = start;
		end = start;
		if (start == null) {
			return;
		}
		nextPos = PptxGenerator.nextPos(start);
		if ("p".equals(PptxModel.getLocalName(start.element))) {
			style = PptxModel.getTextStyle(templateSlide, start.element, defaultStyle);
		} else if ("br".equals(PptxModel.getLocalName(start.element))) {
			style = PptxModel.getTextStyle(templateSlide, start.element, defaultStyle);
		} else if ("t".equals(PptxModel.getLocalName(start.element))) {
			// A word starting with whitespace keeps just that one character.
			boolean firstCharIsSpace = Character.isWhitespace(appendChar(templateSlide, start, maxWidth, fontSizeScale, defaultStyle));
			if (!firstCharIsSpace) {
				while ((nextPos != null) && !"p".equals(PptxModel.getLocalName(nextPos.element)) && !"br".equals(PptxModel.getLocalName(nextPos.element)) && !Character.isWhitespace(nextPos.getFirstChar())) {
					char c = appendChar(templateSlide, nextPos, maxWidth, fontSizeScale, defaultStyle);
					// Zero means the position had no character or adding it would pass maxWidth;
					// nextPos then stays on that position so the next word starts there.
					if (c == 0) {
						break;
					}
					nextPos = PptxGenerator.nextPos(nextPos);
				}
			}
			// Flushes the last run's text and width into text and width.
			setRun(null);
			if (style == null) {
				style = PptxModel.getTextStyle(templateSlide, start.element, defaultStyle);
			}
		}
	}

	/**
	 * Measures the whole current run plus c in a single layout, so runWidth is replaced, not added
	 * to, and kerning within the run is counted. When width would exceed maxWidth it returns 0 and
	 * changes nothing except possibly the current run.
	 */
	private char appendChar(TemplateSlide templateSlide, PptxGenerator.Pos end, double maxWidth, float fontSizeScale, TextStyle defaultStyle) {
		if (end.element != run) {
			setRun(end.element);
		}
		char c = end.getFirstChar();
		if (c == 0) {
			return 0;
		}
		TextStyle newStyle = ((style == null) || (style.getElement() != end.element)) ? PptxModel.getTextStyle(templateSlide, end.element, defaultStyle) : style;
		java.awt.Font font = newStyle.getFont(0, fontSizeScale);
		TextLayout layout = new TextLayout(runText + c, font, frc);
		if (width + layout.getAdvance() > maxWidth) {
			return 0;
		}
		runText += c;
		runWidth = layout.getAdvance();
		leading = Math.max(leading, layout.getLeading());
		ascent = Math.max(ascent, layout.getAscent());
		descent = Math.max(descent, layout.getDescent());
		fontSize = Math.max(fontSize, font.getSize2D());
		style = newStyle;
		this.end = end;
		return c;
	}

	/**
	 * Folds the finished run into the word totals before starting a new run.
	 */
	private void setRun(Element run) {
		this.run = run;
		text += runText;
		width += runWidth;
		runText = "";
		runWidth = 0;
	}

	@Override
	public String toString() {
		return super.toString() + "\nstart.element=" + (start != null ? PptxModel.getLocalName(start.element) : null) + "\n" + (text != null ? text : "");
	}
}
