/*
 * Picks one of two promotional popups and marks it shown under a preference key. The entrance
 * popup is used while it has a schema and its flag is unset; otherwise the share popup is used,
 * keyed by its ctime so each new ctime shows again. Confirm opens the schema and closes.
 */
package com.prirenix.app000005.active;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.AppConfig;
import com.prirenix.app000005.common.model.AppConfig.IndexPop;
import com.prirenix.app000005.common.model.AppConfig.PopupInfo;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.common.utils.PrefsUtils;

/**
 * 好书推荐弹窗：渠道弹窗只显示一次，分享弹窗每个ctime显示一次
 */
public class GoodBookActivity extends PopupBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_popup);
        // The same choice GoodBookGuide made; the key shown is marked here
        String key = getClass().getSimpleName();
        PopupInfo popup = AppConfig.getInstance().getEntrance();
        // Falls back when the entrance popup is missing, has no schema, or was already marked
        // under the bare class name.
        if (popup == null || TextUtils.isEmpty(popup.schema) || PrefsUtils.getBoolean(key, false)) {
            IndexPop indexPop = AppConfig.getInstance().getShareConfig();
            // With neither popup available the screen closes without showing anything.
            if (indexPop == null) {
                finish();
                return;
            }
            popup = indexPop;
            // E.g. ctime 42 gives key "GoodBookActivity42", so a later ctime is unmarked and shows
            // once more.
            key = key + indexPop.ctime;
        }
        // Marked before display, so closing without a tap still counts as shown.
        PrefsUtils.putBoolean(key, true);
        // Captured for the click handler; it comes from whichever popup was chosen above.
        final String schema = popup.schema;

        ImageView ivPic = findViewById(R.id.iv_pic);
        // The picture is made visible only when the popup has one.
        if (!TextUtils.isEmpty(popup.pic)) {
            ivPic.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(ivPic, popup.pic);
        }
        ((TextView) findViewById(R.id.tv_title)).setText(popup.title);
        ((TextView) findViewById(R.id.tv_content)).setText(popup.summary);
        TextView tvConfirm = findViewById(R.id.tv_confirm);
        tvConfirm.setText(popup.btnText);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushHelper.openSchema(GoodBookActivity.this, schema);
                finish();
            }
        });
        View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        findViewById(R.id.tv_cancel).setOnClickListener(closeListener);
        findViewById(R.id.rl_root).setOnClickListener(closeListener);
    }
}
