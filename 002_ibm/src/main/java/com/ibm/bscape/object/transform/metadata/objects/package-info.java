/**
 * Binds this package's XML types to the transform namespace and requires namespace-qualified
 * element names.
 */
@XmlSchema(namespace = "http://www.ibm.com/bscape/xml/objects/transform", elementFormDefault = XmlNsForm.QUALIFIED)
package com.ibm.bscape.object.transform.metadata.objects;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
