/*
 * Defines callbacks for loading MessageItem lists: onSuccess delivers the items, onFailure a
 * string, and onEnd signals completion.
 */
package com.prirenix.app000005.personalcenter.callbacklistener;

import com.prirenix.app000005.personalcenter.api.MessageItem;

import java.util.ArrayList;

public interface ListLoadListener {
    void onSuccess(ArrayList<MessageItem> messageItems);

    void onFailure(String head);

    void onEnd();
}
