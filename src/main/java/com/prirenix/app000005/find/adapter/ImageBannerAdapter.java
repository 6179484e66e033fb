/*
 * Backs a RecyclerView of comment cards with a private list that setData replaces as a whole
 * before rebinding every row. Binding reads one comment by position and loads its avatar, passing
 * the default head drawable. It wraps the novel name in book-title marks, so a novel named X shows
 * as 《X》.
 */
package com.prirenix.app000005.find.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.find.bean.FindCard;

import java.util.ArrayList;

/**
 * The horizontal row of comment cards on the find page: who wrote what about which novel. A tap on
 * a card opens the comment.
 */
public class ImageBannerAdapter extends RecyclerView.Adapter<ImageBannerAdapter.CommentCardHolder> {
    private final Context context;
    /**
     * This list changes only through setData. The caller's list is copied, so later edits to it do
     * not reach the screen.
     */
    private final ArrayList<FindCard.CardCommentItem> comments = new ArrayList<>();

    public ImageBannerAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<FindCard.CardCommentItem> data) {
        comments.clear();
        // Clearing first means a shorter new list drops the old tail. notifyDataSetChanged then
        // rebinds every visible card, since no finer change is reported.
        comments.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public CommentCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentCardHolder(LayoutInflater.from(context).inflate(R.layout.find_item_comment_card, parent, false));
    }

    @Override
    public void onBindViewHolder(CommentCardHolder holder, int position) {
        final FindCard.CardCommentItem comment = comments.get(position);
        ImageLoader.loadImage2(holder.avatarView, comment.headImgUrl, R.drawable.default_user_head_view);
        holder.userNameView.setText(comment.userName);
        holder.contentView.setText(comment.content);
        // If novelName is null, string concatenation shows 《null》.
        holder.novelNameView.setText("《" + comment.novelName + "》");
        // A new listener is set on each bind and captures this position's comment, so a reused
        // holder opens the comment it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushHelper.openSchema(context, comment.schema);
            }
        });
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    static class CommentCardHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView userNameView;
        TextView contentView;
        TextView novelNameView;

        CommentCardHolder(View view) {
            super(view);
            avatarView = view.findViewById(R.id.iv_avatar);
            userNameView = view.findViewById(R.id.tv_user_name);
            contentView = view.findViewById(R.id.tv_content);
            novelNameView = view.findViewById(R.id.tv_novel_name);
        }
    }
}
