package com.beauty.common;

/**
 * Default beauty settings, used while the user has stored none. Levels run from 0 to 100, except
 * the blur level, which the renderer passes unscaled (0 to 6).
 */
public class BeautyDefaults {

    public static final int DEFAULT_FILTER_TYPE = 0;
    public static final int DEFAULT_COLOR_LEVEL = 20;
    public static final int DEFAULT_RED_LEVEL = 50;
    public static final int DEFAULT_BLUR_LEVEL = 4;
    public static final int DEFAULT_BEAUTY_DATA5 = 70;
    public static final int DEFAULT_BIG_EYE_1 = 40;
    public static final int DEFAULT_BIG_EYE_2 = 40;

    public static final int DEFAULT_SUPER_BEAUTY = 0;
    public static final int DEFAULT_SUPER_BIGEYE_1 = 40;
    public static final int DEFAULT_SUPER_BIGEYE_2 = 40;
    public static final int DEFAULT_SUPER_BIGEYE_3 = 0;
    public static final int DEFAULT_SUPER_BIGEYE_4 = 0;
    public static final int DEFAULT_SUPER_BIGEYE_5 = 0;
    public static final int DEFAULT_SUPER_BIGEYE_6 = 0;

    public static final double DEFAULT_FACE_SHAPE = 3.0;
    public static final float DEFAULT_FACE_SHAPE_LEVEL = 100.0F;
    public static final double DEFAULT_USE_OLD_BLUR = 1.0;
    public static final float BIG_EYE_SCALE = 1.0F;
    public static final float CHEEK_SCALE = 1.0F;
}
