package com.prirenix.app000005.reader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirenix.app000005.R;

class NovelCoverLayout {
    View rootView;

    /**
     * 小说封面扉页布局
     */
    ImageView coverImage;
    TextView novelNameText;
    TextView authorText;
    TextView nameSeparatorText;
    TextView nameSuffixText;
    TextView publisherText;
    TextView copyrightText;

    public NovelCoverLayout(Context context, ViewGroup root) {
        // attachToRoot is false: root supplies only layout parameters, and the caller attaches
        // rootView.
        rootView = LayoutInflater.from(context).inflate(R.layout.reader_view_novel_cover, root, false);
        coverImage = rootView.findViewById(R.id.novel_cover_image_view);
        novelNameText = rootView.findViewById(R.id.novel_cover_novel_name_text_view);
        authorText = rootView.findViewById(R.id.novel_cover_author_text_view);
        nameSeparatorText = rootView.findViewById(R.id.novel_cover_novel_name_separator_text_view);
        nameSuffixText = rootView.findViewById(R.id.novel_cover_novel_name_suffix_text_view);
        publisherText = rootView.findViewById(R.id.novel_cover_publisher_text_view);
        copyrightText = rootView.findViewById(R.id.novel_cover_copyright_text_view);
    }
}
