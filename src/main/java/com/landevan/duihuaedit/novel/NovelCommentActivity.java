/*
 * Shows a novel's comments as a list that pages forward from the last comment shown. onRefresh and
 * onLoadMore set refreshType to "new" or "next" and then call the presenter. The presenter is
 * handed a CommentListView, through which it reads that mode, the novel id and the last comment
 * id. It also gets the same comments list the adapter draws from. The view's callbacks switch
 * paging on or off, redraw the list and stop the pull-down or pull-up spinner. The adapter shows
 * each comment and lets a comment not yet liked be liked once.
 */
package com.landevan.duihuaedit.novel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jinri.millnovel.R;
import com.landevan.duihuaedit.common.utils.Callback;
import com.landevan.duihuaedit.common.utils.LikeUtils;
import com.landevan.duihuaedit.novel.dialog.CommentItem;
import com.landevan.duihuaedit.novel.dialog.CommentPage;
import com.landevan.duihuaedit.novel.presenter.CommentPresenter;
import com.landevan.duihuaedit.novel.viewinterface.NovelDirectoryView;
import com.limxing.xlistview.view.XListView;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.ImageLoader;

import java.util.ArrayList;

/**
 * 小说的评论（intent 的 "novel_id"）：下拉刷新，上拉看更早的，可点赞
 */
public class NovelCommentActivity extends BaseActivity implements XListView.IXListViewListener {

    /**
     * Shared by the adapter and by the presenter through getChapterList, so what the presenter
     * puts here is what the list shows.
     */
    private final ArrayList<CommentItem> comments = new ArrayList<>();
    private final CommentAdapter adapter = new CommentAdapter();
    private final CommentPresenter presenter = new CommentPresenter();
    private XListView listView;
    private TextView titleView;
    /**
     * Load mode read back through getBookName: "new" for a pull-down refresh, "next" for the page
     * after the last comment.
     */
    private String refreshType = "new";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.duihua_activity_comment);
        titleView = findViewById(R.id.common_title_bar_title_text_view);
        titleView.setText("评论");
        findViewById(R.id.common_title_bar_left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = findViewById(R.id.listview);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
        // The view must be set before the first onRefresh, which asks the presenter to load at
        // once.
        presenter.setCommentView(new CommentListView());
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Set before loadComments so that getBookName already reports the new mode when the
        // presenter asks for it.
        refreshType = "new";
        presenter.loadComments();
    }

    @Override
    public void onLoadMore() {
        refreshType = "next";
        presenter.loadComments();
    }

    /**
     * The list as CommentPresenter drives it: finishRefresh and reload say whether more pages
     * follow, showEmpty that the list changed, showLoading and hideLoading that a refresh or a
     * next page is over.
     */
    private class CommentListView implements NovelDirectoryView {

        @Override
        public String getBookName() {
            // Hands back the load mode ("new" or "next") under this name, not a book name.
            return refreshType;
        }

        @Override
        public String getNovelId() {
            return getIntent().getStringExtra("novel_id");
        }

        /**
         * The last comment's id, from where the next page goes on
         */
        @Override
        public String getLastParam() {
            // "0" when nothing is loaded yet; otherwise, if the last comment's commentId is "57",
            // the next page is asked from "57".
            return comments.isEmpty() ? "0" : comments.get(comments.size() - 1).commentId;
        }

        @Override
        public void setCurrentChapter(CommentPage page) {
            titleView.setText(page.name);
        }

        @Override
        public ArrayList<CommentItem> getChapterList() {
            return comments;
        }

        @Override
        public void finishRefresh() {
            // More pages follow, so pulling up may load the next one.
            listView.setPullLoadEnable(true);
        }

        @Override
        public void reload() {
            // No more pages, so pulling up is turned off.
            listView.setPullLoadEnable(false);
        }

        @Override
        public void showEmpty() {
            // Redraws from the shared comments list; getCount reads its size afresh.
            adapter.notifyDataSetChanged();
        }

        @Override
        public void showLoading() {
            // Ends the pull-down spinner.
            listView.stopRefresh();
        }

        @Override
        public void hideLoading() {
            // Ends the pull-up spinner.
            listView.stopLoadMore();
        }

        /**
         * Comments come newest first, as the server sends them
         */
        @Override
        public String getSortOrder() {
            return "";
        }
    }

    private class CommentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return comments.size();
        }

        @Override
        public Object getItem(int position) {
            return comments.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused, so every field below is set on each bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.duihua_item_comment, parent, false);
            }
            final CommentItem comment = comments.get(position);
            ImageLoader.loadImage2((ImageView) convertView.findViewById(R.id.iv_head), comment.headImgUrl);
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(comment.userName);
            ((TextView) convertView.findViewById(R.id.tv_time)).setText(comment.timeStr);
            ((TextView) convertView.findViewById(R.id.tv_content)).setText(comment.content);
            final TextView tvZan = convertView.findViewById(R.id.tv_zan);
            // A count of zero or less leaves the text empty rather than showing "0".
            tvZan.setText(comment.zanNum > 0 ? String.valueOf(comment.zanNum) : "");
            tvZan.setCompoundDrawablesWithIntrinsicBounds(comment.zan == 1 ? R.drawable.common_like_button_checked : R.drawable.common_like_button_not_checked, 0, 0, 0);
            // Set again on each bind so that a recycled row acts on this position's comment and
            // not the one it showed before.
            tvZan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a comment not yet liked sends a like; tapping a liked one does nothing,
                    // so there is no unlike.
                    if (comment.zan != 1) {
                        LikeUtils.likeComment(comment.commentId, tvZan, new Callback() {
                            @Override
                            public void onLiked() {
                                // Only the item changes here and the adapter is not notified; the
                                // next bind of this row shows the liked icon and the count plus
                                // one.
                                comment.zan = 1;
                                comment.zanNum++;
                            }
                        });
                    }
                }
            });
            return convertView;
        }
    }
}
