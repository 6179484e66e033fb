/*
 * Event carrying the PageContents of a page change, stored in the field named controller.
 */
package com.prirenix.app000005.reader.model;

import com.prirenix.app000005.reader.PageContents;

public class PageChangedEvent {

    public PageContents controller;

    public PageChangedEvent(PageContents contents) {
        this.controller = contents;
    }
}
