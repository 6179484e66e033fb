/*
 * Binds a section of recently updated books into four fixed rows under a channel title. The
 * constructor looks up each row's cover, name, tag, author, update line, time and hint views once.
 * bind hides all four rows, then fills and shows one row per book for up to four books through
 * bindNovel1 to bindNovel4, which differ only in the views they write. Each bound book is stamped
 * with the section's type and title and becomes the tag of its row's views. A row shows its newest
 * paragraph's title after a fixed prefix, plus that paragraph's update time as month-day
 * hour:minute.
 */
package com.prirenix.app000005.essence.channel;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.book.BookInfo;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.essence.ChannelSection;

import java.text.SimpleDateFormat;

public class UpdateNovelsHolder {

    /**
     * Pattern MM-dd HH:mm, created with the default locale and time zone in effect when the holder
     * is built.
     */
    SimpleDateFormat dateFormat;

    TextView channelTitleView;

    /**
     * The row layouts are public, while their child views are package-private.
     */
    public RelativeLayout novel1Layout;
    ImageView novel1Cover;
    TextView novel1Name;
    TextView novel1Tag;
    TextView novel1Author;
    TextView novel1Update;
    TextView novel1Time;
    TextView novel1Hint;

    public RelativeLayout novel2Layout;
    ImageView novel2Cover;
    TextView novel2Name;
    TextView novel2Tag;
    TextView novel2Author;
    TextView novel2Update;
    TextView novel2Time;
    TextView novel2Hint;

    public RelativeLayout novel3Layout;
    ImageView novel3Cover;
    TextView novel3Name;
    TextView novel3Tag;
    TextView novel3Author;
    TextView novel3Update;
    TextView novel3Time;
    TextView novel3Hint;

    public RelativeLayout novel4Layout;
    ImageView novel4Cover;
    TextView novel4Name;
    TextView novel4Tag;
    TextView novel4Author;
    TextView novel4Update;
    TextView novel4Time;
    TextView novel4Hint;

    public UpdateNovelsHolder(View convertView) {
        dateFormat = new SimpleDateFormat("MM-dd HH:mm");
        channelTitleView = convertView.findViewById(R.id.channel_novels_title_text_view);

        novel1Layout = convertView.findViewById(R.id.novel_1_view_update);
        // Child lookups are scoped to each row layout, because all four rows use the same child
        // ids, such as novel_cover_image_view, and a search from convertView could not tell them
        // apart.
        novel1Cover = novel1Layout.findViewById(R.id.novel_cover_image_view);
        novel1Name = novel1Layout.findViewById(R.id.tv_book_name);
        novel1Tag = novel1Layout.findViewById(R.id.tv_tag);
        novel1Author = novel1Layout.findViewById(R.id.tv_author);
        novel1Update = novel1Layout.findViewById(R.id.tv_update);
        novel1Time = novel1Layout.findViewById(R.id.tv_time);
        novel1Hint = novel1Layout.findViewById(R.id.tv_comic_hint);

        novel2Layout = convertView.findViewById(R.id.novel_2_view_update);
        novel2Cover = novel2Layout.findViewById(R.id.novel_cover_image_view);
        novel2Name = novel2Layout.findViewById(R.id.tv_book_name);
        novel2Tag = novel2Layout.findViewById(R.id.tv_tag);
        novel2Author = novel2Layout.findViewById(R.id.tv_author);
        novel2Update = novel2Layout.findViewById(R.id.tv_update);
        novel2Time = novel2Layout.findViewById(R.id.tv_time);
        novel2Hint = novel2Layout.findViewById(R.id.tv_comic_hint);

        novel3Layout = convertView.findViewById(R.id.novel_3_view_update);
        novel3Cover = novel3Layout.findViewById(R.id.novel_cover_image_view);
        novel3Name = novel3Layout.findViewById(R.id.tv_book_name);
        novel3Tag = novel3Layout.findViewById(R.id.tv_tag);
        novel3Author = novel3Layout.findViewById(R.id.tv_author);
        novel3Update = novel3Layout.findViewById(R.id.tv_update);
        novel3Time = novel3Layout.findViewById(R.id.tv_time);
        novel3Hint = novel3Layout.findViewById(R.id.tv_comic_hint);

        novel4Layout = convertView.findViewById(R.id.novel_4_view_update);
        novel4Cover = novel4Layout.findViewById(R.id.novel_cover_image_view);
        novel4Name = novel4Layout.findViewById(R.id.tv_book_name);
        novel4Tag = novel4Layout.findViewById(R.id.tv_tag);
        novel4Author = novel4Layout.findViewById(R.id.tv_author);
        novel4Update = novel4Layout.findViewById(R.id.tv_update);
        novel4Time = novel4Layout.findViewById(R.id.tv_time);
        novel4Hint = novel4Layout.findViewById(R.id.tv_comic_hint);
    }

    public void bind(ChannelSection item) {

        channelTitleView.setText(item.title);

        // All rows start hidden on every bind, so rows from an earlier, longer section do not stay
        // visible. The switch below shows again only the rows it fills.
        novel1Layout.setVisibility(View.GONE);
        novel2Layout.setVisibility(View.GONE);
        novel3Layout.setVisibility(View.GONE);
        novel4Layout.setVisibility(View.GONE);

        // One to four books bind rows 1 up to the list size. A list longer than four binds the
        // first four books.
        if (item.novels != null && item.novels.size() > 0) {
            // cases fall through so every novel up to the list size gets bound
            switch (Math.min(item.novels.size(), 4)) {
                // Example with three books: Math.min gives 3, so execution enters case 3 and binds
                // novels.get(2) into row 3. It then falls into case 2 and case 1 and stops at the
                // break, leaving row 4 hidden. Rows are therefore filled from last to first.
                case 4: {
                    BookInfo novel4 = item.novels.get(3);
                    // previewText and tipText are overwritten on the BookInfo held in the list,
                    // with the section's type and title, on every bind.
                    novel4.previewText = item.sectionType;
                    novel4.tipText = item.title;
                    bindNovel4(novel4);
                    novel4Layout.setVisibility(View.VISIBLE);
                }
                case 3: {
                    BookInfo novel3 = item.novels.get(2);
                    novel3.previewText = item.sectionType;
                    novel3.tipText = item.title;
                    bindNovel3(novel3);
                    novel3Layout.setVisibility(View.VISIBLE);
                }
                case 2: {
                    BookInfo novel2 = item.novels.get(1);
                    novel2.previewText = item.sectionType;
                    novel2.tipText = item.title;
                    bindNovel2(novel2);
                    novel2Layout.setVisibility(View.VISIBLE);
                }
                case 1: {
                    BookInfo novel1 = item.novels.get(0);
                    novel1.previewText = item.sectionType;
                    novel1.tipText = item.title;
                    bindNovel1(novel1);
                    novel1Layout.setVisibility(View.VISIBLE);
                    // This is the only break among the cases. A break in an earlier case would
                    // leave the lower-numbered rows unbound and hidden.
                    break;
                }
                // Never reached: the list is non-empty and capped at four, so the switch value is
                // always 1 to 4.
                default:
                    break;
            }
        }
    }

    /**
     * bindNovel1 to bindNovel4 run the same steps on different views, so a change to one must be
     * repeated in the other three to keep the rows alike.
     */
    private void bindNovel1(BookInfo novel1) {
        ImageLoader.loadImage2(novel1Cover, novel1.pic, R.drawable.common_image_not_loaded_70_90);
        novel1Name.setText(novel1.novelName);
        novel1Author.setText(novel1.authorName);
        novel1Tag.setText(novel1.tagName);
        // A book without a newestParagraph gets both lines blanked instead of keeping the previous
        // book's text.
        if (novel1.newestParagraph != null) {
            novel1Update.setText("更新至:" + novel1.newestParagraph.title);
            // updateTime is taken as seconds. Multiplying by 1000L converts it to milliseconds in
            // long arithmetic, so 1,700,000,000 becomes 1,700,000,000,000 without int overflow.
            // DateFormat.format accepts the boxed Long as a Number.
            novel1Time.setText(dateFormat.format(novel1.newestParagraph.updateTime * 1000L));
        } else {
            novel1Update.setText("");
            novel1Time.setText("");
        }

        // The book becomes the tag of the row and every child view except the hint.
        novel1Cover.setTag(novel1);
        novel1Name.setTag(novel1);
        novel1Tag.setTag(novel1);
        novel1Author.setTag(novel1);
        novel1Update.setTag(novel1);
        novel1Time.setTag(novel1);
        novel1Layout.setTag(novel1);

        // Visibility is set in both branches because row views persist across binds. Null or empty
        // text hides the hint.
        if (TextUtils.isEmpty(novel1.picBottomText)) {
            novel1Hint.setVisibility(View.GONE);
        } else {
            novel1Hint.setVisibility(View.VISIBLE);
            novel1Hint.setText(novel1.picBottomText);
        }
    }

    private void bindNovel2(BookInfo novel2) {
        ImageLoader.loadImage2(novel2Cover, novel2.pic, R.drawable.common_image_not_loaded_70_90);
        novel2Name.setText(novel2.novelName);
        novel2Author.setText(novel2.authorName);
        novel2Tag.setText(novel2.tagName);
        // As in row 1, a missing newestParagraph blanks both lines; otherwise the prefixed title
        // and the time converted from seconds are shown.
        if (novel2.newestParagraph != null) {
            novel2Update.setText("更新至:" + novel2.newestParagraph.title);
            novel2Time.setText(dateFormat.format(novel2.newestParagraph.updateTime * 1000L));
        } else {
            novel2Update.setText("");
            novel2Time.setText("");
        }

        novel2Cover.setTag(novel2);
        novel2Name.setTag(novel2);
        novel2Tag.setTag(novel2);
        novel2Author.setTag(novel2);
        novel2Update.setTag(novel2);
        novel2Time.setTag(novel2);
        novel2Layout.setTag(novel2);

        // The hint is hidden for null or empty text and shown with the text otherwise.
        if (TextUtils.isEmpty(novel2.picBottomText)) {
            novel2Hint.setVisibility(View.GONE);
        } else {
            novel2Hint.setVisibility(View.VISIBLE);
            novel2Hint.setText(novel2.picBottomText);
        }
    }

    private void bindNovel3(BookInfo novel3) {
        ImageLoader.loadImage2(novel3Cover, novel3.pic, R.drawable.common_image_not_loaded_70_90);
        novel3Name.setText(novel3.novelName);
        novel3Author.setText(novel3.authorName);
        novel3Tag.setText(novel3.tagName);
        // Same rule as the other rows: no newestParagraph means empty update and time lines.
        if (novel3.newestParagraph != null) {
            novel3Update.setText("更新至:" + novel3.newestParagraph.title);
            novel3Time.setText(dateFormat.format(novel3.newestParagraph.updateTime * 1000L));
        } else {
            novel3Update.setText("");
            novel3Time.setText("");
        }

        novel3Cover.setTag(novel3);
        novel3Name.setTag(novel3);
        novel3Tag.setTag(novel3);
        novel3Author.setTag(novel3);
        novel3Update.setTag(novel3);
        novel3Time.setTag(novel3);
        novel3Layout.setTag(novel3);

        if (TextUtils.isEmpty(novel3.picBottomText)) {
            novel3Hint.setVisibility(View.GONE);
        } else {
            novel3Hint.setVisibility(View.VISIBLE);
            novel3Hint.setText(novel3.picBottomText);
        }
    }

    private void bindNovel4(BookInfo novel4) {
        ImageLoader.loadImage2(novel4Cover, novel4.pic, R.drawable.common_image_not_loaded_70_90);
        novel4Name.setText(novel4.novelName);
        novel4Author.setText(novel4.authorName);
        novel4Tag.setText(novel4.tagName);
        // Same rule as the other rows: no newestParagraph means empty update and time lines.
        if (novel4.newestParagraph != null) {
            novel4Update.setText("更新至:" + novel4.newestParagraph.title);
            novel4Time.setText(dateFormat.format(novel4.newestParagraph.updateTime * 1000L));
        } else {
            novel4Update.setText("");
            novel4Time.setText("");
        }

        novel4Cover.setTag(novel4);
        novel4Name.setTag(novel4);
        novel4Tag.setTag(novel4);
        novel4Author.setTag(novel4);
        novel4Update.setTag(novel4);
        novel4Time.setTag(novel4);
        novel4Layout.setTag(novel4);

        if (TextUtils.isEmpty(novel4.picBottomText)) {
            novel4Hint.setVisibility(View.GONE);
        } else {
            novel4Hint.setVisibility(View.VISIBLE);
            novel4Hint.setText(novel4.picBottomText);
        }
    }
}
