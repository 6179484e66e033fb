/*
 * Checks OfflineLogger end to end. Records wait in LogQueue until FLUSH_THRESHOLD of them exist,
 * and are then written as lines to LogFileWriter's current file. A rotated file goes to the
 * listener, or, once the file grows past LogUploader.MAX_FILE_SIZE, it is zipped, sent to the stub
 * server and deleted. Both tests first flush the queue and rotate the file, so records left by
 * earlier tests do not count.
 */
package platform.offlinelog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.prirenix.app000005.AppRunner;
import com.prirenix.app000005.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipInputStream;

import platform.offlinelog.store.LogFileWriter;
import platform.offlinelog.store.LogQueue;
import platform.offlinelog.store.LogUploader;

@RunWith(RobolectricTestRunner.class)
public class OfflineLoggerTest {

    static {
        TestServer.get();
    }

    @Test
    public void recordsAreQueuedWrittenAndHandedToTheUploader() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        OfflineLogger.init(context);
        // The provider's cuid value is expected to show up in the written lines.
        OfflineLogger.setPhoneInfoProvider(query -> query.put("cuid", "device-1"));
        LogQueue.getInstance().flush();  // what earlier tests logged
        LogFileWriter.getInstance().rotateLogFile();
        List<File> uploaded = new ArrayList<>();
        // Collects each file handed to the listener; it must stay empty until uploadCurrentLog is
        // called.
        OfflineLogger.setListener(uploaded::add);

        // One record short of the threshold, so nothing is written yet and the file is missing or
        // empty.
        for (int i = 0; i < LogQueue.FLUSH_THRESHOLD - 1; i++) {
            OfflineLogger.logEventWithParam("open", "n", "" + i);
        }
        File logFile = LogFileWriter.getInstance().getCurrentLogFile();
        assertTrue(!logFile.exists() || logFile.length() == 0);

        // This record reaches the threshold and triggers the write. For example, with a threshold
        // of 10, nine events plus this push give 10 lines.
        OfflineLogger.logPush("mi", "msg-9");
        String lines = new String(Files.readAllBytes(logFile.toPath()), "UTF-8");
        assertEquals(LogQueue.FLUSH_THRESHOLD, lines.split("\n").length);
        assertTrue(lines, lines.contains("device-1") && lines.contains("msg-9") && lines.contains("open"));
        assertTrue(uploaded.isEmpty());

        // Without the pause, the rotated file could get the same name, and the assertNotEquals
        // below would fail.
        Thread.sleep(2);  // log files are named by the millisecond
        OfflineLogger.uploadCurrentLog();
        assertEquals(1, uploaded.size());
        assertEquals(logFile, uploaded.get(0));
        assertNotEquals(logFile, LogFileWriter.getInstance().getCurrentLogFile());
    }

    @Test
    public void aFullLogFileReachesTheServerAndIsDeleted() throws Exception {
        AppRunner.home();
        LogQueue.getInstance().flush();  // what earlier tests logged
        LogFileWriter.getInstance().rotateLogFile();
        File full = LogFileWriter.getInstance().getCurrentLogFile();
        // Keeps logging until the writer switches to a new file, which happens once full has grown
        // past the size limit.
        for (int i = 0; full.equals(LogFileWriter.getInstance().getCurrentLogFile()); i++) {
            OfflineLogger.logEventWithParam("open", "n", "" + i);
        }
        assertTrue(full.length() > LogUploader.MAX_FILE_SIZE);
        byte[] written = Files.readAllBytes(full.toPath());
        // The upload does not finish on the test thread; the file disappears only after the server
        // has it.
        AppRunner.waitFor(() -> !full.exists());

        List<byte[]> uploads = TestServer.get().store.state("log/files", ArrayList::new);
        // The latest stored upload is a zip whose first entry must hold exactly the log's bytes.
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(uploads.get(uploads.size() - 1)));
        zip.getNextEntry();
        ByteArrayOutputStream unzipped = new ByteArrayOutputStream();
        for (int b; (b = zip.read()) >= 0; ) {
            unzipped.write(b);
        }
        assertArrayEquals(written, unzipped.toByteArray());
        // The zip made beside the log for the upload must be gone too.
        assertFalse(new File(full.getParent(), full.getName().replace(".log", ".zip")).exists());

        // a file that an earlier run left goes at the next start
        File kept = new File(full.getParent(), "offline-earlier.log");
        Files.write(kept.toPath(), written);
        int before = uploads.size();
        // Calling the application's onCreate again acts as the next start, which must send the
        // leftover .log file and delete it.
        RuntimeEnvironment.getApplication().onCreate();
        AppRunner.waitFor(() -> !kept.exists());
        assertEquals(before + 1, uploads.size());
    }
}
