/*
 * Builds file paths inside the app's private files directory.
 */
package com.landevan.duihuaedit.common.utils;

import com.prirenix.app000005.Application;

import java.io.File;

/**
 * 本地文件路径
 */
public class PathUtils {

    /**
     * 新录音的保存路径：应用目录 audio/ 下，以用户 id 和当前时间命名
     */
    public static String getAudioSavePath(String uid) {
        File dir = new File(Application.getInstance().getFilesDir(), "audio");
        // Creates the audio folder if it is missing; the returned file itself is not created.
        dir.mkdirs();
        return new File(dir, uid + "_" + System.currentTimeMillis() + ".m4a").getAbsolutePath();
    }
}
