/**
 * Sets the shared namespace for this package, with its elements namespace-qualified.
 */
@XmlSchema(namespace = "http://www.ibm.com/xmlns/bcompass/7.0.0/extension/registry", elementFormDefault = XmlNsForm.QUALIFIED)
package com.ibm.compass.extension.registry.objects;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
