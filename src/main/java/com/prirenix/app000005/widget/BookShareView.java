/*
 * Inflates view_book_share into itself and fills it from one ShareNovelInfo. Each setData call
 * attaches a new click listener, so a reused row shares the book it showed last. The share dialog
 * opens over whatever activity setActivity stored.
 */
package com.prirenix.app000005.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.book.BookShareInfo;
import com.prirenix.app000005.common.share.ShareHelper;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.personalcenter.bean.ShareInComeBean;

/**
 * One shared book on the share income page: cover, name, summary, what sharing it has earned,
 * and a button to share it again when it can be shared.
 */
public class BookShareView extends LinearLayout {
    private ImageView coverView;
    private TextView nameView;
    private TextView summaryView;
    private TextView incomeView;
    private TextView shareButton;
    /**
     * Read only when the share button is clicked, not in setData, so setActivity may be called
     * before or after setData, as long as it comes before the click.
     */
    private Activity activity;

    public BookShareView(Context context) {
        super(context);
        initView();
    }

    public BookShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Both constructors call this, so every child view reference is set before setData can run.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_book_share, this);
        coverView = findViewById(R.id.iv_book_cover);
        nameView = findViewById(R.id.tv_book_name);
        summaryView = findViewById(R.id.tv_book_summary);
        incomeView = findViewById(R.id.tv_book_income);
        shareButton = findViewById(R.id.tv_book_share);
    }

    /**
     * The activity that the share dialog opens over.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shows the book; income is shown with unit, e.g. "12.5 书券".
     */
    public void setData(ShareInComeBean.ShareNovelInfo info, String unit) {
        ImageLoader.loadImage2(coverView, info.pic, R.drawable.common_image_not_loaded_70_90);
        nameView.setText(info.novelName);
        summaryView.setText(info.summary);
        incomeView.setText(info.income + " " + unit);
        // Held in a final local so the click listener keeps this call's share info even if the
        // bean is changed later.
        final BookShareInfo share = info.share;
        // When there is no share info, the button is hidden; the earlier listener stays attached
        // but a GONE view cannot be clicked.
        if (share == null) {
            shareButton.setVisibility(GONE);
            return;
        }
        // Needed because a reused row may have been hidden by an earlier setData call whose book
        // had no share info.
        shareButton.setVisibility(VISIBLE);
        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareHelper.getInstance().shareLinkSimple(activity, share.title, share.desc, share.url, share.pic);
            }
        });
    }
}
