/*
 * Holds the bottom ad items that fastjson reads from a "bottom_adv" object whose "list" array
 * fills adItems; both levels start non-null, so an absent key leaves an empty list.
 */
package com.prirenix.app000005.noveldetail;

import com.alibaba.fastjson.annotation.JSONField;
import com.prirenix.app000005.book.AdItem;

import java.util.ArrayList;

public class BottomAdvContainer {
    public static class BottomAdvList {
        @JSONField(name = "list")
        public ArrayList<AdItem> adItems = new ArrayList<>();
    }

        @JSONField(name = "bottom_adv")
    public BottomAdvList bottomAdv = new BottomAdvList();
}
