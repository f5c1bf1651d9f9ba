/*
 * Tests the Guide Me flow: the hospital picker reached from the grid, the map screen with its
 * hospital marker, route lookups against a local HTTP directions server, and the route list
 * screen. Each test gets a fresh server on a free port in @Before, and MapLibrary is pointed at it
 * through a system property that @After clears. The server replies with whatever the answer field
 * holds when each request arrives and logs every decoded query in asked. Tests therefore set
 * answer before searching and count asked afterwards. Results arrive after the triggering call
 * returns, so waitFor polls a condition while draining the main looper.
 */
package com.melveza.myER.lpmc.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.melveza.AppTestSupport;
import com.melveza.myER.lpmc.Constants;
import com.melveza.myER.lpmc.HospitalFeaturesControllerActivity;
import com.melveza.myER.lpmc.R;
import com.sun.net.httpserver.HttpServer;
import com.switchsoft.maplibrary.MapLibrary;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Guide Me (hospital picker, map, route lookup) and the route list, against a directions server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class GuideMeJobsTest {

	/**
	 * Canned directions reply: one route with one leg of three steps chained end to start. The
	 * last step ends at the Medical Center coordinates that the marker uses, 32.918737,
	 * -96.508627. The bold tags in the instructions must be gone on the route list.
	 */
	static final String ROUTE = "{\"status\":\"OK\",\"routes\":[{\"legs\":[{"
			+ "\"start_address\":\"Main St, Rockwall, TX, USA\",\"end_address\":\"Medical Center Dr, Rockwall, TX, USA\","
			+ "\"distance\":{\"text\":\"3.4 mi\"},\"steps\":["
			+ step("Head <b>east</b> on Main St", "0.5 mi", "32.931,-96.459", "32.930,-96.470")
			+ "," + step("Turn <b>right</b> onto Goliad St", "2.1 mi", "32.930,-96.470", "32.925,-96.500")
			+ "," + step("Arrive at <b>Medical Center</b>", "0.8 mi", "32.925,-96.500", "32.918737,-96.508627")
			+ "]}]}]}";

	/**
	 * A new server is created for each test. The failed-lookup test stops it midway to force a
	 * connection error.
	 */
	HttpServer server;
	/**
	 * Body the server returns. The handler reads it on every request, so a test may replace it
	 * before a lookup.
	 */
	String answer = ROUTE;
	/**
	 * Decoded query strings in the order they arrived. An empty list means no request reached the
	 * server.
	 */
	final List<String> asked = new ArrayList<String>();

	/**
	 * Builds one step object from "lat,lng" strings. For example, "32.931,-96.459" yields
	 * start_location lat 32.931, lng -96.459, written unquoted as JSON numbers.
	 */
	static String step(String html, String dist, String from, String to) {
		String[] f = from.split(","), t = to.split(",");
		return "{\"html_instructions\":\"" + html + "\",\"distance\":{\"text\":\"" + dist + "\"},"
				+ "\"start_location\":{\"lat\":" + f[0] + ",\"lng\":" + f[1] + "},"
				+ "\"end_location\":{\"lat\":" + t[0] + ",\"lng\":" + t[1] + "}}";
	}

	@Before
	public void startDirectionsServer() throws Exception {
		// Port 0 lets the system pick a free port, which is read back below to build the property.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/directions", exchange -> {
			// The raw query is decoded so that assertions can match plain text such as the origin
			// with its spaces and commas.
			asked.add(URLDecoder.decode(exchange.getRequestURI().getRawQuery(), "UTF-8"));
			byte[] body = answer.getBytes("UTF-8");
			// The content length is the byte count of the UTF-8 body, not its character count.
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.setProperty(MapLibrary.DIRECTIONS_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/directions");
	}

	@After
	public void stopDirectionsServer() {
		// Stops with zero delay, so no request in progress is waited for.
		server.stop(0);
		System.clearProperty(MapLibrary.DIRECTIONS_URL_PROPERTY);
	}

	static void waitFor(Callable<Boolean> done) throws Exception {
		// At most 1500 rounds of 10 ms, about 15 seconds. Each round idles the main looper so that
		// results posted back from a lookup reach the views before the condition is checked again.
		for (int i = 0; i < 1500 && !done.call(); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		// The condition is checked once more after the loop, so a timeout fails with the "timed
		// out" message.
		assertTrue("timed out", done.call());
	}

	static void setNetwork(boolean up) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only the offline case changes anything. Clearing both the active network info and the
		// network list leaves no connection visible.
		if (!up) {
			shadowOf(cm).setActiveNetworkInfo(null);
			shadowOf(cm).clearAllNetworks();
		}
	}

	/** Launcher, home grid, Guide Me tile, picks "Medical Center" (index 5) from the list. */
	static GuideMeActivity openGuideMe() {
		HospitalFeaturesControllerActivity grid = AppTestSupport.launchToGrid();
		AppTestSupport.tapTile(grid, "guide_me");
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		// The picker lists every entry of Constants.hospitalNmaes, and index 5 must be Medical
		// Center.
		assertEquals(Constants.hospitalNmaes.length, picker.getListView().getAdapter().getCount());
		assertEquals("Medical Center", picker.getListView().getAdapter().getItem(5).toString());
		shadowOf(picker).clickOnItem(5);
		GuideMeActivity guide = AppTestSupport.next(GuideMeActivity.class);
		// Idling lets the map place its first marker, the chosen hospital, at the coordinates
		// where the route must end.
		ShadowLooper.idleMainLooper();
		Marker hospital = guide.mGoogleMap.getMarkers().get(0);
		assertEquals("Medical Center", hospital.getTitle());
		assertEquals(32.918737, hospital.getPosition().latitude, 1e-9);
		assertEquals(-96.508627, hospital.getPosition().longitude, 1e-9);
		return guide;
	}

	static void search(GuideMeActivity guide, String from) {
		// Setting the text and firing the search IME action starts a lookup; the start place comes
		// from this field.
		EditText field = (EditText) guide.findViewById(R.id.entered_location);
		field.setText(from);
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	static String dialogMessage() {
		// Idles first so that a dialog posted by the action is showing, then reads the newest
		// AlertDialog.
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("no dialog", dialog);
		return shadowOf(dialog).getMessage().toString();
	}

	/** Route lookup from the typed place: spinner while asking, route drawn, directions enabled. */
	static GuideMeActivity routeTo(String from) throws Exception {
		final GuideMeActivity guide = openGuideMe();
		search(guide, from);
		final View spinner = guide.findViewById(R.id.progressBar);
		// The spinner shows right after the search, before any reply. directionURL stays empty
		// until a route arrives, so its change marks the end of the lookup.
		assertEquals(View.VISIBLE, spinner.getVisibility());
		waitFor(() -> !guide.directionURL.equals(""));
		assertEquals(View.GONE, spinner.getVisibility());
		return guide;
	}

	@Test
	public void guideMeShowsTheChosenHospitalAndDrawsTheRouteFromTheTypedPlace() throws Exception {
		GuideMeActivity guide = openGuideMe();
		View spinner = guide.findViewById(R.id.progressBar);
		// Before any location fix the spinner stays up; a simulated GPS fix hides it.
		assertEquals("looking for the user", View.VISIBLE, spinner.getVisibility());
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(32.931);
		here.setLongitude(-96.459);
		shadowOf((LocationManager) guide.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, spinner.getVisibility());

		search(guide, "Main St, Rockwall");
		assertEquals(View.VISIBLE, spinner.getVisibility());
		waitFor(() -> !guide.directionURL.equals(""));
		assertEquals(View.GONE, spinner.getVisibility());
		assertEquals(1, asked.size());
		// The origin is sent with ", USA" appended, and the destination is sent as the hospital's
		// coordinates.
		assertTrue(asked.get(0), asked.get(0).contains("origin=Main St, Rockwall, USA&destination=32.918737, -96.508627"));
		// Three steps give four points. The first is where the route starts and the last is the
		// hospital.
		List<LatLng> line = guide.mGoogleMap.getPolyline();
		assertEquals(4, line.size());
		assertEquals(32.931, line.get(0).latitude, 1e-9);
		assertEquals(-96.508627, line.get(3).longitude, 1e-9);
		List<String> titles = new ArrayList<String>();
		for (Marker m : guide.mGoogleMap.getMarkers()) {
			titles.add(m.getTitle());
		}
		// After a route the markers are the leg's start address followed by the hospital.
		assertEquals("[Main St, Rockwall, TX, USA, Medical Center]", titles.toString());

		// The directions button passes the same lookup URL to RoutesScreen, which requests it
		// again.
		guide.findViewById(R.id.directions).performClick();
		Intent routes = AppTestSupport.nextIntent();
		assertEquals(RoutesScreen.class.getName(), routes.getComponent().getClassName());
		assertEquals(guide.directionURL, routes.getStringExtra("url"));
	}

	@Test
	public void routesScreenListsTheLegAndOneRowPerStep() throws Exception {
		GuideMeActivity guide = routeTo("Main St, Rockwall");
		guide.findViewById(R.id.directions).performClick();
		final RoutesScreen routes = AppTestSupport.next(RoutesScreen.class);
		// The loaded layout becomes visible only once RoutesScreen's own request has returned.
		waitFor(() -> routes.findViewById(R.id.loadedRelLayout).getVisibility() == View.VISIBLE);
		assertEquals("Main St, Rockwall, TX, USA to Medical Center Dr, Rockwall, TX, USA",
				((TextView) routes.findViewById(R.id.route_description)).getText().toString());
		assertEquals("3.4 mi", ((TextView) routes.findViewById(R.id.total_dist)).getText().toString());
		TableLayout rows = (TableLayout) routes.findViewById(R.id.android_list);
		assertEquals(5, rows.getChildCount()); // 3 steps and 2 separators
		// Row 2 is the second step, after one separator. Its text has lost the bold tags.
		assertEquals("Turn right onto Goliad St", ((TextView) rows.getChildAt(2).findViewById(R.id.name)).getText().toString());
		assertEquals("2.1 mi", ((TextView) rows.getChildAt(2).findViewById(R.id.number)).getText().toString());
		assertEquals(View.GONE, routes.findViewById(R.id.progress_loading).getVisibility());
		routes.findViewById(R.id.backButton).performClick();
		assertTrue(routes.isFinishing());
	}

	@Test
	public void searchWithoutStartPlaceAsksForItAndKeepsDirectionsShut() throws Exception {
		GuideMeActivity guide = openGuideMe();
		// An empty start place shows a dialog and sends no request. The directions button then
		// starts nothing, because no route exists.
		search(guide, "");
		assertEquals("Please enter from location", dialogMessage());
		assertTrue(asked.isEmpty());
		guide.findViewById(R.id.directions).performClick();
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void failedLookupsShowTheirMessageAndLeaveOnlyTheHospital() throws Exception {
		final GuideMeActivity guide = openGuideMe();
		final View spinner = guide.findViewById(R.id.progressBar);
		// A ZERO_RESULTS status ends the lookup with the failure dialog, and neither a URL nor a
		// line is kept.
		answer = "{\"status\":\"ZERO_RESULTS\",\"routes\":[]}";
		search(guide, "Nowhere");
		waitFor(() -> spinner.getVisibility() == View.GONE);
		assertEquals("Failed to get driving direction", dialogMessage());
		assertEquals("", guide.directionURL);
		assertTrue(guide.mGoogleMap.getPolyline().isEmpty());

		// With the server down, the message comes from a connection error rather than from a
		// reply.
		server.stop(0);
		search(guide, "Main St, Rockwall");
		waitFor(() -> spinner.getVisibility() == View.GONE);
		assertTrue(dialogMessage(), dialogMessage().startsWith("Could not reach the directions service"));
		assertEquals("", guide.directionURL);

		// With location turned off, the locate button asks the user to turn GPS on.
		shadowOf((LocationManager) guide.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
		guide.findViewById(R.id.draw_location).performClick();
		assertEquals("Please turn ON GPS for finding current location", dialogMessage());
	}

	@Test
	public void withoutNetworkEachStepSaysSo() throws Exception {
		GuideMeActivity guide = openGuideMe();
		// Offline checks come before any request: the search shows the dialog and hides the
		// spinner, and asked stays empty.
		setNetwork(false);
		search(guide, "Main St, Rockwall");
		assertEquals("Network Unavailable", dialogMessage());
		assertEquals(View.GONE, guide.findViewById(R.id.progressBar).getVisibility());
		assertTrue(asked.isEmpty());

		// RoutesScreen is built directly with a URL. Offline, it shows the dialog and keeps its
		// progress indicator visible.
		RoutesScreen routes = Robolectric.buildActivity(RoutesScreen.class,
				new Intent().putExtra("url", System.getProperty(MapLibrary.DIRECTIONS_URL_PROPERTY) + "?origin=A")).setup().get();
		assertEquals("Network Unavailable", dialogMessage());
		assertEquals(View.VISIBLE, routes.findViewById(R.id.progress_loading).getVisibility());

		// Starting from the grid, the Guide Me tile itself refuses with a no-network message.
		HospitalFeaturesControllerActivity grid = AppTestSupport.launchToGrid();
		AppTestSupport.tapTile(grid, "guide_me");
		assertTrue(dialogMessage().startsWith("No network connection"));
	}

	@Test
	public void routeWithoutStepsSaysNoRouteAndOkCloses() throws Exception {
		// An OK reply whose only leg has no steps.
		answer = "{\"status\":\"OK\",\"routes\":[{\"legs\":[{\"start_address\":\"A\",\"end_address\":\"B\","
				+ "\"distance\":{\"text\":\"0 mi\"},\"steps\":[]}]}]}";
		final RoutesScreen routes = Robolectric.buildActivity(RoutesScreen.class,
				new Intent().putExtra("url", System.getProperty(MapLibrary.DIRECTIONS_URL_PROPERTY) + "?origin=A")).setup().get();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Attention", shadowOf(dialog).getTitle().toString());
		assertEquals("No route to display.", shadowOf(dialog).getMessage().toString());
		// Exactly one request reached the server, so RoutesScreen fetched once. The negative
		// button closes the dialog and finishes the screen.
		assertEquals(1, asked.size());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(routes.isFinishing());
	}
}
