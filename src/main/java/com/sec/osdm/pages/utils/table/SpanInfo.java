package com.sec.osdm.pages.utils.table;

/**
 * Row and column spans of the cells of a header; a cell covered by another's span is not drawn.
 */
public class SpanInfo {
	private int[][] m_rowSpan;
	private int[][] m_colSpan;

	public SpanInfo(int rows, int cols) {
		m_rowSpan = new int[rows][cols];
		m_colSpan = new int[rows][cols];
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols; j++) {
				m_rowSpan[i][j] = 1;
				m_colSpan[i][j] = 1;
			}
		}
	}

	public void setRowSpan(int row, int col, int n) {
		m_rowSpan[row][col] = n;
	}

	public void setColSpan(int row, int col, int n) {
		m_colSpan[row][col] = n;
	}

	public int getRowSpan(int row, int col) {
		return m_rowSpan[row][col];
	}

	public int getColSpan(int row, int col) {
		return m_colSpan[row][col];
	}

	/**
	 * True when a cell above or to the left spans over this one.
	 */
	public boolean isCovered(int row, int col) {
		for (int i = 0; i <= row; i++) {
			for (int j = 0; j <= col; j++) {
				if ((i != row || j != col) && i + m_rowSpan[i][j] > row && j + m_colSpan[i][j] > col)
					return true;
			}
		}
		return false;
	}
}
