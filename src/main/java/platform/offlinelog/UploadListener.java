/*
 * Callback that receives a log file LogUploader has handed off for upload.
 */
package platform.offlinelog;

import android.support.annotation.NonNull;

import java.io.File;

/**
 * Trigger upload operations
 */
public interface UploadListener {
    void onUploadLogFile(@NonNull File logFile);
}
