// Stand-in for the Umeng share SDK (com.umeng.socialize): a WeChat mini program to share.
package com.umeng.socialize.media;

public class UMMin extends BaseMediaObject {
    private final String webpageUrl;
    private String userName;
    private String path;

    public UMMin(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }

    // Original id of the mini program
    public void c(String userName) {
        this.userName = userName;
    }

    // Page path in the mini program
    public void d(String path) {
        this.path = path;
    }
}
