/*
 * Base binding for data associations, shared by the input and output subclasses registered through
 * XmlSeeAlso. It carries an optional transformation, lists of assignments and source references,
 * and one required target reference, marshalled in that propOrder.
 */
package com.ibm.bscape.bpmn20.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tDataAssociation", namespace = "http://schema.omg.org/spec/BPMN/2.0", propOrder = { "transformation", "assignment", "sourceRef", "targetRef" })
@XmlSeeAlso({ TDataInputAssociation.class, TDataOutputAssociation.class })
public class TDataAssociation extends TBaseElement {

	protected TFormalExpression transformation;
	protected List<TAssignment> assignment;
	protected List<QName> sourceRef;
	// Only one target against a list of sources; required in the binding, though the setter
	// accepts null.
	@XmlElement(required = true)
	protected QName targetRef;

	public TFormalExpression getTransformation() {
		return transformation;
	}

	public void setTransformation(TFormalExpression value) {
		this.transformation = value;
	}

	// Both list getters create their list on the first call and hand back the live instance, which
	// is the only way to add entries.
	public List<TAssignment> getAssignment() {
		if (assignment == null) {
			assignment = new ArrayList<TAssignment>();
		}
		return this.assignment;
	}

	public List<QName> getSourceRef() {
		if (sourceRef == null) {
			sourceRef = new ArrayList<QName>();
		}
		return this.sourceRef;
	}

	public QName getTargetRef() {
		return targetRef;
	}

	public void setTargetRef(QName value) {
		this.targetRef = value;
	}

}
