/*
 * Shares a link or an image straight to one SHARE_MEDIA target chosen by schema parameters,
 * through the ShareHelper singleton. Nothing is shared unless every required parameter is present,
 * and the action reports true either way.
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

public class DirectShareAction extends BaseAction {

    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {
        super.execute(context, schema, bundle);

        String imgUrl = schema.getParam("imgurl");

        String title = schema.getParam("title");
        String content = schema.getParam("content");
        String shareUrl = schema.getParam("shareurl");
        String type = schema.getParam("type");

        String media = schema.getParam("media");

        // Sharing needs an Activity, because ShareHelper is handed the context cast to Activity.
        // With any other context, or an empty type or media, the method does nothing.
        if (context instanceof Activity && !TextUtils.isEmpty(type) && !TextUtils.isEmpty(media)) {
            SHARE_MEDIA shareMedia = null;
            // The media codes "1" to "5" pick one of the five SHARE_MEDIA constants below. Any
            // other code leaves shareMedia null, and the null check that follows then skips
            // sharing.
            switch (media) {
                case "1":
                    shareMedia = SHARE_MEDIA.WEIXIN;
                    break;
                case "2":
                    shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                    break;
                case "3":
                    shareMedia = SHARE_MEDIA.QQ;
                    break;
                case "4":
                    shareMedia = SHARE_MEDIA.QZONE;
                    break;
                case "5":
                    shareMedia = SHARE_MEDIA.SINA;
                    break;
            }

            if (shareMedia != null) {

                // Type "1" is a link share and needs a non-empty title, content and shareurl;
                // imgurl is passed as is and is not checked. Type "2" shares the imgurl alone. Any
                // other type shares nothing.
                if ("1".equals(type)) {
                    if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content) && !TextUtils.isEmpty(shareUrl)) {
                        ShareHelper.getInstance().shareLink((Activity) context, title, content, shareUrl, imgUrl, shareMedia);
                    }
                } else if ("2".equals(type)) {
                    // Example: media "3" with type "2" calls shareImageUrl with SHARE_MEDIA.QQ and
                    // the imgurl value, whatever title or content hold.
                    ShareHelper.getInstance().shareImageUrl((Activity) context, imgUrl, shareMedia);
                }
            }
        }

        return true;
    }

}
