/*
 * Contract the dialog edit presenter uses to read page input and the page's shared role and entry
 * collections, and to tell the page to refresh, show progress or navigate.
 */
package com.landevan.duihuaedit.novel.viewinterface;

import com.landevan.duihuaedit.model.ShareInfo;
import com.landevan.duihuaedit.novel.bean.DuiHuaObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 对话编辑页面
 */
public interface NovelEditView {

    String getNovelId();

    String getChapterId();

    /**
     * 编辑类型："1" 为新章节，其他为编辑已有章节或新作品
     */
    String getType();

    /**
     * 新作品、新章节的草稿标识
     */
    String getUUID();

    /**
     * Keyed by String.valueOf of the role id; the presenter adds loaded roles here and serializes
     * the map on save and submit.
     */
    HashMap<String, DuiHuaObject.Role> getRoleMap();

    /**
     * 角色栏：已创建的角色，然后是"添加角色"和"旁白"
     */
    ArrayList<DuiHuaObject.Role> getRoleList();

    /**
     * Changed in place by the presenter, which then calls notifyContentChanged.
     */
    ArrayList<DuiHuaObject.Content> getContentList();

    /**
     * Its id sets the new entry's role and decides whether the aside offset applies.
     */
    DuiHuaObject.Role getSelectRole();

    String getSendText();

    /**
     * 上传图片返回的封面信息 JSON
     */
    String getSendImg();

    String getAudioPath();

    /**
     * 录音时长，秒
     */
    int getAudioTime();

    /**
     * 新内容放入的位置
     */
    int getAddPosition();

    /**
     * true 时新内容替换 getAddPosition 处的条目，否则插在那里
     */
    boolean isUpdate();

    /**
     * The presenter calls both status setters with false after each entry is put.
     */
    void setUpdateStatus(boolean status);

    void setEditStatus(boolean status);

    void notifyContentChanged();

    void notifyRoleChanged();

    void scrollToPosition(int position);

    void selectPositon(int position);

    void clearEditext();

    void showDialog();

    void hideDialog();

    void loadSuccess();

    void loadFail();

    void gotoUploadCover(String novelId);

    void gotoPubSuccess(ShareInfo share);
}
