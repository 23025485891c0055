package com.ibm.bscape.object.transform.export.extension;

import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.object.transform.auto.IDomainDocumentExportAction;

import java.io.InputStream;
import java.sql.SQLException;

/**
 * Implementations are created by DocumentPostTransformActoinFactory through reflection, one per
 * lookup, so each needs an accessible no-argument constructor.
 */
public interface IDocumentPostTransformAction {

	/**
	 * this call back method will be called during export document action, after
	 * the document has been transformed into a zip file. This method allows to
	 * perform some post transformation on the zip file. At minimum, it should
	 * return the inputstream of the passed in zip file.
	 * 
	 * @param inputStream
	 *            inputstream of the zip file for the exported document.
	 * @return inputstream of the zip file, which may be updated with
	 *         postTransformation actions.
	 * @throws TransformException
	 *             -- in case of TransformException
	 * @throws SQLException
	 *             -- in case of SQL operation failure
	 */

	public InputStream execute(InputStream zipFileIS) throws TransformException,
			SQLException;
	
	
	public void setExportAction(IDomainDocumentExportAction action);
	
	public void setDocId(String docId);
	
	public void cleanup();
	
	public void deleteZipTempFile();

}
