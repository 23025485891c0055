/*
 * Resolves the current user's DN, display name and owning-organization DN, plus space members and
 * user profiles. It does this by delegating to optional plug-in helpers found through the
 * extension-point registry. The constructor runs init, which loads up to one IOwningOrgHelper and
 * one IUserHelper into static fields shared by all instances. Each public method checks those
 * fields. When a helper is absent, it falls back to a fixed organization DN, to
 * UserRegistryManager, or to SecurityHelper, depending on BScapeServerApp.securityCheck. getUserDN
 * stores the DN in the session under "userdn", and the fallback path of getUserName reads that
 * attribute back, so getUserDN should run first in the same session.
 */
package com.ibm.bscape.security.registry;

import com.ibm.bscape.objects.Member;
import com.ibm.bscape.rest.servlet.BScapeServerApp;
import com.ibm.bscape.security.SecurityHelper;
import com.ibm.bscape.security.UserRegistryManager;
import com.ibm.compass.extension.registry.BCompassExtensionPointFactory;
import com.ibm.compass.extension.registry.objects.TCompassServerExtRegistry;
import com.ibm.websphere.security.WSSecurityException;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * <p>
 * <strong>MemberHelperFactory</strong> is a factory class provides method to
 * get owning organization DN, current user's DN, current user's name, list of
 * all user for a space.
 * </p>
 */
public class MemberHelperFactory {
	private static final String CLASSNAME = MemberHelperFactory.class.getName();

	protected static Logger logger = Logger.getLogger(CLASSNAME, null);
	/**
	 * Set by getOwningOrg from the first registry entry that declares IOwningOrgHelper; stays null
	 * when no entry matches or loading fails, which makes getOwningOrgDN use its fixed default DN.
	 */
	private static IOwningOrgHelper owningOrgHelper = null;

	/**
	 * Set by getUserHelper from the first registry entry that declares IUserHelper; while null,
	 * the user methods fall back to UserRegistryManager or SecurityHelper, and the space listings
	 * return null.
	 */
	private static IUserHelper userHelper = null;

	/**
	 * Created eagerly when the class loads, so both helper lookups run before getInstance first
	 * returns; the public constructor lets callers build more instances, each of which reruns the
	 * lookups and may overwrite the shared static helpers.
	 */
	private static MemberHelperFactory instance = new MemberHelperFactory();

	public MemberHelperFactory() {
		init();
	}

	public static MemberHelperFactory getInstance() {
		return instance;
	}

	/**
	 * The result is never null: the plug-in value is used when present, and the fixed default DN
	 * is used both when no helper is loaded and when the helper returns null.
	 */
	public String getOwningOrgDN(HttpServletRequest request) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getOwningOrgDN");
		}
		String result = null;
		if (owningOrgHelper == null) {
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, "getOwningOrgDN",
						"orgHelper is null, using default org");
			}
			result = "ou=businessleader,o=bpm,dc=ibm,dc=com";
		} else {
			result = owningOrgHelper.getOwningOrgDN(request);
			if (result == null) {
				if (logger.isLoggable(Level.FINEST)) {
					logger.logp(
							Level.FINEST,
							CLASSNAME,
							"getOwningOrgDN",
							owningOrgHelper.getClass().getName()
									+ ".getOwningOrgDN(request) returns null, "
									+ " using default org");
				}
				result = "ou=businessleader,o=bpm,dc=ibm,dc=com";
			}
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "getOwningOrgDN", "owningOrgDn=" + result);
		}
		return result;
	}

	/**
	 * Without a helper, a secured server asks the registry manager for the DN, while an unsecured
	 * one uses SecurityHelper's user name as the DN. A non-null result is cached in the session
	 * under "userdn" for getUserName; a null result leaves any earlier session value untouched.
	 */
	public String getUserDN(HttpServletRequest request)
			throws WSSecurityException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getUserDN");
		}
		String result = null;
		if (userHelper == null) {
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, "getUserDN",
						"userHelper is null");
			}
			if (BScapeServerApp.securityCheck) {
				result = UserRegistryManager.getUserDNFromWAS();
			} else {
				result = SecurityHelper.getUserName(request,
						BScapeServerApp.securityCheck);
			}
		} else {
			result = userHelper.getUserDN(request);
		}
		if (result != null) {
			request.getSession().setAttribute("userdn", result);
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "getUserDN", "userDN=" + result);
		}
		return result;

	}

	/**
	 * Writes "userCN" and "userPrincipleName" to the session even when their values are null, but
	 * writes "email" only when an address was found.
	 */
	public String getUserName(HttpServletRequest request) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getUserName");
		}
		String result = null;
		String kerberosId = null;
		String email = null;
		if (userHelper == null) {
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, "getUserName",
						"userHelper is null");
			}

			// Relies on getUserDN having stored the DN earlier in this session; if it did not,
			// getProfile is given null.
			String userDN = (String) request.getSession().getAttribute("userdn");
			Member member = null;
			// With security checking off, member stays null, so both the display name and the
			// principal name come from the same SecurityHelper call and email stays unset.
			if (BScapeServerApp.securityCheck) {
				member = UserRegistryManager.getManager().getProfile(userDN);
			}
			if (member != null) {
				result = member.getCN();
				email = member.getEmail();
				kerberosId = member.getPricinpleName();
			} else {
				result = SecurityHelper.getUserName(request,
						BScapeServerApp.securityCheck);
				kerberosId = SecurityHelper.getUserName(request,
						BScapeServerApp.securityCheck);
			}
		} else {
			result = userHelper.getUserName(request);
			kerberosId = userHelper.getUserPricinpleName(request);
			email = userHelper.getEmail(request);
		}
		if (email != null) {
			request.getSession().setAttribute("email", email);
		}

		request.getSession().setAttribute("userCN", result);
		request.getSession().setAttribute("userPrincipleName", kerberosId);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "getUserName", "userName=" + result
					+ " userPricinpleName=" + kerberosId);
		}
		return result;
	}

	/**
	 * Retrieves all users for the given space.
	 * 
	 * @param spaceDN
	 *            the space whose users are searched for.
	 * @return list of all users for the given space, or null when no user
	 *         helper is configured.
	 */
	public List<Member> getAllUsersForSpace(String spaceDN) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getAllUsersForSpace");
		}
		List<Member> result = null;
		if (userHelper != null) {
			result = userHelper.getAllUsersForSpace(spaceDN);
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "getAllUsersForSpace", "result: "
					+ (result == null ? 0 : result.size()));
		}
		return result;
	}

	/**
	 * Retrieves all groups for the given space.
	 * 
	 * @param spaceDN
	 * @return list of all groups for the given space, or null when no user
	 *         helper is configured.
	 */
	public List<Member> getAllGroupsForSpace(String spaceDN) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getAllGroupsForSpace");
		}
		List<Member> result = null;
		if (userHelper != null) {
			result = userHelper.getAllGroupsForSpace(spaceDN);
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "getAllGroupsForSpace", "result: "
					+ (result == null ? 0 : result.size()));
		}
		return result;
	}

	/**
	 * Retrieves user's profile for a given userDN.
	 * 
	 * @param memberDn
	 * @return Member
	 */
	public Member getUserProfile(String memberDn) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getUserProfile");
		}
		Member result = null;
		// A helper-supplied profile is stamped with the requested DN and typed as "user" before it
		// is returned; the registry-manager profile is returned as it comes.
		if (userHelper != null) {
			result = userHelper.getUserProfile(memberDn);
			result.setMember_dn(memberDn);
			result.setMemberType("user");
		} else {
			result = UserRegistryManager.getManager().getProfile(memberDn);
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "getUserProfile");
		}
		return result;
	}

	/**
	 * Called only from the constructor; each lookup writes only its own static field.
	 */
	private void init() {
		getOwningOrg();
		getUserHelper();
	}

	/**
	 * Scans the entries for the owning-org extension point. It instantiates the class named by the
	 * first entry whose declared interface is IOwningOrgHelper, using the thread context class
	 * loader and a public no-argument constructor. A loading or cast failure is logged and leaves
	 * the field unchanged, and the loop still stops at that first match, so later entries are
	 * never tried.
	 */
	private void getOwningOrg() {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getOwningOrg");
		}
		BCompassExtensionPointFactory helper = BCompassExtensionPointFactory
				.getInstance();
		String extensionPointId = "com.ibm.bcompass.owningorg";
		List<TCompassServerExtRegistry> results = helper
				.getExtRegistriesByExtensionPoint(extensionPointId);
		// A null list means nothing is registered; the helper stays as it was, normally null, and
		// callers use the fallbacks.
		if (results == null)
			return;
		for (TCompassServerExtRegistry result : results) {
			if (result.getClazz() != null
					&& IOwningOrgHelper.class.getName().equals(
							result.getInterface())) {
				String clazzName = result.getClazz();
				try {
					Class<?> clazz = Thread.currentThread()
							.getContextClassLoader().loadClass(clazzName);
					owningOrgHelper = (IOwningOrgHelper) clazz.newInstance();
				} catch (Exception e) {
					if (logger.isLoggable(Level.SEVERE)) {
						logger.logp(Level.SEVERE, CLASSNAME, "getOwningOrg",
								e.getMessage(), e);
					}
				}
				break;
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "getOwningOrg");
		}
	}

	/**
	 * Same scheme as getOwningOrg, applied to the user-helper extension point and IUserHelper: the
	 * first matching entry is the only one tried, and failures are logged rather than thrown.
	 */
	private void getUserHelper() {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getUserHelper");
		}
		BCompassExtensionPointFactory helper = BCompassExtensionPointFactory
				.getInstance();
		String extensionPointId = "com.ibm.bcompass.user.helper";

		List<TCompassServerExtRegistry> results = helper
				.getExtRegistriesByExtensionPoint(extensionPointId);
		if (results == null)
			return;
		for (TCompassServerExtRegistry result : results) {
			if (result.getClazz() != null
					&& IUserHelper.class.getName().equals(result.getInterface())) {
				String clazzName = result.getClazz();
				try {
					Class<?> clazz = Thread.currentThread()
							.getContextClassLoader().loadClass(clazzName);
					userHelper = (IUserHelper) clazz.newInstance();
				} catch (Exception e) {
					if (logger.isLoggable(Level.SEVERE)) {
						logger.logp(Level.SEVERE, CLASSNAME, "getUserHelper",
								e.getMessage(), e);
					}
				}
				break;
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "getUserHelper");
		}
	}
}
