package com.ibm.bscape.document.provider.util;

import com.ibm.bscape.exception.BScapeException;

import java.util.Map;

/**
 * Steps of checkpoint creation for one document type. All methods receive the same map, so values
 * one step adds, such as formData, are read by later steps.
 */
public interface ICheckpointCreator {

	/**
	 * Method to hold actions/logic for handling checkpoint creation ahead of the main logic
	 * 
	 * @param map
	 *            Hash map with mandatory attributes: docBranchId, docId, strCreateFrom
	 * @throws BScapeException
	 */
	public void preAction(Map map) throws BScapeException;

	/**
	 * Method to hold actions/logic for handling checkpoint creation after the main logic
	 * 
	 * @param map
	 * @throws BScapeException
	 */
	public void postAction(Map map) throws BScapeException;

	/**
	 * Method to check whether a checkpoint is needed and if the form is dirty.
	 * 
	 * @param docVersion
	 * @return True, if checkpoint is needed.
	 */
	public boolean needToCreateCheckpoint(long docVersion, Map<String, Object> map);

	/**
	 * Method to hold actions/logic for handling miscellaneous related checkpoint creation activities, such as saving of form
	 * data for checkpoint creation
	 * 
	 * @param map
	 *            Hash map with mandatory attributes: docBranchId, docId, strCreateFrom
	 * @throws BScapeException
	 */
	public void miscellaneousAction(Map map) throws BScapeException;

	/**
	 * Method to create a checkpoint for the specified document.
	 * 
	 * @param map
	 *            Hash map with mandatory attributes: docBucketId, docBranchId, docId, userdn, bscapeDisplayName,
	 *            strCreateFrom
	 * @return The max doc version from searching the doc record
	 * @throws BScapeException
	 */
	public long createCheckpoint(Map map, String branchId, String docId, String userCN, String userName, String strCreateFrom)
			throws BScapeException;

}
