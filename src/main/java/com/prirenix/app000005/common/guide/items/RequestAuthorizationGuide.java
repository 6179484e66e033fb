/*
 * Queue entry for RequestAuthorizationActivity that always shows and continues the queue with NEXT
 * when it returns.
 */
package com.prirenix.app000005.common.guide.items;

import com.prirenix.app000005.active.RequestAuthorizationActivity;
import com.prirenix.app000005.common.guide.ActivityQueueItem;

public class RequestAuthorizationGuide extends ActivityQueueItem {

    public RequestAuthorizationGuide() {
        super(RequestAuthorizationActivity.class);
    }

    @Override
    public boolean shouldShow() {
        return true;
    }

    @Override
    public Action getAction() {
        return Action.NEXT;
    }
}
