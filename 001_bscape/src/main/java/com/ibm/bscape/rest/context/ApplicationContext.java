package com.ibm.bscape.rest.context;

import com.ibm.bscape.object.transform.util.DomainContentInterface;
import com.ibm.bscape.objects.lifecycle.POActionType;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

/**
 * ApplicationContext has all temporary information need to be kept during each
 * HTTP Request transaction
 */
public class ApplicationContext {
	
	
	
	/**
	 * projectId and branchId start non-null, so their getters return a value before the request
	 * sets them. The other ids start null.
	 */
	private String projectId ="DummyProjectId";
	private String projectName;
	private String branchId = "DummyBranchId";
	private String folderId;
	private String poId = null;
	private String poVersionId = null;
	private String snapshotId = null;
	private String docId=null;
	/**
	 * 0 until setDocHistory is called.
	 */
	private long docHistory = 0;
	private String userDN = null;
	private String userName =null;
	private String userEmail = null;
	private String spaceId = null;
	
    private String baseBranchId = null;
    private String baseSnapshotId = null;
    private Timestamp baseSnapshotDate = null;
	private String reviewId = null;
	/**
	 * Used as it is until setOrgDN replaces it for the request.
	 */
	private String orgDN = "ou=businessleader,o=bpm,dc=acme,dc=example";
	/**
	 * Defaults to Locale.US when the request never sets a locale.
	 */
	private Locale locale = Locale.US;
	private DomainContentInterface contentImpl;
	private String domainVersion;
	private String domainPrefix;
	private String tipSnapshotId = null;
	/**
	 * 0 until setTipSnapshotSeq is called.
	 */
	private long tipSnapshotSeq;
	/**
	 * Stays null unless set. ApplicationContextFactory.isV3 is true only when this equals "v3"
	 * exactly, case included.
	 */
	private String restVersion = null;

	private boolean readOnly = false;
	
	private POActionType poAction;
	/**
	 * Starts as an empty list, so callers can add to it without a null check. setListOfPoIds may
	 * later replace it with another list or with null.
	 */
	private List<String>listOfPoIds = new ArrayList<String>();
	
	/**
	 * false until setSiteAdmin(true) is called.
	 */
	private boolean isSiteAdmin;
	
	/**
	 * null until setUserAndGroups is called, so readers must handle the unset case.
	 */
	private Collection<String> userAndGroups ;

	
	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getBranchId() {
		return branchId;
	}

	public void setBranchId(String branchId) {
		this.branchId = branchId;
	}

	/**
	 * @return the snapshotId
	 */
	public String getSnapshotId() {
		return snapshotId;
	}

	/**
	 * @param snapshotId the snapshotId to set
	 */
	public void setSnapshotId(String snapshotId) {
		this.snapshotId = snapshotId;
	}


	/**
	 * @return the docId
	 */
	public String getDocId() {
		return docId;
	}

	/**
	 * @param docId the docId to set
	 */
	public void setDocId(String docId) {
		this.docId = docId;
	}

	/**
	 * @return the userDN
	 */
	public String getUserDN() {
		return userDN;
	}

	/**
	 * @param userDN the userDN to set
	 */
	public void setUserDN(String userDN) {
		this.userDN = userDN;
	}

	/**
	 * @return the userName
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * @param userName the userName to set
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * @return the readOnly
	 */
	public boolean isReadOnly() {
		return readOnly;
	}

	/**
	 * @param readOnly the readOnly to set
	 */
	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	/**
	 * @return the spaceId
	 */
	public String getSpaceId() {
		return spaceId;
	}

	/**
	 * @param spaceId the spaceId to set
	 */
	public void setSpaceId(String spaceId) {
		this.spaceId = spaceId;
	}

	/**
	 * @return the poId
	 */
	public String getPoId() {
		return poId;
	}

	/**
	 * @param poId the poId to set
	 */
	public void setPoId(String poId) {
		this.poId = poId;
	}

	/**
	 * @return the poVersionId
	 */
	public String getPoVersionId() {
		return poVersionId;
	}

	/**
	 * @param poVersionId the poVersionId to set
	 */
	public void setPoVersionId(String poVersionId) {
		this.poVersionId = poVersionId;
	}

	/**
	 * @return the docHistory
	 */
	public long getDocHistory() {
		return docHistory;
	}

	/**
	 * @param docHistory the docHistory to set
	 */
	public void setDocHistory(long docHistory) {
		this.docHistory = docHistory;
	}

	/**
	 * @return the baseBranchId
	 */
	public String getBaseBranchId() {
		return baseBranchId;
	}

	/**
	 * @param baseBranchId the baseBranchId to set
	 */
	public void setBaseBranchId(String baseBranchId) {
		this.baseBranchId = baseBranchId;
	}

	/**
	 * @return the baseSnapshotId
	 */
	public String getBaseSnapshotId() {
		return baseSnapshotId;
	}

	/**
	 * @param baseSnapshotId the baseSnapshotId to set
	 */
	public void setBaseSnapshotId(String baseSnapshotId) {
		this.baseSnapshotId = baseSnapshotId;
	}

	/**
	 * @return the orgDN
	 */
	public String getOrgDN() {
		return orgDN;
	}

	/**
	 * @param orgDN the orgDN to set
	 */
	public void setOrgDN(String orgDN) {
		this.orgDN = orgDN;
	}

	/**
	 * @return the baseSnapshotDate
	 */
	public Timestamp getBaseSnapshotDate() {
		return baseSnapshotDate;
	}

	/**
	 * @param baseSnapshotDate the baseSnapshotDate to set
	 */
	public void setBaseSnapshotDate(Timestamp baseSnapshotDate) {
		this.baseSnapshotDate = baseSnapshotDate;
	}

	/**
	 * @return the reviewId
	 */
	public String getReviewId() {
		return reviewId;
	}

	/**
	 * @param reviewId the reviewId to set
	 */
	public void setReviewId(String reviewId) {
		this.reviewId = reviewId;
	}

	/**
	 * @return the locale
	 */
	public Locale getLocale() {
		return locale;
	}

	/**
	 * @param locale the locale to set
	 */
	public void setLocale(Locale locale) {
		this.locale = locale;
	}
	/**
	 * @return the contentImpl
	 */
	public DomainContentInterface getContentImpl() {
		return contentImpl;
	}

	/**
	 * @param contentImpl the contentImpl to set
	 */
	public void setContentImpl(DomainContentInterface contentImpl) {
		this.contentImpl = contentImpl;
	}

	/**
	 * @return the domainVersion
	 */
	public String getDomainVersion() {
		return this.domainVersion;
	}

	/**
	 * @param domainVersion the domainVersion to set
	 */
	public void setDomainVersion(String domainVersion) {
		this.domainVersion = domainVersion	;
	}

	/**
	 * @return the domainPrefix
	 */
	public String getDomainPrefix() {
		return this.domainPrefix;
	}

	/**
	 * @param domainPrefix the domainPrefix to set
	 */
	public void setDomainPrefix(String domainPrefix) {
		this.domainPrefix = domainPrefix	;
	}
	
	/**
	 * @return the restVersion
	 */
	public String getRestVersion() {
		return this.restVersion	;
	}
	
	/**
	 * @param restVersion the restVersion to set
	 */
	public void setRestVersion(String restVersion) {
		this.restVersion = restVersion	;
	}
	
	
	
	/**
	 * @return the tipSnapshotId
	 */
	public String getTipSnapshotId() {
		return tipSnapshotId;
	}

	/**
	 * @param tipSnapshotId the tipSnapshotId to set
	 */
	public void setTipSnapshotId(String tipSnapshotId) {
		this.tipSnapshotId = tipSnapshotId;
	}

	/**
	 * @return the tipSnapshotSeq
	 */
	public long getTipSnapshotSeq() {
		return tipSnapshotSeq;
	}

	/**
	 * @param tipSnapshotSeq the tipSnapshotSeq to set
	 */
	public void setTipSnapshotSeq(long tipSnapshotSeq) {
		this.tipSnapshotSeq = tipSnapshotSeq;
	}
	
	/**
	 * @return the poAction
	 */
	public POActionType getPoAction() {
		return poAction;
	}

	/**
	 * @param poAction the poAction to set
	 */
	public void setPoAction(POActionType poAction) {
		this.poAction = poAction;
	}

	/**
	 * @return the isSiteAdmin
	 */
	public boolean isSiteAdmin() {
		return isSiteAdmin;
	}

	/**
	 * @param isSiteAdmin the isSiteAdmin to set
	 */
	public void setSiteAdmin(boolean isSiteAdmin) {
		this.isSiteAdmin = isSiteAdmin;
	}

	/**
	 * @return the listOfPoIds
	 */
	public List<String> getListOfPoIds() {
		// Returns the held list itself, so additions by the caller change this context.
		return listOfPoIds;
	}

	/**
	 * @param listOfPoIds the listOfPoIds to set
	 */
	public void setListOfPoIds(List<String> listOfPoIds) {
		// Keeps the given reference, so later changes to that list show through getListOfPoIds.
		this.listOfPoIds = listOfPoIds;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public Collection<String> getUserAndGroups() {
		return userAndGroups;
	}

	public void setUserAndGroups(Collection<String> userAndGroups) {
		this.userAndGroups = userAndGroups;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getFolderId() {
		return folderId;
	}

	public void setFolderId(String folderId) {
		this.folderId = folderId;
	}
}
