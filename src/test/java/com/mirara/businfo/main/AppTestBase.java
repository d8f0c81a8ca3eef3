/*
 * Shared helpers for the app's Robolectric tests. Before each test BackendServer is started; the
 * helpers then switch the emulated network, start activities and catch the intents they send, and
 * fake clicks, typing, touches and stored logins. Since the app loads data on worker threads that
 * post back to the main looper, waitFor runs that looper and polls a condition until it holds.
 * home() keeps its controller in a shared field so backHome() can later pause and resume the same
 * home screen, so it must be called first.
 */
package com.mirara.businfo.main;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.mirara.businfo.stub.BackendServer;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * What the app's tests share: the stand-in server with its data loaded afresh, the network
 * switch, and the main looper run until the app's worker threads have posted their results.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * Set by home() and used by backHome(); it holds the last home screen built.
	 */
	static ActivityController<MainActivity> homeController;

	@Before
	public void startServer() throws Exception {
		BackendServer.start();
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	static void setOnline(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// An active WIFI network counts as online; a null active network makes the app see no
		// connection.
		shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/**
	 * Polls up to 500 times with 20 ms sleeps, about ten seconds in all; each round first runs the
	 * main looper so results posted by worker threads are applied before the condition is read.
	 */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		// Reached only when the condition never held within the 500 rounds.
		fail("timed out");
	}

	/** A load that failed: its progress dialog closed and the failure said. */
	static void waitForFailure() throws InterruptedException {
		waitFor(() -> toastSays("请求数据失败") && !ShadowDialog.getLatestDialog().isShowing());
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup() takes the activity through create, start and resume, so its views and first
		// loads are already begun.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static Intent nextStarted() {
		// Each call takes the next intent off the application's queue of started activities, so
		// calls must follow the clicks that started them, one per intent; it gives null when none
		// was started.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	static void idle() {
		// Runs only what is already due on the main looper; it does not wait for worker threads.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static boolean toastSays(String text) {
		return text.equals(ShadowToast.getTextOfLatestToast());
	}

	static void login(String userId, String userName) {
		// commit writes at once, so a screen started next reads this login.
		app().getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putString("userId", userId)
				.putString("userName", userName).commit();
	}

	/** The home screen online, its entrances loaded and its progress dialog closed. */
	static MainActivity home() throws InterruptedException {
		homeController = Robolectric.buildActivity(MainActivity.class).setup();
		final MainActivity main = homeController.get();
		// Ready means the grid shows all 13 entrances from the server and the loading dialog is
		// gone.
		waitFor(() -> ((GridView) main.findViewById(R.id.gv_main)).getAdapter().getCount() == 13
				&& !ShadowDialog.getLatestDialog().isShowing());
		return main;
	}

	/** The home screen resumed, as when the user comes back to it. */
	static void backHome() {
		// Needs home() to have run first; the resume lets the screen refresh its state.
		homeController.pause().resume();
	}

	/** The intent MainActivity sends for the entrance at position. */
	static Intent entrance(MainActivity main, int position) {
		((GridView) main.findViewById(R.id.gv_main)).performItemClick(null, position, position);
		// The grid's item click sends the intent, or nothing for an entrance without a target.
		return nextStarted();
	}

	/** The intent the video tab sends when its first video is tapped. */
	static Intent firstVideo() throws InterruptedException {
		InfoTabActivity tabs = start(InfoTabActivity.class, entrance(home(), 1));
		// The video tab's content activity is built directly from the intent its tab holds.
		ListView list = start(InfoVideoActivity.class, tabIntent(tabs, "infoVideoTab")).findViewById(R.id.lv_infoVideo);
		waitFor(() -> list.getAdapter().getCount() == 3);
		// Tapping the first row's view sends the intent that opens that video.
		list.getAdapter().getView(0, null, list).performClick();
		return nextStarted();
	}

	static Intent tabIntent(Activity tabs, String tag) {
		TabHost tabHost = ((android.app.TabActivity) tabs).getTabHost();
		// Only works on a TabActivity; the tab spec's content intent is what the tab would start.
		return shadowOf(shadowOf(tabHost).getSpecByTag(tag)).getContentAsIntent();
	}

	/** The list's own adapter, without header and footer. */
	static ListAdapter rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// A list with header or footer views is wrapped, so its count would include them; with one
		// footer and 10 rows it reports 11 while the rows report 10.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	static View footer(ListView list) {
		// The footer is taken to be the last position of the wrapped adapter.
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	/** A finger pulled down from the top of the list by pixels, then lifted. */
	static void pull(ListView list, int pixels) {
		long now = SystemClock.uptimeMillis();
		for (int[] step : new int[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, pixels },
				{ MotionEvent.ACTION_UP, pixels } }) {
			// All three events share one down time and one x of 50; y goes from 10 to 410 for a
			// pull of 400, and the lift stays at 410.
			list.onTouchEvent(MotionEvent.obtain(now, now, step[0], 50, 10 + step[1], 0));
		}
	}
}
