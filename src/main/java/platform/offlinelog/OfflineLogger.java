/*
 * Static entry point for the offline logger. init must run first: it hands the context to LogQueue
 * and LogFileWriter and installs CrashHandler. Event and push calls read device fields from the
 * shared provider, build a LogRecord and queue it; LogQueue and LogUploader later decide when a
 * file is ready and pass it to the shared UploadListener. The listener can call uploadLogFile,
 * which zips the file on a background thread, posts it and deletes both files on success.
 */
package platform.offlinelog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import platform.http.HttpApi;
import platform.http.HttpClient;
import platform.http.ParamsProvider;
import platform.http.callback.HttpCallback2;
import platform.http.response.HttpResponse;
import platform.offlinelog.store.LogDetail;
import platform.offlinelog.store.LogFileWriter;
import platform.offlinelog.store.LogQueue;
import platform.offlinelog.store.LogRecord;
import platform.offlinelog.store.LogUploader;

/**
 * Static logger methods
 */
public class OfflineLogger {

    /**
     * Fills device fields, including "cuid", into each record; writeEvent and logPush call it
     * without a null check, so it must be set before them.
     */
    private static ParamsProvider phoneInfoProvider = null;

    /**
     * Receives every log file handed off for upload; with none set, hand-offs are dropped.
     */
    private static UploadListener listener = null;

    /**
     * Order matters: LogQueue's constructor throws if its context is missing, and the crash path
     * writes through LogFileWriter.
     */
    public static void init(@NonNull Context context) {
        LogQueue.setContext(context);
        LogFileWriter.setContext(context);
        CrashHandler.install(context);
    }

    public static void setPhoneInfoProvider(ParamsProvider p) {
        phoneInfoProvider = p;
    }

    public static ParamsProvider getPhoneInfoProvider() {
        return phoneInfoProvider;
    }

    public static void setListener(@Nullable UploadListener l) {
        listener = l;
    }

    @Nullable
    public static UploadListener getListener() {
        return listener;
    }

    public static void onEvent(@NonNull String eventId) {
        writeEvent(eventId, Collections.<String, String>emptyMap());
    }

    public static void logEventWithParam(@NonNull String eventId, @NonNull String paramName, @NonNull String paramValue) {
        Map<String, String> params = new HashMap<>();
        params.put(paramName, paramValue);
        writeEvent(eventId, params);
    }

    /**
     * The timestamp is taken before the provider runs. cuid falls back to an empty string when the
     * provider adds no "cuid" key.
     */
    public static void writeEvent(@NonNull String eventId, @NonNull Map<String, String> params) {
        long timestamp = System.currentTimeMillis();

        Map<String, String> phoneInfo = new HashMap<>();
        phoneInfoProvider.process(phoneInfo);

        LogDetail detailJsonObject = LogDetail.createEvent(phoneInfo, eventId, params);
        String cuid = "";
        if (phoneInfo.containsKey("cuid"))
            cuid = phoneInfo.get("cuid");

        LogRecord logObject = new LogRecord(LogType.Event, timestamp, cuid, detailJsonObject);
        LogQueue.getInstance().enqueue(logObject);
    }

    /**
     * The detail stores pushType under the same "event" key as events; only LogType.Push in the
     * record's first column tells pushes apart.
     */
    public static void logPush(@NonNull String pushType, @NonNull String msgId) {
        long timestamp = System.currentTimeMillis();

        Map<String, String> phoneInfo = new HashMap<>();
        phoneInfoProvider.process(phoneInfo);

        Map<String, String> params = new HashMap<>();
        params.put("msg_id", msgId);
        LogDetail detailJsonObject = LogDetail.createPush(phoneInfo, pushType, params);
        String cuid = "";
        if (phoneInfo.containsKey("cuid"))
            cuid = phoneInfo.get("cuid");

        LogRecord logObject = new LogRecord(LogType.Push, timestamp, cuid, detailJsonObject);
        LogQueue.getInstance().enqueue(logObject);
    }

    /**
     * Expects a path that contains ".log". It swaps the last ".log" and what follows for ".zip",
     * e.g. logs/log-x.log becomes logs/log-x.zip, next to the source file.
     */
    private static File zipLogFile(File logFile) throws IOException {
        String fileName = logFile.getAbsolutePath();
        int pos = fileName.lastIndexOf(".log");
        fileName = fileName.substring(0, pos) + ".zip";
        File zipFile = new File(fileName);

        FileInputStream fileInputStream = new FileInputStream(logFile);
        FileOutputStream fileOutputStream = null;
        ZipOutputStream zipOutputStream = null;
        boolean zipped = false;
        try {
            fileOutputStream = new FileOutputStream(zipFile);
            zipOutputStream = new ZipOutputStream(fileOutputStream);

            // Each call gives the archive entry a new random name, independent of the local file
            // name.
            fileName = "android-" + UUID.randomUUID().toString() + ".log";
            ZipEntry anEntry = new ZipEntry(fileName);
            zipOutputStream.putNextEntry(anEntry);
            byte[] buffer = new byte[1024];
            int length = fileInputStream.read(buffer, 0, buffer.length);
            // Copies in 1024-byte chunks until read returns -1 at end of file.
            while (length > 0) {
                zipOutputStream.write(buffer, 0, length);
                length = fileInputStream.read(buffer, 0, buffer.length);
            }
            zipOutputStream.closeEntry();
            zipOutputStream.close();
            fileOutputStream.close();
            zipped = true;
        } finally {
            closeQuietly(zipOutputStream);
            closeQuietly(fileOutputStream);
            closeQuietly(fileInputStream);
            // On any exception the half-written zip is removed and the exception still propagates
            // to the caller. Closing streams twice after a normal exit is harmless.
            if (!zipped) {
                zipFile.delete();
            }
        }
        return zipFile;
    }

    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Writes pending records and uploads only if the current file has grown past
     * LogUploader.MAX_FILE_SIZE.
     */
    public static void flushAndUpload() {
        LogQueue.getInstance().flushAndUpload();
    }

    /**
     * Flushes without the size check, then hands the current file over whatever its size;
     * triggerUpload rotates first, so later writes go to a new file.
     */
    public static void uploadCurrentLog() {
        LogQueue.getInstance().flush();
        File currentLogFile = LogFileWriter.getInstance().getCurrentLogFile();
        if (currentLogFile != null) {
            LogUploader.getInstance().triggerUpload(currentLogFile);
        }
    }

    /**
     * The sign is computed over a map that holds only "time" (milliseconds), then added to it; the
     * zip goes in the multipart field "file".
     */
    private static void uploadZip(String url, File zipLogFile, HttpCallback2 handler) {
        long now = System.currentTimeMillis();

        Map<String, String> params = new HashMap<>();
        params.put("time", now + "");
        String sign = HttpApi.sign(params);
        params.put("sign", sign);

        Map<String, File> files = new HashMap<>();
        files.put("file", zipLogFile);
        HttpClient.getInstance().upload(url, params, new HashMap(), files, handler);
    }

    /**
     * Runs on a new thread each call, so the caller does not block on zipping or network work.
     */
    public static void uploadLogFile(String url, final File logFile) {
        new Thread() {
            @Override
            public void run() {
                // Empty files exist when a flush appended nothing; they are deleted instead of
                // uploaded.
                if (logFile.length() == 0) {
                    Log.i(LogTag.TAG, "logfile is empty, skip uploading: " + logFile);
                    // remove it straight away
                    logFile.delete();
                    return;
                }

                // If zipping fails, zipFile stays null, nothing is posted and the .log file is
                // kept.
                File zipFile = null;
                try {
                    zipFile = zipLogFile(logFile);
                } catch (IOException e) {
                    Log.e(LogTag.TAG, "error in zip file: " + e.toString());
                }

                final File finalZipFile = zipFile;
                if (zipFile != null) {
                    uploadZip(url, zipFile, new HttpCallback2() {
                        @Override
                        public void onSuccess() {
                            finalZipFile.delete();
                            logFile.delete();
                        }

                        @Override
                        protected void onError(HttpResponse resp) {
                            // On error both files stay on disk; a later zip of the same log
                            // overwrites the leftover .zip.
                            resp.setHandled(true);
                        }
                    });
                }
            }
        }.start();
    }

}
