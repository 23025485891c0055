/**
 * Makes BPMN 2.0 the qualified default XML namespace for this package.
 */
@XmlSchema(namespace = "http://schema.omg.org/spec/BPMN/2.0", elementFormDefault = XmlNsForm.QUALIFIED)
package com.ibm.bscape.bpmn20.objects;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
