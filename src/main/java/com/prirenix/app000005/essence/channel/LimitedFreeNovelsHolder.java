/*
 * Shows a limited-free section, with a title, an hours:minutes:seconds countdown to the section's
 * end time and up to four books with a cover, name and introduction each. bind() stores the end
 * time, draws the countdown at once and fills the book slots in the same way as the four-book
 * holder. The countdown keeps itself running by posting a runnable on the seconds view every
 * second until no time is left, removing any pending post each time so only one update is ever
 * queued.
 */
package com.prirenix.app000005.essence.channel;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.essence.ChannelSection;
import com.prirenix.app000005.book.BookInfo;

import java.util.Locale;

/**
 * 用途：限免专区的ViewHolder实现类。
 */
/*package*/class LimitedFreeNovelsHolder {
    /**
     * Title view plus three countdown views that receive the hour, minute and second parts
     * computed in updateCountdown.
     */
    TextView titleText;
    TextView hourText;
    TextView minuteText;
    TextView secondText;

    /**
     * Each slot N holds its root layout and the cover, name and introduction views found inside
     * it, since all slots share the same child ids.
     */
    RelativeLayout novel1Layout;
    ImageView novel1Cover;
    TextView novel1Name;
    TextView novel1Introduction;

    RelativeLayout novel2Layout;
    ImageView novel2Cover;
    TextView novel2Name;
    TextView novel2Introduction;

    RelativeLayout novel3Layout;
    ImageView novel3Cover;
    TextView novel3Name;
    TextView novel3Introduction;

    RelativeLayout novel4Layout;
    ImageView novel4Cover;
    TextView novel4Name;
    TextView novel4Introduction;

    public LimitedFreeNovelsHolder(View convertView) {
        titleText = convertView.findViewById(R.id.channel_novels_title_text_view);
        hourText = convertView.findViewById(R.id.channel_novels_limited_free_hour_text_view);
        minuteText = convertView.findViewById(R.id.channel_novels_limited_free_minute_text_view);
        secondText = convertView.findViewById(R.id.channel_novels_limited_free_second_text_view);

        novel1Layout = convertView.findViewById(R.id.novel_1_view);
        novel1Cover = novel1Layout.findViewById(R.id.novel_cover_image_view);
        novel1Name = novel1Layout.findViewById(R.id.novel_name_text_view);
        novel1Introduction = novel1Layout.findViewById(R.id.novel_introduction_text_view);

        novel2Layout = convertView.findViewById(R.id.novel_2_view);
        novel2Cover = novel2Layout.findViewById(R.id.novel_cover_image_view);
        novel2Name = novel2Layout.findViewById(R.id.novel_name_text_view);
        novel2Introduction = novel2Layout.findViewById(R.id.novel_introduction_text_view);

        novel3Layout = convertView.findViewById(R.id.novel_3_view);
        novel3Cover = novel3Layout.findViewById(R.id.novel_cover_image_view);
        novel3Name = novel3Layout.findViewById(R.id.novel_name_text_view);
        novel3Introduction = novel3Layout.findViewById(R.id.novel_introduction_text_view);

        novel4Layout = convertView.findViewById(R.id.novel_4_view);
        novel4Cover = novel4Layout.findViewById(R.id.novel_cover_image_view);
        novel4Name = novel4Layout.findViewById(R.id.novel_name_text_view);
        novel4Introduction = novel4Layout.findViewById(R.id.novel_introduction_text_view);
    }

    public void bind(ChannelSection item) {
        // The end time has to be stored before updateCountdown runs, because that method reads
        // endTimeSeconds to compute the remaining time.
        endTimeSeconds = item.limitedFreeEndTime;
        titleText.setText(item.title);
        updateCountdown();

        // All slots are hidden before rebinding, so a reused row with fewer books does not show
        // stale ones.
        novel1Layout.setVisibility(View.GONE);
        novel2Layout.setVisibility(View.GONE);
        novel3Layout.setVisibility(View.GONE);
        novel4Layout.setVisibility(View.GONE);

        // Book index k is shown only when the list is non-null and its size is above k; a fifth or
        // later book is ignored.
        if (item.novels != null && item.novels.size() > 0) {
            BookInfo novel1 = item.novels.get(0);
            novel1.previewText = item.sectionType;
            novel1.tipText = item.title;

            bindNovel1(novel1);
            novel1Layout.setVisibility(View.VISIBLE);
        }

        if (item.novels != null && item.novels.size() > 1) {
            BookInfo novel2 = item.novels.get(1);
            novel2.previewText = item.sectionType;
            novel2.tipText = item.title;

            bindNovel2(novel2);
            novel2Layout.setVisibility(View.VISIBLE);
        }

        if (item.novels != null && item.novels.size() > 2) {
            BookInfo novel3 = item.novels.get(2);
            novel3.previewText = item.sectionType;
            novel3.tipText = item.title;

            bindNovel3(novel3);
            novel3Layout.setVisibility(View.VISIBLE);
        }

        if (item.novels != null && item.novels.size() > 3) {
            BookInfo novel4 = item.novels.get(3);
            novel4.previewText = item.sectionType;
            novel4.tipText = item.title;

            bindNovel4(novel4);
            novel4Layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills slot 1 with the cover, name and introduction and tags those views and the layout with
     * the book; bindNovel2 to bindNovel4 repeat this for their own slots.
     */
    private void bindNovel1(BookInfo novel1) {
        ImageLoader.loadImage2(novel1Cover, novel1.pic, R.drawable.common_image_not_loaded_70_90);
        novel1Name.setText(novel1.novelName);
        novel1Introduction.setText(novel1.summary);

        novel1Cover.setTag(novel1);
        novel1Name.setTag(novel1);
        novel1Introduction.setTag(novel1);
        novel1Layout.setTag(novel1);
    }

    private void bindNovel2(BookInfo novel2) {
        ImageLoader.loadImage2(novel2Cover, novel2.pic, R.drawable.common_image_not_loaded_70_90);
        novel2Name.setText(novel2.novelName);
        novel2Introduction.setText(novel2.summary);

        novel2Cover.setTag(novel2);
        novel2Name.setTag(novel2);
        novel2Introduction.setTag(novel2);
        novel2Layout.setTag(novel2);
    }

    private void bindNovel3(BookInfo novel3) {
        ImageLoader.loadImage2(novel3Cover, novel3.pic, R.drawable.common_image_not_loaded_70_90);
        novel3Name.setText(novel3.novelName);
        novel3Introduction.setText(novel3.summary);

        novel3Cover.setTag(novel3);
        novel3Name.setTag(novel3);
        novel3Introduction.setTag(novel3);
        novel3Layout.setTag(novel3);
    }

    private void bindNovel4(BookInfo novel4) {
        ImageLoader.loadImage2(novel4Cover, novel4.pic, R.drawable.common_image_not_loaded_70_90);
        novel4Name.setText(novel4.novelName);
        novel4Introduction.setText(novel4.summary);

        novel4Cover.setTag(novel4);
        novel4Name.setTag(novel4);
        novel4Introduction.setTag(novel4);
        novel4Layout.setTag(novel4);
    }

    /**
     * 更新倒计时
     */
    private void updateCountdown() {
        // Remaining seconds are the end time minus the current epoch seconds, clamped at 0 so a
        // past end time shows 00:00:00; the long is then cast to int.
        int leftSec = (int) Math.max(endTimeSeconds - System.currentTimeMillis() / 1000L, 0L);

        //根据剩余秒数计算小时、分钟、秒数
        int hour = leftSec / 60 / 60;
        // Worked example: 3725 seconds left gives hour 3725/3600 = 1, min (3725-3600)/60 = 2, and
        // second 3725-3600-120 = 5, shown as 01:02:05.
        int min = (leftSec - hour * 60 * 60) / 60;
        int second = leftSec - hour * 60 * 60 - min * 60;

        // Hours below 10 are zero-padded to two digits, while larger values are printed as is,
        // e.g. 125.
        if (hour < 10) {
            hourText.setText(String.format(Locale.getDefault(), "%02d", hour));
        } else {
            hourText.setText(String.format(Locale.getDefault(), "%d", hour));
        }
        minuteText.setText(String.format(Locale.getDefault(), "%02d", min));
        secondText.setText(String.format(Locale.getDefault(), "%02d", second));

        // Any pending tick is removed before a new one is posted, so calling bind again on a
        // reused row does not start a second countdown chain.
        secondText.removeCallbacks(countdownRunnable);
        // Rescheduling stops once the remaining time reaches 0, which ends the chain.
        if (leftSec > 0) {
            //每隔1s更新时间
            secondText.postDelayed(countdownRunnable, 1000L);
        }
    }

    //活动结束时间（秒）
    private long endTimeSeconds = 0L;

    /**
     * Each run redraws the countdown, and updateCountdown posts this same runnable again while
     * time remains.
     */
    private final Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            updateCountdown();
        }
    };
}
