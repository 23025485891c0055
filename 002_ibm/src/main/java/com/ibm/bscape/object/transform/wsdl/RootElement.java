/*
 * Abstract BaseElement subtype shared by Message, PortType, Binding and Service as top-level WSDL
 * elements.
 */
package com.ibm.bscape.object.transform.wsdl;

import com.ibm.bscape.object.transform.xsd.BaseElement;

public abstract class RootElement extends BaseElement
{
    
    public RootElement()
    {
    }

}
