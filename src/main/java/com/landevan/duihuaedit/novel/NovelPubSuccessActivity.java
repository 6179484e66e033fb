/*
 * Shown after a publish. It posts an EditCompleteEvent on the default EventBus as it opens. If the
 * intent carries a ShareInfo under "share", it shows the title and lets the share button send
 * title, description and link as plain text through the system chooser. Without one, the share
 * button is hidden. Both the back button and done only finish the page.
 */
package com.landevan.duihuaedit.novel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jinri.millnovel.R;
import com.landevan.duihuaedit.account.bean.EditCompleteEvent;
import com.landevan.duihuaedit.model.ShareInfo;
import com.prirenix.app000005.common.uibase.BaseActivity;

import de.greenrobot.event.EventBus;

/**
 * 发布成功：可分享作品（intent 的 "share"）
 */
public class NovelPubSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.duihua_activity_pub_success);
        // Lists of the user's works reload
        EventBus.getDefault().post(new EditCompleteEvent());
        // Null when the intent has no "share" extra; that case hides the share button below.
        final ShareInfo share = (ShareInfo) getIntent().getSerializableExtra("share");

        ((TextView) findViewById(R.id.common_title_bar_title_text_view)).setText("发布成功");
        findViewById(R.id.common_title_bar_left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        View shareButton = findViewById(R.id.tv_share);
        if (share == null) {
            shareButton.setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.tv_share_title)).setText(share.title);
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent send = new Intent(Intent.ACTION_SEND);
                    send.setType("text/plain");
                    send.putExtra(Intent.EXTRA_SUBJECT, share.title);
                    send.putExtra(Intent.EXTRA_TEXT, share.desc + " " + share.url);
                    // The chooser lets the user pick the target app on each share.
                    startActivity(Intent.createChooser(send, "分享到"));
                }
            });
        }
        findViewById(R.id.tv_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
