package com.melveza.myER.lpmc;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.melveza.myER.util.Hospital;
import com.melveza.util.DBAdapter;

/**
 * Shows the page of the feature named by the "title" extra: first_aid from a local asset page,
 * the web features from the current hospital's addresses in the hospital XML. For
 * er_registration the "url" extra (url1 or url2) picks one of its two addresses.
 */
public class UrlManager extends Activity {
	private static final String FIRST_AID_PAGE = "file:///android_asset/first_aid.html";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.url);

		String title = getIntent().getStringExtra("title");
		String url = getIntent().getStringExtra("url");

		((TextView) findViewById(R.id.UrlTitle)).setText(getFeatureText(this, title));
		findViewById(R.id.UrlBackButton).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		WebView webView = (WebView) findViewById(R.id.webview1);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());

		if ("first_aid".equals(title)) {
			webView.loadUrl(FIRST_AID_PAGE);
		} else {
			String key = (url == null) ? title : title + "_" + url;
			String address = getCurrentHospital(this).getWebAddress(key);
			if (address != null) {
				webView.loadUrl(address);
			}
		}
	}

	/** The label the feature grid shows for the feature tag, or the tag itself. */
	static String getFeatureText(Activity activity, String tag) {
		GlobalDataManager data = (GlobalDataManager) activity.getApplication();
		String[] tags = data.getGlobalHospitalFeatureImages();
		String[] texts = data.getGlobalHospitalFeatures();
		for (int i = 0; i < tags.length; i++) {
			if (tags[i].equals(tag)) {
				return texts[i];
			}
		}
		return tag;
	}

	/** The hospital recorded as current in the database. */
	static Hospital getCurrentHospital(Activity activity) {
		String hospitalName = "";
		DBAdapter dbHelper = null;
		try {
			dbHelper = new DBAdapter(activity.getApplicationContext());
			dbHelper.open();
			hospitalName = dbHelper.getHospitalName();
		}
		catch (Exception e) {
			Log.d("some exception", "in handling db in url manager");
		}
		finally {
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
		return ((GlobalDataManager) activity.getApplication())
				.getGlobalHospitalGroup().getHospitalByKey(hospitalName);
	}
}
