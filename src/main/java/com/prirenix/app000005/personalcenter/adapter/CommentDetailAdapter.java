/*
 * Feeds a list view with the replies under one book comment, one item_comment_reply row per reply.
 * setData keeps the caller's list, and getCount and getView read that same list on every pass, so
 * replies added to it appear once the list view is told the data changed. Each row loads the
 * avatar, opens the replier's schema when the avatar is tapped, and builds its text from an
 * optional prefix naming the answered user followed by the content with its faces turned into
 * spans.
 */
package com.prirenix.app000005.personalcenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.personalcenter.bean.CommentDetailObject;

import java.util.ArrayList;

import platform.face.ExpressionManager;

/**
 * 书评详情页的回复列表
 */
public class CommentDetailAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Starts empty, so getCount returns 0 before setData is called.
     */
    private ArrayList<CommentDetailObject.Reply> data = new ArrayList<>();

    public CommentDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the list itself, so replies appended to it show after notifyDataSetChanged.
     */
    public void setData(ArrayList<CommentDetailObject.Reply> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are inflated without a parent and reused when the list hands one back, so every
            // field below is set again on each call.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_reply, null);
        }
        final CommentDetailObject.Reply item = data.get(position);
        ImageView ivAvatar = convertView.findViewById(R.id.iv_avatar);
        ImageLoader.loadImage2(ivAvatar, item.headImgUrl, R.drawable.default_user_head_view);
        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushHelper.openSchema(context, item.userSchema);
            }
        });
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.userName);
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(item.timeStr);
        // A reply to another reply names whom it answers; the content shows its faces
        TextView content = convertView.findViewById(R.id.tv_content);
        // setText clears whatever a reused row held before append adds this reply's content;
        // appending alone would pile new text onto the old reply. Example: replyUserName "A" gives
        // a prefix naming A followed by a colon, while an empty name gives no prefix.
        content.setText(TextUtils.isEmpty(item.replyUserName) ? "" : "回复" + item.replyUserName + "：");
        content.append(ExpressionManager.getInstance().createSpannable(context, item.content));
        return convertView;
    }
}
