/*
 * Launches LoadingActivity under Robolectric without advancing the clock. It checks that the
 * layout already shows the app name and the loading text, that reading the settings has filled
 * GlobalAttribute.url, and that no next activity has been started yet.
 */
package com.dalnovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.dalnovik.tool.GlobalAttribute;
import com.dalnovik.ui.LoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

	@Test
	public void launchShowsLoadingLayoutAndReadsSettings() {
		// setup() drives the activity through create, start and resume, so the settings must
		// already have been read when the assertions below run.
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		String texts = AppRun.texts(loading.getWindow().getDecorView());
		assertTrue(texts, texts.contains(loading.getString(R.string.app_name)));
		assertTrue(texts, texts.contains(loading.getString(R.string.loading)));
		// The URL is checked right after setup, which shows that the settings are read while the
		// activity starts and not after the delay.
		assertEquals("http://127.0.0.1:18088/shop", GlobalAttribute.url);
		// nothing is requested before the loading delay has passed
		assertNull(shadowOf(loading).getNextStartedActivity());
	}
}
