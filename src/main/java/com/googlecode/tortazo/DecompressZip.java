/*
 * Unpacks each zip entry into a target directory, creating folders as needed, and stops with an
 * IOException at any entry whose resolved path leaves that directory.
 */
package com.googlecode.tortazo;

import com.belrarel.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DecompressZip {
	private String zipFile;
	private String location;

	public DecompressZip(String zipFile, String location) {
		this.zipFile = zipFile;
		this.location = location;
	}

	/**
	 * 把压缩包的每一项解压到目标目录下
	 */
	public void unZipOrg() throws IOException {
		// The trailing separator matters: with target /a/b, an entry resolving to /a/bc/x shares
		// the prefix /a/b but not /a/b/, so it is rejected, and entry ../x resolves to /a/x and is
		// rejected too.
		String folder = new File(location).getCanonicalPath() + File.separator;
		ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile));
		try {
			ZipEntry entry;
			while ((entry = zin.getNextEntry()) != null) {
				File file = new File(location, entry.getName());
				if (!file.getCanonicalPath().startsWith(folder))
					throw new IOException("压缩包条目不在解压目录内: " + entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				file.getParentFile().mkdirs();
				try (FileOutputStream out = new FileOutputStream(file)) {
					out.write(Util.readStream(zin));
				}
			}
		} finally {
			zin.close();
		}
	}
}
