package com.ibm.bscape.rest.handler.action.util;

import com.ibm.bscape.repository.db.FileRepositoryAccessBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;

/**
 * Stores files in the file repository (BL_FILE_REPO).
 */
public class FileRepositoryUtil {

	/**
	 * Stores the zip file of a space under the given name and type (0 is a temporary entry) and
	 * returns its repository id. The file length is narrowed to int, so it is exact only for files
	 * under 2^31 bytes.
	 */
	public static String saveZipFile(File zipFile, String fileName, int type, String spaceId) throws IOException, SQLException {
		InputStream in = new FileInputStream(zipFile);
		try {
			long size = zipFile.length();
			return new FileRepositoryAccessBean().create(spaceId, fileName, in, (int) size, 0, type);
		} finally {
			in.close();
		}
	}
}
