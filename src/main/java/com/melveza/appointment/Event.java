/*
 * Holds one doctor's appointment: doctor, hospital, date and time with a 0-based month, a reminder
 * choice, notes and a database row id. It moves between screens as a Bundle through getAsBundle
 * and setFromBundle, which share the key constants below. It also derives a Calendar for its time,
 * the reminder time, display strings, and a day key that matches the keys CalenderActivity builds
 * for its cells.
 */
package com.melveza.appointment;

import android.os.Bundle;

import java.util.Calendar;

public class Event 
{
	/**
	 * -1 marks an event with no row id; only the row-id constructor, the setter and setFromBundle
	 * change it.
	 */
	private int mDBRowId = -1;
	private String mDocName = null;
	private String mHospital = null;
	private int mYear = 0;
	private int mMonth = 0;
	private int mDayOfMonth = 0;
	private int mHour = 0;
	private int mMinute = 0;
	private int mSecond = 0;
	/**
	 * Reminder choice: 1 to 3 move the reminder 5, 15 or 30 minutes earlier, 4 and 5 move it 1 or
	 * 2 hours earlier, and 6 and 7 move it 1 or 2 days earlier; any other value gives no offset.
	 */
	private int mRemPos = 0;
	private String mNotes = null;

	public Event()
	{
		
	}
	
	public Event(int rowId , String docName , int year , int month , int day , int hour , int min , int sec , 
						String hospital , int remiPos , String notes)
	{
		mDBRowId = rowId;
		mDocName = docName;
		mYear = year;
		mMonth = month;
		mDayOfMonth = day;
		mHour = hour;
		mMinute = min;
		mSecond = 0;
		mHospital = hospital;
		mRemPos = remiPos;
		mNotes = notes;
	}
	
	/**
	 * Takes the date and time from the Calendar; the row id stays -1.
	 */
	public Event(String docName , Calendar eventCal , String hospital , int remiPos , String notes)
	{
		mDocName = docName;
		mYear = eventCal.get(Calendar.YEAR);
		mMonth = eventCal.get(Calendar.MONTH);
		mDayOfMonth = eventCal.get(Calendar.DAY_OF_MONTH);
		mHour = eventCal.get(Calendar.HOUR_OF_DAY);
		mMinute = eventCal.get(Calendar.MINUTE);
		mSecond = 0;
		mHospital = hospital;
		mRemPos = remiPos;
		mNotes = notes;
	}
	
	public void setDateTime(int y , int mnth , int d , int h , int m)
	{
		mYear = y;
		mMonth = mnth;
		mDayOfMonth = d;
		mHour = h;
		mMinute = m;
		mSecond = 0;
	}
	
	public Bundle getAsBundle()
	{
		Bundle b = new Bundle();
		
		b.putInt(Event.ROW_ID, mDBRowId);
		b.putInt(Event.YEAR, mYear);
		b.putInt(Event.MONTH, mMonth);
		b.putInt(Event.DAY, mDayOfMonth);
		b.putInt(Event.HOUR, mHour);
		b.putInt(Event.MINUTE, mMinute);
		b.putInt(Event.SECOND, mSecond);
		b.putString(Event.DOCTOR, mDocName);
		b.putString(Event.HOSPITAL, mHospital);
		b.putInt(Event.REM_POS, mRemPos);
		b.putString(Event.NOTES, mNotes);
		
		return b;
	}
	
	public void setFromBundle(Bundle b)
	{
		// Bundle.getInt gives 0 for a missing key, so a Bundle without ROW_ID yields row id 0
		// rather than -1; SECOND is written by getAsBundle but never read back here.
		mDBRowId = b.getInt(Event.ROW_ID);
		mDocName = b.getString(Event.DOCTOR);
		mYear = b.getInt(Event.YEAR);
		mMonth = b.getInt(Event.MONTH);
		mDayOfMonth = b.getInt(Event.DAY);
		mHour = b.getInt(Event.HOUR);
		mMinute = b.getInt(Event.MINUTE);
		mSecond = 0;
		mHospital = b.getString(Event.HOSPITAL);
		mRemPos = b.getInt(Event.REM_POS);
		mNotes = b.getString(Event.NOTES);
	}
	
	public String getAMPM()
	{
		return getEventCalendar().get(Calendar.AM_PM) == 0 ? "AM" :  "PM";
	}
	
	public Calendar getEventCalendar()
	{
		// Starts from the current instant, so seconds and milliseconds are those of the moment of
		// the call.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, mYear);
		cal.set(Calendar.MONTH, mMonth);
		cal.set(Calendar.DAY_OF_MONTH, mDayOfMonth);
		cal.set(Calendar.HOUR_OF_DAY, mHour);
		cal.set(Calendar.MINUTE, mMinute);
		return cal;
	}
	
	//If the reminder time for the event has lapsed.
	public boolean isPastEvent()
	{
		// Compares the reminder time, not the event time, so an event counts as past as soon as
		// its reminder moment is behind now.
		long c1 = getNotificationCal().getTimeInMillis();
		long system = System.currentTimeMillis();
		return (c1 < system);
	}
	
	public int getDayOfWeek()
	{
		return getEventCalendar().get(Calendar.DAY_OF_WEEK);
	}
	
	//The event time moved earlier by the chosen reminder offset.
	public Calendar getNotificationCal()
	{
		// Calendar.getInstance is lenient and resolves out-of-range fields only when the time is
		// read, so negative values roll over: 9:10 with choice 3 gives minute -20, which resolves
		// to 8:40, and day 1 with choice 6 gives the last day of the previous month. Seconds and
		// milliseconds stay those of the moment of the call.
		Calendar c1 = Calendar.getInstance();
		int c1M = mMinute;//Flash rem will be displayed this much earlier.
		if(mRemPos == 1)c1M -= 5;
		if(mRemPos == 2)c1M -= 15;
		if(mRemPos == 3)c1M -= 30;
		c1.set(Calendar.MINUTE, c1M);
		
		int c1Hr = mHour;
		if(mRemPos == 4)c1Hr -= 1;
		if(mRemPos == 5)c1Hr -= 2;
		c1.set(Calendar.HOUR_OF_DAY, c1Hr);
				
		int c1D = mDayOfMonth;
		if(mRemPos == 6)c1D -= 1;
		if(mRemPos == 7)c1D -= 2;
		c1.set(Calendar.DAY_OF_MONTH, c1D);
		
		c1.set(Calendar.MONTH, mMonth);//Same MONTH.
		
		c1.set(Calendar.YEAR, mYear);//Same YEAR.

		return c1;
	}
	
	public String getTimeString()
	{
		String m = null;
		
		// 12-hour clock, minutes padded to two digits: 9:05 gives "9:05 AM", 16:00 "4:00 PM".
		m = mMinute < 10 ? "0" + mMinute : "" + mMinute;
		// (mHour + 11) % 12 + 1 maps hour 0 to 12 and hour 13 to 1.
		return ((mHour + 11) % 12 + 1) + ":" + m + " " + getAMPM();
	}
	
	public String toString()
	{
		return "[rowId = " + mDBRowId + "] ::: With [" + mDocName + "] @ [" + mYear + "-" + mMonth + "-" + mDayOfMonth + 
				" | " + mHour + ":" + mMinute + "]";
	}
	
	public static final String ROW_ID = "ROW_ID";
	public static final String YEAR = "YEAR";
	public static final String MONTH = "MONTH";
	public static final String DAY = "DAY";
	public static final String HOUR = "HOUR";
	public static final String MINUTE = "MINUTE";
	public static final String SECOND = "SECOND";
	public static final String DOCTOR = "DOCTOR";
	public static final String HOSPITAL = "HOSPITAL";
	public static final String REM_POS = "REM_POS";
	public static final String NOTES = "NOTES";
	
	public String getDateTimeDisplay()
	{
		// Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7, hence the -1 into mDayNames. mMonth
		// indexes mMonthNames from 0. For example 14:07 prints the hour as "02" and ends in
		// ":07:00PM"; noon prints "12" with PM and midnight "12" with AM.
		return mDayNames[getDayOfWeek() - 1] + ", " + mMonthNames[mMonth] + " " + mDayOfMonth + ", " + mYear + ", " +
				(((mHour + 11) % 12 + 1) < 10 ? "0" : "") + ((mHour + 11) % 12 + 1) 
				+ ":" + (mMinute < 10 ? ("0" + mMinute) : mMinute) + ":00" + getAMPM();
	}
	
	
	public int getmDBRowId() {
		return mDBRowId;
	}
	public void setmDBRowId(int mDBRowId) {
		this.mDBRowId = mDBRowId;
	}
		
	public String getKey()
	{
		// Same year-month-day format with a 0-based month as the cell tags in CalenderActivity, so
		// an event's key matches its day cell.
		return "" + mYear + "-" + mMonth + "-" + mDayOfMonth;
	}
	
	public String getmDocName() {
		return mDocName;
	}
	public void setmDocName(String mDocName) {
		this.mDocName = mDocName;
	}
	public String getmHospital() {
		return mHospital;
	}
	public void setmHospital(String mHospital) {
		this.mHospital = mHospital;
	}
	public int getmYear() {
		return mYear;
	}
	public void setmYear(int mYear) {
		this.mYear = mYear;
	}
	public int getmMonth() {
		return mMonth;
	}
	public void setmMonth(int mMonth) {
		this.mMonth = mMonth;
	}
	public int getmDayOfMonth() {
		return mDayOfMonth;
	}
	public void setmDayOfMonth(int mDayOfMonth) {
		this.mDayOfMonth = mDayOfMonth;
	}
	public int getmHour() {
		return mHour;
	}
	public void setmHour(int mHour) {
		this.mHour = mHour;
	}
	public int getmMinute() {
		return mMinute;
	}
	public void setmMinute(int mMinute) {
		this.mMinute = mMinute;
	}
	public int getmSecond() {
		return mSecond;
	}
	public void setmSecond(int mSecond) {
		this.mSecond = mSecond;
	}
	public int getmRemPos() {
		return mRemPos;
	}
	public void setmRemPos(int mRemPos) {
		this.mRemPos = mRemPos;
	}
	public String getmNotes() {
		return mNotes;
	}
	public void setmNotes(String mNotes) {
		this.mNotes = mNotes;
	}

	
	/**
	 * Indexed by the 0-based mMonth.
	 */
	public static final String mMonthNames[] = {"January" , "February" , "March" , "April" , "May" , "June" , "July" , "August" 
		, "September" , "October" , "November" , "December"};
	
	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus 1, with Sunday first.
	 */
	public static final String mDayNames[] = {"Sun" , "Mon" , "Tue" , "Wed" , "Thu", 
													  "Fri" , "Sat"};
	
}
