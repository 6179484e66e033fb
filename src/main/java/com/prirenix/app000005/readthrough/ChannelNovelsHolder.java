/*
 * Binds one recommendation channel row: a title, a "more reason" line and up to four fixed novel
 * slots that the constructor looks up once from an inflated row view. Each call to bind first
 * hides all four slots, then fills and shows one slot per novel in list order through the matching
 * bindNovelN method. Each filled slot loads a cover, sets its text fields, hides the audio
 * indicators and tags its views with the novel object, so a click handler attached elsewhere can
 * get the novel back from the clicked view. Calls beyond the fourth novel have no slot and are
 * dropped.
 */
package com.prirenix.app000005.readthrough;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.utils.ImageLoader;

import java.util.ArrayList;

public class ChannelNovelsHolder {
    /**
     * Channel-level views found directly under the row view; the four groups that follow repeat
     * the same nine references for each novel slot.
     */
    TextView titleTextView;
    TextView moreReasonTextView;
    RelativeLayout novel1View;
    ImageView novel1CoverImageView;
    TextView novel1NameTextView;
    TextView novel1TagTextView;
    TextView novel1AuthorTextView;
    TextView novel1IntroductionTextView;
    View novel1AudioSeparatorView;
    View novel1AudioImageView;
    TextView novel1ComicHintTextView;
    RelativeLayout novel2View;
    ImageView novel2CoverImageView;
    TextView novel2NameTextView;
    TextView novel2TagTextView;
    TextView novel2AuthorTextView;
    TextView novel2IntroductionTextView;
    View novel2AudioSeparatorView;
    View novel2AudioImageView;
    TextView novel2ComicHintTextView;
    RelativeLayout novel3View;
    ImageView novel3CoverImageView;
    TextView novel3NameTextView;
    TextView novel3TagTextView;
    TextView novel3AuthorTextView;
    TextView novel3IntroductionTextView;
    View novel3AudioSeparatorView;
    View novel3AudioImageView;
    TextView novel3ComicHintTextView;
    RelativeLayout novel4View;
    ImageView novel4CoverImageView;
    TextView novel4NameTextView;
    TextView novel4TagTextView;
    TextView novel4AuthorTextView;
    TextView novel4IntroductionTextView;
    View novel4AudioSeparatorView;
    View novel4AudioImageView;
    TextView novel4ComicHintTextView;

    /**
     * The row layout must contain the four slot containers; if one is missing, findViewById
     * returns null and the lookup on the next line throws a NullPointerException.
     */
    public ChannelNovelsHolder(View convertView) {
        titleTextView = convertView.findViewById(R.id.channel_novels_title_text_view);
        moreReasonTextView = convertView.findViewById(R.id.channel_novels_more_reason_text_view);
        novel1View = convertView.findViewById(R.id.novel_1_view);
        // Child views are looked up inside the slot container, not the whole row, because all four
        // slots reuse the same child ids; a row-wide lookup would return the first slot's views
        // every time.
        novel1CoverImageView = novel1View.findViewById(R.id.novel_cover_image_view);
        novel1NameTextView = novel1View.findViewById(R.id.novel_name_text_view);
        novel1TagTextView = novel1View.findViewById(R.id.novel_tag_text_view);
        novel1AuthorTextView = novel1View.findViewById(R.id.novel_author_text_view);
        novel1IntroductionTextView = novel1View.findViewById(R.id.novel_introduction_text_view);
        novel1AudioSeparatorView = novel1View.findViewById(R.id.novel_author_audio_separator_view);
        novel1AudioImageView = novel1View.findViewById(R.id.novel_audio_image_view);
        novel1ComicHintTextView = novel1View.findViewById(R.id.tv_comic_hint);
        novel2View = convertView.findViewById(R.id.novel_2_view);
        novel2CoverImageView = novel2View.findViewById(R.id.novel_cover_image_view);
        novel2NameTextView = novel2View.findViewById(R.id.novel_name_text_view);
        novel2TagTextView = novel2View.findViewById(R.id.novel_tag_text_view);
        novel2AuthorTextView = novel2View.findViewById(R.id.novel_author_text_view);
        novel2IntroductionTextView = novel2View.findViewById(R.id.novel_introduction_text_view);
        novel2AudioSeparatorView = novel2View.findViewById(R.id.novel_author_audio_separator_view);
        novel2AudioImageView = novel2View.findViewById(R.id.novel_audio_image_view);
        novel2ComicHintTextView = novel2View.findViewById(R.id.tv_comic_hint);
        novel3View = convertView.findViewById(R.id.novel_3_view);
        novel3CoverImageView = novel3View.findViewById(R.id.novel_cover_image_view);
        novel3NameTextView = novel3View.findViewById(R.id.novel_name_text_view);
        novel3TagTextView = novel3View.findViewById(R.id.novel_tag_text_view);
        novel3AuthorTextView = novel3View.findViewById(R.id.novel_author_text_view);
        novel3IntroductionTextView = novel3View.findViewById(R.id.novel_introduction_text_view);
        novel3AudioSeparatorView = novel3View.findViewById(R.id.novel_author_audio_separator_view);
        novel3AudioImageView = novel3View.findViewById(R.id.novel_audio_image_view);
        novel3ComicHintTextView = novel3View.findViewById(R.id.tv_comic_hint);
        novel4View = convertView.findViewById(R.id.novel_4_view);
        novel4CoverImageView = novel4View.findViewById(R.id.novel_cover_image_view);
        novel4NameTextView = novel4View.findViewById(R.id.novel_name_text_view);
        novel4TagTextView = novel4View.findViewById(R.id.novel_tag_text_view);
        novel4AuthorTextView = novel4View.findViewById(R.id.novel_author_text_view);
        novel4IntroductionTextView = novel4View.findViewById(R.id.novel_introduction_text_view);
        novel4AudioSeparatorView = novel4View.findViewById(R.id.novel_author_audio_separator_view);
        novel4AudioImageView = novel4View.findViewById(R.id.novel_audio_image_view);
        novel4ComicHintTextView = novel4View.findViewById(R.id.tv_comic_hint);
    }

    /**
     * Can be called again on the same holder when a list row is reused, so every slot's visibility
     * is reset on each call.
     */
    public void bind(String title, String moreReason, ArrayList<ReadThroughData.ReadThroughNovel> novels) {
        titleTextView.setText(title);
        moreReasonTextView.setText(moreReason);
        // Hiding all slots first is what clears stale content on reuse: a row that showed four
        // novels and is rebound with two ends with slots 1 and 2 visible and slots 3 and 4 GONE.
        novel1View.setVisibility(View.GONE);
        novel2View.setVisibility(View.GONE);
        novel3View.setVisibility(View.GONE);
        novel4View.setVisibility(View.GONE);
        // The list is checked for null and size before each slot, so a null or empty list leaves
        // only the title and reason shown; with 2 novels, the checks size > 0 and size > 1 pass
        // and size > 2 and size > 3 fail.
        if (novels != null && novels.size() > 0) {
            ReadThroughData.ReadThroughNovel novel1 = novels.get(0);
            bindNovel1(novel1);
            novel1View.setVisibility(View.VISIBLE);
        }
        if (novels != null && novels.size() > 1) {
            ReadThroughData.ReadThroughNovel novel2 = novels.get(1);
            bindNovel2(novel2);
            novel2View.setVisibility(View.VISIBLE);
        }
        if (novels != null && novels.size() > 2) {
            ReadThroughData.ReadThroughNovel novel3 = novels.get(2);
            bindNovel3(novel3);
            novel3View.setVisibility(View.VISIBLE);
        }
        if (novels != null && novels.size() > 3) {
            ReadThroughData.ReadThroughNovel novel4 = novels.get(3);
            bindNovel4(novel4);
            novel4View.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills slot 1 from one novel; the same steps in bindNovel2 to bindNovel4 only target the
     * other slots' views.
     */
    private void bindNovel1(ReadThroughData.ReadThroughNovel novel1) {
        // Shows the fixed placeholder drawable until the cover URL loads.
        ImageLoader.loadImage2(novel1CoverImageView, novel1.coverUrl, R.drawable.common_image_not_loaded_70_90);
        novel1NameTextView.setText(novel1.novelName);
        novel1TagTextView.setText(novel1.tagName);
        novel1AuthorTextView.setText(novel1.authorName);
        novel1IntroductionTextView.setText(novel1.summary);
        // INVISIBLE rather than GONE keeps the space of the audio marker and its separator, so the
        // author line keeps the same width in every slot.
        novel1AudioSeparatorView.setVisibility(View.INVISIBLE);
        novel1AudioImageView.setVisibility(View.INVISIBLE);

        // Every visible part of the slot and the container carry the same novel as their tag, so a
        // click on any of them can recover which book was chosen.
        novel1CoverImageView.setTag(novel1);
        novel1NameTextView.setTag(novel1);
        novel1TagTextView.setTag(novel1);
        novel1AuthorTextView.setTag(novel1);
        novel1IntroductionTextView.setTag(novel1);
        novel1View.setTag(novel1);
    }

    /**
     * Same binding as bindNovel1, applied to slot 2.
     */
    private void bindNovel2(ReadThroughData.ReadThroughNovel novel2) {
        ImageLoader.loadImage2(novel2CoverImageView, novel2.coverUrl, R.drawable.common_image_not_loaded_70_90);
        novel2NameTextView.setText(novel2.novelName);
        novel2TagTextView.setText(novel2.tagName);
        novel2AuthorTextView.setText(novel2.authorName);
        novel2IntroductionTextView.setText(novel2.summary);
        novel2AudioSeparatorView.setVisibility(View.INVISIBLE);
        novel2AudioImageView.setVisibility(View.INVISIBLE);
        novel2CoverImageView.setTag(novel2);
        novel2NameTextView.setTag(novel2);
        novel2TagTextView.setTag(novel2);
        novel2AuthorTextView.setTag(novel2);
        novel2IntroductionTextView.setTag(novel2);
        novel2View.setTag(novel2);
    }

    /**
     * Same binding as bindNovel1, applied to slot 3.
     */
    private void bindNovel3(ReadThroughData.ReadThroughNovel novel3) {
        ImageLoader.loadImage2(novel3CoverImageView, novel3.coverUrl, R.drawable.common_image_not_loaded_70_90);
        novel3NameTextView.setText(novel3.novelName);
        novel3TagTextView.setText(novel3.tagName);
        novel3AuthorTextView.setText(novel3.authorName);
        novel3IntroductionTextView.setText(novel3.summary);
        novel3AudioSeparatorView.setVisibility(View.INVISIBLE);
        novel3AudioImageView.setVisibility(View.INVISIBLE);

        novel3CoverImageView.setTag(novel3);
        novel3NameTextView.setTag(novel3);
        novel3TagTextView.setTag(novel3);
        novel3AuthorTextView.setTag(novel3);
        novel3IntroductionTextView.setTag(novel3);
        novel3View.setTag(novel3);
    }

    /**
     * Same binding as bindNovel1, applied to slot 4; a fifth or later novel in the list is never
     * bound.
     */
    private void bindNovel4(ReadThroughData.ReadThroughNovel novel4) {
        ImageLoader.loadImage2(novel4CoverImageView, novel4.coverUrl, R.drawable.common_image_not_loaded_70_90);
        novel4NameTextView.setText(novel4.novelName);
        novel4TagTextView.setText(novel4.tagName);
        novel4AuthorTextView.setText(novel4.authorName);
        novel4IntroductionTextView.setText(novel4.summary);
        novel4AudioSeparatorView.setVisibility(View.INVISIBLE);
        novel4AudioImageView.setVisibility(View.INVISIBLE);

        novel4CoverImageView.setTag(novel4);
        novel4NameTextView.setTag(novel4);
        novel4TagTextView.setTag(novel4);
        novel4AuthorTextView.setTag(novel4);
        novel4IntroductionTextView.setTag(novel4);
        novel4View.setTag(novel4);
    }
}
