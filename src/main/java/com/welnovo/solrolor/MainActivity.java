/*
 * Sets the layout in onCreate and registers this activity as the click listener for both buttons.
 * onClick then branches on the view id: the clone button starts DoubleOpenActivity, and every
 * other click opens SettingDialog.
 */
package com.welnovo.solrolor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.com.wechat.special.lib.SettingDialog;
import com.hello.wxspmy.R;
import com.solrolor.lib.DoubleOpenActivity;

/** The main screen: starts the clone launch and opens the settings dialog. */
public class MainActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.main_clone).setOnClickListener(this);
        findViewById(R.id.main_settings).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only main_clone is checked here, so main_settings, or any other view wired to this
        // listener later, falls through to the settings dialog.
        if (v.getId() == R.id.main_clone) {
            startActivity(new Intent(this, DoubleOpenActivity.class));
        } else {
            new SettingDialog(this).show(-13);
        }
    }
}
