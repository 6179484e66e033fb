/*
 * Binds FindNotice items to reply-reminder rows for a ListView. Call setContext before any row is
 * drawn, because getView uses that context both to inflate rows and to open schemas. setList keeps
 * the caller's list rather than a copy. getView reuses a recycled row through the ViewHolder
 * stored in its tag, fills in the text, time and cover, and then attaches both click listeners
 * again for the current notice.
 */
package com.prirenix.app000005.find.adapter;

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
import com.prirenix.app000005.common.utils.TextUtil;
import com.prirenix.app000005.find.bean.FindNotice;

import java.util.ArrayList;

/**
 * Rows of reply reminders: who replied, what, when and on which novel. A tap on a row opens the
 * comment, a tap on the name opens the replier's page.
 */
public class ReplyRmindAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts empty, so getCount is 0 until setList is called; passing null to setList would make
     * getCount throw.
     */
    private ArrayList<FindNotice> list = new ArrayList<>();

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * The adapter shows the caller's list itself, so changes to it show after notifyDataSetChanged.
     */
    public void setList(ArrayList<FindNotice> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items are inserted before
        // it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle. A new row is inflated and its
        // holder is kept in the tag, so a reused row skips the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_reply_remind, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final FindNotice notice = list.get(position);
        holder.userNameView.setText(notice.userName);
        // The role, e.g. 作者, shows only when the replier has one.
        holder.roleView.setText(notice.role);
        holder.roleView.setVisibility(TextUtils.isEmpty(notice.role) ? View.GONE : View.VISIBLE);
        holder.contentView.setText(notice.content);
        holder.timeView.setText(TextUtil.formatCommentDate(notice.addTime));
        ImageLoader.loadImage2(holder.novelCoverView, notice.novelPic, R.drawable.common_image_not_loaded_30_40);

        // Both listeners are set on every bind, not only at inflation. Otherwise a recycled row
        // would still open the schemas of the notice it showed before.
        holder.userNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushHelper.openSchema(context, notice.userSchema);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushHelper.openSchema(context, notice.commentSchema);
            }
        });
        return convertView;
    }

    /**
     * Holds a row's child views; one is built for each inflated row and is reused for as long as
     * the row is.
     */
    static class ViewHolder {
        TextView userNameView;
        TextView roleView;
        TextView contentView;
        TextView timeView;
        ImageView novelCoverView;

        ViewHolder(View view) {
            userNameView = view.findViewById(R.id.tv_user_name);
            roleView = view.findViewById(R.id.tv_role);
            contentView = view.findViewById(R.id.tv_content);
            timeView = view.findViewById(R.id.tv_time);
            novelCoverView = view.findViewById(R.id.iv_novel_cover);
        }
    }
}
