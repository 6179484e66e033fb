package com.landevan.duihuaedit;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.landevan.duihuaedit.main.MainActivity;
import com.landevan.duihuaedit.novel.dialog.NovelShowInfo;
import com.landevan.duihuaedit.novel.dialog.ShareData;
import com.prirenix.app000005.AppRunner;
import com.prirenix.app000005.HomeActivity;
import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.account.SessionManager;
import com.prirenix.app000005.common.network.ApiRequest;
import com.prirenix.app000005.common.utils.loadingdialog.view.LoadingDialog;
import com.prirenix.app000005.find.FindRunner;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import platform.http.callback.JsonCallback;

/**
 * What the dialogue-novel tests share: the module's home as the app opens it, the photo picker's
 * answer, and a novel of the signed-in user, written and published through the editor's paths.
 */
public final class DuihuaRunner {

    /** The discovery tab's "对话小说" entry, whose "dnovel_list" link opens the module (MainAction). */
    public static MainActivity home() {
        HomeActivity home = FindRunner.discovery();
        FindRunner.click(home.findViewById(com.prirenix.app000005.R.id.lv_find), "对话小说");
        return next(home);
    }

    /** Answers the photo picker that the activity opened last with one picture, as the album does. */
    public static void pickPhoto(Activity activity) {
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no picker was opened", picker);
        File photo;
        try {
            photo = File.createTempFile("duihua", ".png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        ArrayList<String> photos = new ArrayList<>();
        photos.add(photo.getPath());
        Intent result = new Intent();
        result.putStringArrayListExtra("bundle_photos", photos);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, result);
        loaded();
    }

    /**
     * Waits for the answer that a screen's loading dialog stands for (the app's other calls, on
     * the same client, may keep it waiting longer than settle() does), then lets it run.
     */
    public static void loaded() {
        AppRunner.waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof LoadingDialog) || !ShadowDialog.getLatestDialog().isShowing());
        AppRunner.settle();
    }

    /** Starts the activity that {@code from} starts once its call is answered, as next() does, and lets it load. */
    public static <T extends Activity> T next(Activity from) {
        AppRunner.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        T started = AppRunner.next(from);
        loaded();
        return started;
    }

    /**
     * A published one-chapter novel of the signed-in user, with a role "阿明" and the lines given;
     * returns its id.
     */
    public static String publishNovel(String name, String... lines) {
        JSONObject role = new JSONObject();
        role.put("id", 1);
        role.put("name", "阿明");
        JSONObject roles = new JSONObject();
        roles.put("1", role);
        ArrayList<JSONObject> dialog = new ArrayList<>();
        for (String line : lines) {
            JSONObject d = new JSONObject();
            d.put("w", line);
            JSONObject content = new JSONObject();
            content.put("t", 1);
            content.put("role", 1);
            content.put("d", d);
            dialog.add(content);
        }
        JSONObject chapter = new JSONObject();
        chapter.put("role", roles);
        chapter.put("dialog", dialog);
        HashMap<String, String> par = new HashMap<>();
        par.put("novel_id", "");
        par.put("chapter_id", "");
        par.put("content", chapter.toJSONString());
        final String[] id = new String[1];
        new ApiRequest("/alexander/submit").post(par, new JsonCallback<NovelShowInfo>() {
            @Override
            public void onSuccess(NovelShowInfo data) {
                id[0] = data.novelId;
            }
        });
        AppRunner.waitFor(() -> id[0] != null);
        JSONObject image = new JSONObject();
        image.put("url", TestServer.get().url() + "/img/duihua_cover_502.png");
        JSONObject cover = new JSONObject();
        cover.put("small", image);
        par.clear();
        par.put("novel_id", id[0]);
        par.put("name", name);
        par.put("cover", JSON.toJSONString(cover));
        final boolean[] done = new boolean[1];
        new ApiRequest("/book/publish").post(par, new JsonCallback<ShareData>() {
            @Override
            public void onSuccess(ShareData data) {
                done[0] = true;
            }
        });
        AppRunner.waitFor(() -> done[0]);
        assertNotNull(SessionManager.getInstance().getUid());
        return id[0];
    }
}
