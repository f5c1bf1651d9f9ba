/*
 * Orders journal entries by their stored Calendar, comparing the second argument against the
 * first, so later date-times come earlier in a sorted list.
 */
package com.melveza.maternity.MyJournal;

import java.util.Calendar;
import java.util.Comparator;

public class DateComparator implements Comparator<MyJournalData> {

	/**
	 * Stored by the constructor but not read by compare.
	 */
	int order;
	String TAG="Date Comparator";

	public DateComparator(int order) {
		this.order = order;
	}

	/*
	 * Always sorts newest first, whatever the order value is.
	 */
	@Override
	public int compare(MyJournalData data1, MyJournalData data2) {
		Calendar date1 = null;
		Calendar date2 = null;

		try {
			date1 = data1.getDateTime();
			date2 = data2.getDateTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date2.compareTo(date1);
	}
}
