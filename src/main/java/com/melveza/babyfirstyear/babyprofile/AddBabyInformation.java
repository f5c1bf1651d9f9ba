/*
 * Screen that creates or edits a baby profile (name, date of birth, gender), writes it through
 * DBAdapter and schedules monthly immunization reminders for it. onCreate reads the "update_flag"
 * extra: when it is set, the fields are filled from the "babyinfo" bundle and baby_id names the
 * row to update; otherwise the date starts at today. The date dialog works on the mDP* fields and
 * keeps the previous value in mTemp*, so a future date can be rolled back. Saving writes the row,
 * then processNotifications cancels the ids stored for this baby and schedules new ones, and the
 * colon-joined id list is written back to the row. The default profile is kept in the "BabyInfo"
 * shared preferences.
 */
package com.melveza.babyfirstyear.babyprofile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.melveza.appointment.NotificationHelper;
import com.melveza.maternity_bfy.R;
import com.melveza.util.DBAdapter;
import com.melveza.util.SegmentedRadioGroup;

import java.util.ArrayList;
import java.util.Calendar;

public class AddBabyInformation extends Activity implements
		RadioGroup.OnCheckedChangeListener {
	EditText mBabyName;
	/**
	 * Date of birth as currently chosen; the month is zero-based, as in Calendar.
	 */
	private int mDPMonth;
	private int mDPDay;
	private int mDPYear;
	/**
	 * Today's date, refreshed by setCurrentTime; the Reset button of the invalid-date dialog sends
	 * the picker back to it.
	 */
	private int mMonth;
	private int mDay;
	private int mYear;
	/**
	 * Previous picker date, saved by setDatePickerDate so that setLastDate can restore it when a
	 * new pick is rejected.
	 */
	private int mTempM;
	private int mTempD;
	private int mTempY;
	private Button mDate;
	private Calendar mCalendar;
	/**
	 * Ids passed to showDialog and switched on in onCreateDialog.
	 */
	private static final int DATE_DIALOG_INVALID = 0;
	private static final int INVALID_ENTRIES = 1;
	private static final int DUPLICATE_ENTRIES = 2;
	private static final int SET_DEFAULT = 3;
	protected final String TAG = "AddBabyInformation";
	TextView label;
	Button mSetDefault;
	private SegmentedRadioGroup segmentText;
	private String mMonthNames[] = null;
	private String mDayNames[] = null;
	/**
	 * 1 for button_one and 0 for button_three, the same codes carried by the babyGender extra.
	 */
	private int mGender = 1;
	DBAdapter mDbAdapter;
	/**
	 * True when an existing row is being edited; it is set only in onCreate.
	 */
	boolean UPDATE_FLAG = false;
	/**
	 * Row being edited, or the id returned by the insert; it also forms part of every notification
	 * id.
	 */
	private long baby_id = 0;
	private String baby_name = null;
	private Toast mToast;
	/**
	 * Read from preferences in getDefaultProfile, and 0 when none is stored.
	 */
	private long DEFAULT_BABY_ID;
	private String DEFAULT_BABY_NAME;
	SharedPreferences settings;
	SharedPreferences.Editor prefEditor;
	/**
	 * Leading digits of every immunization notification id built by getImmuneNotifId.
	 */
	public static final int IMMUNE_NOTIFICATION_BASE_ID = 1000;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_babyprofile);
		mMonthNames = getResources().getStringArray(R.array.MonthNames);
		mDayNames = getResources().getStringArray(R.array.DayNames);
		mDbAdapter = new DBAdapter(this);
		settings = getSharedPreferences("BabyInfo", MODE_PRIVATE);
		// This must run before the update branch below, which compares baby_id with
		// DEFAULT_BABY_ID to decide the state of the Set default button.
		getDefaultProfile();
		segmentText = (SegmentedRadioGroup) findViewById(R.id.segment_text);
		segmentText.setOnCheckedChangeListener(this);
		mDate = (Button) findViewById(R.id.Date);
		label = (TextView) findViewById(R.id.HeaderInfo);
		mSetDefault = (Button) findViewById(R.id.RightButton);
		mSetDefault.setVisibility(View.INVISIBLE);
		mSetDefault.setTextSize(10);
		mSetDefault.setText("Set default");
		mSetDefault.setOnClickListener(mBtnClickListener);
		mBabyName = (EditText) findViewById(R.id.baby_name);
		findViewById(R.id.save).setOnClickListener(mBtnClickListener);
		findViewById(R.id.cancel)
				.setOnClickListener(mBtnClickListener);

		findViewById(R.id.LeftButton)
				.setOnClickListener(mBtnClickListener);

		try {
			UPDATE_FLAG = getIntent().getBooleanExtra("update_flag",
					false);
		} catch (Exception e) {

		}
		// Check if its update or add ,displays details time accordingly
		if (UPDATE_FLAG) {
			Bundle b = getIntent().getBundleExtra("babyinfo");
			baby_id = b.getLong("babyId", 0);
			// The profile that is already the default can't be chosen again, so the button stays
			// invisible and disabled.
			if (baby_id == DEFAULT_BABY_ID) {
				mSetDefault.setEnabled(false);
			} else {
				mSetDefault.setVisibility(View.VISIBLE);
			}
			baby_name = b.getString("babyName");
			mDPMonth = b.getInt("babyMonth", 0);
			mDPDay = b.getInt("babyDay", 0);
			mDPYear = b.getInt("babyYEAR", 0);
			mGender = b.getInt("babyGender", 1);
			label.setText("Update Profile");// to change the header
			if (mGender == 0) {
				segmentText.check(R.id.button_three);
			}
			mBabyName.setText(baby_name);
			mDate.setText(getFormattedDate(getCalenderforDate(mDPMonth, mDPDay,
					mDPYear)));

		} else {
			label.setText("Add Profile");
			setCurrentTime();
			// The picker date, its saved copy and today all start out equal, so the first check
			// runs against today.
			mTempY = mDPYear = mYear;
			mTempM = mDPMonth = mMonth;
			mTempD = mDPDay = mDay;
		}
		mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		mDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDateDialog();
			}
		});

	}

	/**
	 * Walks the view tree depth first, clearing each background's callback and emptying every
	 * group once its children are done; any exception is swallowed.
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
		unbindDrawables(findViewById(R.id.parentLayout));
	}

	private DatePicker.OnDateChangedListener mOnDateChangedListener = new DatePicker.OnDateChangedListener() {

		@Override
		public void onDateChanged(DatePicker aView, int year, int monthOfYear,
				int dayOfMonth) {
		}
	};

	/**
	 * Get the current date
	 */
	private void setCurrentTime() {
		// Get the current date
		mCalendar = Calendar.getInstance();
		mYear = mCalendar.get(Calendar.YEAR);
		mMonth = mCalendar.get(Calendar.MONTH);
		mDay = mCalendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Custom Date Picker Dialog
	 */

	DatePicker mDatePicker;

	void showDateDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.custom_date_picker);
		dialog.setCancelable(true);
		dialog.setTitle("Date of birth");
		mDatePicker = (DatePicker) dialog.findViewById(R.id.DatePicker);
		// The picker opens on the current mDP* date, and its listener does nothing, so the picked
		// value is read only when Set is pressed.
		mDatePicker.init(mDPYear, mDPMonth, mDPDay, mOnDateChangedListener);

		Button setButton = (Button) dialog.findViewById(R.id.positiveButton);
		setButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Copies the picker into mDP* and keeps the old value in mTemp* before validating
				// it.
				setDatePickerDate();
				if (checkDate()) {
					Log.d(TAG, "CheckDate true");
					updateDisplay();
					dialog.cancel();
				} else {
					// On a rejected date mDP* goes back to its previous value, so a future birth
					// date never reaches the save path.
					setLastDate();
					showDialog(DATE_DIALOG_INVALID);
				}

			}

		});

		Button cancelButton = (Button) dialog.findViewById(R.id.negativeButton);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.show();
	}

	/**
	 * Handles the header and save/cancel buttons
	 */
	private View.OnClickListener mBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.RightButton) {
				// Set as default
				showDialog(SET_DEFAULT);
			} else if (id == R.id.LeftButton) {
				// Back press
				finish();
			} else if (id == R.id.save) {
				addOrUpdateToDatabase();
			} else if (id == R.id.cancel) {
				finish();
			}
		}
	};

	/**
	 * Adding data or modified data to the database
	 */
	private void addOrUpdateToDatabase() {
		long res;
		baby_name = mBabyName.getText().toString();
		// Both a non-empty name and a date other than "Not Set" are required; otherwise the
		// incomplete-details dialog is shown.
		if (baby_name.length() > 0
				&& !mDate.getText().toString().equalsIgnoreCase("Not Set")) {
			if (!UPDATE_FLAG) {
				// The row is inserted with an empty notification list first, because notification
				// ids are built from the new row id; the update below then stores the real list.
				res = mDbAdapter.addBabyInformations(baby_name, mDPYear,
						mDPMonth, mDPDay, mGender, getAge(getCalenderforDate(
								mDPMonth, mDPDay, mDPYear)), "");
				// An insert result of -1 is treated as an existing entry, and the duplicate dialog
				// is shown.
				if (res != -1) {
					mSetDefault.setVisibility(View.VISIBLE);
					mToast.setText("Baby profile added/updated");
					mToast.show();
					baby_id = res;
					String notifCals = processNotifications(mDPYear, mDPMonth,
							mDPDay);
					res = mDbAdapter.updateBabyInformations(baby_id, baby_name,
							mDPYear, mDPMonth, mDPDay, mGender,
							getAge(getCalenderforDate(mDPMonth, mDPDay, mDPYear)), notifCals);
					Log.d(TAG, "new baby Notif = " + notifCals);
					if (res != 0) {
						mToast.setText("Baby profile Notification Added");
						mToast.show();
					}
					finish();
				} else {
					// Entry would already be there so a message is thrown on
					// screen
					showDialog(DUPLICATE_ENTRIES);
				}
			} else {
				// When editing, the old reminders are replaced and the whole row is rewritten; a
				// result of 0 shows no toast.
				String notifCals = processNotifications(mDPYear, mDPMonth,
						mDPDay);
				res = mDbAdapter.updateBabyInformations(baby_id, baby_name,
						mDPYear, mDPMonth, mDPDay, mGender,
						getAge(getCalenderforDate(mDPMonth, mDPDay, mDPYear)),
						notifCals);
				if (res != 0) {
					mToast.setText("Baby profile added/updated");
					mToast.show();
				}
				// The default baby keeps its stored name in step with the renamed profile.
				if (baby_id == DEFAULT_BABY_ID) {
					setASDefaultProfile(baby_id, baby_name);
				}
				finish();

			}

			Log.d(TAG, "Response Insertion" + res);
		} else {
			showDialog(INVALID_ENTRIES);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG_INVALID:

			dialog = new AlertDialog.Builder(this)
					.setIcon(R.drawable.launch_icon)
					.setTitle("Invalid date of birth")
					.setMessage(
							"The date you have selected is in future. Please select a valid date of birth.")
					.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									dialog.dismiss();
									dialog.cancel();
								}
							})
					.setPositiveButton("Reset",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Reset only moves the picker back to today; mDP* was already
									// restored by setLastDate and changes again only when Set is
									// pressed.
									mDatePicker.init(mYear, mMonth, mDay,
											mOnDateChangedListener);
									dialog.dismiss();
									dialog.cancel();
								}
							}).show();
			break;
		case INVALID_ENTRIES:
			dialog = new AlertDialog.Builder(this)
					.setIcon(R.drawable.launch_icon)
					.setTitle("Incomplete details")
					.setMessage("Please enter all details marked with *.  ")
					.setNegativeButton("OK",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {

									dialog.dismiss();
									dialog.cancel();
								}
							}).show();
			break;
		case DUPLICATE_ENTRIES:
			dialog = new AlertDialog.Builder(this)
					.setIcon(R.drawable.launch_icon)
					.setTitle("Duplicate or invalid entries")
					.setMessage("Details added earlier, for this baby. ")
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {

									dialog.dismiss();
									dialog.cancel();
								}
							}).show();
			break;
		case SET_DEFAULT:
			dialog = new AlertDialog.Builder(this)
					.setIcon(R.drawable.launch_icon)
					.setTitle("Set baby profile as default")
					.setMessage(
							"You have set the following child as your default - "
									+ baby_name)
					.setNegativeButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Stores this id and name as the default in preferences, then
									// closes the screen.
									setASDefaultProfile(baby_id, baby_name);

									dialog.dismiss();
									dialog.cancel();
									finish();
								}
							}).show();
			break;

		}
		return dialog;
	}

	/**
	 * 
	 * @param dob
	 * @return age
	 */
	@SuppressWarnings("deprecation")
	String getAge(Calendar dob) {
		Calendar today = null;
		String age = "";

		// Refreshes mCalendar, which serves as "today" below.
		setCurrentTime();
		dob.setTimeInMillis(dob.getTimeInMillis());
		today = Calendar.getInstance();
		today.setTimeInMillis(mCalendar.getTimeInMillis());

		int year = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
		int month = today.get(Calendar.MONTH) - dob.get(Calendar.MONTH);
		int day = today.get(Calendar.DATE) - dob.get(Calendar.DATE);
		if (day < 0) {
			month--;
			day += dob.getActualMaximum(Calendar.DATE);
		}

		if (month < 0) {
			year--;
			month += 12;
		}

		if (year == 0) {

			if (month == 0) {
				if (day == 1)
					age += day + " Day";
				else
					age += day + " Days";
			} else if (month == 1) {

				age += month + " Month " + day + " Days";
			} else if (day == 1) {
				age += month + " Month " + day + " Day ";
			} else if (month == 1 && day == 1) {
				age += month + " Month " + day + " Day ";
			} else {
				age += month + " Months " + day + " Days ";
			}

		} else if (month != 0) {

			if (month == 1) {
				age += year + " years " + month + " Month ";
			} else if (year == 1) {
				age += year + " year " + month + " Months ";
			} else if (month == 1 && year == 1) {
				age += year + " year " + month + " Month ";
			} else {
				age += year + " years " + month + " Months ";
			}

		} else {
			// The day count is appended only in this whole-years branch; when there are months as
			// well as years, the days are left out.
			if (year == 1)
				age += year + " year ";
			else
				age += year + " years ";

			if (day != 0)
				age += "  " + day + " days ";

		}

		return age;
	}

	/**
	 * Used to update the date label
	 */
	private void updateDisplay() {
		setDatePickerDate();
		mDate.setText(getFormattedDate(getCalenderforDate(mDPMonth, mDPDay,
				mDPYear)));
	}

	/**
	 * True when the picked mDP* date is not later than now; the calendar built from mTemp* only
	 * feeds the log, because pickedCal is reassigned before the comparison.
	 */
	boolean checkDate() {
		Calendar pickedCal;
		pickedCal = getCalenderforDate(mTempM, mTempD, mTempY);
		Log.d("date picker", "Calender Object" + pickedCal);
		pickedCal = getCalenderforDate(mDPMonth, mDPDay, mDPYear);
		setCurrentTime();
		Log.d("Current ", "Calender " + mCalendar);
		return (pickedCal.getTimeInMillis() <= mCalendar.getTimeInMillis());
	}

	/**
	 * This needs mDatePicker, which showDateDialog creates. Because updateDisplay calls it a
	 * second time after a valid pick, mTemp* ends up equal to the new date as well.
	 */
	private void setDatePickerDate() {
		mTempD = mDPDay;
		mTempM = mDPMonth;
		mTempY = mDPYear;
		mDPDay = mDatePicker.getDayOfMonth();
		mDPMonth = mDatePicker.getMonth();
		mDPYear = mDatePicker.getYear();
	}

	private void setLastDate() {
		mDPDay = mTempD;
		mDPMonth = mTempM;
		mDPYear = mTempY;
	}

	private String getFormattedDate(Calendar aCal) {
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one indexes DayNames; MONTH is
		// zero-based and indexes MonthNames directly, giving "<day name>, <month name> <day>,
		// <year>".
		return (mDayNames[(aCal.get(Calendar.DAY_OF_WEEK) - 1)]) + ", "
				+ (mMonthNames[aCal.get(Calendar.MONTH)]) + " "
				+ aCal.get(Calendar.DAY_OF_MONTH) + ", " + aCal.get(Calendar.YEAR);
	}

	/**
	 * Starts from the current instant, so the time of day stays the current one and only month,
	 * day and year are replaced.
	 */
	private Calendar getCalenderforDate(int month, int day, int year) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.MONTH, month);
		cal.set(Calendar.DAY_OF_MONTH, day);
		cal.set(Calendar.YEAR, year);
		return cal;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only the two known buttons change mGender; any other id leaves it as it was.
		if (group == segmentText) {
			if (checkedId == R.id.button_one) {
				mGender = 1;
			} else if (checkedId == R.id.button_three) {
				mGender = 0;
			}
		}

	}

	public void setASDefaultProfile(long aBaby_id, String aBaby_name) {
		Log.d("AddBabyInformation", "Baby ID,Name" + aBaby_id + "," + aBaby_name);
		// commit writes the id and name together before returning.
		prefEditor = settings.edit();
		prefEditor.putLong("babyid", aBaby_id);
		prefEditor.putString("babyname", aBaby_name);
		prefEditor.commit();

	}

	public void getDefaultProfile() {
		// When no profile has been stored, these fall back to 0 and null.
		DEFAULT_BABY_ID = settings.getLong("babyid", 0);
		DEFAULT_BABY_NAME = settings.getString("babyname", null);
		Log.d("AddBabyInformation", "getDefaultProfile()" + DEFAULT_BABY_ID);

	}
	
	private int getImmuneNotifId(int month) {
		// Decimal concatenation, not addition, with the month in two digits so that no two babies
		// share an id. baby_id 7 and month 4 give "1000704", which becomes 1000704. parseInt throws
		// NumberFormatException once the digits exceed Integer.MAX_VALUE.
		String inStr = IMMUNE_NOTIFICATION_BASE_ID + "" + baby_id + (month < 10 ? "0" : "") + month;
		return Integer.parseInt(inStr);
	}
	
	/**
	 * Cancels each id in this baby's stored colon-separated list, skipping empty pieces. It then
	 * schedules one reminder per calendar from getNotifCals and returns the new ids as "id:id:",
	 * with a trailing colon.
	 */
	private String processNotifications(int year, int month, int day) {
		String notifIds = mDbAdapter.getBabyImmuneNotifInfo(baby_id);
		Log.d(TAG, "BABAY ID = " + baby_id + " | notifs = " + notifIds);
		if (notifIds != null) {
			String[] ids = notifIds.split(":");
			for (int i = 0; i < ids.length; i++) {
				if (!"".equalsIgnoreCase(ids[i])) {
					int notificationId = Integer.parseInt(ids[i]);
					NotificationHelper.getInstance(this)
								.deleteNotification(notificationId);
				}
			}
		}
		// Add notifications
		int notifId;
		StringBuilder cals = new StringBuilder();
		for (Calendar cal : getNotifCals(year, month, day)) {
			notifId = getImmuneNotifId(cal.get(Calendar.MONTH));
			NotificationHelper.getInstance(this).addNotification(cal,
					"Baby Immunization", "Immunization process pending", notifId);
			cals.append(notifId+":");
		}
		return cals.toString();
	}
	
	/**
	 * dobCal is the first birthday, kept at the current time of day. Reminders are built only
	 * while it is still ahead of now. Example: born in April (3) of the current year, now June
	 * (5), so loopIdx=12-(5-3)=10, giving months 6 to 15, which is July to April of the next year.
	 */
	private ArrayList<Calendar> getNotifCals(int year, int month, int day) {
		ArrayList<Calendar> notifCals = new ArrayList<Calendar>();
		Calendar dobCal = Calendar.getInstance();
		dobCal.set(Calendar.YEAR, (year + 1));
		dobCal.set(Calendar.MONTH, month);
		dobCal.set(Calendar.DATE, day);
		Calendar cal = Calendar.getInstance();
		int c_year = cal.get(Calendar.YEAR);
		int c_month = cal.get(Calendar.MONTH);
		cal.get(Calendar.DAY_OF_MONTH);
		// If the birthday has already passed or falls exactly now, the list stays empty and no
		// reminders are scheduled.
		if (-1 == dobCal.compareTo(cal)) {
			System.out.println("More than 1 year");
		} else if (dobCal.compareTo(cal) == 0) {
			System.out.println("Just More than 1 year");
		} else if (1 == dobCal.compareTo(cal)) {
			int loopIdx = 0;
			if(year==c_year)
				loopIdx = 12-(c_month-month);
			else {
				// For a birth in the previous year the count is the month gap: born November (10),
				// now February (1), gives 9 reminders, March to November.
				loopIdx = c_month-month;
				loopIdx = (loopIdx<0)?-1*loopIdx:loopIdx;
			}
			System.out.println("loop index = "+ loopIdx);
			StringBuilder sb = new StringBuilder();
			
			// One notification per month, starting next month, until the first birthday
			for(int i=0, mnths=c_month+1, yr=c_year; i<loopIdx; i++, mnths++) {
				// Each time mnths reaches a multiple of 12, the reminder falls in January and the
				// year moves on by one.
				if(mnths!=0&&mnths%12==0)
					yr++;
				Calendar notifCal = Calendar.getInstance();
				notifCal.set(Calendar.YEAR, yr);
				notifCal.set(Calendar.MONTH, mnths%12);
				notifCal.set(Calendar.DAY_OF_MONTH, 1);
				notifCal.set(Calendar.HOUR_OF_DAY, 0);
				notifCal.set(Calendar.MINUTE, 0);
				notifCals.add(notifCal);
				// sb is used only for the console output below.
				sb.append(i+" - "+mMonthNames[(mnths%12)]+" - "+yr+"\n");  
			}
			System.out.println(sb.toString());
			return notifCals;
		}
		return notifCals;
	}
	
}
