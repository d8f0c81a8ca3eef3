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
 * 会员登录：成功后把用户的 userId 与 userName 存入 "UserInfo" 并关闭
 */
public class LoginActivity extends BaseActivity {
	private EditText etUserName;
	private EditText etPassword;
	private ProgressDialog pd;
	private JSONObject response;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			pd.dismiss();
			if ("success".equals(response.optString("status"))) {
				getSharedPreferences("UserInfo", MODE_PRIVATE).edit()
						.putString("userId", response.optString("userId"))
						.putString("userName", response.optString("userName")).commit();
				Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_LONG).show();
				finish();
			} else {
				Toast.makeText(LoginActivity.this, response.optString("error"), Toast.LENGTH_LONG).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login);
		etUserName = (EditText) findViewById(R.id.et_userName);
		etPassword = (EditText) findViewById(R.id.et_password);
		pd = new ProgressDialog(this);
		pd.setMessage("正在登录");
	}

	public void click(View v) {
		if (v.getId() != R.id.btn_login) {
			return;
		}
		final String userName = etUserName.getText().toString().trim();
		final String password = etPassword.getText().toString();
		if ("".equals(userName) || "".equals(password)) {
			Toast.makeText(this, "请输入用户名和密码", Toast.LENGTH_LONG).show();
			return;
		}
		pd.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("userName", userName);
				params.put("password", password);
				params.put("comGId", comGroupId);
				try {
					Map<String, String> resultMap = HttpFormUtil.sendData2Server(hostUrl, "login", params, null, 0);
					response = new JSONObject(resultMap.get("resultStr")).getJSONObject("response");
					handler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
