/*
 * Caches references to the child views of one comment item, looked up once by id from the item's
 * root view so later binding code reads fields instead of searching the view tree. Each field is
 * null when the given view has no child with that id, so code filling in a layout without, for
 * example, the novel block must check for null first. The generic findViewById result is cast to
 * each field's type, so an id whose view has another type throws ClassCastException here.
 */
package com.prirenix.app000005.find.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.widget.roundedimageview.CircleImageView;

public class CommentViewHolder {

    public CircleImageView userAvatarImageView;
    public TextView userNameTextView;

    public RatingBar ratingBar;

    public TextView commentsTextView;

    public TextView timeTextView;

    public TextView likeButton;

    public TextView VIP;

    public TextView reward;

    public TextView tvChapterComment;

    public TextView tvCommentNum;

    public ImageView ivTop;

    public TextView tvSpreadRetract;


    /**
     * The block from here to tvNovelName holds the novel shown with a comment: its container,
     * cover, name, author and click count.
     */
    public RelativeLayout novelLayout;

    public ImageView novelCoverView;

    public TextView tvNovelName;

    public TextView tvAuthorName;

    public TextView tvNovelClickNum;

    public TextView tvGodComment;

    public TextView tvLv;


    /**
     * Expects the inflated root of a single item; passing a parent list would find the first
     * matching child anywhere below it.
     */
    public CommentViewHolder(View view) {
        userAvatarImageView = view.findViewById(R.id.comments_item_user_avatar_image_view);
        userNameTextView = view.findViewById(R.id.comments_item_user_name_text_view);
        ratingBar = view.findViewById(R.id.comments_item_rating_bar);
        commentsTextView = view.findViewById(R.id.comments_item_comments_text_view);
        timeTextView = view.findViewById(R.id.comments_item_time_text_view);
        likeButton = view.findViewById(R.id.comments_item_like_button);
        VIP = view.findViewById(R.id.iv_mine_vip);
        reward = view.findViewById(R.id.tv_reward);
        tvChapterComment = view.findViewById(R.id.tv_novel_chapter);
        tvCommentNum = view.findViewById(R.id.tv_comment_num);
        ivTop = view.findViewById(R.id.iv_top);
        tvSpreadRetract = view.findViewById(R.id.tv_spread_retract);
        novelLayout = view.findViewById(R.id.rl_novel);
        novelCoverView = view.findViewById(R.id.novel_back_cover_recommended_novel_4_cover_image_view);
        tvNovelName = view.findViewById(R.id.tv_novel_name);
        tvAuthorName = view.findViewById(R.id.tv_author_name);
        tvNovelClickNum = view.findViewById(R.id.tv_click_num);
        tvGodComment = view.findViewById(R.id.tv_god_comment);
        tvLv = view.findViewById(R.id.tv_lv_level);

    }
}
