/*
 * Post-transform step for service documents. It strips the BPMN definitions node through
 * TransformerHelper, then rebuilds the document's index map and node source/target lists so they
 * match the reduced node set.
 */
package com.ibm.bscape.object.transform.inbound.extension;

import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.object.transform.TransformerHelper;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.repository.db.util.BScapeDBConstants;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ServiceDocPostTransformAction implements
        IDocumentPostTransformAction, BScapeDBConstants {

    /**
     * Class name
     */
    private static final String CLASSNAME = ServiceDocPostTransformAction.class
            .getName();
    /**
     * Logger
     */
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

    /*
     * @see
     * com.ibm.bscape.object.transform.inbound.extension.IDocumentPostTransformAction
     * #execute(com.ibm.bscape.objects.Document)
     */
    @Override
    public void execute(Document doc) throws TransformException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "execute");
        }

        // remove BPMNDefinitions element
        TransformerHelper.removeBPMNDefinitionsNode(doc);

        // make sure the index map is updated
        doc.populateIndexMap();
        // Called after populateIndexMap, in the same order the sibling actions use. Both calls run
        // after the removal, so they reflect only the remaining nodes.
        doc.populateAsSourceAndTargetForNodes();

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "execute");
        }
    }
}
