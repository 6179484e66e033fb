/*
 * CommentLikeHelper.likeComment runs this after it has updated the like button.
 */
package com.prirenix.app000005.common.utils;

/**
 * 操作（如点赞）成功完成后的回调
 */
public interface ActionCallback {
    void onComplete();
}
