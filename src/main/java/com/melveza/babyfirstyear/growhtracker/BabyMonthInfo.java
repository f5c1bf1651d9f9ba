/*
 * Holds one month's growth record: database row id, month number, height and weight as text, and a
 * stored date-time string with a display form derived from it. setDateTime must be called before
 * getDisplayDateTime or getDateObj, which both depend on the stored string; until then the display
 * form is null.
 */
package com.melveza.babyfirstyear.growhtracker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BabyMonthInfo
{
	private long mDBRowId = -1;
	private int mMonth = -1;
	private String mHeight = null;
	private String mWeight = null;
	private String mDateTime = null;
	
	// For displayed 
	private String mFormatedDateTime = null;
	
	
	@Override
	public String toString()
	{
		return "Row ID = [" + mDBRowId + "], Month=[" + mMonth + "], Height=[" + mHeight + "], We=[" + mWeight + "]";
	}

	public long getDBRowId() {
		return mDBRowId;
	}

	public void setDBRowId(long aDBRowId) {
		mDBRowId = aDBRowId;
	}

	public int getMonth() {
		return mMonth;
	}

	public void setMonth(int aMonth) {
		this.mMonth = aMonth;
	}

	public String getHeight() {
		return mHeight;
	}

	public void setHeight(String height) {
		mHeight = height;
	}

	public String getWeight() {
		return mWeight;
	}

	public void setWeight(String weight) {
		mWeight = weight;
	}

	public String getDateTime() {
		return mDateTime;
	}

	public String getDisplayDateTime() {
		return mFormatedDateTime;
	}

	/**
	 * Example: "<date> 10:30 AM 45" gives "<date> 10:30 AM " with a trailing space, and a value
	 * with a single part gives an empty string.
	 */
	public void setDateTime(String aDateTime) 
	{
		this.mDateTime = aDateTime;
		
		// Display text is every space-separated part except the last one
		String [] tempDateTime = mDateTime.split(" ");
		mFormatedDateTime = "";
		
		for(int i=0; i<tempDateTime.length; i++)
		{
			if(i<tempDateTime.length-1)
			{
				mFormatedDateTime +=tempDateTime[i] + " " ;
			}				
		}
		
			
	}

	// Convert the string value to double value
	public double getHeightAsDouble()
	{
		// Throws NumberFormatException when the height text is not a number.
		return Double.valueOf(mHeight);
	}
	
	// Convert the string value to double value
	public double getWeightAsDouble()
	{
		return Double.valueOf(mWeight);
	}

	/**
	 * Rebuilds the stored parts (date, time, AM/PM, seconds) into the US pattern "MM/dd/yyyy
	 * hh:mm:ss a", so "<date> 10:30 AM 45" parses as "<date> 10:30:45 AM"; at least four parts are
	 * needed, and with fewer nothing is built to parse.
	 */
	public Date getDateObj() throws ParseException
	{		 
		String dateToParse = null;
		 
		String[] tempDate = mDateTime.split(" ");
		if (tempDate.length > 3) 
		{
			dateToParse = tempDate[0].trim() + " " + tempDate[1] + ":" + tempDate[3] + " " + tempDate[2]; 
		}
		
		SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
		return formatter.parse(dateToParse);
	}
}
