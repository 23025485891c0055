/*
 * Builds and delivers notification emails about requests for edit access to a document and about
 * the answers to them. Both public entry points funnel into sendEmailNotification, which runs only
 * when the email.enable setting is true. For a request it collects the document owners' addresses,
 * and for an answer it uses the requester's address. It then looks up the sender, space and
 * document names and fills localized subject and body templates. The message is either sent at
 * once through sendEmail or stored as a row in BL_MSGSTORE by insertMsgToDB, depending on
 * BScapeServerApp.isEmailByScheduler().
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
import java.util.Collection;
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
 * Utility for sending email notifications
 */
public class EmailHelper implements ServerConfigConstants {
	
	public static final String copyright = "Licensed Material - Property of Examplesoft "
			+ " 5724-M22, 5724-M23 (C) Copyright Examplesoft 2008. "
			+ "All Rights Reserved. U.S. Government Users Restricted Rights "
			+ "- Use, duplication or disclosure restricted by GSA ADP"
			+ " Schedule Contract with Examplesoft.".intern();

	private final static String CLASSNAME = EmailHelper.class.getName();

	/**
	 * Shared logger for every method here. Each costly message is built only after an isLoggable
	 * check.
	 */
	private static final Logger logger = Logger.getLogger(CLASSNAME);

	/**
	 * @param emailType
	 * @param strSpaceId
	 * @param strDocId
	 * @param strSenderDN
	 * @param requestReason
	 * @param locale
	 * @throws SQLException
	 */
	public static void sendEmailNotificationForRequest(String emailType,
			String strSpaceId, String strDocId, String strSenderDN,
			String requestReason, Locale locale) throws SQLException {

		// Passes null as requesterDN. With emailType requestEditACL the recipients come from the
		// document owners, so no requester is read.
		EmailHelper.sendEmailNotification(emailType, strSpaceId, strDocId,
				strSenderDN, requestReason, null, locale);
	}
	
	/**
	 * @param emailType
	 * @param strSpaceId
	 * @param strDocId
	 * @param strSenderDN
	 * @param requesterDN
	 * @param responseReason
	 * @param locale
	 * @throws SQLException
	 */
	public static void sendEmailNotificationForUpdate(String emailType,
			String strSpaceId, String strDocId, String strSenderDN,
			String requesterDN, String responseReason, Locale locale) throws SQLException {

		// The response reason takes the shared reason slot. Any emailType other than
		// requestEditACL sends to this requesterDN.
		EmailHelper.sendEmailNotification(emailType, strSpaceId, strDocId,
				strSenderDN, responseReason, requesterDN, locale);
	}

	/**
	 * There are 2 modes of sending emails (requesting ACL, and the response
	 * to an ACL request). In case of requesting ACL, the recipients are the
	 * owners of the document.
	 * 
	 * @param emailType
	 * @param strSpaceId
	 * @param strDocId
	 * @param strSenderDN
	 * @param reason
	 * @param requesterDN
	 * @param locale
	 * @throws SQLException
	 */
	private static void sendEmailNotification(String emailType,
			String strSpaceId, String strDocId, String strSenderDN,
			String reason, String requesterDN, Locale locale) throws SQLException {

		final String METHODNAME = "sendEmailNotification";

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME, "emailType=" + emailType
					+ " strSpaceId=" + strSpaceId + " strDocId=" + strDocId
					+ " strSenderDN=" + strSenderDN + " reason=" + reason
					+ " requesterDN=" + requesterDN);
		}

		// The feature is on only when email.enable parses as true, ignoring case. A missing value
		// or any other text, such as yes, leaves it off and only the exit is logged.
		if (BScapeServerApp.getConfiguration("email.enable") != null
				&& Boolean.parseBoolean(BScapeServerApp
						.getConfiguration("email.enable"))) {

			Connection connection = null;

			try {

				// Recipients are joined into one comma-separated string, which sendEmail later
				// splits with InternetAddress.parse.
				StringBuffer recipients = new StringBuffer();

				if (emailType.equals("requestEditACL")) {
					
					List<String> recipientsList = new ArrayList<String>();

					Collection<IDocOwnerships> docOwners = new DocOwnershipsAccessBean()
							.getOwners(strDocId);

					Iterator<IDocOwnerships> it = docOwners.iterator();

					while (it.hasNext()) {

						IDocOwnerships anOwner = it.next();

						String strDN = anOwner.getOwnerDN();

						Member recipientInfo = UserRegistryManager.getManager()
								.getProfile(strDN);

						String strEmail = recipientInfo.getEmail();

						if (strEmail != null
								&& strEmail.trim().length() > 0
								&& !recipientsList
										.contains(strEmail)) {
							// add to recipients list
							recipientsList.add(strEmail);
						}
					}

					// construct the recipients out of the recipients list

					for (int i = 0; i < recipientsList.size(); i++) {

						// A comma goes only between entries, so the list [a, b] becomes "a,b".
						if (recipients.length() > 0) {
							recipients.append(",");
						}
						recipients.append(recipientsList.get(i));
					}

				} else {

					// Every emailType other than requestEditACL sends to a single recipient, the
					// requester. A null address leaves recipients empty.
					Member recipientInfo = UserRegistryManager.getManager()
							.getProfile(requesterDN);

					String strEmail = recipientInfo.getEmail();

					if (strEmail != null) {
						recipients.append(strEmail);
					}
				}

				// With no recipient the method returns before the sender lookup and before any
				// connection is opened. The finally block then finds connection still null.
				if (recipients.length() == 0) {

					if (logger.isLoggable(Level.FINER)) {
						logger.exiting(CLASSNAME, METHODNAME, "recipients.length()==0");
					}

					return;
				}

				// The sender's profile supplies the From address and the common name that the body
				// shows as requester, approver or rejecter.
				Member senderInfo = UserRegistryManager.getManager()
						.getProfile(strSenderDN);
				String strSenderEmail = senderInfo.getEmail();
				String strSenderName = senderInfo.getCN();
				if (logger.isLoggable(Level.FINE)) {
					logger.logp(Level.FINE, CLASSNAME, METHODNAME,
							"recipients:  " + recipients.toString());
					logger.logp(Level.FINE, CLASSNAME, METHODNAME, "strSender:  "
							+ strSenderEmail);

				}
				String strSpaceName = (new SpaceAccessBean())
						.getSpaceDetails(strSpaceId).getName();

				// This one connection serves both the document-name lookup and, in scheduler mode,
				// the insert into the message store.
				connection = DBConnectionFactory.getInstance().getConnection();

				String strDocName = (new DocumentAccessBean()).getDocumentName(
						strDocId, connection).getName();

				StringBuffer emailBodyBuffer = new StringBuffer();

				String strEmailSubject = null;
				
				// The subject template depends on emailType: requestEditACL asks for access,
				// editACLApprove approves it, and any other value gets the reject subject. Each
				// template takes the document name as its argument.
				if (emailType.equals("requestEditACL")) {

					strEmailSubject = EmailTemplate.getMessage(
							"EMAIL_SUBJECT_REQUEST_ACCESS",
							new Object[] { strDocName }, locale);
				} else if (emailType.equals("editACLApprove")) {

					strEmailSubject = EmailTemplate.getMessage(
							"EMAIL_SUBJECT_APPROVE_ACCESS",
							new Object[] { strDocName }, locale);

				} else {
					strEmailSubject = EmailTemplate.getMessage(
							"EMAIL_SUBJECT_REJECT_ACCESS",
							new Object[] { strDocName }, locale);
				}

				// The body always starts with the space name and the document name, each followed
				// by a blank CRLF line. A single line for the emailType comes after them.
				emailBodyBuffer.append(EmailTemplate.getMessage("SPACE_NAME",
						new Object[] { strSpaceName }, locale));
				emailBodyBuffer.append("\r\n\r\n");
				emailBodyBuffer.append(EmailTemplate.getMessage(
						"DOCUMENT_NAME", new Object[] { strDocName }, locale));
				emailBodyBuffer.append("\r\n\r\n");
				// A null reason becomes a single space so the REASON template still gets an
				// argument. Only the request branch puts the reason in the body.
				if( reason == null ){
					reason = " ";
				}
				if (emailType.equals("requestEditACL")) {
					emailBodyBuffer.append(EmailTemplate.getMessage(
							"REQUESTED_BY", new Object[] { strSenderName }, locale));
					emailBodyBuffer.append("\r\n\r\n");
					emailBodyBuffer.append(EmailTemplate.getMessage(
							"REASON", new Object[] { reason }, locale));
					emailBodyBuffer.append("\r\n\r\n");
				} else if (emailType.equals("editACLApprove")) {
					emailBodyBuffer.append(EmailTemplate.getMessage(
							"APPROVED_BY", new Object[] { strSenderName }, locale));
					emailBodyBuffer.append("\r\n\r\n");
				} else {
					emailBodyBuffer.append(EmailTemplate.getMessage(
							"REJECTED_BY", new Object[] { strSenderName }, locale));
					emailBodyBuffer.append("\r\n\r\n");
				}

				if (logger.isLoggable(Level.FINE)) {
					logger.logp(Level.FINE, CLASSNAME, METHODNAME,
							" strEmailSubject:  " + strEmailSubject);
					logger.logp(Level.FINE, CLASSNAME, METHODNAME,
							" emailBodyBuffer:  "
									+ emailBodyBuffer.toString());
				}
				// When true, the message is written to BL_MSGSTORE on the open connection instead
				// of being sent now.
				boolean isSchedule = BScapeServerApp.isEmailByScheduler();

				if (!isSchedule) {
					// Delivery errors are printed here and not passed on, so a failed send still
					// leads to the connection being closed.
					try {
						EmailHelper
								.sendEmail(BScapeServerApp.getMailSession(),
										emailBodyBuffer.toString(),
										strEmailSubject, strSenderEmail,
										recipients.toString());
						if (logger.isLoggable(Level.FINE)) {
							logger.logp(Level.FINE, CLASSNAME, METHODNAME,
									"msg sent for document:  " + strDocName);
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}					
				} else {
					// The document id is stored as the parent id. An SQLException from the insert
					// is caught by the outer handler below.
					insertMsgToDB(emailType, emailBodyBuffer.toString(),
							strEmailSubject, strSenderEmail,
							recipients.toString(), strDocId, connection);

					if (logger.isLoggable(Level.FINE)) {
						logger.logp(Level.FINE, CLASSNAME, METHODNAME,
								"msg store to DB for document:  " + strDocName);
					}
				}

				DBConnectionFactory.getInstance().closeConnection(connection);

			} catch (Exception ex) {
				// Every exception in this block, including SQLException from the lookups or the
				// insert, is printed and not rethrown to the caller.
				ex.printStackTrace();
			} finally {
				// Runs on every path after the connection is opened, including the return path
				// taken when there are no recipients.
				if (connection != null) {
					DBConnectionFactory.getInstance().closeConnection(
							connection);
				}
			}

			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(CLASSNAME, METHODNAME);
			}

		} else {

			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(CLASSNAME, METHODNAME,
						" email feature disabled.");
			}
		}
	}

	/**
	 * @param msgType
	 * @param msgBody
	 * @param msgSubject
	 * @param msgSender
	 * @param msgReceiver
	 * @param parentId
	 * @param connection
	 * @throws SQLException
	 */
	private static void insertMsgToDB(String msgType, String msgBody,
			String msgSubject, String msgSender, String msgReceiver,
			String parentId, Connection connection) throws SQLException {

		final String METHODNAME = "insertMsgToDB";

		PreparedStatement statement = null;

		try {

			// The seven placeholders are bound in column order: id, type, body, subject, sender,
			// receiver and parent id.
			statement = connection
					.prepareStatement("INSERT INTO BL_MSGSTORE "
							+ "(MSG_ID, TYPE, MESSAGE_BODY, MESSAGE_SUBJECT, SENDER, RECEIVER, PARENT_ID) "
							+ "VALUES (?,?,?,?,?,?,?)");

			final long msgID;

			// The message id comes from the BL_MSGSTORESEQ key, fetched on the same connection
			// that runs the insert.
			msgID = SchedulerDB2DAO.getNextKey("BL_MSGSTORESEQ", connection);
			statement.setLong(1, msgID);
			statement.setString(2, msgType);
			statement.setString(3, msgBody);
			statement.setString(4, msgSubject);
			statement.setString(5, msgSender);
			statement.setString(6, msgReceiver);
			statement.setString(7, parentId);
			statement.execute();
			statement.close();

			if (logger.isLoggable(Level.FINER)) {
				logger.logp(Level.FINER, CLASSNAME, METHODNAME, "success");
			}

		} catch (SQLException e) {

			// The failure is logged at SEVERE and then rethrown, so sendEmailNotification sees it
			// and prints it.
			if (logger.isLoggable(Level.SEVERE)) {

				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, e.getMessage());
			}

			e.printStackTrace();

			throw e;

		} finally {

			if (statement != null)
				statement.close();
		}

	}

	/**
	 * Returns true once Transport.send completes. Address or messaging failures are logged and
	 * rethrown instead of producing false.
	 */
	public static boolean sendEmail(Session mailSession, String mailBody,
			String mailSubject, String mailSender, String mailReceiver)
			throws AddressException, MessagingException {

		final String METHODNAME = "sendEmail";

		boolean result = false;

		try {

			MimeMessage msg = new MimeMessage(mailSession);
			// only TO here
			msg.setRecipients(Message.RecipientType.TO, InternetAddress
					.parse(mailReceiver));
			msg.setFrom(new InternetAddress(mailSender));
			msg.setSubject(mailSubject);
			// setText sends the body as plain text, keeping the CRLF breaks built by
			// sendEmailNotification.
			msg.setText(mailBody);
			Transport.send(msg);
			result = true;

		} catch (javax.mail.internet.AddressException ex) {
			// AddressException extends MessagingException, so this handler must come before the
			// general one to be reached.
			if (logger.isLoggable(Level.SEVERE)) {

				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage());
			}
			
			throw ex;
			
		} catch (javax.mail.MessagingException ex) {
			if (logger.isLoggable(Level.SEVERE)) {

				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage());
			}
			throw ex;
		}

		return result;
	}

}
