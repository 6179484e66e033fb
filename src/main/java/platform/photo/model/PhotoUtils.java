/*
 * Bitmap helpers for the picker: naming temporary photo files, choosing decode sample sizes,
 * shrinking and rotating images, and reading EXIF orientation. compressAndRotate combines them for
 * files; it measures the image, decodes it subsampled so its shorter edge lands near MAX_SIZE,
 * rotates it by an angle in degrees such as getExifRotation returns, and writes a JPEG.
 * compressBitmap shrinks an in-memory bitmap by re-encoding it and decoding it again.
 */
package platform.photo.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Build;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PhotoUtils {

    public static final String TAG = "PhotoUtils";

    /**
     * Target length in pixels for the shorter edge in compressAndRotate.
     */
    public static final int MAX_SIZE = 1024;

    public static File createPhotoFile(Context context) {
        File photoDir = getPhotoDir(context);
        if (!photoDir.exists()) {
            photoDir.mkdirs();
        }

        // Millisecond timestamps give each call a distinct name unless two calls fall within the
        // same millisecond.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.US);
        String photoName = formatter.format(new Date()) + ".jpg";

        return new File(photoDir, photoName);
    }

    public static File getPhotoDir(Context context) {
        return context.getExternalFilesDir("tmp");
    }

    /**
     * Rounds src / dest to the nearest integer, except that a ratio between 0 and 0.5 becomes 1:
     * src 3000 with dest 1024 gives 2.93 and so 3, and src 400 gives 0.39 and so 1.
     */
    public static int calculateSampleSize(int src, int dest) {
        int num;
        double ratio = src / (double) dest;
        if (ratio > 0 && ratio < 0.5) {
            num = 1;
        } else {
            num = (int) Math.round(ratio);
        }

        return num;
    }

    public static void compressAndRotate(File src, File dst, int rotate) {
        // load bitmap size
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Bounds-only pass: fills outWidth and outHeight without decoding pixels.
        opts.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(src.getAbsolutePath(), opts);

        int sw = opts.outWidth;
        int sh = opts.outHeight;
        int edge = (sw < sh) ? sw : sh;

        // load bitmap
        opts = new BitmapFactory.Options();
        // Samples by the shorter edge; for example, a 4000 x 3000 photo gives 3000 / 1024 = 2.93
        // and a sample size of 3.
        opts.inSampleSize = calculateSampleSize(edge, MAX_SIZE);
        opts.inJustDecodeBounds = false;

        Bitmap bitmap = BitmapFactory.decodeFile(src.getAbsolutePath(), opts);
        if (bitmap == null) {
            Log.e(TAG, "cannot decode " + src.getAbsolutePath());
            // If decoding fails, dst is not written.
            return;
        }
        if (rotate != 0) {
            bitmap = rotateBitmap(bitmap, rotate);
        }

        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(dst);
            // Writes a JPEG at quality 80; a failure to open dst is logged, not thrown.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
        } catch (IOException e) {
            Log.e(TAG, e.toString());
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }

	/**
	 * 图片按比例大小压缩方法（根据Bitmap图片压缩）
	 */
	public static Bitmap compressBitmap(Bitmap image, float reqWidth, float reqHeight) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int bitmapSize = PhotoUtils.getBitmapSize(image);
        int radio = 100;
        // bitmapSize / 1024 is the size in KB, so quality drops to 50 only when the bitmap's
        // memory size exceeds 1024 KB.
        if (bitmapSize / 1024 > 1024) {
            radio = 50;
        }
		image.compress(Bitmap.CompressFormat.JPEG, radio, baos);
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = false;
        newOpts.inTempStorage = new byte[16 * 1024];
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
        newOpts.inPurgeable = true; // 同时设置才会有效
        newOpts.inInputShareable = true; // 当系统内存不够时候图片自动被回收

		int w = image.getWidth();
		int h = image.getHeight();
        int be = 1;
        float hh = reqHeight;// 当前要求的图片高度
        float ww = reqWidth;// 当前要求的图片宽度
        // Shrinks only by the longer side, and only when it exceeds the requested size, with an
        // extra factor of 1.5: 4000 x 3000 against width 800 gives (int)(5 * 1.5) = 7, while a
        // square image keeps 1 because neither branch matches.
        if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
            be = (int) (w / ww * 1.5);
        } else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
            be = (int) (h / hh * 1.5);
        }
        if (be <= 0) be = 1;
        newOpts.inSampleSize = be;// 设置缩放比例
        // 重新创建一个bitmap的回收压缩图片流
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        try {
            baos.close();
            isBm.close();
        } catch (Exception e) {
            // ignore
        }
		return bitmap;
	}

    @SuppressLint("NewApi")
    public static int getBitmapSize(Bitmap bitmap) {
        // Uses the allocation size from API 19, the byte count from API 12, and row bytes times
        // height before that.
        if (Build.VERSION.SDK_INT >= 19) {
            return bitmap.getAllocationByteCount();
        } else if (Build.VERSION.SDK_INT >= 12) {
            return bitmap.getByteCount();
        }
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    public static Bitmap rotateBitmap(Bitmap src, int degrees) {
        Matrix matrix = new Matrix();
        // Rotates about the centre; createBitmap returns a new filtered bitmap, and src is not
        // recycled here.
        matrix.setRotate(degrees, src.getWidth() / 2, src.getHeight() / 2);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    public static int getExifRotation(File src) {
        int rotate = 0;
        if (src != null) {
            ExifInterface ei;
            try {
                ei  = new ExifInterface(src.getAbsolutePath());
            } catch (IOException e) {
                return rotate;
            }
            // Orientation values 3, 6 and 8 map to 180, 90 and -90 degrees; a value of 1, any
            // other value, a missing tag, a null file or an unreadable file gives 0.
            String attr = ei.getAttribute("Orientation");
            if (!"1".equals(attr)) {
                if ("3".equals(attr))
                    rotate = 180;
                else if ("6".equals(attr))
                    rotate = 90;
                else if ("8".equals(attr))
                    rotate = -90;

            }
        }
        return rotate;
    }

}
