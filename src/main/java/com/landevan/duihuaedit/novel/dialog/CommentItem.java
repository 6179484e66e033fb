/*
 * Models one comment as read by fastjson, holding the author's head image, id and name, the text,
 * a time string, the reply target's name and two ints read from zan_num and zan.
 */
package com.landevan.duihuaedit.novel.dialog;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

public class CommentItem {

	@JSONField(name = "headimgurl")
	@NonNull
	public String headImgUrl = "";

	@JSONField(name = "userid")
	@NonNull
	public String userId = "";

	@JSONField(name = "user_name")
	@NonNull
	public String userName = "";

	@JSONField(name = "content")
	@NonNull
	public String content = "";

	@JSONField(name = "time_str")
	@NonNull
	public String timeStr = "";

	@JSONField(name = "id")
	public String commentId = "";

	@JSONField(name = "reply_user_name")
	@NonNull
	public String replyUserName = "";

	@JSONField(name = "zan_num")
	public int zanNum;

	@JSONField(name = "zan")
	public int zan;

}
