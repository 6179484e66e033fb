/*
 * Adapter for a list in which each row gets its own list of ParagraphInfo and inflates a layout
 * holding three BookItemViews (left, center, right). Views are reused through a holder kept in
 * each row's tag.
 */
package com.prirenix.app000005.personalcenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.prirenix.app000005.R;
import com.prirenix.app000005.personalcenter.api.ParagraphInfo;

import java.util.ArrayList;

public class ZuiJinAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ArrayList<ParagraphInfo>> items;

    public ZuiJinAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the list by reference without notifying; the caller has to call
     * notifyDataSetChanged().
     */
    public void setItems(ArrayList<ArrayList<ParagraphInfo>> zuijinlist) {
        this.items = zuijinlist;
    }


    @Override
    public int getCount() {
        // A null or empty list counts as zero rows.
        return items == null || items.size() == 0 ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null || items.size() == 0 ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ZuiJinViewHolder viewHolder;
        if (convertView == null) {
            // The holder is built once per inflated row and found again through the tag when the
            // row is reused.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_personal_zuijin, null);
            viewHolder = new ZuiJinViewHolder();
            viewHolder.leftBook = convertView.findViewById(R.id.left_book);
            viewHolder.centerBook = convertView.findViewById(R.id.center_book);
            viewHolder.rightBook = convertView.findViewById(R.id.right_book);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ZuiJinViewHolder) convertView.getTag();
        }
        ArrayList<ParagraphInfo> list = items.get(position);

        return convertView;
    }


    /**
     * Keeps the three book slots of one row.
     */
    static class ZuiJinViewHolder {
        BookItemView leftBook;
        BookItemView centerBook;
        BookItemView rightBook;
    }

}
