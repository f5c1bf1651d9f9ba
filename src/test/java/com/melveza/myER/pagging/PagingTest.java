/*
 * Launches the hospital features grid under Robolectric and checks that its features are split
 * into pages of nine, that the page dots follow the current page, and that swipes and a tap on the
 * dots move between pages. swipe and touch build the touch streams by hand and then idle the main
 * looper, so each assertion sees the state after the views have handled the gesture. The second
 * test runs with EighteenFeatures as the application, to check two full pages and that tapping the
 * maternity tile still leads to MaternityFeatures.
 */
package com.melveza.myER.pagging;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.melveza.AppTestSupport;
import com.melveza.maternity.MaternityFeatures;
import com.melveza.myER.lpmc.GlobalDataManager;
import com.melveza.myER.lpmc.HospitalFeaturesControllerActivity;
import com.melveza.myER.lpmc.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The home grid's pages of nine and its dots, as the user swipes and touches the dots. */
@RunWith(RobolectricTestRunner.class)
public class PagingTest {

	/**
	 * Sends a DOWN at fromX, four MOVEs at quarter steps 20 ms apart and an UP at toX after 100
	 * ms, all at half the view's height; with a width of 1000 and 0.8 to 0.1 the moves land at
	 * 625, 450, 275 and 100.
	 */
	private static void swipe(View view, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		float y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
		for (int i = 1; i <= 4; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE,
					fromX + (toX - fromX) * i / 4, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, y, 0));
		// Runs what the gesture posted to the main looper before the caller asserts.
		ShadowLooper.idleMainLooper();
	}

	/**
	 * A tap: DOWN and UP at (1, 1), 50 ms apart, with no movement between.
	 */
	private static void touch(View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void twelveFeaturesMakeTwoPagesWhoseDotFollowsTheSwipe() {
		HospitalFeaturesControllerActivity grid = AppTestSupport.launchToGrid();
		PagedView pages = (PagedView) grid.findViewById(R.id.paged_view);
		PageIndicator dots = (PageIndicator) grid.findViewById(R.id.page_indicator_other);
		// Twelve features make a first page of nine and a second page of the remaining three.
		assertEquals(2, pages.getChildCount());
		assertEquals(9, ((GridView) pages.getChildAt(0)).getAdapter().getCount());
		assertEquals(3, ((GridView) pages.getChildAt(1)).getAdapter().getCount());
		assertEquals(2, dots.getDotCount());
		assertEquals(0, dots.getActiveDot());

		int width = pages.getWidth();
		// Drags leftwards across 70% of the width to reach the second page.
		swipe(pages, width * 0.8f, width * 0.1f);
		assertEquals(1, pages.getCurrentPage());
		assertEquals(1, dots.getActiveDot());

		// a swipe past the last page stays on it
		swipe(pages, width * 0.8f, width * 0.1f);
		assertEquals(1, pages.getCurrentPage());

		// The reverse drag returns to the first page.
		swipe(pages, width * 0.1f, width * 0.8f);
		assertEquals(0, pages.getCurrentPage());
		assertEquals(0, dots.getActiveDot());

		// a short drag springs back
		swipe(pages, width * 0.5f, width * 0.45f);
		assertEquals(0, pages.getCurrentPage());

		// A tap on the dots, made from the first page, moves to the second.
		touch(dots);
		assertEquals(1, pages.getCurrentPage());
		assertEquals(1, dots.getActiveDot());
	}

	/** The hospital data of the app followed by its first six features again: eighteen features. */
	public static class EighteenFeatures extends GlobalDataManager {
		@Override
		public String[] getGlobalHospitalFeatures() {
			// Names and images are padded the same way, so their indexes stay paired.
			return eighteen(super.getGlobalHospitalFeatures());
		}

		@Override
		public String[] getGlobalHospitalFeatureImages() {
			return eighteen(super.getGlobalHospitalFeatureImages());
		}

		/**
		 * Needs between 9 and 18 entries: with twelve, copyOf pads to 18 with nulls at 12..17 and
		 * arraycopy fills them with entries 0..5; fewer than 9 or more than 18 makes arraycopy
		 * throw.
		 */
		private static String[] eighteen(String[] twelve) {
			String[] all = Arrays.copyOf(twelve, 18);
			System.arraycopy(twelve, 0, all, twelve.length, 18 - twelve.length);
			return all;
		}
	}

	/**
	 * Robolectric builds EighteenFeatures as the application for this test alone, so the grid
	 * reads eighteen features.
	 */
	@Test
	@Config(application = EighteenFeatures.class)
	public void eighteenFeaturesMakeTwoFullPagesAndTheSecondOpensItsTiles() {
		HospitalFeaturesControllerActivity grid = AppTestSupport.launchToGrid();
		PagedView pages = (PagedView) grid.findViewById(R.id.paged_view);
		assertEquals(2, pages.getChildCount());
		assertEquals(2, ((PageIndicator) grid.findViewById(R.id.page_indicator_other)).getDotCount());
		assertEquals(9, ((GridView) pages.getChildAt(0)).getAdapter().getCount());
		assertEquals(9, ((GridView) pages.getChildAt(1)).getAdapter().getCount());
		AppTestSupport.tapTile(grid, "maternity");
		AppTestSupport.next(MaternityFeatures.class);
	}
}
