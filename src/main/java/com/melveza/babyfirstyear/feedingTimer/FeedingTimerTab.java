/*
 * Shows the feeding timer as a two-tab screen in an ActivityGroup: "Tab 1" runs NursingScreen and
 * "Tab 2" runs BottleScreen, each embedded through the local activity manager. The chosen tab is
 * saved as "Nursing" or "Bottle" in the myPrefs preferences and restored on the next creation. The
 * Log button opens FeedingTimerLog and finishes this screen, and Back just finishes. onDestroy
 * recycles the background bitmap and detaches drawables from the view tree.
 */
package com.melveza.babyfirstyear.feedingTimer;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.melveza.maternity_bfy.R;

public class FeedingTimerTab extends ActivityGroup
{
	private TabHost mTabHost;
	FrameLayout mParentLayout = null;
	BitmapDrawable mParentImage = null;
	Button mTimerScreenLauncher = null;
	Button mLogScreenLauncher = null;
	Button mBack = null;

	SharedPreferences myPrefs;
	SharedPreferences.Editor prefsEditor;

	/**
	 * Used as the preference key, not as a tab id; the value stored under it is "Nursing" or
	 * "Bottle".
	 */
	String mCurrentTab = "FeedingTimerTab";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedingtimer);

		mParentLayout = (FrameLayout) findViewById(android.R.id.tabcontent);
		mParentImage = new BitmapDrawable(BitmapFactory.decodeResource(
				getResources(), R.drawable.background));

		mParentLayout.setBackgroundDrawable(mParentImage);

		myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
		// Defaults to "Nursing", so the first launch shows the nursing tab.
		String current = myPrefs.getString(mCurrentTab, "Nursing");

		// Must run before setupTab, since it assigns mTabHost and calls setup with the local
		// activity manager, which tabs whose content is an Intent require.
		setupTabHost();
		// setupTab is a method below
		Intent nursingIntent = new Intent(this, NursingScreen.class);
		// The tag doubles as the tab id that onTabChanged compares, so renaming it means changing
		// both places.
		setupTab("Tab 1", R.drawable.tab_bg_selector, nursingIntent);

		Intent bottleIntent = new Intent(this, BottleScreen.class);
		setupTab("Tab 2", R.drawable.tab2_bg_selector, bottleIntent);

		mTimerScreenLauncher = (Button) findViewById(R.id.Timer);
		mLogScreenLauncher = (Button) findViewById(R.id.Log);
		mLogScreenLauncher
				.setBackgroundResource(R.drawable.growth_tracker_graph_unselected);
		mTimerScreenLauncher
				.setBackgroundResource(R.drawable.growth_tracker_log_selected);
		mLogScreenLauncher.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				startActivity(new Intent(v.getContext(), FeedingTimerLog.class));
				mLogScreenLauncher
						.setBackgroundResource(R.drawable.growth_tracker_graph_selected);
				mTimerScreenLauncher
						.setBackgroundResource(R.drawable.growth_tracker_log_unselected);
				finish();
			}
		});

		mBack = (Button) findViewById(R.id.back);
		mBack.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		// Runs before the change listener is attached, so restoring the saved tab writes nothing
		// back.
		if (current.equalsIgnoreCase("Nursing"))
		{
			mTabHost.setCurrentTab(0);
		}
		else if (current.equalsIgnoreCase("Bottle"))
		{
			mTabHost.setCurrentTab(1);
		}

		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener()
		{

			@Override
			public void onTabChanged(String tabId)
			{
				if (tabId.equalsIgnoreCase("Tab 1"))
				{
					prefsEditor = myPrefs.edit();
					prefsEditor.putString(mCurrentTab, "Nursing");
					// commit writes synchronously, so the choice is stored before the next
					// onCreate reads it.
					prefsEditor.commit();
				}
				else if (tabId.equalsIgnoreCase("Tab 2"))
				{
					prefsEditor = myPrefs.edit();
					prefsEditor.putString(mCurrentTab, "Bottle");
					prefsEditor.commit();
				}

			}
		});
	}

	/**
	 * Same walk as in BottleScreen: clears background callbacks depth-first, removes each group's
	 * children and swallows any exception.
	 */
	private void unbindDrawables(View view)
	{

		try
		{
			if (view.getBackground() != null)
			{
				view.getBackground().setCallback(null);
			}
			if (view instanceof ViewGroup)
			{
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				{
					unbindDrawables(((ViewGroup) view).getChildAt(i));
				}
				((ViewGroup) view).removeAllViews();
			}
		}
		catch (Exception e)
		{
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		releaseDrawable(mParentImage);
		unbindDrawables(findViewById(R.id.parentLayout));

	}

	/**
	 * Skips recycle for a null or already recycled bitmap. System.gc is requested in every case,
	 * null included.
	 */
	public void releaseDrawable(BitmapDrawable drawable)
	{
		if (drawable != null)
		{
			if (!drawable.getBitmap().isRecycled())
			{
				drawable.getBitmap().recycle();
			}

		}
		System.gc();
	}

	public void releaseDrawable(Bitmap drawable)
	{
		if (drawable != null)
		{
			if (!drawable.isRecycled())
			{
				drawable.recycle();
			}

		}
		System.gc();
	}

	private void setupTabHost()
	{
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(getLocalActivityManager());

	}

	private void setupTab(String tag, int id, final Intent launchIntent)
	{
		View tabview = createTabView(mTabHost.getContext(), tag, id);

		TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tag);
		tabSpec.setIndicator(tabview);
		tabSpec.setContent(launchIntent);
		mTabHost.addTab(tabSpec);
	}

	/**
	 * The indicator's look comes from the selector drawable set as the background of tabsLayout,
	 * e.g. tab_bg_selector for the nursing tab.
	 */
	private static View createTabView(final Context context, final String text,
			int id)
	{
		View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg,
				null);
		LinearLayout parent = (LinearLayout) view.findViewById(R.id.tabsLayout);

		parent.setBackgroundResource(id);

		return view;
	}
}
