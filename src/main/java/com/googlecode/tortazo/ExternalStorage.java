/*
 * Returns a named folder inside the app's external cache directory, creating it and any missing
 * parents first.
 */
package com.googlecode.tortazo;

import android.content.Context;

import java.io.File;

public class ExternalStorage {

	/**
	 * 外部缓存中的目录，不存在时创建
	 */
	public static File getSDCacheDir(Context context, String dirName) {
		File dir = new File(context.getExternalCacheDir(), dirName);
		if (!dir.exists())
			dir.mkdirs();
		return dir;
	}
}
