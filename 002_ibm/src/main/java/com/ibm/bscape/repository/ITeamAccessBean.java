package com.ibm.bscape.repository;

import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.objects.Member;
import com.ibm.bscape.objects.Team;

import java.sql.SQLException;
import java.util.Collection;

/**
 * 
 * DAO for teams and team members
 * 
 */
public interface ITeamAccessBean {

	/**
	 * Creates a team for the user that is creating
	 * 
	 * @param userId
	 *            the team owner identifier
	 * @param IId
	 *            the team identifier
	 * 
	 * @throws SQLException
	 * 
	 */
	public void create(String userId, int type, String IId,
			boolean notAdminOwner, String visibility, String teamName,
			String userId2, String teamId) throws SQLException,
			DuplicateKeyException;

	/**
	 * Deletes a team object passing the specified parameters
	 * 
	 * @param teamId
	 *            the team identifier
	 * @param userId
	 *            the owner identifier
	 * 
	 * @throws SQLException
	 * 
	 */
	public int delete(String teamId, String userId) throws SQLException;

	/**
	 * deletes all team members in the space
	 * 
	 * @param spaceId
	 * @throws SQLException
	 */
	public void deleteAllTeamMembersInSpace(String spaceId) throws SQLException;
	
	/**
	 * Lists all the team members for the given space
	 * @param spaceId
	 * @throws SQLException
	 */
	public Collection<Member> getAllTeamMembersInSpace(String spaceId) throws SQLException;
	
	/**
	 * retrieves a team member object given the space id and the user id
	 * 
	 * @param spaceId
	 * @param userId
	 * @return
	 * @throws SQLException
	 */
	public Member getTeamMemberByPrimaryKey(String spaceId, String userId) throws SQLException;

	/**
	 * This overload takes a whole Team rather than the separate fields of the other create. Both
	 * may throw DuplicateKeyException.
	 */
	public void create(Team team) throws SQLException, DuplicateKeyException;

	/**
	 * Groups come back as Member objects, the same element type as getAllTeamMembersInSpace.
	 * Callers therefore cannot tell the two apart by type alone.
	 */
	public Collection<Member> getAllGroupsInSpace(String spaceId)
			throws SQLException;

}
