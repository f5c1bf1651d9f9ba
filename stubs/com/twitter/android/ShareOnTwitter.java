/* Stand-in for the Twitter helper library: posting is not rebuilt. Shows the tweet (or the image path) it was handed and finishes. */
package com.twitter.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

public class ShareOnTwitter extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StringBuilder shown = new StringBuilder();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			for (String key : new String[] { "tweet_msg", "imagepath" }) {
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
