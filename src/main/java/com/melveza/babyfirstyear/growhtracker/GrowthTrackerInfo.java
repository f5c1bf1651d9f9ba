/*
 * Lets the user pick a month from one to twelve and set a height and a weight on two horizontal
 * scroll scales, then inserts or updates one growth record for a baby. onCreate wires the views
 * and reads the "DEFAULT_DATA" bundle and "FLAG" extra; in UPDATE mode it checks the stored month,
 * shows the stored values and keeps them in mUpdHeight and mUpdWeight. onStart posts work that
 * runs after layout, centring each scale under its pointer and, when updating, scrolling it to the
 * stored value. Save reads the two value TextViews, rejects "0.0", stamps the current time and
 * calls the add or update method of DBAdapter according to FLAG.
 */
package com.melveza.babyfirstyear.growhtracker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melveza.maternity_bfy.R;
import com.melveza.util.DBAdapter;

import java.util.Calendar;

public class GrowthTrackerInfo extends Activity {

	private ListView mMonthsList = null;
	/**
	 * Only the position of the checked row, 0 to 11, is saved as the month; these labels are just
	 * for display.
	 */
	private String[] mMonths = { "1st Month", "2nd Month", "3rd Month",
			"4th Month", "5th Month", "6th Month", "7th Month", "8th Month",
			"9th Month", "10th Month", "11th Month", "12th Month" };

	private LinearLayout mHeightScaleView = null;
	private LinearLayout mWeightScaleView = null;

	private CustomHSV mCustomHeight = null;
	private CustomHSV mCustomWeight = null;
	private TextView mHeightValue = null;
	private TextView mWeightValue = null;
	private ImageView mHeightScaleImg = null;
	private ImageView mHeightScalePtr = null;
	private ImageView mWeightScaleImg = null;
	private ImageView mWeightScalePtr = null;

	private Button mSaveBtn = null;
	private Button mCancelBtn = null;

	private DBAdapter mDBAdapter = null;

	/**
	 * Stays -1 and the name stays null when no "DEFAULT_DATA" bundle arrives, and this id is
	 * passed to every database call as the baby key.
	 */
	private long mDefaultBabyRowID = -1;
	private String mDefaultBabyName = null;
	private static final String PREF_BABY_ID = "babyid";
	private static final String PREF_BABY_NAME = "babyname";
	private static final String GT_BABY_MONTH = "babyMonth";
	private static final String GT_BABY_WEIGHT = "babyWeight";
	private static final String GT_BABY_HEIGHT = "babyHeight";
	private static final String TITLE = "Growth Tracker";
	private static final String TITLE_HEIGHT = "Height (Inches)";
	private static final String TITLE_WEIGHT = "Weight (Pounds)";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.growth_tracker_add_info);

		mDBAdapter = new DBAdapter(this);

		mMonthsList = (ListView) findViewById(R.id.GrowthTracker_MonthInfo);
		mMonthsList.setAdapter(new ArrayAdapter<String>(this,
				R.layout.growth_tracker_add_info_months_adapter_content,
				mMonths));
		mMonthsList.setItemsCanFocus(false);
		mMonthsList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// Checking row 0 up front means getCheckedItemPosition returns a real month even if the
		// user never taps the list.
		mMonthsList.setItemChecked(0, true);

		// save and cancel buttons
		mSaveBtn = (Button) findViewById(R.id.save);
		// Both buttons share one listener, which switches on the view id; the button with id
		// delete acts only as cancel.
		mSaveBtn.setOnClickListener(mSaveDeleteBtnClickListener);
		mCancelBtn = (Button) findViewById(R.id.delete);
		mCancelBtn.setOnClickListener(mSaveDeleteBtnClickListener);

		// height scale
		mHeightScaleView = (LinearLayout) findViewById(R.id.scale_height);
		mHeightValue = (TextView) mHeightScaleView
				.findViewById(R.id.ScaleValue);
		mCustomHeight = (CustomHSV) mHeightScaleView.findViewById(R.id.hsv);
		// The save handler reads its height from this TextView's text, so this is the view whose
		// text holds the height value.
		mCustomHeight.setTv(mHeightValue);
		mHeightScaleImg = (ImageView) mHeightScaleView.findViewById(R.id.scale);
		mHeightScalePtr = (ImageView) mHeightScaleView.findViewById(R.id.ptr);

		// weight scale
		mWeightScaleView = (LinearLayout) findViewById(R.id.scale_weight);
		mWeightValue = (TextView) mWeightScaleView
				.findViewById(R.id.ScaleValue);
		mCustomWeight = (CustomHSV) mWeightScaleView.findViewById(R.id.hsv);
		mCustomWeight.setTv(mWeightValue);
		mWeightScaleImg = (ImageView) mWeightScaleView.findViewById(R.id.scale);
		mWeightScalePtr = (ImageView) mWeightScaleView.findViewById(R.id.ptr);

		ImageButton leftBtn = (ImageButton) findViewById(R.id.LeftButton);
		leftBtn.setOnClickListener(mBackBtnClickListener);

		TextView text = (TextView) findViewById(R.id.HeaderInfo);
		text.setText(TITLE);

		ImageButton button = (ImageButton) findViewById(R.id.ProfileButton);
		button.setVisibility(View.GONE);
		findViewById(R.id.RightButton).setVisibility(View.INVISIBLE);

		// Titles for the height and weight scales
		((TextView) mHeightScaleView.findViewById(R.id.ScaleName))
				.setText(TITLE_HEIGHT);
		((TextView) mWeightScaleView.findViewById(R.id.ScaleName))
				.setText(TITLE_WEIGHT);

		Bundle extras = getIntent().getBundleExtra("DEFAULT_DATA");
		if (extras != null) {
			mDefaultBabyRowID = extras.getLong(PREF_BABY_ID);
			mDefaultBabyName = extras.getString(PREF_BABY_NAME);

			String flag = getIntent().getStringExtra("FLAG");
			// The flag is compared ignoring case, and any other value or null leaves the screen in
			// add mode with both update values at 1.
			if ("UPDATE".equalsIgnoreCase(flag)) {
				mIsUpd = true;
				// The stored month is used directly as a list position, so it must lie between 0
				// and 11.
				mMonthsList.setItemChecked(extras.getInt(GT_BABY_MONTH), true);
				mMonthsList
						.setSelectionFromTop(extras.getInt(GT_BABY_MONTH), 1);

				// A missing or non-numeric weight string makes parseDouble throw here, which stops
				// onCreate.
				mUpdWeight = Double.parseDouble(extras.getString(GT_BABY_WEIGHT));
				mWeightValue.setText(extras.getString(GT_BABY_WEIGHT));
				mCustomWeight.setTv(mWeightValue);

				mUpdHeight = Double.parseDouble(extras.getString(GT_BABY_HEIGHT));
				mHeightValue.setText(extras.getString(GT_BABY_HEIGHT));
				mCustomHeight.setTv(mHeightValue);
			}
		}
	}

	/**
	 * These are set in onCreate and read later by the runnables posted from onStart, which is why
	 * they are fields and not locals.
	 */
	boolean mIsUpd = false;
	double mUpdWeight = 1;
	double mUpdHeight = 1;

	private View.OnClickListener mSaveDeleteBtnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int clickedId = v.getId();

			if (R.id.save == clickedId) {
				// formatted as M/d/yyyy h:mm AM|PM s
				Calendar calendar = Calendar.getInstance();
				// The month number, day and year are not zero-padded, so month index 2 and day 5
				// give "3/5/" followed by the year.
				String date = new StringBuilder().append(// Month is 0 based,
															// so you have to
															// add 1
						calendar.get(Calendar.MONTH) + 1).append("/")
						.append(calendar.get(Calendar.DAY_OF_MONTH))
						.append("/").append(calendar.get(Calendar.YEAR))
						.toString();
				int hr = calendar.get(Calendar.HOUR_OF_DAY);
				int min = calendar.get(Calendar.MINUTE);
				int sec = calendar.get(Calendar.SECOND);

				// 12-hour clock with minutes padded: 14:07:09 gives "2:07 PM", noon "12:00 PM",
				// and the unpadded seconds are appended separately as "9".
				String time = new StringBuilder().append((hr + 11) % 12 + 1).append(":")
						.append(min < 10 ? "0" : "").append(min).append(" ").append(hr < 12 ? "AM" : "PM")
						.toString();
				// The parts are joined with single spaces: date, then the 12-hour time, then the
				// seconds, for example "... 2:07 PM 9".
				String dateTime = new StringBuilder().append(date).append(" ")
						.append(time).append(" ").append(sec).toString();

				String flag = getIntent().getStringExtra("FLAG");

				String height = mHeightValue.getText().toString();
				String weight = mWeightValue.getText().toString();

				// The check matches the exact text "0.0". Both fields at that value give one
				// combined message, and each return keeps the form open for correction.
				if ("0.0".equals(height) && "0.0".equals(weight)) {
					showRequiredAlertDialog(v.getContext(),
							"Incomplete Details",
							"Please enter the height and weight of the baby.");
					return;
				} else if ("0.0".equals(height)) {
					showRequiredAlertDialog(v.getContext(),
							"Incomplete Details",
							"Please enter height of the baby");
					return;
				} else if ("0.0".equals(weight)) {
					showRequiredAlertDialog(v.getContext(),
							"Incomplete Details",
							"Please enter weight of the baby");
					return;
				}

				// When FLAG is neither ADD nor UPDATE, nothing is saved and the activity stays
				// open.
				if ("ADD".equalsIgnoreCase(flag)) {
					mDBAdapter.addBabyTrackerDetais(mDefaultBabyRowID,
							mMonthsList.getCheckedItemPosition(), height,
							weight, dateTime);
					Toast.makeText(v.getContext(),
							"This information has been added!",
							Toast.LENGTH_SHORT).show();
					finish();
				} else if ("UPDATE".equalsIgnoreCase(flag)) {
					// The record's own row id comes from the "ID" extra and is -1 when that extra
					// is absent.
					long rId = getIntent().getLongExtra("ID", -1);
					mDBAdapter.updateBabyTracker(rId, mDefaultBabyRowID,
							mMonthsList.getCheckedItemPosition(), height,
							weight, dateTime);
					Toast.makeText(v.getContext(),
							"This information has been updated!",
							Toast.LENGTH_SHORT).show();
					finish();
				}
			} else if (R.id.delete == clickedId) {
				finish();
			}
		}
	};

	/**
	 * Each offset starts at 1 and is replaced by the scale's getScrollOffset value before it is
	 * used as a divisor.
	 */
	private int mWtScrollOffset = 1;
	private int mHtScrollOffset = 1;

	/**
	 * Pressing OK here also finishes the activity, which showRequiredAlertDialog does not do.
	 */
	public void showAlertDialog(Context context, String title, String msg) {
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(context);
		alt_bld.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						dialog.cancel();
						GrowthTrackerInfo.this.finish();
					}
				});
		AlertDialog alert = alt_bld.create();

		alert.setTitle(title);
		alert.setIcon(R.drawable.launch_icon);
		alert.show();
	}

	/**
	 * OK only closes the dialog, so the user stays on the form with the values entered so far.
	 */
	public void showRequiredAlertDialog(Context context, String title, String msg) {
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(context);
		alt_bld.setMessage(msg).setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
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
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * Button handler for back button.
	 */
	private View.OnClickListener mBackBtnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			GrowthTrackerInfo.this.finish();
		}
	};

	@Override
	protected void onStart() {
		super.onStart();

		// post defers this until the view has been laid out, so the measured widths read below are
		// no longer zero.
		mCustomHeight.post(new Runnable() {

			@Override
			public void run() {
				// The inset is half the scale width minus half the pointer width; a 400 px scale
				// and a 20 px pointer give 190. Padding both ends of the image lets its first and
				// last marks line up under the pointer, and the left-only padding on the pointer
				// centres it.
				int ww = mCustomHeight.getMeasuredWidth() / 2
						- mHeightScalePtr.getMeasuredWidth() / 2;
				mHeightScaleImg.setPadding(ww, 0, ww, 0);
				mHeightScalePtr.setPadding(ww, 0, 0, 0);
				mCustomHeight.setDeviceWidth(ww);

				if (mIsUpd) {
					// A second 50 ms delay after the padding change passes before the scroll
					// offset is read and the scale is scrolled.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							mHtScrollOffset = mCustomHeight.getScrollOffset();
							// The pixel position is the value times 10 times the offset, divided
							// by 350. An offset of 700 gives a unit of 0.5, so a height of 20.5
							// scrolls to 410; an offset of 0 makes the unit infinite and the
							// position 0.
							float htUnit = 350f / mHtScrollOffset;
							int heightOffset = (int) (mUpdHeight * 10 / htUnit);

							mCustomHeight.smoothScrollTo(heightOffset,
									mCustomHeight.getTop());
						}
					}, 50);
				}
			}
		});

		mCustomWeight.post(new Runnable() {

			@Override
			public void run() {
				// This is the same centring as the height scale, using the weight scale's own
				// pointer width.
				int ww = mCustomWeight.getMeasuredWidth() / 2
						- mWeightScalePtr.getMeasuredWidth() / 2;
				mWeightScaleImg.setPadding(ww, 0, ww, 0);
				mWeightScalePtr.setPadding(ww, 0, 0, 0);
				mCustomWeight.setDeviceWidth(ww);

				if (mIsUpd) {
					new Handler().postDelayed(new Runnable() {
						public void run() {
							mWtScrollOffset = mCustomWeight.getScrollOffset();
							// This uses the height formula, so a weight of 12.0 with an offset of
							// 350 scrolls to 120.
							float wtUnit = 350f / mWtScrollOffset;
							int weightOffset = (int) (mUpdWeight * 10 / wtUnit);

							mCustomWeight.smoothScrollTo(weightOffset,
									mCustomWeight.getTop());
						}
					}, 50);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		mHeightValue.getText().toString();
		mWeightValue.getText().toString();
	}
}
