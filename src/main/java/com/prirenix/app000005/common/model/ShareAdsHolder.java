/*
 * Holds the single HomeConfig.ShareAds reference passed to the constructor.
 */
package com.prirenix.app000005.common.model;

public class ShareAdsHolder {
    public HomeConfig.ShareAds shareAds;

    public ShareAdsHolder(HomeConfig.ShareAds shareAds) {
        this.shareAds = shareAds;
    }
}
