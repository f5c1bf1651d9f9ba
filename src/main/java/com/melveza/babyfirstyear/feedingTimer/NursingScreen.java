/*
 * Times one nursing session and stores it with the side and amount for the baby profile kept in
 * shared preferences. onCreate wires the views, reads the stored profile and pads the chronometer
 * text. onClick then drives the session: Start resets and runs the timer, Stop freezes it and
 * records the stop moment, and only after that is Save enabled. Save builds a comma-separated
 * timestamp and an elapsed-time string from the base and the stop moment. It hands both, with the
 * chosen side and the scale's amount, to DBAdapter.addFeedingTimer and closes the screen, while
 * Cancel stops the timer and disables Save again.
 */
package com.melveza.babyfirstyear.feedingTimer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melveza.babyfirstyear.growhtracker.CustomFeedingHSV;
import com.melveza.maternity_bfy.R;
import com.melveza.util.DBAdapter;

import java.util.Calendar;
import java.util.Date;

public class NursingScreen extends Activity implements View.OnClickListener {
	
	private static final String PREF_BABY_NAME = "babyname";
	private static final String PREF_BABY_ID = "babyid";
	
	
	// Feeding properties
	static String NURSING_BREAST_TYPE = "Left"; // Default is Left
	
	
	LinearLayout mFeedingMeasureBlock = null;
	
	CustomFeedingHSV mAmountScale = null;
	private TextView mFeedingValue = null;
	TextView mFeedingHeader = null;
	ImageView mFeedingScaleImg = null;
	ImageView mFeedingScalePtr = null;
	Chronometer mFeedingTimer = null;
	
	Button mStart = null;
	Button mStop = null;
	Button mLeft = null;
	Button mRight = null;
	Button mSave = null;
	Button mCancel = null;
	
	RelativeLayout mParentLayout = null;
	
	long timeWhenStopped = 0;
	
	Calendar mCurrentDate = null;
	/**
	 * Elapsed-realtime reading taken on Stop; Save measures the session as this value minus the
	 * chronometer base.
	 */
	long mClockTime = 0;
	
	DBAdapter mDbAdapter = null;
	
	private static final String NO_BABY_PROFILE_MSG = "Please add a profile using profile icon in the Baby's First Year menu."; 
	private String mDefaultBabyName = null;
	private long mDefaultBabyRowID = -1;
	/**
	 * Scroll span of the amount scale, 1 until onStart reads the real value; the initial scroll in
	 * onCreate divides by it.
	 */
	private int mScrollOffset = 1;
	
	Boolean mStartbool = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nursing);
			
		 
		mFeedingTimer = (Chronometer)findViewById(R.id.nursingTimer);
		
		mDbAdapter = new DBAdapter(this);
		
		// Get the default baby profile
		SharedPreferences sp = getSharedPreferences("BabyInfo", Context.MODE_PRIVATE);
		mDefaultBabyName = sp.getString(PREF_BABY_NAME, "Name of the baby");
		// Stays -1 when no profile id is stored, and save then asks for a profile instead of
		// storing the feed.
		mDefaultBabyRowID = sp.getLong(PREF_BABY_ID, -1);
		
		mFeedingMeasureBlock =  (LinearLayout)findViewById(R.id.feeding_scale);
		mFeedingValue = ((TextView)mFeedingMeasureBlock.findViewById(R.id.ScaleValue));
		mFeedingHeader = ((TextView)mFeedingMeasureBlock.findViewById(R.id.ScaleName));
		mFeedingHeader.setText("Amount (Ounces)");
		mAmountScale = (CustomFeedingHSV)mFeedingMeasureBlock.findViewById(R.id.hsv);
		mAmountScale.setTv(mFeedingValue);
		mFeedingScaleImg = (ImageView)mFeedingMeasureBlock.findViewById(R.id.scale);
		mFeedingScalePtr = (ImageView)mFeedingMeasureBlock.findViewById(R.id.ptr);
		 
		  // onStart has not run yet, so mScrollOffset is still 1 and unit is 100; with a starting
		  // amount of 0 the target works out to 0, the left end of the scale, and the scroll is
		  // posted with a 50 ms delay so it runs after onCreate returns.
		  float unit = 100f/mScrollOffset;
		  final int initialScroll = (int)((0/10f)/ unit);
		  new Handler().postDelayed(new Runnable() { 
				    public void run() { 
		             mAmountScale.smoothScrollTo(initialScroll, mAmountScale.getTop());
		         }
		  } , 50L);
		
		
		// Start the clock
		mStart = (Button) findViewById(R.id.start);
		mStart.setOnClickListener(this);
		
		
		// Stop the clock
		mStop = (Button) findViewById(R.id.stop);
		mStop.setOnClickListener(this);
		
		// Left Nursing
		mLeft = (Button) findViewById(R.id.leftButton);
		mLeft.setOnClickListener(this);
		
		
		// Rght Nursing
		mRight = (Button) findViewById(R.id.rightButton);
		mRight.setOnClickListener(this);
		
		// Save the clock
		mSave = (Button) findViewById(R.id.save);
		mSave.setOnClickListener(this);
		
		// Cancel the timer
		mCancel = (Button) findViewById(R.id.cancel);
		mCancel.setOnClickListener(this);
		
		// Save stays disabled until Stop is pressed, so a session cannot be stored before it has a
		// stop moment.
		mSave.setBackgroundResource(R.drawable.save_disabled);
		mSave.setEnabled(false);
		mFeedingTimer.setText("00:00:00");
		
		
		// Pad the chronometer text to HH:MM:SS
    	mFeedingTimer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
              @Override
              public void onChronometerTick(Chronometer chronometer) {
                  // The chronometer shows MM:SS, or H:MM:SS after an hour; length 5 becomes
                  // "00:MM:SS" and length 7 gains a leading zero, so "1:02:03" shows as
                  // "01:02:03", while other lengths are left as they are.
                  CharSequence s = chronometer.getText();
                  if(s.length() == 5){
                	  chronometer.setText("00:" +s);               	  
                  }else if(s.length() == 7){
                	  chronometer.setText("0" +s);
                  }
                  
              }
          });
			
	
			
	}
		
	
	@Override
	protected void onStart() {
		super.onStart();
		// Posted so it runs after layout, when measured widths are known; padding both images by
		// half the scroll view's width less half the pointer's width puts the scale's start under
		// the centred pointer, and the real scroll span then replaces the placeholder 1.
		mAmountScale.post(new Runnable(){
			  public void run() {
			    int ww = mAmountScale.getMeasuredWidth()/2 - mFeedingScalePtr.getMeasuredWidth()/2;
			    mFeedingScaleImg.setPadding(ww, 0, ww, 0);
			    mFeedingScalePtr.setPadding(ww, 0, 0, 0);
			    mScrollOffset = mAmountScale.getScrollOffset();
			  }

		});
	
	}
	
	
	/**
	 * Walks the tree depth first, detaching each background drawable's callback and emptying every
	 * ViewGroup after its children are handled; any exception ends the walk and is ignored.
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
	
	public void showAlertDialog(Context context, String title, String content) {
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(context);
		// Not cancelable, so only OK closes the dialog, and OK also finishes the activity.
		alt_bld.setMessage(content).setCancelable(false)
		.setPositiveButton("OK",
		new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int id) {

		dialog.dismiss();
		dialog.cancel();
		finish();
		}
		});

		AlertDialog alert = alt_bld.create();
		alert.setTitle(title);
		alert.setIcon(R.drawable.launch_icon);

		alert.show();

		}
	
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.start) {
			
		    // Start always begins from zero: the offset is cleared before the base is set to now,
		    // and Save is disabled again until the next Stop.
		    timeWhenStopped = 0;
			mFeedingTimer.setBase(SystemClock.elapsedRealtime() + timeWhenStopped);
	        mFeedingTimer.start();
	        
	        mSave.setBackgroundResource(R.drawable.save_disabled);
	        mSave.setEnabled(false);
	        mFeedingTimer.setText("00:00:00");
		}
		else if(v.getId() == R.id.stop)
		{
			// The stop moment is kept so that Save counts only the time up to Stop, not any time
			// spent on this screen afterwards.
			timeWhenStopped = mFeedingTimer.getBase() - SystemClock.elapsedRealtime();
			
			mClockTime = SystemClock.elapsedRealtime();
			mSave.setEnabled(true);
			mSave.setBackgroundResource(R.drawable.save_selector);
			
			mFeedingTimer.stop();
						
			
		}
		else if(v.getId() == R.id.leftButton)
		{
			mLeft.setBackgroundResource(R.drawable.leftclick);
			mRight.setBackgroundResource(R.drawable.right);
			// The field is static, so the chosen side is shared by all instances and stays set for
			// later sessions in the same process.
			NURSING_BREAST_TYPE ="Left";
		}
		else if(v.getId() == R.id.rightButton)
		{
			mLeft.setBackgroundResource(R.drawable.left);
			mRight.setBackgroundResource(R.drawable.rightclick);
			NURSING_BREAST_TYPE ="Right";
		}
		else if(v.getId() == R.id.save)
		{
			// -1 means no profile id was stored; the dialog's OK closes the screen without saving
			// anything.
			if (mDefaultBabyRowID == -1) {
				showAlertDialog(this, "Select a Baby Profile", NO_BABY_PROFILE_MSG);
				return;
			}
			  // Prepare the details
			mCurrentDate = Calendar.getInstance();  
		    Date date = mCurrentDate.getTime();
		    int hour,minute,seconds;
		    hour = date.getHours();        
		    minute = date.getMinutes();
		    seconds = date.getSeconds();
		    
		    // Example: a base of 1000 and a stop at 91000 give 90000 ms, which becomes
		    // "0:1:30:90000" below, since the parts are not padded and the raw millis are
		    // appended.
		    long elapsedMillis = mClockTime - mFeedingTimer.getBase();
		    
		    
			    // Fields are month (0-based from Calendar), day, year, hour, minute, seconds,
			    // AM/PM and epoch millis. The hour is the 12-hour value, padded, so 9→"09",
			    // 14→"02", 12 and 0→"12". Seconds are not padded.
			    String data = mCurrentDate.get(Calendar.MONTH)+","+
			    mCurrentDate.get(Calendar.DAY_OF_MONTH)+","+				
				mCurrentDate.get(Calendar.YEAR)+","+	
				((hour + 11) % 12 + 1 < 10 ? "0" : "") + ((hour + 11) % 12 + 1)+","+
				(minute < 10 ? "0" + minute : minute)+","+seconds+","+
				(mCurrentDate.get(Calendar.AM_PM) == 0 ? "AM"  : "PM") + "," +mCurrentDate.getTimeInMillis();		
			
				// Convert the milliseconds into HH:MM:SS format 
				long hrs = (elapsedMillis / (1000*60*60)) % 24;
				long mins = (elapsedMillis / (1000*60)) % 60;
				long sec = (elapsedMillis / 1000) % 60;
				
				// The amount is the scale's text as displayed, such as "2.5", and the screen
				// closes right after the row is stored.
				mDbAdapter.addFeedingTimer(mDefaultBabyRowID, data, hrs+":"+mins+":"+sec + ":"+elapsedMillis
						, NURSING_BREAST_TYPE, mFeedingValue.getText().toString());				
				
				// Set the timer to the default value.
				mFeedingTimer.setText("00:00:00");
				timeWhenStopped = 0;
				
				finish();
		}
		else if(v.getId() == R.id.cancel)
		{
			// Set the timer to the default value.
			timeWhenStopped = 0;
			
			mSave.setBackgroundResource(R.drawable.save_disabled);
	        mSave.setEnabled(false);
			// The old base stays in place after this stop; the next Start sets a fresh one.
			mFeedingTimer.stop();
			mFeedingTimer.setText("00:00:00");
		}				
	}
	
	@Override
	protected void onDestroy() {
	super.onDestroy(); 
	// Runs after super.onDestroy and releases the drawable callbacks and child views of the whole
	// layout.
	unbindDrawables(findViewById(R.id.parentLayout));
	}

}
