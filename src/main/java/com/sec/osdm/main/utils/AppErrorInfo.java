/*
 * Builds a read-only table with one row per menu code in AppGlobal.g_errorData, sorted by code.
 * The row titles come from the menu's tree node, and the single column holds AppComm.getErrorText
 * for the response byte of the stored reply. Row titles and cell texts are matched by index:
 * m_rowTitle[i] and entry i of m_components are filled in the same loop, so getValueAt can ignore
 * the column. The dialog is shown through invokeLater, after the constructor has built everything.
 */
package com.sec.osdm.main.utils;

import com.sec.osdm.common.AppGlobal;
import com.sec.osdm.common.AppLang;
import com.sec.osdm.common.AppLayout;
import com.sec.osdm.common.AppProperty;
import com.sec.osdm.io.AppComm;
import com.sec.osdm.io.AppIOConst;
import com.sec.osdm.main.view.AppTreeNode;
import com.sec.osdm.pages.utils.table.AppTable;
import com.sec.osdm.pages.utils.table.AppTableModel;

import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

/**
 * The warnings of the last all-upload (AppGlobal.g_errorData): each menu with the system's text
 * for the response code of its reply.
 */
public class AppErrorInfo extends AppDialog {
	private final int SIZE_WIDTH = 500;
	private final int SIZE_HEIGHT = 300;

	@SuppressWarnings("unchecked")
	public AppErrorInfo() {
		m_layout = new AppLayout(m_contentPane, SIZE_WIDTH, SIZE_HEIGHT);
		ArrayList menus = new ArrayList(AppGlobal.g_errorData.keySet());
		Collections.sort(menus);

		m_corner = new String[][] {{"Menu", "Description"}};
		m_colTitle = new String[][] {{"Warning"}};
		m_rowTitle = new String[menus.size()][2];
		for (int i = 0; i < menus.size(); i++) {
			String msgId = (String) menus.get(i);
			// Each code in g_errorData is expected to have an entry in m_allMmcList, because the
			// node is used as it comes back.
			AppTreeNode node = (AppTreeNode) AppProperty.m_allMmcList.get(msgId);
			m_rowTitle[i][0] = node.getIndex();
			m_rowTitle[i][1] = node.getTitle();
			byte[] reply = (byte[]) AppGlobal.g_errorData.get(msgId);
			m_components.add(AppComm.getErrorText(msgId, reply[AppIOConst.OFF_MSG_MSG_RESPONSE]));
		}

		m_model = new AppTableModel(m_rowTitle, m_colTitle, m_corner) {
			public Object getValueAt(int row, int col) {
				return m_components.get(row);
			}

			public boolean isCellEditable(int row, int col) {
				return false;
			}
		};
		// Two widths are for the Menu and Description row-title columns and one is for the single
		// Warning column: 80 + 150 + 235 = 465, which sits inside the 490-wide table.
		m_model.setRowWidth(new int[] {80, 150});
		m_model.setColWidth(new int[] {235});
		m_table = new AppTable(m_model, 1);
		m_layout.addComponent(m_table, 5, 5, 490, 255);

		JButton btClose = new JButton(AppLang.getText("Close"));
		btClose.setActionCommand("Close");
		btClose.addActionListener(this);
		m_layout.addComponent(btClose, 410, 270, 80, 22);

		// Opening later lets the constructor return first; openDialog then packs, centres, lists
		// and shows the modal dialog.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				openDialog("Warning Information", SIZE_WIDTH, SIZE_HEIGHT);
			}
		});
	}

	public void runActionEvent(String command) {
		if (command.equals("Close"))
			closeDialog();
	}
}
