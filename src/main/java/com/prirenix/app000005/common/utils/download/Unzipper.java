/*
 * Extracts every entry of a zip archive into the folder that holds the archive, overwriting files
 * of the same name. Entries are streamed one at a time through a shared 8 KB buffer. Each stream,
 * and the archive itself, is closed in a finally block, so an IOException still releases them
 * before it propagates.
 */
package com.prirenix.app000005.common.utils.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 功能：把 zip 包解压到它所在的目录
 */
public class Unzipper {

    public static void unzip(File zipFile) throws IOException {
        // getParentFile is null for a bare relative name, so the archive must be given with a
        // folder in its path.
        File targetDir = zipFile.getParentFile();
        ZipFile zip = new ZipFile(zipFile);
        try {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            byte[] buffer = new byte[8192];
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(targetDir, entry.getName());
                // Entries that would land outside the target folder are skipped.
                if (!out.getCanonicalPath().startsWith(targetDir.getCanonicalPath() + File.separator)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are made here because a file entry may come before its folder
                // entry, or have no folder entry at all.
                out.getParentFile().mkdirs();
                InputStream in = zip.getInputStream(entry);
                try {
                    OutputStream os = new FileOutputStream(out);
                    try {
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            os.write(buffer, 0, n);
                        }
                    } finally {
                        os.close();
                    }
                } finally {
                    in.close();
                }
            }
        } finally {
            zip.close();
        }
    }
}
