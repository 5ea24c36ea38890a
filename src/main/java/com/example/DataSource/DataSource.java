/*
 * Two small helpers for table-backed lists: setDataSource attaches the given adapter to a
 * ListView, and layoutcolumn builds a DataRow whose items are a table's column names in column
 * order.
 */
package com.example.DataSource;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.example.TableDataset.DataColumn;
import com.example.TableDataset.DataRow;
import com.example.TableDataset.DataTable;

import java.util.List;

public class DataSource {
	public void setDataSource(Context context, ListView listview,
			BaseAdapter adapter) {
		listview.setAdapter(adapter);
	}
	
	// Builds a row holding the column names of the table
	public DataRow layoutcolumn(List<DataColumn> columns,Context context,DataTable table){
		DataRow row=new DataRow();
		List<DataColumn> dbColumns=table.getColumns();
		for (DataColumn dbcolumn : dbColumns) {			
			// Names come from table.getColumns(), so the row gets one item per table column.
			row.getItemArray().add(dbcolumn.getColumnName());
		}
		return row;
	}
}
