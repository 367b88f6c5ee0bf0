package unnamed;

/** The apps installed in the container, answered from the registry that ConfigHolder loaded. */
public class AppCenter extends BaseCenter {
    private static final AppCenter sInstance = new AppCenter();
    private ConfigManager registry;

    public static AppCenter getInstance() {
        return sInstance;
    }

    public void initialize() {
        registry = ConfigHolder.getInstance().getRegistry();
    }

    public PluginInfo getPluginInfo(String packageName) {
        return registry == null || packageName == null ? null : registry.getPluginInfo(packageName);
    }

    public boolean isInstalled(String packageName) {
        return getPluginInfo(packageName) != null;
    }
}
