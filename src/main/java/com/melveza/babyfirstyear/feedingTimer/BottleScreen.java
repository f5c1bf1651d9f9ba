/*
 * Records a bottle feed: the user sets an amount in ounces on a horizontal scroll scale, times the
 * feed with a Chronometer, and saves both through DBAdapter for the baby id stored in the BabyInfo
 * preferences. Start resets and runs the timer and disables Save, Stop freezes it and enables
 * Save, and Cancel stops and clears it. Save needs Stop first, since the stored duration is the
 * stop instant in mClockTime minus the timer base. onStart sizes the scale padding after layout,
 * and onDestroy detaches drawables from the view tree.
 */
package com.melveza.babyfirstyear.feedingTimer;

import android.app.Activity;
import android.app.AlertDialog;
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

public class BottleScreen extends Activity implements View.OnClickListener
{
	
	LinearLayout mFeedingMeasureBlock = null;
	CustomFeedingHSV mAmountScale = null;
	private TextView mFeedingValue = null;
	TextView mFeedingHeader = null;
	ImageView mFeedingScaleImg = null;
	ImageView mFeedingScalePtr = null;
	Chronometer mFeedingTimer = null;
	Button mStart = null;
	Button mStop = null;
	Button mSave = null;
	Button mCancel = null;
	RelativeLayout mParentLayout = null;
	
	
	/**
	 * After Stop holds the timer base minus the current time, the negative of the elapsed millis.
	 * Start resets it to 0 first, so every Start counts from zero instead of resuming.
	 */
	long timeWhenStopped = 0;
	Calendar  mCurrentDate = null;
	
	DBAdapter mDbAdapter = null;
	private static final String PREF_BABY_NAME = "babyname";
	private static final String PREF_BABY_ID = "babyid";
	private String mDefaultBabyName = null;
	/**
	 * Stays -1 when no baby id is stored, and save then asks for a profile instead of storing
	 * the feed.
	 */
	private long mDefaultBabyRowID = -1;
	/**
	 * onCreate reads this before the runnable posted in onStart replaces it with the scale's
	 * offset, so that first read always sees 1.
	 */
	private int mScrollOffset = 1;
	
	/**
	 * SystemClock.elapsedRealtime at the last Stop. It is not cleared by Cancel, but Cancel
	 * disables Save, so a stale value can't be saved.
	 */
	long mClockTime = 0;
	
	Boolean mStartbool = true;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bottle);
		
		mDbAdapter = new DBAdapter(this);
		
		mFeedingMeasureBlock = (LinearLayout ) findViewById(R.id.feeding_scale);
		mFeedingValue = (TextView)mFeedingMeasureBlock.findViewById(R.id.ScaleValue);
		mFeedingHeader = (TextView)mFeedingMeasureBlock.findViewById(R.id.ScaleName);
		mFeedingHeader.setText("Amount (Ounces)"); 
		
		mAmountScale = (CustomFeedingHSV)mFeedingMeasureBlock.findViewById(R.id.hsv);
		mAmountScale.setTv(mFeedingValue);
		mFeedingScaleImg = (ImageView) mFeedingMeasureBlock.findViewById(R.id.scale);
		mFeedingScalePtr = (ImageView) mFeedingMeasureBlock.findViewById(R.id.ptr);
		
	    mStartbool = true;
		
		   // Read only here, so a profile chosen while this screen stays alive is not seen until
		   // it is created again.
		   SharedPreferences sp = getSharedPreferences("BabyInfo" , MODE_PRIVATE);
		    mDefaultBabyName = sp.getString(PREF_BABY_NAME,"Name of the baby");
		    mDefaultBabyRowID = sp.getLong(PREF_BABY_ID, -1);
				
		mFeedingValue.setText("0");
		mAmountScale.setTv(mFeedingValue);
		// 0 divided by any unit is 0, so the scale starts scrolled to offset 0, matching the "0"
		// put in the value text.
		float unit = 100 / (float) mScrollOffset;
		final int scrollOffset = (int) (0.0f / unit);
		// Scroll to the scene
		// Wait for layout params to resolve
		new Handler().postDelayed(new Runnable()
		{
			public void run()
			{
				mAmountScale.smoothScrollTo(scrollOffset ,
						mAmountScale.getTop());
			}
		}, 50);
		mFeedingTimer = (Chronometer) findViewById(R.id.nursingTimer);
		
		mStart = (Button) findViewById(R.id.start);
		mStart.setOnClickListener(this);
		
		mStop = (Button) findViewById(R.id.stop);
		mStop.setOnClickListener(this);
		
		mSave = (Button) findViewById(R.id.save);
		mSave.setOnClickListener(this);
		
		mCancel = (Button) findViewById(R.id.cancel);
		mCancel.setOnClickListener(this);
		
		mSave.setBackgroundResource(R.drawable.save_disabled);
		mSave.setEnabled(false);
		
		
		mFeedingTimer.setText("00:00:00");
		
		// Chronometer shows "MM:SS" under an hour and "H:MM:SS" up to nine hours; this pads both
		// to "HH:MM:SS", e.g. "04:07" becomes "00:04:07" and "1:04:07" becomes "01:04:07".
		mFeedingTimer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener()
		{
			
			@Override
			public void onChronometerTick(Chronometer chronometer)
			{
				CharSequence text = chronometer.getText();
				if (text.length() == 5)
				{
					
					chronometer.setText("00:" + text);
					
				}
				else if (text.length() == 7)
				{
					chronometer.setText("0" + text);
					
				}
				
			}
		});
		
		
	
	}
	
	/**
	 * Walks the tree depth-first, clearing each background's callback and then removing a group's
	 * children after visiting them; any exception is swallowed, so a partial walk ends quietly.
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
	protected void onStart() {
	    super.onStart();
	    mAmountScale.post(new Runnable() {
	        @Override
	        public void run()
	        {
	            // This action has to be performed in a Runnable
	            // because otherwise measured width values are zero
	            // at the start of onCreate().
	            int ww = 
	            mAmountScale.getMeasuredWidth() / 2
	                            - mFeedingScalePtr.getMeasuredWidth() / 2;
	            // ww is half the scale's width minus half the pointer's, e.g. 400 px and 20 px
	            // give 190. Left-padding the pointer by it centers the pointer, and padding both
	            // sides of the scale image lets its ends scroll to that center.
	            mFeedingScaleImg.setPadding(ww, 0, ww, 0);
	            mFeedingScalePtr.setPadding(ww, 0, 0, 0);
	            mScrollOffset = mAmountScale.getScrollOffset();
	            
	        }
	    });
	}
	
	
	
	
	@Override
	public void onClick(View v)
	{
		if(v.getId() == R.id.start)
		{
			
			timeWhenStopped = 0;
			// Setting the base to now makes the display count from 00:00:00, even if Start is
			// pressed while it is already running.
			mFeedingTimer.setBase(SystemClock.elapsedRealtime() + timeWhenStopped);
			mFeedingTimer.start();
			mSave.setBackgroundResource(R.drawable.save_disabled);
			mSave.setEnabled(false);
			
			mFeedingTimer.setText("00:00:00");
			
			
		}
		else if(v.getId() == R.id.stop)
		{
		   timeWhenStopped =mFeedingTimer.getBase() - SystemClock.elapsedRealtime();
		   mClockTime = SystemClock.elapsedRealtime();
		   mSave.setEnabled(true);
		   mSave.setBackgroundResource(R.drawable.save);
		   // stop only halts display updates and leaves the base unchanged, which is why save
		   // measures against mClockTime rather than the current time.
		   mFeedingTimer.stop();
		}
		else if(v.getId() == R.id.save)
		{
			if (mDefaultBabyRowID == -1)
			{
				new AlertDialog.Builder(v.getContext()).setTitle("Select a Baby Profile").setMessage(
						"Please add a profile using profile icon in the Baby's First Year menu.").setPositiveButton("OK", null).show();
				return;
			}
			mCurrentDate = Calendar.getInstance();
			
		    Date date = mCurrentDate.getTime();
		    
			int hour = date.getHours();
			int minute = date.getMinutes();
			int seconds = date.getSeconds();
			
			// E.g. started at 10,000 ms and stopped at 95,000 ms of elapsedRealtime gives 85,000
			// ms.
			long elapsedMillis = mClockTime - mFeedingTimer.getBase();
			
			// Comma-separated fields: month (Calendar.MONTH, 0 for January), day, year, hour,
			// minute, second, AM/PM, epoch millis. The hour is the 12-hour value zero-padded, so
			// 15:04:07 gives "03,04,7,PM" and noon and midnight give "12". Seconds are not padded.
			String dateStr = new StringBuilder().append(mCurrentDate.get(Calendar.MONTH)).append(",")
							.append(mCurrentDate.get(Calendar.DATE)).append(",")
							.append(mCurrentDate.get(Calendar.YEAR)).append(",")
							.append(((hour + 11) % 12 + 1 < 10)? "0" : "").append((hour + 11) % 12 + 1).append(",")
							.append((minute < 10)? "0"+minute : minute).append(",")
							.append(seconds).append(",")
							.append((mCurrentDate.get(Calendar.AM_PM) == 0)? "AM":"PM").append(",")
							.append(mCurrentDate.getTimeInMillis()).toString();
			
			
				// 85,000 ms splits into 0 hrs, 1 min and 25 sec, and the stored duration becomes
				// "0:1:25:85000", unpadded. Hours wrap past 24.
				long hrs = elapsedMillis/(1000 * 60 * 60) % 24;
		    	long mins = (elapsedMillis/(1000 * 60)) % 60;
		    	long sec = ((elapsedMillis/1000)) %60;
				
				// The amount is read back from the text of mFeedingValue, which the scale was
				// handed through setTv. Zero shows a prompt and keeps the screen open, and only a
				// positive amount reaches the database.
				if(Float.parseFloat(mFeedingValue.getText().toString())== 0)
				{
					AlertDialog.Builder alt_bld = new AlertDialog.Builder(v.getContext());
					alt_bld.setMessage("Please select the amount fed.").setCancelable(false)

					.setPositiveButton("OK", new DialogInterface.OnClickListener()
					{										
						public void onClick(DialogInterface dialog, int id)
						{						
							dialog.cancel();							
						}
					});

					AlertDialog alert = alt_bld.create();
					// Title for AlertDialog
					alert.setTitle("Feeding Timer");

					// Icon for AlertDialog
					alert.setIcon(R.drawable.launch_icon);
					alert.show();
					
				}
				else if(Float.parseFloat(mFeedingValue.getText().toString()) > 0)
				{
					// Arguments are baby id, the comma date string, the "h:m:s:millis" duration
					// and the amount text as shown.
					mDbAdapter.addBottleFeed(mDefaultBabyRowID, dateStr,new StringBuilder().append(hrs).append(":").append(mins).append(":").append(sec).append(":").append(elapsedMillis).toString(), mFeedingValue.getText().toString());
					mFeedingTimer.setText("00:00:00");
				    timeWhenStopped = 0;
					
				    float unit = 0.09536785f;
					final int scrollOffset = (int) (0.0f / unit);
					// Scroll to the scene
					// Wait for layout params to resolve
					new Handler().postDelayed(new Runnable()
					{
						public void run()
						{
							mAmountScale.smoothScrollTo(scrollOffset ,
									mAmountScale.getTop());
						}
					}, 50);
					
					finish();
				}
				
				
				
			
			
		}
		else if(v.getId() == R.id.cancel)
		{
			// Clears the timer without writing anything.
			timeWhenStopped = 0;
			mSave.setBackgroundResource(R.drawable.save_disabled);
			mSave.setEnabled(false);
			mFeedingTimer.stop();
			mFeedingTimer.setText("00:00:00");
			
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		 unbindDrawables(findViewById(R.id.parentLayout));
		
	}

}
