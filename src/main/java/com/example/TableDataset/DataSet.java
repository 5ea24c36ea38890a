/*
 * Groups DataTables and hands change tracking to them: GetChanges, AcceptChanges and RejectChanges
 * call the same method on each table in list order. It converts to and from JSON with Gson. After
 * loading, getDataSourceList fills each row's typed values and links rows and columns back to
 * their tables.
 */
package com.example.TableDataset;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class DataSet {
	public List<DataTable> Tables = new ArrayList<>();
	public String DataSetName;
	
	void AddTable(String tableName) {
		DataTable table = new DataTable();
		table.TableName = tableName;
		Tables.add(table);
	}
	
	void RemoveTable(String tableName) {
		// Iterates a copy so Tables can be changed inside the loop; every table with that name is
		// removed, not only the first.
		for (DataTable table : new ArrayList<>(Tables)) {
			if (table.TableName.equals(tableName)) {
				Tables.remove(table);
			}
		}
	}
	
	void RemoveTable(DataTable table) {
		Tables.remove(table);
	}
	
	void ClearTable() {
		Tables.clear();
	}
	
	public DataSet FromJSON(String jsonstr) {
		Gson gson = new Gson();
		DataSet dataSet = gson.fromJson(jsonstr, DataSet.class);
		return dataSet;
		
	}
	
	public String ToJSON(DataSet dataSet) {
		String json;
		Gson gson = new Gson();
		json = gson.toJson(dataSet);
		// Wraps the output as {"myDataSet": ...}, so the result is not the bare DataSet object.
		json = "{\"myDataSet\":" + json + "}";
		return json;
	}
	
	void Clear() {
		
	}
	
	/**
	 * 复制所有修改过的Rows(包括修改过的Rows、新增加的Rows以及删除的Rows)。
	 */
	DataSet GetChanges() {
		// Each entry is a table's ChangesTable, which shares its DataColumn and DataRow objects
		// with the source table.
		DataSet tempDataSet = new DataSet();
		for (DataTable table : Tables) {
			tempDataSet.Tables.add(table.GetChanges());
		}
		
		return tempDataSet;
	}
	
	
	/**
	 * 复制具有指定的DataRowState的Rows。
	 *
	 * @param rowState
	 */
	DataSet GetChanges(DataRowState rowState) {
		DataSet tempDataSet = new DataSet();
		for (DataTable table : Tables) {
			tempDataSet.Tables.add(table.GetChanges(rowState));
		}
		return tempDataSet;
	}
	
	/**
	 * 将自从上次调用 AcceptChanges 以来对该 DataSet 做的所有更改提交
	 */
	void AcceptChanges() {
		for (DataTable table : Tables) {
			table.AcceptChanges();
		}
	}
	
	
	void RejectChanges() {
		for (DataTable table : Tables) {
			table.RejectChanges();
		}
	}
	
	/**
	 * 按列的数据类型把每行的ItemArray转换后填入DataSourceItem
	 */
	public void getDataSourceList() {
		String[] cloumnDataTypeNames;
		for (DataTable table : Tables) {
			if (table != null) {
				int columnID = 0;
				cloumnDataTypeNames = new String[table.getColumns().size()];
				for (DataColumn column : table.getColumns()) {
					cloumnDataTypeNames[columnID] = column.getDataType();
					columnID++;
				}
				
				for (DataRow row : table.getRows()) {
					int i = 0;
					for (String obj : row.getItemArray()) {
						Object DataSourceValue;
						String type = cloumnDataTypeNames[i];
						// A null cell, such as one that AddColumn appends, stays null in every type.
						if (obj == null || type.equalsIgnoreCase("System.String")) {
							DataSourceValue = obj;
						} else if (type.equalsIgnoreCase("System.Int32")) {
							// Example: an empty Int32 cell becomes 0 and "42" becomes 42; text
							// that is not a number makes parseInt throw NumberFormatException.
							if (obj.equals("")) {
								obj = "0";
							}
							
							DataSourceValue = Integer.parseInt(obj);
							
						} else if (type.equalsIgnoreCase("System.DateTime")) {
							DataSourceValue = obj.toString();
						} else {
							DataSourceValue = obj.toString();
						}
						// Appends instead of replacing, so each call adds another set of values to
						// DataSourceItem.
						row.getDataSourceItem().add(DataSourceValue);
						i++;
					}
					
				}
			}
			// Links each row and column back to this table and rebuilds each row's enum state,
			// since loading from JSON sets neither.
			table.setRowsandColTable();
		}
		
	}
	
}
