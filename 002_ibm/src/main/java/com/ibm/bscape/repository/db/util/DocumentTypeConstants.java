/*
 * Defines the string keys for each document type and for the two form subtypes; interface fields
 * are implicitly public static final constants.
 */
package com.ibm.bscape.repository.db.util;

public interface DocumentTypeConstants {

	public static final String DOC_TYPE_PROCESS_MAP = "processDocType";
	public static final String DOC_TYPE_STRATEGY_MAP = "strategyDocType"; 
	public static final String DOC_TYPE_CAPABILITY_MAP = "capabilityDocType";
	public static final String DOC_TYPE_FORM = "formDocType";
	public static final String DOC_TYPE_VOCABULARY = "glossaryBusinessDocType";	
	/**
	 * Same value as DOC_TYPE_PROCESS_MAP, so a string comparison cannot tell these two constants
	 * apart.
	 */
	public static final String DOC_TYPE_BPMN_PROCESS = "processDocType";
	public static final String DOC_TYPE_BPMN_SERVICE = "serviceDocType";
	public static final String DOC_TYPE_BPMN_POLICY = "bpmnPolicyDocType";
	public static final String DOC_TYPE_ORG_CHART = "orgChartDocType";	

	public static final String DOC_TYPE_FORM_SUBTYPE_TURBO = "turboForm";
	public static final String DOC_TYPE_FORM_SUBTYPE_BITMAP = "bitmapForm";
}
