/*
 * Validates an addAttribute action against actions already queued for the batch, which
 * actionListMap holds keyed by action type name. It first rejects the attribute if a delete
 * action's node id equals the attribute's parent id. It then rejects it if an earlier addAttribute
 * has the same parent, element type and name. Either conflict throws ConCurrentEditException;
 * otherwise the method returns true, so the boolean result never signals failure.
 */
package com.ibm.bscape.rest.autosave.generic.rules;

import com.ibm.bscape.exception.ConCurrentEditException;
import com.ibm.bscape.objects.Attribute;
import com.ibm.bscape.objects.DocumentUpdateUnit;
import com.ibm.bscape.objects.util.JSON2JavaBeanHelper;

import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/* This rule is going to compare addAttribute with actions that are already on the list
 * 1. Does the parent still exist and has not been deleted?
 * 2. Another attribute already added to the same parent with the same type and name
 * 
 */
public class AddAttributeCompareRule implements IAutoSaveCompareRule {
    private static final String CLASSNAME = AddAttributeCompareRule.class.getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);
    
    public boolean compare(DocumentUpdateUnit curUnit, Map<String, List<DocumentUpdateUnit>> actionListMap) throws ConCurrentEditException{
        if ( logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "compare");
        }
        boolean result = true;
        Attribute curAttribute = (Attribute)curUnit.getParameter();

        List<DocumentUpdateUnit> deleteList = actionListMap.get(JSON2JavaBeanHelper.BATCH_DELETE);
        for (DocumentUpdateUnit deleteUpdateUnit : deleteList) {
            String deleteParent = (String)deleteUpdateUnit.getParameter();
            // Each delete parameter is a node id string; the parent id must be non-null since
            // equals is called on it, and a delete of "p1" aborts any attribute whose parent is
            // "p1".
            if ( curAttribute.getParentId().equals(deleteParent)) {
                if ( logger.isLoggable(Level.FINEST))
                logger.logp(Level.FINEST, CLASSNAME, "compare", "The parent of the attribute has been deleted: attribute="+curAttribute.getUUID()+" parent="+deleteParent + " deleteParent action="+ deleteUpdateUnit.getActionTypeAsString());
                throw new ConCurrentEditException("The parent of the attribute has been deleted");
            }
        }
        
        // 2. duplicate check
        List<DocumentUpdateUnit> addAttrList = actionListMap.get(JSON2JavaBeanHelper.BatchActionType.addAttribute.name());
        // No addAttribute entry in the map means there are no earlier attributes to clash with.
        if ( addAttrList != null ) {
            for (DocumentUpdateUnit addAttrUpdateUnit : addAttrList) {
                Attribute prevAttr = (Attribute)addAttrUpdateUnit.getParameter();
                // All three keys must match before names are compared; an attribute of another
                // type or under another parent never counts as a duplicate.
                if ( prevAttr.getParentId().equals(curAttribute.getParentId())) {
                    if ( prevAttr.getElementType().equals(curAttribute.getElementType())) { // attribute Type
                        // Names match when both are equal non-null strings or both are null, so
                        // two unnamed attributes of the same type under one parent are duplicates,
                        // while names null and "x" are not.
                        if ( (prevAttr.getName() != null && curAttribute.getName() != null && curAttribute.getName().equals(prevAttr.getName()))
                                || (prevAttr.getName() == null && curAttribute.getName() == null) ) {
                            if ( logger.isLoggable(Level.FINEST))
                                logger.logp(Level.FINEST, CLASSNAME, "compare", "found duplicate attribute: " + "attributeType "+curAttribute.getElementType() + " parent="+curAttribute.getParentId());

                            throw new ConCurrentEditException("found duplicate attribute");
                        }
                    }

                }
            }
        }
        
        if ( logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "compare", "result="+result);
        }
        return result;
    }
}
