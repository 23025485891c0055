/*
 * Relationship between a source and a target base node, each end given as an object and a type
 * string, plus a containment flag.
 */
package com.ibm.bscape.model;

public abstract interface IRelationship extends IDescribableElement {

    /**
     * The ends are typed as IBaseNode, so either end may be an IDocument as well as an INode.
     */
    public abstract IBaseNode getSource();
    public abstract void setSource(IBaseNode source);

    public abstract String getSourceType();
    public abstract void setSourceType(String sourceType);

    public abstract IBaseNode getTarget();
    public abstract void setTarget(IBaseNode target);

    public abstract String getTargetType();
    public abstract void setTargetType(String targetType);

    public abstract boolean isContainment();
    public abstract void setContainment(boolean containment);

}
