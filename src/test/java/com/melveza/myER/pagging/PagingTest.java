package com.melveza.myER.pagging;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.melveza.AppTestSupport;
import com.melveza.myER.lpmc.HospitalFeaturesControllerActivity;
import com.melveza.myER.lpmc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The home grid's pages of nine and its dots, as the user swipes and touches the dots. */
@RunWith(RobolectricTestRunner.class)
public class PagingTest {

	private static void swipe(View view, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		float y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
		for (int i = 1; i <= 4; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE,
					fromX + (toX - fromX) * i / 4, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, y, 0));
		ShadowLooper.idleMainLooper();
	}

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
		assertEquals(2, pages.getChildCount());
		assertEquals(9, ((GridView) pages.getChildAt(0)).getAdapter().getCount());
		assertEquals(3, ((GridView) pages.getChildAt(1)).getAdapter().getCount());
		assertEquals(2, dots.getDotCount());
		assertEquals(0, dots.getActiveDot());

		int width = pages.getWidth();
		swipe(pages, width * 0.8f, width * 0.1f);
		assertEquals(1, pages.getCurrentPage());
		assertEquals(1, dots.getActiveDot());

		// a swipe past the last page stays on it
		swipe(pages, width * 0.8f, width * 0.1f);
		assertEquals(1, pages.getCurrentPage());

		swipe(pages, width * 0.1f, width * 0.8f);
		assertEquals(0, pages.getCurrentPage());
		assertEquals(0, dots.getActiveDot());

		// a short drag springs back
		swipe(pages, width * 0.5f, width * 0.45f);
		assertEquals(0, pages.getCurrentPage());

		touch(dots);
		assertEquals(1, pages.getCurrentPage());
		assertEquals(1, dots.getActiveDot());
	}
}
