/*
 * Reads and changes queued message rows in BL_MSGSTORE through a connection the caller owns; no
 * method here opens, commits or closes it. getMsgList returns IDs still under a retry limit, and
 * each of the other methods acts on one such ID: getMsgDetails loads and row-locks a message,
 * deleteEmailMessageById removes it, and increateEmailMsgRetry rewrites its retry count.
 */
package com.ibm.bscape.repository.db;

import com.ibm.bscape.objects.Message;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 *  Utility class to manage queued messages
 */

public class MessageAccessBean {

	


    /**
     * Deletes on the caller's connection without committing; an ID with no row deletes nothing and
     * raises no error.
     */
    public void deleteEmailMessageById(long msgId, Connection con) throws SQLException {
        PreparedStatement pstmt = null;
        try{
            pstmt = con.prepareStatement("DELETE FROM BL_MSGSTORE WHERE MSG_ID=?");
            pstmt.setLong(1, msgId);
            pstmt.execute();
            pstmt.close();

        }finally{
            if (pstmt != null)
                pstmt.close();
        }

    }

    /**
     * Writes the retry value as passed instead of adding to the stored one, so the caller supplies
     * the new count, e.g. 2 for a message read with RETRY 1.
     */
    public void increateEmailMsgRetry(long msgId, int retry, Connection con) throws SQLException{
        PreparedStatement pstmt = null;
        try{
            pstmt = con.prepareStatement("UPDATE BL_MSGSTORE T1 SET RETRY=? WHERE MSG_ID=?");
            pstmt.setInt(1, retry);
            pstmt.setLong(2, msgId);
            pstmt.execute();
            pstmt.close();

        }finally{
            if (pstmt != null)
                pstmt.close();
        }

    }


    public Message getMsgDetails(long msgId, Connection con, boolean isOracle) throws SQLException{
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        Message msg = null;
        try{
            // FOR UPDATE holds a lock on the row until the caller's transaction ends; the
            // non-Oracle branch adds an isolation clause after it.
            StringBuffer sb = new StringBuffer("SELECT * FROM BL_MSGSTORE WHERE MSG_ID=? FOR UPDATE " );
            if (!isOracle) { sb.append  (" WITH RS"); }
            pstmt = con.prepareStatement(sb.toString());

            pstmt.setLong(1, msgId);
            pstmt.execute();

            rs = pstmt.executeQuery();

            // Returns null when no row has this ID.
            if (rs.next()){
                msg = new Message();
                msg.setMsgId(msgId);
                msg.setType(rs.getString("TYPE"));
                msg.setMsgBody(rs.getString("MESSAGE_BODY"));
                msg.setMsgSubject(rs.getString("MESSAGE_SUBJECT"));
                msg.setSender(rs.getString("SENDER"));
                msg.setReceiver(rs.getString("RECEIVER"));
                msg.setParentId(rs.getString("PARENT_ID"));
                msg.setRetry(rs.getInt("RETRY"));
            }
            rs.close();
            pstmt.close();

            return msg;


        }finally{
            if (rs != null)
                rs.close();

            if (pstmt != null)
                pstmt.close();
        }


    }

    public List<Long> getMsgList(Connection con, int retry, int nrOfMessages, boolean isOracle) throws SQLException{
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        List<Long> returnList = new ArrayList<Long>();
        try{
            StringBuffer sb = new StringBuffer();
			// Oracle needs the subquery so that ROWNUM caps rows after ORDER BY rather than before
			// it. With retry 3 and nrOfMessages 10, up to ten IDs whose RETRY is 0, 1 or 2 come
			// back lowest first; no match gives an empty list.
			if(isOracle){
				sb.append("SELECT MSG_ID FROM (");
                sb.append("SELECT MSG_ID FROM BL_MSGSTORE WHERE RETRY<? ORDER BY MSG_ID");
                sb.append(") WHERE ROWNUM<=").append(nrOfMessages);
			}else{
				sb.append("SELECT MSG_ID FROM BL_MSGSTORE WHERE RETRY<? ORDER BY MSG_ID");	
				sb.append(" FETCH FIRST ").append(nrOfMessages).append(" ROWS ONLY");
			}
			
			pstmt = con.prepareStatement(sb.toString());
			 pstmt.setInt(1, retry);

            pstmt.execute();
            rs = pstmt.executeQuery();

            while (rs.next()){
                returnList.add(new Long(rs.getLong("MSG_ID")));
            }
            rs.close();
            pstmt.close();

        }finally{
            if (rs != null)
                rs.close();

            if (pstmt != null)
                pstmt.close();
        }
        return returnList;
    }
}
