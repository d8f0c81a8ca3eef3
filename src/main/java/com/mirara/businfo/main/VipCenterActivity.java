package com.mirara.businfo.main;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * 会员中心：显示已登录的用户，可退出登录
 */
public class VipCenterActivity extends BaseActivity {
	private SharedPreferences userInfoSp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.vip_center);
		userInfoSp = getSharedPreferences("UserInfo", MODE_PRIVATE);
		((TextView) findViewById(R.id.tv_vipUser)).setText(userInfoSp.getString("userName", ""));
	}

	public void click(View v) {
		if (v.getId() == R.id.btn_logout) {
			userInfoSp.edit().remove("userId").remove("userName").commit();
			finish();
		}
	}
}
