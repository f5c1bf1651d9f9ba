/*
 * Drives the Growth Tracker screens under Robolectric. Each test seeds baby profiles and tracker
 * rows, either through AppTestSupport or straight through DBAdapter, then opens GrowthTracker from
 * the Baby First Year menu and works its views. The helpers enter, scale and percentileFor wrap
 * three things: the entry screen's month list, its two horizontal scales, and the chart's
 * percentile readout with its info dialog. Entries saved through the UI are checked only after a
 * controller pause and resume of the tracker. Tests change the default time zone and locale, and
 * the @After hook puts back the values captured when the test instance was built.
 */
package com.melveza.babyfirstyear.growhtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.melveza.AppTestSupport;
import com.melveza.maternity_bfy.R;
import com.melveza.util.DBAdapter;

import java.util.Locale;
import java.util.TimeZone;

import org.achartengine.GraphicalView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Growth Tracker: monthly height and weight, the log, and the percentile charts. */
@RunWith(RobolectricTestRunner.class)
public class GrowthTrackerTest {
	/**
	 * Captured when the instance is constructed, before any test body runs; JUnit builds a new
	 * instance for each test, so each restore returns that test's starting values.
	 */
	private final TimeZone original = TimeZone.getDefault();
	private final Locale locale = Locale.getDefault();

	/**
	 * Runs even when an assertion fails, so the zone set in the first test or the German locale
	 * set in the comma test cannot leak into later tests.
	 */
	@After
	public void restoreZone() {
		TimeZone.setDefault(original);
		Locale.setDefault(locale);
	}

	/**
	 * Goes through the Baby First Year menu tile instead of building the activity directly, and
	 * returns the controller so tests can pause and resume it.
	 */
	static ActivityController<GrowthTracker> openTracker() {
		return AppTestSupport.openFromBabyFirstYear("Growth Tracker", GrowthTracker.class);
	}

	/**
	 * Casts without a check: the id must name a TextView somewhere under root.
	 */
	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Scrolls a 0..35 scale (scale_height or scale_weight) to the value and returns what it shows. */
	static String scale(Activity info, int scaleId, double value) {
		// Both scale blocks reuse the same inner ids (hsv, ScaleValue), so every lookup is scoped
		// to the block of the chosen scale.
		View block = info.findViewById(scaleId);
		HorizontalScrollView hsv = (HorizontalScrollView) block.findViewById(R.id.hsv);
		// Layout has to run first; before it, both widths are zero and max would not be positive.
		ShadowLooper.idleMainLooper();
		// max is the scroll range, content width minus viewport width, and the value maps onto it
		// linearly; for example, with max 3500 a value of 24 scrolls to 2400 and 26.5 scrolls to
		// 2650.
		int max = hsv.getChildAt(0).getWidth() - hsv.getWidth();
		// Stops the helper from silently scrolling to 0 on a scale that has not been laid out.
		assertTrue(max > 0);
		hsv.scrollTo((int) Math.round(max * value / 35), 0);
		// Returns the text the scale shows after reacting to the scroll; callers compare it, so
		// the rounding to the displayed precision is checked there.
		return text(block, R.id.ScaleValue);
	}

	/** Picks the month (1..12) in the entry screen, sets height and weight and saves. */
	static void enter(Activity info, int month, double height, double weight, String expectedHeight, String expectedWeight) {
		// List positions are 0-based, so month 3 is position 2.
		ListView months = (ListView) info.findViewById(R.id.GrowthTracker_MonthInfo);
		// Builds a fresh row through the adapter instead of using a laid-out child, so the click
		// works even when the list has no children yet.
		months.performItemClick(months.getAdapter().getView(month - 1, null, months), month - 1, month - 1);
		assertEquals(expectedHeight, scale(info, R.id.scale_height, height));
		assertEquals(expectedWeight, scale(info, R.id.scale_weight, weight));
		// Save finishes the entry screen only when it accepts the entry, so isFinishing is the
		// check that the save went through.
		info.findViewById(R.id.save).performClick();
		assertTrue(info.isFinishing());
	}

	/**
	 * Sleeps just over a second in real time between two saves; the first test then expects the
	 * later save at the top of the log.
	 */
	static void pause() {
		try {
			Thread.sleep(1100);
		} catch (InterruptedException e) {
			// Turns an interruption into a test failure, so the helper needs no throws clause.
			throw new AssertionError(e);
		}
	}

	@Test
	public void monthsAreAddedEditedListedAndChartedAgainstTheWhoPercentilesOfTheBabysSex() {
		AppTestSupport.addBaby("Leo", 1);
		// The date assertion below allows 12:00 to 12:09 PM, so saves must fall in the minutes
		// just after the chosen time.
		AppTestSupport.zoneWhereItIs(12, 4); // entries saved just after noon
		ActivityController<GrowthTracker> controller = openTracker();
		GrowthTracker tracker = controller.get();
		// With no rows yet, the empty-log message shows.
		assertEquals(View.VISIBLE, tracker.findViewById(R.id.no_data_msg).getVisibility());

		// RightButton opens the entry screen for a new month.
		tracker.findViewById(R.id.RightButton).performClick();
		GrowthTrackerInfo info = AppTestSupport.next(GrowthTrackerInfo.class);
		enter(info, 3, 24, 13, "24", "13");
		assertEquals("This information has been added!", ShadowToast.getTextOfLatestToast());
		pause();
		tracker.findViewById(R.id.RightButton).performClick();
		enter(AppTestSupport.next(GrowthTrackerInfo.class), 6, 26.5, 16.5, "26.5", "16.5");
		// The log is read only after a pause and resume of the tracker.
		controller.pause().resume();

		ListView log = (ListView) tracker.findViewById(R.id.GrowthTracker_BabyNamesList);
		// Two rows, months 3 and 6; position 0 holds the newest save.
		assertEquals(2, log.getAdapter().getCount());
		View newest = log.getAdapter().getView(0, null, log);
		assertEquals("6 Months", text(newest, R.id.month));
		assertEquals("Height: 26.5\"", text(newest, R.id.baby_height));
		assertEquals("Weight: 16.5 lbs", text(newest, R.id.baby_weight));
		// The first argument is the failure message, so a mismatch prints the actual date text.
		assertTrue(text(newest, R.id.date), text(newest, R.id.date).matches("\\d+/\\d+/\\d{4} 12:0\\d PM"));

		// Edit the 6th month's weight.
		log.performItemClick(newest, 0, 0);
		// The edit screen opens with the row's saved values already on its scales.
		GrowthTrackerInfo edit = AppTestSupport.next(GrowthTrackerInfo.class);
		assertEquals("16.5", text(edit.findViewById(R.id.scale_weight), R.id.ScaleValue));
		// A whole value shows without a decimal, "17" and not "17.0".
		assertEquals("17", scale(edit, R.id.scale_weight, 17));
		edit.findViewById(R.id.save).performClick();
		assertEquals("This information has been updated!", ShadowToast.getTextOfLatestToast());
		controller.pause().resume();
		// An edit rewrites the row instead of adding one, so the count stays 2.
		assertEquals(2, log.getAdapter().getCount());
		assertEquals("Weight: 17 lbs", text(log.getAdapter().getView(0, null, log), R.id.baby_weight));

		// The height chart of a boy, and the latest percentile from the 6th month's row.
		tracker.findViewById(R.id.Graph).performClick();
		// Graph flips to child 1 of the flipper, the chart page.
		assertEquals(1, ((ViewFlipper) tracker.findViewById(R.id.flipper)).getDisplayedChild());
		assertTrue(((ViewGroup) tracker.findViewById(R.id.chart)).getChildAt(0) instanceof GraphicalView);
		assertEquals("Height", text(tracker.getWindow().getDecorView(), R.id.yaxis));
		// The figure is read from the latest row, month 6 at 26.5 inches.
		assertEquals("Latest Percentile : 44.43", text(tracker.getWindow().getDecorView(), R.id.percentile_value));
		tracker.findViewById(R.id.WView).performClick();
		assertEquals("Weight", text(tracker.getWindow().getDecorView(), R.id.yaxis));
		// WView switches the same chart to weight; the figure now comes from the edited 17 lbs.
		assertEquals("Latest Percentile : 39.74", text(tracker.getWindow().getDecorView(), R.id.percentile_value));
		tracker.findViewById(R.id.infobutton).performClick();
		// The info dialog puts the latest weight into a verdict band; here it is normal.
		assertEquals("Your baby's weight is normal as compared to the average weight of a baby according to World Health Organization standards.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/**
	 * Rewrites the one stored row to month index 11 with weight 20 and the given height, resumes
	 * so the tracker reads it, then opens height view and its info dialog. It returns "percentile
	 * text | verdict"; for example, a message "...height is less than the average..." yields "less
	 * than".
	 */
	private static String percentileFor(ActivityController<GrowthTracker> controller, DBAdapter db, long row, long baby, String height) {
		// Months are stored 0-based (index 0 is listed as "1 Month"), so index 11 is the 12th
		// month.
		db.updateBabyTracker(row, baby, 11, height, "20", "3/1/2027 10:5 AM 7");
		controller.pause().resume();
		controller.get().findViewById(R.id.HView).performClick();
		controller.get().findViewById(R.id.infobutton).performClick();
		String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		// Keeps the text between the first " is " and " the average", which is the verdict phrase
		// of the dialog.
		return text(controller.get().getWindow().getDecorView(), R.id.percentile_value) + " | " + message.split(" is ")[1].split(" the average")[0];
	}

	@Test
	public void theLatestPercentileComesFromTheZScoreOfTheGirlsTableAndSaysAboveBelowOrNormal() {
		// addBaby returns the profile id; the rows below are tied to it.
		long ava = AppTestSupport.addBaby("Ava", 2);
		DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication());
		// An older month-0 row, so the month-11 row is the latest one the percentile uses.
		db.addBabyTrackerDetais(ava, 1, "22", "11", "2/1/2026 9:0 AM 0");
		long row = db.addBabyTrackerDetais(ava, 11, "29.2", "20", "3/1/2027 10:5 AM 7");
		ActivityController<GrowthTracker> controller = openTracker();
		// The chart page is opened once; each percentileFor call only resumes and picks height
		// view.
		controller.get().findViewById(R.id.Graph).performClick();
		// 12th month, girls: SD 1.01, median 29.14 inches.
		assertEquals("Latest Percentile : 52.39 | normal as compared to", percentileFor(controller, db, row, ava, "29.2"));
		// z = (26 − 29.14) / 1.01 ≈ −3.11, whose normal CDF is about 0.0009, shown as 0.09.
		assertEquals("Latest Percentile : 0.09 | less than", percentileFor(controller, db, row, ava, "26"));
		// z = (33 − 29.14) / 1.01 ≈ 3.82, whose CDF is about 0.99993, shown as 99.99.
		assertEquals("Latest Percentile : 99.99 | greater than", percentileFor(controller, db, row, ava, "33"));
	}

	@Test
	public void withoutAProfileTheTrackerAsksForOneAndAnEntryNeedsHeightAndWeight() {
		// With no profile stored, opening the tracker raises the profile dialog at once.
		GrowthTracker tracker = openTracker().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Select a baby profile", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The button's dismissal and the finish run through the main looper, so it is idled before
		// the check.
		ShadowLooper.idleMainLooper();
		assertTrue(tracker.isFinishing());

		AppTestSupport.addBaby("Leo", 1);
		tracker = openTracker().get();
		tracker.findViewById(R.id.RightButton).performClick();
		GrowthTrackerInfo info = AppTestSupport.next(GrowthTrackerInfo.class);
		// Saving with neither scale moved gives the general message.
		info.findViewById(R.id.save).performClick();
		assertEquals("Please enter the height and weight of the baby.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Only weight is set; the returned text is not needed here.
		scale(info, R.id.scale_weight, 10);
		info.findViewById(R.id.save).performClick();
		assertEquals("Please enter height of the baby", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// A refused save keeps the entry screen open.
		assertTrue(!info.isFinishing());
		// getAllBabyDetails is keyed by profile name; an empty list means nothing was stored.
		assertTrue(new DBAdapter(info).getAllBabyDetails().get("Leo").isEmpty());
	}

	@Test
	public void aLongPressDeletesAnEntry() {
		long leo = AppTestSupport.addBaby("Leo", 1);
		DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication());
		db.addBabyTrackerDetais(leo, 0, "21.5", "9.5", "2/1/2026 9:0 AM 0");
		db.addBabyTrackerDetais(leo, 1, "23", "11", "3/1/2026 9:0 AM 0");
		GrowthTracker tracker = openTracker().get();
		ListView log = (ListView) tracker.findViewById(R.id.GrowthTracker_BabyNamesList);
		// Idling lays out the list; getChildAt returns only laid-out children.
		ShadowLooper.idleMainLooper();
		// Newest first: index 1 shows as "2 Months", index 0 as the singular "1 Month".
		assertEquals("2 Months", text(log.getChildAt(0), R.id.month));
		assertEquals("1 Month", text(log.getChildAt(1), R.id.month));
		log.getChildAt(0).performLongClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Delete Track Info", shadowOf(menu).getTitle().toString());
		// Item 0 of the long-press menu deletes the row.
		shadowOf(menu).clickOnItem(0);
		ShadowLooper.idleMainLooper();
		assertEquals(1, log.getAdapter().getCount());
		// The month-0 row (21.5) is the one left.
		assertEquals("Height: 21.5\"", text(log.getAdapter().getView(0, null, log), R.id.baby_height));
		// The database also holds one row, so the delete reached storage and not only the adapter.
		assertEquals(1, db.getAllBabyDetails().get("Leo").size());
	}

	@Test
	public void withOneBabyAndNoDefaultChosenAnEntryIsAddedForThatBaby() {
		// A profile saved without choosing it as the default.
		new DBAdapter(RuntimeEnvironment.getApplication()).addBabyInformations("Mia", 2026, 0, 1, 2, "0", "");
		// The tracker has to fall back to the only profile for the save to land.
		ActivityController<GrowthTracker> controller = openTracker();
		controller.get().findViewById(R.id.RightButton).performClick();
		enter(AppTestSupport.next(GrowthTrackerInfo.class), 3, 24, 13, "24", "13");
		controller.pause().resume();
		// The one row is listed under that profile.
		assertEquals(1, ((ListView) controller.get().findViewById(R.id.GrowthTracker_BabyNamesList)).getAdapter().getCount());
	}

	@Test
	public void withSeveralBabiesAndNoneChosenAnEntryWaitsForAChoiceAndTheChartsOpen() {
		AppTestSupport.addBaby("Mia", 2);
		AppTestSupport.addBaby("Leo", 1);
		// As the profile screen leaves it when the default profile is deleted.
		RuntimeEnvironment.getApplication().getSharedPreferences("BabyInfo", Context.MODE_PRIVATE).edit()
				.putLong("babyid", -1).remove("babyname").commit();
		// With several profiles and none chosen, the entry button asks for a choice.
		GrowthTracker tracker = openTracker().get();
		tracker.findViewById(R.id.RightButton).performClick();
		assertEquals("Select a Baby Profile", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// No activity was started, so the entry screen did not open.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// The profile chooser's positive button accepts its current selection.
		tracker.findViewById(R.id.ProfileButton).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The test expects the placeholder label here after the choice.
		assertEquals("Name of the baby", text(tracker.getWindow().getDecorView(), R.id.BabyName));
		tracker.findViewById(R.id.Graph).performClick();
		tracker.findViewById(R.id.WView).performClick();
		// The weight chart still builds as a GraphicalView.
		assertTrue(((ViewGroup) tracker.findViewById(R.id.chart)).getChildAt(0) instanceof GraphicalView);
	}

	@Test
	public void withACommaDecimalLocaleAnEntryKeepsItsDecimalAndIsCharted() {
		// German formats decimals with a comma. The scale still shows "26.5", and the weight
		// percentile matches the 39.74 of the first test for the same 26.5 inches and 17 lbs at
		// month 6, so the saved value kept its decimal.
		Locale.setDefault(Locale.GERMANY);
		AppTestSupport.addBaby("Leo", 1);
		ActivityController<GrowthTracker> controller = openTracker();
		controller.get().findViewById(R.id.RightButton).performClick();
		enter(AppTestSupport.next(GrowthTrackerInfo.class), 6, 26.5, 17, "26.5", "17");
		controller.pause().resume();
		controller.get().findViewById(R.id.Graph).performClick();
		controller.get().findViewById(R.id.WView).performClick();
		assertEquals("Latest Percentile : 39.74", text(controller.get().getWindow().getDecorView(), R.id.percentile_value));
	}
}
