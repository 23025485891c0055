package com.ibm.bscape.security.registry;

import com.ibm.bscape.objects.Member;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * Extension that tells who the current user is and which users and groups a space has. It is
 * registered for the extension point "com.ibm.bcompass.user.helper" and loaded by
 * MemberHelperFactory.
 */
public interface IUserHelper {

	public String getUserDN(HttpServletRequest request);

	public String getUserName(HttpServletRequest request);

	public String getUserPricinpleName(HttpServletRequest request);

	public String getEmail(HttpServletRequest request);

	public Member getUserProfile(String memberDn);

	public List<Member> getAllUsersForSpace(String spaceDN);

	public List<Member> getAllGroupsForSpace(String spaceDN);
}
