/*
 * Builds fixed growth data in memory: three baby names, each with three BabyMonthInfo rows whose
 * month numbers pair record and row, such as 11 to 13 for "First" and 31 to 33 for "Three". Only
 * the month is set; the row id stays -1 and height, weight and date stay null. The context passed
 * to the constructor is not used.
 */
package com.melveza.babyfirstyear.growhtracker;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

public class DBAdapterMock
{
	/**
	 * Kept across calls: each getAllBabyDetails call builds new lists, puts them under the same
	 * three keys in place of the earlier ones, and returns this same map.
	 */
	private HashMap<String, ArrayList<BabyMonthInfo>> mBabyInfo = new HashMap<String, ArrayList<BabyMonthInfo>>();
	
	public DBAdapterMock(Context ctx)
	{
	}
	
	// Get all baby details
	public HashMap<String, ArrayList<BabyMonthInfo>> getAllBabyDetails()
	{
		// < Baby Name, List of Month Info>
		
		// ## Record - 1
		
		// First row
		ArrayList<BabyMonthInfo> mAllMonthsInfo = new ArrayList<BabyMonthInfo>();		
		BabyMonthInfo mMonthInfoRow = new BabyMonthInfo();
		
		mMonthInfoRow.setMonth(11);		
		mAllMonthsInfo.add(mMonthInfoRow);
		
		// Second row
		mMonthInfoRow = new BabyMonthInfo();		
		mMonthInfoRow.setMonth(12);
		mAllMonthsInfo.add(mMonthInfoRow);
		
		// Thrird row
		mMonthInfoRow = new BabyMonthInfo();	
		mMonthInfoRow.setMonth(13);	
		mAllMonthsInfo.add(mMonthInfoRow);
		
		// A HashMap keeps no insertion order, so the names may come back in any order rather than
		// as First, Second, Three.
		mBabyInfo.put("First", mAllMonthsInfo);
		
		// ## Record - 2
		
		// First row
		mAllMonthsInfo = new ArrayList<BabyMonthInfo>();		
		mMonthInfoRow = new BabyMonthInfo();
		
		mMonthInfoRow.setMonth(21);		
		mAllMonthsInfo.add(mMonthInfoRow);
		
		// Second row
		mMonthInfoRow = new BabyMonthInfo();		
		mMonthInfoRow.setMonth(22);
		mAllMonthsInfo.add(mMonthInfoRow);
		
		// Thrird row
		mMonthInfoRow = new BabyMonthInfo();	
		mMonthInfoRow.setMonth(23);	
		mAllMonthsInfo.add(mMonthInfoRow);
		
		mBabyInfo.put("Second", mAllMonthsInfo);
		
		
		// ## Record - 3
		
		// First row
		mAllMonthsInfo = new ArrayList<BabyMonthInfo>();		
		mMonthInfoRow = new BabyMonthInfo();
		
		mMonthInfoRow.setMonth(31);		
		mAllMonthsInfo.add(mMonthInfoRow);
		
		// Second row
		mMonthInfoRow = new BabyMonthInfo();		
		mMonthInfoRow.setMonth(32);
		mAllMonthsInfo.add(mMonthInfoRow);
		
		// Thrird row
		mMonthInfoRow = new BabyMonthInfo();	
		mMonthInfoRow.setMonth(33);	
		mAllMonthsInfo.add(mMonthInfoRow);
		
		mBabyInfo.put("Three", mAllMonthsInfo);
		
		return mBabyInfo;
	}
}
