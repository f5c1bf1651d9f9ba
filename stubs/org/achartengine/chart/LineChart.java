/* Stand-in for the achartengine chart library (not served by any registry): a line chart, each series a line through its points. */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class LineChart extends XYChart {

	public LineChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(dataset, renderer);
	}

	@Override
	protected void drawSeries(Canvas canvas, Paint paint, float left, float bottom, double minX,
			double minY, float xPx, float yPx) {
		float size = mRenderer.getPointSize();
		for (int s = 0; s < mDataset.getSeriesCount(); s++) {
			XYSeries series = mDataset.getSeriesAt(s);
			SimpleSeriesRenderer sr = getSeriesRenderer(s);
			XYSeriesRenderer xr = sr instanceof XYSeriesRenderer ? (XYSeriesRenderer) sr : new XYSeriesRenderer();
			paint.setColor(sr.getColor());
			paint.setStrokeWidth(xr.getLineWidth());
			paint.setStyle(Paint.Style.STROKE);
			Path line = new Path();
			for (int i = 0; i < series.getItemCount(); i++) {
				float px = left + (float) (series.getX(i) - minX) * xPx;
				float py = bottom - (float) (series.getY(i) - minY) * yPx;
				if (i == 0) {
					line.moveTo(px, py);
				} else {
					line.lineTo(px, py);
				}
			}
			canvas.drawPath(line, paint);
			paint.setStyle(xr.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
			paint.setStrokeWidth(1);
			for (int i = 0; i < series.getItemCount(); i++) {
				float px = left + (float) (series.getX(i) - minX) * xPx;
				float py = bottom - (float) (series.getY(i) - minY) * yPx;
				if (xr.getPointStyle() == PointStyle.DIAMOND) {
					Path diamond = new Path();
					diamond.moveTo(px, py - size);
					diamond.lineTo(px + size, py);
					diamond.lineTo(px, py + size);
					diamond.lineTo(px - size, py);
					diamond.close();
					canvas.drawPath(diamond, paint);
				} else {
					// Every style but DIAMOND draws a circle here, while achartengine's LineChart
					// draws no marker at all for POINT.
					canvas.drawCircle(px, py, size / 2, paint);
				}
			}
		}
	}
}
