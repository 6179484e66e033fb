/*
 * Shares links, images and WeChat mini-program cards to WeChat, QQ and Sina Weibo through the
 * Umeng social SDK, and runs WeChat and QQ login and logout. The many public share methods each
 * end in one of a few core methods. Each core method builds UMWeb or UMImage media, resets the
 * WeChat share keys, and starts a ShareAction in one of two ways: share() sends to a single
 * platform, and open() shows a chooser. Share outcomes go to a ShareResultListener, by default
 * defaultShareListener, which posts ResultCode events on EventBus. Login writes profile fields to
 * the "pref" SharedPreferences file, and logout reads login_type back from it. The login and
 * logout paths use umShareApi, which init() assigns.
 */
package com.prirenix.app000005.common.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.prirenix.app000005.Application;
import com.prirenix.app000005.R;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import de.greenrobot.event.EventBus;
import me.panpf.sketch.Sketch;
import me.panpf.sketch.g.aa;
import me.panpf.sketch.g.ad;
import me.panpf.sketch.g.d_2;
import me.panpf.sketch.g.r;

/**
 * 分享与第三方登录辅助类
 */
public class ShareHelper {

    /**
     * Single shared instance, created on the first getInstance call and returned by every later
     * one.
     */
    private static ShareHelper instance = null;

    public static ShareHelper getInstance() {
        if (instance == null) {
            instance = new ShareHelper();
        }

        return instance;
    }

    /**
     * Null until init() runs. loginWeixin, loginQq, fetchQqInfo and logout all dereference it.
     */
    public UMShareAPI umShareApi;

    /**
     * Created on the first sendWeixinAuth call and then kept. handleWeixinIntent does nothing
     * while it is still null.
     */
    private IWXAPI wxApi;
    /**
     * Holds the callback of the latest sendWeixinAuth call. It is cleared after one auth code is
     * delivered, so each request produces at most one onAuthCode.
     */
    private WeixinAuthCallback wxAuthListener;

    /**
     * Fallback listener used by every share path that takes no listener of its own. All three
     * callbacks share one lastTime, so any two events less than MIN_INTERVAL_MS apart collapse
     * into one post. For example, onSuccess at t=5000 posts, onError at t=5600 is dropped (600 <
     * 1000), and onCancel at t=6000 posts (6000 - 5000 = 1000). onCancel posts the same SUCCESS
     * code as onSuccess.
     */
    private ShareResultListener defaultShareListener = new ShareResultListener() {
        private static final int MIN_INTERVAL_MS = 1000;
        // Starting at 0 means the first event always posts, because the current epoch time is far
        // more than 1000 ms past zero.
        private long lastTime = 0;

        @Override
        public void onSuccess() {
            // The timestamp is updated only when an event is posted, so a burst of dropped calls
            // does not push the window forward.
            if ((System.currentTimeMillis() - lastTime) >= MIN_INTERVAL_MS) {
                lastTime = System.currentTimeMillis();
                EventBus.getDefault().post(ResultCode.SUCCESS);
            }
        }

        @Override
        public void onError() {
            if ((System.currentTimeMillis() - lastTime) >= MIN_INTERVAL_MS) {
                lastTime = System.currentTimeMillis();
                EventBus.getDefault().post(ResultCode.ERROR);
            }
        }

        @Override
        public void onCancel() {
            if ((System.currentTimeMillis() - lastTime) >= MIN_INTERVAL_MS) {
                lastTime = System.currentTimeMillis();
                EventBus.getDefault().post(ResultCode.SUCCESS);
            }
        }
    };

    /**
     * 分享文字,网页和图片缩略图
     * @param activity
     * @param title 标题
     * @param text 文字描述
     * @param webUrl 网页地址
     * @param imageUrl 图片缩略图地址
     * @param share_media 分享平台
     */
    public void shareLink(final Activity activity, final String title, final String text, final String webUrl, final String imageUrl, final SHARE_MEDIA share_media){
            // With no image URL, the bundled default icon is used and the share starts at once.
            // Otherwise the share starts only inside the override that receives loadResult. On
            // an error nothing is shared and the default listener is told instead.
            if (TextUtils.isEmpty(imageUrl)) {
                shareLinkWithImage(activity, title, text, webUrl, new UMImage(activity,R.drawable.share_icon_default),share_media);
            } else {
                Sketch.with(activity).a(imageUrl, new aa() {
                    @Override
                    public void a() {

                    }

                    @Override
                    public void a(ad loadResult) {
                        // The share starts only once the image has loaded. It goes through
                        // shareLinkWithImage, so its outcome reaches defaultShareListener rather
                        // than any caller listener.
                        shareLinkWithImage(activity, title, text, webUrl, new UMImage(activity, loadResult.a()),share_media);
                    }

                    @Override
                    public void a(d_2 cancelCause) {

                    }

                    @Override
                    public void a(r errorCause) {
                        // The error is reported through defaultShareListener directly, so EventBus
                        // subscribers see ERROR even though no ShareAction was ever started.
                        ToastUtils.show("分享失败");
                        defaultShareListener.onError();
                    }
                }).i();

            }

    }

    /**
     * 分享文字,网页和图片缩略图
     * @param activity
     * @param title 标题
     * @param text 文字描述
     * @param webUrl 网页地址
     * @param sketchImage 图片缩略图对象
     * @param share_media 分享平台
     */
    public void shareLinkWithImage(final Activity activity, final String title, final String text, final String webUrl, UMImage sketchImage, final SHARE_MEDIA share_media){
        // Always routes outcomes to defaultShareListener, so results surface only as EventBus
        // posts.
        shareLinkWithListener(activity, title, text, webUrl, sketchImage, defaultShareListener,share_media);
    }

    /**
     * 分享文字，网页和图片
     * @param activity
     * @param title 标题
     * @param text  描述
     * @param webUrl 网页地址
     * @param sketchImage 图片缩略图对象
     * @param listener 分享结果回调
     * @param share_media  分享平台
     */
    public void shareLinkWithListener(final Activity activity, final String title, final String text, final String webUrl, UMImage sketchImage, final ShareResultListener listener , final SHARE_MEDIA share_media) {
        // 在分享前注册微信支持
        ShareHelper.getInstance().initWeixin("YOUR_WX_SHARE_APP_ID", "YOUR_WX_SHARE_APP_SECRET");

        // The web card carries the title, description and thumbnail. The same image is also
        // attached as a separate media item, and the subject and text are set on the action
        // itself.
        UMWeb web = new UMWeb(webUrl);
        web.b(title);  //标题
        web.setThumb(sketchImage);  //缩略图
        web.a(text);  //描述
        // setPlatform combined with share() sends straight to the one given platform without a
        // chooser. The display-list methods further down use open() and show a panel instead.
        new ShareAction(activity).setPlatform(share_media)
                .withSubject(title).withText(text).withMedia(sketchImage)
                .withMedia(web).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                // The success toast is shown before the listener runs, so callers do not need to
                // show their own.
                ToastUtils.show("分享成功");
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                // The message is checked for the SDK error-code text. When it matches, WeChat and
                // WeChat Moments get a prompt to install WeChat, and QQ and QZone get a prompt to
                // install QQ. Any other platform with that code gets no toast at all. Every other
                // error shows the generic failure toast. In all cases listener.onError follows.
                if (throwable.getMessage().contains("错误码：2008")) {
                    if (share_media == SHARE_MEDIA.WEIXIN || share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                        ToastUtils.show("需安装微信后再分享");
                    } else if (share_media == SHARE_MEDIA.QQ || share_media == SHARE_MEDIA.QZONE) {
                        ToastUtils.show("需安装QQ后再分享");
                    }
                } else {
                    ToastUtils.show("分享失败");
                }

                if (listener != null) {
                    listener.onError();
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                // A cancel reaches the listener with no toast. With defaultShareListener this
                // still posts SUCCESS.
                if (listener != null) {
                    listener.onCancel();
                }
            }
        }).share();
    }

    /**
     * 分享图片
     * @param activity
     * @param sketchImage 图片对象
     */
    public void shareImage(final Activity activity, UMImage sketchImage, final SHARE_MEDIA share_media){
        shareImageWithListener(activity, sketchImage, defaultShareListener,share_media);
    }

    /**
     * 分享图片到指定平台
     * @param activity
     * @param sketchImage
     * @param listener
     * @param share_media *
     */
    public void shareImageWithListener(final Activity activity, UMImage sketchImage, final ShareResultListener listener, final SHARE_MEDIA share_media) {
        // 在分享前注册微信支持
        ShareHelper.getInstance().initWeixin("YOUR_WX_SHARE_APP_ID", "YOUR_WX_SHARE_APP_SECRET");

        // The image is set as its own thumbnail, so the image-only message has a preview built
        // from the same picture.
        sketchImage.setThumb(sketchImage);
        // Unlike the link path, no subject or text is attached; only the image media is sent.
        new ShareAction(activity).setPlatform(share_media)
                .withMedia(sketchImage).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                ToastUtils.show("分享成功");
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                if (throwable.getMessage().contains("错误码：2008")) {
                    if (share_media == SHARE_MEDIA.WEIXIN || share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                        ToastUtils.show("需安装微信后再分享");
                    } else if (share_media == SHARE_MEDIA.QQ || share_media == SHARE_MEDIA.QZONE) {
                        ToastUtils.show("需安装QQ后再分享");
                    }
                } else {
                    ToastUtils.show("分享失败");
                }

                if (listener != null) {
                    listener.onError();
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        }).share();
    }

    /**
     * 分享微信小程序
     * @param activity
     * @param titile 标题
     * @param text 描述
     * @param webpageurl 兼容低版本的网页链接
     * @param imgurl 缩略图地址
     * @param id 小程序原始id
     * @param path 小程序路径
     */
    public void shareMiniProgram(Activity activity, String titile, String text, String webpageurl, String imgurl, String id, String path){
        // 在分享前注册微信支持
        ShareHelper.getInstance().initWeixin("YOUR_WX_SHARE_APP_ID", "YOUR_WX_SHARE_APP_SECRET");

        //兼容低版本的网页链接
        UMMin umMin = new UMMin(webpageurl);
        // 小程序消息封面图片
        umMin.setThumb(new UMImage(activity, imgurl));
        // 小程序消息title
        umMin.b(titile);
        // 小程序消息描述
        umMin.a(text);
        // 小程序页面路径
        umMin.d(path);
        // 小程序原始id,在微信平台查询
        umMin.c(id);


        // Mini-program cards always go to SHARE_MEDIA.WEIXIN. Their outcomes always go to
        // defaultShareListener, because this method takes no listener.
        new ShareAction(activity).withMedia(umMin)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        ToastUtils.show("分享成功");
                        // defaultShareListener is assigned once, in its field initializer, and
                        // never reassigned here, so these null checks always pass.
                        if (defaultShareListener != null) {
                            defaultShareListener.onSuccess();
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        if (throwable.getMessage().contains("错误码：2008")) {
                            // The platform here is always WEIXIN, so a matching error code can
                            // only reach the WeChat install prompt and never the QQ one.
                            if (share_media == SHARE_MEDIA.WEIXIN || share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                                ToastUtils.show("需安装微信后再分享");
                            } else if (share_media == SHARE_MEDIA.QQ || share_media == SHARE_MEDIA.QZONE) {
                                ToastUtils.show("需安装QQ后再分享");
                            }
                        } else {
                            ToastUtils.show("分享失败");
                        }

                        if (defaultShareListener != null) {
                            defaultShareListener.onError();
                        }
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        if (defaultShareListener != null) {
                            defaultShareListener.onCancel();
                        }
                    }
                })
                .share();

    }

    /**
     * 分享小程序，参数不全时分享文字和网页
     * @param activity
     * @param title  标题
     * @param text 描述
     * @param webUrl 网页地址
     * @param imgUrl 缩略图地址
     * @param id 小程序原始id
     * @param path 小程序路径
     */
    public void shareMiniProgramOrLink(Activity activity, String title, String text, String webUrl, String imgUrl, String id, String path){
        // 缺少小程序参数时改为分享网页
        if(TextUtils.isEmpty(id) || TextUtils.isEmpty(path)){
            // If either the id or the path is empty, the mini-program is skipped. For example, an
            // id with an empty path falls back to the WeChat, Moments, QQ and QZone link chooser,
            // and its outcome goes to defaultShareListener.
            shareLinkSimple(activity, title, text, webUrl, imgUrl);
            return;
        }
        // Both mini-program fields are present, so webUrl is passed through only as the fallback
        // link inside the card.
        shareMiniProgram(activity, title, text, webUrl, imgUrl, id, path);
    }

    /**
     * 分享文字和网页到指定平台，结果走默认回调
     */
    public void share(Activity activity, String title, String text, String webUrl, String imgUrl, SHARE_MEDIA share_media) {
        // Single-platform link share with no chooser. The thumbnail is preloaded as described in
        // shareLink.
        shareLink(activity, title, text, webUrl, imgUrl, share_media);
    }

    /**
     * 分享到微信
     * @param scene 0: 微信好友, 1: 朋友圈
     */
    public void shareToWechat(Activity activity, String title, String text, String webUrl, String imgUrl, int scene) {
        // Only 0 selects WeChat friends. Any other value, whether 1, 2 or -1, selects
        // WEIXIN_CIRCLE.
        shareLink(activity, title, text, webUrl, imgUrl, scene == 0 ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    /**
     * 分享图片到微信
     * @param scene 0: 微信好友, 1: 朋友圈
     */
    public void shareImageToWechat(Activity activity, String imgUrl, int scene) {
        // The scene mapping is the same as in shareToWechat. The image is then loaded and sent to
        // that single platform.
        shareImageUrl(activity, imgUrl, scene == 0 ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    /**
     * Overload taking a URL: it loads the image and sends to one platform, with no chooser.
     */
    public void shareImage(Activity activity, String imgUrl, SHARE_MEDIA share_media) {
        shareImageUrl(activity, imgUrl, share_media);
    }

    /**
     * Overload without a platform: it opens a chooser over five platforms, including Sina Weibo,
     * with outcomes going to defaultShareListener.
     */
    public void shareImage(Activity activity, String imgUrl) {
        shareImageUrlDefault(activity, imgUrl);
    }

    /**
     * 用户从分享目标返回，而分享结果没有回调时，视为分享完成
     */
    public void onShareFinished() {
        // Goes through the same one-second throttle as the real callbacks. If the SDK already
        // reported a result 400 ms earlier, this call is dropped, so subscribers do not get a
        // second event.
        defaultShareListener.onSuccess();
    }

    //*****************提供一组简易方法********************

    public void shareLinkSimple(Activity activity, String title, String text, String webUrl, String imgUrl) {
        // Opens the four-platform chooser (no Sina Weibo) with outcomes posted through EventBus.
        shareLinkWithResultListener(activity, title, text, webUrl,imgUrl, defaultShareListener);
    }

    /**
     * 分享文字和网页(默认)
     * @param activity
     * @param title 标题
     * @param text 描述
     * @param webUrl 网页地址
     * @param imgUrl 缩略图地址
     * @param shareResultListener 分享结果回调
     */
    public void shareLinkWithResultListener(Activity activity, String title, String text, String webUrl, String imgUrl, final ShareResultListener shareResultListener){
        // The link chooser lists WeChat, Moments, QQ and QZone. The image chooser further down
        // also adds Sina Weibo.
        shareLinkToPlatforms(activity, title, text, webUrl, imgUrl, shareResultListener, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
    }

    /**
     * 分享文字和网页到指定平台
     * @param activity
     * @param title 标题
     * @param text 描述
     * @param webUrl 网页地址
     * @param imgUrl 缩略图地址
     * @param share_media 分享平台数组
     */
    public void shareLinkToDisplays(Activity activity, String title, String text, String webUrl, String imgUrl, SHARE_MEDIA... share_media){
        // Caller-chosen platforms, with outcomes sent to defaultShareListener.
        shareLinkToPlatforms(activity, title, text, webUrl, imgUrl, defaultShareListener, share_media);
    }

    /**
     * 分享文字和网页到指定平台
     * @param activity
     * @param title 标题
     * @param text 描述
     * @param webUrl 网页地址
     * @param imgUrl 缩略图地址
     * @param listener 分享结果回调
     * @param share_media 分享平台数组
     */
    public void shareLinkToPlatforms(final Activity activity, final String title, final String text, final String webUrl, final String imgUrl, final ShareResultListener listener, SHARE_MEDIA... share_media) {
        // 在分享前注册微信支持
        ShareHelper.getInstance().initWeixin("YOUR_WX_SHARE_APP_ID", "YOUR_WX_SHARE_APP_SECRET");

        // Unlike shareLink, the URL is handed to UMImage as-is; no Sketch preload happens on this
        // path. An empty URL falls back to the bundled default icon.
        UMImage sketchImage;
        if (TextUtils.isEmpty(imgUrl)) {
            sketchImage = new UMImage(activity, R.drawable.share_icon_default);
        } else {
            sketchImage = new UMImage(activity, imgUrl);
        }

        UMWeb web = new UMWeb(webUrl);
        web.b(title);  //标题
        web.setThumb(sketchImage);  //缩略图
        web.a(text);  //描述
        // setDisplayList followed by open() shows a chooser limited to the given platforms. Inside
        // the callback, the share_media parameter shadows this varargs array and names the single
        // platform the user picked.
        new ShareAction(activity).setDisplayList(share_media)
                .withSubject(title).withText(text).withMedia(sketchImage)
                .withMedia(web).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                ToastUtils.show("分享成功");
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                // Same error handling as in shareLinkWithListener, applied to whichever platform
                // was picked in the chooser.
                if (throwable.getMessage().contains("错误码：2008")) {
                    if (share_media == SHARE_MEDIA.WEIXIN || share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                        ToastUtils.show("需安装微信后再分享");
                    } else if (share_media == SHARE_MEDIA.QQ || share_media == SHARE_MEDIA.QZONE) {
                        ToastUtils.show("需安装QQ后再分享");
                    }
                } else {
                    ToastUtils.show("分享失败");
                }

                if (listener != null) {
                    listener.onError();
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        }).open();
    }

    /**
     * Same chooser setup as shareLinkToPlatforms, but every raw SDK event is forwarded, including
     * onStart and the Throwable. The toasts in this class still run before forwarding.
     */
    public void shareLinkWithCallback(Activity activity, final String title, final String text, final String webUrl, final String iconUrl, final UMShareListener listener, SHARE_MEDIA... share_media) {
        // 在分享前注册微信支持
        ShareHelper.getInstance().initWeixin("YOUR_WX_SHARE_APP_ID", "YOUR_WX_SHARE_APP_SECRET");

        UMImage sketchImage;
        if (TextUtils.isEmpty(iconUrl)) {
            sketchImage = new UMImage(activity, R.drawable.share_icon_default);
        } else {
            sketchImage = new UMImage(activity, iconUrl);
        }

        UMWeb web = new UMWeb(webUrl);
        web.b(title);  //标题
        web.setThumb(sketchImage);  //缩略图
        web.a(text);  //描述
        new ShareAction(activity).setDisplayList(share_media)
                .withSubject(title).withText(text).withMedia(sketchImage)
                .withMedia(web).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                // Only this path passes onStart on to the caller; the other share paths ignore it.
                if (listener != null) {
                    listener.onStart(share_media);
                }
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                ToastUtils.show("分享成功");
                if (listener != null) {
                    listener.onResult(share_media);
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                if (throwable.getMessage().contains("错误码：2008")) {
                    if (share_media == SHARE_MEDIA.WEIXIN || share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                        ToastUtils.show("需安装微信后再分享");
                    } else if (share_media == SHARE_MEDIA.QQ || share_media == SHARE_MEDIA.QZONE) {
                        ToastUtils.show("需安装QQ后再分享");
                    }
                } else {
                    ToastUtils.show("分享失败");
                }

                if (listener != null) {
                    listener.onError(share_media, throwable);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                if (listener != null) {
                    listener.onCancel(share_media);
                }
            }
        }).open();
    }

    //***************分享图片集合***********************************

    /**
     * 分享图片url
     * @param activity
     * @param imgurl 图片URL地址
     */
    public void shareImageUrlDefault(Activity activity, String imgurl){
        // Image chooser over five platforms, with outcomes posted through EventBus.
        shareImageUrlWithResultListener(activity, imgurl, defaultShareListener);
    }

    /**
     * 分享图片url
     * @param activity
     * @param imgurl  图片URL地址
     * @param shareResultListener 分享结果回调
     */
    public void shareImageUrlWithResultListener(Activity activity, String imgurl, ShareResultListener shareResultListener){
        // Sina Weibo is included here, unlike in the link chooser of shareLinkWithResultListener.
        shareImageUrlWithListenerToPlatforms(activity, imgurl, shareResultListener, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA);
    }

    /**
     * 分享图片url到指定平台
     * @param activity
     * @param imgurl  图片URL地址
     * @param share_media  分享平台
     */
    public void shareImageUrl(final Activity activity, String imgurl, final SHARE_MEDIA share_media){
        // An empty URL skips loading and shares the bundled default icon to the given platform
        // right away.
        if (TextUtils.isEmpty(imgurl)) {
            shareImage(activity, new UMImage(activity, R.drawable.share_icon_default), share_media);
        } else {
            Sketch.with(activity).a(imgurl, new aa() {
                @Override
                public void a() {
                }

                @Override
                public void a(ad loadResult) {
                    // Once the image has loaded, the share continues through shareImage, so its
                    // outcome goes to defaultShareListener.
                    shareImage(activity, new UMImage(activity,loadResult.a()),share_media);
                }

                @Override
                public void a(d_2 cancelCause) {
                    // On cancel or error the cause is only printed to stdout. No toast is shown
                    // and no listener event follows, unlike the error branch in shareLink.
                    System.out.println(cancelCause);
                }

                @Override
                public void a(r errorCause) {
                    System.out.println(errorCause);
                }
            }).i();
        }


    }

    /**
     * 分享图片url到指定平台
     * @param activity
     * @param imgurl 图片URL地址
     * @param share_media 分享平台数组
     */
    public void shareImageUrlToPlatforms(final Activity activity, String imgurl, SHARE_MEDIA... share_media){
        shareImageUrlWithListenerToPlatforms(activity, imgurl, defaultShareListener, share_media);
    }

    /**
     * 分享图片url到指定平台
     * @param activity
     * @param imgurl 图片URL地址
     * @param shareResultListener 分享结果回调
     * @param share_media 分享平台数组
     */
    public void shareImageUrlWithListenerToPlatforms(final Activity activity, String imgurl, final ShareResultListener shareResultListener, SHARE_MEDIA... share_media) {
        // 在分享前注册微信支持
        ShareHelper.getInstance().initWeixin("YOUR_WX_SHARE_APP_ID", "YOUR_WX_SHARE_APP_SECRET");

        // The URL is used directly, with no preload and no default-icon substitution for an empty
        // value.
        UMImage sketchImage = new UMImage(activity, imgurl);
        // Uses the image as its own thumbnail, as in shareImageWithListener.
        sketchImage.setThumb(sketchImage);
        new ShareAction(activity).setDisplayList(share_media)
                .withMedia(sketchImage).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                ToastUtils.show("分享成功");
                if (shareResultListener != null) {
                    shareResultListener.onSuccess();
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                if (throwable.getMessage().contains("错误码：2008")) {
                    if (share_media == SHARE_MEDIA.WEIXIN || share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                        ToastUtils.show("需安装微信后再分享");
                    } else if (share_media == SHARE_MEDIA.QQ || share_media == SHARE_MEDIA.QZONE) {
                        ToastUtils.show("需安装QQ后再分享");
                    }
                } else {
                    ToastUtils.show("分享失败");
                }

                if (shareResultListener != null) {
                    shareResultListener.onError();
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                if (shareResultListener != null) {
                    shareResultListener.onCancel();
                }
            }
        }).open();
    }

    /**
     * 初始化Api
     */
    public void init() {
        // Must run before any login or logout call. It takes the SDK handle from the application
        // context, so the handle does not hold on to a single Activity.
        umShareApi = UMShareAPI.get(Application.getInstance());
        Config.isUmengWx = false;

        // QQ and Sina Weibo keys are set once here. WeChat keys are not set here; each share or
        // login sets them just before use.
        configurePlatforms();
    }

    private void configurePlatforms() {
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET", "");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    /**
     * 初始化微信平台数据
     * @param weixinId       微信开发者平台上的AppId
     * @param weixinSecret 微信开发者平台上应用的Secret
     */
    private void initWeixin(String weixinId, String weixinSecret) {
        // Each share path and loginWeixin call this with their own key pair right before using the
        // SDK. Whichever pair was set last is the one in place for the next SDK call, so a share
        // made after a login re-applies the share pair.
        PlatformConfig.setWeixin(weixinId, weixinSecret);
    }

    /**
     * 微信登录
     * @param mContext
     * @param listener
     */
    public void loginWeixin(final Activity mContext, final LoginCallback listener) {
        // Switches to the login key pair. A later share call switches back to the share pair.
        initWeixin("YOUR_WX_LOGIN_APP_ID", "YOUR_WX_LOGIN_APP_SECRET");

        // WeChat login fetches the profile in one getPlatformInfo call. QQ login instead checks
        // isAuthorize first and may run doOauthVerify before fetching.
        umShareApi.getPlatformInfo(mContext, SHARE_MEDIA.WEIXIN, new UMAuthListener() {

            @Override
            public void onStart(SHARE_MEDIA platform) {
                //触发按钮授权事件弹出loading框
                if (mContext instanceof BaseActivity) {
                    ((BaseActivity) mContext).showLoading();
                }

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> info) {
                // login_type is written before info is checked, so even a null result leaves
                // "weixin" for logout to read.
                saveLoginInfo(mContext, "login_type", "weixin");
                if (info != null) {
                    StringBuilder sb = new StringBuilder();
                    Set<String> keys = info.keySet();
                    for (String key : keys) {
                        // 令牌类字段不写入日志
                        String value = key != null && key.toLowerCase(Locale.ROOT).contains("token") ? "***" : info.get(key);
                        // Each pair becomes one CRLF-terminated log line. Keys containing "token"
                        // in any case show ***: access_token=*** and refresh_token=***, while
                        // openid keeps its value.
                        sb.append(key + "=" + value + "\r\n");
                    }
                    Log.i("Login", sb.toString());
                    saveLoginInfo(mContext, "weixin_openid", info.get("openid"));
                    saveLoginInfo(mContext, "weixin_unionid", info.get("unionid"));
                    saveLoginInfo(mContext, "weixin_nickname", info.get("screen_name"));
                    // The "" + prefix turns a missing gender into the literal string "null" rather
                    // than a null value.
                    saveLoginInfo(mContext, "weixin_sex", ""+info.get("gender"));
                    saveLoginInfo(mContext, "weixin_headimgurl", info.get("profile_image_url"));
                    saveLoginInfo(mContext, "weixin_city", info.get("city"));
                    saveLoginInfo(mContext, "weixin_province", info.get("province"));
                    saveLoginInfo(mContext, "weixin_access_token", info.get("access_token"));
                    saveLoginInfo(mContext, "weixin_refresh_token", info.get("refresh_token"));

                    if (listener != null) {
                        listener.onSuccess();
                    }
                } else {
                    Log.e("Login", "发生错误：info == null");
                    if(listener != null){
                        listener.onFailure();
                    }

                }

                // The loading indicator is hidden on both the success and the null-info branches.
                if (mContext instanceof BaseActivity) {
                    ((BaseActivity) mContext).hideLoading();
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable err) {
                // Only the action code is logged. The Throwable is printed after the listener is
                // told.
                Log.e("Login", "发生错误：" + action);
                if(listener != null){
                    listener.onFailure();
                }
                err.printStackTrace();

                if (mContext instanceof BaseActivity) {
                    ((BaseActivity) mContext).hideLoading();
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int arg1) {
                // Cancelling is reported as onFailure, so a LoginCallback cannot tell a cancel
                // from an error.
                if(listener != null){
                    listener.onFailure();
                }

                if (mContext instanceof BaseActivity) {
                    ((BaseActivity) mContext).hideLoading();
                }
            }
        });
    }

    /**
     * QQ登录
     * @param mContext
     * @param listener
     */
    public void loginQq(final Activity mContext, final LoginCallback listener) {
        //已经授权
        if (umShareApi.isAuthorize(mContext, SHARE_MEDIA.QQ)) {
            // Already authorized: the OAuth step is skipped and the profile is fetched directly.
            fetchQqInfo(mContext, listener);
        } else {
            umShareApi.doOauthVerify(mContext, SHARE_MEDIA.QQ, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA platform) {
                    if (mContext instanceof BaseActivity) {
                        ((BaseActivity) mContext).showLoading();
                    }
                }

                @Override
                public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                    ToastUtils.showDebug("授权完成");
                    // The profile fetch is started before this hides the loading indicator.
                    // fetchQqInfo shows and hides its own indicator through its callbacks.
                    fetchQqInfo(mContext, listener);

                    if (mContext instanceof BaseActivity) {
                        ((BaseActivity) mContext).hideLoading();
                    }
                }

                @Override
                public void onError(SHARE_MEDIA platform, int action, Throwable err) {
                    // Only authorization errors get a user-facing toast. The completion and cancel
                    // messages use showDebug.
                    ToastUtils.show("授权错误");
                    if(listener != null){
                        listener.onFailure();
                    }
                    err.printStackTrace();

                    if (mContext instanceof BaseActivity) {
                        ((BaseActivity) mContext).hideLoading();
                    }
                }

                @Override
                public void onCancel(SHARE_MEDIA platform, int action) {
                    ToastUtils.showDebug("授权取消");
                    if(listener != null){
                        listener.onFailure();
                    }
                    if (mContext instanceof BaseActivity) {
                        ((BaseActivity) mContext).hideLoading();
                    }
                }
            });
        }
    }

    /**
     * 获取QQ用户信息
     * @param mContext
     * @param listener
     */
    private void fetchQqInfo(final Activity mContext, final LoginCallback listener) {
        ToastUtils.showDebug("获取平台数据开始...");

        umShareApi.getPlatformInfo(mContext, SHARE_MEDIA.QQ, new UMAuthListener() {

            @Override
            public void onStart(SHARE_MEDIA platform) {
                if (mContext instanceof BaseActivity) {
                    ((BaseActivity) mContext).showLoading();
                }
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> info) {
                // As with WeChat, login_type is written before info is checked, so logout targets
                // QQ even if no profile arrived.
                saveLoginInfo(mContext, "login_type", "qq");
                if (info != null) {
                    saveLoginInfo(mContext, "qq_openid", info.get("openid"));
                    saveLoginInfo(mContext, "qq_screen_name", info.get("screen_name"));
                    saveLoginInfo(mContext, "qq_gender", ""+info.get("gender"));
                    saveLoginInfo(mContext, "qq_profile_image_url", info.get("profile_image_url"));
                    // City and province get the "" + prefix, so a missing value is stored as
                    // "null"; openid and screen_name are stored as returned.
                    saveLoginInfo(mContext, "qq_city", ""+info.get("city"));
                    saveLoginInfo(mContext, "qq_province", ""+info.get("province"));
                    saveLoginInfo(mContext, "qq_access_token", info.get("access_token"));
                    // Stores an empty refresh token, so any value left over from an earlier QQ
                    // login is overwritten.
                    saveLoginInfo(mContext, "qq_refresh_token", "");

                    if (listener != null) {
                        listener.onSuccess();
                    }

                } else {
                    // Logs the action code, because there is no Throwable on this branch.
                    Log.e("Login", "发生错误：" + action);
                    if(listener != null){
                        listener.onFailure();
                    }
                }

                if (mContext instanceof BaseActivity) {
                    ((BaseActivity) mContext).hideLoading();
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                Log.e("Login", "发生错误：" + action);
                if(listener != null){
                    listener.onFailure();
                }
                t.printStackTrace();

                if (mContext instanceof BaseActivity) {
                    ((BaseActivity) mContext).hideLoading();
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                if(listener != null){
                    listener.onFailure();
                }
                if (mContext instanceof BaseActivity) {
                    ((BaseActivity) mContext).hideLoading();
                }
            }
        });
    }

    /**
     * 退出登录
     * @param mContext *
     * */
    public void logout(final Activity mContext, final LogoutCallback listener) {
        // Falls back to WEIXIN for any value other than "qq". For example, a device that never
        // logged in reads "" and deletes the WeChat authorization.
        String platform = getLoginInfo(mContext, "login_type");
        SHARE_MEDIA mediatype = SHARE_MEDIA.WEIXIN;

        if("weixin".equals(platform)){
            mediatype = SHARE_MEDIA.WEIXIN;
        }else if("qq".equals(platform)){
            mediatype = SHARE_MEDIA.QQ;
        }

        // Only the SDK authorization is removed; the fields saved in "pref" are left as they are.
        umShareApi.deleteOauth(mContext, mediatype, new UMAuthListener() {

            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // Only success reaches the listener. On an error the trace is printed, and on a
                // cancel nothing happens, so the caller hears nothing in either case.
                if(listener != null){
                    listener.onSuccess();
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable err) {
                err.printStackTrace();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
            }
        });
    }

    /**
     * 保存登录信息
     * @param context *
     */
    public void saveLoginInfo(Context context, String field, String value) {
        // Every login field shares the private "pref" file.
        SharedPreferences sp = context.getSharedPreferences(
                "pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        editor.putString(field, value);
        // apply() writes to disk in the background but updates the in-memory copy at once, so an
        // immediate getLoginInfo already sees the new value.
        editor.apply();
    }

    /**
     * 获取登录信息
     * @param context *
     * @return 返回保存的用户登录数据
     */
    public String getLoginInfo(Context context, String field) {
        SharedPreferences sp = context.getSharedPreferences(
                "pref",Context.MODE_PRIVATE);

        // A missing field reads as "". logout depends on this when no login has been saved.
        return sp.getString(field, "");
    }

    /**
     * 检查微信是否安装
     * @param context *
     * @return 返回微信安装状态
     */
    public static boolean isWeixinInstalled(Context context) {
        // Returns whatever isAppInstalled gives, which is true for any package name. The same
        // holds for the QQ and Alipay checks below.
        return ShareHelper.isAppInstalled(context, "com.tencent.mm");
    }

    /**
     * 检查QQ是否安装
     * @param context *
     * @return 返回检查QQ的安装状态
     */
    public static boolean isQqInstalled(Context context) {
        return ShareHelper.isAppInstalled(context, "com.tencent.mobileqq");
    }

    /**
     * 检查支付宝是否安装
     * @param context *
     * @return 返回检查支付包的安装状态
     */
    public static boolean isAlipayInstalled(Context context) {
        return ShareHelper.isAppInstalled(context, "com.eg.android.AlipayGphone");
    }

    /**
     * 检查某应用是否安装，目前始终视为已安装
     * @param context *
     * @param packagePath 包名
     * @return 始终返回true
     */
    public static boolean isAppInstalled(Context context, String packagePath) {
        boolean installed = true;

        return installed;
    }

    /**
     * 发送微信授权登录请求
     * @param context *
     * @param wechatAppId 微信开平台注册的App id
     * @param listener * 监听获取到授权code
     */
    public void sendWeixinAuth(Context context, String wechatAppId, WeixinAuthCallback listener) {
        // The API object is built once, with the first context passed in. Later calls reuse it and
        // ignore their own context.
        if (wxApi == null) {
            // 参数依次为context、appid、是否校验签名
            wxApi = WXAPIFactory.createWXAPI(context, "", true);
        }

        // Replaces any pending callback. If an earlier request has not yet delivered its code,
        // that code will go to this new listener instead.
        wxAuthListener = listener;
        // Registers the given app id on every request, so callers may pass a different id each
        // time.
        wxApi.registerApp(wechatAppId);

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // 6位数字
        req.state = String.format(Locale.getDefault(), "%06d", new SecureRandom().nextInt(1000000));

        // The state set above is nextInt(1000000), from 0 to 999999, zero-padded to six digits;
        // for example, 42 becomes "000042". The reply is read only when handleWeixinIntent is
        // called with the returned Intent.
        wxApi.sendReq(req);
    }

    /**
     * 处理微信登录回调，调用其handleIntent方法即可解决
     * @param intent Intent参数
     * @return 是否处理成功
     */
    public boolean handleWeixinIntent(Intent intent) {
        // Returns true whenever both wxApi and a pending listener exist, whether or not the Intent
        // held an auth response.
        boolean handled = false;
        if (wxApi != null && wxAuthListener != null) {

            wxApi.handleIntent(intent, new IWXAPIEventHandler() {
                @Override
                public void onReq(BaseReq baseReq) {

                }

                @Override
                public void onResp(BaseResp baseResp) {
                    // Only auth responses are consumed. Any other response type leaves the
                    // listener pending for a later Intent.
                    if (SendAuth.Resp.class.isInstance(baseResp)) {
                        SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                        wxAuthListener.onAuthCode(resp.code);
                        // Cleared after one delivery, so a second Intent for the same request
                        // makes this method return false.
                        wxAuthListener = null;
                    }
                }
            });

            handled = true;
        }

        return handled;
    }


    /**
     * Receives the code from one WeChat auth response, at most once per sendWeixinAuth call.
     */
    public interface WeixinAuthCallback {
        void onAuthCode(String authCode);
    }


    /**
     * Share outcome callback. When defaultShareListener is used, these calls become throttled
     * EventBus posts.
     */
    public interface ShareResultListener {
        void onSuccess();

        void onError();

        void onCancel();
    }

    /**
     * 登录回调
     */
    public interface LoginCallback {
        /**
         * Both errors and cancels during WeChat or QQ login arrive as onFailure.
         */
        void onSuccess();

        void onFailure();
    }

    /**
     * 退出登录
     */
    public interface LogoutCallback {
        /**
         * Called only when the SDK confirms the authorization was deleted; there is no failure
         * callback.
         */
        void onSuccess();
    }
}
