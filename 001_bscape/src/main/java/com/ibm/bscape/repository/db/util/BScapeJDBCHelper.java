/*
 * Holds static helpers for JDBC work. setParameters binds a typed parameter list to a
 * PreparedStatement, the escape methods prepare strings for SQL text and patterns, and the
 * remaining methods turn names into IDs and document IDs into namespaces. None of them keeps any
 * state.
 */
package com.ibm.bscape.repository.db.util;

import com.ibm.bscape.rest.servlet.BScapeServerApp;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

/**
 * 
 * Helper class for JDBC operations
 *
 */
@SuppressWarnings("nls")
public class BScapeJDBCHelper
{

	/**
	 * Binds the first list entry to placeholder 1, which is the usual case for a statement with no
	 * earlier fixed parameters.
	 */
	public static void setParameters(PreparedStatement pStmt, List<PreparedStatementParameter> parameters) throws SQLException
	{
		setParameters( pStmt, parameters, 1) ;
	}
	
	/**
	 * Entry i goes to placeholder i+startIndex. With startIndex 3 and two entries, they land on
	 * placeholders 3 and 4. The type name is matched without regard to case, and an entry whose
	 * type matches none of the five names is not bound, while the next entry still moves on by
	 * one.
	 */
	public static void setParameters(PreparedStatement pStmt, List<PreparedStatementParameter> parameters, int startIndex) throws SQLException
	{
		
		for(int i=0; i < parameters.size(); i++)
		{
			PreparedStatementParameter stmtParameter = parameters.get(i);
			if(stmtParameter.getType().equalsIgnoreCase("String"))
			{
				String str = stmtParameter.getStringValue();
				// On Oracle, a null or empty string is sent as a single space, because Oracle
				// stores an empty string as NULL. Other databases receive the value unchanged.
				if(BScapeServerApp.isOracle())
					if(str == null || str.length() ==0)
						str = " "; 
				pStmt.setString(i+startIndex, str);
			}
			else if(stmtParameter.getType().equalsIgnoreCase("int"))
			{
				pStmt.setInt(i+startIndex, stmtParameter.getIntValue());
			}
			else if(stmtParameter.getType().equalsIgnoreCase("long"))
			{
				pStmt.setLong(i+startIndex, stmtParameter.getLongValue());
			}
			else if(stmtParameter.getType().equalsIgnoreCase("short"))
			{
				pStmt.setShort(i+startIndex, stmtParameter.getShortValue());
			}
			else if(stmtParameter.getType().equalsIgnoreCase("Timestamp"))
			{
				pStmt.setTimestamp(i+startIndex, stmtParameter.getTimestampValue());
			}			
		}
	}
	
	/**
	 * Puts a backslash before each % and _ so that they match literally in a LIKE pattern. "50%_a"
	 * becomes "50\%\_a". A null, empty or blank value is returned as it is, and existing
	 * backslashes are left alone.
	 */
	public static String escape(String value)
	{
		String escapedStr=value;
		if(escapedStr != null && escapedStr.trim().length() >0)
		{
			if(escapedStr.indexOf("%") >=0)  
			{
				// In the replacement string, the Java literal gives \\%, which replaceAll reads as
				// a literal backslash followed by %.
				escapedStr=escapedStr.replaceAll("%", "\\\\%");
			}
			if(escapedStr.indexOf("_") >=0)  
			{
				escapedStr=escapedStr.replaceAll("_", "\\\\_");
			}			
		}
		return escapedStr;
	}
	
	// Doubles every backslash in the value
	public static String escapeBackSlash(String value)
	{
		String temp_val = value;
		StringBuffer buf = new StringBuffer();
		int index = -1;
		boolean condition = true;
		
		// When there is no backslash, the same reference is returned without building a copy.
		if((index = temp_val.indexOf("\\")) == -1)
		{
			return value;
		}
		
		while(condition)
		{
				buf.append(temp_val.substring(0, index));
				buf.append("\\\\");
				int place = index;
				int length = temp_val.length();
				if(index != length)
				{
					temp_val = temp_val.substring(place + 1);
				}
				else
				{
					temp_val = "";
					index = -1;
					condition = false;
					break;
				}
				if((index = temp_val.indexOf("\\")) == -1)
				{
					condition = false;
					break;
				}
		}
		// Adds whatever text follows the last backslash.
		buf.append(temp_val);
		return buf.toString();
	}	
	
	public static String getDocumentUniqueId(String name)
	{
		// Only space characters are replaced, so "Order Form" becomes "Order_Form" while tabs stay
		// as they are.
		return name.replaceAll( " ", "_");
	}
	
	public static String getNodeUniqueId(String name)
	{
		return name.replaceAll( " ", "_");
	}
	
	public static String getDocumentNameSpace(String docId)
	{
		return BScapeDBConstants.DOCUMENT_NAMESPACE_PREFIX + docId;
	}
}
