/*
 * Fills a single native feed-ad card on the novel detail screen. The constructor looks up the
 * card's views once. loadAd builds a request slot from the ad code id and the image view's
 * measured size, then sends it with a listener through s.a().b(context). When ads arrive, only the
 * first is used: one of its k() entries is loaded as the image through AQuery2, the notice, title
 * and description are filled in, and the container is registered with ad.a, whose callbacks log
 * MobclickAgent click and show events.
 */
package com.prirenix.app000005.noveldetail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AQuery2;
import com.bytedance.sdk.openadsdk.ac;
import com.bytedance.sdk.openadsdk.ae;
import com.bytedance.sdk.openadsdk.q;
import com.bytedance.sdk.openadsdk.s;
import com.bytedance.sdk.openadsdk.y;
import com.prirenix.app000005.R;

import java.util.ArrayList;
import java.util.List;

public class NovelDetailAdHolder {
    ViewGroup adContainer;
    TextView adDescriptionText;
    TextView adTitleText;
    ImageView adImage;
    View closeButton;
    View noticeView;
    private final AQuery2 query;
    private final Context context;

    /**
     * viewGroup is the inflated card layout, and every view field is looked up from it here, so
     * loadAd relies on the constructor having found them all.
     */
    public NovelDetailAdHolder(Context context, View viewGroup){
        this.context = context;
        query = new AQuery2(context);
        adContainer = viewGroup.findViewById(R.id.detail_ad_view_group);
        adDescriptionText = viewGroup.findViewById(R.id.detail_ad_description_tv);
        adTitleText = viewGroup.findViewById(R.id.detail_ad_title_tv);
        adImage = viewGroup.findViewById(R.id.detail_ad_iv);
        closeButton = viewGroup.findViewById(R.id.detail_feed_ad_close_iv);
        noticeView = viewGroup.findViewById(R.id.detail_ad_notice);
    }
    /**
     * The slot's size is the image view's measured width and height at call time, so the card
     * should already be laid out when loadAd runs.
     */
    void loadAd(String codeId) {
        //feed广告请求类型参数
        com.bytedance.sdk.openadsdk.a_2 adSlot = new com.bytedance.sdk.openadsdk.a_2.a_3()
                .a(codeId)
                .a(true)
                .a(adImage.getMeasuredWidth(),adImage.getMeasuredHeight())
                .a(1)
                .a();
        //请求广告
        q.c_2 adListener = new q.c_2() {
            @Override
            public void a(int code, String message) {

            }

            @Override
            public void a(List<y> ads) {
                // A null or empty result leaves the card untouched, and the notice view keeps
                // whatever visibility it already had.
                if (ads == null || ads.size() == 0){
                    return;
                }

                // Only the first ad is used; any further ads in the list are ignored.
                y ad = ads.get(0);

                // An ad with no k() entries is dropped too, so text and click tracking are only
                // set up for ads that have at least one entry.
                if (ad.k() == null || ad.k().size() == 0) {
                    return;
                }

                // Scans k() in order and loads the c() of the first entry whose d() is true into
                // adImage; if none qualifies, the image is left as it was but the text is still
                // filled in.
                for(int i = 0; i < ad.k().size();i++){
                    ac image = ad.k().get(i);
                    if(image.d()){
                        query.id(adImage).image(image.c());
                        break;
                    }
                }

                noticeView.setVisibility(View.VISIBLE);
                adDescriptionText.setText(ad.j_());

                adTitleText.setText(ad.i_());

                List<View> clickViews = new ArrayList<>();
                clickViews.add(adContainer);
                // adContainer is the only entry in the click-view list. The b callback logs
                // BOOK_DETAIL_FEED_AD_CLICK and the one-argument a logs BOOK_DETAIL_FEED_AD_SHOW,
                // both against the holder's context.
                ad.a(adContainer, clickViews, null, null, new ae.a_2() {
                    @Override
                    public void a(View view, ae ad) {

                    }

                    @Override
                    public void b(View view, ae ad) {
                        String label = "BOOK_DETAIL_FEED_AD_CLICK";
                        com.umeng.analytics.MobclickAgent.onEvent(context, label);
                    }

                    @Override
                    public void a(ae ad) {
                        String label = "BOOK_DETAIL_FEED_AD_SHOW";
                        com.umeng.analytics.MobclickAgent.onEvent(context, label);
                    }
                });
            }
        };

        // The request is sent only after the listener exists. Each loadAd call sends a fresh
        // request whose listener writes into the same views.
        s.a().b(context).a(adSlot, adListener);
    }
}
