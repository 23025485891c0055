/*
 * Shared string constants for WSDL output: the element tag names that serializers join to a
 * prefix, attribute names, the default "wsdl" prefix and an XML declaration line. Interface fields
 * are implicitly public, static and final, and classes implementing this interface use them
 * unqualified, as WSDLTransformer does with PREFIX_WSDL.
 */
package com.ibm.bscape.object.transform.wsdl;

public interface WSDLConstants
{
    static final String XML_DECLARATION = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
    
    /**
     * This is the default prefix set by WSDLImport's no-argument constructor, and WSDLTransformer
     * gives it to every port type, operation, fault and message it builds.
     */
    static final String PREFIX_WSDL = "wsdl";
    
    static final String TAG_MESSAGE = "message";
    static final String TAG_PART = "part";
    
    static final String TAG_OPERATION = "operation";
    static final String TAG_OUTPUT = "output";
    static final String TAG_INPUT = "input";
    static final String TAG_FAULT = "fault";
    static final String TAG_PORT_TYPE = "portType";
    
    static final String TAG_BINDING = "binding";
    
    static final String TAG_SERVICE = "service";
    static final String TAG_PORT = "port";
    
    static final String TAG_IMPORT = "import";
    
    
    static final String TAG_DEFINITIONS = "definitions";

    
    static final String ATTRIBUTE_NAME = "name";
    static final String ATTRIBUTE_ELEMENT = "element";
    static final String ATTRIBUTE_PARAMETER_ORDER = "parameterOrder";
    static final String ATTRIBUTE_MESSAGE = "message";    
    static final String ATTRIBUTE_TYPE = "type";
    static final String ATTRIBUTE_BINDING = "binding";
    


    static final String ATTRIBUTE_ID = "id";
    static final String ATTRIBUTE_NAMESPACE = "namespace";
    static final String ATTRIBUTE_SCHEMA_LOCATION = "location";
    
    
    
    
    
    static final String ATTRIBUTE_XMLNS = "xmlns";
    static final String ATTRIBUTE_TARGET_NAMESPACE = "targetNamespace";
}
