package com.ibm.bscape.export.util;

/**
 * Extends AbstractImageInfo to add more capability-specific information
 */
public class CapabilityImageInfo extends AbstractImageInfo {
	
	/**
	 * Create a CapabilityImageInfo from an encoded image and its size
	 * 
	 * @param index of image (zero-based index)
	 * @param imageData - base64 encoded image data
	 * @param width of image in pixels
	 * @param height of image in pixels
	 * @param parentNodeId the uuid of the counterpart node in the database
	 */
	public CapabilityImageInfo(int index, String imageData, int width, int height, String parentNodeId) {
		super(index, imageData, width, height);
		this.parentNodeId = parentNodeId;
	}
	
	/**
	 * The three constructors differ only in the form of image type passed on to AbstractImageInfo.
	 * Each one records the parent node id.
	 */
	public CapabilityImageInfo(int index, int type, String imageData, int width, int height, String parentNodeId) {
		super(index, type, imageData, width, height);
		this.parentNodeId = parentNodeId;
	}
	
	public CapabilityImageInfo(int index, String typeStr, String imageData, int width, int height, String parentNodeId) {
		super(index, typeStr, imageData, width, height);
		this.parentNodeId = parentNodeId;
	}
	/**
	 * Get associated node guid.
	 */
	public String getParentNodeId() {
		return parentNodeId;
	}
	
	/**
	 * UUID of the database node this image belongs to, held as given.
	 */
	protected String parentNodeId;

}
