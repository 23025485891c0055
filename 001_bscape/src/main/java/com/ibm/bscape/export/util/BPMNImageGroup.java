/*
 * Holds a grid of process image tiles for one parent node, together with its row and column
 * counts, and works out the grid's total pixel size. Tiles are found by row and column index with
 * a linear scan. The size methods add the heights down column 0 and the widths along row 0, so
 * every tile in that column and row must be present.
 */
package com.ibm.bscape.export.util;

import java.awt.Dimension;
import java.util.Iterator;
import java.util.List;

public class BPMNImageGroup {

  protected String parentNodeId;
  protected int rowCount;
  protected int columnCount;
  
  protected List<BPMNProcessImageInfo> imageInfos;
  protected boolean parentNodeExpanded;
  
  public BPMNImageGroup(String parentNodeId, List<BPMNProcessImageInfo> imageInfos,int rowCount,int columnCount, boolean parentNodeExpanded) { 
    this.parentNodeId = parentNodeId;
    this.imageInfos =  imageInfos;
    this.rowCount = rowCount;
    this.columnCount = columnCount;
    this.parentNodeExpanded = parentNodeExpanded;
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
  
  public boolean getParentNodeExpanded() {
    return parentNodeExpanded; 
  }
  
  /**
   * Returns the first tile whose indexes both match, or null if there is none. A null result
   * inside the size loops ends in a NullPointerException.
   */
  public BPMNProcessImageInfo getImageInfo (int rowIndex, int columnIndex) { 
    Iterator<BPMNProcessImageInfo> iter = imageInfos.iterator();
    BPMNProcessImageInfo imageInfo;
    while (iter.hasNext()) { 
      imageInfo = iter.next();
      if (imageInfo.getRowIndex() == rowIndex && 
          imageInfo.getColumnIndex() == columnIndex) { 
        return imageInfo;
      }
    }
    
    return null;      
  }
  
  /**
   * Example: a 2x3 grid with heights 100 and 50 in column 0 and widths 200, 200 and 80 in row 0
   * gives 480 by 150. Tiles outside row 0 and column 0 are never read.
   */
  public Dimension getTotalDimension() {
    Dimension d = new Dimension();
    
    for (int i=0;i<rowCount;i++) {
      d.height += getImageInfo(i,0).getHeight();
    }
    
    for (int i=0;i<columnCount;i++) {
      d.width += getImageInfo(0,i).getWidth();
    }    
    
    return d;
    
  }
  
  public Dimension getOverviewTotalDimension() {
    Dimension d = new Dimension();
    
    for (int i=0;i<rowCount;i++) {
      d.height += getImageInfo(i,0).getOverviewImageHeight();
    }
    
    for (int i=0;i<columnCount;i++) {
      d.width += getImageInfo(0,i).getOverviewImageWidth();
    }    
    
    return d;
    
  }
}
