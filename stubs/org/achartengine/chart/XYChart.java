/*
 * Stand-in for the achartengine chart library (not served by any registry): an XY chart. Draws the
 * background, grid, axis labels, axis titles and legend as the renderer says, then lets the subclass
 * draw the series inside the axis limits (the renderer's, or else the data's own range).
 */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public abstract class XYChart extends AbstractChart {
	protected final XYMultipleSeriesDataset mDataset;
	protected final XYMultipleSeriesRenderer mRenderer;

	protected XYChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		mDataset = dataset;
		mRenderer = renderer;
	}

	@Override
	public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
		XYMultipleSeriesRenderer r = mRenderer;
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		if (r.isApplyBackgroundColor()) {
			paint.setColor(r.getBackgroundColor());
			canvas.drawRect(x, y, x + width, y + height, paint);
		}
		int[] m = r.getMargins();
		float labelSize = r.getLabelsTextSize();
		float legend = r.isShowLegend() ? labelSize * 1.5f : 0;
		float left = x + m[1], top = y + m[0], right = x + width - m[3];
		float bottom = y + height - m[2] - legend;
		if (right <= left || bottom <= top) {
			return;
		}
		double[] data = { Double.NaN, Double.NaN, Double.NaN, Double.NaN };
		for (int s = 0; s < mDataset.getSeriesCount(); s++) {
			XYSeries series = mDataset.getSeriesAt(s);
			for (int i = 0; i < series.getItemCount(); i++) {
				include(data, 0, series.getX(i));
				include(data, 2, series.getY(i));
			}
		}
		// minX, maxX, minY, maxY: the renderer's limits, else the data's range
		double[] range = { r.getXAxisMin(), r.getXAxisMax(), r.getYAxisMin(), r.getYAxisMax() };
		for (int k = 0; k < 4; k++) {
			if (Double.isNaN(range[k])) {
				range[k] = !Double.isNaN(data[k]) ? data[k] : k % 2 == 0 ? 0 : range[k - 1] + 1;
			}
		}
		for (int k = 0; k < 4; k += 2) {
			if (range[k + 1] <= range[k]) {
				range[k + 1] = range[k] + 1;
			}
		}
		float xPx = (float) ((right - left) / (range[1] - range[0]));
		float yPx = (float) ((bottom - top) / (range[3] - range[2]));

		paint.setTextSize(labelSize);
		paint.setStrokeWidth(1);
		for (int i = 0; i <= r.getXLabels(); i++) {
			double value = range[0] + i * (range[1] - range[0]) / Math.max(1, r.getXLabels());
			float px = left + (float) (value - range[0]) * xPx;
			if (r.isShowGrid()) {
				paint.setColor(r.getGridColor());
				canvas.drawLine(px, top, px, bottom, paint);
			}
			paint.setColor(r.getLabelsColor());
			paint.setTextAlign(r.getXLabelsAlign());
			canvas.drawText(label(value), px, bottom + labelSize + 2, paint);
		}
		for (int i = 0; i <= r.getYLabels(); i++) {
			double value = range[2] + i * (range[3] - range[2]) / Math.max(1, r.getYLabels());
			float py = bottom - (float) (value - range[2]) * yPx;
			if (r.isShowGrid()) {
				paint.setColor(r.getGridColor());
				canvas.drawLine(left, py, right, py, paint);
			}
			paint.setColor(r.getLabelsColor());
			paint.setTextAlign(r.getYLabelsAlign());
			canvas.drawText(label(value), left - 4, py + labelSize / 3, paint);
		}
		paint.setColor(r.getAxesColor());
		canvas.drawLine(left, bottom, right, bottom, paint);
		canvas.drawLine(left, top, left, bottom, paint);

		// No chart title is drawn here, while achartengine's XYChart also draws the renderer's
		// chart title, centred at the top.
		paint.setColor(r.getLabelsColor());
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(r.getAxisTitleTextSize());
		canvas.drawText(r.getXTitle(), (left + right) / 2, bottom + labelSize + r.getAxisTitleTextSize() + 4, paint);
		canvas.save();
		canvas.rotate(-90, x + r.getAxisTitleTextSize(), (top + bottom) / 2);
		canvas.drawText(r.getYTitle(), x + r.getAxisTitleTextSize(), (top + bottom) / 2, paint);
		canvas.restore();

		if (legend > 0) {
			paint.setTextSize(labelSize);
			paint.setTextAlign(Paint.Align.LEFT);
			float lx = left;
			for (int s = 0; s < mDataset.getSeriesCount(); s++) {
				paint.setColor(getSeriesRenderer(s).getColor());
				canvas.drawRect(lx, y + height - legend, lx + labelSize, y + height - legend + labelSize, paint);
				String title = String.valueOf(mDataset.getSeriesAt(s).getTitle());
				canvas.drawText(title, lx + labelSize * 1.5f, y + height - legend + labelSize, paint);
				lx += labelSize * 2.5f + paint.measureText(title);
			}
		}

		canvas.save();
		canvas.clipRect(left, top, right, bottom);
		drawSeries(canvas, paint, left, bottom, range[0], range[2], xPx, yPx);
		canvas.restore();
	}

	/**
	 * Draws every series of the dataset; a value (vx, vy) is at
	 * (left + (vx - minX) * xPx, bottom - (vy - minY) * yPx).
	 */
	protected abstract void drawSeries(Canvas canvas, Paint paint, float left, float bottom,
			double minX, double minY, float xPx, float yPx);

	/** The renderer paired with series index by position (a plain one when there are fewer). */
	protected SimpleSeriesRenderer getSeriesRenderer(int index) {
		// achartengine reads the renderer list directly, so a series without its own renderer
		// throws there instead of falling back.
		return index < mRenderer.getSeriesRendererCount() ? mRenderer.getSeriesRendererAt(index)
				: new SimpleSeriesRenderer();
	}

	private static void include(double[] data, int k, double value) {
		if (Double.isNaN(data[k]) || value < data[k]) {
			data[k] = value;
		}
		if (Double.isNaN(data[k + 1]) || value > data[k + 1]) {
			data[k + 1] = value;
		}
	}

	private static String label(double value) {
		return value == Math.rint(value) ? Long.toString((long) value) : String.format("%.1f", value);
	}
}
