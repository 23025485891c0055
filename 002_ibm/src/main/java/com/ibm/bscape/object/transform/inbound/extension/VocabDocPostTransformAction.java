/*
 * Post-transform step for glossary documents. It removes the BPMN definitions node and one
 * BPMNX_META_DATA node, then rebuilds the index map and node source/target lists from what is
 * left.
 */
package com.ibm.bscape.object.transform.inbound.extension;

import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.object.transform.TransformerHelper;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.repository.db.util.BScapeDBConstants;

import java.util.logging.Level;
import java.util.logging.Logger;

public class VocabDocPostTransformAction implements
        IDocumentPostTransformAction, BScapeDBConstants {

    /**
     * Class name
     */
    private static final String CLASSNAME = VocabDocPostTransformAction.class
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

        // remove the first metadata node
        doc.removeNodes((INode) doc.getNodeByType("BPMNX_META_DATA").get(0));

        // make sure the index map is updated
        doc.populateIndexMap();
        // The index and source/target lists are rebuilt only after both removals. The metadata
        // removal above expects getNodeByType to return at least one BPMNX_META_DATA node; it
        // removes only the first and leaves any others in place.
        doc.populateAsSourceAndTargetForNodes();

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "execute");
        }
    }
}
