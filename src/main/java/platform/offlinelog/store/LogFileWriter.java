/*
 * Lazily created singleton that owns the path of the current log file under filesDir/logs.
 * rotateLogFile only picks a new timestamped name; the file is created by the first appendLogs,
 * which writes each record's line in UTF-8. setContext must come first, because getLogDir reads
 * the context. The two mutators lock the instance, while getCurrentLogFile reads the field without
 * a lock.
 */
package platform.offlinelog.store;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Append log objects to log file
 */
public class LogFileWriter {

    public static final String DEFAULT_PREFIX = "log";

    private static Context context = null;
    private static LogFileWriter instance = null;

    private File currentLogFile = null;
    private String filePrefix = DEFAULT_PREFIX;

    private LogFileWriter() {
    }

    public static void setContext(@NonNull Context context) {
        LogFileWriter.context = context;
    }

    public static LogFileWriter getInstance() {
        if (instance == null) {
            synchronized (LogFileWriter.class) {
                if (instance == null) {
                    instance = new LogFileWriter();
                }
            }
        }
        return instance;
    }

    public File getLogDir() {
        // Runs mkdirs on every call, so a deleted directory is recreated before use.
        File logDir = new File(context.getFilesDir(), "logs");
        logDir.mkdirs();
        return logDir;
    }

    @Nullable
    public File getCurrentLogFile() {
        return currentLogFile;
    }

    // set up new logfile
    public synchronized void rotateLogFile() {
        Date currentTime = new Date();
        // Millisecond precision gives rotations within the same second distinct names, e.g.
        // log-…-ss-001.log and log-…-ss-002.log; two rotations in the same millisecond would share
        // one name.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.US);
        String timestamp = dateFormatter.format(currentTime);
        File logDir = getLogDir();
        currentLogFile = new File(logDir, filePrefix + "-" + timestamp + ".log");
    }

    // append logs to file
    public synchronized void appendLogs(@NonNull Iterable<LogRecord> logObjects) {
        // Covers writes, such as a crash record, that arrive before LogQueue has rotated.
        if (currentLogFile == null) {
            rotateLogFile();
        }

        FileOutputStream fosLog = null;
        BufferedOutputStream bosLog = null;
        try {
            // Append mode keeps earlier lines and creates the file if absent, even when the
            // iterable is empty. IOExceptions below are swallowed, so callers get no sign of a
            // lost write.
            fosLog = new FileOutputStream(currentLogFile, true);
            bosLog = new BufferedOutputStream(fosLog);

            for (LogRecord logObject : logObjects) {
                byte[] line = logObject.toLine().getBytes("UTF-8");
                bosLog.write(line);
            }
            bosLog.flush();
        } catch (IOException ignored) {
        } finally {
            //close文件流
            if (bosLog != null) {
                try {
                    bosLog.close();
                } catch (IOException ignored) {
                }
            }
            if (fosLog != null) {
                try {
                    fosLog.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
