/*
 * Supplies one pager page per ChannelSection, chosen by its type. Library and ranking channels get
 * their own fragments, and every other channel gets an EssenceChannelFragment built from its
 * section. setChannels replaces the array and triggers a rebuild.
 */
package com.prirenix.app000005.essence;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.prirenix.app000005.essence.channel.EssenceChannelFragment;
import com.prirenix.app000005.find.LibraryFragment;
import com.prirenix.app000005.find.RankingMainFragment;

import java.util.ArrayList;

class ChannelPagerAdapter  extends FragmentStatePagerAdapter {

    private ChannelSection[] channels;

    private EssenceFragment essenceFragment;


    ChannelPagerAdapter(FragmentManager fm, EssenceFragment essenceFragment) {
        super(fm);
        this.essenceFragment = essenceFragment;
    }

    void setChannels(ArrayList<ChannelSection> channels) {
        this.channels = channels.toArray(new ChannelSection[channels.size()]);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Until setChannels runs, the pager sees zero pages, so getItem never indexes a null
        // array.
        return channels != null ? channels.length : 0;
    }

    @Override
    public Fragment getItem(int position) {
        // Comparing from the literal avoids an exception on a null type, which falls through to
        // the generic channel fragment.
        if ("shuku".equals(channels[position].type)) {
            // LibraryFragment reads its "tag" from its arguments; the whole library has none.
            Fragment library = new LibraryFragment();
            library.setArguments(new Bundle());
            return library;
        } else if ("top".equals(channels[position].type)) {
            return new RankingMainFragment();
        }
        return EssenceChannelFragment.newInstance(channels[position]);
    }
}
