/*
 * Attribute that belongs to a visualization, named by visualizationId, and can point to a
 * described element. Its equality rule lets DocumentDelta match a visual attribute in an old
 * document to one in a new document. The visualization object itself is not stored.
 */
package com.ibm.bscape.objects;

import com.ibm.bscape.model.IDescribableElement;
import com.ibm.bscape.model.IVisualAttribute;
import com.ibm.bscape.model.IVisualization;
import com.ibm.bscape.rest.util.BScapeHelper;

public class VisualAttribute extends BaseAttribute implements IVisualAttribute
{
	private String visualizationId;
	/**
	 * Not compared in equals, so two attributes on different elements can still be equal.
	 */
	private IDescribableElement element;

	public String getVisualizationId()
	{
		return visualizationId;
	}

	public void setVisualizationId(String visualizationId)
	{
		this.visualizationId = visualizationId;
	}

	public IDescribableElement getElement()
	{
		return element;
	}

	public void setElement(IDescribableElement newElement)
	{
		element = newElement;
	}

	/**
	 * Always returns null and the matching setter ignores its argument; only the id string links
	 * an attribute to its visualization.
	 */
	public IVisualization getVisualization()
	{
		return null;
	}

	public void setVisualization(IVisualization visualization)
	{
	}
	
	/**
	 * Two visual attributes are equal when name, ID, element type, value, data type, units and
	 * visualizationId all match; the parent id and the element are not compared. The string fields
	 * go through BScapeHelper.stringEquals, but element type and data type are compared with
	 * equals on this object's value, so a null element type or data type here throws a
	 * NullPointerException.
	 */
	public boolean equals(Object o)
	{
		if (o instanceof VisualAttribute == false)
		{
			return false;
		}
		
		VisualAttribute targetAttr = (VisualAttribute)o;
		
		if (BScapeHelper.stringEquals(getName(), targetAttr.getName()) == false)
			return false;
		
		if (BScapeHelper.stringEquals(getID(), targetAttr.getID()) == false)
			return false;
		
		if (getElementType().equals(targetAttr.getElementType()) == false)
			return false;
		
		if (BScapeHelper.stringEquals(getValue(), targetAttr.getValue()) == false)
			return false;
		
		if (getDataType().equals(targetAttr.getDataType()) == false)
			return false;
		
		if (BScapeHelper.stringEquals(getUnits(), targetAttr.getUnits()) == false)
			return false;
		
		if (BScapeHelper.stringEquals(getVisualizationId(), targetAttr.getVisualizationId()) == false)
			return false;

		return true;
	}
}
