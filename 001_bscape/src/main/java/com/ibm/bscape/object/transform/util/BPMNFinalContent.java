/*
 * Supplies the final BPMN 2.0 domain settings: the final JAXB package, namespace and vocabulary
 * extension namespace. The beta package is marked as exclusive, so filterInvalidPackage removes it
 * from a package list.
 */
package com.ibm.bscape.object.transform.util;

import java.util.List;
import java.util.Map;

/**
 * This class has all domain specific contents for BPMN Final.
 *
 */
public class BPMNFinalContent implements DomainContentInterface {


    /*
     * BPMN final namespace
     */
    public static final String BPMN_NAMESPACE_FINAL = "http://www.omg.org/spec/BPMN/20100524/MODEL";

	public String getDomainPackage() {
		return BPMN20_JAVA_PACKAGE_FINAL;
	}

	@Override
	public String getDomainNameSpace() {
		return BPMN_NAMESPACE_FINAL;
	}

	@Override
	public String getDomainExtensionNameSpace() {
		return BPMN_VOC_EXT_NAMESPACE_FINAL;
	}

	@Override
	public void filterInvalidPackage(List<String> packages) {
		if (packages != null) {
			// Removes entries equal to the beta package; a null list is left untouched.
			for (int i = packages.size() - 1; i >= 0; i--) {
				if (getExclusivePackage().equals(packages.get(i))) {
					packages.remove(packages.get(i));
				}
			}
		}

	}

	/**
	 * current package is compared for a match
	 */
	public boolean isCurrentPackage(String packageName){
		return BPMN20_JAVA_PACKAGE_FINAL.equals(packageName);
	}

	@Override
	public String getExclusivePackage() {
		return BPMN20_JAVA_PACKAGE_BETA;
	}

	/**
	 * Returns null rather than an empty map, so callers must check for null before using the
	 * result.
	 */
	@Override
	public Map<String, String> getDomainExtraNameSpaces() {
		// Nothing specific
		return null;
	}
}
