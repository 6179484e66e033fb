/*
 * Opens content from a vivo push notification, then closes itself. It starts HomeActivity if no
 * activities are tracked, logs the message id and sends an analytics event keyed by the schema's
 * host. It then passes the schema to PushHelper. Unlike the Oppo variant, it accepts a data URI of
 * any scheme.
 */
package com.prirenix.app000005.common.push;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.prirenix.app000005.HomeActivity;
import com.prirenix.app000005.common.ActivityStack;
import com.prirenix.app000005.common.utils.UrlParser;
import platform.offlinelog.OfflineLogger;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * VivoActivity，用于跳转到相应页面
 */
public class VivoIntermediateActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ActivityStack.getActivities().size() == 0) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        // With no data URI, only the possible HomeActivity launch happens before finish.
        Uri uri = getIntent().getData();
        if(uri != null) {
            OfflineLogger.logPush("PUSH_OPENED", uri.getQueryParameter("msg_id") + "");

            String schema = uri.getQueryParameter("schema");
            if (!TextUtils.isEmpty(schema)) {

                UrlParser parser = UrlParser.parse(schema);
                if (parser != null) {
                    Map<String, String> details = new HashMap<>();

                    // Hosts outside these four produce no analytics event, but the schema is still
                    // opened below.
                    if ("h5".equals(parser.getHost())) {
                        details.put("NAME", "PUSH_H5_OPEN");
                    } else if ("book_detail".equals(parser.getHost())) {
                        details.put("NAME", "PUSH_BOOK_DETAIL_OPEN");
                    } else if ("comment".equals(parser.getHost())) {
                        details.put("NAME", "PUSH_COMMENT_OPEN");
                    } else if ("sys_msg".equals(parser.getHost())) {
                        details.put("NAME", "PUSH_SYS_MSG_OPEN");
                    }

                    if (details.size() > 0) {
                        MobclickAgent.onEvent(this, "PUSH", details);
                    }
                }

                PushHelper.openSchema(this, schema);
            }
        }
        // Always reached, so the activity closes after dispatching.
        finish();
    }
}
