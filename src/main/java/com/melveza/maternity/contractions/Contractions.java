/*
 * Lists the contraction entries stored by DBAdapter and shows them either as a styled log list or
 * as a bar chart, switching between the two with a ViewFlipper. Each onResume calls updateUI.
 * updateUI reloads the list from the database, fills in each entry's interval and works out the
 * badge flag, and the list adapter, chart builder and delete menu all read that one shared list
 * field. The header button starts ContractionTimer to add an entry and, in graph view, opens an
 * info dialog instead. A confirmed add comes back through onActivityResult before onResume runs,
 * so the next refresh can vibrate when the badge appears.
 */
package com.melveza.maternity.contractions;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Vibrator;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.melveza.maternity_bfy.R;
import com.melveza.util.DBAdapter;

import java.util.ArrayList;

import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.chart.XYChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class Contractions extends Activity {

	private ViewFlipper mFlipper;

	private Button mLogViewBtn;
	private Button mGraphViewBtn;
	private ListView mContrationInfoListView;
	private ContractionListAdapter mContrationInfoListViewAdapter;
	private DBAdapter mDbAdapter = null;

	/**
	 * Null until updateUI first runs, which happens in onResume. The adapter, interval pass,
	 * delete menu and chart all index straight into this field.
	 */
	private ArrayList<ContractionInfo> mContractionInfoList = null;
	private GraphicalView mChartView;
	/**
	 * True while the graph page is showing; the header button checks it to choose between the info
	 * dialog and adding an entry.
	 */
	private boolean FLAG_GRAPH_VIEW = false;

	private TextView mBadgeText = null;

	private Vibrator vibrator;
	/**
	 * Index order matters: getView uses slot 0 for Mild, 1 for Medium and 2 for Firm.
	 */
	int[] mImages = { R.drawable.mild_type_large, R.drawable.medium_type_large,
			R.drawable.firm_type_large };
	Bitmap[] mTypeImages = new Bitmap[mImages.length];

	protected static final int ADD = 1;
	private static final int UPD = 2;

	private static final String TAG = "Contractions";

	TextView mNoItems = null;
	private final String NO_CONTRATION_RECORDS = "No contraction records.";

	String mInfoString = "";
	/**
	 * Set by setContractionIntervel when the first LOG_ENTRIES_LIMIT entries all pass
	 * isCheckValue().
	 */
	boolean mBadgeCheck = false;
	/**
	 * When true, the next updateUI that finds the badge condition vibrates, then clears this flag.
	 */
	boolean mBadgeEntryflag = false;

	Button mInfoButtom;
	ImageButton mInfoButton;
	Button mRightButton;
	private TextView mContrctionBadge;

	/**
	 * Upper bound of the chart's Y axis. getGraphDataset only ever raises it, so it keeps its
	 * largest value for the life of the activity.
	 */
	private int mYmax = 6;
	private final int mXmax = 5;
	/**
	 * Used both as the number of leading entries the badge check inspects and as the largest
	 * number of bars pairs drawn.
	 */
	private static final int LOG_ENTRIES_LIMIT = 4;

	TextView mYaxis;
	TextView mPercentilevalue;

	/**
	 * Builds the views and listeners only; the list data is not loaded until onResume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		setContentView(R.layout.contractions_flipper);

		mDbAdapter = new DBAdapter(this);

		ImageButton backBtn = (ImageButton) findViewById(R.id.LeftButton);
		backBtn.setOnClickListener(mBackBtnClickListener);

		TextView headerText = (TextView) findViewById(R.id.HeaderInfo);
		headerText.setText("Contractions");
		findViewById(R.id.ProfileButton).setVisibility(View.GONE);

		mContrctionBadge = (TextView) findViewById(R.id.contraction_badge);

		// Bound to the same view as mRightButton below; the flip listener changes its text and
		// background to match the current page.
		mInfoButtom = (Button) findViewById(R.id.RightButton);
		mBadgeText = (TextView) findViewById(R.id.user_note);

		// Decoded once here so that getView can reuse the same bitmaps for every row.
		for (int i = 0; i < mImages.length; i++) {
			mTypeImages[i] = BitmapFactory.decodeResource(getResources(),
					mImages[i]);
		}

		// Lets the first refresh after opening vibrate if the badge condition already holds.
		mBadgeEntryflag = true;
		mYaxis = (TextView) findViewById(R.id.yaxis);

		mNoItems = (TextView) findViewById(R.id.noItemsMsg);

		mRightButton = (Button) findViewById(R.id.RightButton);
		mRightButton.setOnClickListener(mHeaderBtnClickListener);
		mRightButton.setVisibility(View.VISIBLE);

		mFlipper = (ViewFlipper) findViewById(R.id.flipper);

		mLogViewBtn = (Button) findViewById(R.id.Log);
		// The flipper starts on the log page, so only the Graph button can flip at first.
		mLogViewBtn.setEnabled(false);
		mLogViewBtn.setOnClickListener(mFlipBtnClickListener);

		mGraphViewBtn = (Button) findViewById(R.id.Graph);
		mGraphViewBtn.setOnClickListener(mFlipBtnClickListener);

		mContrationInfoListView = (ListView) findViewById(R.id.GrowthTracker_BabyNamesList);

		mContrationInfoListViewAdapter = new ContractionListAdapter(this);
		mContrationInfoListView.setAdapter(mContrationInfoListViewAdapter);

		System.out.println("Size: "
				+ mContrationInfoListViewAdapter.getCount());
		// mContractionInfoList is still null here, so getCount returns 0 and the empty message
		// shows until onResume's updateUI corrects it.
		if (mContrationInfoListViewAdapter.getCount() == 0) {
			mNoItems.setVisibility(View.VISIBLE);
			mFlipper.setVisibility(View.GONE);

		} else {
			mNoItems.setVisibility(View.GONE);
			mFlipper.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Walks the view tree depth first, detaching each background drawable's callback and then
	 * emptying every ViewGroup. Any exception stops the walk and is ignored.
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy and clears the whole tree under R.id.parent.
		unbindDrawables(findViewById(R.id.parent));
	}

	/**
	 * Called from onResume and after a delete. It reloads the list, recomputes intervals and the
	 * badge, then syncs the empty message, the flipper and the badge view with the result.
	 */
	private void updateUI() {

		// Replaces the shared list reference; the adapter picks up the new list on the next
		// notifyDataSetChanged.
		mContractionInfoList = mDbAdapter.getContractionsInfo();
		int dataSize = mContractionInfoList.size();

		if (dataSize > 0) {
			setContractionIntervel(dataSize);
		} else {
			mContrationInfoListViewAdapter.notifyDataSetChanged();
			// With no entries left the badge condition no longer holds.
			mBadgeCheck = false;
			Toast.makeText(this, "No contraction records.", Toast.LENGTH_LONG)
			.show();
		}

		System.out.println("UpdateUi Size: "
				+ mContrationInfoListViewAdapter.getCount());
		if (mContrationInfoListViewAdapter.getCount() == 0) {
			mNoItems.setVisibility(View.VISIBLE);
			mFlipper.setVisibility(View.GONE);
		} else {
			mNoItems.setVisibility(View.GONE);
			mFlipper.setVisibility(View.VISIBLE);
		}
		Log.d(TAG, "dataSize" + dataSize);
		Log.d(TAG, "mBadgeCheck" + mBadgeCheck);
		// Show the badge when the latest entries meet the badge condition; vibrate once per
		// opening or confirmed add
		if (mBadgeCheck) {
			// mBadgeEntryflag is true only after onCreate or a confirmed add and is cleared below,
			// so repeated refreshes do not vibrate again.
			if (mBadgeEntryflag)
				vibrator.vibrate(300);
			mContrctionBadge.setVisibility(View.VISIBLE);
			mBadgeEntryflag = false;
		}

		if (!mBadgeCheck) {
			mContrctionBadge.setVisibility(View.INVISIBLE);
		}

		return;
	}

	/** Set Contraction Interval. */
	private void setContractionIntervel(int mArraysize) {
		// The list interval for entry i becomes its time minus entry i+1's time, and the last
		// entry gets 0. Any exception is printed, and the adapter is not notified when that
		// happens.
		try {
			ContractionInfo cmi1 = null;
			ContractionInfo cmi2 = null;

			int count = 0;
			// Cleared first so that a list that no longer meets the condition hides the badge.
			mBadgeCheck = false;

			if (mArraysize == 1) {
				// it means the interval has to set as 0 mins
				mContractionInfoList.get(0).setInterval(0);
			} else if (mArraysize > 1) {

				for (int i = 0; i < mArraysize; i++) {
					int j = i + 1;
					Log.d(TAG, "Valur of i" + i);
					if (j < mArraysize) {
						Log.d(TAG, "Valur of j" + j);
						cmi1 = mContractionInfoList.get(i);
						cmi2 = mContractionInfoList.get(j);
						Log.d(TAG, "i&j cmi1,cmi2 " + cmi1.getType()+cmi1+","+cmi2);
						Log.d(TAG ,"DateMillis" + cmi1.getDateMillis()+","+cmi2.getDateMillis());
						// Example: entry 0 at 1,000,000 ms and entry 1 at 700,000 ms gives entry 0
						// an interval of 300,000 ms. The value is positive only when entry i is
						// later than entry i+1.
						long elasped_interval = cmi1.getDateMillis()-cmi2.getDateMillis();
						Log.d(TAG,"elasped_interval" +elasped_interval);
						cmi1.setInterval(elasped_interval);

					} else if (i == (mArraysize - 1)) {
						cmi1 = mContractionInfoList.get(i);
						cmi1.setInterval(0);
					}

					// Only runs when there are at least 4 entries, and it counts checked entries
					// among indexes 0 to 3. Example: with 5 entries where entries 0 to 3 all pass
					// isCheckValue, count reaches 4 at i=3 and the badge is set. With 3 entries
					// the badge stays false.
					if (i < LOG_ENTRIES_LIMIT && mArraysize >= LOG_ENTRIES_LIMIT ){
						if (cmi1.isCheckValue()) {
							count++;
							Log.d(TAG, "Count&i" + count+","+i);
							if(count == LOG_ENTRIES_LIMIT ) {
								Log.d(TAG, "Badge Condition count&i Badge" + count+","+i+","+mBadgeCheck);
								mBadgeCheck = true;
							}
						}
						Log.d(TAG, "Inside:count&i Badge" + count+","+i+mBadgeCheck);
					}
					Log.d(TAG, "Inside ():count,i, Badge" + count+","+"i,"+mBadgeCheck);
				}
				Log.d(TAG, "End of ():count Badge" + count+","+ mBadgeCheck);
			}

			// The intervals were changed in place on the list objects, so the rows must be
			// redrawn.
			mContrationInfoListViewAdapter.notifyDataSetChanged();

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			Log.d(TAG, "End of setContractionIntervel ");
		}

		return;
	}

	/**
	 * Builds a fresh chart view from the given arrays and puts it in R.id.chart as that
	 * container's only child.
	 */
	private void updateChart(Context context, double[] aContractiondata,
			double[] aIntervaldata) {
		ContractionsGraph cGraph = new ContractionsGraph();
		mChartView = cGraph.getChartView(context, aContractiondata,
				aIntervaldata);

		LinearLayout ll = (LinearLayout) findViewById(R.id.chart);
		// Without this, each visit to the graph page would stack another chart under the old one.
		ll.removeAllViews();
		ll.addView(mChartView);

	}

	@Override
	protected void onResume() {
		// Runs updateUI on every return to this screen, so new entries and onActivityResult's flag
		// are picked up here.
		registerForContextMenu(mContrationInfoListView);
		updateUI();
		super.onResume();
	}


	/**
	 * Shows a modal alert that can only be closed with its OK button.
	 */
	public void showAlertDialog(Context context, String title, String content) {

		AlertDialog.Builder alt_bld = new AlertDialog.Builder(context);
		alt_bld.setMessage(content).setCancelable(false)
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Cancel the Dialog
				dialog.dismiss();
				dialog.cancel();
			}
		});

		AlertDialog alert = alt_bld.create();
		alert.setTitle(title);
		alert.setIcon(R.drawable.launch_icon);
		alert.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case (ADD):
			if (Activity.RESULT_OK == resultCode) {
				System.out.println("=======from ADD ====");

				mBadgeEntryflag = true;
			}
			break;
		case (UPD):
			System.out.println("=======from UPD ====");
			break;
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.deletealert, menu);
		menu.setHeaderTitle("Delete Contraction");

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		// The position maps straight to a list index because getView draws list entry i at row i.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();

		if (item.getItemId() == R.id.remove_item) {
			Log.d("GT",
					"Inside Remove position,String" + info.position + ","
							+ info.toString());

			// Get the item for the List View that the long-click corresponds to
			ContractionInfo cti = mContractionInfoList
					.get(info.position);
			Log.d(TAG, "DBID" + cti.getDBId());
			// Deletes by database id, then clears the vibrate flag so that the refresh after a
			// delete does not vibrate.
			mDbAdapter.deleteContractionInfo(cti.getDBId());
			mBadgeEntryflag = false;
			updateUI();

			return true;
		}

		return false;
	}

	private class ContractionListAdapter extends BaseAdapter

	{
		private LayoutInflater mInflater;
		private Context mContext;

		public ContractionListAdapter(Context context) {
			mContext = context;

			mInflater = LayoutInflater.from(mContext);
		}

		public int getCount() {
			if (null != mContractionInfoList) {
				mContractionInfoList.size();
			}
			// Reports 0 while the list has not been loaded yet.
			return (null == mContractionInfoList) ? 0 : mContractionInfoList
					.size();
		}

		/**
		 * Rows are drawn straight from mContractionInfoList, so items and ids are not exposed
		 * here.
		 */
		public Object getItem(int position) {

			return null;
		}

		public long getItemId(int position) {

			return 0;
		}


		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout ll = null;

			// Reuses a recycled row when one is given. Any styling set on it earlier stays in
			// place unless a type branch below replaces it.
			if (convertView == null) {

				ll = (LinearLayout) mInflater.inflate(
						R.layout.contraction_list_info, null);
			} else {
				ll = (LinearLayout) convertView;
			}

			if (mContractionInfoList == null || mContractionInfoList.isEmpty()) {
				ll = getEmptyView(ll);

			} else {

				if (position >= mContractionInfoList.size()) {
					ll = getEmptyView(ll);
				} else {

					System.out.println(position + " =p | s= "
							+ mContractionInfoList.size());
					ContractionInfo cti = mContractionInfoList
							.get(position);

					TextView duration = (TextView) ll
							.findViewById(R.id.duration);
					TextView interval = (TextView) ll
							.findViewById(R.id.interval);
					TextView type = (TextView) ll.findViewById(R.id.type);
					TextView date = (TextView) ll.findViewById(R.id.date);
					ImageView typeImage = (ImageView) ll
							.findViewById(R.id.babyImage);

					// The type bitmap is still set below, but the image stays hidden.
					typeImage.setVisibility(View.GONE);

					// Only the exact strings Mild, Medium and Firm get a panel background and text
					// style; any other type keeps whatever the recycled row had.
					if (cti.getType().equals("Mild")) {

						duration.setTextAppearance(mContext,
								R.style.text_black);
						interval.setTextAppearance(mContext,
								R.style.text_black);
						type.setTextAppearance(mContext,
								R.style.text_black);
						date.setTextAppearance(mContext,
								R.style.text_black);

						typeImage.setImageBitmap(mTypeImages[0]);

						ll.setBackgroundResource(R.drawable.mildpanel);

					} else if (cti.getType().equals("Medium")) {

						duration.setTextAppearance(mContext,
								R.style.text_black);
						interval.setTextAppearance(mContext,
								R.style.text_black);
						type.setTextAppearance(mContext,
								R.style.text_black);
						date.setTextAppearance(mContext,
								R.style.text_black);

						typeImage.setImageBitmap(mTypeImages[1]);

						ll.setBackgroundResource(R.drawable.mediumpanel);

					} else if (cti.getType().equals("Firm")) {

						duration.setTextAppearance(mContext,
								R.style.text_black);
						interval.setTextAppearance(mContext,
								R.style.text_black);
						type.setTextAppearance(mContext,
								R.style.text_black);
						date.setTextAppearance(mContext,
								R.style.text_black);

						typeImage.setImageBitmap(mTypeImages[2]);

						ll.setBackgroundResource(R.drawable.firmpanel);

					}

					duration.setText(cti.getDurationString());
					interval.setText(cti.getIntervalString());
					type.setText("Type: " + cti.getType());
					date.setText(cti.getDate());

					// Attaches the entry to its row view so code holding the view can reach the
					// entry.
					ll.setTag(cti);

				}

			}

			return ll;
		}


		/**
		 * Blanks the text of four child views when there is no entry to show at this position.
		 */
		private LinearLayout getEmptyView(LinearLayout ll) {
			((TextView) ll.findViewById(R.id.month)).setText("");
			((TextView) ll.findViewById(R.id.date)).setText("");

			((TextView) ll.findViewById(R.id.baby_height)).setText("");
			((TextView) ll.findViewById(R.id.baby_weight)).setText("");

			return ll;

		}

	}

	/** Builds the contraction and interval series for the chart. */
	private XYMultipleSeriesDataset getGraphDataset(double[] aContractiondata,
			double[] aIntervaldata) {

		// Both arrays are read with the contraction array's length, so the interval array must be
		// at least that long.
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();

		CategorySeries series1 = new CategorySeries("Contractions");
		CategorySeries series2 = new CategorySeries("Intervel ");
		for (int i = 0; i < aContractiondata.length; i++) {

			// dynamic Y-Axis
			if (aContractiondata[i] > mYmax || aIntervaldata[i] > mYmax) {
				// Example: with mYmax 6, a contraction of 9 and an interval of 4 set mYmax to 9.
				// The contraction is truncated to an int only for the comparison.
				mYmax = (int) ((int) aContractiondata[i] > aIntervaldata[i] ? aContractiondata[i]
						: aIntervaldata[i]);
				Log.d(TAG, "mYmax" + mYmax);
			}

			Log.d(TAG, "Dataset Cont:" + aContractiondata[i]);
			Log.d(TAG, "Dataset Inter:" + aIntervaldata[i]);

			series1.add(aContractiondata[i]);
			series2.add(aIntervaldata[i]);

		}

		dataset.addSeries(series1.toXYSeries());
		dataset.addSeries(series2.toXYSeries());

		return dataset;

	}

	/**
	 * Builds the bar chart view of contractions and intervals.
	 */
	private class ContractionsGraph {

		public GraphicalView getChartView(Context context,
				double[] aContractiondata, double[] aIntervaldata) {
			// Java evaluates the arguments left to right, so getGraphDataset has already raised
			// mYmax before getDemoRenderer reads it for the axis maximum.
			XYChart mChart = new BarChart(getGraphDataset(aContractiondata,
					aIntervaldata), getDemoRenderer(), BarChart.Type.DEFAULT);
			Log.d(TAG, "Type" + mChart);
			GraphicalView mView = new GraphicalView(context, mChart);
			Log.d(TAG, "GraphicalView" + mView);

			return mView;
		}
	}

	/* Chart Rendering and view */
	private XYMultipleSeriesRenderer getDemoRenderer() {

		// Series renderers are matched to the dataset's series by order: blue for contractions,
		// green for intervals.
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		renderer.setAxisTitleTextSize(20);
		renderer.setChartTitleTextSize(0);
		renderer.setLabelsTextSize(17);
		renderer.setShowLegend(false);

		renderer.setPointSize((float) 5);

		// In AChartEngine the margins are given as top, left, bottom, right.
		renderer.setMargins(new int[] { 20, 60, 20, 10 });

		renderer.setXLabels(5);
		renderer.setYLabels(10);

		renderer.setShowGrid(true);
		renderer.setGridColor(Color.GRAY);
		renderer.setXLabelsAlign(Paint.Align.RIGHT);
		renderer.setYLabelsAlign(Paint.Align.RIGHT);
		// Limits panning to X 0 to 12 and Y 0 to 7. Only horizontal panning is enabled below, and
		// zoom is off.
		renderer.setPanLimits(new double[] { 0, 12, 0, 7 });
		renderer.setZoomLimits(new double[] { -10, 20, -10, 40 });
		renderer.setInScroll(false);

		renderer.setZoomEnabled(false);
		renderer.setZoomEnabled(false, false);
		renderer.setPanEnabled(true, false);

		renderer.setApplyBackgroundColor(true);

		SimpleSeriesRenderer r = new SimpleSeriesRenderer();
		r.setColor(Color.BLUE);
		renderer.addSeriesRenderer(r);

		r = new SimpleSeriesRenderer();
		r.setColor(Color.GREEN);
		renderer.addSeriesRenderer(r);
		renderer.setBarSpacing(1.5);

		renderer.setAxesColor(Color.DKGRAY);
		renderer.setLabelsColor(Color.LTGRAY);

		renderer.setXTitle("Log Entries");
		renderer.setYTitle("Minutes");

		renderer.setXAxisMin(0);
		renderer.setXAxisMax(mXmax);
		renderer.setYAxisMin(0);
		// The X axis shows 0 to 5, which leaves room for up to LOG_ENTRIES_LIMIT bar pairs; the Y
		// axis runs from 0 to the current mYmax.
		renderer.setYAxisMax(mYmax);

		return renderer;
	}

	/**
	 * Shows the semi-transparent info dialog, which closes by its cancel button or by back.
	 */
	public void showInfoDialog() {

		final Dialog dialog = new Dialog(this, R.style.Dialog_SemiTransparent);
		dialog.setContentView(R.layout.contractions_dialog);
		dialog.setCancelable(true);

		Button cancel = (Button) dialog.findViewById(R.id.cancel_dialog);
		cancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				dialog.cancel();
			}
		});

		dialog.show();

	}

	private View.OnClickListener mFlipBtnClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			int id = v.getId();

			// Charts at most LOG_ENTRIES_LIMIT entries, taken from the front of the list.
			int datsize = LOG_ENTRIES_LIMIT;
			if (id == R.id.Log) {
				FLAG_GRAPH_VIEW = false;
				// Each button is made unclickable while its own page is showing. showNext then
				// alternates between the two flipper pages, and the clickable flags keep it in
				// step with the buttons.
				mLogViewBtn.setClickable(false);
				mInfoButtom.setText("+");
				mInfoButtom.setBackgroundResource(R.drawable.gradient);

				mLogViewBtn
				.setBackgroundResource(R.drawable.growth_tracker_log_selected);
				mGraphViewBtn
				.setBackgroundResource(R.drawable.growth_tracker_graph_unselected);

				mGraphViewBtn.setClickable(true);
				mFlipper.showNext();

			} else if (id == R.id.Graph) {
				try {
					FLAG_GRAPH_VIEW = true;
					mInfoButtom.setText("");
					mInfoButtom.setBackgroundResource(R.drawable.info);

					// Badge view
					mContrctionBadge.setVisibility(View.INVISIBLE);

					// In graph view the badge icon is hidden and the note text shows instead, when
					// the badge condition holds.
					if (mBadgeCheck) {
						mBadgeText.setVisibility(View.VISIBLE);

					} else {
						mBadgeText.setVisibility(View.GONE);
					}

					mLogViewBtn.setEnabled(true);
					mLogViewBtn.setClickable(true);
					mGraphViewBtn.setClickable(false);
					mGraphViewBtn
					.setBackgroundResource(R.drawable.growth_tracker_graph_selected);
					mLogViewBtn
					.setBackgroundResource(R.drawable.growth_tracker_log_unselected);

					// Example: with 2 entries, datsize becomes 2, so the arrays and the chart have
					// 2 pairs of bars.
					if (mContractionInfoList.size() < LOG_ENTRIES_LIMIT) {
						datsize = mContractionInfoList.size();
					}
					Log.d(TAG, "datsize" + datsize);
					double[] contractiondata = new double[datsize];
					double[] intervaldata = new double[datsize];

					for (int i = 0; i < datsize; i++) {

						// Durations and intervals come from the same entry, so bar pair i lines up
						// with list row i.
						contractiondata[i] = mContractionInfoList
								.get(i).getDuration_value();
						intervaldata[i] = mContractionInfoList.get(i)
								.getInterval_value();
					}
					updateChart(v.getContext(), contractiondata, intervaldata);

				} catch (Exception e) {
					e.printStackTrace();
				}

				mFlipper.showNext();

			}
		}

	};

	private View.OnClickListener mBackBtnClickListener = new View.OnClickListener() {

		public void onClick(View v) {

			// Closes this screen and returns to the previous one.
			finish();

		}
	};

	private View.OnClickListener mHeaderBtnClickListener = new View.OnClickListener() {

		public void onClick(View v) {

			Intent i = new Intent();
			int id = v.getId();

			switch (id) {
			case R.id.RightButton:

				// In graph view the button shows the info dialog; in log view
				// it opens the contraction timer to add an entry
				if (FLAG_GRAPH_VIEW) {
					showInfoDialog();
				} else {
					i.setClassName(v.getContext(),
							"com.melveza.maternity.contractions.ContractionTimer");
					// The result returns to onActivityResult with request code ADD, and the list
					// is then reloaded in onResume.
					startActivityForResult(i, ADD);
				}

				break;

			case R.id.infobutton:
			default:

				break;
			}

		}

	};

}
