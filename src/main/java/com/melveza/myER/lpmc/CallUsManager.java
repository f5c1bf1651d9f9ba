/*
 * Shows the current hospital's main number and one row per department contact, and asks for
 * confirmation before placing a call. onCreate reads the hospital name from the database, looks up
 * the Hospital, flattens its department map into contactList and then calls createDepartmentTable
 * to build the rows. Every row and the main number route through call(), which stores the number
 * in phoneNumber and opens a confirmation dialog. The dialog's Call button passes that number to
 * performDial.
 */
package com.melveza.myER.lpmc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.melveza.util.DBAdapter;
import com.melveza.myER.util.Hospital;

import java.util.Enumeration;
import java.util.Vector;

public class CallUsManager extends Activity {
	private static final String TAG = "CallUsManager";
	/**
	 * Number shown in the open dialog; the dialog's Call button reads it when pressed.
	 */
	String phoneNumber = null;
	String deptName = null;
	Button backBtn;
	Dialog dialog;
	/**
	 * Entries of the form "name;number" built in onCreate; createDepartmentTable reads them, so it
	 * must run after contactList is set.
	 */
	String[] contactList;
	String[] temp;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_us_layout);

		backBtn = (Button) this.findViewById(R.id.backButton);
		backBtn.setOnClickListener(new BackButtonClickListener());
		
		// Stays empty if the database read fails, and the lookup below then uses "" as the key.
		String tempHospitalName = "";
		DBAdapter dbHelper = null;
		try {
			dbHelper = new DBAdapter(getApplicationContext());
			dbHelper.open();
			tempHospitalName = dbHelper.getHospitalName();
		} 
		catch (Exception e) {
			Log.d("some exception", "in handling db in call us manager");
		}
		finally {
			// Closed in finally so the database is released whether or not the read threw.
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
		Hospital hospital = ((GlobalDataManager) getApplication())
				.getGlobalHospitalGroup().getHospitalByKey(tempHospitalName);
		TextView hospitalName = (TextView) findViewById(R.id.hospital_name);
		hospitalName.setText(hospital.getHospitalName());

		TextView name = (TextView) findViewById(R.id.name);
		name.setText("Main Number");

		TextView number = (TextView) findViewById(R.id.number);
		// The main contact is stored as "label_number"; only the part after the first underscore
		// is shown and dialled, e.g. "Main_5550100" gives "5550100".
		mainNumber = hospital.getMainContact().split("_")[1];
		number.setText(mainNumber);

		LinearLayout maincontactRow = (LinearLayout) findViewById(R.id.mainContactLayout);
		maincontactRow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				call(mainNumber);
			}
		});
		Vector<String> v = new Vector<String>(hospital.getDepartmentContacts()
				.keySet());

		String value = "";
		Enumeration<String> e = v.elements();
		// Serialises each entry as "key;value::", e.g. {"ER" -> "5550101!!22"} becomes
		// "ER;5550101!!22::". Keys and values must not contain ";" or "::", since those split the
		// entries apart again.
		while (e.hasMoreElements()) {
			String key = e.nextElement();
			value += key + ";"
					+ hospital.getDepartmentContacts().get(key) + "::";

		}
		// Splitting "" would give one empty entry and so one broken row; the empty check yields no
		// rows instead.
		contactList = value.length() == 0 ? new String[0] : value.split("::");
		createDepartmentTable();
	}
	
	/**
	 * Assigned in onCreate before the main-row listener can fire; the listener reads it at click
	 * time.
	 */
	String mainNumber;

	@Override
	protected void onDestroy() {
		Log.i(TAG, "In onDestroy()");
		super.onDestroy();
	}

	public void createDepartmentTable() {
		LinearLayout deptTable = (LinearLayout) findViewById(R.id.android_list);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		for (int i = 0; i < contactList.length; i++) {
			String[] department = contactList[i].split(";");
			View departmentRow = inflater.inflate(R.layout.dept_contact_row,
					null);

			TextView name = (TextView) departmentRow.findViewById(R.id.name);
			name.setText(department[0].trim());

			TextView number = (TextView) departmentRow.findViewById(R.id.number);
			TextView extension = (TextView) departmentRow.findViewById(R.id.extension);
			// "!!" separates number from extension, e.g. "5550101!!22" shows number "5550101" and
			// extension "22".
			if(department[1].contains("!!"))
			{
				Log.d("number has extension", department[1]);
				String[] tempExtensionArray = department[1].split("!!");
				number.setText(tempExtensionArray[0]);
				// The tag holds only the number part, so dialling never includes the extension.
				departmentRow.setTag(tempExtensionArray[0]);
				extension.setVisibility(View.VISIBLE);
				extension.setText(tempExtensionArray[1]);
			}
			else
			{
				Log.d("number has NO extension", department[1]);
				number.setText(department[1]);
				departmentRow.setTag(department[1]);
			}

			
			departmentRow.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View dept) {
					call((String) dept.getTag());
				}
			});
			View separator = new View(
					getApplicationContext());
			separator.setBackgroundColor(Color.BLACK);
			separator.setMinimumHeight(1);
			deptTable.addView(departmentRow, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			// A separator goes between rows only, so the last row has none and a single row has
			// none.
			if(i != contactList.length - 1)
				deptTable.addView(separator);
			
		}

	}

	

	protected void call(String number) {
		// Builds a new dialog on each call; phoneNumber is overwritten, so the dialog always uses
		// the most recently tapped number.
		dialog = null;
		phoneNumber = number;
		dialog = new Dialog(this, R.style.MyDialogSmall_Theme);
		dialog.setContentView(R.layout.custom_dialog);
		dialog.setCancelable(true);

		TextView cont_text = (TextView) dialog.findViewById(R.id.contact_no);
		cont_text.setGravity(Gravity.CENTER_HORIZONTAL);
		cont_text.setText(phoneNumber);

		Button disagreeButton = (Button) dialog.findViewById(R.id.disagree);
		disagreeButton.setText("Cancel");
		disagreeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		Button agreeButton = (Button) dialog.findViewById(R.id.agree);
		agreeButton.setText("Call");
		// Dials first, then closes the dialog.
		agreeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				performDial(phoneNumber);
				dialog.cancel();
			}
		});

		dialog.show();
	}

	public class BackButtonClickListener implements OnClickListener {
		/**
		 * Overriding the OnClick method for Back button Click.
		 */
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * A null number does nothing. The CALL action places the call directly instead of opening the
	 * dialer. Any exception from starting it is printed rather than thrown.
	 */
	public void performDial(String phoneNumber) {
		if (phoneNumber != null) {
			try {
				Intent dial = new Intent("android.intent.action.CALL", Uri
						.parse("tel:" + phoneNumber));
				startActivity(dial);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

}
