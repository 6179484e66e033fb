/*
 * The MainActivity list page for one tag. It loads through its own TagListPresenter and is titled
 * with the result's tag name.
 */
package com.landevan.duihuaedit.main;

import android.os.Bundle;

import com.landevan.duihuaedit.main.presenter.TagListPresenter;

/**
 * 标签页：intent 的 "tag_id" 标签下的书单，标题为标签名
 */
public class TagListActivity extends MainActivity {

    private final TagListPresenter presenter = new TagListPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String tagId = getIntent().getStringExtra("tag_id");
        // Set before super.onCreate, because that call starts the first load, which reads
        // getChannelType.
        channelType = tagId == null ? "" : tagId;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadData() {
        presenter.setMainView(this);
        presenter.getMainData();
    }

    @Override
    public void onDataLoaded() {
        super.onDataLoaded();
        if (mainObject != null) {
            // Runs after the parent, so the tag name replaces any channel name set there.
            titleView.setText(mainObject.tagName);
        }
    }
}
