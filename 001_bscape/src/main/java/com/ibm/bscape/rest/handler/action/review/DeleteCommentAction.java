/*
 * Deletes a comment named in the URI and answers 200, 404 or 403; only the comment's author may
 * delete it. A transaction is opened before the lookup, and the author DN is compared with the
 * caller's ignoring case. The delete then runs with a level read from the query string, and its
 * row count is checked only after commit, with zero rows giving 404. Every path that skips commit,
 * including the not-found branch, leaves the handle set, so finally rolls the transaction back.
 */
package com.ibm.bscape.rest.handler.action.review;

import com.ibm.bscape.exception.DataAccessException;
import com.ibm.bscape.objects.review.Comment;
import com.ibm.bscape.repository.db.review.CommentAccessBean;
import com.ibm.bscape.rest.context.ApplicationContextFactory;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.AbstractAction;
import com.ibm.bscape.rest.handler.action.review.util.ReviewUtil;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONObject;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

/**
 * Delete a comment
 * 
 * 
 */
public class DeleteCommentAction extends AbstractAction {
    private final static String CLASSNAME = DeleteCommentAction.class.getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	public DeleteCommentAction() {
		super();
	}

	public DeleteCommentAction(RestHandler handler) {
		super(handler);
	}

	@Override
    public JSONObject execute(Map map) {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "execute");
        }
        JSONObject json = new JSONObject();
        String commentId = ReviewUtil.getCommentIdFromURI(map);
        TransactionHandle th = null;
       
        try {
        	// Opened before the lookup, so the read and the delete share one transaction.
        	th = TransactionManager.begin();
            CommentAccessBean bean = new CommentAccessBean();
            // Find the comment
            Comment comment = bean.findByPrimaryKey(commentId, false);
            // On the not-found path 404 is set and commit is skipped; the still-open transaction
            // is rolled back in finally.
            if ( comment == null )
            {
               ResponseStatusHelper.setErrorCode(json, "The comment (\"" + commentId
                            + "\") does not exist.", HttpServletResponse.SC_NOT_FOUND);            	
            }
            else {
                // Need to verify whether the caller is the author of the comment
                if (!comment.getAuthorDN().equalsIgnoreCase(ApplicationContextFactory.getInstance().getAppContext().getUserDN()))
                    throw new DataAccessException("Only the comment author can delete the comment.");
            	
                // Find the level query parameter
                String levelQueryParam = (String) getQueryStringMap().get("level");
                // A missing or non-numeric level both give 1: level=3 gives 3 and level=two gives
                // 1. There is no range check here, so 0 or negative values reach delete as given.
                int level = 1;
                if (levelQueryParam != null) {
                    try {
                        level = Integer.parseInt(levelQueryParam);
                    } catch (NumberFormatException e) {
                        // Set level to default value
                        level = 1;
                    }
                }
                // Returns the number of rows removed. The level is passed straight through, and
                // the access bean decides what it means for the delete.
                int numsDeleted = bean.delete(commentId, level);
                TransactionManager.commit(th);
                th=null;
                // A zero count is reported as 404 even though the lookup above found the comment,
                // and the commit has already happened by this point.
                if (numsDeleted == 0) {
                    ResponseStatusHelper.setErrorCode(json, "The comment (\"" + commentId
                                + "\") does not exist.", HttpServletResponse.SC_NOT_FOUND);
                } else {
                	ResponseStatusHelper.setOkResultStatus(json, HttpServletResponse.SC_OK, "Comment has been deleted successfully.");            	
                }
            }
        } catch (DataAccessException e) {
            // A caller who is not the author gets 403, and finally rolls back the transaction
            // opened above.
            ResponseStatusHelper.setErrorCode(json, e.getMessage(), HttpServletResponse.SC_FORBIDDEN);
        } catch (Exception e) {
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASSNAME, "execute", e.getMessage(), e);
            }
            // Unexpected failures are logged at SEVERE and reported through the general error
            // status; finally rolls back any uncommitted work.
            ResponseStatusHelper.setGeneralThrowableStatus(json, e);
        }finally {
			if (th != null){
				TransactionManager.rollback(th);
			}
		}
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "execute", "return: " + json.toString());
        }
        return json;
    }
}
