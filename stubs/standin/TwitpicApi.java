/*
 * Stand-in for the TwitPic API, a service that is gone: a small HTTP server on 127.0.0.1 serving
 * POST /api/upload and /api/uploadAndPost with multipart/form-data (username, password, message
 * on uploadAndPost, media). It checks the credentials against the accounts it was started with
 * (1001), that a media part came (1002), that its bytes are an image (1003) and at most 4 MB
 * (1004). Else it keeps the photo (and the message) in its folder and answers rsp stat "ok".
 *
 * Usage: java -cp target/classes standin.TwitpicApi PORT FOLDER USER:PASSWORD...
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class TwitpicApi {

	static final int MAX_MEDIA_BYTES = 4 * 1024 * 1024;

	private final File folder;
	private final Map<String, String> accounts = new HashMap<String, String>();
	private int uploads = 0;

	private TwitpicApi(File folder, String[] accounts) {
		this.folder = folder;
		for (int i = 0; i < accounts.length; i++) {
			int colon = accounts[i].indexOf(':');
			this.accounts.put(accounts[i].substring(0, colon), accounts[i].substring(colon + 1));
		}
	}

	public static void main(String[] args) throws IOException {
		String[] accounts = new String[args.length - 2];
		System.arraycopy(args, 2, accounts, 0, accounts.length);
		start(Integer.parseInt(args[0]), new File(args[1]), accounts);
		System.out.println("TwitPic API stand-in at http://127.0.0.1:" + args[0] + "/api");
	}

	/** Starts the server; the photos and messages it keeps go into folder. */
	public static HttpServer start(int port, File folder, String[] accounts) throws IOException {
		folder.mkdirs();
		final TwitpicApi api = new TwitpicApi(folder, accounts);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/api/upload", exchange -> api.handle(exchange, false));
		server.createContext("/api/uploadAndPost", exchange -> api.handle(exchange, true));
		server.start();
		return server;
	}

	private void handle(HttpExchange exchange, boolean post) throws IOException {
		if (!"POST".equals(exchange.getRequestMethod())) {
			exchange.sendResponseHeaders(405, -1);
			exchange.close();
			return;
		}
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		int at = type == null ? -1 : type.indexOf("boundary=");
		Map<String, byte[]> parts = at < 0 ? new HashMap<String, byte[]>()
				: parse(readAll(exchange.getRequestBody()), type.substring(at + 9));
		String reply = answer(parts, post);
		byte[] body = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private synchronized String answer(Map<String, byte[]> parts, boolean post) throws IOException {
		String user = text(parts.get("username"));
		String password = accounts.get(user);
		if (password == null || !password.equals(text(parts.get("password")))) {
			return error(1001, "Invalid twitter username or password");
		}
		byte[] media = parts.get("media");
		if (media == null || media.length == 0) {
			return error(1002, "Image not found");
		}
		String extension = imageType(media);
		if (extension == null) {
			return error(1003, "Invalid image type");
		}
		if (media.length > MAX_MEDIA_BYTES) {
			return error(1004, "Image larger than 4MB");
		}
		String id = user + "-" + (++uploads);
		write(new File(folder, id + extension), media);
		// Here the message is only written to a file, while TwitPic's uploadAndPost also posted it
		// as a tweet with a link to the photo.
		if (post && parts.get("message") != null) {
			write(new File(folder, id + ".txt"), parts.get("message"));
		}
		// The reply holds only mediaid, whereas TwitPic's success reply also carried a mediaurl.
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rsp stat=\"ok\">\n <mediaid>" + id
				+ "</mediaid>\n</rsp>\n";
	}

	private static String error(int code, String message) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rsp stat=\"fail\">\n <err code=\"" + code
				+ "\" msg=\"" + message + "\" />\n</rsp>\n";
	}

	/** The file extension of a JPEG, PNG or GIF, told by its first bytes; null for anything else. */
	static String imageType(byte[] data) {
		if (data.length > 3 && (data[0] & 0xFF) == 0xFF && (data[1] & 0xFF) == 0xD8
				&& (data[2] & 0xFF) == 0xFF) {
			return ".jpg";
		}
		if (data.length > 8 && (data[0] & 0xFF) == 0x89 && data[1] == 'P' && data[2] == 'N'
				&& data[3] == 'G') {
			return ".png";
		}
		if (data.length > 6 && data[0] == 'G' && data[1] == 'I' && data[2] == 'F' && data[3] == '8') {
			return ".gif";
		}
		return null;
	}

	/** Splits a multipart/form-data body into its parts' contents by field name. */
	static Map<String, byte[]> parse(byte[] body, String boundary) {
		Map<String, byte[]> parts = new HashMap<String, byte[]>();
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int start = indexOf(body, delimiter, 0);
		while (start >= 0) {
			int headersStart = start + delimiter.length + 2;
			int next = indexOf(body, delimiter, headersStart);
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
			if (next < 0 || headersEnd < 0 || headersEnd > next) {
				break;
			}
			String headers = new String(body, headersStart, headersEnd - headersStart,
					StandardCharsets.UTF_8);
			int name = headers.indexOf(" name=\"");
			if (name >= 0) {
				int contentStart = headersEnd + 4;
				byte[] content = new byte[Math.max(0, next - 2 - contentStart)];
				System.arraycopy(body, contentStart, content, 0, content.length);
				parts.put(headers.substring(name + 7, headers.indexOf('"', name + 7)), content);
			}
			start = next;
		}
		return parts;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		for (int i = from; i <= data.length - pattern.length; i++) {
			int j = 0;
			while (j < pattern.length && data[i + j] == pattern[j]) {
				j++;
			}
			if (j == pattern.length) {
				return i;
			}
		}
		return -1;
	}

	private static String text(byte[] data) {
		return data == null ? null : new String(data, StandardCharsets.UTF_8);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int count; (count = in.read(buffer)) != -1;) {
			out.write(buffer, 0, count);
		}
		return out.toByteArray();
	}

	private static void write(File file, byte[] data) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}
}
