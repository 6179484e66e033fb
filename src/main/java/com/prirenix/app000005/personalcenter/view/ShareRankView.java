/*
 * Declares a view that shows tabs built from a RankPage and reports the selected index.
 */
package com.prirenix.app000005.personalcenter.view;

import com.prirenix.app000005.personalcenter.api.RankPage;

public interface ShareRankView {
    void showTabs(RankPage rankPage);

    int getSelectedIndex();

}
