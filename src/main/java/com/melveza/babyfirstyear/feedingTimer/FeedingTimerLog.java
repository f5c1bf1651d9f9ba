/*
 * Shows a baby's recorded nursing and bottle feedings in one list, with averages for each kind.
 * onCreate reads the chosen baby from the "BabyInfo" preferences, wires the views and calls
 * updateUI(false). That call fills the baby-name picker but loads no records. onResume then
 * queries both feeding tables for the stored baby row id and calls populateListData.
 * populateListData turns the cursor rows into FeedingTimerData objects and sorts them with
 * DateComparator. It then works out intervals and averages into the header TextViews, merges both
 * kinds into mListData and refreshes the inner adapter. mListData is also read by the context-menu
 * delete, which removes the row from the database and reloads everything.
 */
package com.melveza.babyfirstyear.feedingTimer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melveza.maternity_bfy.R;
import com.melveza.util.DBAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;

public class FeedingTimerLog extends Activity  implements View.OnClickListener{
	
	LinearLayout mNursingBottleHeader = null;
	LinearLayout mNursingBlock = null;
	LinearLayout mBottleBlock = null;
	
	TextView mNursingAvgDuration = null;
	TextView mNursingAvgInterval = null;
		
	TextView mBottleAvgAmount = null;
	TextView mBottleAvgDuration = null;
	TextView mBottleAvgInterval = null;
	
	TextView mAverageHeaderText = null;
	TextView mListHeaderText = null;
	
	TextView mNoDataMsg = null;
	TextView mNurseFeedAverageVal = null;
	
	ListView mFeedingTimerList = null;
	
	RelativeLayout mParentLayout = null; 
	BitmapDrawable mParentImage = null;
	
	Button mAddFeedingTimerRecords = null;  
	Button mBack = null;
	ImageButton mProfile = null;
	private TextView mBabyNameTv = null;
	
	DBAdapter mDbAdapter = null; 
	
	/**
	 * Both cursors are reassigned together just before each populateListData call and closed at
	 * its end; populateListData calls getCount on both unconditionally, so neither may be null
	 * when it runs.
	 */
	Cursor mNursingList = null;
	Cursor mBottleFeedList = null;
	
	private String mAllBabyNames[] = null; 
	
	
	/**
	 * Merged nursing and bottle entries. The adapter reads rows from it by position and the delete
	 * handler uses the same position, so it must match what the ListView shows.
	 */
	ArrayList<FeedingTimerData> mListData = new ArrayList<FeedingTimerData>();
	ArrayList<FeedingTimerData> mNursingListData = new ArrayList<FeedingTimerData>();
	ArrayList<FeedingTimerData> mBottleFeedListData = new ArrayList<FeedingTimerData>();	
	
	ArrayList<Integer> mNursingInterval = new ArrayList<Integer>();
	ArrayList<Integer> mBottleFeedInterval = new ArrayList<Integer>();
	
	/**
	 * Receives the nursing list and then the bottle list, each only when non-empty, so index 0 may
	 * hold either kind.
	 */
	ArrayList<ArrayList<FeedingTimerData>> mExpandableListData = new ArrayList<ArrayList<FeedingTimerData>>();	
	
	FeedingTimerListAdapter mFeedingTimerListAdapter = null;
	
	ExpandableListView mFeedingExpListview = null;
	
	private String mDefaultBabyName = null;
	/**
	 * -1 means no baby profile is stored; records are loaded only when this is greater than zero.
	 */
	private long mDefaultBabyRowID = -1;
    /**
     * Index into mAllBabyNames of the stored name, matched case-insensitively; it keeps its old
     * value when no name matches.
     */
    private int mDefaultBabyIndex = -1;
    /**
     * Pending choice in the picker dialog, committed only when OK is pressed.
     */
    private int mSelBabyId = -1;
    

	/**
	 * Id passed to showDialog. The Activity caches managed dialogs by id, so the names list and
	 * the initial check are taken from the first time the dialog is built.
	 */
	private static final int SHOW_DEFAULT_BABY_DLG = 1;
	private static final String PREF_BABY_NAME = "babyname";
	private static final String PREF_BABY_ID = "babyid";
	private static final int ADD = 1;
	private static final int UPD = 2;
	
	private static final String NO_BABY_PROFILE_MSG = "To use this feature, you must define a profile for your baby. To define a profile, go back to the Baby's First Year main screen and select the baby icon on the upper right corner.";
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 	
		setContentView(R.layout.feeding_timer_log);
		
		mDbAdapter = new DBAdapter(this);
		
		// mMainHeader is created by its field initializer, which runs before onCreate, so it is
		// non-null here.
		mMainHeader.add("Nursing");
        mMainHeader.add("Bottle");
		
		SharedPreferences sp = getSharedPreferences("BabyInfo", Activity.MODE_PRIVATE);
		mDefaultBabyName = sp.getString(PREF_BABY_NAME, "Name of the baby");
        mDefaultBabyRowID = sp.getLong(PREF_BABY_ID, -1);
        
        // AlertDialog.show does not block, so the setup below still runs; the dialog's OK button
        // then finishes the activity.
        if(mDefaultBabyRowID == -1){
        	showAlertDialog(FeedingTimerLog.this, "Select a Baby Profile", NO_BABY_PROFILE_MSG);
        }
        
        mAverageHeaderText = (TextView) findViewById(R.id.averageHeaderText);
        mListHeaderText =  (TextView) findViewById(R.id.listHeaderText);
        
        mParentLayout = (RelativeLayout) findViewById(R.id.parentLayout);
        
        mNursingAvgDuration = (TextView) findViewById(R.id.nursingAvgDurationVal);
        mNursingAvgInterval = (TextView)findViewById(R.id.nursingAvgIntervalVal);
        
        mNurseFeedAverageVal = (TextView)findViewById(R.id.nurseFeedAvgAmountVal);
        
        mBottleAvgAmount = (TextView) findViewById(R.id.bfAvgAmountVal);
        mBottleAvgDuration = (TextView) findViewById(R.id.bfAvgDurationVal);
        mBottleAvgInterval = (TextView) findViewById(R.id.bfAvgIntervalVal);
        
        mNoDataMsg = (TextView) findViewById(R.id.no_data_msg);
        
        mProfile = (ImageButton) findViewById(R.id.ProfileButton);
        // The profile button has its own listener, while back and add records go through this
        // activity's onClick.
        mProfile.setOnClickListener(mHeaderBtnClickListener);
        
        mBabyNameTv  = (TextView)findViewById(R.id.BabyName);
        mBabyNameTv.setText(mDefaultBabyName);
        
        mFeedingExpListview = (ExpandableListView) findViewById(R.id.feedingTimerExpList);
        
        mBack = (Button) findViewById(R.id.back);
        mBack.setOnClickListener(this);
        
        mNursingBottleHeader = (LinearLayout) findViewById(R.id.nursingBottleParent);
        
        mNursingBlock = (LinearLayout) findViewById(R.id.nursingBlock);
    	mBottleBlock = (LinearLayout) findViewById(R.id.bottleFeedingBlock);
        
    	mAddFeedingTimerRecords = (Button) findViewById(R.id.addRecords);
    	mAddFeedingTimerRecords.setOnClickListener(this);
    	
    	mFeedingTimerList = (ListView)findViewById(R.id.feedingTimerList);
    	
    	mFeedingTimerListAdapter = new FeedingTimerListAdapter(this);
		mFeedingTimerList.setAdapter(mFeedingTimerListAdapter);

		// With false, only the names and index are filled; the records are loaded in onResume,
		// which follows onCreate.
		updateUI(false);
		
        /* Add Context-Menu listener to the ListView. */
		registerForContextMenu(mFeedingTimerList);
	}
	
	
	
	 /**
	  * Walks the tree depth-first, clearing each background's callback and then removing a group's
	  * children. Children are visited before removeAllViews because they can no longer be reached
	  * once removed. Any exception is swallowed, so teardown carries on.
	  */
	 private void unbindDrawables(View view) 
    {
    	try {
			if (view.getBackground() != null) 
			{
				view.getBackground().setCallback(null);
			}
			if (view instanceof ViewGroup) 
			{
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					unbindDrawables(((ViewGroup) view).getChildAt(i));
				}
				((ViewGroup) view).removeAllViews();
			}
		} catch (Exception e) {
		}
    }
	
	
	/**
	 * The dialog cannot be cancelled, so its only way out is OK, which closes this activity.
	 */
	public void showAlertDialog(Context context,String Title,String Msg){
		AlertDialog.Builder alt_bld =new AlertDialog.Builder(context);
		alt_bld.setMessage(Msg)
    	.setCancelable(false)    	
    	.setPositiveButton("OK", new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int id) {
    			dialog.dismiss();
    			dialog.cancel();
    			FeedingTimerLog.this.finish();
    		}
    	});
		AlertDialog alert = alt_bld.create();
		alert.setTitle(Title);
		alert.setIcon(R.drawable.launch_icon);
		alert.show();
	}
	
	
	/**
	 * Resets the pending choice to the current baby before showing the picker, so OK with no tap
	 * keeps the current baby.
	 */
	private View.OnClickListener mHeaderBtnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			final int id = v.getId();
			if (id == R.id.ProfileButton) {
				mSelBabyId = mDefaultBabyIndex;
                showDialog(SHOW_DEFAULT_BABY_DLG);
			}
		}
	};
	
	
	/**
	 * Expects at least four colon-separated fields: hours, minutes, seconds and a total in
	 * milliseconds. The three ifs are exclusive, chosen by whether hours and minutes are zero. For
	 * example, "0:05:30:330000" gives "05mins 30 secs" and a raw time of "00:05:30". A string with
	 * fewer than three fields leaves the data unchanged.
	 */
	private static void setDuration(FeedingTimerData data, String duration) {
		String time[] = duration.split(":");
		if(time.length>2){
			
			if(Integer.parseInt(time[0].trim())==0 && Integer.parseInt(time[1].trim())==0){
				data.setDuration(time[2] + " secs");
				data.setNursingRawTime("00:00:"+time[2]);
			}
			if(Integer.parseInt(time[0].trim())==0 && Integer.parseInt(time[1].trim())>0){
				data.setDuration(time[1] + "mins " + time[2] + " secs");
				data.setNursingRawTime("00:"+time[1]+":"+time[2]);
			}
			
			if(Integer.parseInt(time[0].trim())>0)
			{
				data.setDuration(time[0]+"hrs " +time[1]+"mins "+time[2]+" secs");
				data.setNursingRawTime(time[0]+":"+time[1]+":"+time[2]);
			}					
		
			data.setDurationMillisec(time[3]);
		}
	}
	
	/**
	 * Re-reads the preferences because the picker's OK has just written them. The name array is
	 * built only when more than one baby exists; otherwise the profile button is hidden and the
	 * array keeps its earlier value. Records load only inside that branch, and only when fromDB is
	 * true and a row id is stored.
	 */
	private void updateUI(Boolean fromDB) {
		SharedPreferences sp = getSharedPreferences("BabyInfo", Activity.MODE_PRIVATE);
                mDefaultBabyName = sp.getString(PREF_BABY_NAME, "Name of the baby");
                mDefaultBabyRowID = sp.getLong(PREF_BABY_ID, -1);
                mBabyNameTv.setText(mDefaultBabyName);

		Cursor c = mDbAdapter.getBabyNames();

		if (c.getCount() > 1) {

			mAllBabyNames = new String[c.getCount()];

			int cnt = 0;
			c.moveToFirst();

			for (int i = 0; i < c.getCount(); i++) {

				mAllBabyNames[cnt] = c
						.getString(c.getColumnIndex("babyname"));

				if (c.getString(c.getColumnIndex("babyname"))
						.equalsIgnoreCase(mDefaultBabyName))
					mDefaultBabyIndex = cnt;
				cnt++;
				c.moveToNext();
			}
                        if (mDefaultBabyRowID > 0 && fromDB) {

                                    mNursingList = mDbAdapter.getFeedingTimer((int)mDefaultBabyRowID); 
            			    mBottleFeedList = mDbAdapter.getBottleFeed((int)mDefaultBabyRowID); 
            			    populateListData();                      	
                        }
		} else {
			mProfile.setVisibility(View.GONE);
		}
		c.close();

		

	}
	
	/**
	 * Builds the baby picker as a single-choice list with the current baby checked.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case SHOW_DEFAULT_BABY_DLG:			
			dialog = new AlertDialog.Builder(FeedingTimerLog.this)
					.setIcon(R.drawable.icon).setTitle("Select Default Baby")
					.setSingleChoiceItems(mAllBabyNames, mDefaultBabyIndex,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {
									// whichButton is the tapped row's index in mAllBabyNames.
									mSelBabyId = whichButton;

								}
							}).setPositiveButton("OK",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {	
									// With no baby tapped and none matching the stored name, OK keeps things as they are.
									if (mSelBabyId == -1)
										return;
									
									mDefaultBabyIndex = mSelBabyId;
									
									mDefaultBabyName = mAllBabyNames[mDefaultBabyIndex];
									
									// The row id is looked up by the chosen name rather than by
									// position.
									mDefaultBabyRowID = mDbAdapter.getBabyId(mDefaultBabyName);
									
									System.out.println(mDefaultBabyName + " == " +mDefaultBabyRowID);
									
									SharedPreferences settings = getSharedPreferences(
											"BabyInfo", Activity.MODE_PRIVATE);
									SharedPreferences.Editor prefEditor = settings
											.edit();
									prefEditor.putLong(PREF_BABY_ID, mDefaultBabyRowID);
									prefEditor.putString(PREF_BABY_NAME,
											mDefaultBabyName);
									// commit writes synchronously, so the updateUI call below
									// reads back the new name and id.
									prefEditor.commit();
														
									updateUI(true);
								}
							}).create();
			break;

		default:
			break;
		}
		return dialog;
	}
	
	private void populateListData(){
		// Every list is cleared first so repeated reloads do not pile up duplicate rows.
		mNursingListData.clear();
		mBottleFeedListData.clear();
		mListData.clear();
		mExpandableListData.clear();
		
		// Running sum of nursing amounts, divided by the row count after the loop.
		float nursingAvgAmount = 0;
		
		if(mNursingList!=null && mNursingList.getCount() > 0){
			mNursingList.moveToFirst();
			for(int i=0; i< mNursingList.getCount(); i++){
				
				FeedingTimerData data = new FeedingTimerData();
				
				// Column 0 is the row id, which the delete handler passes back to the database.
				data.setId(mNursingList.getString(0));
				
				// The stored date is a comma-separated list of fields. The first field is the
				// zero-based month, so both dates add one to it. Index 7 holds the epoch
				// milliseconds that the interval maths uses.
				String str[] = mNursingList.getString(mNursingList.getColumnIndex("Feeding_timer_date")).split(",");  
				// The shown date drops the seconds field, while the formatted date keeps str[5].
				// Rows with too few fields get a millisecond value of "0".
				if (str.length>5) { 
					data.setDate(Integer.parseInt(str[0])+1+"/"+str[1]+
							"/"+str[2]+" "+str[3]+":"+str[4]+" "+str[6]);
					data.setFormatedDate(Integer.parseInt(str[0])+1+"/"+str[1]+
							"/"+str[2]+" "+str[3]+":"+str[4]+":"+str[5]+" "+str[6]);
					data.setDateMillisec(str[7]);
				}
				else
				{
					data.setFormatedDate("");
					data.setDate("");
					data.setDateMillisec("0");
				}
					
				// Every entry starts at "0 secs"; after sorting, the last one keeps it because it
				// has no following entry to measure against.
				mNursingInterval.add(0);
				data.setInterval(0+" secs");
				
				setDuration(data, mNursingList.getString(mNursingList.getColumnIndex("Feeding_timer_duration")));
					
				
				data.setBType(mNursingList.getString(mNursingList.getColumnIndex("Nursing_BTYPE")));
				
				String amount = mNursingList.getString(mNursingList.getColumnIndex("Feeding_amount"));
				data.setNursingAmount(amount);
				
				// A null or non-numeric amount makes parseFloat throw, which stops the whole load.
				nursingAvgAmount = nursingAvgAmount + Float.parseFloat(amount);
				
				data.setTypeOfData("nursing");

				//Add nursing object to the nursing list
				mNursingListData.add(data);
				
				mNursingList.moveToNext();
			}
		
		}
		if(mNursingListData.size()>0)
			Collections.sort(mNursingListData, new DateComparator(-1, "mm/dd/yyyy h:mm a"));
		
		//Calculate AVG for NURSING DATA
		ArrayList<Long> intervalList = new ArrayList<Long>();
		
		//Nursing intervals and total duration
		long avgDuration = 0;
		// Each entry except the last gets its gap to the next sorted entry (this one's millis
		// minus the next one's). Non-positive gaps add 0 to the average and keep the "0 secs"
		// label. Hours are taken modulo 24, so 5400000 ms shows as "1 hrs 30 mins 0 secs" and a
		// 25-hour gap as "1 hrs ...".
		for(int k=0;k<mNursingListData.size();k++){			
			if(mNursingListData.size()>k+1){
				
				long val = Long.parseLong(mNursingListData.get(k).getDateMillisec()) - Long.parseLong(mNursingListData.get(k+1).getDateMillisec());
						
				if(val>0){						
					long hrs = (val/(1000*60*60))%24;
					long mins = (val/(1000*60))%60;
					long sec = (val/1000)%60;
					
					if(hrs==0 && mins==0)
					mNursingListData.get(k).setInterval(sec+" secs");
									
					if(hrs==0 && mins>0)
					mNursingListData.get(k).setInterval(mins+" mins "+sec+" secs");
					
					if(hrs>0)
					mNursingListData.get(k).setInterval(hrs+" hrs "+mins+" mins "+sec+" secs");
					
					intervalList.add(val);
				}
				else
					intervalList.add(0L);
			}else{
				
			}
			// Durations of all entries, the last one included, are summed in milliseconds.
			avgDuration = avgDuration + Long.parseLong(mNursingListData.get(k).getDurationMillisec());
						
		}
		//Nursing average duration and amount
		
		if(mNursingListData.size()>0){
			
			// Integer division truncates, so part of a millisecond in the mean is dropped.
			avgDuration = avgDuration /mNursingListData.size();
			nursingAvgAmount = nursingAvgAmount / mNursingListData.size();
        	
        	long hrs = (avgDuration/(1000*60*60))%24;
			long mins = (avgDuration/(1000*60))%60;
			float sec = (avgDuration/1000)%60;
			
			if(hrs==0 && mins==0)
			mNursingAvgDuration.setText((int)sec+" secs");
							
			if(hrs==0 && mins>0)
			mNursingAvgDuration.setText(mins+" mins "+(int)sec+" secs");
			
			if(hrs>0)
			mNursingAvgDuration.setText(hrs+" hrs "+mins+" mins "+(int)sec+" secs");
				
		}
		
		// The float becomes a BigDecimal rounded to one place, half-even: an average of 2.25 shows
		// as "2.2 oz". With no nursing rows the sum stays 0 and "0.0 oz" is shown.
		int decimalPlace = 1;
		BigDecimal bd = new BigDecimal(nursingAvgAmount);
		bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_EVEN);
		mNurseFeedAverageVal.setText(bd + " oz");
		
		long avgInterval = 0;
		for(int k=0; k<intervalList.size();k++){
			avgInterval = avgInterval + intervalList.get(k);
		}						
		
		// n entries give n-1 gaps. With exactly one entry the list is empty and the "0 mins"
		// branch below applies; with none, the text keeps whatever it showed before.
		if(intervalList.size()>0){
			
			avgInterval = avgInterval / intervalList.size();
			
			long hrs = (avgInterval/(1000*60*60))%24;
			long mins = (avgInterval/(1000*60))%60;
			long sec = (avgInterval/1000)%60;
			
			if(hrs==0 && mins==0)
			mNursingAvgInterval.setText(sec+" secs");
							
			if(hrs==0 && mins>0)
			mNursingAvgInterval.setText(mins+" mins "+sec+" secs");
			
			if(hrs>0)
			mNursingAvgInterval.setText(hrs+" hrs "+mins+" mins "+sec+" secs");			
		}
		
		if(intervalList.size()==0 && mNursingListData.size()>0)
			mNursingAvgInterval.setText("0 mins");
		
		//Calculate AVG for BOTTLE FEEDING DATA
		
		//Populate bottle feed data into the bottle feed list
		if(mBottleFeedList!=null && mBottleFeedList.getCount() > 0){
			mBottleFeedList.moveToFirst();
			
			for(int i=0; i< mBottleFeedList.getCount(); i++){
				
				FeedingTimerData data = new FeedingTimerData();
				
				data.setId(mBottleFeedList.getString(0));
				
				// Bottle columns are read by position (2 date, 3 duration, 4 amount), while
				// nursing columns are read by name.
				String str[] = mBottleFeedList.getString(2).split(",");  
				if (str.length>5) { 
					data.setDate(Integer.parseInt(str[0])+1+"/"+str[1]+
							"/"+str[2]+" "+str[3]+":"+str[4]+" "+str[6]);
					data.setFormatedDate(Integer.parseInt(str[0])+1+"/"+str[1]+
							"/"+str[2]+" "+str[3]+":"+str[4]+":"+str[5]+" "+str[6]);
					data.setDateMillisec(str[7]);
				}
				else
				{
					data.setFormatedDate("");
					data.setDate("");
					data.setDateMillisec("0");
				}
					
				mBottleFeedInterval.add(0);
				data.setInterval(0+" secs");
				
				setDuration(data, mBottleFeedList.getString(3));
				
				data.setAmount(mBottleFeedList.getString(4));
				
				data.setTypeOfData("bottle");
				
				mBottleFeedListData.add(data);
				mBottleFeedList.moveToNext();
			}
		
		}
		//Sort the bottle feed array list data in descending order based on date
		if(mBottleFeedListData.size()>0)
			Collections.sort(mBottleFeedListData, new DateComparator(-1, "mm/dd/yyyy h:mm a"));
		
		// Cleared so nursing gaps do not enter the bottle average.
		intervalList.clear();
		avgDuration = 0;
		float avgAmount = 0; 
		
		for(int k=0;k<mBottleFeedListData.size();k++){			
			if(mBottleFeedListData.size()>k+1){
				
				long val = Long.parseLong(mBottleFeedListData.get(k).getDateMillisec()) - Long.parseLong(mBottleFeedListData.get(k+1).getDateMillisec());
						
				if(val>0){						
					long hrs = (val/(1000*60*60))%24;
					long mins = (val/(1000*60))%60;
					long sec = (val/1000)%60;
					
					if(hrs==0 && mins==0)
					mBottleFeedListData.get(k).setInterval(sec+" secs");
									
					if(hrs==0 && mins>0)
					mBottleFeedListData.get(k).setInterval(mins+" mins "+sec+" secs");
					
					if(hrs>0)
					mBottleFeedListData.get(k).setInterval(hrs+" hrs "+mins+" mins "+sec+" secs");
					
					intervalList.add(val);
				}
				else
					intervalList.add(0L);
			}else{
				
			}
			avgDuration = avgDuration + Long.parseLong(mBottleFeedListData.get(k).getDurationMillisec());
			// The bottle amount comes from the stored string, so it has the same parse failure on
			// bad values as the nursing amount.
			avgAmount = avgAmount + Float.parseFloat(mBottleFeedListData.get(k).getAmount());
		}
		
		if(mBottleFeedListData.size()>0){
			
			avgDuration = avgDuration /mBottleFeedListData.size();
        	
        	long hrs = (avgDuration/(1000*60*60))%24;
			long mins = (avgDuration/(1000*60))%60;
			long sec = (avgDuration/1000)%60;
			
			if(hrs==0 && mins==0)
			mBottleAvgDuration.setText(sec+" secs");
							
			if(hrs==0 && mins>0)
			mBottleAvgDuration.setText(mins+" mins "+sec+" secs");
			
			if(hrs>0)
			mBottleAvgDuration.setText(hrs+" hrs "+mins+" mins "+sec+" secs");
			
			//Bottle amount average
			avgAmount = avgAmount / mBottleFeedListData.size();
			
			// Unlike the nursing amount, this text is set only when bottle rows exist.
			BigDecimal bd1 = new BigDecimal(avgAmount);
			bd1 = bd1.setScale(decimalPlace, BigDecimal.ROUND_HALF_EVEN);
			mBottleAvgAmount.setText(bd1 + " oz");
			
		}
		
		avgInterval = 0;
		for(int k=0; k<intervalList.size();k++){
			avgInterval = avgInterval + intervalList.get(k);
		}	
		
		if(intervalList.size()>0){
			
			avgInterval = avgInterval / intervalList.size();
			
			long hrs = (avgInterval/(1000*60*60))%24;
			long mins = (avgInterval/(1000*60))%60;
			long sec = (avgInterval/1000)%60;
			
			if(hrs==0 && mins==0)
			mBottleAvgInterval.setText(sec+" secs");
							
			if(hrs==0 && mins>0)
			mBottleAvgInterval.setText(mins+" mins "+sec+" secs");
			
			if(hrs>0)
			mBottleAvgInterval.setText(hrs+" hrs "+mins+" mins "+sec+" secs");
		}
		
		if(intervalList.size()==0 && mBottleFeedListData.size()>0)
			mBottleAvgInterval.setText("0 mins");
	
		//Add data to "mExpandableListData" object for expandable list items
		if(mNursingListData.size()>0)
		mExpandableListData.add(mNursingListData);
		if(mBottleFeedListData.size()>0)
		mExpandableListData.add(mBottleFeedListData);
		
		
		//Merge both nursing and bottle feed lists
		for(int i=0;i<mNursingListData.size();i++)
			mListData.add(mNursingListData.get(i));
		for(int i=0;i<mBottleFeedListData.size();i++)
			mListData.add(mBottleFeedListData.get(i));
		
		//Sort the merged list items
		if(mListData.size()>0){
			Collections.sort(mListData, new DateComparator(-1, "mm/dd/yyyy h:mm a"));			
		}
		// An empty result swaps the list and headers for the no-data message.
		if(mListData.size()>0){
			mFeedingTimerList.setVisibility(View.VISIBLE);
			mNursingBottleHeader.setVisibility(View.VISIBLE);				
			mNoDataMsg.setVisibility(View.GONE);
			mAverageHeaderText.setVisibility(View.VISIBLE);
			mListHeaderText.setVisibility(View.VISIBLE);
		}
		else
		{
			mNoDataMsg.setVisibility(View.VISIBLE);		
			mFeedingTimerList.setVisibility(View.GONE);
			mNursingBottleHeader.setVisibility(View.GONE);
			mAverageHeaderText.setVisibility(View.GONE);
			mListHeaderText.setVisibility(View.GONE);
		}
		
		// Each block's visibility follows its own cursor's row count, read before the cursors are
		// closed below.
		if(mNursingList.getCount()==0)
			mNursingBlock.setVisibility(View.GONE);
		else if(mNursingList.getCount()>0) {
			mNursingBlock.setVisibility(View.VISIBLE);			
		}
		
		if(mBottleFeedList.getCount()==0)
			mBottleBlock.setVisibility(View.GONE);
		else if(mBottleFeedList.getCount()>0) {
			mBottleBlock.setVisibility(View.VISIBLE);
		}
		// Both cursors are read in full by now, so they are closed here.
		mNursingList.close();
		mBottleFeedList.close();
		
		//Refresh the list
		mFeedingTimerListAdapter.notifyDataSetChanged();
		
		calculateAverageData();
	}
	
	/**
	 * Only sets visibility, not averages. It hides the header when both the merged and nursing
	 * lists are empty, and shows or hides the bottle block by the bottle list size.
	 */
	public void calculateAverageData(){
			
			if(mListData.size()>0){
				mFeedingTimerList.setVisibility(View.VISIBLE);
			}else
				if(mNursingListData.size()==0)
					mNursingBottleHeader.setVisibility(View.GONE);	
			
			if(mBottleFeedListData.size()>0){
				mBottleBlock.setVisibility(View.VISIBLE);
			}else
				if(mBottleFeedListData.size()==0)
					mBottleBlock.setVisibility(View.GONE);
			
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and on every return to this screen, such as after adding records in
		// FeedingTimerTab, so the list reloads each time.
		if(mDefaultBabyRowID > 0){    
			
			mNursingList = mDbAdapter.getFeedingTimer((int)mDefaultBabyRowID); 
			mBottleFeedList = mDbAdapter.getBottleFeed((int)mDefaultBabyRowID);
			populateListData();
		}
	}

	/* Invoked when the user long presses on the list and
	 * the context menu is about to be displayed.
	 * 
	 * @see Activity#onCreateContextMenu(ContextMenu, View, ContextMenuInfo)
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		/* Always call the super so that it can add the system menu items */
		super.onCreateContextMenu(menu, v, menuInfo);

		/* Create a MenuInflater to inflate our menu. */
		MenuInflater inflater = getMenuInflater();

		/* Inflate it. */
		inflater.inflate(R.menu.deletealert, menu);
		// The menu is registered only on mFeedingTimerList, so the menu info below is an
		// AdapterContextMenuInfo for one of its rows.
		menu.setHeaderTitle("Delete Feeding Timer");
	};

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		/* If the matching ID is found, delete the record. */ 
		boolean retVal = false;
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		if (item.getItemId() == R.id.remove_item) {
			/* Delete the item with the rowId that corresponds to
			 * the position it was in the menu list.
			 */
			int position = info.position;
			
			// The entry's type picks the table to delete from; the position matches the
			// long-pressed row because the adapter draws mListData in order.
			if(mListData.get(position).getTypeOfData().equals("nursing"))
				mDbAdapter.deleteFeedingTimer(mListData.get(position).getId());
			else
				mDbAdapter.deleteBottleFeed(mListData.get(position).getId());
			
			// The local removal updates the list at once; the reload that follows rebuilds
			// mListData from the database anyway.
			mListData.remove(position);
			mFeedingTimerListAdapter.notifyDataSetChanged();
			if(mDefaultBabyRowID > 0){    
				mNursingList = mDbAdapter.getFeedingTimer((int)mDefaultBabyRowID); 
				mBottleFeedList = mDbAdapter.getBottleFeed((int)mDefaultBabyRowID);
				populateListData();
			}
			calculateAverageData();
			retVal = true;
			
		}
		// False for any other item leaves it to other handlers.
		return retVal;
        
    }
	
	
	static FeedingTimerListAdapter.ViewHolder mCurholder = null;
	
	/**
	 * A non-static inner class, so it reads the activity's mListData directly; getItem and
	 * getItemId carry no data, and rows are looked up by position.
	 */
	class FeedingTimerListAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		public ArrayList<Integer> mSelectedView = new ArrayList<Integer>();
		public ArrayList<ViewHolder> mSelectedViewObject = new ArrayList<ViewHolder>();
		
		private String TAG = "FeedingTimerListAdapter";
        				
		public int getCount() {
			return mListData != null ? mListData.size() : 0;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}	

		/**
		 * Caches the row's child views on the recycled view's tag so findViewById runs only when a
		 * row is first inflated.
		 */
		class ViewHolder {
			TextView nursingAmount;
			RelativeLayout nursingAmountParent;
			RelativeLayout amountParent;
			RelativeLayout intervalParent;
			TextView amountHeader;
			TextView intervalHeader;
			TextView durationHeader;
			TextView date;
			TextView amount;
			TextView duration;
			TextView interval;
		}
		

		FeedingTimerListAdapter(Context context) {
			mInflater = LayoutInflater.from(context);		
		}

		/**
		 * Reuses convertView when given, so each row's per-entry texts and the nursing amount's
		 * visibility are set on every call.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {

				convertView = mInflater.inflate(
						R.layout.feedingtimer_list_items, null);

				holder = new ViewHolder();

				holder.date = (TextView) convertView.findViewById(R.id.date);
				holder.amount = (TextView) convertView
						.findViewById(R.id.bottleAmountVal);
				holder.duration = (TextView) convertView
						.findViewById(R.id.durationVal);
				holder.durationHeader = (TextView)convertView.findViewById(R.id.durationHeader);
				holder.interval = (TextView) convertView
						.findViewById(R.id.intervalVal);
				holder.amountHeader = (TextView)convertView.findViewById(R.id.amountHeader);
				holder.intervalHeader = (TextView)convertView.findViewById(R.id.intervalHeader);
				holder.amountParent = (RelativeLayout) convertView.findViewById(R.id.bottleAmountParent);
				holder.intervalParent = (RelativeLayout) convertView.findViewById(R.id.intervalParent);
				
				//NURSING
				holder.nursingAmountParent = (RelativeLayout) convertView.findViewById(R.id.nurseAmountParent);
				holder.nursingAmount = (TextView) convertView.findViewById(R.id.nurseAmountVal);
				
				convertView.setTag(holder);

			} else {

				holder = (ViewHolder) convertView.getTag();
			}

			// Returns false, so the long press is not consumed here.
			convertView.setOnLongClickListener(new View.OnLongClickListener() {				
				@Override
				public boolean onLongClick(View v) {	
					return false;
				}
			});

			holder.date.setText(mListData.get(position).getDate());
			if(mListData.get(position).getAmount()!=null)
				holder.amount.setText(mListData.get(position).getAmount()+" oz");
			
			// For nursing rows the stored BType overwrites the amount text; when both are present,
			// BType wins because it is set second.
			if(mListData.get(position).getBType()!=null)
				holder.amount.setText(mListData.get(position).getBType());
			
			
			if(mListData.get(position).getNursingAmount()!=null)
				holder.nursingAmount.setText(mListData.get(position).getNursingAmount()+" oz");
			
			// The type string chooses the header labels, and only nursing rows show the nursing
			// amount field.
			if(mListData.get(position).getTypeOfData().equals("bottle"))
			{
				holder.durationHeader.setText("Bottle Duration");
				holder.intervalHeader.setText("Bottle Interval");
				holder.amountHeader.setText("Bottle Amount");
				holder.nursingAmountParent.setVisibility(View.GONE);
			}
			else
			{
				holder.durationHeader.setText("Nursing Duration");
				holder.intervalHeader.setText("Nursing Interval");
				holder.amountHeader.setText("Breast");
				holder.nursingAmountParent.setVisibility(View.VISIBLE);
			}
			
			holder.duration.setText(mListData.get(position).getDuration());
			
			holder.interval.setText(mListData.get(position).getInterval());

			return convertView;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The image is released before the view tree is unbound; both steps tolerate a null value.
		releaseDrawable(mParentImage);
		unbindDrawables(findViewById(R.id.parentLayout));		
	}
	
	/**
	 * Recycles the bitmap unless it is already recycled, tolerates null, then requests a garbage
	 * collection.
	 */
	public void releaseDrawable (BitmapDrawable drawable)
    {
    	if (drawable != null && ! drawable.getBitmap().isRecycled() ) 
        { 
    		drawable.getBitmap().recycle();    		
        }
    	System.gc();
    }
	
	public void releaseDrawable (Bitmap drawable)
    {
    	if (drawable != null && ! drawable.isRecycled() ) 
        { 
    		drawable.recycle();    		
        }
    	System.gc();	
    }
	
	/**
	 * Filled with the two group labels in onCreate.
	 */
	ArrayList<String> mMainHeader = new ArrayList<String>();

	public void onClick(View v) {
		if(v.getId() == R.id.back)
		{
			this.finish();
		}else
		 if(v.getId() == R.id.addRecords)
		{	
			 // Opens the recording screen; onResume reloads the list when this activity comes back
			 // to the front.
			 Intent intent = new Intent(v.getContext(), FeedingTimerTab.class);
		     startActivity(intent); 
				
		}
	}
	
}
