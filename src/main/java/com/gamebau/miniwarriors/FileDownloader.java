/*
 * Downloads one url to a file, blocking whichever thread calls it. setPaths must come before
 * startSavedDownload, which streams the body into the ".part" file and renames it over the target
 * only after the whole body is written. status is the only result, and callers poll it.
 */
package com.gamebau.miniwarriors;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches one url into a file. status is 1 once the file is complete, 2 after a failed try; the
 * bytes go to a ".part" file first, so a failed try leaves no complete file.
 */
public class FileDownloader {
	public String fileName;
	public int status = 0;
	String url;
	File file;

	public FileDownloader(String fileName) {
		this.fileName = fileName;
	}

	public void setPaths(String url, String file, String dir) {
		this.url = url;
		this.file = new File(dir, file);
	}

	public void startSavedDownload() {
		File part = new File(file.getPath() + ".part");
		try {
			file.getParentFile().mkdirs();
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
				byte[] buffer = new byte[8192];
				// read blocks until at least one byte or the end of the stream, so only the end,
				// which reads as -1, stops the copy.
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
			} finally {
				connection.disconnect();
			}
			status = part.renameTo(file) ? 1 : 2;
		} catch (IOException e) {
			part.delete();
			status = 2;
		}
	}
}
