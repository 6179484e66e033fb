/*
 * Shares a link or mini program built from the schema's icon, title, content, shareurl, userName
 * and path parts through ShareHelper. The media query part is a bitmask that selects target
 * platforms from a fixed five-entry list. The share runs only when the context is an Activity,
 * because ShareHelper is given one.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.prirenix.app000005.common.share.ShareHelper;
import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;

/**
 * 分享内容
 */
public class ShareContentAction extends BaseAction {
    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {
        super.execute(context, schema, bundle);

        String img = schema.getQueryPart("icon");
        String title = schema.getQueryPart("title");
        String description = schema.getQueryPart("content");
        String subject = schema.getQueryPart("shareurl");
        String userName = schema.getQueryPart("userName");
        String path = schema.getQueryPart("path");
        // A non-Activity context skips sharing entirely, yet the method still returns true.
        if (context instanceof Activity) {
            // Bit i of media selects list[i]: bit 0 WEIXIN, 1 WEIXIN_CIRCLE, 2 QQ, 3 QZONE, 4
            // SINA.
            SHARE_MEDIA[] list = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA};
            ArrayList<SHARE_MEDIA> media_selected = new ArrayList<>();
            int chooseMedia = 0;
            // A missing or non-numeric media part is logged, and chooseMedia stays 0, so no
            // platform is selected.
            try {
                chooseMedia = Integer.parseInt(schema.getQueryPart("media"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (chooseMedia != 0) {
                for (int i = 0; i < list.length; i++) {
                    // For example, media=5 (binary 101) passes at i=0 and i=2 and selects WEIXIN
                    // and QQ. Bits above 4 are never tested because the loop stops at the list
                    // length.
                    if (((1 << i) & chooseMedia) > 0) {
                        media_selected.add(list[i]);
                    }
                }
            }
            // The mini program or link route is taken when no platform was selected, or when
            // userName and path are both non-empty, so a complete mini program pair overrides any
            // media selection.
            if (media_selected.size() == 0 || (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(path))) {
                ShareHelper.getInstance().shareMiniProgramOrLink((Activity) context, title, description, subject, img, userName, path);
            } else {
                // Otherwise the link goes only to the selected platforms, in list order.
                ShareHelper.getInstance().shareLinkToDisplays((Activity) context, title, description, subject, img, media_selected.toArray(new SHARE_MEDIA[media_selected.size()]));
            }
        }
        return true;
    }
}
