package uk.ac.ed.morphml_handler.http;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.Random;

/**
 * A stream that writes the body of a multipart/form-data POST request (RFC 7578): text fields and
 * files, each part opened by the boundary line and the stream closed by the final boundary.
 */
public class MultiPartFormOutputStream {
	// The line end used in multipart bodies
	private static final String NEWLINE = "\r\n";

	// The stream the request body is written to
	private DataOutputStream out;

	// The boundary between the parts
	private String boundary;

	/**
	 * Creates a multipart stream writing to the given stream.
	 * 
	 * @param os
	 *            the output stream of the connection
	 * @param boundary
	 *            the boundary made by createBoundary()
	 */
	public MultiPartFormOutputStream(OutputStream os, String boundary) {
		this.out = new DataOutputStream(os);
		this.boundary = boundary;
	}

	/**
	 * Creates a boundary string that is unlikely to appear in the data.
	 * 
	 * @return the boundary
	 */
	public static String createBoundary() {
		return "--------------------" + Long.toHexString(System.currentTimeMillis())
				+ Long.toHexString(new Random().nextLong());
	}

	/**
	 * Opens a connection to the URL set up for a POST with output, not yet connected, so that
	 * request headers can still be set.
	 * 
	 * @param url
	 *            the URL to post to
	 * @return the connection
	 */
	public static URLConnection createConnection(URL url) throws IOException {
		URLConnection url_conn = url.openConnection();
		if (url_conn instanceof HttpURLConnection) {
			((HttpURLConnection) url_conn).setRequestMethod("POST");
		}
		url_conn.setDoInput(true);
		url_conn.setDoOutput(true);
		url_conn.setUseCaches(false);
		return url_conn;
	}

	/**
	 * Returns the Content-Type header value for a body with the given boundary.
	 * 
	 * @param boundary
	 *            the boundary
	 * @return the content type
	 */
	public static String getContentType(String boundary) {
		return "multipart/form-data; boundary=" + boundary;
	}

	/**
	 * Writes a text field.
	 * 
	 * @param name
	 *            the field name
	 * @param value
	 *            the field value
	 */
	public void writeField(String name, String value) throws IOException {
		writeText("--" + this.boundary + NEWLINE);
		writeText("Content-Disposition: form-data; name=\"" + quote(name) + "\"" + NEWLINE);
		writeText(NEWLINE);
		writeText((value == null ? "" : value) + NEWLINE);
	}

	/**
	 * Writes the contents of a file.
	 * 
	 * @param name
	 *            the field name
	 * @param mime_type
	 *            the content type of the file
	 * @param file
	 *            the file to send
	 */
	public void writeFile(String name, String mime_type, File file) throws IOException {
		writeText("--" + this.boundary + NEWLINE);
		writeText("Content-Disposition: form-data; name=\"" + quote(name) + "\"; filename=\""
				+ quote(file.getName()) + "\"" + NEWLINE);
		writeText("Content-Type: " + mime_type + NEWLINE);
		writeText(NEWLINE);
		Files.copy(file.toPath(), this.out);
		writeText(NEWLINE);
	}

	/**
	 * Writes the closing boundary and closes the stream.
	 */
	public void close() throws IOException {
		writeText("--" + this.boundary + "--" + NEWLINE);
		this.out.flush();
		this.out.close();
	}

	// Writes text as UTF-8
	private void writeText(String s) throws IOException {
		this.out.write(s.getBytes("UTF-8"));
	}

	// Escapes a name or file name for a quoted header parameter as RFC 7578 and HTML forms do
	private static String quote(String s) {
		return s.replace("\"", "%22").replace("\r", "%0D").replace("\n", "%0A");
	}
}// ending class MultiPartFormOutputStream
