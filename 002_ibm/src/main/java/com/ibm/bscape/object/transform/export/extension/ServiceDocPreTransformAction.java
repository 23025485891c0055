/*
 * Export-side pre-transform step that makes a document's first SVC_INTERFACE node carry the
 * document's own name and description. The args map is accepted but never read.
 */
package com.ibm.bscape.object.transform.export.extension;

import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.repository.db.util.BScapeDBConstants;

import java.util.Collection;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ServiceDocPreTransformAction implements
        IDocumentPreTransformAction, BScapeDBConstants {

    private static final String CLASSNAME = ServiceDocPreTransformAction.class
            .getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

    @Override
    public void execute(Document doc, Map<?, ?> args)
            throws TransformException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "execute");
        }
        
        // copy the document name and description to the SVC_INTERFACE node
        for (INode node : (Collection<INode>) doc.getNodes()) {
            // Nodes are checked in the order getNodes returns them. Only the first SVC_INTERFACE
            // node is overwritten, and if there is none the document is left unchanged.
            if (node.getElementType().equals("SVC_INTERFACE")) {
                node.setName(doc.getName());
                node.setDescription(doc.getDescription());
                break;  // quit when find the first service interface node
            }
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "execute");
        }
    }
}
