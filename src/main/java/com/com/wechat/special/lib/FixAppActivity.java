/*
 * A single-screen activity: a button clears the container data of the package chosen in
 * AppSelector, then shows a done message and disables itself so the clear cannot be repeated from
 * this screen.
 */
package com.com.wechat.special.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hello.wxspmy.R;
import com.solrolor.lib.selectapp.AppSelector;

import unnamed.AppUtils;

/**
 * Fixes the copied app by clearing its container data, so its next start sets it up again.
 */
public class FixAppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fix_app);
        final TextView stateView = (TextView) findViewById(R.id.fix_state);
        final Button fixButton = (Button) findViewById(R.id.fix_start);
        fixButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The package is read at click time, so a selection changed after onCreate is the
                // one cleared.
                AppUtils.clearData(FixAppActivity.this, AppSelector.getSelectedPackage(FixAppActivity.this));
                stateView.setText(R.string.fix_done);
                fixButton.setEnabled(false);
            }
        });
    }
}
