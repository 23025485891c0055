/*
 * Adds to the node transformer contract getter and setter pairs for a TProcess and a TDefinitions
 * held by the implementation.
 */
package com.ibm.bscape.object.transform.bpmn20.process;

import com.ibm.bscape.bpmn20.objects.TDefinitions;
import com.ibm.bscape.bpmn20.objects.TProcess;
import com.ibm.bscape.object.transform.INodesTransformer;

public interface IProcessNodesTransformer extends INodesTransformer{
	TProcess getProcess();
	void setProcess(TProcess process);
	TDefinitions getDefinitions();
	void setDefinitions(TDefinitions definitions);
}
