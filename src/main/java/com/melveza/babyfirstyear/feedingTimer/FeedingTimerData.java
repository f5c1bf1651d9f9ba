/*
 * Holds one feeding-log entry, with every field kept as a String and set and read through plain
 * accessor pairs. All fields start null except mInterval. DateComparator sorts entries by parsing
 * getFormatedDate with the pattern "MM/dd/yyyy h:mm:ss a".
 */
package com.melveza.babyfirstyear.feedingTimer;

public class FeedingTimerData
{
	String mId = null;
	String mDate = null;
	/**
	 * Needs the "MM/dd/yyyy h:mm:ss a" form, e.g. "03/14/2024 3:04:07 PM", for DateComparator to
	 * order the entry; if either date fails to parse, the pair compares as equal.
	 */
	String mFormatedDate = null;
	String mDuration = null;
	String mAmount = null;
	String mData = null;
	String mDateMilli = null;
	String mDurationMilli = null;
	/**
	 * The only field with a non-null default, so getInterval returns "0" for an entry whose
	 * interval was never set.
	 */
	String mInterval = "0";
	private String mBType = null;
	private String mNursingAmount = null;
	private String mNursingRawTime = null;
	
	public String getNursingRawTime()
	{
		return mNursingRawTime;
	}

	public void setNursingRawTime(String mNursingRawTime)
	{
		this.mNursingRawTime = mNursingRawTime;
	}

	public void setId(String id)
	{
		mId = id;
	}
	
	public String getNursingAmount()
    {
        return mNursingAmount;
    }

    public void setNursingAmount(String mNursingAmount)
    {
        this.mNursingAmount = mNursingAmount;
    }

    public void setDate(String date)
	{
		mDate = date;
	}
	public void setDateMillisec(String date)
	{
		mDateMilli = date;
	}
	public void setDurationMillisec(String date)
	{
		mDurationMilli = date;
	}
	public void setTypeOfData(String data)
	{
		mData = data;
	}
	public void setFormatedDate(String date)
	{
		mFormatedDate = date;
	}
	public void setDuration(String duration)
	{
		mDuration = duration;
	}
	public void setInterval(String val)
	{
		mInterval = val;
	}
	public void setAmount(String amnt)
	{
		mAmount = amnt;
	}
	public String getId()
	{
		return mId;
	}
	public String getDate()
	{
		return mDate;
	}
	public String getDateMillisec()
	{
		return mDateMilli;
	}
	public String getDurationMillisec()
	{
		return mDurationMilli;
	}
	public String getTypeOfData()
	{
		return mData;
	}
	public String getFormatedDate()
	{
		return mFormatedDate;
	}
	public String getDuration()
	{
		return mDuration;
	}
	public String getInterval()
	{
		return mInterval;
	}
	public String getAmount()
	{
		return mAmount;
	}

	public void setBType(String bType)
	{
		mBType = bType; 		
		
	}

	public String getBType()
	{
		return mBType;
	}
}
