package unnamed;

import android.content.Context;

public class TietuPaths {
    public static String basePath = "";

    public static String getTietuPath(Context context, int id) {
        return context.getFilesDir() + "/newtietu" + id;
    }
}
