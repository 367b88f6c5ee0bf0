package unnamed;

import android.os.Parcelable;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * Shows pictures for the picker; an engine is handed between screens as a Parcelable.
 */
public interface ImageLoadEngine extends Parcelable {

    void display(String imgPath, ImageView imageView);

    void display(GridView grid);

    void display(ImageView view);
}
