package com.ibm.bscape.repository;

import com.ibm.bscape.objects.Attachment;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Collection;

import javax.servlet.http.HttpServletResponse;

/**
 * DAO for Attachment object management - create, retrieve, and delete
 * 
 */
public interface IAttachmentAccessBean {

	/**
	 * Creates an attachment object within the given document object.
	 * 
	 * @param docId
	 *            the parent document identifier
	 * @param parentId
	 *            the parent identifier
	 * @param parentType
	 *            the parent type
	 * 
	 * @param fileName
	 *            the file name of the attachment
	 * @param attachment
	 *            the attachment object to be persisted
	 * 
	 * @throws SQLException
	 * @throws IOException
	 */
	public void create(String docId, long parentId, String parentType,
			String fileName, Attachment attachment) throws SQLException,
			IOException;

	/**
	 * Deletes an attachment within a document
	 * 
	 * @param docId
	 *            the document identifier
	 * @param id
	 *            the identifier of the attachment to be deleted
	 * 
	 * @throws SQLException
	 */
	public void delete(String docId, long id) throws SQLException;

	/**
	 * Deletes all attachments belonging to a single diagram or context
	 * 
	 * 
	 * @param parentId
	 *            the identifier of the diagram or context
	 * 
	 * @throws SQLException
	 */
	public void deleteByParentId(String parentId) throws SQLException;

	/**
	 * Gets a photo attachment object according to the given attachment
	 * identifier
	 * 
	 * @param id
	 *            attachment identifier
	 * @param response
	 *            object
	 * @throws SQLException 
	 * @throws IOException 
	 * 
	 */

	public boolean getPhoto(String id, HttpServletResponse response) throws SQLException, IOException;

	/**
	 * Retrieves all attachment objects by a given parent identifier
	 * 
	 * @param parentId
	 * 			the parent identifier of attachments
	 * @return collection object that contains all attachments
	 * @throws SQLException
	 */

	public Collection<Attachment> getAttachmentsByParent(String parentId) throws SQLException;
}
