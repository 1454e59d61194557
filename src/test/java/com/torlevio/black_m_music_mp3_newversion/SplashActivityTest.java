/*
 * Checks the splash screen. Starting it should broadcast a launcher install-shortcut request
 * carrying the app's name, then open MainActivity and finish.
 */
package com.torlevio.black_m_music_mp3_newversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void startSendsShortcutThenOpensMainActivityAndFinishes() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

		List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", broadcasts.get(0).getAction());
		assertEquals("Black M Music MP3", broadcasts.get(0).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));

		// Waits in real time, polling every 100 ms up to 50 times (5 s). The test fails if the
		// splash has not finished by then.
		for (int i = 0; i < 50 && !splash.isFinishing(); i++) {
			Thread.sleep(100);
		}
		assertTrue(splash.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}
}
