package com.ibm.bscape.document.provider.util;

import com.ibm.bscape.exception.BScapeException;
import com.ibm.bscape.objects.DocumentHistory;

import java.util.Map;

/**
 * Reverts a document to a history entry, with docHistoryLatest giving the version the new one
 * follows. preAction and postAction bracket the revert and receive its map.
 */
public interface IDocumentRevertor {

	/**
	 * Method to hold actions/logic for reverting a document
	 * 
	 * @param aMap Hash map with the document and the request attributes
	 * @throws BScapeException
	 */
	public void revert(Map aMap, String docId, String branchId, DocumentHistory docHistory, DocumentHistory docHistoryLatest, String activityTitle, 
			String editUser, String editUserName, String createFrom)
			throws BScapeException;

	/**
	 * Method to perform steps ahead of the main revert logic
	 * 
	 * @param map Hash map with attributes: accessId, HTTP_REQUEST, HTTP_RESPONSE
	 * @throws BScapeException
	 */
	public void preAction(Map map) throws BScapeException;

	/**
	 * Method to perform steps after the main revert logic
	 * 
	 * @param map Hash map with mandatory attributes
	 * @throws BScapeException
	 */
	public void postAction(Map map) throws BScapeException;

	/**
	 * Reverts cached content for docId to checkpointVersion, with maxVersion as the latest
	 * version.
	 */
	public void revertDocumentCache(Map map, String docId, long checkpointVersion, long maxVersion) throws BScapeException;
}
