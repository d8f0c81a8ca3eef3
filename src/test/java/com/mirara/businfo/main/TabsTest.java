/*
 * Tests the two tab screens, the trading and topic boards inside them, the video tab and the plain
 * pages. A tab screen started from a home entrance opens the tab named by that entrance's action,
 * follows its radio buttons, and switches tab on a broadcast. The boards are built from their
 * tab's intent and wait for their first page of 10 rows; a footer loads the next page, a pull
 * reloads the first, and a stopped server makes the reload fail. Tapping publish while logged out
 * asks to log in, and tapping a row sends that row's bean on.
 */
package com.mirara.businfo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.mirara.businfo.domain.InfoTopicBean;
import com.mirara.businfo.stub.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The two tab screens, the topic and trading boards, the video list and the plain pages. */
public class TabsTest extends AppTestBase {

	/**
	 * Reads the checked state of a tab's radio button, which must follow the current tab.
	 */
	private static boolean checked(Activity activity, int id) {
		return ((RadioButton) activity.findViewById(id)).isChecked();
	}

	@Test
	public void infoTabsFollowActionLabelsButtonsAndBroadcast() throws Exception {
		InfoTabActivity tabs = start(InfoTabActivity.class, entrance(home(), 1));
		TabHost host = tabs.getTabHost();
		// Entrance 1 carries the video action, so the video tab is selected along with its radio
		// button.
		assertEquals("infoVideoTab", host.getCurrentTabTag());
		assertTrue(checked(tabs, R.id.rb_infoVideo));
		// The tab labels come from the loaded entrances.
		assertEquals("行业资讯", text(tabs, R.id.rb_infoMain));
		click(tabs, R.id.rb_infoPic);
		assertEquals("infoPicTab", host.getCurrentTabTag());
		tabs.sendBroadcast(new Intent("com.mirara.businfo.info.main"));
		// The broadcast is only delivered when the main looper runs.
		idle();
		assertEquals("infoMainTab", host.getCurrentTabTag());
		assertTrue(checked(tabs, R.id.rb_infoMain));
	}

	@Test
	public void busTabsFollowActionLabelsButtonsAndBroadcast() throws Exception {
		BusTabActivity tabs = start(BusTabActivity.class, entrance(home(), 9));
		TabHost host = tabs.getTabHost();
		// Entrance 9 carries the trade association action, which selects the trading tab.
		assertEquals("trading_tab", host.getCurrentTabTag());
		assertTrue(checked(tabs, R.id.bus_tab_trading));
		assertEquals("供应信息", text(tabs, R.id.bus_tab_supply));
		click(tabs, R.id.bus_tab_show);
		assertEquals("show_tab", host.getCurrentTabTag());
		tabs.sendBroadcast(new Intent("com.mirara.businfo.info.supply"));
		idle();
		assertEquals("supply_tab", host.getCurrentTabTag());
		assertTrue(checked(tabs, R.id.bus_tab_supply));
	}

	private static BusTradingActivity tradingBoard(Activity tabs) throws Exception {
		// The board runs as its own activity from the tab's intent and is ready once it shows 10
		// rows.
		BusTradingActivity board = start(BusTradingActivity.class, tabIntent(tabs, "trading_tab"));
		ListView list = board.findViewById(R.id.bus_busmanlist);
		waitFor(() -> rows(list).getCount() == 10);
		return board;
	}

	private static String title(ListView list, int row) {
		return ((InfoTopicBean) rows(list).getItem(row)).getListTitle();
	}

	@Test
	public void tradingBoardPagesAndRefreshes() throws Exception {
		ListView list = tradingBoard(start(BusTabActivity.class, entrance(home(), 9))).findViewById(R.id.bus_busmanlist);
		// On this board the footer view itself acts as the more button.
		View more = footer(list);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		waitFor(() -> rows(list).getCount() == 12);
		// The second page adds 2 rows, after which the more button is hidden.
		assertEquals(View.GONE, more.getVisibility());
		pull(list, 400);
		waitFor(() -> rows(list).getCount() == 10);
		// The pull reloads only the first page, so paging is reset and the more button shown
		// again.
		assertEquals("钢材现货报价", title(list, 0));
		assertEquals(View.VISIBLE, more.getVisibility());
		// With the server gone the next pull must fail, close its dialog and toast the failure.
		BackendServer.stop();
		pull(list, 400);
		waitForFailure();
	}

	@Test
	public void tradingBoardCategoriesReloadWithTheirType() throws Exception {
		BusTradingActivity board = tradingBoard(start(BusTabActivity.class, entrance(home(), 9)));
		ListView list = board.findViewById(R.id.bus_busmanlist);
		click(board, R.id.bt_reply);
		// Each category button reloads the list from the server with its own type and marks itself
		// selected; replies give 3 rows here.
		waitFor(() -> rows(list).getCount() == 3 && title(list, 2).startsWith("回复："));
		assertTrue(board.findViewById(R.id.bt_reply).isSelected());
		click(board, R.id.bt_trader);
		waitFor(() -> rows(list).getCount() == 2 && title(list, 1).startsWith("商社观点"));
		click(board, R.id.bt_broadcast);
		// The broadcast category brings back the full first page.
		waitFor(() -> rows(list).getCount() == 10);
	}

	@Test
	public void tradingBoardBackPublishAndRowTap() throws Exception {
		BusTabActivity tabs = start(BusTabActivity.class, entrance(home(), 9));
		BusTradingActivity board = tradingBoard(tabs);
		click(board, R.id.btn_back);
		idle();
		// The board's back button switches its parent tab screen to the supply tab.
		assertEquals("supply_tab", tabs.getTabHost().getCurrentTabTag());
		click(board, R.id.btn_pub);
		// Nobody is logged in, so publishing asks first and its positive button opens the login
		// screen.
		assertEquals("您还未登陆，是否立即登陆发布话题?", shadowOf(dialog()).getMessage().toString());
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		ListView list = board.findViewById(R.id.bus_busmanlist);
		rows(list).getView(0, null, list).performClick();
		Intent row = nextStarted();
		assertEquals("bustrading", row.getStringExtra("type"));
		// The first row's bean is sent under its own key along with the type that names this
		// board.
		assertEquals("201", ((InfoTopicBean) row.getSerializableExtra("busTradingBean")).getListId());
	}

	private static InfoTopicActivity topicBoard(Activity tabs) throws Exception {
		InfoTopicActivity board = start(InfoTopicActivity.class, tabIntent(tabs, "infoTopicTab"));
		ListView list = board.findViewById(R.id.info_topic_lv);
		waitFor(() -> rows(list).getCount() == 10);
		return board;
	}

	@Test
	public void topicBoardPagesAndRefreshes() throws Exception {
		ListView list = topicBoard(start(InfoTabActivity.class, entrance(home(), 2))).findViewById(R.id.info_topic_lv);
		// On this board the more button sits inside the footer view.
		View more = footer(list).findViewById(R.id.btn_moreData);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		waitFor(() -> rows(list).getCount() == 12);
		assertEquals(View.GONE, more.getVisibility());
		pull(list, 400);
		// The refresh is over only when both the rows and the button are reset.
		waitFor(() -> rows(list).getCount() == 10 && more.getVisibility() == View.VISIBLE);
		assertEquals("本地制造业开工率回升", title(list, 0));
		// Paging again before stopping the server makes the failing refresh start from a paged
		// list.
		more.performClick();
		waitFor(() -> rows(list).getCount() == 12);
		BackendServer.stop();
		pull(list, 400);
		waitForFailure();
	}

	@Test
	public void topicBoardBackPublishAndRowTap() throws Exception {
		InfoTabActivity tabs = start(InfoTabActivity.class, entrance(home(), 2));
		InfoTopicActivity board = topicBoard(tabs);
		click(board, R.id.btn_back);
		idle();
		// Back on the topic board returns to the main information tab.
		assertEquals("infoMainTab", tabs.getTabHost().getCurrentTabTag());
		click(board, R.id.btn_pubTopic);
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		ListView list = board.findViewById(R.id.info_topic_lv);
		rows(list).getView(1, null, list).performClick();
		Intent row = nextStarted();
		assertEquals("topic", row.getStringExtra("type"));
		// The second row is sent as a topic bean with its own list id.
		assertEquals("102", ((InfoTopicBean) row.getSerializableExtra("topicBean")).getListId());
	}

	@Test
	public void videoTabListsVideosAndOpensOne() throws Exception {
		Intent intent = firstVideo();
		assertEquals(InfoCenterActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("301", intent.getStringExtra("articleId"));
		// A video opens InfoCenterActivity with type id "2" and its article id.
		assertEquals("2", intent.getStringExtra("typeId"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void plainPagesOpenInTheirTabs() throws Exception {
		MainActivity main = home();
		Activity info = start(InfoTabActivity.class, entrance(main, 0));
		Activity bus = start(BusTabActivity.class, entrance(main, 5));
		Object[][] pages = { { info, "infoMainTab", "资讯" }, { info, "infoPicTab", "图片" },
				{ info, "infoSubjectTab", "专题" }, { bus, "supply_tab", "供应" }, { bus, "procure_tab", "求购" },
				{ bus, "yellow_tab", "黄页" }, { bus, "show_tab", "展会" } };
		for (Object[] page : pages) {
			Intent intent = tabIntent((Activity) page[0], (String) page[1]);
			// Each tab's content class is read from its intent, so the loop needs no class per
			// page.
			Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
			// Every plain page shows its tab's action label as its title.
			assertEquals(page[2], text(Robolectric.buildActivity(type, intent).setup().get(), R.id.tv_title));
		}
	}
}
