/*
 * Drives AlbumActivity from the app's own entry points (feedback, avatar, novel cover and the
 * PhotoPicker API), using Robolectric's media provider and the shared stub server. Before each
 * test, four images are inserted with increasing DATE_ADDED, and the paths of the three listed
 * ones are kept so the grid order and the picked results can be compared. Helpers navigate and
 * wait on the main looper: grid waits until the adapter holds the pictures plus the camera cell,
 * cell lays the list out again before fetching a view holder, and returnTo hands a finished
 * activity's result to its caller. Uploaded images are read back from the server's store and
 * decoded with ImageIO to check their sizes.
 */
package platform.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.landevan.duihuaedit.DuihuaRunner;
import com.landevan.duihuaedit.common.utils.Schema;
import com.landevan.duihuaedit.common.utils.jump.action.NovelEditCoverAction;
import com.prirenix.app000005.AppRunner;
import com.prirenix.app000005.HomeActivity;
import com.prirenix.app000005.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import platform.photo.gallery3d.filtershow.crop.CropActivity;
import platform.photo.model.PhotoPicker;
import platform.photo.widget.CaptureItemView;
import platform.photo.widget.PhotoItemView;
import stubserver.StubServer;

/** The photo picker from its callers: the device's pictures, selection, preview, camera and crop. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumActivityTest {

    static {
        TestServer.get();
    }

    /**
     * The shared server, kept here for its user records and its upload store.
     */
    private static final StubServer server = TestServer.get();

    /**
     * Paths of the files behind the three listed images, set anew by putPictures before each test.
     */
    private String older;
    private String newer;
    private String newest;

    /** The phone's pictures: Robolectric's media provider, with three images (and a GIF, not listed). */
    @Before
    public void putPictures() throws IOException {
        // native graphics take their JNI class references here, on the test's thread: taken first
        // on one of the app's image threads, they can fail and abort the JVM
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsFromBuffer(ByteBuffer.allocate(4));
        // Registers PhoneMedia under the media store authority, so the app's queries and the
        // camera file's scan both reach it.
        Robolectric.setupContentProvider(PhoneMedia.class, MediaStore.AUTHORITY);
        // DATE_ADDED 1000, 2000 and 3000 fix the newest-first order: newest, newer, older. The GIF
        // at 2500 would fall between newest and newer if it were listed.
        older = putImage("older.png", "image/png", 80, 60, 1000);
        newer = putImage("newer.jpg", "image/jpeg", 64, 64, 2000);
        putImage("moving.gif", "image/gif", 10, 10, 2500);
        newest = putImage("newest.jpg", "image/jpeg", 30, 20, 3000);
    }

    /**
     * The phone's media store: Robolectric's, which also enters a file that the system scans, as
     * the phone's does when an app targeting SDK 28 hands the camera a file Uri (Android 11 on).
     */
    public static class PhoneMedia extends ContentProvider {
        /**
         * Every data call is passed to this fake; call adds the scan entry on top of it.
         */
        private final FakeMediaProvider media = new FakeMediaProvider();

        @Override
        public boolean onCreate() {
            // The fake is not registered as a provider itself, so it is given this provider's
            // context here before any call reaches it.
            media.attachInfo(getContext(), null);
            return true;
        }

        @Override
        public Bundle call(String method, String path, Bundle extras) {
            // MediaStore.scanFile
            ContentValues values = new ContentValues();
            // Each scan enters a new row typed image/jpeg whatever the file holds, and returns
            // that row's Uri under EXTRA_STREAM.
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            Uri uri = media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // The insert lets the fake create the row; this update then points the row's DATA at
            // the scanned path in place of the one the fake assigned.
            values.put(MediaStore.MediaColumns.DATA, path);
            media.update(uri, values, null, null);
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, uri);
            return out;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return media.query(uri, projection, selection, args, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return media.insert(uri, values);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return media.update(uri, values, selection, args);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return media.delete(uri, selection, args);
        }

        @Override
        public String getType(Uri uri) {
            return media.getType(uri);
        }
    }

    /** The album's Picasso instances are shut down with its screens, while this test's app is there. */
    @After
    public void closeTheApp() {
        AppRunner.close();
    }

    /**
     * Inserts a row with name and MIME type, sets DATE_ADDED by a separate update, reads back the
     * DATA path the provider gave the row, and writes a width by height picture there. Returns
     * that path, which the tests compare with grid cells and results.
     */
    private static String putImage(String name, String mime, int width, int height, long dateAdded) throws IOException {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        values.clear();
        values.put(MediaStore.MediaColumns.DATE_ADDED, dateAdded);
        resolver.update(uri, values, null, null);
        String path;
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            cursor.moveToFirst();
            path = cursor.getString(0);
        }
        writePicture(new File(path), width, height);
        return path;
    }

    /**
     * Creates missing parent folders, then always writes JPEG data, whatever the file's name or
     * its row's MIME type.
     */
    private static void writePicture(File file, int width, int height) throws IOException {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /**
     * Opens home, logs in with the phone number and switches to the mine tab, settling the looper
     * so the tab's views exist before the caller clicks them.
     */
    private static HomeActivity mineTab(String phone) {
        HomeActivity home = AppRunner.home();
        AppRunner.login(phone);
        home.findViewById(com.prirenix.app000005.R.id.mine_tab).performClick();
        AppRunner.settle();
        return home;
    }

    /** The album's grid once the pictures are loaded: the camera cell, then the pictures. */
    private static RecyclerView grid(AlbumActivity album, int pictures) {
        RecyclerView grid = album.findViewById(R.id.rv);
        // The extra one is the camera cell at position 0; the GIF is not counted.
        AppRunner.waitFor(() -> grid.getAdapter().getItemCount() == pictures + 1);
        // Extra idle time so the cells are laid out before view holders are looked up.
        AppRunner.idle(100);
        return grid;
    }

    /** The grid's cell at the position, laid out anew after a change. */
    private static PhotoItemView cell(RecyclerView grid, int position) {
        AppRunner.idle(100);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so a
        // wrong position fails here with an exception.
        return (PhotoItemView) grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void check(RecyclerView grid, int position) {
        // Clicks the cell's check mark rather than the cell, because in multiple mode a click on
        // the cell opens the preview instead.
        cell(grid, position).findViewById(R.id.iv_checked).performClick();
    }

    private static String confirmText(Activity activity) {
        return ((TextView) activity.findViewById(R.id.btn_confirm)).getText().toString();
    }

    /** Gives the caller what the activity it started for a result finished with, as the system does. */
    private static void returnTo(Activity caller, Activity started) {
        // Only a finished activity's result is handed back; a picker that stayed open fails the
        // test here.
        assertTrue(started.isFinishing());
        shadowOf(caller).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
        AppRunner.settle();
    }

    /** Crops with the frame as it opens and saves, as the user's tap on "save" does. */
    private static CropActivity crop(Activity from) {
        CropActivity crop = AppRunner.next(from);
        // Done is tapped only after the loading view is gone, so the save has a loaded image to
        // crop.
        AppRunner.waitFor(() -> crop.findViewById(R.id.loading).getVisibility() == View.GONE);
        crop.findViewById(R.id.filtershow_done).performClick();
        // Keeps idling until the crop screen finishes itself after saving.
        AppRunner.waitFor(crop::isFinishing);
        return crop;
    }

    private static BufferedImage image(byte[] bytes) throws IOException {
        return ImageIO.read(new ByteArrayInputStream(bytes));
    }

    @Test
    public void theFeedbackPictureIsTheOneTappedAmongThePhonesPictures() throws IOException {
        // Each test logs in with its own phone number, so its records on the shared server do not
        // mix with other tests'.
        HomeActivity home = mineTab("13800001501");
        String uid = server.users.find("13800001501");
        home.findViewById(com.prirenix.app000005.R.id.rl_mine_header_feedback).performClick();
        Activity talk = AppRunner.next(home);
        talk.findViewById(com.prirenix.app000005.R.id.face_photo_button).performClick();
        AlbumActivity album = AppRunner.next(talk);

        // JPEG and PNG pictures, newest first, after the camera cell; one picture at a time
        RecyclerView grid = grid(album, 3);
        assertTrue(grid.findViewHolderForAdapterPosition(0).itemView instanceof CaptureItemView);
        // Worked order: DATE_ADDED 3000, 2000 and 1000 put newest at position 1, newer at 2 and
        // older at 3.
        assertEquals(Arrays.asList(newest, newer, older), Arrays.asList(cell(grid, 1).get().path, cell(grid, 2).get().path, cell(grid, 3).get().path));
        // In single picking the bottom bar is hidden, and a tap on a cell picks the picture at
        // once.
        assertEquals(View.GONE, album.findViewById(R.id.fl_bottom_bar).getVisibility());
        // Position 3 is older, the 80x60 picture.
        cell(grid, 3).performClick();
        returnTo(talk, album);

        // sent at half its size (80x60), as the feedback screen sends pictures
        JSONObject sent = server.users.list(uid, "feedback").getJSONObject(0);
        Map<String, byte[]> uploads = server.store.state("user/uploads", HashMap::new);
        // The feedback record's pic.url is the key of the stored upload's bytes.
        BufferedImage picture = image(uploads.get(sent.getJSONObject("pic").getString("url")));
        assertEquals(Arrays.asList(40, 30), Arrays.asList(picture.getWidth(), picture.getHeight()));
    }

    @Test
    public void theAvatarIsThePickedPictureCroppedTo512() throws IOException {
        HomeActivity home = mineTab("13800001502");
        String uid = server.users.find("13800001502");
        home.findViewById(com.prirenix.app000005.R.id.rl_mine_header).performClick();
        Activity personal = AppRunner.next(home);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        personal.findViewById(com.prirenix.app000005.R.id.iv_avatar).performClick();
        AlbumActivity album = AppRunner.next(personal);

        // Position 2 is newer, the 64x64 picture, which the crop turns into the 512x512 avatar.
        cell(grid(album, 3), 2).performClick();
        // Results flow back in order: the crop to the album, then the album to the personal
        // screen.
        returnTo(album, crop(album));
        returnTo(personal, album);

        Map<String, byte[]> uploads = server.store.state("user/uploads", HashMap::new);
        // The profile's headimgurl is the key of the new avatar's upload.
        BufferedImage avatar = image(uploads.get(server.users.profile(uid).getString("headimgurl")));
        assertEquals(Arrays.asList(512, 512), Arrays.asList(avatar.getWidth(), avatar.getHeight()));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCoverIsTakenWithTheCameraThenCropped() throws IOException {
        AppRunner.login("13800001503");
        Activity main = DuihuaRunner.home();
        // Publishes a novel first, so the cover screen has a novel id to edit.
        String novelId = DuihuaRunner.publishNovel("雨夜", "下雨了。");
        // Runs the cover edit action directly, with a parsed link that carries the novel id.
        new NovelEditCoverAction().execute(main, Schema.parse("landevan://dnovel_cover?novel_id=" + novelId), new android.os.Bundle());
        Activity cover = AppRunner.next(main);
        cover.findViewById(com.prirenix.app000005.R.id.iv_cover).performClick();
        AlbumActivity album = AppRunner.next(cover);

        // the camera cell asks the camera for a JPEG in the app's own storage (the system passes
        // the camera that file's media store entry)
        grid(album, 3).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Robolectric only records the camera intent, so the test plays the camera's part: it
        // writes the file, then sends the result.
        Intent camera = shadowOf(album).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File shot;
        // Reads the file path from the row that EXTRA_OUTPUT points at.
        try (Cursor entry = album.getContentResolver().query(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            entry.moveToFirst();
            shot = new File(entry.getString(0));
        }
        assertEquals(album.getExternalFilesDir("tmp"), shot.getParentFile());
        // Writes the 120x90 picture into the shot file before the result arrives, as a camera
        // would.
        writePicture(shot, 120, 90);
        Map<String, byte[]> uploads = server.store.state("duihua/uploads", HashMap::new);
        // Snapshot of the upload keys before the result, so the new cover upload is the set
        // difference afterwards.
        Set<String> sent = new HashSet<>(uploads.keySet());
        // RESULT_OK with an empty intent: the picture is read from the file, not from the result
        // data.
        shadowOf(album).receiveResult(camera, Activity.RESULT_OK, new Intent());
        returnTo(album, crop(album));
        returnTo(cover, album);

        Set<String> added = new HashSet<>(uploads.keySet());
        added.removeAll(sent);
        // Exactly one new upload, the cropped cover.
        assertEquals(1, added.size());
        BufferedImage picture = image(uploads.get(added.iterator().next()));
        assertEquals(Arrays.asList(512, 512), Arrays.asList(picture.getWidth(), picture.getHeight()));
        assertEquals(View.GONE, cover.findViewById(com.prirenix.app000005.R.id.tv_other).getVisibility());
    }

    @Test
    public void severalPicturesArePickedPreviewedAndConfirmed() {
        Activity caller = AppRunner.home();
        // Allows at most 2 pictures.
        PhotoPicker.pickMultiplePhotos(caller, 2);
        AlbumActivity album = AppRunner.next(caller);
        RecyclerView grid = grid(album, 3);
        check(grid, 1);
        // The confirm button's text carries the number of selected pictures in parentheses.
        assertEquals("完成(1)", confirmText(album));

        // the preview opens on the tapped picture and swipes to the next one, which is chosen there
        cell(grid, 2).performClick();
        PhotoPreviewActivity preview = AppRunner.next(album);
        TextView title = preview.findViewById(R.id.tv_title);
        // The tapped cell at position 2 opens the preview on the second of three pictures; the
        // title reads position / total.
        assertEquals("2 / 3", title.getText().toString());
        ((ViewPager) preview.findViewById(R.id.vp)).setCurrentItem(2);
        AppRunner.idle(100);
        assertEquals("3 / 3", title.getText().toString());
        // Checks the shown picture in the preview, which brings the selection to 2.
        preview.findViewById(R.id.iv_right).performClick();
        assertEquals("完成(2)", confirmText(preview));
        preview.findViewById(R.id.btn_confirm).performClick();
        returnTo(album, preview);

        List<String> chosen = new ArrayList<>();
        // Paths come back in the order they were checked: newest from the grid, then older from
        // the preview.
        assertTrue(PhotoPicker.handleResult(2001, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent(), chosen::addAll));
        assertEquals(Arrays.asList(newest, older), chosen);
    }

    @Test
    public void selectionStopsAtTheMaximumAndUnselectingFreesAPlace() {
        Activity caller = AppRunner.home();
        PhotoPicker.pickMultiplePhotos(caller, 2);
        AlbumActivity album = AppRunner.next(caller);
        RecyclerView grid = grid(album, 3);
        check(grid, 1);
        check(grid, 2);
        // The third check is refused at the maximum of 2: a toast shows, the count stays at 2 and
        // the cell stays unchecked.
        check(grid, 3);
        assertEquals("最多可以选择9张图片", ShadowToast.getTextOfLatestToast());
        assertEquals("完成(2)", confirmText(album));
        assertTrue(!cell(grid, 3).getIsChecked());

        // the preview keeps the same limit, and a picture unchecked there is unchecked in the album
        cell(grid, 3).performClick();
        PhotoPreviewActivity preview = AppRunner.next(album);
        // Checking older from the preview is refused as well.
        preview.findViewById(R.id.iv_right).performClick();
        assertEquals("超过数量限制", ShadowToast.getTextOfLatestToast());
        assertEquals("完成(2)", confirmText(preview));
        ((ViewPager) preview.findViewById(R.id.vp)).setCurrentItem(0);
        AppRunner.idle(100);
        preview.findViewById(R.id.iv_right).performClick();
        assertEquals("完成(1)", confirmText(preview));
        // Leaving by back still carries the changed selection to the album.
        preview.onBackPressed();
        returnTo(album, preview);
        assertEquals("完成(1)", confirmText(album));

        // Worked sequence from newer alone: checking older gives 2, tapping newer unchecks it and
        // leaves 1, and checking newest gives 2 again. The result then lists older before newest,
        // in check order.
        check(grid, 3);
        check(grid, 2);
        assertEquals("完成(1)", confirmText(album));
        check(grid, 1);
        album.findViewById(R.id.btn_confirm).performClick();
        assertEquals(Arrays.asList(older, newest), shadowOf(album).getResultIntent().getStringArrayListExtra("bundle_photos"));
    }
}
