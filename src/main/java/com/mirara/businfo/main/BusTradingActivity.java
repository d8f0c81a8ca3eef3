/*
 * Shows a paged list of topics fetched from the server in one of three categories, chosen by three
 * header buttons. getData posts the current page, type and user fields on a worker thread and
 * parses the JSON reply into InfoTopicBean rows. It passes them to the main-thread handler, which
 * appends them to defaultList, the list the adapter shows. Pull-to-refresh and the category
 * buttons reset page to 0 and clear the list before loading, while the footer "更多" button
 * increments page and appends the next page. The back button broadcasts an action for the tab
 * host, and the publish button needs a stored user id.
 */
package com.mirara.businfo.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mirara.businfo.adapter.BusTraderingAdapter;
import com.mirara.businfo.domain.InfoTopicBean;
import com.mirara.businfo.util.HttpFormUtil;
import com.mirara.widget.DownRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商社页面：按广播消息、回复消息、商社观点分类显示话题列表
 * 
 */
public class BusTradingActivity extends BaseActivity {

	/**
	 * Footer "more" button; the handler shows it only when the server says another page exists.
	 */
	private Button btn;
	private View footerView;
	private LayoutInflater inflater;
	private DownRefreshListView listview;
	private List<InfoTopicBean> defaultList;
	private BusTraderingAdapter adapter;
	/**
	 * Page size, sent as "size" with every request.
	 */
	private static final int SIZE =10;
	/**
	 * The page last loaded. Refresh and the category buttons reset it to 0.
	 */
	private int page = 0;
	private ProgressDialog pd;
	/**
	 * Written on the worker thread from the reply's "pageNext" and read by the handler; only the
	 * exact string "true" shows the footer button.
	 */
	private String pageNext;
	private String keyword;
	/**
	 * Sent as "userId" on each request; it stays "0" until btn_pub reads the stored id, after
	 * which later loads send that id.
	 */
	private String userId = "0";
	/**
	 * Fixed at "1"; the same value is passed to the publish and login screens.
	 */
	private String typeId = "1";
	private String type = "default";//default表示默认，reply表示回复，vip表示商社观点
	private TextView btnBoard,btnReply,btnTrader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bus_item_tradering);
		
		init();
		// getData() loads on a worker thread; the handler adds the rows to defaultList and tells
		// the adapter.
		getData();
		// The adapter was already built over defaultList in init; setting it after starting the
		// load works because the handler's message is handled on the main thread only after
		// onCreate returns.
		listview.setAdapter(adapter);
	}

	private void init(){
		pd = new ProgressDialog(this);
		pd.setMessage("正在加载数据");
		
		btnBoard = (TextView)findViewById(R.id.bt_broadcast);
		btnReply = (TextView)findViewById(R.id.bt_reply);
		btnTrader = (TextView)findViewById(R.id.bt_trader);
		// Matches the initial type "default", so the highlighted button and the loaded category
		// agree on first show.
		btnBoard.setSelected(true);
		
		defaultList = new ArrayList<InfoTopicBean>();
		listview = (DownRefreshListView)findViewById(R.id.bus_busmanlist);
		adapter = new BusTraderingAdapter(BusTradingActivity.this,defaultList);
		inflater = getLayoutInflater();
		btn = new Button(this);
		btn.setText("更多");
		btn.setFocusable(true);
		btn.setBackgroundResource(R.drawable.bg_btn_more);
		
		// The footer is added before setAdapter in onCreate, the order older ListView versions
		// require for footers.
		listview.addFooterView(btn);
		// 设置下拉刷新监听器
		listview.setonRefreshListener(new DownRefreshListView.OnRefreshListener() {

			public void onRefresh() {
				// Resetting page and emptying the list first makes the reload start from page 0
				// instead of appending to old rows.
				page = 0;
				defaultList.clear();
				adapter.notifyDataSetChanged();
				getData();
			}

		});
		
		
	}
	
	/**
	 * 设置“更多”按钮的点击事件，点击后加载下一页
	 */
	private void contBtnMoreData(){
		// Called after every successful load; setOnClickListener replaces the previous listener,
		// so only one is ever active.
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Next page number, e.g. 0 becomes 1; that page's rows are appended to defaultList
				// by the handler rather than replacing it.
				page++;
				getData();			
			}
		});
	}
	
	private void getData(){
		pd.show();
		// The network call stays off the main thread, and UI work is sent back as message what=1,
		// or what=2 when the load fails.
		new Thread(new Runnable() {
			public void run() {
				Map<String,String> dataMap = new HashMap<String,String>();
				Map<String,String> resultMap = new HashMap<String,String>();
				
				// The null checks fall back to "0" and "" so no null value goes into the form map.
				if(userId == null){
					userId = "0";
				}
				
				if( keyword == null ){
					keyword = "";
				}
				
				dataMap.put("userId", userId);
				dataMap.put("page", page+"");
				dataMap.put("type",type);
				dataMap.put("typeId", typeId);
				dataMap.put("keyword", keyword);
				dataMap.put("size", SIZE+"");
				// hostUrl and comGroupId are not declared in this class and come from
				// BaseActivity.
				dataMap.put("comGId", comGroupId);
				

				try {
					resultMap = HttpFormUtil.sendData2Server(hostUrl,"getMsgList", dataMap, null, 0);
					// The response is expected as {"response":{"pageNext":..,"getListRsp":[..]}}.
					// Any failure is printed and sent as message what=2.
					JSONObject json = new JSONObject(resultMap.get("resultStr")).getJSONObject("response");
					// optString gives "" when "pageNext" is absent, which the handler treats as no
					// further pages.
					pageNext = json.optString("pageNext");
					JSONArray jsons = json.getJSONArray("getListRsp");
					List<InfoTopicBean> list = new ArrayList<InfoTopicBean>();

					for(int i=0;i<jsons.length();i++){
						InfoTopicBean bean = new InfoTopicBean();

						// Each field uses optString with a default so a row missing a key still
						// builds; getJSONArray above does throw when "getListRsp" is absent, which
						// ends in message 2.
						bean.setVip(jsons.getJSONObject(i).optString("vip","default"));
						bean.setForwarding(jsons.getJSONObject(i).optString("forwarding","true"));
						bean.setThumbUrl(jsons.getJSONObject(i).optString("thumburl","未填写"));
						bean.setNickName(jsons.getJSONObject(i).optString("nickName","未填写"));
						bean.setListText(jsons.getJSONObject(i).optString("listText","未描述"));
						bean.setListId(jsons.getJSONObject(i).optString("ListId","13"));	
						bean.setUserId(jsons.getJSONObject(i).optString("userId","13"));	
						bean.setListDate(jsons.getJSONObject(i).optString("listDate","2012-08-16"));	
						bean.setForwardingNum(jsons.getJSONObject(i).optString("forwardingNum","0"));
						bean.setImgUrl(jsons.getJSONObject(i).optString("imgurl",""));
						bean.setDiscussNum(jsons.getJSONObject(i).optString("discussNum","0"));
						bean.setUserIcon(jsons.getJSONObject(i).optString("userIcon",""));
						bean.setListTitle(jsons.getJSONObject(i).optString("listTitle",""));
						
						list.add(bean);
					}
					Message msg = new Message();
					msg.what = 1;
					msg.obj = list;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(2);
				}
			}
		}).start();
	}
	
	/**
	 * Created while the activity is built on the main thread, so it is bound to the main looper
	 * and its handleMessage may touch views.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				pd.dismiss();
				// E.g. "true" makes the footer visible, while "false" or "" hides it.
				if(pageNext != null && "true".equals(pageNext)){
					btn.setVisibility(View.VISIBLE);
				}else{
					btn.setVisibility(View.GONE);
				}
				
				contBtnMoreData();
				// Appends rather than replaces, which lets "more" pages accumulate; resets happen
				// before getData is called.
				defaultList.addAll((List<InfoTopicBean>) msg.obj);
				adapter.notifyDataSetChanged();
				// 告知控件刷新完毕了
				listview.onRefreshComplete();
				break;
			case 2:
				pd.dismiss();
				// Ends the pull-to-refresh state on failure too, so the list is not left showing a
				// refresh in progress.
				listview.onRefreshComplete();
				Toast.makeText(BusTradingActivity.this, "请求数据失败", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
	
	/**对分组layout布局中的某个控件的单击事件监听方法
	 * 
	 */
	public void click(View view){
		// Dispatches on the clicked view's id; ids other than the five cases do nothing.
		switch(view.getId()){
			case R.id.btn_back:
				Intent intent = new Intent();
				// The tab host registered for this action switches to its supply tab and checks
				// the supply button.
				intent.setAction("com.mirara.businfo.info.supply");
				sendBroadcast(intent);//发送指定Action的广播到Receiver接收器
				break;
	
			case R.id.btn_pub:
				SharedPreferences sp = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);   
				// "0" is both the default and the not-logged-in value; the id is kept in the
				// field, so later getData calls also send it.
				userId = sp.getString("userId", "0");//取得用户Id
				
				if(userId!=null && !("0".equals(userId)) ){
					Intent intent1 = new Intent(this,InfoTopicPubActivity.class);
					intent1.putExtra("typeId", "1");
					startActivity(intent1);
				}else{
					AlertDialog.Builder bd = new AlertDialog.Builder(this)
					.setTitle("温馨提示")
					.setMessage("您还未登陆，是否立即登陆发布话题?")
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).setPositiveButton("确定",new DialogInterface.OnClickListener() {
	
						public void onClick(DialogInterface dialog, int which) {	
							Intent intent = new Intent(BusTradingActivity.this,LoginActivity.class);
							intent.putExtra("typeId", "1");
							startActivity(intent);
						}
					});
					bd.create().show();
				}
				break;
			case R.id.bt_broadcast:
//				获取广播消息
				pd.show();
				// Every category button uses the same order: clear the list, set type, reset page
				// to 0, then load.
				defaultList.clear();
				type = "default";
				page = 0;
				getData();
				// Notifying right after the clear shows the emptied list while the new page loads;
				// getData calls pd.show again on a dialog that is already showing.
				adapter.notifyDataSetChanged();
				
				// Exactly one of the three category buttons is highlighted, matching the type just
				// set.
				btnBoard.setSelected(true);
				btnReply.setSelected(false);
				btnTrader.setSelected(false);
				break;
			case R.id.bt_reply:
//				获取回复信息
				pd.show();
				defaultList.clear();
				// Same reset order as bt_broadcast, with type "reply".
				type = "reply";
				page = 0;
				getData();
				adapter.notifyDataSetChanged();
				
				btnBoard.setSelected(false);
				btnReply.setSelected(true);
				btnTrader.setSelected(false);
				break;
			case R.id.bt_trader:
//				获取商社观点
				pd.show();
				defaultList.clear();
				// Same reset order again, with type "vip" for the third category.
				type = "vip";
				page = 0;
				getData();
				adapter.notifyDataSetChanged();
				
				btnBoard.setSelected(false);
				btnReply.setSelected(false);
				btnTrader.setSelected(true);
				break;
			
		}
	}
	
}
