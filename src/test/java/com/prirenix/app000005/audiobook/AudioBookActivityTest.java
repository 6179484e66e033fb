package com.prirenix.app000005.audiobook;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;

import com.prirenix.app000005.AppRunner;
import com.prirenix.app000005.HomeActivity;
import com.prirenix.app000005.R;
import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.WebshellActivity;
import com.prirenix.app000005.account.SessionManager;
import com.prirenix.app000005.common.guide.PageQueueMainActivity;
import com.prirenix.app000005.personalcenter.LoginActivity;
import com.prirenix.app000005.personalcenter.api.PersonalScheduleModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/** The audio book screen against the server replacement: detail, player, and its locked chapters. */
@RunWith(RobolectricTestRunner.class)
public class AudioBookActivityTest {

    static {
        TestServer.get();
    }

    private HomeActivity home;

    /**
     * Home, then the audio book's screen as a tap on an audio book opens it (NOVEL_ID), with each
     * chapter's audio declared to the MediaPlayer (60 s); it plays the first chapter.
     */
    private AudioBookActivity open(String id) {
        AudioPlayerManager.getInstance().reset();
        EventBus.getDefault().removeStickyEvent(AudioPlayerManager.AudioBookNeedPayEvent.class);
        for (int order = 1; order <= 8; order++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(TestServer.get().url() + "/audio/" + id + "/" + order + ".mp3"),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        home = AppRunner.home();
        Intent intent = new Intent(home, AudioBookActivity.class);
        intent.putExtra("NOVEL_ID", id);
        AudioBookActivity activity = (AudioBookActivity) AppRunner.start(intent);
        AppRunner.waitFor(() -> AudioPlayerManager.getInstance().isPlaying());
        AppRunner.idle(600);
        return activity;
    }

    /** A user of the test's own (made on the server like a first login), holding the egold given. */
    private static PersonalScheduleModel.LoginResult user(String name, int egold) {
        PersonalScheduleModel.LoginResult login = new PersonalScheduleModel.LoginResult();
        login.uid = TestServer.get().users.findOrCreate("test:" + name, new JSONObject());
        login.session = TestServer.get().users.login(login.uid);
        TestServer.get().store.<Map<String, Integer>>state("pay/balance", HashMap::new).put(login.uid, egold);
        return login;
    }

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        AppRunner.idle(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static AudioPlayerViewHolder player(AudioBookActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        row(list, 0);
        return (AudioPlayerViewHolder) list.findViewHolderForAdapterPosition(0);
    }

    /** Opens the table of contents and taps the chapter of the order given. */
    private static void playFromContents(AudioBookActivity activity, int order) {
        player(activity).tableOfContentsButton.performClick();
        row(activity.findViewById(R.id.table_of_contents_recycler_view), order - 1).performClick();
        AppRunner.settle();
    }

    private static int playing() {
        AudioPlayerManager player = AudioPlayerManager.getInstance();
        return player.isPlaying() ? player.getCurrentChapter().orderNum : 0;
    }

    @Test
    public void theDetailShowsThePlayerTheBookItsChaptersAndRecommendations() {
        AudioBookActivity activity = open("1001");
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        List<String> player = AppRunner.texts(row(list, 0));
        assertEquals(asList("第1章 初入", "01:00", "加书架", "上一集", "下一集", "目录"), asList(player.get(0), player.get(2), player.get(3), player.get(4), player.get(5), player.get(6)));
        assertEquals(asList("青云志", "李青山", "青衫"), AppRunner.texts(row(list, 1)).subList(0, 3));
        assertEquals(asList("听这本书的人还在听", "都市无双医生", "长安夜雨"), AppRunner.texts(row(list, 2)));

        player(activity).tableOfContentsButton.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.table_of_contents_view_group).getVisibility());
        assertEquals("共8集", ((TextView) activity.findViewById(R.id.table_of_contents_ji_text_view)).getText().toString());
        RecyclerView contents = activity.findViewById(R.id.table_of_contents_recycler_view);
        assertEquals(asList("第1章 初入", "免费"), AppRunner.texts(row(contents, 0)));
        assertEquals(asList("第6章 转机", "10书豆"), AppRunner.texts(row(contents, 5)));
    }

    @Test
    public void thePlayerPausesResumesSeeksAndGoesToTheNextAndPreviousChapter() {
        AudioBookActivity activity = open("1004");
        AudioPlayerManager manager = AudioPlayerManager.getInstance();
        AudioPlayerViewHolder player = player(activity);
        assertEquals(1, playing());
        assertFalse(player.previousButton.isEnabled());

        player.playPauseButton.performClick();
        assertFalse(manager.isPlaying());
        player.playPauseButton.performClick();
        assertTrue(manager.isPlaying());

        player.progressBar.setProgress(player.progressBar.getMax() / 2);
        shadowOf(player.progressBar).getOnSeekBarChangeListener().onStopTrackingTouch(player.progressBar);
        AppRunner.idle(10);
        assertEquals(30000, manager.getCurrentPosition(), 100);

        player.nextButton.performClick();
        AppRunner.waitFor(() -> playing() == 2);
        assertEquals(0, manager.getCurrentPosition(), 100);
        AppRunner.idle(600);
        assertEquals("第2章 风起", player(activity).titleView.getText().toString());
        player(activity).previousButton.performClick();
        AppRunner.waitFor(() -> playing() == 1);
    }

    @Test
    public void aLockedChapterAsksAVisitorToLogInThenWithTheZeroBalanceForAChargeAndStaysLocked() {
        AudioBookActivity activity = open("1002");
        SessionManager.getInstance().logout(home);
        playFromContents(activity, 6);
        assertEquals(0, playing());
        IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AudioBookLoginRequiredActivity.class.getName(), asked.intent.getComponent().getClassName());

        // the prompt's login button opens the login page; a login there closes the prompt
        Activity prompt = AppRunner.start(asked.intent);
        prompt.findViewById(R.id.login_button).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(prompt).getNextStartedActivity().getComponent().getClassName());
        SessionManager.getInstance().onLoginSuccess(prompt, user("audio-locked", 0));
        assertTrue(prompt.isFinishing());
        shadowOf(activity).receiveResult(asked.intent, shadowOf(prompt).getResultCode(), shadowOf(prompt).getResultIntent());
        AppRunner.settle();

        // signed in now, with nothing to pay with: the charge prompt (after Home's popup queue, which a login may start)
        do {
            asked = shadowOf(activity).getNextStartedActivityForResult();
        } while (asked.intent.getComponent().getClassName().equals(PageQueueMainActivity.class.getName()));
        assertEquals(AudioBookRechargeRequiredActivity.class.getName(), asked.intent.getComponent().getClassName());
        prompt = AppRunner.start(asked.intent);
        assertEquals(asList("关闭", "第6章 转机", "价格：", "10书豆", "余额：", "0书豆", "去充值"), texts(prompt));
        // the charge page opens; the server leaves the balance at zero, so no paid result comes
        prompt.findViewById(R.id.recharge_button).performClick();
        AppRunner.settle();
        assertEquals(WebshellActivity.class.getName(), shadowOf(prompt).getNextStartedActivity().getComponent().getClassName());
        assertFalse(prompt.isFinishing());
        prompt.findViewById(R.id.dismiss_button).performClick();
        shadowOf(activity).receiveResult(asked.intent, shadowOf(prompt).getResultCode(), null);
        AppRunner.settle();

        assertEquals(0, playing());
        assertEquals(1, AudioPlayerManager.getInstance().getCurrentChapter().insufficientBalance);
        // asked again, the chapter is still locked
        player(activity).playPauseButton.performClick();
        AppRunner.settle();
        assertEquals(AudioBookRechargeRequiredActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertEquals(0, playing());
    }

    @Test
    public void aLockedChapterIsPaidFromThePromptWhenTheBalanceCoversIt() {
        PersonalScheduleModel.LoginResult login = user("audio-pay", 25);
        SessionManager.getInstance().saveSession(RuntimeEnvironment.getApplication(), login.session, login.uid);
        AudioBookActivity activity = open("1004");
        playFromContents(activity, 7);
        IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AudioBookPaymentRequiredActivity.class.getName(), asked.intent.getComponent().getClassName());
        Activity prompt = AppRunner.start(asked.intent);
        assertEquals(asList("关闭", "第7章 对峙", "价格：", "10书豆", "余额：", "25书豆"), texts(prompt).subList(0, 6));
        prompt.findViewById(R.id.pay_button).performClick();
        shadowOf(activity).receiveResult(asked.intent, shadowOf(prompt).getResultCode(), shadowOf(prompt).getResultIntent());
        AppRunner.waitFor(() -> playing() == 7);
        assertEquals(15, (int) TestServer.get().store.<Map<String, Integer>>state("pay/balance", HashMap::new).get(login.uid));
    }

    private static List<String> texts(Activity activity) {
        return AppRunner.texts(activity.getWindow().getDecorView());
    }
}
