package com.solrolor.lib;

/**
 * Holds the decode calls of the first commit. Its strings stay hidden: each method gives back the
 * value it is handed, unchanged.
 */
public class BoxCrashReporter {
    public static String decode(Object value) {
        return (String) value;
    }
}
