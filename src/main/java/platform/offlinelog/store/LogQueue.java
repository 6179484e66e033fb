/*
 * Buffers records in memory and writes them to LogFileWriter in batches. Each enqueue adds a
 * record under the queue's lock; at ten records it flushes and asks LogUploader to check the file
 * size. flush writes without that check, and flushAndUpload writes with it. The constructor needs
 * setContext first and rotates the log file, so each process writes to a new file.
 */
package platform.offlinelog.store;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

import platform.offlinelog.LogTag;

/**
 * Log objects are queued, and bulk append to file to reduce IO overhead.
 */
public class LogQueue {
    public static final int FLUSH_THRESHOLD = 10;

    private static Context appContext = null;
    private static LogQueue instance = null;

    private final Queue<LogRecord> pendingQueue;
    private final LogFileWriter fileWriter;

    public static void setContext(@NonNull Context context) {
        LogQueue.appContext = context;
    }

    public static LogQueue getInstance() {
        if (instance == null) {
            synchronized (LogQueue.class) {
                if (instance == null) {
                    instance = new LogQueue();
                }
            }
        }
        return instance;
    }

    private LogQueue() {
        if (appContext == null) {
            // Thrown from getInstance when OfflineLogger.init has not run.
            throw new RuntimeException("Context not initialized");
        }

        pendingQueue = new ArrayDeque<>();
        fileWriter = LogFileWriter.getInstance();
        // Rotation happens once per instance; files from earlier runs stay in the directory for
        // uploadAllLogs.
        fileWriter.rotateLogFile();
    }

    public void enqueue(@NonNull LogRecord logObject) {
        synchronized (pendingQueue) {
            pendingQueue.add(logObject);
            // With threshold 10, the tenth enqueue writes all ten records, leaving the queue
            // empty.
            if (pendingQueue.size() >= FLUSH_THRESHOLD) {
                flushPending(true);
            }
        }
    }

    public void flushAndUpload() {
        synchronized (pendingQueue) {
            flushPending(true);
        }
    }


    public void flush() {
        synchronized (pendingQueue) {
            flushPending(false);
        }
    }

    private void flushPending(boolean uploadImmediately) {
        Log.i(LogTag.TAG, "flushing");
        // The snapshot is written before clearing. Because appendLogs swallows IO errors, records
        // are cleared even when the write failed.
        List<LogRecord> logObjects = new ArrayList<>(pendingQueue);
        fileWriter.appendLogs(logObjects);
        pendingQueue.clear();

        if (uploadImmediately) {
            // Callers hold the queue lock, so rotating the log file in uploadIfLarge is safe here.
            LogUploader.getInstance().uploadIfLarge(fileWriter.getCurrentLogFile());
        }
    }
}
