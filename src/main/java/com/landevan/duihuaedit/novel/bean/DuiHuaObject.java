/*
 * Holds one chapter's editable dialog, which fastjson maps to the server's short keys. It has
 * roles keyed by string id and an ordered list of entries. Each entry names its role and carries a
 * message whose fields serve text, image cover or voice, with the entry type choosing which one.
 */
package com.landevan.duihuaedit.novel.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.landevan.duihuaedit.main.bean.BookItem;
import com.landevan.duihuaedit.novel.dialog.DialogDetail;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 一章对话的编辑内容：角色（按 id 索引）和对话条目
 */
public class DuiHuaObject {

    /**
     * Keys are role ids as strings, matching the lookups in the adapter and presenter.
     */
    @JSONField(name = "role")
    public HashMap<String, Role> roles = new HashMap<>();

    @JSONField(name = "dialog")
    public ArrayList<Content> contents = new ArrayList<>();

    public static class Role {

        @JSONField(name = "id")
        public long id;

        @JSONField(name = "pic")
        public String pic = "";

        @JSONField(name = "name")
        public String name = "";

        /**
         * 1 marks the role selected in the role bar, 0 the others. Not sent.
         */
        @JSONField(serialize = false, deserialize = false)
        public int index;
    }

    /**
     * One entry: type 1 text, 2 image, 3 voice; 101 and 102 are the aside's text and image.
     */
    public static class Content {

        @JSONField(name = "t")
        public int type;

        @JSONField(name = "role")
        public long roleId;

        /**
         * Created non-null, so callers can set a payload field directly on a new entry.
         */
        @JSONField(name = "d")
        public Message message = new Message();
    }

    /**
     * All three payloads are created up front; only the one matching the entry type is read.
     */
    public static class Message {

        @JSONField(name = "w")
        public String text = "";

        @JSONField(name = "cover")
        public BookItem.CoverImages cover = new BookItem.CoverImages();

        @JSONField(name = "audio")
        public DialogDetail.MediaInfo audio = new DialogDetail.MediaInfo();
    }
}
