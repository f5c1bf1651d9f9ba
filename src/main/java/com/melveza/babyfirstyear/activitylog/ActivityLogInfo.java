/*
 * Edits one log entry for a baby: an activity log entry, or a "baby's firsts" entry when the
 * BabysFirst extra is true. onCreate reads the DEFAULT_DATA bundle and the FLAG extra ("ADD" or
 * "UPDATE"), fills the ActivityLogData holder mLogData and wires up the date/time dialog and the
 * type picker. The dialog writes the chosen date and time into mLogData, and the type picker
 * writes the chosen position into index and the type button's label. Save checks that the date is
 * in the past and that neither button reads "Not Set", then inserts or updates the entry through
 * DBAdapter and finishes.
 */
package com.melveza.babyfirstyear.activitylog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.TimePicker.OnTimeChangedListener;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.melveza.maternity_bfy.R;
import com.melveza.util.DBAdapter;

import java.util.Calendar;

public class ActivityLogInfo extends Activity implements OnClickListener
{
	private static final String TITLE = "Activity Log";

	private static final String PREF_BABY_ID = "babyid";
	private static final String PREF_BABY_NAME = "babyname";

	/**
	 * Passed to showDialog by the date button and matched in onCreateDialog.
	 */
	private static final int DATE_TIME_DIALOG_ID = 1;
	/**
	 * Action codes for showAlertDialog: SHOW_AND_RESUME only closes the alert, while
	 * SHOW_AND_FINISH also sets RESULT_OK and finishes the screen.
	 */
	private static final int SHOW_AND_RESUME = 1;
	private static final int SHOW_AND_FINISH = 2;

	private ListView mActivityTypeList = null;
	private String[] mActivityTypes = { "Ate", "Bathed baby", "Breastfed",
			"Changed baby's clothes", "Changed Diaper (BM)",
			"Changed Diaper (wet)", "Cut baby's fingernails", "Rocked baby",
			"Read to baby", "Sang to baby", "Slept", "Took pictures of baby",
			"Walked with baby" };

	private Context mContext = null;
	private Button mDateTimeBtn = null;
	private int mTypeIndex = 0;
	private EditText mNotes = null;
	private Button mSaveBtn = null;
	private Button mDeleteBtn = null;

	private DBAdapter mDBAdapter = null;
	/**
	 * Stays -1 unless the DEFAULT_DATA bundle supplies babyid; it is passed as the baby's row id
	 * on every insert and update.
	 */
	private long mDefaultBabyRowID = -1;
	private String mDefaultBabyName = null;
	/**
	 * Holds the entry being edited: the dialog's Ok button writes into it and the save handler
	 * reads its date fields and row id.
	 */
	private ActivityLogData mLogData = null;

	/**
	 * Set once in onCreate from the BabysFirst extra; it picks the header, titles, images, message
	 * texts and which DBAdapter insert or update the save handler calls.
	 */
	private boolean BABYS_FIRST_FLAG = false;

	ListAdapter adapter = null;
	String[] mTitles = null;

	Button mBabysFirstType = null;
	Bitmap[] mBabyImages;

	/**
	 * Position in mTitles of the chosen type, or -1 when none is chosen; it is set by the picker
	 * dialog, the adapter's radio buttons or the UPDATE bundle, and saved as the type index.
	 */
	int index = -1;

	TypedArray mImageIds;
	private int remPOs = 0;

	private OnClickListener mSaveDeleteBtnClickListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.save:
				// The past-date check runs first, so a future date gives "Invalid date!" even when
				// other fields are empty.
				if (mLogData.isPastEvent())
				{
					// The button text, not mIsDateTimeSet, tells whether a date was chosen; "Not
					// Set" is compared without regard to case.
					if (!mDateTimeBtn.getText().toString()
							.equalsIgnoreCase("Not Set"))
					{
						if (!mBabysFirstType.getText().toString()
								.equalsIgnoreCase("Not Set"))
						{
							// If FLAG is neither ADD nor UPDATE, nothing is saved and the screen
							// stays open.
							String flag = getIntent().getStringExtra("FLAG");
							if ("ADD".equalsIgnoreCase(flag))
							{
								String notes = mNotes.getText().toString();
								if (BABYS_FIRST_FLAG)
								{
									mDBAdapter.addBabysFirstInformation(
											mDefaultBabyRowID,
											mLogData.getmYear(),
											mLogData.getmMonth(),
											mLogData.getmDayOfMonth(),
											mLogData.getmHour(),
											mLogData.getmMinute(), 0, index,
											notes);
								}
								else
								{
									mDBAdapter
											.addActivityLogInformation(
													mDefaultBabyRowID,
													mLogData.getmYear(),
													mLogData.getmMonth(),
													mLogData.getmDayOfMonth(),
													mLogData.getmHour(),
													mLogData.getmMinute(), 0,
													index, notes);
								}
								finish();
							}
							else if ("UPDATE".equalsIgnoreCase(flag))
							{
								// The row id comes from the bundle loaded into mLogData in
								// onCreate's UPDATE branch.
								long rId = mLogData.getmDBRowId();
								String notes = mNotes.getText().toString();
								if (BABYS_FIRST_FLAG)
								{
									mDBAdapter.updateBabysFirst(rId,
											mDefaultBabyRowID,
											mLogData.getmYear(),
											mLogData.getmMonth(),
											mLogData.getmDayOfMonth(),
											mLogData.getmHour(),
											mLogData.getmMinute(), 0, index,
											notes);
								}
								else
								{
									mDBAdapter.updateActivityLog(rId,
											mDefaultBabyRowID,
											mLogData.getmYear(),
											mLogData.getmMonth(),
											mLogData.getmDayOfMonth(),
											mLogData.getmHour(),
											mLogData.getmMinute(), 0, index,
											notes);
								}
								finish();
							}
						}
						else
						{
							String content = "The type of activity is not selected.\nPlease select a valid type of activity.";
							if (BABYS_FIRST_FLAG)
							{
								content = "Please fill in all the required fields marked with *.";
							}
							showAlertDialog(v.getContext(),
									BABYS_FIRST_FLAG ? "Incomplete Details"
											: "Invalid details!", content, SHOW_AND_RESUME);							
						}
					}
					else
					{
						String content = "The date is not selected.\nPlease select a valid activity date.";
						if (BABYS_FIRST_FLAG)
						{
							content = "Please fill in all the required fields marked with *.";
						}
						showAlertDialog(v.getContext(),
								BABYS_FIRST_FLAG ? "Incomplete Details"
										: "Invalid date!", content, SHOW_AND_RESUME);
					}
				}
				else
				{
					showAlertDialog(v.getContext(), "Invalid date!",
							"The date that you have selected is in future.\nPlease select a valid activity date.", SHOW_AND_RESUME);
				}
				break;

			case R.id.cancel:
				finish();
				break;
			}
		}
	};

	private OnClickListener mBackBtnClickListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			finish();
		}
	};

	private Calendar mCalendar = null;

	private ViewSwitcher mViewSwitcher = null;
	private Dialog mDateTimeDialog = null;
	private DatePicker mDatePicker = null;
	private TimePicker mTimePicker = null;
	private boolean mIsDateTimeSet = false;

	// Click listener to date and time picker dialog Ok, Reset and Cancel buttons
	private OnClickListener mDialogBtnClickListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.Ok:
				// save date and time in event data
				Bundle last = mLogData.getAsBundle();
				mLogData.setDateTime(mDatePicker.getYear(),
						mDatePicker.getMonth(), mDatePicker.getDayOfMonth(),
						mTimePicker.getCurrentHour(),
						mTimePicker.getCurrentMinute());
				// A future time is rejected with a toast, and mLogData goes back to the date it held.
				if (mLogData.isPastEvent())
				{
					// Only an accepted date changes the button text, which is what the save
					// handler's "Not Set" check reads.
					mIsDateTimeSet = true;
					// update the date time on respective button
					mDateTimeBtn.setText(mLogData.getDateTimeDisplay());
				}
				else
				{
					String content = "The date is not selected.\nPlease select a valid activity date.";
					if (BABYS_FIRST_FLAG)
					{
						content = "The date is not selected.\nPlease select a valid baby firsts date.";
					}
					Toast.makeText(v.getContext(), content, Toast.LENGTH_LONG)
							.show();
					mLogData.setFromBundle(last);
				}
				// close the dialog
				mDateTimeDialog.dismiss();
				mDateTimeDialog.cancel();
				break;

			case R.id.Reset:
				// set the date picker to system date and the time picker to 12:00
				Calendar c = Calendar.getInstance();
				mDatePicker.updateDate(c.get(Calendar.YEAR),
						c.get(Calendar.MONTH), c.get(Calendar.DATE));
				// The no-op listener is installed while setting 12:00 so the minute-stepping
				// listener ignores this change; preTime and processed are then reset to match
				// minute 0.
				mTimePicker.setOnTimeChangedListener(NullTimeChangedListener);
				mTimePicker.setCurrentHour(12);
				mTimePicker.setCurrentMinute(0);
				preTime = 0;
				processed = false;
				mTimePicker.setOnTimeChangedListener(mTimeChangeListener);
				break;

			case R.id.Cancel:
				// close the dialog
				mIsDateTimeSet = false;
				mDateTimeDialog.dismiss();
				mDateTimeDialog.cancel();
				break;
			}
		}
	};

	// Click listener to "switch to time" and "switch to date" buttons
	private OnClickListener mDateTimeBtnClickListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Only the button leading to the hidden picker stays enabled, and showPrevious or
			// showNext flips the ViewSwitcher between the date and time pickers.
			if (v.getId() == R.id.SwitchToDate)
			{
				v.setEnabled(false);
				mDateTimeDialog.findViewById(R.id.SwitchToTime).setEnabled(true);
				mViewSwitcher.showPrevious();
			}
			else if (v.getId() == R.id.SwitchToTime)
			{
				v.setEnabled(false);
				mDateTimeDialog.findViewById(R.id.SwitchToDate).setEnabled(true);
				mViewSwitcher.showNext();
			}
		}
	};

	// change listener that changes the date in internal date structure
	private DatePicker.OnDateChangedListener mDateChangeListener = new DatePicker.OnDateChangedListener()
	{
		@Override
		public void onDateChanged(DatePicker view, int year, int monthOfYear,
				int dayOfMonth)
		{
			// Replaces only the date and keeps mCalendar's hour and minute; mLogData itself takes
			// its values from the pickers when Ok is pressed.
			mCalendar.set(year, monthOfYear, dayOfMonth,
					mCalendar.get(Calendar.HOUR_OF_DAY),
					mCalendar.get(Calendar.MINUTE));
		}
	};

	/**
	 * Installed while code sets the time picker, so those changes don't run the minute stepping
	 * below.
	 */
	private OnTimeChangedListener NullTimeChangedListener = new OnTimeChangedListener()
	{
		public void onTimeChanged(TimePicker view, int hourOfDay, int minute)
		{
			// Dont do any thing;
		}
	};

	/**
	 * preTime is the last minute the stepping listener accepted; processed guards against the
	 * nested callback that setCurrentMinute fires.
	 */
	private int preTime = 0;
	private boolean processed = false;

	// change listener that changes the time in internal date structure
	private TimePicker.OnTimeChangedListener mTimeChangeListener = new OnTimeChangedListener()
	{
		@Override
		public void onTimeChanged(TimePicker view, int hourOfDay, int minute)
		{
			// A spinner step is widened to five minutes: preTime 0 and minute 1 gives dif 1, so
			// preTime becomes 5; preTime 5 and minute 4 gives (4-4)%60 = 0; preTime 0 and minute
			// 59 gives dif 59, so preTime becomes 55.
			if (minute != preTime) // Detect minute change;
			{
				if (processed) // Re-entrant;
					return;
				processed = true;
				int dif;
				if (minute - preTime < 0)
					dif = (minute - preTime) * (-1);
				else
					dif = minute - preTime;
				if (minute > preTime && dif < 5)
					preTime = (minute + 4) % 60;
				else
					preTime = (minute - 4) % 60;

				// This fires the listener again with minute equal to preTime, so the nested call
				// skips the stepping and only updates mCalendar.
				mTimePicker.setCurrentMinute(preTime);
			}
			processed = false;
			// The stepped minute preTime is stored, not the raw picker minute.
			mCalendar.set(mCalendar.get(Calendar.YEAR),
					mCalendar.get(Calendar.MONTH),
					mCalendar.get(Calendar.DAY_OF_MONTH), hourOfDay, preTime);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_log_info);

		TextView headerText = (TextView) findViewById(R.id.HeaderInfo);
		mBabysFirstType = (Button) findViewById(R.id.activityType);

		BABYS_FIRST_FLAG = getIntent().getBooleanExtra("BabysFirst", false);
		if (BABYS_FIRST_FLAG)
		{
			headerText.setText("Baby's Firsts");
			TextView activityTypeText = (TextView) findViewById(R.id.activity_typetext);
			activityTypeText.setText("Baby's First*");

		}
		else
		{
			headerText.setText("Activity Log");
		}

		mDBAdapter = new DBAdapter(ActivityLogInfo.this);

		// Created here so mLogData is never null even when DEFAULT_DATA is missing; the ADD branch
		// replaces it.
		mLogData = new ActivityLogData(BABYS_FIRST_FLAG);
		mCalendar = Calendar.getInstance();

		mBabysFirstType.setOnClickListener(this);


		if (BABYS_FIRST_FLAG)
		{
			mTitles = getResources().getStringArray(R.array.babysfirst);
			mImageIds = getResources().obtainTypedArray(R.array.babysfirstImages);
		}
		else
		{
			mTitles = getResources().getStringArray(R.array.activity);
			mImageIds = getResources().obtainTypedArray(R.array.activityimages);
		}
		// One bitmap is decoded per title, so the image array is read at each title position; the
		// TypedArray is recycled once the bitmaps are held.
		mBabyImages = new Bitmap[mTitles.length];

		for (int i = 0; i < mTitles.length; i++){
			mBabyImages[i] = BitmapFactory.decodeResource(getResources(),
					mImageIds.getResourceId(i, -1));
		}
		mImageIds.recycle();
		 // Built after mTitles and mBabyImages because the adapter reads both on every row.
		 adapter = new ListAdapter(this);

		mDateTimeBtn = (Button) findViewById(R.id.DateTime);
		mDateTimeBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showDialog(DATE_TIME_DIALOG_ID);
			}
		});
		mDateTimeBtn.setFocusable(true);
		mDateTimeBtn.requestFocus();

		mNotes = (EditText) findViewById(R.id.Notes);
		mNotes.clearFocus();

		mSaveBtn = (Button) findViewById(R.id.save);
		mSaveBtn.setOnClickListener(mSaveDeleteBtnClickListener);
		mDeleteBtn = (Button) findViewById(R.id.cancel);
		mDeleteBtn.setOnClickListener(mSaveDeleteBtnClickListener);

		ImageButton backButton = (ImageButton) findViewById(R.id.LeftButton);
		backButton.setOnClickListener(mBackBtnClickListener);
		ImageButton profileButton = (ImageButton) findViewById(R.id.ProfileButton);
		profileButton.setVisibility(View.GONE);
		Button rightButton = (Button) findViewById(R.id.RightButton);
		rightButton.setVisibility(View.INVISIBLE);

		// The dialog and its pickers are built once here, so initDateTimeWidget can set the
		// pickers before the dialog is ever shown; onCreateDialog returns this same instance.
		mDateTimeDialog = new Dialog(ActivityLogInfo.this);
		mDateTimeDialog.setContentView(R.layout.dattime);
		mViewSwitcher = (ViewSwitcher) mDateTimeDialog
				.findViewById(R.id.DateTimePickerVS);
		mDatePicker = (DatePicker) mViewSwitcher.findViewById(R.id.DatePicker);
		mTimePicker = (TimePicker) mViewSwitcher.findViewById(R.id.TimePicker);

		mTimePicker.setIs24HourView(false);
		mTimePicker.setOnTimeChangedListener(mTimeChangeListener);

		Bundle b = getIntent().getBundleExtra("DEFAULT_DATA");
		if (b != null)
		{
			mDefaultBabyRowID = b.getLong(PREF_BABY_ID);
			mDefaultBabyName = b.getString(PREF_BABY_NAME);

			String flag = getIntent().getStringExtra("FLAG");

			if ("ADD".equalsIgnoreCase(flag))
			{
				mLogData = new ActivityLogData(BABYS_FIRST_FLAG);
				Calendar cal = Calendar.getInstance();
				// ADD starts from today at 00:00, but the date button's text is left as it is, so
				// the user must still confirm a date in the dialog.
				mLogData.setDateTime(cal.get(Calendar.YEAR),
						cal.get(Calendar.MONTH),
						cal.get(Calendar.DAY_OF_MONTH),
						0, 0);
				initDateTimeWidget(mLogData);

				mDeleteBtn.setEnabled(true);
				mDeleteBtn.setClickable(true);
				mDeleteBtn.setVisibility(View.VISIBLE);

				mIsDateTimeSet = false;
			}
			else if ("UPDATE".equalsIgnoreCase(flag))
			{
				// In UPDATE mode the same bundle carries the baby id and the entry fields; its
				// type index is used directly as a position in mTitles.
				mLogData.setFromBundle(b);

				mDateTimeBtn.setText(mLogData.getDateTimeDisplay());
				mBabysFirstType.setText(mTitles[mLogData.getmActivityTypeIndex()]);
				index = mLogData.getmActivityTypeIndex();

				mNotes.setText(mLogData.getmNotes());

				updateUI(mLogData);
				initDateTimeWidget(mLogData);

				mDeleteBtn.setEnabled(true);
				mDeleteBtn.setClickable(true);
				mDeleteBtn.setVisibility(View.VISIBLE);

				mIsDateTimeSet = true;
			}
		}
		else
		{
			// Without DEFAULT_DATA, pressing OK sets RESULT_OK and closes the screen.
			showAlertDialog(ActivityLogInfo.this, "Data error!",
					"There has been an error in the data you selected. Try deleting that element and add again!", SHOW_AND_FINISH);
		}
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

	}

	/**
	 * Walks the view tree depth-first, detaching each background drawable's callback and removing
	 * every group's children; any exception ends the walk silently.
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
        } catch (Exception ex) {
            // Do Nothing.
        }
    }

    @Override
    protected void onDestroy() {
            super.onDestroy();
            // Called on the root layout after the base teardown, to release the row views and
            // drawables.
            unbindDrawables(findViewById(R.id.parentLayout));
    }

	/**
	 * Shows the type list in a single-choice dialog with no row preselected in the dialog's own
	 * state; picking a row sets the button label and index and closes it.
	 */
	public void handlePush() {

		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setSingleChoiceItems(adapter, -1,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						mBabysFirstType.setText(mTitles[which]);
						index = which;
						dialog.dismiss();

					}
				});

		ad.show();
		}

	/**
	 * Updates the date time button and the notes field.
	 */
	private void updateUI(ActivityLogData ald)
	{

		mDateTimeBtn.setText(ald.getDateTimeDisplay());
		mNotes.setText(ald.getmNotes());
	}

	/**
	 * The alert can't be dismissed by back or by touching outside, so its only OK button decides
	 * whether the screen stays open or finishes, based on action.
	 */
	public void showAlertDialog(Context context, String title, String content,
			final int action)
	{

		AlertDialog.Builder alt_bld = new AlertDialog.Builder(context);
		alt_bld.setMessage(content)
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
						dialog.cancel();
						if (action == SHOW_AND_FINISH)
						{
							setResult(RESULT_OK, getIntent());
							finish();
						}
					}
				});
		AlertDialog alert = alt_bld.create();
		alert.setTitle(title);
		alert.setIcon(R.drawable.launch_icon);
		alert.show();
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		finish();
	}

	/**
	 * Binds the dialog's five buttons to their listeners and shows it; Activity keeps the returned
	 * dialog for this id, so later showDialog calls reuse it.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		switch (id)
		{
		case DATE_TIME_DIALOG_ID:
			mDateTimeDialog.findViewById(R.id.SwitchToTime)
					.setOnClickListener(mDateTimeBtnClickListener);
			mDateTimeDialog.findViewById(R.id.SwitchToDate)
					.setOnClickListener(mDateTimeBtnClickListener);
			mDateTimeDialog.findViewById(R.id.Ok)
					.setOnClickListener(mDialogBtnClickListener);
			mDateTimeDialog.findViewById(R.id.Reset)
					.setOnClickListener(mDialogBtnClickListener);
			mDateTimeDialog.findViewById(R.id.Cancel)
					.setOnClickListener(mDialogBtnClickListener);

			mDateTimeDialog.show();
			break;
		}
		return mDateTimeDialog;
	}

	/**
	 * Inits the date time widget.
	 */
	private void initDateTimeWidget(ActivityLogData ev)
	{
		mDatePicker.init(ev.getmYear(), ev.getmMonth(), ev.getmDayOfMonth(),
				mDateChangeListener);
		mTimePicker.setOnTimeChangedListener(NullTimeChangedListener);
		mTimePicker.setCurrentHour(ev.getmHour());
		mTimePicker.setCurrentMinute(ev.getmMinute());
		mTimePicker.setOnTimeChangedListener(mTimeChangeListener);
		preTime = ev.getmMinute();

	}

	/**
	 * Supplies one row per decoded image, each with the image, its title and a radio button whose
	 * state follows index; getItem returns null.
	 */
	class ListAdapter extends BaseAdapter {

		LayoutInflater mInflater = null;

		public ListAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return mBabyImages.length;
		}

		public Object getItem(int i) {
			return null;
		}

		public long getItemId(int i) {
			return mBabyImages.length;
		}

		/**
		 * Rows are reused through the ViewHolder kept in the view tag, so inflation and lookups
		 * happen only for new rows.
		 */
		public View getView(final int position, View view, ViewGroup parent) {
			ViewHolder holder;
			// A ViewHolder keeps references to children views to avoid unnecessary calls
			if (view == null) {
				view = mInflater.inflate(R.layout.babys_first_alertdialog_items, null);
				holder = new ViewHolder();
				holder.image = (ImageView) view.findViewById(R.id.image);
				holder.title = (TextView) view.findViewById(R.id.title);
				holder.choice = (RadioButton) view.findViewById(R.id.indicator);
				holder.choice.setFocusable(false);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
				}
			holder.choice.setFocusable(false);
			holder.image.setImageBitmap(mBabyImages[position]);
				holder.title.setText(mTitles[position]);
					// The radio state is rebuilt from index on every bind, so at most the selected
					// position shows checked. The recycled row's listener is taken off first and
					// this row's is attached after, so binding fires no listener.
					holder.choice.setOnCheckedChangeListener(null);
					holder.choice.setChecked(false);
					if (index != -1 && index == position) {
					holder.choice.setChecked(true);
				}
				// Checking a radio sets index and the button label, and notifyDataSetChanged
				// rebinds all rows so the previous choice shows unchecked.
				holder.choice.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							index = position;
							mBabysFirstType.setText(mTitles[position]);
						}
						notifyDataSetChanged();
					}
				});
			return view;
		}

		class ViewHolder {
			ImageView image;
			TextView title;
			RadioButton choice;
		}
		}
	/**
	 * Stores the selected position in remPOs and ignores an empty selection.
	 */
	public class MyOnItemSelectedListener implements OnItemSelectedListener {
	    public void onItemSelected(AdapterView<?> parent,
	        View view, int pos, long id) {
	    	remPOs = pos;
	    }

	    public void onNothingSelected(AdapterView<?> parent) {
	      // Do nothing.
	    }
	}

	/**
	 * The activity's own click handler, attached to the type button in onCreate; it opens the type
	 * picker.
	 */
	public void onClick(View view) {
		if (view.getId() == R.id.activityType) {
			    handlePush();
		}
	}
}
