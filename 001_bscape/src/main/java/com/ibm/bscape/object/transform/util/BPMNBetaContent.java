/*
 * Supplies the beta BPMN 2.0 domain settings: the beta JAXB package, the beta namespace, the beta
 * vocabulary extension namespace, and two extra namespaces with fixed prefixes. The final package
 * is marked as exclusive, so filterInvalidPackage removes it from a package list.
 */
package com.ibm.bscape.object.transform.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class has all domain specific contents for BPMN Beta.
 *
 */
public class BPMNBetaContent implements DomainContentInterface {

	
	 // BPMN beta namespace
    public static final String BPMN_NAMESPACE_BETA = "http://schema.omg.org/spec/BPMN/2.0";
    
    // BPMN Map extension name space
    public static final String BPMNMapExt_NameSpace = "http://www.ibm.com/xmlns/bpmnx/7.0.0/Map";

    // BPMN Process extension name space
    public static final String BPMNProcessExt_NameSpace = "http://www.ibm.com/BPMN/2.0/Ext/Process";

	/* The namespace prefix for the process extension nameSpace */
    private static final String PROCESS_NAME_SPACE_PREFIX = "bpmnx2";

    private static final String MAP_NAME_SPACE_PREFIX = "map";
    
	public String getDomainPackage() {
		return BPMN20_JAVA_PACKAGE_BETA;
	}

	@Override
	public String getDomainNameSpace() {
		return BPMN_NAMESPACE_BETA;
	}

	@Override
	public String getDomainExtensionNameSpace() {
		return BPMN_VOC_EXT_NAMESPACE_BETA;
	}

	@Override
	public void filterInvalidPackage(List<String> packages) {
		if (packages != null) {
			// Removes entries equal to the final package, scanning from the end. A null list is
			// left untouched.
			for (int i = packages.size() - 1; i >= 0; i--) {
				if (getExclusivePackage().equals(packages.get(i))) {
					packages.remove(packages.get(i));
				}
			}
		}

	}

	
	public boolean isCurrentPackage(String packageName){
		return BPMN20_JAVA_PACKAGE_BETA.equals(packageName);
	}

	@Override
	public String getExclusivePackage() {
		return BPMN20_JAVA_PACKAGE_FINAL;
	}

	@Override
	public Map<String, String> getDomainExtraNameSpaces() {
		// Builds a new map on each call, keyed by extension namespace with its prefix as value:
		// the Map extension maps to map and the Process extension maps to bpmnx2.
		Map<String, String> map = new HashMap<String, String>();
        map.put(BPMNMapExt_NameSpace, MAP_NAME_SPACE_PREFIX);
        map.put(BPMNProcessExt_NameSpace, PROCESS_NAME_SPACE_PREFIX);
		return map;
	}
}
