/*
 * Sends access-request and access-decision notification emails, either at once through JavaMail or
 * by queuing a row in the BL_MSGSTORE table for a background scheduler. The two public entry
 * points for requests and updates hand off to a private sendEmailNotification. That method finds
 * the recipients through the user registry, looks up the space and document names, and builds a
 * localized subject and body. It then calls sendEmail or insertMsgToDB, depending on
 * BScapeServerApp.isEmailByScheduler(). A public overload takes a sender, recipients, subject and
 * body that the caller has already built, and makes the same send-or-queue choice. Both paths do
 * nothing unless the "email.enable" setting parses as true. insertMsgToDB writes through a
 * connection that its caller opens and closes.
 */
package com.ibm.bscape.rest.util;

import com.ibm.bscape.ServerConfigConstants;
import com.ibm.bscape.model.IDocOwnerships;
import com.ibm.bscape.objects.Member;
import com.ibm.bscape.repository.db.DocOwnershipsAccessBean;
import com.ibm.bscape.repository.db.DocumentAccessBean;
import com.ibm.bscape.repository.db.SpaceAccessBean;
import com.ibm.bscape.repository.db.util.DBConnectionFactory;
import com.ibm.bscape.resource.EmailTemplate;
import com.ibm.bscape.rest.servlet.BScapeServerApp;
import com.ibm.bscape.scheduler.dao.SchedulerDB2DAO;
import com.ibm.bscape.security.UserRegistryManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * This class implements the sending email feature of the Business Scape solution.
 */
public class EmailHelper implements ServerConfigConstants {
	public static final String copyright = "Licensed Material - Property of Examplesoft " +
    " 5724-M22, 5724-M23 " +
    "(C) Copyright Examplesoft 2008, 2011. " +
    "All Rights Reserved. U.S. Government Users Restricted Rights - " +
    "Use, duplication or disclosure " +
    "restricted by GSA ADP Schedule Contract with Examplesoft.".intern();
	
	private static final String CLASSNAME = EmailHelper.class.getName();
	private static final Logger logger = Logger.getLogger(CLASSNAME);

	/**
	 * Passes null as requesterDN, so it only suits the "requestEditACL" type, where recipients
	 * come from the document owners. With any other type the private method would look up the
	 * registry profile of a null DN.
	 */
	public static void sendEmailNotificationForRequest(String emailType, String strSpaceId,
			String strDocId, String strSenderDN, String requestReason,
			Locale locale) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "sendEmailNotificationForRequest",
	            "String emailType=" + emailType + ", " +
	            "String strSpaceId=" + strSpaceId + ", " +
	            "String strDocId=" + strDocId + ", " +
	            "String strSenderDN=" + strSenderDN + ", " +
	            "String requestReason=" + requestReason + ", " +
	            "Locale locale=" + locale + "");
		}
		
		sendEmailNotification(emailType, strSpaceId, strDocId, strSenderDN, requestReason, null, locale);
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "sendEmailNotificationForRequest");
		}
	}

	/**
	 * The requester DN becomes the single recipient. The private method uses "editACLApprove" for
	 * the approve text and any other type for the reject text. responseReason is passed through,
	 * but only the "requestEditACL" body prints a reason line.
	 */
	public static void sendEmailNotificationForUpdate(String emailType, String strSpaceId,
			String strDocId, String strSenderDN, String requesterDN,
			String responseReason, Locale locale) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "sendEmailNotificationForUpdate",
	            "String emailType=" + emailType + ", " +
	            "String strSpaceId=" + strSpaceId + ", " +
	            "String strDocId=" + strDocId + ", " +
	            "String strSenderDN=" + strSenderDN + ", " +
	            "String requesterDN=" + requesterDN + ", " +
	            "String responseReason=" + responseReason + ", " +
	            "Locale locale=" + locale + "");
		}
		
		sendEmailNotification(emailType, strSpaceId, strDocId, strSenderDN, responseReason, requesterDN, locale);
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "sendEmailNotificationForUpdate");
		}
	}

	/**
	 * Send notification using email
	 * 
	 * @param emailType
	 * @param strSpaceId
	 * @param strDocId
	 * @param strSenderDN
	 * @param responseReason
	 * @param requesterDN
	 *            This parameter will be required only for the approve/reject case and not for new access request.
	 * @throws SQLException
	 */
	private static void sendEmailNotification(String emailType, String strSpaceId, String strDocId,
			String strSenderDN, String responseReason, String requesterDN, Locale locale) throws SQLException {
		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "sendEmailNotification",
	            "String emailType=" + emailType + ", " +
	            "String strSpaceId=" + strSpaceId + ", " +
	            "String strDocId=" + strDocId + ", " +
	            "String strSenderDN=" + strSenderDN + ", " +
	            "String reason=" + responseReason + ", " +
	            "String requesterDN=" + requesterDN + ", " +
	            "Locale locale=" + locale + "");
		}
		
		// A missing setting disables email, and so does any value that Boolean.parseBoolean does
		// not accept: "TRUE" enables it, while "yes" or "1" disable it. The method then returns
		// before any registry or database access.
		if (!((BScapeServerApp.getConfiguration("email.enable") != null) && Boolean
	            .parseBoolean(BScapeServerApp
	                  .getConfiguration("email.enable")))) {
	         //if email is disabled
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(CLASSNAME, "sendEmailNotification", " email feature disabled.");
			}
		     return;
	    }
		// Stays null until the recipients, sender and space name have been resolved, so the
		// finally block closes a connection only if one was actually opened.
		Connection con = null;
		try
		{
			//for a new 'request for acl change', send to all the document owners,
			//otherwise, just send to the user who requested the access
			StringBuffer strReceivers = new StringBuffer();
			// Only the exact string "requestEditACL" goes to the owners. Every other type,
			// including approve and reject, goes to the requester.
			if (emailType.equals("requestEditACL"))
			{
				DocOwnershipsAccessBean docOwnershipAccessBean = new DocOwnershipsAccessBean();
				List lstDocOwners = (List) docOwnershipAccessBean.getOwners(strDocId);
				List recipients = new ArrayList();
				// Owners with a null or whitespace-only address are skipped, and duplicates are
				// dropped. For example, two owners who both map to x@y add a single entry.
				for (Iterator iter = lstDocOwners.iterator(); iter.hasNext();) {
					IDocOwnerships element = (IDocOwnerships) iter.next();
					String strDN = element.getOwnerDN();
					
					//get the email from the user registry
					
					Member member = UserRegistryManager.getManager().getProfile(strDN);
					String email = member.getEmail();
					
					//take out duplicates
					if (email != null){
						if (email.trim().length() > 0){
							if (!recipients.contains(email))
							{
								recipients.add(email);
							}
						}
					}
				}
				
				// Joins the list with commas and no spaces, e.g. ["a@x","b@x"] becomes "a@x,b@x".
				// sendEmail splits this string back into addresses with InternetAddress.parse, and
				// it is stored in the same form as RECEIVER when the message is queued.
				for (int i = 0; i < recipients.size(); i++)
				{
					if (strReceivers.length() > 0)
					{
						strReceivers.append(",");
					}
					strReceivers.append((String) recipients.get(i));
				}
			}
			else
			{
				Member member = UserRegistryManager.getManager().getProfile(requesterDN);
				String requesterEmail = member.getEmail();
				// A null requester address leaves strReceivers empty, which triggers the early
				// return below. Nothing is sent or queued in that case.
				if (requesterEmail != null) {
					strReceivers.append(requesterEmail);
				}
			}
			
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, "sendEmailNotification", 
						"Got recipients:" + strReceivers);
			}
			// Happens when no owner or requester has a usable address. It returns before the sender lookup and
			// before a connection is opened.
			if (strReceivers.length() == 0) {
				if (logger.isLoggable(Level.FINER)) {
					logger.exiting(CLASSNAME, "sendEmailNotification", "No recipients found for this email, abort sending");
				}
				return;
			}
			
			// The sender's registry email becomes the From address, and the sender's CN is the
			// name printed in the body's requested-by, approved-by or rejected-by line.
			Member senderMember = UserRegistryManager.getManager().getProfile(strSenderDN);
			String strSender = senderMember.getEmail();
			String senderCN = senderMember.getCN();
			
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, "sendEmailNotification", "recipients:  " + strReceivers.toString());
				logger.logp(Level.FINEST, CLASSNAME, "sendEmailNotification", "strSender:  " + strSender);
			}
			SpaceAccessBean saxBean = new SpaceAccessBean();
			// The space name is read without the local connection. The document name below needs
			// con, so the connection is opened first.
			String strSpaceName = saxBean.getSpaceDetails(strSpaceId).getName(); // get space Name

			DBConnectionFactory dbFactory = null;
			dbFactory = DBConnectionFactory.getInstance();
			// This connection serves both the document-name lookup and, when the scheduler handles
			// email, the queue insert. Queuing therefore shares this request's connection rather
			// than opening another one.
			con = dbFactory.getConnection();
			DocumentAccessBean docAccessBean = new DocumentAccessBean();
			String strDocName = docAccessBean.getDocumentName(strDocId, con).getName(); // get the document Name
			StringBuffer emailContentBuffer = new StringBuffer();
			String strEmailSubject = null;
			// Any type that is neither "requestEditACL" nor "editACLApprove" falls through to the
			// reject subject. The document name fills the template's first argument.
			if(emailType.equals("requestEditACL")){
				strEmailSubject = EmailTemplate.getMessage(
			     	   "EMAIL_SUBJECT_REQUEST_ACCESS",
			     	   new Object[] {strDocName}, locale);
			}
			else if(emailType.equals("editACLApprove")){
				strEmailSubject = EmailTemplate.getMessage(
			     	   "EMAIL_SUBJECT_APPROVE_ACCESS",
			     	   new Object[] {strDocName}, locale);
			}
			else{
				strEmailSubject = EmailTemplate.getMessage(
					   "EMAIL_SUBJECT_REJECT_ACCESS",
				   	   new Object[] {strDocName}, locale);
			}
			
			// The body has a space-name block, then a document-name block, then the type-specific
			// lines. A CRLF pair after each block leaves a blank line between them.
			emailContentBuffer.append(EmailTemplate.getMessage(
					   "SPACE_NAME",
					   new Object[] {strSpaceName}, locale));
			emailContentBuffer.append("\r\n\r\n");
			emailContentBuffer.append(EmailTemplate.getMessage(
					   "DOCUMENT_NAME",
					   new Object[] {strDocName}, locale));
			emailContentBuffer.append("\r\n\r\n");
			// Replaces a null reason with a single space so the REASON template never receives a
			// null argument. Only the request branch below uses it.
			if (responseReason == null)
				responseReason = " ";
			if(emailType.equals("requestEditACL")){
				emailContentBuffer.append(EmailTemplate.getMessage(
						   "REQUESTED_BY",
						   new Object[] {senderCN}, locale));
				emailContentBuffer.append("\r\n\r\n");
				emailContentBuffer.append(EmailTemplate.getMessage(
						   "REASON",
						   new Object[] {responseReason}, locale));
				emailContentBuffer.append("\r\n\r\n");
			}
			else if(emailType.equals("editACLApprove")){
				emailContentBuffer.append(EmailTemplate.getMessage(
						   "APPROVED_BY",
						   new Object[] {senderCN}, locale));
				emailContentBuffer.append("\r\n\r\n");
			}
			else {
				emailContentBuffer.append(EmailTemplate.getMessage(
						   "REJECTED_BY",
						   new Object[] {senderCN}, locale));
				emailContentBuffer.append("\r\n\r\n");
			}
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, "sendEmailNotification", " strEmailSubject:  " + strEmailSubject);
				logger.logp(Level.FINEST, CLASSNAME, "sendEmailNotification", " emailBodyBuffer:  " + emailContentBuffer.toString());
			}
			
			//if emails are sent by the background scheduler,
			//dont send it here but store it in the db.
			if (BScapeServerApp.isEmailByScheduler() == false)
	        {
				// A sending failure is logged and swallowed here. Execution then continues to
				// close the connection, and the caller never sees the error.
				try {
					if (logger.isLoggable(Level.FINEST)) {
						logger.logp(Level.FINEST, CLASSNAME, "sendEmailNotification", 
								"about to send msg for document: " + strDocName + " immediately.");
					}
					sendEmail(BScapeServerApp.getMailSession(), emailContentBuffer.toString(), strEmailSubject, strSender, strReceivers.toString());
					if (logger.isLoggable(Level.FINEST)) {
						logger.logp(Level.FINEST, CLASSNAME, "sendEmailNotification", "msg sent for document: " + strDocName);
					}
				} catch (Exception e) {
					if (logger.isLoggable(Level.SEVERE)) {
						logger.logp(Level.SEVERE, CLASSNAME, "sendEmailNotification", e.getMessage());
					}
					e.printStackTrace();
				}
				
	        }
	        else {
	        	//add it to db to be sent by the scheduler.
	        	if (logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST, CLASSNAME, "sendEmailNotification", 
							"about to insert msg for : " + strDocName + " into DB.");
				}
	        	// The document ID is stored as PARENT_ID, and emailType as TYPE. An SQLException
	        	// from the insert is rethrown by insertMsgToDB and then caught by the outer
	        	// handler below.
	        	insertMsgToDB(emailType, emailContentBuffer.toString(), strEmailSubject, strSender, strReceivers.toString(), strDocId, con);
	        	if (logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST, CLASSNAME, "sendEmailNotification", "msg stored to DB for document: " + strDocName);
				}
	        }
			dbFactory.closeConnection(con);
		}
		catch (Exception e)
		{
				// Every exception raised inside the outer try ends here and is only logged.
				// Although the method declares SQLException, callers are not told that a lookup,
				// send or queue step failed.
				if (logger.isLoggable(Level.SEVERE)) {
					logger.logp(Level.SEVERE, CLASSNAME, "sendEmailNotification", e.getMessage(), e);
				}
		}
		finally
		{
			// Runs on success, on the early return for no recipients (when con is still null) and
			// after a logged failure. A connection opened at the document lookup is therefore
			// handed back to the factory on every path.
			if (con != null)
			{
				DBConnectionFactory dbFactory = DBConnectionFactory.getInstance();				
				dbFactory.closeConnection(con);
			}
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "sendEmailNotification");
		}

	}
	
	/**
	 * Send notification using email
	 * 
	 * @param strType
	 * @param strSender
	 * @param strRecipients
	 * @param strSubject
	 * @param strBody
	 * @param strSpaceId
	 * @throws SQLException
	 */
	public static void sendEmailNotification(String strType, String strSender, String strRecipients, String strSubject, 
			String strBody, String strSpaceId) throws SQLException {
		
		// Sends or queues a message whose fields the caller has already composed. No registry or
		// template lookups happen here. strRecipients goes unchanged to InternetAddress.parse or
		// into RECEIVER, and strSpaceId is stored as PARENT_ID when the message is queued.
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "sendEmailNotification",
	            "String strType=" + strType + ", " +
	            "String strSender=" + strSender + ", " +
	            "String strRecipients=" + strRecipients + ", " +
	            "String strSubject=" + strSubject + ", " +
	            "String strBody=" + strBody + ", " +
	            "String strSpaceId=" + strSpaceId + "");
		}
		
		// Uses the same gate as the private overload: a missing or non-true "email.enable" returns
		// before anything else happens.
		if (!((BScapeServerApp.getConfiguration("email.enable") != null) && Boolean
	            .parseBoolean(BScapeServerApp
	                  .getConfiguration("email.enable")))) {
	         //if email is disabled
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(CLASSNAME, "sendEmailNotification", " email feature disabled.");
			}
		     return;
	    }
		Connection con = null;
		// This try has no catch, so unlike the private overload an SQLException from queuing
		// reaches the caller. Send failures are still caught and logged inside the immediate
		// branch.
		try{
			//if emails are sent by the background scheduler,
			//dont send it here but store it in the db.
			if (BScapeServerApp.isEmailByScheduler() == false)
	        {
				try {
					if (logger.isLoggable(Level.FINEST)) {
						logger.logp(Level.FINEST, CLASSNAME, "sendEmailNotification", 
								"about to send msg " + strSubject + " immediately.");
					}
					sendEmail(BScapeServerApp.getMailSession(), strBody, strSubject, strSender, strRecipients);
					if (logger.isLoggable(Level.FINEST)) {
						logger.logp(Level.FINEST, CLASSNAME, "sendEmailNotification", "msg " + strSubject + " sent.");
					}
				} catch (Exception e) {
					if (logger.isLoggable(Level.SEVERE)) {
						logger.logp(Level.SEVERE, CLASSNAME, "sendEmailNotification",e.getMessage(), e);
					}
				}
				
	        }
	        else {
	        	if (logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST, CLASSNAME, "sendEmailNotification", 
							"about to insert msg " + strSubject + " into DB.");
				}
	        	
	        	DBConnectionFactory dbFactory = null;
				dbFactory = DBConnectionFactory.getInstance();
				// A connection is opened only in the scheduler branch, because sending immediately
				// needs no database. The finally block closes it when it was set.
				con = dbFactory.getConnection();
				//add it to db to be sent by the scheduler.
				insertMsgToDB(strType, strBody, strSubject, strSender, strRecipients, strSpaceId, con);
	        	if (logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST, CLASSNAME, "sendEmailNotification", "msg " + strSubject + " stored to DB.");
				}
	        }
		}finally{
			if (con != null)
			{
				DBConnectionFactory dbFactory = DBConnectionFactory.getInstance();				
				dbFactory.closeConnection(con);
			}
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "sendEmailNotification");
		}
		
	}
		
	/**
	 * dumps the given email information to DB
	 * @param msgType
	 * @param msgBody
	 * @param msgSubject
	 * @param msgSender
	 * @param msgReceiver
	 * @param parentId
	 * @param con
	 * @throws SQLException
	 */
	private static void insertMsgToDB(String msgType, String msgBody, String msgSubject, 
			String msgSender,  String msgReceiver, String parentId, Connection con) throws SQLException {
	 
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "insertMsgToDB",
	            "String msgType=" + msgType + ", " +
	            "String msgBody=" + msgBody + ", " +
	            "String msgSubject=" + msgSubject + ", " +
	            "String msgSender=" + msgSender + ", " +
	            "String msgReceiver=" + msgReceiver + ", " +
	            "String parentId=" + parentId + ", " +
	            "Connection connection=" + con + "");
		}
		
	    PreparedStatement emailStmt = null;
	    try {
	    	// Seven columns are filled by position. MSG_ID comes from the BL_MSGSTORESEQ sequence
	    	// through SchedulerDB2DAO.getNextKey, which uses the same connection before the insert
	    	// runs. The connection belongs to the caller and is not closed here.
	    	emailStmt = con
	               .prepareStatement("INSERT INTO BL_MSGSTORE (MSG_ID, TYPE, MESSAGE_BODY, MESSAGE_SUBJECT, SENDER, RECEIVER, PARENT_ID) VALUES (?,?,?,?,?,?,?)");
	         //msg ID
	        emailStmt.setLong(1, SchedulerDB2DAO.getNextKey("BL_MSGSTORESEQ", con));
	         //type
	        emailStmt.setString(2, msgType);
	         //body
	        emailStmt.setString(3, msgBody);
	         //subject
	        emailStmt.setString(4, msgSubject);
	         //sender
	        emailStmt.setString(5, msgSender);
	         //recipient
	        emailStmt.setString(6, msgReceiver);
	         //parent id
	        emailStmt.setString(7, parentId);
	         
	        emailStmt.execute();
	        emailStmt.close();
	        
	        if (logger.isLoggable(Level.FINER)) {
				logger.logp(Level.FINER, CLASSNAME, "insertMsgToDB", "insert message to db successfully.");
			}
	         
	    } catch (SQLException e) {
	    	if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "insertMsgToDB",e.getMessage(), e);
			}
	    	// Rethrows after logging so the caller decides how to handle a failed insert. The
	    	// private overload logs the failure, while the public overload lets it propagate.
	    	throw e;
	    } finally {
	    	if (emailStmt != null){
	    		emailStmt.close();
	    	}
	    }
	    
	    if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "insertMsgToDB");
		}

	}
	
	/**
	 * use javaMail API to send a given email.
	 * @param mailSession
	 * @param mailBody
	 * @param mailSubject
	 * @param mailSender
	 * @param mailReceiver
	 * @return true if the message was sent
	 * @throws AddressException
	 * @throws MessagingException
	 */
	public static boolean sendEmail(Session mailSession, String mailBody, String mailSubject, 
		String mailSender, String mailReceiver) throws AddressException, MessagingException {
		
		// Set to true only after Transport.send returns. Every failure is rethrown or propagates,
		// so a normal return from this method always yields true.
		boolean bResult = false;
		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "sendEmail",
	            "Session mailSession=" + mailSession + ", " +
	            "String mailBody=" + mailBody + ", " +
	            "String mailSubject=" + mailSubject + ", " +
	            "String mailSender=" + mailSender + ", " +
	            "String mailReceiver=" + mailReceiver + "");
		}
		
		
	    try
		{
			MimeMessage message = new MimeMessage(mailSession);
			// InternetAddress.parse splits a comma-separated string into several TO addresses,
			// e.g. "a@x,b@x" gives two. A malformed entry raises AddressException.
			message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(mailReceiver));
			message.setFrom(new InternetAddress(mailSender));
			// Subject and body are encoded as UTF-8 so that localized template text from
			// EmailTemplate keeps non-ASCII characters.
			message.setSubject(mailSubject, "UTF-8");
			message.setText(mailBody, "UTF-8");
			
			// Transport.send uses the transport settings of the Session passed in. The callers
			// here pass BScapeServerApp.getMailSession().
			Transport.send(message);
			bResult = true;
		}
		catch (AddressException e)
		{
			// AddressException is a subclass of MessagingException, so this catch must come before
			// the general one. Both handlers only log and rethrow.
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "sendEmail",e.getMessage(), e);
			}
			throw e;
		}
		catch (MessagingException e)
		{
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "sendEmail",e.getMessage(), e);
			}
			throw e;
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "sendEmail");
		}
	    
	    return bResult;
	}

}
