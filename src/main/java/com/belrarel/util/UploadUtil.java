/*
 * Sends text fields and files as one multipart/form-data POST and returns the response body
 * decoded as UTF-8. All text fields are written before all files, each part behind a random UUID
 * boundary, and a closing boundary ends the body. Any status other than 200 becomes an IOException
 * carrying the code.
 */
package com.belrarel.util;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * multipart/form-data 上传文本参数和文件
 */
public class UploadUtil {
	private static final String LINE_END = "\r\n";

	public static String post(String url, Map<String, String> params, Map<String, File> files) throws IOException {
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		try {
			OutputStream out = conn.getOutputStream();
			for (Map.Entry<String, String> param : params.entrySet())
				writePart(out, boundary, "name=\"" + param.getKey() + "\"", param.getValue().getBytes("UTF-8"));
			for (Map.Entry<String, File> file : files.entrySet())
				writePart(out, boundary, "name=\"" + file.getKey() + "\"; filename=\"" + file.getValue().getName() + "\"", Util.readFile(file.getValue()));
			// The closing delimiter is the boundary followed by two dashes, which tells the
			// receiver that no part follows.
			out.write(("--" + boundary + "--" + LINE_END).getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException("HTTP " + conn.getResponseCode());
			return new String(Util.readStream(conn.getInputStream()), "UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * With boundary b, name key and data x, this writes --b, CRLF, Content-Disposition: form-data;
	 * name="key", an empty line, x, then CRLF.
	 */
	private static void writePart(OutputStream out, String boundary, String disposition, byte[] data) throws IOException {
		out.write(("--" + boundary + LINE_END + "Content-Disposition: form-data; " + disposition + LINE_END + LINE_END).getBytes("UTF-8"));
		out.write(data);
		out.write(LINE_END.getBytes("UTF-8"));
	}
}
