/*
 * Tag pairs a tag name with the base node it applies to, plus a deletion flag. Two tags are equal
 * when the node UUIDs and the names match; the flag is ignored.
 */
package com.ibm.bscape.objects;

import com.ibm.bscape.model.IBaseNode;
import com.ibm.bscape.model.ITag;

public class Tag implements ITag {
  
	// name of the tag
	private String name;
	
	// base node to which it is applicable
	private IBaseNode element;
	
	// mark as deleted
	private boolean markAsDeleted=false;
	
	

	@Override
	public boolean isMarkAsDeleted() {
		return markAsDeleted;
	}

	@Override
	public void setMarkAsDeleted(boolean markAsDeleted) {
		this.markAsDeleted=markAsDeleted;
		
	}

	@Override
	public IBaseNode getBaseNode() {
		return element;
	}

	@Override
	public void setBaseNode(IBaseNode newElement) {
		this.element=newElement;
		
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name=name;
		
	}
	
	@Override
	public boolean equals(Object o)
	{
		if(!(o instanceof Tag))
			return false;
		
		Tag targetTag = (Tag)o;
		
		// Both tags need a base node with a non-null UUID, and this tag needs a non-null name, or
		// NullPointerException is thrown.
		if(!this.getBaseNode().getUUID().equals(targetTag.getBaseNode().getUUID()))
			return false;
		
		if(!this.getName().equals(targetTag.getName()))
			return false;
		
		
		return true;
			
	}

}
