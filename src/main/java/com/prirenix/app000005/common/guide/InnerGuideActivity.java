package com.prirenix.app000005.common.guide;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * 引导浮层页面：依次显示传入的布局，点击进入下一张，全部看完后关闭
 * <p>
 * Required extra: "guideLayoutIDs" (ArrayList of layout IDs)
 */
public class InnerGuideActivity extends Activity {
    private ArrayList<Integer> guideLayoutIDs;
    private int index = 0;
    private FrameLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        setContentView(container);
        guideLayoutIDs = getIntent().getIntegerArrayListExtra("guideLayoutIDs");
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNextLayout();
            }
        });
        showNextLayout();
    }

    /**
     * Past the last layout (or with none given) the result is set and the page closes, so a
     * caller waiting in onActivityResult goes on.
     */
    private void showNextLayout() {
        if (guideLayoutIDs != null && index < guideLayoutIDs.size()) {
            container.removeAllViews();
            LayoutInflater.from(this).inflate(guideLayoutIDs.get(index), container, true);
            index++;
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }
}
