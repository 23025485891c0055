package com.ibm.bscape.security.registry;

import javax.servlet.http.HttpServletRequest;

/**
 * Extension that tells the DN of the organization that owns the current request. It is
 * registered for the extension point "com.ibm.bcompass.owningorg" and loaded by
 * MemberHelperFactory.
 */
public interface IOwningOrgHelper {

	public String getOwningOrgDN(HttpServletRequest request);
}
