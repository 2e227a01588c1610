/*
 * Round-trips a multipart/form-data body. MultiPartFormOutputStream writes two fields and a file
 * into memory, and parse splits the bytes back as a server would, so each part can be matched with
 * what was written.
 */
package uk.ac.ed.morphml_handler.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MultiPartFormOutputStreamTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Splits a multipart/form-data body as a server does: each part's Content-Disposition header
     * and its content.
     */
    static Map<String, String> parse(String body, String content_type) {
        // The boundary is everything after "boundary=" (9 characters).
        String boundary = content_type.substring(content_type.indexOf("boundary=") + 9);
        assertTrue(body.endsWith("\r\n--" + boundary + "--\r\n"));
        Map<String, String> parts = new LinkedHashMap<String, String>();
        // The leading CRLF lets the first delimiter match like the others; chunk 0 is then the
        // empty preamble, and the last chunk is the closing "--\r\n", which the loop skips.
        String[] chunks = ("\r\n" + body).split("\r\n--" + boundary);
        for (int i = 1; i < chunks.length - 1; i++) {
            int headers_end = chunks[i].indexOf("\r\n\r\n");
            // Each chunk starts with the CRLF after its boundary, hence the offset 2; the content
            // begins 4 bytes past the blank line.
            String headers = chunks[i].substring(2, headers_end);
            parts.put(headers, chunks[i].substring(headers_end + 4));
        }
        return parts;
    }

    @Test
    public void writesFieldsAndFilesThatAServerSplitsBack() throws Exception {
        File file = folder.newFile("cell.asc");
        // The CRLFs inside the file must come back unchanged rather than be taken for part breaks.
        Files.write(file.toPath(), "( (Dendrite)\r\n ( 0 0 0 2)\r\n)".getBytes("UTF-8"));
        String boundary = MultiPartFormOutputStream.createBoundary();
        ByteArrayOutputStream body = new ByteArrayOutputStream();

        MultiPartFormOutputStream out = new MultiPartFormOutputStream(body, boundary);
        out.writeField("username", "jane");
        out.writeField("contributedby", "Jane \"JD\" Doe");
        out.writeFile("uploadnl", "text/plain", file);
        out.close();

        Map<String, String> parts = parse(body.toString("UTF-8"), MultiPartFormOutputStream.getContentType(boundary));
        assertEquals(3, parts.size());
        assertEquals("jane", parts.get("Content-Disposition: form-data; name=\"username\""));
        assertEquals("Jane \"JD\" Doe", parts.get("Content-Disposition: form-data; name=\"contributedby\""));
        assertEquals("( (Dendrite)\r\n ( 0 0 0 2)\r\n)", parts.get(
            "Content-Disposition: form-data; name=\"uploadnl\"; filename=\"cell.asc\"\r\nContent-Type: text/plain"));
    }
}
