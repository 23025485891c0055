package com.ibm.bscape.export.powerpoint;

/**
 * A range of characters, start plus length, and the style it carries. fontStyle holds the
 * RichTextWidgetUtil.FONT_BOLD and FONT_ITALIC bits. A null color means the text keeps its own.
 */
public class StyleRange implements Cloneable {

	public int start;
	public int length;
	public Color foreground;
	public Color background;
	public int fontStyle;
	public boolean underline;

	/**
	 * An empty, unstyled range at 0.
	 */
	public StyleRange() {
	}

	public StyleRange(int start, int length, Color foreground, Color background, int fontStyle) {
		this.start = start;
		this.length = length;
		this.foreground = foreground;
		this.background = background;
		this.fontStyle = fontStyle;
	}

	/**
	 * A shallow copy: the colors are shared, which is safe since a Color never changes.
	 */
	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// Cloneable is implemented, so this does not happen.
			throw new IllegalStateException(e);
		}
	}
}
