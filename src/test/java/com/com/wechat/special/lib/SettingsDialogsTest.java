/*
 * Robolectric tests of the settings screens and dialogs, each built on a fresh Activity. Three
 * tests assert that the constructors of the options, crash-options and ad-pager dialogs throw
 * StringIndexOutOfBoundsException. The other three drive the about dialog, the crash-protection
 * screen and the fix-app screen through their views, then check the dialog's showing state, the
 * stored preference, or the container entry and APK file.
 */
package com.com.wechat.special.lib;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.beauty.common.BeautyPreferences;
import com.hello.wxspmy.R;
import com.solrolor.lib.selectapp.AppSelector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import unnamed.ConfigManager;

@RunWith(RobolectricTestRunner.class)
public class SettingsDialogsTest {
    /**
     * JUnit creates a new test-class instance for each test method, so every test gets its own
     * Activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Depth-first search of the view tree for the first TextView whose text equals text; returns
     * null when none matches.
     */
    private static TextView findText(View view, String text) {
        // contentEquals compares characters against the CharSequence, so styled text with the same
        // characters still matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Stops in its constructors: Color.parseColor of the hidden colour (OptionsDialog:57/63). */
    @Test
    public void optionsDialogStopsAtHiddenColour() {
        assertThrows(StringIndexOutOfBoundsException.class, () -> new OptionsDialog(activity));
        assertThrows(StringIndexOutOfBoundsException.class, () -> new OptionsDialog(activity, activity));
    }

    /** Stops in its constructors: Color.parseColor of the hidden colour (CrashOptionsDialog:46/51/57). */
    @Test
    public void crashOptionsDialogStopsAtHiddenColour() {
        assertThrows(StringIndexOutOfBoundsException.class, () -> new CrashOptionsDialog(activity));
        assertThrows(StringIndexOutOfBoundsException.class, () -> new CrashOptionsDialog(activity, activity));
        assertThrows(StringIndexOutOfBoundsException.class, () -> new CrashOptionsDialog(activity, activity, true));
    }

    /** Stops in its constructors: Color.parseColor of the hidden colour (AdPagerDialog:50/57). */
    @Test
    public void adPagerDialogStopsAtHiddenColour() {
        assertThrows(StringIndexOutOfBoundsException.class, () -> new AdPagerDialog(activity));
        assertThrows(StringIndexOutOfBoundsException.class, () -> new AdPagerDialog(activity, activity));
    }

    /** Name and version of the app, closed by its button. */
    @Test
    public void aboutDialogShowsNameAndVersionAndCloses() {
        new AboutDialog(activity, activity).show(-13);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        assertNotNull(findText(root, activity.getString(R.string.app_name)));
        // The version text is expected to be formatted with "1.0" as its argument.
        assertNotNull(findText(root, activity.getString(R.string.about_version, "1.0")));
        // Clicking the close text must dismiss the dialog, which isShowing then confirms.
        findText(root, activity.getString(R.string.about_close)).performClick();
        assertFalse(dialog.isShowing());
    }

    /** Crash settings: off at first; the button turns protection on and is then disabled. */
    @Test
    public void crashDetailTurnsProtectionOn() {
        // setup runs the activity through create, start and resume, so the state text is filled in
        // before the first assertion.
        SetCrashDetailActivity screen = Robolectric.buildActivity(SetCrashDetailActivity.class).setup().get();
        TextView state = screen.findViewById(R.id.crash_state);
        Button enable = screen.findViewById(R.id.crash_enable);
        // Protection reads as off at first because each Robolectric test starts with empty
        // preferences.
        assertEquals(screen.getString(R.string.crash_detail_off), state.getText().toString());
        enable.performClick();
        assertTrue(BeautyPreferences.isNoCrash(screen));
        assertEquals(screen.getString(R.string.crash_detail_on), state.getText().toString());
        assertFalse(enable.isEnabled());
    }

    /** Fix: clears the selected app's container entry and its APK copy. */
    @Test
    public void fixAppClearsTheSelectedClone() throws Exception {
        // Clearing the ConfigManager singleton makes getInstance start fresh, so entries left by
        // another test do not count.
        ReflectionHelpers.setStaticField(ConfigManager.class, "instance", null);
        String pkg = "com.example.cloned";
        AppSelector.setSelectedPackage(activity, pkg);
        // The APK copy sits at files/packages/<package>.apk, the file the fix screen is expected
        // to delete.
        File apk = new File(new File(activity.getFilesDir(), "packages"), pkg + ".apk");
        apk.getParentFile().mkdirs();
        assertTrue(apk.createNewFile());
        ConfigManager.getInstance().put(pkg, 3, true);
        // The entry must exist before the fix runs, so its removal afterwards is caused by the
        // click.
        assertNotNull(ConfigManager.getInstance().getPluginInfo(pkg));

        FixAppActivity screen = Robolectric.buildActivity(FixAppActivity.class).setup().get();
        Button fix = screen.findViewById(R.id.fix_start);
        fix.performClick();
        // The config entry and the file are checked separately, because the fix must clear each of
        // them.
        assertNull(ConfigManager.getInstance().getPluginInfo(pkg));
        assertFalse(apk.exists());
        assertEquals(screen.getString(R.string.fix_done), ((TextView) screen.findViewById(R.id.fix_state)).getText().toString());
        assertFalse(fix.isEnabled());
    }
}
