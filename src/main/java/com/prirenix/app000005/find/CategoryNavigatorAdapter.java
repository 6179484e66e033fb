/*
 * Builds the tab strip for CategoriesFragment straight from the fragment's categories list. The
 * count and each title read that list, so the strip changes only when the fragment calls
 * notifyDataSetChanged after a load. A tab's tap drives the fragment's viewPager, which keeps tabs
 * and pages paired by index.
 */
package com.prirenix.app000005.find;

import android.content.Context;
import android.view.View;

import com.prirenix.app000005.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * One tab per loaded category group of CategoriesFragment; a tap on a tab turns the pager to it.
 */
class CategoryNavigatorAdapter extends CommonNavigatorAdapter {
    private final CategoriesFragment fragment;

    CategoryNavigatorAdapter(CategoriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // Until the groups have loaded, categories is null and the strip reports no tabs.
        // getTitleView reads the list without a null check, so this zero keeps it from being asked
        // for a title.
        return fragment.categories == null ? 0 : fragment.categories.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
        titleView.setText(fragment.categories.get(index).title);
        titleView.setNormalColor(context.getResources().getColor(R.color.c_666666));
        titleView.setSelectedColor(context.getResources().getColor(R.color.c_1882ff));
        // index is captured as final, so tab i always moves the pager to page i.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.viewPager.setCurrentItem(index);
            }
        });
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // The indicator line takes the same color as a selected title.
        indicator.setColors(context.getResources().getColor(R.color.c_1882ff));
        return indicator;
    }
}
