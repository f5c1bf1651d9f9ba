/*
 * Robolectric tests reach the contractions log from the launcher and fill it in two ways: by
 * writing entries straight into DBAdapter and by running the timer screen. They then check the
 * newest-first list, the chart page, long-press delete and the badge that marks close
 * contractions. The log rereads the database only when it resumes, so direct writes are followed
 * by pause and resume. time() likewise hands the timer's result back between a pause and a resume,
 * as the platform does. The last test checks ContractionInfo's closeness rule and interval text
 * without any screen.
 */
package com.melveza.maternity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.melveza.AppTestSupport;
import com.melveza.maternity.contractions.ContractionInfo;
import com.melveza.maternity.contractions.ContractionTimer;
import com.melveza.maternity.contractions.Contractions;
import com.melveza.maternity_bfy.R;
import com.melveza.util.DBAdapter;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.achartengine.GraphicalView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Contractions and the contraction timer (issue 5, job 3), from the launcher on contractions made here. */
@RunWith(RobolectricTestRunner.class)
public class ContractionsJobsTest {

	/**
	 * One minute in milliseconds, the unit of the start times and intervals below.
	 */
	private static final long MINUTE = 60000;
	/**
	 * The application context the activities also use, so entries written through DBAdapter here
	 * land in the database the log reads.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void logListsContractionsNewestFirstChartsThemAndDeletesOnLongPress() {
		ActivityController<Contractions> controller = open();
		Contractions log = controller.get();
		// With an empty database the log shows its no-items view and also raises a toast.
		assertEquals(View.VISIBLE, log.findViewById(R.id.noItemsMsg).getVisibility());
		assertEquals("No contraction records.", ShadowToast.getTextOfLatestToast());

		long now = System.currentTimeMillis();
		DBAdapter db = new DBAdapter(app);
		// Start times ten and six minutes ago put these two entries four minutes apart, which row
		// 1 later shows as its interval; 95000 ms shows there as 00:01:35.
		db.addContractionInfo("3/4/2026 09:00 AM", 60000, "Mild", now - 10 * MINUTE);
		db.addContractionInfo("3/4/2026 09:04 AM", 95000, "Medium", now - 6 * MINUTE);
		// A third contraction of 70 seconds, type 2 (Firm), saved through the timer; the resume
		// inside time() reloads all three rows.
		time(controller, 70, 2, true);

		ListView list = (ListView) log.findViewById(R.id.GrowthTracker_BabyNamesList);
		// Newest first: the timed one on top, the 95-second one next with the four-minute gap, and
		// the oldest last with a zero interval because nothing comes before it.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Duration: 00:01:10", text(list, 0, R.id.duration));
		assertEquals("Type: Firm", text(list, 0, R.id.type));
		assertEquals("Duration: 00:01:35", text(list, 1, R.id.duration));
		assertEquals("Interval: 00:04:00", text(list, 1, R.id.interval));
		assertEquals("Interval: 00:00:00", text(list, 2, R.id.interval));
		assertEquals("3/4/2026 09:00 AM", text(list, 2, R.id.date));

		// The Graph button flips the ViewFlipper to its second child, where the chart container
		// holds an achartengine GraphicalView.
		log.findViewById(R.id.Graph).performClick();
		ViewFlipper flipper = (ViewFlipper) log.findViewById(R.id.flipper);
		assertEquals(1, flipper.getDisplayedChild());
		assertTrue(((android.view.ViewGroup) log.findViewById(R.id.chart)).getChildAt(0) instanceof GraphicalView);
		// On the chart page the right button shows a dialog instead of starting the timer; only
		// the presence of its cancel_dialog view is checked.
		log.findViewById(R.id.RightButton).performClick();
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.cancel_dialog) != null);
		log.findViewById(R.id.Log).performClick();
		assertEquals(0, flipper.getDisplayedChild());

		// Deleting the 95-second row removes it from the database too, and the oldest Mild entry
		// moves up into row 1.
		longPressDelete(log, list, 1);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(2, db.getContractionsInfo().size());
		assertEquals("Type: Mild", text(list, 1, R.id.type));
	}

	@Test
	public void closeContractionsRaiseTheBadgeAgainAfterADelete() {
		ActivityController<Contractions> controller = open();
		Contractions log = controller.get();
		long now = System.currentTimeMillis();
		DBAdapter db = new DBAdapter(app);
		// Counting i down from 3 gives start times nine, six and three minutes ago, so each pair
		// is three minutes apart and every 70-second entry is close by the rule checked in the
		// last test.
		for (int i = 3; i >= 1; i--) {
			db.addContractionInfo("3/4/2026 10:0" + i + " AM", 70000, "Medium", now - i * 3 * MINUTE);
		}
		// These entries went straight into the database, so only a resume makes the log read them.
		controller.pause().resume();
		TextView badge = (TextView) log.findViewById(R.id.contraction_badge);
		assertEquals("three are not enough", View.INVISIBLE, badge.getVisibility());

		// A fourth close contraction of 75 seconds is what turns the badge on, together with a 300
		// ms vibration that the shadow Vibrator records.
		time(controller, 75, 1, true);
		assertEquals(View.VISIBLE, badge.getVisibility());
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(300, shadowOf(vibrator).getMilliseconds());

		ListView list = (ListView) log.findViewById(R.id.GrowthTracker_BabyNamesList);
		// Row 3 is the oldest of the four; with it gone only three close entries remain and the
		// badge drops again.
		longPressDelete(log, list, 3);
		assertEquals(View.INVISIBLE, badge.getVisibility());
		// the next saved contraction raises it again
		time(controller, 90, 0, true);
		assertEquals(View.VISIBLE, badge.getVisibility());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text sizes, for the layout
	public void timerSavesOnlyOnSaveAndReportsOkThen() {
		ActivityController<Contractions> controller = open();
		Contractions log = controller.get();
		// Native graphics mode gives real measured sizes, so the Graph button must measure at
		// least 40 dp tall.
		assertTrue(log.findViewById(R.id.Graph).getHeight() >= 40 * log.getResources().getDisplayMetrics().density);
		// Cancel in the type dialog returns RESULT_CANCELED and writes nothing to the database.
		assertEquals(Activity.RESULT_CANCELED, time(controller, 65, 0, false));
		assertEquals(0, new DBAdapter(app).getContractionsInfo().size());
		// The default zone is kept and restored in finally, because zoneWhereItIs changes the
		// default and later tests must not inherit it.
		TimeZone zone = TimeZone.getDefault();
		try {
			// a zone where it is now noon: the entry's time reads 12, not 00
			AppTestSupport.zoneWhereItIs(12, 4);
			assertEquals(Activity.RESULT_OK, time(controller, 65, 0, true));
		} finally {
			TimeZone.setDefault(zone);
		}
		assertEquals(1, new DBAdapter(app).getContractionsInfo().size());
		ListView list = (ListView) log.findViewById(R.id.GrowthTracker_BabyNamesList);
		assertEquals(1, list.getAdapter().getCount());
		String date = text(list, 0, R.id.date);
		// The entry time uses a 12-hour clock with noon written as 12 PM; day and minutes follow
		// the clock, so only their shape is matched.
		assertTrue(date, date.matches("\\d+/\\d+/\\d{4} 12:\\d\\d PM"));
	}

	@Test
	public void contractionsAreCloseWhenLongerThanAMinuteAndUnderFiveMinutesApart() {
		// 61000 ms is over a minute and four minutes is under five, so the entry is close. Exactly
		// 60000 ms fails, and so does an interval of exactly five minutes, so both limits are
		// strict.
		assertTrue(contraction(61000, 4 * MINUTE).isCheckValue());
		assertFalse("a minute is not longer than a minute", contraction(60000, 4 * MINUTE).isCheckValue());
		assertFalse(contraction(90000, 5 * MINUTE).isCheckValue());
		assertFalse("two hours apart", contraction(90000, 120 * MINUTE).isCheckValue());
		// the oldest one has no interval, which counts as close
		assertTrue(contraction(90000, 0).isCheckValue());
		// 270000 ms is 4 minutes 30 seconds, formatted as hours, minutes and seconds.
		assertEquals("Interval: 00:04:30", contraction(90000, 270000).getIntervalString());
	}

	/**
	 * The duration is passed as a string of milliseconds; the interval is not a constructor
	 * argument and is set afterwards through setInterval.
	 */
	private static ContractionInfo contraction(long duration, long interval) {
		ContractionInfo info = new ContractionInfo("1", Long.toString(duration), "Mild", "3/4/2026 10:00 AM", "0");
		info.setInterval(interval);
		return info;
	}

	/** Launcher, Maternity, Contractions. */
	private ActivityController<Contractions> open() {
		Activity home = AppTestSupport.launchToGrid();
		AppTestSupport.tapTile(home, "maternity");
		AppTestSupport.tapTile(AppTestSupport.next(MaternityFeatures.class), "Contractions");
		// The intent the menu tile started is checked and then reused, so the log is built exactly
		// as the tap would start it.
		Intent intent = AppTestSupport.nextIntent();
		assertEquals(Contractions.class.getName(), intent.getComponent().getClassName());
		// setup() takes the log through create, start and resume.
		return Robolectric.buildActivity(Contractions.class, intent).setup();
	}

	/**
	 * "+", Start, the given seconds, Stop, the type (0 Mild, 1 Medium, 2 Firm), Save or Cancel; hands
	 * the result back to the log as Android would and returns the result code.
	 */
	private static int time(ActivityController<Contractions> controller, int seconds, int type, boolean save) {
		Contractions log = controller.get();
		// The log's right button starts the timer; its intent is captured so the result can be
		// delivered against it later.
		log.findViewById(R.id.RightButton).performClick();
		Intent start = AppTestSupport.nextIntent();
		ContractionTimer timer = Robolectric.buildActivity(ContractionTimer.class, start).setup().get();
		View stop = timer.findViewById(R.id.reset);
		assertFalse("Stop is off before Start", stop.isEnabled());
		timer.findViewById(R.id.start).performClick();
		// Idling the main looper for the given seconds advances Robolectric's clock, so the timer
		// has run that long when Stop is pressed.
		ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
		stop.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Contraction Type", shadowOf(dialog).getTitle());
		// The type is picked by its index in the dialog's list before Save or Cancel is pressed.
		shadowOf(dialog).clickOnItem(type);
		dialog.getButton(save ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Both buttons finish the timer; only the result code tells them apart.
		assertTrue(timer.isFinishing());
		int code = shadowOf(timer).getResultCode();
		// Pausing, delivering the result and then resuming mirrors the platform order, in which
		// onActivityResult runs before onResume; the log reloads on that resume.
		controller.pause();
		shadowOf(log).receiveResult(start, code, shadowOf(timer).getResultIntent());
		controller.resume();
		ShadowLooper.idleMainLooper();
		return code;
	}

	private static String text(ListView list, int row, int id) {
		// A fresh row view from the adapter reads a row without the list being laid out.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
	}

	/** Long-presses a row and picks "Delete" from its context menu. */
	private static void longPressDelete(Contractions log, ListView list, int row) {
		// The list has no child views until it is measured and laid out. getChildAt counts only
		// laid-out rows, so the row must fit within the 800 pixels.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		assertTrue(list.getChildAt(row).performLongClick());
		ShadowLooper.idleMainLooper();
		Dialog menu = ShadowDialog.getLatestDialog();
		// Item 0 of the context menu is Delete.
		shadowOf((AlertDialog) menu).clickOnItem(0);
		ShadowLooper.idleMainLooper();
	}
}
