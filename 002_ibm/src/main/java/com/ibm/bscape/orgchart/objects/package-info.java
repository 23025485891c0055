/**
 * Places the XML elements of this package's classes, local ones included, in the org chart
 * namespace.
 */
@XmlSchema(namespace = "http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessOrgChart", elementFormDefault = XmlNsForm.QUALIFIED)
package com.ibm.bscape.orgchart.objects;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
