/*
 * Holds the string keys for entries in JSON payloads and result maps. ResponseStatusHelper's
 * three-argument setOkResultStatus stores its code under STATUS_CODE and its message under
 * SUCCESS. setResponseStatusMsg reads STATUS_CODE when "status" is absent, and turns every payload
 * key into the name of an XML pair, so each key's exact text, spaces included, reaches the client.
 */
package com.ibm.bscape.rest.util;

public class PayloadKeyConstants {
    public final static String COPYRIGHT = "(C) Copyright IBM Corporation 2007, 2009."; //$NON-NLS-1$

    public final static String LOCALE = "Locale"; //$NON-NLS-1$
    public final static String MODEL_ID = "Model ID"; //$NON-NLS-1$
    public final static String MODEL_VERSIONS = "Versions";
    public final static String MODEL_DISPLAY_NAME = "Model Display Name"; //$NON-NLS-1$
    public final static String MODEL_VERSION = "Version"; //$NON-NLS-1$
    /**
     * These keys differ from RestConstants.PAGE_SIZE "pagesize" and PAGE_NUMBER "page", so a value
     * stored under one name is not found under the other.
     */
    public final static String PAGE_SIZE = "Page Size"; //$NON-NLS-1$
    public final static String PAGE_NUMBER = "Page Number"; //$NON-NLS-1$
    public final static String WIDGET_ID_ARRAY = "WidgetIDArray"; //$NON-NLS-1$
    public final static String WIDGET = "Widget"; //$NON-NLS-1$
    public final static String WIDGET_ARRAY = "WidgetArray"; //$NON-NLS-1$
    public final static String CATEGORY_ID_ARRAY = "CategoryIDArray"; //$NON-NLS-1$
    public final static String CATEGORY = "Category"; //$NON-NLS-1$
    public final static String CATEGORY_ARRAY = "CategoryArray"; //$NON-NLS-1$
    public final static String ENDPOINT_ARRAY = "EndpointArray";  //$NON-NLS-1$
    public final static String REG_FILES_ARRAY = "RegistryFilesArray";  //$NON-NLS-1$
    public final static String SECURITY_ENABLED = "SecurityEnabled";  //$NON-NLS-1$
    public final static String SECURITY_RESOURCE = "Resource";  //$NON-NLS-1$
    public final static String SECURITY_ROLES = "Roles";  //$NON-NLS-1$
    public final static String SECURITY_ROLE_NAME = "RoleName";  //$NON-NLS-1$
    public final static String SECURITY_ROLE_DESCRIPTION = "Description";  //$NON-NLS-1$    
    public final static String SECURITY_URI = "URI";  //$NON-NLS-1$
    public final static String SECURITY_METHOD = "Method";  //$NON-NLS-1$
    public final static String SECURITY_USER_DN = "UserDN"; //$NON-NLS-1$   
    public final static String SECURITY_UID = "UID"; //$NON-NLS-1$   
    public final static String CONTEXT_ROOT = "Context Root"; //$NON-NLS-1$
    public final static String ICON_IMAGE_ARRAY = "Icon Image Array"; //$NON-NLS-1$
    public final static String ERROR = "Error"; //$NON-NLS-1$
    /**
     * setOkResultStatus stores the success message under this key, while the error setters use
     * RestConstants.ERROR, "error".
     */
    public final static String SUCCESS = "Success"; //$NON-NLS-1$
    /**
     * setResponseStatusMsg casts this value to Integer and passes it to response.setStatus, so it
     * must hold an int code such as 200 when "status" is absent.
     */
    public final static String STATUS_CODE = "Status Code"; //$NON-NLS-1$
    public final static String FILTER_METRIC_ID = "Filter Metric ID"; //$NON-NLS-1$
    public final static String FILTER_OPERATOR = "Filter Operator"; //$NON-NLS-1$
    public final static String FILTER_CASE_SENSITIVE = "Case Sensitive"; //$NON-NLS-1$
    public final static String FILTER_VALUE = "Filter Value"; //$NON-NLS-1$
    
}
