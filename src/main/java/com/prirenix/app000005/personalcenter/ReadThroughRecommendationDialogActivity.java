/*
 * Shows a recommended book's cover, name and introduction from the launching intent's extras, and
 * closes itself when the start-reading button or the root layout is tapped.
 */
package com.prirenix.app000005.personalcenter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.ImageLoader;

/**
 * 从读完推荐进入阅读页时，介绍这本被推荐的书
 */
public class ReadThroughRecommendationDialogActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_through_recommendation_dialog);
        // Extras are read by key. A missing name or intro is null, which setText shows as empty.
        ImageLoader.loadImage2((ImageView) findViewById(R.id.iv_cover), getIntent().getStringExtra("BOOK_COVER_URL"), R.drawable.common_image_not_loaded_90_120);
        ((TextView) findViewById(R.id.tv_name)).setText(getIntent().getStringExtra("BOOK_NAME"));
        ((TextView) findViewById(R.id.tv_intro)).setText(getIntent().getStringExtra("BOOK_INTRODUCTION"));
        // One listener serves both views; the start button only finishes this page, going back to
        // the screen beneath.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        findViewById(R.id.tv_start_read).setOnClickListener(close);
        findViewById(R.id.rl_root).setOnClickListener(close);
    }
}
