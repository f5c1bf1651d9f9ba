/*
 * Shows one baby's monthly growth entries, either as a list newest-first or as a height or weight
 * chart drawn over percentile curves read from string-array resources. onResume calls updateUI,
 * which reads the chosen baby from the "BabyInfo" preferences and loads every baby's entries from
 * DBAdapter into mBabyInfo; the list adapter, the chart listeners and the context-menu delete all
 * read that shared state. The Log and Graph buttons switch views through a ViewFlipper, and the
 * graph side rebuilds its chart each time through BabyGraph. Building the chart dataset also
 * computes a z-score for the latest entry, which sets the percentile label and the text shown by
 * the info button. Adding and editing are handed to GrowthTrackerInfo, and the next onResume
 * reloads the data.
 */
package com.melveza.babyfirstyear.growhtracker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.melveza.maternity_bfy.R;
import com.melveza.util.DBAdapter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.AbstractChart;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class GrowthTracker extends Activity
{

	private static final String TITLE = "Growth Tracker";

	/**
	 * Shown by updateUI when no baby data exists and by the add button when no baby is selected;
	 * because mBabyInfo is then empty, the dialog's OK also closes the screen.
	 */
	private static final String NO_BABY_PROFILE_MSG = "To use this feature, you must define a profile for your baby. To define a profile, go back to the "+"Baby's First Year main screen and select the baby icon on the upper right corner.";
	
	/**
	 * Dialog id passed to showDialog by the profile button and matched in onCreateDialog.
	 */
	private static final int SHOW_DEFAULT_BABY_DLG = 1;
	private static final int SHOW_NO_VALUES = 2;

	/**
	 * These keys name both the stored values in the "BabyInfo" preferences and the extras bundled
	 * for GrowthTrackerInfo.
	 */
	private static final String PREF_BABY_ID = "babyid";
	private static final String PREF_BABY_NAME = "babyname";

	/**
	 * Bundle keys carrying an existing entry's month index, height and weight to GrowthTrackerInfo
	 * so it can prefill the edit form.
	 */
	private static final String GT_BABY_MONTH = "babyMonth";
	private static final String GT_BABY_HEIGHT = "babyHeight";
	private static final String GT_BABY_WEIGHT = "babyWeight";

	protected static final String TAG = "GrowthTracker";

	private ListView mBabyMonthInfoListView = null;
	private BabyNamesListAdapter mBabyMonthInfoListViewAdapter = null;
	private String[] mAllBabyNames = null;
	private DBAdapter mDbAdapter = null;
	private ImageButton mProfileButton = null;
	private TextView mBabyNameTv = null;

	// Baby Info
	private HashMap<String, ArrayList<BabyMonthInfo>> mBabyInfo = new HashMap<String, ArrayList<BabyMonthInfo>>();
	/**
	 * The current baby's entry list, taken from mBabyInfo and sorted in place; the adapter renders
	 * it by position and the context-menu delete indexes it with the same positions.
	 */
	private ArrayList<BabyMonthInfo> mBabyMonthInfoList = null;

	// Activity request codes
	private static final int ADD = 1;
	/**
	 * Request codes for GrowthTrackerInfo; onActivityResult does nothing with them because the
	 * onResume that follows the return reloads everything.
	 */
	private static final int UPD = 2;

	/*******************************************************************
	 * Buttons to switch between the log and graph views, and between the
	 * height and weight charts.
	 **********************************************************************/
	private Button mLogViewBtn = null;
	private Button mGraphViewBtn;
	private ViewFlipper mFlipper;
	private Button mHeightChartBtn;
	private View mWeightChartBtn;

	/**
	 * Made visible instead of the list when the current baby has no entries.
	 */
	TextView mNoDataMsg = null;
	// Default baby info, when Edit is selected default baby information is
	// populated.
	private long mDefaultBabyRowID = -1;
	/**
	 * Key into mBabyInfo; null until updateUI first reads the preferences.
	 */
	private String mDefaultBabyName = null;

	/**
	 * Remembers the last chart picked so the Graph button reopens height or weight as it was left.
	 */
	private boolean mHeightFlag = true;
	TextView mPercentilevalue;
	TextView mYaxis;
	/**
	 * Filled by calZValue with a sentence about the latest percentile; the info button shows a
	 * placeholder while it is empty.
	 */
	String mInfoString="";
	/**
	 * Set false by updateUI when the profile button is hidden, so displayLogView does not show it
	 * again on the way back to the log.
	 */
	boolean PROFILE_BUTTON_VISIBLE = true;
	Button mRightButton;
	ImageButton mInfoButton;

	/**********************************************
	 * This listener is called when user presses buttons
	 * to switch between height and weight button on graph layout.
	 * Description of each button is below
	 * 	a) mHeightChartBtn - Selects the Height Graph.
	 * 	b) mWeightChartBtn - Selects the Weight Graph.
	 */
	private View.OnClickListener mHeightChartBtnClickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{

			// Gender 1 selects the boy tables; any other value, including an unknown baby, selects
			// the girl tables.
			int gender = mDbAdapter.getBabyGender(mDefaultBabyRowID);

			// The active chart button is made unclickable and the other clickable, so the pair
			// always offers only the chart not shown.
			if (v.getId() == R.id.HView)
			{
				mHeightChartBtn.setClickable(false);
				mWeightChartBtn.setClickable(true);
				mHeightChartBtn.setBackgroundResource(R.drawable.growth_tracker_heightselected);
				mWeightChartBtn.setBackgroundResource(R.drawable.growth_tracker_weightunselected);

				int whichGraph = -1;
				if (1 == gender)
				{
					// if gender is male
					whichGraph = BOY_HEIGHT;
				}
				else
				{
					// if gender is female
					whichGraph = GIRL_HEIGHT;
				}

				// Null when the stored name is not a key in mBabyInfo; the empty arrays then leave
				// only the percentile curves on the chart.
				ArrayList<BabyMonthInfo> info = mBabyInfo.get(mDefaultBabyName);
				if (info == null)
					info = new ArrayList<BabyMonthInfo>();

				double[] graphData = new double[info.size()];
				int[] monthdata = new int[info.size()];
				for (int i = 0; i < info.size(); i++)
				{
					graphData[i] = info.get(i).getHeightAsDouble();
					// Month indexes start at 0, so an entry with month 0 is plotted at x = 1,
					// matching the one-based month lookup in getGraphDataset.
					monthdata[i] = info.get(i).getMonth() + 1;
				}
				updateChart(v.getContext(), whichGraph, graphData, monthdata);
				// Kept so the Graph button later rebuilds the weight chart if this branch ran
				// last.
				mHeightFlag = true;
			}
			else if (v.getId() == R.id.WView)
			{
				mHeightChartBtn.setClickable(true);
				mWeightChartBtn.setClickable(false);
				mWeightChartBtn.setBackgroundResource(R.drawable.growth_tracker_weightselected);
				mHeightChartBtn.setBackgroundResource(R.drawable.growth_tracker_heightunselected);

				int whichGraph = -1;
				if (1 == gender)
				{
					// if gender is male
					whichGraph = BOY_WEIGHT;
				}
				else
				{
					// if gender is female
					whichGraph = GIRL_WEIGHT;
				}

				ArrayList<BabyMonthInfo> info = mBabyInfo.get(mDefaultBabyName);
				if (info == null)
					info = new ArrayList<BabyMonthInfo>();

				double[] graphData = new double[info.size()];
				int[] monthdata = new int[info.size()];
				for (int i = 0; i < info.size(); i++)
				{
					graphData[i] = info.get(i).getWeightAsDouble();
					monthdata[i] = info.get(i).getMonth() + 1;

				}

				updateChart(v.getContext(), whichGraph, graphData, monthdata);
				mHeightFlag = false;
			}
		}

	};

	/**********************************************
	 * This listener is called when user presses buttons
	 * to switch between Log and Graph View of the page.
	 * Description of each button is below
	 * 	a) mLogViewBtn - Selecting this button will display
	 * 			the Log view in the page.
	 * 	b) mGraphViewBtn - Selecting this button will display
	 * 	 		the Graph view for Height and Weight percentile 
	 * 	 		curves. 
	 */
	private View.OnClickListener mFlipBtnClickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{

			// The gender is read before the button is checked even though only the Graph branch
			// uses it.
			int gender = mDbAdapter.getBabyGender(mDefaultBabyRowID);

			// Both views are reached with showNext, and the button of the view on screen is
			// unclickable, so a second press on it cannot advance the flipper again.
			if (v.getId() == R.id.Log)
			{
				displayLogView();
			}
			else if (v.getId() == R.id.Graph)
			{
				mLogViewBtn.setClickable(true);
				mGraphViewBtn.setClickable(false);
				mGraphViewBtn.setBackgroundResource(R.drawable.growth_tracker_graph_selected);
				mLogViewBtn.setBackgroundResource(R.drawable.growth_tracker_log_unselected);
				// The profile and add buttons only apply to the log, so they are hidden here and
				// displayLogView restores them.
				mProfileButton.setVisibility(View.GONE);
				mRightButton.setVisibility(View.INVISIBLE);
				// Rebuilds whichever chart mHeightFlag says was last chosen, so leaving and
				// re-entering the graph view keeps the same chart.
				if (!mHeightFlag)
				{
					int whichGraph = -1;
					if (1 == gender)
					{
						// if gender is male
						whichGraph = BOY_WEIGHT;
					}
					else
					{
						// if gender is female
						whichGraph = GIRL_WEIGHT;
					}

					ArrayList<BabyMonthInfo> info = mBabyInfo.get(mDefaultBabyName);
					if (info == null)
						info = new ArrayList<BabyMonthInfo>();

					double[] graphData = new double[info.size()];
					int[] monthdata = new int[info.size()];
					for (int i = 0; i < info.size(); i++)
					{
						graphData[i] = info.get(i).getWeightAsDouble();
						monthdata[i] = info.get(i).getMonth() + 1;

					}

					updateChart(v.getContext(), whichGraph, graphData, monthdata);
				}
				else
				{
					// Any exception while building the height chart is printed, and the flipper
					// still moves to the graph view below.
					try
					{
						int whichGraph = -1;
						if (1 == gender)
						{
							// if gender is male
							whichGraph = BOY_HEIGHT;
						}
						else
						{
							// if gender is female
							whichGraph = GIRL_HEIGHT;
						}
						ArrayList<BabyMonthInfo> info = mBabyInfo.get(mDefaultBabyName);
						if (info == null)
							info = new ArrayList<BabyMonthInfo>();

						double[] graphData = new double[info.size()];
						int[] monthdata = new int[info.size()];
						for (int i = 0; i < info.size(); i++)
						{

							graphData[i] = info.get(i).getHeightAsDouble();
							monthdata[i] = info.get(i).getMonth() + 1;

							Log.d("GrowthTracker", "MONTH & Height values" + info.get(i).getMonth() + "," + info.get(i).getHeightAsDouble());

						}

						for (int i = 0; i < graphData.length; i++)
						{
							Log.d("GrowthTracker", "Iteration MONTH & Height values" + monthdata[i] + "," + graphData[i]);

						}
						updateChart(v.getContext(), whichGraph, graphData, monthdata);

					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				// Called after the chart is rebuilt, so the graph view is current on its first
				// frame.
				mFlipper.showNext();
			}
		}

	};

	/******************************************* 
	 * Called when the activity is first created. 
	 ********************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.growth_tracker);

		

		// Data Base adapter.
		mDbAdapter = new DBAdapter(GrowthTracker.this);

		// Back Button
		ImageButton backbtn = (ImageButton) findViewById(R.id.LeftButton);
		backbtn.setOnClickListener(mBackBtnClickListener);

		// Header Info.
		TextView headerInfo = (TextView) findViewById(R.id.HeaderInfo);
		headerInfo.setText(TITLE);

		// Edit button to change the baby name.
		mProfileButton = (ImageButton) findViewById(R.id.ProfileButton);
		// The profile, add and info buttons share mHeaderBtnClickListener, which dispatches on the
		// clicked view's id.
		mProfileButton.setOnClickListener(mHeaderBtnClickListener);

		mYaxis = (TextView) findViewById(R.id.yaxis);

		// loading nobaby message layout object
		mNoDataMsg = (TextView) findViewById(R.id.no_data_msg);

		mRightButton = (Button) findViewById(R.id.RightButton);
		mRightButton.setOnClickListener(mHeaderBtnClickListener);

		// add button
		mRightButton.setVisibility(View.VISIBLE);

		// flipper between log and graph views
		mFlipper = (ViewFlipper) findViewById(R.id.flipper);

		// used to display log view.
		mLogViewBtn = (Button) findViewById(R.id.Log);
		// The log view is shown first, so its button starts unclickable.
		mLogViewBtn.setClickable(false);
		mLogViewBtn.setOnClickListener(mFlipBtnClickListener);

		// used to display graph view.
		mGraphViewBtn = (Button) findViewById(R.id.Graph);
		mGraphViewBtn.setOnClickListener(mFlipBtnClickListener);

		// used to display height or weight chart.
		mHeightChartBtn = (Button) findViewById(R.id.HView);
		mHeightChartBtn.setOnClickListener(mHeightChartBtnClickListener);
		mWeightChartBtn = (Button) findViewById(R.id.WView);
		mWeightChartBtn.setOnClickListener(mHeightChartBtnClickListener);

		// Baby name display for LOG View. We display the name of the baby in
		// the selected profile.
		mBabyNameTv = (TextView) findViewById(R.id.BabyName);
		// mDefaultBabyName is still null here; the updateUI call in onResume puts the real name
		// in.
		mBabyNameTv.setText(mDefaultBabyName);

		// Monthly entries list of the selected baby and its Adapter
		mBabyMonthInfoListView = (ListView) findViewById(R.id.GrowthTracker_BabyNamesList);
		// The adapter reads mBabyMonthInfoList directly rather than holding a copy, which is why
		// updateUI calls notifyDataSetChanged after replacing that list.
		mBabyMonthInfoListViewAdapter = new BabyNamesListAdapter(this);
		mBabyMonthInfoListView.setAdapter(mBabyMonthInfoListViewAdapter);
		mBabyMonthInfoListView.setOnItemClickListener(mBabyNameClickListener);

		// The same four tables are loaded again by resource id inside BabyGraph.execute.
		mBoyPercentileHeightTbl = this.getResources().getStringArray(R.array.Boy_Percentile_Height_Table);
		mBoyPercentileWeightTbl = this.getResources().getStringArray(R.array.Boy_Percentile_Weight_Table);
		mGirlPercentileHeightTbl = this.getResources().getStringArray(R.array.Girl_Percentile_Height_Table);
		mGirlPercentileWeightTbl = this.getResources().getStringArray(R.array.Girl_Percentile_Weight_Table);

		mPercentilevalue = (TextView) findViewById(R.id.percentile_value);
		mInfoButton=(ImageButton) findViewById(R.id.infobutton);
		mInfoButton.setOnClickListener(mHeaderBtnClickListener);

	}
	// Called when user presses any of the header buttons or the info button.
	private View.OnClickListener mHeaderBtnClickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			// LeftButton is wired to mBackBtnClickListener, so this branch returns without acting.
			if (v.getId() == R.id.LeftButton)
			{
				// Do Nothing
				return;
			}

			if (v.getId() == R.id.ProfileButton)
			{
				// Seeds the pending choice with the current index, so pressing OK without tapping
				// a name reselects the current baby.
				mSelBabyId = mDefaultBabyIndex;
				showDialog(SHOW_DEFAULT_BABY_DLG);
			}
			else if (v.getId() == R.id.RightButton)
			{
				// Adding an entry requires at least one baby profile, and a baby to add it for.
				if ((mBabyInfo != null) && (!mBabyInfo.isEmpty()) && (mDefaultBabyRowID != -1))
				{
					// Adding needs only the baby's id and name; the FLAG extra "ADD" tells
					// GrowthTrackerInfo to make a new entry rather than update one.
					Bundle b = new Bundle();
					b.putLong(PREF_BABY_ID, mDefaultBabyRowID);
					b.putString(PREF_BABY_NAME, mDefaultBabyName);
					Intent i = new Intent();
					i.setClassName(v.getContext(), "com.melveza.babyfirstyear.growhtracker.GrowthTrackerInfo");
					i.putExtra("DEFAULT_DATA", b);
					i.putExtra("FLAG", "ADD");
					startActivityForResult(i, ADD);
				}
				else
				{
					// For Log View, No BabyName Message
					showAlertDialog(v.getContext(), "Select a Baby Profile", NO_BABY_PROFILE_MSG);
				}

			}
			else if(v.getId()==R.id.infobutton)
			{
				// mInfoString stays empty until calZValue runs for a baby with at least one entry.
				if(mInfoString.equalsIgnoreCase(""))
				{
					mInfoString="Please add some data to view the  graph.";
				}
				// to show information alertdialog
				showAlertDialog(v.getContext(), "Latest Percentile Information", mInfoString);
				
			}
		}
	};

	/*********************************************
	 * Event listener attached to the log list. This listener
	 * is called when user selects an existing entry. Calls 
	 * GrowthTrackerInfo Class to edit data.
	 */
	private AdapterView.OnItemClickListener mBabyNameClickListener = new AdapterView.OnItemClickListener()
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id)
		{
			// Only rows built from a real entry carry a BabyMonthInfo tag, set at the end of
			// getView.
			if (v.getTag() != null)
			{
				BabyMonthInfo bmi = (BabyMonthInfo) v.getTag();

				Bundle b = new Bundle();
				b.putLong(PREF_BABY_ID, mDefaultBabyRowID);
				b.putString(PREF_BABY_NAME, mDefaultBabyName);

				// The month index, height and weight strings prefill the form, and the "ID" extra
				// gives the database row that GrowthTrackerInfo updates.
				b.putInt(GT_BABY_MONTH, bmi.getMonth());
				b.putString(GT_BABY_HEIGHT, bmi.getHeight());
				b.putString(GT_BABY_WEIGHT, bmi.getWeight());
				Intent i = new Intent();
				i.setClassName(v.getContext(), "com.melveza.babyfirstyear.growhtracker.GrowthTrackerInfo");
				i.putExtra("DEFAULT_DATA", b);
				i.putExtra("FLAG", "UPDATE");
				i.putExtra("ID", bmi.getDBRowId());
				startActivityForResult(i, UPD);
			}
		}
	};

	/*******************************************************
	 * Event attach to empty List, so that no action will be performed if user
	 * select the empty list.
	 *******************************************************/
	private AdapterView.OnItemClickListener mEmptyItemClickListener = new AdapterView.OnItemClickListener()
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			return;
		}
	};

	/*******************************************************
	 * Back button onclick is implemented here.
	 *******************************************************/
	private View.OnClickListener mBackBtnClickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			finish();
		}
	};

	/******************************************************************
	 * Releases drawable callbacks and child views of the given view
	 * tree when the activity is destroyed.
	 ******************************************************************/
	private void unbindDrawables(View view)
	{
		try
		{
			// Clearing the background callback stops the drawable from holding a reference back to
			// its view.
			if (view.getBackground() != null)
			{
				view.getBackground().setCallback(null);
			}
			if (view instanceof ViewGroup)
			{
				// Children are visited before removeAllViews, since removing them first would
				// leave nothing to recurse into.
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				{
					unbindDrawables(((ViewGroup) view).getChildAt(i));
				}
				((ViewGroup) view).removeAllViews();
			}
		}
		catch (Exception e)
		{
			// Nothing to do.
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Starts the release at the layout's root view, parentLayout.
		unbindDrawables(findViewById(R.id.parentLayout));
	}

	// Method which is used to load UI
	private void updateUI()
	{
		// Get the default baby detail from the saved preferences
		SharedPreferences sp = getSharedPreferences("BabyInfo", Context.MODE_PRIVATE);
		// Without saved preferences the name defaults to "Name of the baby" and the id to -1,
		// which blocks adding until a baby is chosen.
		mDefaultBabyName = sp.getString(PREF_BABY_NAME, "Name of the baby");
		mDefaultBabyRowID = sp.getLong(PREF_BABY_ID, -1);

		// Maps each baby's name to its list of monthly entries.
		mBabyInfo = mDbAdapter.getAllBabyDetails();

		if (mBabyInfo.isEmpty())
		{
			// For Log View, No BabyName Message
			showAlertDialog(this, "Select a baby profile", NO_BABY_PROFILE_MSG);
		}
		else
		{

			int dataSize = mBabyInfo.size();

			Log.d(TAG, "dataSize" + dataSize);

			if (dataSize == 0)
			{
				mFlipper.setClickable(false);
				mLogViewBtn.setEnabled(false);
				mGraphViewBtn.setEnabled(false);
				showAlertDialog(this, "Select a Baby Profile", NO_BABY_PROFILE_MSG);
			}

			// With exactly one baby, that baby is used whatever the preferences hold, and its row
			// id is looked up by name.
			if (1 == dataSize)
			{
				// If there is only one baby then that baby is displayed by
				// default.
				Iterator<String> iterator = mBabyInfo.keySet().iterator();
				while (iterator.hasNext())
				{
					String s = iterator.next();
					mDefaultBabyName = s;
					mDefaultBabyRowID = mDbAdapter.getBabyId(s);
					mDefaultBabyIndex = 0;
				}
			}

			mBabyNameTv.setText(mDefaultBabyName);
			// Null when the chosen name is not a key in the map, which shows the no-data message
			// below.
			mBabyMonthInfoList = mBabyInfo.get(mDefaultBabyName);

			if ((mBabyMonthInfoList != null) && (mBabyMonthInfoList.size() > 0))
			{
				// MonthComparator(-1) reverses date order, so the newest entry is at position 0.
				Collections.sort(mBabyMonthInfoList, new MonthComparator(-1));
			}

			mBabyMonthInfoListViewAdapter.notifyDataSetChanged();

			// Choosing a baby only makes sense with two or more profiles.
			if (mBabyInfo.size() <= 1)
			{

				mProfileButton.setVisibility(View.GONE);
				PROFILE_BUTTON_VISIBLE = false;
			}
			else
			{

				// Names are stored in the map's keySet order, and the index of the one matching
				// the current name, ignoring case, becomes the preselected item in the selection
				// dialog.
				mAllBabyNames = new String[mBabyInfo.size()];

				int cnt = 0;
				for (String ss : mBabyInfo.keySet())
				{
					mAllBabyNames[cnt] = ss;

					if (ss.equalsIgnoreCase(mDefaultBabyName))
					{
						mDefaultBabyIndex = cnt;
					}
					cnt++;
				}
			}

			if ((mBabyMonthInfoList == null) || (mBabyMonthInfoList.isEmpty()))
			{
				mNoDataMsg.setVisibility(View.VISIBLE);
				mBabyMonthInfoListView.setVisibility(View.INVISIBLE);
			}
			else
			{
				mNoDataMsg.setVisibility(View.INVISIBLE);
				mBabyMonthInfoListView.setVisibility(View.VISIBLE);
			}
		}// end of else

	}

	// Rebuilds the chart view with the given graph data.
	private void updateChart(Context c, int whichGraph, double[] graphdata, int[] months)
	{

		// A new BabyGraph is made per call, so no chart state carries over from the previous
		// graph.
		BabyGraph bGraph = new BabyGraph();

		mChartView = bGraph.getChartView(c, whichGraph, graphdata, months);
		LinearLayout ll = (LinearLayout) findViewById(R.id.chart);

		// Clearing the container first keeps exactly one chart in it.
		ll.removeAllViews();
		ll.addView(mChartView);

	}

	/**
	 * Codes picking one of four charts: the listeners choose one from gender and chart type, and
	 * execute maps each to a table resource, y range and axis title.
	 */
	private final int BOY_HEIGHT = 11;
	private final int BOY_WEIGHT = 22;
	private final int GIRL_HEIGHT = 33;
	private final int GIRL_WEIGHT = 44;

	private GraphicalView mChartView;

	private String[] mBoyPercentileHeightTbl;
	private String[] mBoyPercentileWeightTbl;
	private String[] mGirlPercentileHeightTbl;
	private String[] mGirlPercentileWeightTbl;

	/**
	 * Builds the chart for one graph code and one set of baby values; getChartView stores its
	 * arguments and execute turns them into a chart.
	 */
	private class BabyGraph extends AbstractDemoChart
	{

		private int mWhichGraph = -1;
		private double[] mGraphData = null;
		private int[] mMonths = null;

		@Override
		public String getName()
		{
			return "Average Cubic temperature";
		}

		@Override
		public String getDesc()
		{
			return "The average temperature in 4 Greek islands (cubic line chart)";
		}

		/**
		 * Picks the percentile table and axis settings for mWhichGraph, then builds the line-chart
		 * intent from the dataset and renderer below.
		 */
		@Override
		public Intent execute(Context context)
		{
			String[] percentile = null;
			int yMin = 0, yMax = 20;

			int stdGraphId = -1;
			String graphYAxis = null;
			// Height charts span 20 to 32 on the y axis and weight charts 5 to 25; for any other
			// code the initial 0 to 20 range is kept.
			switch (mWhichGraph)
			{
				case BOY_HEIGHT:
					stdGraphId = R.array.Boy_Percentile_Height_Table;
					yMin = 20;
					yMax = 32;
					graphYAxis = "Height";
					break;

				case BOY_WEIGHT:
					stdGraphId = R.array.Boy_Percentile_Weight_Table;
					yMin = 5;
					yMax = 25;
					graphYAxis = "Weight";
					break;

				case GIRL_HEIGHT:
					stdGraphId = R.array.Girl_Percentile_Height_Table;
					yMin = 20;
					yMax = 32;
					graphYAxis = "Height";
					break;

				case GIRL_WEIGHT:
					stdGraphId = R.array.Girl_Percentile_Weight_Table;
					yMin = 5;
					yMax = 25;
					graphYAxis = "Weight";
					break;

				default:
					break;
			}

			percentile = context.getResources().getStringArray(stdGraphId);

			// Building the dataset also runs calZValue, so the percentile label and info text are
			// refreshed as a side effect of drawing.
			return ChartFactory.getLineChartIntent(context, getGraphDataset(graphYAxis, percentile, mMonths, mGraphData), getDemoRenderer(
					yMin, yMax, graphYAxis));
		}

		/**
		 * The fields end up referring to the caller's arrays, and execute reads them from there.
		 */
		public GraphicalView getChartView(Context context, int whichGraph, double[] graphdata, int[] months)
		{
			mWhichGraph = whichGraph;
			mGraphData = new double[graphdata.length];
			mMonths = new int[months.length];
			mGraphData = graphdata;
			mMonths = months;

			Intent intent = execute(context);
			// The intent is never started: the chart object is taken from its extras and wrapped
			// in a GraphicalView so it can be embedded in this screen's layout.
			AbstractChart chart = (AbstractChart) intent.getExtras().getSerializable(ChartFactory.CHART);

			return new GraphicalView(context, chart);
		}

	};

	/**
	 * mDefaultBabyIndex is the current baby's position in mAllBabyNames; mSelBabyId holds the
	 * dialog's pending choice until OK applies it.
	 */
	private int mDefaultBabyIndex = -1;
	private int mSelBabyId = -1;
	private final int mListThreshHoldNo = 15;

	/**
	 * Renders mBabyMonthInfoList from the enclosing activity; item clicks read the entry from each
	 * row's tag rather than from getItem.
	 */
	private class BabyNamesListAdapter extends BaseAdapter
	{

		private LayoutInflater mInflater;
		private Context mContext;

		public BabyNamesListAdapter(Context context)
		{

			mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount()
		{
			if (mBabyMonthInfoList != null)
				mBabyMonthInfoList.size();

			// An absent list counts as zero rows.
			return (mBabyMonthInfoList == null ? 0 : mBabyMonthInfoList.size());
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			LinearLayout ll = null;

			// Recycled rows are reused and every field is rewritten below, so stale text does not
			// carry over.
			if (convertView == null)
			{
				convertView = mInflater.inflate(R.layout.growth_tracker_baby_names_adapter_content, null);
				ll = (LinearLayout) convertView;
			}
			else
			{
				ll = (LinearLayout) convertView;
			}

			TextView tv = null;
			if ((mBabyMonthInfoList == null) || (mBabyMonthInfoList.isEmpty()))
			{
				ll = getEmptyView(ll);
			}
			else
			{

				if (position >= mBabyMonthInfoList.size())
				{
					ll = getEmptyView(ll);
				}
				else
				{

					BabyMonthInfo bmi = mBabyMonthInfoList.get(position);
					tv = (TextView) ll.findViewById(R.id.month);
					// The label is one-based: month index 0 shows "1 Month" and index 2 shows "3
					// Months".
					tv.setText((bmi.getMonth() + 1) + (bmi.getMonth() > 0 ? " Months" : " Month"));

					tv = (TextView) ll.findViewById(R.id.date);
					tv.setText(bmi.getDisplayDateTime().trim());

					tv = (TextView) ll.findViewById(R.id.baby_height);
					tv.setText("Height: " + bmi.getHeight() + "\"");

					tv = (TextView) ll.findViewById(R.id.baby_weight);
					tv.setText("Weight: " + bmi.getWeight() + " lbs");

					// The tag is what mBabyNameClickListener reads to open the entry for editing.
					ll.setTag(bmi);

				}
			}

			return ll;
		}

		/**
		 * Blanks every field of a row so a recycled view shows nothing.
		 */
		private LinearLayout getEmptyView(LinearLayout ll)
		{
			((TextView) ll.findViewById(R.id.month)).setText("");
			((TextView) ll.findViewById(R.id.date)).setText("");
			((TextView) ll.findViewById(R.id.baby_height)).setText("");
			((TextView) ll.findViewById(R.id.baby_weight)).setText("");

			return ll;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
		switch (id)
		{
			case SHOW_DEFAULT_BABY_DLG:
				// The activity keeps the dialog once built, so the names and preselected index
				// given here are those present at the first showDialog call.
				dialog = new AlertDialog.Builder(this).setIcon(R.drawable.launch_icon).setTitle("Select Default Baby").setSingleChoiceItems
				(mAllBabyNames, mDefaultBabyIndex, new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int whichButton)
					{
						// A tap only records the choice; nothing changes until OK is pressed.
						mSelBabyId = whichButton;
					}
				}).setPositiveButton("OK", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						// With no baby tapped and none matching the stored name, OK keeps things as they are.
						if (mSelBabyId == -1)
							return;
						mDefaultBabyIndex = mSelBabyId;
						mDefaultBabyName = mAllBabyNames[mDefaultBabyIndex];

						mDefaultBabyRowID = mDbAdapter.getBabyId(mDefaultBabyName);

						// Saving the choice means the next updateUI, including the one on every
						// resume, reads this baby back.
						SharedPreferences settings = getSharedPreferences("BabyInfo", Context.MODE_PRIVATE);
						SharedPreferences.Editor prefEditor = settings.edit();
						prefEditor.putLong(PREF_BABY_ID, mDefaultBabyRowID);
						prefEditor.putString(PREF_BABY_NAME, mDefaultBabyName);
						prefEditor.commit();

						// Reloads the list, name and buttons for the newly chosen baby.
						updateUI();
					}
				}).create();
				break;

			default:
				dialog = null;
				break;
		}
		return dialog;
	}

	/******************************************* 
	 * onResume event to refectch the informatin
	 * displayed on the screen.
	 *******************************************/
	@Override
	protected void onResume()
	{
		// updateUI runs on every resume, so entries added, edited or deleted elsewhere appear when
		// the user returns here.
		registerForContextMenu(mBabyMonthInfoListView);

		updateUI();
		super.onResume();
	}

	/*******************************************************
	 * This method is called when user presses Log button
	 * and switches from graph view to the log view.
	 *******************************************************/
	public void displayLogView()
	{
		// Mirror of the Graph branch: the log button becomes inactive and the graph button active
		// again.
		mLogViewBtn.setClickable(false);
		mGraphViewBtn.setClickable(true);
		mLogViewBtn.setBackgroundResource(R.drawable.growth_tracker_log_selected);
		mGraphViewBtn.setBackgroundResource(R.drawable.growth_tracker_graph_unselected);

		// Restores the profile button only if updateUI found more than one baby.
		if (PROFILE_BUTTON_VISIBLE)
			mProfileButton.setVisibility(View.VISIBLE);

		mRightButton.setVisibility(View.VISIBLE);
		mFlipper.showNext();
	}

	// To show Alert dialog use this method
	public void showAlertDialog(Context context, String title, String content)
	{

		AlertDialog.Builder alt_bld = new AlertDialog.Builder(context);
		// The dialog cannot be cancelled, so OK is the only way out; OK also finishes the activity
		// whenever no baby data is loaded.
		alt_bld.setMessage(content).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				dialog.dismiss();
				dialog.cancel();
				if ((mBabyInfo == null) || (mBabyInfo.isEmpty()))
				{
					finish();
				}

			}
		});
		AlertDialog alert = alt_bld.create();
		alert.setTitle(title);
		alert.setIcon(R.drawable.launch_icon);
		alert.show();
	}

	/**************************************************
	 * Results of the add and update screens need no handling.
	 **************************************************/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
			case ADD:
				break;

			case UPD:
				break;
		}

	}

	/**********************************************
	 * Creates the context menu shown on a long click
	 * at a log entry to be deleted.
	 **********************************************/
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getMenuInflater();
		// Menu items come from R.menu.deletealert; onContextItemSelected handles the remove_item
		// entry.
		inflater.inflate(R.menu.deletealert, menu);
		menu.setHeaderTitle("Delete Track Info");
	}

	/********************************************
	 * Deletes the growth track information of the
	 * entry selected using Long Press.
	 ********************************************/
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

		if (item.getItemId() == R.id.remove_item)
		{
			Log.d("GT", "Inside Remove position,String" + info.position + "," + info.toString());

			// info.position indexes mBabyMonthInfoList because the adapter draws that list in
			// order, one row per entry.
			BabyMonthInfo bmi = mBabyMonthInfoList.get(info.position);
			mDbAdapter.deleteBabyTrackerInfo(bmi.getDBRowId());
			// Reloads from the database so the removed entry disappears from the list.
			updateUI();
			return true;
		}

		return false;
	}

	/**
	 * Returns the dataset containing the 90th, 50th and 10th percentile
	 * series and the baby's own values, and updates the latest percentile.
	 * 
	 * @return the XY multiple series dataset
	 */
	private XYMultipleSeriesDataset getGraphDataset(String yaxis, String[] percentile, int[] months, double[] graphsvalues)
	{
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();

		XYSeries series10th = new XYSeries("10th");
		XYSeries series50th = new XYSeries("50th");
		XYSeries series90th = new XYSeries("90th");

		for (int j = 0; j < percentile.length; j++)
		{

			// Each table row is comma-separated: field 0 is the month, field 1 the spread used in
			// calZValue, and fields 2, 3 and 4 the 10th, 50th and 90th percentile values.
			String[] values = percentile[j].split(",");
			series10th.add(Integer.parseInt(values[0]), Double.valueOf(values[2]));
			series50th.add(Integer.parseInt(values[0]), Double.valueOf(values[3]));
			series90th.add(Integer.parseInt(values[0]), Double.valueOf(values[4]));

			System.out.println("Data = [" + values[0] + "][" + values[1] + "][" + values[2] + "][" + values[3] + "][" + values[4] + "]");

		}
		Log.d("GrowthTracker", "getGraphDataset length" + yaxis + "," + months.length);
		XYSeries series = new XYSeries(yaxis);
		// Tracks the highest month seen and the value recorded for it, which is the value compared
		// with the percentile table.
		int latest_month = 0;
		double X_VALUE = 0.0;
		for (int i = 0; i < months.length; i++)
		{
			// The strict comparison keeps the first entry for a repeated month; for months [1, 3,
			// 2] with values [20, 22, 21], latest_month ends at 3 and X_VALUE at 22.
			if (latest_month < months[i])
			{

				latest_month = months[i];
				X_VALUE = graphsvalues[i];
			}
			Log.d("GrowthTracker", "getGraphDataset Months & Values" + yaxis + "," + months[i] + "," + graphsvalues[i]);

			series.add(months[i], graphsvalues[i]);

		}
		Log.d("GrowthTracker", "getGraphDataset latest Month" + latest_month);
		// With no entries latest_month stays 0, so the percentile label and info text keep their
		// previous values.
		if (latest_month != 0)
		{
			// Months here are one-based and the table is zero-based, so month 3 reads row index 2.
			String[] latest_values = percentile[latest_month - 1].split(",");

			double M_VALUE = Double.valueOf(latest_values[3]);
			double SD_VALUE = Double.valueOf(latest_values[1]);
			calZValue(yaxis, X_VALUE, M_VALUE, SD_VALUE);
		}

		// Series are added in the order 90th, 50th, 10th, baby, which is the order of the four
		// series renderers in getDemoRenderer.
		dataset.addSeries(series90th);
		dataset.addSeries(series50th);
		dataset.addSeries(series10th);
		dataset.addSeries(series);

		return dataset;
	}

	private void calZValue(String aYaxis, double X_VALUE, double M_VALUE, double SD_VALUE)
	{
		// Builds a map from z value to probability out of "z,prob" rows; rows with fewer than two
		// fields are skipped and both parts are trimmed before parsing.
		String[] stdprobval = getResources().getStringArray(R.array.StdProbVal);

		HashMap<Double, Double> stdProbData = new HashMap<Double, Double>();

		for (int k = 0; k < stdprobval.length; k++)
		{
			String[] data = stdprobval[k].split(",");

			if (data.length >= 2)
			{
				stdProbData.put(Double.valueOf(data[0].trim()), Double.valueOf(data[1].trim()));
			}
		}

		System.out.println("in calXValue = X[" + X_VALUE + "], M[" + M_VALUE + "], SD[" + SD_VALUE + "]");
		// (x - mean) / std dev
		double zScore = (X_VALUE - M_VALUE) / SD_VALUE;
		Log.d("GrowthTracker", "ZScore" + zScore);
		// Locale.US fixes '.' as the decimal separator, so Double.parseDouble can read the
		// formatted text on any device locale.
		DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));

		// Rounds to two decimals so the result can match a key in the probability map exactly; for
		// example 1.234 formats to "1.23" and becomes 1.23.
		zScore = Double.parseDouble(df.format(zScore));
		Log.d("GrowthTracker", "ZScore After" + zScore);
		double zValue;
		// Scores beyond ±3.4 use fixed probabilities of 0.9999 and 0.0001 instead of a table
		// lookup.
		if (zScore > 3.4)
		{
			System.out.println("zScore > 3.4");
			zValue = 0.9999;
		}
		else if (zScore < -3.4)
		{
			System.out.println("zScore < -3.4");
			zValue = 0.0001;
		}
		else
		{
			System.out.println("===== ...  ====");

			// A positive score reads its probability directly from the map by exact key.
			if (zScore > 0)
			{

				System.out.println("zScore > 0");
				zValue = stdProbData.get(zScore);
				Log.d("GrowthTracker", "zValue" + zValue);
			}
			else
			{
				// Zero and negative scores use symmetry: the probability for the absolute value is
				// looked up and subtracted from 1, so -1.25 gives 1 minus the value stored for
				// 1.25.
				zScore = Math.abs(zScore);
				System.out.println(zScore + " == > " + zScore);
				double dbVal = stdProbData.get(zScore);
				System.out.println("zScore |abs| = " + zScore + " == dbVal = " + dbVal);
				zValue = 1 - dbVal;

			}
		}

		mYaxis.setText(aYaxis);

		String s;
		if (aYaxis.equals("Height"))
			s = "height";
		else
			s = "weight";

		// Probabilities above 0.7 read as above average, below 0.3 as below average, and anything
		// between as normal.
		if (zValue > 0.7)
			mInfoString = "Your baby's " + s + " is greater than the average " + s + " of a baby according to World Health Organization standards.";
		else if
		(zValue < 0.3)
			mInfoString = "Your baby's " + s + " is less than the average " + s + " of a baby according to World Health Organization standards.";
		else
			mInfoString = "Your baby's " + s + " is normal as compared to the average " + s + " of a baby according to World Health Organization standards.";

		Log.d("GrowthTracker", "zValue Before" + zValue);
		// Turned into a percentage rounded to two decimals; for example 0.9999 becomes 99.99 for
		// the label.
		zValue = zValue * 100;

		zValue = Double.parseDouble(df.format(zValue));
		Log.d("GrowthTracker", "ZScore After" + zValue);

		mPercentilevalue.setText("Latest Percentile : " + zValue);
		
		Log.d("GrowthTracker", "zValue After" + zValue);
	}

	private double getZValue(double aZScore)
	{
		return 0;
	}

	/**
	 * Builds an XY multiple series renderer.
	 * 
	 * @param yMin
	 * @param yMax
	 * @param graphYAxis
	 * @return the XY multiple series renderer
	 */
	private XYMultipleSeriesRenderer getDemoRenderer(int yMin, int yMax, String graphYAxis)
	{
		// Sets up shared axis, label and grid styling, then one series renderer for each dataset
		// series.
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		renderer.setAxisTitleTextSize(20);
		renderer.setChartTitleTextSize(0);
		renderer.setLabelsTextSize(17);
		renderer.setShowLegend(false);
		renderer.setPointSize(5);
		// The margins are given in the library's top, left, bottom, right order.
		renderer.setMargins(new int[]
		{ 20, 60, 20, 10 });
		renderer.setXLabels(12);
		renderer.setYLabels(10);
		renderer.setShowGrid(true);
		renderer.setGridColor(Color.GRAY);
		renderer.setXLabelsAlign(Paint.Align.RIGHT);
		renderer.setYLabelsAlign(Paint.Align.RIGHT);
		// Panning is limited to months 0 to 12 and the y range chosen in execute, matching the
		// fixed axis bounds set at the end.
		renderer.setPanLimits(new double[]
		{ 0, 12, yMin, yMax });
		renderer.setZoomLimits(new double[]
		{ -10, 20, -10, 40 });
		renderer.setInScroll(false);
		renderer.setZoomEnabled(false);
		renderer.setZoomEnabled(false, false);

		renderer.setBackgroundColor(Color.RED);
		// Series renderers are matched to dataset series by index: yellow for 90th, blue for 50th
		// and green for 10th.
		XYSeriesRenderer r = new XYSeriesRenderer();
		r.setColor(Color.YELLOW);
		r.setPointStyle(PointStyle.POINT);
		r.setFillPoints(true);
		r.setLineWidth(5);
		renderer.addSeriesRenderer(r);

		r = new XYSeriesRenderer();
		r.setPointStyle(PointStyle.POINT);
		r.setColor(Color.BLUE);
		r.setFillPoints(true);
		r.setLineWidth(5);
		renderer.addSeriesRenderer(r);

		r = new XYSeriesRenderer();
		r.setPointStyle(PointStyle.POINT);
		r.setColor(Color.GREEN);
		r.setFillPoints(true);
		r.setLineWidth(5);
		renderer.addSeriesRenderer(r);

		// The fourth renderer draws the baby's own values as red diamonds.
		r = new XYSeriesRenderer();
		r.setPointStyle(PointStyle.DIAMOND);
		r.setColor(Color.RED);
		r.setFillPoints(true);
		r.setLineWidth(5);
		renderer.addSeriesRenderer(r);

		renderer.setAxesColor(Color.DKGRAY);
		renderer.setLabelsColor(Color.LTGRAY);
		renderer.setXTitle("Month");
		renderer.setYTitle(graphYAxis); // Y axis title
		// The x axis is fixed to the first twelve months, and the y axis to the range chosen for
		// the chart type.
		renderer.setXAxisMin(0);
		renderer.setXAxisMax(12);
		renderer.setYAxisMin(yMin);
		renderer.setYAxisMax(yMax);

		return renderer;
	}

	/**
	 * Orders entries by their parsed dates; an order of 1 keeps ascending order and any other
	 * value reverses it.
	 */
	private class MonthComparator implements Comparator<BabyMonthInfo>
	{

		private int order = 1;

		public MonthComparator(int order)
		{
			if (1 == order)
			{
				Log.d(TAG, "ascending order");
			}
			else
			{
				Log.d(TAG, "descending order");
			}
			this.order = order;
		}

		@Override
		public int compare(BabyMonthInfo object1, BabyMonthInfo object2)
		{
			int result = 0;

			int value = 0;

			try
			{
				Date date1 = object1.getDateObj();
				Date date2 = object2.getDateObj();

				// Date.compareTo gives a negative value when date1 is earlier, zero when equal and
				// positive when later.
				value = date1.compareTo(date2);

			}
			catch (ParseException e)
			{

				e.printStackTrace();
			}

			// Dates that compare equal, or fail to parse, compare as equal.
			if (value < 0)
			{
				// With order -1, an earlier date1 gives -1 × -1 = 1, so earlier entries sort after
				// later ones and the newest comes first.
				result = -1 * order;
			}
			else if (value > 0)
			{
				result = 1 * order;
			}
			return result;
		}
	}
}
