/*
 * Pages through a set of CardItem banners in a ViewPager, advancing one page every three seconds
 * and wrapping back to the first. setBanners replaces the data, drops cached page views, starts
 * the timer and resizes the pager to the first banner's aspect ratio. A Handler posts the delayed
 * advance. Any page selection, including a manual swipe, restarts the countdown, and detaching the
 * pager from its window cancels it. Tapping a page opens the schema of the banner stored in that
 * page's tag.
 */
package com.prirenix.app000005.find.fragment;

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
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.find.bean.FindCard.CardImageSize;
import com.prirenix.app000005.find.bean.FindCard.CardItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class BannerPagerAdapter
        extends PagerAdapter
        implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private Context context;
    private ViewPager viewPager;
    private CardItem[] banners;

    /**
     * Height over width of the first banner's picture, or 0 when there are no banners or the
     * division throws. In this file it is called only from setBanners, after banners has been
     * assigned; banners.length sits outside the try, so a null array is not caught here.
     */
    @SuppressWarnings("ConstantConditions")
    public float getAspectRatio() {
        float aspectRatio = 0;
        if (banners.length > 0) {
            CardImageSize image = banners[0].pic;
            try {
                aspectRatio = image.height / image.width;
            } catch (Exception e) {
            }
        }
        return aspectRatio;
    }

    @Override
    public int getCount() {
        return banners != null ? banners.length : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Page views are cached per position and built only once, so paging back and forth reuses
        // the inflated view and its already-loaded image.
        View itemView = itemViews[position];
        if (itemView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            itemView = inflater.inflate(R.layout.essence_fragment_list_banner_item, container, false);

            ImageView imageView = itemView.findViewById(R.id.banner_item_image_view);
            ImageLoader.loadImage(imageView, banners[position].pic.url, R.drawable.common_image_not_loaded_375_150);

            ViewGroup dotsViewGroup = itemView.findViewById(R.id.banner_item_dots_view_group);
            // Each page carries its own full row of dots, with the selected-dot layout at the
            // page's own index. With 3 banners, page 1 gets dot, selected dot, dot.
            for (int i = 0; i < banners.length; i++) {
                if (i != position) {
                    dotsViewGroup.addView(inflater.inflate(R.layout.essence_fragment_list_banner_item_dot, dotsViewGroup, false));
                } else {
                    dotsViewGroup.addView(inflater.inflate(R.layout.essence_fragment_list_banner_item_dot_selected, dotsViewGroup, false));
                }
            }

            // The tag carries the banner to onClick, so one shared listener serves every page.
            itemView.setTag(banners[position]);
            itemView.setOnClickListener(this);
            itemViews[position] = itemView;
        }

        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and re-instantiate every page after
        // notifyDataSetChanged, so the new banners replace the old ones.
        return POSITION_NONE;
    }

    /**
     * One slot per banner, filled lazily by instantiateItem and replaced with a fresh empty array
     * whenever setBanners runs.
     */
    private View[] itemViews;

    private Handler handler;

    BannerPagerAdapter(Context context, ViewPager viewPager) {
        this.context = context;
        this.viewPager = viewPager;
        handler = new BannerHandler(this);
        viewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                // Cancels the pending auto-advance once the pager leaves the window, so it stops
                // paging while off screen.
                handler.removeMessages(0);
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Any page change, whether automatic or a user swipe, restarts the full three-second wait
        // before the next advance.
        scheduleNextPage();
    }

    private void scheduleNextPage() {
        // Removing first keeps at most one advance pending, so repeated calls do not stack up
        // extra page turns.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 3000);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void setBanners(ArrayList<CardItem> banners) {
        // A null list is ignored and the previous banners stay. An empty list clears the pages,
        // starts no timer, and gives a ratio of 0, so the pager height becomes 0.
        if (banners != null) {
            this.banners = banners.toArray(new CardItem[banners.size()]);
            itemViews = new View[banners.size()];
            notifyDataSetChanged();

            if (banners.size() > 0) {
                scheduleNextPage();
            }

            ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
            // Height follows the first banner's ratio across the full screen width; for example, a
            // ratio of 0.4 on a 1080-pixel-wide screen gives a height of 432.
            layoutParams.height = (int) (getAspectRatio() * DisplayUtils.getScreenWidth(context));
            viewPager.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() != null && CardItem.class.isInstance(v.getTag())) {
            CardItem item = (CardItem) v.getTag();
            PushHelper.openSchema(context, item.schema);
        }
    }

    /**
     * Holds the adapter only weakly, so a delayed message still queued does not keep the adapter
     * and its views alive.
     */
    private static class BannerHandler extends Handler {
        private final WeakReference<BannerPagerAdapter> adapterRef;

        BannerHandler(BannerPagerAdapter adapter) {
            this.adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BannerPagerAdapter adapter = adapterRef.get();
            if (adapter != null) {
                int currentItem = adapter.viewPager.getCurrentItem();
                // Moves forward with animation until the last page, then jumps straight back to
                // page 0 without animation. With 3 banners, current item 2 leads to item 0.
                if (currentItem < adapter.banners.length - 1) {
                    adapter.viewPager.setCurrentItem(currentItem + 1, true);
                } else {
                    adapter.viewPager.setCurrentItem(0, false);
                }
            }
        }
    }
}
