/*
 * Stand-in for the achartengine chart library (not served by any registry): builds charts. The
 * intent carries the chart under extra "chart"; this stand-in has no chart activity of its own, so
 * the intent names none and callers show the chart in a GraphicalView.
 */
package org.achartengine;

import android.content.Context;
import android.content.Intent;

import org.achartengine.chart.LineChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {
	public static final String CHART = "chart";

	public static Intent getLineChartIntent(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer) {
		// Unchecked here; achartengine rejects null arguments or unequal series counts with
		// IllegalArgumentException.
		Intent intent = new Intent();
		intent.putExtra(CHART, new LineChart(dataset, renderer));
		return intent;
	}
}
