/*
 * Drives a banner carousel in a ViewPager that loops and scrolls itself. The constructor installs
 * the adapter on the pager. setBanners builds n + 2 page slots, where slot 0 copies the last
 * banner and slot n + 1 copies the first. A weakly referenced handler moves the pager forward 3000
 * ms after each page selection, and each selection restarts that timer. When scrolling goes idle
 * on a copy slot, the pager jumps without animation to the matching real slot, so the loop looks
 * seamless.
 */
package com.prirenix.app000005.essence.channel;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.common.utils.DisplayUtils;
import com.prirenix.app000005.essence.BannerItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class BannerPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private Context context;
    /**
     * Cached page views indexed by pager slot, length banners + 2, replaced on each setBanners so
     * the pages are inflated again.
     */
    private View[] views;
    private BannerItem[] banners;
    private ViewPager pager;
    private Handler handler;

    BannerPagerAdapter(Context context, ViewPager viewPager) {
        this.context = context;
        pager = viewPager;
        handler = new BannerHandler(this);
        viewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Stops the pending auto-scroll once the pager leaves the window; setBanners or
                // the next page selection starts it again.
                handler.removeMessages(0);
            }
        });
        viewPager.setAdapter(this);
        viewPager.setOnPageChangeListener(this);
        int width = DisplayUtils.getScreenWidth(context);
        ViewGroup.LayoutParams lp = viewPager.getLayoutParams();
        // Keeps a 375:150 aspect, e.g. a 1080 px wide screen gives 1080 * 150 / 375 = 432 px.
        lp.height = (width * 150 / 375);
        viewPager.setLayoutParams(lp);

    }

    public void setBanners(ArrayList<BannerItem> dataItems) {
        // With null or empty data the pager is hidden but keeps its space (INVISIBLE), and the
        // timer is cancelled.
        if (dataItems != null && dataItems.size() > 0) {
            pager.setVisibility(View.VISIBLE);
            banners = dataItems.toArray(new BannerItem[dataItems.size()]);
            views = new View[dataItems.size() + 2];
            notifyDataSetChanged();
            // Starts on slot 1, the first real banner, so there is a copy slot on each side to
            // scroll into.
            pager.setCurrentItem(1, false);
            scheduleAutoScroll();
        } else {
            handler.removeMessages(0);
            pager.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getCount() {
        return banners == null || banners.length == 0 ? 0 : banners.length + 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int pos) {
        if (banners.length == 0) {
            return null;
        }
        // the first and last pages repeat the last and first banner so the pager can loop
        int position;
        // With 3 banners, slot 0 shows banner 2, slots 1 to 3 show banners 0 to 2, and slot 4
        // shows banner 0.
        if (pos == 0) {
            position = banners.length - 1;
        } else if (pos == banners.length + 1) {
            position = 0;
        } else {
            position = pos - 1;
        }
        View view = views[pos];
        if (view == null) {
            LayoutInflater li = LayoutInflater.from(context);
            view = li.inflate(R.layout.essence_fragment_list_banner_item, container, false);
            ImageView imageView = view.findViewById(R.id.banner_item_image_view);
            com.prirenix.app000005.common.utils.ImageLoader.loadImage2(imageView, banners[position].imageUrl, R.drawable.common_image_not_loaded_375_150);
            ViewGroup dotsViewGroup = view.findViewById(R.id.banner_item_dots_view_group);
            // Each page carries its own row of dots with the dot at its banner index selected, so
            // the dots move along with the image.
            for (int i = 0; i < banners.length; i++) {
                if (i != position) {
                    dotsViewGroup.addView(li.inflate(R.layout.essence_fragment_list_banner_item_dot, dotsViewGroup, false));
                } else {
                    dotsViewGroup.addView(li.inflate(R.layout.essence_fragment_list_banner_item_dot_selected, dotsViewGroup, false));
                }
            }
            view.setTag(banners[position]);
            view.setOnClickListener(this);
            views[pos] = view;
        }
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        scheduleAutoScroll();
    }

    private void scheduleAutoScroll() {
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 3000);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            if (pager.getCurrentItem() == 0) {
                // With 3 banners, idle on slot 0 jumps to views.length - 2 = 3, the real last
                // banner, and idle on slot 4 jumps to 1, the real first.
                pager.setCurrentItem(views.length - 2, false);
            } else if (pager.getCurrentItem() == views.length - 1) {
                pager.setCurrentItem(1, false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() != null && BannerItem.class.isInstance(v.getTag())) {
            BannerItem banner = (BannerItem) v.getTag();
            PushHelper.openSchema(context, banner.link);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged drop and re-create every page, which setBanners
        // needs after it replaces the cached views.
        return POSITION_NONE;
    }

    private static class BannerHandler extends Handler {
        private final WeakReference<BannerPagerAdapter> adapterRef;

        BannerHandler(BannerPagerAdapter adapter) {
            adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BannerPagerAdapter adapter = adapterRef.get();
            if (adapter != null) {
                // Moves one slot forward with animation, or back to slot 0 without animation from
                // the last slot; the page change calls onPageSelected, which queues the next tick.
                int pos = adapter.pager.getCurrentItem();
                if (pos < adapter.views.length - 1) {
                    adapter.pager.setCurrentItem(pos + 1, true);
                } else {
                    adapter.pager.setCurrentItem(0, false);
                }
            }
        }
    }
}
