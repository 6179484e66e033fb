package com.landevan.duihuaedit.novel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.jinri.millnovel.R;
import com.landevan.duihuaedit.DuihuaRunner;
import com.landevan.duihuaedit.common.utils.Schema;
import com.landevan.duihuaedit.main.MainActivity;
import com.landevan.duihuaedit.main.TagListActivity;
import com.landevan.duihuaedit.novel.bean.DuiHuaObject;
import com.landevan.duihuaedit.novel.dialog.NovelDialogInfo;
import com.prirenix.app000005.AppRunner;
import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.common.push.PushHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NovelEditActivityTest {

    static {
        TestServer.get();
    }

    /** The editor for a new novel, from the module's home and the create link its lists carry. */
    private static NovelEditActivity newNovel(MainActivity main) {
        PushHelper.openSchema(main, "landevan://dnovel_edit");
        return AppRunner.next(main);
    }

    /** Fills in the role page the editor opened (a head from the picker, a name) and returns. */
    private static void createRole(NovelEditActivity editor, String name) {
        CreateRoleActivity role = AppRunner.next(editor);
        role.findViewById(R.id.iv_head).performClick();
        DuihuaRunner.pickPhoto(role);
        ((EditText) role.findViewById(R.id.et_role_name)).setText(name);
        role.findViewById(R.id.common_title_bar_right_text_view).performClick();
        shadowOf(editor).receiveResult(role.getIntent(), shadowOf(role).getResultCode(), shadowOf(role).getResultIntent());
    }

    /** Taps an entry of the role bar: a role, "add role" or the aside. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void tapRole(NovelEditActivity editor, int position) {
        RecyclerView bar = editor.findViewById(R.id.recycler_view);
        RecyclerView.Adapter adapter = bar.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(bar, 0);
        adapter.bindViewHolder(holder, position);
        holder.itemView.performClick();
    }

    private static void say(NovelEditActivity editor, String text) {
        ((EditText) editor.findViewById(R.id.ed_dis_detail)).setText(text);
        editor.findViewById(R.id.bt_dis_detail_pub).performClick();
    }

    private static List<String> row(NovelEditActivity editor, int position) {
        ListView list = editor.findViewById(R.id.listview);
        return AppRunner.texts(list.getAdapter().getView(position, null, list));
    }

    private static List<String> line(NovelReadActivity read, int position) {
        ListView lines = read.findViewById(R.id.listview);
        return AppRunner.texts(lines.getAdapter().getView(position, null, lines));
    }

    @Test
    public void aNewNovelIsWrittenGivenACoverAndPublished() {
        String uid = AppRunner.login("13900014101");
        MainActivity main = DuihuaRunner.home();
        NovelEditActivity editor = newNovel(main);
        // a new novel starts with its first role
        createRole(editor, "阿明");
        say(editor, "今天是开学第一天。");
        say(editor, "我坐在了最后一排。");
        say(editor, "窗外有人在喊我的名字。");
        say(editor, "是她吗？");
        tapRole(editor, 2);
        say(editor, "铃声响了。");
        assertEquals(Arrays.asList("阿明", "今天是开学第一天。"), row(editor, 0));
        assertEquals(Arrays.asList("铃声响了。"), row(editor, 4));

        editor.findViewById(R.id.common_title_bar_right_text_view).performClick();
        UploadCoverActivity cover = DuihuaRunner.next(editor);
        String novelId = cover.getIntent().getStringExtra("novel_id");
        cover.findViewById(R.id.iv_cover).performClick();
        DuihuaRunner.pickPhoto(cover);
        ((EditText) cover.findViewById(R.id.et_novel_title)).setText("开学第一天");
        ((EditText) cover.findViewById(R.id.et_novel_des)).setText("一个关于开学的故事");
        // the activity of the moment, which the novel joins
        cover.findViewById(R.id.tv_tag).performClick();
        cover.findViewById(R.id.common_title_bar_right_text_view).performClick();
        NovelPubSuccessActivity done = DuihuaRunner.next(cover);
        assertTrue(AppRunner.texts(done.getWindow().getDecorView()).contains("开学第一天"));

        // read back: the home's search finds it, the activity's tag lists it, it reads as written
        MainActivity again = DuihuaRunner.home();
        ((EditText) again.findViewById(R.id.et_search)).setText("开学");
        again.findViewById(R.id.tv_search).performClick();
        AppRunner.waitFor(() -> !AppRunner.texts(again.findViewById(R.id.ll_search_result)).isEmpty());
        assertEquals(Arrays.asList("开学第一天 · 书友" + uid), AppRunner.texts(again.findViewById(R.id.ll_search_result)));
        PushHelper.openSchema(again, "landevan://dtaglist?id=9");
        assertEquals("开学第一天", ((TagListActivity) DuihuaRunner.next(again)).getDataList().get(0).name);
        PushHelper.openSchema(again, "landevan://dnovelread?novel_id=" + novelId + "&chapter_id=");
        NovelReadActivity read = DuihuaRunner.next(again);
        assertEquals(Arrays.asList("阿明", "今天是开学第一天。"), line(read, 0));
    }

    @Test
    public void theEditorsRulesEmptyMessagesRemovedRolesAndTheCover() {
        AppRunner.login("13900014102");
        NovelEditActivity editor = newNovel(DuihuaRunner.home());
        // the role page is left without a role: nothing can be said yet
        AppRunner.next(editor).finish();
        say(editor, "没有角色");
        assertEquals("请创建角色", ShadowToast.getTextOfLatestToast());
        assertEquals(0, editor.getContentList().size());

        tapRole(editor, 0);
        createRole(editor, "阿明");
        // an empty message is not sent
        say(editor, "");
        assertEquals(0, editor.getContentList().size());
        say(editor, "第一句");
        // fewer than five lines are not handed in
        editor.findViewById(R.id.common_title_bar_right_text_view).performClick();
        assertEquals("内容不得少于5条", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());

        tapRole(editor, 1);
        createRole(editor, "小美");
        say(editor, "第二句");
        assertEquals(Arrays.asList("小美", "第二句"), row(editor, 1));

        // No screen of the editor removes a role; when one leaves the role map (as a chapter
        // saved without it would load), its lines stay and show without a speaker.
        DuiHuaObject.Role xiaomei = editor.getRoleList().get(1);
        editor.getRoleMap().remove(String.valueOf(xiaomei.id));
        editor.getRoleList().remove(xiaomei);
        editor.notifyRoleChanged();
        editor.notifyContentChanged();
        assertEquals(Arrays.asList("第二句"), row(editor, 1));
        assertEquals(View.GONE, ((ListView) editor.findViewById(R.id.listview)).getAdapter()
                .getView(1, null, (ListView) editor.findViewById(R.id.listview)).findViewById(R.id.tv_role_name).getVisibility());

        // they are handed in with the others, and read without a speaker
        tapRole(editor, 0);
        say(editor, "第三句");
        say(editor, "第四句");
        say(editor, "第五句");
        editor.findViewById(R.id.common_title_bar_right_text_view).performClick();
        UploadCoverActivity cover = DuihuaRunner.next(editor);
        // the cover page asks for a cover, then for a name (of 1 to 15 characters: the box takes
        // no more)
        cover.findViewById(R.id.common_title_bar_right_text_view).performClick();
        assertEquals("请上传封面", ShadowToast.getTextOfLatestToast());
        cover.findViewById(R.id.iv_cover).performClick();
        DuihuaRunner.pickPhoto(cover);
        ((EditText) cover.findViewById(R.id.et_novel_title)).setText("");
        cover.findViewById(R.id.common_title_bar_right_text_view).performClick();
        assertEquals("作品名需为1-15字", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cover).getNextStartedActivity());
        PushHelper.openSchema(cover, "landevan://dnovelread?novel_id=" + cover.getIntent().getStringExtra("novel_id") + "&chapter_id=");
        NovelReadActivity read = DuihuaRunner.next(cover);
        read.findViewById(R.id.tv_tap).performClick();
        assertEquals(Arrays.asList("第二句"), line(read, 1));
        assertEquals(Arrays.asList("阿明", "第一句"), line(read, 0));
    }

    /** Taps a line of the editor's list and picks an action of the popup it opens. */
    private static void lineAction(NovelEditActivity editor, int position, int action) {
        ListView list = editor.findViewById(R.id.listview);
        // the row on the screen
        list.setSelection(position);
        AppRunner.idle(100);
        list.getChildAt(position - list.getFirstVisiblePosition()).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(action).performClick();
    }

    private static List<String> lines(NovelEditActivity editor) {
        List<String> out = new ArrayList<>();
        for (DuiHuaObject.Content content : editor.getContentList()) {
            out.add(content.message.text);
        }
        return out;
    }

    @Test
    public void aChaptersLinesAreEditedInsertedAndDeletedAndKeptAsADraft() {
        String uid = AppRunner.login("13900014103");
        MainActivity main = DuihuaRunner.home();
        String id = DuihuaRunner.publishNovel("草稿的书", "一", "二", "三", "四", "五");
        PushHelper.openSchema(main, "landevan://dnovel_info?novel_id=" + id);
        NovelInfoActivity info = DuihuaRunner.next(main);
        // the chapter's edit link
        ListView chapters = info.findViewById(R.id.listview);
        String link = ((NovelDialogInfo.ParagraphItem) chapters.getAdapter().getItem(0)).editSchema;
        chapters.getAdapter().getView(0, null, chapters).findViewById(R.id.tv_edit).performClick();
        NovelEditActivity editor = DuihuaRunner.next(info);
        assertEquals(Arrays.asList("一", "二", "三", "四", "五"), lines(editor));

        lineAction(editor, 1, R.id.tv_edit);
        assertEquals("二", ((EditText) editor.findViewById(R.id.ed_dis_detail)).getText().toString());
        say(editor, "二（改）");
        lineAction(editor, 4, R.id.tv_delete);
        lineAction(editor, 0, R.id.tv_shangcha);
        say(editor, "零");
        lineAction(editor, 1, R.id.tv_xiacha);
        say(editor, "一又半");
        assertEquals(Arrays.asList("零", "一", "一又半", "二（改）", "三", "四"), lines(editor));

        // leaving asks whether to keep it; kept, the chapter opens as the draft left it
        editor.findViewById(R.id.common_title_bar_left_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the draft has reached the server before the chapter is opened again
        Map<String, Object> drafts = TestServer.get().store.state("duihua/drafts", HashMap::new);
        AppRunner.waitFor(() -> drafts.containsKey(uid + "/" + id + "/" + Schema.parse(link).getQueryParam("chapter_id")));
        assertTrue(editor.isFinishing());
        PushHelper.openSchema(info, link);
        NovelEditActivity again = DuihuaRunner.next(info);
        assertEquals(Arrays.asList("零", "一", "一又半", "二（改）", "三", "四"), lines(again));
    }
}
