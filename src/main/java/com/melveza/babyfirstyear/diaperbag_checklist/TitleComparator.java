/*
 * Orders diaper bag items alphabetically by title with String.compareTo, which is case-sensitive,
 * so uppercase titles sort before lowercase ones.
 */
package com.melveza.babyfirstyear.diaperbag_checklist;

import java.util.Comparator;

public class TitleComparator implements Comparator<DiaperBagItem> {
	String TAG = "PriceComparator";
	int order;
	public TitleComparator(int order) {
		this.order = order;
	}

	@Override
	public int compare(DiaperBagItem data1, DiaperBagItem data2) {
		
		
		String title1 = data1.getTitle();
		String title2 = data2.getTitle();
		
		return title1.compareTo(title2);
	}
}
