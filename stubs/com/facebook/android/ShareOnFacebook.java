/* Stand-in for the Facebook helper library: sign-in and posting are not rebuilt. Shows the message (or the image path) it was handed and finishes. */
package com.facebook.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

public class ShareOnFacebook extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StringBuilder shown = new StringBuilder();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			for (String key : new String[] { "facebookMessage", "imagepath" }) {
				if (extras.getString(key) != null) {
					shown.append(extras.getString(key));
				}
			}
		}
		TextView text = new TextView(this);
		text.setText(shown);
		setContentView(text);
		Toast.makeText(this, shown, Toast.LENGTH_LONG).show();
		finish();
	}
}
