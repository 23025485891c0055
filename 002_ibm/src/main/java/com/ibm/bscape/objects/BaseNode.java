/*
 * Graph node that, on top of name and description, tracks the relationships touching it by storing
 * relationship UUID strings in one vector for edges it starts and another for edges it ends. It
 * also keeps associations, tags and a read-only flag. Relationship objects are not held, only
 * their UUIDs, which removeAsSource and removeAsTarget obtain again through getUUID().
 */
package com.ibm.bscape.objects;

import com.ibm.bscape.model.IAssociation;
import com.ibm.bscape.model.IBaseNode;
import com.ibm.bscape.model.IRelationship;
import com.ibm.bscape.model.ITag;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

public class BaseNode extends DescribableElement implements IBaseNode {
	private Vector<String> asSource; //stores the unique ids of relationship objects for the edges where this Node is the source
	private Vector<String> asTarget; //stores the unique ids of relationship objects for the edges where this Node is the target
	private Collection<IAssociation> associations = new ArrayList<IAssociation>();
	private Collection<ITag> tags = new ArrayList<ITag>();
	private boolean readOnly = false; // flag for read only nodes

	public BaseNode() {
		asSource = new Vector<String>();
		asTarget = new Vector<String>();
	}
	public boolean isReadOnly() {
		return readOnly;
	}
	
	public void setReadOnly(boolean value) {
		readOnly = value;
	}
	
	public void addAssociation(IAssociation asso) {
		associations.add(asso);
	}

	/**
	 * Returns the live collection; setAssociations and setTags likewise swap in the caller's
	 * collection itself.
	 */
	public Collection getAssociations() {
		return associations;
	}

	public void removeAssociation(IAssociation asso) {
		associations.remove(asso);
	}

	public void removeAsSource(IRelationship rel)
    {
        // Vector.remove drops only the first matching UUID, and addAsSource does not check for
        // duplicates, so a UUID added twice needs two removals.
        asSource.remove( rel.getUUID() );
    }

    public void removeAsTarget(IRelationship rel)
    {
        asTarget.remove(rel.getUUID());
    }

	public void setAssociations(Collection newAssociations) {
		associations = newAssociations;
	}

	public void addTags(ITag tag) {
		tags.add(tag);
	}
	
	public Collection getTags() {
		return tags;
	}

	public void removeTags(ITag tag) {
		tags.remove(tag);
	}

	public void setTags(Collection newTags) {
		tags = newTags;
	}

	public Vector<String> getAsSource()
    {
        return asSource;
    }

    public void setAsSource(
        Vector asSource )
    {
        this.asSource = asSource;
    }

    public void addAsSource(String data) {
       // Recreates the vector when setAsSource(null) has cleared it, so adding a UUID still works
       // afterwards.
       if (asSource == null) {
       	 asSource = new Vector<String>();
       }
    	asSource.add(data);
    }

	public Vector<String> getAsTarget()
    {
        return asTarget;
    }

    public void setAsTarget(
        Vector asTarget )
    {
        this.asTarget = asTarget;
    }

    public void addAsTarget(String data) {
        if (asTarget == null) {
        	asTarget = new Vector<String>();
        }
    	asTarget.add(data);
    }

}
