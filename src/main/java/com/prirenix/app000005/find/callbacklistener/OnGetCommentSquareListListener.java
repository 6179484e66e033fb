package com.prirenix.app000005.find.callbacklistener;

import com.prirenix.app000005.find.bean.FindDiscovery;

/**
 * CommentSquareHandler calls onSuccess with possibly null data, and calls onEnd from its onFinish().
 */
public interface OnGetCommentSquareListListener {
    void onSuccess(FindDiscovery data);
    void onEnd();
}
