package com.mirara.businfo.main;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.mirara.businfo.adapter.InfoTopiAdapter;
import com.mirara.businfo.domain.InfoTopicBean;
import com.mirara.businfo.util.HttpFormUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索：标题或内容含关键字的消息
 */
public class SearchActivity extends BaseActivity {
	private EditText etKeyword;
	private List<InfoTopicBean> resultList = new ArrayList<InfoTopicBean>();
	private InfoTopiAdapter adapter;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			resultList.clear();
			resultList.addAll((List<InfoTopicBean>) msg.obj);
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search);
		etKeyword = (EditText) findViewById(R.id.et_keyword);
		adapter = new InfoTopiAdapter(this, resultList);
		((ListView) findViewById(R.id.lv_search)).setAdapter(adapter);
	}

	public void click(View v) {
		if (v.getId() != R.id.btn_doSearch) {
			return;
		}
		final String keyword = etKeyword.getText().toString().trim();
		if ("".equals(keyword)) {
			Toast.makeText(this, "请输入关键字", Toast.LENGTH_LONG).show();
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("page", "0");
				params.put("size", "20");
				params.put("type", "default");
				params.put("typeId", "");
				params.put("keyword", keyword);
				params.put("comGId", comGroupId);
				params.put("userId", "0");
				try {
					Map<String, String> resultMap = HttpFormUtil.sendData2Server(hostUrl, "getMsgList", params, null, 0);
					JSONArray jArray = new JSONObject(resultMap.get("resultStr")).getJSONObject("response").getJSONArray("getListRsp");
					List<InfoTopicBean> list = new ArrayList<InfoTopicBean>();
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject json = jArray.getJSONObject(i);
						InfoTopicBean bean = new InfoTopicBean();
						bean.setListId(json.optString("ListId"));
						bean.setListTitle(json.optString("listTitle"));
						bean.setListText(json.optString("listText"));
						bean.setNickName(json.optString("nickName"));
						bean.setListDate(json.optString("listDate"));
						bean.setDiscussNum(json.optString("discussNum"));
						bean.setImgUrl(json.optString("imgurl"));
						bean.setVideoUrl(json.optString("videourl"));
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
