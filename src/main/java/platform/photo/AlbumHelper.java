/*
 * Holds the picker options for an AlbumActivity, launches camera capture and cropping, and turns
 * their results into the list of photos the activity finishes with. readExtras must run before any
 * result is handled, because mode and the crop sizes come from it, and saveState writes the same
 * keys back so that a recreated activity gets them again. photoPath is the shared state:
 * startCapture and startCrop each point it at a new file, and handleActivityResult reads it for
 * request codes 2002 and 2003. A capture in crop mode chains into startCrop, while a preview
 * result (2004) either replaces the selection or finishes.
 */
package platform.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

import platform.photo.model.PhotoUtils;
import platform.photo.model.PhotoPicker;
import platform.photo.gallery3d.filtershow.crop.CropActivity;

public class AlbumHelper {
    private final AlbumActivity activity;

    private AlbumActivity getActivity() {
        return activity;
    }

    private int aspectX;
    private int aspectY;
    private int cropWidth;
    private int cropHeight;
    private int mode;   // 3: the chosen photo is cropped before returning
    private int maxChooseCount;
    private String photoPath;

    public int getMaxChooseCount() {
        return maxChooseCount;
    }


    public int getMode() {
        return mode;
    }

    /**
     * Saved state takes priority over the launching intent's extras, so after recreation the
     * values written by saveState win. If both bundles are null, every field keeps its Java
     * default: maxChooseCount is 0, mode is 0 and photoPath is null.
     */
    public void readExtras(Bundle savedInstanceState) {
        Bundle b = savedInstanceState;
        if (b == null) {
            b = activity.getIntent().getExtras();
        }

        if (b != null) {
            mode = b.getInt("bundle_mode", PhotoPicker.MODE_MULTIPLE);
            cropWidth = b.getInt("bundle_crop_width", 100);
            cropHeight = b.getInt("bundle_crop_height", 100);
            maxChooseCount = b.getInt("bundle_max_choose_count", 9);
            photoPath = b.getString("bundle_photo_path", "");
            aspectX = b.getInt("bundle_crop_aspectX", 1);
            aspectY = b.getInt("bundle_crop_aspectY", 1);
        }
    }

    public void saveState(Bundle outState) {
        outState.putInt("bundle_mode", mode);
        outState.putInt("bundle_crop_width", cropWidth);
        outState.putInt("bundle_crop_height", cropHeight);
        outState.putInt("bundle_max_choose_count", maxChooseCount);
        outState.putString("bundle_photo_path", photoPath);
        outState.putInt("bundle_crop_aspectX", aspectX);
        outState.putInt("bundle_crop_aspectY", aspectY);
    }

    public AlbumHelper(AlbumActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns true only when a result was consumed. A non-OK result or an unknown request code
     * returns false. A preview result with mode 0 replaces the selection but still returns false,
     * which leaves the activity open.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        boolean handled = false;
        if (resultCode == Activity.RESULT_OK) {
            // Camera result: photoPath still names the file chosen in startCapture, including
            // after recreation, because it passes through saveState and readExtras.
            if (requestCode == 2002) {
                if (mode == PhotoPicker.MODE_CROP) {
                    File srcFile = new File(photoPath);
                    startCrop(srcFile);
                    handled = true;
                } else {
                    ArrayList<String> photos = new ArrayList<String>();
                    photos.add(photoPath);

                    activity.finishWithResult(photos);

                    handled = true;
                }
            } else if (requestCode == 2003) {
                ArrayList<String> photos = new ArrayList<String>();
                photos.add(photoPath);

                activity.finishWithResult(photos);
                handled = true;
            } else if (requestCode == 2004) {
                int previewResultMode = data.getIntExtra("bundle_preview_result_mode", 0);
                ArrayList<String> photos = data.getStringArrayListExtra("bundle_photos");
                if (photos != null) {
                    if (previewResultMode == 0) {
                        activity.setSelectedPhotos(photos);
                    } else if (previewResultMode == 1) {
                        if (mode == PhotoPicker.MODE_CROP) {
                            // In crop mode only the first previewed photo is cropped. An empty
                            // list starts nothing but still counts as handled.
                            if (photos.size() > 0) {
                                File srcFile = new File(photos.get(0));
                                startCrop(srcFile);
                            }
                            handled = true;
                        } else {
                            activity.finishWithResult(photos);
                            handled = true;
                        }
                    }
                }
            }
        }
        return handled;
    }

    public void startCapture() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        File destFile = PhotoUtils.createPhotoFile(getActivity());
        // The path is stored before launching because the camera writes to this file and returns
        // no path; the 2002 branch reads it back.
        photoPath = destFile.getAbsolutePath();

        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(destFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        getActivity().startActivityForResult(intent, 2002);
    }

    /**
     * Overwrites photoPath with a fresh destination, so the capture file is no longer tracked
     * after this call. With the default extras the crop is 1:1 and 100 by 100 pixels.
     */
    public void startCrop(File srcFile) {
        File destFile = PhotoUtils.createPhotoFile(getActivity());
        photoPath = destFile.getAbsolutePath();

        Intent intent = new Intent(getActivity(), CropActivity.class);
        Uri imageUri = Uri.fromFile(srcFile);
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("crop", "true");
        // indicate aspect of desired crop
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        // indicate output X and Y
        intent.putExtra("outputX", cropWidth);
        intent.putExtra("outputY", cropHeight);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(destFile));
        intent.putExtra("scale", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("return-data", true);
        getActivity().startActivityForResult(intent, 2003);
    }
}
