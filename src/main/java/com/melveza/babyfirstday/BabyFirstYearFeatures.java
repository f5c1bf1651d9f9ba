/*
 * Shows the baby's-first-year menu as swipeable pages of icon grids and opens a feature screen
 * when a cell is tapped. onCreate loads the label and icon arrays into static fields, then gives a
 * PagingSwipeAdapter to the PagedView. That adapter builds one GridView per page and hands it an
 * ImageAdapter holding the page's first feature index, page * 9. The static index holds such a
 * page start: page building and setIndex on swipes both rewrite it, and the click listener reads
 * it. A tap is dispatched by the label stored as the cell's tag, not by position.
 */
package com.melveza.babyfirstday;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melveza.babyfirstyear.activitylog.ActivityLog;
import com.melveza.babyfirstyear.baby_development.BabyDevelopmentScreen;
import com.melveza.babyfirstyear.babyprofile.BabyInformation;
import com.melveza.babyfirstyear.diaperbag_checklist.DiaperBagCheklistScreen;
import com.melveza.babyfirstyear.feedingTimer.FeedingTimerLog;
import com.melveza.babyfirstyear.growhtracker.GrowthTracker;
import com.melveza.babyfirstyear.immunizationchart.ImmunizationChartActivity;
import com.melveza.babyfirstyear.lullabies.LullabiesScreen;
import com.melveza.maternity.MyJournal.MyJournalList;
import com.melveza.maternity.babybump.BabyBump;
import com.melveza.maternity.statichtmlcreens.GeneralStaticHtmlTab;
import com.melveza.maternity.statichtmlcreens.StaticHtmlData;
import com.melveza.maternity_bfy.R;
import com.melveza.myER.myHospital.MyHospitalScreen;
import com.melveza.myER.pagging.PageIndicator;
import com.melveza.myER.pagging.PagedAdapter;
import com.melveza.myER.pagging.PagedView;
import com.melveza.util.Util;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;

/**
 * Class shows the grid view of the new born features and events
 */
public class BabyFirstYearFeatures extends Activity implements
		PageIndicator.OnIndicatorTouchListener {
	private static final String TAG = "BabyFirstYearFeatures";

	public static String[] myTags;
	/**
	 * Feature labels, filled in getGridItems; static, so they outlive this activity instance and
	 * are read by both adapters.
	 */
	public static String[] features;

	/**
	 * Icon resource ids; cells read labels and icons with the same index, so both resource arrays
	 * must list items in matching order.
	 */
	public static int[] myImages;
	/**
	 * Starts at 7, but PagingSwipeAdapter.getCount overwrites it with the real page count, so its
	 * value depends on whether that method has run yet.
	 */
	private static int PAGE_COUNT = 7;
	/**
	 * Computed once from the initial 7, giving 6; later changes to PAGE_COUNT leave it unchanged.
	 */
	private static final int PAGE_MAX_INDEX = PAGE_COUNT - 1;
	/**
	 * Features index of a page's first cell, page * 9, e.g. 18 for the third page; each page build
	 * and each setIndex call overwrites it.
	 */
	private static int index = 0;
	Context mContext;
	private PagedView pagedView;
	/**
	 * onStartTracking clears both flags; the stop and page-change callbacks set one just before
	 * calling setIndex, which acts only when either is true.
	 */
	boolean PageChanged = false, PageTrack = false;
	private PageIndicator mPageIndicatorOther;
	Boolean hospitalflag = false;
	int SINGLE_HOSPITAL = 1;
	Boolean networkavail = true;
	GridView gridview;
	Util netCheck;
	int pos;
	Dialog dialog;
	Button backBtn;
	Intent myData;
	String hospital_name;
	int itmPosition;
	private int grid_items;
	boolean isDisclaimerAgreed = true, status = true;

	@Override
	public void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.babyfirstyearfeatures);
		mContext = this;

		// Must run before PagingSwipeAdapter is constructed, since that adapter's size field reads
		// features.length at construction.
		getGridItems();
		grid_items = features.length;

		pagedView = (PagedView) findViewById(R.id.paged_view);
		pagedView.setOnPageChangeListener(mOnPagedViewChangedListener);
		pagedView.setAdapter(new PagingSwipeAdapter());
		mPageIndicatorOther = (PageIndicator) findViewById(R.id.page_indicator_other);
		// Uses PAGE_COUNT as it stands now: 7 unless the adapter's getCount has already run.
		mPageIndicatorOther.setDotCount(PAGE_COUNT);
		setActivePage(pagedView.getCurrentPage());

		((TextView) findViewById(R.id.HeaderInfo)).setText("Baby's First Year");
		findViewById(R.id.ProfileButton)
				.setOnClickListener(mBtnClickListener);
		findViewById(R.id.LeftButton)
				.setOnClickListener(mBtnClickListener);

	}

	/**
	 * Handle on clickListener for Profile and Back button.
	 */
	private View.OnClickListener mBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			final int id = v.getId();
			if (id == R.id.ProfileButton) {
				Intent i = new Intent(getApplicationContext(),
						BabyInformation.class);
				startActivity(i);

			} else if (id == R.id.LeftButton) {
				finish();
			}
		}
	};

	/**
	 * Tracks page swipes and updates the grid index and the page indicator.
	 */
	private PagedView.OnPagedViewChangeListener mOnPagedViewChangedListener = new PagedView.OnPagedViewChangeListener() {

		@Override
		public void onStopTracking(PagedView pagedView) {
			// Setting the flag first lets setIndex pass, so index follows the page the drag
			// settled on even without a page change.
			PageTrack = true;
			setIndex(pagedView.getCurrentPage());

		}

		@Override
		public void onStartTracking(PagedView pagedView) {
			// A new drag clears both flags, so setIndex does nothing until the drag ends or the
			// page changes.
			PageTrack = false;
			PageChanged = false;
		}

		@Override
		public void onPageChanged(PagedView pagedView, int previousPage,
				int newPage) {
			PageChanged = true;
			setIndex(newPage);
			setActivePage(newPage);

		}
	};

	/**
	 * Walks the view tree depth first, clearing each background drawable's callback; children are
	 * visited before removeAllViews, because removing first would make getChildCount 0 and skip
	 * them.
	 */
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

	/**
	 * The local grid_items shadows the field and counts images, not labels.
	 */
	private void getGridItems() {
		features = mContext.getResources().getStringArray(
				R.array.babyfirstyear);

		TypedArray ar = mContext.getResources().obtainTypedArray(
				R.array.babyfirstyear_images);
		int grid_items = ar.length();
		myImages = new int[grid_items];
		for (int i = 0; i < grid_items; i++) {
			// getResourceId returns the default 0 for an entry that is not a resource reference.
			myImages[i] = ar.getResourceId(i, 0);
		}

		// A recycled TypedArray goes back to the system for reuse and must not be read afterwards.
		ar.recycle(); // Important!

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}

	private void setActivePage(int page) {
		mPageIndicatorOther.setActiveDot(page);
	}

	/**
	 * To set the array for the grid.
	 */
	public class ImageAdapter extends BaseAdapter {
		Context mContext;
		int count, ind = 0;

		public ImageAdapter(Context c, int index) {
			mContext = c;
			ind = index;
		}

		@Override
		public int getCount() {
			// A page shows 9 cells unless the remaining count is 1 to 9 on a later page, or there
			// is a single page; then it shows (grid_items - 1) % 9 + 1, e.g. 2 on the third page
			// of 20 and 9 on the second page of 18.
			int cellCount = 9;
			// For ind from 9 to 72, (ind - 1) / 8 equals the page number, e.g. ind 18 gives 17 / 8
			// = 2, so count is the number of labels from this page on; the first page uses 0.
			if (ind != 0) {
				count = grid_items - ((((ind - 1) / 8)) * 9);
			} else {
				count = 0;
			}

			// The last page only shows the remaining items
			if (PAGE_COUNT > 1 && count <= 9 && count != 0) {
				cellCount = (grid_items - 1) % 9 + 1;
			} else if (PAGE_COUNT == 1 && count == 0) {
				cellCount = (grid_items - 1) % 9 + 1;
			}
			return cellCount;
		}

		@Override
		public Object getItem(int position) {
			return features[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View gridItem = null;
			try {
				// Reuses a recycled cell when the grid passes one; otherwise inflates image_icons
				// with no parent.
				if (convertView == null) {
					
					LayoutInflater li = getLayoutInflater();
					gridItem = li.inflate(R.layout.image_icons, null);
				} else {
					gridItem = convertView;
				}
				TextView hospitalFeatureText = (TextView) gridItem
						.findViewById(R.id.icon_text);
				hospitalFeatureText.setText(features[ind + position]);
				// The label doubles as the tag that the click listener dispatches on.
				gridItem.setTag(features[ind + position]);
				ImageView hospitalFeatureImage = (ImageView) gridItem
						.findViewById(R.id.icon_image);
				hospitalFeatureImage.setImageResource(myImages[ind + position]);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return gridItem;
		}
	}

	/**
	 * Builds one GridView page per position and keeps PAGE_COUNT in step with the page count.
	 */
	private class PagingSwipeAdapter extends PagedAdapter {

		@Override
		public int getCount() {
			// One page per 9 features, the last one partly filled, e.g. 20 features give 19/9 + 1 =
			// 3 pages and 18 give 2. The static PAGE_COUNT is overwritten here, so code reading it
			// later sees this value, not 7.
			PAGE_COUNT = size + 1;
			return PAGE_COUNT;
		}

		/**
		 * Set at construction, so features must already be loaded; integer division truncates
		 * toward zero, so even an empty array gives (0 - 1) / 9 = 0 and one page.
		 */
		int size = (features.length - 1) / 9;

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View myView;

			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.gridlayout,
						parent, false);
			}

			// PAGE_COUNT is at least 1 whenever this runs, so the block always executes and sets
			// the shared index to position * 9, e.g. 27 for position 3.
			if (PAGE_COUNT >= 0 || index >= 8) {

				index = position * 8;
				index = index + position;
				Log.d(TAG, "Index" + index);
				Log.d(TAG, "Index current page" + pagedView.getCurrentPage());
				Log.d(TAG, "Index current page position" + position);
			}

			// The page view itself is the GridView; every call gives it a fresh ImageAdapter for
			// the page's start index.
			myView = gridview = (GridView) convertView;
			gridview.setAdapter(new ImageAdapter(BabyFirstYearFeatures.this,
					index));

			try {
				// Also stores this grid in the gridview field, which ends up naming the last page
				// built.
				setGridViewListner(gridview);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return myView;
		}

		@Override
		public Object getItem(int position) {
			return null;

		}
	}

	/**
	 * Reads the asset immunizationData.txt as one string and walks its JSON: a top-level object
	 * whose "rows" array holds objects with a "month" string and an "items" array of objects keyed
	 * name, full name, description and given previously.
	 */
	public void readJson() throws JSONException, IOException {
		// If the asset cannot be opened, IOException reaches the caller; only read failures after
		// this are caught below.
		InputStream is = mContext.getAssets().open("immunizationData.txt");
		try {
			String jsonTxt = IOUtils.toString(is);

			JsonParser parser = new JsonParser();
			JsonObject jsonObject = parser.parse(jsonTxt).getAsJsonObject();
			JsonArray objArray = jsonObject.getAsJsonArray("rows");

			for (int i = 0; i < objArray.size(); i++) {
				// Each row and item must be a JSON object or the cast throws ClassCastException; a
				// missing key makes get return null and the next call throw NullPointerException.
				JsonObject rowObj = (JsonObject) objArray.get(i);
				rowObj.get("month").getAsString();

				JsonArray itemArray = rowObj.getAsJsonArray("items");
				for (int j = 0; j < itemArray.size(); j++) {
					JsonObject itemObj = (JsonObject) itemArray.get(j);

					itemObj.get("name").toString();
					itemObj.get("full name").toString();
					itemObj.get("description").toString();
					itemObj.get("given previously").toString();
				}

			}

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	// Sets up the item click listener for the feature grid

	public void setGridViewListner(GridView aGridview) throws JSONException,
			IOException {
		gridview = aGridview;

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View v,
					int position, long id) {

				// Adds the tapped position to the shared index, which holds the start of whichever
				// page was last built or swiped to.
				pos = index + position;
				final String tag = (String) v.getTag();
				netCheck = new Util();
				if (tag.equals("My Hospital")) {

					Toast.makeText(mContext, tag, Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(getApplicationContext(),
							MyHospitalScreen.class);
					intent.putExtra("key_my_hospital", "baby's_first_year");
					startActivity(intent);
				} else if (tag.equals("Breast Feeding Guide")) {

					Toast.makeText(mContext, tag, Toast.LENGTH_SHORT).show();

					// A new StaticHtmlData is built per tap; each setter is called once per tab in
					// tab order, so names, files and paths each number the same as setNoOfTabs.
					mHtmlData = new StaticHtmlData();
					mHtmlData.setNoOfTabs(3);
					mHtmlData.setTabName("Mother's Diet");
					mHtmlData.setTabName("Breast Milk");
					mHtmlData.setTabName("Breast Feeding");
					mHtmlData.setFileName("breastfeedingtab1.html");
					mHtmlData.setFileName("breastfeedingtab2.html");
					mHtmlData.setFileName("breastfeedingtab3.html");
					mHtmlData.setFilePath("file:///android_asset/breastfeedingtab1");
					mHtmlData.setFilePath("file:///android_asset/breastfeedingtab2");
					mHtmlData.setFilePath("file:///android_asset/breastfeedingtab3");
					mHtmlData.setTitle(tag);
					mHtmlData.setFooterTitle("");
					Intent intent = new Intent(getApplicationContext(), GeneralStaticHtmlTab.class);
					// Passing StaticHtmlData as an intent extra requires it to be Serializable or
					// Parcelable.
					intent.putExtra("htmlData", mHtmlData);
					startActivity(intent);

				} else if (tag.equals("Feeding Timer")) {
					Toast.makeText(mContext, tag, Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(getApplicationContext(), FeedingTimerLog.class);
					intent.putExtra("title", tag);
					startActivity(intent);
				} else if (tag.equals("Childproofing Tips")) {
					Toast.makeText(mContext, tag, Toast.LENGTH_SHORT).show();
					mHtmlData = new StaticHtmlData();
					mHtmlData.setNoOfTabs(2);
					mHtmlData.setTabName("Furniture");
					mHtmlData.setTabName("Car");
					mHtmlData.setFileName("childproofingtab1.html");
					mHtmlData.setFileName("childproofingtab2.html");
					mHtmlData.setFilePath("file:///android_asset/childproofingtab1");
					mHtmlData.setFilePath("file:///android_asset/childproofingtab2");
					mHtmlData.setTitle(tag);
					mHtmlData.setFooterTitle("");
					Intent intent = new Intent(getApplicationContext(), GeneralStaticHtmlTab.class);
					intent.putExtra("htmlData", mHtmlData);
					startActivity(intent);

				} else if (tag.equals("First Days At Home")) {
					Toast.makeText(mContext, tag, Toast.LENGTH_SHORT).show();

				} else if (tag.equals("Diaper Bag Checklist")) {

					Toast.makeText(mContext, tag, Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(getApplicationContext(), DiaperBagCheklistScreen.class);
					intent.putExtra("title", tag);
					startActivity(intent);
				} else if (tag.equals("Baby Development")) {
					// Starts its screen before showing the toast and passes current as 1 instead
					// of a title.
					Intent intent = new Intent(getApplicationContext(), BabyDevelopmentScreen.class);
					intent.putExtra("current", 1);
					startActivity(intent);

					Toast.makeText(mContext, tag, Toast.LENGTH_SHORT).show();
				} else if (tag.equals("Growth Tracker")) {
					Toast.makeText(mContext, tag, Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(getApplicationContext(), GrowthTracker.class);
					intent.putExtra("title", tag);
					startActivity(intent);

				} else if (tag.equals("Activity Log")) {
					Toast.makeText(mContext, tag, Toast.LENGTH_SHORT).show();
					Toast.makeText(mContext, tag, Toast.LENGTH_SHORT).show();
					// Activity Log and Baby's Firsts open the same ActivityLog screen; the
					// BabysFirst extra, false here and true below, tells them apart.
					Intent intent = new Intent(getApplicationContext(), ActivityLog.class);
					intent.putExtra("title", tag);
					intent.putExtra("BabysFirst", false);
					startActivity(intent);

				} else if (tag.equals("Photo Album")) {
					Toast.makeText(mContext,tag, Toast.LENGTH_SHORT).show();
					// Photo Album reuses the BabyBump screen with photoalbum set to true.
					Intent intent = new Intent(getApplicationContext(), BabyBump.class);
					intent.putExtra("title", tag);
					intent.putExtra("photoalbum", true);
					startActivity(intent);

				} else if (tag.equals("My Journal")) {
					Toast.makeText(mContext, tag, Toast.LENGTH_SHORT).show();
					// Uses the activity context, where the other branches use the application
					// context.
					Intent intent = new Intent(mContext, MyJournalList.class);
					intent.putExtra("mjtype", true);
					startActivity(intent);
				} else if (tag.equals("Immunization Chart")) {
					Toast.makeText(mContext, tag, Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(getApplicationContext(), ImmunizationChartActivity.class);
					intent.putExtra("title", tag);
					startActivity(intent);
				} else if (tag.equals("21 Symptoms")) {
					Toast.makeText(mContext, tag, Toast.LENGTH_SHORT).show();
				} else if (tag.equals("Solid Foods")) {
					Toast.makeText(mContext, tag, Toast.LENGTH_SHORT).show();
					
					mHtmlData = new StaticHtmlData();
					mHtmlData.setNoOfTabs(3);
					mHtmlData.setTabName("Getting Started");
					mHtmlData.setTabName("Feeding Guide");
					mHtmlData.setTabName("Feeding Chart");
					mHtmlData.setFileName("solidfoodstab1.html");
					mHtmlData.setFileName("solidfoodstab2.html");
					mHtmlData.setFileName("solidfoodstab3.html");
					mHtmlData.setFilePath("file:///android_asset/solidfoodstab1");
					mHtmlData.setFilePath("file:///android_asset/solidfoodstab2");
					mHtmlData.setFilePath("file:///android_asset/solidfoodstab3");
					mHtmlData.setTitle(tag);
					mHtmlData.setFooterTitle("");
					Intent intent = new Intent(getApplicationContext(), GeneralStaticHtmlTab.class);
					intent.putExtra("htmlData", mHtmlData);
					startActivity(intent);
				}
				else if (tag.equals("Lullabies")) {
					
					Toast.makeText(mContext, tag, Toast.LENGTH_SHORT).show();
					Intent intent= new Intent(getApplicationContext(), LullabiesScreen.class);
					intent.putExtra("title", tag);
					startActivity(intent);
				}
				
				else if (tag.equals("Baby's Firsts")) {
					Toast.makeText(mContext, tag, Toast.LENGTH_SHORT).show();
					Toast.makeText(mContext, tag, Toast.LENGTH_SHORT).show();
					Toast.makeText(mContext, tag, Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(getApplicationContext(), ActivityLog.class);
					intent.putExtra("title",tag);
					intent.putExtra("BabysFirst", true);
					startActivity(intent);

				} else  {
					Log.d("In onItemClick", "No Matches found");
				}
			}
		});
	}

	/**
	 * Sets index to the first features index of page aInd, aInd * 9, e.g. 18 for page 2, only
	 * while PageTrack or PageChanged is set.
	 */
	protected void setIndex(int aInd) {

		if (PageTrack || PageChanged) {

			index = aInd * 8;
			index = index + aInd;
			Log.d(TAG, "Index & Current Page" + index + "," + aInd);

		}
	}

	
	@Override
	public void onIndicatorTouch(int page) {

		// Toggles between the first two pages: from page 0 it scrolls to page 1, from any other
		// page back to 0.
		if (page == 0) {
			pagedView.smoothScrollToPage(1);
		} else {
			pagedView.smoothScrollToPage(0);
		}

	}
	/**
	 * Tab data for the last HTML feature opened; null until such a cell is tapped, then replaced
	 * on each tap.
	 */
	StaticHtmlData mHtmlData = null;



}
