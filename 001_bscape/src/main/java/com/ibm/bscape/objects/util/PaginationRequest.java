package com.ibm.bscape.objects.util;

/**
 * The page a list request asks for: rows firstRow to lastRow, 1-based and inclusive.
 */
public class PaginationRequest {
	private int firstRow;
	private int lastRow;

	public int getFirstRow() {
		return firstRow;
	}

	public void setFirstRow(int firstRow) {
		this.firstRow = firstRow;
	}

	public int getLastRow() {
		return lastRow;
	}

	public void setLastRow(int lastRow) {
		this.lastRow = lastRow;
	}
}
