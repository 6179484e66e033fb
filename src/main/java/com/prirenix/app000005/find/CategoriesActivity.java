/*
 * Hosts the category browser as its own screen with a back button and a title bar. It reads the
 * "filter" and "key" extras from the launching intent and passes them to a CategoriesFragment,
 * whose own top bar is hidden. A child page sets the visible title through setTitleText.
 */
package com.prirenix.app000005.find;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.uibase.BaseActivity;

public class CategoriesActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleTextView;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.common_title_bar_left_button) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String filter = getIntent().getStringExtra("filter");
        String key = getIntent().getStringExtra("key");

        setContentView(R.layout.categories_activity);
        findViewById(R.id.common_title_bar_left_button).setOnClickListener(this);
        titleTextView = findViewById(R.id.common_title_bar_title_text_view);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The first argument true hides the fragment's top bar, because this activity already
        // shows its own title bar.
        CategoriesFragment fragment = CategoriesFragment.newInstance(true, filter, key);
        transaction.replace(R.id.categories_fragment_view_group, fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Called from CategoryFragment.loadSelectedCategory when this activity is the host. It needs
     * onCreate to have run first, since titleTextView is assigned there.
     */
    public void setTitleText(String text) {
        titleTextView.setText(text);
    }
}
