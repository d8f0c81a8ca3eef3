package com.mirara.businfo.main;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.ListView;

import com.mirara.businfo.adapter.InfoVideoAdapter;
import com.mirara.businfo.domain.InfoVideoBean;
import com.mirara.businfo.util.HttpFormUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 视频：typeId 为 2 的消息列表
 */
public class InfoVideoActivity extends BaseActivity {
	private List<InfoVideoBean> videoList;
	private InfoVideoAdapter adapter;
	private ProgressDialog pd;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			pd.dismiss();
			videoList.addAll((List<InfoVideoBean>) msg.obj);
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.info_video_activity);
		pd = new ProgressDialog(this);
		pd.setMessage("正在请求数据");
		videoList = new ArrayList<InfoVideoBean>();
		adapter = new InfoVideoAdapter(this, videoList);
		((ListView) findViewById(R.id.lv_infoVideo)).setAdapter(adapter);
		pd.show();
		getVideoList();
	}

	private void getVideoList() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("page", "0");
				params.put("size", "10");
				params.put("type", "default");
				params.put("typeId", "2");
				params.put("keyword", "");
				params.put("comGId", comGroupId);
				params.put("userId", "0");
				try {
					Map<String, String> resultMap = HttpFormUtil.sendData2Server(hostUrl, "getMsgList", params, null, 0);
					JSONArray jArray = new JSONObject(resultMap.get("resultStr")).getJSONObject("response").getJSONArray("getListRsp");
					List<InfoVideoBean> list = new ArrayList<InfoVideoBean>();
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject videoJson = jArray.getJSONObject(i);
						InfoVideoBean bean = new InfoVideoBean();
						bean.setListId(videoJson.optString("ListId", "未填写"));
						bean.setInfoVideoTitle(videoJson.optString("listTitle", "未填写"));
						bean.setInfoVideoDes(videoJson.optString("listText", "未填写"));
						bean.setInfoVideoTime(videoJson.optString("listDate", "未填写"));
						bean.setImgUrl(videoJson.optString("imgurl", "未填写"));
						list.add(bean);
					}
					handler.obtainMessage(0, list).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
