/*
 * Binds a list of BookComment objects to rows. Each row shows the avatar, name, level and VIP
 * badges, the rating or a reward, the body text, a like count and at most one reply. The hosting
 * screen owns the list through setComments and reads it back with getComments to append pages.
 * Like taps are handled here: the button's tag carries the row position, CommentLikeHelper sends
 * the like, and on completion the comment is updated in memory. openComment starts the comment
 * detail screen for a result, so the context must be an Activity.
 */
package com.prirenix.app000005.novelcomments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.book.BookComment;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.common.uibase.BaseListAdapter;
import com.prirenix.app000005.common.utils.ActionCallback;
import com.prirenix.app000005.common.utils.ActivityUtils;
import com.prirenix.app000005.common.utils.CommentLikeHelper;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.common.utils.UserLevelIcons;
import com.prirenix.app000005.personalcenter.CommentDetailActivity;

import java.util.ArrayList;

/**
 * 管理小说评论列表的Adapter
 */

class CommentListAdapter extends BaseListAdapter implements View.OnClickListener {

    /**
     * Used for inflating rows, reading resources, opening schemas and starting screens;
     * openComment casts it to Activity.
     */
    private Context context;

    /**
     * Null until the first setComments; getCount treats null as an empty list.
     */
    private ArrayList<BookComment> comments;

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    CommentListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the field itself rather than a copy, so a caller that changes this list changes what
     * the adapter shows.
     */
    ArrayList<BookComment> getComments() {
        return comments;
    }

    void setComments(ArrayList<BookComment> comments) {
        this.comments = comments;
        notifyDataChanged();
    }

    @Override
    public int getCount() {
        return comments == null ? 0: comments.size();
    }

    /**
     * No bounds check, so callers pass a position below getCount.
     */
    public BookComment getComment(int position) {
        return comments.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getComment(position);
    }

    public void openComment(int position) {
        // Positions at or past the end of the list are ignored, so nothing opens.
        if (comments != null && comments.size() > position) {
            Intent intent = new Intent();
            intent.putExtra("commentId", comments.get(position).commentId);
            intent.setClass(context, CommentDetailActivity.class);
            ActivityUtils.startForResult((Activity) context, intent, 9999);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.novel_detail_activity_comments_item, parent, false);
            CommentViewHolder holder = new CommentViewHolder(convertView);
            // Bold text and the like listener do not depend on the row, so they are set only when
            // a row is inflated.
            holder.userNameText.getPaint().setFakeBoldText(true);
            // The adapter handles like taps itself; the row position is written into the button's
            // tag at bind time.
            holder.likeButton.setOnClickListener(this);

            // 最后一条评论不显示分割线
            if (position == getCount() - 1) {
                holder.divider.setVisibility(View.INVISIBLE);
            }
            convertView.setTag(holder);
        }

        final BookComment comment = getComment(position);
        CommentViewHolder holder = (CommentViewHolder) convertView.getTag();
        // Re-evaluated on every bind because a recycled row can move to or away from the last
        // position. With 5 comments, only position 4 hides its divider.
        holder.divider.setVisibility(position == getCount() - 1 ? View.INVISIBLE : View.VISIBLE);

        // Pinned takes precedence: a comment that is both pinned and essence shows only the pinned
        // icon.
        if (comment.isTop == 1) {
            holder.topIcon.setVisibility(View.VISIBLE);
            holder.essenceIcon.setVisibility(View.GONE);
        } else {
            holder.topIcon.setVisibility(View.GONE);

            if (comment.isEssence == 1) {
                holder.essenceIcon.setVisibility(View.VISIBLE);
            } else {
                holder.essenceIcon.setVisibility(View.GONE);
            }
        }

        ImageLoader.loadImage2(holder.avatarImage, comment.headImgUrl,
                R.drawable.default_user_head_view);

        // A new listener is created on each bind so that it captures this row's comment, not the
        // comment a recycled row showed before.
        holder.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PushHelper.openSchema(context,comment.userSchema);
            }
        });

        holder.userNameText.setText(comment.userName);
        holder.ratingBar.setRating(comment.score);
        holder.commentText.setText(comment.content);
        holder.timeText.setText(comment.timeStr);
        // onClick reads this position tag back to find the liked comment.
        holder.likeButton.setTag(position);
        holder.likeButton.setText(Integer.toString(comment.zanNum));
        holder.levelText.setText("");
        // A level of 0 or less clears the background, so a recycled row does not keep an old level
        // icon.
        if(comment.lvLevel > 0){
            holder.levelText.setBackgroundResource(UserLevelIcons.getUserLevelIcon(comment.lvLevel));
        }else{
            holder.levelText.setBackgroundResource(0);
        }
        if (comment.zan == 1) {
            holder.likeButton.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.common_like_button_checked, 0, 0, 0);
        } else {
            holder.likeButton.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.common_like_button_not_checked, 0, 0, 0);
        }

        // 根据作者和vip等级设置评论样式
        if (comment.isAuthor > 0) {
            holder.levelText.setVisibility(View.GONE);
            holder.vipIcon.setVisibility(View.GONE);
            holder.authorIconText.setVisibility(View.VISIBLE);
            holder.avatarImage.setBorderColor(context.getResources().getColor(R.color.c_ef3a3a));
            holder.avatarImage.setBorderWidth(3);
        } else {
            holder.levelText.setVisibility(View.VISIBLE);
            holder.authorIconText.setVisibility(View.GONE);
            holder.novelAuthorText.setVisibility(View.GONE);
            if (comment.userLevel > 0) {
                holder.vipIcon.setVisibility(View.VISIBLE);
                holder.vipIcon.setText("VIP" + comment.userLevel);
                holder.avatarImage.setBorderColor(context.getResources().getColor(R.color.c_ffc821));
                holder.avatarImage.setBorderWidth(3);
            } else {
                holder.vipIcon.setVisibility(View.GONE);
                holder.avatarImage.setBorderWidth(0);
            }
        }

        // Runs after the author block, so this decides novelAuthorText on every path, including
        // author comments, where the block above leaves it as it was.
        if (comment.isNovelAuthor > 0) {
            holder.novelAuthorText.setVisibility(View.VISIBLE);
        } else {
            holder.novelAuthorText.setVisibility(View.GONE);
        }

        // A reward takes the rating bar's place. INVISIBLE rather than GONE keeps the space both
        // use in the layout.
        if (comment.reward > 0 ) {
            holder.ratingBar.setVisibility(View.INVISIBLE);
            holder.rewardText.setVisibility(View.VISIBLE);
            holder.rewardText.setText("打赏" + comment.reward + "书豆");
        } else {
            holder.ratingBar.setVisibility(View.VISIBLE);
            holder.rewardText.setVisibility(View.INVISIBLE);
        }

        // The reply view is added to replyLayout the first time this row shows an author reply and
        // is reused afterwards, so it is looked up here instead of being inflated on every bind.
        View view = holder.replyLayout.findViewById(R.id.book_detail_comment_item);
        if (comment.replies == null || comment.replies.size() == 0) {
            holder.authorCommentLayout.setVisibility(View.GONE);
            // The body gets 5 lines when there is no reply and 2 lines when a reply is shown below
            // it.
            holder.commentText.setMaxLines(5);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        } else {
            // Only the first reply is shown. An author reply uses noveldetail's CommentViewHolder, and any
            // other reply fills authorCommentLayout.
            if (comment.replies.get(0).isAuthor > 0) { //回复是作者
                holder.authorCommentLayout.setVisibility(View.GONE);
                holder.commentText.setMaxLines(2);

                if(view == null) {
                    // Inflated without a parent and then added to replyLayout. Its holder is kept
                    // as the tag so later binds only call bind.
                    view = LayoutInflater.from(context).inflate(R.layout.view_book_detail_comment_detail_item, null);
                    com.prirenix.app000005.noveldetail.CommentViewHolder commentViewHolder = new com.prirenix.app000005.noveldetail.CommentViewHolder(context, view);
                    view.setTag(commentViewHolder);
                    holder.replyLayout.addView(view);
                }

                view.setVisibility(View.VISIBLE);
                com.prirenix.app000005.noveldetail.CommentViewHolder vh = (com.prirenix.app000005.noveldetail.CommentViewHolder) view.getTag();
                vh.bind(comment.replies.get(0));
            } else { //回复不是作者
                // Hides an author-reply view left from an earlier bind of this recycled row.
                if (view != null) {
                    view.setVisibility(View.GONE);
                }

                BookComment authorComment = comment.replies.get(0);
                holder.authorCommentLayout.setVisibility(View.VISIBLE);
                holder.authorCommentText.setText(authorComment.content);
                holder.authorCommentTimeText.setText(authorComment.timeStr);
                holder.commentText.setMaxLines(2);
            }
        }

        // A count of zero shows empty text rather than "0".
        if (comment.replyNum > 0) {
            holder.commentNumText.setText("" + comment.replyNum);
        } else {
            holder.commentNumText.setText("");
        }

        return convertView;
    }

    @Override
    public void onClick(View view) {
        // Only the like button is registered with this listener.
        switch (view.getId()) {
            case R.id.comments_item_like_button:
                // The type check skips the tap when no position tag has been set.
                if (Integer.class.isInstance(view.getTag())) {
                    final Integer position = (Integer) view.getTag();
                    final BookComment likedComment = getComment(position);
                    // The button view and "1" are handed to the helper. The comment object changes
                    // only on completion, so later binds show the liked icon and the incremented
                    // count.
                    CommentLikeHelper.likeComment(likedComment.commentId, (TextView) view,
                            "1", new ActionCallback() {

                        @Override
                        public void onComplete() {
                            likedComment.zan = 1;
                            likedComment.zanNum++;
                        }
                    });
                }
                break;
            default:
                break;
        }
    }
}
