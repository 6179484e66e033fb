/*
 * Drives a looping carousel of video banner items on a ViewPager. The adapter reports two extra
 * pages and toIndex maps those edge pages to the last and first items, while
 * onPageScrollStateChanged jumps off the edges without animation so swiping never ends. Page views
 * are built once per position and kept in views. On each selection the page plays its video
 * through the shared VideoPlayerManager when on Wi-Fi and the activity is in front; otherwise it
 * shows a play button and schedules an advance after five seconds. End-of-video countdowns also
 * move to the next page.
 */
package com.prirenix.app000005.essence.channel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.AppSettings;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.common.utils.NetworkUtils;
import com.prirenix.app000005.essence.BannerItem;
import com.prirenix.app000005.essence.BannerRefreshEvent;
import com.prirenix.app000005.essence.VideoBannerItem;
import com.prirenix.app000005.model.AudioBookDetail;
import com.prirenix.app000005.video.VideoPlayerManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class BannerVideoAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener, View.OnClickListener {
    ViewPager viewPager;
    /**
     * Cache of inflated page views indexed by pager position, sized item count plus two; it is
     * replaced only by setVideoItems.
     */
    View[] views;
    private VideoBannerItem[] items;
    /**
     * Last list passed to setVideoItems, kept only for its identity check.
     */
    private ArrayList<VideoBannerItem> videoItemList;
    BaseActivity activity;
    private String type;

    BannerVideoAdapter(BaseActivity activity, String type, ViewPager viewPager) {
        this.activity = activity;
        this.type = type;
        this.viewPager = viewPager;
        viewPager.addOnAttachStateChangeListener(new VideoAttachListener(this, viewPager));
        viewPager.setAdapter(this);
        viewPager.addOnPageChangeListener(this);
        // Calls stop on the shared player before this banner starts using it.
        stopVideo();
        // Comic banners skip EventBus registration, so they never receive BannerRefreshEvent.
        if (!"comic".equals(type)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Two padding pages wrap the real items, so 3 items give 5 pages.
        return items == null || items.length == 0 ? 0 : items.length + 2;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged drop and re-instantiate every page, which then
        // reads from the views cache.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (items.length == 0) {
            return null;
        }
        int index = toIndex(position);
        // A cached view is reused as it is; it can be added again because destroyItem removed it
        // from the container.
        View itemView = this.views[position];
        if (itemView == null) {
            VideoBannerItem item = items[index];
            LayoutInflater inflater = LayoutInflater.from(activity);
            itemView = inflater.inflate(R.layout.essence_fragment_list_banner_item_2, container, false);
            ImageLoader.loadImage2((ImageView) itemView.findViewById(R.id.banner_item_image_view), item.imageUrl, R.drawable.common_image_not_loaded_375_150);
            ImageView coverImageView = itemView.findViewById(R.id.cover_image_view);
            ImageLoader.loadImage2(coverImageView, item.coverUrl);
            coverImageView.setOnClickListener(new CoverClickListener(this, item));
            TextView continueButton2 = itemView.findViewById(R.id.continue_reading_button_2);
            continueButton2.setText(item.buttonText);
            continueButton2.setOnClickListener(new ContinueButtonListener(this, item));
            TextView replayButton = itemView.findViewById(R.id.replay_button);
            replayButton.setOnClickListener(new ReplayClickListener(this, position));
            TextView novelNameTextView = itemView.findViewById(R.id.novel_name_text_view);
            novelNameTextView.setText(item.bookName);
            novelNameTextView.setOnClickListener(new NovelNameClickListener(this, item));
            TextView continueReadingButton = itemView.findViewById(R.id.continue_reading_button);
            continueReadingButton.setText(item.buttonText);
            continueReadingButton.setOnClickListener(new ContinueReadingClickListener(this, item));
            ViewGroup dotsViewGroup = itemView.findViewById(R.id.banner_item_dots_view_group);
            // Adds one dot per real item, inflating the dot at this page's item index from the
            // selected layout.
            for (int i = 0; i < items.length; ++i) {
                if (i != index) {
                    dotsViewGroup.addView(inflater.inflate(R.layout.essence_fragment_list_banner_item_dot_2, dotsViewGroup, false));
                } else {
                    dotsViewGroup.addView(inflater.inflate(R.layout.essence_fragment_list_banner_item_dot_selected_2, dotsViewGroup, false));
                }
            }
            itemView.setTag(item);
            itemView.setOnClickListener(this);
            views[position] = itemView;
        }

        container.addView(itemView);
        return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void onClick(View v) {
        // Only views tagged with a BannerItem open its link through PushHelper; other clicks are
        // ignored.
        if (v.getTag() == null) {
            return;
        }
        if (!BannerItem.class.isInstance(v.getTag())) {
            return;
        }
        BannerItem item = (BannerItem) v.getTag();
        PushHelper.openSchema(activity, item.link);
    }

    public void onEventMainThread(BannerRefreshEvent event) {
        if (type != null && type.equals(event.type)) {
            // A refresh for this banner's type runs RefreshTask after a 500 ms delay; refreshes
            // for other types are ignored.
            viewPager.postDelayed(new RefreshTask(this), 500);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Jumping only once scrolling settles keeps the swap invisible. With 3 items, settling on
        // page 0 moves to page 3 (the same item), and settling on page 4 moves to page 1.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            if (viewPager.getCurrentItem() == 0) {
                viewPager.setCurrentItem(views.length - 2, false);
            } else if (viewPager.getCurrentItem() == (views.length - 1)) {
                viewPager.setCurrentItem(1, false);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int currentPage) {
        boolean isWifi = NetworkUtils.isWifiConnected();
        int index = toIndex(currentPage);
        VideoBannerItem item = items[index];
        View view = views[currentPage];
        // A page that has not been instantiated has no cached view, so nothing is set up for it.
        if (view == null) {
            return;
        }
        if (isWifi) {
            view.findViewById(R.id.play_button).setVisibility(View.INVISIBLE);
        } else {
            // non WiFi
            view.findViewById(R.id.play_button).setVisibility(View.VISIBLE);
        }
        view.findViewById(R.id.video_end_view_group).setVisibility(View.INVISIBLE);
        TextView summaryTextView = view.findViewById(R.id.summary_text_view);
        summaryTextView.setText(item.summary);
        summaryTextView.setVisibility(View.VISIBLE);
        // The summary is shown on every selection and handed to HideSummaryTask to be hidden five
        // seconds later.
        view.postDelayed(new HideSummaryTask(this, summaryTextView), 5000);
        CheckBox muteCheckBox = view.findViewById(R.id.mute_check_box);
        // Volume and checkbox follow the global mute setting each time a page is selected.
        if (AppSettings.videoMuted) {
            VideoPlayerManager.getInstance().setVolume(0.0F);
            muteCheckBox.setChecked(true);
        } else {
            VideoPlayerManager.getInstance().setVolume(1.0F);
            muteCheckBox.setChecked(false);
        }
        muteCheckBox.setOnCheckedChangeListener(new MuteCheckedListener(this));
        ViewGroup videoViewGroup = view.findViewById(R.id.video_view_group);

        view.findViewById(R.id.mask_view).setOnClickListener(new MaskClickListener(this, item));

        // Without Wi-Fi no video starts; the play button stays visible and the pager advances by
        // itself after five seconds.
        if (isWifi && activity.isForeground()) {
            playVideo(view, item, currentPage);
        }
        if (!isWifi) {
            scheduleNextPage(view, currentPage, 5);
        }
    }

    final void scheduleNextPage(View view, int currentPage, int seconds) {
        // Zero means advance now, but only if the user has not moved to another page in the
        // meantime. Otherwise AutoAdvanceTask is posted after seconds times 1000 ms, so 5 gives
        // 5000 ms.
        if (seconds == 0) {
            if (viewPager.getCurrentItem() == currentPage) {
                viewPager.setCurrentItem(currentPage + 1, true);
            }
            return;
        }
        view.postDelayed(new AutoAdvanceTask(this, view, currentPage), seconds * 1000);
    }

    public void setVideoItems(ArrayList<VideoBannerItem> items) {
        // Passing the same list reference again returns early, so changes made inside that list
        // are not picked up this way.
        if (this.videoItemList == items) {
            return;
        }
        this.videoItemList = items;
        if (items != null && items.size() > 0) {
            viewPager.setVisibility(View.VISIBLE);
            this.items = items.toArray(new VideoBannerItem[items.size()]);
            // A new, empty cache is needed because positions now refer to the new items.
            this.views = new View[items.size() + 2];
            notifyDataSetChanged();
            // ShowPagerTask is posted 500 ms after the rebuild request.
            viewPager.postDelayed(new ShowPagerTask(this), 500);
        } else {
            // Null or empty input only hides the pager; the previous items and views stay in
            // place.
            viewPager.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Releases every banner item from the video player.
     */
    public void releaseVideos() {
        if (items != null) {
            for (VideoBannerItem item : items) {
                VideoPlayerManager.getInstance().setPlaying(item, false);
            }
        }
    }

    void playVideo(View itemView, VideoBannerItem item, int currentPage) {
        // Zero-size params pinned to all four parent edges make the player fill the video group.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(0, 0);
        params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        ViewGroup videoViewGroup = itemView.findViewById(R.id.video_view_group);
        VideoPlayerManager.getInstance().attachTo(videoViewGroup, 1, params);
        VideoPlayerManager.getInstance().getControllerView().setVisibility(View.INVISIBLE);
        VideoPlayerManager.getInstance().prepare(item, item.videoUrl, true);
        // The end listener is replaced on every play and is bound to this page view and position.
        VideoPlayerManager.getInstance().setVideoEndListener(new VideoEndListener(this, itemView, currentPage));
        VideoPlayerManager.getInstance().setPlaying(item, true);
    }

    public void stopVideo() {
        VideoPlayerManager.getInstance().stop(0);
    }

    private int toIndex(int position) {
        // Position 0 wraps to the last item and position n+1 to the first; with 3 items, positions
        // 0 to 4 give indexes 2, 0, 1, 2, 0.
        int index;
        if (position == 0) {
            index = items.length - 1;
        } else if (position == items.length + 1) {
            index = 0;
        } else {
            index = position - 1;
        }
        return index;
    }

    void showEndCountdown(View view, int currentPage, int seconds) {
        // discard changing of item
        if (view.findViewById(R.id.video_end_view_group).getVisibility() != View.VISIBLE) {
            return;
        }
        ((TextView) view.findViewById(R.id.video_end_text_view)).setText("更多精彩内容等你来读 " + seconds + "S");
        // While seconds is above zero, the label shows the count and CountdownTask is posted one
        // second later. At zero the end overlay is hidden and the pager scrolls to the next page.
        if (seconds > 0) {
            view.postDelayed(new CountdownTask(this, view, currentPage, seconds), 1000);
        } else {
            // finished
            view.findViewById(R.id.video_end_view_group).setVisibility(View.INVISIBLE);
            viewPager.setCurrentItem(currentPage + 1, true);
        }
    }

    void openBookDetail(VideoBannerItem item) {
        // The book-detail schema carries the book id, the Novel type code and the player's current
        // position as videoTime.
        String uri = "landevan://book_detail?id=" + item.bookId + "&type=" + AudioBookDetail.NovelType.Novel.code + "&videoTime=" + VideoPlayerManager.getInstance().getCurrentPosition();
        PushHelper.openSchema(activity, uri);
    }
}
