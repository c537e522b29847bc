/*
 * Finds the most recently modified entry in one directory and opens it for reading. openLatestFile
 * turns the stored path into a file URL, scans the listing by lastModified time, and returns a
 * data stream on the newest entry; it returns null when nothing is found or an error is logged.
 * getLatestFileName then reports the chosen name.
 */
package com.allaren.j2me.timelapse;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

import unnamed.AppLog;

public final class LatestFileFinder {

	private AppLog logger = AppLog.getInstance();
	private String latestFileName = null;
	private String path;

	public LatestFileFinder(String path) {
		this.path = path;
	}

	public final InputStream openLatestFile() {

		DataInputStream dataInputStream;
		FileConnection fileConnection = null;
		String path = this.path;

		try {
			if (!path.startsWith("/")) {
				path = "/" + path;
			}
			if (!path.endsWith("/")) {
				path = path + "/";
			}
			path = "file://" + path;

			fileConnection = (FileConnection) Connector.open(path);

			long maxfiletime = 0L;
			if (fileConnection.isDirectory()) {

				// For each file in the photo directory
				for (final Enumeration fileEnum = fileConnection.list(); fileEnum
						.hasMoreElements();) {
					String fileName = (String) fileEnum.nextElement();
					FileConnection fc = (FileConnection) Connector.open(path
							+ fileName);
					// Strict greater-than keeps the first listed entry on a tie, and an entry
					// whose lastModified is 0 is never chosen because maxfiletime starts at 0.
					if (fc.lastModified() > maxfiletime) {
						// remember this one
						latestFileName = fileName;
						maxfiletime = fc.lastModified();
					}
					fc.close();
				}
			}

			if (latestFileName != null) {
				FileConnection fc = (FileConnection) Connector.open(path
						+ latestFileName);
				dataInputStream = fc.openDataInputStream();
				// The stream stays open until it is closed itself.
				fc.close();
				return dataInputStream;
			}

		} catch (Exception e) {
			logger.logException(e);
		} finally {
			if (fileConnection != null) {
				try {
					fileConnection.close();
				} catch (Exception e) {
				}
			}
		}
		return null;
	}

	public final String getLatestFileName() {
		return latestFileName;
	}

}
