/*
 * Queue entry holding one guide layout ID that the page queue shows once per app version in
 * InnerGuideActivity.
 */
package com.prirenix.app000005.common.guide;

public abstract class LayoutQueueItem extends QueueItem {
    int layoutID;

    public LayoutQueueItem(int layoutID) {
        this.layoutID = layoutID;
    }

    public abstract Action getAction();
}
