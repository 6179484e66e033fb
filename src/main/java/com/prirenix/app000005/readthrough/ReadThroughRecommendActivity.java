/*
 * Screen shown after a novel is read through. It takes the novel's details from the intent extras
 * and requests /Recommend/readThrough for that novel_id. On success it titles the page by whether
 * the novel is finished and passes the data to the adapter; on failure it shows a view that
 * retries when tapped. readThroughData, set on success, is read by the finish header and its share
 * button. The two header builders let the adapter show either a continue header, with a comments
 * button and an update-reminder switch, or a finish header, with reading-time texts and a share
 * button.
 */
package com.prirenix.app000005.readthrough;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.prirenix.app000005.HomeActivity;
import com.prirenix.app000005.R;
import com.prirenix.app000005.account.SessionManager;
import com.prirenix.app000005.common.network.ApiRequest;
import com.prirenix.app000005.common.callback.JsonParseReportingHandler;
import com.prirenix.app000005.common.share.ShareHelper;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.ToastUtils;
import com.prirenix.app000005.novelcomments.NovelCommentsActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import platform.http.callback.HttpCallback2;
import platform.http.response.HttpResponse;

public class ReadThroughRecommendActivity extends BaseActivity implements View.OnClickListener {

    private ListView listView;

    /**
     * Shown after a failed load and hidden after a successful one; tapping it calls loadData
     * again.
     */
    private View failView;

    private TextView titleView;

    private ReadThroughRecommendAdapter adapter;

    /**
     * novelId, coverUrl, novelName, author and rating come from the launching intent and are
     * forwarded unchanged to NovelCommentsActivity. rating falls back to 0 when the extra is
     * absent.
     */
    private String novelId;

    private String coverUrl;

    private String novelName;

    private String author;

    private float rating;

    /**
     * Null until the first successful load.
     */
    private ReadThroughData readThroughData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        setContentView(R.layout.read_through_recommend_activity);
        novelId = getIntent().getStringExtra("NOVEL_ID");
        coverUrl =getIntent().getStringExtra("COVER_Url");
        novelName=getIntent().getStringExtra("NOVEL_NAME");
        rating =getIntent().getFloatExtra("NOVEL_RATING",0);
        author = getIntent().getStringExtra("AUTHOR");

        findViewById(R.id.common_title_bar_left_button).setOnClickListener(this);
        titleView = findViewById(R.id.common_title_bar_title_text_view);
        ImageView titleBarRightTextView = findViewById(R.id.common_title_bar_right_button);
        titleBarRightTextView.setImageResource(R.drawable.home);
        titleBarRightTextView.setOnClickListener(this);
        failView = findViewById(R.id.load_fail);
        failView.setOnClickListener(this);

        listView = findViewById(R.id.list_view);
        adapter = new ReadThroughRecommendAdapter(this);
        listView.setAdapter(adapter);

        adapter.setReadTime(novelId);
        loadData();
    }

    /**
     * Each call sends a new request; the same path is used for the first load and for retries from
     * failView. finished equal to 1 selects the finished title, the finished adapter mode and the
     * finished analytics event; any other value, such as 0, counts as continuing.
     */
    private void loadData() {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("novel_id", novelId);
        new ApiRequest("/Recommend/readThrough").get(parameters, new JsonParseReportingHandler<ReadThroughData>() {
            @Override
            public void onSuccess(@NonNull ReadThroughData data) {
                readThroughData = data;
                titleView.setText(data.finished == 1 ? "好书推荐" : "未完待续");

                adapter.bindData(data, data.finished == 1);
                adapter.notifyDataSetChanged();
                failView.setVisibility(View.INVISIBLE);

                MobclickAgent.onEvent(ReadThroughRecommendActivity.this, data.finished == 1 ? "READ_THROUGH_FINISH_VIEW" : "READ_THROUGH_CONTINUE_VIEW");
            }

            @Override
            protected void onFailure(HttpResponse response) {
                super.onFailure(response);
                failView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_title_bar_left_button:
                finish();
                break;
            case R.id.common_title_bar_right_button:
                // With CLEAR_TOP and SINGLE_TOP, an existing HomeActivity in the task has the
                // activities above it cleared and receives this intent through onNewIntent instead
                // of being recreated.
                Intent logout_intent = new Intent(this,HomeActivity.class);
                logout_intent.putExtra("PARAM_KEY_HANDLE_POPUP",false);
                logout_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                logout_intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(logout_intent);
                break;
            case R.id.load_fail:
                loadData();
                break;
        }
    }

    /**
     * Inflated with a null parent, so the layout's own layout_ attributes on its root are not
     * applied; the list supplies the params.
     */
    View buildContinueHeader(boolean open_remind) {
        View convertView = LayoutInflater.from(this).inflate(R.layout.read_through_recommend_continue_header, null, false);
        TextView btnComment = convertView.findViewById(R.id.tv_rtr_gotocomment);
        final Switch stPush = convertView.findViewById(R.id.switch_rtr_push);
        btnComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(ReadThroughRecommendActivity.this, NovelCommentsActivity.class);
                    intent.putExtra("NOVEL_ID", novelId);
                    intent.putExtra("COVER_Url", coverUrl);
                    intent.putExtra("NOVEL_NAME", novelName);
                    intent.putExtra("AUTHOR", author);
                    intent.putExtra("NOVEL_RATING", rating);
                    startActivity(intent);
            }
        });

        // The initial state is set before the listener is attached, so restoring open_remind does
        // not send a request.
        stPush.setChecked(open_remind);
        stPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                // When logged in, sends type "1" to turn the reminder on and "2" to turn it off,
                // with a toast only on success. When logged out, no request is sent: the switch
                // flips back and the login page opens.
                if (SessionManager.getInstance().isLoggedIn()) {
                    Map<String, String> parameters = new HashMap<>();
                    parameters.put("novel_id", novelId);
                    parameters.put("type", isChecked ? "1" : "2");
                    new ApiRequest("/remind/paragraph_update").get(parameters, new HttpCallback2() {
                        @Override
                        public void onSuccess() {
                            ToastUtils.show(isChecked ? "已开启更新提醒" : "已关闭更新提醒");
                        }
                    });
                } else {
                    stPush.setChecked(!isChecked);
                    SessionManager.getInstance().openLoginPage(ReadThroughRecommendActivity.this);
                }
            }
        });
        return convertView;
    }

    /**
     * Reads readThroughData without a null check, so it must only be called after onSuccess has
     * stored the data, that is, after adapter.bindData. A reading-time line whose text is empty is
     * hidden rather than shown blank.
     */
    View buildFinishHeader() {
        View convertView = LayoutInflater.from(this).inflate(R.layout.read_through_recommend_finish_header, null, false);
        FinishHeaderHolder holder = new FinishHeaderHolder();
        TextView tvReadTime1 = convertView.findViewById(R.id.tv_rtr_finish_time_1);
        TextView tvReadTime2 = convertView.findViewById(R.id.tv_rtr_finish_time_2);
        TextView btnShare = convertView.findViewById(R.id.tv_rtr_share);
        convertView.setTag(holder);

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at click time because the share data can be missing from the response.
                if (readThroughData!=null&&readThroughData.share!=null) {
                    ShareHelper.getInstance().shareLinkSimple(ReadThroughRecommendActivity.this, readThroughData.share.title, readThroughData.share.desc, readThroughData.share.url, readThroughData.share.pic);
                }
            }
        });

        if (TextUtils.isEmpty(readThroughData.userReadText)) {
            tvReadTime1.setVisibility(View.GONE);
        } else {
            tvReadTime1.setText(readThroughData.userReadText);
            tvReadTime1.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(readThroughData.readTime)) {
            tvReadTime2.setVisibility(View.GONE);
        } else {
            tvReadTime2.setText(readThroughData.readTime);
            tvReadTime2.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    class ContinueHeaderHolder {

        TextView commentButton;

        Switch pushSwitch;

    }

    class FinishHeaderHolder {

        TextView readTimeOne;

        TextView readTimeTwo;

    }
}
