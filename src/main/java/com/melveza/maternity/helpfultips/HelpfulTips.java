/*
 * Shows helpful tips in two modes: a TabHost whose two or three tabs run child activities
 * described by the StaticHtmlData passed in the launching Intent, and a WebView that renders
 * bundled HTML assets. Three image buttons pick which tip page (1 to 3) the WebView loads, and a
 * mom/dad toggle switches between the tab host and the WebView layout, where the dad page is
 * shown. The chosen mode is written to the "HelpfulTips" preferences on every toggle and decides
 * the starting view in onCreate. The isForDad flag is saved in onStop under PREFS_NAME.
 */
package com.melveza.maternity.helpfultips;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.melveza.maternity.statichtmlcreens.GeneralTabScreen1;
import com.melveza.maternity.statichtmlcreens.GeneralTabScreen2;
import com.melveza.maternity.statichtmlcreens.GeneralTabScreen3;
import com.melveza.maternity.statichtmlcreens.StaticHtmlData;
import com.melveza.maternity_bfy.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class HelpfulTips extends ActivityGroup implements View.OnClickListener {

	private TabHost mTabHost;
	private ImageView leftnormal;
	private ImageView leftSelect;
	private ImageView middlenormal;
	private ImageView middleSelect;
	private ImageView rightnormal;
	private ImageView rightSelect;
	private Button backButton;

	private ImageView tipsForDad;
	private ImageView tipsForDadOnFocus;
	private ImageView tipsForMom;
	private ImageView tipsForMomOnFocus;
	private String url;
	private WebView webView;
	private RelativeLayout tabLayout;
	/**
	 * Index of the tip page last picked with the three buttons, always 1, 2 or 3. The dad page
	 * uses 4, which is passed to loadUrl directly and never stored here.
	 */
	private int tabselected = 1;
	private boolean isForDad = false;
	FrameLayout mParentLayout = null;
	BitmapDrawable mParentImage = null;
	StaticHtmlData mHtmlData = null;
	RelativeLayout mWebViewLayout = null;
	/**
	 * Store named "HelpfulTips", which holds only the "mode" string. It is separate from the
	 * PREFS_NAME store.
	 */
	SharedPreferences mSharedPreferences;
	SharedPreferences.Editor prefsEditor;
	/**
	 * Name of the store whose IS_FOR_DAD flag is written in onStop and read in onCreate.
	 */
	public static final String PREFS_NAME = "Helpfultips_Pref";

	/** Called when the Activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.helpfultips);

		mSharedPreferences = getSharedPreferences("HelpfulTips",
				Context.MODE_PRIVATE);
		prefsEditor = mSharedPreferences.edit();

		// Falls back to "momTips" when nothing is stored, so the first launch opens on the tab
		// host.
		String mVisibleMode = mSharedPreferences.getString("mode", "momTips");

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// mHtmlData is set only here, and the code below dereferences it unconditionally, so
			// callers must put a StaticHtmlData under "htmlData".
			mHtmlData = (StaticHtmlData) extras.getSerializable("htmlData");
		}

		mWebViewLayout = (RelativeLayout) findViewById(R.id.frame_web);

		mParentLayout = (FrameLayout) findViewById(android.R.id.tabcontent);
		mParentImage = new BitmapDrawable(BitmapFactory.decodeResource(
				getResources(), R.drawable.background));
		mParentLayout.setBackgroundDrawable(mParentImage);

		// The three lists are index-aligned, so entry i of each describes tab i. They need at
		// least two entries, and three when getNoOfTabs() > 2.
		ArrayList<String> tabName = mHtmlData.getTabName();
		ArrayList<String> filePath = mHtmlData.getFilePath();
		ArrayList<String> fileName = mHtmlData.getFileName();
		// Must run before any setupTab call, because it assigns mTabHost and binds it to the local
		// activity manager that intent-based tab content needs.
		setupTabHost();
		Intent intent = null;

		intent = new Intent(this, GeneralTabScreen1.class);
		intent.putExtra("filepath", filePath.get(0));
		intent.putExtra("filename", fileName.get(0));
		setupTab(tabName.get(0), R.drawable.labor_tab_bg_selector, intent);

		intent = new Intent(this, GeneralTabScreen2.class);
		intent.putExtra("filepath", filePath.get(1));
		intent.putExtra("filename", fileName.get(1));
		// The last tab always gets the labor3 selector. With getNoOfTabs() == 2 the tabs use labor
		// and labor3; with 3 tabs they use labor, labor2 and labor3.
		if (mHtmlData.getNoOfTabs() > 2) {
			setupTab(tabName.get(1), R.drawable.labor2_tab_bg_selector, intent);
		} else {
			setupTab(tabName.get(1), R.drawable.labor3_tab_bg_selector, intent);
		}
		if (mHtmlData.getNoOfTabs() > 2) {
			intent = new Intent(this, GeneralTabScreen3.class);
			intent.putExtra("filepath", filePath.get(2));
			intent.putExtra("filename", fileName.get(2));
			setupTab(tabName.get(2), R.drawable.labor3_tab_bg_selector, intent);
		}

		leftnormal = (ImageView) findViewById(R.id.helpfultipsbuttonleft_normal);
		leftnormal.setOnClickListener(this);
		leftSelect = (ImageView) findViewById(R.id.helpfultipsbuttonleft_selected);

		middlenormal = (ImageView) findViewById(R.id.helpfultipsbuttonmiddle_normal);
		middlenormal.setOnClickListener(this);
		middleSelect = (ImageView) findViewById(R.id.helpfultipsbuttonmiddle_selected);

		rightnormal = (ImageView) findViewById(R.id.helpfultipsbuttonright_normal);
		rightnormal.setOnClickListener(this);
		rightSelect = (ImageView) findViewById(R.id.helpfultipsbuttonright_selected);

		// toggle buttons for mom and dad tips
		tipsForMom = (ImageView) findViewById(R.id.helpfultips_for_mom);
		tipsForMom.setOnClickListener(this);

		tipsForDad = (ImageView) findViewById(R.id.helpfultips_for_dad);
		tipsForDad.setOnClickListener(this);

		backButton = (Button) findViewById(R.id.helpful_back_button);
		backButton.setOnClickListener(this);
		tabLayout = (RelativeLayout) findViewById(R.id.helpfultipstablayout);
		webView = (WebView) findViewById(R.id.helpfultipswebview);
		// A transparent background lets the layout behind the WebView show through the page.
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);

		SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// This stored value is overwritten by the mode branch below, so the "mode" preference
		// alone decides isForDad at startup.
		isForDad = settings.getBoolean("IS_FOR_DAD", false);

		loadUrl(tabselected);
		mTabHost.setVisibility(View.VISIBLE);
		mWebViewLayout.setVisibility(View.GONE);
		// In mom mode page tabselected (1 on creation) is shown with the tab host visible.
		// Otherwise the tab host is hidden and the dad page (4) is loaded into the visible WebView
		// layout.
		if (mVisibleMode.equals("momTips")) {
			isForDad = false;
			loadUrl(tabselected);
			mTabHost.setVisibility(View.VISIBLE);
			mWebViewLayout.setVisibility(View.GONE);
		} else {
			isForDad = true;
			mTabHost.setVisibility(View.GONE);
			mWebViewLayout.setVisibility(View.VISIBLE);
			loadUrl(4);
		}
	}

	/**
	 * Walks the tree depth-first, clearing each background's callback before removing a group's
	 * children, so drawables stop referencing views. Any exception ends the walk for that subtree
	 * silently.
	 */
	private void unbindDrawables(View view) {
		try {
			if (view.getBackground() != null) {
				view.getBackground().setCallback(null);
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					unbindDrawables(((ViewGroup) view).getChildAt(i));
				}
				((ViewGroup) view).removeAllViews();
			}
		} catch (Exception e) {

		}
	}

	private void setupTabHost() {
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(getLocalActivityManager());
	}

	/**
	 * The tag doubles as the tab's label, and the intent's activity is started inside the
	 * tabcontent frame when the tab is shown.
	 */
	private void setupTab(final String tag, int res, final Intent intent) {
		final View tabview = createTabView(mTabHost.getContext(), tag, res);

		final TabHost.TabSpec setContent = mTabHost.newTabSpec(tag).setIndicator(
				tabview);

		setContent.setContent(intent);

		mTabHost.addTab(setContent);

	}

	/**
	 * Saves the current mom/dad choice each time the activity stops.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("IS_FOR_DAD", isForDad);
		editor.commit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		webView.clearCache(true);
		// Releases drawable callbacks for the whole tree under R.id.parent after the WebView cache
		// is cleared.
		unbindDrawables(findViewById(R.id.parent));

	}

	/**
	 * Inflates without a parent, so the view's layout params come only from the TabHost once it is
	 * added as the indicator.
	 */
	private static View createTabView(final Context context,
			final String text, int res) {
		final View view = LayoutInflater.from(context).inflate(
				R.layout.labor_tabs_bg, null);
		LinearLayout tabLayout = (LinearLayout) view
				.findViewById(R.id.tabsLayout);
		tabLayout.setBackgroundResource(res);
		TextView textView = (TextView) view.findViewById(R.id.tabsText);
		textView.setVisibility(View.VISIBLE);
		textView.setText(text);
		return view;
	}

	@Override
	public void onClick(View v) {

		// The three buttons act as a radio group, each a normal/selected image pair. Clicking the
		// left one hides its normal image, shows its selected one, restores the other two normal
		// images, then loads page 1.
		if (v.getId() == R.id.helpfultipsbuttonleft_normal) {
			leftSelect.setVisibility(View.VISIBLE);

			rightnormal.setVisibility(View.VISIBLE);
			middlenormal.setVisibility(View.VISIBLE);
			leftnormal.setVisibility(View.INVISIBLE);
			rightSelect.setVisibility(View.INVISIBLE);
			middleSelect.setVisibility(View.INVISIBLE);
			tabselected = 1;
			loadUrl(tabselected);
		}
		if (v.getId() == R.id.helpfultipsbuttonmiddle_normal) {
			middleSelect.setVisibility(View.VISIBLE);
			leftnormal.setVisibility(View.VISIBLE);
			rightnormal.setVisibility(View.VISIBLE);

			middlenormal.setVisibility(View.INVISIBLE);
			leftSelect.setVisibility(View.INVISIBLE);
			rightSelect.setVisibility(View.INVISIBLE);
			tabselected = 2;
			loadUrl(tabselected);
		}

		if (v.getId() == R.id.helpfultipsbuttonright_normal) {
			rightnormal.setVisibility(View.INVISIBLE);
			leftnormal.setVisibility(View.VISIBLE);
			middlenormal.setVisibility(View.VISIBLE);

			rightSelect.setVisibility(View.VISIBLE);
			leftSelect.setVisibility(View.INVISIBLE);
			middleSelect.setVisibility(View.INVISIBLE);

			tabselected = 3;
			loadUrl(tabselected);
		}


		// Dad mode hides the tab host, loads page 4 into the WebView layout, and commits "dadTips"
		// so the next onCreate starts in this mode.
		if (v.getId() == R.id.helpfultips_for_dad) {
			isForDad = true;
			mTabHost.setVisibility(View.GONE);
			mWebViewLayout.setVisibility(View.VISIBLE);
			loadUrl(4);
			prefsEditor.putString("mode", "dadTips");
			prefsEditor.commit();

		}
		// Returning to mom mode reloads the last picked page (tabselected, 1 to 3) and commits
		// "momTips".
		if (v.getId() == R.id.helpfultips_for_mom) {
			isForDad = false;
			loadUrl(tabselected);
			mTabHost.setVisibility(View.VISIBLE);
			mWebViewLayout.setVisibility(View.GONE);
			prefsEditor.putString("mode", "momTips");
			prefsEditor.commit();
		}
		if (v.getId() == R.id.helpful_back_button) {
			finish();
		}
	}

	/**
	 * Maps the page number to a base URL and an asset file: 1 to 3 give helpfultipstab1 to
	 * helpfultipstab3, and 4 gives helpfultipsdad. The base URL makes relative links in the HTML
	 * resolve inside the asset folder.
	 */
	private void loadUrl(int tabselected) {
		if (tabselected == 1)
			url = "file:///android_asset/helpfultipstab1";
		if (tabselected == 2)
			url = "file:///android_asset/helpfultipstab2";
		if (tabselected == 3)
			url = "file:///android_asset/helpfultipstab3";

		if (tabselected == 4)
			url = "file:///android_asset/helpfultipsdad";

		InputStream fin = null;
		try {
			if (tabselected == 1)
				fin = getAssets().open("helpfultipstab1.html");
			if (tabselected == 2)
				fin = getAssets().open("helpfultipstab2.html");
			if (tabselected == 3)
				fin = getAssets().open("helpfultipstab3.html");
			if (tabselected == 4)
				fin = getAssets().open("helpfultipsdad.html");
			// Reads the asset into one buffer sized by available() and builds the page text from
			// those bytes.
			byte[] buffer = new byte[fin.available()];
			fin.read(buffer);
			String text = new String(buffer);
			webView.loadDataWithBaseURL(url, text, "text/html", "UTF-8", null);
		} catch (IOException e) {
			Log.d("In UrlManager", "In loadFirstAidHtml() Exception" + e);
		} finally {

			// Closing in finally releases the stream whether or not the read threw.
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
