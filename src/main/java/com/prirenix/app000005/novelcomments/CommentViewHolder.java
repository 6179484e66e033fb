/*
 * Caches the child views of one comment row so that binding code can read fields instead of
 * searching the view tree again. The constructor looks up each field from the row's inflated view
 * by resource id. Callers in the same package then read and set these package-private fields
 * directly. One row holds a reader comment block and an author reply block, plus icons, counters
 * and a reply area.
 */
package com.prirenix.app000005.novelcomments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.widget.roundedimageview.CircleImageView;

class CommentViewHolder {
    /**
     * 用户名
     */
    TextView userNameText;
    /**
     * 评分
     */
    RatingBar ratingBar;
    /**
     * 评论内容
     */
    TextView commentText;
    /**
     * 评论时间
     */
    TextView timeText;
    /**
     * 赞
     */
    TextView likeButton;
    /**
     * VIP icon
     */
    TextView vipIcon;
    /**
     * 打赏
     */
    TextView rewardText;
    /**
     * 线
     */
    View divider;

    /**
     * 用户头像
     */
    CircleImageView avatarImage;

    /***
     * 段友评论block
     */
    RelativeLayout userCommentLayout;
    /***
     * 作者评论block
     */
    LinearLayout authorCommentLayout;

    /**
     * 评论数量
     */
    TextView commentNumText;

    /**
     * 精华评论的icon
     */
    ImageView essenceIcon;

    /**
     * 评论置顶icon
     */
    ImageView topIcon;

    /**
     * 回复区域
     */
    LinearLayout replyLayout;


    /**
     * Level label, taken from the tv_lv_level view.
     */
    TextView levelText;
    /**
     * author icon 作者icon
     */
    TextView authorIconText;
    /**
     * novel author 作者
     */
    TextView novelAuthorText;

    /**
     * 作者评论分割线
     */
    View authorCommentDivider;

    /**
     * 作者回复评论content
     */
    TextView authorCommentText;
    /**
     * 作者回复评论时间
     */
    TextView authorCommentTimeText;

    /**
     * Each lookup is cast to its field's type, so a ClassCastException is thrown here if the view
     * under an id has a different class. An id that is not present in the passed view leaves its
     * field null, and later binding code has to allow for that.
     */
    public CommentViewHolder(View convertView) {
        this.avatarImage = convertView.findViewById(R.id.comments_item_user_avatar_image_view);
        this.userNameText = convertView.findViewById(R.id.comments_item_user_name_text_view);
        this.ratingBar = convertView.findViewById(R.id.comments_item_rating_bar);
        this.commentText = convertView.findViewById(R.id.comments_item_comments_text_view);
        this.timeText = convertView.findViewById(R.id.comments_item_time_text_view);
        this.likeButton = convertView.findViewById(R.id.comments_item_like_button);
        this.divider = convertView.findViewById(R.id.comments_item_divider);
        this.vipIcon = convertView.findViewById(R.id.iv_mine_vip);
        this.rewardText = convertView.findViewById(R.id.tv_reward);
        this.userCommentLayout = convertView.findViewById(R.id.rl_user_comment);
        this.authorCommentLayout = convertView.findViewById(R.id.ll_author_comment);
        this.authorCommentText = convertView.findViewById(R.id.tv_author_comment);
        this.authorCommentTimeText = convertView.findViewById(R.id.tv_author_comment_time);
        this.levelText = convertView.findViewById(R.id.tv_lv_level);
        this.authorCommentDivider = convertView.findViewById(R.id.view_line_author_comment);
        this.commentNumText = convertView.findViewById(R.id.tv_comment_num);
        this.essenceIcon = convertView.findViewById(R.id.iv_essence_comment);
        this.topIcon = convertView.findViewById(R.id.iv_top);
        this.authorIconText = convertView.findViewById(R.id.iv_author_icon);
        this.novelAuthorText = convertView.findViewById(R.id.novel_author_tv);
        this.replyLayout = convertView.findViewById(R.id.reply_ll);
    }
}
