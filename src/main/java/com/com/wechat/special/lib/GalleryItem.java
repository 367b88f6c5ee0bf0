package com.com.wechat.special.lib;

/**
 * Download state of one sticker in the gallery: order holds the download progress in percent.
 */
public class GalleryItem {
    public final int id;
    public boolean needsDownload;
    public boolean grayed;
    public int order;

    public GalleryItem(int id) {
        this.id = id;
    }
}
