/*
 * Pairs a timestamp with a PromotionRecord list that starts empty rather than null.
 */
package com.prirenix.app000005.active.promotion;

import java.util.ArrayList;

public class PromotionGroup {
    public long timestamp;
    public ArrayList<PromotionRecord> records = new ArrayList<>();
}
