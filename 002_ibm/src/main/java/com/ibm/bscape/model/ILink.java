/*
 * Link that names its source and target by element id and by document id, so it can point into
 * another document; the target also carries a qualified name as local part, namespace and prefix.
 */
package com.ibm.bscape.model;

public abstract interface ILink {

    /**
     * Version id, mandatory flag, deleted mark, element type and UUID mirror fields of
     * INamedElement, but ILink does not extend it, so it cannot be passed where a named element is
     * expected.
     */
    public abstract long getVersionId();
    public abstract void setVersionId(long version_id);

    public abstract String getTarget_Id();
    public abstract void setTarget_Id(String target_Id);

    public abstract String getTarget_docId();
    public abstract void setTarget_docId(String target_docId);

    /**
     * As in IAttribute, the mandatory flag is written as an int and read as a boolean.
     */
    public abstract void setMandatory(int mandatory);
    public abstract boolean isMandatory();

    public abstract boolean isMarkAsDeleted();
    public abstract void setMarkAsDeleted(boolean markAsDeleted);

    public abstract String getElementType();
    public abstract void setElementType(String bPMNElementType);

    public abstract String getUUID();
    public abstract void setUUID( String uUID );

    public abstract String getTargetLocalpart();
    public abstract void setTargetLocalpart( String targetLocalpart );

    public abstract String getTargetNamespace();
    public abstract void setTargetNamespace(String targetNamespace);

    public abstract String getTargetNSPrefix();
    public abstract void setTargetNSPrefix( String targetNSPrefix );

    public abstract String getSource_docId();
    public abstract void setSource_docId(String source_docId);

    public abstract String getSource_Id();
    public abstract void setSource_Id(String source_Id);


}
