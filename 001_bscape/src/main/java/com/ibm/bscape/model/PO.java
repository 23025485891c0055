/*
 * Declares read access to a named, described object's UUID, type and two version identifiers, with
 * only the string version settable.
 */
package com.ibm.bscape.model;

import com.ibm.bscape.objects.lifecycle.POType;

public interface PO {
	public String getName();

	public String getUUID();

	public String getDescription();

	public POType getPOType();

	public long getVersionId();

	public String getPOVersionId();

	public void setPOVersionId(String versionId);

}
