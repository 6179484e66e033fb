/*
 * Keeps its own copy of the comic list. setData clears it, copies the new items in and asks the
 * RecyclerView to rebind everything. Each bind fills a reused holder from the item at its position
 * and sets a fresh click listener, so a recycled cover never opens the previous comic.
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
 * The horizontal row of comic covers on the find page, each with its name and whether it is
 * finished. A tap on a cover opens the comic.
 */
public class ComicBookAdapter extends RecyclerView.Adapter<ComicBookAdapter.ComicBookHolder> {
    private final Context context;
    /**
     * The adapter owns this list, and callers' lists are copied into it. Later changes to a
     * caller's list do not change what is shown until setData runs again.
     */
    private final ArrayList<FindCard.CardNovelItem> novels = new ArrayList<>();

    public ComicBookAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<FindCard.CardNovelItem> data) {
        novels.clear();
        // An empty list yields an empty row. Null is not accepted, because addAll throws on it.
        novels.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public ComicBookHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is not attached to parent here, because the RecyclerView adds it itself. parent
        // only supplies layout params.
        return new ComicBookHolder(LayoutInflater.from(context).inflate(R.layout.find_item_comic_book, parent, false));
    }

    @Override
    public void onBindViewHolder(ComicBookHolder holder, int position) {
        final FindCard.CardNovelItem novel = novels.get(position);
        ImageLoader.loadImage2(holder.coverView, novel.pic, R.drawable.common_image_not_loaded_70_90);
        holder.nameView.setText(novel.novelName);
        holder.statusView.setText(novel.isDoneDesc);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushHelper.openSchema(context, novel.schema);
            }
        });
    }

    @Override
    public int getItemCount() {
        return novels.size();
    }

    /**
     * Looks the three views up once per inflated row, so binds avoid repeated findViewById.
     */
    static class ComicBookHolder extends RecyclerView.ViewHolder {
        ImageView coverView;
        TextView nameView;
        TextView statusView;

        ComicBookHolder(View view) {
            super(view);
            coverView = view.findViewById(R.id.iv_cover);
            nameView = view.findViewById(R.id.tv_name);
            statusView = view.findViewById(R.id.tv_status);
        }
    }
}
