/*
 * Inflates the end-of-book page and keeps direct references to its subviews. The page holds an
 * ending section, a serialising section, a two-entry talk snippet block with a see-all link, one
 * novel entry with cover, tag, author and audio icon, a four-book item view, dividers and a
 * recommendation text box. The class only looks views up; its fields are package-private so reader
 * code can fill them directly.
 */
package com.prirenix.app000005.reader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.widget.FourBookItemView;
import com.prirenix.app000005.common.widget.roundedimageview.CircleImageView;

class NovelBackCoverLayout {
    /**
     * Inflated root; every other field is a descendant found by id, and findViewById returns null
     * for an id the layout lacks.
     */
    View rootView;

    /**
     * 小说结束布局
     */
    LinearLayout novelOverLayout;
    TextView likeTitleText;
    TextView novelOverName;
    TextView novelOverDes;
    TextView novelOverComment;
    RelativeLayout novel1Layout;
    ImageView novelCoverImage;
    TextView novelNameText;
    TextView novelTagText;
    TextView novelAuthorText;
    ImageView audioImage;
    TextView introductionText;
    TextView author_audio_separator_view;
    FrameLayout bookFrame;
    ImageView adImage;
    LinearLayout talkSnapLayout;
    LinearLayout talkSnapItem1Layout;
    CircleImageView talkSnapPhoto1;
    TextView talkSnapText1;
    LinearLayout talkSnapItem2Layout;
    CircleImageView talkSnapPhoto2;
    TextView talkSnapText2;
    TextView talkSnapGotoAll;
    LinearLayout serialiseLayout;
    ImageView writeCommentIcon;
    TextView serialiseCommentText;
    TextView tagAuthorSeparator;
    TextView serialiseName;
    TextView serialiseDes;
    FourBookItemView fourBookItemView;
    View dividerTop;
    View previewDivider;
    View recTextBox;
    TextView recStats;


    public NovelBackCoverLayout(Context context, ViewGroup root) {
        // attachToRoot is false, so root supplies only layout parameters and the caller must add
        // rootView to a parent.
        rootView = LayoutInflater.from(context).inflate(R.layout.reader_view_novel_bottom_cover, root, false);
        likeTitleText = rootView.findViewById(R.id.tv_like_title);
        novelOverLayout = rootView.findViewById(R.id.ll_novel_over);
        novelOverName = rootView.findViewById(R.id.tv_novel_over_name);
        novelOverDes = rootView.findViewById(R.id.tv_novel_over_des);
        novelOverComment = rootView.findViewById(R.id.tv_novel_over_comment);

        serialiseLayout = rootView.findViewById(R.id.ll_novel_serialise);
        serialiseName = rootView.findViewById(R.id.tv_novel_serialise_name);
        serialiseDes = rootView.findViewById(R.id.tv_novel_serialise_des);

        // Two fixed talk-snap slots, each with a photo and text, plus the see-all link; showing
        // more entries would need new views in the layout and new fields here.
        talkSnapLayout = rootView.findViewById(R.id.ll_talk_snap);
        talkSnapItem1Layout = rootView.findViewById(R.id.ll_talk_snap_item_1);
        talkSnapPhoto1 = rootView.findViewById(R.id.iv_talk_snap_item_photo_1);
        talkSnapText1 = rootView.findViewById(R.id.tv_talk_snap_item_text_1);
        talkSnapItem2Layout = rootView.findViewById(R.id.ll_talk_snap_item_2);
        talkSnapPhoto2 = rootView.findViewById(R.id.iv_talk_snap_item_photo_2);
        talkSnapText2 = rootView.findViewById(R.id.tv_talk_snap_item_text_2);
        talkSnapGotoAll = rootView.findViewById(R.id.tv_talk_snap_gotoall);

        writeCommentIcon = rootView.findViewById(R.id.iv_serlialise_write_comment);
        serialiseCommentText = rootView.findViewById(R.id.tv_novel_serlialise_comment);
        // novel_cover_image_view is the same id that NovelCoverLayout uses; each lookup is scoped
        // to its own rootView, so the two layouts do not collide.
        novel1Layout = rootView.findViewById(R.id.novel_1_view);
        novelCoverImage = rootView.findViewById(R.id.novel_cover_image_view);
        novelNameText = rootView.findViewById(R.id.novel_name_text_view);
        novelTagText = rootView.findViewById(R.id.novel_tag_text_view);
        tagAuthorSeparator = rootView.findViewById(R.id.novel_tag_author_separator_view);
        novelAuthorText = rootView.findViewById(R.id.novel_author_text_view);
        audioImage = rootView.findViewById(R.id.novel_audio_image_view);
        introductionText = rootView.findViewById(R.id.novel_introduction_text_view);
        author_audio_separator_view = rootView.findViewById(R.id.novel_author_audio_separator_view);
        bookFrame = rootView.findViewById(R.id.fl_book);
        adImage = rootView.findViewById(R.id.iv_ad);
        fourBookItemView = rootView.findViewById(R.id.four_item_view);
        dividerTop = rootView.findViewById(R.id.view_divider_top);
        previewDivider = rootView.findViewById(R.id.view_preview_divider);
        recTextBox = rootView.findViewById(R.id.ll_rec_text);
        recStats = rootView.findViewById(R.id.tv_rec_stats);
    }
}
