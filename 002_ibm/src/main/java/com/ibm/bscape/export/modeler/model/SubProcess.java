/*
 * Subprocess node that adds no state; replace just delegates to AbstractProcess.
 */
package com.ibm.bscape.export.modeler.model;

public class SubProcess extends AbstractProcess {

	public SubProcess(String name, String uuid) {
		super(name, uuid);
	}

	@Override
	public void replace(IModelerNode oldNode) {
		super.replace(oldNode);
	}
}
