/*
 * Reads and writes the BL_TEAM table, which links members (users or groups) to spaces, and reads
 * space ids from BL_SPACE. Each method that touches the database gets its own connection from
 * DBConnectionFactory and runs one prepared statement. In a finally block it closes its statement
 * and then hands the connection back to the factory, so calls share no state and need no order.
 * Member DNs and org DNs are lowercased on every write and on every DN lookup, so DN matching
 * ignores case. TYPE is stored as 0 for a user and 1 for a group, and ISOWNER as 1 or 0.
 */
package com.ibm.bscape.repository.db;

import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.objects.Member;
import com.ibm.bscape.objects.Team;
import com.ibm.bscape.repository.ITeamAccessBean;
import com.ibm.bscape.repository.db.util.DBConnectionFactory;
import com.ibm.bscape.rest.servlet.BScapeServerApp;
import com.ibm.json.java.JSONArray;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

public class TeamAccessBean implements ITeamAccessBean {

	public Collection<Member> getAllTeamMembersInSpace(String spaceId) throws SQLException {
		return null;
	}

	/**
	 * Inserts one team row from separate values. The type is written as given, so callers pass 0
	 * for a user or 1 for a group. strMember and orgDN must be non-null because both are
	 * lowercased. A duplicate key is reported as the application's DuplicateKeyException naming
	 * memberShort; any other SQLException is rethrown unchanged.
	 */
	@Override
	public void create( String spaceId, int type, String strMember,
			boolean isOwner, String memberShort, String memberEmail,
			String memberUID, String orgDN) throws SQLException, DuplicateKeyException {
		Connection connection = null;
		PreparedStatement statement = null;
		try {
			connection = DBConnectionFactory.getInstance().getConnection();
			statement = connection.prepareStatement("INSERT INTO BL_TEAM ( MEMBER_DN, MEMBER_CN, MEMBER_UID, MEMBER_EMAIL, TYPE, SPACE_UUID, ISOWNER, ORG_DN) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?) ");
			statement.setString(1, strMember.toLowerCase());
			statement.setString(2, memberShort);
			statement.setString(3, memberUID);
			// An empty email is stored as SQL NULL rather than an empty string, so "" and null
			// both read back as null.
			if( memberEmail == null || memberEmail.length() == 0 ){
				statement.setNull(4, java.sql.Types.VARCHAR);				
			}else{
				statement.setString(4, memberEmail);
			}
			statement.setInt(5, type);
			statement.setString(6, spaceId);
			// The boolean is stored as 1 or 0 because the queries here compare ISOWNER with those
			// numbers.
			if(isOwner){
				statement.setInt(7, 1);
			}else{
				statement.setInt(7, 0);
			}
			statement.setString(8, orgDN.toLowerCase());
			statement.execute();
		} catch (SQLException ex) {
			// A duplicate key is recognised in two ways: the container's own duplicate-key
			// exception subclass, or a SQLState equal to the code configured in BScapeServerApp.
			// The null check covers drivers that give no SQLState.
			if (ex instanceof com.ibm.websphere.ce.cm.DuplicateKeyException
					|| (ex.getSQLState() != null && ex.getSQLState().equals(
							BScapeServerApp.getDuplicateKeyStatusCode()))) {
				throw new DuplicateKeyException("User: <"+memberShort+">");
			}
			throw ex;
		} finally {
			// Both checks allow for getConnection or prepareStatement having failed and left the
			// variable null; the statement is closed before the connection goes back.
			if (statement != null) {
				statement.close();
			}
			if (connection != null) {
				DBConnectionFactory.getInstance().closeConnection(connection);
			}
		}
		
		
	}

	/**
	 * Deletes an entry from the Team table based on its primary key
	 * @see com.ibm.bscape.repository.ITeamAccessBean#delete(java.lang.String, java.lang.String)
	 * @param spaceId the spaceId
	 * @param strMember the strMember
	 * @return the result of the delete operation
	 */
	public int delete(String spaceId, String strMember) throws SQLException {
		Connection connection = null;
		PreparedStatement statement = null;
		int result = 0;
		try {
			connection = DBConnectionFactory.getInstance().getConnection();
			statement = connection.prepareStatement("DELETE FROM BL_TEAM WHERE MEMBER_DN=? AND SPACE_UUID=?");
			statement.setString(1, strMember.toLowerCase());
			statement.setString(2, spaceId);
			// executeUpdate returns the number of rows removed, so 0 means the DN was not on that
			// space's team. The DN is lowercased to match how create stored it.
			result = statement.executeUpdate();
		} finally {
			if (statement != null) {
				statement.close();
			}
			if (connection != null) {
				DBConnectionFactory.getInstance().closeConnection(connection);
			}
		}
		return result;
	}

	/**
	 * Deletes all of the team members (not owners) from the space.
	 * @param spaceId the spaceId
	 */
	public void deleteAllTeamMembersInSpace(String spaceId) throws SQLException {
		Connection connection = null;
		PreparedStatement statement = null;
		try {
			connection = DBConnectionFactory.getInstance().getConnection();
			statement = connection.prepareStatement("DELETE FROM BL_TEAM WHERE SPACE_UUID=? AND ISOWNER=0");
			statement.setString(1, spaceId);
			statement.execute();
		} finally {
			if (statement != null) {
				statement.close();
			}
			if (connection != null) {
				DBConnectionFactory.getInstance().closeConnection(connection);
			}
		}
	}

	/**
	 * Lists the group rows of a space. Only MEMBER_DN and the type are filled in each Member, and
	 * an empty list comes back when the space has no groups.
	 */
	public Collection<Member> getAllGroupsInSpace(String spaceId) throws SQLException {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		Collection<Member> members = new ArrayList<Member>();
		try {
			connection = DBConnectionFactory.getInstance().getConnection();
			statement = connection.prepareStatement("SELECT * FROM BL_TEAM WHERE SPACE_UUID=? AND TYPE=1");
			statement.setString(1, spaceId);
			rs = statement.executeQuery();
			while (rs.next()) {
				Member member = new Member();
				member.setMember_dn(rs.getString("MEMBER_DN"));
				if(rs.getInt("TYPE") == 0){
					member.setMemberType("user");
				}else{
					member.setMemberType("group");
				}
				members.add(member);
			}
		}finally {
			if(rs != null){
				rs.close();
			}
			if(statement != null){
				statement.close();
			}
			if(connection != null){
				DBConnectionFactory.getInstance().closeConnection(connection);
			}
		}
		return members;
	}

	/**
	 * This method returns the Member object associated with the Space, Member identified by the given arguments
	 * @see com.ibm.bscape.repository.ITeamAccessBean#getTeamMemberByPrimaryKey(java.lang.String, java.lang.String)
	 * @param spaceId the spaceId
	 * @param memberDN the memberDN
	 * @return the Member object
	 */
	public Member getTeamMemberByPrimaryKey(String spaceId, String memberDN) throws SQLException {
		// Returns null when no row matches. Otherwise only the DN and the user/group type are set,
		// whereas getTeamMemberBySpaceIdAndMemberUID also copies CN, email and uid.
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		Member member = null;
		try {
			connection = DBConnectionFactory.getInstance().getConnection();
			statement = connection.prepareStatement("SELECT * FROM BL_TEAM WHERE MEMBER_DN=? AND SPACE_UUID=? ");
			// The DN is lowercased to match the stored form, so "CN=Ann,O=X" finds the row written
			// as "cn=ann,o=x". Only the first matching row is read.
			statement.setString(1, memberDN.toLowerCase());
			statement.setString(2, spaceId);
			rs = statement.executeQuery();
			if(rs.next()){
				member = new Member();
				member.setMember_dn(rs.getString("MEMBER_DN"));
				if(rs.getInt("TYPE") == 0){
					member.setMemberType("user");
				}else{
					member.setMemberType("group");
				}
			}
		}finally {
			if(rs != null){
				rs.close();
			}
			if(statement != null){
				statement.close();
			}
			if(connection != null){
				DBConnectionFactory.getInstance().closeConnection(connection);
			}
		}
		return member;
	}

	/**
	 * Returns the member of the space whose uid is memberUID, with DN, common name, email, uid and
	 * type, or null when the space has no such member.
	 */
	public Member getTeamMemberBySpaceIdAndMemberUID(String spaceId, String memberUID) throws SQLException {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		Member member = null;
		try {
			connection = DBConnectionFactory.getInstance().getConnection();
			statement = connection.prepareStatement("SELECT * FROM BL_TEAM WHERE MEMBER_UID=? AND SPACE_UUID=? ");
			// The uid is bound as given and is not lowercased like DNs, so its case must match
			// what create stored.
			statement.setString(1, memberUID);
			statement.setString(2, spaceId);
			rs = statement.executeQuery();
			if(rs.next()){
				member = new Member();
				member.setMember_dn(rs.getString("MEMBER_DN"));
				member.setCN(rs.getString("MEMBER_CN"));
				member.setEmail(rs.getString("MEMBER_EMAIL"));
				member.setMember_uid(rs.getString("MEMBER_UID"));
				if(rs.getInt("TYPE") == 0){
					member.setMemberType("user");
				}else{
					member.setMemberType("group");
				}
			}
		}finally {
			if(rs != null){
				rs.close();
			}
			if(statement != null){
				statement.close();
			}
			if(connection != null){
				DBConnectionFactory.getInstance().closeConnection(connection);
			}
		}
		return member;
	}

	/**
	 * Answers whether any of dnNames is on the space's team by building one query with a
	 * placeholder per name and checking for a first row. With three names the SQL is "SELECT *
	 * FROM BL_TEAM WHERE SPACE_UUID= ? AND (MEMBER_DN = ? OR MEMBER_DN = ? OR MEMBER_DN = ?)".
	 * Parameter 1 is the space id and the names fill parameters 2 to 4.
	 */
	public boolean queryNamesExist(Collection<String> dnNames, String spaceId) throws SQLException{
		Connection connection = null;
		PreparedStatement statement = null;
		boolean exists = false;
		try {
			connection = DBConnectionFactory.getInstance().getConnection();
			StringBuffer querySQL = new StringBuffer("SELECT * FROM BL_TEAM WHERE SPACE_UUID= ? AND (");
			for( int i=0; i<dnNames.size(); i++ ){
				if( i > 0 ){
					querySQL.append(" OR MEMBER_DN = ?");
				}else{
					querySQL.append("MEMBER_DN = ?");
				}
			}
			querySQL.append(")");
			statement = connection.prepareStatement(querySQL.toString());
			statement.setString(1, spaceId);
			Iterator<String> iter = dnNames.iterator();
			// Binding starts at 2 because parameter 1 holds the space id. The iterator must yield
			// as many names as size() reported so that every placeholder gets a value.
			int count = 2;
			while( iter.hasNext() ) {										
				statement.setString(count++, iter.next().toLowerCase());
			}
			statement.execute();
			ResultSet resultSet = statement.getResultSet();
			if(resultSet.next()){
				exists = true;
			}
		} finally {
			if (statement != null) {
				statement.close();
			}
			if (connection != null) {
				DBConnectionFactory.getInstance().closeConnection(connection);
			}
		}
		return exists;
	}

	/**
	 * Collects the ids of spaces where any of the given DNs has a row. The HashSet drops repeats
	 * when several of the names sit on the same space.
	 */
	public Collection<String> getAllSpacesForUser(Collection<String> distinguishNames) throws SQLException{
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		HashSet<String> spaces = new HashSet<String>();
		try {
			connection = DBConnectionFactory.getInstance().getConnection();
			StringBuffer querySQL = new StringBuffer("SELECT SPACE_UUID FROM BL_TEAM ");
			
			// When isRunInWAS is false, no WHERE clause is added and nothing is bound, so
			// SPACE_UUID is returned for every row in BL_TEAM. The same check guards the binding
			// step below, which keeps the number of placeholders and bound values in step. With
			// three names the clause is "WHERE MEMBER_DN = ? OR MEMBER_DN = ? OR MEMBER_DN = ?".
			if (BScapeServerApp.isRunInWAS()) {
				for( int i=0; i<distinguishNames.size(); i++ ){
					if( i > 0 ){
						querySQL.append(" OR MEMBER_DN = ?");
					}else{
						querySQL.append("WHERE MEMBER_DN = ?");
					}
				}
			}
			
			statement = connection.prepareStatement(querySQL.toString());
			
			if (BScapeServerApp.isRunInWAS()) {
				Iterator<String> iter = distinguishNames.iterator();
				// Parameters are numbered from 1 here because, unlike queryNamesExist, no space id
				// comes before the names.
				int count = 1;
				while( iter.hasNext() ) {										
					statement.setString(count++, iter.next().toLowerCase());
				}
			}
			
			rs = statement.executeQuery();
			while( rs.next() ){
				spaces.add(rs.getString("SPACE_UUID"));
			}
		}finally {
			if(rs != null){
				rs.close();
			}
			if(statement != null){
				statement.close();
			}
			if(connection != null){
				DBConnectionFactory.getInstance().closeConnection(connection);
			}
		}
		return spaces;
	}

	/**
	 * A site administrator sees every space, so this returns the ids of all spaces.
	 */
	public Collection<String> getAllSpacesForSiteAdmin() throws SQLException{
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		Collection<String> spaces = new ArrayList<String>();
		try {
			connection = DBConnectionFactory.getInstance().getConnection();
			// Reads BL_SPACE rather than BL_TEAM, so spaces that have no team rows are included as
			// well.
			statement = connection.prepareStatement("SELECT UUID FROM BL_SPACE");
			rs = statement.executeQuery();
			while( rs.next() ){
				spaces.add(rs.getString("UUID"));
			}
		}finally {
			if(rs != null){
				rs.close();
			}
			if(statement != null){
				statement.close();
			}
			if(connection != null){
				DBConnectionFactory.getInstance().closeConnection(connection);
			}
		}
		return spaces;
	}

	/**
	 * This method retrieves all the members that are associated with a given space
	 * @param spaceId - the spaceId
	 * @return A collection of members
	 * @throws SQLException
	 */
	public Collection<Team> getMembers(String spaceId) throws SQLException{
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		ArrayList<Team> members = new ArrayList<Team>();
		try {
			connection = DBConnectionFactory.getInstance().getConnection();
			// The sort puts owners first (ISOWNER 1 before 0), then users before groups (TYPE 0
			// before 1), then orders by common name.
			statement = connection.prepareStatement("SELECT * FROM BL_TEAM WHERE SPACE_UUID=? ORDER BY ISOWNER DESC, TYPE, MEMBER_CN"); //$NON-NLS-1$
			statement.setString(1, spaceId);
			rs = statement.executeQuery();
			while( rs.next() ){
				Team team = new Team();
				team.setMemberDN(rs.getString("MEMBER_DN")); //$NON-NLS-1$
				team.setMemberCN(rs.getString("MEMBER_CN")); //$NON-NLS-1$
				team.setMemberUID(rs.getString("MEMBER_UID")); //$NON-NLS-1$
				// Any ISOWNER other than 1 reads as non-owner, and below, any TYPE other than 1
				// reads as a user.
				team.setOwner((rs.getInt("ISOWNER") == 1));	 //$NON-NLS-1$
				if(rs.getInt("TYPE") == 1){ //$NON-NLS-1$
					team.setMemberType("group"); //$NON-NLS-1$
				}else{
					team.setMemberType("user"); //$NON-NLS-1$
				}
				team.setMemberEmail(rs.getString("MEMBER_EMAIL")); //$NON-NLS-1$
				members.add(team);
			}
		}finally {
			if(rs != null){
				rs.close();
			}
			if(statement != null){
				statement.close();
			}
			if(connection != null){
				DBConnectionFactory.getInstance().closeConnection(connection);
			}
		}
		return members;
	}

	/** This method adds a new team member to a space
	 * @param tm - the team member to be added to the team table
	 */
	public void create(Team tm) throws SQLException, DuplicateKeyException {
		// Runs the same insert as the other create, but the type comes from getMemberType: "group"
		// is stored as 1 and any other value as 0. getMemberDN, getMemberType and getOrgDN must be
		// non-null because each is dereferenced. A duplicate key is reported with the member DN as
		// given, before lowercasing.
		Connection connection = null;
		PreparedStatement statement = null;
		try {
			connection = DBConnectionFactory.getInstance().getConnection();
			statement = connection.prepareStatement("INSERT INTO BL_TEAM ( MEMBER_DN, MEMBER_CN, MEMBER_UID, MEMBER_EMAIL, TYPE, SPACE_UUID, ISOWNER, ORG_DN) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?) "); //$NON-NLS-1$
			statement.setString(1, tm.getMemberDN().toLowerCase());
			statement.setString(2, tm.getMemberCN());
			statement.setString(3, tm.getMemberUID());
			if( tm.getMemberEmail() == null || tm.getMemberEmail().length() == 0 ){
				statement.setNull(4, java.sql.Types.VARCHAR);				
			}else{
				statement.setString(4, tm.getMemberEmail());
			}
			if(tm.getMemberType().equals("group")){ //$NON-NLS-1$
				statement.setInt(5, 1);
			}else{
				statement.setInt(5, 0);
			}
			statement.setString(6, tm.getSpaceUUID());
			if(tm.isOwner()){
				statement.setInt(7, 1);
			}else{
				statement.setInt(7, 0);
			}
			statement.setString(8, tm.getOrgDN().toLowerCase());
			statement.execute();
		} catch (SQLException ex) {
			if (ex instanceof com.ibm.websphere.ce.cm.DuplicateKeyException
					|| (ex.getSQLState() != null && ex.getSQLState().equals(
							BScapeServerApp.getDuplicateKeyStatusCode()))) {
				throw new DuplicateKeyException("User: "+tm.getMemberDN()); //$NON-NLS-1$
			}
			throw ex;
		} finally {
			if (statement != null) {
				statement.close();
			}
			if (connection != null) {
				DBConnectionFactory.getInstance().closeConnection(connection);
			}
		}
	}

	/** This method will allow one to change the ownership of a space team member
	 * from an owner to a non-owner or vice versa. 
	 * 
	 * @param isOwner - true to make the space team member an owner, false otherwise
	 * @param strMemberDN - The team member to have their permissions changed
	 * @param strSpaceId - The space that the member is associated with.
	 * @throws SQLException
	 */
	public void updateOwnership(boolean isOwner, String strMemberDN, String strSpaceId) throws SQLException {
		Connection connection = null;
		PreparedStatement statement = null;
		try {
			connection = DBConnectionFactory.getInstance().getConnection();
			// If no row matches the DN and space, the update changes nothing and raises no error.
			statement = connection.prepareStatement("UPDATE BL_TEAM SET ISOWNER=? WHERE MEMBER_DN=? AND SPACE_UUID=?"); //$NON-NLS-1$
			statement.setInt(1, (isOwner?1:0));
			statement.setString(2, strMemberDN.toLowerCase());
			statement.setString(3, strSpaceId);
			statement.execute();
		} finally {
			if (statement != null) {
				statement.close();
			}
			if (connection != null) {
				DBConnectionFactory.getInstance().closeConnection(connection);
			}
		}
	}

	/**
	 * Returns the org DNs recorded on any team row for the given DNs; DISTINCT keeps repeats out
	 * of the JSON array. Two names build "SELECT DISTINCT ORG_DN FROM BL_TEAM WHERE MEMBER_DN = ?
	 * OR MEMBER_DN = ?", bound from parameter 1.
	 */
	public JSONArray getAllOrgsForUser(Collection<String> distinguishNames) throws SQLException{
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		JSONArray space_orgs = new JSONArray();
		try {
			connection = DBConnectionFactory.getInstance().getConnection();
			StringBuffer querySQL = new StringBuffer("SELECT DISTINCT ORG_DN FROM BL_TEAM WHERE ");
			for( int i=0; i<distinguishNames.size(); i++ ){
				if( i > 0 ){
					querySQL.append(" OR MEMBER_DN = ?");
				}else{
					querySQL.append("MEMBER_DN = ?");
				}
			}
			statement = connection.prepareStatement(querySQL.toString());
			Iterator<String> iter = distinguishNames.iterator();
			int count = 1;
			while( iter.hasNext() ) {										
				statement.setString(count++, iter.next().toLowerCase());
			}
			rs = statement.executeQuery();
			while( rs.next() ){
				space_orgs.add(rs.getString("ORG_DN"));
			}
		}finally {
			if(rs != null){
				rs.close();
			}
			if(statement != null){
				statement.close();
			}
			if(connection != null){
				DBConnectionFactory.getInstance().closeConnection(connection);
			}
		}
		return space_orgs;
	}

}
