package com.ibm.bscape.rest.handler.action.util;

import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DocumentNotExistException;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.DocumentActivity;
import com.ibm.bscape.objects.DocumentHistory;
import com.ibm.bscape.repository.db.DocOwnershipsAccessBean;
import com.ibm.bscape.repository.db.DocumentACLAccessBean;
import com.ibm.bscape.repository.db.DocumentAccessBean;
import com.ibm.bscape.repository.db.DocumentActivityAccessBean;
import com.ibm.bscape.repository.db.DocumentHistoryAccessBean;
import com.ibm.bscape.resource.Messages;

import java.sql.SQLException;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class contains the common security API which is used in many store
 * operation. It does the following work 1. check doc fold and version valid or
 * not 2. check the doc owner and authorities
 * 
 * 
 */
public class DocumentSecurityHelper {

	private static final String CLASSNAME = DocumentSecurityHelper.class
			.getName();

	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	/**
	 * for doc operations which can only be owned by the owner and
	 * administrator, need to surely check the owner of the doc uuid
	 * 
	 * @param strUserDN
	 * @param docId
	 * @param locale
	 * @param isSiteAdmin
	 * @throws SQLException
	 * @throws DocumentAccessException
	 */
	public static void checkDocOwner(String strUserDN, String docId,
			Locale locale, boolean isSiteAdmin) throws SQLException,
			DocumentAccessException {
		final String METHODNAME = "checkDocOwner";
		// The isLoggable guard keeps the message strings from being built when FINER is off. The
		// other log calls follow the same pattern.
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME, "strUserDN: " + strUserDN
					+ " docId: " + docId + " isSiteAdmin:" + isSiteAdmin);
		}

		// Site admins skip the ownership lookup entirely.
		if (!isSiteAdmin) {
			boolean isOwner = new DocOwnershipsAccessBean().isDocOwner(
					strUserDN, docId);
			if (!isOwner) {
				// for some doc only the owner can change these doc info
				if (logger.isLoggable(Level.SEVERE)) {
					logger.logp(
							Level.SEVERE,
							CLASSNAME,
							METHODNAME,
							"The user " + strUserDN
									+ " is not the owner of the document: "
									+ docId);
				}
				throw new DocumentAccessException(Messages.getMessage(
						"BCSP2062E", locale));
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME, "strUserDN: " + strUserDN
					+ " docId: " + docId + " passed ");
		}

	}

	/**
	 * check the edit acl should be specified
	 * 
	 * @param docId
	 * @param spaceId
	 * @param locale
	 * @param isSiteAdmin
	 * @throws SQLException
	 * @throws DocumentAccessException
	 */
	public static void checkEditACL(String docId, String spaceId,
			Locale locale, boolean isSiteAdmin) throws SQLException,
			DocumentAccessException {
		final String METHODNAME = "checkEditACL";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME, "spaceId: " + spaceId
					+ " docId: " + docId + " isSiteAdmin: " + isSiteAdmin);
		}
		if (!isSiteAdmin) {
			int aclLevel = new DocumentACLAccessBean()
					.getDocumentACLBySpace(docId, spaceId);
			// acl level 1 is the edit acl
			if (aclLevel != 1) {
				if (logger.isLoggable(Level.SEVERE)) {
					logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, "The spaceId "
							+ spaceId
							+ " do not have edit permission for doc : " + docId);
				}

				throw new DocumentAccessException(Messages.getMessage(
						"BCSP2069E", locale));
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME, "spaceId: " + spaceId
					+ " docId: " + docId + " passed ");
		}

	}

	/**
	 * check the doc in db and the user's authority(acl related ) to the doc :
	 * docFold exist or not user is owner or not user read|edit acl, read|edit
	 * permisssion to actual version doc history exist or not
	 * 
	 * @param version
	 * @param docId
	 * @param spaceId
	 * @param strUserDN
	 * @param locale
	 * @param isSiteAdmin
	 * @return
	 */
	public static DocumentVersion checkDocumentACL(long version, String docId,
			String spaceId, String strUserDN, Locale locale, boolean isSiteAdmin)
			throws SQLException, DocumentAccessException,
			DocumentNotExistException {
		// Defaults to checking that the doc exists first. Use the other overload when the caller
		// has already done that.
		return checkDocumentACL(version, docId, spaceId, strUserDN, locale,
				true, isSiteAdmin
		);
	}

	/**
	 * to avoid duplicate check of doc exist, we need to pass boolean
	 * 
	 * @param version
	 * @param docId
	 * @param spaceId
	 * @param strUserDN
	 * @param locale
	 * @param bCheckDocExist
	 * @param isSiteAdmin
	 * @return
	 * @throws SQLException
	 * @throws DocumentAccessException
	 * @throws DocumentNotExistException
	 */
	public static DocumentVersion checkDocumentACL(long version, String docId,
			String spaceId, String strUserDN, Locale locale,
			boolean bCheckDocExist, boolean isSiteAdmin) throws SQLException,
			DocumentAccessException, DocumentNotExistException {
		final String METHODNAME = "checkDocumentACL";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME, "verion: + " + version
					+ "  spaceId: " + spaceId + " docId: " + docId
					+ " isSiteAdmin:" + isSiteAdmin);
		}

		if (bCheckDocExist) {
			// Existence is checked before any ACL lookup, so a missing doc reports "not exist"
			// rather than "no access".
			checkDocExists(docId, locale);
		}

		DocumentVersion docVersion = new DocumentVersion();
		docVersion.setUUID(docId);
		// check the acl is edit acl for this doc list in this space
		boolean canEdit = false;
		boolean isInSpace = false;
		if (spaceId != null) {
			int aclLevel = new DocumentACLAccessBean()
					.getDocumentACLBySpace(docId, spaceId);
			// The ACL lookup returns -1 when the doc is not listed in the space and 1 for edit.
			// Any other value means in the space but read-only. With a null spaceId both flags
			// stay false.
			isInSpace = (aclLevel != -1);
			canEdit = aclLevel == 1;
		}

		// Site admin forces edit rights but leaves isInSpace as the lookup found it, so an admin
		// can get canEdit true with isInSpace false.
		if (isSiteAdmin) {
			canEdit = true;
		}
		docVersion.setInSpace(isInSpace);
		docVersion.setEditable(canEdit);

		// A version of 0 means "resolve it for me". Editors get the latest checkpoint, owners the
		// latest version number, other readers the public version if one exists, and otherwise the
		// latest version only when the doc is listed in the space. Any other value is an explicit
		// history version and is checked below.
		if (version == 0) {
			// retrieve all latest version within this spaceId
			// if it is owner ,get actual version which is latest of check point
			boolean isPublic = false;
			if (canEdit) {
				// retrieve doc With latest checkpoint version
				DocumentHistory latestCheckPointVersion = new DocumentHistoryAccessBean()
						.getLastestHistory(docId, true);
				docVersion.setVersion(latestCheckPointVersion.getVersion());
				docVersion.setPublic(false);
				// A read-only checkpoint also carries the version it was created from, so callers
				// can locate the editable source.
				if (latestCheckPointVersion.isReadOnly()) {
					docVersion.setCheckPointReadOnly(true);
					docVersion.setCreatedFrom(latestCheckPointVersion
							.getCreatedFrom());
				}
			}
			// if it is not owner, get public version: if it has public version,
			// get public
			// version

			// if its no public version
			// retrieve the latest checkpoint version if you are authorized.
			else {
				// read the docOwnership, if it is owner
				boolean isOwner = new DocOwnershipsAccessBean().isDocOwner(
						strUserDN, docId);
				if (isOwner) {
					// get which version is edit
					version = new DocumentHistoryAccessBean()
							.getLastestVersionNumber(docId, true);
					docVersion.setVersion(version);
					docVersion.setPublic(false);
				} else {
					// check the doc public version
					version = new DocumentAccessBean().getPublicVersion(docId);
					// getPublicVersion returns -1 when there is no public version. The non-owner
					// branch relies on that to choose between the public version and the space
					// ACL.
					if (version != -1) {
						isPublic = true;
					}
					// if not in this space and not public, no read permission
					if (!isInSpace && !isPublic) {
						if (logger.isLoggable(Level.SEVERE)) {
							logger.logp(
									Level.SEVERE,
									CLASSNAME,
									METHODNAME,
									"it is a private doc,"
											+ " but do not have acl in BL_DOC_ACL, so no read permission");
						}
						docVersion = null;

						throw new DocumentAccessException(Messages.getMessage(
								"BCSP2068E", locale));
					}

					// if not public
					if (!isPublic) {
						// A private doc that is listed in the space is read at its latest version
						// even without edit rights.
						version = new DocumentHistoryAccessBean()
								.getLastestVersionNumber(docId, true);
						docVersion.setVersion(version);
						docVersion.setPublic(false);
					} else {
						docVersion.setVersion(version);
						docVersion.setPublic(true);
					}
				}
			}

		} else {
			// retrieve history with ACL checking
			// first, the version must be valid
			boolean isValidVerion = isVersionValid(docId, version);
			if (!isValidVerion) {
				if (logger.isLoggable(Level.SEVERE)) {
					logger.logp(
							Level.SEVERE,
							CLASSNAME,
							METHODNAME,
							"invalid version: docId=" + docId + " version="
									+ version);
				}

				docVersion = null;
				throw new DocumentNotExistException(Messages.getMessage(
						"BCSP2007E",
						new Object[] { docId + "  version:" + version }, locale));
			}
			// second, retrieve history with ACL checking
			if (!canEdit) {
				// if not edit acl, can not at version
				boolean isOwner = new DocOwnershipsAccessBean().isDocOwner(
						strUserDN, docId);
				if (!isOwner) {
					if (logger.isLoggable(Level.SEVERE)) {
						logger.logp(Level.SEVERE, CLASSNAME, METHODNAME,
								"without edit acl, you can not specify the version to look at histories.");
					}
					docVersion = null;
					throw new DocumentAccessException(Messages.getMessage(
							"BCSP2067E", locale));
				}
			}

			docVersion.setVersion(version);
			docVersion.setPublic(false);

		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME, "spaceId: " + spaceId
					+ " docId: " + docId + "  return " + version);
		}

		return docVersion;
	}

	private static boolean isVersionValid(String docId, long version)
			throws SQLException {
		// validate the version
		DocumentHistoryAccessBean ab = new DocumentHistoryAccessBean();
		// A version is valid only when a history row exists for this doc and version.
		DocumentHistory dh = ab.validateVersion(docId, version);
		if (dh != null) {
			return true;
		}
		return false;
	}

	public static void checkDocExists(String docId, Locale locale)
			throws SQLException, DocumentNotExistException {
		boolean bExists = new DocumentAccessBean().isDocExists(docId);
		if (!bExists) {
			throw new DocumentNotExistException(Messages.getMessage(
					"BCSP2007E", new Object[] { docId }, locale));
		}

	}

	public static boolean checkDocContentExists(String docId, int isPublicDoc)
			throws SQLException {
		return new DocumentAccessBean().isDocContentExists(docId, isPublicDoc);
	}

	/**
	 * check doc had specified acl granted to by a give user
	 * 
	 * @param docId
	 * @param strUserDN
	 * @param locale
	 * @throws SQLException
	 * @throws DocumentAccessException
	 */
	public static void canAssignReadACL(String docId, String strUserDN,
			Locale locale) throws SQLException, DocumentAccessException {
		final String METHODNAME = "canAssignReadACL";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME, "strUserDN: " + strUserDN
					+ " docId: " + docId);
		}
		boolean hasPermission = false;

		// check public, if it has public version,always can assign read acl
		long version = new DocumentAccessBean().getPublicVersion(docId);
		// A doc with a public version lets any user assign read ACL. Otherwise only the owner may.
		// There is no site-admin bypass here.
		if (version != -1) {
			hasPermission = true;
		} else { // else, if not public, only owner can assign acl to doc
			hasPermission = new DocOwnershipsAccessBean().isDocOwner(
					strUserDN, docId);
		}
		// if no read permission
		if (!hasPermission) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, Messages
						.getMessage("BCSP2077E", new Object[] { docId }, locale));
			}

			throw new DocumentAccessException(Messages.getMessage("BCSP2077E",
					new Object[] { docId }, locale));
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME, "strUserDN: " + strUserDN
					+ " docId: " + docId + " passed ");
		}

	}

	public static void canAssignEditACL(String docId, String strUserDN,
			Locale locale) throws SQLException, DocumentAccessException {
		final String METHODNAME = "canAssignEditACL";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME, "strUserDN: " + strUserDN
					+ " docId: " + docId);
		}
		boolean hasPermission = false;

		// only the owner of the doc can assign edit acl
		hasPermission = new DocOwnershipsAccessBean().isDocOwner(strUserDN,
				docId);

		// if no edit permission
		if (!hasPermission) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, Messages
						.getMessage("BCSP2078E", new Object[] { docId }, locale));
			}

			throw new DocumentAccessException(Messages.getMessage("BCSP2078E",
					new Object[] { docId }, locale));
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME, "strUserDN: " + strUserDN
					+ " docId: " + docId + " passed ");
		}
	}

	/**
	 * retrieves the doc info from database, then resolves the doc version by
	 * acl
	 * 
	 * @param version
	 * @param docId
	 * @param spaceId
	 * @param strUserDN
	 * @param locale
	 * @param isSiteAdmin
	 * @return
	 * @throws SQLException
	 * @throws DocumentAccessException
	 * @throws DocumentNotExistException
	 */
	public static DocumentVersion getDocVersionByACL(long version,
			String docId, String spaceId, String strUserDN, Locale locale, boolean isSiteAdmin)
			throws SQLException, DocumentAccessException,
			DocumentNotExistException {

		Document docInfo = new DocumentActivityAccessBean()
				.getDocumentInfo(docId);
		if (docInfo == null) {
			throw new DocumentNotExistException(Messages.getMessage(
					"BCSP2007E", new Object[] { docId }, locale));
		}
		return getDocVersionByACL(version, docId, spaceId, strUserDN, locale,
				docInfo, isSiteAdmin);
	}

	/**
	 * docInfo is passed in, so no need to retrieve doc info from database
	 */
	public static DocumentVersion getDocVersionByACL(long version,
			String docId, String spaceId, String strUserDN, Locale locale,
			Document docInfo, boolean isSiteAdmin) throws SQLException,
			DocumentAccessException, DocumentNotExistException {
		String strDocType = docInfo.getElementType();
		// Passes false for bCheckDocExist because the caller has already loaded docInfo. That load
		// stands in for the existence check.
		DocumentVersion docVersion = checkDocumentACL(version, docId, spaceId,
				strUserDN, locale, false, isSiteAdmin);
		docVersion.setDocumentActivity((DocumentActivity) docInfo.getActivity());
		docVersion.setDocType(strDocType);
		docVersion.setUUID(docId);

		if (version == 0) {
			String currentLocker = null;
			if (docInfo != null) {
				currentLocker = docInfo.getActivity().getLockedByDN();
			}

			// the locker itself gets its latest autosave version
			if (currentLocker != null) {
				// Only the user holding the lock, compared case-insensitively by DN, is moved to
				// their latest autosave version. For everyone else version stays 0 and the version
				// resolved above is kept.
				if (currentLocker.equalsIgnoreCase(strUserDN)) {
					version = new DocumentHistoryAccessBean()
							.getLastestAutoSaveVersion(docId);
					docVersion.setLockedBy(true);
				}
			}

			// The result is marked autosave only when an autosave version exists and differs from
			// the resolved one. For example, resolved 5 with autosave 7 gives version 7 and
			// autosave true; autosave 5 changes nothing.
			if (version != 0 && version != docVersion.getVersion()) {
				docVersion.setVersion(version);
				docVersion.setAutosave(true);
			}
		} else {
			// An explicit version is returned as requested, since checkDocumentACL has already
			// validated it and checked access.
			docVersion.setVersion(version);
		}

		return docVersion;
	}
}
