package com.ibm.bscape.object.transform.xsd;

import com.ibm.bscape.object.transform.NameSpacePrefixGenerator;

/**
 * Marker type for nodes that may sit at the top level of a schema or WSDL document.
 */
public abstract class RootElement extends BaseElement
{
	private Annotation annotation;

	/**
	 * @return the annotation
	 */
	public Annotation getAnnotation() {
		return annotation;
	}

	/**
	 * @param annotation the annotation to set
	 */
	public void setAnnotation(Annotation annotation) {
		this.annotation = annotation;
	}

	/**
	 * The annotation is the first child of the node, one level below it. Without one this gives an
	 * empty string.
	 */
	protected String serializeAnnotation(NameSpacePrefixGenerator nameSpacePrefixGenerator)
	{
		if (annotation == null)
		{
			return "";
		}
		annotation.setNumberOfTabs(getNumberOfTabs() + 1);
		return annotation.serialize(nameSpacePrefixGenerator);
	}
}
