/*
 * Shares the image at the schema's imgurl through ShareHelper. The platforms come from the media
 * bitmask, and when none is selected the overload without a platform list is used. Nothing is
 * shared unless the context is an Activity.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.prirenix.app000005.common.share.ShareHelper;
import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;

/**
 * 分享图片
 */
public class ShareImageAction extends BaseAction {
    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {
        super.execute(context, schema, bundle);
        String imgurl = schema.getQueryPart("imgurl");
        // Any other kind of context skips the share and still returns true.
        if (context instanceof Activity) {
            SHARE_MEDIA[] list = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA};
            ArrayList<SHARE_MEDIA> media_selected = new ArrayList<>();
            int chooseMedia = 0;
            try {
                // A missing or non-numeric media part is logged and treated as 0.
                chooseMedia = Integer.parseInt(schema.getQueryPart("media"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (chooseMedia != 0) {
                for (int i = 0; i < list.length; i++) {
                    // media=3 selects WEIXIN and WEIXIN_CIRCLE, and media=16 selects only SINA.
                    if (((1 << i) & chooseMedia) > 0) {
                        media_selected.add(list[i]);
                    }
                }
            }
            // The selection is empty for 0 or for a value whose low five bits are all clear, such
            // as 32, and then the overload without a platform array is used.
            if (media_selected.size() == 0) {
                ShareHelper.getInstance().shareImageUrlToPlatforms((Activity) context, imgurl);
            } else {
                ShareHelper.getInstance().shareImageUrlToPlatforms((Activity) context, imgurl, media_selected.toArray(new SHARE_MEDIA[media_selected.size()]));
            }
        }
        return true;
    }
}
