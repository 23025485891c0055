/*
 * Holds an id together with a tip flag; the one-argument constructor sets the flag to false, and
 * nothing shown changes either value afterwards.
 */
package com.ibm.bscape.repository.versioning;

public class VersioningContext {
	
	
	private String id;
	private boolean isTip;
	
	
	public VersioningContext(String id) {
		this.id = id;
		this.isTip = false;
	}
	
	public VersioningContext(String id, boolean isTip) {
		this.id = id;
		this.isTip = isTip;
	}
	
	public String getId() {
		return this.id;
	}
	
	public boolean isTip() {
		return this.isTip;
	}
	
}
