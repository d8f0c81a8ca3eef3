package com.mirara.businfo.main;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多：列出首页传来的全部入口（listTitle0..listTitle(size-1)）
 */
public class MoreActivity extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<String> titles = new ArrayList<String>();
		int size = getIntent().getIntExtra("size", 0);
		for (int i = 0; i < size; i++) {
			titles.add(getIntent().getStringExtra("listTitle" + i));
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
	}
}
