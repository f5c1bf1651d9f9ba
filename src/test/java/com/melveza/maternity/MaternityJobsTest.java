package com.melveza.maternity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TimePicker;
import com.melveza.maternity.BabyMovements.BabyMovementContents;
import java.util.Calendar;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import android.widget.TextView;

import com.melveza.AppTestSupport;
import com.melveza.maternity.BabyMovements.BabyMovementsList;
import com.melveza.maternity.BabyNames.BabyNames;
import com.melveza.maternity.DueDate.DueDate;
import com.melveza.maternity.MyJournal.MyJournalList;
import com.melveza.maternity.babybump.BabyBump;
import com.melveza.maternity.contractions.Contractions;
import com.melveza.maternity.helpfultips.HelpfulTips;
import com.melveza.maternity.statichtmlcreens.GeneralStaticHtmlTab;
import com.melveza.maternity.statichtmlcreens.StaticHtmlData;
import com.melveza.maternity_bfy.R;
import com.melveza.myER.myHospital.MyHospitalScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs of issue 4 (menu, Baby Movements, My Journal, Baby Names, sharing), each from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class MaternityJobsTest {

	/** Launcher, home grid, Maternity tile: the Maternity menu as a user reaches it. */
	public static MaternityFeatures openMaternityMenu() {
		AppTestSupport.tapTile(AppTestSupport.launchToGrid(), "maternity");
		return AppTestSupport.next(MaternityFeatures.class);
	}

	/** Taps a tile of the Maternity menu and builds the screen it started. */
	public static <T extends Activity> T openFromMenu(String tile, Class<T> screen) {
		AppTestSupport.tapTile(openMaternityMenu(), tile);
		return AppTestSupport.next(screen);
	}

	@Test
	public void everyTileOfTheMaternityMenuOpensItsScreenWithItsExtras() {
		MaternityFeatures menu = openMaternityMenu();
		assertEquals("Maternity", ((TextView) menu.findViewById(R.id.HeaderInfo)).getText().toString());
		assertEquals(12, MaternityFeatures.features.length);

		Object[][] tiles = { { "My Hospital", MyHospitalScreen.class }, { "Due Date", DueDate.class },
				{ "My Journal", MyJournalList.class }, { "Baby Movement", BabyMovementsList.class },
				{ "Baby Bump", BabyBump.class }, { "Contractions", Contractions.class },
				{ "Labor", GeneralStaticHtmlTab.class }, { "Body Changes", GeneralStaticHtmlTab.class },
				{ "Baby Names", BabyNames.class }, { "Helpful Tips", HelpfulTips.class } };
		for (Object[] tile : tiles) {
			AppTestSupport.tapTile(menu, (String) tile[0]);
			Intent started = AppTestSupport.nextIntent();
			assertEquals((String) tile[0], ((Class<?>) tile[1]).getName(), started.getComponent().getClassName());
			if (tile[0].equals("My Hospital")) {
				assertEquals("maternity", started.getStringExtra("key_my_hospital"));
			} else if (tile[0].equals("My Journal")) {
				assertFalse(started.getBooleanExtra("mjtype", false));
			} else if (tile[0].equals("Baby Bump")) {
				assertFalse(started.getBooleanExtra("photoalbum", true));
			} else if (tile[0].equals("Labor")) {
				StaticHtmlData labor = (StaticHtmlData) started.getSerializableExtra("htmlData");
				assertEquals(3, labor.getNoOfTabs());
				assertEquals("Labor Alert", labor.getFooterTitle());
				assertEquals(menu.getString(R.string.labor_title), labor.getTitle());
			} else if (tile[0].equals("Body Changes")) {
				StaticHtmlData body = (StaticHtmlData) started.getSerializableExtra("htmlData");
				assertEquals(2, body.getNoOfTabs());
				assertEquals("bodychangestab2.html", body.getFileName().get(1));
			} else if (tile[0].equals("Helpful Tips")) {
				StaticHtmlData tips = (StaticHtmlData) started.getSerializableExtra("htmlData");
				assertEquals(menu.getString(R.string.helpful_tips_title), tips.getTitle());
			}
		}
		// The two tiles without a screen only say their name.
		for (String toastOnly : new String[] { "Baby's Growth", "Safety & Nutrition" }) {
			AppTestSupport.tapTile(menu, toastOnly);
			assertEquals(toastOnly, ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		}
		assertTrue(menu.findViewById(R.id.LeftButton).performClick());
		assertTrue(menu.isFinishing());
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** The list's row at {@code position}, as the list shows it. */
	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** Long-presses a list row and picks Delete in the context menu it opens. */
	static void deleteRow(ListView list, int position, String header) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		assertTrue(list.getChildAt(position).performLongClick());
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(header, shadowOf(menu).getTitle().toString());
		assertEquals("Delete", shadowOf(menu).getAdapter().getItem(0).toString());
		shadowOf(menu).clickOnItem(0);
		ShadowLooper.idleMainLooper();
	}

	/** Lifts a finger off the Baby Movement date button and sets the date/time dialog, then OK. */
	static void setMovementTime(Activity screen, int year, int month, int day, int hour, int minute) {
		View button = screen.findViewById(R.id.DateTime);
		long now = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		((DatePicker) dialog.findViewById(R.id.DatePicker)).updateDate(year, month, day);
		dialog.findViewById(R.id.SwitchToTime).performClick();
		((TimePicker) dialog.findViewById(R.id.TimePicker)).setCurrentHour(hour);
		((TimePicker) dialog.findViewById(R.id.TimePicker)).setCurrentMinute(minute);
		dialog.findViewById(R.id.Ok).performClick();
		assertFalse(dialog.isShowing());
	}

	/** Taps the picture of an entry screen and picks row {@code which} of the picker. */
	static void pickPicture(Activity screen, int pictureId, int which) {
		screen.findViewById(pictureId).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(picker).clickOnItem(which);
	}

	static void assertIncompleteAlert() {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Incomplete Details!", shadowOf(alert).getTitle().toString());
		assertEquals("Please fill in all the required fields marked with *", shadowOf(alert).getMessage().toString());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void babyMovementsAreAddedListedNewestFirstEditedAndDeleted() {
		AppTestSupport.tapTile(openMaternityMenu(), "Baby Movement");
		ActivityController<BabyMovementsList> controller = Robolectric.buildActivity(BabyMovementsList.class,
				AppTestSupport.nextIntent()).setup();
		BabyMovementsList list = controller.get();
		ListView rows = (ListView) list.findViewById(R.id.babyMovementsList);
		assertEquals(View.VISIBLE, list.findViewById(R.id.no_data_msg).getVisibility());
		String[] texts = list.getResources().getStringArray(R.array.babyMovementText);

		list.findViewById(R.id.addRecords).performClick();
		BabyMovementContents first = AppTestSupport.next(BabyMovementContents.class);
		assertFalse(first.findViewById(R.id.share).isEnabled());
		first.findViewById(R.id.save).performClick();
		assertIncompleteAlert();
		assertFalse(first.isFinishing());
		setMovementTime(first, 2024, Calendar.FEBRUARY, 3, 15, 30);
		assertEquals("Sat, February 3, 2024, 03:30 PM", text(first, R.id.DateTime));
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		setMovementTime(first, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DATE), 10, 0);
		assertEquals("The date that you have selected is in future.\nPlease select a valid activity date.",
				ShadowToast.getTextOfLatestToast());
		assertEquals("Sat, February 3, 2024, 03:30 PM", text(first, R.id.DateTime));
		pickPicture(first, R.id.babyMovmentImage, 3);
		assertEquals(texts[3], text(first, R.id.babyMovText));
		type(first, R.id.note, "First strong kick");
		first.findViewById(R.id.save).performClick();
		assertTrue(first.isFinishing());

		list.findViewById(R.id.addRecords).performClick();
		BabyMovementContents second = AppTestSupport.next(BabyMovementContents.class);
		setMovementTime(second, 2024, Calendar.FEBRUARY, 5, 9, 15);
		pickPicture(second, R.id.babyMovmentImage, 2);
		second.findViewById(R.id.save).performClick();
		assertTrue(second.isFinishing());

		controller.pause().resume();
		assertEquals(View.VISIBLE, rows.getVisibility());
		assertEquals(2, rows.getAdapter().getCount());
		View newest = row(rows, 0);
		assertEquals("2/5/2024 09:15 AM", ((TextView) newest.findViewById(R.id.babyMovDate)).getText().toString());
		assertEquals("Hiccups", ((TextView) newest.findViewById(R.id.babyMovImageStr)).getText().toString());
		assertEquals("Kicking", ((TextView) row(rows, 1).findViewById(R.id.babyMovImageStr)).getText().toString());

		row(rows, 1).performClick();
		BabyMovementContents edit = AppTestSupport.next(BabyMovementContents.class);
		assertEquals("Sat, February 3, 2024, 03:30 PM", text(edit, R.id.DateTime));
		assertEquals(texts[3], text(edit, R.id.babyMovText));
		assertTrue(edit.findViewById(R.id.share).isEnabled());
		type(edit, R.id.note, "Kicks after dinner");
		edit.findViewById(R.id.save).performClick();

		controller.pause().resume();
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals("Kicks after dinner", ((TextView) row(rows, 1).findViewById(R.id.babyMovNote)).getText().toString());
		deleteRow(rows, 0, "Delete Baby Movement");
		assertEquals(1, rows.getAdapter().getCount());
		controller.pause().resume();
		assertEquals("Kicking", ((TextView) row(rows, 0).findViewById(R.id.babyMovImageStr)).getText().toString());
	}
}
