/*
 * Extends the base image info with an empty flag, a map from image index to image index, a Base64
 * overview thumbnail with its size, and page connectors. The constructor parses the link string
 * once into a sorted map. getOverviewImage decodes the thumbnail anew on each call.
 */
package com.ibm.bscape.export.util;

import java.io.IOException;
import java.util.Set;
import java.util.SortedMap;
import java.util.StringTokenizer;
import java.util.TreeMap;

import org.apache.commons.codec.binary.Base64;

public class BPMNProcessImageInfo extends ProcessImageInfo {

  protected boolean isEmpty; 
  protected SortedMap<Integer,Integer> links2Images = null;
  
  protected String encodedOverviewData64;
  protected int overviewImageWidth;
  protected int overviewImageHeight;
  
  protected Set <ReportPageConnectorInfo> connectors;
  
  public BPMNProcessImageInfo(int id, String name, int width, int height, int modelWidth, int modelHeight, boolean isEmpty, String linksToImages,
      String encodedOverviewData64, int overviewImageWidth, int overviewImageHeight,
      Set <ReportPageConnectorInfo> connectors) { 
    super(id,name,width,height, modelWidth, modelHeight);
    this.isEmpty = isEmpty;
    // A null or empty string leaves links2Images null rather than empty. Example: "3:7,5:2" yields
    // {3=7, 5=2} in key order, and a repeated key keeps its last value. A token without a colon,
    // or with non-numeric text, throws an unchecked exception out of the constructor.
    if (linksToImages != null && linksToImages.length() > 0) {
      links2Images = new TreeMap<Integer,Integer>();
      // comma separated "key:value" pairs
      StringTokenizer st = new StringTokenizer(linksToImages, ",");
      String next;
      Integer firstKey, secondValue;
      
        
      while (st.hasMoreTokens()) { 
        next = st.nextToken();
        int firstColon = next.indexOf(":");
        firstKey = Integer.valueOf(next.substring(0,firstColon));
        secondValue = Integer.valueOf(next.substring(firstColon+1));
        links2Images.put(firstKey, secondValue);            
      }
    }
    this.encodedOverviewData64=encodedOverviewData64;
    this.overviewImageWidth=overviewImageWidth;
    this.overviewImageHeight=overviewImageHeight;
    this.connectors = connectors;
  }
  
  public boolean isEmpty() { 
    return isEmpty;
  }
  
  public SortedMap<Integer,Integer> getLinks2Images() { 
    return links2Images;
  }
  
  public String getEncodedOverviewData64(){
    return encodedOverviewData64;
  }
  
  public byte[] getOverviewImage() throws IOException{
    // getBytes uses the platform default charset. A null encoded string throws
    // NullPointerException here.
    return Base64.decodeBase64(encodedOverviewData64.getBytes()); 
  }
  
  public int getOverviewImageWidth() {
    return overviewImageWidth;
  }
  
  public int getOverviewImageHeight() {
    return overviewImageHeight;
  }

  public Set <ReportPageConnectorInfo> getConnectors() {
    return connectors;
  }

  
}
