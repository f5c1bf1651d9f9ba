/*
 * Maps the scroll position to a value from 0 to 35, scaling by 350 over the scroll span and
 * dividing by 10. The result goes to the TextView from setTv with at most one decimal.
 * setDeviceWidth and the span read on attach only store values in fields.
 */
package com.melveza.babyfirstyear.growhtracker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class CustomHSV extends HorizontalScrollView {

    private TextView tv=null;
    private int mViewWidth = 1;
    
    
    public CustomHSV(Context context) {
        super(context);
    }

    public CustomHSV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomHSV(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
    }

    public void setTv(TextView tv) {
        this.tv = tv;
    }
    
    public void setDeviceWidth(int width) {
    	mViewWidth = width;
    }
    
    public int getScrollOffset()
	{
		return computeHorizontalScrollRange() - computeHorizontalScrollExtent();
	}
    
    
	int mAttachedScrollOffset = 1;
	@Override
	protected void onAttachedToWindow() {
	    super.onAttachedToWindow();
	    
		mAttachedScrollOffset = this.computeHorizontalScrollRange() - this.computeHorizontalScrollExtent();
		
	 }
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) 
	{
		 super.onScrollChanged(l, t, oldl, oldt);
		 // Example: a span of 700 px with l at 200 gives unit 0.5 and value 10.0, shown as "10",
		 // and the far end gives 35; a zero position prints "0.0" from the double itself.
		 float unit = 350f/((computeHorizontalScrollRange() - computeHorizontalScrollExtent()));
		 	   
		 double value = (l * unit)/10;
		 DecimalFormat df = new DecimalFormat("##.#", new DecimalFormatSymbols(Locale.US));
	       
		 if(value == 0) {
			 tv.setText(""+value);
		 } else {
			 tv.setText(""+df.format(value));
		 }
		   
	}
	
	 @Override
	public void offsetLeftAndRight(int offset) {
	    	super.offsetLeftAndRight(offset);
	 }

	 
}
