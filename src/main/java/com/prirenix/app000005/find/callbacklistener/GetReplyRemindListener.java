package com.prirenix.app000005.find.callbacklistener;

import com.prirenix.app000005.find.bean.ReplyRmindListObject;

/**
 * ReplyRemindHandler calls onSuccess with possibly null data, and calls onEnd from its end().
 */
public interface GetReplyRemindListener {
    void onSuccess(ReplyRmindListObject data);
    void onEnd();
}
