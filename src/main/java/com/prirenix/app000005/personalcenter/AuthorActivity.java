/*
 * Forwards to PersonalActivity with personal_id, falling back to author_id when personal_id is
 * empty, and then finishes so it shows no screen of its own.
 */
package com.prirenix.app000005.personalcenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.prirenix.app000005.common.uibase.BaseActivity;

/**
 * 作者主页：作者的个人主页就是作者的主页，打开后立即转到PersonalActivity
 */
public class AuthorActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // personal_id names the author's user; links that only carry author_id use that
        String personalId = getIntent().getStringExtra("personal_id");
        if (TextUtils.isEmpty(personalId)) {
            personalId = getIntent().getStringExtra("author_id");
        }
        Intent intent = new Intent(this, PersonalActivity.class);
        // A missing id is passed on as an empty string, never as null.
        intent.putExtra("personal_id", personalId == null ? "" : personalId);
        startActivity(intent);
        finish();
    }
}
