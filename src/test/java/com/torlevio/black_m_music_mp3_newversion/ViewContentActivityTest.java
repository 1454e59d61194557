/*
 * Robolectric tests of the content screen. It shows an item's page in a WebView and, for mp3
 * items, a music player. Each test opens the screen with the selected item and the full list in
 * the Intent, as the list screens send them. ShadowMediaPlayer gives every source a 3000 ms track,
 * prepared with no delay unless a test overrides it. The create listener records each player
 * shadow in creation order so tests can reach the activity's players. Offline mode is set in setUp
 * and tearDown restores online.
 */
package com.torlevio.black_m_music_mp3_newversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torlevio.black_m_music_mp3_newversion.entity.ContentEntity;
import com.torlevio.black_m_music_mp3_newversion.util.AudioInterface;
import com.torlevio.black_m_music_mp3_newversion.util.Constant;
import com.torlevio.black_m_music_mp3_newversion.util.DatabaseHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ViewContentActivityTest {
	private final ArrayList<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
	private ActivityController<ViewContentActivity> controller;
	private ViewContentActivity activity;

	@Before
	public void setUp() {
		Constant.HTML_TYPE = Constant.HTML_OFFLINE;
		// MediaInfo(3000, 0) means a 3 s duration with no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(3000, 0));
		// players fills as MediaPlayers are created, so players.get(0) is the first one the screen
		// made.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	@After
	public void tearDown() {
		Constant.HTML_TYPE = Constant.HTML_ONLINE;
	}

	private static ContentEntity content(String name, String path, String type, String pathMp3) {
		ContentEntity content = new ContentEntity();
		content.setName(name);
		content.setPath(path);
		content.setCategory("Songs");
		content.setType(type);
		content.setPathMp3(pathMp3);
		return content;
	}

	/**
	 * Builds the Intent the list screens send: the selected entity under KEY_CONTENT_TITLE and
	 * every entity under KEY_LIST_ALLCONTENT.
	 */
	private void open(int selected, ContentEntity... contents) {
		ArrayList<ContentEntity> list = new ArrayList<ContentEntity>();
		for (ContentEntity content : contents) {
			list.add(content);
		}
		Intent intent = new Intent().putExtra(Constant.KEY_CONTENT_TITLE, contents[selected])
				.putParcelableArrayListExtra(Constant.KEY_LIST_ALLCONTENT, list);
		controller = Robolectric.buildActivity(ViewContentActivity.class, intent).setup();
		activity = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void openSongs() {
		open(0, content("Song One", "pages/song1.html", "mp3", "mp3/song1.mp3"),
				content("Song Two", "pages/song2.html", "mp3", "mp3/song2.mp3"));
	}

	private String loadedUrl() {
		return shadowOf((WebView) activity.findViewById(R.id.webViewContent)).getLastLoadedUrl();
	}

	private String title() {
		return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	@Test
	public void articleLoadsItsPageWithoutPlayer() {
		ContentEntity article = content("Biography", "pages/biography.html", "article", "");
		open(0, article);
		// Offline, the page path is loaded from the app's assets. Online, the same path is
		// expected to be appended to a server base.
		assertEquals("file:///android_asset/pages/biography.html", loadedUrl());
		assertEquals(View.GONE, activity.findViewById(R.id.linear_musicplayer).getVisibility());

		Constant.HTML_TYPE = Constant.HTML_ONLINE;
		open(0, article);
		assertEquals("http://content.example/media/pages/biography.html", loadedUrl());
	}

	@Test
	public void mp3PlaysAtOpenWithPlayPausePreviousNextAndBack() {
		openSongs();
		ShadowMediaPlayer player = players.get(0);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_musicplayer).getVisibility());
		// An mp3 item is expected to start playing as soon as the screen opens.
		assertEquals(State.STARTED, player.getState());

		click(R.id.btPlay);
		assertEquals(State.PAUSED, player.getState());
		click(R.id.btPlay);
		assertEquals(State.STARTED, player.getState());

		// At the first song, Previous only shows a toast. Next moves to song two, changing the
		// title and reloading its page.
		click(R.id.btPrev);
		assertEquals("No previous song", ShadowToast.getTextOfLatestToast());
		click(R.id.btNext);
		assertEquals("Song Two", title());
		assertEquals("file:///android_asset/pages/song2.html", loadedUrl());
		click(R.id.btNext);
		assertEquals("No next song", ShadowToast.getTextOfLatestToast());
		assertEquals("Song One", title());
		click(R.id.btPrev);
		assertEquals("No previous song", ShadowToast.getTextOfLatestToast());

		WebView webView = (WebView) activity.findViewById(R.id.webViewContent);
		// Back is expected to finish the screen, release the player (END) and destroy the WebView.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		assertEquals(State.END, player.getState());
		assertTrue(shadowOf(webView).wasDestroyCalled());
	}

	@Test
	public void serverTrackPreparesWithoutHoldingTheScreen() {
		Constant.HTML_TYPE = Constant.HTML_ONLINE;
		// A 5000 ms preparation delay models a slow stream. The player stays PREPARING until the
		// looper advances 5 s, so preparation does not block the screen.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(3000, 5000));
		openSongs();
		ShadowMediaPlayer player = players.get(0);
		assertEquals(State.PREPARING, player.getState());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(State.STARTED, player.getState());
	}

	@Test
	public void leavingOtherThanByBackReleasesThePlayers() {
		openSongs();
		TextView current = (TextView) activity.findViewById(R.id.musicCurrDurationLabel);
		// Leaves through the lifecycle instead of Back. Advancing 1200 ms afterwards checks that
		// no progress update writes the label once destroyed. Both players the screen created must
		// end released.
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
		assertEquals("0:00", current.getText().toString());
		assertEquals(2, players.size());
		for (ShadowMediaPlayer player : players) {
			assertEquals(State.END, player.getState());
		}
	}

	@Test
	public void seekBarAndTimeLabelsFollowThePlayer() {
		openSongs();
		// After 1200 ms the labels read total 0:03 and current 0:01, because 1200 ms rounds down
		// to whole seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
		assertEquals("0:03", ((TextView) activity.findViewById(R.id.musicTotalDurationLabel)).getText().toString());
		assertEquals("0:01", ((TextView) activity.findViewById(R.id.musicCurrDurationLabel)).getText().toString());

		SeekBar seekBar = (SeekBar) activity.findViewById(R.id.playerProgressBar);
		seekBar.setProgress(80);
		// Progress 80 on a 3000 ms track gives 80 * 3000 / 100 = 2400 ms, the position the player
		// is expected to seek to.
		activity.onStopTrackingTouch(seekBar);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2400, players.get(0).getCurrentPositionRaw());
	}

	@Test
	public void completionRepeatsShufflesOrMovesOn() {
		openSongs();
		ShadowMediaPlayer player = players.get(0);

		// With repeat and shuffle off, completion moves to the next item, and after the last one
		// it comes back to the first.
		player.invokeCompletionListener();
		assertEquals("Song Two", title());
		player.invokeCompletionListener();
		assertEquals("Song One", title());

		click(R.id.btRepeat);
		assertEquals("Repeat is ON", ShadowToast.getTextOfLatestToast());
		// With repeat on, completion restarts the same song instead of advancing.
		player.invokeCompletionListener();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Song One", title());
		assertEquals(State.STARTED, player.getState());

		// With shuffle on, the next item is random, so only the page URL pattern is checked.
		click(R.id.btShuffle);
		assertEquals("Shuffle is ON", ShadowToast.getTextOfLatestToast());
		player.invokeCompletionListener();
		assertTrue(loadedUrl().matches("file:///android_asset/pages/song[12].html"));
		click(R.id.btShuffle);
		assertEquals("Repeat is OFF", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void starAddsThenRemovesTheCurrentItem() {
		openSongs();
		DatabaseHandler db = new DatabaseHandler(activity);
		Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);

		// The star acts on the current item, so after Next only Song Two is stored. A second press
		// removes it and restores the plain icon.
		click(R.id.btNext);
		toolbar.getMenu().performIdentifierAction(R.id.menu_fav, 0);
		assertEquals(1, db.getFavRow("Song Two").size());
		assertEquals(0, db.getFavRow("Song One").size());
		assertEquals(R.drawable.fav_hover, shadowOf(toolbar.getMenu().findItem(R.id.menu_fav).getIcon()).getCreatedFromResId());

		toolbar.getMenu().performIdentifierAction(R.id.menu_fav, 0);
		assertEquals(0, db.getAllData().size());
		assertEquals(R.drawable.fav, shadowOf(toolbar.getMenu().findItem(R.id.menu_fav).getIcon()).getCreatedFromResId());
	}

	@Test
	public void audioInterfaceOnTheWebViewPlaysPausesAndStops() {
		open(0, content("Biography", "pages/biography.html", "article", ""));
		// The screen registers an AudioInterface on the WebView under that name, for page scripts
		// to control playback. The test calls it directly.
		AudioInterface audio = (AudioInterface) shadowOf((WebView) activity.findViewById(R.id.webViewContent))
				.getJavascriptInterface("AudioInterface");
		// Takes the most recently created player, which the assertions expect the interface to
		// drive.
		ShadowMediaPlayer player = players.get(players.size() - 1);

		audio.play("mp3/song1.mp3");
		assertEquals(State.STARTED, player.getState());
		audio.pause();
		assertEquals(State.PAUSED, player.getState());
		audio.play("mp3/song1.mp3");
		assertEquals(State.STARTED, player.getState());
		audio.stop();
		assertEquals(State.STOPPED, player.getState());
	}
}
