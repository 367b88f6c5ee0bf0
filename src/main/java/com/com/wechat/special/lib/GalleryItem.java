package com.com.wechat.special.lib;

/**
 * Download state of one sticker in the gallery; progress is in percent.
 */
public class GalleryItem {
    public final int id;
    public boolean needsDownload;
    public boolean grayed;
    public int progress;

    public GalleryItem(int id) {
        this.id = id;
    }
}
