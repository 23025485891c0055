/*
 * Image record that adds the id of a parent node to the data kept by AbstractImageInfo. Its three
 * constructors take no type, an int type or a string type, pass it to the matching superclass
 * constructor, and then store parentNodeId, which may be null.
 */
package com.ibm.bscape.export.util;

public class StrategyImageInfo extends AbstractImageInfo {
	protected String parentNodeId;

	public StrategyImageInfo(int index, String encodedData64, int width,
			int height, String parentNodeId) {
		super(index, encodedData64, width, height);
		this.parentNodeId = parentNodeId;
	}
	
	public StrategyImageInfo(int index, int type, String encodedData64, int width,
			int height, String parentNodeId) {
		super(index, type, encodedData64, width, height);
		this.parentNodeId = parentNodeId;
	}
	
	public StrategyImageInfo(int index, String typeStr, String encodedData64, int width,
			int height, String parentNodeId) {
		super(index, typeStr, encodedData64, width, height);
		this.parentNodeId = parentNodeId;
	}

	public String getParentNodeId() {
		return parentNodeId;
	}
	
}
