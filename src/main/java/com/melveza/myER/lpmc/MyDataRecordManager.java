package com.melveza.myER.lpmc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melveza.util.DBAdapter;

import java.util.Arrays;

/**
 * Lists, adds, edits and deletes the records of one My Data entry. The entry is the "image"
 * extra, one of GlobalDataManager.getGlobalMyDataImages(); its position there picks the layout,
 * the edit fields and the DBAdapter methods below.
 */
public class MyDataRecordManager extends Activity {
	private static final String TAG = "MyDataRecordManager";
	/** Layouts in the order of getGlobalMyDataImages(). */
	static final int[] LAYOUTS = { R.layout.emergency_contact,
			R.layout.important_contact, R.layout.physician_contact,
			R.layout.medicines, R.layout.insurance_number, R.layout.allergies,
			R.layout.my_medical_history, R.layout.family_medical_history };
	/**
	 * Edit fields of each entry, in the order of the parameters of its DBAdapter methods and of
	 * the columns after _id that its getAll method returns. The first one must be filled in.
	 */
	static final int[][] FIELDS = {
			{ R.id.nameEditText, R.id.relationshipEditText, R.id.numberEditText },
			{ R.id.nameEditText, R.id.relationshipEditText, R.id.numberEditText },
			{ R.id.nameEditText, R.id.specialityEditText, R.id.addressEditText,
					R.id.numberEditText },
			{ R.id.nameEditText, R.id.strengthEditText, R.id.dosageEditText,
					R.id.date_prescribedEditText, R.id.doctor_nameEditText,
					R.id.commentsEditText },
			{ R.id.providerEditText, R.id.memberIdEditText,
					R.id.groupNumberEditText, R.id.notesEditText },
			{ R.id.allergicToEditText, R.id.symptomsEditText, R.id.remediesEditText },
			{ R.id.dateEditText, R.id.eventEditText, R.id.commentsEditText },
			{ R.id.familyMemberNameEditText, R.id.relationshipEditText,
					R.id.dateEditText, R.id.event_diagnosisEditText,
					R.id.commentsEditText } };

	int kind;
	/** Row being edited, or -1 while the form adds a new record. */
	long editedRowId = -1;
	EditText[] fields;
	LinearLayout recordTable;
	TextView countText;
	Button addBtn;
	Button deleteBtn;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		kind = Arrays.asList(((GlobalDataManager) getApplication()).getGlobalMyDataImages())
				.indexOf(getIntent().getStringExtra("image"));
		setContentView(LAYOUTS[kind]);

		TextView title = (TextView) findViewById(R.id.emergtitle);
		title.setText(getIntent().getStringExtra("title"));

		Button backBtn = (Button) findViewById(R.id.backButton);
		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		fields = new EditText[FIELDS[kind].length];
		for (int i = 0; i < fields.length; i++) {
			fields[i] = (EditText) findViewById(FIELDS[kind][i]);
		}
		recordTable = (LinearLayout) findViewById(R.id.dbRowTableLayout);
		countText = (TextView) findViewById(R.id.countTextView);

		addBtn = (Button) findViewById(R.id.addButton);
		addBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				saveRecord();
			}
		});
		deleteBtn = (Button) findViewById(R.id.deleteButton);
		deleteBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDelete();
			}
		});

		clearForm();
		showRecords();
	}

	/**
	 * Adds the form as a new record, or saves it over the record being edited.
	 */
	void saveRecord() {
		String[] values = new String[fields.length];
		for (int i = 0; i < fields.length; i++) {
			values[i] = fields[i].getText().toString().trim();
		}
		if (values[0].length() == 0) {
			Toast.makeText(this, getString(R.string.no_entry_msg), Toast.LENGTH_SHORT).show();
			return;
		}
		DBAdapter db = new DBAdapter(getApplicationContext());
		try {
			db.open();
			if (editedRowId == -1) {
				add(db, values);
			} else {
				update(db, editedRowId, values);
			}
		} catch (Exception e) {
			Log.e(TAG, "saving record failed", e);
		} finally {
			db.close();
		}
		clearForm();
		showRecords();
	}

	void confirmDelete() {
		new AlertDialog.Builder(this)
				.setMessage(R.string.delete_dialog_text)
				.setPositiveButton(R.string.buttonDelete, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						DBAdapter db = new DBAdapter(getApplicationContext());
						try {
							db.open();
							delete(db, editedRowId);
						} catch (Exception e) {
							Log.e(TAG, "deleting record failed", e);
						} finally {
							db.close();
						}
						clearForm();
						showRecords();
					}
				})
				.setNegativeButton(R.string.buttonCancel, null).show();
	}

	void clearForm() {
		editedRowId = -1;
		for (EditText field : fields) {
			field.setText("");
		}
		addBtn.setText(R.string.buttonAdd);
		deleteBtn.setVisibility(View.INVISIBLE);
	}

	/**
	 * One contacts_table_view row per record, newest first: the first field as name, the others
	 * joined as number. Tapping a row loads it into the form for editing or deleting.
	 */
	void showRecords() {
		recordTable.removeAllViews();
		DBAdapter db = new DBAdapter(getApplicationContext());
		Cursor cursor = null;
		try {
			db.open();
			cursor = query(db);
			countText.setText(String.valueOf(cursor.getCount()));
			while (cursor.moveToNext()) {
				final long rowId = cursor.getLong(0);
				final String[] values = new String[fields.length];
				String details = "";
				for (int i = 0; i < values.length; i++) {
					values[i] = cursor.getString(i + 1);
					if (i > 0 && values[i].length() > 0) {
						details += (details.length() > 0 ? ", " : "") + values[i];
					}
				}
				View row = getLayoutInflater().inflate(R.layout.contacts_table_view, null);
				((TextView) row.findViewById(R.id.name)).setText(values[0]);
				((TextView) row.findViewById(R.id.number)).setText(details);
				row.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						editedRowId = rowId;
						for (int i = 0; i < fields.length; i++) {
							fields[i].setText(values[i]);
						}
						addBtn.setText(R.string.buttonSave);
						deleteBtn.setVisibility(View.VISIBLE);
					}
				});
				recordTable.addView(row);
			}
		} catch (Exception e) {
			Log.e(TAG, "reading records failed", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
	}

	Cursor query(DBAdapter db) {
		switch (kind) {
		case 0: return db.getAllEmergencyContacts();
		case 1: return db.getAllImportantContacts();
		case 2: return db.getAllPhysicianContacts();
		case 3: return db.getAllMedicines();
		case 4: return db.getAllInsuranceNumbers();
		case 5: return db.getAllAllergies();
		case 6: return db.getAllMyMedicalHistory();
		default: return db.getAllFamilyMedicalHistory();
		}
	}

	void add(DBAdapter db, String[] v) {
		switch (kind) {
		case 0: db.addEmergencyContact(v[0], v[1], v[2]); break;
		case 1: db.addImportantContact(v[0], v[1], v[2]); break;
		case 2: db.addPhysicianContact(v[0], v[1], v[2], v[3]); break;
		case 3: db.addMedicine(v[0], v[1], v[2], v[3], v[4], v[5]); break;
		case 4: db.addInsuranceNumber(v[0], v[1], v[2], v[3]); break;
		case 5: db.addAllergy(v[0], v[1], v[2]); break;
		case 6: db.addMyMedicalHistory(v[0], v[1], v[2]); break;
		default: db.addFamilyMedicalHistory(v[0], v[1], v[2], v[3], v[4]);
		}
	}

	void update(DBAdapter db, long id, String[] v) {
		switch (kind) {
		case 0: db.updateEmergencyContact(id, v[0], v[1], v[2]); break;
		case 1: db.updateImportantContact(id, v[0], v[1], v[2]); break;
		case 2: db.updatePhysicianContact(id, v[0], v[1], v[2], v[3]); break;
		case 3: db.updateMedicines(id, v[0], v[1], v[2], v[3], v[4], v[5]); break;
		case 4: db.updateInsuranceNumber(id, v[0], v[1], v[2], v[3]); break;
		case 5: db.updateAllergy(id, v[0], v[1], v[2]); break;
		case 6: db.updateMyMedicalHistory(id, v[0], v[1], v[2]); break;
		default: db.updateFamilyMedicalHistory(id, v[0], v[1], v[2], v[3], v[4]);
		}
	}

	void delete(DBAdapter db, long id) {
		switch (kind) {
		case 0: db.deleteEmergencyContact(id); break;
		case 1: db.deleteImportantContact(id); break;
		case 2: db.deletePhysicianContact(id); break;
		case 3: db.deleteMedicine(id); break;
		case 4: db.deleteInsuranceNumber(id); break;
		case 5: db.deleteAllergy(id); break;
		case 6: db.deleteMyMedicalHistory(id); break;
		default: db.deleteFamilyMedicalHistory(id);
		}
	}
}
