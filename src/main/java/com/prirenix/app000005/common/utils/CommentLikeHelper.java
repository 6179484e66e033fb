/*
 * Sends the like as a GET to /Comment/zan and, only on success, updates the button's count and
 * icon. A failed like leaves the button as it was.
 */
package com.prirenix.app000005.common.utils;

import android.text.TextUtils;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.network.ApiRequest;

import java.util.HashMap;
import java.util.Map;

import platform.http.callback.HttpCallback2;

/**
 * 评论点赞
 */
public class CommentLikeHelper {

    /**
     * On success the count shown in likeButton goes up by one, the liked icon is shown and
     * callback runs.
     */
    public static void likeComment(String commentId, final TextView likeButton, String type, final ActionCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("comment_id", commentId);
        params.put("type", type);
        new ApiRequest("/Comment/zan").get(params, new HttpCallback2() {
            @Override
            public void onSuccess() {
                String count = likeButton.getText().toString();
                // The count is read back from the button's own text: "" becomes "1" and "12"
                // becomes "13".
                likeButton.setText(TextUtils.isEmpty(count) ? "1" : Integer.toString(Integer.valueOf(count) + 1));
                // Puts the liked icon on the left and clears the top, right and bottom drawables,
                // since 0 means none.
                likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_like_button_checked, 0, 0, 0);
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }
}
