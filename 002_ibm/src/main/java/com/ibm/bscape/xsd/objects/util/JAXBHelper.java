/*
 * Caches one JAXBContext per package name and builds unmarshallers and marshallers from it. Both
 * getUnmarshaller and getMarshaller go through getJAXBContext, so the first request for a package
 * creates its context and later requests reuse it, while each returned unmarshaller or marshaller
 * is new.
 */
package com.ibm.bscape.xsd.objects.util;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

public class JAXBHelper {

	private static JAXBHelper instance = new JAXBHelper();
	
	private static Map<String, JAXBContext> JAXBContextMap = new ConcurrentHashMap<String, JAXBContext>();
	private static Map<String, Unmarshaller> unmarshallerMap = new HashMap<String, Unmarshaller>();
	private static Map<String, Marshaller> marshallerMap = new HashMap<String, Marshaller>();
	
	public static String BLW_BASE_XML_PACKAGE = "com.ibm.bscape.xsd.objects";
	public static String BPMN20_XML_PACKAGE = "com.ibm.bscape.bpmn20.objects";
	public static String FABRIC_PACKAGE = "com.ibm.bscape.fabric.objects";
	
	public JAXBHelper(){
		
	}
	
	public static JAXBHelper getInstance() {
		return instance;
	}
	
	public JAXBContext getJAXBContext(String strPackage) throws JAXBException
	{
		// This read takes no lock; only a miss enters the synchronized block, where the map is
		// checked again so that two threads that both missed still create just one context per
		// package.
		JAXBContext jc = JAXBContextMap.get(strPackage);
		if (jc == null) {
			synchronized (JAXBContextMap) {
				jc = JAXBContextMap.get(strPackage);
				if (jc == null) {
					// If newInstance throws JAXBException, nothing is stored, so a later call for
					// the same package tries again.
					jc = JAXBContext.newInstance(strPackage);
					JAXBContextMap.put(strPackage, jc);
				}
			}
		}
		return jc;
	}

	public Unmarshaller getUnmarshaller(String strPackage) throws JAXBException
	{
		JAXBContext jc = getJAXBContext(strPackage);
		// A new unmarshaller is created for each call, since unmarshallers are not thread-safe.
		Unmarshaller unmarshaller = jc.createUnmarshaller();

		return unmarshaller;
	}
	
	public Marshaller getMarshaller(String strPackage) throws JAXBException
	{
		JAXBContext jc = getJAXBContext(strPackage);
		// These settings are applied at creation; every call gets its own marshaller
		// instance, since marshallers are not thread-safe.
		Marshaller marshaller = jc.createMarshaller();
		// Output from these marshallers is indented and written as UTF-8.
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, new Boolean(true));
		marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");

		return marshaller;
	}
}
