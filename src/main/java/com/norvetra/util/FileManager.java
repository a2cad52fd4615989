/*
 * Creates a directory tree or an empty file only when the path is missing, returning true when it
 * already exists or was created.
 */
package com.norvetra.util;

import java.io.File;
import java.io.IOException;

/**
 * Creates the app's folders and files.
 */
public class FileManager {

	private static final FileManager INSTANCE = new FileManager();

	public static FileManager getInstance() {
		return INSTANCE;
	}

	public boolean createDir(String path) {
		File dir = new File(path);
		// A regular file already at the path makes mkdirs fail, so the result is false.
		return dir.isDirectory() || dir.mkdirs();
	}

	public boolean createFile(String path) throws IOException {
		File file = new File(path);
		return file.exists() || file.createNewFile();
	}
}
