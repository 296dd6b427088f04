/*
 * Holds one process-wide map from file name to downloader. A later put under the same name
 * replaces the earlier entry, and a name never put gives null from getFileDownloader.
 */
package com.gamebau.miniwarriors;

import java.util.HashMap;
import java.util.Map;

/** The completed downloads, by file name; callers synchronize on the instance. */
public class FileDownloaderRegistry {
	private static final FileDownloaderRegistry instance = new FileDownloaderRegistry();
	private final Map<String, FileDownloader> downloads = new HashMap<String, FileDownloader>();

	public static FileDownloaderRegistry getInstance() {
		return instance;
	}

	public void putFileDownloader(String fileName, FileDownloader download) {
		downloads.put(fileName, download);
	}

	public FileDownloader getFileDownloader(String fileName) {
		return downloads.get(fileName);
	}
}
