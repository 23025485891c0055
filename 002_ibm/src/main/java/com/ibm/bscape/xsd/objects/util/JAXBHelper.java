package com.ibm.bscape.xsd.objects.util;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

public class JAXBHelper {

	private static JAXBHelper instance = new JAXBHelper();
	
	private static Map<String, JAXBContext> JAXBContextMap = new HashMap<String, JAXBContext>();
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
		JAXBContext jc = JAXBContextMap.get(strPackage);
		if (jc == null) {
			synchronized (JAXBContextMap) {
				// Checked again under the lock so that a thread that waited here reuses the
				// context another thread just stored, instead of building a second one.
				jc = JAXBContextMap.get(strPackage);
				if (jc == null) {
					// If creation throws JAXBException, nothing is stored, so the next call for
					// this package tries again.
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
		Unmarshaller unmarshaller = unmarshallerMap.get(strPackage);
		if (unmarshaller == null) {
			synchronized (unmarshallerMap) {
				unmarshaller = unmarshallerMap.get(strPackage);
				if (unmarshaller == null) {
					unmarshaller = jc.createUnmarshaller();
					unmarshallerMap.put(strPackage, unmarshaller);
				}
			}
		}

		return unmarshaller;
	}
	
	public Marshaller getMarshaller(String strPackage) throws JAXBException
	{
		JAXBContext jc = getJAXBContext(strPackage);
		Marshaller marshaller = marshallerMap.get(strPackage);
		if (marshaller == null) {
			synchronized (marshallerMap) {
				marshaller = marshallerMap.get(strPackage);
				if (marshaller == null) {
					marshaller = jc.createMarshaller();
					// These settings are applied only once, at creation; every caller for this
					// package gets the same marshaller instance.
					marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, new Boolean(true));
					marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
					marshallerMap.put(strPackage, marshaller);
				}
			}
		}

		return marshaller;
	}
}
