/*
 * Sorts ActivityLogData entries by event date and time. The comparison's sign is multiplied by the
 * order given at construction, so 1 sorts oldest first and -1 newest first.
 */
package com.melveza.babyfirstyear.activitylog;

import android.util.Log;

import java.util.Calendar;
import java.util.Comparator;

public class ActivtyLogsDateComparator implements Comparator<ActivityLogData>
{
	String TAG = "DateComparator";
	int order;

	public ActivtyLogsDateComparator(int order)
	{
		if (1 == order)
		{
			Log.d(TAG, "ascending order");
		}
		else
		{
			Log.d(TAG, "descending order");
		}
		this.order = order;
	}

	@Override
	public int compare(ActivityLogData data1, ActivityLogData data2)
	{
		int result = 0;
		Calendar date1 = null;
		Calendar date2 = null;

		try
		{
			date1 = data1.getEventCalendar();
			date2 = data2.getEventCalendar();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// For example, with date1 later and order -1, value is positive and the result is 1 × -1 =
		// -1, so date1 sorts first.
		int value = date1.compareTo(date2);
		// Equal dates return 0, so the sort keeps their stored order.
		if (value > 0)
		{
			result = 1 * this.order;
		}
		else if (value < 0)
		{
			result = -1 * this.order;
		}
		return result;
	}
}
