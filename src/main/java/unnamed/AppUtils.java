package unnamed;

import android.content.Context;

import com.welnovia.lib.utils.DefaultTextProvider;
import com.solrolor.lib.StoragePaths;

/**
 * Application utils
 */
public class AppUtils {

    /**
     * XORs characters from the end: the last with 0x38, the one before with 0x79, alternating.
     */
    public static String unscramble(Object value) {
        // Throws ClassCastException if value is not a String.
        char[] chars = ((String) value).toCharArray();
        for (int i = chars.length - 1; i >= 0; i--) {
            // XOR is its own inverse, so running this twice returns the input.
            chars[i] ^= ((chars.length - 1 - i) % 2 == 0) ? 0x38 : 0x79;
        }
        return new String(chars);
    }

    public static String decode(Object value) {
        return (String) value;
    }

    /**
     * Clear an app.
     *
     * <p>Stores 0 for the package and removes its storage path.
     * @param context Context
     * @param pkg     Package name
     */
    public static void clearData(Context context, String pkg) {
        // If put throws, the storage path is not removed; failures are only printed.
        try {
            ConfigManager.getInstance().put(pkg, 0, false);
            DefaultTextProvider.remove(StoragePaths.getPath(context, pkg));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
