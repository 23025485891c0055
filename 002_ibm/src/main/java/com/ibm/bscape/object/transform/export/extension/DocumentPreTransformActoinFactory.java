package com.ibm.bscape.object.transform.export.extension;

import java.util.logging.Logger;

/**
 * Creates the pre transformation action for a document type, applied before
 * the transformation of an exported document.
 */
public class DocumentPreTransformActoinFactory {

	private final static String CLASSNAME = DocumentPreTransformActoinFactory.class
			.getName();

	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	// use singleton on the factory
	private static DocumentPreTransformActoinFactory instance = new DocumentPreTransformActoinFactory();

	public DocumentPreTransformActoinFactory() {
		super();
	}

	/**
	 * The factory holds no state, so the shared instance and new ones behave the same.
	 */
	public static DocumentPreTransformActoinFactory getInstance() {
		return instance;
	}

	/**
	 * create instance of IDocumentPreTransformAction, by doctype
	 * 
	 * @param strDocType
	 *            - as key to get the specified instance
	 * @return IDocumentPreTransformAction, the default action for unknown
	 *         doctypes
	 */
	public IDocumentPreTransformAction getDocPreTransformAction(
			String strDocType) {

		IDocumentPreTransformAction object = null;

		// Matching is exact and case-sensitive. A null or unknown doc type gets a
		// DefaultDocPreTransformAction, so this method never returns null, and every call builds a
		// new action.
		if ("processDocType".equals(strDocType)) {
			object = new ProcessDocPreTransformAction();
		} else if ("collaborationProcessDocType"
				.equals(strDocType)) {
			object = new CollaborationDocPreTransformAction();
		} else if ("serviceDocType".equals(strDocType)) {
			object = new ServiceDocPreTransformAction();
		} else if ("orgChartDocType".equals(strDocType)) {
			object = new OrgChartDocPreTransformAction();
		} else {
			object = new DefaultDocPreTransformAction();
		}

		return object;
	}
}
