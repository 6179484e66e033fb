/*
 * Shows a one-line summary of the current filter choices. For each group it adds a label with the
 * name of the option at that group's sortOrder, leaving out groups whose selected option is named
 * 全部. FilterViewBig calls setData after each selection.
 */
package com.prirenix.app000005.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.find.bean.FilterGroup;

import java.util.ArrayList;

public class FilterViewSmall extends LinearLayout {

    LinearLayout container;

    public FilterViewSmall(Context context) {
        super(context);
        initView();
    }

    public FilterViewSmall(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FilterViewSmall(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.filter_view_small, this);
        container = findViewById(R.id.filter_ll_small);
    }

    public void setData(ArrayList<FilterGroup> data) {
        if (null != data) {
            // Existing labels are cleared first, so each call shows only the given list.
            container.removeAllViews();
            boolean first = true;
            for (int i = 0; i < data.size(); i++) {
                FilterGroup filterItemBean = data.get(i);
                // sortOrder must be a valid index into options for every group.
                String name = filterItemBean.options.get(filterItemBean.sortOrder).name;
                if (name.equals("全部"))
                    continue;
                TextView tvName = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.filter_textview2, null);
                // Only the first shown label loses its compound drawables, and skipped groups do
                // not count toward this.
                if (first) {
                    first = false;
                    tvName.setCompoundDrawables(null, null, null, null);
                }
                tvName.setText(name);
                tvName.setTextColor(getContext().getResources().getColor(R.color.c_333333));
                container.addView(tvName);
                // Set after addView, once the label has layout params.
                tvName.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
            }
        }
    }
}
