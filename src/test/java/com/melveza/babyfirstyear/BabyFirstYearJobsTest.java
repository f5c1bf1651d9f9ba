/*
 * Robolectric tests that drive the Baby's First Year menu the way a user would: open it from the
 * launcher, tap its tiles, fill in the screens they start, and check the intents, list rows,
 * dialogs, alarms, notifications and web pages that result. Every test starts from openMenu, and
 * most then call addTwoBabies, because the activity log, development pages and reminders all read
 * the default baby profile. The static helpers at the bottom hold these shared steps. tap and
 * opens read each started intent right after its tap, build and refresh drive activity lifecycles,
 * press and choose work the latest alert dialog, and rowView, laidOut and longPressDelete reach
 * list rows.
 */
package com.melveza.babyfirstyear;

import static com.melveza.AppTestSupport.nextIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ViewFlipper;

import com.melveza.AppTestSupport;
import com.melveza.appointment.NotificationHelper;
import com.melveza.babyfirstday.BabyFirstYearFeatures;
import com.melveza.babyfirstyear.activitylog.ActivityLog;
import com.melveza.babyfirstyear.activitylog.ActivityLogInfo;
import com.melveza.babyfirstyear.baby_development.BabyDevelopmentGrid;
import com.melveza.babyfirstyear.baby_development.BabyDevelopmentScreen;
import com.melveza.babyfirstyear.babyprofile.AddBabyInformation;
import com.melveza.babyfirstyear.babyprofile.BabyInformation;
import com.melveza.babyfirstyear.diaperbag_checklist.DiaperBagCheklistScreen;
import com.melveza.babyfirstyear.diaperbag_checklist.DiaperbagDescription;
import com.melveza.babyfirstyear.feedingTimer.FeedingTimerLog;
import com.melveza.babyfirstyear.growhtracker.GrowthTracker;
import com.melveza.babyfirstyear.immunizationchart.ImmunizationChartActivity;
import com.melveza.babyfirstyear.lullabies.LullabiesScreen;
import com.melveza.maternity.MyJournal.MyJournalList;
import com.melveza.maternity.babybump.BabyBump;
import com.melveza.maternity.statichtmlcreens.GeneralStaticHtmlTab;
import com.melveza.maternity.statichtmlcreens.StaticHtmlData;
import com.melveza.maternity_bfy.R;
import com.melveza.myER.myHospital.MyHospitalScreen;

import java.lang.reflect.Field;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The jobs of the Baby's First Year menu (issue 6), each reached from the launcher on input made here. */
@RunWith(RobolectricTestRunner.class)
public class BabyFirstYearJobsTest {
	@Rule
	public final TestRule noon = AppTestSupport.noonZone(); // dates read from the clock stay inside one day


	/** NotificationHelper keeps the first context it is given for good: give it this test's app. */
	@Before
	public void freshNotificationHelper() throws Exception {
		// The field is static, so set takes a null target. If the field is renamed,
		// getDeclaredField throws NoSuchFieldException, and every test here fails before it
		// starts.
		Field instance = NotificationHelper.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@Test
	public void menuTilesOpenTheirScreensWithTheirExtras() {
		BabyFirstYearFeatures menu = openMenu();
		assertEquals("Baby's First Year", text(menu.getWindow().getDecorView(), R.id.HeaderInfo));

		// opens checks the started class and returns the intent, so a tile's extras can be checked
		// on the same line.
		assertEquals("baby's_first_year", opens(menu, "My Hospital", MyHospitalScreen.class).getStringExtra("key_my_hospital"));
		StaticHtmlData html = (StaticHtmlData) opens(menu, "Breast Feeding Guide", GeneralStaticHtmlTab.class)
				.getSerializableExtra("htmlData");
		// get(2) is the third page of the tab list, which is why the guide has three tab tags
		// later on.
		assertEquals("breastfeedingtab3.html", html.getFileName().get(2));
		opens(menu, "Feeding Timer", FeedingTimerLog.class);
		assertEquals(2, ((StaticHtmlData) opens(menu, "Childproofing Tips", GeneralStaticHtmlTab.class)
				.getSerializableExtra("htmlData")).getNoOfTabs());
		// This tile shows only a toast. The null check also proves that every earlier opens call
		// read its own started intent, because any leftover intent would be returned here.
		AppTestSupport.tapTile(menu, "First Days At Home");
		assertEquals("First Days At Home", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		opens(menu, "Diaper Bag Checklist", DiaperBagCheklistScreen.class);
		// The default passed to getIntExtra differs from the expected value, so a missing extra
		// fails the check instead of passing by accident.
		assertEquals(1, opens(menu, "Baby Development", BabyDevelopmentScreen.class).getIntExtra("current", 0));
		opens(menu, "Growth Tracker", GrowthTracker.class);
		// Activity Log and Baby's Firsts start the same ActivityLog class. Only this flag tells
		// them apart, and Baby's Firsts is checked with the opposite default below.
		assertFalse(opens(menu, "Activity Log", ActivityLog.class).getBooleanExtra("BabysFirst", true));
		// the second page
		assertTrue(opens(menu, "Photo Album", BabyBump.class).getBooleanExtra("photoalbum", false));
		assertTrue(opens(menu, "My Journal", MyJournalList.class).getBooleanExtra("mjtype", false));
		opens(menu, "Immunization Chart", ImmunizationChartActivity.class);
		AppTestSupport.tapTile(menu, "21 Symptoms");
		assertEquals("21 Symptoms", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals("solidfoodstab1.html", ((StaticHtmlData) opens(menu, "Solid Foods", GeneralStaticHtmlTab.class)
				.getSerializableExtra("htmlData")).getFileName().get(0));
		opens(menu, "Lullabies", LullabiesScreen.class);
		assertTrue(opens(menu, "Baby's Firsts", ActivityLog.class).getBooleanExtra("BabysFirst", false));

		// The profile button needs no tile. The check only reads the target class of the intent it
		// started.
		menu.findViewById(R.id.ProfileButton).performClick();
		assertEquals(BabyInformation.class.getName(), nextIntent().getComponent().getClassName());
	}

	@Test
	public void babyProfilesAddListEditSetDefaultDeleteAndRemindImmunizations() throws Exception {
		BabyFirstYearFeatures menu = openMenu();
		ActivityController<BabyInformation> list = profiles(menu);
		// The empty-list message must show before any baby exists, because addTwoBabies expects
		// Ava to become the default when she is the lone profile.
		assertEquals(View.VISIBLE, list.get().findViewById(R.id.no_data_msg).getVisibility());
		Calendar ava = addTwoBabies(list);

		// two rows with age and birthday; the lone first baby became the default (white on dark)
		ListView rows = list.get().getListView();
		assertEquals(2, rows.getAdapter().getCount());
		View avaRow = rowView(rows, 0);
		assertEquals("Ava", text(avaRow, R.id.name));
		// Ava's birthday is two months back from the clock, so her age text starts with "2 Month".
		assertTrue(text(avaRow, R.id.age).startsWith("2 Month"));
		// Calendar.MONTH is zero-based, so one is added. For example, month index 2 and day 5 in
		// year Y give "Birthday: 3/5/Y".
		assertEquals("Birthday: " + (ava.get(Calendar.MONTH) + 1) + "/" + ava.get(Calendar.DAY_OF_MONTH) + "/"
				+ ava.get(Calendar.YEAR), text(avaRow, R.id.bday_label));
		assertEquals(Color.WHITE, ((TextView) avaRow.findViewById(R.id.name)).getCurrentTextColor());
		assertTrue(text(rowView(rows, 1), R.id.age).startsWith("2 years "));
		assertEquals(Color.BLACK, ((TextView) rowView(rows, 1).findViewById(R.id.name)).getCurrentTextColor());

		// Ava's reminders: one a month until her first birthday; an alarm posts its notification
		List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
		// Ten follows from Ava being two months old: the monthly reminders left before her twelfth
		// month come to 12 - 2. Ben, at two years, adds no alarms to this total.
		assertEquals(10, alarms.size());
		// send fires the alarm's PendingIntent directly. Idling the main looper then lets the
		// delivered intent be handled and the notification be posted before it is counted.
		alarms.get(0).operation.send();
		ShadowLooper.idleMainLooper();
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).size());
		assertEquals("Baby Immunization", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentTitle());

		// edit Ben: rename him, then make him the default
		AddBabyInformation edit = editRow(rows, 1);
		assertEquals("Update Profile", text(edit.getWindow().getDecorView(), R.id.HeaderInfo));
		((EditText) edit.findViewById(R.id.baby_name)).setText("Benjamin");
		edit.findViewById(R.id.save).performClick();
		assertTrue(edit.isFinishing());
		// refresh plays the return from the edit screen so the list reloads. The list view is then
		// read again before its rows are checked.
		refresh(list);
		rows = list.get().getListView();
		assertEquals("Benjamin", text(rowView(rows, 1), R.id.name));
		edit = editRow(rows, 1);
		// Only a profile that is not yet the default has the visible right button that opens the
		// "set as default" alert.
		assertEquals(View.VISIBLE, edit.findViewById(R.id.RightButton).getVisibility());
		edit.findViewById(R.id.RightButton).performClick();
		// In this alert the negative button is the one that applies the change. The default then
		// moves, as the colour swap below shows.
		assertEquals("Set baby profile as default", press(DialogInterface.BUTTON_NEGATIVE));
		assertTrue(edit.isFinishing());
		refresh(list);
		rows = list.get().getListView();
		assertEquals(Color.WHITE, ((TextView) rowView(rows, 1).findViewById(R.id.name)).getCurrentTextColor());
		assertEquals(Color.BLACK, ((TextView) rowView(rows, 0).findViewById(R.id.name)).getCurrentTextColor());
		// renaming the default baby renames the default the other screens read
		edit = editRow(rows, 1);
		((EditText) edit.findViewById(R.id.baby_name)).setText("Benny");
		edit.findViewById(R.id.save).performClick();
		// The "BabyInfo" preferences hold the default baby's name under "babyname". Renaming a
		// non-default baby leaves that entry unchanged.
		assertEquals("Benny", RuntimeEnvironment.getApplication().getSharedPreferences("BabyInfo", 0).getString("babyname", null));
		refresh(list);
		rows = list.get().getListView();

		// a long press deletes Ava
		longPressDelete(rows, 0);
		// The expected title keeps its trailing space, because press compares the alert's title
		// exactly.
		assertEquals("Delete baby profile ", press(DialogInterface.BUTTON_POSITIVE));
		rows = list.get().getListView();
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("Benny", text(rowView(rows, 0), R.id.name));
	}

	@Test
	public void activityLogAndBabysFirstsListAddEditChooseBabyDelete() {
		BabyFirstYearFeatures menu = openMenu();
		// no profile yet: the alert sends the user to make one
		ActivityLog none = build(ActivityLog.class, tap(menu, "Activity Log"));
		assertEquals("Select a baby profile", press(DialogInterface.BUTTON_POSITIVE));
		assertTrue(none.isFinishing());

		addTwoBabies(profiles(menu));
		// buildActivity keeps the controller here, unlike build, so that refresh can replay the
		// lifecycle after each added entry.
		ActivityController<ActivityLog> log = Robolectric.buildActivity(ActivityLog.class, tap(menu, "Activity Log")).setup();
		assertEquals("Activity Log", text(log.get().getWindow().getDecorView(), R.id.HeaderInfo));
		assertEquals("Ava", text(log.get().getWindow().getDecorView(), R.id.BabyName));
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DATE, -1);
		yesterday.set(Calendar.HOUR_OF_DAY, 12);
		yesterday.set(Calendar.MINUTE, 0);
		// The type is a position in the type picker. Position 2 shows as "Breastfed", 10 as
		// "Slept", 1 as "Bathed baby" and 30 as "Smile".
		addEntry(log, 2, yesterday, "left side");
		Calendar earlier = (Calendar) yesterday.clone();
		earlier.add(Calendar.DATE, -1);
		addEntry(log, 10, earlier, "nap");
		Calendar anHourAgo = Calendar.getInstance();
		anHourAgo.add(Calendar.HOUR_OF_DAY, -1); // the picker's minute follows the clock's, so an hour back
		addEntry(log, 1, anHourAgo, "");

		// newest first, with icon, date, notes and type
		ListView rows = (ListView) log.get().findViewById(R.id.Activity_Log_List);
		assertEquals(3, rows.getAdapter().getCount());
		assertEquals("Bathed baby", text(rowView(rows, 0), R.id.babyMovImageStr));
		View second = rowView(rows, 1);
		assertEquals("Breastfed", text(second, R.id.babyMovImageStr));
		// The date shows without zero padding and with a 12-hour time, so noon yesterday appears
		// as month/day/year " 12:00PM".
		assertEquals((yesterday.get(Calendar.MONTH) + 1) + "/" + yesterday.get(Calendar.DATE) + "/"
				+ yesterday.get(Calendar.YEAR) + " 12:00PM", text(second, R.id.babyMovDate));
		assertEquals("left side", text(second, R.id.babyMovNote));
		assertEquals("Slept", text(rowView(rows, 2), R.id.babyMovImageStr));

		// edit the Breastfed entry
		second.performClick();
		ActivityLogInfo info = AppTestSupport.next(ActivityLogInfo.class);
		assertEquals("Breastfed", text(info.getWindow().getDecorView(), R.id.activityType));
		assertTrue(text(info.getWindow().getDecorView(), R.id.DateTime).endsWith(", 12:00:00 PM"));
		// the type picker shows the stored type checked, and drawing it leaves the list as it is
		info.findViewById(R.id.activityType).performClick();
		ListView types = ShadowAlertDialog.getLatestAlertDialog().getListView();
		// A one-element array lets the anonymous observer raise a counter, because captured locals
		// must be effectively final.
		int[] changes = { 0 };
		types.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changes[0]++;
			}
		});
		// Laying the list out makes its rows real children. Child 2 matches the stored type's
		// picker position, and the zero count shows that binding the rows raised no data change.
		assertTrue(((RadioButton) laidOut(types).getChildAt(2).findViewById(R.id.indicator)).isChecked());
		assertEquals(0, changes[0]);
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		((EditText) info.findViewById(R.id.Notes)).setText("right side");
		info.findViewById(R.id.save).performClick();
		assertTrue(info.isFinishing());
		// A restart does not rebuild the activity, so the rows view read earlier still shows the
		// updated list.
		refresh(log);
		assertEquals("right side", text(rowView(rows, 1), R.id.babyMovNote));

		// a long press deletes the newest entry
		longPressDelete(rows, 0);
		assertEquals(2, rows.getAdapter().getCount());

		// choose Ben as the default baby: his (empty) log shows
		log.get().findViewById(R.id.ProfileButton).performClick();
		// The log's picker is titled "Select default baby", while the development screen's is
		// titled "Select baby". choose returns the title so each screen's own picker is checked.
		assertEquals("Select default baby", choose("Ben"));
		assertEquals("Ben", text(log.get().getWindow().getDecorView(), R.id.BabyName));
		assertEquals(View.VISIBLE, log.get().findViewById(R.id.no_data_msg).getVisibility());

		// Baby's Firsts keeps its own entries, for Ben now
		ActivityController<ActivityLog> firsts = Robolectric.buildActivity(ActivityLog.class, tap(menu, "Baby's Firsts")).setup();
		assertEquals("Baby's Firsts", text(firsts.get().getWindow().getDecorView(), R.id.HeaderInfo));
		assertEquals(View.VISIBLE, firsts.get().findViewById(R.id.no_data_msg).getVisibility());
		addEntry(firsts, 30, yesterday, "first smile");
		rows = (ListView) firsts.get().findViewById(R.id.Activity_Log_List);
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("Smile", text(rowView(rows, 0), R.id.babyMovImageStr));
	}

	@Test
	public void babyDevelopmentMonthPagesForTheBabysAgeAndTheGrid() {
		BabyFirstYearFeatures menu = openMenu();
		Calendar ava = addTwoBabies(profiles(menu));
		String[] months = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.MonthNames);
		// m is the zero-based index into the MonthNames array, and d is the birthday's day of the
		// month, which every page range ends on.
		int m = ava.get(Calendar.MONTH), d = ava.get(Calendar.DATE);

		BabyDevelopmentScreen dev = build(BabyDevelopmentScreen.class, tap(menu, "Baby Development"));
		View root = dev.getWindow().getDecorView();
		assertEquals("Month 1 - 3", text(root, R.id.HeaderInfo));
		// Page one runs from the birthday to three months on, wrapping the year with % 12. For
		// example, m = 11 gives months[2] as the end.
		assertEquals(months[m] + " " + d + " - " + months[(m + 3) % 12] + " " + d, text(root, R.id.dayAndMonth_1));
		// Page four runs from nine months on back round to the birthday month. For example, m = 2
		// starts at months[11] and ends at months[2].
		assertEquals(months[(m + 9) % 12] + " " + d + " - " + months[m] + " " + d, text(root, R.id.dayAndMonth_4));
		// This page is loaded through loadDataWithBaseURL with an asset base URL, so the check
		// reads both the base and the HTML it was given.
		ShadowWebView.LoadDataWithBaseURL page = loaded(dev, R.id.baby_html_webview_4);
		assertEquals("file:///android_asset/Baby10-12Months.html", page.baseUrl);
		assertTrue(page.data.contains("Months 10 - 12"));

		ViewFlipper flipper = (ViewFlipper) dev.findViewById(R.id.flipper_slide);
		// Next and previous move the flipper one child at a time, and the header follows the
		// displayed child.
		dev.findViewById(R.id.next).performClick();
		assertEquals("Month 4 - 6", text(root, R.id.HeaderInfo));
		assertEquals(1, flipper.getDisplayedChild());
		dev.findViewById(R.id.previous).performClick();
		assertEquals(0, flipper.getDisplayedChild());

		// another baby: the ranges follow Ben's birthday
		dev.findViewById(R.id.ProfileButton).performClick();
		assertEquals("Select baby", choose("Ben"));
		Calendar ben = Calendar.getInstance();
		// Ben was born two years ago in the current month, so his first range starts with this
		// month's name.
		assertTrue(text(root, R.id.dayAndMonth_1).startsWith(months[ben.get(Calendar.MONTH)] + " "));

		// the grid: its title follows the page, a tile opens its months, "back" returns to the menu
		dev.findViewById(R.id.baby_devp_grid_button).performClick();
		BabyDevelopmentGrid grid = AppTestSupport.next(BabyDevelopmentGrid.class);
		assertEquals("Month 1 - 3", text(grid.getWindow().getDecorView(), R.id.baby_devp_grid_title));
		AdapterView<?> tiles = (AdapterView<?>) grid.findViewById(R.id.baby_development_gridview);
		// Four tiles, one for each three-month page.
		assertEquals(4, tiles.getAdapter().getCount());
		// Tapping the image at tile 2 opens a new development screen already flipped to child 2,
		// "Month 7 - 9".
		rowView(tiles, 2).findViewById(R.id.baby_devp_item_image).performClick();
		BabyDevelopmentScreen third = AppTestSupport.next(BabyDevelopmentScreen.class);
		assertEquals("Month 7 - 9", text(third.getWindow().getDecorView(), R.id.HeaderInfo));
		assertEquals(2, ((ViewFlipper) third.findViewById(R.id.flipper_slide)).getDisplayedChild());
		// Back starts the menu with CLEAR_TOP instead of only finishing, so the check reads the
		// flag bit from the started intent.
		grid.findViewById(R.id.back).performClick();
		Intent back = nextIntent();
		assertEquals(BabyFirstYearFeatures.class.getName(), back.getComponent().getClassName());
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void diaperBagChecklistDefaultsCheckAddEditDelete() {
		BabyFirstYearFeatures menu = openMenu();
		// The intent is kept so the screen can be built a second time, which shows what the
		// checklist keeps between openings.
		Intent open = tap(menu, "Diaper Bag Checklist");
		DiaperBagCheklistScreen bag = build(DiaperBagCheklistScreen.class, open);
		ListView rows = (ListView) bag.findViewById(R.id.diaperbag_checklist);
		assertEquals(16, rows.getAdapter().getCount());
		View first = rowView(rows, 0);
		assertEquals("Bibs", text(first, R.id.diaperbag_checklist_title));
		assertEquals("For feeding time.", text(first, R.id.diaperbag_checklist_description));

		// checking is kept, and "Unchecked" leaves it out
		((CheckBox) first.findViewById(R.id.diaperbag_checklist_checkbox)).setChecked(true);
		bag = build(DiaperBagCheklistScreen.class, open);
		rows = (ListView) bag.findViewById(R.id.diaperbag_checklist);
		assertEquals(16, rows.getAdapter().getCount());
		assertTrue(((CheckBox) rowView(rows, 0).findViewById(R.id.diaperbag_checklist_checkbox)).isChecked());
		bag.findViewById(R.id.diaperbag_checklist_uncheckedButton).performClick();
		// The filter changes the new screen's list in place, dropping the one checked item: 16 - 1
		// = 15.
		assertEquals(15, rows.getAdapter().getCount());
		// "All" restores the full list before adding, so the count can rise from 16 to 17.
		bag.findViewById(R.id.diaperbag_checklist_allButton).performClick();

		// add an item, then edit it
		bag.findViewById(R.id.RightButton).performClick();
		DiaperbagDescription add = AppTestSupport.next(DiaperbagDescription.class);
		((EditText) add.findViewById(R.id.diaperbag_new_title)).setText("Teether");
		add.findViewById(R.id.diaperbag_save_button).performClick();
		assertTrue(add.isFinishing());
		// The list grows although the result is RESULT_CANCELED with no data, so the screen
		// reloads on any result code.
		returned(bag, add);
		assertEquals(17, rows.getAdapter().getCount());
		// The added item is found by title, so its row position is never assumed.
		int teether = position(rows, "Teether");
		rowView(rows, teether).performClick();
		DiaperbagDescription edit = AppTestSupport.next(DiaperbagDescription.class);
		((EditText) edit.findViewById(R.id.diaperbag_new_description)).setText("Cold from the fridge");
		edit.findViewById(R.id.diaperbag_save_button).performClick();
		returned(bag, edit);
		assertEquals("Cold from the fridge", text(rowView(rows, teether), R.id.diaperbag_checklist_description));

		// a default item opens read-only
		rowView(rows, 0).performClick();
		DiaperbagDescription seeded = AppTestSupport.next(DiaperbagDescription.class);
		// A default item has no save button, so it cannot be edited.
		assertEquals(View.GONE, seeded.findViewById(R.id.diaperbag_save_button).getVisibility());
		returned(bag, seeded);

		// a long press deletes the added item
		longPressDelete(rows, teether);
		assertEquals(16, rows.getAdapter().getCount());
		assertEquals(-1, position(rows, "Teether"));

		// "Unchecked" with every item checked hides the list; an item added then shows in it
		bag.findViewById(R.id.diaperbag_checklist_uncheckedButton).performClick();
		// While "Unchecked" is on, checking row 0 takes it out of the adapter, so the loop keeps
		// checking row 0 until the list is empty. If a check left the row in place, the loop would
		// never end.
		while (rows.getAdapter().getCount() > 0) {
			((CheckBox) rowView(rows, 0).findViewById(R.id.diaperbag_checklist_checkbox)).setChecked(true);
		}
		assertEquals(View.GONE, rows.getVisibility());
		bag.findViewById(R.id.RightButton).performClick();
		add = AppTestSupport.next(DiaperbagDescription.class);
		((EditText) add.findViewById(R.id.diaperbag_new_title)).setText("Wipes");
		add.findViewById(R.id.diaperbag_save_button).performClick();
		returned(bag, add);
		assertEquals(View.VISIBLE, rows.getVisibility());
		// The new item is unchecked, so it is the only row under the filter, at position 0.
		assertEquals(0, position(rows, "Wipes"));
	}

	@Test
	public void firstYearPagesOpenTheirTabsAndHtmlPages() throws Exception {
		BabyFirstYearFeatures menu = openMenu();
		// Each row holds the tile name first and then the tab tags, and each tag is also the label
		// shown on its tab.
		String[][] tiles = { { "Breast Feeding Guide", "Mother's Diet", "Breast Milk", "Breast Feeding" },
				{ "Childproofing Tips", "Furniture", "Car" },
				{ "Solid Foods", "Getting Started", "Feeding Guide", "Feeding Chart" } };
		for (String[] tile : tiles) {
			GeneralStaticHtmlTab tabs = build(GeneralStaticHtmlTab.class, tap(menu, tile[0]));
			assertEquals(tile[0], text(tabs.getWindow().getDecorView(), R.id.labor_title));
			// Every one of these tiles opens with the labor button list hidden.
			assertEquals(View.GONE, tabs.findViewById(R.id.labor_button_list).getVisibility());
			TabHost host = (TabHost) tabs.findViewById(android.R.id.tabhost);
			for (int i = 1; i < tile.length; i++) {
				ShadowTabHost.ShadowTabSpec tab = shadowOf(shadowOf(host).getSpecByTag(tile[i]));
				assertEquals(tile[i], text(tab.getIndicatorAsView(), R.id.tabsText));
				// the tab's page, started with the tab's own intent
				Intent page = tab.getContentAsIntent();
				// Each tab's page is started from the tab's own intent, by the class that intent
				// names, so the page gets exactly the extras the tab gave it.
				Activity screen = Robolectric.buildActivity(Class.forName(page.getComponent().getClassName())
						.asSubclass(Activity.class), page).setup().get();
				// The tab name is the failure message, so a failing tab names itself. The page
				// must contain that tab's name as an h2 heading.
				assertTrue(tile[i], loaded(screen, R.id.webview).data.contains("<h2>" + tile[i] + "</h2>"));
			}
		}
	}

	// ---- the user's steps, shared with BabyFirstYearRulesTest ----

	/** Launcher, home grid, Baby's First Year tile. */
	static BabyFirstYearFeatures openMenu() {
		// Two steps: launchToGrid reaches the home grid, then the "babyfirstyear" tile opens the
		// menu read by next.
		AppTestSupport.tapTile(AppTestSupport.launchToGrid(), "babyfirstyear");
		return AppTestSupport.next(BabyFirstYearFeatures.class);
	}

	/**
	 * Returns the intent the tap started. It must be read before the next tap, or the intents
	 * would pair up with the wrong tiles.
	 */
	static Intent tap(Activity menu, String tile) {
		AppTestSupport.tapTile(menu, tile);
		return nextIntent();
	}

	private static Intent opens(Activity menu, String tile, Class<?> screen) {
		Intent intent = tap(menu, tile);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The profile button of the menu: the baby profile list. */
	static ActivityController<BabyInformation> profiles(BabyFirstYearFeatures menu) {
		// The list is built with setup and its controller is returned, so callers can refresh it
		// after adding or editing.
		menu.findViewById(R.id.ProfileButton).performClick();
		return Robolectric.buildActivity(BabyInformation.class, nextIntent()).setup();
	}

	/** Ava, a girl born two months ago (the default), and Ben, a boy born two years ago; returns Ava's birthday. */
	static Calendar addTwoBabies(ActivityController<BabyInformation> list) {
		Calendar ava = Calendar.getInstance();
		ava.add(Calendar.MONTH, -2);
		// Ava is added first so she is the lone profile when saved and becomes the default. Each
		// refresh reloads the list before the next "+" press.
		assertTrue(addBaby(list, "Ava", ava, true));
		refresh(list);
		Calendar ben = Calendar.getInstance();
		ben.add(Calendar.YEAR, -2);
		assertTrue(addBaby(list, "Ben", ben, false));
		refresh(list);
		return ava;
	}

	/** "+" on the profile list, then name, gender and date of birth, then Save; true when it saved. */
	static boolean addBaby(ActivityController<BabyInformation> list, String name, Calendar born, boolean girl) {
		list.get().findViewById(R.id.RightButton).performClick();
		AddBabyInformation add = AppTestSupport.next(AddBabyInformation.class);
		((EditText) add.findViewById(R.id.baby_name)).setText(name);
		// Only a girl sets the gender. For a boy the radio group is left as the screen opens it.
		if (girl) {
			((RadioGroup) add.findViewById(R.id.segment_text)).check(R.id.button_three);
		}
		pickBirthDate(add, born);
		add.findViewById(R.id.save).performClick();
		// isFinishing is true only when the save was accepted and the screen closed itself.
		return add.isFinishing();
	}

	static void pickBirthDate(AddBabyInformation add, Calendar born) {
		add.findViewById(R.id.Date).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((DatePicker) dialog.findViewById(R.id.DatePicker)).updateDate(born.get(Calendar.YEAR), born.get(Calendar.MONTH),
				born.get(Calendar.DAY_OF_MONTH));
		dialog.findViewById(R.id.positiveButton).performClick();
		// Idling the main looper runs any work the positive button posted before Save is pressed.
		ShadowLooper.idleMainLooper();
	}

	static AddBabyInformation editRow(ListView rows, int position) {
		// performItemClick is given a fresh row view, so the list needs no layout for this click.
		rows.performItemClick(rowView(rows, position), position, rows.getItemIdAtPosition(position));
		return AppTestSupport.next(AddBabyInformation.class);
	}

	/** "+" on an Activity Log / Baby's Firsts list: type, date and time, notes, Save. */
	static void addEntry(ActivityController<ActivityLog> log, int type, Calendar when, String notes) {
		ActivityLogInfo info = startEntry(log, type, when);
		((EditText) info.findViewById(R.id.Notes)).setText(notes);
		info.findViewById(R.id.save).performClick();
		assertTrue(info.isFinishing());
		refresh(log);
	}

	/** "+", then the type (when not negative) and the date and time (when not null). */
	static ActivityLogInfo startEntry(ActivityController<ActivityLog> log, int type, Calendar when) {
		log.get().findViewById(R.id.RightButton).performClick();
		ActivityLogInfo info = AppTestSupport.next(ActivityLogInfo.class);
		// A negative type or a null time skips that step, so callers can leave a field as the
		// screen opens it.
		if (type >= 0) {
			info.findViewById(R.id.activityType).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(type);
			ShadowLooper.idleMainLooper();
		}
		if (when != null) {
			info.findViewById(R.id.DateTime).performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			((DatePicker) dialog.findViewById(R.id.DatePicker)).updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH),
					when.get(Calendar.DATE));
			((TimePicker) dialog.findViewById(R.id.TimePicker)).setHour(when.get(Calendar.HOUR_OF_DAY));
			dialog.findViewById(R.id.Ok).performClick();
			ShadowLooper.idleMainLooper();
		}
		return info;
	}

	/** The single-choice baby picker shown last: picks {@code name}, presses OK, returns its title. */
	static String choose(String name) {
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		ListView names = picker.getListView();
		// Every item whose text matches is clicked. If none matches, OK is still pressed with the
		// picker's current selection, and String.valueOf turns a null item into "null" instead of
		// throwing.
		for (int i = 0; i < names.getAdapter().getCount(); i++) {
			if (name.equals(String.valueOf(names.getAdapter().getItem(i)))) {
				shadowOf(picker).clickOnItem(i);
			}
		}
		return press(DialogInterface.BUTTON_POSITIVE);
	}

	/** Back from DiaperbagDescription to the list: its onActivityResult. */
	static void returned(DiaperBagCheklistScreen bag, DiaperbagDescription description) {
		// The description's own intent lets the shadow match the result to the request that
		// started it. The code is RESULT_CANCELED with no data, the same as pressing back.
		shadowOf(bag).receiveResult(description.getIntent(), Activity.RESULT_CANCELED, null);
	}

	static int position(AdapterView<?> list, String title) {
		// Rows are compared by their title view. If no row has the title, the result is -1.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (title.equals(text(rowView(list, i), R.id.diaperbag_checklist_title))) {
				return i;
			}
		}
		return -1;
	}

	/** Presses a button of the alert shown last and returns that alert's title. */
	static String press(int button) {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// getButton returns the button for one of the DialogInterface constants. Idling the looper
		// runs the button's handler before the title is returned.
		alert.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
		return String.valueOf(shadowOf(alert).getTitle());
	}

	/** Back to a list screen from the one it opened. */
	static void refresh(ActivityController<? extends Activity> screen) {
		// The screen passes through onRestart and onResume without being recreated, so the views a
		// test already holds keep showing the reloaded data.
		screen.pause().stop().restart().start().resume();
		ShadowLooper.idleMainLooper();
	}

	static View rowView(AdapterView<?> list, int position) {
		// A null convertView makes the adapter build a new row on each call. The row must be
		// fetched again after any data change to show it.
		return list.getAdapter().getView(position, null, list);
	}

	static String text(View parent, int id) {
		// The view must be a TextView, or the cast throws ClassCastException.
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** A long press on a list row, then Delete in its context menu. */
	static void longPressDelete(AbsListView list, int position) {
		// laidOut starts at the first row, so child index equals adapter position. The long press
		// opens the row's context menu.
		laidOut(list).getChildAt(position).performLongClick();
		ShadowLooper.idleMainLooper();
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView items = menu.getListView();
		// The context menu shows as an AlertDialog whose first item must be Delete, which is then
		// clicked at position 0.
		assertEquals("Delete", String.valueOf(((android.view.MenuItem) items.getAdapter().getItem(0)).getTitle()));
		items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
		ShadowLooper.idleMainLooper();
	}

	/** The list laid out tall enough to hold every row as a child. */
	static AbsListView laidOut(AbsListView list) {
		// The list is laid out 480 wide and 4000 tall, exactly. That must hold every row used
		// here, up to 17 checklist rows. A longer list could leave getChildAt returning null for
		// later positions.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		return list;
	}

	/** What a WebView was asked to show. */
	static ShadowWebView.LoadDataWithBaseURL loaded(Activity screen, int id) {
		// This gives the last loadDataWithBaseURL call the shadow recorded for the WebView with
		// that id.
		return shadowOf((WebView) screen.findViewById(id)).getLastLoadDataWithBaseURL();
	}

	static <T extends Activity> T build(Class<T> type, Intent intent) {
		// Checking the intent's target first makes a wrong tile fail on its class name instead of
		// on a later cast.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
