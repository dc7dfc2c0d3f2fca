package com.sec.osdm.pages.vmaa;

import com.sec.osdm.common.AppLang;
import com.sec.osdm.pages.AppPage;
import com.sec.osdm.pages.AppPageInfo;
import com.sec.osdm.pages.utils.table.AppTableModel;

import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A page that shows its records read-only, a record a row numbered from 1, with command buttons
 * above them that reach actionToolButton. Combo columns show the texts of their items. Rows can be
 * selected for the commands.
 */
public abstract class AppRecordListPage extends AppPage {
	public AppRecordListPage(AppPageInfo pageInfo, String[] commands) {
		super(pageInfo);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		for (int i = 0; i < commands.length; i++) {
			String command = commands[i];
			JButton button = new JButton(AppLang.getText(command));
			button.setActionCommand(command);
			button.addActionListener(this);
			buttons.add(button);
		}
		m_jspTop.getViewport().setView(buttons);
		m_jspTop.setVisible(true);
	}

	@Override
	public void createPage() {
		m_rowTitle = new String[m_recvData.size()][1];
		for (int i = 0; i < m_recvData.size(); i++)
			m_rowTitle[i][0] = String.valueOf(i + 1);

		final ArrayList<Map<String, String>> itemTexts = new ArrayList<Map<String, String>>();
		for (int i = 0; m_colTitle.length > 0 && i < m_colTitle[0].length; i++)
			itemTexts.add(m_pageInfo.getItems(i));

		m_model = new AppTableModel(m_rowTitle, m_colTitle, m_corner) {
			@Override
			public Object getValueAt(int row, int col) {
				String value = (String) ((ArrayList) m_recvData.get(row)).get(m_pageInfo.getDataPosition(col));
				String text = itemTexts.get(col).get(value);
				return (text == null) ? value : text;
			}

			@Override
			public boolean isCellEditable(int row, int col) {
				return false;
			}
		};
		setTableModel();
		setTableColHidden();
		m_table.getTable().setDefaultRenderer(Object.class, new DefaultTableCellRenderer());
	}

	/**
	 * The selected records, or all when none is selected; the others are added to rest when it is
	 * given.
	 */
	public ArrayList getSelectedRecords(ArrayList rest) {
		ArrayList selected = new ArrayList();
		for (int i = 0; i < m_recvData.size(); i++) {
			if (m_table.getTable().isRowSelected(i) || m_table.getTable().getSelectedRowCount() == 0)
				selected.add(m_recvData.get(i));
			else if (rest != null)
				rest.add(m_recvData.get(i));
		}
		return selected;
	}
}
