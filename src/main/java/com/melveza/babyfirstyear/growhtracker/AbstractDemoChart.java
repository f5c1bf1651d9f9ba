package com.melveza.babyfirstyear.growhtracker;

/**
 * Base of the charts of the growth tracker: a chart names itself, describes itself and builds the
 * Intent that shows it (see IDemoChart).
 */
public abstract class AbstractDemoChart implements IDemoChart {

	public AbstractDemoChart() {
	}
}
