/*
 * Sends a like request for a comment. On success it raises the like count shown in a TextView,
 * switches the view's left icon to the checked drawable and notifies the Callback.
 */
package com.landevan.duihuaedit.common.utils;

import android.text.TextUtils;
import android.widget.TextView;

import com.jinri.millnovel.R;
import com.prirenix.app000005.common.network.ApiRequest;

import java.util.HashMap;
import java.util.Map;

import platform.http.callback.HttpCallback2;

public class LikeUtils {
    //评论点赞
    public static void likeComment(String commentId, final TextView textView, final Callback listener) {
        Map<String, String> params = new HashMap<>();
        params.put("comment_id", commentId);
        params.put("type","1");
        String URL = "/Comment/zan";
        new ApiRequest(URL).get(params, new HttpCallback2() {
            @Override
            public void onSuccess() {
                // When the view or an ancestor is not visible, or the view is detached, nothing is
                // updated and the listener is not called.
                if (textView.isShown()){
                    // Empty text counts as zero, so it becomes "1". Otherwise the text is parsed
                    // and incremented, so "12" becomes "13".
                    if (TextUtils.isEmpty(textView.getText().toString())) {
                        textView.setText("1");
                    } else {
                        textView.setText(Integer.toString(Integer.valueOf(textView.getText().toString()) + 1));
                    }
                    textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_like_button_checked, 0, 0, 0);
                    listener.onLiked();
                }

            }
        });
    }

}
