package platform.device.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备唯一标识（cuid）
 */
public class DeviceIdUtils {

    private static final String PREFS_NAME = "device_id";
    private static final String CUID_KEY = "cuid";

    private static String cuid;

    /**
     * Built once from ANDROID_ID (a random UUID when there is none) and kept in preferences, so
     * it stays the same across starts.
     */
    public static synchronized String getCuid(Context context) {
        if (cuid == null) {
            SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            cuid = sp.getString(CUID_KEY, "");
            if (TextUtils.isEmpty(cuid)) {
                String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                String seed = TextUtils.isEmpty(androidId) ? UUID.randomUUID().toString() : androidId;
                cuid = UUID.nameUUIDFromBytes(seed.getBytes()).toString().replace("-", "").toUpperCase();
                sp.edit().putString(CUID_KEY, cuid).apply();
            }
        }
        return cuid;
    }
}
