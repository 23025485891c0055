/*
 * One conflict check: true lets the change pass, false marks a conflict, or it throws
 * ConCurrentEditException.
 */
package com.ibm.bscape.rest.autosave.generic.rules;

import com.ibm.bscape.exception.ConCurrentEditException;
import com.ibm.bscape.objects.DocumentUpdateUnit;

import java.util.List;
import java.util.Map;

public interface IAutoSaveCompareRule {

	public boolean compare(DocumentUpdateUnit du, Map<String, List<DocumentUpdateUnit>> batchMap) 
	throws ConCurrentEditException;
}
