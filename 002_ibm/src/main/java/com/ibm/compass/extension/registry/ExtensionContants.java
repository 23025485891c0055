/*
 * Names the extension point identifiers used as keys into the factory's map; a value only finds
 * something if it equals the point attribute of an extension in the registry XML.
 */
package com.ibm.compass.extension.registry;

public interface ExtensionContants {

	public static final String EXTENSION_POINT_USER_HELPER = "com.ibm.bcompass.user.helper";
	
	public static final String EXTENSION_POINT_OWNING_ORG = "com.ibm.bcompass.owningorg";
	
	public static final String EXTENSION_POINT_DOCUMENT_POST_TRANSFORMATION = "com.ibm.bcompass.document.export.transformation";
	
	public static final String EXTENSION_POINT_SERVER_INIT = "com.ibm.bcompass.server.init";
	
	public static final String EXTENSION_POINT_NODE_TRANSFORMER = "com.ibm.bcompass.node.transformer";
}
