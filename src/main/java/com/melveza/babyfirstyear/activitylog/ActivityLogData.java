/*
 * Holds one logged activity as separate date and time fields, a database row id, notes, and an
 * index into one of two fixed lists of activity names chosen by the constructor flag. Values come
 * in through setDateTime, the per-field setters, or setFromBundle, and go out through getAsBundle
 * with the same string keys. The display methods format most fields directly but rebuild a
 * Calendar from them to get the weekday and AM/PM. The month is zero-based throughout, as
 * Calendar.MONTH is: 0 is January.
 */
package com.melveza.babyfirstyear.activitylog;

import android.os.Bundle;
import android.util.Log;

import java.util.Calendar;

public class ActivityLogData {

	/**
	 * Indexed by the zero-based month, so 0 gives January; a month outside 0 to 11 makes every
	 * display method except getDateTimeShort throw ArrayIndexOutOfBoundsException.
	 */
	public static final String[] mMonthNames = { "January", "February",
			"March", "April", "May", "June", "July", "August", "September",
			"October", "November", "December" };
	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (1) gives index 0.
	 */
	public static final String[] mDayNames = { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
	public static final String[] mDayOfWeekNames = { "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday" };
	
	/**
	 * Bundle key for the activity type index, used by both getAsBundle and setFromBundle.
	 */
	public static final String LOG_TYPE_IDX = "LOG_TYPE_IDX";
	
	/**
	 * Filled only by the constructor and read only by getmActivityTypeText.
	 */
	private String[] mActivityTypes = null;
	/**
	 * Stays -1 until setmDBRowId or setFromBundle assigns a row id.
	 */
	private long mDBRowId = -1;
	private String mDateTime = null;
	private String mNotes = null;
	private int mYear = 0;
	private int mMonth = 0;
	private int mDayOfMonth = 0;
	private int mHour = 0;
	private int mMinute = 0;
	private int mSecond = 0;
	/**
	 * Not checked against the length of mActivityTypes here; the check happens only when
	 * getmActivityTypeText indexes the array.
	 */
	private int mActivityTypeIndex = 0;
	private String  TAG = "ActivityLogData";

	/**
	 * True selects the 40-entry milestone list and false the 13-entry list; a stored index names
	 * the same activity only when it is read back through an object built with the same flag.
	 */
	public ActivityLogData(boolean babysFirst) {
		if(babysFirst){
			this.mActivityTypes = new String[] { "Birthday" , "Christmas"
					, "Claps hands together"
					, "Coos"
					, "Crawling"
					, "Creeping"
					, "Doctor visit"
					, "Easter"
					, "Family celebration"
					, "Favorite foods"
					, "Favorite toys"
					, "Finger foods"
					, "Halloween"
					, "Hanukah"
					, "Hold head steady"
					, "Illness"
					, "Immunizations"
					, "Laugh"
					, "Major diaper explosion"
					, "Out of town trip"
					, "Outing"
					, "Passover"
					, "Photo session"
					, "Picnic"
					, "Plane ride" 
					, "Play date"
					, "Plays with toys" 
					, "Pulls up"
					, "Rolling over"
					, "Sits up"
					, "Smile"
					, "Solid food feeding"
					, "Thanksgiving"
					, "Time to sleep through the night"
					, "Tooth"
					, "Trip to the mall" 
					, "Trip to the park" 
					, "Trip to the zoo" 
					, "Walk" 
					, "Words"
					};
			Log.d(TAG, "Constructor"+ babysFirst +","+this.mActivityTypes.length);
		} else {
			this.mActivityTypes = new String[] { "Ate", "Bathed baby", "Breastfed", "Changed baby's clothes", "Changed Diaper (BM)", "Changed Diaper (wet)",
			"Cut baby's fingernails", "Rocked baby", "Read to baby", "Sang to baby", "Slept", "Took pictures/video of baby", "Walked with baby" };
		}
	}

	/**
	 * The month must be zero-based, and seconds are reset to 0 so no seconds value from earlier
	 * stays in the object.
	 */
	public void setDateTime(int year, int month, int dayOfMonth, int hour,
			int min) {
		mYear = year;
		mMonth = month;
		mDayOfMonth = dayOfMonth;
		mHour = hour;
		mMinute = min;
		mSecond = 0;
	}

	/**
	 * Return the log object as a bundle.
	 */
	public Bundle getAsBundle() {
		Bundle b = new Bundle();
		// These key strings must match the ones read in setFromBundle.
		b.putLong("ROW_ID", mDBRowId);
		b.putInt("YEAR", mYear);
		b.putInt("MONTH", mMonth);
		b.putInt("DAY", mDayOfMonth);
		b.putInt("HOUR", mHour);
		b.putInt("MINUTE", mMinute);
		b.putInt("SECOND", mSecond);
		b.putInt(LOG_TYPE_IDX, mActivityTypeIndex);
		b.putString("NOTES", mNotes);
		return b;
	}

	/**
	 * Set the log object from a bundle.
	 */
	public void setFromBundle(Bundle b) {
		// A missing key yields the Bundle default: 0 for the numbers and null for the notes.
		mDBRowId = b.getLong("ROW_ID");
		mYear = b.getInt("YEAR");
		mMonth = b.getInt("MONTH");
		mDayOfMonth = b.getInt("DAY");
		mHour = b.getInt("HOUR");
		mMinute = b.getInt("MINUTE");
		// Seconds are forced to 0 even though getAsBundle writes SECOND.
		mSecond = 0;
		mActivityTypeIndex = b.getInt(LOG_TYPE_IDX);
		mNotes = b.getString("NOTES");
	}

	public String getAMPM() {
		Calendar cal = getEventCalendar();
		if (cal.get(Calendar.AM_PM) == Calendar.AM) {
			return "AM";
		} else
			return "PM";
	}

	public Calendar getEventCalendar() {
		// The instance starts at the current time, and only the fields below are overwritten, so
		// its second and millisecond come from the moment of the call.
		Calendar cal = Calendar.getInstance();
		// Calendar is lenient by default, so out-of-range fields roll over; day 32 of month 0
		// becomes February 1.
		cal.set(Calendar.YEAR, mYear);
		cal.set(Calendar.MONTH, mMonth);
		cal.set(Calendar.DAY_OF_MONTH, mDayOfMonth);
		cal.set(Calendar.HOUR_OF_DAY, mHour);
		cal.set(Calendar.MINUTE, mMinute);
		return cal;
	}

	public boolean isPastEvent() {
		long calInMillis = getEventCalendar().getTimeInMillis();
		long sysInMillis = System.currentTimeMillis();
		// Strictly earlier than now; isPastEvent1 differs only in also counting an equal
		// millisecond as past.
		return (calInMillis < sysInMillis);
	}

	public boolean isPastEvent1() {
		long calInMillis = getEventCalendar().getTimeInMillis();
		long sysInMillis = System.currentTimeMillis();
		return (calInMillis <= sysInMillis);
	}

	public int getDayOfWeek() {
		Calendar cal = getEventCalendar();
		// Returns 1 for Sunday through 7 for Saturday, which is why callers subtract one before
		// indexing the name arrays.
		return cal.get(Calendar.DAY_OF_WEEK);
	}

	/** returns, e.g., Wed, January 15, 2013, 06:18:00 PM */
	public String getDateTimeDisplay() {
		StringBuilder dateTime = new StringBuilder();
		dateTime.append(mDayNames[getDayOfWeek() - 1]); // array index is 0 based
		dateTime.append(", ").append(mMonthNames[mMonth]);
		dateTime.append(" ").append(mDayOfMonth).append(", ").append(mYear);
        dateTime.append(", ");
        // The 12-hour value, padded: 9 gives "09", 18 gives "06", noon and midnight give "12".
        dateTime.append((mHour + 11) % 12 + 1 < 10 ? "0" : "").append((mHour + 11) % 12 + 1);
        dateTime.append(":");
        if (mMinute < 10) {
            dateTime.append("0").append(mMinute);
        } else {
            dateTime.append(mMinute);
        }
        // The seconds are always shown as 00, whatever mSecond holds.
        dateTime.append(":00 ").append(getAMPM());
		return dateTime.toString();
	}

	/** returns, e.g., Wed, January 15, 2013, 06:18 PM */
	public String getDateTimeWithoutSecondsDisplay() {
		StringBuilder dateTime = new StringBuilder();
		dateTime.append(mDayNames[getDayOfWeek() - 1]); // array index is 0 based
		dateTime.append(", ").append(mMonthNames[mMonth]);
		dateTime.append(" ").append(mDayOfMonth).append(", ").append(mYear);
        dateTime.append(", ");
        dateTime.append((mHour + 11) % 12 + 1 < 10 ? "0" : "").append((mHour + 11) % 12 + 1);
        dateTime.append(":");
        if (mMinute < 10) {
            dateTime.append("0").append(mMinute);
        } else {
            dateTime.append(mMinute);
        }
        // Same layout as getDateTimeDisplay without the seconds; for hour 18 and minute 5 the time
        // reads "06:05 PM".
        dateTime.append(" ").append(getAMPM());
		return dateTime.toString();
	}

	public String getDate() {
		StringBuilder dateTime = new StringBuilder();
		// Uses the full weekday name and leaves out the time.
		dateTime.append(mDayOfWeekNames[getDayOfWeek() - 1]); // array index is 0 based
		dateTime.append(", ").append(mMonthNames[mMonth]);
		dateTime.append(" ").append(mDayOfMonth).append(", ").append(mYear);
		return dateTime.toString();
	}
        
	/** returns, e.g., 1/15/2013 06:18PM */
	public String getDateTimeShort() {
		StringBuilder dateTime = new StringBuilder();
                Log.d("getDateTimeShort","mMonth"+mMonth);
                // Adds one to show a calendar month, so mMonth 0 prints as 1; the month and day
                // are not zero-padded.
                dateTime.append(mMonth + 1).append("/").append(mDayOfMonth).append("/").append(mYear);
                dateTime.append(" ");
                dateTime.append((mHour + 11) % 12 + 1 < 10 ? "0" : "").append((mHour + 11) % 12 + 1);
                dateTime.append(":");
                if (mMinute < 10) {
                    dateTime.append("0").append(mMinute);
                } else {
                    dateTime.append(mMinute);
                }
                // AM/PM follows the minutes with no space, as in "06:18PM".
                dateTime.append(getAMPM());
		return dateTime.toString();
	}

	@Override
	public String toString() {
		// A debug form that shows the raw zero-based month: row 5 on January 15, 2013 gives "5 :
		// 2013=0=15".
		return this.mDBRowId + " : " + this.mYear + "=" + this.mMonth + "="
				+ this.mDayOfMonth;
	}

	/**
	 * @return the mDBRowId
	 */
	public long getmDBRowId() {
		return mDBRowId;
	}

	/**
	 * @param mDBRowId
	 *            the mDBRowId to set
	 */
	public void setmDBRowId(long mDBRowId) {
		this.mDBRowId = mDBRowId;
	}

	/**
	 * @return the mDateTime
	 */
	public String getmDateTime() {
		return mDateTime;
	}

	/**
	 * @param mDateTime
	 *            the mDateTime to set
	 */
	public void setmDateTime(String mDateTime) {
		this.mDateTime = mDateTime;
	}

	/**
	 * @return the mYear
	 */
	public int getmYear() {
		return mYear;
	}

	/**
	 * @param mYear
	 *            the mYear to set
	 */
	public void setmYear(int mYear) {
		this.mYear = mYear;
	}

	/**
	 * @return the mMonth
	 */
	public int getmMonth() {
		return mMonth;
	}

	/**
	 * @param mMonth
	 *            the mMonth to set
	 */
	public void setmMonth(int mMonth) {
		this.mMonth = mMonth;
	}

	/**
	 * @return the mDayOfMonth
	 */
	public int getmDayOfMonth() {
		return mDayOfMonth;
	}

	/**
	 * @param mDayOfMonth
	 *            the mDayOfMonth to set
	 */
	public void setmDayOfMonth(int mDayOfMonth) {
		this.mDayOfMonth = mDayOfMonth;
	}

	/**
	 * @return the mHour
	 */
	public int getmHour() {
		return mHour;
	}

	/**
	 * @param mHour
	 *            the mHour to set
	 */
	public void setmHour(int mHour) {
		this.mHour = mHour;
	}

	/**
	 * @return the mMinute
	 */
	public int getmMinute() {
		return mMinute;
	}

	/**
	 * @param mMinute
	 *            the mMinute to set
	 */
	public void setmMinute(int mMinute) {
		this.mMinute = mMinute;
	}

	/**
	 * @return the mSecond
	 */
	public int getmSecond() {
		return mSecond;
	}

	/**
	 * @param mSecond
	 *            the mSecond to set
	 */
	public void setmSecond(int mSecond) {
		this.mSecond = mSecond;
	}

	/**
	 * @return the mNotes
	 */
	public String getmNotes() {
		return mNotes;
	}

	/**
	 * @param mNotes
	 *            the mNotes to set
	 */
	public void setmNotes(String mNotes) {
		this.mNotes = mNotes;
	}

	/**
	 * @return the mActivityTypeIndex
	 */
	public int getmActivityTypeIndex() {
		return mActivityTypeIndex;
	}

	/**
	 * @param mActivityTypeIndex
	 *            the mActivityTypeIndex to set
	 */
	public void setmActivityTypeIndex(int mActivityTypeIndex) {
		this.mActivityTypeIndex = mActivityTypeIndex;
	}

	public String getmActivityTypeText(int activityIndex) {
		Log.d(TAG, "getmActivityTypeText & size"+activityIndex+","+mActivityTypes.length);
		// Throws ArrayIndexOutOfBoundsException for an index outside the list the constructor
		// chose; for example, 20 fails on the 13-entry list but works on the 40-entry one.
		return mActivityTypes[activityIndex];
	}

}
