/*
 * Turns a client JSON payload into a new Comment, taking review, branch and author from the
 * current application context and content fields from the payload. A top-level comment starts a
 * new thread. A reply loads its parent through CommentAccessBean to join that thread; this is the
 * only database access here and the source of SQLException.
 */
package com.ibm.bscape.objects.review;

import com.ibm.bscape.exception.InvalidDataFormatException;
import com.ibm.bscape.objects.util.JSON2JavaBeanHelper;
import com.ibm.bscape.repository.db.review.CommentAccessBean;
import com.ibm.bscape.rest.context.ApplicationContextFactory;
import com.ibm.bscape.rest.util.UIDGenerator;
import com.ibm.json.java.JSONObject;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CommentFactory {
    private static final String CLASSNAME=CommentFactory.class.getName();
    
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);
    
    /**
     * 
     * @param newComment
     * @return new Comment object
     * @throws InvalidDataFormatException
     * @throws SQLException
     */
    public static Comment create(JSONObject newComment) throws  InvalidDataFormatException, SQLException {
        final String METHODNAME="create";
        if (logger.isLoggable(Level.FINER)){logger.entering(CLASSNAME,METHODNAME,"json: "+newComment.toString());}
        // Fields sit under the comment key; without it commentData is null and the containsKey
        // call throws NullPointerException.
        JSONObject commentData = (JSONObject) newComment.get("comment");
    
        Comment comment = new Comment();
    
        if ( commentData.containsKey("id")) {
            comment.setUUID((String) commentData.get("id"));
        } else {
            comment.setUUID(UIDGenerator.getUID("CMT"));
        }
    
        comment.setBranchId(ApplicationContextFactory.getInstance().getAppContext().getBranchId());
        comment.setReviewId(ApplicationContextFactory.getInstance().getAppContext().getReviewId());
        comment.setAuthorDN(ApplicationContextFactory.getInstance().getAppContext().getUserDN());
        comment.setAuthorName(ApplicationContextFactory.getInstance().getAppContext().getUserName());
        comment.setDocId((String)JSON2JavaBeanHelper.getMandatoryProperty(commentData, "docId", "comment"));
        comment.setTargetId((String)JSON2JavaBeanHelper.getMandatoryProperty(commentData, "targetId", "comment"));
        comment.setTargetType((String)JSON2JavaBeanHelper.getMandatoryProperty(commentData, "targetType", "comment"));
        comment.setTargetName((String)JSON2JavaBeanHelper.getMandatoryProperty(commentData, "targetName", "comment"));
        // The value must be held as a Long or the cast throws ClassCastException; when a review is
        // in context, history stays 0.
        if (comment.getReviewId() == null) { //no review in context, history is required
            comment.setHistory((Long)JSON2JavaBeanHelper.getMandatoryProperty(commentData, "history", "comment"));
        }
        // parentId and text are optional; a value that is present but not a String fails the cast
        // with ClassCastException.
        comment.setParentId((String)commentData.get("parentId"));
        comment.setText((String)commentData.get("text"));
        // The Long is narrowed to int before lookup, so 1 gives P2 while 4294967296 wraps to 0 and
        // gives P1; any value outside 0 to 5 after narrowing makes fromValue throw
        // IllegalArgumentException.
        CommentPriority priority = CommentPriority.fromValue((int)((Long)JSON2JavaBeanHelper.getMandatoryProperty(commentData, "priority", "comment")).longValue());
        comment.setPriority(priority);
        CommentState state = CommentState.fromValue((int)((Long)JSON2JavaBeanHelper.getMandatoryProperty(commentData, "state", "comment")).longValue());
        comment.setState(state);
        // The two timestamps come from separate clock reads and may differ by a millisecond.
        comment.setCreationDate(new Timestamp(System.currentTimeMillis()));
        comment.setModifiedDate(new Timestamp(System.currentTimeMillis()));    
        if (comment.getParentId() == null) { //new comment
            // The thread id is the current milliseconds, an underscore and the comment id, e.g.
            // 12345_ followed by the id; the root comment always gets sequence 9999.
            comment.setThreadId(System.currentTimeMillis() + "_"+comment.getUUID());
            comment.setSequence(9999); 
            comment.setLevel((short)0);                          
        } else { //reply to comment
            CommentAccessBean bean = new CommentAccessBean();
            // The reply inherits the parent's thread id, takes the thread's current comment count
            // as its sequence (a count of 3 gives sequence 3), and gets level 1 even when the
            // parent is itself a reply.
            Comment parent = bean.findByPrimaryKey(comment.getParentId(),false);
            comment.setThreadId(parent.getThreadId());
            comment.setSequence(bean.getCountByThreadId(parent.getThreadId()));
            comment.setLevel((short)1);  
        }
        if (logger.isLoggable(Level.FINER)){logger.exiting(CLASSNAME, METHODNAME);}
        return comment;
    }
}
