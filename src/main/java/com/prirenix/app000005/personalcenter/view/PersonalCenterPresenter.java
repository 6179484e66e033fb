/*
 * Declares the presenter calls for the personal center: loading toggles, a refresh, binding a
 * BookComment for editing, cleanup and a user-name query.
 */
package com.prirenix.app000005.personalcenter.view;

import com.prirenix.app000005.book.BookComment;

public interface PersonalCenterPresenter {

    void showLoading();

    void hideLoading();

    /**
     * 刷新数据
     */
    void refreshData();

    void bindEditView(BookComment data);

    /**
     * 清理资源
     */
    void release();

    /**
     * 返回UserName
     */
    String getUserName();
}
