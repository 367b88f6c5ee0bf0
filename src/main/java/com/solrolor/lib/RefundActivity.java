/*
 * Shows a screen with one fixed text taken from ErrorMessages.decodeString and a back image that
 * closes it.
 */
package com.solrolor.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.ErrorMessages;
import unnamed.ResourceIds;

public class RefundActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(ResourceIds.layout.activity_refund);
		
		TextView refundText = (TextView) findViewById(ResourceIds.id.refundtext);
		String refundTextValue = ErrorMessages.decodeString("");
		refundText.setText(refundTextValue);
		
		ImageView back = (ImageView) findViewById(ResourceIds.id.payback2);
		// The click only finishes this activity, so control returns to whatever started it.
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

}
