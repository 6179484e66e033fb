/*
 * Loads the intent's image on a background thread, downsampled to fit MAX_SIDE, and shows it in a
 * CropView with the requested aspect. The done button is added over the main panel. It starts a
 * second thread that cuts the frame from that same bitmap, optionally scales it to outputX by
 * outputY, and writes a JPEG to EXTRA_OUTPUT. Each thread posts its result back to the UI thread,
 * which shows the image or finishes with a result.
 */
package platform.photo.gallery3d.filtershow.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import platform.photo.R;

/**
 * Crops the image of the intent's data and writes it as a JPEG to EXTRA_OUTPUT, with the extras
 * of the system crop intent: aspectX/aspectY fix the frame's shape, outputX/outputY the result's
 * size. Finishes with RESULT_OK once the file is written.
 */
public class CropActivity extends Activity {
    // the bitmap shown is decoded down to about this many pixels on its longer side
    private static final int MAX_SIDE = 2048;

    private CropView cropView;
    private View loading;
    /**
     * The downsampled bitmap that is shown and later cropped; it stays null until loading
     * succeeds, which keeps the done button inert.
     */
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        cropView = findViewById(R.id.cropView);
        loading = findViewById(R.id.loading);

        // The main panel is passed only for layout params; the button is then added at its top
        // right corner.
        View saveButton = getLayoutInflater().inflate(R.layout.filtershow_actionbar, (ViewGroup) findViewById(R.id.mainPanel), false);
        ((FrameLayout) findViewById(R.id.mainPanel)).addView(saveButton,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        saveButton.findViewById(R.id.filtershow_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the bitmap loads are ignored; disabling the button prevents a second
                // save thread.
                if (bitmap != null) {
                    v.setEnabled(false);
                    save();
                }
            }
        });

        // A missing data URI skips decoding and ends in the cannot-load path.
        final Uri source = getIntent().getData();
        new Thread() {
            @Override
            public void run() {
                final Bitmap loaded = source == null ? null : decode(source);
                // Views may only be touched on the UI thread, so the result is posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onBitmapLoaded(loaded);
                    }
                });
            }
        }.start();
    }

    private void onBitmapLoaded(Bitmap loaded) {
        loading.setVisibility(View.GONE);
        // Null comes from a missing URI, an I/O or permission error, or an undecodable stream.
        if (loaded == null) {
            Toast.makeText(this, R.string.cannot_load_image, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        bitmap = loaded;
        Intent intent = getIntent();
        // Missing aspect extras read as 0, which CropView treats as a free frame.
        cropView.setup(bitmap, intent.getIntExtra("aspectX", 0), intent.getIntExtra("aspectY", 0));
    }

    private Bitmap decode(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The stream is opened twice because the bounds pass consumes it.
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inSampleSize = 1;
            // Example: a 6000x4000 image gives sample 4 and decodes at about 1500x1000. If the
            // size cannot be read, outWidth is -1 and the sample stays 1.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            in = getContentResolver().openInputStream(uri);
            Bitmap result = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return result;
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    private void save() {
        loading.setVisibility(View.VISIBLE);
        // The frame is copied on the UI thread before the worker starts, so later touches do not
        // change what is written.
        final RectF frame = cropView.getCrop();
        final Intent intent = getIntent();
        final Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        new Thread() {
            @Override
            public void run() {
                boolean saved = write(frame, intent.getIntExtra("outputX", 0), intent.getIntExtra("outputY", 0), output);
                // Any failure, including a missing EXTRA_OUTPUT, finishes with RESULT_CANCELED;
                // the output URI is returned as data either way.
                final int resultCode = saved ? RESULT_OK : RESULT_CANCELED;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setResult(resultCode, new Intent().setData(output));
                        finish();
                    }
                });
            }
        }.start();
    }

    private boolean write(RectF frame, int outputX, int outputY, Uri output) {
        if (output == null) {
            return false;
        }
        // Coordinates are rounded to whole pixels of the shown, possibly downsampled, bitmap. Each
        // side is cut to the room left past x or y and kept at least 1.
        int x = Math.max(0, Math.round(frame.left));
        int y = Math.max(0, Math.round(frame.top));
        Bitmap cropped = Bitmap.createBitmap(bitmap, x, y,
                Math.max(1, Math.min(Math.round(frame.width()), bitmap.getWidth() - x)),
                Math.max(1, Math.min(Math.round(frame.height()), bitmap.getHeight() - y)));
        // Scaling needs both outputX and outputY positive; otherwise the cut keeps its size in the
        // downsampled bitmap, not the original image.
        if (outputX > 0 && outputY > 0) {
            cropped = Bitmap.createScaledBitmap(cropped, outputX, outputY, true);
        }
        try {
            OutputStream out = getContentResolver().openOutputStream(output);
            try {
                // JPEG at quality 90; a false return from compress becomes a cancelled result.
                return cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                // Closes the stream even when compress throws.
                out.close();
            }
        } catch (IOException | SecurityException e) {
            return false;
        }
    }
}
