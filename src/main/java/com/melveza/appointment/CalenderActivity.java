/*
 * Shows a month calendar next to a list of appointments for a chosen day. Two TableLayouts sit in
 * a ViewFlipper. Month navigation fills the hidden table through updateUI and then flips to it, so
 * the animation runs between the old and new months. Each day cell is tagged with a year-month-day
 * key that uses a 0-based month. That key drives today detection, the event-dot lookup in the map
 * read from DBAdapter, and the list updateApptList shows. The static MonthDisplayHelper holds the
 * shown month, while mDateSelected and mLastSelDayView carry the selection between click handlers
 * and redraws.
 */
package com.melveza.appointment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.MonthDisplayHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.melveza.maternity_bfy.R;
import com.melveza.util.DBAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class CalenderActivity extends Activity
{

	private Context mContext = null;
	/**
	 * Static, so every instance of this activity shares it; onCreate replaces it with the present
	 * month each time.
	 */
	private static MonthDisplayHelper mMonthHelper = null;
	private String[] mMonthNames = null;
	private TableLayout mCalendarBody1 = null; 
	private TableLayout mCalendarBody2 = null;
	private TextView mDateInfo = null;
	private ListView mApptList = null;
	private ApptListAdapter mApptListAdapter = null;
	private ViewFlipper mCalenderFlipper = null;
	private Animation mAnimInFromLeft = null;
	private Animation mAnimInFromRight = null;
	private Animation mAnimOutToLeft = null;
	private Animation mAnimOutToRight = null;
	private DBAdapter mDBAdapter = null;
	/**
	 * Maps a day key to that day's events; it is reloaded from the database on every updateUI
	 * call.
	 */
	private Map<String , List<Event>> mAllEvents = null;
	/**
	 * Holds the events of the day the list shows, read by ApptListAdapter; it can be null only
	 * until the first updateApptList, which swaps a missing day for an empty list.
	 */
	private ArrayList<Event> mEventList = null;
	/**
	 * Holds the table that was visible at pause, so that onResume can redraw it with any edits
	 * made in the other screen.
	 */
	private TableLayout mPausedTLView = null;
	/**
	 * Holds the cell currently drawn as selected, or null; its tag decides whether it goes back to
	 * the today tile or the default tile.
	 */
	private View mLastSelDayView = null;
	/**
	 * Holds the key of the chosen day, which is passed as the "Date" extra when adding an
	 * appointment.
	 */
	private String mDateSelected = null;
	
	private View.OnClickListener mAddApptBtnClickListener = new View.OnClickListener()
	{
		
		public void onClick(View v)
		{
			switch (v.getId()) 
			{
			// LeftButton only closes this screen.
			case R.id.LeftButton:
				CalenderActivity.this.finish();
				break;
				
			case R.id.RightButton:
				Intent intent = new Intent();
				intent.putExtra("Date" , mDateSelected);
				intent.setClassName(mContext, ACTIVITY_ADD_APPOINTMENTS);
				startActivity(intent);
				break;
			}
		}
	};
	
	//The onClickListener of the "Day cells".
	private View.OnClickListener mDayClickListener = new View.OnClickListener() 
	{
		
		public void onClick(View v) 
		{
			mDateSelected = (String)v.getTag();
			
			// Nothing was selected yet, so the tapped cell becomes the selection.
			if(mLastSelDayView == null)
			{
				mLastSelDayView = v;
				v.setBackgroundResource(R.drawable.kal_tile_selected);
			}
			else if(CalUtil.isToday(mDateSelected))
			{
				// Tapping today's cell clears the old highlight and forgets it, leaving today's
				// cell with whatever tile it already has.
				mLastSelDayView.setBackgroundResource(R.drawable.kal_tile_default);
				mLastSelDayView = null;
			}
			else 
			{
				// Returns the previous cell to the tile it has when unselected, then selects the
				// tapped one.
				if(CalUtil.isToday((String)mLastSelDayView.getTag()))
					mLastSelDayView.setBackgroundResource(R.drawable.kal_tile_today);
				else 
					mLastSelDayView.setBackgroundResource(R.drawable.kal_tile_default);
				
				mLastSelDayView = v;
				v.setBackgroundResource(R.drawable.kal_tile_selected);
			}
			
			// Every branch refreshes the list for the tapped day.
			updateApptList(mDateSelected);
		}
	};
	
	//The onClickListener for PRE and NEXT(calender navigating buttons).
	private View.OnClickListener mNavBtnClickListener = new View.OnClickListener() 
	{
		
		public void onClick(View v) 
		{
			TableLayout layout = null;
			
			if(R.id.Btn_Pre == v.getId())
			{
				mMonthHelper.previousMonth();
				// Moves the selection to the 1st of the new month; updateUI then replaces it with
				// today's key if the new month is the present one.
				mDateSelected = mMonthHelper.getYear() + "-" + mMonthHelper.getMonth() + "-1";
				mCalenderFlipper.setInAnimation(mAnimInFromLeft);
				mCalenderFlipper.setOutAnimation(mAnimOutToRight);
			}
			else if(R.id.Btn_Nxt == v.getId())
			{
				mMonthHelper.nextMonth();
				mDateSelected = mMonthHelper.getYear() + "-" + mMonthHelper.getMonth() + "-1";
				mCalenderFlipper.setInAnimation(mAnimInFromRight);
				mCalenderFlipper.setOutAnimation(mAnimOutToLeft);
			}
			
			// Picks whichever table is off screen, fills it for the new month, and only then flips
			// to it.
			layout = (mCalenderFlipper.getCurrentView().getId() ==  mCalendarBody1.getId()) ? mCalendarBody2 : mCalendarBody1;
			
			updateUI(layout);
			mCalenderFlipper.showNext();
		}
	};
	
	//The onClickListener for the EVENT list.
	private AdapterView.OnItemClickListener mAppEventClickListener = new AdapterView.OnItemClickListener() 
	{
		
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		{
			// Each event row carries its Event as the tag; blank filler rows carry null, so
			// tapping them does nothing.
			Event rEv = (Event)view.getTag();
			
			if(rEv != null)
			{
				Intent intent = new Intent();
				intent.putExtra("E" , rEv.getAsBundle());
				intent.setClassName(mContext, ACTIVITY_ADD_APPOINTMENTS);
				// Opens the editor for this event under UPDATE_CODE, which onActivityResult uses
				// to trigger a redraw.
				startActivityForResult(intent, UPDATE_CODE);
			}
		}
	};
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cal_main);
		
		mContext = getApplicationContext();
		mDBAdapter = new DBAdapter(mContext);
		// Loaded early because mEventList below reads from this map.
		mAllEvents = mDBAdapter.getEventDetails();
		// Starts on the present month; Calendar.MONTH is 0-based, as is the month
		// MonthDisplayHelper takes.
		mMonthHelper = new MonthDisplayHelper(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH));
		mMonthNames = getResources().getStringArray(R.array.MonthNames);
		mDateSelected = CalUtil.getTodayKey();
		
		mCalenderFlipper = (ViewFlipper)findViewById(R.id.calender_flipper);
		mCalendarBody1 = (TableLayout)findViewById(R.id.Calender_Body_1);
		mCalendarBody2 = (TableLayout)findViewById(R.id.Calender_Body_2);
		
		//The View.OnClickListeners are bound here. NOTE: THEY ARE BOUND ONLY FOR THE "CELLS". 
		//They are bound only once, for both TableLayouts.
		bindOnClickListeners(mCalendarBody1);
		bindOnClickListeners(mCalendarBody2);
		
		mAnimInFromLeft = AnimationUtils.loadAnimation(this, R.anim.in_from_left);
		mAnimOutToRight = AnimationUtils.loadAnimation(this, R.anim.out_to_right);
		mAnimInFromRight = AnimationUtils.loadAnimation(this, R.anim.in_from_right);
		mAnimOutToLeft = AnimationUtils.loadAnimation(this, R.anim.out_to_left);
		
		findViewById(R.id.LeftButton).setOnClickListener(mAddApptBtnClickListener);
		findViewById(R.id.RightButton).setOnClickListener(mAddApptBtnClickListener);
		
		mDateInfo = (TextView)findViewById(R.id.Tv_HeaderInfo);
		
		findViewById(R.id.Btn_Pre).setOnClickListener(mNavBtnClickListener);
		findViewById(R.id.Btn_Nxt).setOnClickListener(mNavBtnClickListener); 
		
		mEventList = (ArrayList<Event>)mAllEvents.get(CalUtil.getTodayKey());//Can be null
		mApptList = (ListView)findViewById(R.id.ApptList);
		mApptListAdapter = new ApptListAdapter(this);
		mApptList.setAdapter(mApptListAdapter);
		mApptList.setOnItemClickListener(mAppEventClickListener);
		
		// Only the first table is drawn here; the second gets its content on the first month
		// change.
		updateUI(mCalendarBody1);
	}

	@Override
	protected void onPause() 
	{
		mPausedTLView = (TableLayout)mCalenderFlipper.getCurrentView();
		super.onPause();
	}
	
	@Override
	protected void onResume() 
	{
		if(mPausedTLView != null)
			updateUI(mPausedTLView);
		
		// The list goes back to today's events even if another day was selected before the pause.
		updateApptList(CalUtil.getTodayKey());
		
		// Keeps mDateSelected in line with the 1st-of-month cell that updateUI highlights when the
		// shown month is not the present one.
		mDateSelected = mMonthHelper.getYear() + "-" + mMonthHelper.getMonth() + "-1";
		// Redraws the visible table; when mPausedTLView was set, this draws the same table a
		// second time.
		updateUI(mCalenderFlipper.getCurrentView().getId() ==  mCalendarBody1.getId() ? mCalendarBody1 : mCalendarBody2);
		
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode) 
		{
		// Only UPDATE_CODE is handled, whatever the resultCode; the visible table and today's list
		// are refreshed from the database.
		case UPDATE_CODE:
			
			mPausedTLView = (TableLayout)mCalenderFlipper.getCurrentView();
			
			if(mPausedTLView != null)
				updateUI(mPausedTLView);
			
			updateApptList(CalUtil.getTodayKey());
			
			mDateSelected = mMonthHelper.getYear() + "-" + mMonthHelper.getMonth() + "-1";
			
			break;
		}
	}
	
	/*
	 * The onClickListeners for the date cells in the calender is bound to the cells for BOTH Table Layouts(mCalendarBody1 and mCalendarBody2).
	 * This implementation guarantees that both TableLayouts have the same onClickListeners.
	 * @PARAM calendarBody the TableLayout whose date cells are going to get the onClickListeners.
	 */
	private void bindOnClickListeners(TableLayout calendarBody)
	{
		TableRow rowView = null;
		LinearLayout cellView = null;
		
		// Child 0 of the table is skipped; children from index 1 are treated as week rows of
		// LinearLayout cells, which is the same layout updateUI fills.
		for(int i = 0 ; i < calendarBody.getChildCount() - 1 ;  i++)
		{
			rowView = (TableRow)calendarBody.getChildAt(i + 1);
			
			for(int j = 0 ; j < rowView.getChildCount() ; j++)
			{
				cellView = (LinearLayout)rowView.getChildAt(j);
				cellView.setOnClickListener(mDayClickListener);
			}
		}
	}
	
	private void updateUI(TableLayout calendarBody)
	{
		// Reread on each redraw so the dots show events added or edited in the other screen.
		mAllEvents = mDBAdapter.getEventDetails();
		
		TableRow rowView = null;
		LinearLayout cellView = null;
		boolean belongsToCurMnth = false;
		int curDay = 0;
		int curMnth = 0;
		int curYr = 0;
		int mnthOffset = 0;
		String key = null;
		
		//DateRows.
		for(int i = 0 ; i < calendarBody.getChildCount() - 1 ;  i++)
		{
			rowView = (TableRow)calendarBody.getChildAt(i + 1);
			
			//A single week.
			for(int j = 0 ; j < rowView.getChildCount() ; j++)
			{
				// i and j are the 0-based week and weekday positions MonthDisplayHelper uses,
				// while the matching table row is child i + 1.
				belongsToCurMnth = mMonthHelper.isWithinCurrentMonth(i, j);
				curDay = mMonthHelper.getDayAt(i, j);
				curMnth = mMonthHelper.getMonth();
				curYr = mMonthHelper.getYear();
				mnthOffset = 0;
				
				//If curday is > 15 the cell must belongs to last mnth.
				if(!belongsToCurMnth)
					mnthOffset = curDay > 15 ? -1 : 1;
				
				// Leading cells from the previous month (day above 15) get -1 and trailing cells
				// from the next month get +1, so the cell's tag and the event lookup use that
				// month (and year, across December and January).
				curMnth += mnthOffset;
				// For example, with December shown, a trailing cell for day 3 gets offset +1, so
				// the month becomes 12, the year goes up by 1 and the month becomes 0; with
				// January shown, a leading day 30 gives month -1, so the year goes down by 1 and
				// the month is (-1 + 12) % 12 = 11.
				if(curMnth < 0 || curMnth > 11) { curYr += mnthOffset; curMnth = (curMnth + 12) % 12; }
				// Uses the same format as CalUtil.getTodayKey and Event.getKey, so the key both
				// tags the cell and finds its events.
				key = curYr + "-" + curMnth + "-" + curDay;
				
				cellView = (LinearLayout)rowView.getChildAt(j);
				cellView.setTag(key);
				cellView.setBackgroundResource((CalUtil.isToday(key)) ? R.drawable.kal_tile_today : R.drawable.kal_tile_default);
										
				((TextView)cellView.findViewById(R.id.Day)).setText("" + curDay);
				((TextView)cellView.findViewById(R.id.Day)).setTextColor((belongsToCurMnth) ? Color.BLACK : getResources().getColor(R.color.grey19));
				// The dot shows whenever the map has an entry for the key, even if that entry is
				// an empty list.
				cellView.findViewById(R.id.Event_Dot).setVisibility(mAllEvents.get(key) == null ? View.INVISIBLE : View.VISIBLE);
			}
		}
		
		//Clear the previously selected cell.
		if(mLastSelDayView != null)
			mLastSelDayView.setBackgroundResource(CalUtil.isToday((String)mLastSelDayView.getTag()) ? R.drawable.kal_tile_today : R.drawable.kal_tile_default);
		
		// In the present month, mDateSelected becomes today's key and no cell is given the
		// selected tile; any other month highlights its 1st and records that cell in
		// mLastSelDayView.
		if(CalUtil.isInPresentMonth(mMonthHelper.getYear() , mMonthHelper.getMonth()))
		{
			//Today/Current month.
			mDateSelected = CalUtil.getTodayKey();
		}
		else
		{
			//Select the 1st of the shown month.
			View dayV = ((TableRow)calendarBody.getChildAt(1)).getChildAt(mMonthHelper.getColumnOf(1));
			mLastSelDayView = dayV;
			dayV.setBackgroundResource(R.drawable.kal_tile_selected);
		}
		
		// mMonthNames comes from the MonthNames resource and is indexed by the 0-based month.
		mDateInfo.setText(mMonthNames[mMonthHelper.getMonth()] + "  " + mMonthHelper.getYear());
	}
	
	private void updateApptList(String key)
	{
		// Reads from the map loaded by the latest updateUI or onCreate, not from the database.
		mEventList = (ArrayList<Event>)mAllEvents.get(key);
		
		if(mEventList == null)//If there are no events on that day.
			mEventList = new ArrayList<Event>();
		
		mApptListAdapter.notifyDataSetChanged();
	}

	
	/**
	 * Serves rows from the outer activity's mEventList rather than from a copy of its own.
	 */
	private class ApptListAdapter extends BaseAdapter
	{
		/**
		 * Set in getCount and read in getView, so getView relies on the count being asked for
		 * first; it stays 0 while mEventList is null.
		 */
		private int mDataSize = 0;
		private Context mContext;
		private LayoutInflater mInflater;
		
		public ApptListAdapter(Context c)
		{
			mContext = c;
			mInflater = LayoutInflater.from(mContext);
		}
		
		//Always shows at least 10 rows; rows past the events are blank.
		public int getCount() 
		{
			int minCount = 10;
			
			if(mEventList != null)
				mDataSize = mEventList.size();
			
			return mDataSize >= minCount ? mDataSize : minCount;
		}

		
		/**
		 * The click handler does not use these; it reads the Event from the row's tag.
		 */
		public Object getItem(int position) {
			return null;
		}

		
		public long getItemId(int position) {
			return 0;
		}

		
		public View getView(int position, View convertView, ViewGroup parent)
		{
			LinearLayout curView = null;
			TextView docNameView = null;
			TextView docTimeView = null;
			Event rEv = null;
			
			// Rows are recycled, so both texts and the tag are set on every call to clear old
			// content.
			if(convertView == null)
				curView = (LinearLayout) mInflater.inflate(R.layout.apptlist_adapter_content, null);
			else
				curView = (LinearLayout) convertView;
			
			docNameView = ((TextView)curView.findViewById(R.id.docname));
			docTimeView = ((TextView)curView.findViewById(R.id.doctime));
			
			if(position < mDataSize)
			{				
				rEv = mEventList.get(position);
				
				docNameView.setText("Dr. " + rEv.getmDocName());
				docTimeView.setText(rEv.getTimeString());
				curView.setTag(rEv);
				
			}
			else
			{
				docNameView.setText("");
				docTimeView.setText("");
				curView.setTag(null);
			}
			
			return curView;
		}
	}
	
	/**
	 * Builds and compares day keys for the current time, in the same year-month-day format with a
	 * 0-based month that the calendar cells use.
	 */
	public static class CalUtil
	{
		public static String getTodayKey()
		{
			Calendar cal = Calendar.getInstance();
			return "" + cal.get(Calendar.YEAR) + "-" + cal.get(Calendar.MONTH) + "-" + cal.get(Calendar.DATE);
		}
		
		public static boolean isToday(String val)
		{
			Calendar cal = Calendar.getInstance();
			String key = "" + cal.get(Calendar.YEAR) + "-" + cal.get(Calendar.MONTH) + "-" + cal.get(Calendar.DATE);
			return key.equalsIgnoreCase(val);//Same date.
		}
		
		public static boolean isInPresentMonth(int yr , int mnth)
		{
			Calendar call = Calendar.getInstance();
			
			int y = call.get(Calendar.YEAR);
			int m = call.get(Calendar.MONTH);
			
			return yr == y && mnth == m; 
		}
	}
	
	//////////////////////////////////////////////////////////// CONSTANTS /////////////////////////////////////////////////////////////////
	
	private static final int UPDATE_CODE = 2;
	/**
	 * Full class name given to setClassName both for adding and for editing an appointment.
	 */
	private static final String ACTIVITY_ADD_APPOINTMENTS = "com.melveza.appointment.AddAppointment";
}
