package com.ibm.bscape.repository.service.impl;

import com.ibm.bscape.exception.BScapeException;
import com.ibm.bscape.exception.DataAccessException;
import com.ibm.bscape.exception.InvalidRequestException;
import com.ibm.bscape.objects.lifecycle.AccessLevel;
import com.ibm.bscape.repository.db.FolderAccessBean;
import com.ibm.bscape.repository.db.lifecycle.BranchAccessBean;
import com.ibm.bscape.repository.db.lifecycle.ProjectAccessBean;
import com.ibm.bscape.repository.db.lifecycle.ResGrpACLAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.context.ApplicationContext;
import com.ibm.bscape.rest.context.ApplicationContextFactory;

import java.sql.SQLException;

/**
 * Checks that V3 requests name an existing project, branch and folder, and that the current user
 * may edit the project. An unknown id is an InvalidRequestException (answered with 400); missing
 * edit access is a DataAccessException (answered with 401).
 */
public class ProjectManager {

	public static void validateProjectId(String projectId) throws BScapeException {
		try {
			if (!new ProjectAccessBean().isValidProjectId(projectId)) {
				throw new InvalidRequestException("The project (\"" + projectId + "\") does not exist."); //$NON-NLS-1$ //$NON-NLS-2$
			}
		} catch (SQLException e) {
			throw new BScapeException(e.getMessage());
		}
	}

	public static void validateBranchId(String branchId) throws BScapeException {
		try {
			if (!new BranchAccessBean().isValidBranchId(branchId)) {
				throw new InvalidRequestException("The branch (\"" + branchId + "\") does not exist."); //$NON-NLS-1$ //$NON-NLS-2$
			}
		} catch (SQLException e) {
			throw new BScapeException(e.getMessage());
		}
	}

	public static void validateFolderId(String folderId) throws BScapeException {
		try {
			if (!new FolderAccessBean().isFolderIdValid(folderId)) {
				throw new InvalidRequestException(Messages.getMessage("BCSP2026E", //$NON-NLS-1$
						new Object[] { folderId }, ApplicationContextFactory.getInstance().getAppContext().getLocale()));
			}
		} catch (SQLException e) {
			throw new BScapeException(e.getMessage());
		}
	}

	/**
	 * The user needs edit access on the project's resource group, through the user's own DN or
	 * one of the groups. Site administrators pass without the check, as they do for document
	 * edit access outside V3.
	 */
	public static void checkEditAccess(String projectId) throws BScapeException {
		ApplicationContext appContext = ApplicationContextFactory.getInstance().getAppContext();
		if (appContext.isSiteAdmin()) {
			return;
		}
		try {
			AccessLevel level = new ResGrpACLAccessBean().getResourceACL(projectId);
			if (level.value() < AccessLevel.Edit.value()) {
				throw new DataAccessException("The user (\"" + appContext.getUserDN() //$NON-NLS-1$
						+ "\") does not have edit access to the project (\"" + projectId + "\")."); //$NON-NLS-1$ //$NON-NLS-2$
			}
		} catch (SQLException e) {
			throw new BScapeException(e.getMessage());
		}
	}
}
