/*
 * Drives the maternity screens from the launcher grid, through the Maternity tile, and checks the
 * pages each screen shows. Each test gets the launch intent from open and builds the named
 * activity with that same intent. For each tab it uses page to start the tab's own content
 * activity, then assertPage to check the HTML last loaded into that activity's WebView, by base
 * URL and h3 heading. Helpful Tips is also checked for its mom/dad switch, whose choice survives a
 * rebuild. The shared static-tab screen is checked in its Labor and Body Changes forms, which
 * differ only by the tile's intent.
 */
package com.melveza.maternity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TabHost;
import android.widget.TextView;

import com.melveza.AppTestSupport;
import com.melveza.maternity.helpfultips.HelpfulTips;
import com.melveza.maternity.statichtmlcreens.GeneralStaticHtmlTab;
import com.melveza.maternity.statichtmlcreens.GeneralTabScreen1;
import com.melveza.maternity_bfy.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** Helpful Tips, Labor and Body Changes (issue 5, jobs 4 and 5), from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class MaternityPagesJobsTest {

	@Test
	public void helpfulTipsShowsTheMomTabsAndSwitchesToTheDadPage() throws Exception {
		Intent intent = open("Helpful Tips", HelpfulTips.class);
		// setup() runs create, start and resume, so the tab host and its specs exist before they
		// are looked up.
		HelpfulTips tips = Robolectric.buildActivity(HelpfulTips.class, intent).setup().get();
		TabHost tabs = (TabHost) tips.findViewById(android.R.id.tabhost);
		assertEquals(View.VISIBLE, tabs.getVisibility());
		ArrayList<View> captions = new ArrayList<View>(); // the Mom and Dad buttons carry no caption row
		tips.getWindow().getDecorView().findViewsWithText(captions, "Mom", View.FIND_VIEWS_WITH_TEXT);
		assertTrue(captions.isEmpty());
		// Tab tags equal their visible labels, so page can find each spec by the caption the user
		// sees.
		assertPage(page(tabs, "Trimester 1"), "file:///android_asset/helpfultipstab1", "First trimester");
		assertPage(page(tabs, "Trimester 2"), "file:///android_asset/helpfultipstab2", "Second trimester");
		assertPage(page(tabs, "Trimester 3"), "file:///android_asset/helpfultipstab3", "Third trimester");

		// The dad button hides the whole tab host and shows frame_web, so the dad page is a
		// WebView inside this same activity, not a tab.
		tips.findViewById(R.id.helpfultips_for_dad).performClick();
		assertEquals(View.GONE, tabs.getVisibility());
		assertEquals(View.VISIBLE, tips.findViewById(R.id.frame_web).getVisibility());
		WebView web = (WebView) tips.findViewById(R.id.helpfultipswebview);
		assertPage(web, "file:///android_asset/helpfultipsdad", "Tips for dad");

		// the next visit opens where the last one was left, and mom's tabs come back on a tap
		tips = Robolectric.buildActivity(HelpfulTips.class, intent).setup().get();
		// The tab host is looked up again because the old reference belongs to the first instance.
		tabs = (TabHost) tips.findViewById(android.R.id.tabhost);
		// GONE before any tap shows that the dad choice carried over into a fresh activity built
		// from the same intent.
		assertEquals(View.GONE, tabs.getVisibility());
		tips.findViewById(R.id.helpfultips_for_mom).performClick();
		assertEquals(View.VISIBLE, tabs.getVisibility());
		assertEquals(View.GONE, tips.findViewById(R.id.frame_web).getVisibility());
	}

	@Test
	public void laborShowsItsThreePagesAndSendsTheLaborAlert() throws Exception {
		// Labor and Body Changes open the same activity class; only the tile's intent decides the
		// title, the tabs and the footer.
		Intent intent = open("Labor", GeneralStaticHtmlTab.class);
		GeneralStaticHtmlTab labor = Robolectric.buildActivity(GeneralStaticHtmlTab.class, intent).setup().get();
		assertEquals("Labor", ((TextView) labor.findViewById(R.id.labor_title)).getText().toString());
		TabHost tabs = (TabHost) labor.findViewById(android.R.id.tabhost);
		assertPage(page(tabs, "Early Labor"), "file:///android_asset/labortab1", "Early labor");
		assertPage(page(tabs, "Active Labor"), "file:///android_asset/labortab2", "Active labor");
		assertPage(page(tabs, "Delivery"), "file:///android_asset/labortab3", "Delivery");

		// The footer holding the alert and back buttons is visible for Labor; the Body Changes
		// test expects it GONE.
		assertEquals(View.VISIBLE, labor.findViewById(R.id.labor_button_list).getVisibility());
		labor.findViewById(R.id.laboralert).performClick();
		// The alert mail is wrapped in a chooser, so the mail itself is read from the chooser's
		// EXTRA_INTENT.
		Intent chooser = AppTestSupport.nextIntent();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Labor Alert!", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// Only the opening sentence and the signature line of the body are checked, so other
		// wording may change freely.
		String text = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
		assertTrue(text, text.startsWith("I am sending you this email to let you know that I am now in labor."));
		assertTrue(text, text.contains("Sent from the My ER app"));
		labor.findViewById(R.id.labor_back_button).performClick();
		assertTrue(labor.isFinishing());
	}

	@Test
	public void bodyChangesShowsTwoPagesWithoutTheLaborFooter() throws Exception {
		Intent intent = open("Body Changes", GeneralStaticHtmlTab.class);
		GeneralStaticHtmlTab changes = Robolectric.buildActivity(GeneralStaticHtmlTab.class, intent).setup().get();
		assertEquals("Body Changes", ((TextView) changes.findViewById(R.id.labor_title)).getText().toString());
		TabHost tabs = (TabHost) changes.findViewById(android.R.id.tabhost);
		assertPage(page(tabs, "Mom"), "file:///android_asset/bodychangestab1", "Changes in mom");
		assertPage(page(tabs, "Baby"), "file:///android_asset/bodychangestab2", "Changes in baby");
		assertEquals(View.GONE, changes.findViewById(R.id.labor_button_list).getVisibility());
	}

	/** Launcher, Maternity, the tile: the intent it started, checked to name the screen. */
	private static Intent open(String tile, Class<? extends Activity> screen) {
		// The path is the grid, the maternity tile, then the named tile on the MaternityFeatures
		// screen that the first tap started.
		Activity home = AppTestSupport.launchToGrid();
		AppTestSupport.tapTile(home, "maternity");
		AppTestSupport.tapTile(AppTestSupport.next(MaternityFeatures.class), tile);
		// The intent from the last tap is checked against the expected class before any test
		// builds an activity from it, so a tile wired to the wrong screen fails here.
		Intent intent = AppTestSupport.nextIntent();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The page of the tab labelled {@code label}, started with the intent the screen gave that tab. */
	private static WebView page(TabHost tabs, String label) throws Exception {
		// The indicator is a custom view whose tabsText must equal the tag, so a tag and its
		// caption cannot drift apart unnoticed.
		TabHost.TabSpec spec = shadowOf(tabs).getSpecByTag(label);
		View indicator = shadowOf(spec).getIndicatorAsView();
		assertEquals(label, ((TextView) indicator.findViewById(R.id.tabsText)).getText().toString());
		// The tab's content is an activity intent, which the test builds itself, as the TabHost
		// would. The class must be GeneralTabScreen1 or a subclass, since that layout holds
		// R.id.webview.
		Intent intent = shadowOf(spec).getContentAsIntent();
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		assertTrue(GeneralTabScreen1.class.isAssignableFrom(type));
		Activity page = Robolectric.buildActivity(type, intent).setup().get();
		return (WebView) page.findViewById(R.id.webview);
	}

	private static void assertPage(WebView web, String base, String heading) {
		// Only the last loadDataWithBaseURL call counts, so a page that loads twice is judged by
		// its final load. The heading must appear as an exact element, e.g. <h3>Delivery</h3>.
		ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(web).getLastLoadDataWithBaseURL();
		assertEquals(base, loaded.baseUrl);
		assertTrue(loaded.data, loaded.data.contains("<h3>" + heading + "</h3>"));
	}
}
