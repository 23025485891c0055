/*
 * Relationship links a source and a target base node, records their type strings and a containment
 * flag, and inherits its remaining fields from DescribableElement. equals treats two relationships
 * as the same when the containment flag, source UUID, target UUID and element type all match. The
 * source and target type strings take no part in that test.
 */
package com.ibm.bscape.objects;

import com.ibm.bscape.model.IBaseNode;
import com.ibm.bscape.model.IRelationship;

public class Relationship extends DescribableElement implements IRelationship {

	
	// Source of the relationship
	private IBaseNode source;
	
	// Target of the relationship
	private IBaseNode target;
	
	// source type
	private String sourceType;
	
	// target type
	private String targetType;
	
	/**
	 * Defaults to false, so a relationship is non-containment until setContainment(true) is
	 * called.
	 */
	private boolean iscontainment=false;
	

	@Override
	public boolean isContainment() {
		return iscontainment;
	}

	@Override
	public void setContainment(boolean iscontainment) {
		this.iscontainment=iscontainment;
		
	}
	@Override
	public IBaseNode getSource() {
		return source;
	}

	@Override
	public void setSource(IBaseNode newSource) {
		this.source=newSource;
		
	}

	@Override
	public IBaseNode getTarget() {
		
		return target;
	}

	@Override
	public void setTarget(IBaseNode newTarget) {
		
		this.target=newTarget;
	}

	@Override
	public String getSourceType() {
		return sourceType;
	}

	@Override
	public String getTargetType() {
		return targetType;
	}

	@Override
	public void setSourceType(String newSourceType) {
		this.sourceType=newSourceType;
		
	}

	@Override
	public void setTargetType(String newTargetType) {
		this.targetType=newTargetType;
		
	}
	
	/**
	 * Compares the specified object with this relationship for equality. Check source and
	 * target elements equality as well as relationship type
	 */
	@Override
	public boolean equals(Object o)
	{
		if(!(o instanceof Relationship))
			return false;
		
		Relationship targetRel = (Relationship)o;
		
		if(this.isContainment()!=targetRel.isContainment())
			return false;
		
		// Both relationships need non-null source and target nodes with non-null UUIDs, and this
		// one needs a non-null element type. Otherwise NullPointerException is thrown once the
		// containment flags agree.
		if(!source.getUUID().equals(targetRel.source.getUUID()))
			return false;
		
		if(!target.getUUID().equals(targetRel.target.getUUID()))
			return false;
		
		if(!getElementType().equals(targetRel.getElementType()))
			return false;
		
		return true;
	}
}
