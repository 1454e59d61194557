/*
 * Shows a splash layout for about two seconds on a background thread, then starts MainActivity and
 * finishes itself. Before the layout is shown, it broadcasts a launcher request to install a
 * home-screen shortcut back to this activity.
 */
package com.torlevio.black_m_music_mp3_newversion;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

public class SplashActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// create shortcut if does not exist
		addShortcut();

		setContentView(R.layout.splash);

		Thread splashThread = new Thread() {
			@Override
			public void run() {
				int waited = 0;
				try {
					// Sleeps in 100 ms steps until 2000 ms have passed, which is twenty steps.
					while (waited < 2000) {
						sleep(100);
						waited += 100;
					}

				} catch (InterruptedException e) {
				} finally {
					// Running this in finally means MainActivity still starts if the wait is
					// interrupted.
					Intent i = new Intent(getApplicationContext(), MainActivity.class);
					startActivity(i);
					finish();
				}
			}
		};
		splashThread.start();
	}

	private void addShortcut() {

		String appName = getResources().getString(R.string.app_name);
		Intent shortcutIntent = new Intent(getApplicationContext(), SplashActivity.class);
		shortcutIntent.setAction("android.intent.action.MAIN");
		Intent addIntent = new Intent();
		addIntent.putExtra("android.intent.extra.shortcut.INTENT", shortcutIntent);
		addIntent.putExtra("android.intent.extra.shortcut.NAME", appName);
		addIntent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.drawable.ic_launcher));
		// Asks the launcher not to add a second shortcut if one with this name already exists.
		addIntent.putExtra("duplicate", false); // not create duplicate shortcut
		addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
		getApplicationContext().sendBroadcast(addIntent);
	}
}
