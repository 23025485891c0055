package com.ibm.bscape.rest.util;

import com.ibm.bscape.repository.db.AttachmentAccessBean;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Map;

/**
 * Tells whether a member has uploaded a photo.
 */
public class TeamImageHelper {

	/**
	 * Returns true when a photo is stored for the member DN (as given; member DNs are stored in
	 * lower case).
	 */
	public static boolean hasImage(String memberDN) throws SQLException, IOException {
		Map<String, String> result = new AttachmentAccessBean().hasPhoto(memberDN, false);
		return Boolean.parseBoolean(result.get("isExist"));
	}
}
