/*
 * Holds one journal entry built from a database row: strings for date, note, title and mood text,
 * an image index, a row id, and a Calendar built from the date and time. setDate(String) must run
 * before setTimeStamp, because setTimeStamp parses the time and then builds mDateTime from the
 * stored date. Sorting reads mDateTime.
 */
package com.melveza.maternity.MyJournal;

import java.io.Serializable;
import java.util.Calendar;

public class MyJournalData implements Serializable {

	String mDate = null;
	String mNote = null;
	String mFormatedDate = null;
	String mImageText = null;
	String mTitle = null;
	int index = 0;
	int id = 0;
	private Calendar mDateTime;
	private String mTimeStamp = null;
	private String TAG = "MyJournalData";

	public void setDate(String date) {
		mDate = date;
	}

	public void setImageText(String text) {
		mImageText = text;
	}

	public void setFormatedDate(String date) {
		mFormatedDate = date;
	}

	public void setNote(String note) {
		mNote = note;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setIndex(int val) {
		index = val;
	}
	
	public void setId(int val) {
		id = val;
	}

	int getId() {
		return id;
	}

	String getDate() {
		return mDate;
	}

	String getImageText() {
		return mImageText;
	}

	String getFormatedDate() {
		return mFormatedDate;
	}

	String getNote() {
		return mNote;
	}

	String getTitle() {
		return mTitle;
	}

	int getIndex() {
		return index;
	}

	/* expects HH:MM:SS; combines it with the already set date */
	public void setTimeStamp(String timeStamp) {
		// A time with fewer than three colon-separated parts, or a non-numeric part, throws before
		// mTimeStamp is assigned.
		String[] timestampsplit = timeStamp.split(":");
		int hr = 0, mns = 0, sec = 0;
		hr = Integer.parseInt(timestampsplit[0]);
		mns = Integer.parseInt(timestampsplit[1]);
		sec = Integer.parseInt(timestampsplit[2]);
		mTimeStamp = timeStamp;
		setDate(hr, mns, sec);
	}

	/* date is stored as month/day/year */
	private void setDate(int aHr, int aMns, int aSec) {
		mDateTime = Calendar.getInstance();
		String[] getDateSplitArray = getDate().split("/");
		// Calendar.set takes a zero-based month, so a stored "3/15/2024" becomes April 15, 2024,
		// at the given hour, minute and second.
		mDateTime.set(Integer.parseInt(getDateSplitArray[2]),
				Integer.parseInt(getDateSplitArray[0]),
				Integer.parseInt(getDateSplitArray[1]), aHr, aMns, aSec);
	}

	public Calendar getDateTime() {
		return mDateTime;
	}

	public String getTimeStamp() {
		return mTimeStamp;
	}

}
