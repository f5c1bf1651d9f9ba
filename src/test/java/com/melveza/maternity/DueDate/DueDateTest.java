/*
 * Robolectric tests open the Due Date screen from the Maternity menu and pick a due day a number
 * of days from today. They check the countdown, the week on the progress bar, that week's text,
 * and the messages for a day that is today, already past or too far ahead. The screen's counter is
 * a CountDownTimer driven by hand through its shadow, so countdown fields are read only after
 * firstTick has delivered a tick. The picked date is stored, so a screen opened again from the
 * menu shows it. getDateDiff is also checked on a bare instance.
 */
package com.melveza.maternity.DueDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melveza.AppTestSupport;
import com.melveza.maternity.MaternityJobsTest;
import com.melveza.maternity_bfy.R;

import java.util.Calendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCountDownTimer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Job 2 of issue 4 (Due Date) from the launcher, then the countdown, week and message rules. */
@RunWith(RobolectricTestRunner.class)
public class DueDateTest {
	@Rule
	public final TestRule noon = AppTestSupport.noonZone(); // the days left then don't hinge on the day's last second

	/** Picks the day {@code days} from today in the screen's date dialog. */
	private static void pick(DueDate screen, int days) {
		screen.findViewById(R.id.DateTime).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The day is counted from today's calendar in the default zone, so an offset names the
		// same due day whatever hour the zone gives.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, days);
		dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static String text(DueDate screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Delivers the countdown's first tick, as the running timer does right after it starts. */
	private static void firstTick(DueDate screen) {
		ShadowCountDownTimer timer = shadowOf(screen.counter);
		assertTrue(timer.hasStarted());
		// The first tick carries the full time left, as a freshly started CountDownTimer would
		// report it.
		timer.invokeTick(timer.getMillisInFuture());
	}

	@Test
	public void pickingADueDateStoresItAndShowsTheCountdownWeekAndText() {
		DueDate screen = MaternityJobsTest.openFromMenu("Due Date", DueDate.class);
		assertEquals("Please select a date", text(screen, R.id.DateTime));
		assertEquals(View.GONE, screen.findViewById(R.id.countdownBlock).getVisibility());

		// 70 days is exactly 10 weeks left, so the bar shows week 30 of 40 and the footer takes
		// entry 29 of the zero-based week texts.
		pick(screen, 70);
		firstTick(screen);
		String[] weekTexts = screen.getResources().getStringArray(R.array.dueDateText);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.countdownBlock).getVisibility());
		assertEquals("70", text(screen, R.id.dueDays));
		assertEquals(30, ((ProgressBar) screen.findViewById(R.id.progressBar)).getProgress());
		assertEquals(weekTexts[29], text(screen, R.id.dueDateFotterText));
		String shown = text(screen, R.id.DateTime);

		// A date already gone is a mistake the screen answers with its message.
		pick(screen, -3);
		assertEquals("You are already past your due date.", text(screen, R.id.estimatedDueDateText));
		assertEquals(View.GONE, screen.findViewById(R.id.countdownBlock).getVisibility());
		// 70 days is picked again so that a valid date is stored for the reopen below.
		pick(screen, 70);

		// Reopened from the menu, the screen shows the stored date and counts again.
		DueDate again = MaternityJobsTest.openFromMenu("Due Date", DueDate.class);
		assertEquals(shown, text(again, R.id.DateTime));
		firstTick(again);
		assertEquals("70", text(again, R.id.dueDays));
	}

	@Test
	public void theCountdownAndWeekAreRightInTheMorningAndAfterNoon() {
		for (int hour : new int[] { 9, 15, 21 }) {
			AppTestSupport.zoneWhereItIs(hour, 30);
			DueDate screen = MaternityJobsTest.openFromMenu("Due Date", DueDate.class);
			// The countdown runs from the pick to 23:59:59 of the day before the due day.
			Calendar end = Calendar.getInstance();
			// The due day is 73 days ahead, which is 10 weeks and 3 days; the countdown ends one
			// day earlier, at 23:59:59.000.
			end.add(Calendar.DATE, 10 * 7 + 3 - 1);
			end.set(Calendar.HOUR_OF_DAY, 23);
			end.set(Calendar.MINUTE, 59);
			end.set(Calendar.SECOND, 59);
			end.set(Calendar.MILLISECOND, 0);
			long before = System.currentTimeMillis();
			pick(screen, 10 * 7 + 3);
			long after = System.currentTimeMillis();
			firstTick(screen);
			long left = shadowOf(screen.counter).getMillisInFuture();
			// The screen keeps the milliseconds of the pick's second in the end time.
			assertTrue(left + " ms left", left >= end.getTimeInMillis() - after && left < end.getTimeInMillis() + 1000 - before);
			assertEquals(hour, Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
			assertEquals("73", text(screen, R.id.dueDays));
			// Time left to the end of today, the day before the due day being the last one counted.
			assertEquals("" + (23 - hour), text(screen, R.id.dueHours));
			// 29 minutes, or 28 when the pick fell in the last second of its minute.
			assertEquals("" + left / 60000 % 60, text(screen, R.id.dueMinutes));
			// The timer counts 10 whole weeks left plus the week under way: week 29 of 40.
			assertEquals(29, ((ProgressBar) screen.findViewById(R.id.progressBar)).getProgress());
			assertEquals(screen.getResources().getStringArray(R.array.dueDateText)[28], text(screen, R.id.dueDateFotterText));
		}
	}

	@Test
	public void dueTodayPastAndNotYetConceivedEachShowTheirMessage() {
		AppTestSupport.zoneWhereItIs(14, 30);
		DueDate screen = MaternityJobsTest.openFromMenu("Due Date", DueDate.class);
		String[] weekTexts = screen.getResources().getStringArray(R.array.dueDateText);
		TextView message = (TextView) screen.findViewById(R.id.estimatedDueDateText);
		ProgressBar week = (ProgressBar) screen.findViewById(R.id.progressBar);

		pick(screen, 0);
		// Due today: a green message, the bar full at week 40 and the last week's text.
		assertEquals("Congratulations, you are due today!", message.getText().toString());
		assertEquals(Color.GREEN, message.getCurrentTextColor());
		assertEquals(40, week.getProgress());
		assertEquals(weekTexts[39], text(screen, R.id.dueDateFotterText));

		pick(screen, -1);
		// One day past: a red message and an empty bar.
		assertEquals("You are already past your due date.", message.getText().toString());
		assertEquals(Color.RED, message.getCurrentTextColor());
		assertEquals(0, week.getProgress());

		pick(screen, 45 * 7);
		// 45 weeks ahead is beyond the 40 weeks counted, so the screen reports no conception yet,
		// clears the footer and cancels the counter.
		assertEquals("You haven't yet conceived.", message.getText().toString());
		assertEquals("", text(screen, R.id.dueDateFotterText));
		assertTrue(shadowOf(screen.counter).isCancelled());

		// Tomorrow: the countdown runs out at the end of today and then shows the due-day message.
		pick(screen, 1);
		firstTick(screen);
		assertEquals("1", text(screen, R.id.dueDays));
		// invokeFinish plays the countdown reaching its end, which switches to the due-today
		// message with a full bar.
		shadowOf(screen.counter).invokeFinish();
		assertEquals("Congratulations, you are due today!", message.getText().toString());
		assertEquals(40, week.getProgress());
	}

	@Test
	public void dateDifferencesCountWholeStepsOnlyWhatEverTheOrder() throws Exception {
		DueDate screen = new DueDate();
		java.text.SimpleDateFormat pm = new java.text.SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", java.util.Locale.US);
		java.util.Date start = pm.parse("15/01/2013 02:07:09 PM");
		java.util.Date due = pm.parse("15/04/2013 11:59:59 PM");
		// The two moments are 90 days and about ten hours apart, so only 12 whole weeks count.
		// Swapping them below still yields 90 days, so the order of the arguments does not change
		// the result.
		assertEquals(12, screen.getDateDiff(start, due, Calendar.WEEK_OF_YEAR));
		assertEquals(90, screen.getDateDiff(due, start, Calendar.DATE));
		assertEquals(0, screen.getDateDiff(start, start, Calendar.DATE));
	}
}
