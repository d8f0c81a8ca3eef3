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

import com.mirara.businfo.domain.InfoTopicBean;
import com.mirara.businfo.main.InfoCenterActivity;
import com.mirara.businfo.main.R;
import com.mirara.businfo.util.AsyncImageLoader;

import java.util.List;

/**
 * 话题列表的适配器：每行显示标题、作者、内容、日期、评论数和图片，
 * 点击以 "topic" 类型打开 InfoCenterActivity。
 */
public class InfoTopiAdapter extends BaseAdapter {
	private Context context;
	private List<InfoTopicBean> topicList;
	private AsyncImageLoader asyncImageLoader;
	private String type;
	private String beanKey;
	private String typeId;

	public InfoTopiAdapter(Context context, List<InfoTopicBean> topicList) {
		this(context, topicList, "topic", "topicBean", "0");
	}

	/**
	 * type、beanKey 为打开 InfoCenterActivity 时的类型和存放消息的附加数据名
	 */
	protected InfoTopiAdapter(Context context, List<InfoTopicBean> topicList, String type,
			String beanKey, String typeId) {
		this.context = context;
		this.topicList = topicList;
		this.type = type;
		this.beanKey = beanKey;
		this.typeId = typeId;
		asyncImageLoader = new AsyncImageLoader();
	}

	@Override
	public int getCount() {
		return topicList.size();
	}

	@Override
	public Object getItem(int position) {
		return topicList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		InfoTopicBean bean = topicList.get(position);
		View view = LayoutInflater.from(context).inflate(R.layout.info_topic_lv_item, null);
		((TextView) view.findViewById(R.id.tv_topicTitle)).setText(bean.getListTitle());
		((TextView) view.findViewById(R.id.tv_topicAuthor)).setText(bean.getNickName());
		((TextView) view.findViewById(R.id.tv_topicText)).setText(bean.getListText());
		((TextView) view.findViewById(R.id.tv_topicDate)).setText(bean.getListDate());
		((TextView) view.findViewById(R.id.tv_topicDiscuss)).setText(bean.getDiscussNum() + "评论");
		final ImageView iv = (ImageView) view.findViewById(R.id.iv_topicPic);
		if (!"".equals(bean.getImgUrl())) {
			Drawable cacheImage = asyncImageLoader.loadDrawable(bean.getImgUrl(),
					new AsyncImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(Drawable imageDrawable) {
							iv.setImageDrawable(imageDrawable);
							iv.setVisibility(View.VISIBLE);
						}
					});
			if (cacheImage != null) {
				iv.setImageDrawable(cacheImage);
				iv.setVisibility(View.VISIBLE);
			}
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, InfoCenterActivity.class);
				intent.putExtra("type", type);
				intent.putExtra(beanKey, topicList.get(position));
				intent.putExtra("typeId", typeId);
				context.startActivity(intent);
			}
		});
		return view;
	}
}
