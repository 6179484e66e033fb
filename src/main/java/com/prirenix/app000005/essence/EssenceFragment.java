/*
 * Shows one pager page per channel, with a tab strip of channel names. onCreateView sets up the
 * pager with a ChannelPagerAdapter, a CommonNavigator whose adapter reads the channels field, and
 * the search button, then loads the channel list. When the list arrives it replaces channels, goes
 * to the pager adapter and makes the navigator rebuild its titles. viewPager is set to null in
 * onDestroyView and doubles as the check that the view still exists.
 */
package com.prirenix.app000005.essence;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirenix.app000005.R;
import com.prirenix.app000005.search.SearchActivity;
import com.prirenix.app000005.common.network.ApiRequest;
import com.prirenix.app000005.common.uibase.BaseFragment;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import java.util.ArrayList;

import platform.http.callback.ListCallback;

/**
 * 精选: one page per channel, with the channel names in a MagicIndicator above the pager.
 */
public class EssenceFragment extends BaseFragment {
    private ViewPager viewPager;
    private ChannelPagerAdapter pagerAdapter;
    private CommonNavigator navigator;
    /**
     * Starts empty, so the navigator's getCount returns 0 until the first load succeeds.
     */
    private ArrayList<ChannelSection> channels = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.essence_fragment, container, false);
        viewPager = view.findViewById(R.id.view_pager);
        pagerAdapter = new ChannelPagerAdapter(getChildFragmentManager(), this);
        viewPager.setAdapter(pagerAdapter);

        MagicIndicator indicator = view.findViewById(R.id.magic_indicator);
        navigator = new CommonNavigator(getContext());
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return channels.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                // The tab at index shows the name of the channel whose page has the same index,
                // since the pager adapter gets this same list.
                titleView.setText(channels.get(index).name);
                titleView.setNormalColor(getResources().getColor(R.color.c_333333));
                titleView.setSelectedColor(getResources().getColor(R.color.c_ef3a3a));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is final so the click handler can capture it; a tap on tab 2 moves
                        // the pager to page 2.
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator lineIndicator = new LinePagerIndicator(context);
                lineIndicator.setColors(getResources().getColor(R.color.c_ef3a3a));
                return lineIndicator;
            }
        });
        indicator.setNavigator(navigator);
        // Binding forwards the pager's scrolls and page changes to the indicator, so the selected
        // tab and the line follow swipes.
        ViewPagerHelper.bind(indicator, viewPager);
        // Search opens from Home here, as from the categories' search button.
        view.findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });
        // Runs last because onSuccess uses pagerAdapter and navigator, which must already exist.
        loadChannels();
        return view;
    }

    private void loadChannels() {
        new ApiRequest("/Essence/channels").get(null, new ListCallback<ChannelSection>() {
            @Override
            public void onSuccess(@NonNull ArrayList<ChannelSection> data) {
                // The response may come after the view is gone.
                if (viewPager == null) {
                    return;
                }
                // channels must change before notifyDataSetChanged, since the navigator reads its
                // count and titles from this field.
                channels = data;
                pagerAdapter.setChannels(data);
                navigator.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A late reply in loadChannels sees null here and returns without touching the views.
        viewPager = null;
    }
}
