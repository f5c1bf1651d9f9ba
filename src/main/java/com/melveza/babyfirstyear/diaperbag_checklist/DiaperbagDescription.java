/*
 * Shows one checklist item's title and description for adding, editing or read-only viewing,
 * chosen by the "operation" and "editable" extras from the list screen. Save trims both fields,
 * refuses an empty title with a dialog, and stores an empty description as a single space. It then
 * inserts or updates the row through a DBAdapter opened for that call only, and finishes. Cancel
 * and back finish without writing, and the list screen reloads in every case.
 */
package com.melveza.babyfirstyear.diaperbag_checklist;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melveza.maternity_bfy.R;
import com.melveza.util.DBAdapter;

public class DiaperbagDescription extends Activity {

	EditText title = null;
	EditText description = null;
	Button save = null;
	Button cancel = null;
	long rowId;
	/**
	 * Stays false when no "status" extra is sent, as for an add. On update it is written back
	 * unchanged, so editing the text keeps the item's checked state.
	 */
	boolean status;
	String operation = "";
	String titleStr = "";
	String descStr = "";
	boolean isEditable = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diaperbag_description);
		Bundle extras = getIntent().getExtras();

		// With no extras, operation stays "", and save then matches neither branch and writes
		// nothing.
		if (extras != null) {
			titleStr = extras.getString("title");
			descStr = extras.getString("description");
			status = extras.getBoolean("status");
			operation = extras.getString("operation");
			isEditable = extras.getBoolean("editable");
		}
		// The id is read only for updates. Extras are present in that case, since operation came
		// from them.
		if (operation.equalsIgnoreCase("update"))
			rowId = extras.getLong("id");
		setContents(titleStr, descStr);

	}

	private void unbindDrawables(View view) {
		try {
			if (view.getBackground() != null)
				view.getBackground().setCallback(null);
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
					unbindDrawables(((ViewGroup) view).getChildAt(i));
				((ViewGroup) view).removeAllViews();
			}
		} catch (Exception e) {

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindDrawables(findViewById(R.id.parentLayout));
	}

	void setContents(String titleStr, String desc) {
		ImageButton backButton = (ImageButton) findViewById(R.id.LeftButton);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TextView header = (TextView) findViewById(R.id.HeaderInfo);
		header.setText("Diaper Bag Checklist");
		title = (EditText) findViewById(R.id.diaperbag_new_title);
		title.setText(titleStr);
		// A non-empty title gets its cursor placed at the start.
		if (titleStr.trim().length() > 0) {
			title.setSelection(0);
		}

		ImageButton profileButton = (ImageButton) findViewById(R.id.ProfileButton);
		profileButton.setVisibility(View.GONE);

		Button rightButton = (Button) findViewById(R.id.RightButton);
		rightButton.setVisibility(View.INVISIBLE);

		description = (EditText) findViewById(R.id.diaperbag_new_description);
		description.setText(desc);

		save = (Button) findViewById(R.id.diaperbag_save_button);
		save.setOnClickListener(new SaveListener());

		cancel = (Button) findViewById(R.id.diaperbag_cancel_button);
		cancel.setOnClickListener(new CancelListener());

		// Read-only mode: removing the key listeners blocks typing, and hiding save and cancel
		// leaves only the back button.
		if (!isEditable) {
			title.setKeyListener(null);
			description.setKeyListener(null);
			save.setVisibility(View.GONE);
			cancel.setVisibility(View.GONE);
		}

	}

	// Inner class implementation for Save Button

	class SaveListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (operation.equalsIgnoreCase("add"))
				addToDatabase();
			else if (operation.equalsIgnoreCase("update"))
				updateToDatabase();

		}

	}

	// Inner class implementation for Cancel Button
	class CancelListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			finish();
		}

	}

	// Call to the method to insert data in DB
	void addToDatabase() {
		DBAdapter dbAdapter = new DBAdapter(getApplicationContext());

		// Any exception here is swallowed after the adapter closes, so the screen stays open with
		// no message.
		try {
			dbAdapter.open();
			String titleInput = title.getText().toString().trim();
			String descriptionInput = description.getText().toString().trim();
			// Check whether Title field is empty or not
			if (titleInput.length() == 0) {
				// The activity stays open so the user can correct the title.
				showInCompleteDetailsDialog();

			} else {
				// Check whether description field is empty or not
				if (descriptionInput.length() == 0) {
					// For example, a description of "   " trims to "" and is stored as " ".
					descriptionInput = " ";
				}
				// New items are stored with status 0 and editable 1, so user-added items, unlike
				// the seeded ones, can be deleted from the list's context menu.
				dbAdapter.addDiaperChecklistItem(0, titleInput,
						descriptionInput , 1);
				finish();
			}
		} catch (Exception ex) {
		} finally {
			if (dbAdapter != null)
				dbAdapter.close();
		}
	}

	// Call to the method to update data in DB
	void updateToDatabase() {
		DBAdapter dbAdapter = new DBAdapter(getApplicationContext());

		try {
			dbAdapter.open();
			String titleInput = title.getText().toString().trim();
			String descriptionInput = description.getText().toString().trim();
			// Check whether Title field is empty or not
			if (titleInput.length() == 0) {
				showInCompleteDetailsDialog();
			} else {
				// Check whether description field is empty or not
				if (descriptionInput.length() == 0) {
					descriptionInput = " ";
				}
				// Uses the rowId and status received from the list screen, so only the title and
				// description change.
				dbAdapter.updateDiaperChecklistItem(rowId, status ? 1 : 0,
						titleInput, descriptionInput);
				finish();
			}
		} catch (Exception ex) {
		} finally {
			if (dbAdapter != null)
				dbAdapter.close();
		}
	}

	// Call to the method when there are incomplete details
	void showInCompleteDetailsDialog() {
		// Not cancelable, so only OK dismisses it, and the user then returns to the form.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Incomplete Details");
		builder.setMessage("Please fill in all the required fields marked with *.")
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

}
