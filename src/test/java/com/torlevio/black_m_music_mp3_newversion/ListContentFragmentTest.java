/*
 * Robolectric tests of the main list screen in offline and online modes. They drive MainActivity,
 * click rows and check the Intents started for the sub-list and content screens. Online data comes
 * from LoopbackServer set as the JVM HTTP proxy, so the app's requests reach a local server whose
 * body a test can change between loads. AsyncTasks run inline, and tearDown restores the static
 * Constant modes and clears the proxy, because those settings outlive each test.
 */
package com.torlevio.black_m_music_mp3_newversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.NativeExpressAdView;
import com.torlevio.black_m_music_mp3_newversion.adapter.RecyclerViewAdapterVer1;
import com.torlevio.black_m_music_mp3_newversion.entity.ContentEntity;
import com.torlevio.black_m_music_mp3_newversion.util.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListContentFragmentTest {
	private MainActivity main;

	@Before
	public void setUp() {
		// Runs each AsyncTask's work at once on the submitting thread, so loads finish before the
		// test asserts. One test installs its own executor instead.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void tearDown() {
		// These Constant fields are static and shared by every test in the JVM. Resetting them
		// here keeps one test's mode from leaking into the next.
		Constant.HTML_TYPE = Constant.HTML_ONLINE;
		Constant.ADS_TYPE = Constant.ADS_BANNER;
		LoopbackServer.noProxy();
	}

	private RecyclerView startMain() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Idles the main looper so posted work, such as task results and adapter updates, is
		// delivered before the list is read.
		shadowOf(Looper.getMainLooper()).idle();
		return (RecyclerView) main.findViewById(R.id.recycler_view);
	}

	private static String rowName(RecyclerView list, int row) {
		return ((TextView) list.getChildAt(row).findViewById(R.id.tvContenName)).getText().toString();
	}

	@Test
	public void offlineCategoryOpensSubListOfItsItemsThenContent() {
		Constant.HTML_TYPE = Constant.HTML_OFFLINE;
		RecyclerView list = startMain();

		// Offline data is expected to give two top-level rows, the first named About. Row 1 is the
		// Songs category clicked below.
		assertEquals(2, list.getAdapter().getItemCount());
		assertEquals("About", rowName(list, 0));
		assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());
		list.getChildAt(1).performClick();

		Intent subList = shadowOf(main).getNextStartedActivity();
		assertEquals(SubListContentActivity.class.getName(), subList.getComponent().getClassName());
		assertEquals("Songs", subList.getStringExtra(Constant.KEY_TITLE_CATEGORY));

		SubListContentActivity sub = Robolectric.buildActivity(SubListContentActivity.class, subList).setup().get();
		ListView items = (ListView) sub.findViewById(R.id.lsv_content);
		assertEquals(2, items.getAdapter().getCount());
		// Selects position 1. The second song is expected to open, with the whole category passed
		// along as the list.
		items.performItemClick(null, 1, 1);

		Intent content = shadowOf(sub).getNextStartedActivity();
		assertEquals(ViewContentActivity.class.getName(), content.getComponent().getClassName());
		assertEquals("Song Two", ((ContentEntity) content.getParcelableExtra(Constant.KEY_CONTENT_TITLE)).getName());
		List<ContentEntity> all = content.getParcelableArrayListExtra(Constant.KEY_LIST_ALLCONTENT);
		assertEquals(2, all.size());
		assertEquals("Songs", all.get(0).getCategory());
	}

	@Test
	public void onlineOneCategoryListsItemsOpensContentAndReloadsOnPull() throws Exception {
		// try-with-resources stops the server at the end of the block. The proxy properties stay
		// set until tearDown clears them.
		try (LoopbackServer server = new LoopbackServer(LoopbackServer.json("Item", 2)).asProxy()) {
			RecyclerView list = startMain();
			assertEquals(2, list.getAdapter().getItemCount());
			list.getChildAt(1).performClick();

			Intent content = shadowOf(main).getNextStartedActivity();
			assertEquals(ViewContentActivity.class.getName(), content.getComponent().getClassName());
			assertEquals("Item1", ((ContentEntity) content.getParcelableExtra(Constant.KEY_CONTENT_TITLE)).getName());

			server.body = LoopbackServer.json("Fresh", 3);
			SwipeRefreshLayout swipe = (SwipeRefreshLayout) main.findViewById(R.id.swipeContainer);
			// SwipeRefreshLayout offers no public way to fire its listener, so the test reads the
			// private field by reflection to simulate a pull-to-refresh.
			ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(3, list.getAdapter().getItemCount());
			assertEquals("Fresh0", rowName(list, 0));

			ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
			// With no active network, the refresh is expected to show a toast and leave the list
			// empty rather than fetch.
			shadowOf(cm).setActiveNetworkInfo(null);
			ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("No Network Connection!!!", ShadowToast.getTextOfLatestToast());
			assertEquals(0, list.getChildCount());
		}
	}

	@Test
	public void onlineErrorsWithoutNetworkOrAnswer() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		startMain();
		assertEquals("No Network Connection!!!", ShadowToast.getTextOfLatestToast());

		shadowOf(cm).setActiveNetworkInfo(network);
		// Starting a server and closing it at once leaves the proxy pointing at a closed port. The
		// request then gets no answer, which should give the server-error toast and dialog.
		new LoopbackServer("").asProxy().close();
		startMain();
		assertEquals("Server Connection Error", ShadowToast.getTextOfLatestToast());
		assertEquals("Server Connection Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void loadEndingAfterTheScreenIsGoneShowsNothing() throws Exception {
		List<Runnable> loads = new ArrayList<Runnable>();
		// Collects the load instead of running it, so it can run after the activity is destroyed.
		// No toast may appear then.
		ShadowPausedAsyncTask.overrideExecutor(loads::add);
		new LoopbackServer("").asProxy().close();
		Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
		loads.get(0).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	@Config(qualifiers = "h1000dp")
	public void nativeAdsEveryFifthRowOrAtTheBottom() throws Exception {
		Constant.ADS_TYPE = Constant.ADS_NATIVE;
		Constant.HTML_TYPE = Constant.HTML_OFFLINE;
		startMain();
		assertEquals(View.VISIBLE, main.findViewById(R.id.adsBottom).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.adNative).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());

		Constant.HTML_TYPE = Constant.HTML_ONLINE;
		try (LoopbackServer server = new LoopbackServer(LoopbackServer.json("Item", 7)).asProxy()) {
			RecyclerView list = startMain();
			assertTrue(list.getAdapter() instanceof RecyclerViewAdapterVer1);
			assertEquals(View.GONE, main.findViewById(R.id.adsBottom).getVisibility());
			// 9 rows are seven items plus two native ad rows. The test expects ads at row 0 and
			// row 5, with Item0 at row 1.
			assertEquals(9, list.getAdapter().getItemCount());
			assertTrue(((ViewGroup) list.getChildAt(0)).getChildAt(0) instanceof NativeExpressAdView);
			assertEquals("Item0", rowName(list, 1));
			assertTrue(((ViewGroup) list.getChildAt(5)).getChildAt(0) instanceof NativeExpressAdView);

			RecyclerViewAdapterVer1 adapter = (RecyclerViewAdapterVer1) list.getAdapter();
			// The lower-case query "item6" matching "Item6" shows the filter ignores case. The
			// click must open the filtered item, not whatever item sat at row 0 before.
			adapter.filter("item6");
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("Item6", rowName(list, 0));
			list.getChildAt(0).performClick();
			Intent content = shadowOf(main).getNextStartedActivity();
			assertEquals("Item6", ((ContentEntity) content.getParcelableExtra(Constant.KEY_CONTENT_TITLE)).getName());
			adapter.filter("");
			// An empty filter is expected to restore the seven items, with no ad rows counted.
			assertEquals(7, adapter.getItemCount());
		}
	}
}
