/*
 * Writes a WSDL service element that wraps its ports, each written one level deeper and in list
 * order. Ports are written only when the list is non-null and non-empty. Only in that case is the
 * service's own tab count raised and handed to each port. The open and close service tags share
 * the indent taken at the start.
 */
package com.ibm.bscape.object.transform.wsdl;

import com.ibm.bscape.object.transform.NameSpacePrefixGenerator;

import java.util.List;

public class Service extends RootElement implements WSDLConstants
{
    
    private String name;
    private List<Port> ports;
    private String prefix;
    
    public Service()
    {
        super();
    }
    
    public Service(String name, List<Port> ports, String prefix)
    {
        super();
        this.setName(name);
        this.setPorts(ports);
        this.setPrefix(prefix);
    }
    
    /**
     * @param name the name to set
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * @param ports the ports to set
     */
    public void setPorts(List<Port> ports)
    {
        this.ports = ports;
    }

    /**
     * @param prefix the prefix to set
     */
    public void setPrefix(String prefix)
    {
        this.prefix = prefix;
    }

    /**
     * A prefix such as "wsdl" yields "wsdl:service", while a null or blank prefix leaves the bare
     * tag.
     */
    private String getServiceTag()
    {
        String tag = WSDLConstants.TAG_SERVICE;
        
        if (null != this.prefix && this.prefix.trim().length() > 0)
        {
            tag = this.prefix + ":" + WSDLConstants.TAG_SERVICE;
        }
        return tag;
    }
    
    public String serialize(NameSpacePrefixGenerator nameSpacePrefixGenerator)
    {
       StringBuffer sb = new StringBuffer();
       
       String tabs = super.getTabs();
       sb.append(tabs).append("<").append(this.getServiceTag());
       
       if (null != this.name)
       {
           sb.append(" name=\"").append(this.name).append("\"");
       }
       sb.append(">").append("\r\n");
       
       // Unlike PortType, an empty list leaves the tab count untouched, because the size check
       // also guards the increment.
       if (null != this.ports && this.ports.size() > 0)
       {
           // This change to the service's own count persists after serialize returns.
           super.setNumberOfTabs(super.getNumberOfTabs() + 1);
           
           for (Port port : this.ports)
           {
               port.setNumberOfTabs(super.getNumberOfTabs());
               sb.append(port.serialize(nameSpacePrefixGenerator));
           }
       }
       
       sb.append(tabs).append("</").append(this.getServiceTag()).append(">").append("\r\n");
       return sb.toString();
    }

}
