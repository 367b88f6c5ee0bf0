/*
 * Shows one of two texts in a shared layout, chosen by a boolean intent extra, and closes when the
 * back view is tapped.
 */
package com.com.wechat.special.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hello.wxspmy.R;

/** Shows the user agreement, or the privacy policy when the "isxieyi" extra is false. */
public class AgreementActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        // The extra defaults to true, so an intent without it opens the user agreement.
        boolean userAgreement = getIntent().getBooleanExtra("isxieyi", true);
        ((TextView) findViewById(R.id.agreement_title)).setText(
                userAgreement ? R.string.user_agreement : R.string.privacy_policy);
        ((TextView) findViewById(R.id.agreement_text)).setText(
                userAgreement ? R.string.user_agreement_text : R.string.privacy_policy_text);
        findViewById(R.id.agreement_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish returns to the previous screen without setting a result.
                finish();
            }
        });
    }
}
