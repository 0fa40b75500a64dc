/*
 * Static helpers for toasts, the album storage layout and file reading. Albums live as folders
 * under getARDirRootPath; getAlbumJsonArray keeps those RsaSig accepts, ordered by folder
 * modification time, and readAlbum fills each AlbumVO from album.json through readFile and
 * readStream. modifyLastTime stamps a folder with the current time, moving it to the front of that
 * list, and getDestDir clears a folder before a new album is written there.
 */
package com.belrarel.util;

import android.content.Context;
import android.os.Environment;
import android.view.Gravity;
import android.widget.Toast;

import com.belrarel.entity.AlbumVO;
import com.googlecode.librsakey.RsaSig;
import com.googlecode.tortazo.DownloadTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

public class Util {
	public static void toastInfo(Context context, String info) {
		Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
	}

	public static void toastInfoInBottom(Context context, String info) {
		Toast toast = Toast.makeText(context, info, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.BOTTOM, 0, 0);
		toast.show();
	}

	public static String getARDirRootPath() {
		return Environment.getExternalStorageDirectory() + DownloadTask.APP_DIR;
	}

	public static String getSaoDongPicDir() {
		return getARDirRootPath() + "/SaoDong";
	}

	public static String getSplashPath(String albumPath) {
		return albumPath + "/splash.jpg";
	}

	/**
	 * 本地已下载的影集：影集根目录下签名有效的目录，最近使用的在前
	 */
	public static ArrayList<AlbumVO> getAlbumJsonArray() {
		ArrayList<AlbumVO> albums = new ArrayList<AlbumVO>();
		File[] dirs = new File(getARDirRootPath()).listFiles();
		// listFiles gives null when the root is missing or not a directory, so then the list is
		// empty.
		if (dirs == null)
			return albums;
		Arrays.sort(dirs, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(b.lastModified(), a.lastModified());
			}
		});
		for (int i = 0; i < dirs.length; i++) {
			if (RsaSig.checkSig(dirs[i].getPath()))
				albums.add(readAlbum(dirs[i]));
		}
		return albums;
	}

	static AlbumVO readAlbum(File dir) {
		AlbumVO album = new AlbumVO();
		album.setLocalPath(dir.getPath());
		// A missing or unparsable album.json is only logged; the album is still returned with
		// localPath set and the rest at defaults. optInt gives 0 and optString an empty string for
		// absent keys.
		try {
			JSONObject json = new JSONObject(new String(readFile(new File(dir, "album.json")), "UTF-8"));
			album.setAlbum_id(json.optInt("album_id"));
			album.setName(json.optString("name"));
			album.setSize(json.optInt("size"));
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return album;
	}

	/**
	 * 影集的目标目录，已有同名影集时先删除，新下载的影集替换它
	 */
	public static String getDestDir(String path) {
		if (new File(path).exists())
			delDir(path);
		return path;
	}

	public static void delDir(String path) {
		File dir = new File(path);
		// Children go first because File.delete fails on a non-empty directory; for a plain file
		// listFiles is null and the file is just deleted. Failures are not reported.
		File[] files = dir.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++)
				delDir(files[i].getPath());
		}
		dir.delete();
	}

	public static void modifyLastTime(String path) {
		new File(path).setLastModified(System.currentTimeMillis());
	}

	public static byte[] readFile(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			return readStream(in);
		} finally {
			in.close();
		}
	}

	public static byte[] readStream(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int count;
		// read returns -1 only at end of stream; this method leaves the stream open, and readFile
		// closes it.
		while ((count = in.read(buffer)) != -1)
			out.write(buffer, 0, count);
		return out.toByteArray();
	}
}
