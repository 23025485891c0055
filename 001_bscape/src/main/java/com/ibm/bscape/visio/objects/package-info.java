/**
 * Gives this package's JAXB classes the Visio core namespace by default, with namespace-qualified
 * child elements.
 */
@XmlSchema(namespace = "http://schemas.microsoft.com/visio/2003/core", elementFormDefault = XmlNsForm.QUALIFIED)
package com.ibm.bscape.visio.objects;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
