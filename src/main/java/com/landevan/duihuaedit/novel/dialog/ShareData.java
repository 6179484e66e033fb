package com.landevan.duihuaedit.novel.dialog;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;
import com.landevan.duihuaedit.model.ShareInfo;

import java.io.Serializable;

/**
 * Wraps one ShareInfo and is Serializable, so it can be passed as a serialized object.
 */
public class ShareData implements Serializable {

	@JSONField(name = "share_info")
	@NonNull
	public ShareInfo shareInfo = new ShareInfo();
}
