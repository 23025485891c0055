/**
 * Sets the package's default XML namespace and makes elements namespace-qualified when marshalled
 * or unmarshalled.
 */
@XmlSchema(namespace = "http://www.ibm.com/2008/ccl/Mapping", elementFormDefault = XmlNsForm.QUALIFIED)
package com.ibm.bscape.msl.objects;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
