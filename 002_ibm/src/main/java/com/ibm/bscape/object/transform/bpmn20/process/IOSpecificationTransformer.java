/*
 * Adapts inherited I/O specification helpers to the transformer interface for BPMN
 * inputOutputSpecification elements. Import casts the element and passes it to
 * transformIOSpecification with two null arguments. Export takes the first object of the list and
 * hands it to convertToIOSpecification only when its type is BPMN_IO_SPECIFICATION. Unlike the
 * other transformers here, export returns the TInputOutputSpecification itself rather than a
 * JAXBElement, and neither method catches exceptions.
 */
package com.ibm.bscape.object.transform.bpmn20.process;

import com.ibm.bscape.bpmn20.objects.TInputOutputSpecification;
import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.object.transform.IExportAction;
import com.ibm.bscape.object.transform.IImportAction;
import com.ibm.bscape.objects.DescribableElement;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Node;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class IOSpecificationTransformer extends AbstractNodeTransformer {
	private static final String CLASSNAME = IOSpecificationTransformer.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	@Override
	public List<DescribableElement> getBLObjects(Object rootElement, Document document, IImportAction action)
			throws TransformException {
		final String METHODNAME = "getBLObjects";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME,
					"rootElement: " + rootElement + " document: " + document + " action: " + action);
		}
		// A root element of another type throws ClassCastException directly, not a
		// TransformException.
		TInputOutputSpecification ioSpec = (TInputOutputSpecification) rootElement;
		List<DescribableElement> result = transformIOSpecification(ioSpec, null, null, document, action);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME, "return: " + result);
		}
		return result;
	}

	@Override
	public TInputOutputSpecification getDomainObject(List<DescribableElement> blObjects, Document document,
			IExportAction action) throws TransformException {
		final String METHODNAME = "getDomainObject";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME,
					"blObjects: " + blObjects + " document: " + document + " action: " + action);
		}
		// A null or empty list returns null without the exiting trace.
		if (blObjects == null || blObjects.size() == 0) {
			// there is no object to transform
			return null;
		}
		Node node = (Node) blObjects.get(0);
		if (!node.getElementType().equals("BPMN_IO_SPECIFICATION")) {
			// this method can only produce JAXBElement for nodeType
			// BPMN_IO_SPECIFICATION
			return null;
		}
		TInputOutputSpecification result = convertToIOSpecification(node, document, action);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME, "return: " + result);
		}
		return result;
	}
}
