/*
 * Runs the app's home screen: a grid of entrances and an advertising carousel. onCreate registers
 * an exit-broadcast receiver, looks up the views and checks connectivity. When online, two
 * background threads fetch the entrance list and the ad images and post the results to a
 * main-thread Handler, which fills the grid and starts the carousel. When offline, a fixed
 * nine-item grid is shown instead. Grid clicks route to tab, more or browser screens, passing
 * every entrance as numbered extras. The login button's label and the exit receiver share the
 * "UserInfo" preferences.
 */
package com.mirara.businfo.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirara.businfo.adapter.CarouselPicsAdapter;
import com.mirara.businfo.adapter.MainAdapter;
import com.mirara.businfo.adapter.MainAdapterDefault;
import com.mirara.businfo.util.CommonUtils;
import com.mirara.businfo.util.HttpFormUtil;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;

public class MainActivity extends BaseActivity {
	/**
	 * The grid gets one of two adapters: mainAdapter over homeList when online at startup, or
	 * mainAdapterDefault over homeDataList when offline.
	 */
	private GridView gv_main;
	private MainAdapter mainAdapter;
	private MainAdapterDefault mainAdapterDefault;

	private TextView tv_appTitle;
	private Button login;
	/**
	 * Read from "UserInfo" in each onResume; null means not logged in, and click uses it to choose
	 * between the VIP centre and login.
	 */
	private String userId;
	private SharedPreferences userInfoSp;
	// 自定义一个广播接收器
	private MyReceiver receiver;
	// 是否已跳转到系统网络设置界面
	private boolean wentToSettings = false;

	/**
	 * Title of the last clicked grid cell, with spaces stripped, used to pick the target screen.
	 */
	private String title;
	/**
	 * Holds two parallel arrays under "homeItemImg" and "homeItemTitle"; index i of each belongs
	 * to grid position i.
	 */
	private Map<String, Object[]> homeDataList;
	/**
	 * Stays null until initOnlineData runs, and the Handler fills it on the main thread; the click
	 * listener treats null as an offline startup.
	 */
	List<Map<String, String>> homeList;
	/**
	 * Reassigned by the entrance thread for every element parsed, so it is only a temporary
	 * holder.
	 */
	private HashMap<String, String> homeMap;
	// 进度条指示器
	private ProgressDialog pd;

	/**
	 * Message codes the worker threads send to the Handler, which switches on them.
	 */
	private final static int CAROUSELPICOK = 1;
	private final static int HOMEDATALIST = 2;
	private final static int HOMEDATAFAIL = 3;
	// 轮播广告图部分
	private ViewFlow viewFlow;
	/**
	 * Each map holds "adLink" (String) and "bmp" (Bitmap), one per image that downloaded without
	 * an exception.
	 */
	private List<Map<String, Object>> bmpList;
	List<Map<String, String>> picList;
	private HashMap<String, String> picMap;
	private CarouselPicsAdapter adapter;

	private LinearLayout ll_default;
	private FrameLayout fl_adImg;

	/**
	 * Created in a field initializer, so it is bound to the main thread's looper. handleMessage
	 * therefore runs where views and adapters may be touched, which the worker threads cannot do.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CAROUSELPICOK:
				// If every download failed or the server listed no ads, the default layout stays
				// visible and the carousel is never started.
				if (bmpList != null && bmpList.size() > 0) {
					ll_default.setVisibility(View.GONE);
					fl_adImg.setVisibility(View.VISIBLE);
					adapter = new CarouselPicsAdapter(MainActivity.this,
							bmpList);
					viewFlow.setmSideBuffer(bmpList.size());
					viewFlow.setAdapter(adapter);

					// The indicator is attached only once images exist, just before the timer
					// starts.
					CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
					viewFlow.setFlowIndicator(indic);
					viewFlow.setTimeSpan(4500);
					viewFlow.setSelection(3000);
					viewFlow.startAutoFlowTimer(); /* 启动自动滚到线程 */
				}
				break;
			case HOMEDATALIST:

				// Only a successful entrance-list load sends this message; a failure sends
				// HOMEDATAFAIL.
				pd.dismiss();
				// msg.obj is the list the worker built. It is appended to the adapter's own list,
				// so the grid shows entries in server order.
				homeList.addAll((List<Map<String, String>>) msg.obj);
				mainAdapter.notifyDataSetChanged();
				break;
			// On failure the grid stays empty, because nothing was added to homeList.
			case HOMEDATAFAIL:
				pd.dismiss();
				Toast.makeText(MainActivity.this, "请求数据失败", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView: Android throws if a window feature is requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		// init runs first: initOnlineData and defaultgetData use gv_main, which it looks up.
		init();
		// 检查是否联网
		if (CommonUtils.checkWebCon(this)) {
			// initOnlineData must precede the two loaders, since they use pd, bmpList, homeList
			// and mainAdapter, which it creates.
			initOnlineData();
			showAdPic();
			getEntranceList();
		} else {
			defaultgetData();
		}
	}

	/**
	 * 网络不通时默认数据
	 */
	private void defaultgetData() {
		homeDataList = new HashMap<String, Object[]>();
		// Nine images and nine titles pair by index. The click listener reads the title at the
		// clicked position, so both arrays must keep the same order and length.
		Object[] homeItemImg = new Object[] { R.drawable.zixunm,
				R.drawable.shipin, R.drawable.huati, R.drawable.tupian,
				R.drawable.gongying, R.drawable.qiugou, R.drawable.huagnye,
				R.drawable.zhanhui, R.drawable.more };
		Object[] homeItemTitle = new Object[] { "zixun", "shipin", "huati",
				"tupian", "gongying", "qiugou", "huangye", "zhanhui", "gengduo" };
		homeDataList.put("homeItemImg", homeItemImg);
		homeDataList.put("homeItemTitle", homeItemTitle);
		mainAdapterDefault = new MainAdapterDefault(this, homeDataList);
		gv_main.setAdapter(mainAdapterDefault);

		// bmpList stays empty offline, so the carousel never starts. The three view lookups repeat
		// what init already did.
		bmpList = new ArrayList<Map<String, Object>>();
		viewFlow = (ViewFlow) findViewById(R.id.viewflow);
		ll_default = (LinearLayout) findViewById(R.id.ll_default);
		fl_adImg = (FrameLayout) findViewById(R.id.framelayout);
	}

	/**
	 * 联网时初始化数据
	 */
	private void initOnlineData() {
		// A new dialog and a new list and adapter are made on each call, so a reload after the
		// settings trip starts empty instead of appending to the old entries.
		pd = new ProgressDialog(this);
		pd.setMessage("正在请求数据");

		homeList = new ArrayList<Map<String, String>>();
		mainAdapter = new MainAdapter(this, homeList);
		gv_main.setAdapter(mainAdapter);

		bmpList = new ArrayList<Map<String, Object>>();
		picList = new ArrayList<Map<String, String>>();

	}

	/**
	 * 初始化一些组件
	 */
	private void init() {
		// 用于接收退出广播
		IntentFilter filter = new IntentFilter("com.mirara.exit");
		// onDestroy unregisters this receiver, so the two calls must stay paired.
		receiver = new MyReceiver();
		registerReceiver(receiver, filter);

		// 控件初始化
		tv_appTitle = (TextView) findViewById(R.id.tv_shangxun);
		// appTitle, like hostUrl and comGroupId below, is an inherited field.
		tv_appTitle.setText(appTitle);
		login = (Button) findViewById(R.id.btn_unlogin);
		gv_main = (GridView) findViewById(R.id.gv_main);

		// 为Gridview添加监听器

		gv_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Connectivity is checked at click time, not at startup. A grid built offline can
				// therefore still navigate once the device is online, by using its default titles.
				if (CommonUtils.checkWebCon(MainActivity.this)) {
					// homeList is non-null only after initOnlineData ran; offline startup leaves it
					// null, and the title then comes from the default titles by the same grid
					// position, with no entrances to pass on.
					List<Map<String, String>> homeList = MainActivity.this.homeList;
					if (homeList != null) {
						title = homeList.get(position).get("parameterName");
					} else {
						title = (String) homeDataList.get("homeItemTitle")[position];
						homeList = new ArrayList<Map<String, String>>();
					}
					// Removes both ASCII spaces and the full-width ideographic space, so a padded
					// server title such as "zi xun" still matches "zixun".
					title = title.replaceAll(" ", "")
							.replaceAll("　", "");
					// Every branch builds the same extras: an "action" label, then "listTitle"+i
					// and "tag"+i for each entry, then "size". With two entries this gives
					// listTitle0, tag0, listTitle1, tag1 and size=2. After an offline start the
					// list is empty, so only action and size=0 are sent. A title that matches no
					// branch does nothing.
					if ("zixun".equals(title)) {
						// 跳转至资讯类表格界面
						Intent intent = new Intent(MainActivity.this,
								InfoTabActivity.class);
						intent.putExtra("action", "资讯");
						for (int i = 0; i < homeList.size(); i++) {
							intent.putExtra("listTitle" + i, homeList.get(i)
									.get("listTitle"));
							intent.putExtra("tag" + i, homeList.get(i).get(
									"parameterName"));
						}
						intent.putExtra("size", homeList.size());
						startActivity(intent);
					} else if ("shipin".equals(title)) {
						Intent intent = new Intent(MainActivity.this,
								InfoTabActivity.class);
						intent.putExtra("action", "视频");
						for (int i = 0; i < homeList.size(); i++) {
							intent.putExtra("listTitle" + i, homeList.get(i)
									.get("listTitle"));
							intent.putExtra("tag" + i, homeList.get(i).get(
									"parameterName"));
						}
						intent.putExtra("size", homeList.size());
						startActivity(intent);
					} else if ("huati".equals(title)) {
						Intent intent = new Intent(MainActivity.this,
								InfoTabActivity.class);
						intent.putExtra("action", "话题");
						for (int i = 0; i < homeList.size(); i++) {
							intent.putExtra("listTitle" + i, homeList.get(i)
									.get("listTitle"));
							intent.putExtra("tag" + i, homeList.get(i).get(
									"parameterName"));
						}
						intent.putExtra("size", homeList.size());
						startActivity(intent);
					} else if ("tupian".equals(title)) {
						Intent intent = new Intent(MainActivity.this,
								InfoTabActivity.class);
						intent.putExtra("action", "图片");
						for (int i = 0; i < homeList.size(); i++) {
							intent.putExtra("listTitle" + i, homeList.get(i)
									.get("listTitle"));
							intent.putExtra("tag" + i, homeList.get(i).get(
									"parameterName"));
						}
						intent.putExtra("size", homeList.size());
						startActivity(intent);
					} else if ("zhuanti".equals(title)) {
						Intent intent = new Intent(MainActivity.this,
								InfoTabActivity.class);
						intent.putExtra("action", "专题");
						for (int i = 0; i < homeList.size(); i++) {
							intent.putExtra("listTitle" + i, homeList.get(i)
									.get("listTitle"));
							intent.putExtra("tag" + i, homeList.get(i).get(
									"parameterName"));
						}
						intent.putExtra("size", homeList.size());
						startActivity(intent);
					}
					else if ("gongying".equals(title)) {
						Intent intent = new Intent(MainActivity.this,
								BusTabActivity.class);
						intent.putExtra("action", "供应");
						for (int i = 0; i < homeList.size(); i++) {
							intent.putExtra("listTitle" + i, homeList.get(i)
									.get("listTitle"));
							intent.putExtra("tag" + i, homeList.get(i).get(
									"parameterName"));
						}
						intent.putExtra("size", homeList.size());
						startActivity(intent);
					} else if ("qiugou".equals(title)) {
						Intent intent = new Intent(MainActivity.this,
								BusTabActivity.class);
						intent.putExtra("action", "求购");
						for (int i = 0; i < homeList.size(); i++) {
							intent.putExtra("listTitle" + i, homeList.get(i)
									.get("listTitle"));
							intent.putExtra("tag" + i, homeList.get(i).get(
									"parameterName"));
						}
						intent.putExtra("size", homeList.size());
						startActivity(intent);
					} else if ("huangye".equals(title)) {
						Intent intent = new Intent(MainActivity.this,
								BusTabActivity.class);
						intent.putExtra("action", "黄页");
						for (int i = 0; i < homeList.size(); i++) {
							intent.putExtra("listTitle" + i, homeList.get(i)
									.get("listTitle"));
							intent.putExtra("tag" + i, homeList.get(i).get(
									"parameterName"));
						}
						intent.putExtra("size", homeList.size());
						startActivity(intent);
					} else if ("zhanhui".equals(title)) {
						Intent intent = new Intent(MainActivity.this,
								BusTabActivity.class);
						intent.putExtra("action", "展会");
						for (int i = 0; i < homeList.size(); i++) {
							intent.putExtra("listTitle" + i, homeList.get(i)
									.get("listTitle"));
							intent.putExtra("tag" + i, homeList.get(i).get(
									"parameterName"));
						}
						intent.putExtra("size", homeList.size());
						startActivity(intent);
					} else if ("gengduo".equals(title)) {
						Intent intent = new Intent(MainActivity.this,
								MoreActivity.class);
						intent.putExtra("action", "更多");
						for (int i = 0; i < homeList.size(); i++) {
							intent.putExtra("listTitle" + i, homeList.get(i)
									.get("listTitle"));
							intent.putExtra("tag" + i, homeList.get(i).get(
									"parameterName"));
						}
						intent.putExtra("size", homeList.size());
						startActivity(intent);
					} else if ("shangshe".equals(title)) {
						Intent intent = new Intent(MainActivity.this,
								BusTabActivity.class);
						intent.putExtra("action", "商社");
						for (int i = 0; i < homeList.size(); i++) {
							intent.putExtra("listTitle" + i, homeList.get(i)
									.get("listTitle"));
							intent.putExtra("tag" + i, homeList.get(i).get(
									"parameterName"));
						}
						intent.putExtra("size", homeList.size());
						startActivity(intent);
					} else if ("weburl".equals(title)) {
						String linkUrl = homeList.get(position).get("linkUrl");
						if (!"".equals(linkUrl)) {
							if (!linkUrl.startsWith("http://")
									&& !linkUrl.startsWith("https://")) {
								linkUrl = "http://" + linkUrl;
							}
							Uri uri = Uri.parse(linkUrl);
							Intent intent = new Intent(
									Intent.ACTION_VIEW, uri);
							startActivity(intent);
						} else {
							Toast.makeText(MainActivity.this, "未指定目标网页",
									Toast.LENGTH_LONG).show();
						}
					}
				} else {
					// The offline dialog: cancel only closes it, while confirm opens the system
					// wireless settings so the user can get online.
					AlertDialog.Builder bd = new AlertDialog.Builder(
							MainActivity.this)
							.setTitle("温馨提示")
							.setMessage("当前设备未联网，是否进行设置？")
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {

											dialog.dismiss();
										}
									})
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Set before the settings screen opens, so the flag is
											// already in place when onResume runs on return.
											wentToSettings = true;
											Log.i("Other", "确定");
											// 跳转到系统设置界面
											Intent intent = new Intent("/");
											ComponentName cm = new ComponentName(
													"com.android.settings",
													"com.android.settings.WirelessSettings");
											intent.setComponent(cm);
											intent.setAction(Intent.ACTION_VIEW);
											startActivity(intent);

										}

									});
					bd.create().show();
				}

			}
		});

		// Looked up here for the Handler, which shows or hides these views when the carousel
		// images arrive.
		viewFlow = (ViewFlow) findViewById(R.id.viewflow);
		ll_default = (LinearLayout) findViewById(R.id.ll_default);
		fl_adImg = (FrameLayout) findViewById(R.id.framelayout);
	}

	@Override
	public void onBackPressed() {
		// The back key goes through the inherited exit() instead of finishing this activity
		// directly.
		exit();
	}

	/**
	 * 获取b二级内容选择列表
	 */
	private void getEntranceList() {
		// Shown on the main thread before the worker starts; the Handler dismisses it on both
		// success and failure.
		pd.show();
		// The network call runs off the main thread. Any exception, network or JSON, is printed
		// and sent as HOMEDATAFAIL.
		new Thread(new Runnable() {

			Map<String, String> resultMap;

			@Override
			public void run() {
				String FUNCNAME = "getEntranceList";
				// 为二级导航获取所需参数
				Map<String, String> params = new HashMap<String, String>();
				params.put("comGId", comGroupId);
				// Sent with a fixed "false" value together with the group id.
				params.put("edit", "false");
				try {
					// 获取二级导航所需内容
					resultMap = HttpFormUtil.sendData2Server(hostUrl, FUNCNAME,
							params, null, 0);
					// 将获取的结果转为json数据格式
					JSONObject picUrlJSON = new JSONObject(
							resultMap.get("resultStr"));
					JSONArray picUrlArray = picUrlJSON
							.getJSONObject("response").getJSONArray(
									"getListRsp");
					// Each element needs all five keys: a missing one throws, and the load fails
					// with none of the entries. The handler adds them to homeList.
					List<Map<String, String>> list = new ArrayList<Map<String, String>>();
					for (int i = 0; i < picUrlArray.length(); i++) {
						homeMap = new HashMap<String, String>();
						JSONObject homeInfo = picUrlArray.getJSONObject(i);
						homeMap.put("listTitle",
								homeInfo.getString("listTitle"));
						homeMap.put("iconUrl", homeInfo.getString("iconUrl"));
						homeMap.put("parameterName",
								homeInfo.getString("parameterName"));
						homeMap.put("classId", homeInfo.getString("classId"));
						homeMap.put("linkUrl", homeInfo.getString("linkUrl"));
						list.add(homeMap);
					}
					// The finished list travels as msg.obj. The worker does not touch it after
					// sending, so only the main thread reads it from then on.
					Message msg = new Message();
					msg.what = HOMEDATALIST;
					msg.obj = list;
					handler.sendMessage(msg);

				} catch (Exception e) {

					e.printStackTrace();
					handler.sendEmptyMessage(HOMEDATAFAIL);
				}

			}
		}).start();

	}

	/***
	 * 获取广告栏的图片
	 */
	private void showAdPic() {
		// Replaced on every call, so ads from an earlier load do not carry over.
		picList = new ArrayList<Map<String, String>>();
		// bmpList is created in initOnlineData before this runs; this thread only appends to it.
		new Thread(new Runnable() {

			Map<String, String> resultMap;

			@Override
			public void run() {
				// Uses the same request and response shape as the entrance list, with a different
				// function name and no "edit" parameter.
				String FUNCNAME = "getIndexAdList";
				// 为广告列表获取所需参数
				Map<String, String> params = new HashMap<String, String>();
				params.put("comGId", comGroupId);
				try {
					// 获取广告列表内容
					resultMap = HttpFormUtil.sendData2Server(hostUrl, FUNCNAME,
							params, null, 0);
					// 将获取的结果转为json数据格式
					JSONObject picUrlJSON = new JSONObject(
							resultMap.get("resultStr"));
					JSONArray picUrlArray = picUrlJSON
							.getJSONObject("response").getJSONArray(
									"getListRsp");
					// An element that lacks any of the five keys throws out to the outer catch. No
					// CAROUSELPICOK is then sent, and the carousel stays hidden.
					for (int i = 0; i < picUrlArray.length(); i++) {
						picMap = new HashMap<String, String>();
						JSONObject picInfo = picUrlArray.getJSONObject(i);
						picMap.put("listId", picInfo.getString("listId"));
						picMap.put("listTitle", picInfo.getString("listTitle"));
						picMap.put("adTag", picInfo.getString("adTag"));
						picMap.put("imgurl", picInfo.getString("imgurl"));
						picMap.put("adLink", picInfo.getString("adLink"));

						picList.add(picMap);
					}
					// Images are downloaded one after another on this thread. A failed download is
					// logged and skipped, so bmpList can be shorter than picList, and carousel
					// positions follow the successful downloads only.
					for (int i = 0; i < picList.size(); i++) {
						String imgUrl = picList.get(i).get("imgurl");
						String adLink = picList.get(i).get("adLink");
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("adLink", adLink);
						try {
							InputStream in = new URL(imgUrl).openConnection()
									.getInputStream();
							Bitmap bmp = BitmapFactory.decodeStream(in);
							in.close();
							map.put("bmp", bmp);
							bmpList.add(map);
						} catch (Exception e) {

							e.printStackTrace();
						}

					}
					// Sent even if no image downloaded; the Handler checks bmpList's size before
					// it builds the carousel.
					Message msg = new Message();
					msg.what = CAROUSELPICOK;
					handler.sendMessage(msg);

				} catch (Exception e) {

					// A network or parse failure is only logged: no message is sent, and the
					// default layout stays in place.
					e.printStackTrace();
				}

			}
		}).start();
	}

	/**
	 * 按钮点击事件处理
	 * 
	 * @param v
	 */
	public void click(View v) {
		// Dispatches on the clicked view's id; ids other than these two are ignored.
		switch (v.getId()) {
		case R.id.btn_search:
			Intent intent1 = new Intent(this, SearchActivity.class);

			startActivity(intent1);

			break;
		case R.id.btn_unlogin:
			// userId is the value read in the last onResume.
			if (userId != null) {
				Intent intent = new Intent(this, VipCenterActivity.class);
				startActivity(intent);
			} else {

				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("flag", 1);
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume, so a login or logout made in another screen shows on the button
		// when the user comes back.
		userInfoSp = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		userId = userInfoSp.getString("userId", null);
		System.out.println("运行MainActivity中的onResume方法");
		if (userId != null) {
			login.setText("已登录");
		} else {
			login.setText("未登录");
		}
		// After the settings round trip, everything is reloaded once and wentToSettings is
		// cleared. If the device is still offline, it stays set so every later resume shows the
		// toast and retries.
		if (CommonUtils.checkWebCon(this) && wentToSettings) {
			initOnlineData();
			showAdPic();
			getEntranceList();
			wentToSettings = false;
		} else {
			if (wentToSettings) {
				Toast.makeText(this, "网络还未准备好，请稍后", Toast.LENGTH_LONG).show();
			}

		}
	}

	@Override
	protected void onDestroy() {
		// 解注册退出广播接收器
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * 自定义广播接收器，收到退出广播后清除用户信息并关闭界面
	 */
	class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Clears every key in "UserInfo", including userId, and commits synchronously before
			// this activity finishes.
			SharedPreferences sp = getSharedPreferences("UserInfo",
					Context.MODE_PRIVATE);
			sp.edit().clear().commit();
			finish();
		}

	}

}
