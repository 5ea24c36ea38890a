/*
 * Builds a MyLinearLayout from the stored context and adapter and calls setDataSource on it, or
 * returns null when no adapter was given.
 */
package com.example.TableDataset;

import android.content.Context;
import android.widget.BaseAdapter;

import com.example.View.MyLinearLayout;

import java.util.List;

public class DataView {
	
	Context context;
	android.widget.BaseAdapter adapter;
	List<DataColumn> listcolumns;
	
	
	public DataView(Context context, BaseAdapter adapter) {
		this.context = context;
		this.adapter = adapter;
	}
	
	public MyLinearLayout getMyLinearLayout() {
		if (adapter == null) {
			return null;
		} else {
			return getDataSourceLinearLayout();
		}
	}
	
	/**
	 * Each call creates a new layout.
	 */
	private MyLinearLayout getDataSourceLinearLayout() {
		MyLinearLayout myLinearLauout = new MyLinearLayout(this.context, this.adapter);
		myLinearLauout.setDataSource();
		return myLinearLauout;
	}
	
	public void sort(String sortStr) {
		
		
	}
	
	public void RowFilter() {
		
		
	}
	
	
}
