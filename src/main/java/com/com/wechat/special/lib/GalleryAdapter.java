/*
 * Adapts a fixed array of sticker ids to list rows, reading each item's state from the shared
 * GalleryItemStore on every getItem, so row text follows changes made elsewhere.
 */
package com.com.wechat.special.lib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hello.wxspmy.R;

/**
 * Lists the gallery's stickers by id with their download state from GalleryItemStore.
 */
public class GalleryAdapter extends BaseAdapter {
    private final Context context;
    private final int[] ids;

    public GalleryAdapter(Context context, int[] ids) {
        this.context = context;
        this.ids = ids;
    }

    @Override
    public int getCount() {
        return ids.length;
    }

    @Override
    public GalleryItem getItem(int position) {
        // The store creates and keeps a plain item for an unknown id, so this never returns null.
        return GalleryItemStore.getInstance().getItem(ids[position]);
    }

    @Override
    public long getItemId(int position) {
        // The sticker id doubles as the row id.
        return ids[position];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled TextView; any other view type is replaced with a new one.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        GalleryItem item = getItem(position);
        // A grayed item shows its progress and is disabled, and this takes precedence over
        // needsDownload; e.g. progress 35 fills gallery_progress with 35.
        if (item.grayed) {
            view.setText(context.getString(R.string.gallery_progress, item.progress));
        } else if (item.needsDownload) {
            view.setText(R.string.gallery_download);
        } else {
            view.setText(String.valueOf(item.id));
        }
        view.setEnabled(!item.grayed);
        return view;
    }
}
