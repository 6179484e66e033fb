/*
 * Decides when log files are handed to the UploadListener. uploadIfLarge forwards the current file
 * only past the size limit, triggerUpload forwards any non-null file after rotating, and
 * uploadAllLogs forwards older .log files left in the directory. The class only passes files on;
 * uploading and deleting are left to the listener.
 */
package platform.offlinelog.store;

import android.support.annotation.Nullable;
import android.util.Log;

import java.io.File;

import platform.offlinelog.LogTag;
import platform.offlinelog.OfflineLogger;
import platform.offlinelog.UploadListener;

public class LogUploader {
    /**
     * 300 * 1024 = 307200 bytes; the check is strictly greater, so a file of exactly 307200 bytes
     * is not uploaded.
     */
    public static final long MAX_FILE_SIZE = 300 * 1024;

    private static LogUploader instance = null;

    private LogUploader() {
    }

    public static LogUploader getInstance() {
        if (instance == null) {
            // The double-checked creation locks on LogFileWriter.class, not this class.
            synchronized (LogFileWriter.class) {
                if (instance == null) {
                    instance = new LogUploader();
                }
            }
        }
        return instance;
    }

    public void uploadAllLogs() {
        File currentLogFile = LogFileWriter.getInstance().getCurrentLogFile();
        File logDir = LogFileWriter.getInstance().getLogDir();
        String[] fileList = logDir.list();
        if (fileList != null) {
            for (String filename : fileList) {
                if (filename.endsWith(".log")) {
                    File oldLogFile = new File(logDir, filename);
                    // Skips the file now being written, so only finished files are passed on; with
                    // no listener, nothing happens.
                    if (oldLogFile.isFile() && !oldLogFile.equals(currentLogFile)) {
                        UploadListener listener = OfflineLogger.getListener();
                        if (listener != null) {
                            listener.onUploadLogFile(oldLogFile);
                        }
                    }
                }
            }
        }
    }

    public void uploadIfLarge(@Nullable File logFile) {
        if (logFile != null && logFile.isFile() && logFile.length() > MAX_FILE_SIZE) {
            triggerUpload(logFile);
        }
    }

    public void triggerUpload(@Nullable File logFile) {
        if (logFile != null) {
            // Rotating before the hand-off sends later appends to a new file while the listener
            // reads the old one.
            LogFileWriter.getInstance().rotateLogFile();
            Log.i(LogTag.TAG, "triggerUpload");
            UploadListener listener = OfflineLogger.getListener();
            if (listener != null) {
                listener.onUploadLogFile(logFile);
            }
        }
    }
}
