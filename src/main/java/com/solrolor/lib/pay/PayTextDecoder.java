package com.solrolor.lib.pay;

import com.solrolor.lib.StringDecoder;

/** Holds decode calls: StringDecoder.decode gives back the value unchanged; the strings stay hidden. */
public class PayTextDecoder extends StringDecoder {
}
