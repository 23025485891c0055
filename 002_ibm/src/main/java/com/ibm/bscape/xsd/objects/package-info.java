/**
 * Elements in this package default to the qualified objects namespace.
 */
@XmlSchema(namespace = "http://www.ibm.com/bscape/xml/objects", elementFormDefault = XmlNsForm.QUALIFIED)
package com.ibm.bscape.xsd.objects;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
