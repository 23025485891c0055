/*
 * Builds Review objects, with their participant and document-reference lists, from JSON request
 * data. Branch, snapshot, creator and modifier fields are filled from the current application
 * context. create settles the review id first and stores it in that context. Only then does it
 * build participants and document refs, because those builders read the review id back from the
 * context instead of taking it as a parameter. When the list builders are called on their own,
 * they attach whatever review id the context holds at that moment.
 */
package com.ibm.bscape.objects.review;

import com.ibm.bscape.exception.InvalidDataFormatException;
import com.ibm.bscape.objects.util.JSON2JavaBeanHelper;
import com.ibm.bscape.rest.context.ApplicationContextFactory;
import com.ibm.bscape.rest.util.UIDGenerator;
import com.ibm.bscape.security.UserRegistryManager;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ReviewFactory
{

    private final static String CLASSNAME = ReviewFactory.class.getName();

    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

    /**
     * Fields are read from the object under the top-level "review" key, not from json itself.
     * Optional fields (desc, startDate, endDate, reviewers, reviewDocuments) may be absent.
     */
    public static Review create(JSONObject json) throws InvalidDataFormatException
    {

        if (logger.isLoggable(Level.FINER))
        {
            logger.entering(CLASSNAME, "create", "json: " + json.toString());
        }

        JSONObject review = (JSONObject) json.get("review");

        Review rv = new Review();
        
        // A supplied id is kept as is; otherwise a new one is generated with UIDGenerator, passing
        // "REVIEW".
        if (review.containsKey("id"))
        {
            rv.setUUID((String) review.get("id"));
        }
        else
        {
            rv.setUUID(UIDGenerator.getUID("REVIEW"));
            
        }
        
        rv.setBranchId(ApplicationContextFactory.getInstance().getAppContext().getBranchId());
        rv.setSnapshotId(ApplicationContextFactory.getInstance().getAppContext().getSnapshotId());

        rv.setName((String) JSON2JavaBeanHelper.getMandatoryProperty(review, "name", "review"));

        rv.setDescription((String) review.get("desc"));

        // Creator and last modifier are both the current user, taken from the same context calls.
        rv.setCreatorDN(ApplicationContextFactory.getInstance().getAppContext().getUserDN());
        rv.setCreatorCN(ApplicationContextFactory.getInstance().getAppContext().getUserName());
        rv.setCreatorEmail(ApplicationContextFactory.getInstance().getAppContext().getUserEmail());

        rv.setLastModifierDN(ApplicationContextFactory.getInstance().getAppContext().getUserDN());
        rv.setLastModifierCN(ApplicationContextFactory.getInstance().getAppContext().getUserName());
        rv.setLastModifierEmail(ApplicationContextFactory.getInstance().getAppContext().getUserEmail());

        // Dates arrive as epoch milliseconds cast to Long, so they must be integral. For example,
        // 1500 becomes a Timestamp 1.5 seconds after the epoch. An absent key leaves the field
        // unset.
        Long startDate = (Long) review.get("startDate");
        if (startDate != null)
        {
            rv.setStartDate(new Timestamp(startDate.longValue()));
        }

        Long endDate = (Long) review.get("endDate");
        if (endDate != null)
        {
            rv.setEndDate(new Timestamp(endDate.longValue()));
        }

        // These are two separate clock reads, so creation and modified times can differ by a
        // millisecond.
        rv.setCreationDate(new Timestamp(System.currentTimeMillis()));
        rv.setModifiedDate(new Timestamp(System.currentTimeMillis()));
        
        // This must happen before createParticipants and createDocRefs below, since both stamp
        // each item with the review id read from the context.
        ApplicationContextFactory.getInstance().getAppContext().setReviewId(rv.getUUID());

        // Add participants to REVIEW object
        JSONArray reviewers = (JSONArray) review.get("reviewers");

        rv.setParticipants(createParticipants(reviewers));

        // Add document references to REVIEW object
        JSONArray reviewDocs = (JSONArray) review.get("reviewDocuments");
        rv.setReviewDocuments(createDocRefs(reviewDocs));

        if (logger.isLoggable(Level.FINER))
        {
            logger.exiting(CLASSNAME, "create");
        }

        return rv;

    }

    /**
     * Pulls the "reviewers" array out of json. A missing key gives null, which the array overload
     * turns into an empty list.
     */
    public static List<ReviewParticipant> createParticipants(JSONObject json)
            throws InvalidDataFormatException
    {

        JSONArray reviewers = (JSONArray) json.get("reviewers");

        return createParticipants(reviewers);
    }

    public static List<ReviewParticipant> createParticipants(JSONArray reviewers)
            throws InvalidDataFormatException
    {

        List<ReviewParticipant> parts = new ArrayList<ReviewParticipant>();

        // Null or empty input returns a new empty list, never null.
        if (reviewers == null || reviewers.size() <= 0)
        {
            return parts;
        }

        for (int i = 0; i < reviewers.size(); i++)
        {

            ReviewParticipant part = new ReviewParticipant();

            JSONObject r = (JSONObject) reviewers.get(i);
            // reviewerDN and reviewerCN are required for every entry.
            part.setUserDN((String) JSON2JavaBeanHelper.getMandatoryProperty(r, "reviewerDN",
                    "reviewers"));
            part.setUserCN((String) JSON2JavaBeanHelper.getMandatoryProperty(r, "reviewerCN",
                    "reviewers"));
            // The email is not taken from the JSON. It comes from the user registry profile for
            // the reviewer DN, which is read a second time here.
            part.setUserEmail(UserRegistryManager.getManager().getProfile((String) JSON2JavaBeanHelper.getMandatoryProperty (r, "reviewerDN", "reviewers")).getEmail());

            // isApprover is optional, and an absent value means a plain reviewer.
            Boolean isApprover = (Boolean) r.get("isApprover");
            if (isApprover == null)
            {
                part.setApprover(false);
            }
            else
            {
                part.setApprover(isApprover);
            }

            part.setReviewId(ApplicationContextFactory.getInstance().getAppContext().getReviewId());

            parts.add(part);
        }

        return parts;
    }
    
    /**
     * Same pattern as createParticipants: extracts "reviewDocuments" and delegates.
     */
    public static List<ReviewDocRef> createDocRefs(JSONObject json)
        throws InvalidDataFormatException
    {
        JSONArray docs = (JSONArray) json.get("reviewDocuments");

        return createDocRefs(docs);
    }

    public static List<ReviewDocRef> createDocRefs(JSONArray docs)
            throws InvalidDataFormatException
    {

        List<ReviewDocRef> refs = new ArrayList<ReviewDocRef>();

        if (docs == null || docs.size() <= 0)
        {
            return refs;
        }

        for (int i = 0; i < docs.size(); i++)
        {

            ReviewDocRef ref = new ReviewDocRef();

            JSONObject r = (JSONObject) docs.get(i);
            // docId, docName and docType are all required for each document entry.
            ref.setDocId((String) JSON2JavaBeanHelper.getMandatoryProperty(r, "docId",
                    "reviewDocuments"));
            ref.setDocName((String) JSON2JavaBeanHelper.getMandatoryProperty(r, "docName",
                    "reviewDocuments"));
            ref.setDocType((String) JSON2JavaBeanHelper.getMandatoryProperty(r, "docType",
                    "reviewDocuments"));
            ref.setReviewId(ApplicationContextFactory.getInstance().getAppContext().getReviewId());

            refs.add(ref);
        }

        return refs;
    }

}
