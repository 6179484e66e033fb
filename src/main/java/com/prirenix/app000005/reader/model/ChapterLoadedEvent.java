/*
 * Event giving the order of a chapter that has loaded, along with its pay status text.
 */
package com.prirenix.app000005.reader.model;

public class ChapterLoadedEvent {


    public int order;

    public String payStatus;

    public ChapterLoadedEvent(int order, String payStatusText) {
        this.order = order;
        payStatus = payStatusText;
    }
}
