/*
 * Process image tile that adds an emptiness flag, a map from link numbers to image numbers, and a
 * second base64 overview image decoded on demand.
 */
package com.ibm.bscape.export.util;

import java.io.IOException;
import java.util.SortedMap;
import java.util.StringTokenizer;
import java.util.TreeMap;

import org.apache.commons.codec.binary.Base64;

/**
 * Extends regular ProcessImageInfo to add more process images-specific
 * information
 */
public class BPMNProcessImageInfo extends ProcessImageInfo {

	public BPMNProcessImageInfo(int index, String encodedData64, int width, int height, int rowIndex, int columnIndex,
			boolean isEmpty, String links2ImagesStr, String encodedOverviewData64) {
		super(index, encodedData64, width, height, rowIndex, columnIndex);
		this.isEmpty = isEmpty;
		
		// Parse "link:image" pairs separated by commas
		if (links2ImagesStr != null && links2ImagesStr.length() > 0) {
			// Sorted by link number; it stays null when the string is null or empty.
			this.links2Images = new TreeMap<Integer, Integer>();
			StringTokenizer st = new StringTokenizer(links2ImagesStr, ExportConstants.COMMA);
			while (st.hasMoreTokens()) {
				String tmp = st.nextToken();
				// Split at the first colon: '2:5' maps link 2 to image 5, and a repeated link
				// keeps its last image. A token without a colon or with non-numeric parts throws.
				int i = tmp.indexOf(ExportConstants.COLON);
				Integer link = Integer.valueOf(tmp.substring(0, i));
				Integer image = Integer.valueOf(tmp.substring(i + 1));
				this.links2Images.put(link, image);
			}
		}

		this.encodedOverviewData64 = encodedOverviewData64;
	}
	
	public boolean isEmpty() {
		return isEmpty;
	}
	
	public SortedMap<Integer, Integer> getLinks2Images() {
		return links2Images;
	}

	public String getEncodedOverviewData64() {
		return encodedOverviewData64;
	}
	
	public byte[] getOverviewImage() throws IOException {
		// Decodes again on every call; a null overview string throws NullPointerException here.
		return Base64.decodeBase64(encodedOverviewData64.getBytes());
	}

	protected boolean isEmpty;
	
	protected SortedMap<Integer, Integer> links2Images = null;

	protected String encodedOverviewData64;

}
