package com.ibm.bscape.document.provider.util;

import com.ibm.bscape.exception.BScapeException;
import com.ibm.bscape.objects.Document;

import java.util.Map;

/**
 * Creates a document in steps sharing one map: preAction ahead of the main logic, createDocument,
 * then postAction after it. The major version is passed as a string, while the minor version and
 * snapshot sequence are longs.
 */
public interface IDocumentCreator {

    /**
     * Method to hold actions/logic for the resource creation ahead of the main logic
     * 
     * @param map Hash map with mandatory attributes, such as: id, branchId, createdFrom, typeURI, version, ...
     * @throws BScapeException
     */
	public void preAction(Map map) throws BScapeException;

	/**
	 * Method to hold actions/logic for the resource creation after the main logic
	 * 
	 * @param map
	 * @throws BScapeException
	 */
	public void postAction(Map map) throws BScapeException;

	/**
	 * @param map             Hash map with mandatory attributes: 
	 * 							branchId, docId, aDocument, editUser, editUserName, 
	 * 							createFrom, docMajorVersion, docMinorVersion, docTitle, readOnly
	 * @throws BScapeException
	 */
	public void createDocument(Map map, String branchId, Document aDocument, String docId, String editUser,
			String editUserName, String createFrom, String docMajorVersion, long docMinorVersion, long snapshotSeq,
			String initialActivityTitle, boolean fReadOnly) throws BScapeException;

}
