/*
 * Plain record with a name, an int type and start and end times, and with no JSON key mapping.
 */
package com.prirenix.app000005.active.promotion;

public class PromotionRecord {
    public String name = "";
    public int type;
    public long startTime;
    public long endTime;
}
