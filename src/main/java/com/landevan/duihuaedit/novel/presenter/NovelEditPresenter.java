/*
 * Drives the dialog edit page through the NovelEditView interface; the page owns all lists and
 * flags, and this class only reads and changes them. loadData fills the role bar and entry list
 * from the server. sendText, sendImage and sendAudio each build an entry for the selected role and
 * pass it to putContent, which inserts or replaces it at the page's add position. saveDraft and
 * nextStep post the whole chapter, serialized from the view's role map and entry list. attachView
 * must come before any other call, since every step goes through the view.
 */
package com.landevan.duihuaedit.novel.presenter;

import com.alibaba.fastjson.JSON;
import com.landevan.duihuaedit.main.bean.BookItem;
import com.landevan.duihuaedit.novel.adapter.RoleIds;
import com.landevan.duihuaedit.novel.bean.DuiHuaObject;
import com.landevan.duihuaedit.novel.dialog.NovelShowInfo;
import com.landevan.duihuaedit.novel.dialog.UrlInfo;
import com.landevan.duihuaedit.novel.viewinterface.NovelEditView;
import com.prirenix.app000005.account.SessionManager;
import com.prirenix.app000005.common.network.ApiRequest;
import com.prirenix.app000005.common.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import platform.http.callback.HttpCallback2;
import platform.http.callback.JsonCallback;
import platform.http.response.HttpResponse;

/**
 * 对话编辑：加载章节，增改对话条目，存草稿，提交
 */
public final class NovelEditPresenter {

    private static final int TYPE_TEXT = 1;
    private static final int TYPE_IMAGE = 2;
    private static final int TYPE_VOICE = 3;
    // The aside's entries are numbered from 101
    private static final int ASIDE_OFFSET = 100;

    private NovelEditView view;

    public final void attachView(NovelEditView view) {
        this.view = view;
    }

    public final void loadData() {
        // The request carries only the chapter identifiers; the content is what comes back.
        new ApiRequest("/alexander/edit").get(chapterParams(false), new JsonCallback<DuiHuaObject>() {
            @Override
            public void onStart() {
                view.showDialog();
            }

            @Override
            public void onSuccess(DuiHuaObject data) {
                // Loaded roles go before the add and aside entries, in the order they were made
                ArrayList<DuiHuaObject.Role> roles = new ArrayList<>(data.roles.values());
                Collections.sort(roles, new Comparator<DuiHuaObject.Role>() {
                    @Override
                    public int compare(DuiHuaObject.Role a, DuiHuaObject.Role b) {
                        return Long.compare(a.id, b.id);
                    }
                });
                for (DuiHuaObject.Role role : roles) {
                    // The insert index is the current number of map entries. If the map holds
                    // exactly the roles already in the bar, each loaded role lands just ahead of
                    // the fixed entries: starting from [add, aside], ids 5 then 9 give [5, 9, add,
                    // aside].
                    view.getRoleList().add(view.getRoleMap().size(), role);
                    view.getRoleMap().put(String.valueOf(role.id), role);
                }
                // The first entry is the selected one
                view.getRoleList().get(0).index = 1;
                view.getContentList().clear();
                view.getContentList().addAll(data.contents);
                view.notifyRoleChanged();
                view.notifyContentChanged();
                // The count, one past the last index, is passed so the scroll targets the end of
                // the list.
                view.scrollToPosition(view.getContentList().size());
                view.loadSuccess();
            }

            @Override
            protected void onFailure(HttpResponse response) {
                super.onFailure(response);
                view.loadFail();
            }

            @Override
            public void onFinish() {
                view.hideDialog();
            }
        });
    }

    public final void sendText() {
        DuiHuaObject.Content content = newContent(TYPE_TEXT);
        content.message.text = view.getSendText();
        putContent(content);
        view.clearEditext();
    }

    public final void sendImage() {
        DuiHuaObject.Content content = newContent(TYPE_IMAGE);
        // The page supplies the upload's cover JSON, which is parsed here into a cover object that
        // replaces the default one.
        content.message.cover = JSON.parseObject(view.getSendImg(), BookItem.CoverImages.class);
        putContent(content);
    }

    /**
     * Uploads the recording, then adds it with its url and length.
     */
    public final void sendAudio() {
        HashMap<String, String> par = new HashMap<>();
        par.put("type", "audio");
        HashMap<String, File> files = new HashMap<>();
        files.put("uploadfile", new File(view.getAudioPath()));
        // The file goes to the user picture endpoint with type audio. The entry is added only in
        // onSuccess, using the returned URL and the length the page recorded.
        new ApiRequest("/upload/user_pic").upload(par, files, new JsonCallback<UrlInfo>() {
            @Override
            public void onStart() {
                view.showDialog();
            }

            @Override
            public void onSuccess(UrlInfo data) {
                DuiHuaObject.Content content = newContent(TYPE_VOICE);
                content.message.audio.url = data.url;
                content.message.audio.timeLength = view.getAudioTime();
                putContent(content);
            }

            @Override
            public void onFinish() {
                view.hideDialog();
            }
        });
    }

    public final void saveDraft() {
        // Posts the full chapter; only success gets any feedback, a toast.
        new ApiRequest("/alexander/draft").post(chapterParams(true), new HttpCallback2() {
            @Override
            public void onSuccess() {
                ToastUtils.show("已保存草稿");
            }
        });
    }

    /**
     * Submits the chapter. show_message 1 means it is published at once; otherwise the cover page
     * of the novel follows.
     */
    public final void nextStep() {
        // Uses the same parameters as saveDraft, including the serialized chapter.
        new ApiRequest("/alexander/submit").post(chapterParams(true), new JsonCallback<NovelShowInfo>() {
            @Override
            public void onStart() {
                view.showDialog();
            }

            @Override
            public void onSuccess(NovelShowInfo data) {
                if (data.showMessage == 1) {
                    view.gotoPubSuccess(data.shareInfo);
                } else {
                    view.gotoUploadCover(data.novelId);
                }
            }

            @Override
            public void onFinish() {
                view.hideDialog();
            }
        });
    }

    private DuiHuaObject.Content newContent(int type) {
        DuiHuaObject.Role role = view.getSelectRole();
        DuiHuaObject.Content content = new DuiHuaObject.Content();
        // Picking the aside entry offsets the type, so text 1 becomes 101 and image 2 becomes 102;
        // any other role keeps the base type. Either way the role's own id is stored.
        content.type = role.id == RoleIds.getAsideRoleId() ? type + ASIDE_OFFSET : type;
        content.roleId = role.id;
        return content;
    }

    /**
     * Replaces the entry at the add position while one is being edited, else inserts there.
     */
    private void putContent(DuiHuaObject.Content content) {
        int position = view.getAddPosition();
        // In update mode the position must already hold an entry; when inserting, it may be any
        // index up to the list size.
        if (view.isUpdate()) {
            view.getContentList().set(position, content);
        } else {
            view.getContentList().add(position, content);
        }
        // Both flags are reset after every put, so the next send inserts again unless the page
        // sets update mode anew.
        view.setUpdateStatus(false);
        view.setEditStatus(false);
        view.notifyContentChanged();
        view.selectPositon(position);
    }

    private HashMap<String, String> chapterParams(boolean withContent) {
        HashMap<String, String> par = new HashMap<>();
        // Every request carries the session user id and token, plus the novel, chapter, draft uuid
        // and edit type from the page.
        par.put("user_id", SessionManager.getInstance().getUid());
        par.put("token", SessionManager.getInstance().getSession());
        par.put("novel_id", view.getNovelId());
        par.put("chapter_id", view.getChapterId());
        par.put("uuid", view.getUUID());
        par.put("edit_type", view.getType());
        if (withContent) {
            // The view's own map and list go into a fresh wrapper, so the JSON uses the role and
            // dialog keys and leaves out each role's index.
            DuiHuaObject chapter = new DuiHuaObject();
            chapter.roles = view.getRoleMap();
            chapter.contents = view.getContentList();
            par.put("content", JSON.toJSONString(chapter));
        }
        return par;
    }
}
