/*
 * Queue entry that opens an activity class; subclasses decide whether it shows and which action
 * code follows its return.
 */
package com.prirenix.app000005.common.guide;

public abstract class ActivityQueueItem extends QueueItem  {
    protected Class activityClass;

    public ActivityQueueItem(Class itemClass) {
        this.activityClass = itemClass;
    }
    public abstract boolean shouldShow();
    public abstract Action getAction();
}
