/*
 * Links a source and a target node, with a containment flag and free-text type names for each end.
 */
package com.ibm.bscape.objects;

import com.ibm.bscape.model.IBaseNode;
import com.ibm.bscape.model.IRelationship;

public class Relationship extends DescribableElement implements IRelationship {
	
	private IBaseNode source;
	private IBaseNode target;
	/**
	 * New relationships are non-containment until setContainment is called.
	 */
	private boolean iscontainment = false;
	private String sourceType;
	private String targetType;

	public boolean isContainment() {
		return iscontainment;
	}

	public void setContainment(boolean value) {
		this.iscontainment = value;
		
	}

	public IBaseNode getSource() {
		return source;
	}

	public void setSource(IBaseNode source) {
		this.source = source;
	}
	

	public IBaseNode getTarget() {
		return target;
	}

	public void setTarget(IBaseNode target) {
		this.target = target;
	}

	public String getSourceType() {
		return sourceType;
	}

	public String getTargetType() {
		return targetType;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public void setTargetType(String targetType) {
		this.targetType = targetType;
	}
	
	@Override
	public boolean equals(Object o){
		// Equal when the containment flag, the source UUID, the target and the element type all
		// match; the targets match when both are null or share a UUID. Source must be non-null on
		// both sides, while target may be null. The type strings are not compared.
		if(!(o instanceof Relationship ))
			return false;
		Relationship r = (Relationship) o;
		if(this.isContainment()!=r.isContainment())
			return false;
		
		if(!this.source.getUUID().equals(r.source.getUUID()))
			return false;
		
		if(this.target!=null && r.target==null)
			return false;
		if(this.target==null && r.target!=null)
			return false;
		if(this.target!=null && r.target!=null)
			if(!this.target.getUUID().equals(r.target.getUUID()))
				return false;
		
		if(!this.getElementType().equals(r.getElementType()))
			return false;
		
		return true;		
	}

}
