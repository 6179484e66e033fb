/*
 * Builds a four-row filter panel where each row is one filter group and each option is a tappable
 * label, and keeps a compact summary view in step with it. setData renders the groups, moves a
 * preselected tag to just after the tag row's first option, and fires clicks for options matching
 * the passed ids. Each group stores its selected option as an index in sortOrder, which
 * updateTextColors reads to highlight labels. A click in row 0 swaps in that channel's group list
 * from dataList, while a click in any other row changes only that group's index; both paths notify
 * the listener and refresh the summary view.
 */
package com.prirenix.app000005.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.find.bean.FilterGroup;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 分类筛选视图
 */
public class FilterViewBig extends LinearLayout {

    /**
     * Notified with the whole current group list after each selection.
     */
    private OnFilterItemClickListener itemClickListener;
    /**
     * Filled in initView and indexed 0 to 3 to match group positions in filterItems, so at most
     * four groups get a row.
     */
    ArrayList<TextView> titleViews = new ArrayList<TextView>();
    ArrayList<LinearLayout> rowLayouts = new ArrayList<LinearLayout>();
    /**
     * Groups currently shown; each group's sortOrder holds the index of its selected option.
     */
    public ArrayList<FilterGroup> filterItems;
    int normalColor, selectedColor;
    /**
     * setData uses this whenever data is non-null, so setSmallFilterView must be called before
     * that.
     */
    private FilterViewSmall smallFilterView;

    public FilterViewBig(Context context) {
        super(context);
        initView();
    }

    public FilterViewBig(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FilterViewBig(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Resolves the normal and selected text colors, then fills the row and title lists in the
     * order the later index lookups expect.
     */
    public void initView() {
        normalColor = getContext().getResources().getColor(R.color.c_333333);
        selectedColor = getContext().getResources().getColor(R.color.c_1882ff);
        LayoutInflater.from(getContext()).inflate(R.layout.filter_view_big, this);
        rowLayouts.add((LinearLayout) findViewById(R.id.filter_ll_0));
        rowLayouts.add((LinearLayout) findViewById(R.id.filter_ll_1));
        rowLayouts.add((LinearLayout) findViewById(R.id.filter_ll_2));
        rowLayouts.add((LinearLayout) findViewById(R.id.filter_ll_3));

        titleViews.add((TextView) findViewById(R.id.filter_tv_0));
        titleViews.add((TextView) findViewById(R.id.filter_tv_1));
        titleViews.add((TextView) findViewById(R.id.filter_tv_2));
        titleViews.add((TextView) findViewById(R.id.filter_tv_3));
    }

    public void setData(ArrayList<FilterGroup> data, String selectedChannelId, String selectedTagId, String selectedProgressId, String selectedSortId) {
        if (null != data) {

            // When a tag is preselected and the tag group at index 1 has more than two options,
            // its options are reordered: option 0 stays first, then options whose id equals the
            // tag, then the rest in their original order. For options [all, A, B, C] and tag C the
            // row becomes [all, C, A, B]. The new list replaces options on the passed group, so
            // the caller's data changes too.
            if (!TextUtils.isEmpty(selectedTagId) && data.size() > 1) {
                FilterGroup filterItemBean = data.get(1);
                if (filterItemBean.options.size() > 2) {
                    ArrayList<FilterGroup.FilterOption> newValues = new ArrayList<FilterGroup.FilterOption>();
                    newValues.add(filterItemBean.options.get(0));
                    for (int j = 1; j < filterItemBean.options.size(); j++) {
                        FilterGroup.FilterOption filterObject = filterItemBean.options.get(j);
                        if (selectedTagId.equals(filterObject.id)) {
                            newValues.add(filterObject);
                        }
                    }
                    for (int j = 1; j < filterItemBean.options.size(); j++) {
                        FilterGroup.FilterOption filterObject = filterItemBean.options.get(j);
                        if (!selectedTagId.equals(filterObject.id)) {
                            newValues.add(filterObject);
                        }
                    }
                    filterItemBean.options = newValues;
                }
            }

            this.filterItems = data;
            // Groups past the fourth stay in filterItems but get no row.
            for (int i = 0; i < data.size() && i < 4; i++) {
                final FilterGroup filterItemBean = data.get(i);
                if (null != filterItemBean) {
                    titleViews.get(i).setText(filterItemBean.name + ":");
                    // Old labels are removed before rebuilding, so repeated setData calls do not
                    // duplicate them.
                    rowLayouts.get(i).removeAllViews();
                    for (int j = 0; j < filterItemBean.options.size(); j++) {
                        final FilterGroup.FilterOption filterObject = filterItemBean.options.get(j);
                        final int finalI = i;
                        final int finalJ = j;
                        TextView tvName = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.filter_textview, null);
                        // The first option's label is shown without its compound drawables.
                        if (j == 0)
                            tvName.setCompoundDrawables(null, null, null, null);
                        tvName.setText(filterObject.name);
                        tvName.setTextColor(normalColor);
                        final int finalI1 = i;
                        tvName.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Map<String, String> par = new HashMap<String, String>();
                                // Logs an analytics event whose NAME is the group name and option
                                // name joined by an underscore.
                                par.put("NAME", filterItemBean.name + "_" + filterObject.name);
                                MobclickAgent.onEvent(getContext(), "FIND_BOOK_CLASSIFICATION_ITEM", par);
                                // Row 0 is the channel row: choosing there replaces every group
                                // through selectFromDataList, while other rows change only their
                                // own selection.
                                if (finalI1 != 0)
                                    selectItem(finalI, finalJ);
                                else
                                    selectFromDataList(finalI, finalJ);
                            }
                        });
                        rowLayouts.get(i).addView(tvName);
                        // Height is set after addView because a label inflated without a parent
                        // has layout params only once it is attached.
                        tvName.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;

                        final View view = tvName;
                        //选中与传入条件匹配的标签
                        if ((i == 0 && !TextUtils.isEmpty(selectedChannelId) && selectedChannelId.equals(filterObject.id) && TextUtils.isEmpty(selectedTagId))
                                || (i == 1 && !TextUtils.isEmpty(selectedTagId) && selectedTagId.equals(filterObject.id))
                                || (i == 2 && !TextUtils.isEmpty(selectedProgressId) && selectedProgressId.equals(filterObject.id))
                                || (i == 3 && !TextUtils.isEmpty(selectedSortId) && selectedSortId.equals(filterObject.id))) {
                            // The click is posted so it runs after this setData call has built
                            // every row, then goes through the same handler as a user tap. The
                            // channel is matched only when no tag id is given.
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    view.performClick();
                                }
                            });
                        }
                    }
                }
            }
            // Rows without a group in data are emptied.
            for (int i = data.size(); i < 4; i++) {
                titleViews.get(i).setText("");
                rowLayouts.get(i).removeAllViews();
            }
            smallFilterView.setData(data);
        }
        // Runs even when data is null, recoloring any groups set earlier.
        updateTextColors();
    }


    /**
     * Label j in a row belongs to option j because rows are built in option order. A sortOrder
     * outside the option range leaves every label in that row in the normal color.
     */
    private void updateTextColors() {
        if (null != filterItems)
            for (int i = 0; i < filterItems.size() && i < 4; i++) {
                FilterGroup filterItemBean = filterItems.get(i);
                if (null != filterItemBean) {
                    for (int j = 0; j < filterItemBean.options.size(); j++) {
                        TextView textView = (TextView) rowLayouts.get(i).getChildAt(j);
                        if (j == filterItemBean.sortOrder) {
                            textView.setTextColor(selectedColor);
                        } else {
                            textView.setTextColor(normalColor);
                        }
                    }
                }
            }
    }

    /**
     * Stores optionIndex as the group's selection, then recolors, notifies the listener with the
     * full list and refreshes the summary.
     */
    private void selectItem(int groupIndex, int optionIndex) {
        if (null != filterItems) {
            filterItems.get(groupIndex).sortOrder = optionIndex;
            updateTextColors();
            if (null != itemClickListener) {
                itemClickListener.onFilterItemClick(filterItems);
            }
            if (null != smallFilterView)
                smallFilterView.setData(filterItems);
        }
    }

    /**
     * One group list per channel option, indexed by that option's position in row 0.
     */
    private ArrayList<ArrayList<FilterGroup>> dataList = new ArrayList<ArrayList<FilterGroup>>();

    //切换频道时，换用该频道对应的分类列表

    /**
     * @param groupIndex  当前是第几组
     * @param optionIndex 这一组的第几项
     */
    private void selectFromDataList(int groupIndex, int optionIndex) {
        // optionIndex must be a valid index here, so dataList needs an entry for every channel
        // option in the same order.
        ArrayList<FilterGroup> newList = dataList.get(optionIndex);       //获取当前选择频道的分类列表
        // Copying by position needs the current filterItems to hold at least as many groups as
        // newList.
        for (int k = 0; k < newList.size(); k++) {
            newList.get(k).sortOrder = filterItems.get(k).sortOrder;   //恢复其他的选中状态
        }
        newList.get(1).sortOrder = 0;    //恢复默认的分类标签

        newList.get(groupIndex).sortOrder = optionIndex;

        // Rebuilds every row from the new list without preselect ids, so no clicks are posted.
        // setData's final recolor already uses the new sortOrder values.
        setData(newList, null, null, null, null);

        if (null != filterItems) {
            updateTextColors();
            if (null != itemClickListener) {
                itemClickListener.onFilterItemClick(filterItems);
            }
            if (null != smallFilterView)
                smallFilterView.setData(filterItems);
        }
    }

    public void setOnFilterItemClickListener(OnFilterItemClickListener onFilterItemClickListener) {
        this.itemClickListener = onFilterItemClickListener;
    }

    public void setSmallFilterView(FilterViewSmall filterViewSmall) {
        this.smallFilterView = filterViewSmall;
    }

    /**
     * Must be set before a channel option is clicked, since selectFromDataList reads from it.
     */
    public void setDataList(ArrayList<ArrayList<FilterGroup>> dataList) {
        this.dataList = dataList;
    }

    /**
     * Receives the same list the view holds, after its sortOrder values have been updated.
     */
    public interface OnFilterItemClickListener {
        void onFilterItemClick(ArrayList<FilterGroup> filterItems);
    }


}
