/*
 * Runs the start path from AppTestSupport to the home grid and prints the screen's class and its
 * visible texts. It then draws the window's decor view into an ARGB bitmap and writes it as PNG.
 * Native graphics mode gives the drawing real pixels.
 */
package com.melveza;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command of the README: builds the launcher activity as Android would, follows the
 * activity it starts, prints the visible texts of that screen and saves it as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

	@Test
	public void start() throws Exception {
		Activity screen = AppTestSupport.launchToGrid();
		System.out.println("Screen: " + screen.getClass().getName());
		for (String text : visibleTexts(screen.getWindow().getDecorView())) {
			System.out.println("  " + text);
		}
		View root = screen.getWindow().getDecorView();
		// Sized from the decor view after setup has laid it out.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Relative to the working directory; FileOutputStream creates no folders, so target must
		// exist.
		File out = new File("target/start-screen.png");
		// The stream is closed even when compress or the write fails.
		try (FileOutputStream stream = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println("Screenshot: " + out.getAbsolutePath());
	}

	/** The texts of the shown TextViews (buttons included) under {@code view}, in layout order. */
	static List<String> visibleTexts(View view) {
		List<String> texts = new ArrayList<String>();
		// isShown also needs every ancestor visible, and empty texts are skipped. Buttons pass
		// because they are TextViews.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// Children are added in index order after their parent, giving layout order.
				texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}
