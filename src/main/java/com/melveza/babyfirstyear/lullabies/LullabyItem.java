/*
 * Holds one lullaby's name, description, file path and a few identifier strings, and can be sent
 * between components as a Parcelable. Only name, description and path travel through a Parcel, so
 * the other fields arrive null after unparcelling.
 */
package com.melveza.babyfirstyear.lullabies;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class LullabyItem implements Parcelable {

	private String mSongDBID = null;
	private String mSongName = null;
	private String mSongDesc = null;
	private String mSongPath = null;
	
	private String mIsDefault = null;
	String mSongId = null;
	public String getSongId() {
		return mSongId;
	}


	public void setSongId(String mSongId) {
		this.mSongId = mSongId;
	}


	public String getIsDefault() {
		return mIsDefault;
	}


	public void setIsDefault(String mIsDefault) {
		this.mIsDefault = mIsDefault;
	}


	private String TAG = "LullabyItem";
	
	
	

	public LullabyItem() {		
	}
		
	/**
	 * Reads in the same order writeToParcel writes: name, description, path; changing one order
	 * without the other swaps the values.
	 */
	public LullabyItem(Parcel source) {
		mSongName = source.readString();
		mSongDesc = source.readString();
		mSongPath = source.readString();
	}

	public void setSongName(String songName) {
		mSongName = songName;
	}
	
	public String getSongName() {
		return mSongName;
	}
	
	public void setSongDesc(String songDesc) {
		mSongDesc = songDesc;
	}
	
	public String getSongDesc() {
		return mSongDesc;
	}
	
	public void setSongPath(String songPath) {
		mSongPath = songPath;
	}
	
	public String getSongPath() {
		return mSongPath;
	}
	
	public void setSongDBID(String songDBID) {
		mSongDBID = songDBID;
	}
	
	public String getSongDBID() {
		return mSongDBID;
	}
	
	/**
	 * Required by Parcelable so the platform can rebuild items and arrays of them from a Parcel.
	 */
	public static final Parcelable.Creator<LullabyItem> CREATOR = new Parcelable.Creator<LullabyItem>()
	{

		public LullabyItem createFromParcel(Parcel in) {
			return new LullabyItem(in);
		}

		public LullabyItem[] newArray(int size) {
			return ( new LullabyItem[size] );
		}
		
	};
	
	public int describeContents() {
		return 0;
	}


	/**
	 * flags is only logged; the three strings are written the same way whatever it holds.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		Log.v(TAG, "writeToParcel..."+flags);
		
		dest.writeString(mSongName);
		dest.writeString(mSongDesc);
		dest.writeString(mSongPath);
	}
}
