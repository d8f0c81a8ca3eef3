/*
 * Turns a list of InfoVideoBean items into list rows. Each call to getView inflates a new row,
 * fills in the title, description and time, and starts loading the picture through
 * AsyncImageLoader. Tapping a row opens InfoCenterActivity with that item's unstripped title, its
 * list id and a fixed typeId of "2". The adapter holds the caller's list reference rather than a
 * copy, so getCount and getView always read that list's current contents.
 */
package com.mirara.businfo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirara.businfo.domain.InfoVideoBean;
import com.mirara.businfo.main.InfoCenterActivity;
import com.mirara.businfo.main.R;
import com.mirara.businfo.util.AsyncImageLoader;

import java.util.List;

/**
 * Backs the video list. Each row shows a title, description, time and picture, and opens
 * InfoCenterActivity when tapped.
 */
public class InfoVideoAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<InfoVideoBean> infoVideoDataList;
	
	/**
	 * The adapter creates this loader itself, and every row's picture goes through it.
	 */
	private AsyncImageLoader asyncImageLoader;
	private Context context;
	
	public InfoVideoAdapter(Context context, List<InfoVideoBean> infoHomeDataList){
		this.context = context;
		this.infoVideoDataList = infoHomeDataList;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		asyncImageLoader = new AsyncImageLoader();
	}

	@Override
	public int getCount() {
		return infoVideoDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return infoVideoDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		// No convertView is reused here, so each row is built from scratch and the holder only
		// groups this call's view lookups.
		View view = inflater.inflate(R.layout.info_video_lv_item, null);
		holder.tvInfoMainTitle = (TextView)view.findViewById(R.id.tv_infoVideoLvItemTitle);
		holder.tvInfoMainContent = (TextView)view.findViewById(R.id.tv_infoVideoLvItemContent);
		holder.tvInfoMainDate = (TextView)view.findViewById(R.id.tv_infoVideoLvItemTime);
		holder.ivInfoMainPic = (ImageView)view.findViewById(R.id.iv_infoVideoPic);
		
		// Both the ASCII space and the full-width space are removed, so "A B" shows as "AB"; a
		// null title from the bean would throw here.
		String title = infoVideoDataList.get(position).getInfoVideoTitle().replaceAll(" ", "").replaceAll("　", "");
		holder.tvInfoMainTitle.setText(title);
		String content = infoVideoDataList.get(position).getInfoVideoDes().replaceAll(" ", "").replaceAll("　", "");
		holder.tvInfoMainContent.setText(content);
		holder.tvInfoMainDate.setText(infoVideoDataList.get(position).getInfoVideoTime());
		loadImage(infoVideoDataList.get(position).getImgUrl(), holder.ivInfoMainPic);
		// The listener captures the final position and looks the item up again only when tapped,
		// so it sees whatever the list holds at that index then.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, InfoCenterActivity.class);
				intent.putExtra("title", infoVideoDataList.get(position).getInfoVideoTitle());
				intent.putExtra("articleId", infoVideoDataList.get(position).getListId());
				// Every row from this adapter sends the same typeId, whatever the item is.
				intent.putExtra("typeId", "2");
				context.startActivity(intent);
			}
		});
		
		return view;
	}
	

	/**
	 * A non-null return from loadDrawable is applied at once; otherwise the picture appears only
	 * when the callback hands a drawable to this row's own ImageView.
	 */
	private void loadImage(String url, final ImageView iv){
		Drawable cacheImage = asyncImageLoader.loadDrawable(url, new AsyncImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(Drawable imageDrawable) {
				iv.setBackgroundDrawable(imageDrawable);
				iv.setVisibility(View.VISIBLE);
			}
		});
		if (cacheImage != null) {
			iv.setBackgroundDrawable(cacheImage);
			iv.setVisibility(View.VISIBLE);
		}
	}
	
	class ViewHolder {  
		TextView tvInfoMainTitle;  
		TextView tvInfoMainContent;  
		TextView tvInfoMainDate;  
		ImageView ivInfoMainPic;
    }  

}
