package com.sec.osdm.pages.utils.table;

import com.sec.osdm.common.AppLang;

/**
 * Base model that holds header names, spans and widths. Its data methods return null or do nothing
 * until a subclass overrides them.
 */
public class AppTableModel implements ITableModel
{

	/* Row Header 및 Column Header가 보일지 안보일지 설정*/
	protected boolean m_rowHdrHidden = false;
	protected boolean m_colHdrHidden = false;
	/* Span information */
	protected SpanInfo m_rowHeader = null;
	protected SpanInfo m_columnHeader = null;
	protected SpanInfo m_cornerHeader = null;
	protected Object[][] m_arrColNames = null;
	protected Object[][] m_arrRowNames = null;
	protected String[][] m_arrCorner = null;
	protected String m_corner = null;
	protected int[] m_arrRowWidths = null;
	protected int[] m_arrColWidths = null;
	protected int[] m_arrCornerWidths = null;
	
	protected boolean m_fChanged = false;					// If Table Data is Changed or not
	protected AppTable m_table = null;
	
	protected boolean m_b4601UCDGroup = false;
	public boolean m_searchTable = false;

	public AppTableModel() {
	}

	public AppTableModel(Object[][] arrRowNames, Object[][] arrColNames, String strCorner) {
		m_arrRowNames = arrRowNames;
		m_arrColNames = arrColNames;
		m_corner = strCorner;
		// Span sizes come from the arrays assigned just above, so those assignments must come
		// first. This constructor leaves the corner span info null, so the corner span setters
		// need the String[][] constructor or setCornerHeaderSpanInfo.
		m_rowHeader = new SpanInfo(getRowHdrRowCount(), getRowHdrColCount());
		m_columnHeader = new SpanInfo(getColHdrRowCount(), getColHdrColCount());
	}

	public AppTableModel(Object[][] arrRowNames, Object[][] arrColNames, String[][] strCorner) {
		m_arrRowNames = arrRowNames;
		m_arrColNames = arrColNames;
		m_arrCorner = strCorner;
		m_rowHeader = new SpanInfo(getRowHdrRowCount(), getRowHdrColCount());
		m_columnHeader = new SpanInfo(getColHdrRowCount(), getColHdrColCount());
		// For example, a 2x3 corner array gives a corner span info of 2 rows by 3 columns.
		m_cornerHeader = new SpanInfo(getCornerHdrRowCount(), getCornerHdrColCount());
	}
	/**
	 * Returns the public field m_searchTable, which callers set directly.
	 */
	public boolean getIsA104SearchTable(){
		return m_searchTable;
	}
	/**
	 * One-way. No method shows the row header again.
	 */
	public void setRowHeaderHidden(){
		m_rowHdrHidden = true;
	}
	public boolean IsRowHeaderHidden(){
		return m_rowHdrHidden;
	}
	/**
	 * One-way. No method shows the column header again.
	 */
	public void setColHeaderHidden(){
		m_colHdrHidden = true;
	}
	public boolean IsColHeaderHidden(){
		return m_colHdrHidden;
	}
	/** Set the row header row span.
	 *	Notes: all of the row/col arguments are 0-based indexes.
	 *	@param	row	The row # of this multi-spanned cell
	 *	@param	col	The col # of this multi-spanned cell
	 *	@param	spanNum	How many rows to span (1=as usual)
	 */
	public void setRowHeaderRowSpan(int row, int col, int spanNum) {
		m_rowHeader.setRowSpan(row, col, spanNum);
	}

	/** Set the row header column span.
	 *	Notes: all of the row/col arguments are 0-based indexes.
	 *	@param	row	The row # of this multi-spanned cell
	 *	@param	col	The col # of this multi-spanned cell
	 *	@param	spanNum	How many columns to span (1=as usual)
	 */
	public void setRowHeaderColSpan(int row, int col, int spanNum) {
		m_rowHeader.setColSpan(row, col, spanNum);
	}

	/** Set the column header row span.
	 *	Notes: all of the row/col arguments are 0-based indexes.
	 *	@param	row	The row # of this multi-spanned cell
	 *	@param	col	The col # of this multi-spanned cell
	 *	@param	spanNum	How many rows to span (1=as usual)
	 */
	public void setColHeaderRowSpan(int row, int col, int spanNum) {
		m_columnHeader.setRowSpan(row, col, spanNum);
	}

	/** Set the column header column span.
	 *	Notes: all of the row/col arguments are 0-based indexes.
	 *	@param	row	The row # of this multi-spanned cell
	 *	@param	col	The col # of this multi-spanned cell
	 *	@param	spanNum	How many columns to span (1=as usual)
	 */
	public void setColHeaderColSpan(int row, int col, int spanNum) {
		m_columnHeader.setColSpan(row, col, spanNum);
	}

	/** Set the corner header(upper-left) row span.
	 *	Notes: all of the row/col arguments are 0-based indexes.
	 *	@param	row	The row # of this multi-spanned cell
	 *	@param	col	The col # of this multi-spanned cell
	 *	@param	spanNum	How many rows to span (1=as usual)
	 */
	public void setCornerHeaderRowSpan(int row, int col, int spanNum) {
		m_cornerHeader.setRowSpan(row, col, spanNum);
	}

	/** Set the corner(upper-left) header column span.
	 *	Notes: all of the row/col arguments are 0-based indexes.
	 *	@param	row	The row # of this multi-spanned cell
	 *	@param	col	The col # of this multi-spanned cell
	 *	@param	spanNum	How many columns to span (1=as usual)
	 */
	public void setCornerHeaderColSpan(int row, int col, int spanNum) {
		m_cornerHeader.setColSpan(row, col, spanNum);
	}

	/**
	 * The array is kept as given, not copied. Later edits by the caller change the widths this
	 * model reports.
	 */
	public void setRowWidth(int[] arrRowWidths) {
		m_arrRowWidths = arrRowWidths;
	}

	public void setColWidth(int[] arrColWidths) {
		m_arrColWidths = arrColWidths;
	}

	public void setCornerWidth(int[] arrCornerWidths) {
		m_arrCornerWidths = arrCornerWidths;
	}

	public void setRowHeaderNames(Object[][] arrRowNames) {
		m_arrRowNames = arrRowNames;
	}

	
	public void setColHeaderNames(Object[][] arrColNames) {
		m_arrColNames = arrColNames;
	}

	/********************** Following methods MUST be implemented **********************/

	public void onCreate(AppTable table) {
		// isRowHidden and isColHidden read this table, so they need onCreate to have run.
		m_table = table;
	}

	/** Get only row header's values.
	 *	@return The values of row header.
	 */
	public String[][] getRowHdrNames() {
		// Every name entry must be a String, or the cast below throws. The column count comes from
		// row 0, so rows are assumed to be of equal length.
		String[][] arrRowHdrNames = new String[getRowHdrRowCount()][getRowHdrColCount()];

		for (int i = 0; i < getRowHdrRowCount(); i++) {
			for (int j = 0; j < getRowHdrColCount(); j++) {
				arrRowHdrNames[i][j] = AppLang.getText((String)m_arrRowNames[i][j]);
			}
		}
		return arrRowHdrNames;
	}

	/** Get only corner(upper-left) header's value from specified row and column.
	 *	@param	row	The row value of row header. Note that the row number of corner corresponds that of row header and row header has the same row number as column header.
	 *	@param	col	The column value of row header
	 *	@return The value of specified column in row header
	 */
	public Object getCornerHdrNames(int row, int col) {
		// Gives the same result as getCornerName(row, col).
		return AppLang.getText(m_arrCorner[row][col]);
	}

	/** Get only row header's value from specified row and column.
	 *	@param	row	The row value of row header
	 *	@param	col	The column value of row hader
	 *	@return The value of specified column in row header
	 */
	public Object getRowHdrName(int row, int col) {
		return AppLang.getText((String) m_arrRowNames[row][col]);
	}

	/** Get the row count of row header.
	 *	@return The row count of row header
	 */
	public int getRowHdrRowCount() {
		if (m_arrRowNames == null)
			return 0;
		else
			return m_arrRowNames.length;
	}

	/** Get the column count of row header.
	 *	@return The column count of row header
	 */
	public int getRowHdrColCount() {
		// An empty array yields 0 here instead of failing on row 0.
		if (m_arrRowNames == null || m_arrRowNames.length == 0)
			return 0;
		else
			return m_arrRowNames[0].length;
	}

	/** Get the row count of corner header(upper-left).
	 *	@return The row count of corner header(upper-left) 
	 */
	public int getCornerHdrRowCount() {
		if (m_arrCorner == null)
			return 0;
		else
			return m_arrCorner.length;
	}

	/** Get the column count of corner header(upper-left).
	 *	@return The column count of corner header(upper-left) 
	 */
	public int getCornerHdrColCount() {
		if (m_arrCorner == null || m_arrCorner.length == 0)
			return 0;
		else
			return m_arrCorner[0].length;
	}

	/** Get the width of row header of specified column.
	 *	@param	col	The column value of row header
	 *	@return The width of row header of specified column.
	 */
	public int getRowHdrWidth(int col) {
		// Returns -1 when no widths are set or col is past the end of the array.
		if (m_arrRowWidths != null && col < m_arrRowWidths.length)
			return m_arrRowWidths[col];
		else
			return -1;
	}

	/** Get the width of corner(upper-left) header of specified column.
	 *	@param	col	The column value of corner header
	 *	@return The width of corner header(upper-left) of specified column.
	 */
	public int getCornerHdrWidth(int col) {
		if (m_arrCornerWidths != null && col < m_arrCornerWidths.length)
			return m_arrCornerWidths[col];
		else
			return -1;
	}
	
	/**
	 * Returns the stored array itself, not a copy.
	 */
	public int[] getRowHdrWidth()
	{
		return m_arrRowWidths;
	}	
	
	public int[] getColHdrWidth()
	{
		return m_arrColWidths;
	}
	
	public int[] getCornerHdrWidth()
	{
		return m_arrCornerWidths;
	}
	
	/** Get only column header's values.
	 *	@return The values of column header.
	 */
	public String[][] getColHdrNames() {
		String[][] arrColHdrNames = new String[getColHdrRowCount()][getColHdrColCount()];
		for (int i = 0; i < getColHdrRowCount(); i++) {
			for (int j = 0; j < getColHdrColCount(); j++) {
				arrColHdrNames[i][j] = AppLang.getText((String)m_arrColNames[i][j]);
			}
		}
		return arrColHdrNames;
	}

	/** Get only column header's value from specified row and column.
	 *	@param	row	The row value of column header
	 *	@param	col	The column value of column header
	 *	@return The value of specified column in column header
	 */
	public Object getColHdrName(int row, int col) {
		return AppLang.getText((String) m_arrColNames[row][col]);
	}

	/** Get the row count of column header.
	 *	@return The row count of column header
	 */
	public int getColHdrRowCount() {
		if (m_arrColNames == null)
			return 0;
		else
			return m_arrColNames.length;
	}

	/** Get the column count of column header.
	 *	@return The column count of column header
	 */
	public int getColHdrColCount() {
		if (m_arrColNames == null || m_arrColNames.length == 0)
			return 0;
		else
			return m_arrColNames[0].length;
	}

	/** Get the width of column header of specified column.
	 *	@param	col	The column value of column header
	 *	@return The width of column header of specified column.
	 */
	public int getColHdrWidth(int col) {
		if (m_arrColWidths != null && col < m_arrColWidths.length)
			return m_arrColWidths[col];
		else
			return -1;
	}
	
	/**
	 * col is ignored. The single string corner from the String constructor is always returned.
	 */
	public String getCornerName(int col) {
		return AppLang.getText(m_corner);
	}
	
	public Object getCornerName(int row, int col) {
		return AppLang.getText(m_arrCorner[row][col]);
	}
	
	/**
	 * Returns the raw names, unlike getCornerName, which passes them through AppLang.getText.
	 */
	public String[][] getCornerHdrNames() {
		return m_arrCorner;
	}
	/**
	 * Always 1, whichever corner form was used.
	 */
	public int getCornerCount() {
		return 1;
	}

	/** Get the span information of row header.
	 *	@return The span information of row header
	 */
	public SpanInfo getRowHeaderSpanInfo() {
		return m_rowHeader;
	}

	/** Get the span information of column header.
	 *	@return The span information of column header.
	 */
	public SpanInfo getColHeaderSpanInfo() {
		return m_columnHeader;
	}

	/** Get the span information of corner header(upper-left).
	 *	@return The span information of corner header
	 */
	public SpanInfo getCornerHeaderSpanInfo() {
		return m_cornerHeader;
	}
	
	/**
	 * This base model has no data spans, and setDataSpanInfo ignores its argument.
	 */
	public SpanInfo getDataSpanInfo() {
		return null;
	}

	/** Get the value of data table.
	 *	Notes: all of the row/col arguments are 0-based indexes.
	 *	@param	row	The row # of the value which user want to get
	 *	@param	col	The col # of the value which user want to get
	 *	@return The value of specified location
	 */
	public Object getValueAt(int row, int col) {
		// Always null here. A subclass supplies the cell values.
		return null;
	}

	/********************** Editing methods Implementation **********************/

	/** Check editability.
	 *	@param	row		The row # of the value which user want to modify
	 *	@param	column	The col # of the value which user want to modify
	 *	@return true when this cell is editable, false otherwise
	 */
	public boolean isCellEditable(int row, int column) {
		// Every cell is editable unless a subclass overrides this.
		return true;
	}

	public boolean isChanged() {
		return m_fChanged;
	}

	public void setChanged() {
		m_fChanged = true;
	}

	public void clearChanged() {
		m_fChanged = false;
	}
	
	public boolean isRowHidden(int row) {
		// A row counts as hidden when its row header height is 0 or less.
		if (m_table.m_rowHeaderTable.getRowHeight(row)>0)
			return false;
		else
			return true;
	}
	
	public boolean isColHidden(int col) {
		return m_table.m_table.isColHidden(col);
	}

	/** Set the span information of row header.
	 *	@param	spanInfo	The span information.
	 */
	public void setRowHeaderSpanInfo(SpanInfo spanInfo) {
		m_rowHeader = spanInfo;
	}

	/** Set the span information of column header.
	 *	@param	spanInfo	The span information.
	 */
	public void setColHeaderSpanInfo(SpanInfo spanInfo) {
		m_columnHeader = spanInfo;
	}
	
	/** Set the span information of corner header(upper-left).
	 *	@param	spanInfo	The span information.
	 */
	public void setCornerHeaderSpanInfo(SpanInfo spanInfo) {
		m_cornerHeader = spanInfo;
	}
	
	public void setDataSpanInfo(SpanInfo spanInfo) {
	}
	
	public void setValueAt(Object aValue, int row, int col) {
	}
	
	public boolean get4601UCDGroup(){
		return m_b4601UCDGroup;
	}
	
	public void set4601UCDGroup(boolean b4601UCDGroup){
		m_b4601UCDGroup = b4601UCDGroup;
	}
}
