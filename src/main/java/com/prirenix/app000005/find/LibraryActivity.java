/*
 * Shows the book library screen. It puts the intent's "tag_name" extra in the title bar when it is
 * non-empty. It hosts a LibraryFragment that receives all of the intent's extras as its arguments.
 * The title bar's left button gets a LibraryActivityBackListener.
 */
package com.prirenix.app000005.find;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;
import android.support.v4.app.FragmentManager;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.uibase.BaseActivity;

/**
 * 书库
 * <p>
 */

public class LibraryActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.library_activity);

        String title = getIntent().getStringExtra("tag_name");
        if (!TextUtils.isEmpty(title)) {
            ((TextView) findViewById(R.id.common_title_bar_title_text_view)).setText(title);
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        LibraryFragment libraryFragment = new LibraryFragment();
        // The fragment reads its "tag" value from these arguments in onCreateView, so the caller
        // must put it in the intent.
        libraryFragment.setArguments(getIntent().getExtras());
        // commitAllowingStateLoss lets the add go through even if state has already been saved, at
        // the cost of that transaction not being restored.
        fragmentManager
                .beginTransaction()
                .add(R.id.fl_content, libraryFragment)
                .commitAllowingStateLoss();

        findViewById(R.id.common_title_bar_left_button).setOnClickListener(new LibraryActivityBackListener(this));
    }
}
