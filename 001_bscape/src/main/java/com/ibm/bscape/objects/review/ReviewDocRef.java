package com.ibm.bscape.objects.review;

import com.ibm.json.java.JSONObject;

/**
 * A document under review: one BL_REVIEW_DOCREF row, keyed by review id and document id.
 */
public class ReviewDocRef {
	private String reviewId;
	private String docId;
	private String docName;
	private String docType;

	public String getReviewId() {
		return reviewId;
	}

	public void setReviewId(String reviewId) {
		this.reviewId = reviewId;
	}

	public String getDocId() {
		return docId;
	}

	public void setDocId(String docId) {
		this.docId = docId;
	}

	public String getDocName() {
		return docName;
	}

	public void setDocName(String docName) {
		this.docName = docName;
	}

	public String getDocType() {
		return docType;
	}

	public void setDocType(String docType) {
		this.docType = docType;
	}

	/**
	 * Uses the same keys for the document as Review.toJSON, plus the review id.
	 */
	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		json.put("reviewId", reviewId);
		json.put("docId", docId);
		json.put("docName", docName);
		json.put("docType", docType);
		return json;
	}
}
