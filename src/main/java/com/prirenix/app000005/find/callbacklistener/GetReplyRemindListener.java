package com.prirenix.app000005.find.callbacklistener;

import com.prirenix.app000005.find.bean.FindNoticeList;

/**
 * ReplyRemindHandler calls onSuccess with possibly null data, and calls onEnd from its onFinish().
 */
public interface GetReplyRemindListener {
    void onSuccess(FindNoticeList data);
    void onEnd();
}
