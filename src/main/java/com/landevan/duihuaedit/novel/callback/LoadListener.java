/*
 * Implementers get onStart when loading begins, and onLoad later with the resulting NovelShowInfo.
 */
package com.landevan.duihuaedit.novel.callback;

import com.landevan.duihuaedit.novel.dialog.NovelShowInfo;

/**
 * 描述:加载接口，主要用来处理开始加载和加载完成
 */
public interface LoadListener {
    void onStart();
    void onLoad(NovelShowInfo showInfo);
}
