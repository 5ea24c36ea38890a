/*
 * Keeps an ordered list of columns and rows, in which cell i of a row belongs to column i, so
 * adding or removing a column edits every row's ItemArray to match. Name lookups go through
 * GetColumn, which also writes the found index into the shared columnsId field that DataRow reads
 * right after the call. Row additions and removals follow the DataRowState rules. A DataChanged
 * listener, if one is set, is told about column additions, column removals and row additions.
 */
package com.example.TableDataset;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataTable {
	
	/**
	 * Scratch slot that GetColumn sets to the index of the last matched column; callers read it
	 * straight after calling GetColumn.
	 */
	int columnsId;
	public String TableName;
	private List<DataColumn> Columns = new ArrayList<>();
	private List<DataRow> Rows = new ArrayList<>();
	private List<Map<String, Object>> AdapterList;
	
	/**
	 * @return AdapterList
	 */
	public List<Map<String, Object>> getAdapterList() {
		return AdapterList;
	}
	
	/**
	 * @return columnsId
	 */
	public int getColumnsId() {
		return columnsId;
	}
	
	
	/**
	 * @param adapterList 要设置的 AdapterList
	 */
	public void setAdapterList(List<Map<String, Object>> adapterList) {
		AdapterList = adapterList;
	}
	
	
	public void setColumnsId(int columnsId) {
		this.columnsId = columnsId;
	}


	public List<Map<String, Object>> getGetAdapterList() {
		return AdapterList;
	}
	
	/**
	 * @param getAdapterList 要设置的 GetAdapterList
	 */
	public void setGetAdapterList(List<Map<String, Object>> getAdapterList) {
		AdapterList = getAdapterList;
	}
	
	/**
	 * @return TableName
	 */
	public String getTableName() {
		return TableName;
	}
	
	/**
	 * @param tableName 要设置的 TableName
	 */
	public void setTableName(String tableName) {
		TableName = tableName;
	}
	
	/**
	 * @return columns
	 */
	public List<DataColumn> getColumns() {
		return Columns;
	}
	
	/**
	 * @param columns 要设置的 columns
	 */
	public void setColumns(List<DataColumn> columns) {
		Columns = columns;
	}
	
	/**
	 * @return rows
	 */
	public List<DataRow> getRows() {
		return Rows;
	}
	
	/**
	 * @param rows 要设置的 rows
	 */
	public void setRows(List<DataRow> rows) {
		Rows = rows;
	}
	
	public Object GetCellValue(int rowIndex, String columnName) {
		DataRow row = Rows.get(rowIndex);
		Object InterObj = row.GetValue(columnName);
		return InterObj;
	}
	
	public Object GetCellOriginalValue(int rowIndex, String columnName) {
		DataRow row = Rows.get(rowIndex);
		Object InterObj = row.GetOriginalValue(columnName);
		return InterObj;
	}
	
	
	/**
	 * 将字符串转变为DataTable
	 *
	 * @param jsonStr
	 * @return
	 */
	public DataTable FromJSON(String jsonStr) {
		Gson gson = new Gson();
		DataTable dataTable = gson.fromJson(jsonStr, DataTable.class);
		return dataTable;
		
	}
	
	/**
	 * 将DataTable生成为JSON字符串
	 *
	 * @param dt
	 * @return
	 */
	public String ToJSON(DataTable dt) {
		Gson gson = new Gson();
		String jsonStr = gson.toJson(dt);
		return jsonStr;
	}
	
	
	/**
	 * 得到指定列，并且记录该列的位置到columnsId
	 */
	
	public DataColumn GetColumn(String columnName) {
		// Names are compared with equals, so the first exact, case-sensitive match wins; the
		// method returns null when no name matches.
		DataColumn tempColumn = null;
		for (int i = 0; i < Columns.size(); i++) {
			if (Columns.get(i).getColumnName().equals(columnName)) {
				tempColumn = Columns.get(i);
				columnsId = i;
				break;
			}
		}
		return tempColumn;
	}
	
	public interface DataChanged {
		void getChanger(String columname);
	}
	
	DataChanged dataChanged = null;
	
	
	/**
	 * 定义一个设置监听的方法，将类型和写好的监听联系
	 *
	 * @param d
	 */
	void setListener(DataChanged d) {
		this.dataChanged = d;
	}
	
	/**
	 * 添加列
	 */
	public void AddColumn(String columnName, String type) {
		DataColumn column = new DataColumn();
		column.setColumnName(columnName);
		column.setDataType(type);
		Columns.add(column);
		for (DataRow row : Rows) {
			row.getItemArray().add(null);
		}
		// 通知监听者
		if (dataChanged != null) {
			// Every notification in this class passes null, so the listener learns that the table
			// changed but not which column.
			dataChanged.getChanger(null);
		}
		
	}
	
	
	/**
	 * 删除列
	 */
	public void RemoveColumn(String columnName) {
		GetColumn(columnName);
		// columnsId is an int, so both calls remove by index: the column itself and the matching
		// cell in every row.
		Columns.remove(columnsId);
		for (DataRow row : Rows) {
			row.getItemArray().remove(columnsId);
		}
		if (dataChanged != null) {
			dataChanged.getChanger(null);
		}
	}
	
	/**
	 * 清空所有的列
	 */
	public void ClearColumns() {
		Columns.clear();
	}
	
	/**
	 * 初始化新行
	 */
	public DataRow NewRow() {
		DataRow newRow = new DataRow();
		newRow.setRowDetached();
		// One null cell a column, so SetValue can fill the row by column name before AddRow.
		newRow.Table = this;
		for (int i = 0; i < Columns.size(); i++) {
			newRow.getItemArray().add(null);
		}
		return newRow;
	}
	
	public void AddRow(DataRow dataRow) {
		
		// Only a Detached row is appended and marked Added, so a row already in a table is not
		// added twice, though the listener still fires and Table is set again.
		if (dataRow.getRowState() == DataRowState.Detached) {
			Rows.add(dataRow);
			dataRow.setRowAdded();
		}

		if (dataChanged != null) {
			dataChanged.getChanger(null);
		}
		dataRow.Table = this;
		
	}
	/**
	 * 添加行，并且添加进入Rows
	 */
	public void AddRow(String[] array) {
		// Takes the array as cells in column order and appends the row without checking its
		// length, so the array is expected to hold one entry per column.
		DataRow row = new DataRow();
		row.setRowDetached();
		for(String object:array)
		{
			row.getItemArray().add(object);
		}
		Rows.add(row);
		row.setRowAdded();
		row.Table = this;
		
		if (dataChanged != null) {
			dataChanged.getChanger(null);
		}
		
		
	}
	
	
	/**
	 * 删除行
	 */
	public void RemoveRow(DataRow dataRow) {
		// DataRow does not override equals, so this removes that exact row object.
		Rows.remove(dataRow);
	}
	
	/**
	 * 按索引删除行
	 */
	
	public void RemoveRowAt(int index) {
		Rows.remove(index);
	}
	
	/**
	 * 清空所有行
	 */
	public void ClearRows() {
		Rows.clear();
	}
	
	/**
	 * 复制所有修改过的Rows(包括修改过的Rows、新增加的Rows以及删除的Rows)。
	 */
	public DataTable GetChanges() {
		
		
		// The result shares its column and row objects with this table, so edits made through it
		// reach this table too.
		DataTable tempDataTable = new DataTable();
		tempDataTable.TableName = "ChangesTable";
		DataRow row;
		for (int a = 0; a < Columns.size(); a++) {
			tempDataTable.Columns.add(Columns.get(a));
		}
		for (int i = 0; i < Rows.size(); i++) {
			row = Rows.get(i);
			// Keeps Added, Modified, Deleted and Detached rows; for example, rows in the states
			// Unchanged, Added and Deleted give a result of two rows.
			if (row.getRowState() != DataRowState.Unchanged) {
				tempDataTable.Rows.add(row);
			}
			
		}
		
		return tempDataTable;
	}
	
	
	/**
	 * 复制具有指定的DataRowState的Rows。
	 *
	 * @param rowState
	 */
	public DataTable GetChanges(DataRowState rowState) {
		DataTable tempDataTable = new DataTable();
		tempDataTable.TableName = "RowStateTable";
		for (int a = 0; a < Columns.size(); a++) {
			tempDataTable.Columns.add(Columns.get(a));
		}
		for (DataRow row : Rows) {
			if (row.getRowState() == rowState) {
				tempDataTable.Rows.add(row);
			}
		}
		
		return tempDataTable;
	}
	
	
	/**
	 * 调用 Accept 所有Rows
	 */
	
	public void AcceptChanges() {
		// Iterates a copy because AcceptChanges on a Deleted row calls RemoveRow, and changing
		// Rows during the loop would throw ConcurrentModificationException.
		for (DataRow row : new ArrayList<>(Rows)) {
			row.AcceptChanges();
		}
	}
	
	public void RejectChanges() {
		// Also iterates a copy, because RejectChanges removes Added rows from Rows.
		for (DataRow row : new ArrayList<>(Rows)) {
			row.RejectChanges();
		}
	}
	
	/**
	 * Appends one map per row to AdapterList, keyed by column name and holding the current cell
	 * strings; the list must be set first, since the field starts unassigned.
	 */
	public List<Map<String, Object>> AddAdapterList() {
		
		for (DataRow row : Rows) {
			Map<String, Object> map = new HashMap<>();
			for (DataColumn column : Columns) {
				
				map.put(column.getColumnName(), row.GetValue(column.getColumnName()));
			}
			AdapterList.add(map);
		}
		return AdapterList;
	}
	
	
	/**
	 * Gson skips the transient Table links, so after loading this points every row and column back
	 * at this table and rebuilds each row's enum state from its int code.
	 */
	public void setRowsandColTable() {
		for (DataRow row : Rows) {
			row.Table = this;
			row.rowStateToRowState();
		}
		for (DataColumn column : Columns) {
			column.setTable(this);
		}
	}
	
	
}
