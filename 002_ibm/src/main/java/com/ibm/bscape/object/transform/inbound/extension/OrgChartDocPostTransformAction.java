/*
 * Post-transform step for org chart documents. It drops every relationship of type
 * CON_ORGCHART_ORGUNIT, then rebuilds the document's index map and per-node source/target lists so
 * they are derived only from the remaining relationships.
 */
package com.ibm.bscape.object.transform.inbound.extension;

import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Relationship;
import com.ibm.bscape.repository.db.util.BScapeDBConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class OrgChartDocPostTransformAction implements
        IDocumentPostTransformAction, BScapeDBConstants {

    private static final String CLASSNAME = OrgChartDocPostTransformAction.class
            .getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

    @Override
    public void execute(Document doc) throws TransformException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "execute");
        }
        // Matches are gathered first and removed in a second loop, so the relationship collection
        // is not changed while it is being iterated.
        List<Relationship> toRemoved = new ArrayList<Relationship>();
        for (Relationship relationship : (Collection<Relationship>) doc.getRelationships()) {
            if ("CON_ORGCHART_ORGUNIT".equals(relationship.getElementType())) {
                toRemoved.add(relationship);
            }
        }

        for (Relationship relationship : toRemoved) {
            doc.removeRelationships(relationship);
        }
        toRemoved.clear();

        // Runs after the removals so the index and source/target lists are rebuilt from the
        // relationships that are left.
        doc.populateIndexMap();
        doc.populateAsSourceAndTargetForNodes();

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "execute");
        }
    }
}
