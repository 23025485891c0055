/*
 * Rejects adding an association when an earlier deleteNode action in the same batch removes the
 * association's source node. The current unit's parameter is read as an Association, and each
 * deleteNode parameter is read as a node id string. A match throws ConCurrentEditException;
 * otherwise the method returns true.
 */
package com.ibm.bscape.rest.autosave.generic.rules;

import com.ibm.bscape.exception.ConCurrentEditException;
import com.ibm.bscape.objects.Association;
import com.ibm.bscape.objects.DocumentUpdateUnit;
import com.ibm.bscape.objects.util.JSON2JavaBeanHelper;

import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AddAssociationCompareRule implements IAutoSaveCompareRule {
    private static final String CLASSNAME = AddAssociationCompareRule.class.getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

    public boolean compare(DocumentUpdateUnit curUnit, Map<String, List<DocumentUpdateUnit>> actionListMap) throws ConCurrentEditException {
        if ( logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "compare");
        }
        boolean result = true;

        Association assoc = (Association)curUnit.getParameter();

        // actionListMap is keyed by action type name, so a missing deleteNode entry means no node
        // deletions are pending and the loop is skipped.
        List<DocumentUpdateUnit> deleteList = actionListMap.get(JSON2JavaBeanHelper.BatchActionType.deleteNode.name());
        if ( deleteList != null ) {
            for (DocumentUpdateUnit deleteUpdateUnit : deleteList) {
                String deleteParent = (String)deleteUpdateUnit.getParameter();
                // Only the source end is compared, so deleting "n1" blocks an association whose
                // source id is "n1" whatever its target; the source id must be non-null because
                // equals is called on it.
                if ( assoc.getSourceId().equals(deleteParent)) {
                    if ( logger.isLoggable(Level.FINEST))
                    logger.logp(Level.FINEST, CLASSNAME, "compare", "The source of the associatoin has been deleted: association="+assoc.getUUID()+" source="+deleteParent+" associationType="+assoc.getElementType());
                    throw new ConCurrentEditException("The source of the associatoin has been deleted");

                }
            }
        }

        return result;
    }
}
