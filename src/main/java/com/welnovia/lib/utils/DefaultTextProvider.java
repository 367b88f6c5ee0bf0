package com.welnovia.lib.utils;

import com.welnovo.lib.FileUtils;

import java.io.IOException;

/**
 * File copy and removal, and decode calls whose strings stay hidden:
 * decode and decodeString give back the value they are handed.
 */
public class DefaultTextProvider {

    public static String decode(Object value) {
        return (String) value;
    }

    public static String decodeString(Object value) {
        return (String) value;
    }

    public static void copyFile(String sourcePath, String targetPath) throws IOException {
        FileUtils.copyFile(sourcePath, targetPath);
    }

    /** Deletes the file, or the directory with everything in it. */
    public static void remove(String path) {
        FileUtils.deletePath(path);
    }
}
