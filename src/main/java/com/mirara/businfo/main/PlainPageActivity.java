package com.mirara.businfo.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

/**
 * 选项卡中只有一行标题的页面，标题为该界面在清单中的名称
 */
public class PlainPageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.plain_page);
		((TextView) findViewById(R.id.tv_title)).setText(getTitle());
	}
}
