package com.ibm.bscape.repository.db.util;

import com.ibm.bscape.rest.servlet.BScapeServerApp;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

/**
 * Contains helper methods relevant to jdbc access.
 * Note that all these methods shall be static only. 
 */
public class BScapeJDBCHelper
{
   /**
    * Method used to set parameters to a <code>PreparedStatement</code> object
    * 
    * @param ps <code>PreparedStatement</code> object
    * @param parameters the list of parameters
    * @throws SQLException
    */
    public static void setParameters(PreparedStatement ps, List<PreparedStatementParameter> parameters)
        throws SQLException
    {
        // JDBC parameter indexes start at 1, so the first list entry binds to the first
        // placeholder.
        setParameters(ps, parameters, 1);
    }
    
    
    /**
     * Method used to set parameters to a <code>PreparedStatement</code> object
     * 
     * @param ps <code>PreparedStatement</code> object
     * @param parameters the list of parameters
     * @param currentIndex the parameter index of the first parameter
     * @throws SQLException
     */
     public static void setParameters(PreparedStatement ps,
                                      List<PreparedStatementParameter> parameters,
                                      int currentIndex)
         throws SQLException
     {
         // Entry i binds to index i+currentIndex. For example, currentIndex 3 with three entries
         // fills 3, 4 and 5. Type names match ignoring case, and an entry with any other type
         // binds nothing but still uses up its index.
         for (int i=0; i<parameters.size(); i++)
         {
             PreparedStatementParameter param = (PreparedStatementParameter)parameters.get(i);
             if (param.getType().equalsIgnoreCase("String"))
             {
                 String strValue = param.getStringValue();
                 // On other databases a null or empty string is passed to setString unchanged.
                 if (BScapeServerApp.isOracle())
                 {
                     if (strValue == null || strValue.length() == 0)
                     {
                         // empty strings are stored as a single blank on Oracle
                         strValue = " ";
                     }
                 }
                 ps.setString(i+currentIndex, strValue);
             } else if (param.getType().equalsIgnoreCase("int"))
             {
                 ps.setInt(i+currentIndex, param.getIntValue());
             } else if (param.getType().equalsIgnoreCase("long"))
             {
                 ps.setLong(i+currentIndex, param.getLongValue());
             } else if (param.getType().equalsIgnoreCase("short"))
             {
                 ps.setShort(i+currentIndex, param.getShortValue());
             }
             
         }      
     }
    /**
    * Escape character % and _ in input string
    * @param input input string
    * @return escape string
    */
    public static String escape(String input)
    {           
        // Null, empty and blank input comes back unchanged. For example, "a_b%" becomes "a\_b\%".
        // Backslashes already in the input are not escaped here, so escapeBackSlash has to run
        // first, or it would double the backslashes this method adds.
        String result = input;        
        if (result != null && result.trim().length() > 0)
        {
            if (result.indexOf("%") >= 0)
            {
                // In a replaceAll replacement a backslash is itself special. "\\\\%" in source is
                // \\% in the string, which inserts one literal backslash before %.
                result = result.replaceAll("%", "\\\\%");
            }
            if (result.indexOf("_") >= 0)
            {
                result = result.replaceAll("_", "\\\\_");
            }
        }
        return result;
    }
    
    
    /**
     * Escape back slash
     * @param input
     * @return
     */
    public static String escapeBackSlash(String input)
    {           
        // Doubles every backslash, so "a\b" becomes "a\\b". Input without a backslash comes back
        // as the same instance. Null input throws NullPointerException.
        StringBuffer result = new StringBuffer();
        int pos = input.indexOf("\\");
        if (pos == -1)
        {
            return input;
        }
        while (pos != -1)
        {
            result.append(input.substring(0, pos));
            result.append("\\\\");
            if (pos == input.length()) 
            {
                input = "";
                pos = -1;
            } else 
            {
                input = input.substring(pos+1);
                pos = input.indexOf("\\");
            }            
        }
        result.append(input);
        
        return result.toString();
    }
    
	/**
	 * Replaces every space with an underscore, so "My Doc" becomes "My_Doc". Names that differ
	 * only by space versus underscore give the same id. Null throws.
	 */
	public static String getDocumentUniqueId(String name)
	{
		return name.replaceAll(" ", "_");
	}
	
	public static String getNodeUniqueId(String name)
	{
		return name.replaceAll(" ", "_");
	}
    
	/**
	 * For example, "My_Doc" gives DOCUMENT_NAMESPACE_PREFIX followed by "My_Doc".
	 */
	public static String getDocumentNameSpace(String uniqueId)
	{
		return BScapeDBConstants.DOCUMENT_NAMESPACE_PREFIX + uniqueId;
	}


}
