/*
 * Hosts one BookClassificationFragment in the fl_content container and gives it this activity's
 * intent extras as its arguments. The title bar's left button closes the activity.
 */
package com.prirenix.app000005.find;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.uibase.BaseActivity;

public class BookClassificationActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_classification);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Only on first creation: after re-creation the FragmentManager restores the existing
        // fragment, so adding another here would stack a second copy over it.
        if (savedInstanceState == null) {
            BookClassificationFragment fragment = new BookClassificationFragment();
            fragment.setArguments(getIntent().getExtras());
            fragmentManager.beginTransaction().add(R.id.fl_content, fragment).commitAllowingStateLoss();
        }

        findViewById(R.id.common_title_bar_left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
