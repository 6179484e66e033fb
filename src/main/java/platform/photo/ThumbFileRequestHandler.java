/*
 * A Picasso handler for file: URIs. It first reads only the image's size, then picks a
 * power-of-two sample size, decodes the reduced bitmap and reports it as loaded from disk.
 */
package platform.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;

/**
 * Loads image files decoded down to about targetWidth x targetHeight, so a grid or a pager of
 * camera photos does not hold full-size bitmaps.
 */
class ThumbFileRequestHandler extends RequestHandler {
    /**
     * Set before loading; zero or less on either side turns off subsampling.
     */
    int targetWidth;
    int targetHeight;

    @Override
    public boolean canHandleRequest(Request data) {
        return "file".equals(data.uri.getScheme());
    }

    @Override
    public Result load(Request request, int networkPolicy) throws IOException {
        String path = request.uri.getPath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no bitmap memory
        // is allocated.
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles while one more halving still covers the target on both sides. Example: 4000x3000
        // for 500x500 gives 4 (1000x750), since 8 would leave a height of 375.
        while (targetWidth > 0 && targetHeight > 0
                && options.outWidth / (sampleSize * 2) >= targetWidth
                && options.outHeight / (sampleSize * 2) >= targetHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // decodeFile returns null for a missing or undecodable file; Picasso gets an IOException
        // instead.
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        return new Result(bitmap, Picasso.LoadedFrom.DISK);
    }
}
