/*
 * Tests the helpers: timer formatting and seek-bar conversions in Utilities, HTTP fetching in
 * JsonUtils against a LoopbackServer, and reading the offline menu from assets.
 */
package com.torlevio.black_m_music_mp3_newversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.torlevio.black_m_music_mp3_newversion.entity.ContentEntity;
import com.torlevio.black_m_music_mp3_newversion.util.Constant;
import com.torlevio.black_m_music_mp3_newversion.util.JsonAssetsHelpers;
import com.torlevio.black_m_music_mp3_newversion.util.JsonUtils;
import com.torlevio.black_m_music_mp3_newversion.util.Utilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	@Test
	public void timerLabelsAndSeekBarConversions() {
		Utilities utility = new Utilities();
		assertEquals("0:00", utility.convertMilliSecondsToTimer(0));
		assertEquals("1:05", utility.convertMilliSecondsToTimer(65000));
		// 3725000 ms is 1 h 2 min 5 s, so the h:mm:ss form is used.
		assertEquals("1:02:05", utility.convertMilliSecondsToTimer(3725000));
		// 90000 * 100 / 180000 = 50. A zero total returns 0 instead of dividing by zero.
		assertEquals(50, utility.getProgressPercentage(90000, 180000));
		assertEquals(0, utility.getProgressPercentage(0, 0));
		// progressToTimer reverses the percentage: 50 * 180000 / 100 = 90000 ms.
		assertEquals(90000, utility.progressToTimer(50, 180000));
	}

	@Test
	public void getJSONStringReadsTheBodyOrNullWhenNothingAnswers() throws Exception {
		LoopbackServer server = new LoopbackServer("{\"alllistcontent\":[]}");
		assertEquals("{\"alllistcontent\":[]}", JsonUtils.getJSONString(server.url()));
		server.close();
		// Once the server is stopped, nothing answers at that port. getJSONString is expected to
		// return null rather than throw.
		assertNull(JsonUtils.getJSONString(server.url()));
	}

	@Test
	public void getAllMenuOffline() {
		Constant.HTML_TYPE = Constant.HTML_OFFLINE;
		try {
			ArrayList<ContentEntity> menu = JsonAssetsHelpers.GetAllMenu(RuntimeEnvironment.getApplication());
			assertEquals(4, menu.size());
			assertEquals("Song One", menu.get(2).getName());
			assertEquals("Songs", menu.get(2).getCategory());
			assertEquals("mp3", menu.get(2).getType());
			assertEquals(R.drawable.arrow3, menu.get(2).getResIcon());
		} finally {
			// Restored in finally because HTML_TYPE is static and would otherwise stay offline for
			// later tests.
			Constant.HTML_TYPE = Constant.HTML_ONLINE;
		}
	}
}
