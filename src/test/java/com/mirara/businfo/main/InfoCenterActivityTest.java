/*
 * Tests InfoCenterActivity, the screen that shows one article, video or topic in a WebView with
 * buttons for comments, collection, text size and forwarding. Content reaches the page as a
 * javascript: call the activity loads after the page has finished; pageLoaded fires that finish by
 * hand and returns the script so its arguments can be checked. Collecting and forwarding use data
 * taken from that load, so those tests finish the page first. Comments post to the server and
 * their answers come back as toasts.
 */
package com.mirara.businfo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebView;
import android.widget.ListView;

import com.mirara.businfo.dao.MyCollectionDao;
import com.mirara.businfo.domain.InfoTopicBean;

import org.junit.Test;

/** The article view: content, comments, collection, text size, forwarding and back. */
public class InfoCenterActivityTest extends AppTestBase {

	/** An article or video as the video list opens it: no type, its articleId and typeId. */
	private static InfoCenterActivity open(String articleId, String typeId) {
		// No "type" extra is set, which is how the video list opens the screen.
		return start(InfoCenterActivity.class, new Intent(app(), InfoCenterActivity.class)
				.putExtra("articleId", articleId).putExtra("typeId", typeId));
	}

	/** The host has finished loading the page; returns the script the app then runs in it. */
	private static String pageLoaded(InfoCenterActivity center) throws Exception {
		WebView web = center.findViewById(R.id.wv_html);
		// Robolectric's WebView does not finish pages on its own, so the client is told the last
		// URL finished.
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		// The script is loaded after the data request returns, hence the wait for the last URL to
		// change.
		waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:"));
		return shadowOf(web).getLastLoadedUrl();
	}

	private static void comment(InfoCenterActivity center, String text) {
		click(center, R.id.btn_pinglun);
		type(center, R.id.et_infoCenterPinglun, text);
		click(center, R.id.btn_dodiscuss);
	}

	@Test
	public void articleAndVideoShowTheirTextWithTheirPictures() throws Exception {
		String article = pageLoaded(open("101", "0"));
		// Arguments are title, author with time, text, then the picture markup, which for an
		// article uses double-quoted src.
		assertTrue(article, article.startsWith("javascript:setContentText('本地制造业开工率回升','张三2026-11-28',"
				+ "'本地制造业开工率回升。欢迎各位会员交流看法。','<img src=\"http://127.0.0.1:18080/img/t101a.png\""));
		assertTrue(article.contains("img/t101b.png"));
		String video = pageLoaded(open("301", "2"));
		assertTrue(video, video.startsWith("javascript:setContentText('走进工业园区','张三2026-11-28',"));
		// For a video the picture src is wrapped in escaped single quotes inside the script
		// string.
		assertTrue(video.contains("'<img src=\\'http://127.0.0.1:18080/img/v301.png\\'"));
	}

	@Test
	public void topicShowsItsBeanAndCommentCount() throws Exception {
		InfoTopicActivity board = start(InfoTopicActivity.class, null);
		ListView list = board.findViewById(R.id.info_topic_lv);
		waitFor(() -> rows(list).getCount() == 10);
		rows(list).getView(2, null, list).performClick();
		Intent intent = nextStarted();
		InfoTopicBean bean = (InfoTopicBean) intent.getSerializableExtra("topicBean");
		// Markup is put into the bean's text to check how the script quotes it.
		bean.setListText("<b>融资</b>&lt;i&gt;");
		InfoCenterActivity center = start(InfoCenterActivity.class, intent.putExtra("topicBean", bean));
		String topic = pageLoaded(center);
		// Tags are escaped while the entities already present pass as they are: "<b>" becomes
		// "&lt;b&gt;" and "&lt;i&gt;" is kept.
		assertTrue(topic, topic.startsWith("javascript:setContentText('中小企业融资渠道讨论','王五2026-11-26',"
				+ "'&lt;b&gt;融资&lt;/b&gt;&lt;i&gt;',"));
		assertTrue(topic.contains("img/t103v.png") && topic.contains("<video") && topic.contains("/v/103.mp4"));
		// The comment count button shows the topic's count followed by its label.
		assertEquals("1评论", text(center, R.id.btn_pinglunliebiao));
	}

	@Test
	public void commentNeedsTextAndShowsTheServersAnswer() throws Exception {
		// Preferences open as on Android 7 and later, where world-readable ones are refused.
		app().getApplicationInfo().targetSdkVersion = 24;
		InfoCenterActivity center = open("101", "0");
		// Text of only a space counts as no comment, and the refusal comes without a server call.
		comment(center, " ");
		assertTrue(toastSays("您未输入评论内容，请输入"));
		comment(center, "很有帮助");
		waitFor(() -> toastSays("评论成功"));
		// An unknown article is refused by the server, so the toast needs the wait.
		comment(open("999", "0"), "很有帮助");
		waitFor(() -> toastSays("该信息不存在，无法评论"));
	}

	@Test
	public void commentListShowsTheVideosTitleAndComments() throws Exception {
		// The intent the video list sends is reused so the comment belongs to that video.
		InfoCenterActivity center = start(InfoCenterActivity.class, firstVideo());
		comment(center, "很有帮助");
		waitFor(() -> toastSays("评论成功"));
		click(center, R.id.btn_pinglunliebiao);
		InfoPinglunActivity comments = start(InfoPinglunActivity.class, nextStarted());
		assertEquals("走进工业园区", text(comments, R.id.tv_title));
		ListView list = comments.findViewById(R.id.lv_pinglun);
		waitFor(() -> list.getAdapter().getCount() == 1);
		// Without a stored login the comment is listed under the guest label.
		assertTrue(((String) list.getAdapter().getItem(0)).startsWith("游客：很有帮助"));
	}

	@Test
	public void collectStoresTheArticleOnce() throws Exception {
		InfoCenterActivity center = open("101", "0");
		click(center, R.id.btn_shoucang);
		// Before the page load the screen lacks the data to store, so collecting is refused.
		assertTrue(toastSays("数据不全，无法搜藏"));
		pageLoaded(center);
		click(center, R.id.btn_shoucang);
		assertTrue(toastSays("收藏成功"));
		click(center, R.id.btn_shoucang);
		assertTrue(toastSays("您已收藏过该信息，无需重复收藏"));
		// The repeated click added no second row.
		assertEquals(1, new MyCollectionDao(app()).findAllMyCollection().getCount());
	}

	@Test
	public void textSizeStepsWithinItsBounds() {
		InfoCenterActivity center = open("101", "0");
		WebView web = center.findViewById(R.id.wv_html);
		// The screen starts one step below the largest size.
		assertEquals(TextSize.LARGER, web.getSettings().getTextSize());
		click(center, R.id.btn_textSizeBig);
		assertEquals(TextSize.LARGEST, web.getSettings().getTextSize());
		click(center, R.id.btn_textSizeBig);
		// A second enlarge at LARGEST has no effect, so one step down returns to LARGER.
		click(center, R.id.btn_textSizeSmall);
		assertEquals(TextSize.LARGER, web.getSettings().getTextSize());
		// From LARGER three steps reach SMALLEST and the last two are held at that bound.
		for (int i = 0; i < 5; i++) {
			click(center, R.id.btn_textSizeSmall);
		}
		assertEquals(TextSize.SMALLEST, web.getSettings().getTextSize());
	}

	@Test
	public void forwardAsksThenOpensAnSms() throws Exception {
		InfoCenterActivity center = open("101", "0");
		pageLoaded(center);
		click(center, R.id.btn_zhuanfa);
		assertEquals("您确定转发此消息吗？", shadowOf(dialog()).getMessage().toString());
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The dialog's handler runs through the main looper before the SMS intent is queued.
		idle();
		Intent sms = nextStarted();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// An empty "smsto:" leaves the recipient open; the body carries the app name, the title
		// and its link.
		assertEquals("smsto:", sms.getDataString());
		String body = sms.getStringExtra("sms_body");
		assertTrue(body, body.contains("BusInfo") && body.endsWith("本地制造业开工率回升http://www.example.com/a/101"));
	}

	@Test
	public void backClosesTheCommentPanelFirst() {
		InfoCenterActivity center = open("101", "0");
		click(center, R.id.btn_pinglun);
		// The first back only closes the open comment panel and brings back the bottom bar.
		center.onBackPressed();
		assertEquals(View.GONE, center.findViewById(R.id.ll_pinglun).getVisibility());
		assertEquals(View.VISIBLE, center.findViewById(R.id.ll_bottom).getVisibility());
		assertFalse(center.isFinishing());
		center.onBackPressed();
		assertTrue(center.isFinishing());
	}
}
