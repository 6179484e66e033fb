/*
 * Shows the signed-in user's dialog-novel page. onCreate sets up the title bar and asks the
 * presenter for data, and the presenter answers through showPersonal. showPersonal fills the
 * avatar, name, a create button and a list of rows built in code, in a fixed order: a my-works
 * header that opens the full works screen, one row per created novel, a favorites header, then one
 * row per favorite. Each novel row and the create button open a schema link through PushHelper.
 */
package com.landevan.duihuaedit.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jinri.millnovel.R;
import com.landevan.duihuaedit.personal.bean.PersonalObject;
import com.landevan.duihuaedit.personal.presenter.PersonalPresenter;
import com.landevan.duihuaedit.personal.viewinterface.PersonalView;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.ImageLoader;

/**
 * 对话小说的个人主页（/user/my_page）：头像和名字，创作和收藏的作品。
 * “我的创作”打开全部创作，右上角新建作品
 */
public class MyPageActivity extends BaseActivity implements PersonalView {

    private final PersonalPresenter presenter = new PersonalPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.duihua_activity_my_page);
        ((TextView) findViewById(R.id.common_title_bar_title_text_view)).setText("我的");
        findViewById(R.id.common_title_bar_left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The view is attached before the request so the answer has somewhere to go.
        presenter.setPersonalView(this);
        presenter.getPersonalData();
    }

    @Override
    public void showPersonal(final PersonalObject personalObject) {
        // The create button appears only once data arrives, because its target link comes from
        // that data.
        TextView create = findViewById(R.id.common_title_bar_right_text_view);
        create.setText("创作");
        create.setVisibility(View.VISIBLE);
        create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushHelper.openSchema(MyPageActivity.this, personalObject.createUrl);
            }
        });
        // Without user info, the avatar and name keep their layout defaults.
        if (personalObject.user != null) {
            ImageLoader.loadImage2((ImageView) findViewById(R.id.iv_head), personalObject.user.headImgUrl);
            ((TextView) findViewById(R.id.tv_name)).setText(personalObject.user.nickname);
        }
        LinearLayout list = findViewById(R.id.ll_list);
        // Clearing first keeps a repeated call from stacking a second copy of the rows.
        list.removeAllViews();
        row(list, "我的创作 " + personalObject.createCount).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyPageActivity.this, MyCreateActivity.class));
            }
        });
        for (PersonalObject.CreatedNovel novel : personalObject.create) {
            open(row(list, novel.name + " · " + novel.status), novel.schema);
        }
        // The favorites header gets no click listener.
        row(list, "我的收藏 " + personalObject.collectCount);
        for (PersonalObject.CollectedNovel novel : personalObject.collect) {
            open(row(list, novel.name + " · " + novel.author), novel.schema);
        }
    }

    private TextView row(LinearLayout list, String text) {
        // The item layout's root must be a TextView for this cast. The row is added to the list
        // before it is returned, so callers only attach a listener.
        TextView row = (TextView) getLayoutInflater().inflate(R.layout.duihua_item_my_page, list, false);
        row.setText(text);
        list.addView(row);
        return row;
    }

    private void open(View row, final String schema) {
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushHelper.openSchema(MyPageActivity.this, schema);
            }
        });
    }
}
