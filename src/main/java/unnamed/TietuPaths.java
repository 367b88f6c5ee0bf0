package unnamed;

import android.content.Context;

public class TietuPaths {
    public static String basePath = "";
    // Hex of the face processor bundle. No data for it ships with the app, so it is empty.
    public static final String AI_PROCESSOR_HEX = "";

    public static String getTietuPath(Context context, int id) {
        return context.getFilesDir() + "/newtietu" + id;
    }
}
