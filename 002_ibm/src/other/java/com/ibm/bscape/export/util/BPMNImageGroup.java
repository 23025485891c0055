/*
 * Groups the BPMNProcessImageInfo tiles of one parent node with the row and column counts of their
 * grid; the list is kept as passed in, so later changes to it show through.
 */
package com.ibm.bscape.export.util;

import java.util.List;

public class BPMNImageGroup {
	
	public BPMNImageGroup(String parentNodeId, List<BPMNProcessImageInfo> imageInfos, int rowCount, int columnCount) {
		this.parentNodeId = parentNodeId;
		this.imageInfos = imageInfos;
		this.rowCount = rowCount;
		this.columnCount = columnCount;
	}
	
	public List<BPMNProcessImageInfo> getImageInfos() {
		return imageInfos;
	}

	public int getColumnCount() {
		return columnCount;
	}

	public int getRowCount() {
		return rowCount;
	}

	public String getParentNodeId() {
		return parentNodeId;
	}

	protected String parentNodeId;

	protected int rowCount;
	
	protected int columnCount;
	
	protected List<BPMNProcessImageInfo> imageInfos;
	
}
