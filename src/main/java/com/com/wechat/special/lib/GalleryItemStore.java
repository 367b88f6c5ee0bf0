package com.com.wechat.special.lib;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the state of the gallery items that are being restored or downloaded. An item that is not
 * held starts in the plain state; removing an item returns it to that state.
 */
public class GalleryItemStore {
    private static GalleryItemStore instance;
    private final Map<Integer, GalleryItem> items = new HashMap<>();

    public static synchronized GalleryItemStore getInstance() {
        if (instance == null) {
            instance = new GalleryItemStore();
        }
        return instance;
    }

    public synchronized GalleryItem getItem(int id) {
        GalleryItem item = items.get(id);
        if (item == null) {
            item = new GalleryItem(id);
            items.put(id, item);
        }
        return item;
    }

    public synchronized void removeItem(int id) {
        items.remove(id);
    }
}
