package com.mirara.businfo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;
import java.util.Map;

/**
 * 首页轮播广告的适配器。每项为 {"bmp": Bitmap, "adLink": String}；
 * 数量不设上限，位置按列表长度循环，点击用浏览器打开广告链接。
 */
public class CarouselPicsAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> bmpList;

	public CarouselPicsAdapter(Context context, List<Map<String, Object>> bmpList) {
		this.context = context;
		this.bmpList = bmpList;
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return bmpList.get(position % bmpList.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		@SuppressWarnings("unchecked")
		final Map<String, Object> ad = (Map<String, Object>) getItem(position);
		ImageView iv = new ImageView(context);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		iv.setImageBitmap((Bitmap) ad.get("bmp"));
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String adLink = (String) ad.get("adLink");
				if (!adLink.startsWith("http://") && !adLink.startsWith("https://")) {
					adLink = "http://" + adLink;
				}
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adLink));
				context.startActivity(intent);
			}
		});
		return iv;
	}
}
