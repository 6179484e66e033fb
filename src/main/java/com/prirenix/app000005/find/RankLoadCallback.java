package com.prirenix.app000005.find;

import com.prirenix.app000005.model.AudioBookDetail;
import com.prirenix.app000005.model.FilterFooter;
import com.prirenix.app000005.model.PeriodHeader;

import java.util.ArrayList;

/**
 * Shows the ranked audio books of a tab with its period header and filter footer, unless another
 * filter was requested since.
 */
class RankLoadCallback extends FilterLoadCallback {

    RankLoadCallback(CategoryFragment fragment, String filter, PeriodHeader headerItem, FilterFooter footerItem) {
        super(fragment, filter, headerItem, footerItem);
    }

    @Override
    void show(CategoryFragment.CategoryAdapter adapter, ArrayList<AudioBookDetail> data, PeriodHeader headerItem, FilterFooter footerItem) {
        adapter.showAudios(data, headerItem, footerItem);
    }
}
