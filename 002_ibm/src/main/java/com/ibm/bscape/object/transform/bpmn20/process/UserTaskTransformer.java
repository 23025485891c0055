/*
 * Specializes the task transformer for BPMN user tasks. It tags nodes as BPMN_USER_TASK, creates
 * TUserTask objects through the shared object factory, and handles the one element specific to
 * user tasks, the rendering list, in both directions. Export fills that list with the inherited
 * convertToUIRenderings, and import passes it to the inherited transformUIRenderings.
 */
package com.ibm.bscape.object.transform.bpmn20.process;

import com.ibm.bscape.bpmn20.objects.TActivity;
import com.ibm.bscape.bpmn20.objects.TFlowNode;
import com.ibm.bscape.bpmn20.objects.TRendering;
import com.ibm.bscape.bpmn20.objects.TUserTask;
import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.object.transform.IExportAction;
import com.ibm.bscape.object.transform.IImportAction;
import com.ibm.bscape.objects.Document;

import java.sql.SQLException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBElement;

public class UserTaskTransformer extends TaskTransformer {
	
	private static final String CLASSNAME = UserTaskTransformer.class.getName();
	/**
	 * Hides any inherited static logger, so this class logs under its own name.
	 */
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	@Override
	protected String getNodeType() {
		return "BPMN_USER_TASK";
	}

	@Override
	protected TActivity createBPMNElement() {
		return objectFactory.createTUserTask();
	}

	@Override
	protected JAXBElement<? extends TFlowNode> createJAXBElement(
			TActivity activity) {
		// The cast relies on the activity being a TUserTask, as createBPMNElement produces; any
		// other TActivity subtype throws ClassCastException.
		return objectFactory.createUserTask((TUserTask) activity); 
	}

	@Override
	protected void exportNonCommonElements(TActivity activity,
			INode activityNode, Document document, IExportAction action)
			throws TransformException {
        final String METHODNAME = "exportNonCommonElements";
        if (logger.isLoggable(Level.FINER)) { 
            logger.entering(CLASSNAME, METHODNAME, "activity: " + activity 
                    + " activityNode: " + activityNode + " document: "
                    + document + " action: " + action);
        }
        TUserTask userTask = (TUserTask) activity;

        // Renderings built from the node are appended, so any already on the task are kept. Only
        // SQLException is caught here; it is logged at SEVERE and rethrown as a TransformException
        // carrying just its message.
        try {
            List<TRendering> renderingList = convertToUIRenderings(
                    activityNode, document, action);
            userTask.getRendering().addAll(renderingList);
        } catch (SQLException ex) {
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, 
                        ex.getMessage());
            }
            ex.printStackTrace();
            throw new TransformException(ex.getMessage());
        }
        if (logger.isLoggable(Level.FINER)) { 
            logger.exiting(CLASSNAME, METHODNAME);
        }
	}

	@Override
	protected void importNonCommonElements(TActivity activity,
			INode activityNode, Document document, IImportAction action)
			throws TransformException {
        final String METHODNAME = "importNonCommonElements";
        if (logger.isLoggable(Level.FINER)) { 
            logger.entering(CLASSNAME, METHODNAME, "activity: " + activity 
                    + " activityNode: " + activityNode + " document: "
                    + document + " action: " + action);
        }
        TUserTask userTask = (TUserTask) activity;

		// Hands the task's rendering list to the inherited transformUIRenderings with the same
		// node, document and action; unlike the export side, no exception is caught here.
		transformUIRenderings(userTask.getRendering(), activityNode, document, 
                action);
        if (logger.isLoggable(Level.FINER)) { 
            logger.exiting(CLASSNAME, METHODNAME);
        }
	}
}
