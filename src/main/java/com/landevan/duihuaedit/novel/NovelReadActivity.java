/*
 * Reads one chapter of a dialogue novel one line at a time. loadChapter fetches /alexander/read,
 * keeps the DialogDetail in detail, indexes its roles by id and copies its lines, then resets
 * shown and reveals the first line. Each tap on the list or the tap view calls showNext, and the
 * line adapter counts only the lines shown so far. When the last line appears, showOver fills the
 * end panel with like, collect, comments and the next chapter; like and collect go through toggle.
 * The title bar's right button toggles a catalog that CataLogPresenter loads into the shared
 * chapters list.
 */
package com.landevan.duihuaedit.novel;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jinri.millnovel.R;
import com.landevan.duihuaedit.common.utils.Schema;
import com.landevan.duihuaedit.common.utils.jump.action.CommentAction;
import com.landevan.duihuaedit.common.widget.LoadFailView;
import com.landevan.duihuaedit.novel.adapter.ReadOverHolder;
import com.landevan.duihuaedit.novel.adapter.RoleIds;
import com.landevan.duihuaedit.novel.audio.AudioPlayerHandler;
import com.landevan.duihuaedit.novel.dialog.ChapterListResponse;
import com.landevan.duihuaedit.novel.dialog.CountInfo;
import com.landevan.duihuaedit.novel.dialog.DialogDetail;
import com.landevan.duihuaedit.novel.presenter.CataLogPresenter;
import com.landevan.duihuaedit.novel.viewinterface.NovelChapterListView;
import com.prirenix.app000005.common.network.ApiRequest;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import platform.http.callback.JsonCallback;
import platform.http.response.HttpResponse;

/**
 * 阅读一章对话（intent 的 "novel_id"、"chapter_id"，空的 chapter_id 为第一章）：点一下出一条，
 * 读完后可点赞、收藏、看评论、读下一章；标题栏右边打开目录
 */
public class NovelReadActivity extends BaseActivity {

    /**
     * The whole chapter; LineAdapter shows only the first shown entries of it.
     */
    private final ArrayList<DialogDetail.DialogItem> lines = new ArrayList<>();
    /**
     * Role by id, rebuilt on each load so that rows can look up the speaker's name.
     */
    private final HashMap<Long, DialogDetail.RoleInfo> roles = new HashMap<>();
    private final LineAdapter adapter = new LineAdapter();
    /**
     * Shared with CataLogPresenter through getChapters; ChapterAdapter reads it.
     */
    private final ArrayList<ChapterListResponse.ChapterItem> chapters = new ArrayList<>();
    private final ChapterAdapter chapterAdapter = new ChapterAdapter();
    private final CataLogPresenter cataLogPresenter = new CataLogPresenter();
    /**
     * Its views are looked up in onCreate before the first showOver can use them.
     */
    private final ReadOverHolder over = new ReadOverHolder();
    /**
     * Null until the first load succeeds; showNext, and so the end panel, wait for it.
     */
    private DialogDetail detail;
    // Lines shown so far: one more at each tap
    private int shown;
    private TextView titleView;
    private TextView tapView;
    private View overView;
    private View catalogView;
    private TextView catalogCount;
    private LoadFailView loadFailView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.duihua_activity_read);
        titleView = findViewById(R.id.common_title_bar_title_text_view);
        findViewById(R.id.common_title_bar_left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = findViewById(R.id.listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showNext();
            }
        });
        tapView = findViewById(R.id.tv_tap);
        tapView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNext();
            }
        });
        overView = findViewById(R.id.ll_read_over);
        over.tvNovelName = findViewById(R.id.tv_novel_name);
        over.tvChapterName = findViewById(R.id.tv_chapter_name);
        over.llLike = findViewById(R.id.ll_like);
        over.ivZan = findViewById(R.id.iv_zan);
        over.tvZanNum = findViewById(R.id.tv_zan_num);
        over.ivCollect = findViewById(R.id.iv_collect);
        over.tvCollectNum = findViewById(R.id.tv_collect_num);
        over.llComment = findViewById(R.id.ll_comment);
        over.tvMoreComment = findViewById(R.id.tv_more_comment);
        over.llContinue = findViewById(R.id.ll_continue);
        over.tvContinue = findViewById(R.id.tv_continue);
        // Run before the first load so the catalog button and presenter view exist from the start.
        initCatalog();
        loadFailView = findViewById(R.id.load_fail);
        loadFailView.setReloadListener(new LoadFailView.ReloadListener() {
            @Override
            public void onReload() {
                loadChapter();
            }
        });
        loadChapter();
    }

    private String novelId() {
        return getIntent().getStringExtra("novel_id");
    }

    private void loadChapter() {
        HashMap<String, String> par = new HashMap<>();
        par.put("novel_id", novelId());
        par.put("chapter_id", getIntent().getStringExtra("chapter_id"));
        showLoading();
        new ApiRequest("/alexander/read").get(par, new JsonCallback<DialogDetail>() {
            @Override
            public void onSuccess(DialogDetail data) {
                loadFailView.setVisibility(View.GONE);
                detail = data;
                titleView.setText(data.title);
                // Cleared so a reload does not keep roles from an earlier response.
                roles.clear();
                for (DialogDetail.RoleInfo role : data.roles) {
                    roles.put(role.id, role);
                }
                lines.clear();
                lines.addAll(data.dialogs);
                // Reset to zero and then raised to one by showNext, so the first line shows
                // without a tap.
                shown = 0;
                showNext();
            }

            @Override
            protected void onFailure(HttpResponse response) {
                super.onFailure(response);
                loadFailView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }

    /**
     * Shows the next line; after the last one, the end of the chapter.
     */
    private void showNext() {
        // Before a load, or once every line is shown, taps do nothing; a chapter with no lines
        // stops here at once and never reaches the end panel.
        if (detail == null || shown >= lines.size()) {
            return;
        }
        // With 3 lines, taps take shown from 1 to 2 to 3; at 3 the tap view hides and showOver
        // runs, and a fourth tap returns at the guard.
        shown++;
        adapter.notifyDataSetChanged();
        ((ListView) findViewById(R.id.listview)).setSelection(shown - 1);
        // Stays visible while lines remain and hides with the last one.
        tapView.setVisibility(shown < lines.size() ? View.VISIBLE : View.GONE);
        if (shown == lines.size()) {
            showOver();
        }
    }

    private void showOver() {
        overView.setVisibility(View.VISIBLE);
        over.tvNovelName.setText(detail.novelName);
        over.tvChapterName.setText(detail.title);
        // Like and collect are drawn from detail here and again by toggle after each change.
        showLike();
        showCollect();
        // Wired here because they act on the loaded chapter's novel.
        over.llLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle("/alexander/like", true);
            }
        });
        over.ivCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle("/alexander/collect", false);
            }
        });
        over.tvMoreComment.setText("评论 " + detail.comment.num);
        over.llComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Schema schema = Schema.parse(detail.comment.schema);
                if (schema != null) {
                    new CommentAction().execute(NovelReadActivity.this, schema, new Bundle());
                }
            }
        });
        // Only 1 means a next chapter exists; any other value hides the continue row.
        if (detail.isNext == 1) {
            over.llContinue.setVisibility(View.VISIBLE);
            over.tvContinue.setText("下一话：" + detail.nextTitle);
            over.llContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This page finishes as the next chapter opens, so chapters read in turn do
                    // not pile up on the back stack.
                    PushHelper.openSchema(NovelReadActivity.this, detail.nextSchema);
                    finish();
                }
            });
        } else {
            over.llContinue.setVisibility(View.GONE);
        }
    }

    private void showLike() {
        // 1 shows the liked icon; any other value shows the unliked one.
        over.ivZan.setImageResource(detail.isLike == 1 ? R.drawable.common_like_button_checked : R.drawable.common_like_button_not_checked);
        over.tvZanNum.setText(detail.likeNum);
    }

    private void showCollect() {
        // 1 shows the in-shelf icon; any other value shows the add-to-shelf one.
        over.ivCollect.setImageResource(detail.isCollect == 1 ? R.drawable.icon_novel_detail_in_shelf : R.drawable.icon_novel_detail_add_shelf);
        over.tvCollectNum.setText(detail.collectNum);
    }

    /**
     * Likes or collects the novel, or takes it back; the answer is the new count.
     */
    private void toggle(String path, final boolean like) {
        HashMap<String, String> par = new HashMap<>();
        par.put("novel_id", novelId());
        // The same path both sets and takes back, so the state flips locally on success.
        new ApiRequest(path).get(par, new JsonCallback<CountInfo>() {
            @Override
            public void onSuccess(CountInfo data) {
                if (like) {
                    // 1 - x flips 0 and 1: isLike 0 becomes 1 and back; the count is taken from
                    // the answer rather than counted here.
                    detail.isLike = 1 - detail.isLike;
                    detail.likeNum = data.num;
                    showLike();
                } else {
                    // Same flip for collect, with the count from the answer.
                    detail.isCollect = 1 - detail.isCollect;
                    detail.collectNum = data.num;
                    showCollect();
                }
            }
        });
    }

    private void initCatalog() {
        catalogView = findViewById(R.id.ll_catalog);
        catalogCount = findViewById(R.id.tv_catalog_count);
        ListView catalogList = findViewById(R.id.catalog_list);
        catalogList.setAdapter(chapterAdapter);
        catalogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opening a chapter from the catalog finishes this page, as continuing does.
                PushHelper.openSchema(NovelReadActivity.this, chapters.get(position).schema);
                finish();
            }
        });
        TextView rightText = findViewById(R.id.common_title_bar_right_text_view);
        rightText.setText("目录");
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap hides the panel; each opening asks the presenter to load the
                // catalog again.
                if (catalogView.getVisibility() == View.VISIBLE) {
                    catalogView.setVisibility(View.GONE);
                } else {
                    catalogView.setVisibility(View.VISIBLE);
                    cataLogPresenter.loadCataLog();
                }
            }
        });
        cataLogPresenter.setCataLogView(new NovelChapterListView() {
            @Override
            public void selectChapter(int count) {
                // The count passed in is shown as the chapter total, e.g. 12 gives "共12话".
                catalogCount.setText("共" + count + "话");
            }

            @Override
            public ArrayList<ChapterListResponse.ChapterItem> getChapters() {
                return chapters;
            }

            @Override
            public void refreshChapters() {
                chapterAdapter.notifyDataSetChanged();
            }

            @Override
            public String getBookId() {
                return novelId();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any voice line still playing when the page leaves the foreground.
        AudioPlayerHandler.getInstance().stopPlaying();
    }

    /**
     * One row a line: who says it, then text, picture or voice (types from 101 are the aside's)
     */
    private class LineAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Only the lines shown so far; this is what keeps the rest of the chapter hidden.
            return shown;
        }

        @Override
        public Object getItem(int position) {
            return lines.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.duihua_item_read_line, parent, false);
            }
            TextView tvRole = convertView.findViewById(R.id.tv_role_name);
            TextView tvContent = convertView.findViewById(R.id.tv_content);
            ImageView ivImage = convertView.findViewById(R.id.iv_image);
            DialogDetail.DialogItem item = lines.get(position);
            final DialogDetail.DialogLine line = item.line;
            DialogDetail.RoleInfo role = roles.get(item.roleId);
            // A line is an aside when its type is above 100 or its speaker is the aside role;
            // asides show no name.
            boolean aside = item.type > 100 || item.roleId == RoleIds.getAsideRoleId();
            tvRole.setText(aside || role == null ? "" : role.name);
            // The name label also hides when the role id is not in roles.
            tvRole.setVisibility(TextUtils.isEmpty(tvRole.getText()) ? View.GONE : View.VISIBLE);
            // The last two digits give the kind: 2 is a picture, 3 is a voice line, others are
            // text; e.g. 102 is a picture in an aside.
            int type = item.type % 100;
            tvContent.setVisibility(type == 2 ? View.GONE : View.VISIBLE);
            ivImage.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
            // Cleared because a recycled row may still hold a voice line's click listener.
            tvContent.setOnClickListener(null);
            if (type == 2) {
                ImageLoader.loadImage2(ivImage, line.cover.small.url);
            } else if (type == 3) {
                // Shows the clip length followed by a seconds mark; a tap plays it.
                tvContent.setText("语音 " + line.audio.timeLength + "\"");
                tvContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AudioPlayerHandler.getInstance().startPlaying(line.audio.url);
                    }
                });
            } else {
                tvContent.setText(line.text);
            }
            return convertView;
        }
    }

    private class ChapterAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return chapters.size();
        }

        @Override
        public Object getItem(int position) {
            return chapters.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // The root of simple_list_item_1 is a TextView, which is why the cast below holds.
                convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            }
            ChapterListResponse.ChapterItem chapter = chapters.get(position);
            ((TextView) convertView).setText(chapter.name);
            return convertView;
        }
    }
}
