package com.solrolor.lib;

/** Holds decode calls: StringDecoder.decode gives back the value unchanged; the strings stay hidden. */
public class BoxCrashReporter extends StringDecoder {
}
