package com.prirenix.app000005.find.event;

/**
 * Asks the CategoryFragment of the group groupKey to check its tab tabKey.
 */
public class CategorySelectEvent {
    public String groupKey;
    public String tabKey;

    public CategorySelectEvent(String groupKey, String tabKey) {
        this.groupKey = groupKey;
        this.tabKey = tabKey;
    }
}
