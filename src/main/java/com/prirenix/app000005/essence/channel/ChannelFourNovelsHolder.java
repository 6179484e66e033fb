/*
 * Binds one channel section, a title plus up to four books, into a row whose four book slots share
 * the same child layout. The constructor caches every slot's child views once. bind() then hides
 * all four slots, stamps the section's type and title onto each book it uses, and fills and shows
 * one slot for each book that exists. Each bindNovelN copies one book's fields into its slot, sets
 * the audio marker and comic hint visibility, and tags the slot's views with that book.
 */
package com.prirenix.app000005.essence.channel;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.essence.ChannelSection;
import com.prirenix.app000005.book.BookInfo;

/**
 * 用途：一个标题+4本书籍的ViewHolder。
 */
class ChannelFourNovelsHolder {
    /**
     * Section title shown above the four slots, overwritten on every bind.
     */
    TextView novel1Title;

    /**
     * Slot 1's root layout and the views found inside it; slots 2 to 4 below repeat exactly this
     * set for their own layouts.
     */
    RelativeLayout novel1Layout;
    ImageView novel1Cover;
    TextView novel1Name;
    TextView novel1Tag;
    TextView novel1Author;
    TextView novel1Introduction;
    View novel1AuthorAudioSeparator;
    View novel1AudioImage;
    TextView novel1ComicHint;

    RelativeLayout novel2Layout;
    ImageView novel2Cover;
    TextView novel2Name;
    TextView novel2Tag;
    TextView novel2Author;
    TextView novel2Introduction;
    View novel2AuthorAudioSeparator;
    View novel2AudioImage;
    TextView novel2ComicHint;

    RelativeLayout novel3Layout;
    ImageView novel3Cover;
    TextView novel3Name;
    TextView novel3Tag;
    TextView novel3Author;
    TextView novel3Introduction;
    View novel3AuthorAudioSeparator;
    View novel3AudioImage;
    TextView novel3ComicHint;

    RelativeLayout novel4Layout;
    ImageView novel4Cover;
    TextView novel4Name;
    TextView novel4Tag;
    TextView novel4Author;
    TextView novel4Introduction;
    View novel4AuthorAudioSeparator;
    View novel4AudioImage;
    TextView novel4ComicHint;

    public ChannelFourNovelsHolder(View convertView) {
        // The title is looked up on the whole row, while the book views are looked up inside each
        // slot's layout.
        novel1Title = convertView.findViewById(R.id.channel_novels_title_text_view);

        novel1Layout = convertView.findViewById(R.id.novel_1_view);
        // Children are searched within the slot's own layout rather than from convertView because
        // all four slots reuse the same child ids, and a search from the row would return the
        // first matching view found every time.
        novel1Cover = novel1Layout.findViewById(R.id.novel_cover_image_view);
        novel1Name = novel1Layout.findViewById(R.id.novel_name_text_view);
        novel1Tag = novel1Layout.findViewById(R.id.novel_tag_text_view);
        novel1Author = novel1Layout.findViewById(R.id.novel_author_text_view);
        novel1Introduction = novel1Layout.findViewById(R.id.novel_introduction_text_view);
        novel1AuthorAudioSeparator = novel1Layout.findViewById(R.id.novel_author_audio_separator_view);
        novel1AudioImage = novel1Layout.findViewById(R.id.novel_audio_image_view);
        novel1ComicHint = novel1Layout.findViewById(R.id.tv_comic_hint);

        novel2Layout = convertView.findViewById(R.id.novel_2_view);
        novel2Cover = novel2Layout.findViewById(R.id.novel_cover_image_view);
        novel2Name = novel2Layout.findViewById(R.id.novel_name_text_view);
        novel2Tag = novel2Layout.findViewById(R.id.novel_tag_text_view);
        novel2Author = novel2Layout.findViewById(R.id.novel_author_text_view);
        novel2Introduction = novel2Layout.findViewById(R.id.novel_introduction_text_view);
        novel2AuthorAudioSeparator = novel2Layout.findViewById(R.id.novel_author_audio_separator_view);
        novel2AudioImage = novel2Layout.findViewById(R.id.novel_audio_image_view);
        novel2ComicHint = novel2Layout.findViewById(R.id.tv_comic_hint);

        novel3Layout = convertView.findViewById(R.id.novel_3_view);
        novel3Cover = novel3Layout.findViewById(R.id.novel_cover_image_view);
        novel3Name = novel3Layout.findViewById(R.id.novel_name_text_view);
        novel3Tag = novel3Layout.findViewById(R.id.novel_tag_text_view);
        novel3Author = novel3Layout.findViewById(R.id.novel_author_text_view);
        novel3Introduction = novel3Layout.findViewById(R.id.novel_introduction_text_view);
        novel3AuthorAudioSeparator = novel3Layout.findViewById(R.id.novel_author_audio_separator_view);
        novel3AudioImage = novel3Layout.findViewById(R.id.novel_audio_image_view);
        novel3ComicHint = novel3Layout.findViewById(R.id.tv_comic_hint);

        novel4Layout = convertView.findViewById(R.id.novel_4_view);
        novel4Cover = novel4Layout.findViewById(R.id.novel_cover_image_view);
        novel4Name = novel4Layout.findViewById(R.id.novel_name_text_view);
        novel4Tag = novel4Layout.findViewById(R.id.novel_tag_text_view);
        novel4Author = novel4Layout.findViewById(R.id.novel_author_text_view);
        novel4Introduction = novel4Layout.findViewById(R.id.novel_introduction_text_view);
        novel4AuthorAudioSeparator = novel4Layout.findViewById(R.id.novel_author_audio_separator_view);
        novel4AudioImage = novel4Layout.findViewById(R.id.novel_audio_image_view);
        novel4ComicHint = novel4Layout.findViewById(R.id.tv_comic_hint);
    }

    public void bind(ChannelSection item) {
        novel1Title.setText(item.title);

        // All slots are hidden first so that a reused row bound to a shorter list does not keep
        // showing books from its previous section; with two books, for example, slots 1 and 2
        // become visible and slots 3 and 4 stay GONE.
        novel1Layout.setVisibility(View.GONE);
        novel2Layout.setVisibility(View.GONE);
        novel3Layout.setVisibility(View.GONE);
        novel4Layout.setVisibility(View.GONE);

        // Each block repeats the null check, so a null or empty list leaves every slot hidden;
        // book index k is used only when the size is above k, and books past the fourth are
        // ignored.
        if (item.novels != null && item.novels.size() > 0) {
            BookInfo novel1 = item.novels.get(0);
            // These writes change the shared BookInfo object itself, so the section type and title
            // stay on the book for anything that later reads it, such as from a view tag.
            novel1.previewText = item.sectionType;
            novel1.tipText = item.title;

            // Binding happens before the slot is made visible, so the slot is never shown with the
            // previous book's data.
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
     * Copies one book's cover, texts, audio marker, tags and comic hint into slot 1; bindNovel2 to
     * bindNovel4 perform the same steps on their own slots.
     */
    private void bindNovel1(BookInfo novel1) {
        // The cover is loaded from the book's pic value, and a 70x90-named drawable resource is
        // passed as the third argument.
        ImageLoader.loadImage2(novel1Cover, novel1.pic, R.drawable.common_image_not_loaded_70_90);
        novel1Name.setText(novel1.novelName);
        novel1Tag.setText(novel1.tagName);
        novel1Author.setText(novel1.authorName);
        novel1Introduction.setText(novel1.summary);

        // Only a value of exactly 1 shows the marker pair. INVISIBLE is used instead of GONE so
        // the pair keeps its space and the author line does not shift between books.
        if (novel1.futureHasAudio == 1) {
            novel1AuthorAudioSeparator.setVisibility(View.VISIBLE);
            novel1AudioImage.setVisibility(View.VISIBLE);
        } else {
            novel1AuthorAudioSeparator.setVisibility(View.INVISIBLE);
            novel1AudioImage.setVisibility(View.INVISIBLE);
        }

        // Every tappable child and the slot layout carry the book as their tag, so code holding
        // any of these views can get the bound book back with getTag.
        novel1Cover.setTag(novel1);
        novel1Name.setTag(novel1);
        novel1Tag.setTag(novel1);
        novel1Author.setTag(novel1);
        novel1Introduction.setTag(novel1);
        novel1Layout.setTag(novel1);

        // A null or empty picBottomText removes the hint with GONE; otherwise the hint is shown
        // with that text.
        if (TextUtils.isEmpty(novel1.picBottomText)) {
            novel1ComicHint.setVisibility(View.GONE);
        } else {
            novel1ComicHint.setVisibility(View.VISIBLE);
            novel1ComicHint.setText(novel1.picBottomText);
        }
    }

    /**
     * Same steps as bindNovel1, applied to slot 2's views.
     */
    private void bindNovel2(BookInfo novel2) {
        ImageLoader.loadImage2(novel2Cover, novel2.pic, R.drawable.common_image_not_loaded_70_90);
        novel2Name.setText(novel2.novelName);
        novel2Tag.setText(novel2.tagName);
        novel2Author.setText(novel2.authorName);
        novel2Introduction.setText(novel2.summary);

        if (novel2.futureHasAudio == 1) {
            novel2AuthorAudioSeparator.setVisibility(View.VISIBLE);
            novel2AudioImage.setVisibility(View.VISIBLE);
        } else {
            novel2AuthorAudioSeparator.setVisibility(View.INVISIBLE);
            novel2AudioImage.setVisibility(View.INVISIBLE);
        }

        novel2Cover.setTag(novel2);
        novel2Name.setTag(novel2);
        novel2Tag.setTag(novel2);
        novel2Author.setTag(novel2);
        novel2Introduction.setTag(novel2);
        novel2Layout.setTag(novel2);

        if (TextUtils.isEmpty(novel2.picBottomText)) {
            novel2ComicHint.setVisibility(View.GONE);
        } else {
            novel2ComicHint.setVisibility(View.VISIBLE);
            novel2ComicHint.setText(novel2.picBottomText);
        }
    }

    /**
     * Same steps as bindNovel1, applied to slot 3's views.
     */
    private void bindNovel3(BookInfo novel3) {
        ImageLoader.loadImage2(novel3Cover, novel3.pic, R.drawable.common_image_not_loaded_70_90);
        novel3Name.setText(novel3.novelName);
        novel3Tag.setText(novel3.tagName);
        novel3Author.setText(novel3.authorName);
        novel3Introduction.setText(novel3.summary);

        if (novel3.futureHasAudio == 1) {
            novel3AuthorAudioSeparator.setVisibility(View.VISIBLE);
            novel3AudioImage.setVisibility(View.VISIBLE);
        } else {
            novel3AuthorAudioSeparator.setVisibility(View.INVISIBLE);
            novel3AudioImage.setVisibility(View.INVISIBLE);
        }

        novel3Cover.setTag(novel3);
        novel3Name.setTag(novel3);
        novel3Tag.setTag(novel3);
        novel3Author.setTag(novel3);
        novel3Introduction.setTag(novel3);
        novel3Layout.setTag(novel3);

        if (TextUtils.isEmpty(novel3.picBottomText)) {
            novel3ComicHint.setVisibility(View.GONE);
        } else {
            novel3ComicHint.setVisibility(View.VISIBLE);
            novel3ComicHint.setText(novel3.picBottomText);
        }
    }

    /**
     * Same steps as bindNovel1, applied to slot 4's views.
     */
    private void bindNovel4(BookInfo novel4) {
        ImageLoader.loadImage2(novel4Cover, novel4.pic, R.drawable.common_image_not_loaded_70_90);
        novel4Name.setText(novel4.novelName);
        novel4Tag.setText(novel4.tagName);
        novel4Author.setText(novel4.authorName);
        novel4Introduction.setText(novel4.summary);

        if (novel4.futureHasAudio == 1) {
            novel4AuthorAudioSeparator.setVisibility(View.VISIBLE);
            novel4AudioImage.setVisibility(View.VISIBLE);
        } else {
            novel4AuthorAudioSeparator.setVisibility(View.INVISIBLE);
            novel4AudioImage.setVisibility(View.INVISIBLE);
        }

        novel4Cover.setTag(novel4);
        novel4Name.setTag(novel4);
        novel4Tag.setTag(novel4);
        novel4Author.setTag(novel4);
        novel4Introduction.setTag(novel4);
        novel4Layout.setTag(novel4);

        if (TextUtils.isEmpty(novel4.picBottomText)) {
            novel4ComicHint.setVisibility(View.GONE);
        } else {
            novel4ComicHint.setVisibility(View.VISIBLE);
            novel4ComicHint.setText(novel4.picBottomText);
        }
    }
}
