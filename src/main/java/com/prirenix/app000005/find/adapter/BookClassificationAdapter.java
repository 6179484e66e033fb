/*
 * Supplies book rows to an AdapterView such as a ListView. The adapter keeps its own list of
 * BookInfo, which setNovels, addNovels and clearNovels change; each of them calls
 * notifyDataSetChanged so the view asks getCount and getView again. getView reuses row views
 * through a ViewHolder kept in the view's tag. It binds the cover, name, tag, summary and a
 * finished/ongoing marker, and shows an extra label only for the list types that setNovels
 * records. Tapping a row logs a Umeng analytics event and passes the book's schema to
 * PushHelper.openSchema.
 */
package com.prirenix.app000005.find.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.book.BookInfo;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class BookClassificationAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, to log the analytics event and to open a schema on click, so it must
     * outlive the adapter's use.
     */
    private Context context;
    /**
     * The adapter creates this list and never replaces it, so setNovels copies the caller's items
     * in rather than keeping the caller's list; getCount, getItem and getView all read it.
     */
    ArrayList<BookInfo> novels = new ArrayList<>();
    /**
     * Only formatTime uses these two patterns: the short month-day-time form for the current year
     * and the full date for any other year.
     */
    SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM-dd HH:mm");
    SimpleDateFormat yearDayFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Holds the type last passed to setNovels. Before that call it is 0, which is one of the types
     * that show the special label.
     */
    private int listType;

    public BookClassificationAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return novels.size();
    }

    @Override
    public Object getItem(int position) {
        return novels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow positions, so after setNovels the same id can refer to a different book.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // convertView is null when the AdapterView has no recycled row to offer. Passing parent
        // with false gives the row layout params from the parent without attaching it, because the
        // AdapterView attaches rows itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.book_classification_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Declared final so the click listener created below can capture the book bound to this
        // row.
        final BookInfo novel = novels.get(position);
        ImageLoader.loadImage2(holder.coverImage, novel.pic, R.drawable.common_image_not_loaded_70_90);
        holder.nameView.setText(novel.novelName);
        holder.tagView.setText(novel.tagName);
        // Only 1 counts as finished; 0 or any other value shows the ongoing marker. Both branches
        // set both views because a recycled row keeps the visibility it had for its previous book.
        if (novel.isDone == 1) {
            holder.doneView.setVisibility(View.VISIBLE);
            holder.doingView.setVisibility(View.GONE);
        } else {
            holder.doneView.setVisibility(View.GONE);
            holder.doingView.setVisibility(View.VISIBLE);
        }
        holder.infoView.setText(novel.summary);

        // 只有这几种列表类型显示特殊标签
        if (listType == 0 || listType == 1 || listType == 3 || listType == 4) {
            holder.specialView.setVisibility(View.VISIBLE);
            holder.specialView.setText(novel.columnThirdText);
        } else {
            holder.specialView.setVisibility(View.GONE);
        }

        // Each bind attaches a new listener that replaces the one left from the row's earlier
        // book, so a tap opens the novel that is bound now.
        convertView.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                MobclickAgent.onEvent(context, "BOOK_CLASSIFICATION_BOOK_DETAIL");
                PushHelper.openSchema(context, novel.schema);
            }
        });

        return convertView;
    }

    /**
     * listType is stored before notifyDataSetChanged so the redraw already uses the new type. The
     * argument must not be null: the old items are cleared first, and ArrayList.addAll then throws
     * NullPointerException.
     */
    public void setNovels(ArrayList<BookInfo> novels, int type) {
        listType = type;
        this.novels.clear();
        this.novels.addAll(novels);
        notifyDataSetChanged();
    }

    /**
     * Empties the rows but keeps listType, so rows added later with addNovels use the previous
     * type.
     */
    public void clearNovels() {
        this.novels.clear();
        notifyDataSetChanged();
    }

    /**
     * Adds the items after the existing rows and keeps the current listType.
     */
    public void addNovels(ArrayList<BookInfo> novels) {
        this.novels.addAll(novels);
        notifyDataSetChanged();
    }

    /**
     * Multiplies the argument by 1000, so it treats the value as seconds since the epoch. It
     * compares Date.getYear with the current year's value. For example, 60 becomes 60000 ms, one
     * minute after the epoch, in a year other than the current one, so it uses the yyyy-MM-dd
     * pattern.
     */
    private String formatTime(long timeMillSeconds) {
        String timeStr = "";

        Date currentDate = new Date(1000 * timeMillSeconds);
        if (currentDate.getYear() == new Date().getYear()) {
            // 同一年
            timeStr = monthDayFormat.format(currentDate);
        } else {
            timeStr = yearDayFormat.format(currentDate);
        }

        return timeStr;
    }

    /**
     * Stores the row's views once per inflated row, so rebinding a recycled row needs no
     * findViewById calls.
     */
    public class ViewHolder {
        // 封面
        ImageView coverImage;
        // 作品名
        TextView nameView;
        // 标签
        TextView tagView;
        // 已完结
        TextView doneView;
        // 连载中
        TextView doingView;
        // 特殊标签
        TextView specialView;
        // 作品简介
        TextView infoView;

        /**
         * Expects a view inflated from book_classification_item. findViewById returns null for any
         * id the layout lacks, and getView would then fail when it binds that field.
         */
        public ViewHolder(View view) {
            coverImage = view.findViewById(R.id.novel_cover_image_view);
            nameView = view.findViewById(R.id.tv_name);
            tagView = view.findViewById(R.id.tv_tag);
            doneView = view.findViewById(R.id.tv_done);
            doingView = view.findViewById(R.id.tv_doing);
            specialView = view.findViewById(R.id.tv_special);
            infoView = view.findViewById(R.id.tv_info);
        }
    }
}
