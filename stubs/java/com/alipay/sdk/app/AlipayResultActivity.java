// Stand-in for the Alipay SDK's result screen (no registry serves it): the pay screen the stand-in has
// the program start, and the callback type its result goes to. It shows nothing and closes at once.
package com.alipay.sdk.app;

import android.app.Activity;
import android.os.Bundle;

public class AlipayResultActivity extends Activity {

    public interface u58f {
        void ֏(int resultCode, String memo, String result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
