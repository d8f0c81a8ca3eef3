package com.mirara.businfo.main;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.mirara.businfo.util.HttpFormUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 以已登录的用户发布一条消息，typeId 为所在的列表（0 话题，1 商社）
 */
public class InfoTopicPubActivity extends BaseActivity {
	private EditText etTitle;
	private EditText etContent;
	private ProgressDialog pd;
	private JSONObject response;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			pd.dismiss();
			if ("success".equals(response.optString("status"))) {
				Toast.makeText(InfoTopicPubActivity.this, "发布成功", Toast.LENGTH_LONG).show();
				finish();
			} else {
				Toast.makeText(InfoTopicPubActivity.this, response.optString("error"), Toast.LENGTH_LONG).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.info_topic_pub);
		etTitle = (EditText) findViewById(R.id.et_pubTitle);
		etContent = (EditText) findViewById(R.id.et_pubContent);
		pd = new ProgressDialog(this);
		pd.setMessage("正在发布");
	}

	public void click(View v) {
		if (v.getId() != R.id.btn_pubSend) {
			return;
		}
		final String title = etTitle.getText().toString().trim();
		final String content = etContent.getText().toString().trim();
		if ("".equals(title) || "".equals(content)) {
			Toast.makeText(this, "请输入标题和内容", Toast.LENGTH_LONG).show();
			return;
		}
		pd.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("typeId", getIntent().getStringExtra("typeId"));
				params.put("userId", getSharedPreferences("UserInfo", MODE_PRIVATE).getString("userId", "0"));
				params.put("title", title);
				params.put("content", content);
				params.put("comGId", comGroupId);
				try {
					Map<String, String> resultMap = HttpFormUtil.sendData2Server(hostUrl, "addMsg", params, null, 0);
					response = new JSONObject(resultMap.get("resultStr")).getJSONObject("response");
					handler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
