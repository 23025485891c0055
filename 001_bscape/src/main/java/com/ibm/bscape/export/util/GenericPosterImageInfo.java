package com.ibm.bscape.export.util;

/**
 * One tile of a poster cut into a grid of images, with the row and column it takes in the grid.
 */
public class GenericPosterImageInfo extends AbstractImageInfo {

	protected int rowIndex;
	protected int columnIndex;

	public GenericPosterImageInfo(int index, String encodedData64, int width,
			int height, int rowIndex, int columnIndex) {
		super(index, encodedData64, width, height);
		this.rowIndex = rowIndex;
		this.columnIndex = columnIndex;
	}

	public int getRowIndex() {
		return rowIndex;
	}

	public int getColumnIndex() {
		return columnIndex;
	}
}
