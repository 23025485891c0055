package com.ibm.bscape.repository.service.impl;

import com.ibm.bscape.exception.BScapeException;
import com.ibm.bscape.model.PO;
import com.ibm.bscape.objects.lifecycle.AccessLevel;
import com.ibm.bscape.objects.lifecycle.BranchFactory;
import com.ibm.bscape.objects.lifecycle.POActionType;
import com.ibm.bscape.objects.lifecycle.POVersionFactory;
import com.ibm.bscape.objects.lifecycle.Project;
import com.ibm.bscape.objects.lifecycle.ResourceFactory;
import com.ibm.bscape.objects.lifecycle.ResourceGroupScope;
import com.ibm.bscape.objects.lifecycle.Snapshot;
import com.ibm.bscape.objects.lifecycle.SnapshotFactory;
import com.ibm.bscape.objects.util.PaginationRequest;
import com.ibm.bscape.objects.util.PaginationResult;
import com.ibm.bscape.repository.db.lifecycle.BranchAccessBean;
import com.ibm.bscape.repository.db.lifecycle.POVersionsAccessBean;
import com.ibm.bscape.repository.db.lifecycle.ProjectAccessBean;
import com.ibm.bscape.repository.db.lifecycle.ResGrpACLAccessBean;
import com.ibm.bscape.repository.db.lifecycle.ResourceAccessBean;
import com.ibm.bscape.repository.db.lifecycle.SnapshotAccessBean;
import com.ibm.bscape.repository.db.lifecycle.SnapshotSyncAccessBean;
import com.ibm.bscape.repository.db.review.ReviewAccessBean;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Project, branch and snapshot operations over the lifecycle access beans. Project, branch and
 * user come from the current application context where the factories read them. SQL errors are
 * reported as BScapeException carrying the SQL message.
 */
public class RepositoryServiceImpl {

	/**
	 * Stores a new project with its owner's edit access, its default snapshot and its default
	 * "main" branch, and starts the branch's snapshot sequence. ProjectFactory has already put the
	 * project and branch ids into the context.
	 */
	public void createProject(Project project) throws BScapeException {
		try {
			new ProjectAccessBean().create(project);
			new ResGrpACLAccessBean().create(project.getUUID(), project.getOwnerDN(), project.getOwnerName(),
					AccessLevel.Edit.value(), project.getUUID(), ResourceGroupScope.Project.value());

			// the default snapshot becomes the tip of the default branch
			new SnapshotAccessBean().create(SnapshotFactory.createDefaultSnapshot());
			new BranchAccessBean().create(BranchFactory.createDefaultBranch());
			new SnapshotSyncAccessBean().create(project.getUUID(), project.getDefaultBranchId());
		} catch (SQLException e) {
			throw new BScapeException(e.getMessage());
		}
	}

	/**
	 * Stores a named snapshot of its branch: it takes the next sequence number of the branch, its
	 * resource group gets every PO version visible at that sequence, and it becomes the branch tip.
	 */
	public void createSnapshot(Snapshot snapshot) throws BScapeException {
		try {
			snapshot.setSnapshotSeq(new SnapshotSyncAccessBean().syncSnapshotUpdate());
			new SnapshotAccessBean().create(snapshot);
			new ResourceAccessBean().createSnapshotResource(snapshot.getUUID(), snapshot.getBranchId(),
					snapshot.getSnapshotSeq(), snapshot.isPublic());
			updateBranchTip(snapshot.getBranchId(), snapshot);
		} catch (SQLException e) {
			throw new BScapeException(e.getMessage());
		}
	}

	/**
	 * Records a change of a PO in the branch: a new unnamed snapshot, the end of the PO's open
	 * version and its new version. With updateBranchTip the branch tip resource group and the
	 * branch's tip snapshot follow the change.
	 * 
	 * @return the new snapshot, holding its sequence number
	 */
	public Snapshot createSnapshot(String branchId, PO po, POActionType poAction, boolean updateBranchTip)
			throws BScapeException {
		try {
			Snapshot snapshot = SnapshotFactory.createSnapshotByPOAction();
			new SnapshotAccessBean().create(snapshot);

			POVersionsAccessBean poVersionsBean = new POVersionsAccessBean();
			if (poAction.equals(POActionType.Deleted)) {
				poVersionsBean.markPOAsDeleted(po.getUUID(), snapshot.getSnapshotSeq());
			} else {
				poVersionsBean.updatePrevMostRecentPOVersion(po.getUUID(), snapshot.getSnapshotSeq());
			}
			poVersionsBean.create(POVersionFactory.create(po, poAction, snapshot));

			if (updateBranchTip) {
				ResourceAccessBean resourceBean = new ResourceAccessBean();
				if (poAction.equals(POActionType.Deleted)) {
					resourceBean.deleteFromBranchTip(po.getUUID());
				} else if (resourceBean.isBranchTipResourceExist(po.getUUID())) {
					resourceBean.updateResourceInBranchTip(po.getUUID(), po.getPOVersionId());
				} else {
					resourceBean.create(ResourceFactory.createResourceForBranchTip(po));
				}
				updateBranchTip(branchId, snapshot);
			}
			return snapshot;
		} catch (SQLException e) {
			throw new BScapeException(e.getMessage());
		}
	}

	/**
	 * Lists the projects the current user and groups can reach, each with the user's project-level
	 * access. The single-query variant of the access bean is not used: its UNION selects neither
	 * NAMELCASE, which it orders by, nor the columns its row mapping reads.
	 */
	public PaginationResult getAllProjectsByACL(PaginationRequest request) throws BScapeException {
		try {
			return new ProjectAccessBean().findAllProjectsByACLWithTwoQueries(request);
		} catch (SQLException e) {
			throw new BScapeException(e.getMessage());
		}
	}

	/**
	 * Lists the named snapshots of the branch that the current user can reach. A snapshot that a
	 * review of the branch is tied to is marked as in review.
	 */
	public PaginationResult getAllNamedSnapshots(String branchId, PaginationRequest request) throws BScapeException {
		try {
			PaginationResult result = new SnapshotAccessBean().findAllNamedSnapshot(branchId, request);
			List<String> snapshotsInReview = new ReviewAccessBean().findSnapshotsInReviewsByBranchId(branchId);
			for (Snapshot snapshot : (List<Snapshot>) result.getData()) {
				snapshot.setInReview(snapshotsInReview.contains(snapshot.getUUID()));
			}
			return result;
		} catch (SQLException e) {
			throw new BScapeException(e.getMessage());
		}
	}

	/**
	 * Lists the PO versions of the branch, newest first.
	 */
	public PaginationResult listRecentChangedPOs(String branchId, PaginationRequest request) throws BScapeException {
		try {
			return new POVersionsAccessBean().findRecentPOChanges(branchId, request);
		} catch (SQLException e) {
			throw new BScapeException(e.getMessage());
		}
	}

	private void updateBranchTip(String branchId, Snapshot snapshot) throws SQLException {
		Map<String, Object> tip = new HashMap<String, Object>();
		tip.put("tipSnapshotId", snapshot.getUUID());
		tip.put("tipSnapshotSeq", Long.valueOf(snapshot.getSnapshotSeq()));
		new BranchAccessBean().update(branchId, tip);
	}
}
