/*
 * Models one page of comments with the work's cover, name and author, a CommentItem list, the page
 * number and an is_next int.
 */
package com.landevan.duihuaedit.novel.dialog;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class CommentPage {

	@JSONField(name = "cover")
	@NonNull
	public String cover = "";

	@JSONField(name = "name")
	@NonNull
	public String name = "";

	@JSONField(name = "author")
	@NonNull
	public String author = "";

	@JSONField(name = "list")
	@NonNull
	public ArrayList<CommentItem> comments = new ArrayList<>();

    @JSONField(name = "page")
    public int page;

    /**
     * Held as an int read from is_next, not as a boolean.
     */
    @JSONField(name = "is_next")
    public int isNext;
}
