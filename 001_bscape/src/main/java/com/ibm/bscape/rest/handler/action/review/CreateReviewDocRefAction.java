/*
 * Attaches documents to a review whose id is taken from the request URI, answering 200 once every
 * reference is stored. The id is copied into the application context first and then checked there;
 * payload parsing follows, and any failure in this phase is answered with 400. All references are
 * inserted in a single transaction, so one failed insert rolls back every reference added by the
 * same request.
 */
package com.ibm.bscape.rest.handler.action.review;

import com.ibm.bscape.exception.InvalidRequestException;
import com.ibm.bscape.objects.review.ReviewDocRef;
import com.ibm.bscape.objects.review.ReviewFactory;
import com.ibm.bscape.repository.db.review.ReviewDocRefAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.context.ApplicationContextFactory;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.AbstractAction;
import com.ibm.bscape.rest.handler.action.review.util.ReviewUtil;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

/**
 * Add documents to a review
 * 
 * 
 */
public class CreateReviewDocRefAction extends AbstractAction {
    private final static String CLASSNAME = CreateReviewDocRefAction.class.getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	public CreateReviewDocRefAction() {
		super();
	}

	public CreateReviewDocRefAction(RestHandler handler) {
		super(handler);
	}

	@Override
    public JSONObject execute(Map map) {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "execute");
        }
        JSONObject json = new JSONObject();
        List<ReviewDocRef> reviewDocRefs = null;
        String reviewId = ReviewUtil.getReviewIdFromURI(map);
        
        // Written to the shared context before the null check, so the check below, and any later
        // code reading the context, sees this URI's id.
        ApplicationContextFactory.getInstance().getAppContext().setReviewId(reviewId);
        try {
            if (ApplicationContextFactory.getInstance().getAppContext().getReviewId() == null) {
                throw new InvalidRequestException(Messages.getMessage("BCSP2011E", new Object[] {
                    "reviewId"
                }, getLocale()));
            }
            
        	// Construct review document references from the JSON body
            reviewDocRefs = ReviewFactory.createDocRefs((JSONObject) map.get("payload"));
        } catch (Exception e) {
            // Return bad request if error occurs
            ResponseStatusHelper.setErrorCode(json, e.getMessage(), HttpServletResponse.SC_BAD_REQUEST);
        }

        // Null here means validation or parsing failed: the 400 already set is returned and no
        // transaction is opened.
        if (reviewDocRefs != null) {
            ReviewDocRefAccessBean bean = null;
            TransactionHandle th = null;
            try {
            	th = TransactionManager.begin();
                bean = new ReviewDocRefAccessBean();
                // References are inserted in payload order. If the second of three fails, the
                // first is rolled back with it and none of the three remain.
                for (ReviewDocRef reviewDocRef : reviewDocRefs) {
                    bean.create(reviewDocRef);
                }
                TransactionManager.commit(th);
                th=null;
                // Unlike the create actions, the status is set on the top-level object rather than
                // inside a payload, and no ids are returned.
                ResponseStatusHelper.setOkResultStatus(json, HttpServletResponse.SC_OK, "Review documents have been added successfully.");
            } catch (Exception e) {
                if (logger.isLoggable(Level.SEVERE)) {
                    logger.logp(Level.SEVERE, CLASSNAME, "execute", e.getMessage(), e);
                }
                // Insert failures are logged at SEVERE and reported through the general error
                // status, and finally rolls the transaction back.
                ResponseStatusHelper.setGeneralThrowableStatus(json, e);
            }finally {
    			if (th != null){
    				TransactionManager.rollback(th);
    			}
    		}
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "execute", "return: " + json.toString());
        }
        return json;
    }
}
