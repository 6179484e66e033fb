package com.landevan.duihuaedit.novel.dialog;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Holds a single url string from JSON.
 */
public class UrlInfo {

	@JSONField(name = "url")
	public String url = "";
}
