package uk.ac.ed.morphml_handler;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Vector;
import java.util.zip.ZipInputStream;

import uk.ac.ed.morphml_handler.http.MultiPartFormOutputStream;

/**
 * The class to handle all interactions among server, database and the morphml
 * handler
 */
public class DatabaseHandler {
	// Server endpoints for uploading data and fetching the morphology list; uploads carry the
	// username and password, so they go over https
	public static String DATABASE_POST_URL = "https://upload.example/modules/Database/addform";
	public static String DATABASE_MORPHOLOGY_LIST_URL = "http://www.neuro-atlas.example:3103/getmorphologylist";

	// An Error class to save and return validation errors
	public class UploadResult {
		private Vector error_messages = new Vector();
		private Vector response_messages = new Vector();

		public void addErrorMessage(String s) {
			this.error_messages.add(s);
		}

		public Vector getErrorMessages() {
			return this.error_messages;
		}

		public void addResponseMessage(String mes) {
			this.response_messages.add(mes);
		}

		public boolean isClientSideValid() {
			if (this.error_messages.size() == 0) {
				return true;
			} else {
				return false;
			}
		}

		public boolean isSucceed() {
			boolean success = false;
			boolean serverSideOk = (this.response_messages.size() == 1 && ((String) this.response_messages.get(0))
					.trim().equals("success"));
			success = serverSideOk && isClientSideValid();
			return success;
		}

	}

	public static InputStream openZippedInputStream(URL url) throws IOException {
		URLConnection connection = url.openConnection();

		InputStream in = connection.getInputStream();
		ZipInputStream zipin = new ZipInputStream(in);
		// Position the stream at the first zip entry
		zipin.getNextEntry();

		return zipin;
	}

	public UploadResult uploadMorphologyDataFile(MorphologyData md) {
		return null;
	}

	/**
	 * Function to prepare and submit the morphology data to the database
	 * 
	 * @param md
	 *            MorphologyData object that has all the XMLs and neurolucida
	 *            files to submit to the database
	 * @param username
	 *            Username to verify the login on the server
	 * @param password
	 *            Password to verify the password on the server
	 * @return UploadResult object containing error and response messages
	 */
	public UploadResult uploadMorphMLFile(MorphologyData md, String username, String password) {
		UploadResult upload_result = new UploadResult();
		try {
			URL url = new URL(DATABASE_POST_URL);
			URI morphml_file_uri = null;
			URI nl_file_uri = null;

			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");

			if (username == null || username.equals("")) {
				upload_result.addErrorMessage("No username provided.");
			}

			if (password == null || password.equals("")) {
				upload_result.addErrorMessage("No password provided.");
			}
			if (md.getContributedBy() == null || md.getContributedBy().equals("")) {
				upload_result.addErrorMessage("No Contributor Name provided.");
			}

			if (md.getContributedDate() == null) {
				upload_result.addErrorMessage("No Contribution Date provided.");
			}

			try {
				morphml_file_uri = new URI(md.getWarpedDataFile());
			} catch (Exception ne) {
				upload_result.addErrorMessage("Wrong File Path of the Morphml File");
			}
			try {
				nl_file_uri = new URI(md.getRawDataFile());
			} catch (Exception ne) {
				upload_result.addErrorMessage("Wrong File Path of the neurolucida File");
			}

			try {

				if (upload_result.isClientSideValid()) {
					String boundary = MultiPartFormOutputStream.createBoundary();
					URLConnection urlConn = MultiPartFormOutputStream.createConnection(url);
					urlConn.setRequestProperty("Accept", "*/*");
					urlConn.setRequestProperty("Content-Type", MultiPartFormOutputStream.getContentType(boundary));
					// Set connection parameters.
					urlConn.setRequestProperty("Connection", "Keep-Alive");
					urlConn.setRequestProperty("Cache-Control", "no-cache");

					// Write the multipart request in the output stream
					MultiPartFormOutputStream out = new MultiPartFormOutputStream(urlConn.getOutputStream(), boundary);
					out.writeField("clientprogram", "yes");
					out.writeField("username", username);
					out.writeField("password", password);
					out.writeField("contributedby", md.getContributedBy());
					out.writeField("contributiondate", sdf.format(md.getContributedDate().getTime()));
					out.writeFile("uploadxml", "text/plain", new File(morphml_file_uri.getPath()));
					out.writeFile("uploadnl", "text/plain", new File(nl_file_uri.getPath()));
					out.close();

					// Get the response from the server
					BufferedReader in = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));

					String line = "";
					while ((line = in.readLine()) != null) {
						upload_result.addResponseMessage(line);
					}
					in.close();
				}

			} catch (Exception ex) {
				upload_result.addErrorMessage("Error while data submission: " + ex);
			}
		} catch (Exception ex) {
			ex.printStackTrace(System.out);
		}

		return upload_result;
	}

	public MorphologyList getDefaultMorphologyList() {
		try {
			URI dblisturl = new URI(DATABASE_MORPHOLOGY_LIST_URL);
			MorphologyList morphology_list = MorphMLHandler.openMorphologyListURI(dblisturl);

			morphology_list.setName("www.morphology-db.example");
			morphology_list.visible = true;
			morphology_list.validate();

			return morphology_list;
		} catch (Exception ex) {
			System.out.println("MorphMLHandler Error: " + ex);
			ex.printStackTrace();

			return null;
		}
	}
}// ending class DatabaseHandler
