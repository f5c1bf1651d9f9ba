/*
 * Tests the appointment feature end to end under Robolectric. Each test opens the calendar from
 * the launcher and adds, edits or deletes appointments through the form or straight through
 * DBAdapter. It then checks the month grid, the day list, the stored Event rows, the alarms held
 * by the shadow AlarmManager and the posted notifications. Day cells are found by their tag: a key
 * of year, month counted from 0 and unpadded day, so the 5th of the fourth month is y-3-5. Tests
 * that need future days move one month forward first, since a reminder may not be set in the past.
 */
package com.melveza.appointment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ViewFlipper;

import com.melveza.AppTestSupport;
import com.melveza.maternity_bfy.R;
import com.melveza.myER.lpmc.HospitalFeaturesControllerActivity;
import com.melveza.util.DBAdapter;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Issue 8: the calendar, add/edit/delete, the reminder and the reminders after a restart. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentJobsTest {
	@Rule
	public final TestRule noon = AppTestSupport.noonZone(); // dates read from the clock stay inside one day

	private Application app;
	private AlarmManager alarms;
	/**
	 * The controller of the last opened calendar; refresh pauses and resumes it.
	 */
	private ActivityController<CalenderActivity> calendar;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// NotificationHelper is a process-wide singleton holding the first context; each test is a new process.
		ReflectionHelpers.setStaticField(NotificationHelper.class, "mInstance", null);
		// settings the app's start writes; set here only where the start left them empty
		SharedPreferences conf = app.getSharedPreferences(app.getPackageName() + "configuration", 0);
		SharedPreferences.Editor e = conf.edit();
		if (conf.getString("databasename", "").isEmpty()) e.putString("databasename", "appt-test.db");
		if (conf.getString("packagename", "").isEmpty()) e.putString("packagename", app.getPackageName());
		if (conf.getString("notificationclass", "").isEmpty()) e.putString("notificationclass", CalenderActivity.class.getName());
		// commit writes at once, before any activity reads the file.
		e.commit();
	}

	// ---------------------------------------------------------------- jobs, from the launcher

	@Test
	public void calendarShowsTheMonthMarksTodayAndAppointmentDaysAndListsADay() {
		CalenderActivity cal = openCalendar();
		Calendar now = Calendar.getInstance();
		// Month is counted from 0, as Calendar gives it and as the cell keys use it.
		int y = now.get(Calendar.YEAR), m = now.get(Calendar.MONTH), day = now.get(Calendar.DATE);
		String ym = y + "-" + m + "-", today = ym + day;
		// The header is the month name, two spaces and the year; shownKey splits on the same two
		// spaces.
		assertEquals(monthName(m) + "  " + y, header(cal));
		assertEquals(R.drawable.kal_tile_today, tile(cal, today));
		cell(cal, today).performClick();
		assertEquals(R.drawable.kal_tile_selected, tile(cal, today));

		// Moves the checked days to 13, 23 and 14 when today is 10, 11 or 20, so no day whose dot
		// or default tile is checked is today.
		int shift = (day == 10 || day == 11 || day == 20) ? 3 : 0;
		store("Adams", "North", y, m, 10 + shift, 9, 30, 0);
		store("Brown", "South", y, m, 20 + shift, 14, 5, 0);
		// Stored straight through DBAdapter, so the grid shows them only after the resume reload.
		refresh(cal);
		// After the reload the earlier selection is gone and today has the today tile again.
		assertEquals(R.drawable.kal_tile_today, tile(cal, today));
		assertEquals(View.VISIBLE, dot(cal, ym + (10 + shift)));
		assertEquals(View.VISIBLE, dot(cal, ym + (20 + shift)));
		assertEquals(View.INVISIBLE, dot(cal, ym + (11 + shift)));
		assertEquals(R.drawable.kal_tile_default, tile(cal, ym + (11 + shift)));

		cell(cal, ym + (20 + shift)).performClick();
		assertEquals(R.drawable.kal_tile_selected, tile(cal, ym + (20 + shift)));
		// The list shows the day's appointment with the doctor prefixed and a 12-hour time: 14:05
		// shows as 2:05 PM.
		assertEquals("Dr. Brown", rowText(cal, 0, R.id.docname));
		assertEquals("2:05 PM", rowText(cal, 0, R.id.doctime));
		// The second row has no doctor text.
		assertEquals("", rowText(cal, 1, R.id.docname));

		cal.findViewById(R.id.Btn_Nxt).performClick();
		// Next from December wraps to January of the next year.
		assertEquals(monthName((m + 1) % 12) + "  " + (m == 11 ? y + 1 : y), header(cal));
		// Two steps back land on the month before the starting one.
		cal.findViewById(R.id.Btn_Pre).performClick();
		cal.findViewById(R.id.Btn_Pre).performClick();
		assertEquals(monthName((m + 11) % 12) + "  " + (m == 0 ? y - 1 : y), header(cal));
	}

	@Test
	public void addEditAndDeleteAnAppointment() {
		CalenderActivity cal = openCalendar();
		// Days of next month lie in the future, so reminders on them are allowed.
		cal.findViewById(R.id.Btn_Nxt).performClick();
		String key = shownKey(cal, 12);
		// Spinner position 3 is the 30-minute reminder of the offsets checked below.
		AddAppointment add = addThroughForm(cal, key, "Carter", "Mercy", 10, 3);
		// The form closes itself once the Added alert is confirmed.
		assertTrue(add.isFinishing());
		Event stored = onlyEvent(key);
		assertEquals("Carter", stored.getmDocName());
		assertEquals("Mercy", stored.getmHospital());
		assertEquals(10, stored.getmHour());
		assertEquals(3, stored.getmRemPos());
		assertEquals("bring the scan", stored.getmNotes());
		assertEquals(View.VISIBLE, dot(cal, key));

		// opening it edits it
		AddAppointment edit = openFromList(cal, key);
		assertEquals("Carter", ((EditText) edit.findViewById(R.id.Doctor)).getText().toString());
		// Editing shows the cancel button, which deletes.
		assertEquals(View.VISIBLE, edit.findViewById(R.id.cancel).getVisibility());
		((EditText) edit.findViewById(R.id.Notes)).setText("fasting");
		edit.findViewById(R.id.save).performClick();
		assertEquals("Appoinment Updated", okLatestAlert());
		assertEquals("fasting", onlyEvent(key).getmNotes());
		// The update replaced the alarm rather than adding a second one.
		assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

		// delete removes it and its reminder
		AddAppointment del = openFromList(cal, key);
		del.findViewById(R.id.cancel).performClick();
		assertEquals("Appointment Deleted", okLatestAlert());
		// The day key has no list left at all, not an empty one.
		assertNull(new DBAdapter(app).getEventDetails().get(key));
		assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
		refresh(cal);
		// The dot disappears only once the calendar reloads on resume.
		assertEquals(View.INVISIBLE, dot(cal, key));
	}

	@Test
	public void reminderPostsANotificationNamingTheAppointmentThatOpensTheConfiguredScreen() throws Exception {
		CalenderActivity cal = openCalendar();
		cal.findViewById(R.id.Btn_Nxt).performClick();
		String key = shownKey(cal, 5);
		// Position 2 is the 15-minute reminder, and hour 12 shows as 12:00:00PM.
		AddAppointment add = addThroughForm(cal, key, "Davis", "Mercy", 12, 2);
		assertTrue(((TextView) add.findViewById(R.id.DateTime)).getText().toString().endsWith(", 12:00:00PM"));

		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		Calendar event = onlyEvent(key).getEventCalendar();
		// Compared in whole minutes: each time is truncated to minutes before the 15 is taken off.
		assertEquals(event.getTimeInMillis() / 60000 - 15, alarm.getTriggerAtMs() / 60000);

		// Fires the alarm's PendingIntent as the AlarmManager would; idling lets the receiver post
		// the notification.
		alarm.operation.send();
		ShadowLooper.idleMainLooper();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> posted = shadowOf(nm).getAllNotifications();
		assertEquals(1, posted.size());
		Notification n = posted.get(0);
		assertEquals("Davis", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Doctor : Davis", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent opens = shadowOf(n.contentIntent).getSavedIntent();
		SharedPreferences conf = app.getSharedPreferences(app.getPackageName() + "configuration", 0);
		// The notification opens the screen named in the configuration preferences.
		assertEquals(conf.getString("packagename", ""), opens.getComponent().getPackageName());
		assertEquals(conf.getString("notificationclass", ""), opens.getComponent().getClassName());
		assertFalse(opens.getComponent().getClassName().isEmpty());
	}

	@Test
	public void bootCompletedSetsTheStoredRemindersAgain() {
		CalenderActivity cal = openCalendar();
		cal.findViewById(R.id.Btn_Nxt).performClick();
		String first = shownKey(cal, 8), second = shownKey(cal, 16);
		// Positions 4 and 6 give reminders 60 minutes and one day ahead.
		addThroughForm(cal, first, "Evans", "North", 9, 4);
		addThroughForm(cal, second, "Frost", "South", 16, 6);

		// a restart: the alarms and the process are gone, the database stays
		for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms()) {
			alarms.cancel(a.operation);
		}
		ReflectionHelpers.setStaticField(NotificationHelper.class, "mInstance", null);
		assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());

		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();
		List<ShadowAlarmManager.ScheduledAlarm> set = shadowOf(alarms).getScheduledAlarms();
		// Both stored reminders are scheduled again from the database.
		assertEquals(2, set.size());
		long evans = onlyEvent(first).getEventCalendar().getTimeInMillis() / 60000 - 60;
		long frost = onlyEvent(second).getEventCalendar().getTimeInMillis() / 60000 - 24 * 60;
		long a = set.get(0).getTriggerAtMs() / 60000, b = set.get(1).getTriggerAtMs() / 60000;
		// The order of the two alarms after the boot is not fixed, so either order passes.
		assertTrue(a + "," + b, (a == evans && b == frost) || (a == frost && b == evans));
	}

	// ---------------------------------------------------------------- rules and branches

	@Test
	public void reminderOffsetsMoveTheAlarmBackByTheChosenAmount() {
		// Minutes before the event for each position of R.array.reminders; the two lengths must
		// match.
		long[] minutesBefore = { 0, 5, 15, 30, 60, 120, 24 * 60, 2 * 24 * 60 };
		String[] labels = app.getResources().getStringArray(R.array.reminders);
		assertEquals(minutesBefore.length, labels.length);
		for (int pos = 0; pos < minutesBefore.length; pos++) {
			// the 1st at 00:10: the longer offsets cross an hour, a day and a month
			Event ev = new Event(1, "X", 2031, 2, 1, 0, 10, 0, "H", pos, "");
			// Whole-minute difference between the event and its notification time; position 2
			// gives 15, position 7 gives 2880.
			long diff = ev.getEventCalendar().getTimeInMillis() / 60000 - ev.getNotificationCal().getTimeInMillis() / 60000;
			// The label names the failing position.
			assertEquals(labels[pos], minutesBefore[pos], diff);
		}
	}

	@Test
	public void monthNavigationCrossesYearEndsWithTheRightDayKeys() {
		CalenderActivity cal = openCalendar();
		// back to a January whose 1st is not a Sunday, so its first row starts in December
		while (!header(cal).startsWith("January") || ((TextView) firstCell(cal).findViewById(R.id.Day)).getText().equals("1")) {
			// Each Pre click moves one month back until the January cell text is no longer 1.
			cal.findViewById(R.id.Btn_Pre).performClick();
		}
		// The year follows the month name and two spaces.
		int year = Integer.parseInt(header(cal).substring("January  ".length()));
		store("Gray", "North", year - 1, 11, 31, 10, 0, 0);
		refresh(cal);
		String dec31 = (year - 1) + "-11-31";
		// The leading December cell carries its own key, so its dot shows in the January grid.
		assertEquals(View.VISIBLE, dot(cal, dec31));

		// a December day shown in January can be given an appointment
		cell(cal, dec31).performClick();
		cal.findViewById(R.id.RightButton).performClick();
		AddAppointment add = AppTestSupport.next(AddAppointment.class);
		DatePicker picker = (DatePicker) dialog(add).findViewById(R.id.DatePicker);
		// The form opens on the selected day even though it lies in the previous month and year.
		assertEquals(year - 1, picker.getYear());
		assertEquals(11, picker.getMonth());
		assertEquals(31, picker.getDayOfMonth());

		cal.findViewById(R.id.Btn_Pre).performClick();
		// Back from January crosses into December of the year before; two steps forward reach
		// February.
		assertEquals("December  " + (year - 1), header(cal));
		cal.findViewById(R.id.Btn_Nxt).performClick();
		cal.findViewById(R.id.Btn_Nxt).performClick();
		assertEquals("February  " + year, header(cal));
	}

	@Test
	public void theFormRefusesAMissingDoctorAndAReminderInThePast() {
		CalenderActivity cal = openCalendar();
		cal.findViewById(R.id.Btn_Nxt).performClick();
		String key = shownKey(cal, 2);
		cell(cal, key).performClick();
		cal.findViewById(R.id.RightButton).performClick();
		AddAppointment add = AppTestSupport.next(AddAppointment.class);
		// Saving with no doctor shows an alert and leaves the form open.
		add.findViewById(R.id.save).performClick();
		assertEquals("Incomplete Details!", okLatestAlert());
		assertFalse(add.isFinishing());

		// tomorrow 09:00 with "2 days before" would ring yesterday
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		((EditText) add.findViewById(R.id.Doctor)).setText("Hale");
		// Month from Calendar is already counted from 0, as updateDate takes it.
		setDateTime(add, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DATE), 9);
		((Spinner) add.findViewById(R.id.spinner)).setSelection(7);
		add.findViewById(R.id.save).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("can not be set in the past"));
		// Neither the row nor an alarm is kept when the reminder is refused.
		assertTrue(new DBAdapter(app).getEventDetails().isEmpty());
		assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
	}

	@Test
	public void choosingNoReminderOnEditCancelsThePendingAlarm() {
		CalenderActivity cal = openCalendar();
		cal.findViewById(R.id.Btn_Nxt).performClick();
		String key = shownKey(cal, 9);
		addThroughForm(cal, key, "Irwin", "North", 8, 5);
		assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
		AddAppointment edit = openFromList(cal, key);
		((Spinner) edit.findViewById(R.id.spinner)).setSelection(0);
		edit.findViewById(R.id.save).performClick();
		assertEquals("Appoinment Updated", okLatestAlert());
		assertEquals(0, onlyEvent(key).getmRemPos());
		assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
	}

	@Test
	public void deletingAfterARestartCancelsTheReminder() {
		CalenderActivity cal = openCalendar();
		cal.findViewById(R.id.Btn_Nxt).performClick();
		String key = shownKey(cal, 14);
		addThroughForm(cal, key, "Jones", "North", 11, 4);
		assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
		// a restart: the process is gone, the alarm and the database stay
		ReflectionHelpers.setStaticField(NotificationHelper.class, "mInstance", null);
		AddAppointment del = openFromList(cal, key);
		del.findViewById(R.id.cancel).performClick();
		assertEquals("Appointment Deleted", okLatestAlert());
		// The delete cancels the alarm that the earlier helper instance set.
		assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
	}

	@Test
	public void aMinuteSetBelowFourFromAHigherOneGoesToZeroAndTheNextStepUpFollows() {
		CalenderActivity cal = openCalendar();
		cal.findViewById(R.id.Btn_Nxt).performClick();
		cell(cal, shownKey(cal, 3)).performClick();
		// RightButton opens the form for the selected cell.
		cal.findViewById(R.id.RightButton).performClick();
		AddAppointment add = AppTestSupport.next(AddAppointment.class);
		add.findViewById(R.id.DateTime).performClick();
		Dialog dlg = dialog(add);
		dlg.findViewById(R.id.SwitchToTime).performClick();
		TimePicker time = (TimePicker) dlg.findViewById(R.id.TimePicker);
		time.setCurrentHour(10);
		time.setCurrentMinute(30); // steps to 26
		time.setCurrentMinute(2); // a step down below 4
		assertEquals(0, (int) time.getCurrentMinute());
		time.setCurrentMinute(4); // then a small step up
		dlg.findViewById(R.id.Ok).performClick();
		String shown = ((TextView) add.findViewById(R.id.DateTime)).getText().toString();
		// After 0, setting 4 ends at minute 8, which the form shows as 10:08:00AM.
		assertTrue(shown, shown.endsWith(", 10:08:00AM"));
	}

	// ---------------------------------------------------------------- helpers

	/** Launcher, home grid, the Appointments tile and its disclaimer's Agreed. */
	private CalenderActivity openCalendar() {
		HospitalFeaturesControllerActivity grid = AppTestSupport.launchToGrid();
		AppTestSupport.tapTile(grid, "appointments");
		android.app.AlertDialog disclaimer = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		assertNotNull(disclaimer);
		// Agreeing to the disclaimer is what starts the calendar.
		disclaimer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent started = AppTestSupport.nextIntent();
		assertEquals(CalenderActivity.class.getName(), started.getComponent().getClassName());
		// Kept in the field so refresh can pause and resume this calendar.
		calendar = Robolectric.buildActivity(CalenderActivity.class, started).setup();
		return calendar.get();
	}

	/** RightButton on the given day, the form filled in and saved, the confirmation closed. */
	private AddAppointment addThroughForm(CalenderActivity cal, String key, String doctor, String hospital, int hour, int reminder) {
		cell(cal, key).performClick();
		cal.findViewById(R.id.RightButton).performClick();
		AddAppointment add = AppTestSupport.next(AddAppointment.class);
		((EditText) add.findViewById(R.id.Doctor)).setText(doctor);
		((EditText) add.findViewById(R.id.Hospital)).setText(hospital);
		// The key's month is already counted from 0, so it goes to the picker unchanged.
		String[] ymd = key.split("-");
		setDateTime(add, Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]), hour);
		((Spinner) add.findViewById(R.id.spinner)).setSelection(reminder);
		((EditText) add.findViewById(R.id.Notes)).setText("bring the scan");
		add.findViewById(R.id.save).performClick();
		// Every add must end in the Added alert; refresh then reloads the grid.
		assertEquals("Appoinment Added", okLatestAlert());
		refresh(cal);
		return add;
	}

	/** The DateTime button, the pickers set, OK. */
	private void setDateTime(AddAppointment add, int y, int m, int d, int hour) {
		add.findViewById(R.id.DateTime).performClick();
		Dialog dlg = dialog(add);
		// The button must have shown the dialog, and OK must close it again.
		assertTrue(dlg.isShowing());
		((DatePicker) dlg.findViewById(R.id.DatePicker)).updateDate(y, m, d);
		dlg.findViewById(R.id.SwitchToTime).performClick();
		((TimePicker) dlg.findViewById(R.id.TimePicker)).setCurrentHour(hour);
		dlg.findViewById(R.id.Ok).performClick();
		assertFalse(dlg.isShowing());
	}

	private Dialog dialog(AddAppointment add) {
		// The date and time dialog is held in a private field of the form and read by reflection.
		return ReflectionHelpers.getField(add, "mDateTimeDialog");
	}

	private AddAppointment openFromList(CalenderActivity cal, String key) {
		cell(cal, key).performClick();
		ListView list = (ListView) cal.findViewById(R.id.ApptList);
		// Row 0 is the day's first appointment; a fresh row view is built for the click.
		View row = list.getAdapter().getView(0, null, list);
		list.performItemClick(row, 0, 0);
		// The list opens the form for a result, with the Event in the bundle extra E.
		Intent started = shadowOf(cal).getNextStartedActivityForResult().intent;
		assertNotNull(started.getBundleExtra("E"));
		return Robolectric.buildActivity(AddAppointment.class, started).setup().get();
	}

	/** What onResume does when the user comes back to the calendar. */
	private void refresh(CalenderActivity cal) {
		calendar.pause().resume();
	}

	private String okLatestAlert() {
		android.app.AlertDialog alert = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		// The title is read before the click dismisses the alert.
		String title = shadowOf(alert).getTitle().toString();
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs work the OK handler posted before the caller checks its effects.
		ShadowLooper.idleMainLooper();
		return title;
	}

	private void store(String doctor, String hospital, int y, int m, int d, int h, int min, int rem) {
		// The event is stored with id -1 and must come back with a positive row id.
		assertTrue(new DBAdapter(app).addAppointment(new Event(-1, doctor, y, m, d, h, min, 0, hospital, rem, "")) > 0);
	}

	private Event onlyEvent(String key) {
		Map<String, List<Event>> all = new DBAdapter(app).getEventDetails();
		// Fails unless the key has exactly one event.
		assertEquals(1, all.get(key).size());
		return all.get(key).get(0);
	}

	private static String monthName(int m) {
		return RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.MonthNames)[m];
	}

	private static String header(CalenderActivity cal) {
		return ((TextView) cal.findViewById(R.id.Tv_HeaderInfo)).getText().toString();
	}

	private static TableLayout shown(CalenderActivity cal) {
		return (TableLayout) ((ViewFlipper) cal.findViewById(R.id.calender_flipper)).getCurrentView();
	}

	private static View firstCell(CalenderActivity cal) {
		// Child 0 of the table is passed over here and in cell; day rows start at 1.
		return ((TableRow) shown(cal).getChildAt(1)).getChildAt(0);
	}

	/** The cell of the shown month tagged with the given day key. */
	private static View cell(CalenderActivity cal, String key) {
		TableLayout body = shown(cal);
		for (int r = 1; r < body.getChildCount(); r++) {
			TableRow row = (TableRow) body.getChildAt(r);
			for (int c = 0; c < row.getChildCount(); c++) {
				// Each cell's tag is its day key, including days of the months around the shown
				// one.
				if (key.equals(row.getChildAt(c).getTag())) {
					return row.getChildAt(c);
				}
			}
		}
		throw new AssertionError("no cell " + key);
	}

	/** The key of day {@code day} of the month shown. */
	private static String shownKey(CalenderActivity cal, int day) {
		String[] parts = header(cal).split("  ");
		// The month index is the name's position in MonthNames, counted from 0.
		int m = java.util.Arrays.asList(RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.MonthNames)).indexOf(parts[0]);
		return parts[1] + "-" + m + "-" + day;
	}

	private static int dot(CalenderActivity cal, String key) {
		return cell(cal, key).findViewById(R.id.Event_Dot).getVisibility();
	}

	private static int tile(CalenderActivity cal, String key) {
		// The resource the cell's background drawable was made from, e.g.
		// R.drawable.kal_tile_today.
		return shadowOf(cell(cal, key).getBackground()).getCreatedFromResId();
	}

	private static String rowText(CalenderActivity cal, int row, int id) {
		ListView list = (ListView) cal.findViewById(R.id.ApptList);
		// The row view is built fresh from the adapter rather than read from the screen.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
	}
}
