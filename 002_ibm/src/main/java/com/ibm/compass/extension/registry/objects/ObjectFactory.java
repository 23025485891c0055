package com.ibm.compass.extension.registry.objects;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This class includes methods to instantiate Java content objects and their
 * JAXBElement wrappers
 * 
 */

@XmlRegistry
public class ObjectFactory {

	/**
	 * Element names in the registry namespace. Each must match the name in its XmlElementDecl
	 * below, because the wrapper it builds is written under this name.
	 */
	private final static QName _Registry_QNAME = new QName(
			"http://www.ibm.com/xmlns/bcompass/7.0.0/extension/registry",
			"registry");

	private final static QName _Category_QNAME = new QName(
			"http://www.ibm.com/xmlns/bcompass/7.0.0/extension/registry",
			"category");

	private final static QName _Extension_QNAME = new QName(
			"http://www.ibm.com/xmlns/bcompass/7.0.0/extension/registry",
			"extension");

	private final static QName _Parameter_QNAME = new QName(
			"http://www.ibm.com/xmlns/bcompass/7.0.0/extension/registry",
			"parameter");

	private final static QName _Parameters_QNAME = new QName(
			"http://www.ibm.com/xmlns/bcompass/7.0.0/extension/registry",
			"parameters");

	private final static QName _Provider_QNAME = new QName(
			"http://www.ibm.com/xmlns/bcompass/7.0.0/extension/registry",
			"provider");

	private final static QName _Plugin_QNAME = new QName(
			"http://www.ibm.com/xmlns/bcompass/7.0.0/extension/registry",
			"plugin");

	/**
	 * Default constructor
	 */
	public ObjectFactory() {
	}

	/**
	 * Create new instance of Java content object
	 *
	 * @return Java content object
	 */
	public TPlugin createTPlugin() {
		return new TPlugin();
	}

	/**
	 * Create new instance of Java content object
	 *
	 * @return Java content object
	 */
	public TCategory createTCategory() {
		return new TCategory();
	}

	/**
	 * Create new instance of Java content object
	 *
	 * @return Java content object
	 */
	public TParameters createTParameters() {
		return new TParameters();
	}

	/**
	 * Create new instance of Java content object
	 *
	 * @return Java content object
	 */
	public TCompassServerExtRegistry createTCompassServerExtRegistry() {
		return new TCompassServerExtRegistry();
	}

	/**
	 * Create new instance of Java content object
	 *
	 * @return Java content object
	 */
	public TProvider createTProvider() {
		return new TProvider();
	}

	/**
	 * Create new instance of Java content object
	 *
	 * @return Java content object
	 */
	public TParameter createTParameter() {
		return new TParameter();
	}

	/**
	 * Create new instance of Java content object
	 *
	 * @return Java content object
	 */
	public TExtension createTExtension() {
		return new TExtension();
	}

	/**
	 * Each XmlElementDecl declares a global element. When such an element is unmarshalled as a
	 * document root or inside a lax any list, the result is a JAXBElement wrapping the value,
	 * which is why callers unwrap it with getValue.
	 */
	@XmlElementDecl(namespace = "http://www.ibm.com/xmlns/bcompass/7.0.0/extension/registry", name = "registry")
	public JAXBElement<TCompassServerExtRegistry> createRegistry(
			TCompassServerExtRegistry value) {
		// The null scope marks a global element rather than one local to a type.
		return new JAXBElement<TCompassServerExtRegistry>(_Registry_QNAME,
				TCompassServerExtRegistry.class, null, value);
	}

	@XmlElementDecl(namespace = "http://www.ibm.com/xmlns/bcompass/7.0.0/extension/registry", name = "category")
	public JAXBElement<TCategory> createCategory(TCategory value) {
		return new JAXBElement<TCategory>(_Category_QNAME, TCategory.class,
				null, value);
	}

	@XmlElementDecl(namespace = "http://www.ibm.com/xmlns/bcompass/7.0.0/extension/registry", name = "extension")
	public JAXBElement<TExtension> createExtension(TExtension value) {
		return new JAXBElement<TExtension>(_Extension_QNAME,
				TExtension.class, null, value);
	}

	@XmlElementDecl(namespace = "http://www.ibm.com/xmlns/bcompass/7.0.0/extension/registry", name = "parameter")
	public JAXBElement<TParameter> createParameter(TParameter value) {
		return new JAXBElement<TParameter>(_Parameter_QNAME,
				TParameter.class, null, value);
	}

	@XmlElementDecl(namespace = "http://www.ibm.com/xmlns/bcompass/7.0.0/extension/registry", name = "parameters")
	public JAXBElement<TParameters> createParameters(TParameters value) {
		return new JAXBElement<TParameters>(_Parameters_QNAME,
				TParameters.class, null, value);
	}

	/**
	 * This declaration lets provider elements under an extension be recognised by the lax any list
	 * and come back as a JAXBElement of TProvider.
	 */
	@XmlElementDecl(namespace = "http://www.ibm.com/xmlns/bcompass/7.0.0/extension/registry", name = "provider")
	public JAXBElement<TProvider> createProvider(TProvider value) {
		return new JAXBElement<TProvider>(_Provider_QNAME,
				TProvider.class, null, value);
	}

	/**
	 * Lets a plugin root element in BCompassExtension.xml unmarshal; without this declaration the
	 * factory cannot read those files.
	 */
	@XmlElementDecl(namespace = "http://www.ibm.com/xmlns/bcompass/7.0.0/extension/registry", name = "plugin")
	public JAXBElement<TPlugin> createPlugin(TPlugin value) {
		return new JAXBElement<TPlugin>(_Plugin_QNAME,
				TPlugin.class, null, value);
	}
}
