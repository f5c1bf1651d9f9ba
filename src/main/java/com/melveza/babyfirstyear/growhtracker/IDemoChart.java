package com.melveza.babyfirstyear.growhtracker;

import android.content.Context;
import android.content.Intent;

/**
 * A chart entry with a name and description that builds the Intent that opens it.
 */
public interface IDemoChart {

    /**
     * Keys for storing a chart's description and name.
     */
    String DESC = "desc";
    String NAME = "name";

    /**
     * Returns the chart name.
     *
     * @return the chart name
     */
    String getName();

    /**
     * Returns the chart description.
     *
     * @return the chart description
     */
    String getDesc();

    /**
     * Executes the chart demo.
     *
     * @param context the context
     * @return the built intent
     */
    Intent execute(Context context);
}
