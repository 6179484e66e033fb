/*
 * Adapts a list of the user's works to a ListView. Each row shows the cover, name, status and read
 * count, and a click opens the book's schema link.
 */
package com.landevan.duihuaedit.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jinri.millnovel.R;
import com.landevan.duihuaedit.main.bean.BookItem;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.common.utils.ImageLoader;

import java.util.ArrayList;

/**
 * 我的创作：封面、书名、状态和阅读数，点击打开作品
 */
public class AllCreateAdapter extends BaseAdapter {

    /**
     * Used both to inflate rows and to open links, so it must be set before the list is shown.
     */
    private Context context;
    private ArrayList<BookItem> list = new ArrayList<>();

    public AllCreateAdapter(Context context) {
        this.context = context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setList(ArrayList<BookItem> list) {
        // Keeps the given list itself, so later changes to it show once the adapter is notified.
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are recycled, so every field and the click listener are rebound for the current
        // book.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.duihua_item_my_create, parent, false);
        }
        final BookItem book = list.get(position);
        ImageLoader.loadImage2((ImageView) convertView.findViewById(R.id.iv_cover), book.cover.small.url);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(book.name);
        ((TextView) convertView.findViewById(R.id.tv_status)).setText(book.status);
        ((TextView) convertView.findViewById(R.id.tv_read_num)).setText("阅读 " + book.readNum);
        // A new listener on each bind captures this row's book, so a recycled view never opens the
        // previous one.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushHelper.openSchema(context, book.schema);
            }
        });
        return convertView;
    }
}
