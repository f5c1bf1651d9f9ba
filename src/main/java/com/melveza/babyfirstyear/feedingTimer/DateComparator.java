package com.melveza.babyfirstyear.feedingTimer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

	public class DateComparator implements Comparator<FeedingTimerData>
	{
		String TAG = "PriceComparator";
		int order;
		String mFormate = null;

		public DateComparator(int order, String formate)
		{
		    mFormate = formate;
			this.order = order;

		}

		@Override
		public int compare(FeedingTimerData data1, FeedingTimerData data2)
		{
			int value = 0;
			SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy h:mm:ss a", Locale.US);
			
			try
			{
				 Date date1 = formatter.parse(data1.getFormatedDate());	
				 Date date2 = formatter.parse(data2.getFormatedDate());
				
				value = date1.compareTo(date2);
				
				
			}
			catch (ParseException e)
			{
				e.printStackTrace();
			}
			
			// Multiplies the sign by order, so passing -1 reverses the sort. Equal dates, and
			// pairs whose dates fail to parse, compare as equal.
			return ( value >0)? 1 * order: (value == 0) ? 0 : -1 * order;
		}
	}
