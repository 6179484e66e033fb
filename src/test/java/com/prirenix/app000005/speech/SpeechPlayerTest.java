/*
 * Exercises read-aloud in the reader: the voice pack download and first-use guide,
 * sentence-by-sentence playback that follows the page, the headset button, the notification's
 * controls, sentence splitting, and the player's mode changes. SpeechPlayer and PlaybackController
 * are singletons read directly: position() takes the controller's chapter, paragraph and sentence
 * indexes, and modes are checked by the type getMode() returns. The first two tests go through
 * Home and the reader's menu, with time advanced by AppRunner.idle and waitFor. The last two load
 * a hand-built chapter into the controller or the player directly.
 */
package com.prirenix.app000005.speech;

import static com.prirenix.app000005.reader.ReaderActivityTest.open;
import static com.prirenix.app000005.reader.ReaderActivityTest.page;
import static com.prirenix.app000005.reader.ReaderActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prirenix.app000005.AppRunner;
import com.prirenix.app000005.R;
import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.book.BookInfo;
import com.prirenix.app000005.book.ChapterPurchaseInfo;
import com.prirenix.app000005.reader.LineContent;
import com.prirenix.app000005.reader.NotificationReceiver;
import com.prirenix.app000005.reader.ReaderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpeechPlayerTest {

    static {
        // Loading the class builds the shared test server, which serves the chapters and the voice
        // pack.
        TestServer.get();
    }

    private static int[] position() {
        // The tests compare paragraph * 100 + sentence as one number: paragraph 2, sentence 3
        // gives 203, which stays distinct while a paragraph has fewer than 100 sentences.
        PlaybackController controller = PlaybackController.getInstance();
        return new int[]{controller.chapterIndex, controller.paragraphIndex, controller.sentenceIndex};
    }

    private static void broadcast(Intent intent) {
        // An ordered broadcast reaches the app's receivers for this action; the 10 ms idle lets
        // them run before the assertions.
        RuntimeEnvironment.getApplication().sendOrderedBroadcast(intent, null);
        AppRunner.idle(10);
    }

    /**
     * From Home, opens the chapter in the reader and starts read-aloud from its menu; the first
     * time on this phone, 下载 fetches the voice pack from the server and unpacks it.
     */
    private static ReaderActivity readAloud(String schema) {
        // Opens the chapter from Home through the schema link; the first menu click below leads to
        // the download dialog rather than to reading.
        ReaderActivity reader = open(AppRunner.home(), schema).get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A tap at the page's centre opens the menu that holds the read-aloud item.
        tap(reader.readerView, 0.5f, 0.5f);
        reader.findViewById(R.id.menu_view_group_speak_menu_item).performClick();
        // The idle gives the dialog time to show before its right button is clicked.
        AppRunner.idle(350);
        ShadowDialog.getLatestDialog().findViewById(R.id.standard_dialog_right_button).performClick();
        // Waits until both the library files and the data files of the voice pack are in place.
        AppRunner.waitFor(() -> TtsManager.getInstance().hasLibFiles() && TtsManager.getInstance().hasDataFiles());
        // The menu is opened again because the first click only led to the download.
        tap(reader.readerView, 0.5f, 0.5f);
        reader.findViewById(R.id.menu_view_group_speak_menu_item).performClick();
        // the first time, a guide to the read-aloud layer shows, and reading starts on its return
        Intent guide = shadowOf(reader).getNextStartedActivity();
        // Returning RESULT_OK for the guide's intent is the return on which reading starts.
        shadowOf(reader).receiveResult(guide, Activity.RESULT_OK, null);
        return reader;
    }

    @Test
    public void downloadsTheVoicePackThenReadsAloudSentenceBySentenceAndFollowsThePage() {
        // Chapter 3 of book 1001, so position()[0] is checked against 3.
        ReaderActivity reader = readAloud("landevan://read_chapter?id=1001&order_num=3");
        assertTrue(SpeechPlayer.getInstance().isPlaying());
        assertTrue(reader.findViewById(R.id.rl_speak_root).isShown());
        int[] start = position();
        AppRunner.idle(1500);
        int[] later = position();
        assertEquals(3, later[0]);
        // After 1.5 s of playing, the position has moved to another sentence within the same
        // chapter.
        assertNotEquals(start[1] * 100 + start[2], later[1] * 100 + later[2]);
        String sentence = PlaybackController.getInstance().getCurrentSentence();
        // The sentence is the assertion message, so a failed split shows the text it produced.
        assertTrue(sentence, sentence.endsWith("。") || sentence.endsWith("”"));
        // Polls at most 40 times 500 ms, 20 s in all, until page index page()[1] leaves 0, that is
        // until reading reaches the second page and the reader turns to it.
        for (int i = 0; i < 40 && page(reader.readerView)[1] == 0; i++) {
            AppRunner.idle(500);
        }
        assertEquals(1, page(reader.readerView)[1]);

        // the headset button pauses, a tap on the layer resumes, the notification's controls skip and close
        broadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK)));
        assertTrue(SpeechPlayer.getInstance().getMode() instanceof PausedMode);
        int[] paused = position();
        // Three seconds idle while paused must leave the combined position unchanged.
        AppRunner.idle(3000);
        assertEquals(paused[1] * 100 + paused[2], position()[1] * 100 + position()[2]);
        reader.findViewById(R.id.rl_speak_root).performClick();
        assertTrue(SpeechPlayer.getInstance().isPlaying());
        // ACTION_NEXT moves playback away from the paused sentence.
        broadcast(new Intent(NotificationReceiver.ACTION_NEXT));
        assertNotEquals(paused[1] * 100 + paused[2], position()[1] * 100 + position()[2]);
        // ACTION_CLOSE stops the player and hides the read-aloud layer.
        broadcast(new Intent(NotificationReceiver.ACTION_CLOSE));
        assertTrue(SpeechPlayer.getInstance().isIdle());
        assertFalse(reader.findViewById(R.id.rl_speak_root).isShown());
    }

    /** The read-aloud notification as the phone's shade shows it. */
    private static View shade(ReaderActivity reader) {
        // Inflates the first posted notification's contentView into a new FrameLayout, so its
        // buttons can be clicked like the shade's; returns null when nothing is posted.
        List<Notification> posted = shadowOf((NotificationManager) reader.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        return posted.isEmpty() ? null : posted.get(0).contentView.apply(reader, new FrameLayout(reader));
    }

    @Test
    public void theNotificationShowsTheBookAndItsButtonsReachThePlayer() {
        ReaderActivity reader = readAloud("landevan://read_chapter?id=1002&order_num=1");
        // waitFor polls until the read-aloud notification has been posted.
        AppRunner.waitFor(() -> shade(reader) != null);
        assertEquals(reader.novel.novelName, ((TextView) shade(reader).findViewById(R.id.title_music_name)).getText().toString());
        // The same button pauses here and plays below, after the notification has been updated.
        shade(reader).findViewById(R.id.paly_pause_music).performClick();
        AppRunner.settle();
        assertTrue(SpeechPlayer.getInstance().getMode() instanceof PausedMode);
        // the notification now offers play
        shade(reader).findViewById(R.id.paly_pause_music).performClick();
        AppRunner.settle();
        assertTrue(SpeechPlayer.getInstance().isPlaying());
        shade(reader).findViewById(R.id.close_music).performClick();
        AppRunner.settle();
        assertTrue(SpeechPlayer.getInstance().isIdle());
        // Closing removes the notification, so shade() finds nothing and returns null.
        assertNull(shade(reader));
    }

    @Test
    public void aParagraphEndingInASpaceIsReadSentenceBySentenceOnce() {
        ChapterPurchaseInfo chapter = new ChapterPurchaseInfo();
        chapter.orderNum = 1;
        chapter.content = new ArrayList<>();
        chapter.content.add("第一句。第二句。 ");
        BookInfo book = new BookInfo();
        book.paragraphMap.put(1, chapter);
        ArrayList<LineContent> lines = new ArrayList<>();
        lines.add(new LineContent());
        // loadChapter splits each paragraph into SentenceSpans, start and end offsets into the
        // paragraph text, kept in chapter.paragraphGroups; the single LineContent stands for the
        // page's lines.
        PlaybackController.getInstance().loadChapter(book, 1, lines);

        List<String> sentences = new ArrayList<>();
        for (SentenceSpan span : chapter.paragraphGroups.get(0)) {
            sentences.add(chapter.content.get(0).substring(span.start, span.end));
        }
        // The spans are 0-4 and 4-8; the trailing space at index 8 gives no third, blank sentence,
        // and neither sentence repeats.
        assertEquals("[第一句。, 第二句。]", sentences.toString());
    }

    @Test
    public void theModesTakeOnlyTheirOwnChanges() {
        ChapterPurchaseInfo chapter = new ChapterPurchaseInfo();
        chapter.orderNum = 1;
        chapter.title = "第1章";
        chapter.content = new ArrayList<>();
        chapter.content.add("第一句。第二句。第三句。");
        chapter.nextOrderNum = -1;
        BookInfo book = new BookInfo();
        book.novelId = "1001";
        book.paragraphMap.put(1, chapter);
        ArrayList<LineContent> lines = new ArrayList<>();
        lines.add(new LineContent());
        SpeechPlayer player = SpeechPlayer.getInstance();
        // Before startReading the player is idle, so the first resume below has nothing paused to
        // resume.
        player.startPlayback();
        player.loadChapter(book, 1, lines);

        player.resumeReading();
        // Only a paused player takes a resume; an idle one stays idle.
        assertTrue(player.isIdle());
        player.startReading();
        assertTrue(player.getMode() instanceof PlayingMode);
        player.pauseReading();
        assertTrue(player.getMode() instanceof PausedMode);
        // A second pause while already paused keeps the paused mode.
        player.pauseReading();
        assertTrue(player.getMode() instanceof PausedMode);
        player.resumeReading();
        assertTrue(player.getMode() instanceof PlayingMode);
        // another app takes the sound, then gives it back
        player.getMode().interrupt();
        assertTrue(player.getMode() instanceof InterruptedMode);
        player.getMode().resumeOnInterrupt();
        assertTrue(player.getMode() instanceof PlayingMode);
        // startReading while playing keeps the playing mode, and stopReading from there returns to
        // idle.
        player.startReading();
        assertTrue(player.getMode() instanceof PlayingMode);
        player.stopReading();
        assertTrue(player.isIdle());
    }
}
