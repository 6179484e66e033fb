/*
 * Fills one comment row from a BookComment: the avatar and its border, the essence, author,
 * book-author, VIP and level badges, the time, and the content with expressions rendered. The
 * constructor finds every view once, and bind runs for each item shown. Because a reused row keeps
 * whatever the previous item left, bind sets visibility explicitly in both branches of each check.
 * Tapping the avatar opens the commenter's user schema.
 */
package com.prirenix.app000005.noveldetail;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.book.BookComment;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.common.utils.UserLevelIcons;
import com.prirenix.app000005.common.widget.roundedimageview.CircleImageView;

import platform.face.ExpressionManager;

public class CommentViewHolder {

    private CircleImageView avatar; // 用户头像
    private TextView vipBadge; // VIP标识
    private TextView nameText; // 用户名字
    private TextView levelText;
    private TextView timeText; // 评论时间
    private TextView contentText; // 评论内容
    private ImageView essenceIcon; // 精选标识
    private TextView authorIcon;    //作者标识
    private TextView novelAuthorText; //本书作者标识
    private Context context;

    public CommentViewHolder(Context context, View convertView) {
        this.context = context;
        bindViews(convertView);
        initialize();
    }

    private void bindViews(View convertView) {
        avatar = convertView
                .findViewById(R.id.comments_item_user_avatar_image_view);
        vipBadge = convertView.findViewById(R.id.iv_mine_vip);
        nameText = convertView.findViewById(R.id.tv_name);
        levelText = convertView.findViewById(R.id.tv_lv_level);
        timeText = convertView.findViewById(R.id.tv_author_comment_time);
        contentText = convertView.findViewById(R.id.tv_author_comment);
        novelAuthorText = convertView.findViewById(R.id.novel_author_tv);
        essenceIcon = convertView
                .findViewById(R.id.iv_essence_comment);
        authorIcon = convertView
                .findViewById(R.id.iv_author_icon);
    }

    private void initialize() {
    }

    /**
     * The caller supplies the comment, and its text fields go straight into the views. Only the
     * numeric flags choose what is visible.
     */
    public void bind(final BookComment replyItem) {
        ImageLoader.loadImage2(avatar, replyItem.headImgUrl, R.drawable.default_user_head_view);

        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushHelper.openSchema(context, replyItem.userSchema);
            }
        });

        // Any positive isEssence counts as featured. Zero or a negative value hides the icon.
        if (replyItem.isEssence > 0) {
            essenceIcon.setVisibility(View.VISIBLE);
        } else {
            essenceIcon.setVisibility(View.GONE);
        }

        // Authors get a red 3 px border and the author badge; VIP and level are hidden. Other
        // users get a gold border and a "VIP" + level badge when userLevel > 0, otherwise no
        // border.
        if (replyItem.isAuthor > 0) {
            vipBadge.setVisibility(View.GONE);
            levelText.setVisibility(View.GONE);
            authorIcon.setVisibility(View.VISIBLE);
            avatar.setBorderColor(context.getResources().getColor(R.color.c_ef3a3a));
            avatar.setBorderWidth(3);
        } else {
            novelAuthorText.setVisibility(View.GONE);
            levelText.setVisibility(View.VISIBLE);
            authorIcon.setVisibility(View.GONE);
            if (replyItem.userLevel > 0) {
                vipBadge.setVisibility(View.VISIBLE);
                vipBadge.setText("VIP" + replyItem.userLevel);
                avatar.setBorderColor(context.getResources().getColor(R.color.c_ffc821));
                avatar.setBorderWidth(3);
            } else {
                vipBadge.setVisibility(View.GONE);
                // Ordinary users without a VIP level get no border. The width is reset because a
                // reused avatar may still carry one.
                avatar.setBorderWidth(0);
            }
        }

        // This check runs after the author branch, so it alone decides the book-author label,
        // whatever that branch set.
        if (replyItem.isNovelAuthor > 0) {
            novelAuthorText.setVisibility(View.VISIBLE);
        } else {
            novelAuthorText.setVisibility(View.GONE);
        }

        nameText.setText(replyItem.userName);
        // The level view shows no text, only a background icon that UserLevelIcons picks from
        // lvLevel. Resource 0 clears the background for levels of 0 or below.
        levelText.setText("");
        if (replyItem.lvLevel > 0) {
            levelText.setBackgroundResource(UserLevelIcons.getUserLevelIcon(replyItem.lvLevel));
        } else {
            levelText.setBackgroundResource(0);
        }

        timeText.setText(replyItem.timeStr);
        // A plain comment shows only its content. A reply is prefixed with 回复, then the replied-to
        // name in grey via Html.fromHtml, then a full-width colon, and the expression-rendered
        // content is appended after that.
        if (TextUtils.isEmpty(replyItem.replyUserName)){
            contentText.setText(ExpressionManager.getInstance().createSpannable(context, replyItem.content));
        } else {
            String r = "回复<font color='#999999'>" + replyItem.replyUserName + "</font>：";
            contentText.setText(Html.fromHtml(r));
            contentText.append(ExpressionManager.getInstance().createSpannable(context, replyItem.content));
        }
    }
}
