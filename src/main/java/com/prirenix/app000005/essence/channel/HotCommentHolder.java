/*
 * Fills a titled section with one card per book of a ChannelSection. Each card shows a long
 * comment above the book's cover, name, tag, author, short comment, an optional audio marker and
 * an optional picture hint. bind clears the list, then for each book stamps the section's type and
 * title onto the BookInfo before addCommentView inflates its card. The order matters because the
 * card's click handler reads those stamped fields to log an ESSENCE_CLICK event, then opens the
 * book's schema.
 */
package com.prirenix.app000005.essence.channel;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.book.BookInfo;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.essence.ChannelSection;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class HotCommentHolder {

    /**
     * Taken from the row view in the constructor. It is used to inflate every card and also as the
     * context for analytics and schema opening.
     */
    Context context;
    TextView titleText;
    LinearLayout commentList;

    public HotCommentHolder(View convertView) {
        context = convertView.getContext();
        titleText = convertView.findViewById(R.id.reader_hot_comment_title_text_view);
        commentList = convertView.findViewById(R.id.ll_list);
    }

    public void bind(ChannelSection item) {

        titleText.setText(item.title);

        // Earlier cards are removed first. A null or empty novels list leaves the list empty with
        // only the title set.
        commentList.removeAllViews();
        if (item.novels != null
                && item.novels.size() > 0) {
            for (BookInfo data : item.novels
                    ) {
                // These writes change the BookInfo objects inside item.novels themselves, not
                // copies, and they are rewritten on every bind.
                data.previewText = item.sectionType;
                data.tipText = item.title;
                addCommentView(data);
            }
        }
    }

    void addCommentView(final BookInfo novel1) {

        View view = LayoutInflater.from(context).inflate(R.layout.essence_fragment_list_reader_hot_comment_item, null);

        TextView tvComment = view.findViewById(R.id.tv_comment);

        RelativeLayout novel1View = view.findViewById(R.id.novel_view);
        ImageView novel1CoverImageView = novel1View.findViewById(R.id.novel_cover_image_view);
        TextView novel1NameTextView = novel1View.findViewById(R.id.novel_name_text_view);
        TextView novel1TagTextView = novel1View.findViewById(R.id.novel_tag_text_view);
        TextView novel1AuthorTextView = novel1View.findViewById(R.id.novel_author_text_view);
        TextView novel1IntroductionTextView = novel1View.findViewById(R.id.novel_introduction_text_view);
        View novel1AudioSeparatorView = novel1View.findViewById(R.id.novel_author_audio_separator_view);
        View novel1AudioImageView = novel1View.findViewById(R.id.novel_audio_image_view);
        TextView tv_comic_hint = novel1View.findViewById(R.id.tv_comic_hint);

        tvComment.setText(novel1.longComment);

        ImageLoader.loadImage2(novel1CoverImageView, novel1.pic, R.drawable.common_image_not_loaded_70_90);

        novel1NameTextView.setText(novel1.novelName);
        novel1TagTextView.setText(novel1.tagName);
        novel1AuthorTextView.setText(novel1.authorName);
        novel1IntroductionTextView.setText(novel1.shortComment);

        // Only futureHasAudio equal to 1 shows the audio marker. In every other case INVISIBLE,
        // rather than GONE, keeps the separator's and icon's space in the layout.
        if (novel1.futureHasAudio == 1) {
            novel1AudioSeparatorView.setVisibility(View.VISIBLE);
            novel1AudioImageView.setVisibility(View.VISIBLE);
        } else {
            novel1AudioSeparatorView.setVisibility(View.INVISIBLE);
            novel1AudioImageView.setVisibility(View.INVISIBLE);
        }

        // The book is stored as the tag of the cover, the four text views and the card, so any of
        // these tags yields this card's BookInfo.
        novel1CoverImageView.setTag(novel1);
        novel1NameTextView.setTag(novel1);
        novel1TagTextView.setTag(novel1);
        novel1AuthorTextView.setTag(novel1);
        novel1IntroductionTextView.setTag(novel1);
        novel1View.setTag(novel1);

        // A null or empty picBottomText hides the hint entirely.
        if (TextUtils.isEmpty(novel1.picBottomText)) {
            tv_comic_hint.setVisibility(View.GONE);
        } else {
            tv_comic_hint.setVisibility(View.VISIBLE);
            tv_comic_hint.setText(novel1.picBottomText);
        }

        // The listener is on the whole inflated card view, not just novel_view, so a tap anywhere
        // on it sends the stamped type and template as analytics.
        view.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("type", novel1.previewText);
                map.put("template", novel1.tipText);
                MobclickAgent.onEvent(context, "ESSENCE_CLICK", map);

                PushHelper.openSchema(context, novel1.schema);
            }
        });

        commentList.addView(view);
    }

}
