/*
 * Shows the whole-book purchase popup built from a ChapterOrderConfig.BookBuyPop passed in the
 * intent. The picture, title, price and text of that object fill the shared popup layout, and the
 * confirm button opens the button's schema and closes the popup. The cancel button and the root
 * view share one listener that only finishes the activity.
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
 * Offers the whole book. Its button opens the button's schema (the recharge page); after a
 * successful payment ReaderActivity asks to buy the book.
 * <p>
 * Required extra: "BookBuyPop" (ChapterOrderConfig.BookBuyPop)
 */
public class BookBuyPopActivity extends PopupBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_popup);
        final ChapterOrderConfig.BookBuyPop pop = (ChapterOrderConfig.BookBuyPop) getIntent().getSerializableExtra("BookBuyPop");
        // Without the extra nothing can be shown, so the activity closes before touching any view.
        if (pop == null) {
            finish();
            return;
        }

        ImageView picView = findViewById(R.id.iv_pic);
        picView.setVisibility(View.VISIBLE);
        ImageLoader.loadImage2(picView, pop.pic);
        ((TextView) findViewById(R.id.tv_title)).setText(pop.title);
        TextView priceView = findViewById(R.id.tv_money);
        priceView.setVisibility(View.VISIBLE);
        // egold is used as the price text as it stands.
        priceView.setText(pop.egold);
        ((TextView) findViewById(R.id.tv_content)).setText(pop.content);
        TextView confirmView = findViewById(R.id.tv_confirm);
        confirmView.setText(pop.btn.name);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The schema is opened with this activity as context before the popup finishes.
                PushHelper.openSchema(BookBuyPopActivity.this, pop.btn.schema);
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
        // Tapping the background outside the card closes the popup just like the cancel button.
        findViewById(R.id.rl_root).setOnClickListener(closeListener);
    }
}
