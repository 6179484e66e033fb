// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): the SDK's entry (obfuscated name s).
// No ad server is here, so every request is answered with the stand-in's own feed ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

public class s {
    private static final s INSTANCE = new s();

    public static s a() {
        return INSTANCE;
    }

    // The loader for a context
    public q b(Context context) {
        return new q() {
            @Override
            public void a(a_2 adSlot, c_2 listener) {
                listener.a(Collections.<y>singletonList(new FeedAd()));
            }
        };
    }

    // The stand-in's feed ad: a title, a description and a picture it has no address for
    private static class FeedAd implements y {
        @Override
        public String i_() {
            return "热门小说阅读";
        }

        @Override
        public String j_() {
            return "海量小说免费读，每天签到领书券";
        }

        @Override
        public List<ac> k() {
            return Collections.<ac>singletonList(new ac() {
                @Override
                public String c() {
                    return "";
                }

                @Override
                public boolean d() {
                    return false;
                }
            });
        }

        // Shown as soon as its views are registered; a click on them is an ad click, or a creative click
        @Override
        public void a(ViewGroup container, List<View> clickViews, List<View> creativeViews, View dislikeView, final ae.a_2 listener) {
            register(clickViews, listener, false);
            register(creativeViews, listener, true);
            listener.a(this);
        }

        private void register(List<View> views, final ae.a_2 listener, final boolean creative) {
            if (views == null) {
                return;
            }
            for (View view : views) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (creative) {
                            listener.b(v, FeedAd.this);
                        } else {
                            listener.a(v, FeedAd.this);
                        }
                    }
                });
            }
        }
    }
}
