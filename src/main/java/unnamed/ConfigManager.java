package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.welnovo.lib.FileUtils;

import java.io.File;

/**
 * The registry of packages installed into the container. An installed APK is copied into the
 * program's own storage; the registry keeps each package's version in preferences.
 */
public class ConfigManager {

    private static final String PREFS_NAME = "container_packages";

    private static ConfigManager instance;

    private final Context context;

    private ConfigManager(Context context) {
        this.context = context;
    }

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager(ProxyApplication.getInstance().getContext());
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private File apkFile(String pkg) {
        return new File(new File(context.getFilesDir(), "packages"), pkg + ".apk");
    }

    /**
     * Installs the APK at the path: reads its package and version, copies it into storage and
     * registers it. The flags are the caller's install mode; a copy always replaces the one before.
     * Returns 0 on success, -1 when the file is no readable APK, -2 when the copy fails.
     */
    public int installPackage(String path, int flags) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
        if (info == null || info.packageName == null) {
            return -1;
        }
        File target = apkFile(info.packageName);
        target.getParentFile().mkdirs();
        try {
            FileUtils.copyFile(path, target.getAbsolutePath());
        } catch (Exception e) {
            target.delete();
            return -2;
        }
        put(info.packageName, info.versionCode, true);
        return 0;
    }

    /** The installed package, or null when it is not installed or its copy is gone. */
    public PluginInfo getPluginInfo(String pkg) {
        int versionCode = prefs().getInt(pkg, -1);
        File apk = apkFile(pkg);
        if (versionCode < 0 || !apk.exists()) {
            return null;
        }
        return new PluginInfo(pkg, apk.getAbsolutePath(), versionCode);
    }

    /**
     * Records the version of a package. A package that is no longer installed is taken out of the
     * registry and its APK copy deleted.
     */
    public void put(String pkg, int versionCode, boolean installed) {
        if (installed) {
            prefs().edit().putInt(pkg, versionCode).commit();
        } else {
            prefs().edit().remove(pkg).commit();
            apkFile(pkg).delete();
        }
    }
}
