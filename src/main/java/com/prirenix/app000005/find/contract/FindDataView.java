/*
 * Declares a view that receives a ReadingPacket, exposes a label and a key, and binds itself when
 * bind is called.
 */
package com.prirenix.app000005.find.contract;

import com.prirenix.app000005.find.bean.ReadingPacket;

public interface FindDataView {
    void setItemData(ReadingPacket data);
    String getLabel();
    String getKey();
    void bind();
}
