/*
 * Shows the author's view of one novel by a GET to /alexander/info with the user id, session token
 * and novel id. On success it fills the cover, name, intro and chapter count. It wires the cover
 * to the novel's edit schema and "new chapter" to NovelEditAction, and hands the chapter items to
 * the adapter. On failure it shows the fail view, whose reload runs the same request again. The
 * loading indicator shown before the request is hidden in onFinish.
 */
package com.landevan.duihuaedit.novel;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jinri.millnovel.R;
import com.landevan.duihuaedit.common.utils.Schema;
import com.landevan.duihuaedit.common.utils.jump.action.NovelEditAction;
import com.landevan.duihuaedit.common.widget.LoadFailView;
import com.landevan.duihuaedit.novel.adapter.NovelParagraphAdapter;
import com.landevan.duihuaedit.novel.dialog.NovelDialogInfo;
import com.prirenix.app000005.account.SessionManager;
import com.prirenix.app000005.common.network.ApiRequest;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.ImageLoader;

import java.util.HashMap;

import platform.http.callback.JsonCallback;
import platform.http.response.HttpResponse;

/**
 * 作者的作品页（intent 的 "novel_id"）：简介和章节，可编辑章节、写新章节
 */
public class NovelInfoActivity extends BaseActivity {

    private final NovelParagraphAdapter adapter = new NovelParagraphAdapter();
    private LoadFailView loadFailView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.duihua_activity_novel_info);
        ((TextView) findViewById(R.id.common_title_bar_title_text_view)).setText("作品信息");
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
                loadInfo();
            }
        });
        loadInfo();
    }

    /**
     * Builds the request from the current session and the intent's novel id, so each reload sends
     * the session values as they are at that moment.
     */
    private void loadInfo() {
        HashMap<String, String> par = new HashMap<>();
        par.put("user_id", SessionManager.getInstance().getUid());
        par.put("token", SessionManager.getInstance().getSession());
        par.put("novel_id", getIntent().getStringExtra("novel_id"));
        // Paired with hideLoading in onFinish.
        showLoading();
        new ApiRequest("/alexander/info").get(par, new JsonCallback<NovelDialogInfo>() {
            @Override
            public void onSuccess(final NovelDialogInfo data) {
                // Hides a fail view left over from an earlier failed attempt.
                loadFailView.setVisibility(View.GONE);
                ImageLoader.loadImage2((ImageView) findViewById(R.id.iv_cover), data.novelInfo.cover.small.url);
                ((TextView) findViewById(R.id.tv_name)).setText(data.novelInfo.name);
                ((TextView) findViewById(R.id.tv_intro)).setText(data.novelInfo.intro);
                // the cover opens the novel's cover, title and intro page
                findViewById(R.id.iv_cover).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The raw schema string goes to PushHelper as is, unlike "new chapter",
                        // which parses it first.
                        PushHelper.openSchema(NovelInfoActivity.this, data.novelInfo.editSchema);
                    }
                });
                ((TextView) findViewById(R.id.tv_chapter_count)).setText("共" + data.paragraphs.total + "章");
                findViewById(R.id.tv_new_chapter).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A schema that fails to parse makes the tap do nothing.
                        Schema schema = Schema.parse(data.newChapterSchema);
                        if (schema != null) {
                            new NovelEditAction().execute(NovelInfoActivity.this, schema, new Bundle());
                        }
                    }
                });
                // The list is set before the adapter is attached, so the list view draws the new
                // items on its first layout.
                adapter.setList(data.paragraphs.items);
                ((ListView) findViewById(R.id.listview)).setAdapter(adapter);
            }

            @Override
            protected void onFailure(HttpResponse response) {
                // The base callback's failure handling runs before the fail view is shown.
                super.onFailure(response);
                loadFailView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                // Ends the indicator started in loadInfo.
                hideLoading();
            }
        });
    }
}
