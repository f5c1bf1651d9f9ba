/*
 * Checks the app's start under Robolectric. The launcher must reach the home grid with a non-empty
 * header and a Call Us label. Every resource id in the generated R classes must also match what
 * the resources resolve by name in the app package.
 */
package com.melveza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.widget.TextView;

import com.melveza.myER.lpmc.HospitalFeaturesControllerActivity;
import com.melveza.myER.lpmc.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void launcherReachesTheHomeGridOfTheCurrentHospital() {
		HospitalFeaturesControllerActivity grid = AppTestSupport.launchToGrid();
		String name = ((TextView) grid.findViewById(R.id.MyDataHeaderTitle)).getText().toString();
		assertTrue("header names the hospital", name.length() > 0);
		assertTrue(StartExample.visibleTexts(grid.getWindow().getDecorView()).contains("Call Us"));
	}

	@Test
	public void everyResourceTheAppResolvesHasTheNumberOfRJava() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int checked = 0;
		for (Class<?> r : new Class<?>[] { R.class, com.melveza.maternity_bfy.R.class }) {
			for (Class<?> type : r.getDeclaredClasses()) {
				for (Field field : type.getDeclaredFields()) {
					// Styleable fields are attribute positions, not resource ids, so they cannot
					// be looked up by name.
					if (field.getType() != int.class || type.getSimpleName().equals("styleable")) {
						continue;
					}
					int found = res.getIdentifier(field.getName(), type.getSimpleName(), "com.melveza.myER.lpmc");
					// Zero means no resource of that name and type in the app package; such fields
					// are skipped.
					if (found != 0) {
						assertEquals(type.getSimpleName() + "/" + field.getName(), field.getInt(null), found);
						checked++;
					}
				}
			}
		}
		// Guards against the loop passing with nothing compared.
		assertTrue(checked > 100);
	}
}
