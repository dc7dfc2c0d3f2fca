package com.sec.osdm.pages.utils.table;

/**
 * What AppTable reads from its model: the header names and counts, and the cells.
 */
public interface ITableModel {
	public void onCreate(AppTable table);
	public int getRowHdrRowCount();
	public int getRowHdrColCount();
	public int getColHdrRowCount();
	public int getColHdrColCount();
	public int getCornerHdrRowCount();
	public int getCornerHdrColCount();
	public Object getRowHdrName(int row, int col);
	public Object getColHdrName(int row, int col);
	public Object getCornerHdrNames(int row, int col);
	public Object getValueAt(int row, int col);
	public boolean isCellEditable(int row, int column);
	public void setValueAt(Object aValue, int row, int col);
}
