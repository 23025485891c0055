/*
 * Writes a WSDL port element as an open tag and a matching close tag on two CRLF-ended lines with
 * nothing between them. The name attribute is written as given, while the binding QName is
 * rendered by the inherited serializeQName with the supplied prefix generator. Service sets each
 * port's tab count one level below its own before calling serialize, and that count alone decides
 * the indent.
 */
package com.ibm.bscape.object.transform.wsdl;

import com.ibm.bscape.object.transform.NameSpacePrefixGenerator;
import com.ibm.bscape.object.transform.xsd.BaseElement;

import javax.xml.namespace.QName;

public class Port extends BaseElement implements WSDLConstants
{
    private String prefix;
    private String name;
    /**
     * Reference to the binding this port uses; it is written as the binding attribute only when
     * non-null.
     */
    private QName binding;


    public Port()
    {
        super();
    }
    
    public Port(String name, QName binding, String prefix)
    {
        super();
        this.setName(name);
        this.setBinding(binding);
        this.setPrefix(prefix);
    }
    
    /**
     * @param prefix
     *            the prefix to set
     */
    public void setPrefix(String prefix)
    {
        this.prefix = prefix;
    }

    /**
     * @param name
     *            the name to set
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * @param binding
     *            the binding to set
     */
    public void setBinding(QName binding)
    {
        this.binding = binding;
    }

    /**
     * A prefix of "wsdl" gives "wsdl:port"; a null or whitespace-only prefix gives the plain port
     * tag.
     */
    private String getPortTag()
    {
        String tag = WSDLConstants.TAG_PORT;
        
        if (null != this.prefix && this.prefix.trim().length() > 0)
        {
            tag = this.prefix + ":" + WSDLConstants.TAG_PORT;
        }
        return tag;
    }
    
    public String serialize(NameSpacePrefixGenerator nameSpacePrefixGenerator)
    {
        StringBuffer sb = new StringBuffer();
        
        // The open and close tags both use this same indent, since the port never changes its tab
        // count.
        String tabs = super.getTabs();
        
        sb.append(tabs).append("<").append(this.getPortTag());
        
        if (null != this.name)
        {
            sb.append(" name=\"").append(this.name).append("\"");
        }
        
        if (null != this.binding)
        {
            sb.append(" binding=\"").append(serializeQName(this.binding, nameSpacePrefixGenerator)).append("\"");
        }
        
        sb.append(">").append("\r\n");
        
        sb.append(tabs).append("</").append(this.getPortTag()).append(">").append("\r\n");
        
        return sb.toString();
    }


}
