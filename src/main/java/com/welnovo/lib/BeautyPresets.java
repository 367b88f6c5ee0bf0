/*
 * Keeps a fixed list of beauty presets, each built from three integers, in a singleton that is
 * created on first use, and picks one using an index kept in stored preferences. getInstance
 * creates the object and fills the list once; getSelectedPreset reads the stored index as text and
 * looks it up in that list.
 */
package com.welnovo.lib;

import com.beauty.common.BeautyPreferences;
import com.com.wechat.special.lib.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.ProxyApplication;

public class BeautyPresets {

    private static List<BeautyPreset> entries = new ArrayList<>();
    private static BeautyPresets instance = null;

    /**
     * Only the first call creates the instance and fills the list; every later call returns the
     * same object.
     */
    public static BeautyPresets getInstance() {
        if (instance == null) {
            instance = new BeautyPresets();
            instance.initEntries();
        }
        return instance;
    }

    public void initEntries() {
        entries.add(new BeautyPreset(0, 0, 0));
        entries.add(new BeautyPreset(12, 5, 15));
        entries.add(new BeautyPreset(8, 1, 0));
        entries.add(new BeautyPreset(-5, -30, 50));
        entries.add(new BeautyPreset(7, -12, -15));
    }

    public BeautyPreset getSelectedPreset() {
        int selected = 0;
        try {
            String value = (String) BeautyPreferences.get(ProxyApplication.getInstance().getContext(), ScreenUtils.decode(""), "");
            if (!value.isEmpty()) {
                selected = Integer.parseInt(value);
            }
        } catch (Exception ignored) {}
        // A missing, empty or unparsable stored value leaves selected at 0, so it returns null
        // just as an explicit 0 does.
        if (selected == 0)
            return null;
        return entries.get(selected);
    }
}
