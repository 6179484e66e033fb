package com.prirenix.app000005.common.utils.jump;

import android.content.Context;
import android.os.Bundle;

import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.UrlParser;

/**
 * 功能：action接口
 */

public interface Action {

    /**
     * actions接口
     * @param context
     * @param schema 目标的schema
     * @param bundle 目标页面可能需要的参数
     * @return 是否拦截处理
     */
    boolean execute(Context context, Schema schema, Bundle bundle);

    /**
     * 处理解析后的链接，交给execute
     */
    default boolean handle(Context context, UrlParser parser, Bundle bundle) {
        return execute(context, new Schema(parser), bundle);
    }
}
