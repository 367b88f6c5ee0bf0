/*
 * Base for the picker's image loaders: subclasses fetch a remote image into a Bitmap callback and
 * draw a path into an ImageView with placeholder and error drawables, reporting taps through
 * OnItemClickListener. The protected helpers turn inputs into forms a loader can use,
 * normalizePath making a bare file path into a file URI and getPathFromUri turning a Uri back into
 * a file system path.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void downloadImage(Context context, String url, ImageCallback callback);

    public abstract void loadImage(Activity activity, ImageView imageView, String path, @DrawableRes int placeholderRes, @DrawableRes int errorRes, int width, int height, OnItemClickListener listener);

    protected String normalizePath(String path) {
        if (path == null) {
            path = "";
        }
        if (path.startsWith("http") || path.startsWith("file")) {
            return path;
        }
        return "file://" + path;
    }

    protected String getPathFromUri(Context context, Uri uri) {
        String path = null;
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null) {
            path = uri.getPath();
        } else if ("file".equals(scheme)) {
            path = uri.getPath();
        } else if ("content".equals(scheme)) {
            // A content Uri is resolved by asking its provider for the "_data" column; the path
            // stays null when the cursor is null or empty or lacks that column, and schemes other
            // than none, file and content also give null.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex("_data");
                    if (columnIndex > -1) {
                        path = cursor.getString(columnIndex);
                    }
                }
                cursor.close();
            }
        }
        return path;
    }

    @TargetApi(29)
    protected void loadImage(Activity activity, ImageView imageView, Uri uri, int placeholderRes, int errorRes, int width, int height, OnItemClickListener listener) {
    }

    public interface ImageCallback {
        void onFailure(String url);

        void onSuccess(String url, Bitmap bitmap);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, String path);
    }
}
