/*
 * Builds and runs the dialog that uploads stored menu data in bulk. The constructor takes a table
 * of previously read data keyed by menu index and builds the upload list from the menus marked in
 * use. It then shows one table row per menu, each with a selection checkbox and a status label.
 * Fixed menus come first and stay selected, while the other rows can be toggled one by one or
 * through All Select, and the group combo hides rows outside a group. Upload hands the selected
 * rows to an AppAllUpThread, which writes status text, progress and counts back through this
 * dialog's fields.
 */
package com.sec.osdm.main.utils;

import com.sec.osdm.common.AppGlobal;
import com.sec.osdm.common.AppLang;
import com.sec.osdm.common.AppLayout;
import com.sec.osdm.common.AppProperty;
import com.sec.osdm.main.view.AppTreeNode;
import com.sec.osdm.pages.utils.components.AppComboBox;
import com.sec.osdm.pages.utils.table.AppTable;
import com.sec.osdm.pages.utils.table.AppTableModel;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

//  AppAllUpLoad.java
//  Description 	: Display all data upload window.
//==================================================================================================
public class AppAllUpLoad extends AppDialog {
    // Definition of constants
    private final int SIZE_WIDTH = 600;
    private final int SIZE_HEIGHT = 500;
    // Thread for all data upload
    private AppAllUpThread m_upThread = null;
    // Object for select panel
    public AppComboBox m_group = new AppComboBox(new String[]{"All", "2:2. Configuration", "3. Call Routing", "4. Group & Table",
            "5. Features", "6. System Control"});
    /**
     * Follows showSelectCount, so it is ticked only while every row is selected; ticking or
     * clearing it sets every non-fixed row the same way.
     */
    private JCheckBox m_select = new JCheckBox(AppLang.getText("All Select"), true);
    /**
     * Read when an upload starts and passed to the thread; when ticked, the thread shows a fixed
     * message in place of the elapsed time.
     */
    private JCheckBox m_verify = new JCheckBox(AppLang.getText("Verify after uploading"), false);
    /**
     * Written by the upload thread as items done over items queued, for example "3/12".
     */
    public JLabel m_lbCount = new JLabel();
    /**
     * Shows selected rows over total rows and is kept in step by showSelectCount.
     */
    private JLabel m_lbSelect = new JLabel("", SwingConstants.CENTER);
    // Object for progress bar panel
    public JProgressBar m_progBar = new JProgressBar(SwingConstants.HORIZONTAL, 0, 100);
    /**
     * Read data keyed by menu index; the thread treats each value as a byte array holding the
     * stored message for that menu.
     */
    private Hashtable m_readData = new Hashtable();
    /**
     * Menu indices in table row order, fixed menus first and then the rest in sorted order; table
     * row i and m_components entry i both belong to m_upList.get(i).
     */
    private ArrayList m_upList = new ArrayList();
    private int m_cntTotal = 0;
    /**
     * Number of fixed menus at the top of m_upList; rows with an index below this count cannot be
     * edited or cleared by All Select.
     */
    private int m_cntFixed = 0;
    /**
     * Current count of ticked rows; it starts equal to m_cntTotal because every checkbox starts
     * ticked.
     */
    private int m_cntSelect = 0;
    /**
     * Set once the conference group has been added to the combo, so a later matching menu does not
     * add it again.
     */
    private boolean m_addConf = false;
    private boolean m_addQuick = false;
    /**
     * Menus listed ahead of all others, in this order, whenever they are in use; their checkboxes
     * stay ticked.
     */
    private String[] m_fixedList = new String[]{"2100", "2102", "2105", "2200", "2300", "2401", "2608", "2800",
            "3101", "3302", "3304", "3305", "4101", "4102", "4201", "5210", "5301", "5303", "6205"};

    public AppAllUpLoad(Hashtable readData) {
        m_layout = new AppLayout(m_contentPane, SIZE_WIDTH, SIZE_HEIGHT);
        // Initialize objects
        m_readData = readData;
        // Start to component setting
        createComponents();
        // Must follow createComponents, because it adds items to m_group and places the table into
        // the layout set up above.
        createUpList();
        // Open the window
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                openDialog("DB Control - Upload", SIZE_WIDTH, SIZE_HEIGHT);
            }
        });
    }

    // Create components
    private void createComponents() {
        // Create components
        JLabel lbTitle = new JLabel(AppLang.getText("Group"), SwingConstants.RIGHT);
        JLabel lbSelectTitle = new JLabel(AppLang.getText("Selected item(s)"), SwingConstants.RIGHT);

        JButton btUp = new JButton(AppLang.getText("Upload"));
        JButton btClose = new JButton(AppLang.getText("Close"));

        // Combo changes reach runItemChangeEvent, and the "Select" command routes clicks on All
        // Select to runActionEvent.
        m_group.addListener(this);
        m_select.setActionCommand("Select");
        m_select.addActionListener(this);

        m_progBar.setBorder(new LineBorder(Color.darkGray));
        m_progBar.setStringPainted(true);

        // Add components
        m_layout.addComponent(lbTitle, 5, 5, 60, 20);
        m_layout.addComponent(m_group.getComponent(), 70, 5, 150, 20);
        m_layout.addComponent(m_select, 230, 5, 120, 20);

        m_layout.addComponent(lbSelectTitle, 350, 5, 120, 20);
        m_layout.addComponent(m_lbSelect, 475, 5, 75, 20);

        m_layout.addComponent(btUp, 350, 30, 90, 20);
        m_layout.addComponent(btClose, 470, 30, 80, 20);

        m_layout.addComponent(m_progBar, 5, 440, 530, 20);
        m_layout.addComponent(m_lbCount, 540, 440, 60, 20);

        // Set action command
        btUp.setActionCommand("Up");
        btClose.setActionCommand("Close");
        // Add action listener
        btUp.addActionListener(this);
        btClose.addActionListener(this);
    }

    // Create upload object list
    private void createUpList() {
        String index;
        Vector vtMenus;
        Iterator it;
        // Initialize settings
        m_upList.clear();
        m_cntFixed = 0;
        // Check fixed items
        for (int i = 0; i < m_fixedList.length; i++) {
            // A fixed menu is listed only when g_useMenu holds it with the value "0"; for example
            // "2100" mapped to "0" becomes row 0 and raises m_cntFixed to 1.
            if (AppGlobal.g_useMenu.containsKey(m_fixedList[i])) {
                if (((String) AppGlobal.g_useMenu.get(m_fixedList[i])).equals("0")) {
                    m_upList.add(m_upList.size(), m_fixedList[i]); // Add upload item
                    m_cntFixed++;
                }
            }
        }

        // Create upload list
        vtMenus = new Vector(AppGlobal.g_useMenu.keySet());
        Collections.sort(vtMenus);
        it = vtMenus.iterator();
        while (it.hasNext()) {
            index = (String) it.next();
            // Check use/unuse; a fixed item is listed already
            if (((String) AppGlobal.g_useMenu.get(index)).equals("0") && !m_upList.contains(index)) {
                if (AppProperty.m_allMmcList.containsKey(index)) {
                    // Check all upload
                    if (((AppTreeNode) AppProperty.m_allMmcList.get(index)).getAllUpload()) {
                        // Menus reach this point only if in use ("0"), not fixed and flagged for all-upload.
                        // The check below reads the key as hex, so a key that is not hex text
                        // throws NumberFormatException. The conference group is added once, for
                        // the first menu in 9101 to 9108, and m_addConf blocks a second add.
                        m_upList.add(m_upList.size(), index); // Add upload item
                        // Fill conference item
                        if (!m_addConf && Integer.parseInt(index, 16) >= 0x9101 &&
                                Integer.parseInt(index, 16) <= 0x9108) {
                            m_group.addItem("9. Conference", 9);
                            m_addConf = true;
                        }
                    }
                }
            }
        }
        // Every row starts selected, so the selected and total counts begin equal, for example 20
        // of 20.
        m_cntTotal = m_upList.size();
        m_cntSelect = m_cntTotal;
        // Set table components
        setComponents();
    }

    // Set components
    private void setComponents() {
        ArrayList compData = null;
        JCheckBox compCheck = null;
        JLabel compStatus = null;
        // Initialize
        m_corner = new String[][]{{"Menu", "Description"}};
        m_colTitle = new String[][]{{"Select", "Status"}};
        // Two row header columns per menu: the index and the title, both taken from the menu's
        // tree node.
        m_rowTitle = new String[m_upList.size()][2];
        for (int i = 0; i < m_rowTitle.length; i++) {
            m_rowTitle[i][0] = ((AppTreeNode) AppProperty.m_allMmcList.get(m_upList.get(i))).getIndex();
            m_rowTitle[i][1] = ((AppTreeNode) AppProperty.m_allMmcList.get(m_upList.get(i))).getTitle();

            // Each row holds a ticked checkbox at position 0 for Select and an empty status label
            // at position 1 for Status; the thread later writes into that label.
            compData = new ArrayList();
            compCheck = new JCheckBox();
            compCheck.setSelected(true);
            // Every row checkbox gets a listener that changes the selected count by one on each
            // click.
            compCheck.addActionListener(new CheckActionListener());
            compCheck.setHorizontalAlignment(SwingConstants.CENTER);
            compData.add(0, compCheck);
            compStatus = new JLabel("", SwingConstants.CENTER);
            compData.add(1, compStatus);

            // Save each row data
            m_components.add(i, compData);
        }
        // Create table
        createTable();
        // Update selected count
        showSelectCount();
    }

    // Create table
    private void createTable() {
        // Cells return the live objects in m_components rather than stored values, so the table
        // shows and toggles the same checkbox and label objects the code reads.
        m_model = new AppTableModel(m_rowTitle, m_colTitle, m_corner) {
            public Object getValueAt(int row, int col) {
                ArrayList compData = (ArrayList) m_components.get(row);
                if (col == 0) {
                    return compData.get(0);
                } else {
                    return compData.get(1);
                }
            }

            public boolean isCellEditable(int row, int col) {
                // only column 0 of non-fixed rows can be edited
                if (col != 0 || row < m_cntFixed) {
                    return false;
                } else {
                    return true;
                }
            }
        };
        // Set components
        m_model.setRowWidth(new int[]{80, 270});
        m_model.setColWidth(new int[]{70, 140});
        // Create table
        m_table = new AppTable(m_model, 2);
        m_layout.addComponent(m_table, 5, 55, 585, 375);
    }

    // Show selected count
    private void showSelectCount() {
        // For example, 17 ticked out of 20 shows "17/20" and clears All Select.
        m_lbSelect.setText(m_cntSelect + "/" + m_cntTotal);

        if (m_cntSelect != m_cntTotal) {
            // setSelected does not fire an ActionEvent, so updating the box here does not re-enter
            // the "Select" handling.
            m_select.setSelected(false);
        } else {
            m_select.setSelected(true);
        }
    }

    // Change item of group
    public void changeItemGroup(int idx) {
        String index = "";

        // Every row is hidden first and matching rows get their 22 px height back; index 0 shows
        // all rows, otherwise a row stays when its menu index starts with the decimal text of idx,
        // so idx 3 keeps "3101" and "3302".
        for (int i = 0; i < m_model.getRowHdrRowCount(); i++) {
            m_table.setRowHidden(i);
            index = (String) m_model.getRowHdrName(i, 0);
            // Enable the selected group as default
            if (idx == 0 || index.startsWith(String.valueOf(idx))) {
                m_table.setRowHeight(i, 22);
            }
        }
    }

    // Request data upload
    private void requestUpload() {
        ArrayList reqList = new ArrayList();
        int k = 0;
        // Only ticked rows stay visible during the upload, and their old status text is cleared;
        // each is queued as "row:menu", for example "4:2401", so the thread can reach both the
        // row's label and the menu.
        for (int i = 0; i < m_model.getRowHdrRowCount(); i++) {
            m_table.setRowHidden(i);
            ((JLabel) m_model.getValueAt(i, 1)).setText("");
            if (((JCheckBox) m_model.getValueAt(i, 0)).isSelected()) {
                m_table.setRowHeight(i, 22);
                // Save request item to thread data
                reqList.add(k, i + ":" + m_upList.get(i));
                k++;
            }
        }
        // Set process bar
        m_progBar.setMaximum(reqList.size());
        m_progBar.setValue(0);
        // Start data upload thread
        m_upThread = new AppAllUpThread();
        m_upThread.setReadData(m_readData, m_verify.isSelected());
        m_upThread.setRequestList(reqList);
        m_upThread.setComponents(this);
        m_upThread.start();
    }

    //----------------------------------------------------------------------------------------------
    // Override Methods
    //----------------------------------------------------------------------------------------------

    // Activate item event
    public void runActionEvent(String command) {
        if (command.equals("Up")) {
            // Check process duplication
            if (m_upThread == null || !m_upThread.getStatus()) {
                requestUpload();
            }
        } else if (command.equals("Cancel")) {
            // While an upload runs, Cancel only asks the thread to stop after its current item;
            // otherwise it closes the dialog.
            if (m_upThread != null && m_upThread.getStatus()) {
                m_upThread.stopUpload();
            } else {
                closeDialog();
            }
        } else if (command.equals("Close")) {
            // Check thread status
            if (m_upThread != null && m_upThread.getStatus()) {
                AppGlobal.showErrorMessage("", AppLang.getText("The window can't close when process is running."));
            } else {
                closeDialog();
            }
        } else if (command.equals("Select")) {
            // Ticking All Select counts every row, and clearing it leaves only the fixed rows
            // counted; for example 20 total and 5 fixed gives "5/20".
            if (m_select.isSelected()) {
                m_cntSelect = m_cntTotal;
            } else {
                m_cntSelect = m_cntFixed;
            }
            for (int i = 0; i < m_model.getRowHdrRowCount(); i++) {
                // Fixed rows are skipped, so they keep their tick.
                if (i >= m_cntFixed) {
                    ((JCheckBox) m_model.getValueAt(i, 0)).setSelected(m_select.isSelected());
                }
                m_table.repaint();
            }
            showSelectCount();
        }
    }

    // Activate item change event
    public void runItemChangeEvent(ItemEvent ie) {
        // The filter is reapplied using the combo's selected index.
        changeItemGroup(m_group.getSelectedIndex());
    }

    // Inner class for checkbox action
    class CheckActionListener implements ActionListener {
        /**
         * Each user click moves the count by one; the setSelected calls in the "Select" branch do
         * not reach this listener, which is why that branch sets m_cntSelect directly.
         */
        public void actionPerformed(ActionEvent ae) {
            if (((JCheckBox) ae.getSource()).isSelected()) {
                m_cntSelect++;
            } else {
                m_cntSelect--;
            }
            showSelectCount();
        }
    }
}
