/*
 * Shows a read-only table pairing each DM version with the system software version it works with
 * on five system models. Row headers come from m_version and column headers from m_system. Each
 * cell is looked up by position in m_value, where "-" marks that no version is listed. The dialog
 * is built in the constructor and opened later on the Swing event thread.
 */
package com.sec.osdm.main.utils;

import com.sec.osdm.common.AppLayout;
import com.sec.osdm.pages.utils.table.AppTable;
import com.sec.osdm.pages.utils.table.AppTableModel;

import javax.swing.SwingUtilities;

//  AppCompatibilityTable.java
//  Description 	: Compatibility table of DM and system.
//==================================================================================================
public class AppCompatibilityTable extends AppDialog {
    // Definition of constants
    private final int SIZE_WIDTH = 485;
    private final int SIZE_HEIGHT = 505;
    // Definition of member variables
    private String[][] m_version = new String[][]{{"V5.01"}, {"G5.33"}, {"V4.99"},
            {"V4.98"}, {"G5.31"}, {"V4.95"}, {"V4.94"}, {"V4.93"}, {"V4.92"}, {"V4.91"}, {"V4.90"}, {"V4.81"},
            {"V4.80"}, {"V4.76"}, {"V4.75"}, {"G4.11"}, {"G4.10"}, {"V4.73"}, {"G4.01"}, {"G4.00"}, {"V4.70"},
            {"V4.65"}, {"G3.40"}, {"V4.64"}, {"V4.62"}, {"G3.31"}, {"G3.24"}, {"V4.60"}, {"V4.59"}, {"V1.08"},
            {"V1.05"}, {"V1.02c"}, {"V1.02a"}, {"V1.02"}, {"V1.01"}, {"V1.00"},
            {""}};
    /**
     * One header row of five system names; each m_value row has one entry per name, in this order.
     */
    private String[][] m_system = new String[][]{{"OS7100", "OS7200", "OS7400", "OS7030", "OS7070"}};

    /**
     * Must keep one row per m_version entry (37 each) in the same order, because getValueAt
     * indexes it directly. For example, row "V4.98" shows V4.98 under the second and third systems
     * and "-" under the other three.
     */
    private String[][] m_value = new String[][]
            {{"V5.01", "V5.01", "V5.01", "V5.01", "V5.01"},
                    {"G5.33", "G5.33", "G5.33", "G5.33", "G5.33"},
                    {"V4.99", "-", "-", "V4.99", "V4.99"},
                    {"-", "V4.98", "V4.98", "-", "-"},
                    {"G5.31", "G5.31", "G5.31", "G5.31", "G5.31"},
                    {"V4.95", "V4.95", "V4.95", "V4.95", "V4.95"},
                    {"-", "V4.94", "V4.94", "-", "V4.94"},
                    {"-", "-", "-", "V4.93", "-"},
                    {"-", "-", "V4.92", "-", "-"},
                    {"-", "-", "-", "V4.91", "V4.91"},
                    {"V4.90", "V4.90", "-", "-", "-"},
                    {"V4.81", "-", "-", "V4.81", "V4.81"},
                    {"-", "V4.80", "V4.80", "-", "-"},
                    {"-", "-", "-", "V4.76", "-"},
                    {"V4.75", "V4.75", "V4.75", "V4.75", "V4.75"},
                    {"G4.11", "G4.11", "G4.11", "-", "G4.11"},
                    {"G4.10", "G4.10", "G4.10", "-", "G4.10"},
                    {"V4.73", "V4.73", "V4.73", "V4.73", "V4.73"},
                    {"G4.01", "G4.01", "G4.01", "-", "G4.01"},
                    {"G4.00", "G4.00", "G4.00", "-", "G4.00"},
                    {"V4.70", "V4.70", "V4.70", "V4.70", "V4.70"},
                    {"V4.65", "V4.65", "V4.65", "V4.65", "V4.65"},
                    {"G3.40", "G3.40", "G3.40", "-", "G3.40"},
                    {"V4.64", "V4.64", "V4.64", "V4.64", "V4.64"},
                    {"-", "-", "V4.62", "-", "-"},
                    {"G3.31", "G3.31", "G3.31", "-", "G3.31"},
                    {"G3.24", "G3.24", "G3.24", "-", "G3.24"},
                    {"V4.60", "V4.60", "V4.60", "V4.60", "V4.60"},
                    {"-", "-", "V4.59", "-", "-"},
                    {"-", "-", "V4.58", "-", "-"},
                    {"-", "-", "V4.55", "-", "-"},
                    {"-", "V4.53c", "V4.53c", "-", "-"},
                    {"-", "V4.53a", "V4.53a", "-", "-"},
                    {"-", "V4.53", "V4.53", "-", "-"},
                    {"-", "V4.52", "-", "-", "-"},
                    {"-", "V4.49", "V4.49", "-", "-"},
                    {"-", "-", "-", "-", "-"}};

    /**
     * Builds the layout and table first; the dialog opens afterwards on the event thread.
     */
    public AppCompatibilityTable() {
        m_layout = new AppLayout(m_contentPane, SIZE_WIDTH, SIZE_HEIGHT);
        // Start to component setting
        createComponents();
        createTable();
        // Open the window
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                openDialog("Compatibility Table", SIZE_WIDTH, SIZE_HEIGHT);
            }
        });
    }

    // Create components
    private void createComponents() {
    }

    // Create table
    private void createTable() {
        m_model = new AppTableModel(m_version, m_system,
                new String[][]{
                        {"DM Version"}
                }) {
            public Object getValueAt(int row, int col) {
                // Cells are read straight from the array by row and column index, and no cell is
                // editable.
                return m_value[row][col];
            }

            public boolean isCellEditable(int row, int col) {
                return false;
            }
        };
        // Set components
        m_model.setRowWidth(new int[]{80});
        int[] colWidth = new int[m_model.getColHdrColCount()];
        for (int i = 0; i < colWidth.length; i++) {
            colWidth[i] = 80;
        }

        m_model.setColWidth(colWidth);
        // Create table
        m_table = new AppTable(m_model, 1);
        // The table fills the whole dialog area.
        m_layout.addComponent(m_table, 0, 0, SIZE_WIDTH, SIZE_HEIGHT);
    }
}
