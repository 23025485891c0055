/*
 * Stores an uploaded image as the requesting user's photo, shrinking it first when either side
 * exceeds DIMENSION_LIMIT. execute takes the first entry of the multipart attachment map and reads
 * the file that the attachment points to on the server. It records in the result whether the image
 * is wider than it is tall. Oversized images go through getResizedImage, which computes
 * proportional target sizes, draws through createResizeImageBetter and encodes into an in-memory
 * stream; otherwise the attachment itself is stored. Storage runs in one transaction that first
 * deletes the user's earlier attachments and then creates the new one.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.objects.Attachment;
import com.ibm.bscape.repository.db.AttachmentAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONObject;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

/**
 * Request an upload of an image for the given user.  Images larger than 150 pixels
 * in either dimension are scaled down to fit within 150x150.
 *
 */
public class UploadPhotoAction extends AbstractAction
{
  private static final String CLASSNAME = UploadPhotoAction.class.getName();

  protected static Logger logger = Logger.getLogger(CLASSNAME, null);

  /**
   * Upper bound in pixels for both width and height of the stored photo, and the divisor that sets
   * the scale in getResizedImage.
   */
  private static final int DIMENSION_LIMIT = 150;
  
  public UploadPhotoAction(RestHandler handler)
  {
    super(handler);
  }

  @Override
  public JSONObject execute(JSONObject inputs)
  {
    String METHODNAME = "execute";

    if (logger.isLoggable(Level.FINER))
      logger.entering(CLASSNAME,"execute");

    JSONObject result = new JSONObject();
    TransactionHandle txHandle = null;

    String strSpaceId = getSpaceId();
    String strUserDN = (String)inputs.get("userdn");


    Map multiPartMap = getParameterMap();

    HashMap attachmentMap = (HashMap)multiPartMap.get("MapFileAttachements");

    if ((attachmentMap != null) &&
        (!attachmentMap.isEmpty())) {

      Set setKeys = attachmentMap.keySet();
      Iterator iterator = setKeys.iterator();

      try {

        // HashMap key order is not defined, so when several attachments arrive, which one gets
        // stored is not fixed; the others are ignored.
        if (iterator.hasNext()) { // only the first attachment is handled

          String strKey = (String)iterator.next();
          Attachment attachment = (Attachment)attachmentMap.get(strKey);

          //check if we have an invalid image
          boolean invalidImage = false;
	  
          InputStream in = null;
          File file = new File(attachment.getServerFullPathName());
          int h=0;
          int w=0;
          
          // Any failure in this block is caught below and becomes the 400 invalid-image response,
          // not a general error. That includes ImageIO.read returning null for an unreadable
          // format, which makes getHeight throw, and a missing image writer during resizing.
          try{
            BufferedImage img = ImageIO.read(file);
            h = img.getHeight();
            w = img.getWidth();
	    // A square image counts as wider, because only h > w clears the flag.
	    boolean isWider = true;
            if(h > w) isWider = false;
            result.put("isWider", isWider);

	    if(h > DIMENSION_LIMIT || w > DIMENSION_LIMIT){
              String fileName = attachment.getFileName();
              // The text after the last dot names the ImageIO format used to write the resized
              // copy, so "me.photo.png" gives "png"; with no dot, lastIndexOf returns -1 and the
              // whole name is used.
              int index = fileName.lastIndexOf(".");
              String fileExt = fileName.substring(index+1);
              in = getResizedImage(w, h, img, fileExt);
	    }
          } catch (Exception ex) {
            invalidImage = true;
          }

          if(invalidImage){ 
            ResponseStatusHelper.setErrorCode(result, Messages.getMessage("BCSP2040E", getLocale()), 400);
          } else {
            // The transaction starts only after the image has passed validation, so an invalid
            // upload touches no stored data.
            txHandle = TransactionManager.begin();

            AttachmentAccessBean ab = new AttachmentAccessBean();
            // Deleting by the lowercased user DN before creating removes the user's earlier photo,
            // so each upload replaces it; create below uses the same lowercased key.
            ab.deleteByParentId(strUserDN.toLowerCase());
          
            if(in != null){
              ab.create(strSpaceId, 0L, null, strUserDN.toLowerCase(), in, 
                      attachment.getFileName(), null, 0, in.available(), null, null); 
            
            }else{
              ab.create(strSpaceId, 0L, null, strUserDN.toLowerCase(), attachment);
            }
            TransactionManager.commit(txHandle);
            // Clearing the handle after commit keeps the finally block from rolling back committed
            // work; an exception before this point leaves the handle set, so the delete and create
            // are rolled back.
            txHandle = null;
            ResponseStatusHelper.setOkResultStatus(result, 200, Messages.getMessage("BCSP2032S", getLocale()));
          }
        }

      } catch (SQLException ex) {
        ex.printStackTrace();
        if (logger.isLoggable(Level.SEVERE))
          logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage()); 
        ResponseStatusHelper.setSQLExceptionStatus(result, ex);
      } catch (Exception ex) {
        ex.printStackTrace();
        if (logger.isLoggable(Level.SEVERE))
          logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage()); 
        ResponseStatusHelper.setGeneralThrowableStatus(result, ex);
      } finally {
        if (txHandle != null) {
          TransactionManager.rollback(txHandle);
        }
      }
    } else { // empty or null map
      ResponseStatusHelper.setErrorCode(result, Messages.getMessage("BCSP2033E", getLocale()), 400);
    }

    //handle an upload from dojo
    String fromDojo = (String)getQueryStringMap().get("fromDojo");
    if (fromDojo != null && fromDojo.equals("true"))
      result.put("fromDojo", "true");

    if (logger.isLoggable(Level.FINER))
      logger.exiting(CLASSNAME,"execute", "return: " + result.toString());

    return result;
  }

  /**
   * Fits the image into a DIMENSION_LIMIT square and keeps the aspect ratio: the longer side
   * becomes the limit, and the shorter side is divided by the same scale, truncated and kept at
   * least 1. For 600x300 the scale is 600/150 = 4, giving 150x75; for 1x600 the scale is 4, and
   * 1/4 truncates to 0, which is raised to 1. Returns the encoded bytes as a stream, or throws
   * IOException when ImageIO has no writer for fileExt.
   */
  private InputStream getResizedImage(int width, int height, BufferedImage sourceImg, String fileExt) throws IOException
  {
    double scale = 0;
    int newWidth = 0;
    int newHeight = 0;
    if(height > width){
      scale = height/(double)DIMENSION_LIMIT;
      newHeight = DIMENSION_LIMIT;
      newWidth = Math.max(1, (int)(width/scale));
    }else{
      scale = width/(double)DIMENSION_LIMIT;
      newHeight = Math.max(1, (int)(height/scale));
      newWidth = DIMENSION_LIMIT;
    }

    // Type 0 is BufferedImage.TYPE_CUSTOM, which the BufferedImage constructor rejects, so
    // custom-typed images are redrawn as ARGB.
    int imgType = sourceImg.getType() == 0?BufferedImage.TYPE_INT_ARGB:sourceImg.getType();
    BufferedImage resizedImg =createResizeImageBetter(sourceImg, imgType, newWidth, newHeight);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    if (!ImageIO.write(resizedImg, fileExt, out))
      throw new IOException("No image writer for format " + fileExt);
    return new ByteArrayInputStream(out.toByteArray());
  }
  
  /**
   * Scales by drawing the whole source into a new image of the requested size and type, with
   * default rendering hints.
   */
  public static BufferedImage createResizeImage(BufferedImage inputImage, int imgType, int width, int height)
  {
    BufferedImage newImage = new BufferedImage(width, height, imgType);

    Graphics2D grd = newImage.createGraphics();
    grd.drawImage(inputImage, 0, 0, width, height, null);
    grd.dispose();

    return newImage;
  }

  /**
   * Works like createResizeImage, but sets a source-copy composite and quality rendering hints
   * before drawing.
   */
  public static BufferedImage createResizeImageBetter(BufferedImage inputImage, int imgType, int width, int height){
    BufferedImage newImage = new BufferedImage(width, height, imgType);

    Graphics2D grd = newImage.createGraphics();

    //change the rendering to get a better quality
    grd.setComposite(AlphaComposite.Src); 
    // The Src composite set just above copies source pixels and alpha unchanged instead of
    // blending them over the blank new image; bilinear interpolation smooths the downscaled
    // pixels.
    grd.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
    grd.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
    grd.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

    grd.drawImage(inputImage, 0, 0, width, height, null);
    grd.dispose();

    return newImage;

  }

}
