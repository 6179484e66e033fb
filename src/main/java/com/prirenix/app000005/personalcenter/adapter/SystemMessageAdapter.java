/*
 * Lists system messages and greys out the ones the signed-in user has already opened. For each
 * row, a key is built from the user's uid and the message id, and SystemMessageHelper is asked
 * whether that key was read to pick the text colour. Tapping a row opens the message's schema,
 * records the key and redraws the list. The list comes from setItems, and the context from the
 * constructor.
 */
package com.prirenix.app000005.personalcenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.account.SessionManager;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.common.utils.TextUtil;
import com.prirenix.app000005.personalcenter.SystemMessageHelper;
import com.prirenix.app000005.personalcenter.api.MessageItem;

import java.util.ArrayList;

/**
 * 系统消息列表；点过的消息变灰
 */
public class SystemMessageAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Null until setItems is called; getCount reports 0 for it.
     */
    private ArrayList<MessageItem> list;

    public SystemMessageAdapter(Context context) {
        this.context = context;
    }

    public void setItems(ArrayList<MessageItem> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_system_message, null);
        }
        TextView tvContent = convertView.findViewById(R.id.tv_title);
        TextView tvTime = convertView.findViewById(R.id.tv_time);
        final MessageItem item = list.get(position);
        tvContent.setText(item.content);
        // The raw ctime is turned into display text by TextUtil.formatSysMsgDate.
        tvTime.setText(TextUtil.formatSysMsgDate(item.ctime));
        // Read state is kept per user and message, as for the interaction messages
        final String key = SessionManager.getInstance().getUid() + "_" + item.messageId;
        // Read messages get c_999999 and unread ones get c_333333. For example, uid u1 and
        // messageId 7 give the key u1_7.
        tvContent.setTextColor(context.getResources().getColor(SystemMessageHelper.checkReaded(key) ? R.color.c_999999 : R.color.c_333333));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushHelper.openSchema(context, item.schema);
                // The key is saved before notifyDataSetChanged so that the redraw already finds it
                // read and greys the row.
                SystemMessageHelper.saveReadedId(key);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
