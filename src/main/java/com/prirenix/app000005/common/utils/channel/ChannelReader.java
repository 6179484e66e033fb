/*
 * Reads the distribution channel from an entry inside the installed APK, which is opened as a zip
 * from the application's sourceDir. Only the first line of the entry is used, trimmed. A missing
 * entry or an empty file yields defaultChannel, and I/O errors reach the caller.
 */
package com.prirenix.app000005.common.utils.channel;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 读取安装包里写入的渠道信息（META-INF/channel，内容形如 "name/id"）
 */
public class ChannelReader {

    private static final String CHANNEL_ENTRY = "META-INF/channel";

    /**
     * Returns defaultChannel when the package carries no channel entry.
     */
    public static String readChannel(Context context, String defaultChannel) throws IOException {
        ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir);
        try {
            ZipEntry entry = apk.getEntry(CHANNEL_ENTRY);
            if (entry == null) {
                return defaultChannel;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(apk.getInputStream(entry), "UTF-8"));
            String line = reader.readLine();
            reader.close();
            return line == null ? defaultChannel : line.trim();
        } finally {
            // Closing in finally releases the APK handle on every return path, including the early
            // default.
            apk.close();
        }
    }
}
