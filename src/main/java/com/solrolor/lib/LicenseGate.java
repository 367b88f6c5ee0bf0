package com.solrolor.lib;

/**
 * The licence mode that the data paths and message texts follow: 2 is the unlicensed (trial)
 * mode with the legacy paths and old texts. No key or switch in the program lifts it.
 */
public class LicenseGate {

    public static int mode = 2;
}
