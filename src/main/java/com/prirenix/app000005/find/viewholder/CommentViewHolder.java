package com.prirenix.app000005.find.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.widget.roundedimageview.CircleImageView;

/**
 * Holds the views of one comment item, looked up once in the constructor so binding can reuse
 * them.
 */
public class CommentViewHolder {

    public CircleImageView avatarView;
    public TextView userNameView;

    public RatingBar ratingBar;

    public TextView commentTextView;

    public TextView timeView;

    public TextView likeButton;

    public TextView vipView;

    public TextView rewardView;

    public TextView chapterView;

    public TextView commentCountView;

    public ImageView topImageView;

    public TextView spreadButton;


    public RelativeLayout novelLayout;

    public ImageView novelCoverView;

    public TextView novelNameView;

    public TextView authorNameView;

    public TextView clickNumView;

    public TextView godCommentView;

    public TextView levelView;


    /**
     * view must be the inflated comment item. An id missing from it leaves its field null with no
     * error here; an id found on a view of another type throws ClassCastException at the cast.
     */
    public CommentViewHolder(View view) {
        avatarView = (CircleImageView) view.findViewById(R.id.comments_item_user_avatar_image_view);
        userNameView = (TextView) view.findViewById(R.id.comments_item_user_name_text_view);
        ratingBar = (RatingBar) view.findViewById(R.id.comments_item_rating_bar);
        commentTextView = (TextView) view.findViewById(R.id.comments_item_comments_text_view);
        timeView = (TextView) view.findViewById(R.id.comments_item_time_text_view);
        likeButton = (TextView) view.findViewById(R.id.comments_item_like_button);
        vipView = (TextView) view.findViewById(R.id.iv_mine_vip);
        rewardView = (TextView) view.findViewById(R.id.tv_reward);
        chapterView = (TextView) view.findViewById(R.id.tv_novel_chapter);
        commentCountView = (TextView) view.findViewById(R.id.tv_comment_num);
        topImageView = (ImageView) view.findViewById(R.id.iv_top);
        spreadButton = (TextView) view.findViewById(R.id.tv_spread_retract);
        novelLayout = (RelativeLayout) view.findViewById(R.id.rl_novel);
        novelCoverView = (ImageView) view.findViewById(R.id.novel_back_cover_recommended_novel_4_cover_image_view);
        novelNameView = (TextView) view.findViewById(R.id.tv_novel_name);
        authorNameView = (TextView) view.findViewById(R.id.tv_author_name);
        clickNumView = (TextView) view.findViewById(R.id.tv_click_num);
        godCommentView = (TextView) view.findViewById(R.id.tv_god_comment);
        levelView = (TextView) view.findViewById(R.id.tv_lv_level);

    }
}
