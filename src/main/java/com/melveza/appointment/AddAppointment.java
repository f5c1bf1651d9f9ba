/*
 * Creates a new doctor appointment, or edits and deletes an existing one. The Event is stored
 * through DBAdapter and its reminder is scheduled or cleared through NotificationHelper. onCreate
 * picks the mode: an "E" bundle extra loads a stored Event and enables Delete, otherwise a "Date"
 * extra seeds a new Event at hour 0, minute 0. A single Dialog, a ViewSwitcher over a DatePicker
 * and a TimePicker, writes the chosen moment into mEvent when OK is pressed, and mIsDateTimeSet
 * keeps Save blocked until then. Save checks the required fields and the past-time rule, copies
 * the form into mEvent, updates or inserts by row id, then closes through an alert.
 */
package com.melveza.appointment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.TimePicker.OnTimeChangedListener;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.melveza.maternity_bfy.R;
import com.melveza.util.DBAdapter;

import java.util.Calendar;

public class AddAppointment extends Activity {

	/**
	 * Holds the application context rather than the activity; it is only handed to
	 * NotificationHelper, while dialogs are built from a view's context or the activity itself.
	 */
	private Context mContext = null;

	private EditText mDoctor = null;
	private EditText mHospital = null;
	private Button mDateTimeBtn = null;
	private Spinner mReminder = null;
	private EditText mNotes = null;
	private TextView mHeaderInfo = null;

	private String[] mMonthNames = null;
	private String[] mDayNames = null;

	private DBAdapter mDBAdapter = null;

	private Button mSaveBtn = null;
	private Button mDeleteBtn = null;

	private static final int DATE_TIME_DIALOG_ID = 1;
	private static final int SHOW_AND_RESUME = 1;
	private static final int SHOW_AND_FINISH = 2;
	private final String ADD_TITLE = "Appoinment Added";
	private final String ADD_MSG = "Appoinment Info : \n";
	/**
	 * True once the dialog's OK has been pressed or an existing appointment was loaded; the
	 * dialog's Cancel sets it back to false.
	 */
	private boolean mIsDateTimeSet = false;

	private Event mEvent = null;

	private OnDateChangedListener mDateChangeListener = new OnDateChangedListener() {

		@Override
		public void onDateChanged(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// Only the date part changes; the hour and minute already in mCalendar are carried
			// over.
			mCalendar.set(year, monthOfYear, dayOfMonth, mCalendar
					.get(Calendar.HOUR_OF_DAY), mCalendar
					.get(Calendar.MINUTE));
		}
	};

	/**
	 * Swapped onto the TimePicker while code sets hour and minute itself, so those programmatic
	 * changes bypass the minute-stepping logic.
	 */
	private OnTimeChangedListener NullTimeChangedListener = new OnTimeChangedListener() {

		@Override
		public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
			// null time changed listener
		}
	};

	/**
	 * Last minute value the stepper accepted; each new tap is measured against it and
	 * initDateTimeWidget or Reset reseed it.
	 */
	private int preTime = 0;

	/**
	 * Re-entry guard for the stepping listener, cleared at the end of every call.
	 */
	private boolean processed = false;

	/**
	 * Moves the minute in steps of about five. From preTime 0, a tap up to 1 (difference 1) jumps
	 * to 5. A tap down from 5 to 4 goes to 0, and so does any step down to a minute below 4. A wrap
	 * from 0 to 59 (difference 59) counts as a step down and lands on 55.
	 */
	private OnTimeChangedListener mTimeChangeListener = new OnTimeChangedListener() {

		@Override
		public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
			if (minute != preTime) {
				// If setCurrentMinute below fires this listener again, the nested call sees minute
				// equal to the new preTime and skips this block; the guard only stops a nested
				// call that still differs.
				if (processed) {
					return;
				}
				processed = true;
				int dif = minute - preTime;
				// Absolute difference, so a large jump such as the 59 from a wrap falls into the
				// downward branch.
				dif = dif < 0 ? dif * -1 : dif;
				if (minute > preTime && dif < 5) {
					preTime = (minute + 4) % 60;
				} else {
					// Math.max guards minutes 0 to 3: from 2 the result is (2 - 4) % 60 = -2 in
					// Java, which max lifts to 0.
					preTime = Math.max((minute - 4) % 60, 0);
				}
				mTimePicker.setCurrentMinute(preTime);
			}
			processed = false;
			// mCalendar takes the stepped minute, not the raw one the picker reported.
			mCalendar.set(mCalendar.get(Calendar.YEAR), mCalendar
					.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH),
					hourOfDay, preTime);
		}
	};

	private OnClickListener mSaveDeleteBtnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int buttonId = v.getId();
			if (R.id.save == buttonId) {
				/*
				 * show alert dialog if any of the compulsory fields are missing
				 */
				String docName = mDoctor.getText().toString();
				// Doctor name and a confirmed date/time are the required fields; either missing
				// leaves the form open via SHOW_AND_RESUME.
				if ("".equals(docName) || null == docName || !mIsDateTimeSet) {
					showAlertDialog(v.getContext(), "Incomplete Details!",
							"Please Fill in all the required fields marked with *",
							SHOW_AND_RESUME);
				} else {
					/*
					 * If reminder is set to a date in the past, then show an
					 * error dialog and prompt the user to set the correct date.
					 */
					mEvent.setmRemPos(mReminder.getSelectedItemPosition());
					// The spinner position is stored before isPastEvent is asked, and a past
					// result returns after the toast, so nothing is written to the database or
					// scheduled.
					if (mEvent.isPastEvent()) {
						String msg = mEvent.getDateTimeDisplay()
								+ "\nThe reminder can not be set in the past! ";
						Toast.makeText(v.getContext(), msg, Toast.LENGTH_LONG)
								.show();
						return;
					}
					mEvent.setmDocName(docName);
					mEvent.setmHospital(mHospital.getText()
							.toString());
					mEvent.setmNotes(mNotes.getText().toString());
					
					// A row id other than -1 comes from a loaded bundle and means update; -1 means
					// insert.
					if(-1 != mEvent.getmDBRowId()){
						// this is an existing event
						updateAppointment(v.getContext());
					}else{
						// this is a new event
						addAppointment(v.getContext());
					}

				}
			} else if (R.id.cancel == buttonId) {
				// Delete only acts when the activity was opened with an "E" bundle; for new
				// appointments the button is disabled in onCreate.
				Intent i = getIntent();
				Bundle b = i.getBundleExtra("E");
				if (b != null) {
					
					int rowId = b.getInt("ROW_ID");
					// The same row id keys both the database row and its notification, so both are
					// removed before the finishing alert.
					mDBAdapter.deleteAppointment(rowId);
					
					NotificationHelper.getInstance(mContext).deleteNotification(rowId);
					
					showAlertDialog(v.getContext(),
							"Appointment Deleted",
							"This appointment has been deleted permanently!",
							SHOW_AND_FINISH);
				}
			}
		}
	};
	private OnClickListener mAppHeaderBtnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int buttonId = v.getId();
			// Closes without calling setResult, unlike the alert-driven exits which return
			// RESULT_OK.
			if (R.id.LeftButton == buttonId) {
				AddAppointment.this.finish();
			} else if (R.id.RightButton == buttonId) {
				/*
				 * not implemented
				 */
			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.add_appointment);
		mContext = this.getApplicationContext();
		mDBAdapter = new DBAdapter(this);
		mEvent = new Event();
		mHeaderInfo = ((TextView) findViewById(R.id.HeaderInfo));
		mHeaderInfo.setText("Add appointment");

		/*
		 * Build / init the time stamp picker
		 */
		mCalendar = Calendar.getInstance();
		mMonthNames = getResources().getStringArray(R.array.MonthNames);
		mDayNames = getResources().getStringArray(R.array.DayNames);

		/*
		 * Header buttons
		 */
		ImageButton leftButton = ((ImageButton) findViewById(R.id.LeftButton));
		leftButton.setOnClickListener(mAppHeaderBtnClickListener);
		Button rButton = ((Button) findViewById(R.id.RightButton));
		// The right header button is hidden, so its branch in mAppHeaderBtnClickListener is never
		// reached from this screen.
		rButton.setVisibility(Button.INVISIBLE);

		/*
		 * Set up by default all / most event containers
		 */
		mDoctor = (EditText) findViewById(R.id.Doctor);
		mHospital = (EditText) findViewById(R.id.Hospital);
		mDateTimeBtn = (Button) findViewById(R.id.DateTime);

		mDateTimeBtn.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View arg0) {
				// Goes through onCreateDialog, which wires the dialog's buttons and returns the
				// prebuilt mDateTimeDialog.
				showDialog(DATE_TIME_DIALOG_ID);
			}
		});

		mReminder = (Spinner) findViewById(R.id.spinner);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter
				.createFromResource(this, R.array.reminders,
						android.R.layout.simple_spinner_item);
		adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mReminder.setAdapter(adapter);
		mReminder.setOnItemSelectedListener(new MyOnItemSelectedListener());

		mNotes = (EditText) findViewById(R.id.Notes);

		mSaveBtn = (Button) findViewById(R.id.save);
		mSaveBtn.setOnClickListener(mSaveDeleteBtnClickListener);

		mDeleteBtn = (Button) findViewById(R.id.cancel);
		mDeleteBtn.setOnClickListener(mSaveDeleteBtnClickListener);

		/*
		 * Build date time dialog
		 */
		mDateTimeDialog = new Dialog(this);
		// Built once per activity and reused; later openings show the same pickers with whatever
		// values they last held.
		mDateTimeDialog.setContentView(R.layout.dattime);
		mViewSwitcher = (ViewSwitcher) mDateTimeDialog
				.findViewById(R.id.DateTimePickerVS);
		mDatePicker = (DatePicker) mViewSwitcher.findViewById(R.id.DatePicker);
		mTimePicker = (TimePicker) mViewSwitcher.findViewById(R.id.TimePicker);
		mTimePicker.setIs24HourView(false);

		// Installed here, then briefly swapped out by initDateTimeWidget while it sets the picker
		// from the event.
		mTimePicker.setOnTimeChangedListener(mTimeChangeListener);

		/*
		 * An event bundle means an existing appointment is being edited.
		 */
		Intent i = getIntent();
		Bundle eventBundle = i.getBundleExtra("E");
		if (eventBundle != null) {
			mEvent.setFromBundle(eventBundle);
			updateUI(mEvent);
			// Runs after setFromBundle, so the pickers start from the stored date and time and
			// preTime from the stored minute.
			initDateTimeWidget(mEvent);

			mDeleteBtn.setEnabled(true);
			mDeleteBtn.setClickable(true);
			mDeleteBtn.setVisibility(Button.VISIBLE);
			// A loaded appointment already has a date and time, so Save is allowed without
			// reopening the dialog.
			mIsDateTimeSet = true;
		} else {

			/*
			 * Init the event. 
			 */
			String strDateStr = i.getStringExtra("Date");
			// A new appointment needs a "Date" extra holding three dash-separated integers, used
			// as year, month and day in that order; a missing extra makes split throw.
			String[] strDateArr = strDateStr.split("-");
			mEvent = new Event();
			mEvent.setDateTime(Integer.parseInt(strDateArr[0]), Integer
					.parseInt(strDateArr[1]),
					Integer.parseInt(strDateArr[2]), 0, 0);

			initDateTimeWidget(mEvent);
			mDeleteBtn.setEnabled(false);
			mDeleteBtn.setClickable(false);
			// Save stays blocked until the user confirms a time in the dialog.
			mIsDateTimeSet = false;
		}

	}

	/**
	 * Copies every stored field of the event into the form widgets, including the spinner
	 * position.
	 */
	private void updateUI(Event ev) {
		mDoctor.setText(ev.getmDocName());
		mHospital.setText(ev.getmHospital());
		mDateTimeBtn.setText(ev.getDateTimeDisplay());
		mReminder.setSelection(ev.getmRemPos());
		mNotes.setText(ev.getmNotes());
	}

	/**
	 * Seeds both pickers from the event and points the DatePicker at mDateChangeListener; the
	 * TimePicker gets the null listener while hour and minute are set, then the stepping listener
	 * is restored.
	 */
	private void initDateTimeWidget(Event ev) {
		mDatePicker.init(ev.getmYear(), ev.getmMonth(),
				ev.getmDayOfMonth(), mDateChangeListener);

		mTimePicker.setOnTimeChangedListener(NullTimeChangedListener);
		mTimePicker.setCurrentHour(ev.getmHour());
		mTimePicker.setCurrentMinute(ev.getmMinute());
		mTimePicker.setOnTimeChangedListener(mTimeChangeListener);

		// The next minute tap is measured from the event's own minute rather than from a value
		// left over from earlier.
		preTime = ev.getmMinute();
	}

	/**
	 * Stores the chosen reminder position in remPOs; Save itself reads the spinner's selected
	 * position directly.
	 */
	public class MyOnItemSelectedListener implements OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			remPOs = pos;
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			// Do nothing.
		}

	}

	/**
	 * The dialog cannot be dismissed by back or outside taps, so OK is the only way out;
	 * SHOW_AND_FINISH returns RESULT_OK with the launching intent and closes the activity, while
	 * SHOW_AND_RESUME only closes the alert.
	 */
	public void showAlertDialog(Context context, String title, String content,
			final int action) {
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(context);
		alt_bld.setMessage(content).setCancelable(false);
		alt_bld.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				dialog.cancel();
				if (action == SHOW_AND_FINISH) {
					Intent ret = getIntent();
					setResult(RESULT_OK, ret);
					AddAppointment.this.finish();
				}
			}
		});
		AlertDialog alert = alt_bld.create();
		alert.setTitle(title);
		alert.setIcon(R.drawable.launch_icon);
		alert.show();
	}
	
	/**
	 * Writes the edited event through DBAdapter, then either reschedules the reminder under the
	 * existing row id or cancels it, and always finishes through an alert.
	 */
	private void updateAppointment(Context ctx){
		int rowId = mEvent.getmDBRowId();
		mDBAdapter.updateAppointment(mEvent);
		
		// Spinner position 0 means no reminder, so any notification kept under this row id is
		// deleted instead of scheduled.
		if(mEvent.getmRemPos() != 0){
			String alertstr = null;
			NotificationHelper.getInstance(mContext).addNotification(mEvent.getNotificationCal(), mEvent.getmDocName(), "Doctor : " + mEvent.getmDocName(), rowId);
			alertstr = "This appointment has been Updated.";
			showAlertDialog(ctx, "Appoinment Updated", alertstr, SHOW_AND_FINISH);
		}
		else
		{
			// if no pending notifications remove from pending list
			String alertstr = null;
			NotificationHelper.getInstance(mContext).deleteNotification(rowId);
			alertstr = "No reminder set for this appointment.";
			showAlertDialog(ctx, "Appoinment Updated", alertstr, SHOW_AND_FINISH);
		}
	}

	/**
	 * Same flow as updateAppointment, but the row id is the value returned by the insert, narrowed
	 * from long to int for NotificationHelper.
	 */
	private void addAppointment(Context ctx) {

		int rowId = (int)mDBAdapter.addAppointment(mEvent);
				
		if(mEvent.getmRemPos() != 0){
			String alertstr = null;
			NotificationHelper.getInstance(this.getApplicationContext()).addNotification(mEvent.getNotificationCal(), mEvent.getmDocName(), "Doctor : " + mEvent.getmDocName(), rowId);
			
			// The confirmation shows the appointment's date and time after the fixed prefix.
			alertstr = ADD_MSG + mEvent.getDateTimeDisplay();
			showAlertDialog(ctx, ADD_TITLE, alertstr, SHOW_AND_FINISH);
		}
		else
		{
			String alertstr = null;
			NotificationHelper.getInstance(mContext).deleteNotification(rowId);
			alertstr = "No reminder set for this appointment.";
			showAlertDialog(ctx, ADD_TITLE, alertstr, SHOW_AND_FINISH);
		}
	}

	/*
	 * This integer maintains the current selected reminder from spinner.The
	 * value is set in the onItemSelected()
	 */
	private int remPOs = 0;

	private Calendar mCalendar = null;

	private ViewSwitcher mViewSwitcher = null;
	private Dialog mDateTimeDialog = null;

	DatePicker mDatePicker;
	TimePicker mTimePicker;

	/**
	 * Handles the date/time dialog's buttons: OK commits the picker values to mEvent, Reset
	 * returns the pickers to today at 12:00, Cancel closes without committing.
	 */
	private OnClickListener mDialogBtnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int buttonId = v.getId();
			if (R.id.Ok == buttonId) {
				mIsDateTimeSet = true;
				// Values come straight from the pickers, not from mCalendar, so the committed
				// minute is the stepped one the TimePicker shows.
				mEvent.setDateTime(mDatePicker.getYear(),
							mDatePicker.getMonth(), mDatePicker.getDayOfMonth(), mTimePicker.getCurrentHour(), mTimePicker.getCurrentMinute());

				mDateTimeBtn.setText(mEvent.getDateTimeDisplay());

				mDateTimeDialog.dismiss();
				mDateTimeDialog.cancel();

				// A past time only triggers a warning here; Save performs the blocking check.
				if(mEvent.isPastEvent())
				{
					/*
					 * warn the user that the reminder lies in the past
					 */
					showAlertDialog(AddAppointment.this,
							"Please check the reminder",
							" Reminder can't be set for past events .",
							SHOW_AND_RESUME);
				}
				
			} else if (R.id.Reset == buttonId) {

				Calendar now = Calendar.getInstance();
				mDatePicker.updateDate(now.get(Calendar.YEAR), now
						.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));

				// The null listener stops the 12:00 assignment from being stepped; preTime and
				// processed are then reset so the next tap starts from minute 0.
				mTimePicker
						.setOnTimeChangedListener(NullTimeChangedListener); // temporarily
				// set to
				// null
				// listener
				mTimePicker.setCurrentHour(12);
				mTimePicker.setCurrentMinute(00);
				preTime = 0;
				processed = false;
				mTimePicker.setOnTimeChangedListener(mTimeChangeListener);
			} else if (R.id.Cancel == buttonId) {
				// Cancelling clears the set flag even if an earlier OK or a loaded event had set
				// it, so Save is blocked until OK is pressed again.
				mIsDateTimeSet = false;
				mDateTimeDialog.dismiss();
				mDateTimeDialog.cancel();
			}
		}
	};
	private OnClickListener mDateTimeBtnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The pressed switch button is disabled and the other enabled, so each button can move
			// the ViewSwitcher only one step toward its own picker.
			if (v.getId() == R.id.SwitchToDate) {
				v.setEnabled(false);
				mDateTimeDialog.findViewById(R.id.SwitchToTime).setEnabled(true);
				mViewSwitcher.showPrevious();
			} else if (v.getId() == R.id.SwitchToTime) {
				v.setEnabled(false);
				mDateTimeDialog.findViewById(R.id.SwitchToDate).setEnabled(true);
				mViewSwitcher.showNext();
			}
		}

	};

	/**
	 * The Activity calls this for DATE_TIME_DIALOG_ID; it attaches the five button listeners to
	 * the prebuilt dialog and returns it rather than creating a new one.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_TIME_DIALOG_ID:
			mDateTimeDialog.findViewById(R.id.SwitchToTime).setOnClickListener(mDateTimeBtnClickListener);
			mDateTimeDialog.findViewById(R.id.SwitchToDate).setOnClickListener(mDateTimeBtnClickListener);
			mDateTimeDialog.findViewById(R.id.Ok).setOnClickListener(mDialogBtnClickListener);
			mDateTimeDialog.findViewById(R.id.Reset).setOnClickListener(mDialogBtnClickListener);
			mDateTimeDialog.findViewById(R.id.Cancel).setOnClickListener(mDialogBtnClickListener);
			mDateTimeDialog.show();
			break;
		default:
			break;
		}
		return mDateTimeDialog;
	}

}
