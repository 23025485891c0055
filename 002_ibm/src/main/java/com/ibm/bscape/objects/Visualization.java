/*
 * Visualization element that holds a collection of visual attributes. Equality, which
 * DocumentDelta uses to match visualizations across two documents, looks only at the element's own
 * identity and text, not at its attributes.
 */
package com.ibm.bscape.objects;

import com.ibm.bscape.model.IVisualAttribute;
import com.ibm.bscape.model.IVisualization;
import com.ibm.bscape.rest.util.BScapeHelper;

import java.util.ArrayList;
import java.util.Collection;

public class Visualization extends DescribableElement implements IVisualization
{
	private Collection<IVisualAttribute> visualAttributes = new ArrayList<IVisualAttribute>();
	
	
	public void addVisualAttributes(IVisualAttribute visualAttribute)
	{
		visualAttributes.add(visualAttribute);
	}
	
	/**
	 * Returns the list object itself rather than a copy, so callers that change it change this
	 * visualization.
	 */
	public Collection getVisualAttributes()
	{
		return visualAttributes;
	}
	
	public void removeVisualAttributes(IVisualAttribute visualAttribute)
	{
		visualAttributes.remove(visualAttribute);
	}
	
	/**
	 * Replaces the list reference with the caller's collection; later changes made through either
	 * reference affect both.
	 */
	public void setVisualAttributes(Collection newVisualAttributes)
	{
		visualAttributes = newVisualAttributes;
	}
	
    /**
     * Equal when UUID, name, element type and description match; the visual attributes are
     * ignored, so two visualizations with different attributes still count as equal. getUUID and
     * getElementType are compared with equals on this object's value, so a null UUID or element
     * type here throws a NullPointerException.
     */
    public boolean equals(Object o)
    {
         if(o instanceof Visualization == false){
        	 return false;
         }
         
         Visualization targetVis = (Visualization)o;
         if (getUUID ().equals(targetVis.getUUID()) == false)
        	 return false;
         
         if (BScapeHelper.stringEquals(getName(), targetVis.getName()) == false)
        	 return false;
         
         if (!(getElementType ().equals(targetVis.getElementType())))
        	 return false;
         
         if (BScapeHelper.stringEquals(getDescription(), targetVis.getDescription()) == false)
        	 return false;
         
         return true;
    }
}
