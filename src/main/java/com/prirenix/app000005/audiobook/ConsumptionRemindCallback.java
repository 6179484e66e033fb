package com.prirenix.app000005.audiobook;

import android.view.View;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.utils.ToastUtils;
import com.prirenix.app000005.model.AudioChapter;

import platform.http.callback.HttpCallback2;

/**
 * The server took the switched auto-subscribe setting: the chapter takes it too and the menu
 * closes. consumptionRemind 0 means chapters are bought without asking.
 */
class ConsumptionRemindCallback extends HttpCallback2 {
    private final AudioBookActivity activity;
    private final AudioPlayerManager player;

    ConsumptionRemindCallback(AudioBookActivity activity, AudioPlayerManager player) {
        this.activity = activity;
        this.player = player;
    }

    @Override
    public void onSuccess() {
        AudioChapter chapter = player.getCurrentChapter();
        if (chapter == null) {
            return;
        }
        chapter.consumptionRemind = chapter.consumptionRemind == 0 ? 1 : 0;
        ToastUtils.show(chapter.consumptionRemind == 0 ? "已开启自动订阅" : "已关闭自动订阅");
        activity.findViewById(R.id.more_menu_view_group).setVisibility(View.INVISIBLE);
    }
}
