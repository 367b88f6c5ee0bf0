/*
 * Loads images into ImageViews through Glide, using a placeholder drawable and an error drawable
 * that fall back to library defaults when given as 0. It implements Parcelable so it can be
 * written to a Parcel and rebuilt; both resource ids go through the Parcel in a fixed order. Each
 * display call checks that Glide can be obtained for the view's context before loading.
 */
package unnamed;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import io.valuesfeng.picker.R;

public class GlideImageLoader implements ImageLoadEngine {
    /**
     * Rebuilds an instance through the Parcel constructor, which reads fields in the order
     * writeToParcel writes them.
     */
    public static final Parcelable.Creator<GlideImageLoader> CREATOR = new Parcelable.Creator<GlideImageLoader>() {

        @Override
        public GlideImageLoader createFromParcel(Parcel in) {
            return new GlideImageLoader(in);
        }

        @Override
        public GlideImageLoader[] newArray(int size) {
            return new GlideImageLoader[size];
        }
    };
    private int errorResId;
    private int placeholderResId;

    public GlideImageLoader() {
        this(0, 0);
    }

    public GlideImageLoader(int placeholderRes) {
        this(placeholderRes, 0);
    }

    /**
     * A 0 argument picks the default: new GlideImageLoader() ends with errorResId =
     * R.drawable.image_not_exist and placeholderResId = R.drawable.ic_camera.
     */
    public GlideImageLoader(int placeholderRes, int errorRes) {
        if (errorRes == 0) {
            this.errorResId = R.drawable.image_not_exist;
        } else {
            this.errorResId = errorRes;
        }
        if (placeholderRes == 0) {
            this.placeholderResId = R.drawable.ic_camera;
        } else {
            this.placeholderResId = placeholderRes;
        }
    }

    @Override
    public void display(String imgPath, ImageView imageView) {
        checkEngine(imageView.getContext());
        // Loads the path centre-cropped without animation, using errorResId for both the loading
        // and failure images.
        Glide.with(imageView.getContext()).load(imgPath).centerCrop().error(this.errorResId).placeholder(this.errorResId).dontAnimate().into(imageView);
    }

    @Override
    public void display(GridView grid) {
    }

    @Override
    public void display(ImageView view) {
        checkEngine(view.getContext());
        // Loads the placeholder drawable itself by its resource id, centre-cropped.
        Glide.with(view.getContext()).load(Integer.valueOf(this.placeholderResId)).centerCrop().error(this.placeholderResId).placeholder(this.placeholderResId).dontAnimate().into(view);
    }

    private void checkEngine(Context context) {
        if (Glide.get(context) == null) {
            // Thrown when Glide.get returns null for the context, before any load starts.
            throw new ExceptionInInitializerError("initialize error,image load engine can not be null");
        }
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these in the same order, so changing one order means
        // changing the other.
        dest.writeInt(this.errorResId);
        dest.writeInt(this.placeholderResId);
    }

    protected GlideImageLoader(Parcel in) {
        this.errorResId = in.readInt();
        this.placeholderResId = in.readInt();
    }
}
