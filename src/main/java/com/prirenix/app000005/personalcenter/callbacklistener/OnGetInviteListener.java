/*
 * Delivers an InviteListBean through onSuccess and offers a separate onEnd completion call.
 */
package com.prirenix.app000005.personalcenter.callbacklistener;

import com.prirenix.app000005.personalcenter.api.InviteListBean;

public interface OnGetInviteListener {
    void onSuccess(InviteListBean inviteListBean);
    void onEnd();
}
