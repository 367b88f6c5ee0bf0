package com.solrolor.lib;

/** Holds decode calls of the first commit: StringDecoder.decode gives back the value unchanged. */
public class MessageDecoder extends StringDecoder {
}
