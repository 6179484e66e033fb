/*
 * Feeds an author page to a RecyclerView laid out as a staggered grid. Position 0 is a header with
 * the author's avatar, name and work count that spans every column. Each later position is one
 * book card that opens the book's schema link when clicked. Nothing is shown until setData
 * provides a profile.
 */
package com.landevan.duihuaedit.personal.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jinri.millnovel.R;
import com.landevan.duihuaedit.main.bean.BookItem;
import com.landevan.duihuaedit.personal.bean.UserProfile;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.common.utils.ImageLoader;

/**
 * 作者主页：第一行是作者信息（占满一行），之后是作者的书
 */
public class OtherPersonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEAD = 0;
    private static final int TYPE_BOOK = 1;

    /**
     * Null until setData runs, which keeps the item count at zero.
     */
    private UserProfile data;

    public void setData(UserProfile data) {
        this.data = data;
    }

    @Override
    public int getItemCount() {
        // One extra slot is added for the header: three books give four items, and position 1
        // binds book 0.
        return data == null ? 0 : data.book.list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEAD : TYPE_BOOK;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEAD) {
            View view = inflater.inflate(R.layout.duihua_item_author_head, parent, false);
            // Full span makes the header cover all columns instead of one cell; the new params
            // copy the inflated size.
            StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(view.getLayoutParams());
            params.setFullSpan(true);
            view.setLayoutParams(params);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the view.
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.duihua_item_author_book, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        if (position == 0) {
            ImageLoader.loadImage2((ImageView) view.findViewById(R.id.iv_head), data.authorInfo.headImgUrl);
            ((TextView) view.findViewById(R.id.tv_name)).setText(data.authorInfo.userName);
            ((TextView) view.findViewById(R.id.tv_count)).setText("作品 " + data.book.count);
            return;
        }
        // Offset by one because the header takes position 0.
        final BookItem book = data.book.list.get(position - 1);
        ImageLoader.loadImage2((ImageView) view.findViewById(R.id.iv_cover), book.cover.small.url);
        ((TextView) view.findViewById(R.id.tv_name)).setText(book.name);
        ((TextView) view.findViewById(R.id.tv_read_num)).setText("阅读 " + book.readNum);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushHelper.openSchema(v.getContext(), book.schema);
            }
        });
    }
}
