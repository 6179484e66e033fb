/*
 * Feeds a ListView that shows a header, one row per supported recommendation channel and a footer.
 * bindData keeps only channels whose type appears in channelTypes, and a channel's index in that
 * list becomes its view type (0 to 5); the header uses type 7 and the footer type 6. getView
 * inflates and caches a holder per type, rebinds it on every call and attaches click handlers that
 * open a novel's or channel's schema through PushHelper. Every click also logs an analytics event
 * whose name depends on the finished flag from the last bindData call. Before bindData is called,
 * data is an empty object, so the list shows only the header and footer.
 */
package com.prirenix.app000005.readthrough;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.common.widget.DynamicHeightSketchImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReadThroughRecommendAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * The constructor casts the Context to this activity type, so any other Context throws a
     * ClassCastException; the adapter calls it back to build the header view.
     */
    private final ReadThroughRecommendActivity activity;
    private ReadThroughData data = new ReadThroughData();
    private String readTime;
    /**
     * Only selects the analytics event name in trackReadClick; the header choice reads
     * data.finished instead.
     */
    private boolean finished;
    /**
     * Order matters: a type's index is its view type and picks its getView case (0 to 2 horizontal
     * scroll, 3 banner, 4 limited free, 5 guess-you-like). The list has six entries because 6 and
     * 7 are already used by the footer and header, so a seventh entry would share view type 6 with
     * the footer.
     */
    List<String> channelTypes = Arrays.asList("recentRead", "authorBooks", "peopleLike", "banner", "todayFree", "guessLike");

    /**
     * Returns null for the header and footer positions; see getRecommend.
     */
    @Override
    public Object getItem(int position) {
        return getRecommend(position);
    }

    ReadThroughRecommendAdapter(Context context) {
        activity = (ReadThroughRecommendActivity) context;
    }

    public void setReadTime(String id) {
        this.readTime = id;
    }

    /**
     * Modifies the caller's object: its recommends list is replaced by the filtered copy. For
     * channel types [recentRead, video, banner], two channels are kept and getCount becomes 4.
     */
    public void bindData(ReadThroughData data, boolean finished) {
        ArrayList<ReadThroughData.ReadThroughChannel> recommends = new ArrayList<>();
        for (int i = 0; i < data.recommends.size(); i++) {
            ReadThroughData.ReadThroughChannel recommend = data.recommends.get(i);
            // keep only channel types that have a view type
            if (channelTypes.contains(recommend.type)) {
                recommends.add(recommend);
            }
        }
        data.recommends = recommends;
        this.data = data;
        this.finished = finished;
    }

    @Override
    public int getCount() {
        // One header, one row per kept channel and one footer; 3 channels give 5 rows.
        return 1 + data.recommends.size() + 1;
    }

    /**
     * Position 0 is the header and returns null; positions 1 to n map to index position - 1; any
     * later position is the footer and returns null. With n = 2, position 2 gives index 1 and
     * position 3 gives null.
     */
    public ReadThroughData.ReadThroughChannel getRecommend(int position) {
        return position == 0 ? null : position - 1 < data.recommends.size() ? data.recommends.get(position - 1) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The -1 start value survives only if a channel's type is missing from channelTypes, which
        // bindData filtering prevents.
        int result = -1;
        if (position == 0) {
            result = 7;
        } else if (position - 1 < data.recommends.size()) {
            ReadThroughData.ReadThroughChannel channel = getRecommend(position);
            // Example: position 2 holding a "banner" channel returns index 3, the banner layout.
            result = channelTypes.indexOf(channel.type);
        } else {
            result = 6;
        }
        return result;
    }

    @Override
    public int getViewTypeCount() {
        // 6 channel types plus the footer and the header give 8, so every value from 0 to 7
        // returned by getItemViewType is below the count, as ListView requires.
        return channelTypes.size() + 1 + 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case 0://recentRead, authorBooks, peopleLike: horizontal scroll
            case 1:
            case 2: {
                HorizontalHolder holder;
                // ListView only passes back a convertView of the same view type, so casting the
                // cached holder from the tag matches the inflated layout.
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(
                            R.layout.read_through_recommend_horizontal_scroll_item, parent, false);
                    holder = new HorizontalHolder();
                    holder.titleTextView = convertView.findViewById(R.id.tv_read_through_title);
                    holder.moreReasonTextView = convertView.findViewById(R.id.tv_read_through_more_reason);
                    // The listener is set once at inflation; the channel it acts on is re-tagged
                    // on every bind below, so a reused row opens its current channel.
                    holder.moreReasonTextView.setOnClickListener(this);
                    holder.booksViewGroup = convertView.findViewById(R.id.books_view_group);

                    convertView.setTag(holder);
                }
                final ReadThroughData.ReadThroughChannel item = getRecommend(position);
                holder = (HorizontalHolder) convertView.getTag();
                holder.titleTextView.setText(item.title);
                holder.moreReasonTextView.setText(item.moreReason);
                holder.moreReasonTextView.setTag(item);
                // Book cells are created again on each bind, so old cells from a reused row must
                // be removed first or books would pile up.
                holder.booksViewGroup.removeAllViews();
                for (int i = 0; i < item.novels.size(); i++) {
                    final ReadThroughData.ReadThroughNovel book = item.novels.get(i);
                    View bookView = LayoutInflater.from(activity).inflate(
                            R.layout.read_through_recommend_horizontal_scroll_item_book, holder.booksViewGroup, false);

                    DynamicHeightSketchImageView bookCoverImageView = bookView.findViewById(R.id.hot_novels_novel_1_cover_image_view);
                    ImageLoader.loadImage2(bookCoverImageView, book.coverUrl, R.drawable.common_image_not_loaded_70_90);

                    View updateImageView = bookView.findViewById(R.id.update_image_view);
                    // INVISIBLE instead of GONE keeps the marker's space, so cells line up whether
                    // or not they show it.
                    updateImageView.setVisibility(book.updateFlag == 1 ? View.VISIBLE : View.INVISIBLE);

                    TextView bookNameTextView = bookView.findViewById(R.id.hot_novels_novel_1_name_text_view);
                    bookNameTextView.setText(book.novelName);
                    TextView bookIntroductionTextView = bookView.findViewById(R.id.hot_novels_novel_1_aux_text_view);
                    bookIntroductionTextView.setText(book.summary);

                    // Each anonymous listener captures its own book, so the cell needs no tag.
                    bookView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PushHelper.openSchema(activity, book.schema);
                            trackReadClick();
                        }
                    });

                    holder.booksViewGroup.addView(bookView);
                }
                break;
            }
            case 3: {//Banner
                AdHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(
                            R.layout.read_through_recommend_ad_item, parent, false);
                    holder = new AdHolder();
                    holder.adImageView = convertView.findViewById(R.id.iv_ad);
                    convertView.setTag(holder);
                }
                holder = (AdHolder) convertView.getTag();
                final ReadThroughData.ReadThroughChannel item = getRecommend(position);
                // Only the first novel is used, for both image and link; a banner channel with an
                // empty novel list throws IndexOutOfBoundsException here.
                ImageLoader.loadImage2(holder.adImageView, item.novels.get(0).coverUrl, R.drawable.bg_novel);
                holder.adImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PushHelper.openSchema(activity, item.novels.get(0).schema);
                        trackReadClick();
                    }
                });
                break;
            }
            case 4: {//LimitedFree
                LimitedFreeHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(
                            R.layout.read_through_recommend_limited_free_item, parent, false);
                    holder = new LimitedFreeHolder();
                    holder.titleTextView = convertView.findViewById(R.id.hot_novels_title_text_view);
                    holder.coverImageView = convertView.findViewById(R.id.hot_novels_novel_1_cover_image_view);
                    holder.shudouTextView = convertView.findViewById(R.id.shudou_text_view);
                    // Paint flags persist on the view, so the strikethrough is added once at
                    // inflation, not on each rebind.
                    holder.shudouTextView.setPaintFlags(holder.shudouTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.nameTextView = convertView.findViewById(R.id.hot_novels_novel_1_name_text_view);
                    holder.tagTextView = convertView.findViewById(R.id.hot_novels_novel_1_tag_text_view);
                    holder.authorTextView = convertView.findViewById(R.id.hot_novels_novel_1_author_text_view);
                    holder.introductionTextView = convertView.findViewById(R.id.hot_novels_novel_1_introduction_text_view);
                    convertView.setTag(holder);
                }
                final ReadThroughData.ReadThroughChannel item = getRecommend(position);
                holder = (LimitedFreeHolder) convertView.getTag();
                holder.titleTextView.setText(item.title);
                ImageLoader.loadImage2(holder.coverImageView, item.novels.get(0).coverUrl, R.drawable.common_image_not_loaded_90_120);
                // Appends a fixed unit suffix to the egold string; "30" is shown as "30" followed
                // by that suffix.
                holder.shudouTextView.setText(String.format("%s书豆", item.novels.get(0).egold));
                holder.nameTextView.setText(item.novels.get(0).novelName);
                holder.tagTextView.setText(item.novels.get(0).tagName);
                holder.authorTextView.setText(item.novels.get(0).authorName);
                holder.introductionTextView.setText(item.novels.get(0).summary);
                // The whole row is clickable; the listener is replaced on each bind so it refers
                // to the current channel's first novel.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PushHelper.openSchema(activity, item.novels.get(0).schema);
                        trackReadClick();
                    }
                });
                break;
            }
            case 5: {//Guess_You_Like
                GuessLikeHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(
                            R.layout.read_through_recommend_guess_you_like_item, parent, false);
                    holder = new GuessLikeHolder();
                    holder.titleTextView = convertView.findViewById(R.id.channel_novels_title_text_view);
                    holder.moreReasonTextView = convertView.findViewById(R.id.channel_novels_more_reason_text_view);
                    holder.booksViewGroup = convertView.findViewById(R.id.books_view_group);
                    convertView.setTag(holder);
                }
                final ReadThroughData.ReadThroughChannel item = getRecommend(position);
                holder = (GuessLikeHolder) convertView.getTag();
                holder.titleTextView.setText(item.title);
                holder.moreReasonTextView.setText(item.moreReason);
                holder.booksViewGroup.removeAllViews();
                // Unlike ChannelNovelsHolder, this builds one cell per novel with no cap of four.
                for (int i = 0; i < item.novels.size(); i++) {
                    final ReadThroughData.ReadThroughNovel book = item.novels.get(i);
                    View novelView = LayoutInflater.from(activity).inflate(
                            R.layout.read_through_recommend_guess_you_like_item_book, holder.booksViewGroup, false);
                    // The inflated root must be a RelativeLayout, or this cast throws.
                    RelativeLayout novel1View = (RelativeLayout) novelView;
                    ImageView novel1CoverImageView = novel1View.findViewById(R.id.novel_cover_image_view);
                    TextView novel1NameTextView = novel1View.findViewById(R.id.novel_name_text_view);
                    TextView novel1TagTextView = novel1View.findViewById(R.id.novel_tag_text_view);
                    TextView novel1AuthorTextView = novel1View.findViewById(R.id.novel_author_text_view);
                    TextView novel1IntroductionTextView = novel1View.findViewById(R.id.novel_introduction_text_view);
                    View novel1AudioSeparatorView = novel1View.findViewById(R.id.novel_author_audio_separator_view);
                    View novel1AudioImageView = novel1View.findViewById(R.id.novel_audio_image_view);
                    TextView view1 = novel1View.findViewById(R.id.tv_comic_hint);

                    ImageLoader.loadImage2(novel1CoverImageView, book.coverUrl, R.drawable.common_image_not_loaded_70_90);
                    novel1NameTextView.setText(book.novelName);
                    novel1TagTextView.setText(book.tagName);
                    novel1AuthorTextView.setText(book.authorName);
                    novel1IntroductionTextView.setText(book.summary);
                    novel1AudioSeparatorView.setVisibility(View.INVISIBLE);
                    novel1AudioImageView.setVisibility(View.INVISIBLE);

                    novel1CoverImageView.setTag(book);
                    novel1NameTextView.setTag(book);
                    novel1TagTextView.setTag(book);
                    novel1AuthorTextView.setTag(book);
                    novel1IntroductionTextView.setTag(book);
                    novel1View.setTag(book);
                    // The adapter's onClick acts on the view id, so the click opens the book only
                    // if the cell root's id is one of the four novel slot ids handled there.
                    novel1View.setOnClickListener(this);

                    holder.booksViewGroup.addView(novelView);
                }
                break;
            }
            case 6: {//Bottom
                // The footer has no data, so a reused view is returned unchanged.
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(
                            R.layout.read_through_recommend_bottom_item, parent, false);
                }
                break;
            }
            case 7: {//Header provided by the activity
                // The header ignores convertView and is built again by the activity each time;
                // finished == 1 picks the finish header, otherwise the continue header gets
                // remindOpen == 1.
                convertView = data.finished == 1 ? activity.buildFinishHeader() : activity.buildContinueHeader(data.remindOpen == 1);
                break;
            }
            default:
                convertView = null;
                break;
        }

        return convertView;
    }

    /**
     * Handles guess-you-like cells and the horizontal rows' "more" text. The tag's type is checked
     * before casting, so a missing or other tag opens nothing but still logs the event.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.novel_1_view:
            case R.id.novel_2_view:
            case R.id.novel_3_view:
            case R.id.novel_4_view: {
                if (ReadThroughData.ReadThroughNovel.class.isInstance(view.getTag())) {
                    final ReadThroughData.ReadThroughNovel item = (ReadThroughData.ReadThroughNovel) view.getTag();
                    PushHelper.openSchema(activity, item.schema);
                }
                trackReadClick();
                break;
            }
            case R.id.tv_read_through_more_reason: {
                if (ReadThroughData.ReadThroughChannel.class.isInstance(view.getTag())) {
                    final ReadThroughData.ReadThroughChannel item = (ReadThroughData.ReadThroughChannel) view.getTag();
                    // Opens the channel-level schema, not a single novel's.
                    PushHelper.openSchema(activity, item.shukuSchema);
                }
                trackReadClick();
            }
        }
    }

    /**
     * Uses the finished flag given to bindData; before any bindData call it is false and the
     * continue event name is logged.
     */
    private void trackReadClick() {
        MobclickAgent.onEvent(activity, finished ? "READ_THROUGH_FINISH_CLICK" : "READ_THROUGH_CONTINUE_CLICK");
    }

    /**
     * Cached views for channel types 0 to 2; book cells live inside booksViewGroup and are not
     * cached.
     */
    class HorizontalHolder {
        TextView titleTextView;
        TextView moreReasonTextView;
        ViewGroup booksViewGroup;
    }

    class AdHolder {
        ImageView adImageView;
    }

    /**
     * Cached views for the limited-free row, which shows one novel in detail.
     */
    class LimitedFreeHolder {
        TextView titleTextView;
        DynamicHeightSketchImageView coverImageView;
        TextView shudouTextView;
        TextView nameTextView;
        TextView tagTextView;
        TextView authorTextView;
        TextView introductionTextView;
    }

    /**
     * Same shape as HorizontalHolder, but booksViewGroup receives guess-you-like cells.
     */
    class GuessLikeHolder {
        TextView titleTextView;
        TextView moreReasonTextView;
        ViewGroup booksViewGroup;
    }

}
