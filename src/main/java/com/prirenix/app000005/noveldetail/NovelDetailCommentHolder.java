/*
 * Binds one row of the novel detail comment section, where a row can carry a section header, a hot
 * comment and a footer. bind takes the book and a position in its hotComments list: the header
 * shows only on row 0 and the footer only on the last row, while a negative position shows header
 * and footer with no comment body. For a comment it fills the avatar, name, rating or reward, like
 * state, badges, top or essence marks and the first reply, and wires clicks to comment detail,
 * liking, the profile schema, the full comment list and the comment writer. openWriteComment
 * starts the writer, behind a community-rules dialog unless CommunityNormHelper reports the rules
 * were already shown.
 */
package com.prirenix.app000005.noveldetail;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.book.BookComment;
import com.prirenix.app000005.book.BookInfo;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.common.utils.ActionCallback;
import com.prirenix.app000005.common.utils.ActivityUtils;
import com.prirenix.app000005.common.utils.CommentLikeHelper;
import com.prirenix.app000005.common.utils.CommunityNormDialog;
import com.prirenix.app000005.common.utils.CommunityNormHelper;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.common.utils.UserLevelIcons;
import com.prirenix.app000005.common.widget.roundedimageview.CircleImageView;
import com.prirenix.app000005.novelcomments.NovelCommentsActivity;
import com.prirenix.app000005.novelcomments.WriteCommentActivity;
import com.prirenix.app000005.personalcenter.CommentDetailActivity;

class NovelDetailCommentHolder {

    /**
     * Used only to inflate the reply sub-view and build its holder; activity work such as starting
     * screens goes through the adapter's activity instead.
     */
    private Context context;
    LinearLayout headLayout;//增加头部
    LinearLayout bodyLayout;//增加一个布局

    //写评论
    TextView writeCommentButton;

    CircleImageView userAvatar;//用户头像
    TextView userNameText;
    RatingBar ratingBar;
    TextView commentText;
    TextView timeText;
    TextView likeButton;//用户点赞

    View divider;

    TextView vipText;
    TextView rewardText;
    RelativeLayout userCommentLayout;
    LinearLayout authorCommentLayout;
    TextView authorCommentText;
    TextView authorCommentTimeText;
    View authorCommentDivider;
    TextView levelText;
    TextView commentCountText;

    LinearLayout footLayout;

    ImageView essenceImage;
    ImageView topImage;

    TextView authorIconText;
    TextView novelAuthorText;

    /**
     * Holds at most one inflated reply view. bind creates it lazily and reuses it on later binds
     * through its tag.
     */
    LinearLayout replyLayout;



    /**
     * Every view is looked up once here. bind sets both states of most views it touches (visible
     * and gone, checked and unchecked), so values from one comment don't carry over when the
     * holder is bound again.
     */
    public NovelDetailCommentHolder(Context context, View convertView) {
        this.context = context;
        headLayout = convertView.findViewById(R.id.ll_novel_detail_comment_head);
        bodyLayout = convertView.findViewById(R.id.ll_novel_detail_comment_body);
        writeCommentButton = (TextView) convertView
                .findViewById(R.id.novel_detail_write_comments_button);

        userAvatar = (CircleImageView) convertView
                .findViewById(R.id.comments_item_user_avatar_image_view);
        userNameText = (TextView) convertView
                .findViewById(R.id.comments_item_user_name_text_view);
        ratingBar = (RatingBar) convertView
                .findViewById(R.id.comments_item_rating_bar);
        commentText = (TextView) convertView
                .findViewById(R.id.comments_item_comments_text_view);
        timeText = (TextView) convertView
                .findViewById(R.id.comments_item_time_text_view);
        likeButton = (TextView) convertView
                .findViewById(R.id.comments_item_like_button);
        divider = convertView.findViewById(R.id.comments_item_divider);

        vipText = (TextView) convertView
                .findViewById(R.id.iv_mine_vip);

        rewardText = convertView.findViewById(R.id.tv_reward);

        userCommentLayout = convertView.findViewById(R.id.rl_user_comment);

        authorCommentLayout = convertView.findViewById(R.id.ll_author_comment);
        authorCommentText = convertView.findViewById(R.id.tv_author_comment);
        authorCommentTimeText = convertView.findViewById(R.id.tv_author_comment_time);
        authorCommentDivider = convertView.findViewById(R.id.view_line_author_comment);

        levelText = convertView.findViewById(R.id.tv_lv_level);

        commentCountText = convertView.findViewById(R.id.tv_comment_num);

        footLayout = convertView.findViewById(R.id.ll_novel_detail_comment_foot);

        essenceImage = convertView.findViewById(R.id.iv_essence_comment);
        topImage = convertView.findViewById(R.id.iv_top);

        authorIconText = convertView.findViewById(R.id.iv_author_icon);
        novelAuthorText = convertView.findViewById(R.id.novel_author_tv);

        replyLayout = convertView.findViewById(R.id.reply_ll);

    }

    public void bind(final NovelDetailAdapter novelDetailListAdapter,
                     final BookInfo novel,final int position) {
        // A negative position stands for an empty comment section: the header with its write
        // button and the footer link stay visible while the body is hidden. Example with three hot
        // comments: position 0 shows header and body, 1 shows only the body, and 2 shows body and
        // footer.
        if(position >= 0){
            headLayout.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            bodyLayout.setVisibility(View.VISIBLE);
            footLayout.setVisibility(position == (novel.hotComments.size() - 1) ?
                    View.VISIBLE : View.GONE);
            // position indexes hotComments directly, so it must be below the list's size.
            final BookComment comment = novel.hotComments.get(position);
            userNameText.getPaint().setFakeBoldText(true);
            // Tapping the comment body passes this comment's id under commentId to
            // CommentDetailActivity, started for a result with request code 9999 through
            // ActivityUtils.
            bodyLayout.setOnClickListener(new OnNoRepeatClickListener() {
              @Override
              public void onNoRepeatClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("commentId", comment.commentId);
                intent.setClass(novelDetailListAdapter.activity, CommentDetailActivity.class);
                ActivityUtils.startActivityForResult(novelDetailListAdapter.activity, intent, 9999);
              }
            });

            likeButton.setOnClickListener(new OnNoRepeatClickListener() {
                @Override
                public void onNoRepeatClick(View view) {
                    // The tapped TextView and "1" go to CommentLikeHelper. On completion only the
                    // model changes: zan becomes 1 and zanNum grows by one. The next bind
                    // therefore shows the checked icon and the new count.
                    CommentLikeHelper.likeComment(
                            comment.commentId,
                            (TextView) view,
                            "1",
                            new ActionCallback() {
                                @Override
                                public void onComplete() {
                                    comment.zan = 1;
                                    comment.zanNum ++;
                                }
                            });
                }
            });
            ImageLoader.loadImage2(userAvatar, comment.headImgUrl,
                    R.drawable.default_user_head_view);
            userAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PushHelper.openSchema(
                            novelDetailListAdapter.activity,
                            comment.userSchema);
                }
            });
            userNameText.setText(comment.userName);

            ratingBar.setRating(comment.score);


            commentText.setText(comment.content);

            timeText.setText(comment.timeStr);

            likeButton.setText(Integer.toString(comment.zanNum));

            // The text is cleared because the level appears only as a background icon chosen by
            // lvLevel. Resource 0 removes the background for levels of 0 or less.
            levelText.setText("");
            if(comment.lvLevel > 0){
                levelText.setBackgroundResource(UserLevelIcons.getUserLevelIcon(comment.lvLevel));
            }else {
                levelText.setBackgroundResource(0);
            }
            if (comment.zan == 1) {
                likeButton.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.common_like_button_checked, 0, 0, 0);
            } else {
                likeButton.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.common_like_button_not_checked, 0, 0, 0);
            }

            // Author replies hide the VIP and level badges and get a c_ef3a3a border 3 wide. Other
            // users get a c_ffc821 border only when userLevel is above 0, and the label is "VIP"
            // plus the level, for example "VIP3" for level 3; otherwise the border width is reset
            // to 0.
            if(comment.isAuthor > 0){//作者回复
                vipText.setVisibility(View.GONE);
                levelText.setVisibility(View.GONE);
                authorIconText.setVisibility(View.VISIBLE);
                userAvatar.setBorderColor(novelDetailListAdapter.activity.getResources().getColor(R.color.c_ef3a3a));
                userAvatar.setBorderWidth(3);
            }else{
                levelText.setVisibility(View.VISIBLE);
                authorIconText.setVisibility(View.GONE);
                novelAuthorText.setVisibility(View.GONE);
                if(comment.userLevel > 0){//设置VIP边框，以及显示VIP图标
                    vipText.setVisibility(View.VISIBLE);
                    vipText.setText("VIP" + comment.userLevel);
                    userAvatar.setBorderColor(novelDetailListAdapter.activity.getResources().getColor(R.color.c_ffc821));
                    userAvatar.setBorderWidth(3);
                }else{//隐藏vip标识和边框
                    vipText.setVisibility(View.GONE);
                    userAvatar.setBorderWidth(0);
                }
            }
            // Checked separately from isAuthor, so this badge's visibility is set here for every
            // comment and overrides the GONE set in the non-author branch.
            if(comment.isNovelAuthor > 0){//小说作者发布评论
                novelAuthorText.setVisibility(View.VISIBLE);
            }else{
                novelAuthorText.setVisibility(View.GONE);
            }
            // A positive reward replaces the rating bar with text such as "打赏5书豆" for a reward of
            // 5. INVISIBLE keeps the bar's space, so the row layout doesn't shift.
            if(comment.reward > 0){
                ratingBar.setVisibility(View.INVISIBLE);
                rewardText.setVisibility(View.VISIBLE);
                rewardText.setText("打赏" + comment.reward + "书豆");
            }else{
                ratingBar.setVisibility(View.VISIBLE);
                rewardText.setVisibility(View.INVISIBLE);
            }
            // Only the first reply is shown. If its isAuthor is positive, a CommentViewHolder
            // renders it inside replyLayout; otherwise its content and time fill
            // authorCommentLayout. With a reply the comment text is cut to 2 lines, against 5 when
            // there are none.
            if(comment.replies != null && comment.replies.size() > 0){
                // The reply view is found by id inside replyLayout. When it is absent it is
                // inflated once, given its holder as a tag and added, so later binds reuse it
                // instead of stacking another copy.
                View convertView = replyLayout.findViewById(R.id.book_detail_comment_item);
                if(comment.replies.get(0).isAuthor > 0){
                    authorCommentLayout.setVisibility(View.GONE);
                    commentText.setMaxLines(2);
                    if(convertView == null){
                        convertView = LayoutInflater.from(context).inflate(R.layout.view_book_detail_comment_detail_item,null);
                        CommentViewHolder holder = new CommentViewHolder(context,convertView);
                        convertView.setTag(holder);
                        replyLayout.addView(convertView);
                    }
                    convertView.setVisibility(View.VISIBLE);
                    CommentViewHolder holder = (CommentViewHolder) convertView.getTag();
                    holder.bind(comment.replies.get(0));
                }else{
                    // Hides any reply view left from an earlier bind so it doesn't show alongside
                    // authorCommentLayout.
                    if(convertView != null){
                        convertView.setVisibility(View.GONE);
                    }
                    BookComment authorReplyData = comment.replies.get(0);
                    authorCommentLayout.setVisibility(View.VISIBLE);
                    authorCommentText.setText(authorReplyData.content);
                    authorCommentTimeText.setText(authorReplyData.timeStr);
                    commentText.setMaxLines(2);
                }
            }else{
                authorCommentLayout.setVisibility(View.GONE);
                commentText.setMaxLines(5);
            }
            // A reply count of 0 or less shows an empty string rather than "0".
            if(comment.replyNum > 0){
                commentCountText.setText("" + comment.replyNum);
            }else {
                commentCountText.setText("");
            }
            // The top mark takes precedence: a comment with isTop 1 never shows the essence mark,
            // even when isEssence is also 1.
            if(comment.isTop == 1){//显示最顶部标识
                topImage.setVisibility(View.VISIBLE);
                essenceImage.setVisibility(View.GONE);
            }else{
                topImage.setVisibility(View.GONE);
                if(comment.isEssence == 1){//显示精华标识
                    essenceImage.setVisibility(View.VISIBLE);
                }else{
                    essenceImage.setVisibility(View.GONE);
                }
            }
        }else{
            headLayout.setVisibility(View.VISIBLE);
            bodyLayout.setVisibility(View.GONE);
            footLayout.setVisibility(View.VISIBLE);
        }
        // The footer and write-button listeners are set on every bind, whatever the position,
        // since header and footer can appear in either case.
        footLayout.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View view) {
                if (novel != null) {
                    Intent intent = new Intent();
                    intent.setClass(novelDetailListAdapter.activity,
                            NovelCommentsActivity.class);
                    intent.putExtra("NOVEL_ID", novel.novelId);
                    intent.putExtra("COVER_Url", novel.pic);
                    intent.putExtra("NOVEL_NAME", novel.novelName);
                    intent.putExtra("AUTHOR", novel.authorName);
                    intent.putExtra("NOVEL_RATING", novel.score);
                    intent.putExtra("COMMENT_TYPE", 1);
                    intent.putExtra("LINK", novel.link);
                    novelDetailListAdapter.activity
                            .startActivity(intent);
                }
                // The cast assumes the adapter's activity is a NovelDetailActivity. Any exception
                // from the cast or from logging is swallowed, so tracking can't undo the click,
                // which has already started the comments screen.
                try {
                    com.umeng.analytics.MobclickAgent.onEvent(novelDetailListAdapter.activity,"NOVEL_DETAIL_ALL_COMMIT",
                            "" + ((NovelDetailActivity) novelDetailListAdapter.activity).novelType);
                }catch (Exception e){
                }
            }
        });
        writeCommentButton.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View view) {
                if (novel != null) {
                    // Once the rules count as shown the writer opens directly. Otherwise the rules
                    // dialog appears first and the writer opens only from its onConfirm callback.
                    if(CommunityNormHelper.isNormShown()){
                        openWriteComment(novelDetailListAdapter,novel);
                    }else{
                        CommunityNormHelper.showCommunityNormDialog(novelDetailListAdapter.activity, null,
                                new CommunityNormDialog.CommunityConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        openWriteComment(novelDetailListAdapter,novel);
                                    }
                                });
                    }
                }
                try {
                    com.umeng.analytics.MobclickAgent.onEvent(novelDetailListAdapter.activity,"NOVEL_DETAIL_WRITE_COMMIT",
                            "" + ((NovelDetailActivity) novelDetailListAdapter.activity).novelType);
                }catch (Exception e){
                }
            }
        });
    }
    /**
     * Starts WriteCommentActivity with the book's id, cover, name, author and score. novel must be
     * non-null, which the write-button handler checks before either path reaches here.
     */
    private void openWriteComment(NovelDetailAdapter novelDetailListAdapter,BookInfo novel){
        Intent intent = new Intent();
        intent.setClass(novelDetailListAdapter.activity,
                WriteCommentActivity.class);
        intent.putExtra("NOVEL_ID", novel.novelId);
        intent.putExtra("COVER_URL", novel.pic);
        intent.putExtra("NOVEL_NAME",
                novel.novelName);
        intent.putExtra("AUTHOR", novel.authorName);
        intent.putExtra("NOVEL_RATING",
                novel.score);
        novelDetailListAdapter.activity.startActivity(intent);
    }
}
