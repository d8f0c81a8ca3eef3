/*
 * Shows a paged list of topics in a pull-to-refresh list, with a footer button that loads more
 * pages. getTopicList posts a form request on a worker thread, parses the JSON reply into
 * InfoTopicBean items and hands them to the handler. The handler runs on the main thread and
 * appends them to topicList, the list the adapter displays. clearOnNextLoad decides whether a
 * delivery first empties the list, so a refresh replaces content while the footer button appends
 * the next page. The publish button requires a stored user id, and the back button broadcasts the
 * action that makes InfoTabActivity return to its main tab.
 */
package com.mirara.businfo.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.mirara.businfo.adapter.InfoTopiAdapter;
import com.mirara.businfo.domain.InfoTopicBean;
import com.mirara.businfo.util.HttpFormUtil;
import com.mirara.widget.DownRefreshListView;
import com.mirara.widget.DownRefreshListView.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 话题
 */
public class InfoTopicActivity extends BaseActivity {
	private DownRefreshListView lvInfoTopic;
	private Button btnMoreData;
	private LayoutInflater inflater;
	private List<InfoTopicBean> topicList;
	private InfoTopiAdapter adapter;
	/**
	 * Zero-based page index sent with each request; the footer button adds one and a refresh
	 * resets it to 0, with size items asked for per page.
	 */
	private int page = 0;
	private int size = 10;
	private String classId = "1";
	private String userId;
	private String pageNext;
	
	/**
	 * Starts true so the first load replaces the empty list; the handler sets it false after one
	 * clear so later pages add on, and onRefresh sets it back to true.
	 */
	private boolean clearOnNextLoad = true;
	private ProgressDialog pd;
	
	/**
	 * Built while the activity is created on the main thread, so it is bound to that thread's
	 * looper, and the worker thread reaches the views only through it.
	 */
	private Handler handler = new Handler () {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				pd.dismiss();
				// Example: after pages 0 and 1 show 20 topics, a refresh clears them, and the next
				// delivery leaves only page 0's items, up to ten.
				if (clearOnNextLoad) {
					topicList.clear();
					clearOnNextLoad = false;
				}
				topicList.addAll((List<InfoTopicBean>) msg.obj);
				adapter.notifyDataSetChanged();
				// pageNext is written by the worker before it sends this message; only the exact
				// text "true" keeps the footer button visible, and anything else hides it.
				if (pageNext != null && "true".equals(pageNext)) {
					btnMoreData.setVisibility(View.VISIBLE);
				} else {
					btnMoreData.setVisibility(View.GONE);
				}
				// Both outcomes dismiss the dialog and end the pull-to-refresh state, so neither
				// is left spinning after a failed request.
				lvInfoTopic.onRefreshComplete();
				break;
			case 1:
				pd.dismiss();
				lvInfoTopic.onRefreshComplete();
				Toast.makeText(InfoTopicActivity.this, "请求数据失败", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.info_topic_activity);
		init();
		// The dialog is dismissed by message 0, sent after a successful parse, or by message 1 on
		// failure.
		pd.show();
		getTopicList(page, size, classId);
	}

	private void getTopicList(final int page , final int size ,final String classId) {
		new Thread (new Runnable() {
			@Override
			public void run() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("page", ""+page);
				params.put("size", ""+size);
				params.put("type", "default");
				params.put("typeId", "0");
				params.put("keyword", "");
				params.put("comGId", comGroupId);
				params.put("userId", "0");
				try {
					Map<String, String> resultMap = HttpFormUtil.sendData2Server(hostUrl, "getMsgList", params, null, 0);
					// Any missing key or bad JSON lands in the catch, which sends message 1.
					JSONObject response = new JSONObject(resultMap.get("resultStr")).getJSONObject("response");
					// A missing pageNext becomes an empty string, which the handler treats as no
					// further page.
					pageNext = response.optString("pageNext", "");
					
					JSONArray jArray = response.getJSONArray("getListRsp");
					List<InfoTopicBean> list = new ArrayList<InfoTopicBean>();
					for (int i = 0; i < jArray.length(); i++) {
						InfoTopicBean infoTopicBean = new InfoTopicBean();
						JSONObject topicJson = jArray.getJSONObject(i);
						// Each missing field gets the same placeholder text instead of failing, so
						// only a missing response object or getListRsp array aborts the parse.
						infoTopicBean.setVip(topicJson.optString("vip", "未填写"));
						infoTopicBean.setVideoUrl(topicJson.optString("videourl", "未填写"));
						infoTopicBean.setThumbUrl(topicJson.optString("thumburl", "未填写"));
						infoTopicBean.setListTitle(topicJson.optString("listTitle", "未填写"));
						infoTopicBean.setListText(topicJson.optString("listText", "未填写"));
						infoTopicBean.setNickName(topicJson.optString("nickName", "未填写"));
						infoTopicBean.setUserId(topicJson.optString("userId", "未填写"));
						infoTopicBean.setListId(topicJson.optString("ListId", "未填写"));
						infoTopicBean.setUserIcon(topicJson.optString("userIcon", "未填写"));
						infoTopicBean.setListDate(topicJson.optString("listDate", "未填写"));
						infoTopicBean.setDiscussNum(topicJson.optString("discussNum", "未填写"));
						infoTopicBean.setImgUrl(topicJson.optString("imgurl", "未填写"));
						list.add(infoTopicBean);
					}
					// The list is built fully on this thread and passed whole as msg.obj, so
					// topicList itself is changed only in handleMessage.
					handler.obtainMessage(0, list).sendToTarget();
					
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				}
				
			}
		}).start();
	}

	/**
	 * 按钮的点击事件。
	 */
	public void click(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_pubTopic:
			SharedPreferences sp = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
			// The user id is read again on every click so that a login finished after init is
			// seen; "0", the stored default, means no user.
			userId = sp.getString("userId", "0");
			if (userId == null || "0".equals(userId)) {
				AlertDialog.Builder bd = new AlertDialog.Builder(InfoTopicActivity.this).setTitle("温馨提示").setMessage("您还未登陆，请点击确认，登陆之后再发布话题")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(InfoTopicActivity.this, LoginActivity.class);
						startActivity(intent);
					}
				});
				bd.create().show();
			} else {
				Intent intent = new Intent(InfoTopicActivity.this, InfoTopicPubActivity.class);
				intent.putExtra("typeId", "0");
				startActivity(intent);
			}
			break;
		case R.id.btn_back:
			Intent intent = new Intent();
			// InfoTabActivity's receiver listens for this action and switches to its main tab, so
			// back moves between tabs instead of closing the screen.
			intent.setAction("com.mirara.businfo.info.main");
			sendBroadcast(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 初始化各组件
	 */
	private void init () {
		// Created here because onCreate shows it right after init returns.
		pd = new ProgressDialog(this);
		pd.setMessage("正在请求数据");
		
		inflater = this.getLayoutInflater();
		SharedPreferences sp = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		userId = sp.getString("userId", "0");
		View footerView = inflater.inflate(R.layout.footer_view, null);
		btnMoreData = (Button) footerView.findViewById(R.id.btn_moreData);
		lvInfoTopic = (DownRefreshListView) findViewById(R.id.info_topic_lv);
		topicList = new ArrayList<InfoTopicBean>();
		adapter = new InfoTopiAdapter(InfoTopicActivity.this, topicList);
		btnMoreData.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				page = page + 1;
				pd.show();
				getTopicList(page, size, classId);
			}
		});
		// The footer is added before setAdapter, which older ListView versions require.
		lvInfoTopic.addFooterView(footerView);
		lvInfoTopic.setAdapter(adapter);
		lvInfoTopic.setonRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				page = 0;
				pd.show();
				new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						try {
							clearOnNextLoad = true;
							getTopicList(0, size , classId);
						} catch (Exception e) {
							e.printStackTrace();
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						adapter.notifyDataSetChanged();
					}
				}.execute();
			}
		});
	}

	/**
	 * 重写back键的方法。直接在销毁Activity。
	 */
	@Override
	public void onBackPressed() {
		// Closes this child activity directly.
		this.finish();
	}
}
