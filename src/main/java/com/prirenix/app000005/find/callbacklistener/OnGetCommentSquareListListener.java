package com.prirenix.app000005.find.callbacklistener;

import com.prirenix.app000005.find.bean.CommentSquareList;

/**
 * CommentSquareHandler calls onSuccess with possibly null data, and calls onEnd from its end().
 */
public interface OnGetCommentSquareListListener {
    void onSuccess(CommentSquareList data);
    void onEnd();
}
