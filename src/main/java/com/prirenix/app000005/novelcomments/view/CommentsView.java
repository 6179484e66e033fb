package com.prirenix.app000005.novelcomments.view;

import android.support.annotation.NonNull;

import com.prirenix.app000005.book.BookComment;
import com.prirenix.app000005.personalcenter.api.CommentNovelInfo;

import java.util.ArrayList;

/**
 * Contract for a chapter's comment area: load type ("new" or "next"), the novel shown, paging,
 * the comment count and the pull indicators.
 */
public interface CommentsView {
    //评论区相关
    String getType();
    void setNovelInfo(@NonNull CommentNovelInfo commentDetailObject);
    ArrayList<BookComment> getTalkList();
    String getNovelId();
    String getOrderNum();
    long getLastTime();
    void setTalkNum(int num);
    void notifyDataChanged();
    void scrollToTop();
    void noLoadMore();
    void haveLoadMore();
    void smoothSwitchScreen();
    void stopRefresh();
    void stopLoadMore();
}
