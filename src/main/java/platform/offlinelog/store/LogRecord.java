/*
 * One log unit that serializes to a single tab-separated line.
 */
package platform.offlinelog.store;

import android.support.annotation.NonNull;

import platform.offlinelog.LogType;

/**
 * Log units to log file.
 */
public final class LogRecord {
    public final LogType type;
    public final long timestamp;
    public final String cuid;
    public final LogDetail detailJson;

    public LogRecord(@NonNull LogType type, long timestamp, @NonNull String cuid, @NonNull LogDetail detailJson) {
        this.type = type;
        this.timestamp = timestamp;
        this.cuid = cuid;
        this.detailJson = detailJson;
    }

    public String toLine() {
        // E.g. an Event at 1000 with cuid "abc" gives "2\t1000\tabc\t{...}\n"; JSON escapes
        // newlines in strings, so a stack trace stays on one line.
        return this.type.getTypeCode() + "\t" + this.timestamp + "\t" + this.cuid + "\t" + this.detailJson.toJson() + "\n";
    }
}
