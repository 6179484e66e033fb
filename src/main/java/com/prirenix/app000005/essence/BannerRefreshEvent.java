package com.prirenix.app000005.essence;

/**
 * Asks the video banners of one type to set up their current page again.
 */
public class BannerRefreshEvent {
    public String type;

    public BannerRefreshEvent(String type) {
        this.type = type;
    }
}
