/*
 * Image record that adds a grid row and column index to the data kept by AbstractImageInfo. The
 * three constructors differ only in how the image type is given: not at all, as an int, or as a
 * string. Each forwards to the matching superclass constructor and then stores the two indexes.
 */
package com.ibm.bscape.export.util;

public class ProcessImageInfo extends AbstractImageInfo {
	
	protected int rowIndex;
	protected int columnIndex;

	/**
	 * No type argument is passed, so the type is whatever this superclass constructor sets.
	 */
	public ProcessImageInfo(int index, String encodedData64, int width,
			int height, int rowIndex, int columnIndex) {
		super(index, encodedData64, width, height);
		this.rowIndex = rowIndex;
		this.columnIndex = columnIndex;
	}
	
	public ProcessImageInfo(int index, int type, String encodedData64, int width,
			int height, int rowIndex, int columnIndex) {
		super(index, type, encodedData64, width, height);
		this.rowIndex = rowIndex;
		this.columnIndex = columnIndex;
	}
	
	public ProcessImageInfo(int index, String typeStr, String encodedData64, int width,
			int height, int rowIndex, int columnIndex) {
		super(index, typeStr, encodedData64, width, height);
		this.rowIndex = rowIndex;
		this.columnIndex = columnIndex;
	}

	public int getColumnIndex() {
		return columnIndex;
	}

	public int getRowIndex() {
		return rowIndex;
	}
}
