/*
 * Writes a WSDL fault element as an open tag and a matching close tag on two CRLF-ended lines,
 * with nothing between them. The name and message attributes appear only when set, and the message
 * QName is rendered through the inherited serializeQName with the given prefix generator. The
 * indent comes only from the tab count already on the fault, which Operation sets before calling
 * serialize.
 */
package com.ibm.bscape.object.transform.wsdl;

import com.ibm.bscape.object.transform.NameSpacePrefixGenerator;
import com.ibm.bscape.object.transform.xsd.BaseElement;

import javax.xml.namespace.QName;

public class Fault extends BaseElement implements WSDLConstants
{

    private String prefix;
    private String name;
    private QName message;

    
    public Fault()
    {
        super();
    }
    
    public Fault(String name, QName message, String prefix)
    {
        super();
        
        this.setName(name);
        this.setMessage(message);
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
     * @param message
     *            the message to set
     */
    public void setMessage(QName message)
    {
        this.message = message;
    }

    /**
     * A null, empty or whitespace-only prefix yields the plain fault tag; otherwise prefix and tag
     * are joined by a colon, as in "wsdl:fault".
     */
    private String getFaultTag()
    {
        String tag = WSDLConstants.TAG_FAULT;
        
        if (null != this.prefix && this.prefix.trim().length() > 0)
        {
            tag = this.prefix + ":" + WSDLConstants.TAG_FAULT;
        }
        return tag;
    }
    
    public String serialize(NameSpacePrefixGenerator nameSpacePrefixGenerator)
    {
        StringBuffer sb = new StringBuffer();
        
        String tabs = super.getTabs();
        
        sb.append(tabs).append("<").append(this.getFaultTag());
        
        if (null != this.name)
        {
            sb.append(" name=\"").append(this.name).append("\"");
        }
        
        if (null != this.message)
        {
            // Unlike the name, the QName is not appended directly but passed through
            // serializeQName together with the generator.
            sb.append(" message=\"").append(serializeQName(this.message, nameSpacePrefixGenerator)).append("\"");
        }
        
        sb.append(">").append("\r\n");
        
        sb.append(tabs).append("</").append(this.getFaultTag()).append(">").append("\r\n");
        
        return sb.toString();
    }

}
