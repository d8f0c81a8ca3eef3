package com.mirara.businfo.adapter;

import android.content.Context;

import com.mirara.businfo.domain.InfoTopicBean;

import java.util.List;

/**
 * 商社列表的适配器：行与话题列表相同，点击以 "bustrading" 类型打开 InfoCenterActivity
 */
public class BusTraderingAdapter extends InfoTopiAdapter {

	public BusTraderingAdapter(Context context, List<InfoTopicBean> busTradingList) {
		super(context, busTradingList, "bustrading", "busTradingBean", "1");
	}
}
