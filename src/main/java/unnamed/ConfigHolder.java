/*
 * A process-wide singleton whose registry stays null until initialize fetches the ConfigManager
 * instance, so getRegistry returns null before that.
 */
package unnamed;

/** Loads the container's package registry for the centers. */
public class ConfigHolder {
    private static final ConfigHolder sInstance = new ConfigHolder();
    private ConfigManager registry;

    public static ConfigHolder getInstance() {
        return sInstance;
    }

    public void initialize() {
        registry = ConfigManager.getInstance();
    }

    public ConfigManager getRegistry() {
        return registry;
    }
}
