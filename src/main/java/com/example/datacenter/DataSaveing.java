/*
 * Converts query results from JSON into DataSet objects, pulls values out of their rows and merges
 * result sets.
 */
package com.example.datacenter;

import com.example.TableDataset.DataRow;
import com.example.TableDataset.DataSet;
import com.example.TableDataset.DataTable;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class DataSaveing {
	/***
	 * 获取数据对象集合
	 * @param myDataSet
	 * @param JsonData
	 * @return
	 */
	public DataSet getMyDataSet(DataSet myDataSet, String JsonData)
	{
		// A null JSON string returns the passed set unchanged; otherwise the passed set is
		// replaced by the parsed one.
		if (JsonData != null) {
			Gson gson = new Gson();
			myDataSet = gson.fromJson(JsonData, DataSet.class);
			myDataSet.getDataSourceList();
		}
		return myDataSet;
	}
	/***
	 * 获取记录ID集合
	 * @param myDataSet
	 * @return
	 */
	public List<String> getListIDs(DataSet myDataSet)
	{
		List<String> ListIDs = new ArrayList<String>();
		if (myDataSet != null) {
			for (DataRow dataRow : myDataSet.Tables.get(0).getRows()) {
				// Reads the sixth item of each row in the first table only; a null set gives an
				// empty list.
				ListIDs.add(dataRow.getItemArray().get(5));
			}
		}
		return ListIDs;
	}
	/***
	 * 获取指定记录
	 * @param myDataTable
	 * @param RowID
	 * @return
	 */
	public String[] getTowRelation(DataTable myDataTable, int RowID)
	{
		// The result always has one element, left null when the table is null or the row is null.
		String[] RelationIDs = new String[1];
		if (myDataTable != null && myDataTable.getRows().get(RowID) != null) {
			RelationIDs[0] = myDataTable.getRows().get(RowID).getDataSourceItem().get(0).toString();
		}
		return RelationIDs;
	}
	/***
	 * 合并查询结果
	 * @param MainDataSet
	 * @param AddDataSet
	 */
	public DataSet ListDataSetAddRow(DataSet MainDataSet, DataSet AddDataSet)
	{
		int i = 0;
		for (DataTable dataTable : AddDataSet.Tables) {
			for (DataRow dataRow : dataTable.getRows()) {
				// Tables are paired by index, and inserting at 0 puts added rows first in reverse
				// order: adding A, B to [X] gives [B, A, X].
				MainDataSet.Tables.get(i).getRows().add(0, dataRow);
			}
			i++;
		}
		return MainDataSet;
	}
}
