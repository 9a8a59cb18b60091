package com.selderia.makeup.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Extracts zip archives.
 */
public class ZipUtil {

	/**
	 * Extracts every entry of the zip file into the folder, keeping the folders inside it and
	 * replacing files of the same name. False when the archive can't be read; entries written
	 * before a failure stay.
	 */
	public static boolean unZipFolder(String zipFile, String outFolder) {
		ZipInputStream in = null;
		try {
			in = new ZipInputStream(new FileInputStream(zipFile));
			byte[] buffer = new byte[8192];
			String root = new File(outFolder).getCanonicalPath();
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				File target = new File(outFolder, entry.getName());
				String path = target.getCanonicalPath();
				if (!path.equals(root) && !path.startsWith(root + File.separator)) {
					throw new IOException("Entry outside output folder: " + entry.getName());
				}
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				File parent = target.getParentFile();
				if (parent != null && !parent.exists()) {
					parent.mkdirs();
				}
				OutputStream out = new FileOutputStream(target);
				try {
					copy(in, out, buffer);
				} finally {
					out.close();
				}
			}
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	private static void copy(InputStream in, OutputStream out, byte[] buffer) throws IOException {
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
	}
}
