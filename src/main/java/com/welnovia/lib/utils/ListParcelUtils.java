package com.welnovia.lib.utils;

import android.content.pm.ParceledListSlice;

import java.util.List;

public class ListParcelUtils {

    /** Packs a list of parcelables into the list slice that the binder calls take. */
    @SuppressWarnings("unchecked")
    public static Object pack(List list) {
        return new ParceledListSlice(list);
    }
}
