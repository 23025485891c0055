package com.ibm.bscape.repository.service.impl;

import com.ibm.bscape.exception.BScapeException;
import com.ibm.bscape.repository.db.lifecycle.SnapshotAccessBean;

import java.sql.SQLException;

/**
 * Snapshot checks for the branch of the current application context.
 */
public class SnapshotManager {

	/**
	 * True if a snapshot of the context's branch already has this name, ignoring case. The access
	 * bean matches the lowercased name column, so the name is lowercased here.
	 */
	public static boolean isNameDuplicated(String name) throws BScapeException {
		try {
			return new SnapshotAccessBean().findSnapshotByBranchAndName(name.toLowerCase()) != null;
		} catch (SQLException e) {
			throw new BScapeException(e.getMessage());
		}
	}
}
