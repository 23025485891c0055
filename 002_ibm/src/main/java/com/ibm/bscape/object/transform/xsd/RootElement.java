package com.ibm.bscape.object.transform.xsd;

/**
 * Marker type for nodes that may sit at the top level of a schema or WSDL document.
 */
public abstract class RootElement extends BaseElement
{

}
