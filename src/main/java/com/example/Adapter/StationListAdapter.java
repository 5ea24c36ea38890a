/*
 * Supplies station rows from a DataTable to an Android list, one line of text per station. It
 * keeps the table's row list from construction and indexes it by list position. getView returns an
 * empty View when the table or its rows are absent, and otherwise hands off to getLoadLinearnew.
 * That method builds a new horizontal row with a vertical container and one 18sp TextView.
 */
package com.example.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.TableDataset.DataColumn;
import com.example.TableDataset.DataRow;
import com.example.TableDataset.DataTable;

import java.util.List;

public class StationListAdapter extends BaseAdapter {

	/**
	 * Captured from the table once, in the constructor; getCount and getLoadLinearnew both read
	 * it.
	 */
	private List<DataRow> Rows;
	private List<DataColumn> Columns;
	Context context;
	public DataTable table;
	
	
	public StationListAdapter(DataTable mtable, Context context) {
		super();
		this.table = mtable;
		this.context = context;
		Rows = mtable.getRows();
		Columns = mtable.getColumns();
	}

	@Override
	public int getCount() {
		return Rows.size();
	}

	@Override
	public Object getItem(int position) {
		return table.getRows().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View linear = new View(context);
		// A missing table or an empty row list gives a blank placeholder View rather than a built
		// row.
		if (table != null && Rows != null && Rows.size() > 0) {
			linear = getLoadLinearnew(position);
		}
		return linear;
	}

	public View getLoadLinearnew(int position) {
		LinearLayout linear=new LinearLayout(context);		
		linear.setOrientation(LinearLayout.HORIZONTAL);
		AbsListView.LayoutParams Allparams=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
		linear.setLayoutParams(Allparams);
		LinearLayout centerLinear=new LinearLayout(context);
		centerLinear.setOrientation(LinearLayout.VERTICAL);		
		LinearLayout.LayoutParams CenterParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,1);
		centerLinear.setLayoutParams(CenterParams);
		
		
		// Second column of the row is shown as the station name
		TextView bearerTextView=new TextView(context);
		// Each row must hold at least two items; item 1 is converted with toString().
		bearerTextView.setText(Rows.get(position).getDataSourceItem().get(1).toString());
		bearerTextView.setTextSize(18);
		// The TextView gets the same weighted MATCH_PARENT params object as its container.
		bearerTextView.setLayoutParams(CenterParams);
        
        centerLinear.addView(bearerTextView);
		linear.addView(centerLinear);
		return linear;
	}
	
	
}
