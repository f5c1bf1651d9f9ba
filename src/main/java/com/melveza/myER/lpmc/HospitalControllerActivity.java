package com.melveza.myER.lpmc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.melveza.util.DBAdapter;
import com.melveza.myER.util.Hospital;
import com.melveza.myER.util.HospitalGroup;

/**
 * This class is entering point of application.
 * In this class we will check how many hospitals are coming in XML hospital 
 * file. If only one hospital is found redirect the application on menu 
 * screen, otherwise render a List of hospitals for the user to select.
 */
public class HospitalControllerActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		final int SINGLE_HOSPITAL = 1;
		super.onCreate(savedInstanceState);

		Intent intent;

		HospitalGroup hospitalGroup = ((GlobalDataManager) getApplication())
				.getGlobalHospitalGroup();
		// With exactly one hospital, the list screen is skipped and that hospital is recorded as
		// the current one.
		int hospitalNumber = hospitalGroup.getNumberOfHospital();
		Bundle bundle = new Bundle();
		if (hospitalNumber == SINGLE_HOSPITAL) {
			// Single hospital.. no need to show hospital list screen
			intent = new Intent(getApplicationContext(),
					HospitalFeaturesControllerActivity.class);
			String[] hospitalNames = ((GlobalDataManager) getApplication())
					.getGlobalHospitalGroup().getNamesOfHospitals();
			Hospital hospital = null;
			hospital = ((GlobalDataManager) getApplication())
					.getGlobalHospitalGroup().getHospitalByKey(
							hospitalNames[0]);
			// The hospital's name is set from its lookup key.
			hospital.setHospitalName(hospitalNames[0]);

			DBAdapter dbHelper = null;
			try {
				dbHelper = new DBAdapter(getApplicationContext());
				dbHelper.open();
				// Database failures are only logged; navigation continues either way.
				dbHelper.updateHospitalDataEntry("currentHospital",
						hospitalNames[0]);
			} 
			catch (Exception e) {
				Log.d("some exception", "in handling db in call us manager");
			}
			finally {
				if (dbHelper != null) {
					dbHelper.close();
				}
			}
			
			bundle.putSerializable("hospital", hospital);
			intent.putExtras(bundle);
		} else {
			intent = new Intent(this, HospitalListControllerActivity.class);
		}

		startActivity(intent);
		// Finished so Back from the next screen does not return to this routing screen.
		this.finish();
	}
}
