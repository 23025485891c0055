package com.ibm.bscape.object.transform.util;

import com.ibm.bscape.object.transform.TransformConstants;
import com.ibm.bscape.rest.context.ApplicationContextFactory;

import java.util.List;
import java.util.Map;

/**
 * This class takes care of all the domain contents. It delegates to the
 * domain content implementation selected for the configured domain version.
 * 
 */

public class DomainDependencyHandler implements TransformConstants {

	/**
	 * The handler has no fields of its own. The chosen content lives in the application context,
	 * so every instance behaves alike.
	 */
	private static DomainDependencyHandler instance;

	private DomainDependencyHandler() {

	}

	/**
	 * Retrieves the {@link DomainDependencyHandler} instance.
	 * 
	 * @return DomainDependencyHandler instance for this Singleton
	 */
	public static DomainDependencyHandler getInstance() {
		if (instance == null) {
			instance = new DomainDependencyHandler();
		}
		return instance;
	}

	/**
	 * This method provide the implementation class based on the configured
	 * domain version.
	 * 
	 * @return DomainContentInterface contain abstract method for getting domain
	 *         contents.
	 */

	private DomainContentInterface getContentImpl() {
		// The implementation is chosen once from the domain version and cached on the application
		// context. For an unknown version, null is stored and the choice is retried on the next
		// call. The getters then fall back to empty strings, false, or null.
		DomainContentInterface domainContent = ApplicationContextFactory.getInstance().getAppContext()
				.getContentImpl();

		if (domainContent == null) {
			if ("bpmnFinal".equals(ApplicationContextFactory.getInstance()
					.getAppContext().getDomainVersion())) {
				domainContent = new BPMNFinalContent();
			} else if ("bpmnBeta".equals(ApplicationContextFactory
					.getInstance().getAppContext().getDomainVersion())) {
				domainContent = new BPMNBetaContent();
			}
			ApplicationContextFactory.getInstance().getAppContext()
					.setContentImpl(domainContent);
		}
		return domainContent;
	}

	public String getDomainPackage() {
		String domainPackage = "";

		DomainContentInterface domainContent = getContentImpl();
		if (domainContent != null) {
			domainPackage = domainContent.getDomainPackage();
		}
		return domainPackage;
	}

	public String getDomainNameSpace() {
		String domainNamespace = "";

		DomainContentInterface domainContent = getContentImpl();
		if (domainContent != null) {
			domainNamespace = domainContent.getDomainNameSpace();
		}
		return domainNamespace;
	}

	public String getDomainExtensionNameSpace() {
		String domainExtNamespace = "";

		DomainContentInterface domainContent = getContentImpl();
		if (domainContent != null) {
			domainExtNamespace = domainContent.getDomainExtensionNameSpace();
		}
		return domainExtNamespace;
	}

	/**
	 * This method returns an array of vocabulary extension name spaces.
	 * 
	 * @return String[].
	 */

	public String[] getVocabularyExtNameSpaces() {
		// Both vocabulary namespaces are returned whatever the configured version is, beta first,
		// in a new array on each call.
		return new String[] { DomainContentInterface.BPMN_VOC_EXT_NAMESPACE_BETA,
				DomainContentInterface.BPMN_VOC_EXT_NAMESPACE_FINAL };
	}

	public void filterInvalidPackage(List<String> packages) {
		DomainContentInterface domainContent = getContentImpl();
		if (domainContent != null) {
			domainContent.filterInvalidPackage(packages);
		}
	}

	public boolean isCurrentPackage(String packageName) {
		boolean isCurrent = false;
		DomainContentInterface domainContent = getContentImpl();
		if (domainContent != null) {
			isCurrent = domainContent.isCurrentPackage(packageName);
		}
		return isCurrent;
	}

	/**
	 * Returns null when no content is configured or when the configured version defines no extra
	 * namespaces.
	 */
	public Map<String, String> getDomainExtraNameSpaces() {
		Map<String, String> extraNSAlias = null;
		DomainContentInterface domainContent = getContentImpl();
		if (domainContent != null) {
			extraNSAlias = domainContent.getDomainExtraNameSpaces();
		}

		return extraNSAlias;

	}

}
