package unnamed;

import android.content.Context;

public class TietuPaths {
    public static String basePath = "";
    // Hex of the face processor bundle. The first commit does not carry its data, so it is empty.
    public static final String AI_PROCESSOR_HEX = "";

    public static String getTietuPath(Context context, int id) {
        return context.getFilesDir() + "/newtietu" + id;
    }
}
