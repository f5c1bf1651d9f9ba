package com.melveza.maternity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.melveza.AppTestSupport;
import com.melveza.maternity.BabyMovements.BabyMovementsList;
import com.melveza.maternity.BabyNames.BabyNames;
import com.melveza.maternity.DueDate.DueDate;
import com.melveza.maternity.MyJournal.MyJournalList;
import com.melveza.maternity.babybump.BabyBump;
import com.melveza.maternity.contractions.Contractions;
import com.melveza.maternity.helpfultips.HelpfulTips;
import com.melveza.maternity.statichtmlcreens.GeneralStaticHtmlTab;
import com.melveza.maternity.statichtmlcreens.StaticHtmlData;
import com.melveza.maternity_bfy.R;
import com.melveza.myER.myHospital.MyHospitalScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 1 of issue 4: the Maternity menu, reached from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class MaternityJobsTest {

	/** Launcher, home grid, Maternity tile: the Maternity menu as a user reaches it. */
	public static MaternityFeatures openMaternityMenu() {
		AppTestSupport.tapTile(AppTestSupport.launchToGrid(), "maternity");
		return AppTestSupport.next(MaternityFeatures.class);
	}

	/** Taps a tile of the Maternity menu and builds the screen it started. */
	public static <T extends Activity> T openFromMenu(String tile, Class<T> screen) {
		AppTestSupport.tapTile(openMaternityMenu(), tile);
		return AppTestSupport.next(screen);
	}

	@Test
	public void everyTileOfTheMaternityMenuOpensItsScreenWithItsExtras() {
		MaternityFeatures menu = openMaternityMenu();
		assertEquals("Maternity", ((TextView) menu.findViewById(R.id.HeaderInfo)).getText().toString());
		assertEquals(12, MaternityFeatures.features.length);

		Object[][] tiles = { { "My Hospital", MyHospitalScreen.class }, { "Due Date", DueDate.class },
				{ "My Journal", MyJournalList.class }, { "Baby Movement", BabyMovementsList.class },
				{ "Baby Bump", BabyBump.class }, { "Contractions", Contractions.class },
				{ "Labor", GeneralStaticHtmlTab.class }, { "Body Changes", GeneralStaticHtmlTab.class },
				{ "Baby Names", BabyNames.class }, { "Helpful Tips", HelpfulTips.class } };
		for (Object[] tile : tiles) {
			AppTestSupport.tapTile(menu, (String) tile[0]);
			Intent started = AppTestSupport.nextIntent();
			assertEquals((String) tile[0], ((Class<?>) tile[1]).getName(), started.getComponent().getClassName());
			if (tile[0].equals("My Hospital")) {
				assertEquals("maternity", started.getStringExtra("key_my_hospital"));
			} else if (tile[0].equals("My Journal")) {
				assertFalse(started.getBooleanExtra("mjtype", false));
			} else if (tile[0].equals("Baby Bump")) {
				assertFalse(started.getBooleanExtra("photoalbum", true));
			} else if (tile[0].equals("Labor")) {
				StaticHtmlData labor = (StaticHtmlData) started.getSerializableExtra("htmlData");
				assertEquals(3, labor.getNoOfTabs());
				assertEquals("Labor Alert", labor.getFooterTitle());
				assertEquals(menu.getString(R.string.labor_title), labor.getTitle());
			} else if (tile[0].equals("Body Changes")) {
				StaticHtmlData body = (StaticHtmlData) started.getSerializableExtra("htmlData");
				assertEquals(2, body.getNoOfTabs());
				assertEquals("bodychangestab2.html", body.getFileName().get(1));
			} else if (tile[0].equals("Helpful Tips")) {
				StaticHtmlData tips = (StaticHtmlData) started.getSerializableExtra("htmlData");
				assertEquals(menu.getString(R.string.helpful_tips_title), tips.getTitle());
			}
		}
		// The two tiles without a screen only say their name.
		for (String toastOnly : new String[] { "Baby's Growth", "Safety & Nutrition" }) {
			AppTestSupport.tapTile(menu, toastOnly);
			assertEquals(toastOnly, ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		}
		assertTrue(menu.findViewById(R.id.LeftButton).performClick());
		assertTrue(menu.isFinishing());
	}
}
