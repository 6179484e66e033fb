/*
 * Shows a novel header with cover, name and rating, followed by a paged list of the novel's
 * comments. Two radio buttons switch the list between hot comments and all comments. Checking a
 * radio button clears the adapter and loads the first page, and pull-to-refresh does the same.
 * Load-more requests the next page, keyed by the last loaded comment's id and reply time, and a
 * generation counter drops responses from loads that a later load has superseded. Writing a
 * comment goes through the community norms dialog when it has not been shown, then
 * WriteCommentActivity; a successful write switches to or refreshes the all list.
 */
package com.prirenix.app000005.novelcomments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.limxing.xlistview.view.XListView;
import com.prirenix.app000005.R;
import com.prirenix.app000005.book.BookComment;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.network.ApiRequest;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.CommunityNormDialog;
import com.prirenix.app000005.common.utils.CommunityNormHelper;
import com.prirenix.app000005.common.utils.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import platform.http.callback.ListCallback;

/**
 * 小说评论页
 */

public class NovelCommentsActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, XListView.IXListViewListener {

    /**
     * Extra keys used by callers; WriteCommentActivity uses these constants when it opens this
     * screen.
     */
    public static final String EXTRA_NOVEL_NAME = "NOVEL_NAME";
    public static final String EXTRA_COVER_URL = "COVER_Url";
    public static final String EXTRA_AUTHOR = "AUTHOR";
    public static final String EXTRA_NOVEL_RATING = "NOVEL_RATING";
    public static final String EXTRA_COMMENT_TYPE = "COMMENT_TYPE";
    public static final String EXTRA_LINK = "LINK";
    private static final int REQUEST_CODE_WRITE_COMMENT = 1;

    private TextView titleTextView;
    private RadioButton hotRadioButton;
    private RadioButton allRadioButton;
    private XListView commentsListView;

    private CommentListAdapter adapter;
    /**
     * Each loadComments increments this value and captures it. A response whose captured value no
     * longer matches is ignored.
     */
    private int loadGeneration;

    private String novelId;
    private String coverUrl;
    private String novelName;
    private String author;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.novel_comments_activity);

        // Bind title bar button events
        ImageButton btn = findViewById(R.id.common_title_bar_left_button);
        btn.setOnClickListener(this);
        ((TextView)findViewById(R.id.common_title_bar_title_text_view)).setText("书评");

        View view = findViewById(R.id.rl_comment_list_head);
        view.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                // The link extra is read when the header is tapped and handed to PushHelper as
                // given.
                PushHelper.openSchema(NovelCommentsActivity.this,getIntent().getStringExtra(EXTRA_LINK));
            }
        });

        view = findViewById(R.id.tv_write_comment);
        view.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {

                // When the norms were already shown, the write screen opens directly. Otherwise it
                // opens only after the user confirms the dialog.
                if (CommunityNormHelper.isNormShown()) {
                    startWriteComment();
                } else {
                    CommunityNormHelper.showCommunityNormDialog(NovelCommentsActivity.this,
                            null, new CommunityNormDialog.CommunityConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    startWriteComment();
                                }
                            });
                }
            }
        });
        // Extract UI
        titleTextView = findViewById(R.id.comments_title_text_view);
        hotRadioButton = findViewById(R.id.comments_hot_radio_button);
        hotRadioButton.setOnCheckedChangeListener(this);
        allRadioButton = findViewById(R.id.comments_all_radio_button);
        allRadioButton.setOnCheckedChangeListener(this);
        ImageView novelCoverImageView = findViewById(
                R.id.comments_novel_cover_image_view);
        TextView novelNameTextView = findViewById(R.id.comments_novel_name_text_view);
        RatingBar novelRatingBar = findViewById(R.id.comments_novel_rating_bar);
        View noRatingTextView = findViewById(R.id.comments_no_rating_text_view);
        commentsListView = findViewById(R.id.comments_list_view);
        // Load-more is turned off when a page comes back empty and turned on again whenever a
        // first page is requested.
        commentsListView.setPullRefreshEnable(true);
        commentsListView.setPullLoadEnable(true);
        commentsListView.setXListViewListener(this);

        // Get passed-in params
        novelId = getIntent().getStringExtra("NOVEL_ID");
        coverUrl = getIntent().getStringExtra(EXTRA_COVER_URL);
        novelName = getIntent().getStringExtra(EXTRA_NOVEL_NAME);
        author = getIntent().getStringExtra(EXTRA_AUTHOR);
        float novelRating = getIntent().getFloatExtra(EXTRA_NOVEL_RATING, 0.0f);

        // Set-up novel info
        ImageLoader.loadImage2(novelCoverImageView, coverUrl, R.drawable.common_image_not_loaded_30_40);
        novelNameTextView.setText(novelName);
        // A rating of exactly 0 counts as no rating: 0.0 shows the no-rating text, while 3.5 shows
        // the bar set to 3.5.
        if (novelRating == 0.0f) {
            novelRatingBar.setVisibility(View.INVISIBLE);
            noRatingTextView.setVisibility(View.VISIBLE);
        } else {
            novelRatingBar.setVisibility(View.VISIBLE);
            novelRatingBar.setRating(novelRating);
            noRatingTextView.setVisibility(View.INVISIBLE);
        }

        // Bind adapter
        adapter = new CommentListAdapter(this);
        commentsListView.setAdapter(adapter);

        // Bind comments list view item click listener
        commentsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position in the listView actually starts with 1, because there is a head view
                // that is not part of the adapter.
                adapter.openComment(position - 1);
            }
        });

        // Checking a button fires onCheckedChanged, which performs the first load. Type 1 selects
        // the all list; any other value selects hot.
        int type = getIntent().getIntExtra(EXTRA_COMMENT_TYPE, 0);
        if (type == 1) {
            allRadioButton.setChecked(true);
        } else {
            hotRadioButton.setChecked(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful write the all list is shown. If it is already checked,
        // setChecked(true) triggers no change callback, so the list is refreshed directly instead.
        if (requestCode == REQUEST_CODE_WRITE_COMMENT && resultCode == RESULT_OK) {
            if (!allRadioButton.isChecked()) {
                allRadioButton.setChecked(true);
            } else {
                onRefresh();
            }
        }
    }

    private void startWriteComment() {
        Intent intent = new Intent();
        intent.setClass(this, WriteCommentActivity.class);
        // These keys match the ones WriteCommentActivity reads its extras with.
        intent.putExtra("NOVEL_ID", novelId);
        intent.putExtra("COVER_URL", coverUrl);
        intent.putExtra("NOVEL_NAME", novelName);
        intent.putExtra("AUTHOR", author);
        startActivityForResult(intent, REQUEST_CODE_WRITE_COMMENT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_bar_left_button:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only handle when a radio button is checked.
        if (!isChecked) {
            return;
        }

        switch (buttonView.getId()) {
            case R.id.comments_all_radio_button:
                titleTextView.setText("全部书评");
                // Clearing first makes loadComments request a first page instead of paging on from
                // the other list's items.
                adapter.setComments(null);
                loadComments(1);
                break;
            case R.id.comments_hot_radio_button:
                titleTextView.setText("热门书评");
                adapter.setComments(null);
                loadComments(0);
                break;
            default:
                break;
        }
    }

    private void loadComments(final int type) {
        String url;
        if (type == 0) {
            url = "/Comment/hot_list_v2";
        } else {
            url = "/Comment/new_list_v2";
        }

        final ArrayList<BookComment> oldData = adapter.getComments();
        final int generation = ++loadGeneration;
        Map<String, String> parameters = new HashMap<>();
        parameters.put("novel_id", novelId);

        // An empty adapter requests the first page; otherwise the request continues after the last
        // item. With 20 comments loaded, it sends the id and last reply time of the 20th.
        if (oldData == null || oldData.size() == 0) {
            parameters.put("type", "new");
            commentsListView.setPullLoadEnable(true);
        } else {
            parameters.put("type", "next");
            parameters.put("last_comment_id", oldData.get(oldData.size() - 1).commentId);
            parameters.put("last_reply_time", oldData.get(oldData.size() - 1).lastReplyTime);
        }

        (new ApiRequest(url)).get(parameters, new ListCallback<BookComment>() {

            @Override
            public void onSuccess(@NonNull ArrayList<BookComment> data) {
                // Say hot is loading with generation 1 and the user checks all, which starts
                // generation 2. The hot response then arrives, finds loadGeneration at 2 and is
                // discarded.
                if (generation != loadGeneration) {
                    return;
                }
                // An empty page means the end of the list, so load-more stays off until the next
                // first-page request.
                if (data.size() == 0) {
                    commentsListView.setPullLoadEnable(false);
                }
                // The adapter list is read again when the response arrives rather than taken from
                // the outer oldData. A response to a request that a later load has superseded is
                // dropped above.
                ArrayList<BookComment> oldData = adapter.getComments();
                if (oldData != null && oldData.size() > 0) {
                    // Existing comments are inserted in front, so the new page follows them.
                    data.addAll(0, oldData);
                }
                adapter.setComments(data);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs whatever the outcome of the request, ending both the load-more and refresh
                // indicators.
                commentsListView.stopLoadMore(true);
                commentsListView.stopRefresh();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Clearing forces loadComments to request the first page of the current list.
        adapter.setComments(null);
        loadComments(hotRadioButton.isChecked() ? 0 : 1);
    }

    @Override
    public void onLoadMore() {
        // The adapter is not cleared, so this requests the page after the last loaded comment.
        loadComments(hotRadioButton.isChecked() ? 0 : 1);
    }
}
