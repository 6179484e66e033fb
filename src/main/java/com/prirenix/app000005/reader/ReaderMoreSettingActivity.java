/*
 * Reader settings screen with a volume-key switch and two mutually exclusive page-turn options. It
 * reads its starting state from intent extras and reports each user change by posting ControlFlag
 * or StyleHolder on the default EventBus, storing nothing itself. The title bar's left button
 * finishes it.
 */
package com.prirenix.app000005.reader;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.prirenix.app000005.Application;
import com.prirenix.app000005.R;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.reader.model.ControlFlag;
import com.prirenix.app000005.reader.model.StyleHolder;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class ReaderMoreSettingActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reader_more_setting);
        findViewById(R.id.common_title_bar_left_button).setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                finish();
            }
        });
        initPageTurnStyle();
        initVolumeControl();
    }

    /**
     * 初始化音量键开关
     */
    void initVolumeControl() {
        Switch switch_volume_control = findViewById(R.id.switch_volume_control);
        // Defaults to true when the extra is absent.
        boolean volumeControl = getIntent().getBooleanExtra("volumeControl", true);
        // Set before the listener is attached, so restoring the initial state posts no event.
        switch_volume_control.setChecked(volumeControl);
        switch_volume_control.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Subscribers receive the new state as a ControlFlag, and the Umeng event records
                // the same state as "on" or "off".
                EventBus.getDefault().post(new ControlFlag(b));
                MobclickAgent.onEvent(Application.getInstance(), "READER_VOLUME_CONTROL", b ? "on" : "off");
            }
        });
    }

    /**
     * 初始化翻页方式
     */
    void initPageTurnStyle() {
        final CheckedTextView ctv_page_turn_ar = findViewById(R.id.ctv_page_turn_ar);
        final CheckedTextView ctv_page_turn_silk = findViewById(R.id.ctv_page_turn_silk);
        // 0 selects ctv_page_turn_ar; any other value, for example 2, selects ctv_page_turn_silk.
        int pageTurnStyle = getIntent().getExtras().getInt("pageTurnStyle", 0);
        if (pageTurnStyle == 0) {
            ctv_page_turn_ar.setChecked(true);
            ctv_page_turn_silk.setChecked(false);
        } else {
            ctv_page_turn_ar.setChecked(false);
            ctv_page_turn_silk.setChecked(true);
        }
        ctv_page_turn_ar.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                // Tapping an option that is already checked does nothing, so no duplicate
                // StyleHolder is posted. Otherwise both views are set by hand to keep exactly one
                // checked, and StyleHolder(0) is sent.
                if (!ctv_page_turn_ar.isChecked()) {
                    ctv_page_turn_ar.setChecked(true);
                    ctv_page_turn_silk.setChecked(false);
                    EventBus.getDefault().post(new StyleHolder(0));
                }
            }
        });
        ctv_page_turn_silk.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                // Mirror of the handler above, posting StyleHolder(1).
                if (!ctv_page_turn_silk.isChecked()) {
                    ctv_page_turn_ar.setChecked(false);
                    ctv_page_turn_silk.setChecked(true);
                    EventBus.getDefault().post(new StyleHolder(1));
                }
            }
        });
    }
}
