/*
 * Application subclass that adds nothing to the default startup.
 */
package com.torlevio.black_m_music_mp3_newversion;

import android.app.Application;

public class MyApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
	}
}
