/*
 * Adapts an action of the dialogue-novel module to this app's Action interface. execute turns this
 * app's Schema back into its full URL and lets the module's Schema parse it again. Context and
 * bundle pass through unchanged, and the module action's result is returned.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl;

import android.content.Context;
import android.os.Bundle;

import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.Action;

/**
 * 功能：把链接交给对话小说模块自己的Action（它们读模块的Schema，自己上报stat_url）
 */
public final class DuihuaAction implements Action {
    private final com.landevan.duihuaedit.common.utils.jump.Action action;

    public DuihuaAction(com.landevan.duihuaedit.common.utils.jump.Action action) {
        this.action = action;
    }

    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {
        return action.execute(context, com.landevan.duihuaedit.common.utils.Schema.parse(schema.getUrl()), bundle);
    }
}
