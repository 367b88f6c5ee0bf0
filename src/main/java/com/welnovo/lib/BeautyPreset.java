package com.welnovo.lib;

/**
 * One entry of BeautyPresets: a level and two adjustment values.
 */
public class BeautyPreset {
    public final int level;
    public final float first;
    public final float second;

    public BeautyPreset(int level, float first, float second) {
        this.level = level;
        this.first = first;
        this.second = second;
    }
}
