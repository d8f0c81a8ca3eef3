/*
 * Fills a grid from maps that need "listTitle" and "iconUrl" keys. The constructor reads the
 * screen size once and picks one cell size, which is applied when each recycled cell is first
 * inflated. getView reuses cells through a ViewHolder kept in the view tag. The icon is loaded
 * through AsyncImageLoader with the url tag check in loadImage, and the title text is set but kept
 * hidden.
 */
package com.mirara.businfo.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirara.businfo.main.R;
import com.mirara.businfo.util.AsyncImageLoader;

import java.util.List;
import java.util.Map;

public class MainAdapter extends BaseAdapter {
		private Context context;
		private List<Map<String, String>> homeDataList;
		private AsyncImageLoader asyncImageLoader;
		/**
		 * params sizes the outer frame and childParams sizes the image, and both always get the
		 * same width and height.
		 */
		LinearLayout.LayoutParams params;
		FrameLayout.LayoutParams childParams;
		private int width = 0;  
        private int height = 0; 
        private Activity activity;

	/**
	 * The list and loader stay null here, so only the two-argument constructor gives a usable
	 * adapter.
	 */
	public MainAdapter() {
	}
	
	public MainAdapter(Context context, List<Map<String, String>> homeDataList){
		this.context = context;
		this.homeDataList = homeDataList;
		// A default of 100x80 px, which any screen not matched below keeps.
		params=new LinearLayout.LayoutParams(100,80);
		childParams = new FrameLayout.LayoutParams(100, 80);
		asyncImageLoader = new AsyncImageLoader();

		DisplayMetrics dm = new DisplayMetrics();  
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);  

        width = dm.widthPixels;
        height = dm.heightPixels;
        // Only exact pixel sizes match, in portrait order: an 800x1280 screen gets 250x230 cells,
        // while the same screen reported as 1280 wide and 800 high matches nothing and keeps
        // 100x80.
        if(height==1280&&width==800){
    		params.height=230;
    		params.width=250;
    		childParams.height = 230;
    		childParams.width = 250;
        }
        else if(height == 800 && width == 480){
        	params.height = 130;
    		params.width = 150;
    		childParams.height = 130;
    		childParams.width = 150;
        }
        else if(height == 854 && width == 480){
        	params.height = 145;
    		params.width = 150;
    		childParams.height = 145;
    		childParams.width = 150;
        }
        else if(height == 320 && width == 240){
        	params.height = 40;
    		params.width = 75;
    		childParams.height = 40;
    		childParams.width = 75;
        }
        else if(height == 728 && width == 480){
        	params.height = 105;
    		params.width = 150;
    		childParams.height = 105;
    		childParams.width = 150;
        }
	}

	@Override
	public int getCount() {
		return homeDataList.size();
	}
	@Override
	public Object getItem(int position) {
		return homeDataList.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// Sizing and the tag happen only on first inflation, and a recycled cell keeps the sizes
		// set then.
		if(convertView == null){
			holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.main_item, null);
			holder.iv_homeGvItem = (ImageView)convertView.findViewById(R.id.iv_homeGvItem);
			holder.fl_shouye=(FrameLayout) convertView.findViewById(R.id.ll_shouye);
			holder.tv_homeGvItem = (TextView)convertView.findViewById(R.id.tv_homeGvItem);
			holder.iv_homeGvItem.setLayoutParams(childParams);
			holder.fl_shouye.setLayoutParams(params);
			convertView.setTag(holder);
		}else{
			holder =  (ViewHolder) convertView.getTag();
		}
		
		// A map without "listTitle" gives null here and throws.
		String title = homeDataList.get(position).get("listTitle").replaceAll(" ", "").replaceAll("　", "");
		loadImage(homeDataList.get(position).get("iconUrl"), holder.iv_homeGvItem);
		holder.tv_homeGvItem.setText(title);
		// The title is hidden on every bind, so each cell shows only its icon.
		holder.tv_homeGvItem.setVisibility(View.GONE);
		return convertView;
	}
	
    class ViewHolder {  
		ImageView iv_homeGvItem;
		TextView tv_homeGvItem; 
		FrameLayout fl_shouye;
    }
    
	/**
	 * 异步加载图片
	 * @param url
	 * @param iv
	 */
	private void loadImage(final String url, final ImageView iv){
		// A recycled view keeps the url it shows now, so a late image for its former item is
		// dropped.
		iv.setTag(url);
		Drawable cacheImage = asyncImageLoader.loadDrawable(url, new AsyncImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(Drawable imageDrawable) {
				if (url.equals(iv.getTag())) {
					iv.setBackgroundDrawable(imageDrawable);
					iv.setVisibility(View.VISIBLE);
				}
			}
		});
		// The view is made visible whether or not a cached drawable came back; without one it
		// shows no icon until its own image arrives.
		if (cacheImage != null) {
			iv.setBackgroundDrawable(cacheImage);
			iv.setVisibility(View.VISIBLE);
		} else {
			iv.setBackgroundDrawable(null);
			iv.setVisibility(View.VISIBLE);
		}
	}

}
