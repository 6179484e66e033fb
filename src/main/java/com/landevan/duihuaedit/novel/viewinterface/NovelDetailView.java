/*
 * Screen callbacks that NovelDetailPresenter drives around a single novel-detail request.
 */
package com.landevan.duihuaedit.novel.viewinterface;

import com.landevan.duihuaedit.main.bean.BookItem;

public interface NovelDetailView {
    void showNovelDetail(BookItem bookItem);

    void showError();

    void showLoading();

    void hideLoading();

    void hideError();

    /**
     * The presenter forwards this value to the model; a null return fails its not-null check.
     */
    String getParams();
}
