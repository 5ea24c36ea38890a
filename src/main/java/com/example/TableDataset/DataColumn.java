package com.example.TableDataset;

/**
 * Describes one column of a DataTable. Its position in the table's Columns list is the index used
 * to reach its cell in each row's ItemArray.
 */
public class DataColumn {
	private transient DataTable Table;
	private String ColumnName;
	private String Caption;
	/**
	 * Type name is compared case-insensitively in DataSet.getDataSourceList, for example
	 * "System.Int32" or "System.String".
	 */
	private String DataType;
	private boolean ReadOnly = false;
	
	
	/**
	 * @return ReadOnly
	 */
	public boolean isReadOnly() {
		return ReadOnly;
	}
	
	/**
	 * @param readOnly 要设置的 ReadOnly
	 */
	public void setReadOnly(boolean readOnly) {
		ReadOnly = readOnly;
	}
	
	/**
	 * @return table
	 */
	public DataTable getTable() {
		return Table;
	}
	
	/**
	 * @param table 要设置的 table
	 */
	public void setTable(DataTable table) {
		Table = table;
	}
	
	/**
	 * @return columnName
	 */
	public String getColumnName() {
		return ColumnName;
	}
	
	/**
	 * @param columnName 要设置的 columnName
	 */
	public void setColumnName(String columnName) {
		ColumnName = columnName;
	}
	
	/**
	 * @return caption
	 */
	public String getCaption() {
		return Caption;
	}
	
	/**
	 * @param caption 要设置的 caption
	 */
	public void setCaption(String caption) {
		Caption = caption;
	}
	
	/**
	 * @return dataType
	 */
	public String getDataType() {
		return DataType;
	}
	
	/**
	 * @param dataType 要设置的 dataType
	 */
	public void setDataType(String dataType) {
		DataType = dataType;
	}
	
	
}
