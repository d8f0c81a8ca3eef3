/*
 * Hosts five child activities as tabs of a TabHost and keeps the bottom radio buttons in step with
 * the tab on screen. onCreate runs its steps in a fixed order: init builds the five content
 * intents and hooks the radio buttons to onCheckedChanged, setUpIntent adds the tabs under fixed
 * tags, registerBroadCast starts listening, getAction picks the first tab from the launch intent,
 * and getBottomText relabels the buttons from launch extras. The tab changes by three routes that
 * all end in setCurrentTabByTag: a radio button being checked, the launch "action" extra, or a
 * broadcast handled by MyReceiver.
 */
package com.mirara.businfo.main;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InfoTabActivity extends TabActivity implements OnCheckedChangeListener {
	/**标签集中管理类*/
	private TabHost tabHost ;
	/**Intent实体对象*/
	private Intent infoMainIntent ;
	private Intent infoPicIntent;
	private Intent infoVideoIntent;
	private Intent infoSubjectIntent;
	private Intent infoTopicIntent;
	/**
	 * Created and registered in onCreate and unregistered in onDestroy; both calls must use this
	 * same object.
	 */
	private MyReceiver receiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires the window feature request to come before setContentView and throws
		// otherwise.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.info_tab_activity);
		init();
		// Tabs must exist before getAction selects one by tag, and setUpIntent needs the intents
		// that init creates, so these three calls cannot be reordered.
		setUpIntent();
		registerBroadCast();
		getAction();
		getBottomText();
	}
	
	private void getBottomText () {
		// Launch extras come as "size" plus indexed pairs "tag0"/"listTitle0" up to size-1; a
		// missing "size" gives 0, and the labels from the layout stay.
		int size = getIntent().getIntExtra("size", 0);
		List<Map<String, String>> bottomList = new ArrayList<Map<String,String>>();
		for (int i = 0; i < size; i++) {
			Map<String, String> map = new HashMap<String, String>();
			String tag = getIntent().getStringExtra("tag"+i);
			map.put("tag", tag);
			String listTitle = getIntent().getStringExtra("listTitle"+i);
			// 英文半角空格和中文全角空格
			listTitle = listTitle.replaceAll(" ", "");
			// Example: tag0 "shipin" with listTitle0 " A B " puts "AB" on the video button.
			listTitle = listTitle.replaceAll("　", "");
			map.put("name", listTitle);
			bottomList.add(map);
		}
		// Each entry whose tag matches one of the five known values sets that button's text;
		// unknown tags are skipped, and a repeated tag leaves the last title in place.
		for (int i = 0; i < bottomList.size(); i++) {
			if ("zixun".equals(bottomList.get(i).get("tag"))) {
				RadioButton rb = (RadioButton) findViewById(R.id.rb_infoMain);
				rb.setText(bottomList.get(i).get("name"));
			} else if ("shipin".equals(bottomList.get(i).get("tag"))) {
				RadioButton rb = (RadioButton) findViewById(R.id.rb_infoVideo);
				rb.setText(bottomList.get(i).get("name"));
			} else if ("tupian".equals(bottomList.get(i).get("tag"))) {
				RadioButton rb = (RadioButton) findViewById(R.id.rb_infoPic);
				rb.setText(bottomList.get(i).get("name"));
			} else if ("huati".equals(bottomList.get(i).get("tag"))) {
				RadioButton rb = (RadioButton) findViewById(R.id.rb_infoTopic);
				rb.setText(bottomList.get(i).get("name"));
			} else if ("zhuanti".equals(bottomList.get(i).get("tag"))) {
				RadioButton rb = (RadioButton) findViewById(R.id.rb_infoSubject);
				rb.setText(bottomList.get(i).get("name"));
			}
		}
	}
	
	private void getAction () {
		String action = getIntent().getStringExtra("action");
		// Checking the button also fires onCheckedChanged, which selects the same tag again, so
		// tab and button agree; an absent or unmatched action leaves the TabHost on the first tab
		// added, infoMainTab.
		if (action != null && "资讯".equals(action)) {
			tabHost.setCurrentTabByTag("infoMainTab");
			RadioButton rb = (RadioButton) findViewById(R.id.rb_infoMain);
			rb.setChecked(true);
		} else if (action != null && "视频".equals(action)) {
			tabHost.setCurrentTabByTag("infoVideoTab");
			RadioButton rb = (RadioButton) findViewById(R.id.rb_infoVideo);
			rb.setChecked(true);
		} else if (action != null && "图片".equals(action)) {
			tabHost.setCurrentTabByTag("infoPicTab");
			RadioButton rb = (RadioButton) findViewById(R.id.rb_infoPic);
			rb.setChecked(true);
		} else if (action != null && "话题".equals(action)) {
			tabHost.setCurrentTabByTag("infoTopicTab");
			RadioButton rb = (RadioButton) findViewById(R.id.rb_infoTopic);
			rb.setChecked(true);
		} else if (action != null && "专题".equals(action)) {
			tabHost.setCurrentTabByTag("infoSubjectTab");
			RadioButton rb = (RadioButton) findViewById(R.id.rb_infoSubject);
			rb.setChecked(true);
		}
	}
	
	private void registerBroadCast () {
		IntentFilter filter = new IntentFilter () ;
		// The receiver hears only the actions added to this filter; InfoTopicActivity's back
		// button sends this action.
		filter.addAction("com.mirara.businfo.info.main");
		/* 实例化接收者 */
		receiver = new MyReceiver();
		/* 注册接收者 */
		this.registerReceiver(receiver, filter);
	}
	
	@Override
	protected void onDestroy() {
		/* 注销接收者 */
		this.unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**自定义类，收到广播时，改变tab的中的视图 */
	class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Each branch mirrors getAction: it selects the tab by the tag given in setUpIntent
			// and checks the matching button so the bottom bar follows.
			if ("com.mirara.businfo.info.main".equals(action)) {
				tabHost.setCurrentTabByTag("infoMainTab");
				RadioButton rb = (RadioButton) findViewById(R.id.rb_infoMain);
				rb.setChecked(true);
			} else if ("com.mirara.businfo.info.video".equals(action)) {
				tabHost.setCurrentTabByTag("infoVideoTab");
				RadioButton rb = (RadioButton) findViewById(R.id.rb_infoVideo);
				rb.setChecked(true);
			} else if ("com.mirara.businfo.info.pic".equals(action)) {
				tabHost.setCurrentTabByTag("infoPicTab");
				RadioButton rb = (RadioButton) findViewById(R.id.rb_infoPic);
				rb.setChecked(true);
			} else if ("com.mirara.businfo.info.topic".equals(action)) {
				tabHost.setCurrentTabByTag("infoTopicTab");
				RadioButton rb = (RadioButton) findViewById(R.id.rb_infoTopic);
				rb.setChecked(true);
			} else if ("com.mirara.businfo.info.subject".equals(action)) {
				tabHost.setCurrentTabByTag("infoSubjectTab");
				RadioButton rb = (RadioButton) findViewById(R.id.rb_infoSubject);
				rb.setChecked(true);
			}
		}
	}

	private void setUpIntent() {
		// These tag strings are the keys every other method uses to select a tab, so renaming one
		// means changing all of them; the order here sets the tab index, with infoMainTab first
		// and so shown by default.
		tabHost.addTab(buildTabSpec("infoMainTab", infoMainIntent,
				R.drawable.ic_launcher, "infoMain"));
		tabHost.addTab(buildTabSpec("infoPicTab", infoPicIntent,
				R.drawable.ic_launcher, "infoPic"));
		tabHost.addTab(buildTabSpec("infoVideoTab", infoVideoIntent,
				R.drawable.ic_launcher, "infoVideo"));
		tabHost.addTab(buildTabSpec("infoSubjectTab", infoSubjectIntent,
				R.drawable.ic_launcher, "infoSubject"));
		tabHost.addTab(buildTabSpec("infoTopicTab", infoTopicIntent,
				R.drawable.ic_launcher, "infoTopic"));
	}

	/**
	 * 初始化各组件
	 */
	private void init() {
		// getTabHost looks up the TabHost in the layout already set, so setContentView must have
		// run first.
		tabHost = getTabHost();
		infoMainIntent = new Intent(this, InfoMainActivity.class);
		infoPicIntent = new Intent(this, InfoPicActivity.class);
		infoVideoIntent = new Intent(this, InfoVideoActivity.class);
		infoSubjectIntent = new Intent(this, InfoSubjectActivity.class);
		infoTopicIntent = new Intent(this,InfoTopicActivity.class);
		// 为单选按钮添加监听器
		((RadioButton) this.findViewById(R.id.rb_infoMain))
				.setOnCheckedChangeListener(this);
		((RadioButton) this.findViewById(R.id.rb_infoPic))
				.setOnCheckedChangeListener(this);
		((RadioButton) this.findViewById(R.id.rb_infoSubject))
				.setOnCheckedChangeListener(this);
		((RadioButton) this.findViewById(R.id.rb_infoTopic))
				.setOnCheckedChangeListener(this);
		((RadioButton) this.findViewById(R.id.rb_infoVideo))
				.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking a button also calls this method, with false; ignoring that call means only
		// the newly checked button moves the tab.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.rb_infoMain:
				tabHost.setCurrentTabByTag("infoMainTab");
				break;
			case R.id.rb_infoVideo:
				tabHost.setCurrentTabByTag("infoVideoTab");
				break;
			case R.id.rb_infoPic:
				tabHost.setCurrentTabByTag("infoPicTab");
				break;
			case R.id.rb_infoSubject:
				tabHost.setCurrentTabByTag("infoSubjectTab");
				break;
			case R.id.rb_infoTopic:
				tabHost.setCurrentTabByTag("infoTopicTab");
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 动态设置标签
	 */
	private TabSpec buildTabSpec(String tag, Intent content, int resIcon,
			String resLabel) {
		// The label and icon form the tab's indicator, and setContent with an intent runs that
		// activity inside the tab when the tab is shown.
		return tabHost.newTabSpec(tag)
				.setIndicator(resLabel, getResources().getDrawable(resIcon))
				.setContent(content);
	}

}
