package com.welnovo.lib;

import com.solrolor.lib.StringDecoder;

/** Holds decode calls: StringDecoder.decode gives back the value unchanged; the strings stay hidden. */
public class TextResolver extends StringDecoder {
}
