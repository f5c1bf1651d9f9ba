/*
 * Exercises the Immunization Chart screen after opening it from the Baby First Year menu. It reads
 * the month grid, clicks cells to swap the grid for a month's detail panel and back, and uses
 * share to build a send intent. cell() maps a 1-based month onto the TableLayout's rows of three.
 * The share body is checked against the package name and signature that the app keeps in its
 * configuration preferences.
 */
package com.melveza.babyfirstyear.immunizationchart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.melveza.AppTestSupport;
import com.melveza.maternity_bfy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Immunization Chart: the month grid, a month's vaccines, and sharing them by mail. */
@RunWith(RobolectricTestRunner.class)
public class ImmunizationChartTest {

	/**
	 * Returns the activity itself, as these tests never need to pause or resume it.
	 */
	static ImmunizationChartActivity openChart() {
		return AppTestSupport.openFromBabyFirstYear("Immunization Chart", ImmunizationChartActivity.class).get();
	}

	/** The grid cell of month n (1-based), three to a row. */
	static View cell(ImmunizationChartActivity chart, int n) {
		TableLayout months = (TableLayout) chart.findViewById(R.id.months);
		// The row is (n − 1) / 3 and the column is (n − 1) % 3; month 2 is row 0, column 1, and
		// month 12 is row 3, column 2, so the grid needs at least four rows.
		return ((TableRow) months.getChildAt((n - 1) / 3)).getChildAt((n - 1) % 3);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void aMonthShowsItsVaccinesDoneReturnsToTheGridAndShareMailsTheList() {
		ImmunizationChartActivity chart = openChart();
		View months = chart.findViewById(R.id.months);
		View details = chart.findViewById(R.id.month_info_view);
		// Before any click, both the detail panel and share are hidden.
		assertEquals(View.GONE, details.getVisibility());
		assertEquals(View.GONE, chart.findViewById(R.id.share).getVisibility());
		assertEquals("2", text(cell(chart, 2), R.id.MonthId));
		assertEquals("DTaP Hib IPV PCV RV", text(cell(chart, 2), R.id.ImmuneHeader));

		cell(chart, 2).performClick();
		assertEquals(View.GONE, months.getVisibility());
		assertEquals(View.VISIBLE, details.getVisibility());
		assertEquals("Month 2", text(chart.getWindow().getDecorView(), R.id.Month));
		ViewGroup table = (ViewGroup) chart.findViewById(R.id.InfoTable);
		// Month 2 lists six vaccines; only the first, HepB, carries the catch-up note, and the
		// rest hide it.
		assertEquals(6, table.getChildCount());
		View hepB = table.getChildAt(0);
		assertEquals(View.VISIBLE, hepB.findViewById(R.id.ImmunePrevInfo).getVisibility());
		assertEquals("If not given in the previous months:", text(hepB, R.id.ImmunePrevInfo));
		assertEquals("\u2022 Hepatitis B (HepB)", text(hepB, R.id.ImmuneFullname));
		assertTrue(text(hepB, R.id.ImmuneDescription).startsWith("Protects against hepatitis B"));
		assertEquals(View.GONE, table.getChildAt(1).findViewById(R.id.ImmunePrevInfo).getVisibility());

		// Done restores the grid and hides share again.
		chart.findViewById(R.id.DoneBtn).performClick();
		assertEquals(View.VISIBLE, months.getVisibility());
		assertEquals(View.GONE, details.getVisibility());
		assertEquals(View.GONE, chart.findViewById(R.id.share).getVisibility());

		// Month 12 is opened straight from the grid, with share shown for it.
		cell(chart, 12).performClick();
		chart.findViewById(R.id.share).performClick();
		Intent mail = AppTestSupport.nextIntent();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("Immunization Chart", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		Spanned body = (Spanned) mail.getCharSequenceExtra(Intent.EXTRA_TEXT);
		// The preferences file is named by package name plus "configuration"; both values must be
		// non-empty, or the endsWith and ?id= checks below would pass on empty text.
		SharedPreferences config = chart.getSharedPreferences(chart.getPackageName() + "configuration", Context.MODE_PRIVATE);
		String packageName = config.getString("packagename", "");
		String signature = config.getString("appsignature", "");
		assertFalse(packageName.isEmpty() || signature.isEmpty());
		assertTrue(body.toString().startsWith("The immunizations due for the month 12 are as follows:"));
		assertTrue(body.toString().contains("\u2022 Measles, Mumps and Rubella (MMR)"));
		assertTrue(body.toString().endsWith("- " + signature));
		// links[0] throws if the body carries no URL span, so a missing store link also fails.
		URLSpan[] links = body.getSpans(0, body.length(), URLSpan.class);
		assertTrue(links[0].getURL().endsWith("?id=" + packageName));
	}

	@Test
	public void everyMonthCellHasItsCaptionAndOpensItsVaccines() {
		ImmunizationChartActivity chart = openChart();
		// Each caption is compared with ImmuneChartMonthHeader at index n − 1, and Done brings the
		// grid back before the next cell is clicked.
		for (int n = 1; n <= 12; n++) {
			assertEquals(chart.getResources().getStringArray(R.array.ImmuneChartMonthHeader)[n - 1], text(cell(chart, n), R.id.ImmuneHeader));
			cell(chart, n).performClick();
			assertEquals("Month " + n, text(chart.getWindow().getDecorView(), R.id.Month));
			assertTrue(((ViewGroup) chart.findViewById(R.id.InfoTable)).getChildCount() > 0);
			chart.findViewById(R.id.DoneBtn).performClick();
		}
	}
}
