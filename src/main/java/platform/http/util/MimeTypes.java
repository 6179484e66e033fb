/*
 * Picks an OkHttp media type for a file from its lowercased extension, using Android's
 * MimeTypeMap.
 */
package platform.http.util;

import android.webkit.MimeTypeMap;

import java.io.File;

import okhttp3.MediaType;

public class MimeTypes {

    public static MediaType getMediaType(File file) {
        String name = file.getName();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        // Unknown extensions fall back to application/octet-stream.
        return MediaType.parse(type == null ? "application/octet-stream" : type);
    }
}
