/*
 * Orders BabyMovementData by parsing each display date as month/day/year hour:minute AM/PM and
 * comparing the second record's date against the first's, which gives reverse chronological order.
 * A new formatter is created on each call.
 */
package com.melveza.maternity.BabyMovements;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class DateComparator implements Comparator<BabyMovementData>{
	String TAG = "PriceComparator";
	int order;

	public DateComparator( int order )
	{
		this.order = order;
	}
	
	// Newest entries first
	public int compare( BabyMovementData obj1, BabyMovementData obj2 )
	{
		SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy h:mm a");
		Date source = null;
		Date comparetodate =null;
		try {
			source = formatter.parse(obj1.getFormatedDate());
			comparetodate = formatter.parse(obj2.getFormatedDate());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		
		// Example: 3/2/2013 against 3/5/2013 gives a positive result, so the later date sorts
		// first.
		return comparetodate.compareTo(source);
	}
}
