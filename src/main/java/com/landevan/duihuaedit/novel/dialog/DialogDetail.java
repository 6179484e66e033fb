/*
 * Models one chapter's dialog reply as read by fastjson: chapter and next-chapter fields, share,
 * like, collect and comment data, payment fields, and two lists, dialogs and roles. Each
 * DialogItem wraps a DialogLine (text, cover, duration and audio MediaInfo) and names its speaker
 * by roleId, which is matched against RoleInfo ids. Most fields start at empty strings, zero or
 * new objects, so a key missing from the JSON leaves that default in place.
 */
package com.landevan.duihuaedit.novel.dialog;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.landevan.duihuaedit.model.ShareInfo;
import com.landevan.duihuaedit.main.bean.BookItem;

import java.util.ArrayList;

public class DialogDetail {

    @JSONField(name = "novel_name")
    @NonNull
    public String novelName = "";

    @JSONField(name = "second_edit")
    @NonNull
    public String secondEdit = "";

    @JSONField(name = "next_title")
    @NonNull
    public String nextTitle = "";

    @JSONField(name = "next_schema")
    @NonNull
    public String nextSchema = "";

    @JSONField(name = "chapter_id")
    @NonNull
    public String chapterId = "";

    @JSONField(name = "line_num")
    @NonNull
    public int lineNum = 0;

    @JSONField(name = "is_next")
    @NonNull
    public int isNext = 0;

    @JSONField(name = "multi_chapter")
    @NonNull
    public int multiChapter = 0;

    @JSONField(name = "share_info")
    @NonNull
    public ShareInfo shareInfo = new ShareInfo();

    @JSONField(name = "dialog")
    @NonNull
    public ArrayList<DialogItem> dialogs = new ArrayList<>();

    @JSONField(name = "role")
    @NonNull
    public ArrayList<RoleInfo> roles = new ArrayList<>();

    @JSONField(name = "comment")
    public CommentEntry comment = new CommentEntry();

    /**
     * The share, like and collect counts are kept as strings, not numbers.
     */
    @JSONField(name = "share_num")
    @NonNull
    public String shareNum = "";

    @JSONField(name = "like_num")
    @NonNull
    public String likeNum = "";

    @JSONField(name = "collect_num")
    @NonNull
    public String collectNum = "";

    @JSONField(name = "title")
    @NonNull
    public String title = "";

    /**
     * These payment and login fields are all strings, while isLike and isCollect below are ints.
     */
    @JSONField(name = "show_pay")
    @NonNull
    public String showPay = "";

    @JSONField(name = "has_login")
    @NonNull
    public String hasLogin = "";

    @JSONField(name = "show_consumption_remind")
    @NonNull
    public String showConsumptionRemind = "";

    @JSONField(name = "consumption_remind")
    @NonNull
    public String consumptionRemind = "";

    @JSONField(name = "paragraph_cost")
    @NonNull
    public String paragraphCost = "";

    @JSONField(name = "paragraph_egold")
    @NonNull
    public String paragraphEgold = "";

    @JSONField(name = "pay_descr")
    @NonNull
    public String payDescr = "";

    @JSONField(name = "has_discount")
    @NonNull
    public String hasDiscount = "";

    @JSONField(name = "discount")
    @NonNull
    public String discount = "";

    @JSONField(name = "vip_level")
    @NonNull
    public String vipLevel = "";

    @JSONField(name = "egold")
    @NonNull
    public String egold = "";

    @JSONField(name = "coupon")
    @NonNull
    public String coupon = "";

    @JSONField(name = "is_like")
    public int isLike;

    @JSONField(name = "is_collect")
    public int isCollect;

    /**
     * Has no initializer, so it stays null when first_pay is absent and must be checked before
     * use.
     */
    @JSONField(name = "first_pay")
    public FirstPayInfo firstPay;

    @JSONField(name = "pic")
    @NonNull
    public String pic = "";

    @JSONField(name = "score")
    @NonNull
    public String score = "";

    /**
     * Audio or video details for a line; the timeLength key is camelCase, unlike the other keys.
     */
    public static class MediaInfo {
        @JSONField(name = "url")
        @NonNull
        public String url = "";

        @JSONField(name = "timeLength")
        public int timeLength = 0;

        @JSONField(name = "web_url")
        @NonNull
        public String webUrl = "";

        /**
         * Has no JSONField, so fastjson binds it to a type key by its field name; it keeps 4 when
         * that key is absent.
         */
        public int type = 4;
    }

    /**
     * A speaker; its id is what DialogItem.roleId refers to.
     */
    public static class RoleInfo {

        @JSONField(name = "id")
        public long id;

        @JSONField(name = "pic")
        @NonNull
        public String pic = "";

        @JSONField(name = "name")
        @NonNull
        public String name = "";

        @JSONField(name = "bgcolor")
        @NonNull
        public String bgColor = "";

        /**
         * Has no JSONField, so it is bound by its own name and stays 0 when the key is absent.
         */
        public int index = 0;
    }

    public static class FirstPayInfo {

        @JSONField(name = "first_pay_pic")
        public String pic = "";

        @JSONField(name = "pay_schema")
        public String paySchema = "";
    }

    /**
     * The keys w and r are short wire names for the text and the duration.
     */
    public static class DialogLine {
        @JSONField(name = "w")
        @NonNull
        public String text = "";

        @JSONField(name = "cover")
        @Nullable
        public BookItem.CoverImages cover = new BookItem.CoverImages();

        @JSONField(name = "r")
        @NonNull
        public long duration = 0;

        @JSONField(name = "audio")
        public MediaInfo audio = new MediaInfo();
    }

    /**
     * One entry in the dialog list; t and d are short keys for the type and the line.
     */
    public static class DialogItem {
        @JSONField(name = "t")
        public int type;

        @JSONField(name = "d")
        public DialogLine line = new DialogLine();

        // The speaker: a RoleInfo id (the editor sends it as DuiHuaObject.Content's "role")
        @JSONField(name = "role")
        public long roleId;
    }

    /**
     * Comment count and schema, both kept as strings.
     */
    public static class CommentEntry {

        @JSONField(name = "num")
        public String num = "";

        @JSONField(name = "schema")
        public String schema = "";
    }
}
