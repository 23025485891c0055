/*
 * Carries one review comment: where it sits (review, branch, document, target element), who wrote
 * it, its text, priority and state, and its place in a thread through threadId, sequence and
 * level. CommentFactory fills these fields on creation, and toJSON turns them into the map sent to
 * clients, where userState becomes a hasRead boolean.
 */
package com.ibm.bscape.objects.review;

import com.ibm.json.java.JSONObject;

import java.sql.Timestamp;

public class Comment {
    
	private String UUID;
	private String reviewId;
	private String branchId;
	/**
	 * CommentFactory takes this from the payload only when no review is in context; otherwise it
	 * stays 0.
	 */
	private long history;
	private String authorDN;
	private String authorName;
	private String docId;
	private String targetId;
	private String targetType;
	private String targetName;
	private String parentId;
	private String text;
	private CommentPriority priority;
	private CommentState state;	
	private Timestamp creationDate;
	private Timestamp modifiedDate;
	/**
	 * Stored as an int flag and never written by toJSON.
	 */
	private int markForDelete;
	private String threadId;
	/**
	 * CommentFactory gives a thread's root comment sequence 9999 and level 0, and a reply the
	 * thread's comment count and level 1; neither field is serialized.
	 */
	private int sequence;
	private short level; 	
	/**
	 * Defaults to UNREAD, so a comment whose user status is never set serializes with hasRead
	 * false.
	 */
	private CommentUserStatus userState = CommentUserStatus.UNREAD; 
	
	public String getUUID() {
		return UUID;
	}
	public void setUUID(String UUID) {
		this.UUID = UUID;
	}
	public String getReviewId() {
		return reviewId;
	}
	public void setReviewId(String reviewId) {
		this.reviewId = reviewId;
	}
	public String getBranchId() {
		return branchId;
	}
	public void setBranchId(String branchId) {
		this.branchId = branchId;
	}
	public long getHistory() {
		return history;
	}
	public void setHistory(long history) {
		this.history = history;
	}
	public String getAuthorDN() {
		return authorDN;
	}
	public void setAuthorDN(String authorDN) {
		this.authorDN = authorDN;
	}
	
	public String getAuthorName() {
		return authorName;
	}
	/**
	 * Stored as authorName but serialized under the authorCN key.
	 */
	public void setAuthorName(String authorCN) {
		this.authorName = authorCN;
	}
	public String getDocId() {
		return docId;
	}
	public void setDocId(String docId) {
		this.docId = docId;
	}
	public String getTargetId() {
		return targetId;
	}
	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}	
	public String getParentId() {
		return parentId;
	}
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}	
	public CommentPriority getPriority() {
		return priority;
	}
	public void setPriority(CommentPriority priority) {
		this.priority = priority;
	}
	public CommentState getState() {
		return state;
	}
	public void setState(CommentState state) {
		this.state = state;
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
	public int getMarkForDelete() {
		return markForDelete;
	}
	public void setMarkForDelete(int markForDeletion) {
		this.markForDelete = markForDeletion;
	}
	
	public CommentUserStatus getUserState() {
		return userState;
	}
	
	public void setUserState(CommentUserStatus userState) {
		this.userState = userState;
	}
	
	public String getTargetName() {
		return targetName;
	}
	
	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}
	
	public String getTargetType() {
		return targetType;
	}
	
	public void setTargetType(String targetType) {
		this.targetType = targetType;
	}
	
	public String getThreadId() {
		return threadId;
	}
	
	public void setThreadId(String threadId) {
		this.threadId = threadId;
	}
	
	public int getSequence() {
		return sequence;
	}
	
	public void setSequence(int sequence) {
		this.sequence = sequence;
	}
	
	public short getLevel() {
		return level;
	}
	
	public void setLevel(short level) {
		this.level = level;
	}
	
	/**
	 * Convert comment object to JSONObject
	 *
	 * @return
	 */
	public JSONObject toJSON() {
		JSONObject json=new JSONObject();
		json.put("id", UUID);
		json.put("reviewId", reviewId);
		json.put("branchId", branchId);
		json.put("history", history);
		json.put("authorDN", authorDN);
		json.put("authorCN", authorName);		
		json.put("docId", docId);
		json.put("targetId", targetId);
		json.put("targetType", targetType);
		json.put("targetName", targetName);
    	json.put("parentId", parentId);
    	json.put("text", text);
    	// priority, state, userState, creationDate and modifiedDate must all be non-null here, or
    	// the call throws NullPointerException; the two dates are written as epoch milliseconds.
    	json.put("priority", priority.value());
    	json.put("state", state.value());
    	// hasRead is true only for READ; UNREAD, the default, gives false.
    	json.put("hasRead", userState.equals(CommentUserStatus.READ));
    	json.put("creationDate", creationDate.getTime());
    	json.put("modifiedDate", modifiedDate.getTime());   	
    	return json;
	}
}
