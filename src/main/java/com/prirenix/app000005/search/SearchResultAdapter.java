/*
 * Feeds the search result list. Position 0 is a header showing the total count, and every later
 * position is one book from the current SearchResult. SearchActivity replaces the whole result
 * through setData after merging pages. getView binds book fields as HTML into rows cached with a
 * ResultViewHolder, and tapping a book row opens that book's schema link.
 */
package com.prirenix.app000005.search;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.book.BookInfo;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.common.uibase.BaseListAdapter;
import com.prirenix.app000005.common.utils.ImageLoader;

class SearchResultAdapter extends BaseListAdapter implements View.OnClickListener {

    private Context context;
    private SearchResult data;

    SearchResultAdapter(Context context) {
        this.context = context;
    }

    SearchResult getData() {
        return data;
    }

    /**
     * Replacing the data refreshes the list. Passing null leaves only the header row.
     */
    void setData(SearchResult data) {
        this.data = data;
        notifyDataChanged();
    }

    @Override
    public int getCount() {
        // The count is one more than the number of books, to make room for the header. For
        // example, 10 books give 11 rows, and no data still gives 1.
        return (data == null || data.books == null) ? 1 : data.books.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        return getNovel(i);
    }

    public BookInfo getNovel(int position) {
        // Position 0 is the header and maps to null, and row n maps to book n-1. Positions above 0
        // exist only when books is non-null, because getCount limits them.
        return position == 0 ? null : data.books.get(position - 1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case 0:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.search_activity_search_result_count_item, parent, false);
                }
                // While data is null, for example right after search() clears the adapter, the
                // header keeps its inflated text. Otherwise it shows totalCount in red inside
                // HTML.
                if (data != null) {
                    ((TextView) convertView).setText(Html.fromHtml(String.format("共找到<font color='#ff0000'>%s</font>部作品", data.totalCount)));
                }
                break;
            case 1:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.search_activity_search_result_item, parent, false);
                    ResultViewHolder holder = new ResultViewHolder();
                    holder.coverView = convertView.findViewById(R.id.novel_cover_image_view);
                    holder.nameView = convertView.findViewById(R.id.novel_name_text_view);
                    holder.tagView = convertView.findViewById(R.id.novel_tag_text_view);
                    holder.authorView = convertView.findViewById(R.id.novel_author_text_view);
                    convertView.findViewById(R.id.novel_author_audio_separator_view).setVisibility(View.GONE);
                    convertView.findViewById(R.id.novel_audio_image_view).setVisibility(View.GONE);
                    holder.introView = convertView.findViewById(R.id.novel_introduction_text_view);
                    convertView.setTag(holder);
                    // The click listener is set once, when the row is inflated. onClick finds the
                    // current book through the tag, whose novel field is reset on every bind.
                    convertView.setOnClickListener(this);
                }
                BookInfo novel = getNovel(position);
                ResultViewHolder holder = (ResultViewHolder) convertView.getTag();
                holder.novel = novel;
                ImageLoader.loadImage2(holder.coverView, novel.pic, R.drawable.common_image_not_loaded_70_90);
                // Book text fields are parsed as HTML, so any markup in them is rendered. Null
                // fields become empty strings.
                holder.nameView.setText(Html.fromHtml(novel.novelName == null ? "" : novel.novelName));
                holder.tagView.setText(Html.fromHtml(novel.tagName == null ? "" : novel.tagName));
                holder.authorView.setText(Html.fromHtml(novel.authorName == null ? "" : novel.authorName));
                holder.introView.setText(Html.fromHtml(novel.summary == null ? "" : novel.summary));
                break;
            default:
                convertView = null;
                break;
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position from 1 up shares type 1, and position 0 is type 0. This matches the two
        // types that getViewTypeCount reports.
        return position >= 1 ? 1 : position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public void onClick(View view) {
        // Only rows whose tag is a holder with a bound book open anything. The header row has no
        // such tag.
        if (ResultViewHolder.class.isInstance(view.getTag())) {
            ResultViewHolder holder = (ResultViewHolder) view.getTag();
            if (holder.novel != null) {
                PushHelper.openSchema(context, holder.novel.schema);
            }
        }
    }

}
