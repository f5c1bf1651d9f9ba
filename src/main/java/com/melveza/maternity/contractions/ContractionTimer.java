/*
 * Times a single contraction on screen and saves it. Start resets the chronometer base to the
 * elapsed-realtime clock and enables Stop. Stop freezes the clock, records the stop instant and
 * opens a non-cancelable dialog listing the three contraction types. A type can be chosen through
 * the dialog's item click or a row's radio button, and both update the shared fields mTypeIndex
 * and index. Save writes the date text, the elapsed time, the chosen type and the current epoch
 * millis through DBAdapter, then finishes with RESULT_OK; Cancel finishes without saving.
 */
package com.melveza.maternity.contractions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melveza.maternity_bfy.R;
import com.melveza.util.DBAdapter;

import java.util.Calendar;
import java.util.Date;

public class ContractionTimer extends Activity implements View.OnClickListener {

	private static final String TAG = "ContractionTimer";

	private Chronometer mChronometer = null;
	private Button mStart = null;
	private Button mStop = null;
	private long timeWhenStopped = 0l;
	private Calendar mCurrentDate = null;
	private long mClockTime = 0l;
	private DBAdapter mDbAdapter = null;
	
	/**
	 * Serves both as dialog labels and as the stored type text; mTypeIndex indexes this array, so
	 * it must stay within 0 to 2.
	 */
	protected String[] mContractionType = new String[] { "Mild", "Medium", "Firm" };
	
	private	int mTypeIndex = 0;
	
	ListAdapter adapter = null;
	/**
	 * Row the adapter draws as checked; both click paths keep it equal to mTypeIndex, and it
	 * starts at 0 to match the dialog's preselected item.
	 */
	int index = 0;
	
	int[] mImages = { R.drawable.mild_type_large, R.drawable.medium_type_large, R.drawable.firm_type_large };
	
	Bitmap[] mTypeImages = new Bitmap[mImages.length];
	
	/**
	 * Guards Stop so that one timing run opens the save dialog at most once; Start sets it back to
	 * true.
	 */
	Boolean mStartbool = true;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contractions_addentry);
		this.mChronometer = (Chronometer) findViewById(R.id.contractionsTimer);

		this.mDbAdapter = new DBAdapter(this);

		this.mStart = (Button) findViewById(R.id.start);
		this.mStart.setOnClickListener(this);
		this.mStop = (Button) findViewById(R.id.reset);
		this.mStop.setOnClickListener(this);
		
		((TextView) findViewById(R.id.HeaderInfo)).setText("Contractions");
		
		ImageButton lButton = (ImageButton) findViewById(R.id.LeftButton);
		lButton.setOnClickListener(this);
		findViewById(R.id.RightButton).setVisibility(View.INVISIBLE);
		
		findViewById(R.id.ProfileButton).setVisibility(View.GONE);
		
		this.mChronometer.setText("00:00:00");

		// Pads the chronometer text to HH:MM:SS
		this.mChronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

			public void onChronometerTick(Chronometer chronometer) {
				CharSequence text = chronometer.getText();
				Log.d(TAG, "Text, Length" + text + "," + text.length());
				// The chronometer shows MM:SS under an hour and H:MM:SS from then on. Lengths 5
				// and 7 are padded, so 01:23 becomes 00:01:23 and 1:02:03 becomes 01:02:03, while
				// eight-character text is left as it is.
				if (text.length() == 5) {
					chronometer.setText("00:" + text);
				} else if (text.length() == 7) {
					chronometer.setText("0" + text);
				}

			}
		});

		// Stop stays disabled until Start sets a base, so every save measures from a pressed
		// Start.
		this.mStop.setEnabled(false);
		
		adapter = new ListAdapter(this);
		
		for (int i = 0; i < mImages.length; i++) {
			this.mTypeImages[i] = BitmapFactory.decodeResource(getResources(), mImages[i]);
		}   
		
	}

	public void showAlertDialog() {
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		// Item 0 is preselected. A click copies the position into both indexes, so the adapter's
		// radio and the saved type agree.
		alt_bld.setSingleChoiceItems(adapter, 0, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface aDialog, int aWhich) {
				ContractionTimer.this.mTypeIndex = aWhich;
				ContractionTimer.this.index = aWhich;
			}
		});

		alt_bld.setPositiveButton("Save", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Action for 'Save' Button
						addContractionTime();
						dialog.dismiss();
						dialog.cancel();
						setResult(RESULT_OK);
						finish();
					}
				});
		
		alt_bld.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Action for 'Cancel' Button
				dialog.dismiss();
				dialog.cancel();
				ContractionTimer.this.finish();
			}
		});
		
		AlertDialog alert = alt_bld.create();
		// Title for AlertDialog
		alert.setTitle("Contraction Type");
		// Because the dialog is not cancelable, the back key cannot close it, and the activity
		// ends only through Save or Cancel.
		alert.setCancelable(false);
		// Icon for AlertDialog
		alert.setIcon(R.drawable.launch_icon);
		alert.show();
	}

	/**
	 * Walks the view tree depth first, detaching each background drawable's callback and emptying
	 * every ViewGroup after its children are handled. Any exception, including one from a null
	 * view, is swallowed.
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

	public void onClick(View v) {
		if (v.getId() == R.id.start) {
			this.mChronometer.setBase(SystemClock.elapsedRealtime());
			this.mChronometer.start();

			mStartbool = true;
			
			this.mStop.setEnabled(true);

			this.mChronometer.setText("00:00:00");

		} else if (v.getId() == R.id.reset) {
			if (mStartbool) {
				// Base minus now is the negative elapsed time, so 42 seconds of timing gives
				// -42000.
				this.timeWhenStopped = this.mChronometer.getBase() - SystemClock.elapsedRealtime();
				mStartbool = false;
				this.mStop.setEnabled(false);
				this.mChronometer.stop();
				// The stop instant is captured here rather than at Save, so time spent in the
				// dialog is left out of the saved duration.
				this.mClockTime = SystemClock.elapsedRealtime();
				showAlertDialog();
			}
			
		}
		
		else if (v.getId() == R.id.LeftButton) {
			finish();
		}

	}

	private void addContractionTime() {
		this.mCurrentDate = Calendar.getInstance();
		
		Date date = this.mCurrentDate.getTime();
		
		// 12-hour clock, 1 to 12
		int mHour = (date.getHours() + 11) % 12 + 1;
		int mMinute =  date.getMinutes();

		// Both values come from the elapsed-realtime clock, so a base of 100000 and a stop of
		// 142000 give 42000 ms.
		long elapsedMillis = (this.mClockTime - this.mChronometer.getBase());

		// Calendar.MONTH is zero-based, hence the +1. Hours under 10 are padded, so 15:07 gives
		// "03:07 PM" and noon gives "12:07 PM".
		String dateStr = (this.mCurrentDate.get(Calendar.MONTH) + 1) + "/" + this.mCurrentDate.get(Calendar.DATE)
				+ "/" + this.mCurrentDate.get(Calendar.YEAR) + " "
				+ ((mHour < 10) ? "0" + mHour : mHour) + ":"
				+ ((mMinute < 10) ? "0" + mMinute : mMinute) + " "
				+ ((this.mCurrentDate.get(Calendar.AM_PM) == Calendar.AM) ? "AM" : "PM");

		// Stays Mild if the user saves without changing the selection.
		String cType = mContractionType[mTypeIndex];
		
		Log.d(TAG, "addContractionTime" + dateStr + elapsedMillis + "," + cType + "," + this.mCurrentDate.getTimeInMillis());
		// The epoch millis come from the same Calendar as the date text, so both describe one
		// instant.
		this.mDbAdapter.addContractionInfo(dateStr, elapsedMillis, cType, this.mCurrentDate.getTimeInMillis());

	}


	
	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Runs after super.onDestroy and starts the walk from the layout's root view.
		unbindDrawables(findViewById(R.id.parent));

	}

	/**
	 * Skips a null drawable and a bitmap that is already recycled, so each bitmap is freed once;
	 * System.gc is only a request the runtime may ignore.
	 */
	public void releaseDrawable(BitmapDrawable drawable) {
		if (drawable != null && !drawable.getBitmap().isRecycled()) {
			drawable.getBitmap().recycle();
		}
		System.gc();
	}

	/**
	 * Same steps as the BitmapDrawable overload, applied to a bare Bitmap.
	 */
	public void releaseDrawable(Bitmap drawable) {
		if (drawable != null && !drawable.isRecycled()) {
			drawable.recycle();
		}
		System.gc();
	}
	
	class ListAdapter extends BaseAdapter {

		LayoutInflater mInflater = null;

		public ListAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return mContractionType.length;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return mImages.length;
		}

		/**
		 * Reuses a recycled row through its ViewHolder tag and inflates and tags a new row only
		 * when convertView is null. The image is always hidden; only the title and the radio are
		 * filled in.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.contraction_alertdialog_items, null);

				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.radio = (RadioButton) convertView.findViewById(R.id.radio1);
				holder.radio.setFocusable(false);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.image.setVisibility(View.GONE);
			holder.title.setText(mContractionType[position]);

			// Checking a radio copies its position into both indexes and redraws the list, so the
			// row checked before is unchecked when it is bound again.
			holder.radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

					if (isChecked) {
						index = position;
						mTypeIndex = position;
					}
					ListAdapter.this.notifyDataSetChanged();
				}
			});

			// Every bound row is first unchecked and then checked only if it matches index, so a
			// recycled view never keeps another row's check.
			holder.radio.setChecked(false);

			if (index != -1) {
				if (index == position) {
					holder.radio.setChecked(true);
				}
			}

			return convertView;
		}

		class ViewHolder {
			ImageView image;
			TextView title;
			RadioButton radio;
		}
	}

}
