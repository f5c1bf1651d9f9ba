package com.melveza.myER.lpmc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melveza.util.DBAdapter;

/**
 * Lists the hospitals of the hospital XML. A tap records the hospital as the current one and
 * opens its feature grid; this list stays below it, so the grid's back button returns here.
 */
public class HospitalListControllerActivity extends Activity {
	String[] hospitalNames;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hospital_list_view);

		hospitalNames = ((GlobalDataManager) getApplication())
				.getGlobalHospitalGroup().getNamesOfHospitals();

		ListView hospitalList = (ListView) findViewById(R.id.widget44);
		hospitalList.setAdapter(new ArrayAdapter<String>(this, R.layout.rowlayout,
				R.id.label, hospitalNames));
		hospitalList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				DBAdapter dbHelper = null;
				try {
					dbHelper = new DBAdapter(getApplicationContext());
					dbHelper.open();
					dbHelper.updateHospitalDataEntry("currentHospital",
							hospitalNames[position]);
				}
				catch (Exception e) {
					Log.d("some exception", "in handling db in hospital list");
				}
				finally {
					if (dbHelper != null) {
						dbHelper.close();
					}
				}
				startActivity(new Intent(getApplicationContext(),
						HospitalFeaturesControllerActivity.class));
			}
		});
	}
}
