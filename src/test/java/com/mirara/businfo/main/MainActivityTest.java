/*
 * Tests MainActivity, the home screen with its grid of entrances, its ad pager and its login
 * button. Offline it shows a default grid of 9 entrances and offers the wireless settings on a
 * tap; online it loads 13 entrances with icons and ads from the server. The icon test builds a
 * MainAdapter of its own to check that a recycled tile never keeps another tile's icon. Each test
 * switches the network before starting the screen, because the screen checks it when it starts.
 */
package com.mirara.businfo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.mirara.businfo.adapter.MainAdapter;
import com.mirara.businfo.adapter.MainAdapterDefault;
import com.mirara.businfo.stub.BackendServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.taptwo.android.widget.ViewFlow;

/** The home screen: offline start, the settings round trip, exit, and the online home. */
public class MainActivityTest extends AppTestBase {

	@Test
	public void startsOfflineWithTheDefaultEntries() {
		setOnline(false);
		MainActivity main = start(MainActivity.class, null);
		assertEquals("商讯", text(main, R.id.tv_shangxun));
		GridView grid = main.findViewById(R.id.gv_main);
		assertTrue(grid.getAdapter() instanceof MainAdapterDefault);
		// The default grid has 9 entrances where the server's has 13.
		assertEquals(9, grid.getAdapter().getCount());
		assertEquals("未登录", text(main, R.id.btn_unlogin));
		// Going online before the tap makes the grid open the entrance instead of offering
		// settings.
		setOnline(true);
		Intent intent = entrance(main, 0);
		assertEquals("资讯", intent.getStringExtra("action"));
		// The default entrance reports a size of 0 where loaded entrances report 13.
		assertEquals(0, intent.getIntExtra("size", -1));
	}

	@Test
	public void offlineTapOffersSettingsAndComingBackOnlineReloads() throws Exception {
		setOnline(false);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		GridView grid = controller.get().findViewById(R.id.gv_main);
		grid.performItemClick(null, 0, 0);
		AlertDialog dialog = dialog();
		assertEquals("温馨提示", shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// The positive button opens the system's wireless settings screen.
		assertEquals(new ComponentName("com.android.settings", "com.android.settings.WirelessSettings"),
				nextStarted().getComponent());
		setOnline(true);
		// Resuming after going online reloads the grid, which swaps to MainAdapter with 13
		// entrances.
		controller.pause().resume();
		waitFor(() -> grid.getAdapter() instanceof MainAdapter && grid.getAdapter().getCount() == 13);
	}

	@Test
	public void backExitsAndClearsTheStoredLogin() {
		setOnline(false);
		login("1", "zhangsan");
		MainActivity main = start(MainActivity.class, null);
		main.onBackPressed();
		idle();
		assertTrue(main.isFinishing());
		// Leaving the home screen removes the stored user id.
		assertFalse(app().getSharedPreferences("UserInfo", 0).contains("userId"));
	}

	@Test
	public void onlineLoadsTheEntrancesWithTheirIcons() throws Exception {
		GridView grid = home().findViewById(R.id.gv_main);
		assertTrue(grid.getAdapter() instanceof MainAdapter);
		ImageView icon = grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_homeGvItem);
		// The tile's icon arrives asynchronously, so the test waits for its background.
		waitFor(() -> icon.getBackground() != null);
	}

	@Test
	public void recycledTileShowsOnlyItsOwnIcon() throws Exception {
		List<Map<String, String>> tiles = new ArrayList<Map<String, String>>();
		for (String name : new String[] { "zixun", "shipin", "huati" }) {
			Map<String, String> tile = new HashMap<String, String>();
			tile.put("listTitle", name);
			// Three tiles point at three separate icons on the local server port.
			tile.put("iconUrl", "http://127.0.0.1:18080/img/" + name + ".png");
			tiles.add(tile);
		}
		setOnline(false);
		MainActivity main = start(MainActivity.class, null);
		GridView grid = main.findViewById(R.id.gv_main);
		MainAdapter adapter = new MainAdapter(main, tiles);
		View tile = adapter.getView(0, null, grid);
		ImageView icon = tile.findViewById(R.id.iv_homeGvItem);
		waitFor(() -> icon.getBackground() != null);
		Drawable first = icon.getBackground();
		adapter.getView(1, tile, grid);
		// Recycling the view for another position clears the old icon at once, before the new one
		// arrives.
		assertNull(icon.getBackground());
		waitFor(() -> icon.getBackground() != null);
		adapter.getView(2, tile, grid);
		// Moving on to 2 and back to 0 before 2's icon lands means a late result for 2 could reach
		// this view.
		adapter.getView(0, tile, grid);
		// A fresh view for position 2 is loaded and waited for, and idle then runs anything still
		// posted.
		waitFor(() -> adapter.getView(2, null, grid).findViewById(R.id.iv_homeGvItem).getBackground() != null);
		idle();
		// The recycled view ends with the same Drawable instance as tile 0's first load, not tile
		// 2's icon.
		assertSame(first, icon.getBackground());
	}

	@Test
	public void entranceListFailureClosesTheDialogAndSaysSo() throws Exception {
		// Stopping the server before the screen starts makes its entrance request fail.
		BackendServer.stop();
		start(MainActivity.class, null);
		waitForFailure();
	}

	@Test
	public void adsReplaceTheDefaultFrameMoveOnAndOpenTheirLinks() throws Exception {
		MainActivity main = home();
		// Once ads arrive the ad pager is shown and the default frame hidden.
		waitFor(() -> main.findViewById(R.id.framelayout).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, main.findViewById(R.id.ll_default).getVisibility());
		ViewFlow flow = main.findViewById(R.id.viewflow);
		flow.getChildAt(0).performClick();
		assertEquals("http://www.example.com/expo", nextStarted().getDataString());
		// Advancing the clock 4500 ms moves the pager on, so the same first child then opens the
		// next ad's link.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
		flow.getChildAt(0).performClick();
		assertEquals("https://www.example.org/vip", nextStarted().getDataString());
	}

	@Test
	public void eachEntranceOpensItsScreen() throws Exception {
		MainActivity main = home();
		// Positions 0 to 4 open the information tabs and 5 to 9 the business tabs, each with its
		// own action label.
		Object[][] expected = { { InfoTabActivity.class, "资讯" }, { InfoTabActivity.class, "视频" },
				{ InfoTabActivity.class, "话题" }, { InfoTabActivity.class, "图片" }, { InfoTabActivity.class, "专题" },
				{ BusTabActivity.class, "供应" }, { BusTabActivity.class, "求购" }, { BusTabActivity.class, "黄页" },
				{ BusTabActivity.class, "展会" }, { BusTabActivity.class, "商社" } };
		for (int i = 0; i < expected.length; i++) {
			Intent intent = entrance(main, i);
			assertEquals(((Class<?>) expected[i][0]).getName(), intent.getComponent().getClassName());
			assertEquals(expected[i][1], intent.getStringExtra("action"));
			// Every entrance carries the grid size 13 and the first entrance's tag.
			assertEquals(13, intent.getIntExtra("size", 0));
			assertEquals("zixun", intent.getStringExtra("tag0"));
		}
		assertEquals("http://www.example.com/portal", entrance(main, 10).getDataString());
		// Position 11 has no target page, so nothing is started and a toast says so.
		assertNull(entrance(main, 11));
		assertTrue(toastSays("未指定目标网页"));
		Intent more = entrance(main, 12);
		assertEquals(MoreActivity.class.getName(), more.getComponent().getClassName());
		assertEquals("更多", more.getStringExtra("action"));
	}
}
