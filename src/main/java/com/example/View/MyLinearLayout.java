/*
 * Each setDataSource call adds a new ListView that fills the layout and passes it, together with
 * the adapter given at construction, to DataSource.setDataSource.
 */
package com.example.View;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.DataSource.DataSource;

/**
 * Layout that holds one ListView fed by the given adapter.
 */
public class MyLinearLayout extends LinearLayout {
	private BaseAdapter adapter;

	public MyLinearLayout(Context context, BaseAdapter adapter) {
		super(context);
		this.adapter = adapter;
	}

	public void setDataSource() {
		ListView listView = new ListView(getContext());
		addView(listView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		new DataSource().setDataSource(getContext(), listView, adapter);
	}
}
