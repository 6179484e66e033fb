/*
 * Single callback through which this view receives a ShareInviteBean.
 */
package com.prirenix.app000005.personalcenter.view;

import com.prirenix.app000005.personalcenter.api.ShareInviteBean;

public interface ShareInComeView {
    void onSaveResult(ShareInviteBean shareInviteBean);
}
