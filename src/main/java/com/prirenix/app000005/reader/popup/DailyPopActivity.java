/*
 * Shows the daily offer from a ChapterOrderConfig.DailyPop in the shared popup layout. Both
 * buttons go through bindButton: confirm is tied to wPay and cancel to aPay, so each opens its own
 * schema and then closes the popup. A missing extra closes the activity at once.
 */
package com.prirenix.app000005.reader.popup;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.active.PopupBaseActivity;
import com.prirenix.app000005.book.ChapterOrderConfig;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.common.utils.ImageLoader;

/**
 * The reader's daily offer: picture, title and text with the two pay buttons. Tapping outside the
 * card closes it.
 * <p>
 * Required extra: "DailyPop" (ChapterOrderConfig.DailyPop)
 */
public class DailyPopActivity extends PopupBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_popup);
        final ChapterOrderConfig.DailyPop pop = (ChapterOrderConfig.DailyPop) getIntent().getSerializableExtra("DailyPop");
        // Finishing early avoids reading fields of a null pop.
        if (pop == null) {
            finish();
            return;
        }

        ImageView picView = findViewById(R.id.iv_pic);
        picView.setVisibility(View.VISIBLE);
        ImageLoader.loadImage2(picView, pop.pic);
        ((TextView) findViewById(R.id.tv_title)).setText(pop.title);
        ((TextView) findViewById(R.id.tv_content)).setText(pop.content);
        // Here the cancel slot is a second pay button, not a close button; only the root view
        // closes without opening anything.
        bindButton((TextView) findViewById(R.id.tv_confirm), pop.wPay);
        bindButton((TextView) findViewById(R.id.tv_cancel), pop.aPay);
        findViewById(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Sets the label from info.btn and makes a tap open info.schema with this activity as context,
     * then finish.
     */
    private void bindButton(TextView button, final ChapterOrderConfig.ButtonInfo info) {
        button.setText(info.btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushHelper.openSchema(DailyPopActivity.this, info.schema);
                finish();
            }
        });
    }
}
