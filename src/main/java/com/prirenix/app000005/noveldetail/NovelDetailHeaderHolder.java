/*
 * Fills the detail page header from a BookInfo and routes its taps. bind runs on every getView of
 * the header row, so each branch sets visibility, text, color and listeners both ways, undoing
 * whatever an earlier bind left on the reused view. The limited-free and limited-discount banner
 * runs a countdown Runnable posted on limitAndFreeLayout. That Runnable reads the holder's current
 * novel on each tick and reposts itself every second until the end time passes. The cover, the
 * buttons and the introduction all go through one listener with a shared 500 ms debounce; the
 * introduction toggle keeps its expanded state in this holder and asks the adapter to refresh.
 */
package com.prirenix.app000005.noveldetail;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.book.BookInfo;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.common.utils.NovelCache;
import com.prirenix.app000005.common.utils.TextUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

class NovelDetailHeaderHolder implements View.OnClickListener {
    private NovelDetailAdapter adapter;
    private BookInfo novel;

    /**
     * Looks up every view once and saves the author text's original colors, so bind can restore
     * them when a book without userSchema follows one that had it. Tag and author taps are wired
     * in bind instead, because their targets depend on the book.
     */
    public NovelDetailHeaderHolder(View convertView) {
        coverImageView = convertView.findViewById(R.id.novel_detail_cover_image_view);
        nameTextView = convertView.findViewById(R.id.novel_detail_name_text_view);
        ratingBar = convertView.findViewById(R.id.novel_detail_rating_bar);
        noRatingTextView = convertView.findViewById(R.id.novel_detail_no_rating_text_view);
        readCountTextView = convertView.findViewById(R.id.novel_detail_read_count_text_view);
        tagTextView = convertView.findViewById(R.id.novel_detail_tag_text_view);
        authorTextView = convertView.findViewById(R.id.novel_detail_author_text_view);
        authorDefaultTextColors = authorTextView.getTextColors();
        authorAudioSeparator = convertView.findViewById(R.id.novel_detail_author_audio_separator);
        audioImageView = convertView.findViewById(R.id.novel_detail_audio_image_view);
        statusTextView = convertView.findViewById(R.id.novel_detail_status_text_view);
        wordsCountTextView = convertView.findViewById(R.id.novel_detail_words_count_text_view);
        priceTextView = convertView.findViewById(R.id.novel_detail_price_text_view);
        discountImageView = convertView.findViewById(R.id.iv_zhe);
        addToBookshelfButton = convertView.findViewById(R.id.novel_detail_add_to_bookshelf_button);
        audioButton = convertView.findViewById(R.id.novel_detail_audio_button);
        continueReadingButton = convertView.findViewById(R.id.novel_detail_continue_reading_button);
        rewardButton = convertView.findViewById(R.id.novel_detail_reward_button);
        honorTextView = convertView.findViewById(R.id.novel_detail_honor_text_view);
        introductionTextView = convertView.findViewById(R.id.novel_detail_introduction_text_view);
        freeIconView = convertView.findViewById(R.id.novel_detail_free_icon);
        limitAndFreeLayout = convertView.findViewById(R.id.rl_limit_and_free);
        limitPricePriceLayout = convertView.findViewById(R.id.rl_limit_price_price);
        limitPriceText = convertView.findViewById(R.id.tv_limit_price);
        limitOriginPriceText = convertView.findViewById(R.id.tv_limit_origin_price);
        limitPriceHourText = convertView.findViewById(R.id.tv_limit_price_hour);
        limitPriceMinuteText = convertView.findViewById(R.id.tv_limit_price_minite);
        limitPriceSecondText = convertView.findViewById(R.id.tv_limit_price_second);
        limitFreeText = convertView.findViewById(R.id.tv_limit_free_text);
        limitPriceArrowImage = convertView.findViewById(R.id.iv_limit_price_arrow);

        coverImageView.setOnClickListener(this);
        addToBookshelfButton.setOnClickListener(this);
        audioButton.setOnClickListener(this);
        continueReadingButton.setOnClickListener(this);
        rewardButton.setOnClickListener(this);
        introductionTextView.setOnClickListener(this);
    }

    /**
     * Stores adapter and novel for onClick and the countdown. A null novel changes no view, so the
     * views keep what the previous bind set.
     */
    public void bind(final NovelDetailAdapter adapter, final BookInfo novel) {
        this.adapter = adapter;
        this.novel = novel;

        if (novel != null) {
            // bind data with view
            ImageLoader.loadImage2(coverImageView, novel.pic, R.drawable.common_image_not_loaded_90_120);
            nameTextView.setText(novel.novelName);

            // A score of exactly 0 counts as unrated: the bar turns invisible but keeps its space,
            // and the no-rating text shows in its place.
            if (novel.score == 0) {
                ratingBar.setVisibility(View.INVISIBLE);
                noRatingTextView.setVisibility(View.VISIBLE);
            } else {
                ratingBar.setVisibility(View.VISIBLE);
                ratingBar.setRating(novel.score);
                noRatingTextView.setVisibility(View.INVISIBLE);
            }

            readCountTextView.setText(TextUtil.formatReadCount(novel.readNum));

            tagTextView.setText(novel.tagName);
            tagTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PushHelper.openSchema(adapter.activity, novel.tagSchema);
                }
            });

            authorTextView.setText(novel.authorName);
            // The author text takes the link color only when userSchema is set, yet the tap
            // listener is installed either way.
            if (!TextUtils.isEmpty(novel.userSchema)) {
                authorTextView.setTextColor(adapter.activity.getResources().getColor(R.color.c_3b80e3));
            } else {
                authorTextView.setTextColor(authorDefaultTextColors);
            }
            authorTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PushHelper.openSchema(adapter.activity, novel.userSchema);
                }
            });
            if(novel.futureHasAudio == 1) {
                authorAudioSeparator.setVisibility(View.VISIBLE);
                audioImageView.setVisibility(View.VISIBLE);
                audioButton.setVisibility(View.GONE);
            }else {
                authorAudioSeparator.setVisibility(View.INVISIBLE);
                audioImageView.setVisibility(View.INVISIBLE);
                audioButton.setVisibility(View.GONE);
            }

            if (novel.isDone == 1) {
                statusTextView.setText("完结");
                statusTextView.setTextColor(adapter.activity.getResources().getColor(R.color.c_999999));
            } else {
                statusTextView.setText("连载");
                statusTextView.setTextColor(adapter.activity.getResources().getColor(R.color.c_1882ff));
            }

            wordsCountTextView.setText(TextUtil.formatChapterWordsCount(novel.wordsNum));
            // A nonzero freeForMonth shows freeTxt with the free icon; otherwise the whole-book
            // price is shown. Both strings are parsed as HTML.
            if (novel.freeForMonth != 0) {
                priceTextView.setText(Html.fromHtml(novel.freeTxt));
                freeIconView.setVisibility(View.VISIBLE);
            } else {
                freeIconView.setVisibility(View.GONE);
                priceTextView.setText(Html.fromHtml(novel.wholeBookPrice));
            }

            if (novel.isDiscount == 1){
                discountImageView.setVisibility(View.VISIBLE);
            } else {
                discountImageView.setVisibility(View.GONE);
            }

            // A book already on the bookshelf disables the button, so onClick's bookshelf case
            // only runs for books not yet added.
            if (novel.inBookshelf == 1) {
                addToBookshelfButton.setTextColor(adapter.activity.getResources().getColor(R.color.c_cccccc));
                addToBookshelfButton.setText("已在书架");
                addToBookshelfButton.setEnabled(false);
            } else {
                addToBookshelfButton.setTextColor(adapter.activity.getResources().getColor(R.color.c_1882ff));
                addToBookshelfButton.setText("加入书架");
                addToBookshelfButton.setEnabled(true);
            }

            // The first label appears only when there is no read position (-1) and no cached copy
            // of the book; either one alone selects the second label.
            if (novel.lastReadOrderNum == -1 && NovelCache.getCachedNovel(novel.novelId) == null) {
                continueReadingButton.setText("免费试读");
            } else {
                continueReadingButton.setText("继续阅读");
            }

            if (novel.isHonor ==1 ){
                honorTextView.setVisibility(View.VISIBLE);
                honorTextView.setText(novel.isHonorHint);
            }else {
                honorTextView.setVisibility(View.GONE);
            }



            introductionTextView.setText(novel.summary);
            // A collapsed introduction shows at most 3 lines; onClick toggles descriptionExpanded.
            introductionTextView.setMaxLines(descriptionExpanded ? Integer.MAX_VALUE : 3);

            // Any countdown posted by an earlier bind is removed first, so repeated binds never
            // leave two countdowns running on one layout. The hidden branch below relies on this
            // to stop the timer.
            limitAndFreeLayout.removeCallbacks(countdownRunnable);
            // Both banner cases apply only when isBuy is not 1. The free case clears any click
            // listener that a discount bind left on the reused view.
            if(novel.freeType==1 && novel.isBuy!=1){// 限免
                limitFreeText.setVisibility(View.VISIBLE);
                limitPricePriceLayout.setVisibility(View.GONE);
                limitAndFreeLayout.setVisibility(View.VISIBLE);
                limitPriceArrowImage.setVisibility(View.GONE);
                limitAndFreeLayout.setOnClickListener(null);
                // The first tick comes after 100 ms; after that the runnable reposts itself every
                // second.
                limitAndFreeLayout.postDelayed(countdownRunnable,100);
            }else if(novel.freeType==2 && novel.isBuy!=1){// 限时特价
                limitFreeText.setVisibility(View.GONE);
                limitPricePriceLayout.setVisibility(View.VISIBLE);
                limitAndFreeLayout.setVisibility(View.VISIBLE);
                limitPriceArrowImage.setVisibility(View.VISIBLE);
                limitPriceText.setText(novel.discountPrice);
                limitOriginPriceText.setText(novel.originalPrice+"书豆");
                // Strike-through is added to the paint's existing flags.
                limitOriginPriceText.getPaint().setFlags(limitOriginPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                limitAndFreeLayout.postDelayed(countdownRunnable,100);
                limitAndFreeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PushHelper.openSchema(limitAndFreeLayout.getContext(), novel.disconutSchema);
                        // Sets NovelDetailActivity.shouldRefresh before opening the discount
                        // schema, besides logging the tap.
                        NovelDetailActivity.shouldRefresh = true;
                        MobclickAgent.onEvent(adapter.activity,"DISCOUNT_BOOK_DETAIL_PAY");
                    }
                });
            }else {// 不显示
                limitAndFreeLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Time left is endTime (in seconds) times 1000 minus the current time in milliseconds, so
     * countdownSeconds holds milliseconds. Example: 3,723,500 ms gives 1 hour, 2 minutes and 3
     * seconds, shown as 01, 02, 03. Hours never wrap at 24, so a value over 99 shows three digits.
     * Once the value goes negative, the layout is hidden and the runnable stops reposting.
     */
    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            long countdownSeconds = novel.endTime* 1000L - System.currentTimeMillis();
            if (countdownSeconds < 0) {
                limitAndFreeLayout.setVisibility(View.GONE);
            } else {
                Calendar cal = new GregorianCalendar();
                cal.setTime(new Date(countdownSeconds));

                long hour = countdownSeconds / (1000 * 60 * 60);
                long minite = (countdownSeconds % (1000 * 60 * 60)) / (1000 * 60);
                long second = (countdownSeconds % (1000 * 60)) / 1000;
                limitPriceHourText.setText(String.format("%02d", hour));
                limitPriceMinuteText.setText(String.format("%02d", minite));
                limitPriceSecondText.setText(String.format("%02d", second));
                limitAndFreeLayout.postDelayed(this, 1000);
            }
        }
    };

    private boolean descriptionExpanded = false;

    // Time of the last handled click; clicks within 500 ms of it are ignored.
    long lastClickTime = 0l;

    /**
     * The debounce is shared by every view routed here, so a bookshelf tap within 500 ms of a
     * cover tap is dropped. Example: a tap at t=1000 is accepted, a tap at 1400 is ignored without
     * updating lastClickTime, and a tap at 1600 is accepted.
     */
    @Override
    public void onClick(View v) {
        long cTime = System.currentTimeMillis();
        if ((cTime - lastClickTime) < 500) {
            return;
        }
        lastClickTime = cTime;

        switch (v.getId()) {
            // The toggle relies on bind having set adapter; the refresh rebinds this header with
            // the new line limit.
            case R.id.novel_detail_introduction_text_view:
                descriptionExpanded = !descriptionExpanded;
                adapter.refresh();
                break;
            // The cover and continue-reading share one action: they open novel.link and log the
            // continue-reading event.
            case R.id.novel_detail_cover_image_view:
            case R.id.novel_detail_continue_reading_button:
                if (adapter != null && novel != null) {
                    PushHelper.openSchema(adapter.activity, novel.link);
                    MobclickAgent.onEvent(adapter.activity, "NOVEL_DETAIL_PAGE_CONTINUE_READING");
                }
                break;
            // Reward and bookshelf act only when the hosting activity is a NovelDetailActivity,
            // which runs the login check; in any other host the tap does nothing.
            case R.id.novel_detail_reward_button:
                if (adapter != null && novel != null && NovelDetailActivity.class.isInstance(adapter.activity)) {
                    MobclickAgent.onEvent(adapter.activity, "BOOK_DETAIL_REWARD_CLICK");
                    ((NovelDetailActivity) adapter.activity).checkLoginForReward();
                }
                break;
            case R.id.novel_detail_add_to_bookshelf_button:
                if (adapter != null && novel != null && NovelDetailActivity.class.isInstance(adapter.activity)) {
                    ((NovelDetailActivity) adapter.activity).checkLoginForAddBookshelf();
                    MobclickAgent.onEvent(adapter.activity, "NOVEL_DETAIL_PAGE_ADD_TO_BOOKSHELF");
                }
                break;
        }
    }

    ImageView coverImageView;
    TextView nameTextView;
    RatingBar ratingBar;
    View noRatingTextView;
    TextView readCountTextView;
    TextView tagTextView;
    TextView authorTextView;
    ColorStateList authorDefaultTextColors;
    View authorAudioSeparator;
    View audioImageView;
    TextView statusTextView;
    TextView wordsCountTextView;
    TextView priceTextView;
    ImageView discountImageView;
    Button addToBookshelfButton;
    Button audioButton;
    Button continueReadingButton;
    Button rewardButton;
    TextView honorTextView;
    TextView introductionTextView;

    View freeIconView;
    /**
     * Also serves as the handler for the countdown posts, so removeCallbacks on it cancels the
     * timer.
     */
    View limitAndFreeLayout;
    View limitPricePriceLayout;
    TextView limitPriceText;
    TextView limitOriginPriceText;
    TextView limitPriceHourText;
    TextView limitPriceMinuteText;
    TextView limitPriceSecondText;
    TextView limitFreeText;
    ImageView limitPriceArrowImage;
}
