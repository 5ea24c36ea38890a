/*
 * Holds one table row as string cells, a snapshot of those cells from the last accept, and typed
 * copies in DataSourceItem, and tracks the row's edit state. The state is stored twice, as the int
 * rowState and the DataRowState RowState, and every state change writes both so that
 * rowStateToRowState can rebuild the enum from the int after loading. Cells are found by column
 * name through the owning DataTable, so Table must be set before any lookup.
 */
package com.example.TableDataset;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DataRow {
	/**
	 * Transient, so Gson neither writes nor reads it; DataTable.setRowsandColTable sets it again
	 * after loading.
	 */
	public transient DataTable Table;
	private int rowState = DataRowState.Detached.getValue();
	private List<String> ItemArray = new ArrayList<>();
	private List<String> ItemArrayOriginal = new ArrayList<>();
	private List<Object> DataSourceItem = new ArrayList<>();
	private DataRowState RowState = DataRowState.Detached;
	
	
	/**
	 * A code other than 1, 2, 4, 8 or 16 leaves RowState null.
	 */
	public void setRowState(int rowState) {
		this.rowState = rowState;
		rowStateToRowState();
	}
	
	public int getrowState() {
		return rowState;
	}
	/**
	 * @return dataSourceItem
	 */
	public List<Object> getDataSourceItem() {
		return DataSourceItem;
	}
	
	/**
	 * @param dataSourceItem 要设置的 dataSourceItem
	 */
	public void setDataSourceItem(List<Object> dataSourceItem) {
		DataSourceItem = dataSourceItem;
	}
	
	/**
	 * @return itemArray
	 */
	public List<String> getItemArray() {
		return ItemArray;
	}
	
	/**
	 * @param itemArray 要设置的 itemArray
	 */
	public void setItemArray(List<String> itemArray) {
		ItemArray = itemArray;
	}
	
	/**
	 * @return itemArrayOriginal
	 */
	public List<String> getItemArrayOriginal() {
		return ItemArrayOriginal;
	}
	
	/**
	 * @param itemArrayOriginal 要设置的 itemArrayOriginal
	 */
	public void setItemArrayOriginal(List<String> itemArrayOriginal) {
		ItemArrayOriginal = itemArrayOriginal;
	}
	

	/**
	 * 获取行的状态
	 *
	 * @return RowState
	 */
	public DataRowState getRowState() {
		return RowState;
	}
	
	
	/**
	 * 修改行状态
	 */
	public void setRowModified() {
		if (RowState == DataRowState.Unchanged) {
			RowState = DataRowState.Modified;
			rowState = RowState.getValue();
		}
	}
	
	/**
	 * Detached or Unchanged rows become Added; Modified, Deleted and Added rows keep their state.
	 */
	public void setRowAdded() {
		if (RowState == DataRowState.Unchanged || RowState == DataRowState.Detached) {
			RowState = DataRowState.Added;
			rowState = RowState.getValue();
		}
	}
	
	public Object getDataSourceItemValue(String cloumnName) {
		int columnID;
		Object InterValue;
		
		columnID = getColumnId(cloumnName);
		InterValue = DataSourceItem.get(columnID);
		return InterValue;
	}
	
	public void setRowDetached() {
		RowState = DataRowState.Detached;
		rowState = RowState.getValue();
	}
	
	public boolean IsNull(String columnName) {
		boolean IsnullRes = false;
		String InterValue;
		int columnID;
		columnID = getColumnId(columnName);
		InterValue = ItemArray.get(columnID);
		if (InterValue == null) {
			
			IsnullRes = true;
		} else {
			IsnullRes = false;
		}
		return IsnullRes;
	}
	
	public String GetValue(String columnName) {
		int columnID;
		String InterValue;
		columnID = getColumnId(columnName);
		InterValue = ItemArray.get(columnID);
		return InterValue;
	}
	
	public String GetDataSourceItemValue(String columnName) {
		int columnID;
		String InterValue;
		columnID = getColumnId(columnName);
		InterValue = Objects.toString(DataSourceItem.get(columnID), null);
		return InterValue;
	}
	
	public String GetOriginalValue(String columnName) {
		int columnID;
		String InterValue;
		columnID = getColumnId(columnName);
		InterValue = ItemArrayOriginal.get(columnID);
		return InterValue;
	}
	
	/**
	 * Example: setting "5" in a cell holding "3" on an Unchanged row stores "5" and makes the row
	 * Modified; on an Added row the cell changes but the state stays Added.
	 */
	public void SetValue(String columnName, String value) {
		int columnID;
		columnID = getColumnId(columnName);
		Object temp = ItemArray.get(columnID);
		// Value must be non-null; the current cell may be null. An equal value leaves the cell and
		// the row state untouched.
		if (!value.equals(temp)) {
			ItemArray.set(columnID, value);
			if (RowState == DataRowState.Unchanged) {
				RowState = DataRowState.Modified;
			}
			rowState = RowState.getValue();
		}
		
	}
	
	/**
	 * Deleted rows leave their table; Added and Modified rows become Unchanged and ItemArray is
	 * copied into ItemArrayOriginal, the snapshot RejectChanges restores; Unchanged and Detached
	 * rows are left as they are.
	 */
	public void AcceptChanges() {
		if (RowState == DataRowState.Deleted) {
			Table.RemoveRow(this);
		} else {
			if (RowState != DataRowState.Unchanged && RowState != DataRowState.Detached) {
				RowState = DataRowState.Unchanged;
				rowState = RowState.getValue();
				ItemArrayOriginal.clear();
				for (String object : ItemArray) {
					ItemArrayOriginal.add(object);
				}
			}
		}
	}
	
	/**
	 * An Added row is first taken out of its table; any row that is not Detached then becomes
	 * Unchanged and gets its cells back from ItemArrayOriginal.
	 */
	public void RejectChanges() {
		if (RowState != DataRowState.Detached) {
			if (RowState == DataRowState.Added) {
				Table.RemoveRow(this);
			}
			RowState = DataRowState.Unchanged;
			rowState = RowState.getValue();
			ItemArray.clear();
			for (String object : ItemArrayOriginal) {
				ItemArray.add(object);
			}
		}
		
		
	}
	
	/**
	 * Relies on GetColumn writing the matched index into Table.columnsId, so the call must come
	 * before the read.
	 */
	private int getColumnId(String columnName) {
		int columnID;
		Table.GetColumn(columnName);
		columnID = Table.columnsId;
		return columnID;
	}
	
	/**
	 * Unchanged or Modified rows stay in the table, marked Deleted, until AcceptChanges removes
	 * them; Added rows are removed at once; Detached and Deleted rows are unaffected.
	 */
	public void delete() {
		if (RowState == DataRowState.Modified || RowState == DataRowState.Unchanged) {
			RowState = DataRowState.Deleted;
			rowState = RowState.getValue();
		} else if (RowState == DataRowState.Added) {
			Table.RemoveRow(this);
		}
		
	}
	
	public void rowStateToRowState()
	{
		RowState = DataRowState.valueOf(rowState);
	}
}
