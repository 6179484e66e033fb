/*
 * Launches the album activity chosen in PhotoPickerConfig and decodes its result. Each public
 * picker method fixes a mode, a maximum selection count and crop settings. startPicker puts these
 * into intent extras and starts the activity with request code 2001. handleResult, called from the
 * activity's result callback, recognises that code and passes the returned path list to a
 * listener.
 */
package platform.photo.model;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class PhotoPicker {

    /**
     * Sent as the "bundle_mode" extra to tell the album which flow to run.
     */
    public static final int MODE_MULTIPLE = 1;

    public static final int MODE_SINGLE = 2;

    public static final int MODE_CROP = 3;

    /**
     * 多选
     *
     * @param activity  启动本activity
     */
    public static void pickMultiplePhotos(Activity activity, int maxChooseCount) {
        // The crop size and aspect extras are still sent, filled with 512 x 512 at 1:1.
        startPicker(activity, MODE_MULTIPLE, maxChooseCount, 512, 512, 1, 1);
    }

    /**
     * 单选，不裁剪
     *
     * @param activity  启动本activity
     */
    public static void pickSinglePhoto(Activity activity) {
        startPicker(activity, MODE_SINGLE, 1, 512, 512, 1, 1);
    }

    /**
     * 单选后裁剪, 默认裁剪成512*512
     * @param activity 启动本activity
     */
    public static void cropSinglePhoto(Activity activity) {
        startPicker(activity, MODE_CROP, 1, 512, 512, 1, 1);
    }

    /**
     * 单选后裁剪
     */
    public static void cropPhoto(Activity activity, int outPutX, int outPutY, int aspectX, int aspectY) {
        startPicker(activity, MODE_CROP, 1, outPutX, outPutY, aspectX, aspectY);
    }

    private static void startPicker(Activity activity, int mode, int maxChoose, int outPutX, int outPutY, int aspectX, int aspectY) {
        Intent intent = new Intent(activity, PhotoPickerConfig.getInstance().getActivityClass());
        intent.putExtra("bundle_mode", mode);
        intent.putExtra("bundle_max_choose_count", maxChoose);
        intent.putExtra("bundle_crop_width", outPutX);
        intent.putExtra("bundle_crop_height", outPutY);
        intent.putExtra("bundle_crop_aspectX", aspectX);
        intent.putExtra("bundle_crop_aspectY", aspectY);
        // 相册页面的请求码
        activity.startActivityForResult(intent, 2001);
    }

    public interface OnPhotosListener {
        void onPhotosSelected(List<String> photos);
    }

    /**
     * 在activity中调用此方法对activity的返回结果进行处理
     *
     * @return true-photoPick进行了处理，false-photoPicker不处理
     */
    public static boolean handleResult(int requestCode, int resultCode, Intent result, OnPhotosListener listener) {
        boolean handled = false;

        // Checked before the request code, so a null listener throws even for results this class
        // does not own.
        if (listener == null) {
            throw new RuntimeException("listener cant be null");
        }

        if (requestCode == 2001) {
            // Every 2001 result counts as handled, even a cancelled one; the listener runs only on
            // RESULT_OK with a non-null "bundle_photos" list.
            handled = true;
            if (resultCode == Activity.RESULT_OK && result != null) {
                ArrayList<String> photos = result.getStringArrayListExtra("bundle_photos");
                if (photos != null) {
                    listener.onPhotosSelected(photos);
                }
            }
        }

        return handled;
    }
}
