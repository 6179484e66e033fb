package com.landevan.duihuaedit.account.bean;

/**
 * 作品编辑发布完成
 */
public class EditCompleteEvent {
}
