/*
 * Inflates an ad panel made of a container, an image and a description, and fills it from the ad
 * SDK through loadAd. Each call repaints the container background, but a new ad is requested only
 * when the (orderNum, pageIndex) pair differs from the previous call, so repeated calls for the
 * same page keep what is shown. The container is hidden before a request and made visible only by
 * the success callback. Umeng events record when the ad is shown and when it is clicked.
 */
package com.prirenix.app000005.reader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AQuery2;
import com.bytedance.sdk.openadsdk.ac;
import com.bytedance.sdk.openadsdk.ae;
import com.bytedance.sdk.openadsdk.y;
import com.prirenix.app000005.R;
import com.prirenix.app000005.common.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

class AdLayout {

    private final Context context;
    /**
     * Created once per layout and reused for every image load.
     */
    private final AQuery2 aQuery;

    /**
     * 广告View根容器
     */
    ViewGroup adRootView;
    /**
     * Looked up from adRootView in the constructor and written by the listener in loadAd, so a
     * replacement layout needs the same three ids.
     */
    ViewGroup adContainer;
    ImageView adImage;
    TextView adDescriptionText;
    /**
     * Order and page of the most recent request; both start at 0, so a first call with orderNum 0
     * and pageIndex 0 counts as already loaded and sends no request.
     */
    private int lastOrderNum;
    private int lastPageIndex;

    public AdLayout(Context context, ViewGroup root) {
        this.context = context;
        aQuery = new AQuery2(context);
        // attachToRoot is false: root supplies only layout parameters, and the caller must add
        // adRootView to a parent.
        adRootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.reader_view_advertise, root, false);
        adContainer = adRootView.findViewById(R.id.reader_ad_view_group);
        adDescriptionText = adRootView.findViewById(R.id.reader_ad_description_text_view);
        adImage = adRootView.findViewById(R.id.reader_ad_image_view);
    }

    /**
     * 加载广告
     */
    void loadAd(int backgroundColor, int orderNum, int pageIndex, String advertiseCode) {
        // Runs on every call, even when no request follows, so a color change repaints the panel
        // without fetching a new ad.
        adContainer.setBackgroundColor(backgroundColor);
        // A change in either value triggers a fetch; moving from (3, 5) to (3, 6) reloads, while a
        // second call with (3, 6) only updates the color.
        if (orderNum != lastOrderNum || pageIndex != lastPageIndex) {
            lastOrderNum = orderNum;
            lastPageIndex = pageIndex;
            // INVISIBLE rather than GONE keeps the container's space in the layout while the old
            // ad stays hidden until the callback fills new content.
            adContainer.setVisibility(View.INVISIBLE);
            // The builder chain passes advertiseCode, true, a size of 303 by 170 dp converted
            // through DisplayUtils.dpToPx, and 1, then builds.
            com.bytedance.sdk.openadsdk.a_2 adSlot = new com.bytedance.sdk.openadsdk.a_2.a_3()
                    .a(advertiseCode)
                    .a(true)
                    .a(DisplayUtils.dpToPx(context, 303), DisplayUtils.dpToPx(context, 170))
                    .a(1)
                    .a();
            com.bytedance.sdk.openadsdk.q.c_2 adListener = new com.bytedance.sdk.openadsdk.q.c_2() {
                // The error callback is empty, so after a failure the container stays INVISIBLE.
                @Override
                public void a(int s, String s1) {
                }

                @Override
                public void a(List<y> list) {
                    // A null or empty result returns early and leaves the container hidden.
                    if (list == null || list.size() == 0) {
                        return;
                    }
                    y ad = list.get(0);
                    // Same early exit when k() of the first ad is null or empty; the description
                    // is not set in that case.
                    if (ad.k() == null || ad.k().size() == 0) {
                        return;
                    }
                    // Takes the first entry whose d() is true and hands its c() to aQuery for
                    // adImage; if no entry qualifies, adImage keeps its previous content, but the
                    // description and visibility below are still updated.
                    for (int i = 0; i < ad.k().size(); i++) {
                        ac image = ad.k().get(i);
                        if (image.d()) {
                            aQuery.id(adImage).image(image.c());
                            break;
                        }
                    }
                    adDescriptionText.setText(ad.j_());
                    // adContainer is the only view in the click list passed to a() with the
                    // callbacks below.
                    List<View> clickViewList = new ArrayList<>();
                    clickViewList.add(adContainer);
                    ad.a(adContainer, clickViewList, null, null, new ae.a_2() {
                        @Override
                        public void a(View view, ae ttNativeAd) {
                        }

                        // Only b(...) logs a click; the two-argument a(...) callback is left
                        // empty.
                        @Override
                        public void b(View view, ae ttNativeAd) {
                            com.umeng.analytics.MobclickAgent.onEvent(context, "READER_FEED_AD_CLICK");
                        }

                        @Override
                        public void a(ae ttNativeAd) {
                            //广告在屏幕上展示了
                            com.umeng.analytics.MobclickAgent.onEvent(context, "READER_FEED_AD_SHOW");
                        }
                    });
                    // Made visible only after the description and click handling are in place.
                    adContainer.setVisibility(View.VISIBLE);
                }
            };
            com.bytedance.sdk.openadsdk.s.a().b(context).a(adSlot, adListener);
        }
    }

}
