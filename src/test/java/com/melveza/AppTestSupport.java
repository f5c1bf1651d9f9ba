/*
 * Drives the app the way a user does under Robolectric. launch starts the launcher activity and
 * reads the intent it fired, and the next helpers build each started activity from that intent.
 * tapTile finds and clicks grid tiles by tag, paging through the grid. Every step idles the main
 * looper first, so posted work has run before the started intent is read. The time-zone helpers
 * pin the test clock at noon and put the zone back afterwards.
 */
package com.melveza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.melveza.babyfirstday.BabyFirstYearFeatures;
import com.melveza.myER.lpmc.HospitalControllerActivity;
import com.melveza.myER.lpmc.HospitalFeaturesControllerActivity;
import com.melveza.myER.pagging.PagedView;
import com.melveza.util.DBAdapter;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The launcher path as a user takes it: start, the home grid, and taps on grid tiles. */
public final class AppTestSupport {
	private AppTestSupport() {
	}

	/** Starts the launcher activity as Android would and returns the intent it started. */
	public static Intent launch() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(RuntimeEnvironment.getApplication(), HospitalControllerActivity.class.getName());
		// setup takes the activity through create, start and resume, so whatever it starts on
		// launch is recorded by the shadow application.
		Robolectric.buildActivity(HospitalControllerActivity.class, main).setup();
		return nextIntent();
	}

	/** Launcher to the home grid (the one-hospital branch). */
	public static HospitalFeaturesControllerActivity launchToGrid() {
		Intent started = launch();
		// Fails when the launcher went anywhere but the grid.
		assertEquals(HospitalFeaturesControllerActivity.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(HospitalFeaturesControllerActivity.class, started).setup().get();
	}

	/** The intent the app started last (consumed), failing when there is none. */
	public static Intent nextIntent() {
		// Lets messages posted to the main thread run, so an activity started from one is already
		// recorded.
		ShadowLooper.idleMainLooper();
		// Taking the intent removes it, so each started activity is read once.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no activity was started", intent);
		return intent;
	}

	/** Builds the activity the app started last, checking that it is of the given class. */
	public static <T extends Activity> T next(Class<T> type) {
		return nextController(type).get();
	}

	/** As {@link #next}, keeping the controller for the screen's later lifecycle steps. */
	public static <T extends Activity> ActivityController<T> nextController(Class<T> type) {
		Intent intent = nextIntent();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** Home grid, its Baby's First Year tile, then that menu's {@code tile}: the screen it opens. */
	public static <T extends Activity> ActivityController<T> openFromBabyFirstYear(String tile, Class<T> type) {
		tapTile(launchToGrid(), "babyfirstyear");
		tapTile(next(BabyFirstYearFeatures.class), tile);
		return nextController(type);
	}

	/** A baby profile as the profile screen leaves it: a row and the default-baby preferences. */
	public static long addBaby(String name, int gender) {
		Context app = RuntimeEnvironment.getApplication();
		// Inserts the row and keeps its id for the preferences below.
		long id = new DBAdapter(app).addBabyInformations(name, 2026, 0, 1, gender, "0", "");
		// commit writes synchronously, so the next screen built reads the new default baby.
		app.getSharedPreferences("BabyInfo", Context.MODE_PRIVATE).edit().putLong("babyid", id)
				.putString("babyname", name).commit();
		return id;
	}

	/** Taps the tile whose tag is {@code tag} on a paged feature grid (home, Maternity or BFY). */
	public static void tapTile(Activity grid, String tag) {
		PagedView pages = findFirst(grid.getWindow().getDecorView(), PagedView.class);
		// At most 20 pages are tried. Each round looks for the tile on the whole window, then
		// scrolls one page on and idles so the scroll finishes.
		for (int page = 0; page < 20; page++) {
			if (tapIn(grid.getWindow().getDecorView(), tag)) {
				ShadowLooper.idleMainLooper();
				return;
			}
			pages.smoothScrollToPage(page + 1);
			ShadowLooper.idleMainLooper();
		}
		fail("no tile tagged " + tag);
	}

	private static boolean tapIn(View view, String tag) {
		// Hidden adapter views are passed over.
		if (view instanceof AdapterView && view.isShown()) {
			AdapterView<?> list = (AdapterView<?>) view;
			Adapter adapter = list.getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				// A fresh cell is built for each position, so its tag can be compared even when no
				// row view exists for it yet; the click is then sent with that cell.
				View cell = adapter.getView(i, null, list);
				if (cell != null && tag.equals(cell.getTag())) {
					list.performItemClick(cell, i, adapter.getItemId(i));
					return true;
				}
			}
		}
		// Depth first over children; an AdapterView without a match is also searched as a group.
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (tapIn(group.getChildAt(i), tag)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Sets a default time zone in which the clock now reads {@code hour}:{@code minute}; the caller restores it. */
	public static void zoneWhereItIs(int hour, int minute) {
		Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		// Minutes between the wanted clock time and UTC now, wrapped into -660..779, i.e.
		// GMT-11:00 to GMT+12:59. For UTC 20:00 and noon: 720 - 1200 + 660 = 180, floorMod 1440
		// keeps 180, and minus 660 gives -480, so GMT-08:00.
		int offset = Math.floorMod(hour * 60 + minute - utc.get(Calendar.HOUR_OF_DAY) * 60 - utc.get(Calendar.MINUTE) + 660, 1440) - 660;
		// Builds a custom id such as GMT-08:00 from the sign, hours and minutes of the offset.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
	}

	/** Runs each test where the clock now reads noon, so that no day ends between the test's clock and the app's; the zone is put back after. */
	public static TestRule noonZone() {
		return new ExternalResource() {
			// Read when the rule is built, before before() changes the default.
			private final TimeZone original = TimeZone.getDefault();

			@Override
			protected void before() {
				zoneWhereItIs(12, 0);
			}

			@Override
			protected void after() {
				TimeZone.setDefault(original);
			}
		};
	}

	/** The first view of the given type under {@code view}, or null. */
	public static <T extends View> T findFirst(View view, Class<T> type) {
		// Pre-order: the view itself is tested before its children.
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = findFirst(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
