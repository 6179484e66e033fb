/*
 * Records uncaught exceptions for the whole process. install registers the handler as the default
 * for all threads. On a crash it gathers the exception details, adds the fields from
 * OfflineLogger's phone-info provider, writes one crash LogRecord straight to LogFileWriter and
 * then kills the process. The write skips LogQueue, so LogFileWriter's context must already be
 * set; OfflineLogger.init sets it before calling install.
 */
package platform.offlinelog;

import android.content.Context;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import platform.http.ParamsProvider;
import platform.offlinelog.store.LogDetail;
import platform.offlinelog.store.LogFileWriter;
import platform.offlinelog.store.LogRecord;

/**
 * Uncaught exception handler
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private static final String NEWLINE = "\r\n";

    Context context;

    public static void install(Context context) {
        Thread.UncaughtExceptionHandler crashHandler = new CrashHandler(context);
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    }

    private CrashHandler(Context context) {
        this.context = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        long timestamp = System.currentTimeMillis();
        try {
            Map<String, String> phoneInfo = new HashMap<>();
            // The crash fields go into phoneInfo here, but createCrash below receives them as its
            // params, and the provider's extraParams become the record's phone map.
            recordCrashInfo(phoneInfo, timestamp, thread, ex);

            ParamsProvider p = OfflineLogger.getPhoneInfoProvider();
            Map<String, String> extraParams = new HashMap<>();
            // With no provider set, the record is still written, with an empty phone map and an
            // empty cuid.
            if (p != null)
                p.process(extraParams);
            String cuid = "";
            if (extraParams.containsKey("cuid"))
                cuid = extraParams.get("cuid");

            String crashName = ex.getClass().getName();
            LogDetail detailJsonObject = LogDetail.createCrash(extraParams, crashName, phoneInfo);
            LogRecord logObject = new LogRecord(LogType.Crash, timestamp, cuid, detailJsonObject);

            // Appended synchronously so the line reaches the file before finally kills the
            // process.
            LogFileWriter.getInstance().appendLogs(Collections.singletonList(logObject));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Ends the process whether logging succeeded or threw.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Fills the map with five keys and echoes the name, message and trace to logcat.
     * exception_name is the simple class name, e.g. NullPointerException, and exception_message
     * can be null when the throwable has none. crash_in_page is always empty, and crash_time is
     * formatted to the second in the default time zone.
     */
    private void recordCrashInfo(Map<String, String> deviceLogExtra, long timestamp, Thread thread, Throwable ex) {
        final String exception_name = ex.getClass().getSimpleName();
        final String exception_message = ex.getMessage();
        final String crash_in_page = "";
        final Date crash_time_date = new Date(timestamp);
        // A new formatter per call, because SimpleDateFormat is not thread-safe; Locale.US keeps
        // the digits ASCII.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        final String crash_time = sf.format(crash_time_date);
        deviceLogExtra.put("exception_name", exception_name);
        deviceLogExtra.put("exception_message", exception_message);
        deviceLogExtra.put("crash_in_page", crash_in_page);
        deviceLogExtra.put("crash_time", crash_time);
        Log.e(TAG, exception_name + NEWLINE + exception_message);
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        ex.printStackTrace(pw);
        String stack_trace = sw.toString();
        deviceLogExtra.put("stack_trace", stack_trace);
        Log.e(TAG, stack_trace);
    }
}
