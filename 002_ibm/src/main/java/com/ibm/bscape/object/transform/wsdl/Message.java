/*
 * Writes a WSDL message element holding an optional documentation child and at most one part, both
 * indented one level below the message tags and written in that order. The message and its part
 * read the same prefix field, so a prefix of "wsdl" produces wsdl:message and wsdl:part. The part
 * is self-closing and appears only when it has a name or an element, and its element QName goes
 * through serializeQName with the prefix generator.
 */
package com.ibm.bscape.object.transform.wsdl;

import com.ibm.bscape.object.transform.NameSpacePrefixGenerator;

import javax.xml.namespace.QName;

public class Message extends RootElement implements WSDLConstants
{
    private String prefix;
    private String name;
    /**
     * Either this or partElement alone is enough to write a part; when both are null the message
     * has no part line.
     */
    private String partName;
    private QName partElement;
    private Documentation documentation;


    public Message()
    {
        super();
    }
    
    public Message(String name, String partName, QName partElement, String prefix)
    {
        super();
        
        this.setName(name);
        this.setPartName(partName);
        this.setPartElement(partElement);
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

    public String getName()
    {
        return name;
    }

    public void setDocumentation(Documentation documentation)
    {
        this.documentation = documentation;
    }

    /**
     * @param partName
     *            the partName to set
     */
    public void setPartName(String partName)
    {
        this.partName = partName;
    }

    /**
     * @param partElement
     *            the partElement to set
     */
    public void setPartElement(QName partElement)
    {
        this.partElement = partElement;
    }

    /**
     * Both this method and getPartTag read the same prefix, so the message and part tags always
     * carry matching prefixes; a blank prefix gives the bare tags.
     */
    private String getMessageTag()
    {
        String tag = WSDLConstants.TAG_MESSAGE;
        
        if (null != this.prefix && this.prefix.trim().length() > 0)
        {
            tag = this.prefix + ":" + WSDLConstants.TAG_MESSAGE;
        }
        return tag;
    }
    
    private String getPartTag()
    {
        String tag = WSDLConstants.TAG_PART;
        
        if (null != this.prefix && this.prefix.trim().length() > 0)
        {
            tag = this.prefix + ":" + WSDLConstants.TAG_PART;
        }
        return tag;
    }
    
    public String serialize(NameSpacePrefixGenerator nameSpacePrefixGenerator)
    {
        StringBuffer sb = new StringBuffer();
        
        // Taken before the part step raises the tab count, so the close tag keeps the message's
        // own indent.
        String tabs = super.getTabs();
        
        sb.append(tabs).append("<").append(this.getMessageTag());
        
        if (null != this.name)
        {
            sb.append(" name=\"").append(this.name).append("\"");
        }
        
        sb.append(">").append("\r\n");
        
        // The documentation comes first, one level below the message.
        if (null != this.documentation)
        {
            // Only the documentation's tab count is set here and the message's own count is
            // unchanged, so with the message at 1 tab both documentation and part land at 2.
            this.documentation.setNumberOfTabs(super.getNumberOfTabs() + 1);
            sb.append(this.documentation.serialize(nameSpacePrefixGenerator));
        }
        
        // write part
        
        // Do we have a part?
        if (null != this.partName || null != this.partElement)
        {
            // Unlike the documentation step, this raises the message's own tab count, and the
            // raised value stays on the message after serialize returns.
            super.setNumberOfTabs(super.getNumberOfTabs() + 1);
            sb.append(this.getTabs()).append("<").append(this.getPartTag());
            
            if (null != this.partName)
            {
                sb.append(" name=\"").append(this.partName).append("\"");
            }
            
            if (null != this.partElement)
            {
                sb.append(" element=\"").append(serializeQName(this.partElement, nameSpacePrefixGenerator)).append("\"");
            }
            // The part is self-closing, so it never carries children.
            sb.append("/>").append("\r\n");
        }
        
        sb.append(tabs).append("</").append(this.getMessageTag()).append(">").append("\r\n");
        
        return sb.toString();
    }
    


}
