/*
 * Holds the logcat tag shared by the logger's Log calls.
 */
package platform.offlinelog;

public class LogTag {
    public static final String TAG = "OfflineLog";
}
