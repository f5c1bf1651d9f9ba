/*
 * A horizontal scroll view that turns its scroll position into an amount from 0 to 10 and writes
 * it to the TextView given by setTv, which must be set before any scroll happens. getScrollOffset
 * returns the same scroll span that the mapping divides by.
 */
package com.melveza.babyfirstyear.growhtracker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class CustomFeedingHSV extends HorizontalScrollView {

    private TextView tv=null;
    
    public CustomFeedingHSV(Context context) {
        super(context);
    }

    public CustomFeedingHSV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFeedingHSV(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
    }

    public void setTv(TextView tv) {
        this.tv = tv;
    }
    
    public int getScrollOffset()
	{
		return computeHorizontalScrollRange() - computeHorizontalScrollExtent();
	}
	
    @Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) 
    {
		 super.onScrollChanged(l, t, oldl, oldt);
		 // Example: with a span of 500 px and l at 250, unit is 0.2 and value is 5.0, shown as "5"
		 // by the ##.# pattern; only exactly 0 is written as "0.0".
		 float unit = 100f/((computeHorizontalScrollRange() - computeHorizontalScrollExtent()));
		 	   
		 double value = (l * unit)/10;
		 DecimalFormat df = new DecimalFormat("##.#", new DecimalFormatSymbols(Locale.US));
	        
		 if(0 == value) {
			 tv.setText("0.0");
		 } else {
			 tv.setText(""+df.format(value));
		 }
		   
	}
    
    @Override
    public void offsetLeftAndRight(int offset) {
    	super.offsetLeftAndRight(offset);
    }
}
