package platform.push.util;

import android.util.Log;

import java.util.Locale;

/**
 * Log of the push library: one tag per class, messages below logLevel are dropped.
 */
public class Logger {

    /**
     * The lowest android.util.Log priority that is written, e.g. Log.WARN keeps only w and e.
     */
    public static int logLevel = Log.DEBUG;

    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger getLogger(Class<?> cls) {
        return new Logger(cls.getSimpleName());
    }

    public void d(String format, Object... args) {
        log(Log.DEBUG, format, args);
    }

    public void i(String format, Object... args) {
        log(Log.INFO, format, args);
    }

    public void w(String format, Object... args) {
        log(Log.WARN, format, args);
    }

    public void e(String format, Object... args) {
        log(Log.ERROR, format, args);
    }

    private void log(int priority, String format, Object... args) {
        if (priority < logLevel) {
            return;
        }
        String msg = args.length == 0 ? format : String.format(Locale.ENGLISH, format, args);
        Log.println(priority, tag, msg);
    }
}
