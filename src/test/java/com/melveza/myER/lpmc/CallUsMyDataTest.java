/*
 * Exercises a hospital's feature grid: Call Us, the My Data disclaimer and record screens, and the
 * Appointments disclaimer. gridOfOneHospital installs a one-hospital group in the application
 * before launching the grid, so every screen opened from it reads that data. Tests then tap tiles
 * and follow the activities and dialogs they start. Dialog button clicks go through click, which
 * idles the main looper so posted work such as dismissal or an activity start has finished before
 * the assertions. Consent is kept across taps: for My Data by a marker file in the files
 * directory, for Appointments by a shared preference.
 */
package com.melveza.myER.lpmc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melveza.AppTestSupport;
import com.melveza.myER.util.Hospital;
import com.melveza.myER.util.HospitalGroup;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Call Us, My Data (disclaimer and the records of its eight kinds) and the Appointments disclaimer. */
@RunWith(RobolectricTestRunner.class)
public class CallUsMyDataTest {

	/**
	 * The group is set on the application before launchToGrid, because the grid and the screens it
	 * opens read it from there. The contacts test number parsing. The Call Us test expects
	 * "Switchboard_5550900" to show as 5550900, and "5550922!!37" as number 5550922 with extension
	 * 37.
	 */
	private static HospitalFeaturesControllerActivity gridOfOneHospital() {
		Hospital hospital = new Hospital();
		hospital.setHospitalName("Hillside Test Hospital");
		hospital.setMainContact("Switchboard_5550900");
		hospital.addDepartmentContact("Radiology", "5550911");
		hospital.addDepartmentContact("Billing", "5550922!!37");
		HospitalGroup group = new HospitalGroup();
		group.addHospital(hospital);
		((GlobalDataManager) RuntimeEnvironment.getApplication()).setGlobalHospitalGroup(group);
		return AppTestSupport.launchToGrid();
	}

	/**
	 * Idles first so a start posted by the last click is queued. getNextStartedActivity returns
	 * null when nothing was started.
	 */
	private static Intent nothingStarted() {
		ShadowLooper.idleMainLooper();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void callUsShowsTheHospitalsNumbersAndCallsTheChosenOne() {
		HospitalFeaturesControllerActivity grid = gridOfOneHospital();
		AppTestSupport.tapTile(grid, "call_us");
		CallUsManager callUs = AppTestSupport.next(CallUsManager.class);

		assertEquals("Hillside Test Hospital", ((TextView) callUs.findViewById(R.id.hospital_name)).getText().toString());
		assertEquals("5550900", ((TextView) callUs.findViewById(R.id.number)).getText().toString());
		LinearLayout rows = (LinearLayout) callUs.findViewById(R.id.android_list);
		// A separator sits between department rows, so two departments give row 0, separator 1,
		// row 2.
		assertEquals("two rows and one separator", 3, rows.getChildCount());
		View radiology = rows.getChildAt(0);
		View billing = rows.getChildAt(2);
		assertEquals("Radiology", ((TextView) radiology.findViewById(R.id.name)).getText().toString());
		// Radiology's contact has no "!!" part, so its extension view is not shown.
		assertTrue(radiology.findViewById(R.id.extension).getVisibility() != View.VISIBLE);
		assertEquals("5550922", ((TextView) billing.findViewById(R.id.number)).getText().toString());
		TextView extension = (TextView) billing.findViewById(R.id.extension);
		assertEquals(View.VISIBLE, extension.getVisibility());
		assertEquals("37", extension.getText().toString());

		// The extension row dials only the number.
		billing.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The confirm dialog shows the number that will be dialled, without the extension.
		assertEquals("5550922", ((TextView) dialog.findViewById(R.id.contact_no)).getText().toString());
		click(dialog, R.id.agree);
		Intent call = AppTestSupport.nextIntent();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// ACTION_CALL carries only the digits before "!!", so extension 37 never reaches the
		// dialler.
		assertEquals("tel:5550922", call.getData().toString());
		assertFalse(dialog.isShowing());

		// Cancel on the main number closes the dialog and calls nobody.
		callUs.findViewById(R.id.mainContactLayout).performClick();
		dialog = ShadowDialog.getLatestDialog();
		assertEquals("5550900", ((TextView) dialog.findViewById(R.id.contact_no)).getText().toString());
		click(dialog, R.id.disagree);
		assertFalse(dialog.isShowing());
		// Disagree dismisses the dialog and starts no activity.
		assertNull(nothingStarted());

		callUs.findViewById(R.id.backButton).performClick();
		assertTrue(callUs.isFinishing());
	}

	@Test
	public void callUsOfAHospitalWithoutDepartmentsShowsTheMainNumberAlone() {
		Hospital hospital = new Hospital();
		hospital.setHospitalName("Small Clinic");
		hospital.setMainContact("Desk_5550300");
		HospitalGroup group = new HospitalGroup();
		group.addHospital(hospital);
		((GlobalDataManager) RuntimeEnvironment.getApplication()).setGlobalHospitalGroup(group);
		AppTestSupport.tapTile(AppTestSupport.launchToGrid(), "call_us");
		CallUsManager callUs = AppTestSupport.next(CallUsManager.class);
		assertEquals("5550300", ((TextView) callUs.findViewById(R.id.number)).getText().toString());
		// With no departments the list has no children at all, not even a separator.
		assertEquals(0, ((LinearLayout) callUs.findViewById(R.id.android_list)).getChildCount());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text sizes, for the layout
	public void myDataDisclaimerShowsUntilAgreedThenEveryKindListsAddsEditsAndDeletes() {
		HospitalFeaturesControllerActivity grid = gridOfOneHospital();
		// This file's existence is the recorded consent for My Data.
		File marker = new File(grid.getFilesDir(), "THC_Disclaimer.txt");

		AppTestSupport.tapTile(grid, "my_data");
		Dialog disclaimer = ShadowDialog.getLatestDialog();
		assertTrue(disclaimer.isShowing());
		assertEquals(grid.getString(R.string.disclaimer_msg),
				((TextView) disclaimer.findViewById(R.id.contact_no)).getText().toString());
		click(disclaimer, R.id.disagree);
		assertFalse(disclaimer.isShowing());
		// Disagree leaves no marker, so the next tap shows the disclaimer again.
		assertFalse(marker.exists());
		assertNull(nothingStarted());

		AppTestSupport.tapTile(grid, "my_data");
		disclaimer = ShadowDialog.getLatestDialog();
		assertTrue(disclaimer.isShowing());
		click(disclaimer, R.id.agree);
		assertTrue(marker.exists());
		AppTestSupport.next(MyDataManager.class);

		// Once agreed, the tile opens My Data directly.
		AppTestSupport.tapTile(grid, "my_data");
		// The latest dialog is still the old one, so with the marker present the tap opened My
		// Data without asking.
		assertSame(disclaimer, ShadowDialog.getLatestDialog());
		MyDataManager myData = AppTestSupport.next(MyDataManager.class);
		GridView tiles = (GridView) myData.findViewById(R.id.my_data_features_gridview);
		assertEquals(8, tiles.getAdapter().getCount());
		for (int i = 3; i < 8; i++) { // a two-line title stays above the tile under it
			// Tile i sits in the row below tile i-3, so the grid has three columns. NATIVE
			// graphics mode measures real text, so a wrapped title grows its tile, and a tile must
			// still end above the one beneath it.
			assertTrue(tiles.getChildAt(i - 3).getBottom() <= tiles.getChildAt(i).getTop());
		}

		// The tile tags, the titles and the FIELDS rows of EditText ids are index-matched, so k
		// picks one kind across all three arrays.
		String[] kinds = myData.myDataImages;
		String[] titles = myData.myDataFeatures;
		for (int k = 0; k < kinds.length; k++) {
			AppTestSupport.tapTile(myData, kinds[k]);
			MyDataRecordManager records = AppTestSupport.next(MyDataRecordManager.class);
			assertEquals(titles[k], ((TextView) records.findViewById(R.id.emergtitle)).getText().toString());
			LinearLayout list = (LinearLayout) records.findViewById(R.id.dbRowTableLayout);
			int fields = MyDataRecordManager.FIELDS[k].length;

			save(records, "first " + k, fields);
			save(records, "second " + k, fields);
			// The count shows 2 after two saves, and the list is ordered newest first.
			assertEquals("2", ((TextView) records.findViewById(R.id.countTextView)).getText().toString());
			assertEquals("newest first", "second " + k, rowName(list, 0));
			// The row's second line joins fields 1 onward with ", "; with four fields it reads
			// "v1, v2, v3". Field 0 is the row's name.
			String details = "v1";
			for (int i = 2; i < fields; i++) {
				details += ", v" + i;
			}
			assertEquals(details, ((TextView) list.getChildAt(1).findViewById(R.id.number)).getText().toString());

			// Edit the older record: its values come back into the form, Save overwrites it.
			list.getChildAt(1).performClick();
			EditText first = (EditText) records.findViewById(MyDataRecordManager.FIELDS[k][0]);
			assertEquals("first " + k, first.getText().toString());
			assertEquals(View.VISIBLE, records.findViewById(R.id.deleteButton).getVisibility());
			first.setText("edited " + k);
			records.findViewById(R.id.addButton).performClick();
			assertEquals("edited " + k, rowName(list, 1));
			assertEquals(2, list.getChildCount());

			// Delete the newer one after confirming.
			list.getChildAt(0).performClick();
			records.findViewById(R.id.deleteButton).performClick();
			((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			ShadowLooper.idleMainLooper();
			assertEquals(1, list.getChildCount());
			assertEquals("edited " + k, rowName(list, 0));
			assertEquals("1", ((TextView) records.findViewById(R.id.countTextView)).getText().toString());
		}

		// The records are kept: a new screen of the last kind lists the one left.
		AppTestSupport.tapTile(myData, kinds[7]);
		// A new screen reads its records back from storage, so the one record left of kind 7 shows
		// that saves persist.
		MyDataRecordManager again = AppTestSupport.next(MyDataRecordManager.class);
		assertEquals("edited 7", rowName((LinearLayout) again.findViewById(R.id.dbRowTableLayout), 0));
	}

	/** Fills the form with {@code first}, v1, v2, ... and presses Add. */
	private static void save(MyDataRecordManager records, String first, int fields) {
		for (int i = 0; i < fields; i++) {
			// records.kind is the index the screen chose from its intent. Field 0 gets the name
			// and the rest get "v" plus the index, matching the details string.
			int id = MyDataRecordManager.FIELDS[records.kind][i];
			((EditText) records.findViewById(id)).setText(i == 0 ? first : "v" + i);
		}
		records.findViewById(R.id.addButton).performClick();
	}

	private static String rowName(LinearLayout list, int row) {
		return ((TextView) list.getChildAt(row).findViewById(R.id.name)).getText().toString();
	}

	@Test
	public void aRecordWithoutItsFirstFieldIsNotSaved() {
		gridOfOneHospital();
		// The record screen is started directly with the "image" extra naming the kind and "title"
		// the heading. gridOfOneHospital still runs to set up the application data.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyDataRecordManager.class)
				.putExtra("image", "medications").putExtra("title", "Medicines");
		MyDataRecordManager records = Robolectric.buildActivity(MyDataRecordManager.class, intent).setup().get();
		((EditText) records.findViewById(R.id.strengthEditText)).setText("500 mg");
		((EditText) records.findViewById(R.id.nameEditText)).setText("   ");
		records.findViewById(R.id.addButton).performClick();
		assertEquals(records.getString(R.string.no_entry_msg), ShadowToast.getTextOfLatestToast());
		assertEquals("0", ((TextView) records.findViewById(R.id.countTextView)).getText().toString());
		assertEquals("the form keeps what was typed", "500 mg",
				((EditText) records.findViewById(R.id.strengthEditText)).getText().toString());
	}

	@Test
	public void appointmentsDisclaimerAsksOnceThenOpensTheCalendar() {
		HospitalFeaturesControllerActivity grid = gridOfOneHospital();
		String calendar = "com.melveza.appointment.CalenderActivity";

		AppTestSupport.tapTile(grid, "appointments");
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Disclaimer", shadowOf(dialog).getTitle().toString());
		// The dialog cannot be cancelled, so only its buttons close it.
		assertFalse(shadowOf(dialog).isCancelable());
		// The negative button starts nothing, and the next tap asks again.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertNull(nothingStarted());

		AppTestSupport.tapTile(grid, "appointments");
		dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(calendar, AppTestSupport.nextIntent().getComponent().getClassName());
		// Agreeing stores IS_FIRST_TIME as 1 under APPT_DISCLAIMER. The -1 default makes a missing
		// key fail the check.
		assertEquals(1, grid.getSharedPreferences("APPT_DISCLAIMER", Context.MODE_PRIVATE).getInt("IS_FIRST_TIME", -1));

		AppTestSupport.tapTile(grid, "appointments");
		// No new dialog appears: the stored flag sends the tap straight to the calendar.
		assertSame(dialog, ShadowAlertDialog.getLatestDialog());
		assertEquals(calendar, AppTestSupport.nextIntent().getComponent().getClassName());
	}

	@Test
	public void onAPlatformForbiddingSharedFilesBothDisclaimersAreStillKept() {
		HospitalFeaturesControllerActivity grid = gridOfOneHospital();
		// assertSame shows that the activity reads this same ApplicationInfo object, so changing
		// targetSdkVersion on it reaches the code under test.
		assertSame(RuntimeEnvironment.getApplication().getApplicationInfo(), grid.getApplicationInfo());
		// Raised to 24 after the grid has launched, yet both consents must still be recorded and
		// honoured.
		grid.getApplicationInfo().targetSdkVersion = 24;

		AppTestSupport.tapTile(grid, "my_data");
		click(ShadowDialog.getLatestDialog(), R.id.agree);
		assertTrue(new File(grid.getFilesDir(), "THC_Disclaimer.txt").exists());
		AppTestSupport.next(MyDataManager.class);

		AppTestSupport.tapTile(grid, "appointments");
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("com.melveza.appointment.CalenderActivity", AppTestSupport.nextIntent().getComponent().getClassName());
		// The second tap needs no dialog to reach the calendar, so the agreement was stored.
		AppTestSupport.tapTile(grid, "appointments");
		assertEquals("com.melveza.appointment.CalenderActivity", AppTestSupport.nextIntent().getComponent().getClassName());
	}
}
