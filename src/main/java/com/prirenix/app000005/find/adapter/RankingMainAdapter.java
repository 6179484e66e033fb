/*
 * Feeds a ListView of ranking boards from a private list that setData replaces. getView reuses
 * rows through a tagged ViewHolder, loads the board picture and fills three fixed novel lines
 * through bindNovel. A tap on the row starts SellUpdateActivity with the board's name under
 * "sellOrUpdate" and its showName under "showName".
 */
package com.prirenix.app000005.find.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.book.BookInfo;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.find.SellUpdateActivity;
import com.prirenix.app000005.find.bean.FindCategory;

import java.util.ArrayList;

/**
 * One row per board: its picture and its first three novels. A tap on a novel opens it, a tap
 * elsewhere on the row opens the whole board.
 */
public class RankingMainAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<FindCategory> boards = new ArrayList<>();

    public RankingMainAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<FindCategory> data) {
        boards.clear();
        boards.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return boards.size();
    }

    @Override
    public Object getItem(int position) {
        return boards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so ids are not stable across setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to reuse, so a new row is inflated and given a
        // holder tag. Otherwise the tag set here earlier is read back, so every recycled view
        // passed in must come from this adapter.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_rank_main, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final FindCategory board = boards.get(position);
        ImageLoader.loadImage2(holder.getIvRank(), board.pic, R.drawable.common_image_not_loaded_70_90);
        bindNovel(board, 0, holder.getLlRank0(), holder.getTvRank0());
        bindNovel(board, 1, holder.getLlRank1(), holder.getTvRank1());
        bindNovel(board, 2, holder.getLlRank2(), holder.getTvRank2());
        // The listener is set on every bind, so a recycled row opens the board now at this
        // position. Taps on a novel line go to that line's own listener from bindNovel.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SellUpdateActivity.class);
                intent.putExtra("sellOrUpdate", board.name);
                intent.putExtra("showName", board.showName);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Shows the board's novel at index as "1. name", or hides the line when the board has fewer.
     */
    private void bindNovel(FindCategory board, int index, LinearLayout layout, TextView textView) {
        // Lines past the end of the board's novels become INVISIBLE rather than GONE. They keep
        // their space, so every row has the same height. A board with two novels hides only the
        // third line.
        if (index >= board.novels.size()) {
            layout.setVisibility(View.INVISIBLE);
            return;
        }
        final BookInfo novel = board.novels.get(index);
        layout.setVisibility(View.VISIBLE);
        textView.setText((index + 1) + ". " + novel.novelName);
        // A visible line always gets a listener for its current novel, which replaces any listener
        // left from an earlier bind of a recycled row.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushHelper.openSchema(context, novel.schema);
            }
        });
    }
}
