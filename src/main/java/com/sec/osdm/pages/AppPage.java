package com.sec.osdm.pages;

import com.sec.osdm.common.AppGlobal;
import com.sec.osdm.common.AppLang;
import com.sec.osdm.common.AppProperty;
import com.sec.osdm.io.AppComm;
import com.sec.osdm.main.view.AppTreeNode;
import com.sec.osdm.pages.utils.components.AppNewCombo;
import com.sec.osdm.pages.utils.components.AppNewText;
import com.sec.osdm.pages.utils.components.AppPasswordTextBox;
import com.sec.osdm.pages.utils.components.AppTextBox;
import com.sec.osdm.pages.utils.table.AppTable;
import com.sec.osdm.pages.utils.table.AppTableModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Base of the pages shown in the tabs. A page built with its page info downloads its message,
 * then builds itself in createPage() once its own constructor has finished. The tool bar's Save,
 * Reload and Close come to actionPageToolButton.
 */
public abstract class AppPage extends JPanel implements ActionListener {
	public AppPageInfo m_pageInfo = null;
	public ArrayList m_recvData = new ArrayList();
	public String[][] m_rowTitle = new String[0][0];
	public String[][] m_colTitle = new String[0][0];
	public String[][] m_corner = new String[0][0];
	public ArrayList m_components = new ArrayList();
	public ArrayList m_arrComponent = new ArrayList();
	public JPanel m_contentPane = new JPanel(new BorderLayout());
	public JScrollPane m_jspTop = new JScrollPane();
	public AppTableModel m_model = null;
	public AppTable m_table = null;
	public AppTextBox m_compText = null;
	public Hashtable<String, ArrayList> convData = null;
	public boolean m_curSort = false;
	public byte m_msgType = 0;
	public boolean m_bIsChanged = false;

	public AppPage() {
		setLayout(new BorderLayout());
		m_jspTop.setVisible(false);
		add(m_jspTop, BorderLayout.NORTH);
		add(m_contentPane, BorderLayout.CENTER);
	}

	public AppPage(AppPageInfo pageInfo) {
		this();
		setPageInfo(pageInfo);
		download();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				createPage();
				m_contentPane.revalidate();
				m_contentPane.repaint();
			}
		});
	}

	public abstract void createPage();

	public abstract void actionToolButton(String command);

	public void createTable() {
	}

	public void setPageInfo(AppPageInfo pageInfo) {
		m_pageInfo = pageInfo;
		setTableTitle();
	}

	public void setTableTitle() {
		m_rowTitle = m_pageInfo.getRowTitle();
		m_colTitle = m_pageInfo.getColTitle();
		m_corner = m_pageInfo.getCornerTitle();
	}

	/**
	 * A reply without records leaves none: the decoder sets the records only when there are some.
	 */
	private boolean download() {
		m_pageInfo.setRecvData(new ArrayList());
		if (!AppComm.getInstance().requestDownload(m_pageInfo))
			return false;
		m_recvData = m_pageInfo.getRecvData();
		return true;
	}

	/**
	 * Downloads the page's message again and rebuilds the page from it, in place of the old view.
	 */
	public void requestDownload() {
		if (!download())
			return;
		m_contentPane.removeAll();
		createPage();
		m_contentPane.revalidate();
		m_contentPane.repaint();
	}

	public void actionPerformed(ActionEvent e) {
		actionToolButton(e.getActionCommand());
	}

	public void actionPageToolButton(String command) {
		if (m_table != null && m_table.getTable().isEditing())
			m_table.getTable().getCellEditor().stopCellEditing();

		if (command.equals("Save")) {
			m_pageInfo.setSaveData(m_recvData);
			if (AppComm.getInstance().requestUpload(m_pageInfo))
				m_bIsChanged = false;
		} else if (command.equals("Reload")) {
			requestDownload();
		} else if (command.equals("Close")) {
			AppGlobal.g_frmMain.m_pagePane.removePageTab(AppLang.getText(getTreeNode().getTabTitle()));
		}
	}

	private AppTreeNode getTreeNode() {
		return (AppTreeNode) AppProperty.m_allMmcList.get(m_pageInfo.getMsgId());
	}

	public void setToolBarStatus() {
		if (AppGlobal.g_frmMain != null)
			AppGlobal.g_frmMain.m_toolBar.setToolBarStatus(getTreeNode().getToolbar());
	}

	/**
	 * The cell of column (or row) col: a combo, a password box or a text box, as the page
	 * definition says.
	 */
	public Object createComponent(int col, String value) {
		switch (m_pageInfo.getCompType(col)) {
			case 1:
				AppNewCombo combo = new AppNewCombo(m_pageInfo, col);
				combo.setSelectedValue(value);
				return combo;
			case 2:
				AppPasswordTextBox password = new AppPasswordTextBox('\0', m_pageInfo.getDataSize(m_pageInfo.getDataPosition(col)));
				password.setText(value);
				return password;
			default:
				AppNewText text = new AppNewText(m_pageInfo, col);
				text.setText(value);
				return text;
		}
	}

	/**
	 * The record value of an edited cell; a change marks the page changed.
	 */
	public String setComponentValue(int col, Object component, String oldValue) {
		String value;
		if (component instanceof AppNewCombo)
			value = ((AppNewCombo) component).getSelectedValue();
		else if (component instanceof JTextComponent)
			value = ((JTextComponent) component).getText();
		else
			value = String.valueOf(component);

		if (!value.equals(oldValue)) {
			m_bIsChanged = true;
			if (m_model != null)
				m_model.setChanged();
		}
		return value;
	}

	public boolean getCellEnable(int col) {
		return m_pageInfo.getEnable(col);
	}

	/**
	 * A password must mix digits, letters and other characters.
	 */
	public boolean isValidPassword(String password) {
		return password.matches(".*[0-9].*") && password.matches(".*[A-Za-z].*") && password.matches(".*[^0-9A-Za-z].*");
	}

	/**
	 * Puts a new table of m_model, with the spans of the page definition, in place of the old one.
	 */
	public void setTableModel() {
		if (m_table != null)
			m_contentPane.remove(m_table);

		String[] spans = m_pageInfo.getCellSpan();
		for (int i = 0; i < spans.length; i++) {
			String[] item = spans[i].split(",");
			int row = Integer.parseInt(item[1].trim());
			int col = Integer.parseInt(item[2].trim());
			int n = Integer.parseInt(item[3].trim());
			switch (Integer.parseInt(item[0].trim())) {
				case 0: m_model.setRowHeaderRowSpan(row, col, n); break;
				case 1: m_model.setRowHeaderColSpan(row, col, n); break;
				case 2: m_model.setColHeaderRowSpan(row, col, n); break;
				case 3: m_model.setColHeaderColSpan(row, col, n); break;
				case 4: m_model.setCornerHeaderRowSpan(row, col, n); break;
				case 5: m_model.setCornerHeaderColSpan(row, col, n); break;
			}
		}

		m_table = new AppTable(m_model);
		m_contentPane.add(m_table, BorderLayout.CENTER);
		m_contentPane.revalidate();
		m_contentPane.repaint();
	}

	/**
	 * Hides the columns that the definition hides or that the system does not use (field type 255).
	 */
	public void setTableColHidden() {
		for (int i = 0; i < m_model.getColHdrColCount(); i++)
			if (m_pageInfo.getHidden(i))
				m_table.setColHidden(i);
	}

	/**
	 * The same for pages whose rows are the fields.
	 */
	public void setTableRowHidden() {
		for (int i = 0; i < m_model.getRowHdrRowCount(); i++)
			if (m_pageInfo.getHidden(i))
				m_table.setRowHidden(i);
	}

	public void setPrintableComponent(Component component) {
		m_arrComponent.add(component);
	}
}
