/*
 * Fills a grid from one map holding two parallel arrays: "homeItemImg" holds Integer drawable
 * resource ids and "homeItemTitle" holds the matching titles. The count and the items come from
 * the image array, and cells are recycled through a ViewHolder kept in the view tag.
 */
package com.mirara.businfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirara.businfo.main.R;

import java.util.Map;

public class MainAdapterDefault extends BaseAdapter {

	private Context context;
	private Map<String, Object[]> homeDataList;

	/**
	 * The map stays null here, so getCount would throw.
	 */
	public MainAdapterDefault() {
	}
	
	public MainAdapterDefault(Context context, Map<String, Object[]> homeDataList){
		this.context = context;
		this.homeDataList = homeDataList;
	}

	@Override
	public int getCount() {
		// The title array must be at least this long, or getView throws
		// ArrayIndexOutOfBoundsException.
		return homeDataList.get("homeItemImg").length;
	}
	@Override
	public Object getItem(int position) {
		return homeDataList.get("homeItemImg")[position];
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.main_default, null);
			holder.iv_homeGvItem = (ImageView)convertView.findViewById(R.id.iv_homeGvItem);
			holder.tv_homeGvItem = (TextView)convertView.findViewById(R.id.tv_homeGvItem);
			convertView.setTag(holder);
		}else{
			holder =  (ViewHolder) convertView.getTag();
		}
		
		// Each image entry must be an Integer resource id, and it is unboxed for setImageResource.
		holder.iv_homeGvItem.setImageResource((Integer)(homeDataList.get("homeItemImg")[position]));
		holder.tv_homeGvItem.setText((CharSequence)homeDataList.get("homeItemTitle")[position]);
		return convertView;
	}
	
    class ViewHolder {  
		ImageView iv_homeGvItem;
		TextView tv_homeGvItem;   
    }  

}
