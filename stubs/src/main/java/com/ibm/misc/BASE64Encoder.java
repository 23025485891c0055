/*
 * Stand-in for a vendor JDK's com.ibm.misc.BASE64Encoder: hands the work to java.util.Base64.
 */
package com.ibm.misc;

import java.util.Base64;

public class BASE64Encoder {

	public String encode(byte[] bytes) {
		return Base64.getEncoder().encodeToString(bytes);
	}
}
