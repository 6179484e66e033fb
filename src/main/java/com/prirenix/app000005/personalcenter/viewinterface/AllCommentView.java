package com.prirenix.app000005.personalcenter.viewinterface;

import com.prirenix.app000005.personalcenter.bean.PersonalInfoObject;

import java.util.ArrayList;

/**
 * 全部书评/打赏列表页
 */
public interface AllCommentView {
    /**
     * The list the adapter shows; the presenter fills it in place.
     */
    ArrayList<PersonalInfoObject.InFo> getList();

    /**
     * "new" for a refresh, "next" for load-more.
     */
    String getRefreshType();

    void stopRefresh();

    void stopLoadMore();

    void noLoadMore();

    void haveLoadMore();

    void notifityDataChanged();

    /**
     * Paging cursor sent as last_add_time.
     */
    String getLastLoadParameter();

    String getType();

    String getPersonalId();
}
