/*
 * Declares a component that takes a FindTimeRange through setListener, can be refreshed, and
 * supplies a title and subtitle.
 */
package com.prirenix.app000005.find.contract;

import com.prirenix.app000005.find.bean.FindTimeRange;

public interface FindControl {
    void setListener(FindTimeRange findTimeRange);
    void refresh();
    String getTitle();
    String getSubtitle();
}
