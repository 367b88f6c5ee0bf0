package com.solrolor.lib.pay;

import com.solrolor.lib.StringDecoder;

/** Holds decode calls of the first commit: StringDecoder.decode gives back the value unchanged. */
public class PayTextDecoder extends StringDecoder {
}
