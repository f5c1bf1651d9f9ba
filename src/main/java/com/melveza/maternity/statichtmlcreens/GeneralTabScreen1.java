package com.melveza.maternity.statichtmlcreens;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.melveza.maternity_bfy.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Tab page of GeneralStaticHtmlTab and HelpfulTips: reads the asset named by the "filename" extra
 * and shows it in a WebView, with the "filepath" extra as base URL.
 */
public class GeneralTabScreen1 extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.general_tabscreens);

		WebView webView = (WebView) findViewById(R.id.webview);
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);

		String filePath = getIntent().getStringExtra("filepath");
		String fileName = getIntent().getStringExtra("filename");

		InputStream fin = null;
		try {
			fin = getAssets().open(fileName);
			byte[] buffer = new byte[fin.available()];
			fin.read(buffer);
			String text = new String(buffer);
			webView.loadDataWithBaseURL(filePath, text, "text/html", "UTF-8", null);
		} catch (IOException e) {
			Log.d("GeneralTabScreen", "loading " + fileName + " failed: " + e);
		} finally {
			if (fin != null) {
				try {
					fin.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
