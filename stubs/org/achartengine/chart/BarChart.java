/* Stand-in for the achartengine chart library (not served by any registry): a bar chart, the series' bars side by side at each x. */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class BarChart extends XYChart {

	public enum Type {
		DEFAULT
	}

	/**
	 * The type is only kept and ignored; achartengine's BarChart also has a STACKED type that
	 * piles the series onto one bar.
	 */
	private final Type mType;

	public BarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, Type type) {
		super(dataset, renderer);
		mType = type;
	}

	@Override
	protected void drawSeries(Canvas canvas, Paint paint, float left, float bottom, double minX,
			double minY, float xPx, float yPx) {
		int count = mDataset.getSeriesCount();
		float groupWidth = (float) (xPx / (1 + mRenderer.getBarSpacing()));
		float barWidth = groupWidth / Math.max(1, count);
		float base = bottom - (float) (Math.max(0, minY) - minY) * yPx;
		paint.setStyle(Paint.Style.FILL);
		for (int s = 0; s < count; s++) {
			XYSeries series = mDataset.getSeriesAt(s);
			paint.setColor(getSeriesRenderer(s).getColor());
			for (int i = 0; i < series.getItemCount(); i++) {
				float barLeft = left + (float) (series.getX(i) - minX) * xPx - groupWidth / 2 + s * barWidth;
				float top = bottom - (float) (series.getY(i) - minY) * yPx;
				canvas.drawRect(barLeft, Math.min(top, base), barLeft + barWidth, Math.max(top, base), paint);
			}
		}
	}
}
