/*
 * Adapts a DataTable's rows for an Android list, showing one line of text per row. The constructor
 * keeps the table and its row list, and getCount and the row builder index that list by position,
 * so the table must be non-null when the adapter is created. For each position, getView either
 * returns an empty placeholder View or builds a new horizontal row that holds a vertical container
 * with one 20sp TextView.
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

public class MyDataSourcBearerAdapter extends BaseAdapter {
	
	/**
	 * Row list taken from the table once, in the constructor; getCount and getBearerLinearnew both
	 * index into it by list position.
	 */
	private List<DataRow> Rows ;
	private List<DataColumn> Columns ;
	Context context;
    public DataTable table;
    
    public MyDataSourcBearerAdapter(DataTable mtable,Context context) {
    	table =mtable;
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
		// The position doubles as the item id, so an id only points at the same row while the row
		// order stays unchanged.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    View linear=new View(context);
		// With no table or an empty row list, the plain View created above is returned instead of
		// a built row.
		if(table!=null && Rows!=null && Rows.size()>0)
		{
			linear=getBearerLinearnew(position);
		}

		return linear;
	}

	public View getBearerLinearnew(int position){
		LinearLayout linear=new LinearLayout(context);
		linear.setOrientation(LinearLayout.HORIZONTAL);		
		// AbsListView params are used because this layout is handed straight to the list as the
		// row view.
		AbsListView.LayoutParams Allparams=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
		linear.setLayoutParams(Allparams);
		LinearLayout centerLinear=new LinearLayout(context);
		centerLinear.setOrientation(LinearLayout.VERTICAL);
		
		// Weight 1 lets the vertical container take up the horizontal space of the row.
		LinearLayout.LayoutParams CenterParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,1);
		centerLinear.setLayoutParams(CenterParams);
		
		
		// Second column of the row is shown as the item text
		TextView bearerTextView=new TextView(context);
        // Every row must hold at least two items, or get(1) fails for that position; item 1 is
        // shown through toString().
        bearerTextView.setText(Rows.get(position).getDataSourceItem().get(1).toString());
        bearerTextView.setTextSize(20);

        LinearLayout.LayoutParams dataparams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,1);		
        bearerTextView.setLayoutParams(dataparams);
        
        centerLinear.addView(bearerTextView);
		linear.addView(centerLinear);

		
		return linear;
	}
}
