package com.mirara.businfo.main;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mirara.businfo.util.HttpFormUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 评论列表：articleId 与 typeId 所指信息的全部评论，标题为 infoTitle
 */
public class InfoPinglunActivity extends BaseActivity {
	private List<String> pinglunList = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			pinglunList.addAll((List<String>) msg.obj);
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.info_pinglun);
		((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("infoTitle"));
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, pinglunList);
		((ListView) findViewById(R.id.lv_pinglun)).setAdapter(adapter);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("articleId", getIntent().getStringExtra("articleId"));
				params.put("typeId", getIntent().getStringExtra("typeId"));
				params.put("comGId", comGroupId);
				try {
					Map<String, String> resultMap = HttpFormUtil.sendData2Server(hostUrl, "getDiscussList", params, null, 0);
					JSONArray jArray = new JSONObject(resultMap.get("resultStr")).getJSONObject("response").getJSONArray("getListRsp");
					List<String> list = new ArrayList<String>();
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject discuss = jArray.getJSONObject(i);
						list.add(discuss.optString("nickName") + "：" + discuss.optString("content")
								+ "  " + discuss.optString("date"));
					}
					handler.obtainMessage(0, list).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
