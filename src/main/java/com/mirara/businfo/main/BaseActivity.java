package com.mirara.businfo.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 各界面的基类：应用的标题与名称，以及后台地址与商社组号（res/values/settings.xml）
 */
public class BaseActivity extends Activity {
	protected String appTitle;
	protected String appName;
	protected String hostUrl;
	protected String comGroupId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appTitle = getString(R.string.app_title);
		appName = getString(R.string.app_name);
		hostUrl = getString(R.string.host_url);
		comGroupId = getString(R.string.com_group_id);
	}

	/**
	 * 发送退出广播，MainActivity 的 MyReceiver 收到后清除用户信息并关闭
	 */
	protected void exit() {
		sendBroadcast(new Intent("com.mirara.exit"));
	}
}
