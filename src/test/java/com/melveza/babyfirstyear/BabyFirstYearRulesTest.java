/*
 * Robolectric tests of the Baby's First Year screens' rules and error paths: the two-page feature
 * menu, age text, refused profile input, which baby is the default, monthly reminders,
 * activity-entry checks, the development pager and the diaper checklist. Each test opens the
 * feature menu, usually adds babies through the profile list with helpers statically imported from
 * BabyFirstYearJobsTest, then drives buttons and dialogs and checks what the screens, shared
 * preferences and alarm manager hold. The noon time-zone rule and the shared per-test setup keep
 * dates taken from the clock inside one day and let every test begin from the same state.
 */
package com.melveza.babyfirstyear;

import static com.melveza.babyfirstyear.BabyFirstYearJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.melveza.AppTestSupport;
import com.melveza.babyfirstday.BabyFirstYearFeatures;
import com.melveza.babyfirstyear.activitylog.ActivityLog;
import com.melveza.babyfirstyear.activitylog.ActivityLogInfo;
import com.melveza.babyfirstyear.baby_development.BabyDevelopmentScreen;
import com.melveza.babyfirstyear.babyprofile.AddBabyInformation;
import com.melveza.babyfirstyear.babyprofile.BabyInformation;
import com.melveza.babyfirstyear.diaperbag_checklist.DiaperBagCheklistScreen;
import com.melveza.babyfirstyear.diaperbag_checklist.DiaperbagDescription;
import com.melveza.maternity_bfy.R;
import com.melveza.myER.pagging.PageIndicator;
import com.melveza.myER.pagging.PagedView;

import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules and error paths the Baby's First Year jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class BabyFirstYearRulesTest {
	@Rule
	public final TestRule noon = AppTestSupport.noonZone(); // dates read from the clock stay inside one day


	/**
	 * Runs BabyFirstYearJobsTest's own per-test setup on a throwaway instance, so both test
	 * classes start each test from the same state.
	 */
	@Before
	public void freshNotificationHelper() throws Exception {
		new BabyFirstYearJobsTest().freshNotificationHelper();
	}

	/**
	 * The menu's sixteen features are split into a grid of nine on page one and seven on page two,
	 * with one indicator dot per page.
	 */
	@Test
	public void menuHasPagesOfNineAndSevenAndTheDotsTurnThePage() {
		BabyFirstYearFeatures menu = openMenu();
		PagedView pages = (PagedView) menu.findViewById(R.id.paged_view);
		PageIndicator dots = (PageIndicator) menu.findViewById(R.id.page_indicator_other);
		assertEquals(2, dots.getDotCount());
		assertEquals(9, ((GridView) pages.getChildAt(0)).getAdapter().getCount());
		assertEquals(7, ((GridView) pages.getChildAt(1)).getAdapter().getCount());
		long now = SystemClock.uptimeMillis();
		// Each ACTION_UP on the indicator turns the page at the same point (0,0): the first tap
		// goes from page 0 to page 1 and the second wraps back to page 0.
		dots.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals(1, pages.getCurrentPage());
		assertEquals(1, dots.getActiveDot());
		dots.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals(0, pages.getCurrentPage());
	}

	@Test
	public void agesCountDaysMonthsAndYearsFromTheBirthday() {
		ActivityController<BabyInformation> list = profiles(openMenu());
		// Each row is {years, months, days} added to today: {0,0,-1} gives a birthday yesterday,
		// shown as "1 Day", and {-1,-3,0} gives one a year and three months back.
		int[][] born = { { 0, 0, -1 }, { 0, 0, -5 }, { -1, -3, 0 }, { -3, 0, 0 } };
		String[] ages = { "1 Day", "5 Days", "1 year 3 Months ", "3 years " };
		for (int i = 0; i < born.length; i++) {
			Calendar day = Calendar.getInstance();
			day.add(Calendar.YEAR, born[i][0]);
			day.add(Calendar.MONTH, born[i][1]);
			day.add(Calendar.DATE, born[i][2]);
			assertTrue(addBaby(list, "Baby" + i, day, false));
		}
		refresh(list);
		ListView rows = list.get().getListView();
		// Years and months back from a month's last days land on a shorter month, leaving a day over.
		for (int i = 0; i < born.length; i++) {
			String age = text(rowView(rows, i), R.id.age);
			// Day counts must match exactly; year and month ages are only checked as prefixes,
			// because any leftover day follows them.
			assertTrue(age, i < 2 ? age.equals(ages[i]) : age.startsWith(ages[i]));
		}
	}

	@Test
	public void profileMistakesAreRefused() {
		ActivityController<BabyInformation> list = profiles(openMenu());
		list.get().findViewById(R.id.RightButton).performClick();
		AddBabyInformation add = AppTestSupport.next(AddBabyInformation.class);
		// no date of birth, then no name
		((EditText) add.findViewById(R.id.baby_name)).setText("Ava");
		// Saving with a name but no birth date brings up the incomplete-details dialog, which is
		// dismissed with its negative button.
		add.findViewById(R.id.save).performClick();
		assertEquals("Incomplete details", press(DialogInterface.BUTTON_NEGATIVE));
		// a birthday in the future is refused; Reset puts today in the picker
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		pickBirthDate(add, tomorrow);
		assertEquals("Not Set", text(add.getWindow().getDecorView(), R.id.Date));
		assertEquals("Invalid date of birth", press(DialogInterface.BUTTON_POSITIVE));
		DatePicker picker = null;
		// Searches every shown dialog for the one holding the date picker; if several hold one,
		// the last one found is kept.
		for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
			if (shown.findViewById(R.id.DatePicker) != null) {
				picker = (DatePicker) shown.findViewById(R.id.DatePicker);
			}
		}
		// After Reset the picker holds today, so its day of month equals the clock's; the noon
		// rule keeps both readings on the same day.
		assertEquals(Calendar.getInstance().get(Calendar.DATE), picker.getDayOfMonth());
		Calendar born = Calendar.getInstance();
		born.add(Calendar.MONTH, -1);
		pickBirthDate(add, born);
		((EditText) add.findViewById(R.id.baby_name)).setText("");
		add.findViewById(R.id.save).performClick();
		assertEquals("Incomplete details", press(DialogInterface.BUTTON_NEGATIVE));
		((EditText) add.findViewById(R.id.baby_name)).setText("Ava");
		add.findViewById(R.id.save).performClick();
		assertTrue(add.isFinishing());
		// the same name again
		assertFalse(addBaby(list, "Ava", born, false));
		assertEquals("Duplicate or invalid entries", press(DialogInterface.BUTTON_POSITIVE));
		refresh(list);
		assertEquals(1, list.get().getListView().getAdapter().getCount());
	}

	@Test
	public void theDefaultBabyIsTheLoneOneOrTheChosenOneAndGoesWithItsProfile() {
		BabyFirstYearFeatures menu = openMenu();
		ActivityController<BabyInformation> list = profiles(menu);
		addTwoBabies(list);
		Calendar cara = Calendar.getInstance();
		cara.add(Calendar.MONTH, -5);
		assertTrue(addBaby(list, "Cara", cara, true));
		refresh(list);
		// deleting the default (Ava) of three leaves none: Baby Development shows today's ranges
		longPressDelete(list.get().getListView(), 0);
		press(DialogInterface.BUTTON_POSITIVE);
		Context app = RuntimeEnvironment.getApplication();
		assertEquals(-1, app.getSharedPreferences("BabyInfo", 0).getLong("babyid", 0));
		BabyDevelopmentScreen dev = build(BabyDevelopmentScreen.class, tap(menu, "Baby Development"));
		// MonthNames is indexed by the zero-based Calendar.MONTH, so with no baby the first range
		// starts with the current month's name.
		String month = app.getResources().getStringArray(R.array.MonthNames)[Calendar.getInstance().get(Calendar.MONTH)];
		assertTrue(text(dev.getWindow().getDecorView(), R.id.dayAndMonth_1).startsWith(month + " "));
		// OK in the baby pickers without a tap keeps things as they are
		dev.findViewById(R.id.ProfileButton).performClick();
		assertEquals("Select baby", press(DialogInterface.BUTTON_POSITIVE));
		assertTrue(text(dev.getWindow().getDecorView(), R.id.dayAndMonth_1).startsWith(month + " "));
		ActivityLog none = build(ActivityLog.class, tap(menu, "Activity Log"));
		none.findViewById(R.id.ProfileButton).performClick();
		assertEquals("Select default baby", press(DialogInterface.BUTTON_POSITIVE));
		assertEquals(View.VISIBLE, none.findViewById(R.id.no_data_msg).getVisibility());
		// down to one baby: that one is the default, and the Activity Log is hers
		longPressDelete(list.get().getListView(), 0);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Cara", app.getSharedPreferences("BabyInfo", 0).getString("babyname", null));
		ActivityLog log = build(ActivityLog.class, tap(menu, "Activity Log"));
		assertEquals("Cara", text(log.getWindow().getDecorView(), R.id.BabyName));
		// With a single baby there is nothing to choose, so the Activity Log hides its profile
		// button.
		assertEquals(View.GONE, log.findViewById(R.id.ProfileButton).getVisibility());
	}

	@Test
	public void remindersRunMonthlyUntilTheFirstBirthdayAndFollowTheBirthday() {
		ActivityController<BabyInformation> list = profiles(openMenu());
		addTwoBabies(list);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.ALARM_SERVICE));
		List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		// Only Ava's reminders are scheduled; the check below holds them to the first of next
		// month at midnight.
		assertEquals(10, scheduled.size()); // Ava's only: Ben is two
		Calendar first = Calendar.getInstance();
		first.setTimeInMillis(scheduled.get(0).triggerAtTime);
		Calendar next = Calendar.getInstance();
		next.add(Calendar.MONTH, 1);
		assertEquals(next.get(Calendar.MONTH), first.get(Calendar.MONTH));
		assertEquals(1, first.get(Calendar.DATE));
		assertEquals(0, first.get(Calendar.HOUR_OF_DAY));
		// The request code is "10001" followed by the two-digit zero-based month: with next
		// month's index at 2 it is 1000102.
		assertEquals(Integer.parseInt(String.format("10001%02d", next.get(Calendar.MONTH))),
				shadowOf(scheduled.get(0).operation).getRequestCode());
		// Ava's birthday moved back two years: her reminders are cancelled
		AddBabyInformation edit = editRow(list.get().getListView(), 0);
		Calendar older = Calendar.getInstance();
		older.add(Calendar.YEAR, -2);
		// Moving the birthday two years back puts the first birthday in the past, so saving clears
		// every scheduled alarm.
		pickBirthDate(edit, older);
		edit.findViewById(R.id.save).performClick();
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void activityEntriesNeedAPastDateAndAType() {
		BabyFirstYearFeatures menu = openMenu();
		addTwoBabies(profiles(menu));
		ActivityController<ActivityLog> log = Robolectric.buildActivity(ActivityLog.class, tap(menu, "Activity Log")).setup();
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		// A birth-free entry dated tomorrow is rejected at once: a toast appears and the date
		// field stays "Not Set".
		ActivityLogInfo info = startEntry(log, 0, tomorrow);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("The date is not selected."));
		assertEquals("Not Set", text(info.getWindow().getDecorView(), R.id.DateTime));
		info.findViewById(R.id.save).performClick();
		assertEquals("Invalid date!", press(DialogInterface.BUTTON_POSITIVE));
		Calendar anHourAgo = Calendar.getInstance();
		anHourAgo.add(Calendar.HOUR_OF_DAY, -1); // the picker's minute follows the clock's, so an hour back
		// With a past time accepted, the save is refused for its details instead, and the entry
		// screen stays open.
		info = startEntry(log, -1, anHourAgo);
		info.findViewById(R.id.save).performClick();
		assertEquals("Invalid details!", press(DialogInterface.BUTTON_POSITIVE));
		assertFalse(info.isFinishing());
		ActivityController<ActivityLog> firsts = Robolectric.buildActivity(ActivityLog.class, tap(menu, "Baby's Firsts")).setup();
		// A Baby's Firsts entry started with no date is refused as incomplete, again without
		// closing the screen.
		info = startEntry(firsts, 3, null);
		info.findViewById(R.id.save).performClick();
		assertEquals("Incomplete Details", press(DialogInterface.BUTTON_POSITIVE));
		assertFalse(info.isFinishing());
	}

	@Test
	public void profileDevelopmentAndDiaperScreensOpenOnNewerPlatforms() {
		// from API 24 on, world-readable preferences throw
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 24;
		BabyFirstYearFeatures menu = openMenu();
		addTwoBabies(profiles(menu));
		BabyDevelopmentScreen dev = build(BabyDevelopmentScreen.class, tap(menu, "Baby Development"));
		dev.findViewById(R.id.ProfileButton).performClick();
		// Choosing Ben in the baby picker on this target returns the picker's title rather than
		// throwing; the checklist then opens with its 16 default rows.
		assertEquals("Select baby", choose("Ben"));
		ListView rows = (ListView) build(DiaperBagCheklistScreen.class, tap(menu, "Diaper Bag Checklist"))
				.findViewById(R.id.diaperbag_checklist);
		assertEquals(16, rows.getAdapter().getCount());
	}

	@Test
	public void developmentButtonsStopAtTheFirstAndLastPages() {
		BabyDevelopmentScreen dev = build(BabyDevelopmentScreen.class, tap(openMenu(), "Baby Development"));
		View previous = dev.findViewById(R.id.previous), next = dev.findViewById(R.id.next);
		// On the first page, previous is not clickable and its background is drawn at alpha 127
		// instead of the full 255.
		assertFalse(previous.isClickable());
		assertEquals(127, previous.getBackground().getAlpha());
		// Three clicks from the first page reach the last page, headed "Month 10 - 12", where next
		// stops and previous is fully enabled.
		for (int i = 0; i < 3; i++) {
			next.performClick();
		}
		assertEquals("Month 10 - 12", text(dev.getWindow().getDecorView(), R.id.HeaderInfo));
		assertFalse(next.isClickable());
		assertTrue(previous.isClickable());
		assertEquals(255, previous.getBackground().getAlpha());
	}

	@Test
	public void diaperItemsNeedATitleAndTheDefaultsCannotBeDeleted() {
		DiaperBagCheklistScreen bag = build(DiaperBagCheklistScreen.class, tap(openMenu(), "Diaper Bag Checklist"));
		bag.findViewById(R.id.RightButton).performClick();
		DiaperbagDescription add = AppTestSupport.next(DiaperbagDescription.class);
		// Saving a new diaper item with no title shows an incomplete-details dialog and keeps the
		// form open.
		add.findViewById(R.id.diaperbag_save_button).performClick();
		assertEquals("Incomplete Details", press(DialogInterface.BUTTON_POSITIVE));
		assertFalse(add.isFinishing());
		returned(bag, add);
		ListView rows = (ListView) bag.findViewById(R.id.diaperbag_checklist);
		assertEquals(16, rows.getAdapter().getCount());
		// a long press on a default item offers no menu
		Object before = ShadowAlertDialog.getLatestDialog();
		laidOut(rows).getChildAt(0).performLongClick();
		assertSame(before, ShadowAlertDialog.getLatestDialog());
	}
}
