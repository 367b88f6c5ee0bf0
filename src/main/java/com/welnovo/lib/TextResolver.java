package com.welnovo.lib;

import com.solrolor.lib.StringDecoder;

/** Holds decode calls of the first commit: StringDecoder.decode gives back the value unchanged. */
public class TextResolver extends StringDecoder {
}
