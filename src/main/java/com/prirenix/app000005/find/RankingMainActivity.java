/*
 * Sets the ranking layout, places one RankingMainFragment in its content frame and makes the title
 * bar's left button close the screen.
 */
package com.prirenix.app000005.find;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.uibase.BaseActivity;

/**
 * 排行榜: hosts a RankingMainFragment under its own title bar.
 */
public class RankingMainActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking_main);
        // This runs only on a fresh start. After recreation the fragment manager restores the
        // earlier fragment, and adding again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fl_content, new RankingMainFragment())
                    .commitAllowingStateLoss();
        }

        findViewById(R.id.common_title_bar_left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
