package com.prirenix.app000005.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.prirenix.app000005.AppRunner;
import com.prirenix.app000005.HomeActivity;
import com.prirenix.app000005.R;
import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.common.push.PushHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderActivityTest {

    static {
        TestServer.get();
    }

    /** Opens the reader the way the schema does and waits for its first page. */
    static ActivityController<ReaderActivity> open(Activity from, String schema) {
        PushHelper.openSchema(from, schema);
        Intent intent = shadowOf(from).getNextStartedActivity();
        ActivityController<ReaderActivity> reader = Robolectric.buildActivity(ReaderActivity.class, intent).setup();
        AppRunner.waitFor(() -> reader.get().readerView.oldPageContents != null && reader.get().readerView.oldPageContents.type != -1);
        AppRunner.settle();
        return reader;
    }

    /** A finger's tap at a point given as fractions of the page, then the frames that follow. */
    static void tap(ReaderView view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x * view.getWidth(), y * view.getHeight(), 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x * view.getWidth(), y * view.getHeight(), 0));
        AppRunner.idle(1000);
        frame(view);
        AppRunner.settle();
    }

    /** Draws the window once, as the screen would: a running page turn takes its next step. */
    static void frame(View view) {
        View root = view.getRootView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void readingTurnsPagesAndChaptersAndKeepsThePlace() throws Exception {
        StubServer server = TestServer.get();
        HomeActivity home = AppRunner.home();
        ActivityController<ReaderActivity> reader = open(home, "landevan://read_chapter?id=1002&order_num=2");
        ReaderView view = reader.get().readerView;
        assertEquals(0, view.oldPageContents.type);
        assertEquals(2, view.oldPageContents.chapterOrder);
        String first = server.books.chapter("1002", 2).getJSONArray("content").getString(0);
        assertTrue(("\u3000\u3000" + first).startsWith(view.oldPageContents.lines.get(0).text));

        tap(view, 0.9f, 0.5f);
        assertEquals(1, view.oldPageContents.pageIndex);
        tap(view, 0.1f, 0.5f);
        assertEquals(0, view.oldPageContents.pageIndex);
        for (int i = 0; i < 20 && view.oldPageContents.chapterOrder == 2; i++) {
            tap(view, 0.9f, 0.5f);
        }
        assertEquals(3, view.oldPageContents.chapterOrder);
        assertEquals(0, view.oldPageContents.pageIndex);
        tap(view, 0.5f, 0.5f);
        TextView title = reader.get().findViewById(R.id.menu_view_group_chapter_title_text_view);
        assertEquals(server.books.chapter("1002", 3).getString("title"), title.getText().toString());

        reader.pause().stop().destroy();
        ReaderView again = open(home, "landevan://read_chapter?id=1002").get().readerView;
        assertEquals(3, again.oldPageContents.chapterOrder);
    }
}
