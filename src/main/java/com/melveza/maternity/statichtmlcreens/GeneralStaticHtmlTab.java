/*
 * Shows a titled screen whose TabHost holds two or three child activities (GeneralTabScreen1 to
 * 3), each given a file path and file name from the StaticHtmlData passed in the launching Intent.
 * A footer with a labor alert button is shown only when the data has a non-blank footer title. The
 * alert builds an HTML text message from values in a configuration preferences store and hands it
 * to a share chooser. The back button finishes the activity, and onDestroy unbinds drawables from
 * the view tree.
 */
package com.melveza.maternity.statichtmlcreens;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.melveza.maternity_bfy.R;

import java.util.ArrayList;

public class GeneralStaticHtmlTab extends ActivityGroup implements
		View.OnClickListener {

	private TabHost mTabHost;
	private Button backButton;
	private Button laborAlert;
	FrameLayout mParentLayout = null;
	BitmapDrawable mParentImage = null;
	StaticHtmlData mHtmlData = null;
	TextView mTitle = null;
	SharedPreferences sharedPreferences;

	String mFooterButtonTitle = null;
	RelativeLayout mFooterLayout = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.static_html_tabhost);

		// The store name is the package name plus "configuration". Only "packagename" and
		// "appsignature" are read from it, both in the labor alert.
		sharedPreferences = getSharedPreferences(getPackageName()+"configuration",
				Context.MODE_PRIVATE);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// mHtmlData is assigned only here and used unconditionally below, so callers must
			// supply "htmlData".
			mHtmlData = (StaticHtmlData) extras.getSerializable("htmlData");
		}

		mFooterLayout = (RelativeLayout) findViewById(R.id.labor_button_list);

		// StaticHtmlData defaults the footer title to "", so the footer stays hidden unless a
		// non-whitespace title was set.
		if (mHtmlData.getFooterTitle().trim().length() == 0) {
			mFooterLayout.setVisibility(View.GONE);
		}

		mTitle = (TextView) findViewById(R.id.labor_title);
		mTitle.setText(mHtmlData.getTitle());

		mParentLayout = (FrameLayout) findViewById(android.R.id.tabcontent);
		mParentImage = new BitmapDrawable(BitmapFactory.decodeResource(
				getResources(), R.drawable.background));
		mParentLayout.setBackgroundDrawable(mParentImage);

		// The lists are index-aligned per tab, with at least two entries each, and three when
		// getNoOfTabs() > 2.
		ArrayList<String> tabName = mHtmlData.getTabName();
		ArrayList<String> filePath = mHtmlData.getFilePath();
		ArrayList<String> fileName = mHtmlData.getFileName();
		setupTabHost();
		Intent intent = null;

		intent = new Intent(this, GeneralTabScreen1.class);
		intent.putExtra("filepath", filePath.get(0));
		intent.putExtra("filename", fileName.get(0));
		setupTab(tabName.get(0), R.drawable.labor_tab_bg_selector, intent);

		intent = new Intent(this, GeneralTabScreen2.class);
		intent.putExtra("filepath", filePath.get(1));
		intent.putExtra("filename", fileName.get(1));
		// The last tab gets labor3: two tabs use labor and labor3, and three tabs use labor,
		// labor2 and labor3.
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

		backButton = (Button) findViewById(R.id.labor_back_button);
		backButton.setOnClickListener(this);
		laborAlert = (Button) findViewById(R.id.laboralert);
		laborAlert.setOnClickListener(this);

	}

	/**
	 * Clears background callbacks depth-first and then empties each group. Exceptions end the walk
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
	 * The tag is also the visible tab label, and the intent's activity runs inside the tabcontent
	 * frame.
	 */
	private void setupTab(final String tag, int res, final Intent intent) {
		final View tabview = createTabView(mTabHost.getContext(), tag, res);

		final TabHost.TabSpec setContent = mTabHost.newTabSpec(tag).setIndicator(
				tabview);

		setContent.setContent(intent);

		mTabHost.addTab(setContent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases drawable references for the whole tree under R.id.parentLayout.
		unbindDrawables(findViewById(R.id.parentLayout));

	}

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
		if (v.getId() == R.id.labor_back_button) {
			finish();
		}
		// The message is HTML converted by Html.fromHtml into styled text for EXTRA_TEXT. When the
		// preference values are missing, the link gets an empty id and an empty label. Any failure
		// while building or launching is ignored.
		if (v.getId() == R.id.laboralert) {
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			try {
				String mail_html_text = "I am sending you this email to let you know that I am now in labor."
						+ "<BR><BR><a href=\"https://market.android.com/details?id="
						+ sharedPreferences.getString("packagename", "")
						+ "\"> - "
						+ sharedPreferences.getString("appsignature", "")
						+ "</a>";
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Labor Alert!");
				sendIntent.putExtra(Intent.EXTRA_TEXT,
						Html.fromHtml(mail_html_text));
				startActivity(Intent.createChooser(sendIntent, "Send mail..."));
			} catch (Exception e) {
			}
		}
	}

}
