/*
 * Shows a read-only grid that maps each DM version (rows) to the version listed for each of five
 * system models (columns). The constructor sets up the layout and builds the table model from
 * three arrays. It then schedules the dialog to open on the Swing event thread. Cell text comes
 * from m_value by row and column, so its shape must match the m_version rows and the m_system
 * columns.
 */
package com.sec.osdm.main.utils;

import com.sec.osdm.common.AppLayout;
import com.sec.osdm.pages.utils.table.AppTable;
import com.sec.osdm.pages.utils.table.AppTableModel;

import javax.swing.SwingUtilities;

public class AppCompatibilityTable extends AppDialog {
	private final int SIZE_WIDTH = 485;
	private final int SIZE_HEIGHT = 580;

	/**
	 * Row header labels, one per row of m_value and in the same order.
	 */
	private String[][] m_version = {
			{"V1.00"},
			{"V1.01"},
			{"V1.02"},
			{"V1.02a"},
			{"V1.02c"},
			{"V1.05"},
			{"V1.08"},
			{"V4.59"},
			{"V4.60"},

			{"G3.24"},          
			{"G3.31"},          
			{"V4.62"},
			{"V4.64"},      
			{"G3.40"},
			{"V4.65"},

			{"V4.70"},
			{"G4.00"},
			{"G4.01"},
			{"V4.73"},

			{"G4.10"},
			{"G4.11"},
			{"V4.75"},
			{"V4.76"},    
			{"V4.80"}};

	/**
	 * The single header row; its five entries name the columns of m_value.
	 */
	private String[][] m_system = {{"OS7100", "OS7200", "OS7400", "OS7030", "OS7070"}};

	/**
	 * A "-" means that model has no matching entry. For example, row "V1.00" under column "OS7200"
	 * reads "V4.49".
	 */
	private String[][] m_value = {
			{"-", "V4.49", "V4.49", "-", "-"},
			{"-", "V4.52", "-", "-", "-"},
			{"-", "V4.53", "V4.53", "-", "-"},
			{"-", "V4.53a", "V4.53a", "-", "-"},
			{"-", "V4.53c", "V4.53c", "-", "-"},
			{"-", "-", "V4.55", "-", "-"},
			{"-", "-", "V4.58", "-", "-"},
			{"-", "-", "V4.59", "-", "-"},
			{"V4.60", "V4.60", "V4.60", "V4.60", "V4.60"},

	        {"G3.24", "G3.24", "G3.24", "-", "G3.24"},          
	        {"G3.31", "G3.31", "G3.31", "-", "G3.31"},
	        {"-",     "-",     "V4.62", "-",     "-"},
	        {"V4.64", "V4.64", "V4.64", "V4.64", "V4.64"},
	        {"G3.40", "G3.40", "G3.40", "-",      "G3.40"},
	        {"V4.65", "V4.65", "V4.65", "V4.65", "V4.65"},
	        
	        {"V4.70", "V4.70", "V4.70", "V4.70", "V4.70"},
	        {"G4.00", "G4.00", "G4.00", "-",      "G4.00"},
	        {"G4.01", "G4.01", "G4.01", "-",      "G4.01"},
	        {"V4.73", "V4.73", "V4.73", "V4.73", "V4.73"},
	        
	        {"G4.10", "G4.10", "G4.10", "-", "G4.10"},
	        {"G4.11", "G4.11", "G4.11", "-", "G4.11"},
	        {"V4.75", "V4.75", "V4.75", "V4.75", "V4.75"},
	        {"-", "-", "-", "V4.76", "-"},    /* V4.76 for OS7030 only */
	        {"V4.80", "V4.80", "V4.80", "V4.80", "V4.80"}
	};

	public AppCompatibilityTable() {
		m_layout = new AppLayout(m_contentPane, SIZE_WIDTH, SIZE_HEIGHT);
		createComponents();		
		createTable();

		// invokeLater opens the dialog only after construction has finished, and on the event
		// dispatch thread.
		SwingUtilities.invokeLater(new Runnable() { 
			public void run() {
				openDialog("Compatibility Table", SIZE_WIDTH, SIZE_HEIGHT);
			}
		});
	}

	private void createComponents() {
	}

	private void createTable() {
		m_model = new AppTableModel(m_version, m_system, new String[][] {{"DM Version"}}) {
			public Object getValueAt(int row, int col) {
				// There is no bounds check, so a version added without a matching m_value row
				// throws here.
				return m_value[row][col];
			}
			public boolean isCellEditable(int row, int col) {
				return false;
			}
		};
		m_model.setRowWidth(new int[] {80});

		// One width per header column, giving five entries of 80 each.
		int[] colWidth = new int[m_model.getColHdrColCount()];
		for(int i=0; i<colWidth.length; i++)
			colWidth[i] = 80;
		m_model.setColWidth(colWidth);

		m_table = new AppTable(m_model, 2);
		m_layout.addComponent(m_table, 0, 0, SIZE_WIDTH, SIZE_HEIGHT);
	}
}
