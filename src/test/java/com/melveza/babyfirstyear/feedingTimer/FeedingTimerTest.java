/*
 * Robolectric tests of the Feeding Timer: nursing and bottle feeds are timed on tab screens or
 * written straight into DBAdapter, then checked in the log's rows and averages. Timing runs on the
 * main looper's virtual clock through idle, while save times come from the wall clock, so
 * nextSecond sleeps to keep successive saves apart. The amount scale is driven by scrolling its
 * HorizontalScrollView in proportion to ounces. Some tests change the default time zone or the
 * target SDK; the zone is put back after each test.
 */
package com.melveza.babyfirstyear.feedingTimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;

import com.melveza.AppTestSupport;
import com.melveza.babyfirstyear.growhtracker.GrowthTracker;
import com.melveza.babyfirstyear.immunizationchart.ImmunizationChartActivity;
import com.melveza.maternity_bfy.R;
import com.melveza.util.DBAdapter;

import java.time.Duration;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Feeding Timer: nursing and bottle feeds timed, saved and summed up in the log. */
@RunWith(RobolectricTestRunner.class)
public class FeedingTimerTest {
	/**
	 * Captured at construction so restoreZone can undo zoneWhereItIs and any other change to the
	 * default zone.
	 */
	private final TimeZone original = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(original);
	}

	static ActivityController<FeedingTimerLog> openLog() {
		return AppTestSupport.openFromBabyFirstYear("Feeding Timer", FeedingTimerLog.class);
	}

	/**
	 * Advances the main looper's virtual clock, so a running timer sees the given time pass
	 * without a real wait.
	 */
	static void idle(Duration d) {
		shadowOf(Looper.getMainLooper()).idleFor(d);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Scrolls the amount scale (0..10 oz) to the given number of ounces and returns what it shows. */
	static String amount(Activity timer, double ounces) {
		HorizontalScrollView hsv = (HorizontalScrollView) timer.findViewById(R.id.hsv);
		// Idling the looper lets layout run, so the scroll view and its content have real widths.
		ShadowLooper.idleMainLooper();
		// The furthest scroll position is the content width minus the visible width; the assertion
		// requires the scale to overflow.
		int max = hsv.getChildAt(0).getWidth() - hsv.getWidth();
		assertTrue(max > 0);
		// Ounces map linearly onto the scroll range: with max 1000, 3 oz scrolls to 300.
		hsv.scrollTo((int) Math.round(max * ounces / 10), 0);
		return text(timer.findViewById(R.id.feeding_scale), R.id.ScaleValue);
	}

	/** Saved feeds carry the wall-clock time to the second; the next one is saved a second later. */
	static void nextSecond() {
		try {
			// Sleeps just over a second of real time, since the looper's virtual clock does not
			// move the saved time.
			Thread.sleep(1100);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** Start, the given time, Stop: what the user does with the timer of a tab. */
	static <T extends Activity> T timed(Activity tab, Class<T> screen, Duration length) {
		// Each call builds a fresh timer screen from the tab's context, so no timer state carries
		// over.
		T timer = Robolectric.buildActivity(screen, new Intent(tab, screen)).setup().get();
		timer.findViewById(R.id.start).performClick();
		idle(length);
		timer.findViewById(R.id.stop).performClick();
		return timer;
	}

	@Test
	public void nursingAndBottleFeedsLandInTheLogNewestFirstWithDurationsIntervalsAndAverages() {
		AppTestSupport.addBaby("Mia", 2);
		AppTestSupport.zoneWhereItIs(12, 4); // feeds saved just after noon
		ActivityController<FeedingTimerLog> logController = openLog();
		FeedingTimerLog log = logController.get();
		assertEquals("Mia", text(log.getWindow().getDecorView(), R.id.BabyName));
		assertEquals(View.VISIBLE, log.findViewById(R.id.no_data_msg).getVisibility());

		log.findViewById(R.id.addRecords).performClick();
		Activity tab = AppTestSupport.next(FeedingTimerTab.class);

		NursingScreen nursing = timed(tab, NursingScreen.class, Duration.ofMinutes(5));
		// The side chosen here is what the log shows in the nursing row's bottleAmountVal field:
		// this oldest feed appears as "Right".
		nursing.findViewById(R.id.rightButton).performClick();
		assertEquals("3", amount(nursing, 3));
		nursing.findViewById(R.id.save).performClick();
		assertTrue(nursing.isFinishing());
		nextSecond();

		// A bottle feed saved without an amount is refused with a prompt; with one it is kept.
		BottleScreen bottle = timed(tab, BottleScreen.class, Duration.ofMinutes(4));
		bottle.findViewById(R.id.save).performClick();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Please select the amount fed.", shadowOf(prompt).getMessage().toString());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertFalse(bottle.isFinishing());
		assertEquals("4", amount(bottle, 4));
		bottle.findViewById(R.id.save).performClick();
		assertTrue(bottle.isFinishing());
		nextSecond();

		nursing = timed(tab, NursingScreen.class, Duration.ofMinutes(10));
		nursing.findViewById(R.id.leftButton).performClick();
		assertEquals("2", amount(nursing, 2));
		nursing.findViewById(R.id.save).performClick();
		// Read right after the last save to check the newest row's date; Calendar months start at
		// 0, hence the +1.
		Calendar lastSave = Calendar.getInstance();

		// Pausing and resuming the log makes it reload the three feeds just saved.
		logController.pause().resume();
		ListView list = (ListView) log.findViewById(R.id.feedingTimerList);
		assertEquals(3, list.getAdapter().getCount());
		View newest = list.getAdapter().getView(0, null, list);
		assertTrue(text(newest, R.id.date).startsWith((lastSave.get(Calendar.MONTH) + 1) + "/"
				+ lastSave.get(Calendar.DAY_OF_MONTH) + "/" + lastSave.get(Calendar.YEAR) + " "));
		// The zone puts the saves just after noon, so the time reads 12:0x PM.
		assertTrue(text(newest, R.id.date), text(newest, R.id.date).matches("\\d+/\\d+/\\d{4} 12:0\\d PM"));
		assertEquals("Left", text(newest, R.id.bottleAmountVal));
		assertEquals("2 oz", text(newest, R.id.nurseAmountVal));
		assertEquals("10mins 0 secs", text(newest, R.id.durationVal));
		View middle = list.getAdapter().getView(1, null, list);
		assertEquals("Bottle Amount", text(middle, R.id.amountHeader));
		assertEquals("4 oz", text(middle, R.id.bottleAmountVal));
		assertEquals("4mins 0 secs", text(middle, R.id.durationVal));
		assertEquals("Right", text(list.getAdapter().getView(2, null, list), R.id.bottleAmountVal));

		// Nursing averages: 5 and 10 minutes give 7 mins 30 secs, 3 and 2 oz give 2.5 oz; the
		// single bottle feed gives 4 mins and "4.0 oz".
		assertEquals("7 mins 30 secs", text(log.getWindow().getDecorView(), R.id.nursingAvgDurationVal));
		assertEquals("2.5 oz", text(log.getWindow().getDecorView(), R.id.nurseFeedAvgAmountVal));
		assertEquals("4 mins 0 secs", text(log.getWindow().getDecorView(), R.id.bfAvgDurationVal));
		assertEquals("4.0 oz", text(log.getWindow().getDecorView(), R.id.bfAvgAmountVal));
		assertEquals(View.GONE, log.findViewById(R.id.no_data_msg).getVisibility());
	}

	@Test
	public void withoutABabyProfileTheLogAsksForOneAndOkClosesIt() {
		// With no baby profile the log opens a dialog at once, and OK finishes the log.
		FeedingTimerLog log = openLog().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Select a Baby Profile", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(log.isFinishing());
	}

	/** A feed's date field as the timer screens store it: month0,day,year,hh,mm,s,AM|PM,millis. */
	static String feedDate(int year, int month0, int day, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		// Clearing first zeroes seconds and milliseconds, so the stored millis are exactly the
		// given minute in the default zone.
		c.clear();
		c.set(year, month0, day, hour, minute, 0);
		// Turns the 24-hour hour into 1..12: 0 gives 12, 9 gives 9, 23 gives 11.
		int h = (hour + 11) % 12 + 1;
		return month0 + "," + day + "," + year + "," + (h < 10 ? "0" + h : "" + h) + "," + (minute < 10 ? "0" + minute : "" + minute)
				+ ",0," + (hour < 12 ? "AM" : "PM") + "," + c.getTimeInMillis();
	}

	@Test
	public void feedsAcrossAMonthEndSortNewestFirstShowTheirMonthAndAmPmAndGiveIntervalsAndAverages() {
		long mia = AppTestSupport.addBaby("Mia", 2);
		DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication());
		// Durations are h:m:s:millis whose parts agree: 5 minutes is 300000 ms. The feeds are
		// inserted out of time order to check the log sorts by time across both tables.
		db.addFeedingTimer(mia, feedDate(2026, 0, 31, 23, 30), "0:5:0:300000", "Left", "2.0");
		db.addFeedingTimer(mia, feedDate(2026, 1, 1, 9, 15), "0:15:0:900000", "Right", "3.0");
		db.addBottleFeed(mia, feedDate(2026, 0, 31, 20, 0), "0:6:0:360000", "4");
		db.addBottleFeed(mia, feedDate(2026, 1, 1, 6, 30), "0:6:0:360000", "5");

		FeedingTimerLog log = openLog().get();
		ListView list = (ListView) log.findViewById(R.id.feedingTimerList);
		String[] dates = { "2/1/2026 09:15 AM", "2/1/2026 06:30 AM", "1/31/2026 11:30 PM", "1/31/2026 08:00 PM" };
		// Intervals are counted within a feed type: 23:30 to 9:15 next morning is 9h45m for
		// nursing, 20:00 to 6:30 is 10h30m for bottle, and each type's oldest feed has nothing
		// before it, so "0 secs".
		String[] intervals = { "9 hrs 45 mins 0 secs", "10 hrs 30 mins 0 secs", "0 secs", "0 secs" };
		assertEquals(4, list.getAdapter().getCount());
		for (int i = 0; i < 4; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(dates[i], text(row, R.id.date));
			assertEquals(intervals[i], text(row, R.id.intervalVal));
		}
		View root = log.getWindow().getDecorView();
		// With one interval per type, each interval average equals it; durations 5 and 15 minutes
		// average 10, amounts 2 and 3 give 2.5 oz, 4 and 5 give 4.5 oz.
		assertEquals("10 mins 0 secs", text(root, R.id.nursingAvgDurationVal));
		assertEquals("9 hrs 45 mins 0 secs", text(root, R.id.nursingAvgIntervalVal));
		assertEquals("2.5 oz", text(root, R.id.nurseFeedAvgAmountVal));
		assertEquals("10 hrs 30 mins 0 secs", text(root, R.id.bfAvgIntervalVal));
		assertEquals("4.5 oz", text(root, R.id.bfAvgAmountVal));
	}

	@Test
	public void aLongPressDeletesAFeedAndTheDefaultBabyCanBeChosen() {
		long mia = AppTestSupport.addBaby("Mia", 2);
		long leo = AppTestSupport.addBaby("Leo", 1);
		DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication());
		db.addFeedingTimer(leo, feedDate(2026, 2, 3, 14, 0), "0:5:0:300000", "Left", "2.0");
		db.addBottleFeed(leo, feedDate(2026, 2, 3, 17, 0), "0:6:0:360000", "4");
		db.addBottleFeed(mia, feedDate(2026, 2, 3, 18, 0), "0:6:0:360000", "3");

		FeedingTimerLog log = openLog().get();
		ListView list = (ListView) log.findViewById(R.id.feedingTimerList);
		// The log opens on Leo, so only his two feeds are listed and Mia's is not.
		assertEquals(2, list.getAdapter().getCount());
		ShadowLooper.idleMainLooper();
		// Row 0 is Leo's newest feed, the 17:00 bottle; deleting it leaves his nursing feed, shown
		// as "Left".
		list.getChildAt(0).performLongClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Delete Feeding Timer", shadowOf(menu).getTitle().toString());
		shadowOf(menu).clickOnItem(0);
		ShadowLooper.idleMainLooper();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Left", text(list.getAdapter().getView(0, null, list), R.id.bottleAmountVal));
		// Counting both tables together confirms exactly one of Leo's feeds was removed from the
		// database and not only from the list.
		assertEquals(1, db.getBottleFeed((int) leo).getCount() + db.getFeedingTimer((int) leo).getCount());

		log.findViewById(R.id.ProfileButton).performClick();
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Select Default Baby", shadowOf(choice).getTitle().toString());
		// Picks Mia by her position in the dialog's items, so the test does not depend on their
		// order.
		shadowOf(choice).clickOnItem(java.util.Arrays.asList(shadowOf(choice).getItems()).indexOf("Mia"));
		choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("Mia", text(log.getWindow().getDecorView(), R.id.BabyName));
		assertEquals(mia, log.getSharedPreferences("BabyInfo", Context.MODE_PRIVATE).getLong("babyid", -1));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("3 oz", text(list.getAdapter().getView(0, null, list), R.id.bottleAmountVal));
	}

	@Test
	public void withTheDefaultProfileRenamedOkWithoutAChoiceKeepsTheBaby() {
		AppTestSupport.addBaby("Mia", 2);
		long leo = AppTestSupport.addBaby("Leo", 1);
		// The profile screen renames a baby without touching the stored default name.
		new DBAdapter(RuntimeEnvironment.getApplication()).updateBabyInformations(leo, "Leon", 2026, 0, 1, 1, "0", "");
		FeedingTimerLog log = openLog().get();
		log.findViewById(R.id.ProfileButton).performClick();
		// OK with no choice made must keep Leo as the default even though the stored default name
		// no longer matches any profile.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(leo, log.getSharedPreferences("BabyInfo", Context.MODE_PRIVATE).getLong("babyid", -1));
		assertFalse(log.isFinishing());
	}

	/**
	 * From Android 7 on a world-readable or world-writeable preferences file is refused where the
	 * process first opens it (the lullaby player: LullabiesTest).
	 */
	@Test
	public void onANewerPlatformTheFeedingGrowthAndImmunizationScreensOpen() {
		// Set before the first screen opens, so the preferences are first opened under the newer
		// target.
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 24;
		FeedingTimerLog log = openLog().get();
		assertEquals(24, log.getApplicationInfo().targetSdkVersion);
		// No baby exists yet, so the profile dialog appears and is dismissed before two babies are
		// added.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppTestSupport.addBaby("Mia", 2);
		AppTestSupport.addBaby("Leo", 1);
		log = openLog().get();
		log.findViewById(R.id.ProfileButton).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		log.findViewById(R.id.addRecords).performClick();
		Activity tab = AppTestSupport.next(FeedingTimerTab.class);
		// Each timer is started and stopped without saving, enough to open both timer screens on
		// this target.
		timed(tab, NursingScreen.class, Duration.ofMinutes(1));
		timed(tab, BottleScreen.class, Duration.ofMinutes(1));

		GrowthTracker tracker = AppTestSupport.openFromBabyFirstYear("Growth Tracker", GrowthTracker.class).get();
		tracker.findViewById(R.id.ProfileButton).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// OK in the Growth Tracker's picker without a choice keeps Leo, who is shown as the
		// current baby.
		assertEquals("Leo", text(tracker.getWindow().getDecorView(), R.id.BabyName));
		// Opening the Immunization Chart is the whole check: the test fails if it throws.
		AppTestSupport.openFromBabyFirstYear("Immunization Chart", ImmunizationChartActivity.class);
	}
}
