/*
 * Runs the morphology database round trip over HTTP against a local server process that is started
 * once for the whole class. startServer picks a free port and starts the server on it, giving it a
 * store folder inside the class-scoped temporary folder. It waits for the server's first output
 * line, then points the two static DatabaseHandler URLs at it, so every test depends on that
 * setup. Tests build entries with morphologyData, upload them with saveData and count the list
 * through listedEntries. The server and its store last across tests, so counts are compared with a
 * "before" value rather than checked as absolute numbers.
 */
package uk.ac.ed.morphml_handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Calendar;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Upload and list through DatabaseHandler against the stand-in server of stubs/, started here.
 */
public class DatabaseHandlerTest {

    /**
     * Class-scoped, so the server's store folder lasts through every test and is removed only
     * after stopServer has run.
     */
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    /**
     * Shared by startServer and stopServer, and null until startServer runs.
     */
    static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        int port;
        // Port 0 asks the operating system for any free port, which is read back and released at
        // once so the server process can bind it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // Uses the launcher of the JVM that runs the tests; given a .java file, the launcher runs
        // it as a single source-file program.
        File java = new File(System.getProperty("java.home"), "bin/java");
        // The arguments are the port, then the path of the store folder. Merging stderr into
        // stdout means the readLine below also returns if the server first prints an error.
        server = new ProcessBuilder(java.getPath(), "stubs/DatabaseServer.java", String.valueOf(port),
            folder.newFolder("store").getPath()).redirectErrorStream(true).start();
        // the server prints a line once it listens
        new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        // These static URLs are read by DatabaseHandler, so overwriting them sends every handler
        // in this JVM to the local server; they must be set before any test creates a handler.
        DatabaseHandler.DATABASE_POST_URL = "http://127.0.0.1:" + port + "/modules/Database/addform";
        DatabaseHandler.DATABASE_MORPHOLOGY_LIST_URL = "http://127.0.0.1:" + port + "/getmorphologylist";
    }

    @AfterClass
    public static void stopServer() {
        // Ends the server process; the store folder is deleted afterwards by the class rule.
        server.destroy();
    }

    /**
     * Builds an entry that has not been saved. The raw file is set as a URI, the warped file as a
     * URI string, and the contributed date as the current time. The contributor string goes
     * through validation, where an empty one produces an error message.
     */
    static MorphologyData morphologyData(String contributor, File raw, File warped) {
        MorphologyData morphology_data = MorphMLHandler.getMorphMLHandler().newMorphologyData();
        morphology_data.setContributedBy(contributor);
        morphology_data.setContributedDate(Calendar.getInstance());
        morphology_data.setRawDataFile(raw.toURI());
        morphology_data.setWarpedDataFile(warped.toURI().toString());
        return morphology_data;
    }

    /**
     * Fetches a fresh list from the server on each call, so the count includes uploads made
     * earlier in the same JVM, including those of other tests.
     */
    static int listedEntries() {
        return new DatabaseHandler().getDefaultMorphologyList().getMorphologyData().size();
    }

    @Test
    public void uploadsAndListsAMorphologyThatLoadsOverHttp() throws Exception {
        // The raw file holds the shared Neurolucida text, which parses to 9 points; the warped
        // file is a copy of the example MorphML file.
        File raw = folder.newFile("neuron.asc");
        Files.write(raw.toPath(), MorphMLHandlerReadTest.NEUROLUCIDA.getBytes("UTF-8"));
        File warped = folder.newFile("neuron.mml");
        // REPLACE_EXISTING is needed because newFile has already created the empty target file.
        Files.copy(new File("examples/cell.mml").toPath(), warped.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        int before = listedEntries();

        DatabaseHandler.UploadResult result = morphologyData("Jane Doe", raw, warped).saveData("jane", "secret");
        assertTrue(result.getErrorMessages().toString(), result.isSucceed());

        MorphologyList list = new DatabaseHandler().getDefaultMorphologyList();
        assertEquals(before + 1, list.getMorphologyData().size());
        // The uploaded entry is expected at index before, appended after the entries that were
        // already listed.
        MorphologyData entry = (MorphologyData) list.getMorphologyData().get(before);
        assertEquals("Jane Doe", entry.getContributedBy());
        assertEquals(MorphologyData.DATA_ACQUISITION_SYSTEM_NEUROLUCIDA, entry.getDataAcquisitionSystem());
        // The listed entry's raw morphology has no points yet; they appear only once show is
        // called, as the next lines check.
        assertEquals(0, entry.getRawMorphology().getPoints().getPoint().size());

        // After show, the raw morphology holds the 9 points of the three three-point objects in
        // the uploaded Neurolucida text.
        entry.getRawMorphology().show();
        assertEquals(9, entry.getRawMorphology().getPoints().getPoint().size());
        entry.getWarpedMorphology().show();
        assertEquals("Example neuron", entry.getWarpedMorphology().getName());
    }

    @Test
    public void refusedUploadsAreNotSucceeded() throws Exception {
        File raw = folder.newFile("raw.asc");
        File warped = folder.newFile("raw.mml");
        int before = listedEntries();

        // Empty username, null password and empty contributor: validation reports all three at
        // once, in this fixed order, rather than stopping at the first.
        DatabaseHandler.UploadResult result = morphologyData("", raw, warped).saveData("", null);
        assertEquals(3, result.getErrorMessages().size());
        assertEquals("No username provided.", result.getErrorMessages().get(0));
        assertEquals("No password provided.", result.getErrorMessages().get(1));
        assertEquals("No Contributor Name provided.", result.getErrorMessages().get(2));
        assertFalse(result.isSucceed());

        // A warped file that does not exist makes the submission fail with an error message
        // instead of an exception.
        result = morphologyData("Jane Doe", raw, new File(folder.getRoot(), "missing.mml")).saveData("jane", "secret");
        assertTrue(result.getErrorMessages().get(0).toString().startsWith("Error while data submission"));
        assertFalse(result.isSucceed());

        // the server refuses a blank password
        result = morphologyData("Jane Doe", raw, warped).saveData("jane", " ");
        // The blank password passes the client-side checks, so this failure comes from the server.
        // The final count shows that none of the three attempts stored anything.
        assertTrue(result.isClientSideValid());
        assertFalse(result.isSucceed());
        assertEquals(before, listedEntries());
    }
}
