package com.ibm.bscape.rest;

import org.junit.Test;
import com.ibm.btools.blm.businesstools.rest.RestTestBase;
import com.ibm.bscape.rest.servlet.BScapeServerApp;

public class T6ScratchTest extends RestTestBase {
	@Test
	public void probe() throws Exception {
		java.lang.reflect.Field f = BScapeServerApp.class.getDeclaredField("emailByScheduler");
		f.setAccessible(true);
		f.set(null, true);
		try {
			String space = "sp-" + System.nanoTime();
			send("POST", "/rest/v1/space", json("{\"space\":{\"id\":\"" + space + "\",\"name\":\"x\"}}"));
			System.out.println("QUEUED " + send("POST", "/rest/v1/email?spaceId=" + space, json("{\"properties\":{\"sender\":\"a@x.org\",\"recipients\":\"b@x.org\",\"subject\":\"Hi\",\"body\":\"Body\"}}")));
		} finally { f.set(null, false); }
	}
}
