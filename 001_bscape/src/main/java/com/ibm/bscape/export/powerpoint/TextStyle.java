/*
 * Holds text formatting read from a slide XML element (typefaces per script slot, size, spacing,
 * list level, autofit, insets and margin) and derives layout figures from it. Unset float fields
 * stay NaN and unset flags stay null, and the getEffective methods substitute defaults for them.
 * getFont builds an AWT font per typeface slot from the typeface, effective size, bold and italic,
 * and caches it. applyDefault copies only the missing typefaces from a fallback style.
 */
package com.ibm.bscape.export.powerpoint;

import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

public class TextStyle {

	/**
	 * Slot indexes into both the typefaces and fonts arrays, which have three entries each, so any
	 * other index throws ArrayIndexOutOfBoundsException.
	 */
	public static final int FONT_LATIN = 0;
	public static final int FONT_EA = 1;
	public static final int FONT_CS = 2;

	protected String lang;
	protected Element element;

	// name
	protected java.awt.Font[] fonts = new java.awt.Font[3];
	/**
	 * Parallel to fonts: a typeface set here is turned into fonts[index] lazily by getFont.
	 */
	protected String[] typefaces = new String[3];

	// sz, font size
	protected float size = Float.NaN;

	// spc, character space
	protected float charSpace = Float.NaN;

	// b, bold
	protected Boolean bold;

	// i, italic
	protected Boolean italic;

	// spcPts, space, point
	protected float lineSpacePoint = Float.NaN;

	// spcPct, space, scale
	protected float lineSpaceScale = Float.NaN;

	// spcPts, space before, point
	protected float spaceBeforePoint = Float.NaN;

	// spcPct, space before, scale
	protected float spaceBeforeScale = Float.NaN;

	// spcPts, space after, point
	protected float spaceAfterPoint = Float.NaN;

	// spcPct, space after, scale
	protected float spaceAfterScale = Float.NaN;

	// level
	protected float listStyleLevel = Float.NaN;

	// bodyPr, autofit
	protected Boolean autofit;

	// fontScale
	protected float fontScale = Float.NaN;

	// lnSpcReduction
	protected float lineSpaceReduction = Float.NaN;

	// lIns, left inset
	protected float leftInset = Float.NaN;

	// rIns, right inset
	protected float rightInset = Float.NaN;

	// tIns, top inset
	protected float topInset = Float.NaN;

	// bIns, bottom inset
	protected float bottomInset = Float.NaN;

	// marL, left margin
	protected float leftMargin = Float.NaN;

	/**
	 * The element is kept so callers can tell whether a style belongs to a given XML element by
	 * comparing identity.
	 */
	public TextStyle(Element element) {
		this.element = element;
	}

	public String getLang() {
		return lang;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public float getSize() {
		return size;
	}

	public void setSize(float size) {
		this.size = size;
	}

	public String getTypeface(int index) {
		return typefaces[index];
	}

	public void setTypeface(int index, String typeface) {
		typefaces[index] = typeface;
	}

	public float getCharSpace() {
		return charSpace;
	}

	public void setCharSpace(float charSpace) {
		this.charSpace = charSpace;
	}

	public Boolean getBold() {
		return bold;
	}

	public void setBold(Boolean bold) {
		this.bold = bold;
	}

	public Boolean getItalic() {
		return italic;
	}

	public void setItalic(Boolean italic) {
		this.italic = italic;
	}

	public float getListStyleLevel() {
		return listStyleLevel;
	}

	public void setListStyleLevel(float listStyleLevel) {
		this.listStyleLevel = listStyleLevel;
	}

	public float getLineSpacePoint() {
		return lineSpacePoint;
	}

	public void setLineSpacePoint(float lineSpacePoint) {
		this.lineSpacePoint = lineSpacePoint;
	}

	public float getLineSpaceScale() {
		return lineSpaceScale;
	}

	public void setLineSpaceScale(float lineSpaceScale) {
		this.lineSpaceScale = lineSpaceScale;
	}

	public float getSpaceBeforePoint() {
		return spaceBeforePoint;
	}

	public void setSpaceBeforePoint(float spaceBeforePoint) {
		this.spaceBeforePoint = spaceBeforePoint;
	}

	public float getSpaceBeforeScale() {
		return spaceBeforeScale;
	}

	public void setSpaceBeforeScale(float spaceBeforeScale) {
		this.spaceBeforeScale = spaceBeforeScale;
	}

	public float getSpaceAfterPoint() {
		return spaceAfterPoint;
	}

	public void setSpaceAfterPoint(float spaceAfterPoint) {
		this.spaceAfterPoint = spaceAfterPoint;
	}

	public float getSpaceAfterScale() {
		return spaceAfterScale;
	}

	public void setSpaceAfterScale(float spaceAfterScale) {
		this.spaceAfterScale = spaceAfterScale;
	}

	public float getFontScale() {
		return fontScale;
	}

	public void setFontScale(float fontScale) {
		this.fontScale = fontScale;
	}

	public float getLineSpaceReduction() {
		return lineSpaceReduction;
	}

	public void setLineSpaceReduction(float lineSpaceReduction) {
		this.lineSpaceReduction = lineSpaceReduction;
	}

	public Boolean getAutofit() {
		return autofit;
	}

	public void setAutofit(Boolean autofit) {
		this.autofit = autofit;
	}

	public float getLeftInset() {
		return leftInset;
	}

	public void setLeftInset(float leftInset) {
		this.leftInset = leftInset;
	}

	public float getRightInset() {
		return rightInset;
	}

	public void setRightInset(float rightInset) {
		this.rightInset = rightInset;
	}

	public float getTopInset() {
		return topInset;
	}

	public void setTopInset(float topInset) {
		this.topInset = topInset;
	}

	public float getBottomInset() {
		return bottomInset;
	}

	public void setBottomInset(float bottomInset) {
		this.bottomInset = bottomInset;
	}

	public float getLeftMargin() {
		return leftMargin;
	}

	public void setLeftMargin(float leftMargin) {
		this.leftMargin = leftMargin;
	}

	public Element getElement() {
		return element;
	}

	/**
	 * Builds the font only when no font is cached for the slot and the slot has a non-empty
	 * typeface; otherwise it returns the cached font, or null when there is no typeface. The first
	 * successful call fixes the font, so a later sizeScale or later style changes do not alter
	 * what is returned. Example: size 18, fontScale 0.5 and sizeScale 2 give an 18-point font.
	 * Because a null typeface caches nothing, calling applyDefault afterwards still lets a later
	 * call build the font.
	 */
	public java.awt.Font getFont(int index, float sizeScale) {
		if ((fonts[index] == null) && (typefaces[index] != null) && !typefaces[index].isEmpty()) {
			String typeface = typefaces[index];
			Map<TextAttribute, Object> attrs = new HashMap<TextAttribute, Object>();
			attrs.put(TextAttribute.FAMILY, typeface);
			attrs.put(TextAttribute.SIZE, getEffectiveSize() * sizeScale);
			// bold and italic are nullable Booleans, so the null check comes before unboxing; null
			// and false both leave the attribute out.
			if ((bold != null) && bold) {
				attrs.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
			}
			if ((italic != null) && italic) {
				attrs.put(TextAttribute.POSTURE, TextAttribute.POSTURE_OBLIQUE);
			}
			fonts[index] = new java.awt.Font(attrs);
		}
		return fonts[index];
	}

	/**
	 * A NaN size makes the result NaN; a NaN fontScale counts as 1. Example: size 20 with
	 * fontScale 0.9 gives 18.
	 */
	public float getEffectiveSize() {
		return size * (Float.isNaN(fontScale) ? 1 : fontScale);
	}

	// default insets: 0.1 inch horizontally, 0.05 inch vertically, in points
	public float getEffectiveHorizontalInset() {
		// Each side falls back to 7.2 on its own, so with both unset the total is 14.4, and with
		// leftInset 5 and rightInset unset it is 12.2.
		return (Float.isNaN(leftInset) ? 7.2f : leftInset) + (Float.isNaN(rightInset) ? 7.2f : rightInset);
	}

	public float getEffectiveVerticalInset() {
		// With both unset the total is 7.2; each side falls back to 3.6 independently.
		return (Float.isNaN(topInset) ? 3.6f : topInset) + (Float.isNaN(bottomInset) ? 3.6f : bottomInset);
	}

	public float getEffectiveLineSpaceScale() {
		// Turns a reduction fraction into a multiplier: 0.2 gives 0.8, and an unset reduction
		// gives 1.
		return 1 - (Float.isNaN(lineSpaceReduction) ? 0 : lineSpaceReduction);
	}

	/**
	 * Only null typeface slots are filled; a slot that already holds a string, even an empty one,
	 * is kept. Size, spacing, bold and the other fields are not inherited.
	 */
	public void applyDefault(TextStyle defaultStyle) {
		if (defaultStyle == null) {
			return;
		}
		for (int i = 0; i < typefaces.length; i++) {
			if (typefaces[i] == null) {
				typefaces[i] = defaultStyle.getTypeface(i);
			}
		}
	}
}
