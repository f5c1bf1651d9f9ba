/*
 * Holds one stored contraction record: a database id, a date string with its epoch millis, a type
 * label and a duration in milliseconds. The constructor parses the duration and date millis from
 * strings and splits the duration into hours, minutes, seconds and fractional minutes. setInterval
 * does the same for an interval the caller supplies, but only when that interval is non-zero and
 * under an hour. The two formatted strings read these split fields. isCheckValue compares the
 * duration in minutes and the interval millis against fixed limits to set a flag that stays on.
 */
package com.melveza.maternity.contractions;

import android.util.Log;

public class ContractionInfo {

	private static final String TAG = "ContractionInfo";

	private String mDBId = null;

	private String mDate = null;
	
	private String mDuration = null;
	
	private String mType = null;
	
	private long mDurationMillis = 0l;
	
	private long mDateMillis = 0l;
	
	private String mDurationString = null;
	
	private int mDuration_hours = 0;
	
	private int mDuration_minutes = 0;
	
	private double mDuration_value = 0d;
	
	private int mDuration_seconds = 0;

	private long mIntervalMillis = 0l;
	
	private int mInterval_hrs = 0;
	
	private double mInterval_value = 0d;
	

	private int mInterval_minutes = 0;
	
	private int mInterval_seconds = 0;

	private boolean mCheckValue = false;

	
	/**
	 * Both numeric arguments must be decimal long text; Long.parseLong throws
	 * NumberFormatException on null or anything else, so no object is built. The duration is split
	 * before the date fields are set, which works because setDurationTime reads only
	 * mDurationMillis.
	 */
	public ContractionInfo(String aId, String aDuration, String aType,
			String aDate, String aDate_millis) {
		this.mDBId = aId;
		this.mDurationMillis = Long.parseLong(aDuration);
		setDurationTime();
		this.mType = aType;
		this.mDate = aDate;
		this.mDateMillis = Long.parseLong(aDate_millis);
		Log.d(TAG, "Constructor" + this.mDBId + "," + this.mDurationMillis + "," + this.mDate +  "," + this.mDateMillis);
	}

	/**
	 * Splits mDurationMillis by integer division: 125000 ms gives 0 h, 2 min, 5 s and a duration
	 * value of about 2.083 minutes. Hours wrap at 24, so a 25-hour duration shows as 1 hour.
	 */
	private void setDurationTime() {

		this.mDuration_hours = (int) ((this.mDurationMillis / (1000 * 60 * 60)) % 24);
		this.mDuration_minutes = (int) ((this.mDurationMillis / (1000 * 60)) % 60);
		this.mDuration_seconds = (int) ((this.mDurationMillis / 1000) % 60);
		setDuration_value(this.mDurationMillis);
		Log.d(TAG, "setDurationTime()" + getDuration_value());
		Log.d(TAG, "setDurationTime()" + this.mDuration_hours + ","
						+ this.mDuration_minutes + "," + this.mDuration_seconds);

	}

	public int getDuration_hours() {
		return this.mDuration_hours;
	}

	public void setDuration_hours(int aDuration_hours) {
		this.mDuration_hours = aDuration_hours;
	}

	public int getDuration_minutes() {
		return this.mDuration_minutes;
	}

	public void setDuration_minutes(int aDuration_minutes) {
		this.mDuration_minutes = aDuration_minutes;
	}

	public int getDuration_seconds() {
		return this.mDuration_seconds;
	}

	public void setDuration_seconds(int aDuration_seconds) {
		this.mDuration_seconds = aDuration_seconds;
	}

	public long getIntervalMillis() {
		return this.mIntervalMillis;
	}

	/**
	 * The hour count is computed with long division before it is widened to double, so hrs is a
	 * whole number and hrs < 1 means under 3,600,000 ms; for a positive interval the hour field in
	 * that branch is therefore always 0. Example: 90000 ms gives 0:1:30 and an interval value of
	 * 1.5 minutes, while 0 ms or 4,000,000 ms zero all four fields and mIntervalMillis keeps the
	 * value passed in.
	 */
	public void setInterval(long aInterval) {
		this.mIntervalMillis = aInterval;
		
		Log.d(TAG, "mIntervalMillis" + this.mIntervalMillis);
		
		double hrs = (this.mIntervalMillis / (1000 * 60 * 60));
		
		Log.d(TAG, "Hrs" + hrs );
		
		if((this.mIntervalMillis != 0l) && (hrs < 1.0d)){
			this.mInterval_hrs = (int) ((this.mIntervalMillis / (1000 * 60 * 60)) % 24);
			this.mInterval_minutes = (int) ((this.mIntervalMillis / (1000 * 60)) % 60);
			this.mInterval_seconds = (int) ((this.mIntervalMillis / 1000) % 60);
			this.mInterval_value = Double.parseDouble(Long.toString(this.mIntervalMillis)) / (1000 * 60);
			Log.d(TAG, "CheckValue" + this.mInterval_value );
			Log.d(TAG, "mInterval_value" + this.mInterval_value);
		}else{
			this.mInterval_hrs = 0;
			this.mInterval_minutes = 0;
			this.mInterval_seconds = 0;
			this.mInterval_value = 0d;
		}
		
		Log.d(TAG, "mInterval_value" + this.mInterval_value);
		
		Log.d(TAG, "HH:MM:SS" + this.mInterval_hrs +  ":" +  this.mInterval_minutes + ":" + this.mInterval_seconds);
	}

	public int getInterval_minutes() {
		return this.mInterval_minutes;
	}

	public void setInterval_minutes(int aInterval_minutes) {
		this.mInterval_minutes = aInterval_minutes;
	}

	public int getInterval_seconds() {
		return this.mInterval_seconds;
	}

	public void setInterval_seconds(int aInterval_seconds) {
		this.mInterval_seconds = aInterval_seconds;
	}

	public String getDBId() {
		return this.mDBId;
	}

	public void setDBId(String aDBId) {
		this.mDBId = aDBId;
	}

	public String getDate() {
		return this.mDate;
	}

	public void setDate(String aDate) {
		this.mDate = aDate;
	}

	/**
	 * Returns null unless setDuration was called, because the constructor keeps the duration only
	 * as millis.
	 */
	public String getDuration() {
		return this.mDuration;
	}

	public void setDuration(String aDuration) {
		this.mDuration = aDuration;
	}

	public String getType() {
		return this.mType;
	}

	public void setType(String aType) {
		this.mType = aType;
	}

	public long getDurationMillis() {
		return this.mDurationMillis;
	}

	/**
	 * Only the stored millis change; the hour, minute and second fields and the duration value
	 * keep what the constructor computed, so getDurationString and isCheckValue still see the old
	 * duration.
	 */
	public void setDurationMillis(int aDurationMillis) {
		this.mDurationMillis = aDurationMillis;
	}

	public long getDateMillis() {
		return mDateMillis;
	}

	public void setDateMillis(long aDateMillis) {
		this.mDateMillis = aDateMillis;
	}

	/**
	 * Converts milliseconds to fractional minutes through a decimal string, so 90000 becomes 1.5.
	 */
	public void setDuration_value(long duration_value) {
		this.mDuration_value = Double.parseDouble(Long.toString(duration_value)) / (1000 * 60);
	}

	public double getDuration_value() {
		return this.mDuration_value;
	}

	public void setDurationString(String durationString) {
		this.mDurationString = durationString;
	}

	public String getIntervalString() {

		
		
		Log.d(TAG, "HH:MM:SS" + this.mInterval_hrs +  ":" +  this.mInterval_minutes + ":" + this.mInterval_seconds);
		
		// Each part below 10 gets a leading zero, so 0 h 1 min 30 s reads "Interval: 00:01:30";
		// parts of 10 or more are appended as they are.
		return "Interval: " + ((this.mInterval_hrs < 10) ? "0" + this.mInterval_hrs : this.mInterval_hrs) + ":"
				+ ((this.mInterval_minutes < 10) ? "0" + this.mInterval_minutes : this.mInterval_minutes) + ":"
				+ ((this.mInterval_seconds < 10) ? "0" + this.mInterval_seconds : this.mInterval_seconds);
	}

	public String getDurationString() {
		// Uses the same padding as the interval string, built from the fields the constructor set.
		return "Duration: " + ((this.mDuration_hours < 10) ? "0" + this.mDuration_hours : this.mDuration_hours) + ":"
				+ ((this.mDuration_minutes < 10) ? "0" + this.mDuration_minutes : this.mDuration_minutes) + ":"
				+ ((this.mDuration_seconds < 10) ? "0" + this.mDuration_seconds : this.mDuration_seconds);
	}

	public void setInterval_hrs(int interval_hrs) {
		this.mInterval_hrs = interval_hrs;
	}

	public int getInterval_hrs() {
		return this.mInterval_hrs;
	}

	public void setInterval_value(double interval_value) {
		this.mInterval_value = interval_value;
	}

	public double getInterval_value() {
		return this.mInterval_value;
	}
	
	public void setCheckValue(boolean checkValue){
		this.mCheckValue = checkValue;
	}
	
	/**
	 * Reads the duration from the constructor and the interval from setInterval. A true set
	 * through setCheckValue stays true, and a false set there is replaced at the next call
	 * whenever both limits hold.
	 */
	public boolean isCheckValue(){
		
		Log.d(TAG, "isCheckValue()" + getDuration_value()+ "," + getInterval_value());
		
		// The flag is set when a contraction lasts over 1 minute and its interval is under 5
		// minutes. An interval left at 0 also counts as under 5. The millis are compared, as the
		// interval value reads 0 from an hour on. Once true, this method never sets the flag back
		// to false.
		if((getDuration_value() > 1d) && (getIntervalMillis() < 5 * 60 * 1000)){
			this.mCheckValue = true;
			Log.d(TAG, "isCheckValue inside()" + getDuration_value()+ "," + getInterval_value());
		}
		
		return this.mCheckValue;
	}

}
