/*
 * Shows the user's invite records, one item_share_invite row each, with the invitee's name, the
 * invite time and the reward amount and label rendered from markup. The context and the record
 * list come through setters and must be set before the list view draws. A null list yields no
 * rows.
 */
package com.prirenix.app000005.personalcenter.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.personalcenter.api.InviteListBean;

import java.util.ArrayList;

/**
 * 邀请记录：被邀请人、时间和得到的奖励
 */
public class ShareInviteAdapter extends BaseAdapter {
    private Context context;
    /**
     * Null until setItems is called; getCount treats null as empty.
     */
    private ArrayList<InviteListBean.InviteRecord> items;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setItems(ArrayList<InviteListBean.InviteRecord> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are inflated without a parent and reused, so all four texts are set again on
            // each call.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_share_invite, null);
        }
        // Indexes the list directly, relying on getCount having reported its size.
        InviteListBean.InviteRecord item = items.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.userName);
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(item.inviteTime);
        // The amount and its label may carry markup, as elsewhere in the share pages
        ((TextView) convertView.findViewById(R.id.tv_num)).setText(Html.fromHtml(item.textNum));
        ((TextView) convertView.findViewById(R.id.tv_char)).setText(Html.fromHtml(item.textChar));
        return convertView;
    }
}
