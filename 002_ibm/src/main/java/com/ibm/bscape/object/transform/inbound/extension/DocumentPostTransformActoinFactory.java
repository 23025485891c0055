/*
 * Maps a document type string to the post-transform action for that type, creating a new action
 * object on each call. One static instance is created eagerly and shared through getInstance; it
 * holds no state.
 */
package com.ibm.bscape.object.transform.inbound.extension;

import java.util.logging.Logger;

public class DocumentPostTransformActoinFactory {
    private static final String CLASSNAME = DocumentPostTransformActoinFactory.class
            .getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

    private static DocumentPostTransformActoinFactory instance = new DocumentPostTransformActoinFactory();

    public static DocumentPostTransformActoinFactory getInstance() {
        return instance;
    }

    /**
     * Matching calls equals on the constant, so a null docType does not throw and falls through to
     * the default action. Comparison is case-sensitive.
     */
    public IDocumentPostTransformAction getDocPreTransformAction(String docType) {
        IDocumentPostTransformAction retVal = null;

        if ("collaborationProcessDocType".equals(docType)) {
            retVal = new CollaborationDocPostTransformAction();
        } else if ("orgChartDocType".equals(docType)) {
            retVal = new OrgChartDocPostTransformAction();
        } else if ("processDocType".equals(docType)) {
            retVal = new ProcessDocPostTransformAction();
        } else if ("serviceDocType".equals(docType)) {
            retVal = new ServiceDocPostTransformAction();
        } else if ("glossaryBusinessDocType".equals(docType)) {
            retVal = new VocabDocPostTransformAction();
        } else {
            retVal = new DefaultDocPostTransformAction();
        }

        return retVal;
    }
}
