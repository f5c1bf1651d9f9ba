/*
 * Drives the app from its launcher to the hospital feature grid under Robolectric, and checks
 * which screen each tile starts and what page or text that screen shows. Most tests reach the grid
 * through AppTestSupport and tap a tile by its tag. They then take the started activity with
 * AppTestSupport.next, or read the started intent with nextIntent. Loss of network is simulated by
 * clearing the shadow ConnectivityManager's active network before the tap. The last test reads the
 * first-run preferences file and the hospital table through DBAdapter.
 */
package com.melveza.myER.lpmc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.melveza.AppTestSupport;
import com.melveza.babyfirstday.BabyFirstYearFeatures;
import com.melveza.maternity.MaternityFeatures;
import com.melveza.myER.util.Hospital;
import com.melveza.myER.util.HospitalGroup;
import com.melveza.util.DBAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Issue 3, jobs 1, 3, 4 and 8, from the launcher; and the first-run settings they rest on. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
	/**
	 * Name of the single hospital the app holds after a first run. The one-hospital launch, the
	 * grid title and the database check all compare against it.
	 */
	private static final String HOSPITAL = "Lakeside Medical Center";

	/**
	 * Reads a TextView's current text as a plain String so that assertEquals can compare it.
	 */
	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Last URL handed to the WebView, as recorded by its Robolectric shadow. It is null if nothing
	 * was loaded.
	 */
	private static String loaded(android.app.Activity a, int id) {
		return shadowOf((WebView) a.findViewById(id)).getLastLoadedUrl();
	}

	/**
	 * The main contact is built from the name's length: "West Hospital" has 13 characters, so it
	 * becomes Main_555013. Every hospital gets the same Emergency Room number.
	 */
	private static Hospital hospital(String name) {
		Hospital h = new Hospital();
		h.setHospitalName(name);
		h.setMainContact("Main_5550" + name.length());
		h.addDepartmentContact("Emergency Room", "5550199");
		return h;
	}

	/**
	 * Idles the main looper first, so that any start posted by a click would already be queued,
	 * and then asserts that none was.
	 */
	private static void assertNothingStarted() {
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void severalHospitalsGoThroughTheListAndTheGridShowsTheChosenOne() {
		// Installing two hospitals on the application object before launch makes the launcher open
		// the list screen instead of the grid.
		HospitalGroup group = new HospitalGroup();
		group.addHospital(hospital("East Hospital"));
		group.addHospital(hospital("West Hospital"));
		((GlobalDataManager) RuntimeEnvironment.getApplication()).setGlobalHospitalGroup(group);

		Intent started = AppTestSupport.launch();
		assertEquals(HospitalListControllerActivity.class.getName(), started.getComponent().getClassName());
		HospitalListControllerActivity list = Robolectric.buildActivity(HospitalListControllerActivity.class, started)
				.setup().get();
		// widget44 is the hospital list. Rows follow the order of the addHospital calls, so
		// position 1 is the west hospital.
		ListView rows = (ListView) list.findViewById(R.id.widget44);
		assertEquals(2, rows.getAdapter().getCount());
		View west = rows.getAdapter().getView(1, null, rows);
		assertEquals("West Hospital", ((TextView) west.findViewById(R.id.label)).getText().toString());
		// Position 1 with id 1 selects the second row, which must open the grid titled with that
		// hospital.
		rows.performItemClick(west, 1, 1);

		HospitalFeaturesControllerActivity grid = AppTestSupport.next(HospitalFeaturesControllerActivity.class);
		assertEquals("West Hospital", text(grid, R.id.MyDataHeaderTitle));
		// With several hospitals the grid shows a back button. Pressing it finishes only the grid.
		View back = grid.findViewById(R.id.MyDataBackButton);
		assertEquals(View.VISIBLE, back.getVisibility());
		back.performClick();
		assertTrue(grid.isFinishing());
		assertFalse("the list stays below the grid", list.isFinishing());
	}

	@Test
	public void oneHospitalSkipsTheListAndTheGridHasNoBackButton() {
		// No group is set here, so the app's own single hospital is used. The launcher skips the
		// list and passes that hospital as the serializable "hospital" extra.
		Intent started = AppTestSupport.launch();
		assertEquals(HOSPITAL, ((Hospital) started.getSerializableExtra("hospital")).getHospitalName());
		HospitalFeaturesControllerActivity grid = Robolectric.buildActivity(HospitalFeaturesControllerActivity.class, started)
				.setup().get();
		assertEquals(HOSPITAL, text(grid, R.id.MyDataHeaderTitle));
		// With only one hospital the back button is hidden but keeps its space, since it is
		// INVISIBLE and not GONE.
		assertEquals(View.INVISIBLE, grid.findViewById(R.id.MyDataBackButton).getVisibility());
	}

	@Test
	public void webFeaturesOpenTheirPagesFromTheHospitalData() {
		HospitalFeaturesControllerActivity grid = AppTestSupport.launchToGrid();
		// Each row holds the tile tag, the expected page title and the URL that UrlManager must
		// load.
		String[][] pages = { { "medical_library", "Medical Library", "http://127.0.0.1:8080/medical_library.html" },
				{ "er_wait_time", "ER Wait Time", "http://127.0.0.1:8080/er_wait_time.html" },
				{ "find_a_physician", "Find a Physician", "http://127.0.0.1:8080/find_a_physician.html" } };
		for (String[] page : pages) {
			AppTestSupport.tapTile(grid, page[0]);
			UrlManager url = AppTestSupport.next(UrlManager.class);
			assertEquals(page[1], text(url, R.id.UrlTitle));
			assertEquals(page[2], loaded(url, R.id.webview1));
			// The back button finishes each UrlManager, and the loop then taps the next tile on
			// the same grid.
			url.findViewById(R.id.UrlBackButton).performClick();
			assertTrue(url.isFinishing());
		}
	}

	@Test
	public void withoutNetworkWebFeaturesShowTheDialogButFirstAidOpensItsLocalPage() throws Exception {
		HospitalFeaturesControllerActivity grid = AppTestSupport.launchToGrid();
		Application app = RuntimeEnvironment.getApplication();
		// A null active network is how the app sees that there is no connection.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		AppTestSupport.tapTile(grid, "medical_library");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Network Unavailable", shadowOf(dialog).getTitle().toString());
		// The dialog takes the place of the start: after idling, no activity is queued.
		assertNothingStarted();

		// First Aid loads a bundled asset, so it opens even offline. The asset must exist in the
		// app, which is checked below.
		AppTestSupport.tapTile(grid, "first_aid");
		UrlManager firstAid = AppTestSupport.next(UrlManager.class);
		assertEquals("First Aid", text(firstAid, R.id.UrlTitle));
		assertEquals("file:///android_asset/first_aid.html", loaded(firstAid, R.id.webview1));
		assertNotNull(app.getAssets().open("first_aid.html"));
	}

	@Test
	public void erRegistrationDialogOpensEitherPageOrCancels() {
		HospitalFeaturesControllerActivity grid = AppTestSupport.launchToGrid();
		// dia1 and dia2 are the dialog's two campus buttons. Index i picks the button, the
		// expected url extra and the expected page together.
		int[] buttons = { R.id.dia1, R.id.dia2 };
		String[] pages = { "http://127.0.0.1:8080/er_registration/main_campus.html",
				"http://127.0.0.1:8080/er_registration/north_campus.html" };
		for (int i = 0; i < 2; i++) {
			AppTestSupport.tapTile(grid, "er_registration");
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertEquals("Choose Hospital", shadowOf(dialog).getTitle().toString());
			dialog.findViewById(buttons[i]).performClick();
			assertFalse(dialog.isShowing());
			Intent intent = AppTestSupport.nextIntent();
			// The intent carries only a key, url1 or url2. The UrlManager built from that intent
			// turns the key into the campus page.
			assertEquals("url" + (i + 1), intent.getStringExtra("url"));
			UrlManager url = Robolectric.buildActivity(UrlManager.class, intent).setup().get();
			assertEquals(pages[i], loaded(url, R.id.webview1));
		}
		// A third round checks that cancel closes the dialog and starts nothing.
		AppTestSupport.tapTile(grid, "er_registration");
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.cancel_dialog).performClick();
		assertFalse(dialog.isShowing());
		assertNothingStarted();
	}

	@Test
	public void mapShowsTheHospitalsNameAddressAndMapPage() {
		HospitalFeaturesControllerActivity grid = AppTestSupport.launchToGrid();
		AppTestSupport.tapTile(grid, "map");
		MapActivity map = AppTestSupport.next(MapActivity.class);
		assertEquals("Map", text(map, R.id.UrlTitle));
		// The map text gives the hospital name and its street address on two lines.
		assertEquals(HOSPITAL + "\n100 Lakeside Drive, Springfield, TX 75000", text(map, R.id.map_textview));
		assertEquals("http://127.0.0.1:8080/map/lakeside.html", loaded(map, R.id.map_webview));
	}

	@Test
	public void maternityAndBabyFirstYearTilesOpenTheirMenus() {
		HospitalFeaturesControllerActivity grid = AppTestSupport.launchToGrid();
		AppTestSupport.tapTile(grid, "maternity");
		// Only the target class of the started intent is checked; the menus themselves are not
		// built in this test.
		assertEquals(MaternityFeatures.class.getName(), AppTestSupport.nextIntent().getComponent().getClassName());
		AppTestSupport.tapTile(grid, "babyfirstyear");
		assertEquals(BabyFirstYearFeatures.class.getName(), AppTestSupport.nextIntent().getComponent().getClassName());
	}

	@Test
	public void firstRunSettingsAreWrittenOnceAndNameTheLauncherAndTheCurrentHospital() {
		GlobalDataManager app = (GlobalDataManager) RuntimeEnvironment.getApplication();
		// First-run settings live in a private preferences file named after the package plus
		// "configuration".
		SharedPreferences prefs = app.getSharedPreferences(app.getPackageName() + "configuration", Context.MODE_PRIVATE);
		assertEquals("myer.db", prefs.getString("databasename", ""));
		assertTrue(prefs.getBoolean("matstatichtml", false));
		assertFalse(prefs.getBoolean("matpdfdata", true));
		// the reminder notification opens the launcher
		Intent reminder = new Intent().setClassName(prefs.getString("packagename", ""), prefs.getString("notificationclass", ""));
		assertNotNull(app.getPackageManager().resolveActivity(reminder, 0));

		// Changing a value and then running onCreate again shows that the first-run write happens
		// only once and leaves the user's change in place.
		prefs.edit().putString("appsignature", "changed by the user").commit();
		app.onCreate();
		assertEquals("changed by the user", prefs.getString("appsignature", ""));
		// The second onCreate must not add a second hospital row either; the table still holds
		// exactly one.
		DBAdapter db = new DBAdapter(app);
		db.open();
		try {
			android.database.Cursor rows = db.getHospitalData();
			assertEquals(1, rows.getCount());
			rows.close();
			assertEquals(HOSPITAL, db.getHospitalName());
		} finally {
			db.close();
		}
	}
}
