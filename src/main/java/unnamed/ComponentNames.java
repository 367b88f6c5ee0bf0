/*
 * Holds static names and settings shared across the program: fixed constants, class names of
 * placeholder components taken from their classes, mutable flags and counts, and a private set of
 * known names. The build methods each format a decoded pattern with one class-name field and an
 * index. isKnown looks names up in the set, which the static initializer fills once when the class
 * loads.
 */
package unnamed;

import com.welnovia.lib.component.PlaceActivity;
import com.welnovia.lib.component.PlaceContentProvider;
import com.welnovia.lib.component.PlaceDialog;
import com.welnovia.lib.component.PlaceJob;
import com.welnovia.lib.component.PlaceRecentActivity;
import com.welnovia.lib.component.stub.ParserActivity;
import com.welnovia.lib.component.stub.ShortcutProxyActivity;
import com.welnovia.lib.utils.NameUtils;
import com.solrolor.lib.bean.GetOtherfileResponse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class ComponentNames {

    public static final String DEFAULT_NAME = "";

    public static final String SERVICE_NAME = "";

    public static final String PROCESS_SUFFIX = "";

    public static final String AUTHORITY = "";

    public static final String ACTION_NAME = "";

    public static final String CATEGORY_NAME = "";

    public static final String SCHEME_NAME = "";

    public static final String EXTRA_INTENT = "";

    public static final String EXTRA_USER_ID = "";

    public static final String EXTRA_TARGET = "";

    /**
     * These class-name fields are mutable, and each build method reads its field at call time, so
     * reassigning one changes every name built afterwards.
     */
    public static String activityClassName = PlaceActivity.class.getName();

    public static String dialogClassName = PlaceDialog.class.getName();

    public static String providerClassName = PlaceContentProvider.class.getName();

    public static String jobClassName = PlaceJob.class.getName();

    public static String parserActivityClassName = ParserActivity.class.getName();

    public static String recentActivityClassName = PlaceRecentActivity.class.getName();

    public static String shortcutProxyClassName = ShortcutProxyActivity.class.getName();

    /**
     * Computed once at class initialisation by decoding a string and passing it through
     * NameUtils.normalize.
     */
    public static final String NORMALIZED_NAME = NameUtils.normalize(StringDecoder.decode(""));

    public static String hostPackage = "";
    public static boolean debugEnabled = true;
    public static boolean enabled = true;

    /**
     * Unlike the class-name fields above, this one is not taken from a class, and
     * buildShortcutName formats it exactly as assigned.
     */
    public static String shortcutClassName = "";

    public static int maxCount = 50;

    public static boolean proxyEnabled = true;

    public static final List<String> nameList = new ArrayList<>(1);

    /**
     * Written only by the static block and read only by isKnown, so its contents are fixed once
     * the class is initialised; equal decoded strings collapse into one entry.
     */
    private static final Set<String> knownNames = new HashSet<>(27);

    /**
     * Formats with Locale.ENGLISH so the result does not depend on the device's default locale;
     * the pattern comes from StringDecoder.decode and receives activityClassName and i.
     */
    public static String buildActivityName(int i) {
        return String.format(Locale.ENGLISH, StringDecoder.decode(""), activityClassName, Integer.valueOf(i));
    }

    /**
     * Same scheme as buildActivityName, but it uses recentActivityClassName and a pattern from
     * GetOtherfileResponse.decode.
     */
    public static String buildRecentName(int i) {
        return String.format(Locale.ENGLISH, GetOtherfileResponse.decode(""), recentActivityClassName, Integer.valueOf(i));
    }

    /**
     * Same scheme, with dialogClassName and a pattern from GetOtherfileResponse.decode.
     */
    public static String buildDialogName(int i) {
        return String.format(Locale.ENGLISH, GetOtherfileResponse.decode(""), dialogClassName, Integer.valueOf(i));
    }

    /**
     * Same scheme, with providerClassName and a pattern from StringDecoder.decode.
     */
    public static String buildProviderName(int i) {
        return String.format(Locale.ENGLISH, StringDecoder.decode(""), providerClassName, Integer.valueOf(i));
    }

    /**
     * Same scheme, with shortcutClassName and a pattern from GetOtherfileResponse.decode.
     */
    public static String buildShortcutName(int i) {
        return String.format(Locale.ENGLISH, GetOtherfileResponse.decode(""), shortcutClassName, Integer.valueOf(i));
    }

    /**
     * Exact, case-sensitive membership test against the set built at class initialisation.
     */
    public static boolean isKnown(String name) {
        return knownNames.contains(name);
    }

    static {
        // Runs once at class initialisation and makes 26 additions, alternating between the two
        // decoders.
        knownNames.add(GetOtherfileResponse.decode(""));
        knownNames.add(StringDecoder.decode(""));
        knownNames.add(GetOtherfileResponse.decode(""));
        knownNames.add(StringDecoder.decode(""));
        knownNames.add(GetOtherfileResponse.decode(""));
        knownNames.add(StringDecoder.decode(""));
        knownNames.add(GetOtherfileResponse.decode(""));
        knownNames.add(StringDecoder.decode(""));
        knownNames.add(GetOtherfileResponse.decode(""));
        knownNames.add(StringDecoder.decode(""));
        knownNames.add(GetOtherfileResponse.decode(""));
        knownNames.add(StringDecoder.decode(""));
        knownNames.add(GetOtherfileResponse.decode(""));
        knownNames.add(StringDecoder.decode(""));
        knownNames.add(GetOtherfileResponse.decode(""));
        knownNames.add(StringDecoder.decode(""));
        knownNames.add(GetOtherfileResponse.decode(""));
        knownNames.add(StringDecoder.decode(""));
        knownNames.add(GetOtherfileResponse.decode(""));
        knownNames.add(StringDecoder.decode(""));
        knownNames.add(GetOtherfileResponse.decode(""));
        knownNames.add(StringDecoder.decode(""));
        knownNames.add(GetOtherfileResponse.decode(""));
        knownNames.add(StringDecoder.decode(""));
        knownNames.add(GetOtherfileResponse.decode(""));
        knownNames.add(StringDecoder.decode(""));
    }
}
