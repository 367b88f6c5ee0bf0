/*
 * Shows whether the no-crash mark is set and offers a button that sets it. showState reads the
 * mark from BeautyPreferences, updates the label and disables the button once the mark is on. It
 * runs after onCreate binds the views and again after each click.
 */
package com.com.wechat.special.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.beauty.common.BeautyPreferences;
import com.hello.wxspmy.R;

/**
 * Crash settings: shows whether crash protection (the no-crash mark) is on and turns it on.
 */
public class SetCrashDetailActivity extends Activity {
    private TextView stateView;
    private Button enableButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_crash_detail);
        stateView = (TextView) findViewById(R.id.crash_state);
        enableButton = (Button) findViewById(R.id.crash_enable);
        enableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The write is committed before showState reads it back, so the screen shows the
                // on state at once.
                BeautyPreferences.markNoCrash(SetCrashDetailActivity.this);
                showState();
            }
        });
        showState();
    }

    private void showState() {
        boolean on = BeautyPreferences.isNoCrash(this);
        stateView.setText(on ? R.string.crash_detail_on : R.string.crash_detail_off);
        // No method here turns the mark off, so once it is on the button stays disabled.
        enableButton.setEnabled(!on);
    }
}
