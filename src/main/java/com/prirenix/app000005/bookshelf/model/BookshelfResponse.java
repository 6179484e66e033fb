/*
 * Wraps a bookshelf JSON reply holding an item list and broadcast details. Both are created up
 * front, so a missing key leaves them non-null.
 */
package com.prirenix.app000005.bookshelf.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class BookshelfResponse implements Serializable {
    @JSONField(name = "list")
    public ArrayList<BookshelfItem> list = new ArrayList<>();

    @JSONField(name = "broadcast_info")
    public BroadcastInfo broadcastInfo = new BroadcastInfo();
}
