package unnamed;

import android.content.res.CompatibilityInfo;

/** The default compatibility info that a created service is handed. */
public class NameResolver {
    public static final NameResolver DEFAULT = new NameResolver();

    public Object get() {
        return CompatibilityInfo.DEFAULT_COMPATIBILITY_INFO;
    }
}
