/*
 * Drives a banner ViewPager of FindCard items. Each page shows the item's image and its own row of
 * position dots, and a tap opens the item's schema. Setting items caches one view per page, sizes
 * the pager from the first image's aspect ratio and schedules an automatic page switch. The
 * handler advances the pager every 3 seconds, and each page selection schedules the next switch.
 */
package com.prirenix.app000005.find.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.common.utils.ScreenUtils;
import com.prirenix.app000005.find.bean.FindCard;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class BannerPicPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private Context context;
    private ViewPager viewPager;

    Handler autoSwitchHandler;
    private FindCard.CardItem[] items;
    private View[] itemViews;

    /**
     * Holds the adapter only weakly, so a pending delayed message does not keep the adapter and
     * its pager alive; if the adapter has been collected the message does nothing.
     */
    private static class AutoSwitchHandler extends Handler {
        private final WeakReference<BannerPicPagerAdapter> adapterRef;

        AutoSwitchHandler(BannerPicPagerAdapter adapter) {
            adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BannerPicPagerAdapter adapter = adapterRef.get();
            if (adapter != null) {
                int index = adapter.viewPager.getCurrentItem();
                // Moves to the next page with a scroll animation, or from the last page jumps back
                // to page 0 without one. For example, with 3 items: 0, then 1, then 2, then 0.
                if (index < adapter.items.length - 1) {
                    adapter.viewPager.setCurrentItem(index + 1, true);
                } else {
                    adapter.viewPager.setCurrentItem(0, false);
                }
            }

        }
    }

    BannerPicPagerAdapter(Context context, ViewPager viewPager) {
        this.context = context;
        this.viewPager = viewPager;
        this.autoSwitchHandler = new AutoSwitchHandler(this);
        viewPager.addOnAttachStateChangeListener(new PagerAttachListener(this));
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt after setItems, so existing ones are always dropped.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // Zero until setItems has received a non-null list.
        return items != null ? items.length : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Views are cached per position and reused; destroyItem only detaches them from the
        // container, and the cache is reset in setItems.
        View view = itemViews[position];
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);

            view = inflater.inflate(R.layout.essence_fragment_list_banner_item, container, false);

            // 加载图片
            ImageView imageView = view.findViewById(R.id.banner_item_image_view);
            ImageLoader.loadImage(imageView, items[position].pic.url, R.drawable.common_image_not_loaded_375_150);

            // 创建指示器
            ViewGroup parent = view.findViewById(R.id.banner_item_dots_view_group);
            // Every page draws the full dot row with its own position highlighted. For example, 3
            // items at position 1 give dot, selected dot, dot.
            for (int i = 0; i < items.length; i++) {
                if (i != position) {
                    parent.addView(inflater.inflate(R.layout.essence_fragment_list_banner_item_dot, parent, false));
                } else {
                    parent.addView(inflater.inflate(R.layout.essence_fragment_list_banner_item_dot_selected, parent, false));
                }
            }

            // The item is stored as the view's tag so onClick can recover it without an index
            // lookup.
            view.setTag(items[position]);
            view.setOnClickListener(this);
            itemViews[position] = view;
        }
        container.addView(view);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() == null) {
            return;
        }
        // Ignores views whose tag is not a CardItem; only CardItem tags lead to opening a schema.
        if (!FindCard.CardItem.class.isInstance(v.getTag())) {
            return;
        }
        FindCard.CardItem item = (FindCard.CardItem) v.getTag();
        PushHelper.openSchema(context, item.schema);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        scheduleAutoSwitch();
    }

    /**
     * Removing any pending message first keeps only one switch queued, so the delay restarts from
     * 3 seconds on every call.
     */
    private void scheduleAutoSwitch() {
        autoSwitchHandler.removeMessages(0);
        autoSwitchHandler.sendEmptyMessageDelayed(0, 3000);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * A null list is ignored and leaves the current pages. A non-null list replaces the items and
     * clears the view cache before the pager is notified.
     */
    public void setItems(ArrayList<FindCard.CardItem> items) {
        if (items != null) {
            this.items = items.toArray(new FindCard.CardItem[items.size()]);
            this.itemViews = new View[items.size()];
            notifyDataSetChanged();

            if (items.size() > 0) {
                scheduleAutoSwitch();
            }

            ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
            // Pager height equals screen width times height/width of the first image. For example,
            // a width of 1080 px and a ratio of 0.4 give 432 px, and an empty list gives a height
            // of 0.
            layoutParams.height = (int) (ScreenUtils.getScreenWidth(context) * getAspectRatio());
            viewPager.setLayoutParams(layoutParams);
        }
    }

    /**
     * Uses only the first item's image size; it returns 0 when there are no items or when the
     * division throws.
     */
    public float getAspectRatio() {
        if (items.length > 0) {
            FindCard.CardImageSize pic = items[0].pic;
            try {
                return pic.height / pic.width;
            } catch (Exception e) {
                return 0;
            }
        } else {
            return 0;
        }
    }
}
