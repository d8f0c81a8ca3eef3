/*
 * Hosts five tab pages, each running its own activity, and switches them from a row of radio
 * buttons instead of the TabHost's own indicators. onCreate first builds the intents and attaches
 * the button listeners. It then adds the tabs by tag and registers a broadcast receiver, and last
 * applies the starting tab and the button labels taken from the launching intent's extras. A
 * checked button, an "action" extra and a received broadcast each end in setCurrentTabByTag with
 * one of the five tags added in setUpIntent. The receiver lives from onCreate until onDestroy.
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
import android.widget.RadioButton;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 以选项卡方式实现的表格布局
 *
 */
public class BusTabActivity extends TabActivity implements CompoundButton.OnCheckedChangeListener{

	/**
	 * Kept in a field so onDestroy can unregister the same instance that registerBroadCast
	 * registered.
	 */
	private MyReceiver receiver;
	/**
	 * The five intents are built in init and handed to the TabHost in setUpIntent as tab content,
	 * so init must run first or addTab would get null content.
	 */
	private Intent supplyIntent;//一个选项对应一个Activity
	private Intent procureIntent;
	private Intent yellowIntent;
	private Intent showIntent;
	private Intent tradingIntent;
	private TabHost tabHost;//在复合体控件中装着放选项卡的空间和内容控件的容器
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//设置窗口特征为无标题(必须放在setContentView()方法前）
		setContentView(R.layout.bus_item_table);

		// init must run before setUpIntent, which uses tabHost and the intents it fills; getAction
		// runs after setUpIntent because setCurrentTabByTag only finds tags that were already
		// added.
		init();//初始化
		setUpIntent();//设置Intent
		// Registered here and unregistered in onDestroy, so the receiver acts only while this
		// activity exists.
		registerBroadCast();
		getAction();
		getBottomText();
		
	}

	/**获取底部的文字
	 * 以List<Map<String,String>> list的形式来显示
	 */
	private void getBottomText() {
		
		// The extras "size", "tag0".."tagN-1" and "listTitle0".."listTitleN-1" describe the
		// labels; a missing "size" gives 0, so no label is changed and the layout's own texts
		// stay.
		int size = getIntent().getIntExtra("size",0);
		List<Map<String,String>> list = new ArrayList<Map<String,String>>();
		
		for(int i=0;i<size;i++){
			Map<String, String> map = new HashMap<String, String>();
			map.put("tag", getIntent().getStringExtra("tag"+i));
			String title=getIntent().getStringExtra("listTitle"+i);
			// Strips ASCII spaces and then full-width spaces everywhere in the string, not just at
			// its ends, e.g. "供 应" becomes "供应".
			title=title.replaceAll(" ", "");
			title=title.replaceAll("　", "");
			map.put("name", title);
			
			list.add(map);
		}
		// Each known tag picks one radio button to relabel; unknown tags are skipped, and if a tag
		// repeats, the later entry's name wins because it is set last.
		for(int i=0;i<list.size();i++){
			if( "gongying".equals(list.get(i).get("tag")) ){
				((RadioButton)findViewById(R.id.bus_tab_supply)).setText(list.get(i).get("name"));
			}else if( "zhanhui".equals(list.get(i).get("tag")) ){
				((RadioButton)findViewById(R.id.bus_tab_show)).setText(list.get(i).get("name"));
			}else if( "qiugou".equals(list.get(i).get("tag")) ){
				((RadioButton)findViewById(R.id.bus_tab_procure)).setText(list.get(i).get("name"));
			}else if( "huangye".equals(list.get(i).get("tag")) ){
				((RadioButton)findViewById(R.id.bus_tab_yellow)).setText(list.get(i).get("name"));
			}else if( "shangshe".equals(list.get(i).get("tag")) ){
				((RadioButton)findViewById(R.id.bus_tab_trading)).setText(list.get(i).get("name"));
			}
		}
	}

	/**获得Action
	 * 实现方法：
	 * 判断Action等于哪个tab名称，就跳转到相应的界面
	 */
	private void getAction(){
		// A missing extra leaves action null, so no branch matches and the tab host keeps
		// whichever tab it already shows.
		String action =getIntent().getStringExtra("action");
		
		if(action!=null && "供应".equals(action)){
			// Both the tab and the button are set; checking the button also fires
			// onCheckedChanged, whose listener was attached in init, and that selects the same tag
			// again.
			tabHost.setCurrentTabByTag("supply_tab");//按tab的标签来跳转
			((RadioButton)findViewById(R.id.bus_tab_supply)).setChecked(true);		
		}else if(action!=null && "展会".equals(action)){
			tabHost.setCurrentTabByTag("show_tab");
			((RadioButton)findViewById(R.id.bus_tab_show)).setChecked(true);	
		}else if(action!=null && "求购".equals(action)){
			tabHost.setCurrentTabByTag("procure_tab");
			((RadioButton)findViewById(R.id.bus_tab_procure)).setChecked(true);	
		}else if(action!=null && "黄页".equals(action)){
			tabHost.setCurrentTabByTag("yellow_tab");//按tab的标签来跳转
			((RadioButton)findViewById(R.id.bus_tab_yellow)).setChecked(true);	
		}else if(action!=null && "商社".equals(action)){
			tabHost.setCurrentTabByTag("trading_tab");//按tab的标签来跳转
			((RadioButton)findViewById(R.id.bus_tab_trading)).setChecked(true);	
		}
		
	}
	/**
	 * The tags added here are the only names the other methods pass to setCurrentTabByTag; each
	 * tab starts its intent's activity as its content.
	 */
	private void setUpIntent(){
		/**TabHost的api (addTab|newTabSpec)  
		 */
		tabHost.addTab(buildTabSpec("supply_tab",supplyIntent,R.drawable.ic_launcher,"supply"));
		tabHost.addTab(buildTabSpec("procure_tab",procureIntent,R.drawable.ic_launcher,"procure"));
		tabHost.addTab(buildTabSpec("yellow_tab",yellowIntent,R.drawable.ic_launcher,"yellow"));
		tabHost.addTab(buildTabSpec("show_tab",showIntent,R.drawable.ic_launcher,"show"));
		tabHost.addTab(buildTabSpec("trading_tab",tradingIntent,R.drawable.ic_launcher,"trading"));
	}

	private void init(){
		tabHost = getTabHost();//获得TabActivity的TabHost
		supplyIntent = new Intent(this,BusSupplyActivity.class);
		procureIntent = new Intent(this,BusProcureActivity.class);
		yellowIntent = new Intent(this,BusYellowActivity.class);
		showIntent = new Intent(this,BusShowActivity.class);
		tradingIntent = new Intent(this,BusTradingActivity.class);
		
		((RadioButton)findViewById(R.id.bus_tab_supply)).setOnCheckedChangeListener(this);//为每个选项卡添加监听事件
		((RadioButton)findViewById(R.id.bus_tab_procure)).setOnCheckedChangeListener(this);
		((RadioButton)findViewById(R.id.bus_tab_yellow)).setOnCheckedChangeListener(this);
		((RadioButton)findViewById(R.id.bus_tab_show)).setOnCheckedChangeListener(this);
		((RadioButton)findViewById(R.id.bus_tab_trading)).setOnCheckedChangeListener(this);
	}
	
	
	/**注册广播接收器
	 * 内层页面发送广播到该页，使之跳转至对应的选项卡
	 */
	private void registerBroadCast(){
		// BusTradingActivity's back button sends "com.mirara.businfo.info.supply", which is
		// one of the two actions this filter accepts.
		IntentFilter intentfilter = new IntentFilter("com.shangxun.supply_tab");
		intentfilter.addAction("com.mirara.businfo.info.supply");
		
		receiver = new MyReceiver();
		registerReceiver(receiver, intentfilter);//动态注册
}

	
	/**
	 * Maps each of five action strings to a tab tag and checks the matching radio button; an
	 * action matching none of them changes nothing.
	 */
	class MyReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			
			if("com.mirara.businfo.info.supply".equals(action)){
				tabHost.setCurrentTabByTag("supply_tab");
				((RadioButton)findViewById(R.id.bus_tab_supply)).setChecked(true);	
			}else if("com.mirara.businfo.info.procure".equals(action)){
				tabHost.setCurrentTabByTag("procure_tab");
				((RadioButton)findViewById(R.id.bus_tab_procure)).setChecked(true);	
			}else if("com.mirara.businfo.info.yellow".equals(action)){
				tabHost.setCurrentTabByTag("yellow_tab");
				((RadioButton)findViewById(R.id.bus_tab_yellow)).setChecked(true);	
			}else if("com.mirara.businfo.info.show".equals(action)){
				tabHost.setCurrentTabByTag("show_tab");
				((RadioButton)findViewById(R.id.bus_tab_show)).setChecked(true);	
			}else if("com.mirara.businfo.info.trading".equals(action)){
				tabHost.setCurrentTabByTag("trading_tab");
				((RadioButton)findViewById(R.id.bus_tab_trading)).setChecked(true);	
			}
		}
		
	}
	
	@Override
	/**监听各个tab切换操作
	 * 在此方法中实现content的切换(每个content对应一个Activity)
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecked events are ignored so that only the newly checked button switches the tab.
		if(isChecked){//若tab被选中的话，对应的选项被切换
			switch(buttonView.getId()){
				case R.id.bus_tab_supply:
					tabHost.setCurrentTabByTag("supply_tab");
					break;
				case R.id.bus_tab_procure:
					tabHost.setCurrentTabByTag("procure_tab");
					break;
				case R.id.bus_tab_yellow:
					tabHost.setCurrentTabByTag("yellow_tab");
					break;
				case R.id.bus_tab_show:
					tabHost.setCurrentTabByTag("show_tab");
					break;
				case R.id.bus_tab_trading:
					tabHost.setCurrentTabByTag("trading_tab");
					break;
			default:
				tabHost.setCurrentTabByTag("main_tab");
			}
		}
	}


	//新建tab项
	private TabHost.TabSpec buildTabSpec(String tag,Intent content,int resIcon,String resLabel){
		/**
		 * tabHost.newTabSpec(tag)
		 * 	创建一个TabSpec，每个TabSpec对应一个页面
		 */
		return tabHost.newTabSpec(tag).setIndicator(resLabel,getResources().getDrawable(resIcon))
				.setContent(content);
	}


	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in registerBroadCast and runs before super.onDestroy, so the
		// receiver is removed before teardown continues.
		unregisterReceiver(receiver);
		super.onDestroy();
	}
	
}
