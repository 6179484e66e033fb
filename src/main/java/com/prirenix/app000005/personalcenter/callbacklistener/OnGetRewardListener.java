/*
 * Delivers a CommentPage through onSuccess and offers an onEnd completion call.
 */
package com.prirenix.app000005.personalcenter.callbacklistener;

import com.prirenix.app000005.personalcenter.api.CommentPage;

public interface OnGetRewardListener {

    void onSuccess(CommentPage commentPage);

    void onEnd();
}
