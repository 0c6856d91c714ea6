/*
 * Writes every regular file under a folder, recursively, into one zip archive, naming entries by
 * their path relative to that folder.
 */
package com.torlelin.manager.api.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.IOUtils;

public class ZipUtils {
	
	public static void zipFolder(final File folder, File zipFile) throws IOException {
		zipFolder(folder, new FileOutputStream(zipFile));
	}
	
	static void zipFolder(final File folder, OutputStream outputStream) throws IOException {
		try (ZipOutputStream zipOutputStream = new ZipOutputStream(outputStream)) {
			// The extra one skips the separator after the folder path, so folder out and file
			// out/a/b.txt give entry a/b.txt.
			processFolder(folder, zipOutputStream, folder.getPath().length() + 1);
		}
	}

	private static void processFolder(final File folder, ZipOutputStream zipOutputStream, int prefixLength)
			throws IOException {
		
		// folder must be an existing readable directory; empty subdirectories produce no entries
		// since only files are added.
		for (final File file : folder.listFiles()) {
			if (file.isFile()) {
				final ZipEntry zipEntry = new ZipEntry(file.getPath().substring(prefixLength));
				zipOutputStream.putNextEntry(zipEntry);
				try (FileInputStream inputStream = new FileInputStream(file)) {
					IOUtils.copy(inputStream, zipOutputStream);
				}
				zipOutputStream.closeEntry();
			} else if (file.isDirectory()) {
				processFolder(file, zipOutputStream, prefixLength);
			}
		}
	}

}
