package unnamed;

/**
 * Program-wide switches. The values are the shipped ones (splash ads and login on); the server
 * config and tests may change them at run time.
 */
public class AppFlags {

    public static final String SHARE_DATA_DEFAULT = "";
    public static final String SHARE_URL_DEFAULT = "";

    public static boolean useSplashAd = true;
    public static int splashAdType = -1;
    public static boolean adChecked = false;

    public static boolean loginEnabled = true;
    public static boolean loggedIn = false;
    public static boolean uidRequired = true;
    public static boolean payBackupEnabled = true;
    public static boolean hideFreeItems = true;

    public static boolean singlePageMode = false;

    public static int armType = 1;
    public static boolean hhMode = false;
    public static boolean skipOat = false;
}
