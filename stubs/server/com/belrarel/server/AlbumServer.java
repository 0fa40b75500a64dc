/*
 * Stand-in for the album server (its LocalAlbums API, the album zips and the Antidrug upload), for the
 * tests and the start: com.sun.net.httpserver on 127.0.0.1, a free port, serving the album folders
 * album_<id> of one root (stubs/albums).
 */
package com.belrarel.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlbumServer {
	private static final String[] PARTS = { "nickname", "mobile", "message", "file" };

	private final File root;
	private HttpServer server;
	/** The uploads received, each its parts by name. */
	public final List<Map<String, byte[]>> uploads = new ArrayList<>();
	/** Milliseconds between the 1 KiB pieces of a zip: lets a download be cancelled while it runs. */
	public volatile int zipDelay;
	/** While set, every request fails with 500. */
	public volatile boolean failing;

	public AlbumServer(File root) {
		this.root = root;
	}

	public String start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		return url();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		try {
			if (failing)
				send(exchange, 500, "");
			else if (path.equals("/LocalAlbums/get_albums"))
				send(exchange, 200, albums(query(exchange.getRequestURI())));
			else if (path.equals("/LocalAlbums/album_info"))
				send(exchange, 200, albumInfo(query(exchange.getRequestURI())));
			else if (path.startsWith("/albums/"))
				albumFile(exchange, path.substring("/albums/".length()));
			else if (path.equals("/Antidrug"))
				send(exchange, 200, upload(exchange));
			else
				send(exchange, 404, "");
		} catch (Exception e) {
			send(exchange, 500, e.toString());
		}
	}

	private TreeMap<Integer, JSONObject> catalogue() throws Exception {
		TreeMap<Integer, JSONObject> albums = new TreeMap<>();
		for (File dir : root.listFiles()) {
			File json = new File(dir, "album.json");
			if (!dir.getName().startsWith("album_") || !json.isFile())
				continue;
			JSONObject album = new JSONObject(new String(Files.readAllBytes(json.toPath()), StandardCharsets.UTF_8));
			int id = album.getInt("album_id");
			album.put("cover_url", url() + "/albums/" + id + "/splash.jpg");
			album.put("album_url", url() + "/albums/" + id + ".zip");
			albums.put(id, album);
		}
		return albums;
	}

	private String albums(Map<String, String> query) throws Exception {
		JSONArray data = new JSONArray();
		int count = Integer.parseInt(query.get("count"));
		for (JSONObject album : catalogue().tailMap(Integer.parseInt(query.get("since_id")), false).values()) {
			if (data.length() < count)
				data.put(album);
		}
		return new JSONObject().put("status", 1).put("data", data.length() == 0 ? "" : data).toString();
	}

	private String albumInfo(Map<String, String> query) throws Exception {
		JSONObject album = catalogue().get(Integer.valueOf(query.get("album_id")));
		if (album == null)
			return "{\"status\":0}";
		return new JSONObject().put("status", 1).put("data", album).toString();
	}

	/** GET /albums/<id>.zip: the folder album_<id> zipped; GET /albums/<id>/splash.jpg. */
	private void albumFile(HttpExchange exchange, String name) throws IOException {
		File dir = new File(root, "album_" + name.replaceAll("[/.].*", ""));
		if (!dir.isDirectory()) {
			send(exchange, 404, new byte[0]);
		} else if (name.endsWith(".zip")) {
			sendSlowly(exchange, zip(dir));
		} else {
			send(exchange, 200, Files.readAllBytes(new File(dir, "splash.jpg").toPath()));
		}
	}

	private byte[] zip(File dir) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			for (File file : dir.listFiles()) {
				zip.putNextEntry(new ZipEntry(dir.getName() + "/" + file.getName()));
				zip.write(Files.readAllBytes(file.toPath()));
			}
		}
		return bytes.toByteArray();
	}

	/** POST /Antidrug, multipart nickname, mobile, message, file: stored, its id answered. */
	private synchronized String upload(HttpExchange exchange) throws IOException {
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		Map<String, byte[]> parts = new HashMap<>();
		for (String part : body.split("--" + type.substring(type.indexOf("boundary=") + 9))) {
			int head = part.indexOf("\r\n\r\n");
			int name = part.indexOf("name=\"");
			if (head > 0 && name > 0)
				parts.put(part.substring(name + 6, part.indexOf('"', name + 6)),
						part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
		}
		for (String part : PARTS) {
			if (parts.get(part) == null || parts.get(part).length == 0)
				return "{\"status\":0}";
		}
		uploads.add(parts);
		return "{\"status\":1,\"id\":\"" + uploads.size() + "\"}";
	}

	private static Map<String, String> query(URI uri) {
		Map<String, String> query = new HashMap<>();
		for (String pair : uri.getQuery().split("&"))
			query.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
		return query;
	}

	private void send(HttpExchange exchange, int status, Object body) throws IOException {
		byte[] bytes = body instanceof byte[] ? (byte[]) body : body.toString().getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private void sendSlowly(HttpExchange exchange, byte[] zip) throws IOException {
		exchange.sendResponseHeaders(200, zip.length);
		try (OutputStream out = exchange.getResponseBody()) {
			for (int i = 0; i < zip.length; i += 1024) {
				out.write(zip, i, Math.min(1024, zip.length - i));
				out.flush();
				Thread.sleep(zipDelay);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
