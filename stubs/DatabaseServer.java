// A stand-in for the morphology database server that DatabaseHandler talks to, written from the
// callers (DatabaseHandler's upload and morphology list reader). It is not the real server.
// Run with the JDK alone:  java stubs/DatabaseServer.java PORT DIR
//   POST /modules/Database/addform  multipart form: username, password, contributedby,
//        contributiondate (MM-dd-yyyy), files uploadxml (warped) and uploadnl (raw); answers success
//   GET  /getmorphologylist         the morphology list of everything uploaded since start
//   GET  /files/ID/NAME             a stored file
// Credentials are only required to be present; they are not checked against anything.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DatabaseServer {
	static final DateTimeFormatter MM_DD_YYYY = DateTimeFormatter.ofPattern("MM-dd-yyyy");
	static File dir;
	static int port;
	// one entry per upload: id, contributed_by, contributed_date, raw name, warped name
	static final List<String[]> uploads = new ArrayList<>();

	public static void main(String[] args) throws IOException {
		dir = new File(args[1]);
		dir.mkdirs();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		port = server.getAddress().getPort();
		server.createContext("/", DatabaseServer::handle); // default executor: one request at a time
		server.start();
		System.out.println("DatabaseServer on http://127.0.0.1:" + port + "/ storing in " + dir);
	}

	static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
			if (method.equals("POST") && path.equals("/modules/Database/addform")) {
				reply(ex, 200, "text/plain; charset=UTF-8", upload(ex).getBytes(StandardCharsets.UTF_8));
			} else if (method.equals("GET") && path.equals("/getmorphologylist")) {
				reply(ex, 200, "application/xml; charset=UTF-8", list().getBytes(StandardCharsets.UTF_8));
			} else if (method.equals("GET") && path.startsWith("/files/")) {
				String[] p = path.substring(7).split("/", -1);
				for (String[] u : uploads) {
					if (p.length == 2 && u[0].equals(p[0]) && (u[3].equals(p[1]) || u[4].equals(p[1]))) {
						reply(ex, 200, "application/octet-stream", Files.readAllBytes(new File(new File(dir, u[0]), p[1]).toPath()));
						return;
					}
				}
				reply(ex, 404, "text/plain", "not found".getBytes());
			} else {
				reply(ex, 404, "text/plain", "not found".getBytes());
			}
		} catch (Exception e) {
			System.out.println("DatabaseServer Error: " + e);
			e.printStackTrace();
			reply(ex, 500, "text/plain", ("error: " + e).getBytes(StandardCharsets.UTF_8));
		}
	}

	static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	static String upload(HttpExchange ex) throws IOException {
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type == null ? "" : type);
		if (type == null || !type.toLowerCase().startsWith("multipart/form-data") || !bm.find()) return "error: not a multipart/form-data request";
		byte[] sent = ex.getRequestBody().readAllBytes(), body = new byte[sent.length + 2];
		System.arraycopy(sent, 0, body, 2, sent.length); // CRLF before the first boundary, as before the others
		body[0] = '\r';
		body[1] = '\n';
		// parse the parts: name -> {filename or null, content}
		Map<String, Object[]> parts = new HashMap<>();
		byte[] delim = ("\r\n--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0 && pos + delim.length + 2 <= body.length && !(body[pos + delim.length] == '-' && body[pos + delim.length + 1] == '-')) {
			int start = pos + delim.length + 2, head_end = indexOf(body, "\r\n\r\n".getBytes(), start);
			int next = head_end < 0 ? -1 : indexOf(body, delim, head_end + 4);
			if (next < 0) return "error: malformed multipart body";
			String head = new String(body, start, head_end - start, StandardCharsets.UTF_8);
			Matcher n = Pattern.compile("(?i)[;\\s]name=\"([^\"]*)\"").matcher(head);
			Matcher f = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(head);
			if (n.find()) {
				byte[] content = java.util.Arrays.copyOfRange(body, head_end + 4, next);
				parts.put(n.group(1), new Object[] { f.find() ? f.group(1) : null, content });
			}
			pos = next;
		}
		String username = field(parts, "username"), password = field(parts, "password");
		String by = field(parts, "contributedby"), date = field(parts, "contributiondate");
		String warped = fileName(parts, "uploadxml"), raw = fileName(parts, "uploadnl");
		if (username.isEmpty()) return "error: no username";
		if (password.isEmpty()) return "error: no password";
		if (warped == null) return "error: no warped morphology file (uploadxml)";
		if (raw == null) return "error: no raw data file (uploadnl)";
		if (!date.isEmpty()) date = LocalDate.parse(date, MM_DD_YYYY).toString();
		int id = uploads.size() + 1;
		File upload_dir;
		while (!(upload_dir = new File(dir, Integer.toString(id))).mkdir()) id++; // skip earlier runs' dirs
		Files.write(new File(upload_dir, warped).toPath(), (byte[]) parts.get("uploadxml")[1]);
		Files.write(new File(upload_dir, raw).toPath(), (byte[]) parts.get("uploadnl")[1]);
		uploads.add(new String[] { Integer.toString(id), by, date, raw, warped });
		System.out.println("stored upload " + id + " by " + username + ": " + raw + ", " + warped);
		return "success";
	}

	static String field(Map<String, Object[]> parts, String name) {
		Object[] p = parts.get(name);
		return p == null ? "" : new String((byte[]) p[1], StandardCharsets.UTF_8).trim();
	}

	// the stored name of an uploaded file (last path element of its filename), or null when none was sent
	static String fileName(Map<String, Object[]> parts, String name) {
		Object[] p = parts.get(name);
		String f = p == null || p[0] == null ? "" : ((String) p[0]).replaceAll(".*[/\\\\]", "");
		return f.isEmpty() ? null : f;
	}

	static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = from; i + b.length <= a.length; i++) {
			for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
			return i;
		}
		return -1;
	}

	static String list() throws Exception {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<morphology_list xmlns=\"http://www.lorleren.org/namespace\">\n");
		for (String[] u : uploads) {
			sb.append("  <morphology_data>\n    <unique_id>").append(u[0]).append("</unique_id>\n");
			if (!u[1].isEmpty()) sb.append("    <contributed_by>").append(esc(u[1])).append("</contributed_by>\n");
			if (!u[2].isEmpty()) sb.append("    <contributed_date>").append(u[2]).append("</contributed_date>\n");
			sb.append("    <raw_data_file>").append(esc(url(u[0], u[3]))).append("</raw_data_file>\n");
			sb.append("    <data_acquisition_system>").append(u[3].toLowerCase().endsWith(".asc") ? "Neurolucida" : "Accustage").append("</data_acquisition_system>\n");
			sb.append("    <warped_data_file>").append(esc(url(u[0], u[4]))).append("</warped_data_file>\n  </morphology_data>\n");
		}
		return sb.append("</morphology_list>\n").toString();
	}

	static String url(String id, String name) throws Exception {
		return new URI("http", null, "127.0.0.1", port, "/files/" + id + "/" + name, null, null).toASCIIString();
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
