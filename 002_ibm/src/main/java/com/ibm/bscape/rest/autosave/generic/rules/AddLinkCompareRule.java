/*
 * Rejects adding a link when an earlier deleteNode action in the batch removes either endpoint of
 * the link. Each deleteNode parameter is a node id that is compared first with the link's source
 * id and then with its target id. A match throws ConCurrentEditException naming which end was hit;
 * otherwise true is returned.
 */
package com.ibm.bscape.rest.autosave.generic.rules;

import com.ibm.bscape.exception.ConCurrentEditException;
import com.ibm.bscape.objects.DocumentUpdateUnit;
import com.ibm.bscape.objects.Link;
import com.ibm.bscape.objects.util.JSON2JavaBeanHelper;

import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/* This rule is going to compare addLink with actions that are already on the list
 * 1. Not Deleted: The endpoints of the link still exist and not been deleted
 */
public class AddLinkCompareRule implements IAutoSaveCompareRule {
    private static final String CLASSNAME = AddLinkCompareRule.class.getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

    public boolean compare(DocumentUpdateUnit curUnit, Map<String, List<DocumentUpdateUnit>> actionListMap) throws ConCurrentEditException {
        if ( logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "compare");
        }
        boolean result = true;

        Link curLink = (Link)curUnit.getParameter();

        List<DocumentUpdateUnit> deleteList = actionListMap.get(JSON2JavaBeanHelper.BatchActionType.deleteNode.name());
        // Without a deleteNode entry in the map there are no pending node deletions, and the link
        // passes unchecked.
        if ( deleteList != null ) {
            for (DocumentUpdateUnit deleteUpdateUnit : deleteList) {
                String deleteParent = (String)deleteUpdateUnit.getParameter();
                // A link from "a" to "b" is blocked by deleting either "a" or "b"; because the
                // source test runs first, a link from "a" to "a" reports the source message.
                if ( curLink.getSource_Id().equals(deleteParent)) {
                    if ( logger.isLoggable(Level.FINEST))
                    logger.logp(Level.FINEST, CLASSNAME, "compare", "The source of the link has been deleted: curLink="+curLink.getUUID()+" source="+deleteParent+" linkType="+curLink.getElementType());
                    throw new ConCurrentEditException("The source of the link has been deleted");

                }

                if ( curLink.getTarget_Id().equals(deleteParent)) {
                    if ( logger.isLoggable(Level.FINEST))
                    logger.logp(Level.FINEST, CLASSNAME, "compare", "The target of the link has been deleted: curLink="+curLink.getUUID()+" target="+deleteParent+" linkType="+curLink.getElementType());
                    throw new ConCurrentEditException("The target of the link has been deleted");
                }
            }
        }
        // Reached only when no deleted id matched either endpoint.
        return result;
    }
}
