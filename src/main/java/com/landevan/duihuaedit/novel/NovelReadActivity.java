package com.landevan.duihuaedit.novel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jinri.millnovel.R;
import com.landevan.duihuaedit.common.widget.LoadFailView;
import com.landevan.duihuaedit.novel.audio.AudioPlayerHandler;
import com.landevan.duihuaedit.novel.dialog.DialogDetail;
import com.prirenix.app000005.common.network.ApiRequest;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import platform.http.callback.JsonCallback;
import platform.http.response.HttpResponse;

/**
 * 阅读一章对话（intent 的 "novel_id"、"chapter_id"），有下一章时可接着读
 */
public class NovelReadActivity extends BaseActivity {

    private final ArrayList<DialogDetail.DialogItem> lines = new ArrayList<>();
    private final LineAdapter adapter = new LineAdapter();
    private TextView titleView;
    private TextView nextView;
    private LoadFailView loadFailView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.duihua_activity_read);
        titleView = (TextView) findViewById(R.id.common_title_bar_title_text_view);
        findViewById(R.id.common_title_bar_left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((ListView) findViewById(R.id.listview)).setAdapter(adapter);
        nextView = (TextView) findViewById(R.id.tv_next);
        loadFailView = (LoadFailView) findViewById(R.id.load_fail);
        loadFailView.setReloadListener(new LoadFailView.ReloadListener() {
            @Override
            public void onReload() {
                loadChapter();
            }
        });
        loadChapter();
    }

    private void loadChapter() {
        HashMap<String, String> par = new HashMap<>();
        par.put("novel_id", getIntent().getStringExtra("novel_id"));
        par.put("chapter_id", getIntent().getStringExtra("chapter_id"));
        showLoading();
        new ApiRequest("/alexander/read").get(par, new JsonCallback<DialogDetail>() {
            @Override
            public void onSuccess(final DialogDetail data) {
                loadFailView.setVisibility(View.GONE);
                titleView.setText(data.title);
                lines.clear();
                lines.addAll(data.dialogs);
                adapter.notifyDataSetChanged();
                if (data.isNext == 1) {
                    nextView.setVisibility(View.VISIBLE);
                    nextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PushHelper.openSchema(NovelReadActivity.this, data.nextSchema);
                            finish();
                        }
                    });
                } else {
                    nextView.setVisibility(View.GONE);
                }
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

    @Override
    public void onPause() {
        super.onPause();
        AudioPlayerHandler.getInstance().stopPlaying();
    }

    /**
     * One row a line: text, image or voice (types from 101 are the aside's)
     */
    private class LineAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return lines.size();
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
            TextView tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            ImageView ivImage = (ImageView) convertView.findViewById(R.id.iv_image);
            final DialogDetail.DialogLine line = lines.get(position).line;
            int type = lines.get(position).type % 100;
            tvContent.setVisibility(type == 2 ? View.GONE : View.VISIBLE);
            ivImage.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
            tvContent.setOnClickListener(null);
            if (type == 2) {
                ImageLoader.loadImage2(ivImage, line.cover.small.url);
            } else if (type == 3) {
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
}
