/*
 * Shows the maternity feature menu as a swipeable set of pages, each page a grid of up to nine
 * icon-and-label cells. onCreate loads the labels and icons into static arrays, then hands a
 * PagingSwipeAdapter to the PagedView. For each page, that adapter builds an ImageAdapter whose
 * start offset comes from the static index. A tap on a cell is dispatched on the cell's tag, which
 * is its label, to start the matching screen. The page-change listener and the page indicator keep
 * the active dot and the index in step with the shown page.
 */
package com.melveza.maternity;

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

import com.melveza.maternity.BabyMovements.BabyMovementsList;
import com.melveza.maternity.BabyNames.BabyNames;
import com.melveza.maternity.DueDate.DueDate;
import com.melveza.maternity.MyJournal.MyJournalList;
import com.melveza.maternity.babybump.BabyBump;
import com.melveza.maternity.contractions.Contractions;
import com.melveza.maternity.helpfultips.HelpfulTips;
import com.melveza.maternity.statichtmlcreens.GeneralStaticHtmlTab;
import com.melveza.maternity.statichtmlcreens.StaticHtmlData;
import com.melveza.maternity_bfy.R;
import com.melveza.myER.myHospital.MyHospitalScreen;
import com.melveza.myER.pagging.PageIndicator;
import com.melveza.myER.pagging.PagedAdapter;
import com.melveza.myER.pagging.PagedView;
import com.melveza.util.Util;

public class MaternityFeatures extends Activity implements
		PageIndicator.OnIndicatorTouchListener {


	Button backBtn;
	GridView gridview;
	int itmPosition;
	Context mContext;
	private PagedView pagedView;
	private PageIndicator mPageIndicatorOther;
	/**
	 * Starts at 2 and is overwritten by PagingSwipeAdapter.getCount. Because it is static, the
	 * value outlives this instance and is read by ImageAdapter.getCount and the indicator setup.
	 */
	private static int PAGE_COUNT = 2;
	/**
	 * Computed once from the initial PAGE_COUNT of 2, so it stays 1 whatever getCount stores
	 * later.
	 */
	private static final int PAGE_MAX_INDEX = PAGE_COUNT - 1;
	/**
	 * Offset into features for the page being built, equal to page times nine. It is static and
	 * written by both PagingSwipeAdapter.getView and setIndex, so whichever ran last decides the
	 * offset the next ImageAdapter receives.
	 */
	private static int index = 0;
	/**
	 * Set by the page-change listener; setIndex recomputes the offset only while one of them is
	 * true.
	 */
	boolean PageChanged = false, PageTrack = false;
	private static final String TAG = "MaternityFeatures";
	private int grid_items;
	Dialog dialog;
	Boolean hospitalflag = false;
	int SINGLE_HOSPITAL = 1;
	Intent myData;
	Boolean networkavail = true;
	Util netCheck;
	boolean isDisclaimerAgreed = true;
	boolean status = true;


	/**
	 * Labels and icon ids are filled together by getGridItems and read by position in
	 * ImageAdapter.getView, so both resource arrays must list the features in the same order.
	 */
	public static String[] features;
	public static int[] myImages;

	public static String[] myTags;

	int pos;
	String hospital_name;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.babyfirstyearfeatures);

		// mContext must be set first, because getGridItems reads resources through it.
		mContext = this;

		// Must run before PagingSwipeAdapter is created, since its constructor reads
		// features.length.
		getGridItems();
		grid_items = features.length;
		pagedView = (PagedView) findViewById(R.id.paged_view);
		pagedView.setOnPageChangeListener(mOnPagedViewChangedListener);
		pagedView.setAdapter(new PagingSwipeAdapter());

		mPageIndicatorOther = (PageIndicator) findViewById(R.id.page_indicator_other);
		// PAGE_COUNT here is whatever the static holds at this point: its initial 2, or the value
		// set by PagingSwipeAdapter.getCount if that has already run.
		mPageIndicatorOther.setDotCount(PAGE_COUNT);
		setActivePage(pagedView.getCurrentPage());

		((TextView) findViewById(R.id.HeaderInfo)).setText("Maternity");
		findViewById(R.id.ProfileButton).setVisibility(View.INVISIBLE);
		findViewById(R.id.LeftButton).setOnClickListener(mBtnClickListener);
	}

	/**
	 * Walks the tree depth first, detaching each background drawable's callback. Children are
	 * handled before removeAllViews, so every descendant is visited before the group is emptied.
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
	 * The test reduces to the id being LeftButton, so only that header button acts, and it closes
	 * the activity.
	 */
	private View.OnClickListener mBtnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			int id = v.getId();
			if (id != R.id.ProfileButton && id == R.id.LeftButton) {
				finish();
			}
		}
	};

	private void getGridItems() {
		// Icon ids are copied out of the TypedArray before recycle, because the array must not be
		// read after that. A missing entry gives id 0. If the image array is shorter than the
		// label array, ImageAdapter.getView goes out of range and its catch returns the cell
		// without an icon.
		features = mContext.getResources().getStringArray(R.array.maternity_features);
		TypedArray images = mContext.getResources().obtainTypedArray(R.array.maternity_images);
		int grid_items = images.length();
		myImages = new int[grid_items];
		for (int i = 0; i < grid_items; i++) {
			myImages[i] = images.getResourceId(i, 0);
		}
		images.recycle();
	}

	@Override
	protected void onDestroy() {
		Log.i(TAG, "In onDestroy()");

		super.onDestroy();
	}

	private void setActivePage(int page) {
		mPageIndicatorOther.setActiveDot(page);

	}
	
	StaticHtmlData mHtmlData = null;
	
	/**
	 * Called once per page from PagingSwipeAdapter.getView, so each page's grid gets its own
	 * listener, and the gridview field ends up holding the last grid built.
	 */
	public void setGridViewListner(GridView gridView) {

		this.gridview = gridView;
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

				// The tag is the feature label set in ImageAdapter.getView. A label renamed in the
				// resource array no longer matches any literal below and falls through to the
				// final log.
				String tag = (String) v.getTag();
				Log.d(TAG, "View Tag" + tag);
				Intent intent;
				if (tag.equals("My Hospital")) {
					Toast.makeText(mContext, tag, Toast.LENGTH_SHORT).show();
					intent = new Intent(getApplicationContext(),MyHospitalScreen.class);
					// Tells MyHospitalScreen it was opened from the maternity menu.
					intent.putExtra("key_my_hospital", "maternity");
					startActivity(intent);
				} else if (tag.equals("Due Date")) {
					intent = new Intent(mContext, DueDate.class);
					startActivity(intent);
					Toast.makeText(mContext, tag, Toast.LENGTH_SHORT).show();
				} else if (tag.equals("My Journal")) {
					Toast.makeText(mContext, tag, Toast.LENGTH_SHORT).show();
					intent = new Intent(mContext, MyJournalList.class);
					startActivity(intent);

				} else if (tag.equals("Baby Movement")) {
					Toast.makeText(mContext, tag, Toast.LENGTH_SHORT).show();

					intent = new Intent(getApplicationContext(), BabyMovementsList.class);
					startActivity(intent);
				} else if (tag.equals("Baby's Growth")) {
					// This branch and "Safety & Nutrition" only show a toast and open no screen.
					Toast.makeText(mContext, tag, Toast.LENGTH_SHORT).show();
				} else if (tag.equals("Baby Bump")) {
					Toast.makeText(mContext, tag, Toast.LENGTH_SHORT).show();
					intent = new Intent(getApplicationContext(), BabyBump.class);
					intent.putExtra("photoalbum", false);
					startActivity(intent);
				} else if (tag.equals("Contractions")) {
					Toast.makeText(mContext, tag, Toast.LENGTH_SHORT).show();
					intent = new Intent(getApplicationContext(), Contractions.class);
					startActivity(intent);
				} else if (tag.equals("Labor")) {
					// A fresh StaticHtmlData is built on each tap. Tab names, file names and paths
					// are added in tab order, so a new tab needs one call in each group. Passing
					// it with putExtra requires it to be Serializable or Parcelable.
					mHtmlData = new StaticHtmlData();
					mHtmlData.setNoOfTabs(3);
					mHtmlData.setTabName(getString(R.string.labor_tab_left));
					mHtmlData.setTabName(getString(R.string.labor_tab_middle));
					mHtmlData.setTabName(getString(R.string.labor_tab_right));
					// Populate names of HTML files
					mHtmlData.setFileName("labortab1.html");
					mHtmlData.setFileName("labortab2.html");
					mHtmlData.setFileName("labortab3.html");
					// Populate path of HTML files
					mHtmlData.setFilePath("file:///android_asset/labortab1");
					mHtmlData.setFilePath("file:///android_asset/labortab2");
					mHtmlData.setFilePath("file:///android_asset/labortab3");
					mHtmlData.setTitle(getString(R.string.labor_title));
					mHtmlData.setFooterTitle("Labor Alert");

					intent = new Intent(getApplicationContext(),
							GeneralStaticHtmlTab.class);
					intent.putExtra("htmlData", mHtmlData);
					startActivity(intent);
				} else if (tag.equals("Body Changes")) {
					mHtmlData = new StaticHtmlData();
					mHtmlData.setNoOfTabs(2);
					mHtmlData.setTabName(getString(R.string.bodychanges_tab_left));
					mHtmlData.setTabName(getString(R.string.bodychanges_tab_right));
					// Populate names of HTML files
					mHtmlData.setFileName("bodychangestab1.html");
					mHtmlData.setFileName("bodychangestab2.html");
					// Populate path of HTML files
					mHtmlData.setFilePath("file:///android_asset/bodychangestab1");
					mHtmlData.setFilePath("file:///android_asset/bodychangestab2");
					mHtmlData.setTitle(getString(R.string.bodychanges_title));

					intent = new Intent(getApplicationContext(),GeneralStaticHtmlTab.class);
					intent.putExtra("htmlData", mHtmlData);
					startActivity(intent);
				} else if (tag.equals("Safety & Nutrition")) {
					Toast.makeText(mContext, tag, Toast.LENGTH_SHORT).show();
				} else if (tag.equals("Baby Names")) {
					Toast.makeText(mContext, tag, Toast.LENGTH_SHORT).show();
					intent = new Intent(getApplicationContext(), BabyNames.class);
					startActivity(intent);
				} else if (tag.equals("Helpful Tips")) {
					// Uses the same htmlData extra key, but opens HelpfulTips instead of
					// GeneralStaticHtmlTab.
					mHtmlData = new StaticHtmlData();
					mHtmlData.setNoOfTabs(3);
					mHtmlData.setTabName(getString(R.string.helpfultips_tab_left));
					mHtmlData.setTabName(getString(R.string.helpfultips_tab_middle));
					mHtmlData.setTabName(getString(R.string.helpfultips_tab_right));
					// Populate names of HTML files
					mHtmlData.setFileName("helpfultipstab1.html");
					mHtmlData.setFileName("helpfultipstab2.html");
					mHtmlData.setFileName("helpfultipstab3.html");
					mHtmlData.setFileName("helpfultipsdad.html");
					// Populate path of HTML files
					mHtmlData.setFilePath("file:///android_asset/helpfultipstab1");
					mHtmlData.setFilePath("file:///android_asset/helpfultipstab2");
					mHtmlData.setFilePath("file:///android_asset/helpfultipstab3");
					mHtmlData.setFilePath("file:///android_asset/helpfultipstab4");
					mHtmlData.setTitle(getString(R.string.helpful_tips_title));

					intent = new Intent(getApplicationContext(),HelpfulTips.class);
					intent.putExtra("htmlData", mHtmlData);
					startActivity(intent);

				} else {
					Log.d("In onItemClick", "No Matches found");
				}

			}

		});
	}

	public class ImageAdapter extends BaseAdapter {

		Context mContext;
		int count;
		int ind = 0;

		LayoutInflater li;

		/**
		 * The offset is captured at construction, so later changes to the static index do not move
		 * an existing page's items.
		 */
		public ImageAdapter(Context c, int index) {
			super();
			mContext = c;
			ind = index;

		}

		public int getCount() {

			if (ind != 0) {
				// Items on each page start at ind = page * 9. With 12 features, page 0 has ind 0,
				// so count is 0 and the last branch returns 9. Page 1 has ind 9, so count is 12 -
				// (8 / 8 * 9) = 3, and the first branch returns (12 - 1) % 9 + 1 = 3. PAGE_COUNT is
				// read here after PagingSwipeAdapter.getCount has set it.
				count = (grid_items - ((ind - 1) / 8 * 9));
				Log.d(TAG, "Inside If ind!=0 remaining count" + count);

			} else
				count = 0;
			Log.d(TAG, "Inside count" + count);
			Log.d(TAG, "ImageAdapter getCount()" + ind + "," + grid_items);
			if (PAGE_COUNT > 1 && count <= 9 && count != 0)
				return (grid_items - 1) % 9 + 1;
			else if (PAGE_COUNT == 1 && count == 0)
				return (grid_items - 1) % 9 + 1;
			else
				return 9;
		}

		public Object getItem(int position) {
			return features[position];
		}

		public long getItemId(int position) {
			return position;
		}

		// Builds the icon and label cell for each grid item
		public View getView(int position, View convertView, ViewGroup parent) {
			View gridItem = null;
			try {
				if (convertView == null) {

					LayoutInflater li = getLayoutInflater();
					gridItem = li.inflate(R.layout.image_icons, null);
				} else {
					gridItem = convertView;
				}
				TextView hospitalFeatureText = (TextView) gridItem.findViewById(R.id.icon_text);
				// Item position p on a page maps to features[ind + p]. For example, page 1 has ind
				// 9, so its third cell shows features[11].
				hospitalFeatureText.setText(features[ind + position]);
				gridItem.setTag(features[ind + position]);
				ImageView hospitalFeatureImage = (ImageView) gridItem.findViewById(R.id.icon_image);
				hospitalFeatureImage.setImageResource(myImages[ind + position]);
				return gridItem;
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.e(TAG, "GridItem" + gridItem);
			return gridItem;
		}

	}// End of ImageAdapter

	@Override
	public void onIndicatorTouch(int page) {
		Log.d(TAG, "OnIndicatorTouch Current & getCurrentPage " + page + ","
				+ pagedView.getCurrentPage());
		if (page == 0)
			pagedView.smoothScrollToPage(1);
		else
			pagedView.smoothScrollToPage(0);
	}

	private class PagingSwipeAdapter extends PagedAdapter {

		int size = 0;

		public PagingSwipeAdapter() {
			super();
			// One page per block of nine features, the last one partly filled: 12 features give
			// (12 - 1) / 9 = 1, plus one, so 2 pages; 18 give 2 pages too.
			size = (features.length - 1) / 9;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public int getCount() {
			// Stores the page count in the static PAGE_COUNT, which ImageAdapter.getCount later
			// uses to size the last page.
			PAGE_COUNT = size + 1;
			return PAGE_COUNT;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.gridlayout,
						parent, false);
			}
			// The operator | evaluates both sides. PAGE_COUNT starts at 2 and is set only to size
			// + 1, which is at least 1, so this test passes and index becomes position * 9; for
			// example, page 1 gives 9.
			if (PAGE_COUNT >= 0 | index >= 8) {
				index = position * 8;
				index = index + position;
				Log.d(TAG, "Index" + index);
				Log.d(TAG, "Index current page" + pagedView.getCurrentPage());
				Log.d(TAG, "Index current page position" + position);
			}
			// The gridlayout root must be a GridView, or this cast throws.
			gridview = (GridView) convertView;
			ImageAdapter mAdapter = new ImageAdapter(MaternityFeatures.this,
					index);
			gridview.setAdapter(mAdapter);
			setGridViewListner(gridview);

			return gridview;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}
	}// End pagin adapter

	/**
	 * Recomputes the offset as page times nine, for example 18 for page 2, but only after a drag
	 * ended or a page change was reported.
	 */
	protected void setIndex(int currentPage) {
		if (PageTrack || PageChanged) {
			index = currentPage * 8;
			index = index + currentPage;
			Log.d(TAG, "Index & Current Page" + index + "," + currentPage);
		}
	}

	private PagedView.OnPagedViewChangeListener mOnPagedViewChangedListener = new PagedView.OnPagedViewChangeListener() {

		@Override
		public void onStopTracking(PagedView pagedView) {

			Log.d(TAG, "onStopTracking" + pagedView.getCurrentPage());
			PageTrack = true;
			setIndex(pagedView.getCurrentPage());

		}

		@Override
		public void onStartTracking(PagedView pagedView) {

			Log.d(TAG, "onStartTracking" + pagedView.getCurrentPage());
			// Clears both flags when a drag starts, so setIndex ignores pages passed through until
			// tracking stops or a page change arrives.
			PageTrack = false;
			PageChanged = false;

		}

		@Override
		public void onPageChanged(PagedView pagedView, int previousPage,
				int newPage) {

			// Updates both the offset and the active dot to the new page.
			PageChanged = true;
			Log.d(TAG, "OnPagedViewChangeListener"
					+ pagedView.getCurrentPage());
			setIndex(newPage);
			setActivePage(newPage);
		}
	};
}// End MaternityFeatures
