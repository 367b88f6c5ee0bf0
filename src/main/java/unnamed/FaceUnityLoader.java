package unnamed;

import android.content.Context;

import com.faceunity.wrapper.faceunity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads a bundle of the beauty library as a renderer item and returns the item's handle.
 */
public class FaceUnityLoader {

    public static int load(Context context, String bundleName) throws IOException {
        return load(context, bundleName, null);
    }

    /**
     * Data that is given is used in place of the asset of that name.
     */
    public static int load(Context context, String bundleName, byte[] data) throws IOException {
        if (data == null) {
            InputStream input = context.getAssets().open(bundleName);
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            input.close();
            data = output.toByteArray();
        }
        return faceunity.fuCreateItemFromPackage(data);
    }
}
