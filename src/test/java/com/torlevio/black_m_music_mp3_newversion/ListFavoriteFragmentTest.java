/*
 * Robolectric tests of the favorites screen, reached from the main toolbar menu. Favorites are
 * written straight into DatabaseHandler before the activity starts. Offline mode keeps the main
 * list off the network, and AsyncTasks run inline. The second test makes a round trip: it opens a
 * favorite and unstars it on the content screen. It then pauses and resumes MainActivity to check
 * the list was reloaded.
 */
package com.torlevio.black_m_music_mp3_newversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.torlevio.black_m_music_mp3_newversion.entity.ContentEntity;
import com.torlevio.black_m_music_mp3_newversion.util.Constant;
import com.torlevio.black_m_music_mp3_newversion.util.DatabaseHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ListFavoriteFragmentTest {
	/**
	 * Kept so a test can drive MainActivity's lifecycle later, as the pause and resume that reload
	 * the favorites.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity main;

	@Before
	public void setUp() {
		Constant.HTML_TYPE = Constant.HTML_OFFLINE;
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void tearDown() {
		Constant.HTML_TYPE = Constant.HTML_ONLINE;
	}

	/**
	 * Every saved favorite shares the same page, category and type. Only the name tells entries
	 * apart in the assertions.
	 */
	private static void save(String name) {
		ContentEntity content = new ContentEntity();
		content.setName(name);
		content.setPath("pages/biography.html");
		content.setCategory("About");
		content.setType("article");
		content.setPathMp3("");
		new DatabaseHandler(RuntimeEnvironment.getApplication()).AddtoFavorite(content);
	}

	private ListView openFavorites() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
		((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_favorite, 0);
		shadowOf(Looper.getMainLooper()).idle();
		return (ListView) main.findViewById(R.id.lsv_fav);
	}

	@Test
	public void noFavoritesShowsMessageAndBackReturnsToList() {
		openFavorites();
		// With no favorites, the empty-message view shows and the list container is INVISIBLE, not
		// GONE.
		assertEquals(View.VISIBLE, main.findViewById(R.id.textView1).getVisibility());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.linear).getVisibility());

		// Back pops the favorites transaction from the back stack, which brings the main list
		// back.
		main.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(main.findViewById(R.id.recycler_view));
	}

	@Test
	public void favoritesListedAndOpened() {
		save("Biography");
		save("Discography");
		ListView favorites = openFavorites();
		assertEquals(View.INVISIBLE, main.findViewById(R.id.textView1).getVisibility());
		assertEquals(2, favorites.getAdapter().getCount());
		favorites.performItemClick(null, 1, 1);

		Intent content = shadowOf(main).getNextStartedActivity();
		assertEquals(ViewContentActivity.class.getName(), content.getComponent().getClassName());
		assertEquals("Discography", ((ContentEntity) content.getParcelableExtra(Constant.KEY_CONTENT_TITLE)).getName());
		assertEquals(2, content.getParcelableArrayListExtra(Constant.KEY_LIST_ALLCONTENT).size());

		ViewContentActivity view = Robolectric.buildActivity(ViewContentActivity.class, content).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		((Toolbar) view.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_fav, 0);
		view.onBackPressed();
		// Returning to MainActivity is simulated by pause then resume. The favorites list is
		// expected to be re-read there, leaving only Biography.
		controller.pause().resume();
		favorites = (ListView) main.findViewById(R.id.lsv_fav);
		assertEquals(1, favorites.getAdapter().getCount());
		assertEquals("Biography", ((ContentEntity) favorites.getAdapter().getItem(0)).getName());
	}
}
