/*
 * Radio group laid out horizontally when built in code; when inflated from a layout, it keeps the
 * orientation the RadioGroup constructor takes from the attributes.
 */
package com.melveza.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * A RadioGroup whose buttons sit side by side as the segments of one control
 * (e.g. the boy/girl choice of a baby profile).
 */
public class SegmentedRadioGroup extends RadioGroup {

	public SegmentedRadioGroup(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public SegmentedRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
