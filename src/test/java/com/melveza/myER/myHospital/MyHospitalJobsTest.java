/*
 * Tests the My Hospital screen reached from the Maternity and Baby's First Year menus. settings
 * writes the preferences that screen reads: each section's web URL, whether a local static page is
 * shown, the PDF flag, the package name and the signature used in mail. With a static page the
 * screen has two tabs, a web tab and a local asset tab, switched by urlButton and htmlButton.
 * Without one, a single full-size WebView fills the screen. WebViews are driven through their
 * Robolectric shadows, so the tests push history entries and fire page callbacks by hand.
 */
package com.melveza.myER.myHospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListAdapter;

import com.melveza.AppTestSupport;
import com.melveza.babyfirstday.BabyFirstYearFeatures;
import com.melveza.maternity.MaternityFeatures;
import com.melveza.maternity_bfy.R;

import java.io.InputStream;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** My Hospital, opened from the Maternity and Baby's First Year menus. */
@RunWith(RobolectricTestRunner.class)
public class MyHospitalJobsTest {

	/**
	 * The page each section's web view loads; the tests compare loaded and shared URLs against
	 * these.
	 */
	static final String MAT_URL = "http://127.0.0.1:8080/find-obgyn.html";
	static final String BFY_URL = "http://127.0.0.1:8080/find-pediatrician.html";

	/**
	 * Turns the Maternity static page on or off and leaves the PDF flag off. Baby's First Year
	 * keeps its static page on.
	 */
	static void settings(boolean matStatic) {
		settings(matStatic, false);
	}

	/**
	 * Written with commit, so the values are stored before the screens open and read them.
	 */
	static void settings(boolean matStatic, boolean matPdf) {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences(app.getPackageName() + "configuration", Context.MODE_PRIVATE).edit()
				.putString("maternityurl", MAT_URL).putString("bfyurl", BFY_URL)
				.putBoolean("matstatichtml", matStatic).putBoolean("bfystatichtml", true).putBoolean("matpdfdata", matPdf)
				.putString("packagename", "com.melveza.myER.lpmc").putString("appsignature", "Sent from My ER").commit();
	}

	/** Launcher, home grid, the Maternity or BFY tile, then the menu's My Hospital tile. */
	static MyHospitalScreen open(String gridTag, Class<? extends Activity> menuClass) {
		// Each call launches again from the grid, so a loop can open the screen several times in
		// one test.
		Activity grid = AppTestSupport.launchToGrid();
		AppTestSupport.tapTile(grid, gridTag);
		Activity menu = AppTestSupport.next(menuClass);
		AppTestSupport.tapTile(menu, "My Hospital");
		return AppTestSupport.next(MyHospitalScreen.class);
	}

	static MyHospitalScreen openMaternity() {
		settings(true);
		return open("maternity", MaternityFeatures.class);
	}

	static String text(Activity a, int id) {
		return ((Button) a.findViewById(id)).getText().toString();
	}

	static WebView web(Activity a, int id) {
		return (WebView) a.findViewById(id);
	}

	/** The tel: number the asset page links to. */
	static String telLink(String asset) throws Exception {
		// The \\A delimiter makes the scanner return the whole stream as one token. Only the first
		// tel: href is taken.
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(asset)) {
			Matcher m = Pattern.compile("href=\"(tel:[^\"]+)\"").matcher(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			assertTrue(asset + " has a tel: link", m.find());
			return m.group(1);
		}
	}

	/** A tap on a link in the page: the screen's WebViewClient decides, the page then loads. */
	static void followLink(WebView view, String url) {
		// True means the screen handled the link itself, and it must then have loaded the URL into
		// the same view.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url));
		assertEquals(url, shadowOf(view).getLastLoadedUrl());
		shadowOf(view).pushEntryToHistory(url); // Robolectric's WebView keeps no history itself
		ShadowLooper.idleMainLooper(); // onPageStarted, onPageFinished

	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text sizes, for the layout
	public void maternityMyHospitalShowsTheWebPageAndTheLocalServicesPage() throws Exception {
		// With the static page on, the buttons carry the section's labels and the web tab loads
		// first.
		MyHospitalScreen screen = openMaternity();
		assertEquals("Find OB/GYN", text(screen, R.id.urlButton));
		assertEquals("Maternity Services", text(screen, R.id.htmlButton));
		// Native graphics give real text metrics. The button row must be at least 40 dp tall,
		// converted to pixels by the display density, for example 80 px at density 2.
		assertTrue(screen.findViewById(R.id.button_parent).getHeight() >= 40 * screen.getResources().getDisplayMetrics().density);
		assertEquals(MAT_URL, shadowOf(web(screen, R.id.url_webview)).getLastLoadedUrl());

		screen.findViewById(R.id.htmlButton).performClick();
		WebView html = web(screen, R.id.html_webview);
		// Showing the local page hides the web tab's layout.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.html_webview_layout).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.url_webview_layout).getVisibility());
		assertEquals("file:///android_asset/Maternity.html", shadowOf(html).getLastLoadedUrl());

		// A tel: link taken from the asset itself goes to the dialer with the same URI.
		assertTrue(shadowOf(html).getWebViewClient().shouldOverrideUrlLoading(html, telLink("Maternity.html")));
		Intent call = AppTestSupport.nextIntent();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals(telLink("Maternity.html"), call.getData().toString());
	}

	@Test
	public void aPhoneLinkInAWebPageOpensTheDialerWithItsNumber() {
		settings(false); // the full web page and the web tab both get the page's links
		MyHospitalScreen screen = open("maternity", MaternityFeatures.class);
		// Both the tab web view and the full-size one get the same client handling of phone links.
		for (int id : new int[] { R.id.url_webview, R.id.url_webview_new }) {
			WebView view = web(screen, id);
			assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "tel:5550100"));
			Intent dial = AppTestSupport.nextIntent();
			// The number passes into the dial intent's data unchanged.
			assertEquals(Intent.ACTION_DIAL, dial.getAction());
			assertEquals("tel:5550100", dial.getDataString());
		}
	}

	@Test
	public void babyFirstYearMyHospitalShowsItsOwnLabelsPagesAndMailSubject() throws Exception {
		settings(true, true); // the maternity PDF setting does not touch this section
		MyHospitalScreen screen = open("babyfirstyear", BabyFirstYearFeatures.class);
		assertEquals("Find Pediatrician", text(screen, R.id.urlButton));
		assertEquals("Pediatric Services", text(screen, R.id.htmlButton));
		// The BFY web page loads in the web tab and the BFY asset in the local tab, each taken
		// from its own section's settings.
		assertEquals(BFY_URL, shadowOf(web(screen, R.id.url_webview)).getLastLoadedUrl());
		screen.findViewById(R.id.htmlButton).performClick();
		assertEquals("file:///android_asset/BFY.html", shadowOf(web(screen, R.id.html_webview)).getLastLoadedUrl());

		// Switches back to the web tab before sharing; the mail subject carries the section's
		// name.
		screen.findViewById(R.id.urlButton).performClick();
		screen.findViewById(R.id.share).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// The started intent is a chooser, and the mail intent is its EXTRA_INTENT.
		Intent mail = AppTestSupport.nextIntent().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Baby's First Year - My Hospital", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void footerButtonsGoBackForwardAndReloadTheWebPage() throws Exception {
		MyHospitalScreen screen = openMaternity();
		WebView url = web(screen, R.id.url_webview);
		View back = screen.findViewById(R.id.back), forward = screen.findViewById(R.id.forward);
		// Before any navigation there is nothing to go back or forward to.
		assertFalse(back.isEnabled());
		assertFalse(forward.isEnabled());
		screen.findViewById(R.id.refresh).performClick();
		assertEquals(1, shadowOf(url).getReloadInvocations());

		// Seeds history with the first page and reports that page finished, so the followed link
		// becomes the second entry.
		shadowOf(url).pushEntryToHistory(MAT_URL);
		shadowOf(url).performSuccessfulPageLoadClientCallbacks();
		followLink(url, "http://127.0.0.1:8080/doctors.html");
		assertTrue(back.isEnabled());
		back.performClick();
		// The click calls goBack exactly once, and the shadow then reports the first page.
		assertEquals(1, shadowOf(url).getGoBackInvocations());
		assertEquals(MAT_URL, url.getUrl());
		shadowOf(url).getWebViewClient().onPageFinished(url, MAT_URL); // the engine's end of the back load
		// The buttons update when a page finishes: forward now has somewhere to go, and back does
		// not.
		assertTrue(forward.isEnabled());
		assertFalse(back.isEnabled());
		forward.performClick();
		assertEquals(1, shadowOf(url).getGoForwardInvocations());
		assertEquals("http://127.0.0.1:8080/doctors.html", url.getUrl());
	}

	@Test
	public void withoutStaticPageOnlyTheFullWebPageShowsAndTheFooterDrivesIt() throws Exception {
		settings(false);
		MyHospitalScreen screen = open("maternity", MaternityFeatures.class);
		WebView full = web(screen, R.id.url_webview_new);
		// With the static page off, the full web view replaces the tab row and both tab layouts.
		assertEquals(View.VISIBLE, full.getVisibility());
		for (int id : new int[] { R.id.button_parent, R.id.url_webview_layout, R.id.html_webview_layout }) {
			assertEquals(View.GONE, screen.findViewById(id).getVisibility());
		}
		assertEquals(MAT_URL, shadowOf(full).getLastLoadedUrl());
		// One history entry plus a followed link gives back something to do. The footer drives
		// this view, not the hidden tab.
		shadowOf(full).pushEntryToHistory(MAT_URL);
		followLink(full, "http://127.0.0.1:8080/doctors.html");
		screen.findViewById(R.id.back).performClick();
		assertEquals(1, shadowOf(full).getGoBackInvocations());
		screen.findViewById(R.id.forward).performClick();
		assertEquals(1, shadowOf(full).getGoForwardInvocations());
		screen.findViewById(R.id.refresh).performClick();
		assertEquals(1, shadowOf(full).getReloadInvocations());
	}

	@Test
	public void withoutNetworkTheWebTabLoadsNothingButTheLocalPageStillShows() throws Exception {
		settings(true);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		MyHospitalScreen screen = open("maternity", MaternityFeatures.class);
		// Offline, the web tab never loads a URL, so its last loaded URL stays null.
		assertNull(shadowOf(web(screen, R.id.url_webview)).getLastLoadedUrl());
		screen.findViewById(R.id.htmlButton).performClick();
		assertEquals("file:///android_asset/Maternity.html", shadowOf(web(screen, R.id.html_webview)).getLastLoadedUrl());
	}

	@Test
	public void shareOffersMailWithTheLinkOpenInBrowserAndCancel() throws Exception {
		MyHospitalScreen screen = openMaternity();
		screen.findViewById(R.id.share).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListAdapter items = dialog.getListView().getAdapter();
		assertEquals("Select an option", shadowOf(dialog).getTitle().toString());
		// Three items in this order; positions 0, 1 and 2 are used below.
		assertEquals("Email link|Open in browser|Cancel", items.getItem(0) + "|" + items.getItem(1) + "|" + items.getItem(2));

		shadowOf(dialog).clickOnItem(0);
		Intent chooser = AppTestSupport.nextIntent();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("Maternity - My Hospital", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// The body is styled text. Its first URLSpan covers the signature, prefixed with a dash.
		Spanned body = (Spanned) mail.getCharSequenceExtra(Intent.EXTRA_TEXT);
		assertTrue(body.toString(), body.toString().contains("URL: " + MAT_URL));
		URLSpan[] links = body.getSpans(0, body.length(), URLSpan.class);
		assertEquals("https://market.android.com/details?id=com.melveza.myER.lpmc", links[0].getURL());
		assertEquals("- Sent from My ER", body.subSequence(body.getSpanStart(links[0]), body.getSpanEnd(links[0])).toString());

		// Open in browser uses the page on show, so the web tab is selected first.
		screen.findViewById(R.id.urlButton).performClick();
		screen.findViewById(R.id.share).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent browser = AppTestSupport.nextIntent();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(MAT_URL, browser.getDataString());

		screen.findViewById(R.id.share).performClick();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(2);
		// Cancel dismisses the dialog and starts nothing.
		assertFalse(dialog.isShowing());
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void shareSendsTheLinkOfThePageOnShow() {
		String doctors = "http://127.0.0.1:8080/doctors.html";
		// Each section is opened with its static page off, so only the full web view shows. The
		// shared URL must be the followed link, not the configured page.
		for (String section : new String[] { "maternity", "babyfirstyear" }) {
			settings(false); // Maternity: only the full web page shows
			Context app = RuntimeEnvironment.getApplication();
			app.getSharedPreferences(app.getPackageName() + "configuration", Context.MODE_PRIVATE).edit()
					.putBoolean("bfystatichtml", false).commit(); // Baby's First Year: the same
			MyHospitalScreen screen = open(section, section.equals("maternity") ? MaternityFeatures.class : BabyFirstYearFeatures.class);
			WebView full = web(screen, R.id.url_webview_new);
			// Seeds history with whatever page the view loaded first, so the followed link becomes
			// the current one.
			shadowOf(full).pushEntryToHistory(shadowOf(full).getLastLoadedUrl());
			followLink(full, doctors);
			screen.findViewById(R.id.share).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
			Intent mail = AppTestSupport.nextIntent().getParcelableExtra(Intent.EXTRA_INTENT);
			assertTrue(section, mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("URL: " + doctors));
		}

		// Services tab: a followed link, a look at the other tab, back, open in browser
		MyHospitalScreen screen = openMaternity();
		screen.findViewById(R.id.htmlButton).performClick();
		WebView html = web(screen, R.id.html_webview);
		// Seeds history with the asset page so that the followed link becomes the current page.
		shadowOf(html).pushEntryToHistory(shadowOf(html).getLastLoadedUrl());
		followLink(html, doctors);
		// Switching tabs and back must not reset what the local tab shows, so Open in browser
		// still gets the followed link.
		screen.findViewById(R.id.urlButton).performClick();
		screen.findViewById(R.id.htmlButton).performClick();
		screen.findViewById(R.id.share).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(doctors, AppTestSupport.nextIntent().getDataString());
	}
}
