/*
 * Shows one novel's detail page. The presenter is handed a DetailView and asked for the detail.
 * Through it, it reads the novel id from the intent, shows and hides the loading indicator and the
 * fail view, and passes back a BookItem. That item fills the cover, name, author, intro and
 * comment count, and its schemas drive the read and comment buttons through the matching jump
 * actions. Reload in the fail view asks the presenter again.
 */
package com.landevan.duihuaedit.novel;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jinri.millnovel.R;
import com.landevan.duihuaedit.common.utils.Schema;
import com.landevan.duihuaedit.common.utils.jump.action.CommentAction;
import com.landevan.duihuaedit.common.utils.jump.action.NovelReadAction;
import com.landevan.duihuaedit.common.widget.LoadFailView;
import com.landevan.duihuaedit.main.bean.BookItem;
import com.landevan.duihuaedit.novel.presenter.NovelDetailPresenter;
import com.landevan.duihuaedit.novel.viewinterface.NovelDetailView;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.ImageLoader;

/**
 * 小说详情（intent 的 "novel_id"）：封面、简介，去阅读、看评论
 */
public class NovelDetailActivity extends BaseActivity {

    private final NovelDetailPresenter presenter = new NovelDetailPresenter();
    private LoadFailView loadFailView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.duihua_activity_novel_detail);
        ((TextView) findViewById(R.id.common_title_bar_title_text_view)).setText("小说详情");
        findViewById(R.id.common_title_bar_left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadFailView = findViewById(R.id.load_fail);
        loadFailView.setReloadListener(new LoadFailView.ReloadListener() {
            @Override
            public void onReload() {
                // Repeats the same request; the presenter is expected to hide the fail view
                // through hideError.
                presenter.getNovelDetail();
            }
        });
        // The view must be set before getNovelDetail, which uses it to read the id and show the
        // result.
        presenter.setNovelView(new DetailView());
        presenter.getNovelDetail();
    }

    /**
     * The page as the presenter sees it (an Activity has a getParams of its own)
     */
    private class DetailView implements NovelDetailView {

        @Override
        public String getParams() {
            return getIntent().getStringExtra("novel_id");
        }

        @Override
        public void showNovelDetail(final BookItem bookItem) {
            ImageLoader.loadImage2((ImageView) findViewById(R.id.iv_cover), bookItem.cover.small.url);
            ((TextView) findViewById(R.id.tv_name)).setText(bookItem.name);
            ((TextView) findViewById(R.id.tv_author)).setText(bookItem.author);
            ((TextView) findViewById(R.id.tv_intro)).setText(bookItem.intro);
            ((TextView) findViewById(R.id.tv_comment)).setText("评论 " + bookItem.commentNum);
            // Wired only once a BookItem has arrived, since both buttons need its schemas; until
            // then tapping them does nothing.
            findViewById(R.id.tv_read).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Schema schema = Schema.parse(bookItem.readSchema);
                    // A schema that fails to parse leaves the tap without effect.
                    if (schema != null) {
                        new NovelReadAction().execute(NovelDetailActivity.this, schema, new Bundle());
                    }
                }
            });
            findViewById(R.id.tv_comment).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Schema schema = Schema.parse(bookItem.commentUrl);
                    // Same rule as reading: no parsed schema, no jump.
                    if (schema != null) {
                        new CommentAction().execute(NovelDetailActivity.this, schema, new Bundle());
                    }
                }
            });
        }

        @Override
        public void showError() {
            loadFailView.setVisibility(View.VISIBLE);
        }

        @Override
        public void hideError() {
            loadFailView.setVisibility(View.GONE);
        }

        @Override
        public void showLoading() {
            // The qualified call reaches the Activity's own loader; an unqualified showLoading()
            // here would call this method again without end.
            NovelDetailActivity.this.showLoading();
        }

        @Override
        public void hideLoading() {
            // Qualified for the same reason as showLoading.
            NovelDetailActivity.this.hideLoading();
        }
    }
}
