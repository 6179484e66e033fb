/*
 * Reading-reward page: onCreate looks up the views and issues one GET, and showData fills the
 * totals, one row per daily task and one row per reading-record day. Task rows and the bottom
 * button open schemas from the response through PushHelper, while record rows only display. Each
 * list is emptied before it is filled, so a repeated showData replaces rather than appends.
 */
package com.prirenix.app000005.personalcenter;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.callback.JsonParseReportingHandler;
import com.prirenix.app000005.common.network.ApiRequest;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.personalcenter.api.ReadRewardBean;

import java.util.HashMap;

/**
 * 阅读奖励：累计奖励、活跃阅读天数、每日阅读任务和阅读记录
 */
public class ReadRewardActivity extends BaseActivity {
    private TextView tvTotalMoney;
    private TextView tvReadDays;
    private TextView tvReadDuration;
    private TextView tvTaskTitle;
    private TextView tvTaskDesc;
    private LinearLayout llTasks;
    private TextView tvRecordTitle;
    private LinearLayout llRecords;
    private TextView tvButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_reward);
        ((TextView) findViewById(R.id.common_title_bar_title_text_view)).setText("阅读奖励");
        findViewById(R.id.common_title_bar_left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTotalMoney = findViewById(R.id.tv_total_money);
        tvReadDays = findViewById(R.id.tv_read_days);
        tvReadDuration = findViewById(R.id.tv_read_duration);
        tvTaskTitle = findViewById(R.id.tv_task_title);
        tvTaskDesc = findViewById(R.id.tv_task_desc);
        llTasks = findViewById(R.id.ll_tasks);
        tvRecordTitle = findViewById(R.id.tv_record_title);
        llRecords = findViewById(R.id.ll_records);
        tvButton = findViewById(R.id.tv_button);
        // Sent with an empty parameter map, and made only once per page creation.
        new ApiRequest("/active/read_reward").get(new HashMap<String, String>(), new JsonParseReportingHandler<ReadRewardBean>() {
            @Override
            public void onSuccess(ReadRewardBean data) {
                showData(data);
            }
        });
    }

    /**
     * Expects readTask, readRecord and both of their lists to be non-null in the response.
     */
    private void showData(final ReadRewardBean data) {
        tvTotalMoney.setText(data.totalMoney);
        // acReadDays and readDuration are appended as they come; for example, 12 gives
        // "活跃阅读天数：12".
        tvReadDays.setText("活跃阅读天数：" + data.acReadDays);
        // read_duration is in minutes
        tvReadDuration.setText("今日阅读：" + data.readDuration + "分钟");
        tvTaskTitle.setText(data.readTask.title);
        tvTaskDesc.setText(data.readTask.desc);
        llTasks.removeAllViews();
        for (final ReadRewardBean.ReadTaskDay day : data.readTask.list) {
            View row = getLayoutInflater().inflate(R.layout.item_personal_row, llTasks, false);
            ((TextView) row.findViewById(R.id.tv_left)).setText(day.text);
            ((TextView) row.findViewById(R.id.tv_right)).setText(day.moneyText);
            // status 1: the day's task is done
            row.setSelected(day.status == 1);
            // Each task row opens its own day's goLink, since the final day variable is captured
            // per iteration.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PushHelper.openSchema(ReadRewardActivity.this, day.goLink);
                }
            });
            llTasks.addView(row);
        }
        tvRecordTitle.setText(data.readRecord.title);
        llRecords.removeAllViews();
        // Record rows are labelled by position rather than by a field: index 0 shows "第1天" and
        // index 6 shows "第7天". item.num fills the right side, and status 1 marks the row selected.
        for (int i = 0; i < data.readRecord.list.size(); i++) {
            ReadRewardBean.ReadTaskItem item = data.readRecord.list.get(i);
            View row = getLayoutInflater().inflate(R.layout.item_personal_row, llRecords, false);
            ((TextView) row.findViewById(R.id.tv_left)).setText("第" + (i + 1) + "天");
            ((TextView) row.findViewById(R.id.tv_right)).setText(item.num);
            row.setSelected(item.status == 1);
            llRecords.addView(row);
        }
        tvButton.setText(data.butText);
        // Set on every showData call and capturing that call's data, so the button opens the
        // butLink of the latest response shown.
        tvButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushHelper.openSchema(ReadRewardActivity.this, data.butLink);
            }
        });
    }
}
