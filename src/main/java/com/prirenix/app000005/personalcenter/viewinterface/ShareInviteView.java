package com.prirenix.app000005.personalcenter.viewinterface;

import com.prirenix.app000005.personalcenter.api.InviteListBean;

import java.util.ArrayList;

/**
 * 邀请记录页
 */
public interface ShareInviteView {
    /**
     * "new" for a refresh, "next" for load-more.
     */
    String getType();

    ArrayList<InviteListBean.InviteRecord> getDataList();

    /**
     * Ends a refresh.
     */
    void haveLoadMore();

    /**
     * Ends a load-more.
     */
    void noLoadMore();

    void notifityDataChanged();

    String getLastTime();

    /**
     * Nothing (more) came back: load-more is turned off.
     */
    void stopLoadMore();

    /**
     * A refresh brought items: load-more is turned on.
     */
    void stopRefresh();
}
