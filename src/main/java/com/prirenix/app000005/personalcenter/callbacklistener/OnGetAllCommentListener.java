/*
 * Receives a MineAllCommentBean page through onSuccess; CommentModel calls onEnd from its
 * handler's onFinish.
 */
package com.prirenix.app000005.personalcenter.callbacklistener;

import com.prirenix.app000005.personalcenter.bean.MineAllCommentBean;

/**
 * @function 类功能描述: 个人全部评论列表回调
 */

public interface OnGetAllCommentListener {
    void onSuccess(MineAllCommentBean commentPage);

    void onEnd();
}
