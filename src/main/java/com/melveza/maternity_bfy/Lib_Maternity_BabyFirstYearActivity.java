/*
 * Activity that only runs the platform's default creation step, with no layout or behaviour of its
 * own.
 */
package com.melveza.maternity_bfy;

import android.app.Activity;
import android.os.Bundle;

public class Lib_Maternity_BabyFirstYearActivity extends Activity {
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
