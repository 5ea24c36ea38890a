/*
 * Keeps the rows as strings in the adapter's own list and answers the list view's count, item and
 * id queries from it; clear and refreshAdapter change that list and then notify the view so it
 * redraws.
 */
package com.example.PowykGPSregister;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a list of strings; subclasses build the row views.
 */
public abstract class AppBaseAdapter extends BaseAdapter {
	protected LayoutInflater inflater;
	protected List<String> list = new ArrayList<String>();

	public AppBaseAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void clear() {
		list.clear();
		notifyDataSetChanged();
	}

	/**
	 * Empties the adapter's list and copies the given strings in, so later changes to the caller's
	 * list don't reach the view until the next call.
	 */
	public void refreshAdapter(List<String> strings) {
		list.clear();
		list.addAll(strings);
		notifyDataSetChanged();
	}
}
