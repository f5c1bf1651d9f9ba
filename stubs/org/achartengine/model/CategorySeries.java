/* Stand-in for the achartengine chart library (not served by any registry): values by category, numbered 1, 2, 3... */
package org.achartengine.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CategorySeries implements Serializable {
	private final String mTitle;
	private final List<Double> mValues = new ArrayList<Double>();

	public CategorySeries(String title) {
		mTitle = title;
	}

	public void add(double value) {
		mValues.add(value);
	}

	/** The values as points: the i-th value (from 0) at x = i + 1. */
	public XYSeries toXYSeries() {
		XYSeries series = new XYSeries(mTitle);
		for (int i = 0; i < mValues.size(); i++) {
			series.add(i + 1, mValues.get(i));
		}
		return series;
	}
}
