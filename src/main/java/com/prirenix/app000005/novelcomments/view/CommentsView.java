package com.prirenix.app000005.novelcomments.view;

import android.support.annotation.NonNull;

import com.prirenix.app000005.book.BookComment;
import com.prirenix.app000005.personalcenter.api.CommentNovelInfo;

import java.util.ArrayList;

/**
 * Contract for the comment area: sort order, current commenter, paging, loading indicator, and
 * empty or error states.
 */
public interface CommentsView {
    //评论区相关
    void setSortType(int sortType);
    void setCurrentUser(@NonNull CommentNovelInfo commentAuthor);
    ArrayList<BookComment> getComments();
    String getNovelId();
    String getNovelTitle();
    long getLastUpdateTime();
    void loadMore();
    void refresh();
    void showLoading();
    void hideLoading();
    String getCommentText();
    void showEmptyState();
    void showErrorState();
    void hideEmptyState();
}
