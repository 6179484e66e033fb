/*
 * Inflates and binds one chapter row of the table of contents. Rows are stretched to the full
 * screen width, and the row whose chapter id matches AudioPlayerManager's current chapter gets an
 * animated icon and a red title. All other rows hide the icon and use the default colour.
 */
package com.prirenix.app000005.audiobook;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prirenix.app000005.R;
import com.prirenix.app000005.common.utils.ScreenUtils;
import com.prirenix.app000005.model.AudioChapter;

class AudioBookTableOfContentsViewHolder extends RecyclerView.ViewHolder {

    private ImageView icon;
    private TextView titleView;
    private TextView priceView;

    public AudioBookTableOfContentsViewHolder(View itemView) {
        super(itemView);

        icon = itemView.findViewById(R.id.catalog_list_item_icon);
        titleView = itemView.findViewById(R.id.catalog_list_item_title_text_view);
        priceView = itemView.findViewById(R.id.catalog_list_item_price_text_view);
    }

    public static AudioBookTableOfContentsViewHolder create(Context context, ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.novel_catalog_list_item, parent, false);
        android.view.ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        // Overrides the inflated width so every row spans the whole screen, whatever width the
        // layout declares.
        lp.width = ScreenUtils.getScreenWidth(context);
        itemView.setLayoutParams(lp);
        return new AudioBookTableOfContentsViewHolder(itemView);
    }

    public void bind(AudioBookActivity activity, AudioChapter chapter) {
        AudioPlayerManager manager = AudioPlayerManager.getInstance();

        // Both branches set icon visibility and title colour, so a recycled row never keeps the
        // highlight of the chapter it showed before.
        if (manager.getCurrentChapter() != null && manager.getCurrentChapter().chapterId == chapter.chapterId) {
            Glide.with(activity)
                    .load(Integer.valueOf(R.drawable.audio_book_table_of_contents_current))
                    .asGif()
                    .into(this.icon);
            this.icon.setVisibility(View.VISIBLE);
            this.titleView.setTextColor(activity.getResources().getColor(R.color.c_ef3a3a));
        } else {
            this.icon.setVisibility(View.GONE);
            this.titleView.setTextColor(activity.getResources().getColor(R.color.c_333333));
        }
        this.titleView.setText(chapter.title);
        // The price string is parsed as HTML, so tags in it are rendered as styled text rather
        // than shown literally.
        this.priceView.setText(Html.fromHtml(chapter.price));
        // A new listener replaces the old one on each bind, so a click always refers to the
        // chapter bound last.
        this.itemView.setOnClickListener(new TableOfContentsItemClickListener(this, activity, chapter));
    }
}
