/*
 * Drives the screens that depend on who is logged in: login from home, the member centre,
 * publishing to the two boards, commenting as a user, search and the More list. Login state is
 * either typed in through LoginActivity or written straight into preferences with login() before
 * the screen starts. Each step that needs a server round trip goes through waitFor, while input
 * checks that toast at once are asserted directly. Started screens are picked up with
 * nextStarted() and built with start(), so every click is followed by taking the intent it
 * produced.
 */
package com.mirara.businfo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.mirara.businfo.domain.InfoTopicBean;
import com.mirara.businfo.util.HttpFormUtil;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** Login, the member centre, publishing, comments as a user, search and more. */
public class AccountTest extends AppTestBase {

	/**
	 * Reads the explicit target class of an intent, so it expects an intent built with a
	 * component.
	 */
	private static String started(Intent intent) {
		return intent.getComponent().getClassName();
	}

	@Test
	public void loginFromHomeRefusesAWrongPasswordThenLogsIn() throws Exception {
		MainActivity main = home();
		// While logged out this button opens LoginActivity; the last click below shows it opens
		// the member centre once logged in.
		click(main, R.id.btn_unlogin);
		LoginActivity login = start(LoginActivity.class, nextStarted());
		click(login, R.id.btn_login);
		// Empty fields are refused locally, so the toast is there without waiting.
		assertTrue(toastSays("请输入用户名和密码"));
		type(login, R.id.et_userName, "zhangsan");
		type(login, R.id.et_password, "wrong");
		click(login, R.id.btn_login);
		// The wrong password is only refused after the server answers, hence the wait, and the
		// screen stays open.
		waitFor(() -> toastSays("用户名或密码错误"));
		assertFalse(login.isFinishing());
		type(login, R.id.et_password, "123456");
		click(login, R.id.btn_login);
		waitFor(login::isFinishing);
		// Resuming home makes it read the stored login again, which turns its button text to the
		// logged-in label.
		backHome();
		assertEquals("已登录", text(main, R.id.btn_unlogin));
		click(main, R.id.btn_unlogin);
		assertEquals(VipCenterActivity.class.getName(), started(nextStarted()));
	}

	@Test
	public void logoutInTheMemberCentre() throws Exception {
		// The stored user is written before the home screen starts so it starts already logged in.
		login("2", "lisi");
		MainActivity main = home();
		click(main, R.id.btn_unlogin);
		VipCenterActivity vip = start(VipCenterActivity.class, nextStarted());
		assertEquals("lisi", text(vip, R.id.tv_vipUser));
		click(vip, R.id.btn_logout);
		// Logout finishes the member centre at once, and resuming home shows the logged-out label
		// again.
		assertTrue(vip.isFinishing());
		backHome();
		assertEquals("未登录", text(main, R.id.btn_unlogin));
	}

	/**
	 * Publishes one message from a board and expects a refresh of that board to show it first: the
	 * publish screen gets the board's typeId, refuses empty fields, closes after sending, and a
	 * pull of 400 pixels reloads the first page of 10 rows.
	 */
	private static void publishAndSeeItHead(Activity board, int pubButton, int listId, String typeId, String title)
			throws Exception {
		click(board, pubButton);
		Intent intent = nextStarted();
		assertEquals(typeId, intent.getStringExtra("typeId"));
		InfoTopicPubActivity pub = start(InfoTopicPubActivity.class, intent);
		click(pub, R.id.btn_pubSend);
		assertTrue(toastSays("请输入标题和内容"));
		type(pub, R.id.et_pubTitle, title);
		type(pub, R.id.et_pubContent, "本周到货，欢迎询价。");
		click(pub, R.id.btn_pubSend);
		waitFor(pub::isFinishing);
		ListView list = board.findViewById(listId);
		pull(list, 400);
		waitFor(() -> rows(list).getCount() == 10 && title.equals(((InfoTopicBean) rows(list).getItem(0)).getListTitle()));
	}

	@Test
	public void publishedMessagesHeadTheirBoards() throws Exception {
		login("1", "zhangsan");
		BusTradingActivity trading = start(BusTradingActivity.class, null);
		// The first page must be in before publishing, so the later wait for 10 rows sees the
		// refresh and not the first load.
		waitFor(() -> rows((ListView) trading.findViewById(R.id.bus_busmanlist)).getCount() == 10);
		publishAndSeeItHead(trading, R.id.btn_pub, R.id.bus_busmanlist, "1", "新到一批钢材");
		InfoTopicActivity topics = start(InfoTopicActivity.class, null);
		waitFor(() -> rows((ListView) topics.findViewById(R.id.info_topic_lv)).getCount() == 10);
		// The topic board publishes with typeId "0" where the trading board used "1".
		publishAndSeeItHead(topics, R.id.btn_pubTopic, R.id.info_topic_lv, "0", "园区招商说明会");
	}

	@Test
	public void aCommentCarriesTheLoggedInUser() throws Exception {
		login("2", "lisi");
		InfoCenterActivity center = start(InfoCenterActivity.class, new Intent(app(), InfoCenterActivity.class)
				.putExtra("articleId", "102").putExtra("typeId", "0"));
		click(center, R.id.btn_pinglun);
		type(center, R.id.et_infoCenterPinglun, "订单确实多了");
		click(center, R.id.btn_dodiscuss);
		waitFor(() -> toastSays("评论成功"));
		Map<String, String> params = new HashMap<String, String>();
		params.put("articleId", "102");
		// The comment list is asked for directly with the activity's own host, and the raw answer
		// sits under "resultStr".
		String answer = HttpFormUtil.sendData2Server(center.hostUrl, "getDiscussList", params, null, 0).get("resultStr");
		// The logged-in user id "2" must appear right before the comment text in the server's
		// JSON.
		assertTrue(answer, answer.contains("\"userId\":\"2\",\"content\":\"订单确实多了\""));
	}

	@Test
	public void searchFromHomeFindsTheKeyword() throws Exception {
		click(home(), R.id.btn_search);
		SearchActivity search = start(SearchActivity.class, nextStarted());
		click(search, R.id.btn_doSearch);
		assertTrue(toastSays("请输入关键字"));
		type(search, R.id.et_keyword, "光伏");
		click(search, R.id.btn_doSearch);
		ListView list = search.findViewById(R.id.lv_search);
		// The keyword yields three results, the first of them the matching title.
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("光伏组件出口订单增加", ((InfoTopicBean) list.getAdapter().getItem(0)).getListTitle());
	}

	@Test
	public void moreListsTheEntrances() throws Exception {
		// Position 12 on the home grid is the More entrance.
		MoreActivity more = start(MoreActivity.class, entrance(home(), 12));
		// More lists all 13 entrances, starting with the information label.
		assertEquals(13, more.getListAdapter().getCount());
		assertEquals("行业 资讯", more.getListAdapter().getItem(0));
	}
}
