/*
 * Holds one baby movement record as read from the database: id, stored date, display date, image
 * label, note and image index. BabyMovementsList fills one per cursor row, sorts them by display
 * date and reads them back.
 */
package com.melveza.maternity.BabyMovements;

import java.io.Serializable;

public class BabyMovementData implements Serializable{
	String mId = null;
	String mDate = null;
	String mNote = null;
	String mFormatedDate = null;
	String mImageText = null;
	/**
	 * -1 marks a record with no image; any other value indexes the list screen's image and title
	 * arrays.
	 */
	int index = 0; 
	public BabyMovementData()
	{
		
	}
	public void setId(String val)
	{
		mId = val;
	}
	public void setDate(String val)
	{
		mDate = val;
	}
	public void setImageText(String val)
	{
		mImageText = val;
	}
	public void setFormatedDate(String date)
	{
		mFormatedDate = date;
	}
	public void setNote(String val)
	{
		mNote = val;
	}
	public void setIndex(int val)
	{
		index = val;
	}
	String getId()
	{
		return mId;
	}
	String getDate()
	{
		return mDate;
	}
	String getImageText()
	{
		return  mImageText;
	}
	String getFormatedDate()
	{
		return mFormatedDate;
	}
	String getNote()
	{
		return mNote;
	}
	int getIndex()
	{
		return index;
	}
}
