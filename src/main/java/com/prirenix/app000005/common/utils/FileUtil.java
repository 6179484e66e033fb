package com.prirenix.app000005.common.utils;

import java.io.File;

/**
 * 文件操作
 */
public class FileUtil {

    /**
     * Makes the folders above the file when they are missing.
     */
    public static void createParentDir(File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }
}
