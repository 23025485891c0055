package com.ibm.bscape.objects.util;

/**
 * One page of a list result: the rows actually returned (firstRow to lastRow), the count of all
 * matching rows, and the page data. The data is whatever container the access bean filled (a List
 * of beans, a JSONArray or a Map), so callers cast it back to the type they asked for.
 */
public class PaginationResult {
	private int firstRow;
	private int lastRow;
	private int totalRows;
	private Object data;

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

	public int getTotalRows() {
		return totalRows;
	}

	public void setTotalRows(int totalRows) {
		this.totalRows = totalRows;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
