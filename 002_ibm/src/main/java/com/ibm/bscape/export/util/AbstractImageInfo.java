/*
 * Holds one exported image as Base64 text, with its position index, its pixel size and a
 * BufferedImage pixel-layout type; subclasses supply the concrete kind. The type comes from a
 * constructor argument or from a format name mapped by parseTypeStr, and otherwise falls back to
 * TYPE_4BYTE_ABGR. getImage turns the stored text back into raw bytes.
 */
package com.ibm.bscape.export.util;

import java.awt.image.BufferedImage;
import java.io.IOException;

import org.apache.commons.codec.binary.Base64;

public abstract class AbstractImageInfo {

	// type values
	public static final String IMG_TYPE_PNG = "png";

	public static final String IMG_TYPE_JPG = "jpg";

	public static final String IMG_TYPE_JPEG = "jpeg";

	// default values

	public static final int DEFAULT_IMG_TYPE = BufferedImage.TYPE_4BYTE_ABGR;

	public static final int DEFAULT_IMG_WIDTH = 660;

	public static final int DEFAULT_IMG_HEIGHT = 400;

	public static final int DEFAULT_DIAGRAM_COUNTER = 1;

	public static final int DEFAULT_OVERVIEW_ROW_COUNT = 1;

	public static final int DEFAULT_OVERVIEW_COLUMN_COUNT = 1;

	public static final int DEFAULT_DIAGRAM_ROW_INDEX = 0;

	public static final int DEFAULT_DIAGRAM_COLUMN_INDEX = 0;

	protected int index;

	protected int type;

	protected String encodedData64;

	protected int width;

	protected int height;

	public AbstractImageInfo(int index, String encodedData64, int width,
			int height) {
		this.index = index;
		this.type = DEFAULT_IMG_TYPE;
		this.encodedData64 = encodedData64;
		this.width = width;
		this.height = height;
	}

	public AbstractImageInfo(int index, int type, String encodedData64,
			int width, int height) {
		this.index = index;
		this.type = type;
		this.encodedData64 = encodedData64;
		this.width = width;
		this.height = height;
	}

	public AbstractImageInfo(int index, String typeStr, String encodedData64,
			int width, int height) {
		this.index = index;
		this.type = parseTypeStr(typeStr);
		this.encodedData64 = encodedData64;
		this.width = width;
		this.height = height;
	}

	/**
	 * Matches the format name ignoring case, so "PNG" gives TYPE_4BYTE_ABGR and "Jpeg" gives
	 * TYPE_3BYTE_BGR. A null, or any other name such as "gif", gets the default, which is also
	 * TYPE_4BYTE_ABGR, because equalsIgnoreCase returns false for null.
	 */
	protected int parseTypeStr(String typeStr) {
		if (IMG_TYPE_PNG.equalsIgnoreCase(typeStr)) {
			return BufferedImage.TYPE_4BYTE_ABGR;
		} else if (IMG_TYPE_JPG.equalsIgnoreCase(typeStr)
				|| IMG_TYPE_JPEG.equalsIgnoreCase(typeStr)) {
			return BufferedImage.TYPE_3BYTE_BGR;
		}
		return DEFAULT_IMG_TYPE;
	}

	/**
	 * @return the encodedData64
	 */
	public String getEncodedData64() {
		return encodedData64;
	}

	/**
	 * @return the index
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	public byte[] getImage() throws IOException {
		// Turns the string into bytes with the platform default charset before decoding it; a null
		// encodedData64 throws NullPointerException here.
		return Base64.decodeBase64(encodedData64.getBytes());
	}

	/**
	 * @return the height
	 */
	public int getHeight() {
		return height;
	}

	/**
	 * @return the width
	 */
	public int getWidth() {
		return width;
	}

}
