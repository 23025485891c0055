package com.ibm.bscape.object.transform.wsdl;

import com.ibm.bscape.object.transform.NameSpacePrefixGenerator;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * the base marshaller
 */
public class WSDLMarshaller
{
    /**
     * One generator per marshaller, built from the given map and reused by every marshal call on
     * this instance.
     */
    private NameSpacePrefixGenerator nameSpacePrefixGenerator = null;
    private Wsdl wsdl = null;
    
    public WSDLMarshaller(HashMap<String, String> preNSPrefixMap)
    {
        this.nameSpacePrefixGenerator = new NameSpacePrefixGenerator(preNSPrefixMap);
    }
    
    /**
     * Constructor for one WSDL, whose own prefix map feeds the prefix generator.
     */
    public WSDLMarshaller(Wsdl wsdl)
    {
        this(wsdl.getNSPrefixMap());
        this.wsdl = wsdl;
    }

    /**
     * Marshals the WSDL given at construction.
     */
    public void marshal(OutputStream out) throws IOException
    {
        marshal(out, this.wsdl);
    }

    public void marshal(OutputStream out, Wsdl wsdl) throws IOException
    {
        wsdl.serialize(out, this.nameSpacePrefixGenerator);
    }

   
}
