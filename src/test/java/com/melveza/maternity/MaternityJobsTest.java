/*
 * Robolectric tests reach each Maternity screen from the launcher and use it as a user would. They
 * cover the menu's tiles and the extras each one sends, and Baby Movement and My Journal entries
 * added, listed newest first, edited and deleted. They also cover the Baby Names lists with their
 * side index and detail dialog, and sharing an entry to the four share targets. The static helpers
 * are package-shared, and openFromMenu also serves DueDateTest. List screens are built through an
 * ActivityController so that pause().resume() makes them reload after an entry screen saves. Entry
 * screens started by a list tap are built with AppTestSupport.next and filled in through the
 * helpers.
 */
package com.melveza.maternity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.URLSpan;
import com.facebook.android.ShareOnFacebook;
import com.twitter.android.PrepareRequestTokenActivity;
import com.twitter.android.ShareOnTwitter;
import com.twitter.android.TwitterUtils;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TimePicker;
import com.melveza.maternity.BabyMovements.BabyMovementContents;
import com.melveza.maternity.MyJournal.MyJournalContents;
import com.melveza.babyfirstday.BabyFirstYearFeatures;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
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

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs of issue 4 (menu, Baby Movements, My Journal, Baby Names, sharing), each from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class MaternityJobsTest {
	@Rule
	public final TestRule noon = AppTestSupport.noonZone(); // dates read from the clock stay inside one day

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
		// Twelve features: the ten in the table below open a screen, and the two after the loop
		// only toast their name.
		assertEquals(12, MaternityFeatures.features.length);

		Object[][] tiles = { { "My Hospital", MyHospitalScreen.class }, { "Due Date", DueDate.class },
				{ "My Journal", MyJournalList.class }, { "Baby Movement", BabyMovementsList.class },
				{ "Baby Bump", BabyBump.class }, { "Contractions", Contractions.class },
				{ "Labor", GeneralStaticHtmlTab.class }, { "Body Changes", GeneralStaticHtmlTab.class },
				{ "Baby Names", BabyNames.class }, { "Helpful Tips", HelpfulTips.class } };
		for (Object[] tile : tiles) {
			AppTestSupport.tapTile(menu, (String) tile[0]);
			Intent started = AppTestSupport.nextIntent();
			// The tile name is the assertion message, so a failure names the tile.
			assertEquals((String) tile[0], ((Class<?>) tile[1]).getName(), started.getComponent().getClassName());
			if (tile[0].equals("My Hospital")) {
				assertEquals("maternity", started.getStringExtra("key_my_hospital"));
			} else if (tile[0].equals("My Journal")) {
				// The default here is false, so this passes whether mjtype is absent or false; the
				// Baby's First Year menu later sends true to the same journal screen.
				assertFalse(started.getBooleanExtra("mjtype", false));
			} else if (tile[0].equals("Baby Bump")) {
				// The default passed is true, so this fails unless photoalbum is present and
				// false.
				assertFalse(started.getBooleanExtra("photoalbum", true));
			} else if (tile[0].equals("Labor")) {
				// Labor and Body Changes both open GeneralStaticHtmlTab and differ only in the
				// serialized StaticHtmlData: three tabs with a footer title for one, two tabs
				// naming a second HTML file for the other.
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
			// getNextStartedActivity returns null when nothing was started, so these tiles open no
			// screen.
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		}
		// performClick returns true only when a click listener ran; the left button then finishes
		// the menu.
		assertTrue(menu.findViewById(R.id.LeftButton).performClick());
		assertTrue(menu.isFinishing());
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * setText puts the text straight into the field, with no key events or focus changes.
	 */
	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** The list's row at {@code position}, as the list shows it. */
	static View row(ListView list, int position) {
		// getView with a null convertView builds a new row on each call, detached from the list's
		// own child views.
		return list.getAdapter().getView(position, null, list);
	}

	/** Long-presses a list row and picks Delete in the context menu it opens. */
	static void deleteRow(ListView list, int position, String header) {
		// The list needs a size and a layout before getChildAt returns rows, and only rows that
		// fit in the 800 pixels exist.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		assertTrue(list.getChildAt(position).performLongClick());
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		// The header is compared exactly, trailing spaces included.
		assertEquals(header, shadowOf(menu).getTitle().toString());
		assertEquals("Delete", shadowOf(menu).getAdapter().getItem(0).toString());
		// The first item must read Delete before it is clicked, so a reordered menu fails instead
		// of picking something else.
		shadowOf(menu).clickOnItem(0);
		ShadowLooper.idleMainLooper();
	}

	/** Lifts a finger off the Baby Movement date button and sets the date/time dialog, then OK. */
	static void setMovementTime(Activity screen, int year, int month, int day, int hour, int minute) {
		View button = screen.findViewById(R.id.DateTime);
		long now = SystemClock.uptimeMillis();
		// The dialog opens on the finger's lift, so a down and an up are both sent at the same
		// spot instead of a plain performClick.
		button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		((DatePicker) dialog.findViewById(R.id.DatePicker)).updateDate(year, month, day);
		// The time picker is reached through SwitchToTime before hour and minute are set; the hour
		// uses the 24-hour scale, so 15 shows as 03 PM.
		dialog.findViewById(R.id.SwitchToTime).performClick();
		((TimePicker) dialog.findViewById(R.id.TimePicker)).setCurrentHour(hour);
		((TimePicker) dialog.findViewById(R.id.TimePicker)).setCurrentMinute(minute);
		dialog.findViewById(R.id.Ok).performClick();
		// OK closes the dialog even when the date is refused, as the future-date case shows by
		// keeping the earlier value.
		assertFalse(dialog.isShowing());
	}

	/** Taps the picture of an entry screen and picks row {@code which} of the picker. */
	static void pickPicture(Activity screen, int pictureId, int which) {
		screen.findViewById(pictureId).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		// clickOnItem picks a row by its position in the picker's list.
		shadowOf(picker).clickOnItem(which);
	}

	/** Types into a field, opens the picture's picker, lets its rows draw, backs out: what the field then shows. */
	static String typeThenBackOutOfPicker(Activity screen, int textId, String typed, int pictureId) {
		type(screen, textId, typed);
		screen.findViewById(pictureId).performClick();
		// Idling lets the picker's rows draw before it is cancelled, so any side effect of showing
		// them reaches the field before it is read.
		ShadowLooper.idleMainLooper();
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		// Callers expect exactly the typed text back, so opening and leaving the picker must not
		// overwrite it.
		return text(screen, textId);
	}

	static void assertIncompleteAlert() {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Incomplete Details!", shadowOf(alert).getTitle().toString());
		assertEquals("Please fill in all the required fields marked with *", shadowOf(alert).getMessage().toString());
		// OK dismisses the alert, while the entry screen stays open for the user to finish.
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(alert.isShowing());
	}

	@Test
	public void babyMovementsAreAddedListedNewestFirstEditedAndDeleted() {
		AppTestSupport.tapTile(openMaternityMenu(), "Baby Movement");
		ActivityController<BabyMovementsList> controller = Robolectric.buildActivity(BabyMovementsList.class,
				AppTestSupport.nextIntent()).setup();
		BabyMovementsList list = controller.get();
		ListView rows = (ListView) list.findViewById(R.id.babyMovementsList);
		// With no saved movements the list shows its no-data message.
		assertEquals(View.VISIBLE, list.findViewById(R.id.no_data_msg).getVisibility());
		String[] texts = list.getResources().getStringArray(R.array.babyMovementText);

		list.findViewById(R.id.addRecords).performClick();
		BabyMovementContents first = AppTestSupport.next(BabyMovementContents.class);
		// A new entry has nothing saved yet, so Share starts disabled.
		assertFalse(first.findViewById(R.id.share).isEnabled());
		first.findViewById(R.id.save).performClick();
		assertIncompleteAlert();
		assertFalse(first.isFinishing());
		setMovementTime(first, 2024, Calendar.FEBRUARY, 3, 15, 30);
		// The entry date is shown as weekday, month name, day, year and a 12-hour time.
		assertEquals("Sat, February 3, 2024, 03:30 PM", text(first, R.id.DateTime));
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		setMovementTime(first, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DATE), 10, 0);
		// A date of tomorrow is refused with a toast, and the date chosen before stays on the
		// button.
		assertEquals("The date that you have selected is in future.\nPlease select a valid activity date.",
				ShadowToast.getTextOfLatestToast());
		assertEquals("Sat, February 3, 2024, 03:30 PM", text(first, R.id.DateTime));
		pickPicture(first, R.id.babyMovmentImage, 3);
		// Picture row 3 fills the text field with entry 3 of babyMovementText.
		assertEquals(texts[3], text(first, R.id.babyMovText));
		type(first, R.id.note, "First strong kick");
		first.findViewById(R.id.save).performClick();
		assertTrue(first.isFinishing());

		list.findViewById(R.id.addRecords).performClick();
		BabyMovementContents second = AppTestSupport.next(BabyMovementContents.class);
		setMovementTime(second, 2024, Calendar.FEBRUARY, 5, 12, 5);
		pickPicture(second, R.id.babyMovmentImage, 2);
		// This entry has no note and still saves, so the note is not a required field.
		second.findViewById(R.id.save).performClick();
		assertTrue(second.isFinishing());

		// Pausing and resuming the list reloads it from the database after both entry screens
		// saved.
		controller.pause().resume();
		assertEquals(View.VISIBLE, rows.getVisibility());
		assertEquals(2, rows.getAdapter().getCount());
		View newest = row(rows, 0);
		// The list row shows a short month/day/year date with a 12-hour time.
		assertEquals("2/5/2024 12:05 PM", ((TextView) newest.findViewById(R.id.babyMovDate)).getText().toString());
		newest.performClick();
		assertEquals("Mon, February 5, 2024, 12:05 PM", text(AppTestSupport.next(BabyMovementContents.class), R.id.DateTime));
		// Rows label a movement by its picture's name, Hiccups for picker row 2 and Kicking for
		// row 3, not by the longer texts.
		assertEquals("Hiccups", ((TextView) newest.findViewById(R.id.babyMovImageStr)).getText().toString());
		assertEquals("Kicking", ((TextView) row(rows, 1).findViewById(R.id.babyMovImageStr)).getText().toString());

		row(rows, 1).performClick();
		BabyMovementContents edit = AppTestSupport.next(BabyMovementContents.class);
		assertEquals("Sat, February 3, 2024, 03:30 PM", text(edit, R.id.DateTime));
		assertEquals(texts[3], text(edit, R.id.babyMovText));
		// A saved entry can be shared.
		assertTrue(edit.findViewById(R.id.share).isEnabled());
		assertEquals("Strong kicks on the left",
				typeThenBackOutOfPicker(edit, R.id.babyMovText, "Strong kicks on the left", R.id.babyMovmentImage));
		type(edit, R.id.note, "Kicks after dinner");
		edit.findViewById(R.id.save).performClick();

		controller.pause().resume();
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals("Kicks after dinner", ((TextView) row(rows, 1).findViewById(R.id.babyMovNote)).getText().toString());
		// The newest row, the Hiccups entry, is deleted, so after a reload only the Kicking entry
		// remains.
		deleteRow(rows, 0, "Delete Baby Movement");
		assertEquals(1, rows.getAdapter().getCount());
		controller.pause().resume();
		assertEquals("Kicking", ((TextView) row(rows, 0).findViewById(R.id.babyMovImageStr)).getText().toString());
	}

	/** Taps the journal date button and sets the date dialog, then Set. */
	static void setJournalDate(MyJournalContents entry, int year, int month, int day) {
		entry.findViewById(R.id.myJournalDateTime).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(year, month, day);
		// The positive button applies the picked date, and idling runs any work the dialog posted.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Adds a journal entry through the list's Add button, as a user fills the screen in. */
	static MyJournalContents addJournalEntry(MyJournalList list, int day, int mood, String title, String thoughts) {
		list.findViewById(R.id.RightButton).performClick();
		MyJournalContents entry = AppTestSupport.next(MyJournalContents.class);
		assertFalse(entry.findViewById(R.id.share).isEnabled());
		setJournalDate(entry, 2024, Calendar.FEBRUARY, day);
		// The journal date is shown as month name, day and year, with no weekday or time.
		assertEquals("February " + day + ", 2024", text(entry, R.id.myJournalDateTime));
		pickPicture(entry, R.id.myJournalMoodImage, mood);
		type(entry, R.id.myJournalTitle, title);
		type(entry, R.id.thoughts, thoughts);
		entry.findViewById(R.id.save).performClick();
		// The screen is returned so the caller can check whether the save finished it or raised
		// the incomplete alert.
		return entry;
	}

	@Test
	public void bothJournalsAddListEditAndDeleteEntries() {
		AppTestSupport.tapTile(openMaternityMenu(), "My Journal");
		ActivityController<MyJournalList> controller = Robolectric.buildActivity(MyJournalList.class,
				AppTestSupport.nextIntent()).setup();
		MyJournalList list = controller.get();
		ListView rows = (ListView) list.findViewById(R.id.myJournalList);
		assertEquals("My Journal", text(list, R.id.HeaderInfo));
		assertEquals(View.VISIBLE, list.findViewById(R.id.no_data_msg).getVisibility());

		// A first try: no date, no mood, a future date: each is refused.
		list.findViewById(R.id.RightButton).performClick();
		MyJournalContents empty = AppTestSupport.next(MyJournalContents.class);
		empty.findViewById(R.id.save).performClick();
		assertIncompleteAlert();
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		setJournalDate(empty, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DATE));
		assertEquals("The date that you have selected is in future.\nPlease select a valid My Journal date.",
				ShadowToast.getTextOfLatestToast());
		// The refused date leaves the field at Not Set.
		assertEquals("Not Set", text(empty, R.id.myJournalDateTime));
		// Cancel leaves without saving, so the list is still empty for the adds below.
		empty.findViewById(R.id.cancel).performClick();

		String[] moods = list.getResources().getStringArray(R.array.myJournalMoodText);
		MyJournalContents scan = addJournalEntry(list, 3, 6, "Scan day", "Saw the baby wave");
		assertTrue(scan.isFinishing());
		addJournalEntry(list, 10, 12, "Tired week", "Slept all afternoon");
		controller.pause().resume();
		assertEquals(2, rows.getAdapter().getCount());
		// Journal rows reuse the Baby Movement row ids: babyMovDate holds a short date,
		// babyMovImageStr the title and babyMovNote the thoughts.
		assertEquals("2/10/2024", ((TextView) row(rows, 0).findViewById(R.id.babyMovDate)).getText().toString());
		assertEquals("Tired week", ((TextView) row(rows, 0).findViewById(R.id.babyMovImageStr)).getText().toString());

		row(rows, 1).performClick();
		MyJournalContents edit = AppTestSupport.next(MyJournalContents.class);
		// Row 1 is the older entry, so the edit screen reloads its date, title and mood text.
		assertEquals("February 3, 2024", text(edit, R.id.myJournalDateTime));
		assertEquals("Scan day", text(edit, R.id.myJournalTitle));
		assertEquals(moods[6], text(edit, R.id.myJournalMoodText));
		assertEquals("Happy and relieved",
				typeThenBackOutOfPicker(edit, R.id.myJournalMoodText, "Happy and relieved", R.id.myJournalMoodImage));
		type(edit, R.id.thoughts, "Saw the baby wave twice");
		edit.findViewById(R.id.save).performClick();
		controller.pause().resume();
		assertEquals("Saw the baby wave twice", ((TextView) row(rows, 1).findViewById(R.id.babyMovNote)).getText().toString());
		// Deletes the newest entry; the header ends in a space and is compared exactly.
		deleteRow(rows, 0, "Delete My Journal ");
		assertEquals(1, rows.getAdapter().getCount());

		// The Baby's First Year journal: its own moods and table, the user's own mood typed in.
		AppTestSupport.tapTile(AppTestSupport.launchToGrid(), "babyfirstyear");
		AppTestSupport.tapTile(AppTestSupport.next(BabyFirstYearFeatures.class), "My Journal");
		Intent bfy = AppTestSupport.nextIntent();
		assertTrue(bfy.getBooleanExtra("mjtype", false));
		ActivityController<MyJournalList> bfyController = Robolectric.buildActivity(MyJournalList.class, bfy).setup();
		// This journal starts empty even though the maternity journal holds an entry, so the two
		// keep separate records.
		assertEquals(View.VISIBLE, bfyController.get().findViewById(R.id.no_data_msg).getVisibility());
		MyJournalContents own = addJournalEntry(bfyController.get(), 20, 13, "First smile", "She smiled at me");
		// Row 13 of this journal's picker leaves the required mood text empty, so the save is
		// refused until the user types a mood.
		assertIncompleteAlert();
		type(own, R.id.myJournalMoodText, "Proud");
		own.findViewById(R.id.save).performClick();
		assertTrue(own.isFinishing());
		// Empty thoughts are accepted.
		addJournalEntry(bfyController.get(), 21, 4, "Rolled over", "");
		bfyController.pause().resume();
		ListView bfyRows = (ListView) bfyController.get().findViewById(R.id.myJournalList);
		assertEquals(2, bfyRows.getAdapter().getCount());
		row(bfyRows, 0).performClick();
		MyJournalContents elated = AppTestSupport.next(MyJournalContents.class);
		// The newer entry, picked with mood row 4, shows entry 4 of bfy_myjournalmtext, this
		// journal's own moods.
		assertEquals(list.getResources().getStringArray(R.array.bfy_myjournalmtext)[4], text(elated, R.id.myJournalMoodText));
		// The maternity list still holds its single entry.
		assertEquals(1, rows.getAdapter().getCount());
	}

	/** The name, origin and meaning the detail dialog shows, then closes it with its close picture. */
	static String detailShown() {
		Dialog detail = ShadowDialog.getLatestDialog();
		assertTrue(detail.isShowing());
		// The three fields are joined with a bar so that one string comparison checks them all.
		String shown = ((TextView) detail.findViewById(R.id.nameText)).getText() + "|"
				+ ((TextView) detail.findViewById(R.id.originLabel)).getText() + "|"
				+ ((TextView) detail.findViewById(R.id.meaningLabel)).getText();
		detail.findViewById(R.id.imageView_custom_dialog_close).performClick();
		assertFalse(detail.isShowing());
		return shown;
	}

	static String letters(LinearLayout index) {
		StringBuilder letters = new StringBuilder();
		for (int i = 0; i < index.getChildCount(); i++) {
			// Each child of the side index is a TextView holding one letter.
			letters.append(((TextView) index.getChildAt(i)).getText());
		}
		return letters.toString();
	}

	@Test
	public void babyNamesListBoysAndGirlsUnderLettersWithIndexDetailsAndRandom() {
		BabyNames names = openFromMenu("Baby Names", BabyNames.class);
		ListView boys = (ListView) names.findViewById(R.id.boyNamesList);
		ListView girls = (ListView) names.findViewById(R.id.girlNamesList);
		assertEquals(View.GONE, girls.getVisibility());
		// Row 0 of each list is a letter header, and the names follow under it.
		assertEquals("A", ((TextView) row(boys, 0).findViewById(R.id.babynameid)).getText().toString());
		assertEquals("Aaron", ((TextView) row(boys, 1).findViewById(R.id.babynameid)).getText().toString());
		Dialog before = ShadowDialog.getLatestDialog();
		boys.performItemClick(row(boys, 0), 0, 0);
		// Clicking a header row opens nothing: the latest dialog is still the one from before.
		assertSame(before, ShadowDialog.getLatestDialog());
		boys.performItemClick(row(boys, 1), 1, 0);
		assertEquals("Aaron|Hebrew|Exalted", detailShown());

		names.findViewById(R.id.girlsButton).performClick();
		assertEquals(View.VISIBLE, girls.getVisibility());
		assertEquals(View.GONE, boys.getVisibility());
		assertEquals("Abigail", ((TextView) row(girls, 1).findViewById(R.id.babynameid)).getText().toString());
		// Positions count header rows as well as names.
		girls.performItemClick(row(girls, 4), 4, 0);
		assertEquals("Bella|Italian|Beautiful", detailShown());

		// The side index holds the girls' letters; touching the fifth jumps to its header.
		LinearLayout index = (LinearLayout) names.findViewById(R.id.babyNamesSideIndex);
		// One letter per header in the girls' list, in list order.
		assertEquals("ABCEGMZ", letters(index));
		// With seven equal slots, 4.5/7 of the height is the middle of the fifth slot, G.
		float y = index.getHeight() * 4.5f / 7;
		index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		assertEquals("G", ((TextView) row(girls, girls.getSelectedItemPosition()).findViewById(R.id.babynameid)).getText().toString());
		// a finger that slides on down past the bottom of the index leaves the list where it was
		int[] at = new int[2];
		index.getLocationInWindow(at);
		// Activity-level events use window coordinates, so the index's window position is added;
		// the move then ends 40 pixels below the index.
		names.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + y, 0));
		names.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, at[0] + 5, at[1] + index.getHeight() + 40, 0));
		assertEquals("G", ((TextView) row(girls, girls.getSelectedItemPosition()).findViewById(R.id.babynameid)).getText().toString());

		names.findViewById(R.id.randomButton).performClick();
		String random = detailShown();
		// The random pick shows a capitalised name, a one-word origin and any meaning.
		assertTrue(random, random.matches("[A-Z][a-z]+\\|\\w+\\|.+"));
		names.findViewById(R.id.boysButton).performClick();
		assertEquals(View.VISIBLE, boys.getVisibility());
		// Back on the boys' list, the index holds the boys' letters.
		assertEquals("ABCDEFLO", letters(index));
	}

	/** Taps Share on an entry screen and then {@code target} in the share window; returns the intent it started. */
	static Intent share(Activity entry, int target) {
		entry.findViewById(R.id.share).performClick();
		AlertDialog window = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(window.isShowing());
		window.findViewById(target).performClick();
		// The intent the chosen target started is returned to the caller.
		Intent started = AppTestSupport.nextIntent();
		// The window is closed with its Cancel view each time, and the next share opens it anew.
		window.findViewById(R.id.shareCancel).performClick();
		assertFalse(window.isShowing());
		return started;
	}

	@Test
	public void entriesAreSharedOnFacebookTwitterSmsAndMailWithTheAppsSettings() {
		AppTestSupport.tapTile(openMaternityMenu(), "Baby Movement");
		ActivityController<BabyMovementsList> movements = Robolectric.buildActivity(BabyMovementsList.class,
				AppTestSupport.nextIntent()).setup();
		movements.get().findViewById(R.id.addRecords).performClick();
		BabyMovementContents added = AppTestSupport.next(BabyMovementContents.class);
		setMovementTime(added, 2024, Calendar.MARCH, 1, 20, 5);
		pickPicture(added, R.id.babyMovmentImage, 3);
		type(added, R.id.babyMovText, "Strong kicks");
		type(added, R.id.note, "After dinner");
		added.findViewById(R.id.save).performClick();
		movements.pause().resume();
		row((ListView) movements.get().findViewById(R.id.babyMovementsList), 0).performClick();
		BabyMovementContents entry = AppTestSupport.next(BabyMovementContents.class);

		// App settings live in the preferences file named after the package plus configuration;
		// both appsignature and packagename must be set, since the shared texts below use them.
		SharedPreferences settings = entry.getSharedPreferences(entry.getPackageName() + "configuration", 0);
		String signature = settings.getString("appsignature", "");
		String packageName = settings.getString("packagename", "");
		assertTrue(signature.length() > 0 && packageName.length() > 0);

		Intent facebook = share(entry, R.id.facebook);
		assertEquals(ShareOnFacebook.class.getName(), facebook.getComponent().getClassName());
		// Facebook gets the label, a colon and the text, then the note on its own line, with no
		// signature.
		assertEquals("Kicking: Strong kicks\nAfter dinner", facebook.getStringExtra("facebookMessage"));
		Intent signIn = share(entry, R.id.twitter);
		assertEquals(PrepareRequestTokenActivity.class.getName(), signIn.getComponent().getClassName());
		// Twitter gets the label and text followed by a dash and the signature, with no note.
		assertEquals("Kicking: Strong kicks - " + signature, signIn.getStringExtra("tweet_msg"));
		// Without stored OAuth tokens the Twitter target goes to PrepareRequestTokenActivity,
		// which finishes as soon as it is set up here.
		assertTrue(Robolectric.buildActivity(PrepareRequestTokenActivity.class, signIn).setup().get().isFinishing());
		// Once a token and secret are in the default preferences, the same target goes straight to
		// ShareOnTwitter.
		PreferenceManager.getDefaultSharedPreferences(entry).edit().putString(TwitterUtils.OAUTH_TOKEN, "token")
				.putString(TwitterUtils.OAUTH_TOKEN_SECRET, "secret").commit();
		Intent tweet = share(entry, R.id.twitter);
		assertEquals(ShareOnTwitter.class.getName(), tweet.getComponent().getClassName());
		assertEquals("Kicking: Strong kicks - " + signature, tweet.getStringExtra("tweet_msg"));
		Intent sms = share(entry, R.id.sms);
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		// SMS uses the view action on a bare sms: address, with the body in sms_body.
		assertEquals(Uri.parse("sms:"), sms.getData());
		assertEquals("Kicking: Strong kicks - " + signature, sms.getStringExtra("sms_body"));
		Intent mail = share(entry, R.id.mail);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("Baby Movement", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		Spanned body = (Spanned) mail.getCharSequenceExtra(Intent.EXTRA_TEXT);
		// The mail body is Spanned: the text, a blank line and the note, with the signature at the
		// end.
		assertTrue(body.toString(), body.toString().startsWith("Kicking: Strong kicks\n\nAfter dinner"));
		assertTrue(body.toString(), body.toString().trim().endsWith("- " + signature));
		URLSpan[] links = body.getSpans(0, body.length(), URLSpan.class);
		// The body carries a URLSpan whose address ends in the stored package name.
		assertEquals("https://market.android.com/details?id=" + packageName, links[0].getURL());

		// A journal entry shares its mood, text and thoughts the same way.
		AppTestSupport.tapTile(openMaternityMenu(), "My Journal");
		ActivityController<MyJournalList> journal = Robolectric.buildActivity(MyJournalList.class,
				AppTestSupport.nextIntent()).setup();
		addJournalEntry(journal.get(), 14, 6, "Scan day", "Saw the baby wave");
		journal.pause().resume();
		row((ListView) journal.get().findViewById(R.id.myJournalList), 0).performClick();
		MyJournalContents page = AppTestSupport.next(MyJournalContents.class);
		String happy = page.getResources().getStringArray(R.array.myJournalMoodText)[6];
		// The journal shares the mood label Happy with the picker's text for row 6.
		assertEquals("Happy: " + happy + "\nSaw the baby wave", share(page, R.id.facebook).getStringExtra("facebookMessage"));
		assertEquals("Happy: " + happy + " - " + signature, share(page, R.id.twitter).getStringExtra("tweet_msg"));
		// SMS here spreads the label, the mood text and the thoughts over separate lines, unlike
		// the single-line Baby Movement SMS.
		assertEquals("Happy\n" + happy + "\n\nSaw the baby wave - " + signature, share(page, R.id.sms).getStringExtra("sms_body"));
		assertEquals("My Journal", share(page, R.id.mail).getStringExtra(Intent.EXTRA_SUBJECT));
	}
}
