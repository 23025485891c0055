package com.ibm.bscape.rest.util;

import com.ibm.bscape.resource.Messages;

import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SQL Injection checker class. This class checks a string for SQL
 * keywords. The keywords are hardcoded.
 */
public class SQLInjectionChecker {
    private final static Logger logger = Logger.getLogger("com.ibm.bspace.manager.services.security.accesscontrol.SQLInjectionChecker");

    private static final String CLASSNAME = SQLInjectionChecker.class.getName();

    public static final String COPYRIGHT = "(C) Copyright Example Corporation 2006, 2009.";

    public static void main(String args[]) {
        containsSQLKeywords("");
    }
    
    
    /**
     * Test the String to determine if it contains any keywords
     * @param sql the String to test.
     * @return boolean <code>true</code> is a keyword is found return false otherwise
     */
    public static boolean containsSQLKeywords(String sql) 
    {        
        // sql must not be null, since contains() is called on it. The result is true when the
        // input looks like SQL and false otherwise.
        final String METHOD = "containsSQLKeywords(sql)";

        logFine(CLASSNAME, METHOD, "Entry");
        
        // Check system property rest.security.sql_injection_check to turn it off.
        String checkSQLInjection =(String)System.getProperty("rest.security.sql_injection_check");
        // Setting the system property rest.security.sql_injection_check to "off", in any case,
        // makes every input pass.
        if(checkSQLInjection!=null && checkSQLInjection.equalsIgnoreCase("off"))
        {
            logFine(CLASSNAME, METHOD, "SQL Injection check is OFF");
            logFine(CLASSNAME, METHOD, "Exit");
            return false;
        } 

        // The patterns are compiled again on every call. Nothing is kept between calls.
        Vector<Pattern> patterns = new Vector<Pattern>();
        String keyWords[] = { "exec", "group by", "order by", "=", "having ", " DROP ", "--", " SELECT ", "SELECT ", " INSERT ", " INSERT INTO ", "INSERT INTO", "SELECT * FROM ", " SELECT FROM ", "UPDATE ", " UPDATE ",
                    "DELETE ", " DELETE ", "'", " UNION ", "UNION ", " JOIN ", "JOIN ", "TRIGGER ", "OR ", " OR", "' or ", "@", " waitfor delay ", " -- or ", " DROP ", " DROP", "DROP", "IF ", "sysobjects",
                    "grant ", "connect ", "TEMPORARY TABLESPACE", "identified ", " OPENROWSET" };

       // Parentheses and "||" are rejected outright
       if ( (!sql.contains(")") && !sql.contains("(") && !sql.contains("||")) ) {

            // Each keyword is compiled as a regular expression and matched without regard to
            // case, so upper, lower and mixed-case forms all match. Because "=", "'"
            // and "@" are keywords, inputs such as "a=b", "O'Neil" or any e-mail address return
            // true.
            for ( int i = 0; i < keyWords.length; i++ )
            {
                Pattern pattern = Pattern.compile(keyWords[i], Pattern.CASE_INSENSITIVE);
                patterns.add(pattern);
                Pattern pattern2 = Pattern.compile(keyWords[i].toLowerCase());
                patterns.add(pattern2);
            }

            int size = patterns.size();

            for ( int j = 0; j < size; j++ )
            {
                Pattern pattern = patterns.get(j);

                Matcher match = pattern.matcher(sql);

                // find() accepts a match anywhere in the input, not only at word boundaries.
                if ( match.find() )
                {
                    logFine(CLASSNAME, METHOD, Messages.getMessage("BCSP2004E"));
                    logFine(CLASSNAME, METHOD, "Exit");
                    return true;
                }

            }

            logFine(CLASSNAME, METHOD, "Exiting with "+false+" i.e passed SQL injection check");
        
            return false;
       
        } else {
            logFine(CLASSNAME, METHOD, Messages.getMessage("BCSP2004E"));
            logFine(CLASSNAME, METHOD, "Exit");
            return true;
        }

    }

    private static void logFine(String className, String METHOD, String entryOrExit) {
        if ( logger.isLoggable(Level.FINE) )
        {
            logger.logp(Level.FINE, className, METHOD, entryOrExit);
        }

    }
}
