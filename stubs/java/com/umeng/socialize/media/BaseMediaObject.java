// Stand-in for the Umeng share SDK (com.umeng.socialize): what media to share have in common.
package com.umeng.socialize.media;

public abstract class BaseMediaObject {
    protected String title;
    protected String description;
    protected UMImage thumb;

    // Description
    public void a(String description) {
        this.description = description;
    }

    // Title
    public void b(String title) {
        this.title = title;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
