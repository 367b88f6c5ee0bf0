package unnamed;

/** A package installed into the container: where its APK copy lies and its version. */
public class PluginInfo {
    public String packageName;
    public String apkPath;
    public int versionCode;

    public PluginInfo(String packageName, String apkPath, int versionCode) {
        this.packageName = packageName;
        this.apkPath = apkPath;
        this.versionCode = versionCode;
    }
}
