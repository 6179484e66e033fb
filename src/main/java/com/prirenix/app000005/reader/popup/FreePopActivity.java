/*
 * Shows the free-reading notice from a ChapterOrderConfig.FreePop. Title and text come from the
 * pop itself; the picture and the confirm button come only from the first RedPacketInfo of its
 * list, and later entries are ignored. Cancel and a tap on the root view both just close the
 * popup.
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
 * The reader's free-reading notice. The first entry of its list gives the picture and the button.
 * <p>
 * Required extra: "FreePop" (ChapterOrderConfig.FreePop)
 */
public class FreePopActivity extends PopupBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_popup);
        ChapterOrderConfig.FreePop pop = (ChapterOrderConfig.FreePop) getIntent().getSerializableExtra("FreePop");
        // With no extra the activity closes before any view is filled.
        if (pop == null) {
            finish();
            return;
        }

        ((TextView) findViewById(R.id.tv_title)).setText(pop.title);
        ((TextView) findViewById(R.id.tv_content)).setText(pop.content);
        TextView confirmView = findViewById(R.id.tv_confirm);
        // Example: a list of three entries uses entry 0 only; an empty list leaves the picture
        // unloaded and hides the confirm button, so closing is the only choice left.
        if (pop.list.size() > 0) {
            final ChapterOrderConfig.RedPacketInfo item = pop.list.get(0);
            ImageView picView = findViewById(R.id.iv_pic);
            picView.setVisibility(View.VISIBLE);
            ImageLoader.loadImage2(picView, item.pic);
            confirmView.setText(item.btnName);
            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the entry's schema, then closes the popup.
                    PushHelper.openSchema(FreePopActivity.this, item.schema);
                    finish();
                }
            });
        } else {
            confirmView.setVisibility(View.GONE);
        }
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
