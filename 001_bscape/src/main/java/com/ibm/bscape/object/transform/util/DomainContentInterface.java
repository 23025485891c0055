package com.ibm.bscape.object.transform.util;

import java.util.List;
import java.util.Map;

/**
 * This interface defines the common set of domain specific data to be built. An
 * Implementation of this interface will have the placeholder for all the
 * specific domain data.
 * 
 */

public interface DomainContentInterface {

	/*
	 * A constant indicating the JAXB Generated Java BPMN 2.0 content beta
	 * package
	 */
	public static final String BPMN20_JAVA_PACKAGE_BETA = "com.ibm.bscape.bpmn20.objects";

	/*
	 * A constant final indicating the JAXB Generated Java BPMN 2.0 content final
	 * package
	 */
	public static final String BPMN20_JAVA_PACKAGE_FINAL = "com.ibm.bscape.bpmn20.fn.objects";

	/*
	 * A constant indicating the Business Vocabulary extensions for BPMN beta
	 * Document.
	 */
	public static final String BPMN_VOC_EXT_NAMESPACE_BETA = "http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessVocabulary";

	/*
	 * A constant indicating the Business Vocabulary extensions for BPMN final
	 * Document.
	 */
	public static final String BPMN_VOC_EXT_NAMESPACE_FINAL = "http://www.ibm.com/xmlns/bpmnx/20100524/v1/BusinessVocabulary";
	
	/*
	 * BPMN final namespace
	 */
	public static final String BPMN_NAMESPACE_FINAL = "http://www.omg.org/spec/BPMN/20100524/MODEL";

	public String getDomainPackage();

	public String getDomainNameSpace();

	public String getDomainExtensionNameSpace();

	/**
	 * Each implementation removes the other version's package, as named by getExclusivePackage.
	 */
	public void filterInvalidPackage(List<String> packages);

	public boolean isCurrentPackage(String packageName);

	public String getExclusivePackage();

	/**
	 * May return null when a version has no extra namespaces.
	 */
	public Map<String, String> getDomainExtraNameSpaces();

}
