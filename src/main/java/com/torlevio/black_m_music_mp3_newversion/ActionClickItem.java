/*
 * A single no-argument callback that runs an item's click action.
 */
package com.torlevio.black_m_music_mp3_newversion;

public interface ActionClickItem {
	void runClick();
}
