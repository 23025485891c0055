package com.ibm.bscape.rest;

import org.junit.Test;

import com.ibm.btools.blm.businesstools.rest.RestTestBase;

public class T5ProbeTest extends RestTestBase {
	@Test
	public void probe() throws Exception {
		String space = ExportsTest.createSpace();
		String doc = ExportsTest.createProcess(space);
		Reply ex = get("/rest/v2/document/" + doc + "/BPMN20?spaceId=" + space);
		for (java.util.Map.Entry<String, byte[]> e : ExportsTest.unzip(ex.body).entrySet()) System.out.println("ENTRY " + e.getKey() + " " + new String(e.getValue()));
	}
}
