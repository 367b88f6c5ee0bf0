package com.welnovia.lib.utils;

/** Whether errors are printed. */
public class DebugConfig {

    public static boolean enabled = true;
}
