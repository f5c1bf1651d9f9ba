package com.melveza.myER.lpmc;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.melveza.myER.util.Hospital;

/**
 * Shows the current hospital's name and address and its map page from the hospital XML.
 */
public class MapActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map);

		((TextView) findViewById(R.id.UrlTitle)).setText(UrlManager.getFeatureText(this,
				getIntent().getStringExtra("title")));
		findViewById(R.id.UrlBackButton).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Hospital hospital = UrlManager.getCurrentHospital(this);
		((TextView) findViewById(R.id.map_textview)).setText(hospital.getHospitalName()
				+ "\n" + hospital.getAddress());

		WebView webView = (WebView) findViewById(R.id.map_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(hospital.getMapUrl());
	}
}
