/*
 * Holds one document owner's profile DN, display name and whether that owner also owns the space,
 * through plain get and set pairs.
 */
package com.ibm.bscape.objects;

import com.ibm.bscape.model.IDocOwnerships;

/**
 * POJO representing information about a document owner
 *
 */
public class DocOwnerships  implements IDocOwnerships {

	private String ownerDN; //DN of the profile
	private String ownerName;
	/**
	 * Starts false, so a new instance is not a space owner until setSpaceOwner(true).
	 */
	private boolean isSpaceOwner = false;
	
	public DocOwnerships(){
		
	}

	public boolean isSpaceOwner() {
		return isSpaceOwner;
	}

	public void setSpaceOwner(boolean isSpaceOwner) {
		this.isSpaceOwner = isSpaceOwner;
	}

	public String getOwnerDN() {
		return ownerDN;
	}

	public void setOwnerDN(String ownerDN) {
		this.ownerDN = ownerDN;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}
	
}
