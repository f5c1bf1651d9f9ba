/*
 * Stand-in for the achartengine chart library (not served by any registry): the look of an XY chart
 * (axes, labels, grid, margins, axis ranges) and one series renderer per dataset series, in order.
 * The stand-in's GraphicalView neither pans nor zooms, so the pan and zoom settings are only kept.
 */
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike achartengine, where this class extends DefaultRenderer and also holds several axis
 * scales, text labels and orientation, this stub is a flat holder whose setters store any value
 * given, with no range checks.
 */
public class XYMultipleSeriesRenderer implements Serializable {
	private final List<SimpleSeriesRenderer> mRenderers = new ArrayList<SimpleSeriesRenderer>();
	private float mAxisTitleTextSize = 12;
	private float mChartTitleTextSize = 15;
	private float mLabelsTextSize = 10;
	private boolean mShowLegend = true;
	private float mPointSize = 3;
	private int[] mMargins = { 20, 30, 10, 20 };
	private int mXLabels = 5;
	private int mYLabels = 5;
	private boolean mShowGrid;
	private int mGridColor = Color.argb(75, 200, 200, 200);
	private Paint.Align mXLabelsAlign = Paint.Align.CENTER;
	private Paint.Align mYLabelsAlign = Paint.Align.CENTER;
	private double[] mPanLimits;
	private double[] mZoomLimits;
	private boolean mInScroll;
	private boolean mZoomXEnabled = true;
	private boolean mZoomYEnabled = true;
	private boolean mPanXEnabled = true;
	private boolean mPanYEnabled = true;
	private boolean mApplyBackgroundColor;
	private int mBackgroundColor = Color.BLACK;
	private double mBarSpacing;
	private int mAxesColor = Color.LTGRAY;
	private int mLabelsColor = Color.LTGRAY;
	private String mXTitle = "";
	private String mYTitle = "";
	private double mXAxisMin = Double.NaN;
	private double mXAxisMax = Double.NaN;
	private double mYAxisMin = Double.NaN;
	private double mYAxisMax = Double.NaN;

	public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
		mRenderers.add(renderer);
	}

	public int getSeriesRendererCount() {
		return mRenderers.size();
	}

	public SimpleSeriesRenderer getSeriesRendererAt(int index) {
		return mRenderers.get(index);
	}

	public void setAxisTitleTextSize(float size) { mAxisTitleTextSize = size; }
	public float getAxisTitleTextSize() { return mAxisTitleTextSize; }
	/**
	 * The chart title size has no getter here, so nothing reads it, while achartengine draws the
	 * chart title at this size.
	 */
	public void setChartTitleTextSize(float size) { mChartTitleTextSize = size; }
	public void setLabelsTextSize(float size) { mLabelsTextSize = size; }
	public float getLabelsTextSize() { return mLabelsTextSize; }
	public void setShowLegend(boolean show) { mShowLegend = show; }
	public boolean isShowLegend() { return mShowLegend; }
	public void setPointSize(float size) { mPointSize = size; }
	public float getPointSize() { return mPointSize; }
	/** Margins in pixels: top, left, bottom, right. */
	public void setMargins(int[] margins) { mMargins = margins; }
	public int[] getMargins() { return mMargins; }
	public void setXLabels(int count) { mXLabels = count; }
	public int getXLabels() { return mXLabels; }
	public void setYLabels(int count) { mYLabels = count; }
	public int getYLabels() { return mYLabels; }
	public void setShowGrid(boolean show) { mShowGrid = show; }
	public boolean isShowGrid() { return mShowGrid; }
	public void setGridColor(int color) { mGridColor = color; }
	public int getGridColor() { return mGridColor; }
	public void setXLabelsAlign(Paint.Align align) { mXLabelsAlign = align; }
	public Paint.Align getXLabelsAlign() { return mXLabelsAlign; }
	public void setYLabelsAlign(Paint.Align align) { mYLabelsAlign = align; }
	public Paint.Align getYLabelsAlign() { return mYLabelsAlign; }
	public void setPanLimits(double[] limits) { mPanLimits = limits; }
	public void setZoomLimits(double[] limits) { mZoomLimits = limits; }
	public void setInScroll(boolean inScroll) { mInScroll = inScroll; }
	public void setZoomEnabled(boolean enabled) { setZoomEnabled(enabled, enabled); }
	public void setZoomEnabled(boolean x, boolean y) { mZoomXEnabled = x; mZoomYEnabled = y; }
	public void setPanEnabled(boolean x, boolean y) { mPanXEnabled = x; mPanYEnabled = y; }
	public void setApplyBackgroundColor(boolean apply) { mApplyBackgroundColor = apply; }
	public boolean isApplyBackgroundColor() { return mApplyBackgroundColor; }
	public void setBackgroundColor(int color) { mBackgroundColor = color; }
	public int getBackgroundColor() { return mBackgroundColor; }
	/** Gap between bar groups, as a multiple of one bar group's width. */
	public void setBarSpacing(double spacing) { mBarSpacing = spacing; }
	public double getBarSpacing() { return mBarSpacing; }
	public void setAxesColor(int color) { mAxesColor = color; }
	public int getAxesColor() { return mAxesColor; }
	public void setLabelsColor(int color) { mLabelsColor = color; }
	public int getLabelsColor() { return mLabelsColor; }
	public void setXTitle(String title) { mXTitle = title; }
	public String getXTitle() { return mXTitle; }
	public void setYTitle(String title) { mYTitle = title; }
	public String getYTitle() { return mYTitle; }
	public void setXAxisMin(double min) { mXAxisMin = min; }
	public double getXAxisMin() { return mXAxisMin; }
	public void setXAxisMax(double max) { mXAxisMax = max; }
	public double getXAxisMax() { return mXAxisMax; }
	public void setYAxisMin(double min) { mYAxisMin = min; }
	public double getYAxisMin() { return mYAxisMin; }
	public void setYAxisMax(double max) { mYAxisMax = max; }
	public double getYAxisMax() { return mYAxisMax; }
}
