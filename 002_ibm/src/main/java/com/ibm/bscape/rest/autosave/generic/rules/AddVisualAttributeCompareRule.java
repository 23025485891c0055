/*
 * Validates an addVisualAttribute action against actions already queued in actionListMap, keyed by
 * action type name. It checks three things in order. First, whether a delete action removed the
 * attribute's parent. Second, whether a deleteVisualization action removed the visualization the
 * attribute references. Third, whether an earlier addVisualAttribute has the same parent, element
 * type and name. The first conflict throws ConCurrentEditException; otherwise true is returned.
 */
package com.ibm.bscape.rest.autosave.generic.rules;

import com.ibm.bscape.exception.ConCurrentEditException;
import com.ibm.bscape.objects.Attribute;
import com.ibm.bscape.objects.DocumentUpdateUnit;
import com.ibm.bscape.objects.VisualAttribute;
import com.ibm.bscape.objects.util.JSON2JavaBeanHelper;

import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/* This rule is going to compare addVisualAttribute with actions that are already on the list
 * 1. Does the parent still exist and has not been deleted?
 * 2. Has the referenced visualization been deleted?
 * 3. Another attribute already added to the same parent with the same type and name
 * 
 */
public class AddVisualAttributeCompareRule implements IAutoSaveCompareRule {
    private static final String CLASSNAME = AddVisualAttributeCompareRule.class.getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);
    
    public boolean compare(DocumentUpdateUnit curUnit, Map<String, List<DocumentUpdateUnit>> actionListMap) throws ConCurrentEditException{
        if ( logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "compare");
        }
        boolean result = true;
        VisualAttribute curVisualAttribute = (VisualAttribute)curUnit.getParameter();

        List<DocumentUpdateUnit> deleteList = actionListMap.get(JSON2JavaBeanHelper.BATCH_DELETE);
        for (DocumentUpdateUnit deleteUpdateUnit : deleteList) {
            String deleteParent = (String)deleteUpdateUnit.getParameter();
            // Each delete parameter is a node id string; the parent id must be non-null since
            // equals is called on it, and deleting "p1" aborts any visual attribute whose parent
            // is "p1".
            if ( curVisualAttribute.getParentId().equals(deleteParent)) {
                if ( logger.isLoggable(Level.FINEST))
                logger.logp(Level.FINEST, CLASSNAME, "compare", "The parent of the visual attribute has been deleted: visual attribute="+curVisualAttribute.getUUID()+" parent="+deleteParent + " deleteParent action="+ deleteUpdateUnit.getActionTypeAsString());
                throw new ConCurrentEditException("The parent of the attribute has been deleted");
            }
        }
        
        // 2. deleted visualization check
        List<DocumentUpdateUnit> deleteVisualizationList = actionListMap.get(JSON2JavaBeanHelper.BatchActionType.deleteVisualization.name());
        // No deleteVisualization entry in the map means no visualizations are pending deletion.
        if ( deleteVisualizationList != null ) {
            for (DocumentUpdateUnit deleteVisualizationUpdateUnit : deleteVisualizationList) {
                String deletedVisualizationId = (String)deleteVisualizationUpdateUnit.getParameter();
                // A visual attribute with no visualization id skips this check entirely; otherwise
                // deleting visualization "v1" blocks any attribute that references "v1".
                if ( curVisualAttribute.getVisualizationId() != null &&  curVisualAttribute.getVisualizationId().equals(deletedVisualizationId)) {
                    if ( logger.isLoggable(Level.FINEST))
                        logger.logp(Level.FINEST, CLASSNAME, "compare", "Visualization referenced in visual attribute has been deleted: " + "visual attributeType "+curVisualAttribute.getElementType() + " attributeId="+curVisualAttribute.getUUID() + " visualizationId="+deletedVisualizationId);

                    throw new ConCurrentEditException("Visualization referenced in visual attribute has been deleted");
                }
            }
        }
            
        // 3. duplicate check
        List<DocumentUpdateUnit> addAttrList = actionListMap.get(JSON2JavaBeanHelper.BatchActionType.addVisualAttribute.name());
        // No addVisualAttribute entry means there are no earlier visual attributes to clash with.
        if ( addAttrList != null ) {
            for (DocumentUpdateUnit addVisualAttrUpdateUnit : addAttrList) {
                // Earlier entries are read through the Attribute type, and only their parent id,
                // element type and name are compared.
                Attribute prevAttr = (Attribute)addVisualAttrUpdateUnit.getParameter();
                if ( prevAttr.getParentId().equals(curVisualAttribute.getParentId())) {
                    if ( prevAttr.getElementType().equals(curVisualAttribute.getElementType())) { // attribute Type
                        // Names match when both are equal non-null strings or both are null, so
                        // two unnamed visual attributes of one type under one parent are
                        // duplicates, while names null and "x" are not.
                        if ( (prevAttr.getName() != null && curVisualAttribute.getName() != null && curVisualAttribute.getName().equals(prevAttr.getName()))
                                || (prevAttr.getName() == null && curVisualAttribute.getName() == null) ) {
                            if ( logger.isLoggable(Level.FINEST))
                                logger.logp(Level.FINEST, CLASSNAME, "compare", "found duplicate visual attribute: " + "visual attributeType "+curVisualAttribute.getElementType() + " parent="+curVisualAttribute.getParentId());

                            throw new ConCurrentEditException("found duplicate visual attribute");
                        }
                    }

                }
            }
        }
        
        if ( logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "compare");
        }
        // Reached only when none of the three checks threw.
        return result;
    }
}
