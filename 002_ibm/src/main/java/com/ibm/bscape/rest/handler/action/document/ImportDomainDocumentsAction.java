/*
 * Specializes the inherited BPMN document import action so that each instance, from either
 * constructor, has the auto-transformer option switched on.
 */
package com.ibm.bscape.rest.handler.action.document;

import com.ibm.bscape.rest.handler.RestHandler;

import java.util.logging.Logger;

public class ImportDomainDocumentsAction extends ImportBPMNDocumentsAction {

	
    private static final String CLASSNAME = ImportDomainDocumentsAction.class
	    .getName();

    /**
     * Logger for this class's own name, with no resource bundle.
     */
    protected static Logger logger = Logger
	    .getLogger(CLASSNAME, null);

    public ImportDomainDocumentsAction() {
	super();
	// Enabled after super() returns, so the flag is on once construction completes.
	setUseAutoTransformer(true);
    }

    public ImportDomainDocumentsAction(RestHandler handler) {
	super(handler);
	setUseAutoTransformer(true);
    }

  }
