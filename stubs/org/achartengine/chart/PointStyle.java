/* Stand-in for the achartengine chart library (not served by any registry): point shapes of a line chart. */
package org.achartengine.chart;

public enum PointStyle {
	/**
	 * achartengine also has X, CIRCLE, TRIANGLE and SQUARE.
	 */
	POINT, DIAMOND
}
