package platform.offlinelog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import platform.offlinelog.store.LogFileWriter;
import platform.offlinelog.store.LogQueue;

@RunWith(RobolectricTestRunner.class)
public class OfflineLoggerTest {

    @Test
    public void recordsAreQueuedWrittenAndHandedToTheUploader() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        OfflineLogger.init(context);
        OfflineLogger.setPhoneInfoProvider(query -> query.put("cuid", "device-1"));
        LogQueue.getInstance().flush();  // what earlier tests logged
        LogFileWriter.getInstance().rotateLogFile();
        List<File> uploaded = new ArrayList<>();
        OfflineLogger.setListener(uploaded::add);

        for (int i = 0; i < LogQueue.FLUSH_THRESHOLD - 1; i++) {
            OfflineLogger.logEventWithParam("open", "n", "" + i);
        }
        File logFile = LogFileWriter.getInstance().getCurrentLogFile();
        assertTrue(!logFile.exists() || logFile.length() == 0);

        OfflineLogger.logPush("mi", "msg-9");
        String lines = new String(Files.readAllBytes(logFile.toPath()), "UTF-8");
        assertEquals(LogQueue.FLUSH_THRESHOLD, lines.split("\n").length);
        assertTrue(lines, lines.contains("device-1") && lines.contains("msg-9") && lines.contains("open"));
        assertTrue(uploaded.isEmpty());

        OfflineLogger.uploadCurrentLog();
        assertEquals(1, uploaded.size());
        assertEquals(logFile, uploaded.get(0));
        assertNotEquals(logFile, LogFileWriter.getInstance().getCurrentLogFile());
    }
}
