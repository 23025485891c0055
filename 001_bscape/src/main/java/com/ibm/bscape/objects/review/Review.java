/*
 * Holds a review of a branch snapshot: identity, creator and last modifier, start and end dates,
 * and three lists of participants, participant statuses and reviewed documents. toJSON flattens it
 * into the client map, nests reviewers and documents as arrays, and leaves the participant
 * statuses out entirely.
 */
package com.ibm.bscape.objects.review;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class Review {
		private String UUID;
		private String branchId;
		private String snapshotId;
		private String name;
		private String creatorDN;
		private String creatorCN;
		private String creatorEmail;
		private String description;
		private String lastModifierDN;
		private String lastModifierCN;
		private String lastModifierEmail;
		private Timestamp startDate;
		private Timestamp endDate;
		private Timestamp creationDate;
		private Timestamp modifiedDate;
		
		/**
		 * Each list starts empty, so toJSON can iterate without null checks. The getters hand out
		 * the live list, so callers can add entries in place, and the setters replace the
		 * reference; setting participants or reviewDocuments to null makes toJSON throw when it
		 * iterates.
		 */
		private List<ReviewParticipant> participants = new ArrayList<ReviewParticipant>();		
		private List<ReviewPartipantStatus> participantStatus = new ArrayList<ReviewPartipantStatus>();		
		
		private List<ReviewDocRef> reviewDocuments = new ArrayList<ReviewDocRef>();
		 
		public String getUUID() {
			return UUID;
		}
		public void setUUID(String uUID) {
			UUID = uUID;
		}
		public String getBranchId() {
            return branchId;
        }
        public void setBranchId(String branchId) {
            this.branchId = branchId;
        }
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getDescription() {
			return description;
		}
		public void setDescription(String description) {
			this.description = description;
		}
		public String getCreatorDN() {
			return creatorDN;
		}
		public void setCreatorDN(String creatorDN) {
			this.creatorDN = creatorDN;
		}
		public String getCreatorCN() {
			return creatorCN;
		}
		public void setCreatorCN(String creatorCN) {
			this.creatorCN = creatorCN;
		}		
		public Timestamp getStartDate() {
			return startDate;
		}
		public void setStartDate(Timestamp startDate) {
			this.startDate = startDate;
		}
		public Timestamp getEndDate() {
			return endDate;
		}
		public void setEndDate(Timestamp endDate) {
			this.endDate = endDate;
		}
		public Timestamp getCreationDate() {
			return creationDate;
		}
		public void setCreationDate(Timestamp creationDate) {
			this.creationDate = creationDate;
		}
		public Timestamp getModifiedDate() { 
			return modifiedDate;
		}
		public void setModifiedDate(Timestamp modifiedDate) {
			this.modifiedDate = modifiedDate;
		}
		public List<ReviewDocRef> getReviewDocuments() {
			return reviewDocuments;
		}
		public void setReviewDocuments(List<ReviewDocRef> reviewDocuments) {
			this.reviewDocuments = reviewDocuments;
		}
		public List<ReviewParticipant> getParticipants() {
			return participants;
		}
		public void setParticipants(List<ReviewParticipant> participants) {
			this.participants = participants;
		}
		public List<ReviewPartipantStatus> getParticipantStatus() {
			return participantStatus;
		}
		public void setParticipantStatus(List<ReviewPartipantStatus> participantStatus) {
			this.participantStatus = participantStatus;
		}
		public String getCreatorEmail() {
			return creatorEmail;
		}
		public void setCreatorEmail(String creatorEmail) {
			this.creatorEmail = creatorEmail;
		}
		public String getLastModifierDN() {
			return lastModifierDN;
		}
		public void setLastModifierDN(String lastModifierDN) {
			this.lastModifierDN = lastModifierDN;
		}
		public String getLastModifierCN() {
			return lastModifierCN;
		}
		public void setLastModifierCN(String lastModifierCN) {
			this.lastModifierCN = lastModifierCN;
		}
		public String getLastModifierEmail() {
			return lastModifierEmail;
		}
		public void setLastModifierEmail(String lastModifierEmail) {
			this.lastModifierEmail = lastModifierEmail;
		}
		
		public String getSnapshotId() {
			return snapshotId;
		}
		public void setSnapshotId(String snapshotId) {
			this.snapshotId = snapshotId;
		}
		/**
		 * Convert Review to JSON object
		 * 
		 * @return json
		 */
		public JSONObject toJSON() {
			JSONObject json=new JSONObject();
			// Keys do not all match field names; for example, description is written as desc.
			json.put("id", UUID);
			json.put("name", name);
			json.put("desc", description);
			json.put("creatorDN", creatorDN);
			json.put("creatorCN", creatorCN);
			json.put("branchId", branchId);
			json.put("snapshotId", snapshotId);
			// The creator email and the three last-modifier fields are written only when non-blank
			// after trimming, so null, "" and "  " all leave the key out rather than sending an
			// empty value.
			if(creatorEmail!=null&&creatorEmail.trim().length()>0){
				json.put("creatorEmail", creatorEmail);
			}
			if(lastModifierCN!=null&&lastModifierCN.trim().length()>0){
				json.put("lastModifierCN", lastModifierCN);
			}
			if(lastModifierDN!=null&&lastModifierDN.trim().length()>0){
				json.put("lastModifierDN", lastModifierDN);
			}
			if(lastModifierEmail!=null&&lastModifierEmail.trim().length()>0){
				json.put("lastModifierEmail", lastModifierEmail);
			}
			// Unlike those fields, a missing start or end date still produces its key, mapped to
			// null, and a set date goes out as epoch milliseconds.
			if (startDate == null) {
				json.put("startDate", null);
			} else {
				json.put("startDate", startDate.getTime());
			}
			if (endDate == null) {
				json.put("endDate", null);
			} else {
				json.put("endDate", endDate.getTime());
			}
			// creationDate and modifiedDate have no null guard and must be set before
			// serialization, or getTime throws NullPointerException.
			json.put("creationDate", creationDate.getTime());	
			json.put("modifiedDate", modifiedDate.getTime());
					
			JSONArray reviewers_arr = new JSONArray();
			// Each participant becomes an object holding its DN, CN and approver flag.
			for (ReviewParticipant reviewer : participants) {
			    JSONObject reviewer_obj = new JSONObject();
			    reviewer_obj.put("reviewerDN", reviewer.getUserDN());
			    reviewer_obj.put("reviewerCN", reviewer.getUserCN());
			    reviewer_obj.put("isApprover", reviewer.isApprover());
                // A reviewer with no recorded visit gets an empty string and any other gets epoch
                // milliseconds, so clients see either "" or a number under lastVisit.
                if(reviewer.getLastVisit() == null){
                    reviewer_obj.put("lastVisit", "");
                } else{
                    reviewer_obj.put("lastVisit", reviewer.getLastVisit().getTime());
                }
			    reviewers_arr.add(reviewer_obj);
			}
			json.put("reviewers", reviewers_arr);
			
			JSONArray reviewDocuments_arr = new JSONArray();
			// Each document reference is reduced to its id, name and type, in list order.
			for (ReviewDocRef reviewDoc : reviewDocuments) {
			    JSONObject doc_obj = new JSONObject();
			    doc_obj.put("docId", reviewDoc.getDocId());
			    doc_obj.put("docName", reviewDoc.getDocName());
			    doc_obj.put("docType", reviewDoc.getDocType());
                reviewDocuments_arr.add(doc_obj);
			}
			json.put("reviewDocuments", reviewDocuments_arr);			
			return json;
		}
}
