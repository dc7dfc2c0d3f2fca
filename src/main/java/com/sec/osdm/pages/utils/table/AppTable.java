/*
 * Builds a scroll pane from an AppTableModel. Two GridTables, the data grid and the row header,
 * read cells and names through adapter models, and two HeaderGrid components paint the column
 * header and the corner with their spans. Hidden rows and columns are kept in sets that the grids
 * consult for heights and widths, so model indexes never shift. tableChanged rebuilds both grids
 * and lays the headers out again after the model changes.
 */
package com.sec.osdm.pages.utils.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.HashSet;

import javax.swing.AbstractButton;
import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * A grid drawn from an AppTableModel: row header, column header and corner with their spans, and
 * cells that are the components the model returns. An edited cell hands its component back to
 * the model's setValueAt. F5 and Ctrl+S reach AppHandlerRefresh and AppHandlerSave.
 */
public class AppTable extends JScrollPane {
	/**
	 * Height of each grid row and of each column header row; the header is rows times this high.
	 */
	private static final int ROW_HEIGHT = 22;
	/**
	 * Width of any header column whose model width is negative.
	 */
	private static final int DEFAULT_WIDTH = 100;

	public GridTable m_table;
	public GridTable m_rowHeaderTable;

	private AppTableModel m_model;
	/**
	 * Model row indexes that are drawn 0 pixels high.
	 */
	private HashSet<Integer> m_hiddenRows = new HashSet<Integer>();
	/**
	 * Model column indexes forced to width 0, whatever width they would otherwise have.
	 */
	private HashSet<Integer> m_hiddenCols = new HashSet<Integer>();
	/**
	 * Widths given by setColWidth, which win over the model's widths.
	 */
	private HashMap<Integer, Integer> m_colWidths = new HashMap<Integer, Integer>();
	private HeaderGrid m_colHeader = new HeaderGrid(false);
	private HeaderGrid m_corner = new HeaderGrid(true);

	public AppTable(AppTableModel model) {
		this(model, 0);
	}

	/**
	 * mode 1 selects one row at a time.
	 */
	public AppTable(AppTableModel model, int mode) {
		m_model = model;
		// The model gets the table before either grid exists, so getTable() is still null during
		// onCreate.
		m_model.onCreate(this);

		// The data grid takes its row count from the model's row header row count, so both grids
		// have the same rows and stay aligned.
		m_table = new GridTable(new AbstractTableModel() {
			public int getRowCount() { return m_model.getRowHdrRowCount(); }
			public int getColumnCount() { return m_model.getColHdrColCount(); }
			public Object getValueAt(int row, int col) { return m_model.getValueAt(row, col); }
			public boolean isCellEditable(int row, int col) { return m_model.isCellEditable(row, col); }
			public void setValueAt(Object value, int row, int col) { m_model.setValueAt(value, row, col); }
		});
		m_table.setDefaultRenderer(Object.class, new CellRenderer(false));
		m_table.setDefaultEditor(Object.class, new CellEditor());
		m_table.setSurrendersFocusOnKeystroke(true);
		// Ends an edit when focus leaves the table, so the value reaches setValueAt without Enter.
		m_table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		if (mode == 1)
			m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		m_rowHeaderTable = new GridTable(new AbstractTableModel() {
			public int getRowCount() { return m_model.getRowHdrRowCount(); }
			public int getColumnCount() { return m_model.getRowHdrColCount(); }
			public Object getValueAt(int row, int col) {
				// A span only blanks the covered cells here; the spanning cell keeps one cell's
				// size, unlike in HeaderGrid.
				SpanInfo span = m_model.getRowHeaderSpanInfo();
				if (span != null && span.isCovered(row, col))
					return "";
				return m_model.getRowHdrName(row, col);
			}
		});
		m_rowHeaderTable.setDefaultRenderer(Object.class, new CellRenderer(true));
		// Keys and edits stay with the data grid.
		m_rowHeaderTable.setFocusable(false);

		setViewportView(m_table);
		// HeaderGrid draws the column names, so JTable's own header is removed;
		// configureEnclosingScrollPane is emptied for the same reason.
		m_table.setTableHeader(null);
		layoutHeaders();

		new AppHandlerRefresh(m_table);
		new AppHandlerSave(m_table);
	}

	public JTable getTable() {
		return m_table;
	}

	public void setRowHidden(int row) {
		m_hiddenRows.add(row);
		refresh();
	}

	/**
	 * A height above 0 shows a hidden row again; the rows keep one height.
	 */
	public void setRowHeight(int row, int height) {
		// Rows have one shared height, so a positive height only unhides the row and its value is
		// ignored.
		if (height > 0)
			m_hiddenRows.remove(row);
		else
			m_hiddenRows.add(row);
		refresh();
	}

	public void setColHidden(int col) {
		m_hiddenCols.add(col);
		applyColumnWidths();
	}

	public void setColWidth(int col, int width) {
		m_colWidths.put(col, width);
		applyColumnWidths();
	}

	/**
	 * Reads every header and cell of the model again, the row count included.
	 */
	public void tableChanged(TableModelEvent e) {
		// An open edit is cancelled, not stopped, so its pending value never reaches setValueAt on
		// grids about to be rebuilt.
		if (m_table.isEditing())
			m_table.getCellEditor().cancelCellEditing();
		((AbstractTableModel) m_table.getModel()).fireTableStructureChanged();
		((AbstractTableModel) m_rowHeaderTable.getModel()).fireTableStructureChanged();
		// A structure change recreates the column models at default widths, so the widths must be
		// applied again here.
		layoutHeaders();
	}

	private void refresh() {
		m_table.revalidate();
		m_rowHeaderTable.revalidate();
		repaint();
	}

	private void layoutHeaders() {
		applyColumnWidths();

		// The row header's viewport width is the sum of its column widths, e.g. model widths 60
		// and -1 give 60 + 100 = 160.
		int rowHeaderWidth = 0;
		for (int i = 0; i < m_rowHeaderTable.getColumnCount(); i++) {
			int width = m_model.getRowHdrWidth(i) < 0 ? DEFAULT_WIDTH : m_model.getRowHdrWidth(i);
			setWidth(m_rowHeaderTable.getColumnModel().getColumn(i), width);
			rowHeaderWidth += width;
		}
		m_rowHeaderTable.setPreferredScrollableViewportSize(new Dimension(rowHeaderWidth, 0));

		// A row header with no columns is removed too, and the width is zeroed so the corner is 0
		// wide.
		if (m_model.IsRowHeaderHidden() || m_rowHeaderTable.getColumnCount() == 0) {
			setRowHeader(null);
			rowHeaderWidth = 0;
		} else {
			setRowHeaderView(m_rowHeaderTable);
		}

		// With no column header rows, both the column header and the corner are removed.
		if (m_model.IsColHeaderHidden() || m_model.getColHdrRowCount() == 0) {
			setColumnHeader(null);
			setCorner(UPPER_LEFT_CORNER, null);
		} else {
			setColumnHeaderView(m_colHeader);
			// The corner takes the row header's width and the column header's height, e.g. 3
			// header rows give 66 pixels.
			m_corner.setPreferredSize(new Dimension(rowHeaderWidth, m_colHeader.getPreferredSize().height));
			setCorner(UPPER_LEFT_CORNER, m_corner);
		}
		revalidate();
		repaint();
	}

	private void applyColumnWidths() {
		for (int i = 0; i < m_table.getColumnCount(); i++) {
			// Width order: a hidden column gets 0, else the setColWidth value, else the model
			// width, else DEFAULT_WIDTH when the model's is negative.
			int width = m_model.getColHdrWidth(i) < 0 ? DEFAULT_WIDTH : m_model.getColHdrWidth(i);
			if (m_colWidths.containsKey(i))
				width = m_colWidths.get(i);
			setWidth(m_table.getColumnModel().getColumn(i), m_hiddenCols.contains(i) ? 0 : width);
		}
		// The column header paints from the grid's column widths, so it is refreshed after every
		// width change.
		m_colHeader.revalidate();
		m_colHeader.repaint();
	}

	private static void setWidth(TableColumn column, int width) {
		// Min 0 lets a width of 0 hide the column; max equal to the width stops it growing past
		// it.
		column.setMinWidth(0);
		column.setMaxWidth(width);
		column.setPreferredWidth(width);
		column.setWidth(width);
	}

	/**
	 * The data grid and the row header: a hidden row is 0 pixels high, so both keep the model's
	 * row indexes.
	 */
	public class GridTable extends JTable {
		GridTable(AbstractTableModel model) {
			super(model);
			setRowHeight(ROW_HEIGHT);
			// Columns keep their set widths and the grid scrolls sideways instead of stretching
			// them to the viewport.
			setAutoResizeMode(AUTO_RESIZE_OFF);
		}

		/**
		 * The headers are AppTable's own.
		 */
		protected void configureEnclosingScrollPane() {
		}

		public boolean isColHidden(int col) {
			return m_hiddenCols.contains(col);
		}

		public int getRowHeight(int row) {
			if (m_hiddenRows != null && m_hiddenRows.contains(row))
				return 0;
			return getRowHeight();
		}

		/**
		 * Sums the heights of earlier rows, so hidden rows add 0: rows 22, 0, 22 put row 2 at y
		 * 22.
		 */
		private int getRowY(int row) {
			int y = 0;
			for (int i = 0; i < row; i++)
				y += getRowHeight(i);
			return y;
		}

		public Rectangle getCellRect(int row, int column, boolean includeSpacing) {
			Rectangle r = super.getCellRect(row, column, includeSpacing);
			if (row >= 0 && row < getRowCount()) {
				int height = getRowHeight(row);
				// A 0-high row gets no margin, so its height stays 0 instead of going negative.
				int margin = (includeSpacing || height == 0) ? 0 : getRowMargin();
				r.y = getRowY(row) + margin / 2;
				r.height = height - margin;
			}
			return r;
		}

		/**
		 * Walks the same summed heights, so a hidden row is never hit. With heights 22, 0, 22, y
		 * 30 gives row 2, and below the last row it gives -1.
		 */
		public int rowAtPoint(Point p) {
			int y = 0;
			for (int i = 0; i < getRowCount(); i++) {
				y += getRowHeight(i);
				if (p.y < y)
					return i;
			}
			return -1;
		}
	}

	/**
	 * Draws a component cell as itself and any other value as text.
	 */
	private static class CellRenderer implements TableCellRenderer {
		private JLabel m_label = new JLabel();

		CellRenderer(boolean header) {
			m_label.setOpaque(true);
			if (header) {
				m_label.setBackground(UIManager.getColor("TableHeader.background"));
				m_label.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
			}
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// A component value is drawn as itself, so combos and text boxes held by the model
			// show their own state.
			if (value instanceof Component)
				return (Component) value;
			m_label.setText(value == null ? "" : value.toString());
			return m_label;
		}
	}

	/**
	 * Edits a component cell in the component itself and hands that component back as the value.
	 * A button, a combo or Enter in a text field ends the edit.
	 */
	private class CellEditor extends AbstractCellEditor implements TableCellEditor {
		private Object m_value;
		/**
		 * Shared editor for cells whose value is not a component; its text becomes the new value.
		 */
		private JTextField m_text = new JTextField();
		private ActionListener m_stop = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				stopCellEditing();
			}
		};

		CellEditor() {
			m_text.addActionListener(m_stop);
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			m_value = value;
			if (!(value instanceof Component)) {
				m_text.setText(value == null ? "" : value.toString());
				return m_text;
			}
			// The cell's own component gets m_stop, so a press, a picked item or Enter ends the
			// edit and hands the component to setValueAt.
			if (value instanceof AbstractButton)
				addStop(((AbstractButton) value).getActionListeners(), (AbstractButton) value);
			else if (value instanceof JComboBox)
				addStop(((JComboBox) value).getActionListeners(), (JComboBox) value);
			else if (value instanceof JTextField)
				addStop(((JTextField) value).getActionListeners(), (JTextField) value);
			return (Component) value;
		}

		/**
		 * The same component is edited again on later visits, so m_stop is added at most once
		 * instead of once per edit.
		 */
		private void addStop(ActionListener[] listeners, JComponent c) {
			for (int i = 0; i < listeners.length; i++)
				if (listeners[i] == m_stop)
					return;
			if (c instanceof AbstractButton)
				((AbstractButton) c).addActionListener(m_stop);
			else if (c instanceof JComboBox)
				((JComboBox) c).addActionListener(m_stop);
			else
				((JTextField) c).addActionListener(m_stop);
		}

		public Object getCellEditorValue() {
			// A component cell returns the component itself for the model to read; any other cell
			// returns the typed string.
			return (m_value instanceof Component) ? m_value : m_text.getText();
		}
	}

	/**
	 * The column header (the names over the data columns) or the corner (the names over the row
	 * header), drawn with their spans.
	 */
	private class HeaderGrid extends JComponent {
		private boolean m_isCorner;

		HeaderGrid(boolean isCorner) {
			m_isCorner = isCorner;
		}

		private int getRows() {
			// The corner has at least one row; without corner header rows it is a single cell
			// holding getCornerName(0).
			return m_isCorner ? Math.max(1, m_model.getCornerHdrRowCount()) : m_model.getColHdrRowCount();
		}

		private int getCols() {
			return m_isCorner ? (m_model.getCornerHdrRowCount() == 0 ? 1 : m_model.getCornerHdrColCount()) : m_table.getColumnCount();
		}

		/**
		 * Column header cells use the grid's live column widths, so hidden columns take no space.
		 */
		private int getColWidth(int col) {
			if (!m_isCorner)
				return m_table.getColumnModel().getColumn(col).getWidth();
			if (m_model.getCornerHdrRowCount() == 0)
				return getWidth();
			// Corner columns beyond the row header's columns are 0 wide.
			return (col < m_rowHeaderTable.getColumnCount()) ? m_rowHeaderTable.getColumnModel().getColumn(col).getWidth() : 0;
		}

		private String getName(int row, int col) {
			Object name;
			if (!m_isCorner)
				name = m_model.getColHdrName(row, col);
			else if (m_model.getCornerHdrRowCount() == 0)
				name = m_model.getCornerName(0);
			else
				name = m_model.getCornerHdrNames(row, col);
			return name == null ? "" : name.toString();
		}

		private SpanInfo getSpan() {
			if (m_isCorner)
				return m_model.getCornerHdrRowCount() == 0 ? null : m_model.getCornerHeaderSpanInfo();
			return m_model.getColHeaderSpanInfo();
		}

		public Dimension getPreferredSize() {
			if (m_isCorner)
				return super.getPreferredSize();
			// The width follows the grid so the header scrolls with the data. The corner keeps the
			// size set in layoutHeaders.
			return new Dimension(m_table.getPreferredSize().width, getRows() * ROW_HEIGHT);
		}

		protected void paintComponent(Graphics g) {
			int rows = getRows();
			// The height is split evenly across the rows; with 0 rows nothing is drawn.
			int rowHeight = (rows == 0) ? 0 : getHeight() / rows;
			SpanInfo span = getSpan();
			FontMetrics fm = g.getFontMetrics(getFont() == null ? UIManager.getFont("TableHeader.font") : getFont());
			g.setColor(UIManager.getColor("TableHeader.background"));
			g.fillRect(0, 0, getWidth(), getHeight());

			for (int r = 0; r < rows; r++) {
				int x = 0;
				for (int c = 0; c < getCols(); c++) {
					int width = getColWidth(c);
					if (span == null || !span.isCovered(r, c)) {
						int w = width;
						int h = rowHeight;
						if (span != null) {
							// A spanning cell widens over the next span-1 columns, clipped at the
							// last one. Span 3 over widths 100, 0, 80 gives 180.
							for (int k = 1; k < span.getColSpan(r, c) && c + k < getCols(); k++)
								w += getColWidth(c + k);
							// The height is clipped to the rows left, e.g. row span 3 at row 1 of
							// 3 rows covers 2 rows.
							h = rowHeight * Math.min(span.getRowSpan(r, c), rows - r);
						}
						// A cell whose width adds up to 0, such as a hidden column, is not drawn.
						if (w > 0) {
							Graphics cell = g.create(x, r * rowHeight, w, h);
							cell.setColor(Color.GRAY);
							cell.drawRect(0, 0, w - 1, h - 1);
							cell.setColor(UIManager.getColor("TableHeader.foreground"));
							cell.setFont(fm.getFont());
							String name = getName(r, c);
							// The text is centred, with at least 2 pixels of left margin when
							// wider than the cell; the baseline centres the glyph height.
							cell.drawString(name, Math.max(2, (w - fm.stringWidth(name)) / 2), (h + fm.getAscent() - fm.getDescent()) / 2);
							cell.dispose();
						}
					}
					// x advances by the column's own width, covered or not, so later cells keep
					// their place.
					x += width;
				}
			}
		}
	}
}
